/*
 * Exercises the app's request classes against the local server. A JsonNetRequest reply reaches a
 * recording listener either as a JSON payload on success or through onError with the server's code
 * and message. StringNetRequest passes the raw body, while a dead port or no network gives the
 * app's own string resources. The system property property.server redirects requests through
 * AppSet.url, and the tests that change it restore it in finally blocks.
 */
package com.app.property.net.request;

import android.content.Context;
import android.net.ConnectivityManager;

import com.app.property.R;
import com.app.property.net.netparam.NetParams;
import com.app.property.net.request.interfa.JsonRequestListener;
import com.app.property.net.request.interfa.LoadListener;
import com.app.property.set.AppSet;
import com.app.property.toolbox.Tools;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Map;

import static com.app.property.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The reply contract of the net layer with the stub server, its failures and the setting. */
@RunWith(RobolectricTestRunner.class)
public class JsonNetRequestTest {
    /**
     * Requests are written against this base; when property.server is set, AppSet.url replaces its
     * scheme, host and port with that value, which is how they reach the local server.
     */
    private static final String SERVER = "http://203.0.113.10:8100/";

    @BeforeClass
    public static void up() {
        server();
    }

    private final Context app = RuntimeEnvironment.getApplication();

    /** Records what a request reports. */
    static class Json implements JsonRequestListener {
        /**
         * These fields stay unset until the matching callback fires, and done() waits for either
         * payload or code, so the first onSuccess or onError ends the wait.
         */
        boolean started;
        Object payload;
        Integer code;
        String msg;

        public void onStart(int id) { started = true; }
        public void onError(int id, int code, String msg) { this.code = code; this.msg = msg; }
        public void onSuccess(int id, String url, JSONObject payload) { this.payload = payload; }
    }

    /** As a load (string) listener it gets the raw text. */
    static class Raw extends Json implements LoadListener {
        /**
         * This overload takes a String payload, so request classes that report text store the raw
         * body here.
         */
        public void onSuccess(int id, String url, String payload) { this.payload = payload; }
        public void onLoading(long count, long current) { }
    }

    /**
     * onStart must already have run by the time startRequest returns; the method then polls until
     * a success or an error is recorded.
     */
    private static <T extends Json> T done(T listener) {
        assertTrue(listener.started);
        waitFor(() -> listener.payload != null || listener.code != null);
        return listener;
    }

    private static Json json(String url, Map<String, String> params) {
        Json listener = new Json();
        JsonNetRequest.getInstance(RuntimeEnvironment.getApplication()).startRequest(url, 1, params, 0, listener);
        return done(listener);
    }

    @Test
    public void successGivesDataOrWholeDoorReplyAndOtherCodesGiveTheServersMessage() throws Exception {
        Json ok = json(SERVER + "user/loginForApp", NetParams.loginForApp(PHONE, Tools.encodeMD5(PSWD)));
        assertEquals(PHONE, ((JSONObject) ok.payload).getJSONObject("user").getString("mobilePhone"));
        // Door-cloud replies carry result rather than data, so the payload here is the whole
        // reply, and the known door account has two bindings.
        Json door = json("http://203.0.113.10/ci/user/req/binds", NetParams.doorBinds("1001"));
        assertEquals(2, ((JSONObject) door.payload).getJSONObject("result").getJSONArray("bind").length());

        Json wrong = json(SERVER + "user/loginForApp", NetParams.loginForApp(PHONE, "x"));
        assertEquals(400, (int) wrong.code);
        assertEquals("密码错误", wrong.msg);
        Json missing = json(SERVER + "user/noSuchCall", NetParams.queryLastVersion());
        assertEquals(404, (int) missing.code);
        assertEquals("接口不存在", missing.msg);

        Raw raw = new Raw();
        StringNetRequest.getInstance(app).startRequest(SERVER + "version/queryLastVersion", 1, NetParams.queryLastVersion(), 0, raw);
        assertEquals(200, new JSONObject((String) done(raw).payload).getInt("code"));
    }

    @Test
    public void stoppedServerAndNoNetworkGiveTheirTexts() throws Exception {
        String server = System.getProperty("property.server");
        // Opening and closing a socket on port 0 gives a port that was free a moment earlier, so
        // pointing property.server at it makes the connection fail.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("property.server", "http://127.0.0.1:" + socket.getLocalPort());
        try {
            Json closed = json(SERVER + "user/loginForApp", NetParams.loginForApp(PHONE, "x"));
            assertEquals(app.getString(R.string.net_request_fail), closed.msg);
        } finally {
            System.setProperty("property.server", server);
        }
        // With no active network, the request reports a different resource string than it does for
        // a failed connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Json offline = json(SERVER + "user/loginForApp", NetParams.loginForApp(PHONE, "x"));
        assertEquals(app.getString(R.string.net_request_wrong), offline.msg);
    }

    @Test
    public void settingReplacesSchemeHostAndPortOnly() {
        String server = System.getProperty("property.server");
        // SERVER already ends with a slash, so the doubled slash is kept: with property.server =
        // P, ":8100//user/updatePassword" becomes P + "//user/updatePassword", and only the part
        // before the path is replaced.
        assertEquals(server + "//user/updatePassword", AppSet.url(SERVER + "/user/updatePassword"));
        assertEquals(server, AppSet.url("http://203.0.113.10:8100"));
        // Without the property, the URL is left exactly as written.
        System.clearProperty("property.server");
        try {
            assertEquals(SERVER + "user/loginForApp", AppSet.url(SERVER + "user/loginForApp"));
        } finally {
            System.setProperty("property.server", server);
        }
    }

    /** An upload without files sends its fields alone (the server knows the user), and a refusal reaches onError. */
    @Test
    public void uploadWithoutFilesSendsFieldsAndRefusalGivesError() {
        Raw upload = new Raw();
        UploadRequest.getInstance(app).startUploadList(SERVER + "user/updateUserPic", 0, NetParams.updateUserPic("1"), "file", null, upload);
        assertEquals("请选择图片", done(upload).msg);
    }
}
