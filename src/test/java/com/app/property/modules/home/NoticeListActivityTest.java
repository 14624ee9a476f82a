/*
 * Drives the notice list screen under Robolectric against the shared test server from TestEnv. It
 * checks paging by type tab, the footer that loads more, a load-more that fails and is retried,
 * and the detail screen that a row opens. Each test logs in, builds the activity and stores its
 * XListView in the list field, which every helper below reads, so that field must be set before
 * any helper is called. Rows arrive asynchronously, so the tests poll with TestEnv.waitFor instead
 * of asserting at once.
 */
package com.app.property.modules.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.home.bean.NoticeBean;
import com.app.property.widgets.xlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {
    private XListView list;

    @BeforeClass
    public static void up() {
        TestEnv.server();
    }

    private int rows() {
        return TestEnv.rows(list);
    }

    private NoticeBean row(int i) {
        // Reads adapter position i + 1, skipping position 0, so row(0) is the first notice and
        // row(11) the twelfth.
        return (NoticeBean) list.getAdapter().getItem(i + 1);
    }

    /** The footer ("load more"): clickable while shown. */
    private android.view.View footer() {
        // The footer is the adapter's last position, built fresh with a null convertView, so its
        // clickable state matches the list's current paging.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    private void loadMore() {
        // Checking clickability first makes the test fail here when load-more has been turned off,
        // rather than by timing out in the wait that follows.
        assertTrue(footer().isClickable());
        TestEnv.loadMore(list);
    }

    @Test
    public void typeTabsPagingAndDetail() {
        TestEnv.login();
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        list = notices.findViewById(R.id.xListView);
        // all types: a full page of 10, then the last 6
        TestEnv.waitFor(() -> rows() == 10);
        loadMore();
        TestEnv.waitFor(() -> rows() == 16);
        // a short page turns load-more off
        assertFalse(footer().isClickable());
        // each tab reloads page 1 of its type
        notices.findViewById(R.id.button_circle).performClick();
        // Switching tab replaces the rows instead of appending them: the count drops from 16 to 2.
        TestEnv.waitFor(() -> rows() == 2);
        assertEquals("邻里圈摄影比赛", row(0).getNoticeTitle());
        notices.findViewById(R.id.button_life).performClick();
        // This tab also has two rows, so the title is part of the wait; a wait on the count alone
        // could pass while the previous tab's rows are still shown.
        TestEnv.waitFor(() -> rows() == 2 && "便民服务上新".equals(row(0).getNoticeTitle()));
        notices.findViewById(R.id.button_system).performClick();
        TestEnv.waitFor(() -> rows() == 10);
        loadMore();
        // The system type has 12 notices, a full page of 10 plus 2, so row(11) is the last one.
        TestEnv.waitFor(() -> rows() == 12);
        assertEquals("门禁系统升级", row(11).getNoticeTitle());
        // a row opens its detail
        shadowOf(list).performItemClick(1);
        Intent intent = TestEnv.nextStarted();
        assertEquals(NoticeDetailActivity.class.getName(), intent.getComponent().getClassName());
        NoticeDetailActivity detail = TestEnv.open(intent);
        assertEquals("停水通知", TestEnv.text(detail, R.id.text_title));
        assertEquals("停水通知：详情请见小区公告栏，如有疑问请联系物业服务中心。", TestEnv.text(detail, R.id.text_content));
        String time = TestEnv.text(detail, R.id.text_time);
        // Only the shape of the time is pinned, with month 04 or 05; the actual text is the
        // failure message.
        assertTrue(time, time.matches("2024-0[45]-\\d\\d \\d\\d:\\d\\d"));
    }

    /** A load-more that fails (no network) can be tried again and brings the same page. */
    @Test
    public void failedLoadMoreIsTriedAgain() {
        TestEnv.login();
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        list = notices.findViewById(R.id.xListView);
        TestEnv.waitFor(() -> rows() == 10);
        // The current network info is kept so it can be restored; setting it to null makes the
        // next request fail.
        ConnectivityManager net = (ConnectivityManager) notices.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        loadMore();
        // The failure shows the net_request_wrong string as a toast, and the assertion inside the
        // next loadMore call shows the footer stayed clickable.
        assertEquals(notices.getString(R.string.net_request_wrong), ShadowToast.getTextOfLatestToast());
        shadowOf(net).setActiveNetworkInfo(network);
        loadMore();
        // Going from 10 to exactly 16 shows the retry fetched the page that had failed.
        TestEnv.waitFor(() -> rows() == 16);
    }
}
