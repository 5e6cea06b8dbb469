/*
 * Hosts a Cordova web view that opens a bundled HTML page and lets the page call native code
 * through a JavaScript bridge object. Bridge calls that open screens do not start activities
 * themselves: they pack their arguments into a Message with a numeric what code and post it to the
 * handler, which starts the matching activity. The back key follows a two-press rule: the first
 * press only warns, and a second press within two seconds deletes two folders on external storage
 * and ends the process.
 */
package com.fenlerix.android.cordova.webview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.fenlerix.android.utils.Constants;
import com.fenlerix.android.utils.MyApplication;
import com.fenlerix.android.utils.SpUtils;
import com.fenlerix.android.utils.SysExitUtil;
import com.fenlerix.android.utils.UnDoubleClick;
import com.fenlerix.android.webview.FindDepartmentWebview;
import com.fenlerix.android.webview.MyWebView;
import com.fenlerix.android.zhengwumoblie_qd.GovermentEmail;
import com.fenlerix.android.zhengwumoblie_qd.NewPolitics;
import com.fenlerix.android.zhengwumoblie_qd.UserLogin;

import java.io.File;

import org.apache.cordova.CordovaActivity;

public class ZhengJiCordovaActivity extends CordovaActivity {
	/**
	 * Time of the last warned back press; it starts at 0, so the very first press always falls
	 * outside the two-second window.
	 */
	private long exitTime;
	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			init();
			// init() sets up appView, which is read here, and the bridge is added before loadUrl
			// so the page's first scripts can already see JavaScriptObj.
			webView = (WebView) appView.getView();
			webView.addJavascriptInterface(new JavaScriptObj(), "JavaScriptObj");
			loadUrl("file:///android_asset/www/SugVote/Index.html");
		}catch(Exception ex){}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at 10000 ms records exitTime; a press at 11500 ms is 1500 ms later
			// and exits, while one at 12500 ms warns again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();

			} else {
				try {
					String SdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
					File  FileBit=new File(SdcardPath+"/GovernmentMobile/Bitmap");
					File  FileWeb=new File(SdcardPath+"/GovernmentMobile/web");
					MyApplication myapp = (MyApplication) getApplication();
					myapp.deleteFile(FileWeb);
					myapp.deleteFile(FileBit);
					Intent MyIntent = new Intent(Intent.ACTION_MAIN);
					MyIntent.addCategory(Intent.CATEGORY_HOME);
					startActivity(MyIntent);
					finish();
					android.os.Process.killProcess(
							android.os.Process.myPid());
					System.exit(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The back key is consumed in both branches, so the default back action never runs for
			// it.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Exposed to page scripts under the name JavaScriptObj; each entry point first asks
	 * UnDoubleClick.isFastClick and does nothing when it reports a repeat.
	 */
	class JavaScriptObj {

		@JavascriptInterface
		public void GoBack() {
			if (!UnDoubleClick.isFastClick()) {
				ZhengJiCordovaActivity.this.finish();
			}
		}
	
		@JavascriptInterface
		public void GoHome() {
			try {
				if (!UnDoubleClick.isFastClick()) {
					ZhengJiCordovaActivity.this.finish();
					SysExitUtil.FinishActivity();
				}
			} catch (Exception ex) {
			}
		}

		@JavascriptInterface
		public String GetUserInfomation() {
			// The page gets an empty string both when no user_guid is saved and when the call
			// counts as a repeat, so it cannot tell those cases apart.
			if (!UnDoubleClick.isFastClick()) {
				String guid = SpUtils.getString(
						ZhengJiCordovaActivity.this, "user_guid", "");
				return guid;
			} else {
				return "";
			}
		}

		@JavascriptInterface
		public void GoToLogin() {
			if (!UnDoubleClick.isFastClick()) {
				// JavascriptInterface methods run off the UI thread, so screen changes are posted
				// to the handler instead of being done here.
				handler.sendEmptyMessage(1);
			}
		}

		@JavascriptInterface
		public void GoNewPolitics(String title, String id) {
			if (!UnDoubleClick.isFastClick()) {
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putString("id", id);
				Message msg = new Message();
				msg.setData(bundle);
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}

		@JavascriptInterface
		public void GoGovermentEmail(String title, String id) {
			if (!UnDoubleClick.isFastClick()) {
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				bundle.putString("id", id);
				Message msg = new Message();
				msg.setData(bundle);
				msg.what = 3;
				handler.sendMessage(msg);
			}
		}

		@JavascriptInterface
		public void GoLoadUrl(String url, String Title) {
			if (!UnDoubleClick.isFastClick()) {
				Bundle bundle = new Bundle();
				bundle.putString("url", url);
				bundle.putString("title", Title);
				Message msg = new Message();
				msg.setData(bundle);
				msg.what = 4;
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Built with the no-argument constructor while the activity is created, so messages are
	 * handled on the main thread; codes are 1 login, 2 NewPolitics, 3 GovermentEmail, 4 a web
	 * page.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Intent Loginintent = new Intent(ZhengJiCordovaActivity.this,UserLogin.class);
					Loginintent.putExtra("Mark", "finddeoart");
					startActivity(Loginintent);
					
					break;
				case 2:
					Bundle NewPoliticsbundle = msg.getData();
					// Title and id go through static Constants fields rather than intent extras,
					// and each later message of code 2 or 3 overwrites them.
					Constants.TabCurTitle = NewPoliticsbundle.getString("title");
					Constants.TabDeptID = NewPoliticsbundle.getString("id");
					Intent intent = new Intent(ZhengJiCordovaActivity.this,NewPolitics.class);
					intent.putExtra("CurrentItem", "1");
					startActivity(intent);
					break;
				case 3:
					Bundle GovermentEmailbundle = msg.getData();
					Constants.TabCurTitle = GovermentEmailbundle.getString("title");
					Constants.TabDeptID = GovermentEmailbundle.getString("id");
					Intent Emailintent = new Intent(ZhengJiCordovaActivity.this,GovermentEmail.class);
					Emailintent.putExtra("CurrentItem", "1");
					startActivity(Emailintent);
					break;
				case 4:
					String PageTitle = msg.getData().getString("title");
					// One exact title opens MyWebView and any other opens FindDepartmentWebview,
					// both with the same extras; a null title throws here and is caught below, so
					// no screen opens.
					if(PageTitle.equals("信息公开")){
						Intent WebIntent = new Intent(ZhengJiCordovaActivity.this,MyWebView.class);
						WebIntent.putExtra("WEBURL",msg.getData().getString("url"));
						WebIntent.putExtra("WEBTITLE",msg.getData().getString("title"));
						startActivity(WebIntent);
					}else{
						Intent WebIntent = new Intent(ZhengJiCordovaActivity.this,FindDepartmentWebview.class);
						WebIntent.putExtra("WEBURL",msg.getData().getString("url"));
						WebIntent.putExtra("WEBTITLE",msg.getData().getString("title"));
						startActivity(WebIntent);
					}
					break;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};
}
