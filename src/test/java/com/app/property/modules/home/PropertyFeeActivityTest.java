/*
 * Checks the property fee screen: the bill loaded from the test server, the pay button that opens
 * an order for the total, a pay tap with no bill loaded, and an area switch that is kept across
 * screens. The tests log in or set up their own server state through TestEnv. The bill loads
 * asynchronously, so they poll until the bill list has an adapter.
 */
package com.app.property.modules.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.MainActivity;
import com.app.property.modules.home.bill.bean.MonthDetail;
import com.app.property.modules.life.ReadyOrderActivity;
import com.app.property.widgets.xlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PropertyFeeActivityTest {
    @BeforeClass
    public static void up() {
        TestEnv.server();
    }

    @Test
    public void billIsShownAndPayOpensTheOrderWithTheTotalInFen() {
        TestEnv.login();
        PropertyFeeActivity fee = Robolectric.buildActivity(PropertyFeeActivity.class).setup().get();
        XListView rows = fee.findViewById(R.id.xListView);
        TestEnv.waitFor(() -> rows.getAdapter() != null);
        assertEquals("阳光花园1号楼1单元101室", TestEnv.text(fee, R.id.text_plot));
        // The bill total of 456.00, as shown in the header.
        assertEquals("456.00", TestEnv.text(fee, R.id.text_amount_one));
        // the total again in the pay bar (the rows below use the same ids)
        assertEquals("456.00", TestEnv.text((View) fee.findViewById(R.id.button_pay).getParent(), R.id.text_amount_two));
        // TestEnv.rows counts bill rows, while getItem(2) reads a raw adapter position.
        assertEquals(4, TestEnv.rows(rows));
        assertEquals("公摊水电费", ((MonthDetail) rows.getAdapter().getItem(2)).getAcctTypeName());
        fee.findViewById(R.id.button_pay).performClick();
        Intent order = shadowOf(fee).getNextStartedActivityForResult().intent;
        assertEquals(ReadyOrderActivity.class.getName(), order.getComponent().getClassName());
        // The total is sent in fen: 456.00 × 100 = 45600.
        assertEquals(45600L, order.getLongExtra("totalFen", 0));
        assertEquals(2, order.getIntExtra("transactType", 0));
        assertEquals("物业缴费", order.getStringExtra("title"));
        // A successful order result closes the fee screen.
        shadowOf(fee).receiveResult(order, Activity.RESULT_OK, null);
        assertTrue(fee.isFinishing());
    }

    /** Pay tapped when the bill could not be loaded (no network) opens nothing, and the screen stays. */
    @Test
    public void payWithoutTheBillOpensNothing() {
        TestEnv.login();
        // The network is removed before the screen is built, so the bill request fails from the
        // start.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PropertyFeeActivity fee = Robolectric.buildActivity(PropertyFeeActivity.class).setup().get();
        fee.findViewById(R.id.button_pay).performClick();
        // No activity start of any kind is recorded.
        assertNull(shadowOf(fee).getNextStartedActivity());
    }

    /** The area switched here is kept: the screen opened again from a new home tab shows it and its bill. */
    @Test
    public void areaSwitchIsKept() {
        // TestEnv.restore runs in finally, so whatever ownServer set up is undone even when an
        // assertion fails.
        TestEnv.ownServer();
        try {
            // The screen is reached from the home tab's pay entry, the same path used for the
            // second visit.
            PropertyFeeActivity fee = TestEnv.open(TestEnv.fromTab(R.id.button_home, R.id.linear_pay));
            TestEnv.waitFor(() -> ((ListView) fee.findViewById(R.id.xListView)).getAdapter() != null);
            fee.findViewById(R.id.text_change).performClick();
            // Earlier toasts are cleared so that TestEnv.toast reads the one caused by the switch.
            ShadowToast.reset();
            // Position 1 in the dialog's list is the second area.
            shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(1);
            assertEquals("切换小区成功", TestEnv.toast());
            // A new MainActivity is built, so the kept area must come from state that outlives
            // both screens.
            Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.linear_pay).performClick();
            PropertyFeeActivity again = TestEnv.open(TestEnv.nextStarted());
            assertEquals("阳光花园3号楼2单元502室", TestEnv.text(again, R.id.text_plot));
            TestEnv.waitFor(() -> ((ListView) again.findViewById(R.id.xListView)).getAdapter() != null);
            // The switched area's bill totals 0.00, so the bill was fetched for the new area.
            assertEquals("0.00", TestEnv.text(again, R.id.text_amount_one));
        } finally {
            TestEnv.restore();
        }
    }
}
