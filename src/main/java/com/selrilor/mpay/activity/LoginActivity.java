/*
 * Implements the login screen and the work the app does at startup. When the screen is built it
 * prefills remembered credentials from the local database, starts a background version check that
 * can lead to downloading and installing a new package, and asks for the storage-card password
 * unless one was stored earlier. A login click calls the user service on a worker thread, and a
 * main-thread Handler then handles the result: it saves the remember-password choice and the
 * returned user record, then opens MainActivity. Network work always runs on plain threads and
 * hands its result back through static fields plus a Handler message, so each Handler must read
 * the static field only after its thread has written it.
 */
package com.selrilor.mpay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RemoteViews;

import com.selrilor.mpay.R;
import com.selrilor.mpay.activity.inherit.ActivitysManager;
import com.selrilor.mpay.activity.validation.UserValidation;
import com.selrilor.mpay.common.constants.ResponseCodeEnum;
import com.selrilor.mpay.common.util.EncryptUtil;
import com.selrilor.mpay.common.util.PropertiesUtil;
import com.selrilor.mpay.common.util.ToastUtil;
import com.selrilor.mpay.dao.CheckSDPasswordData;
import com.selrilor.mpay.dao.SavePasswordData;
import com.selrilor.mpay.dao.UserInfoData;
import com.selrilor.mpay.entity.sd.ApduResponse;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseAppVersion;
import com.selrilor.mpay.entity.xmlmapper.response.ResponseLogin;
import com.selrilor.mpay.service.IAppUpdateService;
import com.selrilor.mpay.service.ISCIFService;
import com.selrilor.mpay.service.IUserService;
import com.selrilor.mpay.service.impl.AppUpdateService;
import com.selrilor.mpay.service.impl.SelrilorApplicationManager;
import com.selrilor.mpay.service.impl.SCIFService;
import com.selrilor.mpay.service.impl.UserService;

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

public class LoginActivity extends Activity {
	
	private static final String TAG = LoginActivity.class.getName();
	/**
	 * Written by the login worker thread and read by the handler that thread messages; static, so
	 * the value outlives any one instance of the activity in the process.
	 */
	private static ResponseLogin rLogin = null;
	/**
	 * Set by the version-check thread only when the launching intent allows network use; null
	 * means no update prompt is shown.
	 */
	private	static ResponseAppVersion rVersion = null;
	private static Handler handler = new Handler();
	private static String upapk = null;
	private static String upurl = null;
	private static String userName = null;
	private static String password = null;
	private static String passwordMd5 = null;
	/**
	 * Views are kept in static fields so the inner listeners and handlers can reach them; they are
	 * reassigned on every onCreate.
	 */
	private static EditText editUserName = null;
	private static EditText editPassword = null;
	private static Button btnLogin = null;
	private static Intent intent = new Intent();
	private static Cursor cursor=null;
	private static CheckBox checkBox=null;
	/**
	 * Default used for the "checkNet" extra; because it is false, a launch intent without the
	 * extra skips the version check.
	 */
	private static boolean flag=false;
	/** 创建通知管理器,下载进度的消息提醒*/
	private NotificationManager manager;
	/** 下载进度通知*/
	private Notification notifi;
	/** 已下载的字节数*/
	private int count=0;
	/** 目前总共下载的值*/
	private int download;
	/** 文件大小*/
	private long length;
	/*当前安装的版本号*/
	private static double loadVersion;
	/*进度条*/
	private  static ProgressDialog pBar;
	/*更新版本最新信息*/
	private static String downVersion;
	private static String description;
	/**
	 * Written on the version-check thread from the launching intent.
	 */
	private static boolean  checkNet ;
	
	private IAppUpdateService updateService = AppUpdateService.getInstance();
	private IUserService  iUserService = UserService.getInstance();
	private SelrilorApplicationManager eAppmsg=SelrilorApplicationManager.getInstance();
	/**
	 * These DAOs take the activity as their context, which exists when the field initializers run.
	 */
	private SavePasswordData spd = new SavePasswordData(this);
	private UserInfoData uif = new UserInfoData(this);
	private CheckSDPasswordData sdPasswordData = new CheckSDPasswordData(this);
	private Context context = this;
	/**
	 * Password and check value from the first stored storage-card row; they stay null when no row
	 * exists.
	 */
	private String sdpassword=null;
	private String checkvalue=null;
	private ISCIFService sd=SCIFService.getInstance();
	private ActivitysManager am = ActivitysManager.getInstance();
	
	/**
	 * Message codes for downHandler: OK marks download finished and COUNT carries progress in
	 * arg1.
	 */
	public static final int OK = 888;
	public static final int COUNT = 555;

	/**
	 * onCreate方法
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Runs before the activity is added to ActivitysManager, so any dialog that init opens is
		// shown while this activity is not yet in that list.
		init();
		//将该Activity加入队列
		ActivitysManager.activityList.add(this);
	}

	/**
	 * 初始化控件和事件
	 */
	private void init() {
		initControl();
		initEvent();
	}

	/**
	 * checkBox点击事件
	 */

	private void checkBoxPassword(){
		try {
			// Both fields must pass validation before anything is saved; a failed check unchecks
			// the box so the UI never shows "remembered" when nothing was stored.
			if(!UserValidation.validUserName(editUserName.getText().toString())) {
				ToastUtil.showToast(LoginActivity.this,
						R.string.loginFailByUserNameEmpty);
				checkBox.setChecked(false);
			}else if(!UserValidation.validPassword(editPassword.getText().toString())) {
				ToastUtil.showToast(LoginActivity.this,
						R.string.loginFailByPasswordEmpty);
				checkBox.setChecked(false);
			}else if(checkBox.isChecked()){	
				//添加
				long timel = Long.valueOf(eAppmsg.getNewDateTime());
				// selectUser returns the stored username, or something different when none is
				// stored; equality decides between update and insert, so a user has at most one
				// row from this path.
				String un = spd.selectUser(editUserName.getText().toString());;	
				if(editUserName.getText().toString().equals(un)){			
					spd.update(editUserName.getText().toString(),editPassword.getText().toString() , timel);
				}else{
					spd.insert(editUserName.getText().toString(), editPassword.getText().toString(),timel);	
				}
				System.out.println("su===succeed");
			}else if(checkBox.isChecked()==false){//取消勾选
			    //删除
			    cursor = spd.select();
				// Only the first row returned by select() is deleted, and the password field is
				// cleared so the removed password is no longer shown.
				cursor.moveToNext();
				int idindex =cursor.getColumnIndex("_id");
				int id = cursor.getInt(idindex);
				spd.delete(id);
				editPassword.setText("");
				System.out.println("delete=="+id);
				checkBox.setChecked(false);
			}
		} catch (Exception e) {
			System.out.println(e);
		}finally{
			// The finally block closes both the cursor and the DAO on every path, so each call
			// opens them again.
			cursor.close();
			spd.close();	
		}	
	}
	//判断登陆框密码是否自动填写
	private void checkLog(){	
		try {
			cursor=spd.select();
			int amount = cursor.getCount();
			// Only the first remembered row is used to prefill; with no rows the fields and
			// checkbox keep their layout defaults.
			if(amount>=1){
				cursor.moveToNext();
				int userindex = cursor.getColumnIndex("username");	
				int passindex = cursor.getColumnIndex("password");
				int timeindex = cursor.getColumnIndex("timedata");
				String un  = cursor.getString(userindex);
				String pw  = cursor.getString(passindex);
				long td  = cursor.getLong(timeindex);
				System.out.println("select==="+un+"==="+td);
				// An empty remembered username leaves the box unchecked and the fields untouched.
				if(un==null||un==""){
					checkBox.setChecked(false);
					System.out.println("false");
				}else {
					editUserName.setText(un);
					editPassword.setText(pw);
					checkBox.setChecked(true);
					System.out.println("true");
				}
			}			
		} catch (Exception e) {
			System.out.println("checkLog:"+e);
		}finally{
			cursor.close();
			spd.close();
		}
	}
	
	/**
	 * 开启检测更新的线程
	 */
	private void softupdate() {
		
		try {
			// Created on the main thread, so handleMessage runs there and can safely show the
			// update dialog.
			final Handler dialoghandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if(rVersion != null){
						// 获取服务端最新版本号
						upapk = rVersion.getFilename(); 
						upurl =rVersion.getDownurl();
						downVersion = rVersion.getVersion();
						description=rVersion.getDescription();
						appUpdate();
					}
				}
			};

			// The server query runs off the main thread; the handler gets message 0 even when the
			// query is skipped or throws, and then does nothing because rVersion is null.
			final Thread versionThread = new Thread() {
				public void run() {
					Intent  intent = getIntent();
	    	    	// The launching activity passes "checkNet" to say whether a network check
	    	    	// should be tried.
	    	    	checkNet = intent.getBooleanExtra("checkNet",flag );
					
					if(checkNet){
						try {
							rVersion = updateService.getAppVersionInfo();
						} catch (Exception e) {
							System.out.println(e);
						}
					}
					dialoghandler.sendEmptyMessage(0);
				}
			};
			versionThread.start();
		} catch (Exception e) {
			System.out.println(e);
		}
		
	}

	/**
	 * 获取登录控件
	 */
	private void initControl() {
		// The views must be looked up first because checkLog writes to them.
		btnLogin = (Button) findViewById(R.id.btnLogin);
		editUserName = (EditText) findViewById(R.id.editUserName);
		editPassword = (EditText) findViewById(R.id.editPassword);
		checkBox=(CheckBox) findViewById(R.id.cbxRememberPassword);
		//执行自动填写密码
		checkLog();
		//执行软件更新
		softupdate();
		//检查SD卡密码
		checkSDPassword();
	}
	
	/**
	 * If a stored row has a check value, the saved password goes straight to the application
	 * manager and no prompt appears; otherwise hasSDcard may prompt.
	 */
	private void checkSDPassword(){
		
		try {
			cursor = sdPasswordData.select();
			if(cursor.getCount()>=1){
				cursor.moveToNext();
				sdpassword=cursor.getString(cursor.getColumnIndex("password"));
				checkvalue=cursor.getString(cursor.getColumnIndex("checkvalue"));
			}	
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
		}finally{
			cursor.close();
			sdPasswordData.close();
		}
		// checkvalue is filled from the checkbox label text that hasSDcard saves, so any saved row
		// skips the prompt next time.
		if(checkvalue==null||checkvalue==""){
			hasSDcard();
		}else{
			//将密码保存到应用管理器中
			eAppmsg.setSDcardPassword(sdpassword);
		}
	}
	
	private void hasSDcard(){
		//判断是否有存储卡
		if (eAppmsg.getHasSDcard()) {
			final View textEntryView = LayoutInflater.from(
					LoginActivity.this).inflate(R.layout.log_sd_edittext, null);
			new AlertDialog.Builder(LoginActivity.this)
					.setTitle("智能储存卡密码")
					.setView(textEntryView)
					.setCancelable(false)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// These views are looked up in the inflated dialog layout and
									// shadow the activity's checkBox field of the same name.
									EditText password = (EditText) textEntryView
											.findViewById(R.id.etPassword);
									CheckBox checkBox = (CheckBox) textEntryView
											.findViewById(R.id.checkPassBox);
									if (!UserValidation
											.validPassword(password
													.getText()
													.toString())) {
										hasSDcarddialog("密码错误,必须是6位纯数字!");
									}else{
									 	// The connection is opened for each attempt and closed
									 	// after the verify result is handled.
									 	sd.connect();
										ApduResponse response = sd
												.verify(password.getText().toString());
										// Only status "9000" counts as a correct password; any
										// other code is turned into a message by PropertiesUtil
										// and shown in a retry dialog.
										if("9000".equals(response.getResponseStatusCode())){
											System.out.println("输入的SD卡密码正确");
											//将密码保存到应用管理器中
											eAppmsg.setSDcardPassword(password.getText().toString());								
											if(checkBox.isChecked()==true){
												// Remembering replaces the earlier row: the row
												// keyed by the previously loaded password is
												// deleted, then the new password is inserted
												// together with the checkbox label as its check
												// value.
												if(sdpassword!=null){
													//删除方式
													sdPasswordData.delete(sdpassword);
													//插入方式
													sdPasswordData.insert(password.getText()
															.toString(), checkBox.getText()
																	.toString());
												}else{
													sdPasswordData.insert(password.getText()
															.toString(), checkBox.getText()
																	.toString());	
												}	
											}
										}else{
											String message = PropertiesUtil.getSCIFResponseMessage(response.getResponseStatusCode());
											System.out.println("msg::"+message);
											hasSDcarddialog(message);
										}
										sd.close();
									}
								}
			}).setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// Cancelling records that no card is usable, so later calls to
									// hasSDcard will not prompt.
									eAppmsg.setHasSDcard(false);
								}
							}).show();
		}
	}
	
	/**
	 * Shows an error and then asks for the password again; this loop continues until the user
	 * enters a correct password or cancels.
	 */
	private void hasSDcarddialog(final String message){
		new AlertDialog.Builder(LoginActivity.this)
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// When the message equals this exact text, no new prompt follows and the
					// dialog just closes.
					if("6983:PIN锁定".equals(message)){
						
					}else{
						hasSDcard();
					}
					
				}
			}).show(); 
	}

	/**
	 * 登录按钮、勾选框的点击事件
	 */
	private void initEvent() {
		// Login and the remember checkbox are the only user actions wired here; both reach
		// checkBoxPassword.
		btnLogin.setOnClickListener(new LoginButtonOnClickListener());
		checkBox.setOnClickListener(new CheckBoxOnClickListener());
    }
	
	/**
	 * 更新新版本
	 * 
	 */
	public void appUpdate(){
				// The server version string is parsed as a double and compared with the local
				// versionCode; for example, "12" against a local code of 11 gives 12.0 > 11.0, so
				// the prompt is shown.
				Double remoteVersion=Double.valueOf(downVersion);
				// 如果本地程序版本号比服务端版本号小，则提示用户更新软件
				if (remoteVersion> getThisVersionCode()) {
					final AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);
					alert.setTitle("软件升级").setMessage(description).setPositiveButton(
							"立即更新",new DialogInterface.OnClickListener(){
								public void onClick(
										DialogInterface dialog, int which) {
									// 创建通知,显示下载进度
									manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
									// 实例化对象，通过对象树定义一个消息，通过图标，文字内容
									notifi = new Notification(R.drawable.icon,"新通知", System.currentTimeMillis());
									Intent intent = new Intent();
									notifi.flags = Notification.FLAG_AUTO_CANCEL;
									// 定义内容，这个内容可能增加额外的信息,定义intent
									PendingIntent pIntent = PendingIntent.getActivity(LoginActivity.this, 1, intent, PendingIntent.FLAG_ONE_SHOT);
									// Notification id 0 is used for cancel, the initial notify,
									// every progress update and the completion message, so they
									// all replace one entry.
									manager.cancel(0);
									// 定义通知栏的显示
									notifi.contentView = new RemoteViews(getPackageName(),R.layout.progress_bar);
									notifi.contentIntent = pIntent;
									// 启动notifi
									manager.notify(0, notifi);
									// 进行下载文件
									downFile(upurl + upapk);
								}
							}).setNegativeButton("暂不更新", 
									new DialogInterface.OnClickListener(){
										public void onClick(
												DialogInterface dialog, int whichButton) {
											dialog.dismiss();
										}
							});
					alert.create().show();

				}						
		}	
	

	/**
	 * 下载APK
	 * 
	 */
	public void downFile(final String url) { 
		// The download runs on its own thread; progress and completion reach the UI only as
		// downHandler messages.
		new Thread(){//写异步线程,很耗时的操作
			public void run() {
				// Counters are reset so that a second download starts its progress from zero.
				download=0;
				count=0;
				// 创建httpClient的连接
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					// 链接
					response = client.execute(get);
					// 实体
					HttpEntity entity = response.getEntity();
					// The reported content length is the divisor for the percentage below.
					length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {
						File file = apkFile();
						fileOutputStream = new FileOutputStream(file);

						// The file is copied in 1 KB chunks, and progress is checked after each
						// chunk.
						byte[] buf = new byte[1024];
						int ch = -1;
						while ((ch = is.read(buf)) != -1) {															
							fileOutputStream.write(buf, 0, ch);
							//遍历下载后一次的总量 
							count+=ch;
							// The percentage runs from 0 to 100. Progress goes up in steps of 9:
							// the first chunk sends 9, then a new value is sent only once temp
							// passes download + 10. So 18 is sent when temp exceeds 19, 27 when it
							// exceeds 28, and so on, up to at most 99.
							int temp =(int) (count * 100 / length);
							//设置进度条的范围 ,用了int的强制类型转换,来确定范围
							if(download==0||(temp-10)>download){
								if(download<=100){   //当取值大于100时,就不更新了!
								download+=9;;									
								//覆盖掉之前通知栏的进度条,显示进度
								Message msg= downHandler.obtainMessage();
								msg.what=COUNT;
								msg.arg1=download;//传递进度
								downHandler.sendMessage(msg);//把值传给hander													
							}
						}
					  }		
					}
					// The OK message is sent only when the loop ends normally; an exception skips
					// it, and the progress notification stays as it was.
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// 下载完成后,取消通知
					  Message msg= downHandler.obtainMessage();
					  // The notification is cancelled here, but the OK handler posts id 0 again
					  // with the "done" layout.
					  manager.cancel(0);
					  msg.what=OK;
					  downHandler.sendMessage(msg);
				} catch (ClientProtocolException e) {
					System.out.println(e);
				} catch (IOException e) {
					System.out.println(e);
				}

			}
		}.start();//线程开始

	}
	/*Handler 更新的消息*/
	private Handler downHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Created when the activity is constructed on the main thread, so these RemoteViews
			// updates and the install call run on the UI thread.
			switch (msg.what) {
			/** 更新进度条  */
			case COUNT:
				notifi.contentView.setTextViewText(R.id.bar_loadtv,"正在下载....");
				notifi.contentView.setTextColor(R.id.bar_loadtv,Color.BLUE);
				notifi.contentView.setTextViewText(R.id.bar_tv,msg.arg1+"%");
				notifi.contentView.setTextColor(R.id.bar_tv,Color.RED);
				notifi.contentView.setProgressBar(R.id.bar, 100, msg.arg1,false);
				manager.notify(0, notifi);// 用通知显示进度条
				break;		
			/** 下载完成 */
			case OK:
				notifi.contentView.setTextViewText(R.id.bar_loadtv, "下载完成");
				notifi.contentView.setTextColor(R.id.bar_loadtv,Color.RED);
				notifi.contentView.setTextViewText(R.id.bar_tv, "100%");
				notifi.contentView.setTextColor(R.id.bar_tv,Color.BLUE);
				notifi.contentView.setProgressBar(R.id.bar, 100, 100, false);			
				notifi.contentView.setViewVisibility(R.id.bar, View.GONE);//隐藏进度条的指示器
				notifi.icon=0;//通知栏不显示图标了
				manager.notify(0, notifi);// 用通知显示进度条		
				ToastUtil.showToast(LoginActivity.this, "亲,已经下载完成,请安装吧!");
				update();//调用安装的方法
				break;
			}
		}
	};
	/** 再次打开安装APK安装 */
		public void update() {
			// The path is rebuilt from upapk in the same way as during the download, so it points
			// to the file just written.
			File file;
			try {
				file = apkFile();
			} catch (IOException e) {
				System.out.println(e);
				return;
			}
			// A file that cannot be parsed as a package, or that has another package name, is
			// deleted so that it cannot be installed later.
			if (!isOwnPackageArchive(file)) {
				file.delete();
				ToastUtil.showToast(LoginActivity.this, "安装包无效,请重新下载.");
				return;
			}
			// Passes the file to the system installer using the package-archive MIME type.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
	
		}

		/** 获取存储卡中APK文件,文件必须位于存储卡目录内 */
		private static File apkFile() throws IOException {
			// The resolved path must stay inside external storage; for example, a name like
			// "../x.apk" resolves to a path outside it and throws IOException.
			File base = Environment.getExternalStorageDirectory();
			File file = new File(base, upapk);
			String basePath = base.getCanonicalPath();
			// The trailing separator keeps a sibling directory whose name starts with the base
			// name from passing the prefix check.
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}
			if (!file.getCanonicalPath().startsWith(basePath)) {
				throw new IOException("Invalid file name: " + upapk);
			}
			return file;
		}

		/** 安装包须为本应用的包(签名由系统安装程序校验) */
		private boolean isOwnPackageArchive(File file) {
			// A null result means the file is not a readable package archive.
			PackageInfo archive = getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
			return archive != null && getPackageName().equals(archive.packageName);
		}
		
		/** 获取当前versionCode */
		public double  getThisVersionCode() {
			
			// versionCode is widened to double so it can be compared with the parsed server
			// version.
			try {
				// 获取得到packageinfo
				PackageManager packageManager = context.getPackageManager();
				PackageInfo packageInfo = packageManager
						.getPackageInfo(context.getPackageName(), 0);
				// 返回versionCode
				loadVersion = Double.valueOf(packageInfo.versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				System.out.println(e);

			}
			// If lookup fails, the last stored value is returned; before any success that value is
			// 0.0, so any server version above 0 then triggers the prompt.
			return loadVersion;
		}
    
	/**
	 * 登录时的异步耗时操作
	 */
	private class LoginButtonOnClickListener implements View.OnClickListener {

		/**
		 * Checks run in this order: username format, empty password, then password format; each
		 * failure shows its own toast.
		 */
		@Override
		public void onClick(View v) {
			
			// 获取用户名、密码、MD5加密后的密码
			userName = editUserName.getText().toString();
			password = editPassword.getText().toString();
			passwordMd5 = EncryptUtil.md5String(password);
			
			if(!UserValidation.validUserName(userName)) {
				ToastUtil.showToast(LoginActivity.this,R.string.loginFailByUserNameEmpty);

			} else if (password == null || password.equals("")) {
				ToastUtil.showToast(LoginActivity.this,R.string.loginFailByPasswordNotNull);

			} else if(!UserValidation.validPassword(password)) {
				ToastUtil.showToast(LoginActivity.this,R.string.loginFailByPasswordEmpty);
			} else {
				try {
					// The dialog cannot be cancelled, so the user waits until the worker thread's
					// message dismisses it.
					pBar = new ProgressDialog(LoginActivity.this);   
					pBar.setMessage("正在登录中,请稍等...");
					//按 back 键时不取消进度条
					pBar.setCancelable(false); 
					//设置样式(圆圈)
					pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					pBar.show();
					
					/***
					 * 1.第一时间,获取用户名密码
					 * 2.在获取的同时验证用户名密码正确性
					 * 3.登录成功后,获取登录信息
					 * 4.返回get值
					 * 保存返回的用户值到 本地数据库
					 * 
					 * handler   线程   main   并发执行
					 */
					final Handler dialoghandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// Dismissed first so that every outcome, success or failure, leaves
							// the spinner closed.
							pBar.dismiss();
							// A null rLogin means the call threw or returned nothing and is
							// reported as a timeout; a non-success code is mapped to the server's
							// message text.
							if (rLogin == null
									|| !rLogin.getCode().equals(
											ResponseCodeEnum.SUCCESS.getCode())) {
								if(rLogin==null){
									ToastUtil.showToast(LoginActivity.this,R.string.isovertime_Message);
								}else{
									ToastUtil.showToast(LoginActivity.this,PropertiesUtil.getServerResponseMessage(rLogin.getCode()));		
								}
							} else {   
								               //checkBox
								checkBoxPassword();
					
								try {
									 //将登陆成功的用户信息保存到数据库		
									long timel = Long.valueOf(eAppmsg.getNewDateTime());
									// An update happens only when the typed username equals the
									// stored agent number; otherwise a new user-info row is
									// inserted.
									String an = uif.selectUser(rLogin.getAgentNumber());
									if(editUserName.getText().toString().equals(an)){			
										// The stored name is cut to at most four characters; for
										// example, "ABCDEFG" becomes "ABCD", while "AB" stays
										// unchanged.
										uif.update(rLogin.getAgentNumber(), rLogin.getName().substring(0, Math.min(4, rLogin.getName().length())),rLogin.getTecoin(), rLogin.getAecoin(), rLogin.getIntegral(), rLogin.getTermid(), timel);
									}else{
										uif.insert(rLogin.getAgentNumber(), rLogin.getName().substring(0, Math.min(4, rLogin.getName().length())),rLogin.getTecoin(), rLogin.getAecoin(), rLogin.getIntegral(), rLogin.getTermid(), timel);
									}
									// The shared static intent is re-targeted at MainActivity for
									// each successful login.
									intent.setClass(LoginActivity.this, MainActivity.class);
									//保存用户编号
									eAppmsg.setAgentNumber(rLogin.getAgentNumber());
									startActivity(intent);
									// Finishing removes the login screen, so Back from
									// MainActivity does not return to it.
									finish();
								} catch (Exception e) {
									System.out.println(e);
								}finally{	
									cursor.close();
							    	uif.close();
								}
							}
						}
					};

					final Thread loginThread = new Thread() {

						public void run() {
							try {
								// The blocking service call runs off the main thread; the handler
								// is always messaged afterwards, even when the call fails.
								rLogin = iUserService.login(userName, password);
							} catch (Exception e) {
								e.printStackTrace();
								System.out.println(e);
							}
							dialoghandler.sendEmptyMessage(0);
						}
					};
					loginThread.start();

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(LoginActivity.this,R.string.Unknown_Error);
					System.out.println(e);
				}
			}
		}
	}

	/**
	 * 勾选“是否记住密码”的点击事件
	 *
	 */
	private class CheckBoxOnClickListener implements View.OnClickListener {
		/**
		 * Each click re-runs the save-or-delete logic based on the checkbox's new state.
		 */
		@Override
		public void onClick(View v) {
			checkBoxPassword();
		}
	}
	
	//重写 back 方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back is consumed and closes the app through ActivitysManager instead of just finishing
		// this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK){ 
			am.exitApp(this);  	
			return true; 
		} 
		return super.onKeyDown(keyCode, event); 
	}
		


}
