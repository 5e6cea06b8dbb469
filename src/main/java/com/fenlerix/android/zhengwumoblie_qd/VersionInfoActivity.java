/*
 * Shows a version screen with a fixed version string and three buttons. onCreate registers the
 * activity with ActivityStack, binds the views and makes the activity the click listener for every
 * button. onClick routes each click by view id.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerix.android.utils.ActivityStack;

import fenlerix.mobile.governmentwebsite.R;

public class VersionInfoActivity extends Activity implements android.view.View.OnClickListener{
	private Button backButton;
	private Button gohomeButton;
	private Button updataApkButton;
	private TextView versionText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.versioninfoactivity);
		ActivityStack.addActivity(this);
		backButton = (Button) this.findViewById(R.id.back);
		backButton.setOnClickListener(this);
		gohomeButton = (Button) this.findViewById(R.id.gohome);
		gohomeButton.setOnClickListener(this);
		
		versionText = (TextView) this.findViewById(R.id.textversion);
		// The version shown is a literal in the code, not read from the package.
		versionText.setText("1.4.9");
		updataApkButton = (Button) this.findViewById(R.id.updataapk);
		updataApkButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back:
				// Undoes the addActivity call from onCreate, so ActivityStack does not keep this
				// finished screen.
				ActivityStack.removeActivity(this);
				this.finish();
				// The fade transition is set after finish, so it applies to the closing of this
				// screen.
				this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				break;
			case R.id.gohome:
				ActivityStack.backToHome();
				break;
			case R.id.updataapk:
				// The update button only shows a short toast.
				Toast.makeText(this, "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
				break;
		}
	}
}
