/*
 * Shows a second style of home menu made of layout rows: four tab rows get click handling and
 * eight feature rows get touch handling, all through one MainActivity2Listener, plus a search
 * button. When the network is up, onCreate asks a web service for the version and passes the reply
 * to MainActivity2VersionHandler. A second Back press within two seconds clears two cache folders
 * on external storage before going home and killing the process.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.bean.DataBean;
import com.fenlerix.android.utils.MyApplication;
import com.fenlerix.android.utils.NetworkUtils;

import java.io.File;
import java.util.HashMap;

import fenlerix.mobile.governmentwebsite.R;

public class MainActivity2 extends Activity {

	private LinearLayout emailLayout;
	private LinearLayout networkPoliticsLayout;
	private LinearLayout noticeLayout;
	private LinearLayout chiefNewsLayout;
	private LinearLayout disclosureLayout;
	private LinearLayout lawGuideLayout;
	private LinearLayout convenienceLayout;
	private LinearLayout departmentLayout;
	private Button searchButton;

	private LinearLayout publicLayout;
	private LinearLayout communicationLayout;
	private LinearLayout serviceLayout;
	private LinearLayout myLayout;

	/**
	 * Not assigned in this class; being package-private, they can be set and used by other classes
	 * in the package.
	 */
	ProgressBar progressBar;
	TextView statusText;
	Dialog downloadDialog;
	Dialog versionDialog;

	private TextView keyTextView;
	private String keyText;

	private long lastBackPressTime = 0;

	private boolean networkAvailable = false;

	DataBean dataBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity2);

		keyTextView = (TextView) findViewById(R.id.text_key);
		keyText = keyTextView.getText().toString();
		dataBean = new DataBean();

		// One listener instance serves every view, so it must tell them apart by the view it is
		// given.
		MainActivity2Listener mL = new MainActivity2Listener(this);

		publicLayout = (LinearLayout) findViewById(R.id.linGongkai);
		publicLayout.setOnClickListener(mL);

		communicationLayout = (LinearLayout) findViewById(R.id.linGoutong);
		communicationLayout.setOnClickListener(mL);

		serviceLayout = (LinearLayout) findViewById(R.id.linBanshi);
		serviceLayout.setOnClickListener(mL);

		myLayout = (LinearLayout) findViewById(R.id.linWode);
		myLayout.setOnClickListener(mL);

		emailLayout = (LinearLayout) findViewById(R.id.governmentEmail);
		// These rows register only a touch listener, unlike the tab rows above, so their actions
		// depend on the listener's touch handling.
		emailLayout.setOnTouchListener(mL);

		networkPoliticsLayout = (LinearLayout) findViewById(R.id.networkPolitics);
		networkPoliticsLayout.setOnTouchListener(mL);

		noticeLayout = (LinearLayout) findViewById(R.id.noticePublicity);
		noticeLayout.setOnTouchListener(mL);

		chiefNewsLayout = (LinearLayout) findViewById(R.id.chiefNews);
		chiefNewsLayout.setOnTouchListener(mL);

		disclosureLayout = (LinearLayout) findViewById(R.id.informationDisclosure);
		disclosureLayout.setOnTouchListener(mL);

		lawGuideLayout = (LinearLayout) findViewById(R.id.lawGuide);
		lawGuideLayout.setOnTouchListener(mL);

		convenienceLayout = (LinearLayout) findViewById(R.id.convenienceServices);
		convenienceLayout.setOnTouchListener(mL);

		departmentLayout = (LinearLayout) findViewById(R.id.finddepartment);
		departmentLayout.setOnTouchListener(mL);

		searchButton = (Button) findViewById(R.id.messageSreach);
		searchButton.setOnClickListener(mL);

		// Without a network only a toast is shown and no version request is made.
		networkAvailable = NetworkUtils.isNetworkAvailable(this);
		if (!networkAvailable) {
			Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
		} else {
			if (networkAvailable) {
				HashMap<String, String> param = new HashMap<String, String>();
				param.put("clientName", "android_XQDZWW");
				WebServiceHelper.callWebService("https://203.0.113.10:5050/WebService/mobileInfoService.asmx",
						"GetVersion", param, new MainActivity2VersionHandler(this));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			// Same two-second rule as the other home screen: the first press shows the hint and
			// records the time, and a second press within 2000 ms exits.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {

				try {

					// The web and Bitmap folders under GovernmentMobile on external storage are
					// cleared through the application object before the process ends.
					String sdcard = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
					File filedir = new File(sdcard
							+ "/GovernmentMobile/web");
					MyApplication myapp = (MyApplication) getApplication();
					myapp.clearCache(filedir);
					File filedir2 = new File(sdcard
							+ "/GovernmentMobile/Bitmap");
					myapp.clearCache(filedir2);
					Intent i = new Intent(Intent.ACTION_MAIN);
					i.addCategory(Intent.CATEGORY_HOME);
					startActivity(i);
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());// app的进程服ID，android.os.Process.myPid()获取方法由android提供，
					System.exit(0);// 完全退出app，dalvik虚拟机退出，释放资源

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Created when the instance is built and bound to this activity.
	 */
	Handler handler = new MainActivity2Handler(this);

	@Override
	protected void onResume() {
		super.onResume();
	}

}
