/*
 * Downloads the app package from HttpRequestUtils.appUrl in an AsyncTask, shows the percentage in
 * an ongoing notification, and on success opens the file with the system package installer.
 * onStartCommand builds the notification objects and starts the task. The task's progress and
 * result callbacks run on the main thread and reuse those fields. The service stops itself when
 * the task ends, and it is only started, never bound.
 */
package com.altabex.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.altabex.app.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本（HttpRequestUtils.appUrl），在通知栏显示进度，下载完交给系统安装
 */
public class UpdateService extends Service {
	private static final int NOTIFY_ID = 1;
	private NotificationManager manager;
	private Notification.Builder builder;
	private RemoteViews views;
	private DownloadTask task;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// 已在下载时不再重复下载
		if (task == null) {
			manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			views = new RemoteViews(getPackageName(), R.layout.notify_update_layout);
			builder = new Notification.Builder(this).setSmallIcon(android.R.drawable.stat_sys_download)
					.setTicker("开始下载").setContent(views).setOngoing(true);
			showProgress(0);
			// Falls back to internal storage when getExternalFilesDir returns null.
			File dir = getExternalFilesDir(null);
			task = new DownloadTask(new File(dir == null ? getFilesDir() : dir, "EsportNews.apk"));
			task.execute(HttpRequestUtils.appUrl);
		}
		// If the process is killed, the download is not restarted.
		return START_NOT_STICKY;
	}

	private void showProgress(int progress) {
		views.setProgressBar(R.id.progressbar, 100, progress, false);
		views.setTextViewText(R.id.tv_progress, progress + "%");
		// Reusing NOTIFY_ID replaces the same notification rather than adding a new one.
		manager.notify(NOTIFY_ID, builder.build());
	}

	class DownloadTask extends AsyncTask<String, Integer, Boolean> {
		private File file;

		DownloadTask(File file) {
			this.file = file;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(params[0]).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return false;
				}
				// This is -1 when the server sends no length. Progress then stays at 0%, but the
				// download still finishes.
				int length = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = null;
				try {
					out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					long done = 0;
					int shown = 0;
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
						done += n;
						// 百分比变了才更新通知
						if (length > 0 && done * 100 / length > shown) {
							shown = (int) (done * 100 / length);
							publishProgress(shown);
						}
					}
				} finally {
					if (out != null) {
						out.close();
					}
					in.close();
				}
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			showProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (ok) {
				// The progress notification is removed before the installer is opened.
				manager.cancel(NOTIFY_ID);
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
			} else {
				views.setTextViewText(R.id.tv_progress, "下载失败");
				// On failure the notification shows the failure text and can be dismissed.
				builder.setOngoing(false);
				manager.notify(NOTIFY_ID, builder.build());
			}
			// Runs after both success and failure.
			stopSelf();
		}
	}
}
