/*
 * Handles calls from web pages hosted in CordovaWebviewActivity, choosing a branch by the "method"
 * field of the first JSON object in args. Each branch starts a native screen, and the action
 * argument is ignored. Unlike MyPlugin, an unrecognised method makes execute return false. The
 * QuestionAndAnswerActivity branch also skips the UnDoubleClick.isFastClick gate that the other
 * branches use. Exceptions, including a failed host-activity cast or a missing JSON key, are
 * reported through callbackContext.error and yield false.
 */
package com.fenlerix.cordova.plugins;

import android.content.Intent;

import com.fenlerix.android.cordova.webview.CordovaWebviewActivity;
import com.fenlerix.android.utils.UnDoubleClick;
import com.fenlerix.android.webview.FindDepartmentWebview;
import com.fenlerix.android.webview.LoadCordovaUrl;
import com.fenlerix.android.webview.MyWebView;
import com.fenlerix.android.zhengwumoblie_qd.GovermentEmail;
import com.fenlerix.android.zhengwumoblie_qd.NewPolitics;
import com.fenlerix.android.zhengwumoblie_qd.QuestionAndAnswerActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fenlerix.mobile.governmentwebsite.R;

public class SugvotePlugin extends CordovaPlugin{

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = true;
		try {
			// The host activity must be a CordovaWebviewActivity; any other type throws
			// ClassCastException, which the catch reports.
			CordovaWebviewActivity activity = (CordovaWebviewActivity) cordova
					.getActivity();
			JSONObject obj = args.getJSONObject(0);
			String method = obj.getString("method");
			if(method.equals("getlinkurl")){
				// A fast click returns true with no screen started and no callback.
				if (UnDoubleClick.isFastClick()) {
					return true;
				}
				String url=obj.getString("linkurl");
				String guid=obj.getString("guid");
				String title=obj.getString("title");
				Intent intent = new Intent(activity,LoadCordovaUrl.class);
				intent.putExtra("guid",guid );
				intent.putExtra("linkurl", url);
				intent.putExtra("title",title);
				activity.startActivity(intent);
				// This animation call must follow startActivity to take effect for the screen just
				// started.
				activity.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}else if(method.equals("writeletter")){
		      /*
		       * 写信件
		       */
			   if (UnDoubleClick.isFastClick()) {
				   return true;
			   }
			   else{
				   Intent intent = new Intent(activity,GovermentEmail.class);
				   intent.putExtra("CurrentItem", "0");
				   activity.startActivity(intent);
			   }
			}else if(method.equals("banshizhinan")){
			      /*
			       * 点击加载链接
			       */
				   if (UnDoubleClick.isFastClick()) {
					   return true;
				   }
				   else{
					   // banshizhinan uses a fixed address and title and reads no extra fields
					   // from the page.
					   Intent intent = new Intent(activity,MyWebView.class);
					   intent.putExtra("WEBURL", "http://bsfw.qingdao.gov.cn/bsfw/mobile/notitle/index.htm");
					   intent.putExtra("WEBTITLE", "办事指南");
					   activity.startActivity(intent);
				   }	
			}else if(method.equals("dataUp")){
			      /*
			       * 点击加载链接
			       */
				   if (UnDoubleClick.isFastClick()) {
					   return true;
				   }
				   else{
					   Intent intent = new Intent(activity,FindDepartmentWebview.class);
					   // This dataUp branch opens a different fixed address from the dataUp branch
					   // in MyPlugin.
					   intent.putExtra("WEBURL", "http://data.qingdao.gov.cn/data/mobile/index.htm");
					   intent.putExtra("WEBTITLE", "数据开放");
					   activity.startActivity(intent);
				   }	
			}
			else if(method.equals("GotoParticipateGov")){
			      /*
			       * 市民参与
			       */
				if (UnDoubleClick.isFastClick()) {
					 return true;
				}
				else{
				   Intent intent = new Intent(activity,NewPolitics.class);
				   intent.putExtra("CurrentItem", "0");
				   activity.startActivity(intent);
				 }	  
			}
			/*
			 * 进入问答
			 */
			else if(method.equals("QuestionAndAnswerActivity")){
					// This branch has no isFastClick check, so every call starts the screen. A
					// missing key among the five fields read throws before startActivity.
					Intent intent = new Intent(activity,QuestionAndAnswerActivity.class);
					intent.putExtra("guid", obj.getString("guid"));
					intent.putExtra("guestname",obj.getString("guestDescribe"));
					intent.putExtra("title",obj.getString("title"));
					intent.putExtra("status",obj.getString("status"));
					intent.putExtra("ListInfoKey",obj.getString("ListInfoKey"));
					intent.putExtra("questionid","1");
					activity.startActivity(intent);
					result = true;
			}
			else{
				// Unknown methods return false without calling back on callbackContext.
				result = false;
			}
		} catch (Exception e) {
			// The page receives the exception's toString as the error message.
			callbackContext.error(String.valueOf(e));
			result = false;
		}

		return result;
	}
}
