package com.app.property;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.property.modules.user.LoginActivity;
import com.app.property.toolbox.Tools;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: one stub server for the whole run, the setting pointed at it, and waiting for replies.
 */
public class TestEnv {
    public static final String PHONE = "13800138000", PSWD = "123456";
    private static StubServer server, shared;
    private static String before;

    /** Starts the stub server once per sandbox, points the setting at it and returns it. */
    public static synchronized StubServer server() {
        try {
            if (server == null) {
                server = StubServer.start(0);
                System.setProperty("property.server", server.baseUrl());
            }
            return server;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper, with pauses for the worker threads, until the condition holds or 10 s pass. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The next activity that the app started, waiting for it; null when none within 10 s. */
    public static Intent nextStarted() {
        final Intent[] next = new Intent[1];
        try {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    return next[0] != null;
                }
            });
        } catch (AssertionError e) {
            return null;
        }
        return next[0];
    }

    /** Opens the activity that an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Logs the seeded resident in through LoginActivity, as a user would; returns the screen it opens. */
    public static Intent login() {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone)).setText(PHONE);
        ((EditText) login.findViewById(R.id.edit_pswd)).setText(PSWD);
        login.findViewById(R.id.button_login).performClick();
        return nextStarted();
    }

    /** The text of the latest toast, waiting for one. */
    public static String toast() {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** For a test class whose changes the others must not see: a fresh stub server, which server() returns and the setting names until restore(). */
    public static synchronized StubServer ownServer() {
        before = System.getProperty("property.server");
        shared = server;
        server = null;
        return server();
    }

    /** Stops the server of ownServer(); server() and the setting go back to what they were. */
    public static synchronized void restore() {
        server.stop();
        server = shared;
        if (before == null) System.clearProperty("property.server");
        else System.setProperty("property.server", before);
    }

    /** Taps the load-more footer of an XListView (its last adapter entry). */
    public static void loadMore(ListView list) {
        ListAdapter a = list.getAdapter();
        a.getView(a.getCount() - 1, null, list).performClick();
    }

    /** The number of data rows of a list, without its header and footer views; 0 before it has an adapter. */
    public static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The text of a TextView inside a view (a list row, a dialog's content). */
    public static String text(android.view.View view, int id) {
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    public static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Logs in, opens Main, switches to the tab tabId, clicks the view clickId on it; returns the intent it starts. */
    public static Intent fromTab(int tabId, int clickId) {
        login();
        final Activity main = Robolectric.buildActivity(com.app.property.modules.MainActivity.class).setup().get();
        main.findViewById(tabId).performClick();
        waitFor(() -> main.findViewById(clickId) != null);
        main.findViewById(clickId).performClick();
        return nextStarted();
    }

    /** The text of a TextView of an activity. */
    public static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a view of an activity and returns the text of the toast that follows. */
    public static String clickForToast(Activity activity, int id) {
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        return toast();
    }

    /** Types text into an EditText of an activity. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Posts a form straight to the stub server, past the app, and returns its whole reply. */
    public static JSONObject post(String path, String... keysAndValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                form.append(i > 0 ? "&" : "").append(keysAndValues[i]).append('=')
                        .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/" + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(form.toString().getBytes("UTF-8"));
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            return new JSONObject(new String(read(in), "UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Registers a new, unconfirmed user straight at the stub server; returns data.user of the reply. */
    public static JSONObject register(String phone, String pswd) {
        post("sms/obtainSmsForApp", "mobilePhone", phone, "type", "userRegister");
        return post("user/registerForApp", "mobilePhone", phone, "password", Tools.encodeMD5(pswd),
                "code", server().smsCode(phone, "userRegister")).optJSONObject("data").optJSONObject("user");
    }

    /** Reads a stream to its end and closes it. */
    public static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }
}
