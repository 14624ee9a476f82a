/*
 * Tests the screen for writing a circle post. It is reached from the circle tab's title button, an
 * empty text is refused, and pictures come back from the photo picker as an activity result. A
 * sent post with two pictures must appear first in the feed, with its picture bytes served back
 * unchanged. A second case checks the six-cell limit of the picture grid, delete, and that a
 * failed send leaves the grid as it was. pick answers the picker request with a result built in
 * the test.
 */
package com.app.property.modules.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.GridView;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.home.PhotoPickerActivity;
import com.app.property.modules.home.bean.PhotoItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Posts go to a stub server of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class CirclePostActivityTest {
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

    /** Taps the add cell and answers for the photo picker with the paths, as PhotoPickerActivity does. */
    private static void pick(Activity post, String... paths) {
        GridView grid = post.findViewById(R.id.gridView);
        // The add cell is the last cell in the grid, so its position is the count minus one.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent picker = shadowOf(post).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The picker request must carry type 1.
        assertEquals(1, picker.getIntExtra("type", 0));
        ArrayList<PhotoItem> picked = new ArrayList<PhotoItem>();
        // Each path becomes a PhotoItem named after its file, and the list goes back under the
        // images extra with RESULT_OK.
        for (String path : paths) picked.add(new PhotoItem(path, new File(path).getName()));
        shadowOf(post).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("images", picked));
    }

    @Test
    public void postWithTextAndPicturesIsInTheFeed() throws Exception {
        Activity post = TestEnv.open(TestEnv.fromTab(R.id.button_circle, R.id.image_common_title_function));
        assertEquals(CirclePostActivity.class, post.getClass());
        post.findViewById(R.id.button_submit).performClick();
        assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.jpg");
        // The bytes are not valid text and include a zero, 0xff and a CR LF followed by two
        // dashes. The byte-for-byte comparison at the end therefore shows the upload sent the file
        // unchanged.
        byte[] data = {1, 2, (byte) 0xff, 0, '\r', '\n', '-', '-'};
        Files.write(file.toPath(), data);
        // The same file is picked twice: two pictures plus the add cell make three grid cells.
        pick(post, file.getPath(), file.getPath());
        assertEquals(3, ((GridView) post.findViewById(R.id.gridView)).getAdapter().getCount());
        ((EditText) post.findViewById(R.id.edit_content)).setText("新开的面包店不错");
        // A successful send shows its toast and finishes the screen.
        assertEquals("发布成功", TestEnv.clickForToast(post, R.id.button_submit));
        assertTrue(post.isFinishing());

        // The newest post in user 1's list of type 2 must be the one just sent.
        JSONObject first = TestEnv.post("society/querySocietyList", "userId", "1", "societyType", "2")
                .getJSONObject("data").getJSONObject("page").getJSONArray("list").getJSONObject(0);
        assertEquals("新开的面包店不错", first.getString("societyContent"));
        JSONArray pictures = first.getJSONArray("picUrlList");
        assertEquals(2, pictures.length());
        // The second picture's URL is read in full and must match the bytes written above.
        assertArrayEquals(data, TestEnv.read(new URL(pictures.getString(1)).openStream()));
    }

    @Test
    public void theAddCellGoesAtSixPicturesAndComesBackAfterADeleteOrAFailedPost() {
        TestEnv.login();
        Activity post = TestEnv.open(new Intent(RuntimeEnvironment.getApplication(), CirclePostActivity.class));
        GridView grid = post.findViewById(R.id.gridView);
        // An empty grid holds only the add cell.
        assertEquals(1, grid.getAdapter().getCount());
        pick(post, "/p/1.jpg", "/p/2.jpg", "/p/3.jpg", "/p/4.jpg", "/p/5.jpg", "/p/6.jpg");
        // Six pictures fill all six cells and the add cell is gone, so the last cell is the sixth
        // picture.
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("/p/6.jpg", ((PhotoItem) grid.getAdapter().getItem(5)).getPath());
        // Deleting the first picture shifts the rest up. The add cell, a PhotoItem with an empty
        // path, comes back in the last cell.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_delete).performClick();
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("/p/2.jpg", ((PhotoItem) grid.getAdapter().getItem(0)).getPath());
        assertEquals("", ((PhotoItem) grid.getAdapter().getItem(5)).getPath());

        ((EditText) post.findViewById(R.id.edit_content)).setText("新开的面包店不错");
        // With no active network the send fails with the request-failed toast. The grid must still
        // hold the five pictures and one add cell afterwards.
        shadowOf((ConnectivityManager) post.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(post.getString(R.string.net_request_wrong), TestEnv.clickForToast(post, R.id.button_submit));
        assertEquals(6, grid.getAdapter().getCount());
        assertEquals("", ((PhotoItem) grid.getAdapter().getItem(5)).getPath());
    }
}
