/*
 * Tests the circle tab of MainActivity against a stub server. Banners and the post feed load,
 * banners and picture grids open their screens, and a post without an avatar shows the default
 * image even in a reused row view. Leaving the tab stops banner paging, and state saved before a
 * simulated process death brings banners and the picture viewer back. Likes and comments must
 * reach the server, and the feed pages by ten. Each test calls openCircle first, which fills the
 * controller, main and feed fields the test then reads.
 */
package com.app.property.modules.circle;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.MainActivity;
import com.app.property.widgets.xlist.XListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Likes and comments go to a stub server of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {
    /**
     * Kept so that saveInstanceState can later be called on the same activity that openCircle
     * built.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Assigned inside the waitFor condition in openCircle, so it holds the list view last found
     * there.
     */
    private XListView feed;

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

    /** Logs in, opens Main, switches to the circle tab and waits for the feed. */
    private void openCircle() {
        TestEnv.login();
        main = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        main.findViewById(R.id.button_circle).performClick();
        // The list view exists only after the tab's fragment is created, so the lookup is repeated
        // inside the condition, and feed is set as a side effect.
        TestEnv.waitFor(() -> main.findViewById(R.id.xListView) != null
                && TestEnv.rows(feed = main.findViewById(R.id.xListView)) > 0);
    }

    /** Like a process the system killed and started again: the static fields of the classes are back to null. */
    static void killProcess(Class<?>... classes) throws Exception {
        // Only static, non-final, reference-typed fields are cleared, since primitives cannot take
        // null. Fields declared in superclasses are left alone, because getDeclaredFields lists
        // only the class's own fields.
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    // setAccessible lets private fields be written, and a null receiver is how a
                    // static field is set through reflection.
                    f.set(null, null);
                }
            }
        }
    }

    /** A post as the stub serves it to the resident. */
    static JSONObject post(String id) throws Exception {
        // Queried as user 1, so per-user fields such as hasSupport reflect that resident.
        return TestEnv.post("society/querySocietyDetail", "userId", "1", "societyId", id)
                .getJSONObject("data").getJSONObject("society");
    }

    @Test
    public void bannersAndPostsAreShownAndOpenPicturesAndDetail() {
        openCircle();
        ViewPager banners = main.findViewById(R.id.viewPager);
        TestEnv.waitFor(() -> banners.getAdapter() != null && banners.getChildCount() > 0);
        // The stub serves two banners here; clicking the first shows its title as a toast.
        assertEquals(2, banners.getAdapter().getCount());
        banners.getChildAt(0).findViewById(R.id.image_item).performClick();
        assertEquals("第五届阳光花园邻里节报名开始啦", ShadowToast.getTextOfLatestToast());

        // The feed counts three rows; the adapter row at position 1 is the post whose detail opens
        // with id 3 below.
        assertEquals(3, TestEnv.rows(feed));
        View row = feed.getAdapter().getView(1, null, feed);
        assertEquals("小区的樱花开了，大家下楼看看吧！", TestEnv.text(row, R.id.text_content));
        ((GridView) row.findViewById(R.id.gridView)).performItemClick(null, 2, 2);
        ViewPager pages = TestEnv.open(TestEnv.nextStarted()).findViewById(R.id.viewPager);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(2, pages.getCurrentItem());

        // The same position on the feed list opens the detail screen with the post id as a string
        // extra.
        feed.performItemClick(row, 1, 1);
        Intent detail = TestEnv.nextStarted();
        assertEquals(CircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("societyId"));
    }

    @Test
    public void aPostWithoutAvatarShowsTheDefaultInARecycledRow() {
        // A newly registered user has no avatar, so the post made for that user here is the one
        // without one.
        String user = TestEnv.register("13600136000", "123456").optString("userId");
        TestEnv.post("society/createSocietyCommunity", "userId", user, "areaId", "1", "societyType", "2", "societyContent", "新邻居报到");
        openCircle();
        View row = feed.getAdapter().getView(2, null, feed);
        ImageView avatar = row.findViewById(R.id.image_people);
        // Position 2, a post with an avatar, first loads its image into the row. The same view is
        // then reused for position 1, the new post without one. After 500 ms it must show the
        // default image, not a late or leftover image from position 2.
        TestEnv.waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.moren_img);
        feed.getAdapter().getView(1, row, feed);
        TestEnv.idleFor(500);
        assertEquals(R.drawable.moren_img, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void leavingTheTabStopsTheBannerAndLeavesNoBannerPagesBehind() {
        openCircle();
        ViewPager banners = main.findViewById(R.id.viewPager);
        TestEnv.waitFor(() -> banners.getChildCount() > 0);
        main.findViewById(R.id.button_home).performClick();
        // After 11 s off the tab, the banner is still on page 0, so it did not keep advancing
        // while hidden.
        TestEnv.idleFor(11000);
        assertEquals(0, banners.getCurrentItem());
        // No GuideFragment may stay registered with the activity's fragment manager after the tab
        // is left.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof CircleFragment.GuideFragment);
        }
    }

    @Test
    public void bannersAndPicturesComeBackAfterTheProcessWasKilled() throws Exception {
        openCircle();
        TestEnv.waitFor(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getChildCount() > 0);
        Bundle saved = new Bundle();
        // State is saved from the first activity, and then GuideFragment's static fields are
        // nulled as a restarted process would have them. Only after that is a new activity set up
        // from the bundle.
        controller.saveInstanceState(saved);
        killProcess(CircleFragment.GuideFragment.class);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        TestEnv.waitFor(() -> {
            // The tab fragment is found by the tag fragment. The wait ends once it is restored as
            // a CircleFragment with banner pages drawn.
            Fragment tab = again.getSupportFragmentManager().findFragmentByTag("fragment");
            return tab instanceof CircleFragment && tab.getView() != null
                    && ((ViewPager) tab.getView().findViewById(R.id.viewPager)).getChildCount() > 0;
        });

        ((GridView) feed.getAdapter().getView(1, null, feed).findViewById(R.id.gridView)).performItemClick(null, 2, 2);
        // The viewer intent comes from the first activity's feed, which feed still refers to.
        Intent pictures = TestEnv.nextStarted();
        saved = new Bundle();
        // The viewer is set up and saved once, its GuideFragment statics are cleared, and a second
        // viewer is built from the same intent and bundle. The second viewer must be back on
        // picture 2 with two pages created.
        Robolectric.buildActivity(PictureViewerActivity.class, pictures).setup().saveInstanceState(saved);
        killProcess(PictureViewerActivity.GuideFragment.class);
        ViewPager pages = Robolectric.buildActivity(PictureViewerActivity.class, pictures).setup(saved).get().findViewById(R.id.viewPager);
        assertEquals(2, pages.getCurrentItem());
        assertEquals(2, pages.getChildCount());
    }

    @Test
    public void likeAndReplyReachTheServerAndAnEmptyReplyIsRefused() throws Exception {
        openCircle();
        // Row 1 is post 3, which resident 1 has not liked yet.
        View row = feed.getAdapter().getView(1, null, feed);
        CheckBox like = row.findViewById(R.id.checkBox);
        assertFalse(like.isChecked());
        like.performClick();
        // hasSupport turning to 1 on the server shows the like was sent. The fresh getView below
        // then shows the adapter data kept the like.
        TestEnv.waitFor(() -> "1".equals(post("3").getString("hasSupport")));
        // drawn again, the row keeps the like
        assertTrue(((CheckBox) feed.getAdapter().getView(1, null, feed).findViewById(R.id.checkBox)).isChecked());

        // Row 2 is post 4, whose comment list is queried at the end.
        feed.getAdapter().getView(2, null, feed).findViewById(R.id.linear_comment).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.text_send).performClick();
        // An empty comment shows the prompt and leaves the popup open for another try.
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        ShadowToast.reset();
        ((EditText) pop.getContentView().findViewById(R.id.edit_comment)).setText("  在3号楼  ");
        // The text was entered with spaces around it and must be stored trimmed. A successful send
        // also closes the popup.
        pop.getContentView().findViewById(R.id.text_send).performClick();
        assertFalse(pop.isShowing());
        assertEquals("评论成功", TestEnv.toast());
        // The new comment comes first in page one of post 4's comments.
        assertEquals("在3号楼", TestEnv.post("society/querySocietyCommentListByPage", "societyId", "4")
                .getJSONObject("data").getJSONObject("page").getJSONArray("list").getJSONObject(0).getString("commentContent"));
    }

    @Test
    public void feedPagesTenAtATimeAndAFailedPageComesNext() {
        // Eight posts by user 2 on top of the three seeded make eleven, one more than a page of
        // ten.
        for (int i = 0; i < 8; i++) {
            TestEnv.post("society/createSocietyCommunity", "userId", "2", "areaId", "1", "societyType", "2",
                    "societyContent", "邻居的帖子" + i);
        }
        openCircle();
        assertEquals(10, TestEnv.rows(feed));
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // A load-more with no network shows the request-failed toast. With the network back, the
        // next load must still bring the page that failed.
        shadowOf(cm).setActiveNetworkInfo(null);
        TestEnv.loadMore(feed);
        assertEquals(main.getString(R.string.net_request_wrong), TestEnv.toast());
        shadowOf(cm).setActiveNetworkInfo(net);
        TestEnv.loadMore(feed);
        TestEnv.waitFor(() -> TestEnv.rows(feed) > 10);
        assertEquals(11, TestEnv.rows(feed));
        // Adapter position 11 holds the oldest post, a seeded one that only the second page
        // brings.
        assertEquals("周六上午小区篮球场有人一起打球吗？", TestEnv.text(feed.getAdapter().getView(11, null, feed), R.id.text_content));
    }
}
