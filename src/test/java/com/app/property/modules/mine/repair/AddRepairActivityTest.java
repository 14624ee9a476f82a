/*
 * Covers the add-repair form from the repair list: choosing a type, date and time, attaching a
 * picture, submitting, and reading the stored repair back through its detail screen. Dialog
 * choices are made by clicking the list in the latest dialog, and the photo picker's answer is fed
 * in as an activity result built from a small cache file. A second test checks the order of the
 * empty-field messages. A third fails the submit by pointing the server property at an address the
 * request can't reach; the form must stay usable after that.
 */
package com.app.property.modules.mine.repair;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.home.PhotoPickerActivity;
import com.app.property.modules.home.bean.PhotoItem;
import com.app.property.modules.mine.repair.bean.RepairBean;
import com.app.property.widgets.xlist.XListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddRepairActivityTest {
    @BeforeClass
    public static void up() {
        TestEnv.ownServer();
    }

    @AfterClass
    public static void down() {
        TestEnv.restore();
    }

    /**
     * Both the type and the time choosers show a dialog holding a list with this id, so one helper
     * serves both.
     */
    private static void pickInList(int position) {
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(position);
    }

    @Test
    public void repairWithTypeDateTimeAndPictureIsStored() throws Exception {
        TestEnv.login();
        // The controller is kept so the list can be resumed after the add screen finishes.
        ActivityController<MyRepairActivity> c = Robolectric.buildActivity(MyRepairActivity.class).setup();
        c.get().findViewById(R.id.text_common_title_function).performClick();
        AddRepairActivity add = TestEnv.open(TestEnv.nextStarted());
        // The type text fills only once the repair types arrive, so the test polls for the default
        // type before going on.
        TestEnv.waitFor(() -> "水电维修".equals(TestEnv.text(add, R.id.text_style)));
        // The name and phone come pre-filled from the logged-in user.
        assertEquals("张三", TestEnv.text(add, R.id.edit_name));
        assertEquals(TestEnv.PHONE, TestEnv.text(add, R.id.edit_tel));
        add.findViewById(R.id.linear_style).performClick();
        // Picks the second type, which the detail screen shows at the end.
        pickInList(1);
        add.findViewById(R.id.text_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March; the screen shows this as
        // 2025年03月07日.
        date.updateDate(2025, 2, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.waitFor(() -> "2025年03月07日".equals(TestEnv.text(add, R.id.text_date)));
        add.findViewById(R.id.linear_time).performClick();
        // Picks the third time slot, 15:00-18:00, which the detail screen later joins to the date.
        pickInList(2);
        assertEquals("15:00-18:00", TestEnv.text(add, R.id.text_time));

        GridView grid = add.findViewById(R.id.gridView);
        // While no picture is chosen, the grid's only tile, at position 0, opens the picker.
        grid.performItemClick(null, 0, 0);
        Intent pick = TestEnv.nextStarted();
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(1, pick.getIntExtra("type", -1));
        // Writes a few bytes to a real cache file, so the path handed back as the picked image
        // exists.
        File photo = new File(add.getCacheDir(), "leak.jpg");
        FileOutputStream out = new FileOutputStream(photo);
        out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        out.close();
        ArrayList<PhotoItem> images = new ArrayList<>();
        images.add(new PhotoItem(photo.getPath(), "leak.jpg"));
        // Delivers the picker's result as if one image had been chosen: the grid then holds that
        // image plus the add tile, 2 items.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("images", images));
        assertEquals(2, grid.getAdapter().getCount());

        TestEnv.type(add, R.id.edit_floor, "2号楼3单元");
        TestEnv.type(add, R.id.edit_content, "阳台顶棚漏水");
        // The form is submitted from the title bar's function text, not from a button in the body.
        assertEquals("提交成功", TestEnv.clickForToast(add, R.id.text_common_title_function));
        assertTrue(add.isFinishing());

        // back on the list, which reloads: the new repair on top, its detail as entered
        c.pause().resume();
        // The list after the reload; the check below matches the new repair by its description at
        // position 1, the top row after the header.
        XListView list = c.get().findViewById(R.id.xListView);
        TestEnv.waitFor(() -> TestEnv.rows(list) > 0 && "阳台顶棚漏水".equals(((RepairBean) list.getItemAtPosition(1)).getRepairDesc()));
        // A newly submitted repair has status "0", the waiting state.
        assertEquals("0", ((RepairBean) list.getItemAtPosition(1)).getRepairStatus());
        shadowOf(list).performItemClick(1);
        RepairDetailActivity detail = TestEnv.open(TestEnv.nextStarted());
        assertEquals("门窗维修", TestEnv.text(detail, R.id.text_style));
        assertEquals("2号楼3单元", TestEnv.text(detail, R.id.text_floor));
        // The detail screen joins the chosen date and time slot with two spaces.
        assertEquals("2025年03月07日  15:00-18:00", TestEnv.text(detail, R.id.text_time));
        // The detail grid shows only the one uploaded picture, with no add tile.
        assertEquals(1, ((GridView) detail.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void fieldsAreCheckedInOrder() {
        TestEnv.login();
        AddRepairActivity add = Robolectric.buildActivity(AddRepairActivity.class).setup().get();
        // Clears the pre-filled name and phone so that every field starts empty, which exposes the
        // check order: floor, name, phone, message.
        TestEnv.type(add, R.id.edit_name, "");
        TestEnv.type(add, R.id.edit_tel, "");
        assertEquals("请输入楼栋号", TestEnv.clickForToast(add, R.id.text_common_title_function));
        TestEnv.type(add, R.id.edit_floor, "2号楼");
        assertEquals("请输入称呼", TestEnv.clickForToast(add, R.id.text_common_title_function));
        TestEnv.type(add, R.id.edit_name, "张三");
        assertEquals("请输入电话号码", TestEnv.clickForToast(add, R.id.text_common_title_function));
        TestEnv.type(add, R.id.edit_tel, TestEnv.PHONE);
        // A message of spaces only counts as empty.
        TestEnv.type(add, R.id.edit_content, "   ");
        assertEquals("请输入留言", TestEnv.clickForToast(add, R.id.text_common_title_function));
        assertFalse(add.isFinishing());
    }

    @Test
    public void failedSubmitKeepsTheAddPhotoTile() {
        TestEnv.login();
        AddRepairActivity add = Robolectric.buildActivity(AddRepairActivity.class).setup().get();
        // Waits for the repair types to load, as in the first test, before filling the form.
        TestEnv.waitFor(() -> "水电维修".equals(TestEnv.text(add, R.id.text_style)));
        TestEnv.type(add, R.id.edit_floor, "2号楼");
        TestEnv.type(add, R.id.edit_content, "楼道灯不亮");
        // Pointing at an unreachable address makes the submit fail; the finally restores the
        // stub's URL for the rest of the class.
        System.setProperty("property.server", "http://127.0.0.1:1");
        try {
            assertEquals("网络请求失败，请稍后重试", TestEnv.clickForToast(add, R.id.text_common_title_function));
        } finally {
            System.setProperty("property.server", TestEnv.server().baseUrl());
        }
        assertFalse(add.isFinishing());
        GridView grid = add.findViewById(R.id.gridView);
        // After the failure the grid still holds only the add tile, and clicking it still opens
        // the picker.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertEquals(PhotoPickerActivity.class.getName(), TestEnv.nextStarted().getComponent().getClassName());
    }
}
