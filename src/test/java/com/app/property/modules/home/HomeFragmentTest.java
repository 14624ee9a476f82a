/*
 * Tests the home tab of MainActivity against a stub server shared by the whole class. It covers
 * the area title, banners, a notice ticker that changes and opens the notice shown, posts that
 * open their detail, switching areas, leaving the tab, commenting, calling the property office and
 * the shortcut buttons. openHome logs in and sets main and posts before a test reads them. The
 * area-switch case changes the user's default area on that shared server and sets it back when it
 * finishes.
 */
package com.app.property.modules.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.MainActivity;
import com.app.property.modules.circle.bean.CircleBean;
import com.app.property.modules.home.bean.NoticeBean;
import com.app.property.modules.mine.repair.MyRepairActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainActivity main;
    private ListView posts;

    @BeforeClass
    public static void up() {
        TestEnv.ownServer();
    }

    @AfterClass
    public static void down() {
        TestEnv.restore();
    }

    /** Logs in, opens Main (home tab first) and waits for the posts of the area. */
    private void openHome() {
        TestEnv.login();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        posts = main.findViewById(R.id.listView);
        // Waits only for the adapter; tests that need content wait or assert on their own.
        TestEnv.waitFor(() -> posts.getAdapter() != null);
    }

    private static String title(TextSwitcher ticker) {
        // The ticker's current view is cast to TextView, so the ticker must hold TextViews.
        return ((TextView) ticker.getCurrentView()).getText().toString();
    }

    private void pickInList(int position) {
        // Reads the list in the latest dialog, so the matching dialog must have just been opened.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        shadowOf(list).performItemClick(position);
    }

    @Test
    public void homeShowsAreaBannersNoticeTickerAndPosts() {
        openHome();
        assertEquals("阳光花园1号楼1单元101室", TestEnv.text(main, R.id.text_community));
        // Area 1 has three posts and three banners, and the banner block is visible because
        // banners exist.
        assertEquals(3, posts.getAdapter().getCount());
        assertEquals("小区的樱花开了，大家下楼看看吧！", ((CircleBean) posts.getAdapter().getItem(0)).getSocietyContent());
        ViewPager banners = main.findViewById(R.id.viewPager);
        TestEnv.waitFor(() -> banners.getAdapter() != null);
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.relative_banner).getVisibility());
        // the ticker rolls the notices every 3 s; a tap opens the one shown
        TextSwitcher ticker = main.findViewById(R.id.text_notice);
        TestEnv.waitFor(() -> title(ticker).length() > 0);
        String first = title(ticker);
        // The ticker must move to a different title by itself. The tap then opens whichever notice
        // is shown at that moment, passed whole as the item extra.
        TestEnv.waitFor(() -> !first.equals(title(ticker)));
        String shown = title(ticker);
        main.findViewById(R.id.linear_notice).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(shown, ((NoticeBean) detail.getSerializableExtra("item")).getNoticeTitle());
        shadowOf(posts).performItemClick(0);
        // The first post is post 3, and tapping it opens the detail with that id.
        assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("societyId"));
    }

    @Test
    public void areaSwitchIsShownSavedAndSentLater() {
        openHome();
        main.findViewById(R.id.linear_community).performClick();
        // Position 1 in the area dialog is area 2, as the saved defaultArea below shows.
        pickInList(1);
        TestEnv.waitFor(() -> ShadowToast.showedToast("切换小区成功"));
        assertEquals("阳光花园3号楼2单元502室", TestEnv.text(main, R.id.text_community));
        // The switch is stored on the server as the user's default area.
        assertEquals("2", TestEnv.server().user(TestEnv.PHONE).get("defaultArea").getAsString());
        // the tab reloads for the new area, which has no posts, banners or notices
        TestEnv.waitFor(() -> posts.getAdapter().getCount() == 0
                && main.findViewById(R.id.relative_banner).getVisibility() == View.GONE
                && main.findViewById(R.id.linear_notice).getVisibility() == View.GONE);
        // a later request carries the new area: the bill of area 2 is empty
        main.findViewById(R.id.linear_pay).performClick();
        // A bill of 0.00 shows that the fee request was made for area 2.
        PropertyFeeActivity fee = TestEnv.open(TestEnv.nextStarted());
        TextView amount = fee.findViewById(R.id.text_amount_one);
        TestEnv.waitFor(() -> ((ListView) fee.findViewById(R.id.xListView)).getAdapter() != null);
        assertEquals("0.00", amount.getText().toString());
        // a new home tab shows the saved area
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("阳光花园3号楼2单元502室", TestEnv.text(main, R.id.text_community));
        // back to area 1 for the other cases, which share this server
        TestEnv.post("user/updateUserInfo", "userId", "1", "defaultArea", "1");
    }

    /** Leaving the home tab stops its notice ticker and leaves no banner pages in the activity. */
    @Test
    public void tickerStopsAndNoBannerPagesStayWhenTheHomeTabIsLeft() {
        openHome();
        TextSwitcher ticker = main.findViewById(R.id.text_notice);
        ViewPager banners = main.findViewById(R.id.viewPager);
        TestEnv.waitFor(() -> title(ticker).length() > 0 && banners.getChildCount() > 0);
        main.findViewById(R.id.button_life).performClick();
        // The notice view leaves the activity once the life tab replaces home, but the test keeps
        // its own reference to the old ticker.
        TestEnv.waitFor(() -> main.findViewById(R.id.text_notice) == null);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof HomeFragment.GuideFragment);
        }
        String shown = title(ticker);
        // 3.5 s of wall-clock time is longer than one 3 s roll, so an unchanged title shows the
        // ticker stopped.
        long end = System.currentTimeMillis() + 3500;
        TestEnv.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(shown, title(ticker));
    }

    @Test
    public void commentOnPostIsCheckedAndStored() throws Exception {
        openHome();
        // Row 1 is post 4, whose comment list is read at the end.
        posts.getAdapter().getView(1, null, posts).findViewById(R.id.linear_comment).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(R.id.text_send).performClick();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        ((EditText) pop.getContentView().findViewById(R.id.edit_comment)).setText("猫的主人找到了吗");
        pop.getContentView().findViewById(R.id.text_send).performClick();
        assertEquals("评论成功", TestEnv.toast());
        // The new comment must be first in page one of post 4's comments.
        JSONObject page = TestEnv.post("society/querySocietyCommentListByPage", "societyId", "4").getJSONObject("data");
        assertEquals("猫的主人找到了吗", page.getJSONObject("page").getJSONArray("list").getJSONObject(0).getString("commentContent"));
    }

    @Test
    public void callAsksFirstThenDialsTheNumberWithoutDashes() {
        openHome();
        main.findViewById(R.id.linear_tel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the number with its dash, and nothing is dialled before confirming.
        assertEquals("呼叫物业电话\n0571-88886666", ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());
        dialog.findViewById(R.id.button_confirm).performClick();
        assertFalse(dialog.isShowing());
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // After confirming, an ACTION_CALL intent carries the number with the dash removed.
        assertEquals("tel:057188886666", call.getDataString());
    }

    @Test
    public void shortcutsOpenTheirScreensOrSayComingSoon() {
        openHome();
        main.findViewById(R.id.linear_car).performClick();
        assertEquals("该功能正在开发中，即将上线", ShadowToast.getTextOfLatestToast());
        // Parallel arrays: each shortcut id must start the screen at the same index.
        int[] ids = {R.id.linear_repair, R.id.linear_annoucement, R.id.linear_complain};
        Class<?>[] screens = {MyRepairActivity.class, NoticeListActivity.class, ComplainActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
