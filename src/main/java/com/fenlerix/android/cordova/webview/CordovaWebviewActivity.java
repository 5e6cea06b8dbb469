/*
 * Hosts a Cordova web page, checks a SOAP web service for a different app build, and runs the
 * update and share flows through one main-thread Handler. The page calls JavaScriptObj, which
 * posts share requests as message 1. GetLatestVersion parses the service's XML into the shared
 * DownLoadBean and posts message 7 when its version differs from the built-in one. Message 7 opens
 * the update prompt; confirming shows a progress dialog and starts DownloadUpdate with the same
 * handler, and messages 6, 5 and 4 then update or close those dialogs. ExitApp needs two presses
 * within two seconds, then clears cache folders and ends the process.
 */
package com.fenlerix.android.cordova.webview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.bean.DownLoadBean;
import com.fenlerix.android.utils.CustomProgressDialog;
import com.fenlerix.android.utils.DensityUtil;
import com.fenlerix.android.utils.DownloadUpdate;
import com.fenlerix.android.utils.MyApplication;
import com.fenlerix.android.utils.NetworkUtils;
import com.fenlerix.android.utils.UnDoubleClick;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import org.apache.cordova.CordovaActivity;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;

import fenlerix.mobile.governmentwebsite.R;

public class CordovaWebviewActivity extends CordovaActivity {
	public CustomProgressDialog dialog;
	/**
	 * Set by addDownloadNotification and kept on the activity so other code can reach the manager
	 * and the notification built there.
	 */
	public NotificationManager downloadNM;
	public Notification downloadNotification;

	/**
	 * Refreshed from NetworkUtils on each UpdataApk call.
	 */
	private boolean isNetConn;
	private Dialog dialogNewApp, dialogDownload;
	/**
	 * Created in onCreate and filled by the version-service callback. Message 7 and the download
	 * buttons read it, so it must exist before UpdataApk runs.
	 */
	private DownLoadBean downloadmsg;
	private WebView webView;
	private ProgressBar progtessBar;
	/**
	 * progtessBar and textProleght point into the current download dialog and are replaced each
	 * time a download starts; message 6 writes into them.
	 */
	private TextView textProleght;
	/**
	 * Time of the last back press that showed the exit hint. It starts at 0, so the first press
	 * always shows the hint.
	 */
	private long exitTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// 加载自定义进度对话框
			dialog = CustomProgressDialog.createDialog(this);
			// Clearing the fullscreen flag keeps the status bar shown for this dialog, and the
			// dialog is stretched to match parent once shown.
			dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			dialog.setMessage("正在加载数据...");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The bean must exist before any version-service callback can write into it.
			downloadmsg = new DownLoadBean();
			// Cordova's init() builds appView, so getView() works only after it. The bridge object
			// is added before loadUrl because injected objects become visible to script only from
			// the next page load.
			init();
			webView = (WebView) appView.getView();
			webView.addJavascriptInterface(new JavaScriptObj(), "JavaScriptObj");
			loadUrl(launchUrl);
		} catch (Exception e) {

		}

	}

	/*
	 * 应用升级接口
	 */
	public void UpdataApk() throws Exception {

		// The version service is queried only when the device reports a connection; otherwise the
		// user sees a short toast and nothing else happens.
		isNetConn = NetworkUtils.isConnected(this);
		if (isNetConn == false) {
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			if (isNetConn) {
				GetLatestVersion();
			}
		}

	}

	/*
	 * 获取最新版本信息接口
	 */
	private void GetLatestVersion() throws Exception {

		HashMap<String, String> properties = new HashMap<String, String>();

		// A fixed clientName tells the service which client is asking.
		properties.put("clientName", "android_XQDZWW");
		WebServiceHelper.callWebService(
				"https://app.example:5050/newappdown/WebService/mobileInfoService.asmx", "GetVersion",
				properties, new WebServiceHelper.WebServiceCallBack() {

					@Override
					public void callBack(SoapObject result) {
						// 解析数据
						if (result != null) {
							// The reply carries an XML string in GetVersionResult. An empty
							// element comes back as the text "anyType{}", and then the callback
							// returns without touching the bean.
							String Result = result.getProperty("GetVersionResult").toString();
							try {
								if (Result.equals("anyType{}")) {
									return;
								}
								XmlPullParser xmlPullParser = Xml.newPullParser();
								InputStream InputStreamXml = new ByteArrayInputStream(Result.getBytes("UTF-8"));

								xmlPullParser.setInput(InputStreamXml, "UTF-8");
								int eventType = xmlPullParser.getEventType();
								// Walks the parser events. Every item start tag overwrites the
								// bean, so when several items arrive the last one wins.
								while (eventType != XmlPullParser.END_DOCUMENT) {
									String nodeName = xmlPullParser.getName();
									switch (eventType) {
									case XmlPullParser.START_TAG:
										if (nodeName.equals("item")) {
											// Attributes are read by position, not by name: 0
											// name, 1 version, 2 length, 3 URL, 4 force flag. A
											// reordered reply fills the wrong fields, and an item
											// with fewer than five attributes throws and ends in
											// the catch.
											downloadmsg.SetAppName(xmlPullParser.getAttributeValue(0));
											downloadmsg.SetAppVersion(xmlPullParser.getAttributeValue(1));
											downloadmsg.SetAppLength(xmlPullParser.getAttributeValue(2));
											downloadmsg.SetAppUrl(xmlPullParser.getAttributeValue(3));
											downloadmsg.setAppforceUp(xmlPullParser.getAttributeValue(4));
										}
										break;
									default:
										break;
									}

									eventType = xmlPullParser.next();
								}
							} catch (Exception e) {
								// A parse failure may leave the bean partly filled and returns
								// before the version check, so no prompt is shown.
								e.printStackTrace();
								return;
							}
							// Any version string that differs from the built-in one triggers the
							// prompt, older or newer; for example, a reply of "1.7.3" also posts
							// message 7.
							if (!downloadmsg.GetAppVersion().equals("1.7.4")) {
								handler.sendEmptyMessage(7);
							}
						}
					}

				});
	}

	/**
	 * 给系统通知栏添加进度条，用于显示下载进度
	 * 
	 * @param noticeid
	 */
	public void addDownloadNotification(String apkname, int noticeid) throws Exception {

		// Builds a notification whose custom view holds a 0–100 progress bar at 0 and a "0%"
		// label. Posting under noticeid means a later notify with the same id replaces this entry
		// instead of adding another.
		downloadNM = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		downloadNotification = new Notification(R.drawable.step_2_downnoti, apkname + "正在下载...",
				System.currentTimeMillis());
		downloadNotification.contentView = new RemoteViews(this.getPackageName(), R.layout.step_2_notification);
		downloadNotification.contentView.setProgressBar(R.id.pb, 100, 0, false);
		downloadNotification.contentView.setTextViewText(R.id.down_tv, apkname);

		downloadNotification.contentView.setTextViewText(R.id.down_rate, "0%");
		downloadNotification.contentView.setTextColor(R.id.down_tv, Color.WHITE);
		downloadNotification.contentView.setTextColor(R.id.down_rate, Color.WHITE);

		Intent notificationIntent = new Intent();// 在这里填充点击后要激活的事件
		downloadNotification.contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
		downloadNM.notify(noticeid, downloadNotification);
	}

	// 定义消息处理器
	private Handler handler = new Handler() {
		// Created during activity construction, so it runs on the main thread; all dialog and view
		// changes go through it. Codes: 1 share, 7 new version, 4 close prompt, 6 progress, 5
		// download failure.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			try {
				switch (msg.what) {
				case 1:
					/* 分享 */
					Bundle bundle = msg.getData();
					// Expects "title" and "url" in the bundle; they are joined with a newline into
					// one plain-text share, offered through a chooser.
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, bundle.getString("title") + "\n" + bundle.getString("url"));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(Intent.createChooser(intent, "分享"));
					break;
				case 7:
					/* 提示新版本 */
					if (downloadmsg.getAppforceUp() != null && downloadmsg.getAppforceUp().equals("1")) {
						// A force flag of "1" builds a prompt with only a confirm button that
						// cannot be cancelled. Any other value, including the default "", goes to
						// the branch that adds a cancel button posting message 4.
						dialogNewApp = new AlertDialog.Builder(CordovaWebviewActivity.this).setTitle("新版本提醒")
								.setMessage("下载示例应用最新版本").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 自定义Dialog
										dialogDownload = new AlertDialog.Builder(CordovaWebviewActivity.this)
												.create();
										// A fresh download dialog is built on each confirm, and
										// its views go into the fields that message 6 updates.
										LayoutInflater inflater = (LayoutInflater) getSystemService(
												LAYOUT_INFLATER_SERVICE);
										final View vView = inflater.inflate(R.layout.versiondialog, null);
										// 获取自定义Dialog布局中的控件
										progtessBar = (ProgressBar) vView.findViewById(R.id.progtessBar); // 进度条
										textProleght = (TextView) vView.findViewById(R.id.proleght); // 显示百分比

										LinearLayout lindialog = (LinearLayout) vView.findViewById(R.id.lindialog);
										DisplayMetrics dm = new DisplayMetrics();
										getWindowManager().getDefaultDisplay().getMetrics(dm);
										int screenhight = dm.heightPixels;
										int screenwight = dm.widthPixels;

										ViewGroup.LayoutParams layoutParams = lindialog.getLayoutParams();
										// The panel is the screen width less a 40 dp margin, with
										// a fixed height of 130 dp.
										layoutParams.width = screenwight - DensityUtil.dip2px(CordovaWebviewActivity.this, 40);
										layoutParams.height = DensityUtil.dip2px(CordovaWebviewActivity.this, 130); 
										lindialog.setLayoutParams(layoutParams);
										textProleght = (TextView) vView.findViewById(R.id.proleght);
										textProleght.setText("0%");
										progtessBar.setMax(100);

										// The custom view is set only after show(), because an
										// AlertDialog from create() installs its own layout when
										// first shown, and that would replace a view set earlier.
										dialogDownload.show();
										dialogDownload.setCanceledOnTouchOutside(false);
										dialogDownload.setCancelable(false);
										dialogDownload.setContentView(vView);
										// The download is started with the bean's URL and expected
										// length and is given this handler for its progress and
										// results.
										DownloadUpdate dw = new DownloadUpdate("示例应用.apk",
												downloadmsg.GetAppUrl(), downloadmsg.GetAppLength(),
												CordovaWebviewActivity.this, handler);
										dw.start();
									}
								}).create();
						dialogNewApp.setCancelable(false);
						dialogNewApp.setCanceledOnTouchOutside(false);
						dialogNewApp.show();
					} else {
						dialogNewApp = new AlertDialog.Builder(CordovaWebviewActivity.this).setTitle("新版本提醒")
								.setMessage("下载示例应用最新版本").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 自定义Dialog
										dialogDownload = new AlertDialog.Builder(CordovaWebviewActivity.this)
												.create();
										LayoutInflater inflater = (LayoutInflater) getSystemService(
												LAYOUT_INFLATER_SERVICE);
										final View vView = inflater.inflate(R.layout.versiondialog, null);
										// 获取自定义Dialog布局中的控件
										progtessBar = (ProgressBar) vView.findViewById(R.id.progtessBar); // 进度条
										textProleght = (TextView) vView.findViewById(R.id.proleght); // 显示百分比

										LinearLayout lindialog = (LinearLayout) vView.findViewById(R.id.lindialog);
										DisplayMetrics dm = new DisplayMetrics();
										getWindowManager().getDefaultDisplay().getMetrics(dm);
										int screenhight = dm.heightPixels;
										int screenwight = dm.widthPixels;

										ViewGroup.LayoutParams layoutParams = lindialog.getLayoutParams();
										layoutParams.width = screenwight - DensityUtil.dip2px(CordovaWebviewActivity.this, 40);
										layoutParams.height = DensityUtil.dip2px(CordovaWebviewActivity.this, 130);
										lindialog.setLayoutParams(layoutParams);
										textProleght = (TextView) vView.findViewById(R.id.proleght);
										textProleght.setText("0%");
										progtessBar.setMax(100);

										dialogDownload.show();
										dialogDownload.setCanceledOnTouchOutside(false);
										dialogDownload.setCancelable(false);
										dialogDownload.setContentView(vView);
										DownloadUpdate dw = new DownloadUpdate("示例应用.apk",
												downloadmsg.GetAppUrl(), downloadmsg.GetAppLength(),
												CordovaWebviewActivity.this, handler);
										dw.start();
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Cancel only closes the prompt through message 4 and
										// leaves the installed version running.
										handler.sendEmptyMessage(4);
									}
								}).create();
						dialogNewApp.show();
					}
					break;
				// dialogNewApp is always set before this can arrive, because only its own cancel
				// button posts message 4.
				case 4:
					/* 取消新版本提醒 */
					if (dialogNewApp.isShowing()) {
						dialogNewApp.dismiss();
					}
					break;
				case 6:
					/* 显示下载百分比 */
					Bundle bundle_prolenght = msg.getData();

					// progressValue is a percentage. Below 100 it updates the label and bar, so 42
					// shows "42%"; at 100 or more the download dialog is closed instead of drawing
					// a full bar.
					int length = bundle_prolenght.getInt("progressValue");
					if (length < 100) {
						if (dialogDownload != null) {
							textProleght.setText(length + "%");
							progtessBar.setProgress(length);
						}
					} else {
						if (dialogDownload != null) {
							if (dialogDownload.isShowing()) {
								dialogDownload.dismiss();
							}
						}
					}
					break;
				// Closes the download dialog if it is open, then tells the user the download
				// failed.
				case 5:
					/* 取消下载新版 */
					if (dialogDownload != null) {
						if (dialogDownload.isShowing()) {
							dialogDownload.dismiss();
						}
					}
					Toast.makeText(CordovaWebviewActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (Exception e) {
				// An error in any branch is printed here and that message is dropped, while the
				// handler keeps serving later messages.
				e.printStackTrace();
			}

		}
	};
	
	public void ExitApp(){
		// Two presses within 2000 ms exit. A first press, or one more than 2 s after the last
		// hint, only shows the hint and records its time: presses at 10.0 s and 11.5 s exit, but
		// at 10.0 s and 12.5 s the second press just hints again.
		if ((System.currentTimeMillis() - exitTime) > 2000) {  
            Toast.makeText(getApplicationContext(), "再按一次退出程序",  
                    Toast.LENGTH_SHORT).show();                                
            exitTime = System.currentTimeMillis();   
        } else {
        	try
        	{
        		// Before leaving, the web and Bitmap cache folders under the external storage root
        		// are deleted through MyApplication.deleteFile.
        		String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        		 File file = new File(root+"/GovernmentMobile/web");
        		 MyApplication myapp = (MyApplication)getApplication();
        		 myapp.deleteFile(file);
        		 //删除托管的缓存数据
        		 myapp.deleteFile(new File(root+"/GovernmentMobile/Bitmap"));
        		 
        		// The home screen is brought forward, the activity finishes, and then the process
        		// is killed, so no part of the app stays running.
        		Intent MyIntent = new Intent(Intent.ACTION_MAIN);
        		MyIntent.addCategory(Intent.CATEGORY_HOME);
        		startActivity(MyIntent);
	            finish();
	       	 	android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
        	}
        	catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        }    
	}
	
	class JavaScriptObj {
		@JavascriptInterface
		public void IntoShare(String url,String title) {
			// WebView calls bridge methods on a background thread, so this only packs url and
			// title into message 1 for the main-thread handler. Repeat calls that UnDoubleClick
			// reports as fast clicks are dropped.
			boolean isFast = UnDoubleClick.isFastClick();
			if(!isFast){
				/* 分享 */
	            Bundle bundle = new Bundle();
	            bundle.putString("url",url);
	            bundle.putString("title", title);
	            Message message = new Message();
	            message.what = 1;
	            message.setData(bundle);
	            handler.sendMessage(message);
			}
        }
    }
	
}
