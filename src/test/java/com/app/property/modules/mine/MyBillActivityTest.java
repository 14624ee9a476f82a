/*
 * Checks that the bill screen, opened from the mine tab, lists each payment with its amount, type
 * and time. The row helper finds a row by its amount text, and the test waits until one known row
 * exists before reading any others. The list fills only after the request returns, so reading it
 * earlier would find no rows.
 */
package com.app.property.modules.mine;

import android.view.View;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.widgets.xlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyBillActivityTest {
    @BeforeClass
    public static void up() {
        TestEnv.server();
    }

    /** The row whose amount reads amount, or null. */
    private static View row(XListView list, String amount) {
        // Position 0 is the list header, so data rows run from 1 up to and including the row
        // count.
        for (int i = 1; i <= TestEnv.rows(list); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (amount.equals(TestEnv.text(row, R.id.text_amout))) return row;
        }
        return null;
    }

    @Test
    public void paymentsShownWithAmountTypeAndTime() {
        MyBillActivity bills = TestEnv.open(TestEnv.fromTab(R.id.button_mine, R.id.linear_bill));
        XListView list = bills.findViewById(R.id.xListView);
        // Polls until the 60.00 row has loaded, so the lookups below don't read a list that is
        // still empty.
        TestEnv.waitFor(() -> row(list, "60.00元") != null);
        View fee = row(list, "456.00元");
        assertEquals("物业费", TestEnv.text(fee, R.id.text_type));
        // The expectation is formatted here with the same pattern in the JVM's default zone rather
        // than written as a literal, so it follows the zone the test runs in.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1709337600000L)), TestEnv.text(fee, R.id.text_time));
        assertEquals("生活服务", TestEnv.text(row(list, "60.00元"), R.id.text_type));
    }
}
