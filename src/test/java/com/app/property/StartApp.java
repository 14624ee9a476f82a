package com.app.property;

import android.content.Intent;

import com.app.property.modules.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: opens the launcher activity under Robolectric against the stub server that
 * property.server names (or one started here when it is unset) and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void server() {
        if (System.getProperty("property.server", "").isEmpty()) TestEnv.server();
    }

    @Test
    public void start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestEnv.idleFor(2500);
        Intent next = TestEnv.nextStarted();
        if (next == null) throw new AssertionError("SplashActivity reached no screen");
        TestEnv.open(next);
        System.out.println("Reached screen: " + next.getComponent().getClassName());
    }
}
