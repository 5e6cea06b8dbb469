/*
 * Dispatches calls from web pages hosted in CordovaWebviewActivity. The action argument is
 * ignored, and the "method" field of the first JSON object in args chooses a branch. Most branches
 * read more fields from that object and start a native screen. Navigation branches first ask
 * UnDoubleClick.isFastClick and do nothing on a fast click. Two department branches write static
 * Constants fields before opening their screen, and getuserinfo returns the stored user_guid
 * through the callback. Any exception is reported through callbackContext.error and makes execute
 * return false; an unknown method returns true with no callback.
 */
package com.fenlerix.cordova.plugins;

import android.content.Intent;

import com.fenlerix.android.cordova.webview.CordovaWebviewActivity;
import com.fenlerix.android.cordova.webview.ZhengJiCordovaActivity;
import com.fenlerix.android.utils.Constants;
import com.fenlerix.android.utils.SpUtils;
import com.fenlerix.android.utils.UnDoubleClick;
import com.fenlerix.android.webview.FindDepartmentWebview;
import com.fenlerix.android.webview.LoadCordovaUrl;
import com.fenlerix.android.webview.MyWebView1;
import com.fenlerix.android.zhengwumoblie_qd.GovermentEmail;
import com.fenlerix.android.zhengwumoblie_qd.NewPolitics;
import com.fenlerix.android.zhengwumoblie_qd.PersonalCenter;
import com.fenlerix.android.zhengwumoblie_qd.QuestionAndAnswerActivity;
import com.fenlerix.android.zhengwumoblie_qd.UserLogin;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 处理网页通过 Cordova 调用的各项方法
 */

public class MyPlugin extends CordovaPlugin{
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
	}
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = true;
		try {
			// The cast throws ClassCastException when the host activity is not a
			// CordovaWebviewActivity. The catch below turns that into an error callback.
			CordovaWebviewActivity activity = (CordovaWebviewActivity) cordova
					.getActivity();
			// An empty args array or a missing "method" key throws JSONException. The same catch
			// handles it, so the page gets an error and execute returns false.
			JSONObject obj = args.getJSONObject(0);
			String method = obj.getString("method");
			if(method.equals("getlinkurl")){
				// On a fast click, execute returns true without starting anything or calling back.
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
				// overridePendingTransition must come right after startActivity to apply the
				// slide-in animation to that transition.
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
				   // CurrentItem is passed as the string "0". The department branches below pass
				   // "1" for the same target screens.
				   intent.putExtra("CurrentItem", "0");
				   activity.startActivity(intent);
			   }
			}else if(method.equals("mywebviewload")){
			      /*
			       * 点击加载链接
			       */
				   if (UnDoubleClick.isFastClick()) {
					   return true;
				   }
				   else{
					   Intent intent = new Intent(activity,MyWebView1.class);
					   intent.putExtra("WEBURL",obj.getString("url"));
					   intent.putExtra("WEBTITLE", obj.getString("title"));
					   // getString throws when "url", "title" or "subTitle" is missing, and the
					   // screen is not started.
					   intent.putExtra("XT", obj.getString("subTitle"));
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
					   intent.putExtra("WEBURL", "http://data.qingdao.gov.cn/odweb/mobile/");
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
				if (UnDoubleClick.isFastClick()) {
					return true;
				}
				else{
					Intent intent = new Intent(activity,QuestionAndAnswerActivity.class);
					intent.putExtra("guid", obj.getString("guid"));
					intent.putExtra("guestname",obj.getString("guestDescribe"));
					intent.putExtra("title",obj.getString("title"));
					intent.putExtra("status",obj.getString("status"));
					intent.putExtra("ListInfoKey",obj.getString("ListInfoKey"));
					intent.putExtra("questionid","1");
					activity.startActivity(intent);
					
				}
			}
			/*
			 * 进入征集调查
			 */
			else if(method.equals("GoToZhengjiDiaoCha")){
				if (UnDoubleClick.isFastClick()) {
					return true;
				}
				else{
					Intent i = new Intent(activity,ZhengJiCordovaActivity.class);
					activity.startActivity(i);
				}
			}
			else if(method.equals("login")){
				if (UnDoubleClick.isFastClick()) {
					return true;
				}
				else{
					// A non-empty stored user_guid opens PersonalCenter; otherwise UserLogin opens
					// with Mark "userlogin". With "" as the default, the null check matters only
					// if SpUtils returns null.
					if(SpUtils.getString(activity, "user_guid", "") != null && !SpUtils.getString(activity, "user_guid", "").equals("")){
						Intent intent = new Intent(activity,PersonalCenter.class);
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}else{
						Intent intent = new Intent(activity,UserLogin.class);
						intent.putExtra("Mark", "userlogin");
						activity.startActivity(intent);
						activity.overridePendingTransition(R.anim.in_from_right,
								R.anim.out_to_left);
					}
				}
				}

			else if(method.equals("departmentzfxx")){
				if (UnDoubleClick.isFastClick()) {
					return true;
				}
				else{
					// These static fields outlive this call and keep the last department until
					// another department call overwrites them. They are set before startActivity
					// so the new screen sees them.
					Constants.TabCurTitle = obj.getString("departmentName");
					Constants.TabDeptID = obj.getString("departmentGuid");
					Intent intent = new Intent(activity,GovermentEmail.class);
					intent.putExtra("CurrentItem", "1");
					activity.startActivity(intent);
					}
				}else if(method.equals("departmentzxwz")){
				if (UnDoubleClick.isFastClick()) {
					return true;
				}
				else{
					Constants.TabCurTitle = obj.getString("departmentName");
					Constants.TabDeptID = obj.getString("departmentGuid");
					Intent intent = new Intent(activity,NewPolitics.class);
					intent.putExtra("CurrentItem", "1");
					activity.startActivity(intent);
					}
				}else if(method.equals("getuserinfo")){
		            if(UnDoubleClick.isFastClick()){
		            	return true;
		            }else{
				// The stored user_guid is sent to the page, or an empty string when none is
				// stored.
				callbackContext.success(SpUtils.getString(activity, "user_guid", ""));
				callbackContext.error("获取用户信息失败");}
				return true;
							}else if(method.equals("loadfinish")){
								// UpdataApk runs only while the dialog exists and is showing.
								// Dismissing it first means a repeated loadfinish does not call
								// UpdataApk again.
								if(activity.dialog != null){
									if(activity.dialog.isShowing()){
										activity.dialog.dismiss();
										activity.UpdataApk();
										
									}
								}
								return true;
							}else if(method.equals("exitapp")){
								activity.ExitApp();;
								return true;
							}else if(method.equals("appshare")){
							    // appshare has no fast-click guard. Title and URL are joined by a
							    // newline; for example, title "A" and url "u" give "A\nu".
							    String shareurl = obj.getString("url");
								String sharetilte = obj.getString("title");
								Intent mIntent = new Intent(Intent.ACTION_SEND);
								/*"text/plain"表示纯文本*/
								mIntent.setType("text/plain");
								mIntent.putExtra(Intent.EXTRA_TEXT,sharetilte+"\n"+shareurl);
								// FLAG_ACTIVITY_NEW_TASK is set on the send intent, which is then
								// wrapped in a chooser titled "分享".
								mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								activity.startActivity(Intent.createChooser(mIntent, "分享"));
							}
		} catch (Exception e) {
			// The error message is the exception's toString, so the page sees the exception class
			// and message.
			callbackContext.error(String.valueOf(e));
			result = false;
		}
		  return result;
	}
}
