/*
 * Checks where SplashActivity sends the user. With nothing saved, it waits two seconds and opens
 * the login screen. With a phone and MD5 password saved in preferences, it logs in against the
 * test server and chooses between the main, identify and login screens. It also stores the user
 * object in the file named user and hands the saved password on to the identify screen.
 */
package com.app.property.modules;

import android.content.Intent;

import com.app.property.modules.user.IdentifyActivity;
import com.app.property.modules.user.LoginActivity;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.toolbox.PreferenceUtils;
import com.app.property.toolbox.Tools;
import com.app.property.toolbox.file.FilesManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.app.property.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @BeforeClass
    public static void up() {
        server();
    }

    @Test
    public void noSavedLoginReachesLoginAfterTwoSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1900 ms is just under the delay, so nothing has started yet; the next 100 ms reaches the
        // two-second mark and the login screen must start.
        idleFor(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(100);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Confirmed user: Main; unconfirmed: Identify; a saved password the server refuses: Login. */
    @Test
    public void savedLoginReachesMainOrIdentifyOrLogin() {
        String fresh = "13711110001";
        register(fresh, "abc123");
        // Preferences hold the MD5 of the password, so the raw value is hashed before it is saved.
        // The successful login also leaves the user bean for PHONE in the user file.
        assertEquals(MainActivity.class.getName(), start(PHONE, Tools.encodeMD5(PSWD)));
        UserBean user = (UserBean) FilesManager.readObject(RuntimeEnvironment.getApplication(), "user");
        assertEquals(PHONE, user.getMobilePhone());
        assertEquals(IdentifyActivity.class.getName(), start(fresh, Tools.encodeMD5("abc123")));
        // The hash of a different password for the same phone is refused, which sends the splash
        // back to Login.
        assertEquals(LoginActivity.class.getName(), start(PHONE, Tools.encodeMD5("wrong")));
    }

    /** Owner verification opened from the start gets the saved password, which it saves again once verified. */
    @Test
    public void unconfirmedUserTakesTheSavedPasswordToIdentify() {
        String fresh = "13711110009";
        register(fresh, "abc123");
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "phone", fresh);
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "pswd", Tools.encodeMD5("abc123"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The extra carries the hash exactly as it was saved in preferences, not the plain
        // password.
        assertEquals(Tools.encodeMD5("abc123"), nextStarted().getStringExtra("pswd"));
    }

    /**
     * Saves the credentials where the splash reads them, runs a new splash through its whole setup
     * and returns the class name of the screen it started. Each call overwrites the previous phone
     * and password.
     */
    private static String start(String phone, String pswd) {
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "phone", phone);
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "pswd", pswd);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = nextStarted();
        return next.getComponent().getClassName();
    }
}
