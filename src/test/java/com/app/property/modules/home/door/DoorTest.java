/*
 * Walks the door-access flow from the home screen: an explanation screen shown once, the list of
 * plots, the devices of a chosen plot, and an open command whose outcome is a toast. A second test
 * covers a plot the cloud refuses. Screens are opened from recorded intents with TestEnv.open, and
 * lists are polled until their adapters are set.
 */
package com.app.property.modules.home.door;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.MainActivity;
import com.app.property.modules.home.DoorExplainActivity;
import com.app.property.modules.home.door.bean.DoorPlotBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoorTest {
    @BeforeClass
    public static void up() {
        TestEnv.server();
    }

    private static ListView loaded(android.app.Activity screen) {
        ListView list = screen.findViewById(R.id.listView);
        // The adapter is set once the screen's data has loaded, so waiting on it means the list is
        // filled.
        TestEnv.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static String started() {
        // Class name of the next started activity's component.
        return TestEnv.nextStarted().getComponent().getClassName();
    }

    @Test
    public void explainOnceThenPlotsDevicesAndOpenOverTheCloud() {
        TestEnv.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.linear_door).performClick();
        DoorExplainActivity explain = TestEnv.open(TestEnv.nextStarted());
        // Confirming the explanation starts the plot list and finishes the explanation screen.
        explain.findViewById(R.id.button_ok).performClick();
        Intent toPlots = TestEnv.nextStarted();
        assertEquals(DoorPlotActivity.class.getName(), toPlots.getComponent().getClassName());
        assertTrue(explain.isFinishing());
        // the explanation is shown only once
        main.findViewById(R.id.linear_door).performClick();
        // A second tap goes straight to the plot list and skips the explanation.
        assertEquals(DoorPlotActivity.class.getName(), started());
        // the villages bound to the user's door-cloud id
        ListView plots = loaded(TestEnv.open(toPlots));
        assertEquals(2, plots.getAdapter().getCount());
        assertEquals("阳光花园", ((DoorPlotBean) plots.getAdapter().getItem(0)).getVname());
        // Picking the first plot passes its vid, 101, to the device screen.
        shadowOf(plots).performItemClick(0);
        Intent toDevices = TestEnv.nextStarted();
        assertEquals("101", toDevices.getStringExtra("vid"));
        // its doors; "open" goes through HjSdk to the cloud
        ListView doors = loaded(TestEnv.open(toDevices));
        assertEquals(3, doors.getAdapter().getCount());
        // Row 0 is built straight from the adapter, so its open button can be clicked without
        // laying out the list.
        android.view.View row = doors.getAdapter().getView(0, null, doors);
        assertEquals("东门", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        row.findViewById(R.id.button_open).performClick();
        assertEquals("开门信息已经发送", TestEnv.toast());
    }

    @Test
    public void cloudRefusalIsShown() {
        TestEnv.login();
        // Opened directly with vid 103, which the server rejects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoorDeviceActivity.class).putExtra("vid", "103");
        DoorDeviceActivity devices = TestEnv.open(intent);
        assertEquals("未绑定该小区", TestEnv.toast());
        // The list gets no adapter after the refusal.
        assertEquals(null, ((ListView) devices.findViewById(R.id.listView)).getAdapter());
    }
}
