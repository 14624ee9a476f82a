/*
 * Checks the life tab of the main screen. After login its grid of four service icons loads, and
 * tapping an icon starts either the service list or the house sale and rent screen, with the
 * icon's type and title as extras.
 */
package com.app.property.modules.life;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LifeFragmentTest {
    @BeforeClass
    public static void up() {
        TestEnv.server();
    }

    @Test
    public void iconsOpenTheServiceListOrTheHouses() {
        TestEnv.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_life).performClick();
        // The tab's grid and its adapter appear only after the tab switch, so both are polled
        // before use.
        TestEnv.waitFor(() -> main.findViewById(R.id.gridView) != null
                && ((GridView) main.findViewById(R.id.gridView)).getAdapter() != null);
        GridView grid = main.findViewById(R.id.gridView);
        assertEquals("生活", TestEnv.text(main, R.id.text_common_title));
        assertEquals(4, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("家政服务", TestEnv.text(cell, R.id.text_name));
        // Position 0 is the first icon, which opens the list with type 1.
        grid.performItemClick(cell, 0, 0);
        Intent list = TestEnv.nextStarted();
        assertEquals(LifeListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("type", 0));
        assertEquals("家政服务", list.getStringExtra("title"));
        // No cell view is passed for the fourth icon, at position 3. Its click still opens the
        // houses screen, so the handler goes by position alone.
        grid.performItemClick(null, 3, 3);
        Intent houses = TestEnv.nextStarted();
        assertEquals(HouseSellAndRendActivity.class.getName(), houses.getComponent().getClassName());
        assertEquals(4, houses.getIntExtra("type", 0));
        assertEquals("房屋租售", houses.getStringExtra("title"));
    }
}
