/*
 * Builds a home menu: layout buttons are wired to one shared MainActivity1Listener, then a large
 * circle, a smaller circle at its centre and six icon buttons spaced around the ring between them
 * are added in code, all sized from the screen width. onCreate also stores the package name and
 * device id in AppGlobals, checks the network and, if online, asks a web service for the version,
 * passing the reply to MainActivity1VersionHandler and preparing an update dialog. Back must be
 * pressed twice within two seconds to leave, which kills the process. On resume the login button's
 * image shows whether a user id is stored.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.bean.DataBean;
import com.fenlerix.android.utils.AppGlobals;
import com.fenlerix.android.utils.NetworkUtils;
import com.fenlerix.android.utils.PrefsUtil;

import java.util.HashMap;

import fenlerix.mobile.governmentwebsite.R;

public class MainActivity1 extends Activity {
	/**
	 * Screen size and layout metrics are static, so they hold the values of the most recently
	 * created instance and can be read by other classes in the package.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Half the screen width minus edgeMargin, which is the radius of the big circle; every ring
	 * position below is derived from it.
	 */
	public static float baseSize;
	private static RelativeLayout mainLayout;
	/**
	 * Pixel gap above the big circle; added to every vertical position so the buttons follow the
	 * circle down.
	 */
	public static int topMargin = 40;
	/**
	 * Pixel gap on each side of the big circle, so its diameter is screenWidth - 2 * edgeMargin.
	 */
	public static int edgeMargin = 8;
	static ImageButton bigCircleButton;
	public static MainActivity1 currentActivity;
	/**
	 * One third of baseSize, which is the radius of the small centre circle.
	 */
	public static int circleSize;

	/**
	 * Kept in fields so the download notification can be changed later; posting again with the
	 * same id replaces it rather than adding another.
	 */
	public NotificationManager notificationManager;
	public Notification downloadNotification;

	private int iconSize;
	/**
	 * These starting values are always overwritten in onCreate before any button is sized.
	 */
	private int textWidth = 350;
	private int textHeight = 250;

	private TextView keyTextView;
	private String keyText;
	/**
	 * Starts at 0, so the first Back press is always far more than two seconds after it and only
	 * shows the hint.
	 */
	private long lastBackPressTime = 0;

	private boolean networkAvailable = false;

	DataBean dataBean;

	Dialog updateDialog;

	Handler handler = new MainActivity1Handler(this);

	/**
	 * 下载进度通知栏
	 * 
	 * @param fileName
	 */
	public final void showDownloadNotification(String fileName) {
		// The notification uses a custom RemoteViews layout with a progress bar of maximum 100
		// starting at 0, the file name and a "0%" label, so that a later update only needs to
		// change those views.
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence tickerText = fileName + "正在下载...";
		downloadNotification = new Notification(R.drawable.step_2_downnoti,
				tickerText, System.currentTimeMillis());
		downloadNotification.contentView = new RemoteViews(getPackageName(),
				R.layout.step_2_notification);
		downloadNotification.contentView.setProgressBar(R.id.pb, 100, 0, false);
		downloadNotification.contentView.setTextViewText(R.id.down_tv, fileName);
		downloadNotification.contentView.setTextViewText(R.id.down_rate, "0%");
		Intent intent = new Intent();
		// The intent is empty, so tapping the notification has no target of its own.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				intent, 0);
		downloadNotification.contentIntent = contentIntent;
		notificationManager.notify(519, downloadNotification);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);

		// Takes the top activity of the single newest running task and stores its package name
		// globally.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		AppGlobals.currentPackageName = cn.getPackageName();

		dataBean = new DataBean();

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		AppGlobals.deviceId = tm.getDeviceId();
		MainActivity1.currentActivity = this;
		// Worked example for a 720 px wide screen: baseSize = 720 / 2 - 8 = 352, textWidth = (int)
		// (352 * 2 / 3) + 50 = 284, and textHeight = (int) (352 / 3) = 117.
		MainActivity1.baseSize = screenWidth / 2 - edgeMargin;
		textWidth = (int) (MainActivity1.baseSize * 2 / 3) + 50;
		textHeight = (int) (MainActivity1.baseSize * 2 / 6);
		dataBean = new DataBean();

		/*
		 * 读取key
		 */
		keyTextView = (TextView) findViewById(R.id.text_key);
		keyText = keyTextView.getText().toString();

		MainActivity1Listener mL = new MainActivity1Listener(this);

		classifyButton = (ImageButton) findViewById(R.id.main_but_fl);
		classifyButton.setOnClickListener(mL);

		loginButton = (ImageButton) findViewById(R.id.main_but_login);
		loginButton.setOnClickListener(mL);

		infoDisclosureButton = (Button) findViewById(R.id.but_xxgk);
		infoDisclosureButton.setOnClickListener(mL);

		interactionButton = (Button) findViewById(R.id.but_zmgt);
		interactionButton.setOnClickListener(mL);

		serviceButton = (Button) findViewById(R.id.but_bsfw);
		serviceButton.setOnClickListener(mL);

		infoQueryButton = (Button) findViewById(R.id.but_xxcx);
		infoQueryButton.setOnClickListener(mL);

		MainActivity1.mainLayout = (RelativeLayout) this
				.findViewById(R.id.addRelative);
		MainActivity1.bigCircleButton = new ImageButton(MainActivity1.currentActivity);

		MainActivity1.bigCircleButton.setBackgroundResource(R.drawable.main_yuan);

		LayoutParams bigCircleParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The big circle is a square of side 2 * baseSize (704 px at a width of 720), centred
		// horizontally. Its centre therefore lies at x = edgeMargin + baseSize and y = topMargin +
		// baseSize.
		bigCircleParam.height = MainActivity1.screenWidth - edgeMargin * 2;
		bigCircleParam.width = MainActivity1.screenWidth - edgeMargin * 2;
		bigCircleParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bigCircleParam.topMargin = MainActivity1.topMargin;
		MainActivity1.mainLayout.addView(MainActivity1.bigCircleButton,
				bigCircleParam);
		// At baseSize 352 this gives circleSize 117, so the small circle is 234 px across.
		MainActivity1.circleSize = (int) (MainActivity1.baseSize / 3);
		ImageButton smallCircle = new ImageButton(MainActivity1.currentActivity);
		smallCircle.setBackgroundResource(R.drawable.smallcircle);
		LayoutParams smallCircleParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		smallCircleParam.height = MainActivity1.circleSize * 2;
		smallCircleParam.width = MainActivity1.circleSize * 2;
		// The small circle is centred horizontally. Its vertical centre is at screenWidth / 2 +
		// 35, which is baseSize + 43 and sits close to the big circle's centre at baseSize + 40.
		smallCircle.setY(MainActivity1.screenWidth / 2 + 15 + 10 + 10
				- smallCircleParam.height / 2);
		smallCircle.setX(MainActivity1.screenWidth / 2
				- smallCircleParam.height / 2);
		MainActivity1.mainLayout.addView(smallCircle, smallCircleParam);

		// iconSize is a field that each button below only raises, to at least half its drawable's
		// minimum width. A later button's icon and box are therefore never smaller than an earlier
		// one's.
		iconSize = MainActivity1.circleSize / 2;
		newsButton = new Button(MainActivity1.currentActivity);
		newsButton.setText("政务要闻");
		Drawable leftDrawable = getResources().getDrawable(R.drawable.ico_zwyw);
		if (iconSize < leftDrawable.getMinimumWidth() / 2) {
			iconSize = leftDrawable.getMinimumWidth() / 2;
		}
		leftDrawable.setBounds(0, 0, iconSize, iconSize);
		newsButton.setCompoundDrawables(null, leftDrawable, null, null);
		// Setting resource 0 removes the button background, so only the icon and the white label
		// show over the circle.
		newsButton.setBackgroundResource(0);
		newsButton.setTextColor(Color.WHITE);
		LayoutParams newsParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		newsParam.width = iconSize + textWidth;
		newsParam.height = iconSize + textHeight;

		// The six buttons sit on a hexagon of radius (baseSize + circleSize) / 2, which is midway
		// between the two circle edges. This one is at 60 degrees up-left, with x = centre -
		// radius / 2 and y = centre - radius * sqrt(3) / 2. Its box is then shifted by half its
		// size so the box is centred on that point.
		float newsX = edgeMargin + (3 * baseSize - circleSize) / 4 - newsParam.width / 2;
		float topBtnY = topMargin + ((4 - (float) Math.sqrt(3)) * baseSize - (float) Math
				.sqrt(3) * MainActivity1.circleSize) / 4 - newsParam.height / 2;
		newsButton.setX(newsX);
		newsButton.setY(topBtnY);
		MainActivity1.mainLayout.addView(newsButton, newsParam);
		newsButton.setOnClickListener(mL);
		newsButton.setOnTouchListener(mL);

		announcementButton = new Button(MainActivity1.currentActivity);
		announcementButton.setText("公告公示");

		Drawable centerDrawable = getResources().getDrawable(R.drawable.ico_gggs);
		if (iconSize < centerDrawable.getMinimumWidth() / 2) {
			iconSize = centerDrawable.getMinimumWidth() / 2;
		}
		centerDrawable.setBounds(0, 0, iconSize, iconSize);
		announcementButton.setCompoundDrawables(null, centerDrawable, null,null);
		announcementButton.setBackgroundResource(0);
		announcementButton.setTextColor(Color.WHITE);
		LayoutParams centerParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		centerParam.width = iconSize + textWidth;
		centerParam.height = iconSize + textHeight;

		// Mirror of the upper-left x: centre x plus radius / 2. It shares topBtnY and gives the
		// upper-right slot.
		float centerBtnX = edgeMargin + baseSize + (baseSize + circleSize) / 4 - centerParam.width / 2;
		announcementButton.setX(centerBtnX);
		announcementButton.setY(topBtnY);
		MainActivity1.mainLayout.addView(announcementButton, centerParam);
		announcementButton.setOnClickListener(mL);
		announcementButton.setOnTouchListener(mL);

		onlineQaButton = new Button(MainActivity1.currentActivity);
		onlineQaButton.setText("网络问政");

		Drawable bottomLeftDrawable = getResources().getDrawable(R.drawable.ico_zxwz);
		if (iconSize < bottomLeftDrawable.getMinimumWidth() / 2) {
			iconSize = bottomLeftDrawable.getMinimumWidth() / 2;
		}
		bottomLeftDrawable.setBounds(0, 0, iconSize, iconSize);

		LayoutParams bottomLeftParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomLeftParam.width = iconSize + textWidth;
		bottomLeftParam.height = iconSize + textHeight;

		onlineQaButton.setCompoundDrawables(null, bottomLeftDrawable, null,null);
		onlineQaButton.setBackgroundResource(0);
		onlineQaButton.setTextColor(Color.WHITE);

		// Left slot at the same height as the centre: x = centre - radius. For example, 8 + (352 -
		// 117) / 2 = 125.5, before half the box width is subtracted.
		float leftBtnX = edgeMargin + (baseSize - circleSize) / 2 - bottomLeftParam.width / 2;
		float bottomBtnY = topMargin + baseSize - bottomLeftParam.height / 2;
		onlineQaButton.setX(leftBtnX);
		onlineQaButton.setY(bottomBtnY);
		MainActivity1.mainLayout.addView(onlineQaButton, bottomLeftParam);
		onlineQaButton.setOnClickListener(mL);
		onlineQaButton.setOnTouchListener(mL);

		mailboxButton = new Button(MainActivity1.currentActivity);
		mailboxButton.setText("政府信箱");
		Drawable bottomRightDrawable = getResources().getDrawable(R.drawable.ico_zfxx);
		if (iconSize < bottomRightDrawable.getMinimumWidth() / 2) {
			iconSize = bottomRightDrawable.getMinimumWidth() / 2;
		}
		bottomRightDrawable.setBounds(0, 0, iconSize, iconSize);

		LayoutParams bottomRightParam = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomRightParam.width = iconSize + textWidth;
		bottomRightParam.height = iconSize + textHeight;

		mailboxButton.setCompoundDrawables(null, bottomRightDrawable, null,
				null);
		mailboxButton.setBackgroundResource(0);
		mailboxButton.setTextColor(Color.WHITE);
		// Right slot, the mirror of the left one: x = centre + radius.
		float rightBtnX = edgeMargin + baseSize + (baseSize + circleSize) / 2 - bottomRightParam.width / 2;
		mailboxButton.setX(rightBtnX);
		mailboxButton.setY(bottomBtnY);
		MainActivity1.mainLayout.addView(mailboxButton, bottomRightParam);
		mailboxButton.setOnClickListener(mL);
		mailboxButton.setOnTouchListener(mL);

		govDocButton = new Button(MainActivity1.currentActivity);
		govDocButton.setText("政府公文");
		Drawable bottomLeftDrawable1 = getResources().getDrawable(R.drawable.ico_zfgw);
		if (iconSize < bottomLeftDrawable1.getMinimumWidth() / 2) {
			iconSize = bottomLeftDrawable1.getMinimumWidth() / 2;
		}
		bottomLeftDrawable1.setBounds(0, 0, iconSize, iconSize);
		LayoutParams bottomLeftParam1 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomLeftParam1.width = iconSize + textWidth;
		bottomLeftParam1.height = iconSize + textHeight;
		govDocButton.setCompoundDrawables(null, bottomLeftDrawable1, null, null);
		govDocButton.setBackgroundResource(0);
		govDocButton.setTextColor(Color.WHITE);
		// Lower slots lie 60 degrees below the horizontal, at y = centre + radius * sqrt(3) / 2,
		// and reuse the upper slots' x values.
		float bottomBtnY1 = topMargin + baseSize + (baseSize + circleSize) / 4
				* (float) Math.sqrt(3) - bottomLeftParam1.height / 2;
		govDocButton.setX(newsX);
		govDocButton.setY(bottomBtnY1);
		MainActivity1.mainLayout.addView(govDocButton, bottomLeftParam1);
		govDocButton.setOnClickListener(mL);
		govDocButton.setOnTouchListener(mL);

		deptDocButton = new Button(MainActivity1.currentActivity);
		deptDocButton.setText("部门公文");
		Drawable bottomRightDrawable1 = getResources().getDrawable(R.drawable.ico_bmgw);
		if (iconSize < bottomRightDrawable1.getMinimumWidth() / 2) {
			iconSize = bottomRightDrawable1.getMinimumWidth() / 2;
		}
		bottomRightDrawable1.setBounds(0, 0, iconSize, iconSize);
		LayoutParams bottomRightParam1 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bottomRightParam1.width = iconSize + textWidth;
		bottomRightParam1.height = iconSize + textHeight;
		deptDocButton.setCompoundDrawables(null, bottomRightDrawable1, null,
				null);
		deptDocButton.setBackgroundResource(0);
		deptDocButton.setTextColor(Color.WHITE);
		deptDocButton.setX(centerBtnX);
		deptDocButton.setY(bottomBtnY1);
		MainActivity1.mainLayout.addView(deptDocButton, bottomRightParam1);
		deptDocButton.setOnClickListener(mL);
		deptDocButton.setOnTouchListener(mL);

		// With no network only a toast is shown, and updateDialog stays null.
		networkAvailable = NetworkUtils.isNetworkAvailable(this);
		if (!networkAvailable) {
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			if (networkAvailable) {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("clientName", "android_XQDZWW");
				// The request carries only the client name. The reply goes to
				// MainActivity1VersionHandler, which is given this activity so it can reach its
				// fields.
				WebServiceHelper.callWebService("https://203.0.113.10:5050/WebService/mobileInfoService.asmx",
						"GetVersion", param, new MainActivity1VersionHandler(this));
			}

			updateDialog = new AlertDialog.Builder(this)
					.setTitle("新版本提醒")
					.setMessage("下载新示例政务网最新版本")
					.setPositiveButton("确定", new UpdateConfirmListener(this))
					.setNegativeButton("取消", new UpdateCancelListener(this)).create();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Presses more than 2000 ms apart only show the hint and reset the timer. For example,
			// with a press at 10000 ms and another at 11500 ms, the gap is 1500, so the second
			// press exits.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// The home screen is shown first, then the activity is finished and the process is
				// killed, so static state does not survive into the next launch.
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());// app的进程服ID，android.os.Process.myPid()获取方法由android提供，
				System.exit(0);// 完全退出app，dalvik虚拟机退出，释放资源
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Assigned in onCreate from the inflated layout, while the six ring buttons below them are
	 * created in code. All of them share the single listener.
	 */
	ImageButton classifyButton;
	ImageButton loginButton;

	Button infoDisclosureButton;
	Button interactionButton;
	Button serviceButton;
	Button infoQueryButton;

	Button newsButton;
	Button announcementButton;
	Button onlineQaButton;
	Button mailboxButton;
	Button govDocButton;
	Button deptDocButton;

	@Override
	public void onResume() {
		super.onResume();
		if (loginButton != null) {
			// A stored user_guid that is not empty counts as logged in and selects the logged-in
			// image, which is rechecked on every resume so that it reflects a login made
			// elsewhere.
			if (PrefsUtil.getString(MainActivity1.this, "user_guid", "") != null
					&& !PrefsUtil.getString(MainActivity1.this, "user_guid", "").equals("")) {
				this.loginButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_mylogin));
			} else {
				this.loginButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.ico_login));
			}
		}
	}

}
