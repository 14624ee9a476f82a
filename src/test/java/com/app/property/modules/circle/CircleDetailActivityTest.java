/*
 * Tests the post detail screen against a stub server. The post text, like count and first comment
 * are shown, a like raises the count and reaches the server, an empty comment is refused, and a
 * sent comment reloads the list with it on top. A second case gives a post eleven comments to
 * check pages of ten, a load-more attempt with no network, a refresh back to page one and the
 * message for a missing post. Server setup runs once per class; each test switches to its own
 * server and restores afterwards.
 */
package com.app.property.modules.circle;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.widgets.PullToRefreshView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Likes and comments go to a stub server of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailActivityTest {
    @BeforeClass
    public static void up() {
        TestEnv.server();
    }

    @Before
    public void own() {
        TestEnv.ownServer();
    }

    @After
    public void back() {
        TestEnv.restore();
    }

    /** Opens a post as a feed row does. */
    private static CircleDetailActivity open(String societyId) {
        return TestEnv.open(new Intent(RuntimeEnvironment.getApplication(), CircleDetailActivity.class)
                .putExtra("societyId", societyId));
    }

    /** The text of a comment row. */
    private static String comment(ListView comments, int row) {
        return TestEnv.text(comments.getAdapter().getView(row, null, comments), R.id.text_content);
    }

    @Test
    public void postIsShownLikedAndANewCommentReloadsTheComments() throws Exception {
        TestEnv.login();
        CircleDetailActivity detail = open("3");
        ListView comments = detail.findViewById(R.id.listView);
        // Both the rows and the post text must be present before asserting, since the two can
        // arrive separately.
        TestEnv.waitFor(() -> TestEnv.rows(comments) > 0 && TestEnv.text(detail, R.id.text_content).length() > 0);
        assertEquals("小区的樱花开了，大家下楼看看吧！", TestEnv.text(detail, R.id.text_content));
        assertEquals("1", TestEnv.text(detail, R.id.text_num));
        assertEquals("真漂亮！", comment(comments, 0));
        CheckBox like = detail.findViewById(R.id.checkBox);
        assertFalse(like.isChecked());
        assertEquals("1", like.getText().toString().trim());
        // The count on screen changes at once; the server value is then awaited through the same
        // detail query that CircleFragmentTest.post makes as resident 1.
        like.performClick();
        assertEquals("2", like.getText().toString().trim());
        TestEnv.waitFor(() -> "2".equals(CircleFragmentTest.post("3").getString("supportNum")));

        detail.findViewById(R.id.text_send).performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        // Cleared so that the next check cannot see the earlier empty-comment message.
        ShadowToast.reset();
        ((EditText) detail.findViewById(R.id.edit_comment)).setText("太美了");
        detail.findViewById(R.id.text_send).performClick();
        assertEquals("评论成功", TestEnv.toast());
        // Post 3 started with one comment, so two rows means the list was reloaded, and row 0
        // holding the new text shows the newest comes first.
        TestEnv.waitFor(() -> TestEnv.rows(comments) == 2);
        assertEquals("太美了", comment(comments, 0));
    }

    @Test
    public void commentsPageByTenAFailedPageComesNextARefreshStartsOverAndAMissingPostSaysSo() {
        TestEnv.login();
        CircleDetailActivity detail = open("5");
        ListView comments = detail.findViewById(R.id.listView);
        PullToRefreshView pull = detail.findViewById(R.id.pullToRefreshView);
        // Post 5 starts with no comments, so opening it shows the no-data toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_no_data), TestEnv.toast());
        // Eleven comments by user 2 make one full page of ten plus one left for the next page.
        for (int i = 0; i < 11; i++) {
            TestEnv.post("society/commentOnSocietyCommunity", "userId", "2", "societyId", "5", "commentContent", "评论" + i);
        }
        detail.onHeaderRefresh(pull);
        TestEnv.waitFor(() -> TestEnv.rows(comments) > 0);
        // The first page holds ten rows with the newest on top: comment 10 of 0 to 10.
        assertEquals(10, TestEnv.rows(comments));
        assertEquals("评论10", comment(comments, 0));
        ConnectivityManager cm = (ConnectivityManager) detail.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // The network is removed for one footer load and then put back. The next load must still
        // return the second page, so the failed attempt must not have moved the page counter.
        shadowOf(cm).setActiveNetworkInfo(null);
        detail.onFooterRefresh(pull);
        shadowOf(cm).setActiveNetworkInfo(net);
        detail.onFooterRefresh(pull);
        TestEnv.waitFor(() -> TestEnv.rows(comments) > 10);
        assertEquals(11, TestEnv.rows(comments));
        // Row 10 is the eleventh and oldest comment, comment 0, so the second page followed the
        // first without a gap.
        assertEquals("评论0", comment(comments, 10));
        detail.onHeaderRefresh(pull);
        // A header refresh starts over from page one, so the list shrinks back from eleven to ten
        // rows.
        TestEnv.waitFor(() -> TestEnv.rows(comments) < 11);
        assertEquals(10, TestEnv.rows(comments));

        ShadowToast.reset();
        // Post 99 does not exist on the stub server, and the screen reports that with a toast.
        open("99");
        assertEquals("动态不存在", TestEnv.toast());
    }
}
