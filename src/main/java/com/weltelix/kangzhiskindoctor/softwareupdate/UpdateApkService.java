/*
 * Started service that downloads the file named by the intent's "url" extra on a new thread,
 * writes it into a folder on external storage, then on the main thread either opens the system
 * package installer on the file or shows a failure toast. Each start ends with stopSelf on its own
 * startId, which stops the service only when no later start is pending; a start with no intent or
 * no URL stops at once.
 */
package com.weltelix.kangzhiskindoctor.softwareupdate;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.weltelix.kangzhiskindoctor.imageloader.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 下载新版本安装包（extra "url"）到存储卡，下载完成后请系统安装
 */
public class UpdateApkService extends Service {

	/**
	 * Created while the service is constructed on the main thread, so posted results run there,
	 * where starting an activity and showing a toast happen.
	 */
	private final Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent == null ? null : intent.getStringExtra("url");
		if (url == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread() {
			@Override
			public void run() {
				final File apk = download(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (apk != null) {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(apk),
									"application/vnd.android.package-archive");
							// Required because the activity is started from a Service context
							// rather than an Activity.
							install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
						} else {
							Toast.makeText(UpdateApkService.this, "下载失败,请检查网络",
									Toast.LENGTH_SHORT).show();
						}
						stopSelf(startId);
					}
				});
			}
		}.start();
		return START_NOT_STICKY;
	}

	// 下载到 skindoctorapp/ 目录，失败返回 null
	private File download(String url) {
		try {
			byte[] data = HttpUtil.downloadBytes(url);
			if (data == null) {
				return null;
			}
			File dir = new File(Environment.getExternalStorageDirectory(), "skindoctorapp");
			dir.mkdirs();
			// Takes the part after the last slash: a URL ending in app-2.apk saves as app-2.apk,
			// while a last segment without .apk, or an empty one after a trailing slash, saves as
			// update.apk.
			String name = url.substring(url.lastIndexOf('/') + 1);
			File apk = new File(dir, name.endsWith(".apk") ? name : "update.apk");
			FileOutputStream out = new FileOutputStream(apk);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return apk;
		} catch (Exception e) {
			return null;
		}
	}
}
