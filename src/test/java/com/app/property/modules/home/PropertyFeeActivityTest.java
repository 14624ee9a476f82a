package com.app.property.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.home.bill.bean.MonthDetail;
import com.app.property.modules.life.ReadyOrderActivity;
import com.app.property.widgets.xlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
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
        assertEquals("456.00", TestEnv.text(fee, R.id.text_amount_one));
        // the total again in the pay bar (the rows below use the same ids)
        assertEquals("456.00", TestEnv.text((View) fee.findViewById(R.id.button_pay).getParent(), R.id.text_amount_two));
        assertEquals(4, TestEnv.rows(rows));
        assertEquals("公摊水电费", ((MonthDetail) rows.getAdapter().getItem(2)).getAcctTypeName());
        fee.findViewById(R.id.button_pay).performClick();
        Intent order = shadowOf(fee).getNextStartedActivityForResult().intent;
        assertEquals(ReadyOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(45600L, order.getLongExtra("totalFen", 0));
        assertEquals(2, order.getIntExtra("transactType", 0));
        assertEquals("物业缴费", order.getStringExtra("title"));
        shadowOf(fee).receiveResult(order, Activity.RESULT_OK, null);
        assertTrue(fee.isFinishing());
    }
}
