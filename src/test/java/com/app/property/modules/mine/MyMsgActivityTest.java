/*
 * Checks the message screen opened from the mine tab, and the same screen for a user who has no
 * messages. The first test waits for the seeded user's three messages, then asks for more and
 * expects nothing to be added. The second test registers a new user and saves it under the "user"
 * key before building the activity directly, so that user's empty list is the one loaded.
 */
package com.app.property.modules.mine;

import android.view.View;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.toolbox.file.FilesManager;
import com.app.property.widgets.xlist.XListView;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyMsgActivityTest {
    @BeforeClass
    public static void up() {
        TestEnv.server();
    }

    @Test
    public void tipsOfTheUserListed() {
        MyMsgActivity msgs = TestEnv.open(TestEnv.fromTab(R.id.button_mine, R.id.linear_msg));
        XListView list = msgs.findViewById(R.id.xListView);
        // Three rows is the seeded user's full set; the loaded check below relies on that count.
        TestEnv.waitFor(() -> TestEnv.rows(list) == 3);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Position 1 is the first message, because position 0 is the header.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("报修已完成", TestEnv.text(first, R.id.text_title));
        assertEquals("您提交的厨房水龙头漏水报修已处理完成，请评价。", TestEnv.text(first, R.id.text_content));
        // a short page: no more to load
        TestEnv.loadMore(list);
        // Gives any load-more request time to finish, so an unchanged count of 3 means nothing was
        // appended.
        TestEnv.idleFor(100);
        assertEquals(3, TestEnv.rows(list));
    }

    @Test
    public void userWithoutTipsGetsNoData() {
        // A freshly registered account has no messages; saving it under "user" makes it the
        // current user for the activity built below.
        UserBean user = new Gson().fromJson(TestEnv.register("13700002222", "123456").toString(), UserBean.class);
        FilesManager.saveObject(RuntimeEnvironment.getApplication(), user, "user");
        // Clears earlier toasts, so the toast read below comes from this activity's own empty
        // load.
        ShadowToast.reset();
        // Built directly rather than from the tab, so it loads for the user saved just above.
        MyMsgActivity msgs = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        assertEquals("暂无数据", TestEnv.toast());
        assertEquals(0, TestEnv.rows(msgs.findViewById(R.id.xListView)));
    }
}
