package com.fenlerix.android.cordova.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.fenlerix.android.utils.DownloadUpdate;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	@Test
	public void newerVersionPromptsAndDownloads() throws Exception {
		StandIn.server();
		CordovaWebviewActivity main = Robolectric.buildActivity(CordovaWebviewActivity.class).setup().get();
		main.UpdataApk();
		StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本提醒", shadowOf(prompt).getTitle().toString());
		assertEquals("取消", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		TextView percent = (TextView) progress.findViewById(R.id.proleght);
		assertTrue(percent.getText().toString().endsWith("%"));
		StandIn.waitFor(() -> !progress.isShowing());
		File apk = DownloadUpdate.getApkFile("示例应用.apk");
		assertEquals(614400, apk.length());
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void sameVersionShowsNothingAndNoNetworkToasts() throws Exception {
		String data = new String(Files.readAllBytes(new File("stubs/standin-data.xml").toPath()), StandardCharsets.UTF_8);
		File same = File.createTempFile("standin", ".xml");
		Files.write(same.toPath(), data.replace("version=\"1.7.5\"", "version=\"1.7.4\"").getBytes(StandardCharsets.UTF_8));
		System.setProperty("standin.data", same.getPath());
		StandInServer server = StandInServer.start(0);
		System.clearProperty("standin.data");
		StandInServer.useAsProxy(server);
		try {
			CordovaWebviewActivity main = Robolectric.buildActivity(CordovaWebviewActivity.class).setup().get();
			main.UpdataApk();
			Thread.sleep(1500);
			StandIn.waitFor(() -> true);
			assertNull(ShadowAlertDialog.getLatestAlertDialog());

			shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			main.UpdataApk();
			assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
			StandIn.server();
		}
	}
}
