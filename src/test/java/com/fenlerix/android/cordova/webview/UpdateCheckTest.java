/*
 * Checks the update flow of CordovaWebviewActivity.UpdataApk. When a newer version is served, the
 * 新版本提醒 prompt appears, and its positive button starts a download with a percent dialog. The
 * package then lands at DownloadUpdate.getApkFile and an install intent with the package-archive
 * type is started. When the served data names 1.7.4, the same-version case, no prompt appears, and
 * with no active network UpdataApk shows a 网络异常 toast.
 */
package com.fenlerix.android.cordova.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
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
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	/**
	 * String.valueOf lets a dialog without a title compare as "null" instead of throwing.
	 */
	private static final Predicate<Dialog> PROMPT = d -> d instanceof AlertDialog
			&& "新版本提醒".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()));

	/** the shown dialog that matches (a main page of an earlier test may show Cordova's page-load error) */
	private static Dialog shown(Predicate<Dialog> match) {
		// isShowing is checked as well, so a dialog that has already been dismissed is not
		// returned.
		return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && match.test(d)).findFirst().orElse(null);
	}

	@Test
	public void newerVersionPromptsAndDownloads() throws Exception {
		StandIn.server();
		System.setProperty("http.proxyPort", "9"); // the version and the package come over TLS: plain HTTP reaches nothing
		CordovaWebviewActivity main = Robolectric.buildActivity(CordovaWebviewActivity.class).setup().get();
		main.UpdataApk();
		StandIn.waitFor(() -> shown(PROMPT) != null);
		AlertDialog prompt = (AlertDialog) shown(PROMPT);
		assertEquals("取消", prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click's work so the progress dialog gets shown.
		shadowOf(Looper.getMainLooper()).idle();

		// The progress dialog is recognised by its percent label, proleght.
		Dialog progress = shown(d -> d.findViewById(R.id.proleght) != null);
		TextView percent = (TextView) progress.findViewById(R.id.proleght);
		assertTrue(percent.getText().toString().endsWith("%"));
		// The dialog's dismissal marks the end of the download; 614400 bytes is 600 × 1024.
		StandIn.waitFor(() -> !progress.isShowing());
		File apk = DownloadUpdate.getApkFile("示例应用.apk");
		assertEquals(614400, apk.length());
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void sameVersionShowsNothingAndNoNetworkToasts() throws Exception {
		// Copies stubs/standin-data.xml with version 1.7.5 replaced by 1.7.4. standin.data points
		// the new server at the copy and is cleared right after start, so later starts don't pick
		// the temporary file up.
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
			// No dialog appears in this case, so there is nothing to wait for; the sleep gives the
			// background check time to finish.
			Thread.sleep(1500);
			StandIn.waitFor(() -> true);
			assertNull(shown(PROMPT));

			shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			main.UpdataApk();
			// With no active network the toast is read at once, with no wait.
			assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		} finally {
			// The other tests begin by calling StandIn.server(), and it is called again here after
			// the local server stops.
			server.stop();
			StandIn.server();
		}
	}
}
