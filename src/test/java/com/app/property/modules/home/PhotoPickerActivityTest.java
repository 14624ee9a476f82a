/*
 * Exercises the photo picker screen against an in-memory media provider registered under the
 * authority "media", which serves three PNG files written to the app cache before each test. open
 * builds the picker with a type extra and optional chosen photos, and loaded waits for the grid.
 * The tests then tap grid tiles, switch albums through the popup list, and read the count label
 * and the result intent. In these tests type 1 is multi-pick with a limit of six and camera shots,
 * and type 0 is a single pick sent through the cropper. The rows field is read on every query, so
 * a test can empty or refill it to change what the picker sees.
 */
package com.app.property.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.app.property.R;
import com.app.property.TestEnv;
import com.app.property.modules.home.bean.AlbumBean;
import com.app.property.modules.home.bean.PhotoItem;
import com.app.property.widgets.cropper.CropImage;
import com.app.property.widgets.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {
    private PhotoPickerActivity picker;
    private ActivityController<PhotoPickerActivity> controller;
    private GridView grid;
    /**
     * Files made in feedMediaStore; a and b form the Camera album and c the Pictures album.
     */
    private File a, b, c;
    /**
     * Rows the provider returns, in the column order DATA, DISPLAY_NAME, DATE_ADDED, _ID, SIZE.
     */
    private final ArrayList<Object[]> rows = new ArrayList<>();

    @BeforeClass
    public static void up() {
        TestEnv.server();
    }

    private static File image(String path) throws Exception {
        // Paths resolve under the app cache dir; the parent folder's name is what the album list
        // later shows, such as Camera.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A real 40x40 PNG is written, even for the .jpg names, so each file holds decodable
            // image data.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** What MediaStore answers the picker: two photos in DCIM/Camera, one in Pictures, newest first. */
    @Before
    public void feedMediaStore() throws Exception {
        a = image("DCIM/Camera/a.jpg");
        b = image("DCIM/Camera/b.jpg");
        c = image("Pictures/c.png");
        // DATE_ADDED runs 3, 2, 1, so a is newest and is the first tile after the camera tile; _ID
        // runs 1 to 3.
        rows.add(new Object[]{a.getPath(), "a.jpg", 3, 1, 20480});
        rows.add(new Object[]{b.getPath(), "b.jpg", 2, 2, 20480});
        rows.add(new Object[]{c.getPath(), "c.png", 1, 3, 20480});
        ContentProvider media = new ContentProvider() {
            // Projection, selection and sort order are ignored; every query returns all current
            // rows in list order.
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED,
                        MediaStore.Images.Media._ID, MediaStore.Images.Media.SIZE});
                for (Object[] row : rows) cursor.addRow(row);
                // Registering the cursor for change notifications lets a later notifyChange make
                // the picker query again, which the empty-store test relies on.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            }

            // the media scan that a camera intent with a file:// output asks for under targetSdk 22
            public Bundle call(String method, String path, Bundle extras) {
                Bundle out = new Bundle();
                out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                return out;
            }

            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String where, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        };
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        // attachInfo gives the provider the context that query's getContext uses; registering it
        // under "media" routes content resolver calls on MediaStore URIs to it.
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal("media", media);
    }

    private void open(int type, ArrayList<PhotoItem> chosen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickerActivity.class).putExtra("type", type);
        if (chosen != null) {
            // A blank PhotoItem is appended to the caller's own list before it is sent; the counts
            // in the tests show that this entry is not counted as a pick.
            chosen.add(new PhotoItem("", ""));
            intent.putExtra("images", chosen);
        }
        // setup takes the activity through create, start and resume; loaded then waits until the
        // media query has filled the grid.
        controller = Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup();
        loaded();
    }

    private void loaded() {
        // Read again after controller.recreate, since recreating builds a new activity instance
        // and the old fields would point at the destroyed one.
        picker = controller.get();
        grid = picker.findViewById(R.id.gridView);
        TestEnv.waitFor(() -> grid.getAdapter() != null);
    }

    private ListView albums() {
        picker.findViewById(R.id.linear_album).performClick();
        // The album list lives in a popup window, so it is taken from the latest popup the
        // application showed, not from the picker's own views.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView_album);
    }

    private void tap(int position) {
        shadowOf(grid).performItemClick(position);
    }

    private String count() {
        return TestEnv.text(picker, R.id.text_num);
    }

    @SuppressWarnings("unchecked")
    private ArrayList<PhotoItem> returned() {
        // The result code is checked first, so a missing or cancelled result fails here rather
        // than at the cast.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return (ArrayList<PhotoItem>) shadowOf(picker).getResultIntent().getSerializableExtra("images");
    }

    @Test
    public void albumsSwapTheGridAndPicksAreToggledAndReturned() {
        open(1, new ArrayList<>(Arrays.asList(new PhotoItem(c.getPath(), "c.png"))));
        assertEquals("1", count());
        // Four tiles: the camera tile plus a, b and c.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("", ((PhotoItem) grid.getAdapter().getItem(0)).getPath()); // the camera tile
        ListView albums = albums();
        // Three albums: the all-images entry, Camera with a and b, and Pictures with c.
        assertEquals(3, albums.getAdapter().getCount());
        assertEquals("所有图片", ((AlbumBean) albums.getAdapter().getItem(0)).getTitle());
        shadowOf(albums).performItemClick(1);
        assertEquals("Camera", TestEnv.text(picker, R.id.text_album));
        // The Camera album shows the camera tile plus a and b, newest first, so tile 1 is a and
        // tile 2 is b.
        assertEquals(3, grid.getAdapter().getCount());
        tap(1);
        tap(2);
        // The chosen c plus a and b gives 3.
        assertEquals("3", count());
        // Tapping b a second time unpicks it: 3 drops to 2.
        tap(2);
        assertEquals("2", count());
        picker.findViewById(R.id.text_common_title_function).performClick();
        ArrayList<PhotoItem> picked = returned();
        // Order follows the picks: the chosen c first, then a, with b gone.
        assertEquals(Arrays.asList(c.getPath(), a.getPath()), Arrays.asList(picked.get(0).getPath(), picked.get(1).getPath()));
    }

    @Test
    public void sixIsTheLimitAndACameraShotIsAddedAndReturned() {
        ArrayList<PhotoItem> chosen = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            chosen.add(new PhotoItem("/sdcard/old" + i + ".jpg", "old" + i + ".jpg"));
        }
        open(1, chosen);
        tap(1);
        assertEquals("6", count());
        // At six, another photo is refused with a toast and the count stays 6.
        tap(2);
        assertEquals("最多允许选择6张照片", ShadowToast.getTextOfLatestToast());
        assertEquals("6", count());
        // Clearing the toast means the next check sees a new toast from the camera tile, not the
        // old one.
        ShadowToast.reset();
        tap(0);
        assertEquals("最多允许选择6张照片", ShadowToast.getTextOfLatestToast());
        // At the limit the camera is not started either.
        assertNull(shadowOf(picker).getNextStartedActivity());
        // Unpicking tile 1 goes back to 5, which lets the camera start.
        tap(1);
        tap(0);
        ShadowActivity.IntentForResult shot = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The data intent is null, since the camera writes to EXTRA_OUTPUT; the picker adds the
        // shot and finishes, so 5 + 1 = 6 with the shot last.
        shadowOf(picker).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        ArrayList<PhotoItem> picked = returned();
        assertEquals(6, picked.size());
        assertEquals(out.getPath(), picked.get(5).getPath());
    }

    @Test
    public void aShotTakenWhileThePickerIsRecreatedKeepsItsName() {
        open(1, new ArrayList<>());
        tap(0);
        ShadowActivity.IntentForResult shot = shadowOf(picker).getNextStartedActivityForResult();
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        controller.recreate(); // the system destroys the picker while the camera is in front
        loaded();
        // The result reaches the new instance, which must still know the output file chosen before
        // the recreate; the returned path is compared with the URI the camera was given.
        shadowOf(picker).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertEquals(out.getPath(), returned().get(0).getPath());
    }

    @Test
    public void anEmptyStoreStillOffersTheCameraAndNewPhotosReloadWithoutDuplicates() {
        // The provider rows are saved and cleared, so the first query finds no photos.
        ArrayList<Object[]> all = new ArrayList<>(rows);
        rows.clear();
        open(0, null);
        // With no photos the grid still holds the camera tile alone.
        assertEquals(1, grid.getAdapter().getCount());
        tap(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
        // photos arrive in the media store while the picker is open
        rows.addAll(all);
        // The old adapter object is kept; a reload shows up as the grid getting a different
        // adapter.
        android.widget.ListAdapter before = grid.getAdapter();
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        TestEnv.waitFor(() -> grid.getAdapter() != before);
        // The camera tile plus the three photos, each once; adding them to the old tiles would
        // give more than 4.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(3, albums().getAdapter().getCount());
    }

    @Test
    public void singlePickIsCroppedIntoTheAvatarFile() {
        open(0, null);
        // In type 0 the count bar is hidden.
        assertEquals(View.GONE, picker.findViewById(R.id.linear_num).getVisibility());
        // Tapping a photo starts the cropper at once, under CropImage's request code.
        tap(1);
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // The cropper is built from the exact intent the picker sent, and its confirm button
        // finishes it with a result.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.text_common_title_function).performClick();
        assertTrue(cropper.isFinishing());
        // The cropper's result code and intent are handed back to the picker as the system would
        // deliver them.
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        // The cropped image was written to a non-empty file at "path", and "uriString" is a file:
        // URI.
        assertTrue(new File(result.getStringExtra("path")).length() > 0);
        assertTrue(result.getStringExtra("uriString").startsWith("file:"));
    }
}
