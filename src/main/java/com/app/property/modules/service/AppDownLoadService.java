/*
 * Downloads an update APK to a file chosen by version code and keeps one notification (id 999)
 * showing its progress. It opens the system installer for the file once the file is confirmed to
 * carry this app's package name and signatures. onCreate builds the download request, the
 * notification manager and a single notification builder that the start, progress and completion
 * callbacks reuse. onStart reads the URL and version code from the intent and starts the download,
 * and the listener ends the service on success, rejection or error.
 */
package com.app.property.modules.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.app.property.R;
import com.app.property.net.request.DownloadRequest;
import com.app.property.net.request.interfa.LoadListener;
import com.app.property.toolbox.file.InstallUtils;

import java.util.Arrays;

/**
 * ClassName:AppDownLoadService Function: APP下载后台更新Service
 */
public class AppDownLoadService extends Service {

	private DownloadRequest downloadRequest;
	private NotificationManager manager;
	private String versionUrl;
	/**
	 * Defaults to 0 when the intent has no "versionCode" extra. The APK path is recomputed from it
	 * at each step, so it must not change between start and success.
	 */
	private int versionCode = 0;
	private NotificationCompat.Builder builder;

	@Override
	public IBinder onBind(Intent intent) {
		// Started only, so binding is not supported.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadRequest = DownloadRequest.getInstance(this);
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		builder = new NotificationCompat.Builder(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// A sticky restart after the process was killed brings no intent, so nothing to download.
		if (intent == null) {
			stopSelf();
			return;
		}
		versionUrl = intent.getStringExtra("versionUrl");
		versionCode = intent.getIntExtra("versionCode",0);
		Log.e("versionUrl","versionUrl="+versionUrl);
		Log.e("versionCode","versionCode="+versionCode);
		startDownLoad();
	}

	private void startDownLoad() {
		downloadRequest.startDownload(versionUrl, 0, InstallUtils.getUpdateApkFilePath(this,versionCode),
                true, listener);
	}

	/**
	 * True only when the archive parses, names this app's package and has the same signature array
	 * as the installed app, element by element and in order. Any failure to read either side gives
	 * false.
	 */
	private boolean isSignedLikeThisApp(String apkPath) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null && own.signatures.length > 0
					&& Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private LoadListener listener = new LoadListener() {

		@Override
		public void onSuccess(int requestId, String url, String result) {
			// 下载成功调用
			if (!isSignedLikeThisApp(InstallUtils.getUpdateApkFilePath(AppDownLoadService.this,versionCode))) {
				// A rejected file leaves no notification and starts no install.
				manager.cancel(999);
				stopSelf();
				return;
			}
			builder.setAutoCancel(true);
			builder.setOngoing(false);
			builder.setContentTitle("下载完成");
			builder.setProgress(100, 100, false);
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.parse("file://" + InstallUtils.getUpdateApkFilePath(AppDownLoadService.this,versionCode)),
                    "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent appIntent = PendingIntent.getActivity(AppDownLoadService.this, 0,
                    intent, 0);
			builder.setContentIntent(appIntent);
			manager.notify(999, builder.build());

			Toast.makeText(AppDownLoadService.this, "下载完成", Toast.LENGTH_SHORT)
                    .show();

			// Mode 604 lets the owner read and write the file and lets everyone else read it, so
			// another process can open it.
			String[] command = { "chmod", "604",
					InstallUtils.getUpdateApkFilePath(AppDownLoadService.this,versionCode) };
			InstallUtils.exec(command);
			try {
				Thread.sleep(1000);// 休眠一秒
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The same intent set as the notification's action also opens the installer at once.
			startActivity(intent);
			stopSelf();

		}

		@Override
		public void onStart(int requestId) {
			// 下载开始调用
			builder.setSmallIcon(android.R.drawable.stat_sys_download);
			builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher));
			builder.setAutoCancel(false);
			builder.setOngoing(true);
			builder.setShowWhen(false);
			builder.setOngoing(true);
			builder.setShowWhen(false);
			builder.setContentTitle("开始下载");
			builder.setProgress(100, 0, false);
			manager.notify(999, builder.build());
		}

		@Override
		public void onLoading(long total, long current) {
			// 下载中调用
			builder.setContentTitle("下载中..." + current * 100 / total + "%");
			// Multiplying before dividing keeps the percentage whole, so 512 of 2048 bytes gives
			// 51200 / 2048 = 25. total must be non-zero, since this is long division.
			builder.setProgress(100, (int) (current * 100 / total), false);
			manager.notify(999, builder.build());
		}

		@Override
		public void onError(int requestId, int errorCode, String errorMsg) {
			// 下载失败调用
			manager.cancel(999);
			stopSelf();
		}

	};
}
