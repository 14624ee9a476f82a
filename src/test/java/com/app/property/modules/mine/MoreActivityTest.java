/*
 * Tests the More screen of the mine tab: the cache size it shows and its clearing, the update
 * check with its download service, and logout. The update tests run the download service as the
 * system would, with the intent started by the check's confirmation. They then inspect the file on
 * disk, the toasts and any installer intent. A file is offered for install only when it is
 * complete and passes the package check. The helpers at the end open a fresh More screen per
 * check, run the service until it stops itself and check an install intent.
 */
package com.app.property.modules.mine;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.widget.TextView;

import com.app.property.R;
import com.app.property.modules.service.AppDownLoadService;
import com.app.property.modules.user.LoginActivity;
import com.app.property.set.AppSet;
import com.app.property.toolbox.PreferenceUtils;
import com.app.property.toolbox.file.InstallUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Arrays;

import static com.app.property.TestEnv.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {
    @BeforeClass
    public static void up() {
        server();
    }

    /**
     * The test application, whose cache dir, package manager and started intents the tests
     * inspect.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void cacheSizeShownAndCleared() throws Exception {
        // A 2048-byte file in the cache makes the shown size 2.0KB, since 2048 / 1024 = 2.0.
        FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.cache"));
        out.write(new byte[2048]);
        out.close();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        TextView size = more.findViewById(R.id.text_size);
        assertEquals("2.0KB", size.getText().toString());
        assertEquals(View.VISIBLE, size.getVisibility());
        assertEquals("缓存已被清空", clickForToast(more, R.id.linear_clear));
        assertEquals(View.GONE, size.getVisibility());
        // Clearing deletes the files, not just the label, so the dir is empty.
        assertEquals(0, app.getCacheDir().list().length);
    }

    /** Newer version: the service downloads the APK, checks it and opens the installer; the next check offers to install it. */
    @Test
    public void newerVersionDownloadedCheckedAndInstalled() throws Exception {
        // The update path for the argument 2, the same file the service writes, as the byte
        // comparison below confirms.
        File apk = new File(InstallUtils.getUpdateApkFilePath(app, 2));
        // the served APK stands for a real update: this app's package, signed with this app's key
        Signature[] key = {new Signature("0a0b0c")};
        // The installed app and the archive share one signature, so the check that compares them
        // passes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = key;
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.signatures = key;
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        // No file exists yet, so the dialog offers the download, and confirming starts the
        // service.
        assertEquals("发现新版本1.1.0，是否下载？", checkUpdateAndConfirm());
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AppDownLoadService.class.getName(), start.getComponent().getClassName());
        download(start);
        // The saved file equals the bytes served at versionUrl.
        assertArrayEquals(read(new URL(start.getStringExtra("versionUrl")).openStream()), read(new FileInputStream(apk)));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        assertInstalls(apk, nextStarted());

        // A second check finds the complete, checked file and offers to install it instead.
        assertEquals("新版本1.1.0已经下载，是否安装？", checkUpdateAndConfirm());
        assertInstalls(apk, nextStarted());
    }

    /** A part on disk is not offered for install; the service fetches only the rest (a Range request), and a file failing the check opens no installer. */
    @Test
    public void partialDownloadIsResumedAndAFileFailingTheCheckIsNotInstalled() throws Exception {
        // 5000 bytes already on disk make a partial file, so the check still offers a download.
        byte[] part = new byte[5000];
        Arrays.fill(part, (byte) 'x');
        File apk = new File(InstallUtils.getUpdateApkFilePath(app, 2));
        FileOutputStream out = new FileOutputStream(apk);
        out.write(part);
        out.close();
        assertEquals("发现新版本1.1.0，是否下载？", checkUpdateAndConfirm());
        Intent start = shadowOf(app).getNextStartedService();
        byte[] served = read(new URL(start.getStringExtra("versionUrl")).openStream());
        download(start);
        byte[] file = read(new FileInputStream(apk));
        // The finished file has the served length. Its first 5000 bytes are the old part,
        // unchanged, and the rest match the served tail, so only the missing bytes were fetched.
        assertEquals(served.length, file.length);
        assertArrayEquals(part, Arrays.copyOf(file, part.length));
        assertArrayEquals(Arrays.copyOfRange(served, part.length, served.length), Arrays.copyOfRange(file, part.length, file.length));
        // The resumed file begins with bytes that differ from the served ones and fails the check.
        // So no installer opens, and the next check offers the download again.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("发现新版本1.1.0，是否下载？", checkUpdateAndConfirm());
    }

    /** A sticky restart without an intent (the process was killed mid-download) and a failed download both end the service. */
    @Test
    public void restartWithoutIntentAndFailedDownloadEndTheService() {
        AppDownLoadService restarted = Robolectric.buildService(AppDownLoadService.class).create().get();
        // A null intent with start id 1, as a sticky restart delivers it.
        restarted.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(restarted).isStoppedBySelf());

        assertEquals("发现新版本1.1.0，是否下载？", checkUpdateAndConfirm());
        Intent start = shadowOf(app).getNextStartedService();
        // An unreachable port makes the download fail, and the finally block restores the stub's
        // address for later tests.
        System.setProperty("property.server", "http://127.0.0.1:1");
        try {
            download(start);
        } finally {
            System.setProperty("property.server", server().baseUrl());
        }
        // The failed service leaves no notification under id 999.
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(999));
    }

    @Test
    public void logoutClearsThePasswordClosesMainAndOpensLogin() {
        Intent next = fromTab(R.id.button_mine, R.id.text_more);
        // The main screen the tab was opened from, read from AppSet.activity, so that logout's
        // finishing of it can be checked.
        Activity main = AppSet.activity;
        MoreActivity more = open(next);
        more.findViewById(R.id.button_logout).performClick();
        assertTrue(main.isFinishing());
        assertTrue(more.isFinishing());
        // The password is blanked to an empty string while the phone number stays.
        assertEquals("", PreferenceUtils.getPrefString(app, "pswd", null));
        assertEquals(PHONE, PreferenceUtils.getPrefString(app, "phone", null));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Opens More, taps the update check, confirms the dialog it shows and returns the dialog's text. */
    private static String checkUpdateAndConfirm() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.linear_update).performClick();
        // The check answers asynchronously, so the dialog is used only once its content view
        // exists.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.text_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.button_confirm).performClick();
        // The text is read after confirm, from the dialog's decor view.
        return text(dialog.getWindow().getDecorView(), R.id.text_content);
    }

    private static void assertInstalls(File apk, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The installer intent points at the file by a file uri with the package-archive type.
        assertEquals("file://" + apk.getPath(), intent.getDataString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    /** Runs the download service as the system would and waits until it stops itself. */
    private static void download(Intent start) {
        // Created with the start intent and started with start id 1, then polled until it stops
        // itself, which both a finished and a failed download do.
        AppDownLoadService service = Robolectric.buildService(AppDownLoadService.class, start).create().startCommand(0, 1).get();
        waitFor(() -> shadowOf(service).isStoppedBySelf());
    }
}
