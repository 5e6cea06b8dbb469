/*
 * Shows the signed-in user's profile screen and menu, and handles taps on its entries in one click
 * handler. onCreate fills the name, phone, email and avatar from saved preferences. It then reads
 * the device ID and requests the device's message settings from the notification web service, with
 * DeviceInfoCallback taking the reply. Most menu rows open another activity with a right-to-left
 * slide. The clean-cache row asks for confirmation first. Logout tells the server, wipes the
 * "sp_setting" preferences, clears the login flags and closes the screen.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.loader.AsyncImageLoader;
import com.fenlerix.android.appframework.network.WebServiceHelper;
import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.ActivityHelper;
import com.fenlerix.android.utils.AppGlobals;
import com.fenlerix.android.utils.PrefsUtil;

import java.io.File;
import java.util.HashMap;

import fenlerix.mobile.governmentwebsite.R;

public class PersonalCenter extends Activity implements View.OnClickListener
{
	/**
	 * Package-private, not private. onCreate attaches MessageSwitchListener to it, and logout
	 * unchecks it.
	 */
	CheckBox messageCheckBox;
	private TextView usernameView;
	private Button goHomeButton;
	private LinearLayout versionInfoLayout;
	private ImageView userPicView;
	
	private TextView userPhoneView;
	private TextView userEmailView;
	private LinearLayout backLayout;
	private Button logoutButton;
	private LinearLayout myQuestionLayout;
	private LinearLayout myEmailLayout;
	private LinearLayout favoritesLayout;
	private LinearLayout cleanCacheLayout;
	private LinearLayout opinionFeedbackLayout;
	/**
	 * Set to true in onCreate and to false on logout, together with the app-wide
	 * AppGlobals.loggedIn.
	 */
	boolean loggedIn;

	/**
	 * Filled in onCreate from TelephonyManager and sent as "deviceID" in both web service calls,
	 * so logout depends on onCreate having run.
	 */
	String deviceId;
	
	@Override
	public void onClick(View view) {
		// Inflated on every click, but only the clean-cache case uses this dialog body.
		LayoutInflater inflater = getLayoutInflater();  
        View layout = inflater.inflate(R.layout.activity_dialog,  
       (ViewGroup) findViewById(R.id.dialog));
		
		switch (view.getId()) {
		// The screen is removed from ActivityHelper's list before finish(); onDestroy removes it
		// again.
		case R.id.linback:
			ActivityHelper.removeActivity(this);
			finish();
			break;
		case R.id.gohome:
			finish();
			ActivityHelper.finishAll();
			break;
		case R.id.linMyQuestion:
			startActivity(new Intent(this, MyQuestionActivity.class));
			this.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.linMyEmail:
			startActivity(new Intent(this, MyEmailActivity.class));
			this.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.LinShouCang:
			startActivity(new Intent(this, MyFavoritesActivity.class));
			this.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		// Puts the clear-cache title and question into the inflated dialog layout.
		// ClearCacheConfirmListener runs when the user confirms and ClearCacheCancelListener when
		// the user cancels.
		case R.id.Linclean:
			((TextView) layout.findViewById(R.id.dialogtitle)).setText("清除文档缓存");
			((TextView) layout.findViewById(R.id.dialogtip)).setText("确定要清除文档缓存吗？");
			AlertDialog clearCacheDialog = new AlertDialog.Builder(
					PersonalCenter.this).setPositiveButton("确定",
					new ClearCacheConfirmListener(PersonalCenter.this))
					.setNegativeButton("取消", new ClearCacheCancelListener(PersonalCenter.this))
					.create();
			clearCacheDialog.setView(layout,-1,-1,-1,-1);
			clearCacheDialog.show();
			break;
		case R.id.LinOpinionFeedback:
			startActivity(new Intent(PersonalCenter.this, OpinionFeedbackActivity.class));
			PersonalCenter.this.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
			
		case R.id.LinVersionInfo:
			startActivity(new Intent(this, VersionInfoActivity.class));
			this.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
			
		// Logout sends SetUserCheckLogin with type "0" and the stored user_guid, using
		// LogoutCallback for the reply. It then resets local state without waiting for that reply.
		case R.id.user_logout:
			HashMap<String,String> args = new HashMap<String,String>();
			args.put("deviceID",deviceId);
			args.put("adGuid", PrefsUtil.getString(this,"user_guid",""));
			args.put("type", "0");
			args.put("usercode","appmessage");
			WebServiceHelper.callWebService("http://203.0.113.10/messageNotification/WebService/MessageWebService.asmx", "SetUserCheckLogin", args, new LogoutCallback(this));
			// clear() removes every key in the "sp_setting" file, not only the login keys, and
			// commit() writes it to disk at once.
			SharedPreferences.Editor editor=getSharedPreferences("sp_setting", MODE_PRIVATE).edit();
			editor.clear();
			editor.commit();
			loggedIn = false;
			AppGlobals.loggedIn = false;
			// If the box was checked, unchecking it fires the MessageSwitchListener set in
			// onCreate.
			messageCheckBox.setChecked(false);
			
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenteractivity);
		ActivityHelper.addActivity(this);
		
		loggedIn = true;
		
		myQuestionLayout = (LinearLayout) findViewById(R.id.linMyQuestion);
		myQuestionLayout.setOnClickListener(this);
		userPicView=(ImageView) findViewById(R.id.userPic);
		userEmailView = (TextView)findViewById(R.id.useremail);
		userPhoneView = (TextView)findViewById(R.id.userphone);
		
		myEmailLayout = (LinearLayout) findViewById(R.id.linMyEmail);
		myEmailLayout.setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(R.id.linback);
		backLayout.setOnClickListener(this);
		goHomeButton = (Button)findViewById(R.id.gohome);
		opinionFeedbackLayout = (LinearLayout) findViewById(R.id.LinOpinionFeedback);
		opinionFeedbackLayout.setOnClickListener(this);
		goHomeButton.setOnClickListener(this);
		usernameView = (TextView) findViewById(R.id.username);
		// Shows an empty name when no "nick_name" is stored, since "" is the default.
		usernameView.setText(PrefsUtil.getString(this,"nick_name",""));
		
		favoritesLayout = (LinearLayout) findViewById(R.id.LinShouCang);
		favoritesLayout.setOnClickListener(this);
		
		versionInfoLayout = (LinearLayout) findViewById(R.id.LinVersionInfo);
		versionInfoLayout.setOnClickListener(this);
		
		cleanCacheLayout = (LinearLayout) findViewById(R.id.Linclean);
		cleanCacheLayout.setOnClickListener(this);
		
		logoutButton = (Button)findViewById(R.id.user_logout);
		logoutButton.setOnClickListener(this); 
		
		messageCheckBox = (CheckBox)findViewById(R.id.checkboxmsg);
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);  
		deviceId = tm.getDeviceId();
		
	// A non-empty "user_headpic" value is treated as an image address, and the loader fetches it
	// into userPicView in the background. Any failure is printed and the view is left as it is.
	if(PrefsUtil.getString(this,"user_headpic","")!=null&&!PrefsUtil.getString(this,"user_headpic","").equals(""))
	{
		
		try{
			String storagePath=Environment.getExternalStorageDirectory().getAbsolutePath();

			// The loader caches images in GovernmentMobile/Bitmap on external storage, so that
			// directory is created first if it is missing.
			File bitmapDir = new File(storagePath+"/GovernmentMobile/Bitmap");
			if(!bitmapDir.exists()){
				bitmapDir.mkdirs();
			}
			
			AsyncImageLoader alImgload=new AsyncImageLoader(this, storagePath+"/GovernmentMobile/Bitmap");
			alImgload.init();
			alImgload.start();
				alImgload.loadImage(userPicView, PrefsUtil.getString(this,"user_headpic",""));
		}catch(Exception e){
			e.printStackTrace();
		}
		}
		else
		{
			userPicView.setBackgroundDrawable(getResources().getDrawable(R.drawable.android_logo));
		}
		// The literal text "null" counts as unset, as does an empty value. For example, a stored
		// "null" displays as "电话：未设置".
		if(PrefsUtil.getString(this, "user_phone", "") != null && !PrefsUtil.getString(this, "user_phone", "").equals("") && !PrefsUtil.getString(this, "user_phone", "").equals("null"))
		{
			this.userPhoneView.setText("电话：" + PrefsUtil.getString(this, "user_phone", ""));
		}
		else
		{
			this.userPhoneView.setText("电话：未设置");
		}
		
		if(PrefsUtil.getString(this, "user_email", "") != null && !PrefsUtil.getString(this, "user_email", "").equals("") && !PrefsUtil.getString(this, "user_email", "").equals("null"))
		{
			userEmailView.setText("信箱：" + PrefsUtil.getString(this, "user_email", ""));
		}
		else
		{
			userEmailView.setText("信箱：未设置");
		}
		
		
		// The listener is attached before the device-info request is sent.
		messageCheckBox.setOnCheckedChangeListener(new MessageSwitchListener(this));
		// The progress dialog appears before the asynchronous GetDeviceInfoByDeviceID call, whose
		// reply goes to DeviceInfoCallback.
		ProgressDialogUtils.showProgressDialog(this, "正在获取数据...");
		HashMap<String,String> args = new HashMap<String,String>();
		args.put("deviceID", deviceId);
		args.put("adGuid", PrefsUtil.getString(this,"user_guid",""));
		args.put("usercode","appmessage");
		WebServiceHelper.callWebService("http://203.0.113.10/messageNotification/WebService/MessageWebService.asmx", "GetDeviceInfoByDeviceID", args, new DeviceInfoCallback(this));  
		
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Keeps ActivityHelper's list from holding a destroyed screen, whichever way the screen
		// was closed.
		ActivityHelper.removeActivity(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Created together with the instance, so it exists before onCreate runs.
	 */
	public Handler handler = new PersonalCenterHandler(this);
}
