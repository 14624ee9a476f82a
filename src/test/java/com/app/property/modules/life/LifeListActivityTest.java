/*
 * Tests the service list screen. Pages of rows load from the stub server, and a row click opens
 * the detail with that row's bean. More pages load on demand until one comes back short, and a
 * type with no services shows a toast instead of a list. The last test calls the three row
 * adapters directly, outside any screen, to check that a reused row view drops the picture of the
 * item it showed before.
 */
package com.app.property.modules.life;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.life.adapter.LifeListAdapter;
import com.app.property.modules.life.adapter.RendListAdapter;
import com.app.property.modules.life.adapter.SellListAdapter;
import com.app.property.modules.life.bean.LifeBean;
import com.app.property.modules.life.bean.ProRentValue;
import com.app.property.modules.life.bean.ProSellValue;
import com.app.property.widgets.xlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifeListActivityTest {
    @BeforeClass
    public static void up() {
        TestEnv.server();
    }

    /** Opens the list of one service type as the life tab does. */
    private static XListView open(int type, String title) {
        LifeListActivity list = TestEnv.open(new Intent(RuntimeEnvironment.getApplication(), LifeListActivity.class)
                .putExtra("type", type).putExtra("title", title));
        // The title extra becomes the screen's heading, and this is checked for every caller.
        assertEquals(title, TestEnv.text(list, R.id.text_common_title));
        return list.findViewById(R.id.xListView);
    }

    /** Whether the list offers to load more: its footer is shown. */
    private static boolean more(XListView list) {
        // The last adapter position holds the footer, which is clickable only while another page
        // can be asked for.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).isClickable();
    }

    @Test
    public void servicesAreListedAndARowOpensItsDetail() {
        TestEnv.login();
        XListView list = open(1, "家政服务");
        TestEnv.waitFor(() -> TestEnv.rows(list) > 0);
        // Type 1 has two services. The row at position 1 is the one whose click below opens the
        // detail of id 1.
        assertEquals(2, TestEnv.rows(list));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("日常保洁(2小时)", TestEnv.text(row, R.id.item_name));
        assertEquals("60.00元", TestEnv.text(row, R.id.item_price));
        assertEquals("联系电话：0571-88880001", TestEnv.text(row, R.id.item_tel));
        list.performItemClick(row, 1, 1);
        Intent detail = TestEnv.nextStarted();
        assertEquals(LifeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, ((LifeBean) detail.getSerializableExtra("item")).getId());
        assertEquals("家政服务", detail.getStringExtra("title"));
    }

    @Test
    public void pagesOfTenLoadOnDemandUntilAShortOneAndAnEmptyTypeSaysNoData() {
        TestEnv.login();
        XListView list = open(2, "维修服务");
        TestEnv.waitFor(() -> TestEnv.rows(list) > 0);
        // A full first page holds ten rows, so the footer offers more.
        assertEquals(10, TestEnv.rows(list));
        assertTrue(more(list));
        // a load-more without network fails; the next one brings the page it missed
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // With no active network the load-more fails with the request-error toast. The saved
        // network info is put back before the retry.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestEnv.loadMore(list);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_request_wrong), TestEnv.toast());
        shadowOf(cm).setActiveNetworkInfo(net);
        // The retry asks again for the page that failed, so that page is not skipped.
        TestEnv.loadMore(list);
        TestEnv.waitFor(() -> TestEnv.rows(list) > 10);
        // The second page brings a single row, fewer than ten, so 10 + 1 = 11 rows and the footer
        // stops offering more.
        assertEquals(11, TestEnv.rows(list));
        assertEquals("防水补漏", TestEnv.text(list.getAdapter().getView(11, null, list), R.id.item_name));
        assertFalse(more(list));

        XListView empty = open(9, "其他");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_no_data), TestEnv.toast());
        // A first page with no rows leaves the list with no adapter at all.
        assertNull(empty.getAdapter());
    }

    @Test
    public void aRecycledRowOfAnItemWithoutPictureShowsThePlaceholderNotThePreviousPicture() {
        Context c = RuntimeEnvironment.getApplication();
        List<LifeBean> items = new ArrayList<LifeBean>();
        // Two items: the first with a served picture, the second with none, whose row should show
        // the placeholder.
        for (String url : new String[] {TestEnv.server().baseUrl() + "/files/life1.png", ""}) {
            LifeBean item = new LifeBean();
            item.setLifePicUrl(url);
            item.setProRent(new ProRentValue());
            item.setProSell(new ProSellValue());
            items.add(item);
        }
        ListView parent = new ListView(c);
        // Each of the three adapters is checked the same way, with one detached ListView as
        // parent.
        for (ArrayAdapter<LifeBean> adapter : Arrays.asList(new LifeListAdapter(c, items), new SellListAdapter(c, items),
                new RendListAdapter(c, items))) {
            View row = adapter.getView(0, null, parent);
            // The list adapter names its image view differently from the sell and rent adapters.
            ImageView image = row.findViewById(adapter instanceof LifeListAdapter ? R.id.item_image : R.id.imageView);
            // the picture lands after Picasso's batching delay, which runs on the looper clock
            TestEnv.waitFor(() -> {
                // Each poll moves the looper clock on by 50 ms, so the delayed picture can arrive.
                TestEnv.idleFor(50);
                return shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.moren_img;
            });
            // Passing row as the convert view reuses the view that is showing the first item's
            // picture, so the assertion catches a picture left over from that item.
            adapter.getView(1, row, parent);
            assertEquals(R.drawable.moren_img, shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }
}
