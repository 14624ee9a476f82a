package com.app.property;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.EditText;

import com.app.property.modules.user.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stub.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: one stub server for the whole run, the setting pointed at it, and waiting for replies.
 */
public class TestEnv {
    public static final String PHONE = "13800138000", PSWD = "123456";
    private static StubServer server;

    /** Starts the stub server once (unless property.server already names one) and returns it. */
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

    public static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
