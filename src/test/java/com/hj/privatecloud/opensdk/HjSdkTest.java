package com.hj.privatecloud.opensdk;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.hj.privatecloud.opensdk.http.HjCallback;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.DoorController;

import static com.app.property.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HjSdkTest {
    @BeforeClass
    public static void up() {
        server();
    }

    private final HjSdk sdk = HjSdk.getInstance();
    private final BlockingQueue<String> replies = new LinkedBlockingQueue<String>();
    private final HjCallback callback = replies::add;

    /** The next reply given to the callback (on the SDK's thread). */
    private JSONObject reply() throws Exception {
        String reply = replies.poll(15, TimeUnit.SECONDS);
        assertTrue("no reply", reply != null);
        return new JSONObject(reply);
    }

    /** Bind code and door opening through the door cloud of the stub server (endpoint set by the app). */
    @Test
    public void bindCodeAndDoorOpeningThroughTheCloud() throws Exception {
        sdk.getBindVerificationCode(1001, 101, PHONE, 1, callback);
        JSONObject bind = reply();
        assertEquals("200", bind.getString("code"));
        assertFalse(bind.optString("session_id").isEmpty());
        sdk.openDoorWithNet(1001, 101, 1, callback);
        JSONObject open = reply();
        assertEquals("200", open.getString("code"));
        assertEquals("开门成功", open.getString("msg"));
        sdk.openDoorWithNet(1002, 101, 1, callback);
        assertEquals("403", reply().getString("code"));
    }

    /** A phone number with its country code reaches the cloud as given; the cloud prints it with the bind code. */
    @Test
    public void bindCodeFormKeepsThePlusSign() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        System.setOut(new PrintStream(console, true, "UTF-8"));
        try {
            sdk.getBindVerificationCode(1001, 101, "+86" + PHONE, 1, callback);
            assertEquals("200", reply().getString("code"));
        } finally {
            System.setOut(out);
        }
        assertTrue(console.toString("UTF-8").contains("门禁绑定验证码 +86" + PHONE + ":"));
    }

    /** Over Wi-Fi against the controller stand-in: known door opens, unknown does not; a foreign gateway gives status 2. */
    @Test
    public void doorOpeningOverWifi() throws Exception {
        DoorController door = DoorController.start(0, 7, 1, 2);
        System.setProperty("property.door", "127.0.0.1:" + door.getPort());
        try {
            sdk.openDoorWithWifi(7, 2, callback);
            assertTrue(reply().getBoolean("result"));
            sdk.openDoorWithWifi(7, 9, callback);
            assertFalse(reply().getBoolean("result"));
            // the phone's Wi-Fi gateway is 192.168.1.1, not the controller's 10.10.100.254
            DhcpInfo dhcp = new DhcpInfo();
            dhcp.gateway = 0x0101a8c0;
            WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
            shadowOf(wifi).setDhcpInfo(dhcp);
            sdk.canOpenDoorWithWifi(RuntimeEnvironment.getApplication(), 7, Collections.singletonList(7), callback);
            JSONObject can = reply();
            assertEquals(2, can.getInt("status"));
            assertEquals(-1, can.getInt("deviceId"));
        } finally {
            door.stop();
            System.clearProperty("property.door");
        }
    }
}
