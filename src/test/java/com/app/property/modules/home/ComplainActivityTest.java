/*
 * Tests the complaint form and the photo viewer it opens. The form loads a default type, fills
 * name and phone from the logged-in user, and lets a dialog list change the type. Submit checks
 * name, phone and message in that order before anything is sent. Photos arrive from the picker as
 * an activity result, a delete brings the add tile back, and a photo tap opens the viewer at that
 * photo. The sent message must carry the type and five uploaded files. The stub server is set once
 * for the class and restored after it.
 */
package com.app.property.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.home.bean.PhotoItem;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest {
    /**
     * Set by the first test and read by submit and cell.
     */
    private ComplainActivity complain;

    @BeforeClass
    public static void up() {
        TestEnv.ownServer();
    }

    @AfterClass
    public static void down() {
        TestEnv.restore();
    }

    private String submit() {
        // Toasts are cleared first, so the text returned comes from this click.
        ShadowToast.reset();
        complain.findViewById(R.id.button_submit).performClick();
        return TestEnv.toast();
    }

    private PhotoItem cell(int i) {
        // Cell i of the photo grid; the add tile appears as a PhotoItem with an empty path.
        return (PhotoItem) ((GridView) complain.findViewById(R.id.gridView)).getAdapter().getItem(i);
    }

    @Test
    public void complaintIsCheckedAndStoredWithTypeAndPhotos() throws Exception {
        TestEnv.login();
        complain = Robolectric.buildActivity(ComplainActivity.class).setup().get();
        TextView style = complain.findViewById(R.id.text_style);
        EditText name = complain.findViewById(R.id.edit_name), tel = complain.findViewById(R.id.edit_tel);
        // The default type is not there right after setup, so the test waits for its text.
        TestEnv.waitFor(() -> "环境卫生".equals(style.getText().toString()));
        assertEquals("张三", name.getText().toString());
        assertEquals(TestEnv.PHONE, tel.getText().toString());
        complain.findViewById(R.id.linear_style).performClick();
        // Position 2 of the type list selects the type that is sent below as id 3.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(2);
        assertEquals("设施损坏", style.getText().toString());
        // fields are checked in order
        name.setText("");
        assertEquals("请输入称呼", submit());
        name.setText("张三");
        // A single space counts as empty, so a phone made only of spaces is refused.
        tel.setText(" ");
        assertEquals("请输入手机号码", submit());
        tel.setText(TestEnv.PHONE);
        assertEquals("请输入留言", submit());
        // the add tile opens the picker; six photos come back and fill the grid
        GridView grid = complain.findViewById(R.id.gridView);
        // With no photos yet, position 0 is the add tile.
        shadowOf(grid).performItemClick(0);
        ShadowActivity.IntentForResult pick = shadowOf(complain).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.intent.getIntExtra("type", 0));
        ArrayList<PhotoItem> photos = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // Real files with small contents are written to the cache dir, because submit uploads
            // them.
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(("photo " + i).getBytes("UTF-8"));
            }
            photos.add(new PhotoItem(f.getPath(), f.getName()));
        }
        shadowOf(complain).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("images", photos));
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals(photos.get(5).getPath(), cell(5).getPath());
        // deleting one brings the add tile back
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_delete).performClick();
        // Five photos plus the add tile still make six cells.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("", cell(5).getPath());
        // a photo opens the viewer at its place, without the add tile
        shadowOf(grid).performItemClick(2);
        Intent view = TestEnv.nextStarted();
        PhotoViewerActivity viewer = TestEnv.open(view);
        ViewPager pager = viewer.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // Tapping the background must close the viewer.
        viewer.findViewById(R.id.relative_bg).performClick();
        assertTrue(viewer.isFinishing());
        // submit uploads the five photos with the fields
        ((EditText) complain.findViewById(R.id.edit_content)).setText("楼道灯坏了");
        assertEquals("提交成功", submit());
        assertTrue(complain.isFinishing());
        // The first stored message on the class's server is this complaint. files holds the
        // uploaded names joined by commas, one for each remaining photo.
        Map<String, String> m = TestEnv.server().messages().get(0);
        assertEquals("楼道灯坏了", m.get("content"));
        assertEquals("3", m.get("feedBackTypeId"));
        assertEquals("设施损坏", m.get("feedBackTitle"));
        assertEquals("3", m.get("type"));
        assertEquals(5, m.get("files").split(",").length);
    }

    /**
     * Builds a viewer intent over the given number of photo paths, opened at the last one.
     */
    private static Intent viewer(int photos) {
        ArrayList<PhotoItem> list = new ArrayList<>();
        for (int i = 0; i < photos; i++) list.add(new PhotoItem("/sdcard/v" + i + ".jpg", "v" + i + ".jpg"));
        return new Intent(RuntimeEnvironment.getApplication(), PhotoViewerActivity.class).putExtra("images", list).putExtra("position", photos - 1);
    }

    @Test
    public void aViewerRestoredFromSavedStateShowsItsOwnPhotos() {
        Intent three = viewer(3);
        Bundle saved = new Bundle();
        // The three-photo viewer saves its state at position 2 and is then torn down.
        Robolectric.buildActivity(PhotoViewerActivity.class, three).setup().saveInstanceState(saved).pause().stop().destroy();
        // a new process has no photo list of the old one; here another viewer's list stands in for that
        Robolectric.buildActivity(PhotoViewerActivity.class, viewer(1)).setup();
        // The restored viewer gets the saved bundle. It must show position 2 of its own three
        // photos, not the one-photo list set up just before.
        PhotoViewerActivity restored = Robolectric.buildActivity(PhotoViewerActivity.class, three).setup(saved).get();
        assertEquals(2, ((ViewPager) restored.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
