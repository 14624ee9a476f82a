/*
 * Tests the mine tab: after login it shows the user's name and a visible confirm row, and tapping
 * the avatar starts the photo picker. The picker's cropped result is fed back twice. The first
 * time runs against an unreachable server, to see the failure toast. The second runs against this
 * class's own stub, after which the new picture url is stored on the server and in the cached user
 * object, and the cropped file's path is kept in preferences.
 */
package com.app.property.modules.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.MainActivity;
import com.app.property.modules.home.PhotoPickerActivity;
import com.app.property.modules.user.bean.UserBean;
import com.app.property.toolbox.PreferenceUtils;
import com.app.property.toolbox.file.FilesManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    @BeforeClass
    public static void up() {
        // A stub of the class's own, since the upload changes the user record; restore undoes this
        // after the class.
        TestEnv.ownServer();
    }

    @AfterClass
    public static void down() {
        TestEnv.restore();
    }

    @Test
    public void profileShownAndCroppedAvatarUploaded() throws Exception {
        TestEnv.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.button_mine).performClick();
        TestEnv.waitFor(() -> main.findViewById(R.id.text_people) != null);
        assertEquals("张三", TestEnv.text(main, R.id.text_people));
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_confirm).getVisibility());

        main.findViewById(R.id.image_people).performClick();
        Intent pick = TestEnv.nextStarted();
        assertEquals(PhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(0, pick.getIntExtra("type", -1));
        // the picker answers after cropping: the crop's uri and the saved oval PNG
        File crop = new File(main.getCacheDir(), "crop.png");
        FileOutputStream out = new FileOutputStream(crop);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        out.close();
        Intent cropped = new Intent().putExtra("uriString", Uri.fromFile(crop).toString()).putExtra("path", crop.getPath());
        // an upload that fails is told, not passed over in silence
        System.setProperty("property.server", "http://127.0.0.1:1");
        try {
            ShadowToast.reset();
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, cropped);
            assertEquals("网络请求失败，请稍后重试", TestEnv.toast());
        } finally {
            System.setProperty("property.server", TestEnv.server().baseUrl());
        }
        // The started intent is taken anew for this pick, since nextStarted consumes it.
        main.findViewById(R.id.image_people).performClick();
        pick = TestEnv.nextStarted();
        ShadowToast.reset();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, cropped);
        assertEquals("图片上传成功", TestEnv.toast());
        String url = TestEnv.server().user(TestEnv.PHONE).get("userPicUrl").getAsString();
        // The stub saves uploads under /files/up, and the url itself is the failure message.
        assertTrue(url, url.startsWith("/files/up"));
        // The cached user keeps a url that ends in the server's relative one.
        assertTrue(((UserBean) FilesManager.readObject(main, "user")).getUserPicUrl().endsWith(url));
        assertEquals(crop.getPath(), PreferenceUtils.getPrefString(main, "1_uerImage", ""));
    }
}
