/*
 * Checks the screen that lists houses to rent and to sell: the rent tab shown first, then the sell
 * tab, each listing two houses whose rows and detail screens show price and tag texts. The screen
 * is opened with type 4 and a title extra. Rows are read from adapter position 1 onward, and tags
 * are compared as comma-joined strings.
 */
package com.app.property.modules.life;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.life.adapter.SellListAdapter;
import com.app.property.widgets.xlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HouseSellAndRendActivityTest {
    @BeforeClass
    public static void up() {
        TestEnv.server();
    }

    /** Taps the first row and opens the detail screen it starts. */
    private static Activity openFirst(XListView list) {
        // Position 1 is the first house row, the same one the getView(1, ...) reads below.
        list.performItemClick(null, 1, 1);
        return TestEnv.open(TestEnv.nextStarted());
    }

    /** The texts of the tags in a tag list. */
    private static String tags(View tagList) {
        StringBuilder sb = new StringBuilder();
        // Joins each child's text in order with commas; every child must be a TextView or the cast
        // fails.
        for (int i = 0; i < ((ViewGroup) tagList).getChildCount(); i++) {
            sb.append(i > 0 ? "," : "").append(((TextView) ((ViewGroup) tagList).getChildAt(i)).getText());
        }
        return sb.toString();
    }

    @Test
    public void rentTabThenSellTabListHousesWithTagsAndOpenTheirDetails() {
        TestEnv.login();
        HouseSellAndRendActivity houses = TestEnv.open(new Intent(RuntimeEnvironment.getApplication(),
                HouseSellAndRendActivity.class).putExtra("type", 4).putExtra("title", "房屋租售"));
        XListView list = houses.findViewById(R.id.xListView);
        // Waiting for any rows and then asserting 2 gives a clear failure on a wrong count instead
        // of a timeout.
        TestEnv.waitFor(() -> TestEnv.rows(list) > 0);
        assertEquals(2, TestEnv.rows(list));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("3500元/月", TestEnv.text(row, R.id.text_price));
        assertEquals("近地铁,精装修,家电齐全", tags(row.findViewById(R.id.tagListView)));
        Activity rent = openFirst(list);
        assertEquals(RendDetailActivity.class, rent.getClass());
        assertEquals("房屋租赁", TestEnv.text(rent, R.id.text_common_title));
        assertEquals("阳光花园2室1厅 3500元/月", TestEnv.text(rent, R.id.text_title));
        assertEquals("近地铁,精装修,家电齐全", tags(rent.findViewById(R.id.tagListView)));

        houses.findViewById(R.id.button_sell).performClick();
        // The list wraps its adapter in a HeaderViewListAdapter, so the switch shows up as the
        // wrapped adapter becoming a SellListAdapter; the row count would not reveal it, since
        // both tabs list two houses.
        TestEnv.waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof SellListAdapter);
        assertEquals(2, TestEnv.rows(list));
        assertEquals("320万", TestEnv.text(list.getAdapter().getView(1, null, list), R.id.text_total_price));
        Activity sell = openFirst(list);
        assertEquals(SellDetailActivity.class, sell.getClass());
        assertEquals("房屋出售", TestEnv.text(sell, R.id.text_common_title));
        // The sell detail shows a unit price text and a tag list like the rent detail's.
        assertEquals("35955元/平米", TestEnv.text(sell, R.id.text_single_price));
        assertEquals("满五唯一,学区房,南北通透", tags(sell.findViewById(R.id.tagListView)));
    }
}
