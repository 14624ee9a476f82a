/*
 * Walks the member list through its full cycle against a stub server of its own: list the seeded
 * member, add one with a chosen type, then delete it by long press. The activity controller is
 * kept so that pausing and resuming it reloads the list after the add screen finishes. A fresh
 * activity built at the end proves the server dropped the deleted member as well.
 */
package com.app.property.modules.mine.confirm;

import android.app.Dialog;
import android.widget.ListView;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.mine.confirm.bean.ConfirmBean;
import com.app.property.widgets.xlist.XListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmListActivityTest {
    @BeforeClass
    public static void up() {
        TestEnv.ownServer();
    }

    @AfterClass
    public static void down() {
        TestEnv.restore();
    }

    /**
     * Takes a zero-based member index and adds 1 to skip the header, so index 0 is the first
     * member.
     */
    private static String name(XListView list, int row) {
        return ((ConfirmBean) list.getItemAtPosition(row + 1)).getName();
    }

    @Test
    public void membersListedAddedAndDeletedByLongPress() {
        // Keeps the controller rather than just the activity, because later pause and resume calls
        // trigger the reload.
        ActivityController<ConfirmListActivity> c = Robolectric.buildActivity(ConfirmListActivity.class,
                TestEnv.fromTab(R.id.button_mine, R.id.linear_confirm)).setup();
        XListView list = c.get().findViewById(R.id.xListView);
        // The seeded state holds exactly one member.
        TestEnv.waitFor(() -> TestEnv.rows(list) == 1);
        assertEquals("家庭成员", TestEnv.text(list.getAdapter().getView(1, null, list), R.id.text_type));
        assertEquals("王芳", name(list, 0));

        c.get().findViewById(R.id.image_common_title_function).performClick();
        AddConfirmActivity add = TestEnv.open(TestEnv.nextStarted());
        // The add screen starts on the first type, the same type the seeded member shows.
        assertEquals("家庭成员", TestEnv.text(add, R.id.text_style));
        add.findViewById(R.id.linear_style).performClick();
        // Picks item 1 from the type dialog's list, which becomes the member type shown just below
        // and in the reloaded row.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(1);
        assertEquals("租赁成员", TestEnv.text(add, R.id.text_style));
        TestEnv.type(add, R.id.edit_name, "赵六");
        TestEnv.type(add, R.id.edit_tel, "13600136000");
        assertEquals("添加认证成功", TestEnv.clickForToast(add, R.id.button_submit));
        assertTrue(add.isFinishing());

        // Returning to the list: the reload on resume fetches the new member as row 2.
        c.pause().resume();
        TestEnv.waitFor(() -> TestEnv.rows(list) == 2);
        assertEquals("赵六", name(list, 1));
        assertEquals("租赁成员", TestEnv.text(list.getAdapter().getView(2, null, list), R.id.text_type));

        // long press the second row (list position 2, after the header) and confirm
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        // The confirmation dialog raised by the long press; its message is read from the dialog's
        // content view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定删除该条认证信息？", TestEnv.text(dialog.findViewById(android.R.id.content), R.id.text_content));
        // Confirming sends the delete, and the list drops back to the one seeded member.
        dialog.findViewById(R.id.button_confirm).performClick();
        TestEnv.waitFor(() -> TestEnv.rows(list) == 1);
        assertEquals("王芳", name(list, 0));
        // the server dropped it too
        ConfirmListActivity again = Robolectric.buildActivity(ConfirmListActivity.class).setup().get();
        // A new activity loads from scratch, so its single row reflects the server's state, not
        // the old list's.
        XListView fresh = again.findViewById(R.id.xListView);
        TestEnv.waitFor(() -> TestEnv.rows(fresh) == 1);
        assertEquals("王芳", name(fresh, 0));
    }
}
