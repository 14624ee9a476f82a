/*
 * Checks the repair list: opening a seeded repair's detail screen, then paging, retrying a failed
 * page, reloading on resume and filtering by status. The position helper maps a repair id to its
 * list position after the header; the comment test also uses it. The paging test registers a new
 * user, saves it as the current user and posts 12 repairs straight to the server, so the first
 * page's 10 rows leave 2 for the next page.
 */
package com.app.property.modules.mine.repair;

import android.view.View;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.mine.repair.bean.RepairBean;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.UnScrollGridView;
import com.app.property.widgets.xlist.XListView;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyRepairActivityTest {
    @BeforeClass
    public static void up() {
        TestEnv.ownServer();
    }

    @AfterClass
    public static void down() {
        TestEnv.restore();
    }

    /** The list position (after the header) of the repair with this id, or -1. */
    static int position(XListView list, String id) {
        // Runs over the positions that follow the header, so with one header and 12 rows it checks
        // positions 1 to 12.
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + TestEnv.rows(list); i++) {
            if (id.equals(((RepairBean) list.getItemAtPosition(i)).getId())) return i;
        }
        return -1;
    }

    @Test
    public void listOpensDetailWithDateTimeAndDescription() {
        MyRepairActivity repairs = TestEnv.open(TestEnv.fromTab(R.id.button_mine, R.id.linear_repair));
        XListView list = repairs.findViewById(R.id.xListView);
        // A result greater than 0 means repair "2" has loaded; -1 means it hasn't yet.
        TestEnv.waitFor(() -> position(list, "2") > 0);
        assertEquals(View.VISIBLE, list.getVisibility());
        shadowOf(list).performItemClick(position(list, "2"));
        RepairDetailActivity detail = TestEnv.open(TestEnv.nextStarted());
        assertEquals("水电维修", TestEnv.text(detail, R.id.text_style));
        assertEquals("1号楼1单元101室", TestEnv.text(detail, R.id.text_floor));
        assertEquals("2024年04月22日  09:00-12:00", TestEnv.text(detail, R.id.text_time));
        assertEquals("厨房水龙头漏水", TestEnv.text(detail, R.id.text_content));
        // This seeded repair carries two pictures.
        assertEquals(2, ((UnScrollGridView) detail.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void pagesFilterByStatusAndReloadFromFirstPageOnResume() {
        // a new resident with 12 repairs, all waiting (status 0)
        JSONObject user = TestEnv.register("13700001111", "123456");
        // Saving the registered user under "user" makes the list load that user's repairs instead
        // of the seeded ones.
        FilesManager.saveObject(RuntimeEnvironment.getApplication(), new Gson().fromJson(user.toString(), UserBean.class), "user");
        for (int i = 0; i < 12; i++) {
            // Posted to the server directly rather than through the form, so all 12 exist before
            // the list first loads.
            TestEnv.post("repair/submitRepairInfo", "userId", user.optString("userId"), "repairTypeId", "1", "repairDesc", "报修" + i);
        }
        ActivityController<MyRepairActivity> c = Robolectric.buildActivity(MyRepairActivity.class).setup();
        XListView list = c.get().findViewById(R.id.xListView);
        // The first page holds 10 of the 12 repairs.
        TestEnv.waitFor(() -> TestEnv.rows(list) == 10);
        // a load-more that fails can be tapped again and brings the page it missed
        System.setProperty("property.server", "http://127.0.0.1:1");
        try {
            // Clears old toasts, so the toast read below is the failed load-more's.
            ShadowToast.reset();
            TestEnv.loadMore(list);
            assertEquals("网络请求失败，请稍后重试", TestEnv.toast());
        } finally {
            System.setProperty("property.server", TestEnv.server().baseUrl());
        }
        // With the server restored, the same load-more fetches the page it missed, which holds the
        // other 2 repairs.
        TestEnv.loadMore(list);
        TestEnv.waitFor(() -> TestEnv.rows(list) == 12);
        Set<String> ids = new HashSet<>();
        for (int i = 1; i <= 12; i++) ids.add(((RepairBean) list.getItemAtPosition(i)).getId());
        // Twelve distinct ids show that the retried page neither repeated page 1 nor left a gap.
        assertEquals(12, ids.size());
        // back from another screen: page 1 again, not page 2 appended
        c.pause().resume();
        // The resume reload shows 10 rows again, not 12 plus a second copy of page 2.
        TestEnv.waitFor(() -> TestEnv.rows(list) == 10);
        // 待处理 keeps them all; 已完成 has none: "暂无数据" and an empty list
        c.get().findViewById(R.id.button_four).performClick();
        // Waits until the activity's dialog has closed, so the count comes from the filtered load
        // rather than from the old rows.
        TestEnv.waitFor(() -> !c.get().dialog.isShowing() && TestEnv.rows(list) == 10);
        ShadowToast.reset();
        c.get().findViewById(R.id.button_two).performClick();
        // An empty result shows the no-data toast and clears the list.
        assertEquals("暂无数据", TestEnv.toast());
        assertEquals(0, TestEnv.rows(list));
    }
}
