/*
 * Drives MainActivity after a login against the test server. It checks that the home fragment is
 * shown first and that each bottom tab button puts its own fragment into the main container. It
 * also checks that the first back press only shows a toast, while the second finishes the
 * activity.
 */
package com.app.property.modules;

import com.app.property.R;
import com.app.property.modules.circle.CircleFragment;
import com.app.property.modules.home.HomeFragment;
import com.app.property.modules.life.LifeFragment;
import com.app.property.modules.mine.MineFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.app.property.TestEnv.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void up() {
        server();
    }

    @Test
    public void tabsSwitchFragmentsAndBackTwiceExits() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTab(main, HomeFragment.class);
        // The two arrays are parallel: clicking tabs[i] must show fragments[i]. Ending on the home
        // button checks that going back to the first tab works too.
        int[] tabs = {R.id.button_life, R.id.button_circle, R.id.button_mine, R.id.button_home};
        Class<?>[] fragments = {LifeFragment.class, CircleFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertTab(main, fragments[i]);
        }
        // The first press must leave the activity running and show the press-again text; the
        // second press right after it finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.text_press_again_exit), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static void assertTab(MainActivity main, Class<?> fragment) {
        // The idle step comes before the lookup so that a fragment switch queued by the click is
        // applied. If the container holds no fragment, getClass throws instead of the assertion
        // failing.
        idleFor(0);
        assertEquals(fragment, main.getSupportFragmentManager().findFragmentById(R.id.main_fragment).getClass());
    }
}
