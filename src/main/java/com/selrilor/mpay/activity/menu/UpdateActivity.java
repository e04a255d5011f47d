/*
 * Checks a remote service for a newer app version and, if the user agrees, downloads and installs
 * it. onCreate starts softupdate, whose worker thread fetches the version info and signals a
 * UI-thread handler. That handler runs appUpdate, which compares versions and offers a dialog.
 * Confirming runs downFile on another thread, which writes the package to external storage and
 * then calls down; down posts update back through the static handler. The static fields carry the
 * file name, base URL and version between these threads and steps, so they must be set before the
 * download starts.
 */
package com.selrilor.mpay.activity.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAppVersion;
import com.selrilor.mpay.service.IAppUpdateService;
import com.selrilor.mpay.service.impl.AppUpdateService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateActivity extends Activity{
	/**
	 * Spinner shown during the download; it is created in the confirm click and later cancelled by
	 * down, which reaches it through this shared field.
	 */
	private static ProgressDialog pBar;
	private static Handler handler = new Handler();
	/**
	 * File name from the version response; the download URL is upurl followed by upapk, and upapk
	 * also names the file written under external storage.
	 */
	private static String upapk = null;
	private static String upurl = null;
	private static String downVersion;
	private Intent intent;
	private Uri uri;
	/**
	 * Last fetched version info; because it is static, a failed fetch leaves any earlier value in
	 * place.
	 */
	private static ResponseAppVersion rVersion = null;
	private IAppUpdateService updateService = AppUpdateService.getInstance();
	private Context context = this;
	private static double loadVersion;// 当前版本号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		softupdate();
	}
	
	private void softupdate() {
		try {
			// Created on the UI thread, so handleMessage runs there and can open dialogs; the
			// worker thread only sends it an empty message.
			Handler dialoghandler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					if (rVersion != null) {
						upapk = rVersion.getFilename();
						upurl = rVersion.getDownurl();
						downVersion = rVersion.getVersion();
						appUpdate();
					}
				}	
			};
			
			// 使用多线程
			Thread versionThread = new Thread() {

				public void run() {
					getIntent();
					try {
						rVersion = updateService.getAppVersionInfo();
					}
					catch (Exception e) {
						System.out.println(e);
					}
					// Sent even after an exception, so the handler always runs and decides by
					// checking rVersion.
					dialoghandler.sendEmptyMessage(0);
				}
			};
			versionThread.start();
		} catch (Exception e) {
			System.out.println(e);
		}
	}
	
	// 判断更新
		public void appUpdate() {
			// downVersion must hold a decimal number; for example "12" becomes 12.0, and if the
			// installed versionCode is 11 the dialog is shown.
			Double remoteVersion = Double.valueOf(downVersion);
			if (remoteVersion > getThisVersionCode()) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert
				.setTitle("软件升级")
				.setMessage("发现新版本,建议立即更新使用.")
				.setPositiveButton("立即更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								pBar = new ProgressDialog(UpdateActivity.this);
								pBar.setMessage("正在下载安装,请稍候...");
								pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
								pBar.setButton("取消",
										new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.dismiss();
										pBar.dismiss();
									}
								});
								pBar.setCancelable(false);
								// The download runs on its own thread, so this call returns at
								// once and the spinner is shown while the file is still being
								// written.
								downFile(upurl + upapk);
								pBar.show();
							}
						}).setNegativeButton("暂不更新",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						});
						alert.create().show();
					} else {
						ToastUtil.showToast(this, "您已经是最新版本,无需更新.");
			}
		}
		
		// 下载新版本程序
		public void downFile(final String url) {
			new Thread() {
				public void run() {

					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response;
					try {
						response = client.execute(get);
						HttpEntity entity = response.getEntity();
						entity.getContentLength();
						InputStream is = entity.getContent();
						FileOutputStream fileOutputStream = null;
						if (is != null) {

							// Resolves the target under external storage; an invalid name throws
							// IOException, which is caught below, so nothing is written.
							File file = getApkFile();
							fileOutputStream = new FileOutputStream(file);
							byte[] buf = new byte[1024];
							int ch = -1;
							int count = 0;
							// Copies the body in chunks of up to 1024 bytes until read returns -1.
							while ((ch = is.read(buf)) != -1) {
								fileOutputStream.write(buf, 0, ch);
								count += ch;
							}

						}
						fileOutputStream.flush();
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
						down();
					} catch (ClientProtocolException e) {
						System.out.println(e);
					} catch (IOException e) {
						System.out.println(e);
					}
				}

			}.start();
		}
		public void down() {
			// Moves the rest of the work off the download thread: the spinner, toast and install
			// intent are handled on the shared handler's thread.
			handler.post(new Runnable() {
				public void run() {
					pBar.cancel();
					ToastUtil.showToast(UpdateActivity.this,
							"亲,已经下载完成,请安装吧!");
					update();
				}
			});
		}
		// 安装下载的新版本
		public void update() {
			File apkFile;
			try {
				apkFile = getApkFile();
			} catch (IOException e) {
				System.out.println(e);
				return;
			}
			// Refuses any archive whose package name differs from this app's, and deletes it
			// before anything is installed.
			if (!isOwnPackage(apkFile)) {
				apkFile.delete();
				ToastUtil.showToast(this, "安装包校验失败,无法安装.");
				return;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.fromFile(apkFile),
							"application/vnd.android.package-archive");
			startActivity(intent);
		}
		
		// 下载文件的位置,须位于存储目录之内
		private File getApkFile() throws IOException {
			// The canonical-path prefix check rejects names that escape the storage directory; for
			// example "../x.apk" resolves to the parent directory and throws.
			File base = Environment.getExternalStorageDirectory();
			File file = new File(base, upapk);
			String basePath = base.getCanonicalPath() + File.separator;
			if (upapk == null || !file.getCanonicalPath().startsWith(basePath)) {
				throw new IOException("Invalid file name: " + upapk);
			}
			return file;
		}
		
		// 安装包须为本应用的包,系统安装时会校验其签名与已安装版本一致
		private boolean isOwnPackage(File apk) {
			PackageInfo archive = getPackageManager().getPackageArchiveInfo(
					apk.getAbsolutePath(), 0);
			// getPackageArchiveInfo returns null when the file cannot be parsed as a package,
			// which also counts as a mismatch.
			return archive != null && getPackageName().equals(archive.packageName);
		}
		
		// 获取当前系统版本号
		public double getThisVersionCode() {
			try {
				loadVersion = Double.valueOf(context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0).versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				System.out.println(e);
			}
			// If the lookup fails, the previously stored static value is returned, which is 0.0
			// before any successful lookup.
			return loadVersion;
		}
}
