/*
 * Tests WirteLetterActivity1, plus WirteLetterActivity for attachments: the login prompt, the
 * order in which send checks fields, a send that cannot reach the server, and a full send that
 * returns an eight-character query code. The attachment tests cover the 2 MB total cap and
 * pictures that cannot be read. The Gallery provider serves picture files from a folder for the
 * gallery picks, and camera and gallery results are delivered through helpers in
 * WirteLetterActivityTest.
 */
package com.fenlerix.android.zhengwumoblie_qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlerix.android.appframework.utils.ProgressDialogUtils;
import com.fenlerix.android.utils.PrefsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import fenlerix.mobile.governmentwebsite.R;
import fenlerix.mobile.governmentwebsite.StandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WirteLetterActivity1Test {

	@Before
	public void phoneAndCard() {
		// Phone-state permission and mounted external storage are set before each test, before any
		// screen is built.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static WirteLetterActivity1 open() {
		return Robolectric.buildActivity(WirteLetterActivity1.class).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** opens the type list and picks the type at this row */
	private static void pickType(WirteLetterActivity1 screen, int row) throws InterruptedException {
		screen.findViewById(R.id.edit_type).performClick();
		// The dialog being up with the progress dialog gone means the types have loaded. The real
		// row view is passed to performItemClick, and picking must close the dialog.
		StandIn.waitFor(() -> screen.typeDialog.isShowing() && !ProgressDialogUtils.isShow());
		ListView types = (ListView) screen.typeDialog.findViewById(R.id.messageList);
		types.performItemClick(types.getAdapter().getView(row, null, types), row, row);
		assertFalse(screen.typeDialog.isShowing());
	}

	@Test
	public void loginPromptThenFieldsCheckedInOrderThenASendThatFailsSaysSo() throws Exception {
		StandIn.server();
		WirteLetterActivity1 screen = open();
		// No user is saved, so the login dialog appears. Its login button opens UserLogin with the
		// WYCS extra, and the anonymous button just closes it.
		Dialog prompt = screen.loginDialog;
		prompt.findViewById(R.id.linlogin).performClick();
		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(UserLogin.class.getName(), login.getComponent().getClassName());
		assertEquals("wycs", login.getStringExtra("WYCS"));
		prompt.findViewById(R.id.linanonymous).performClick();
		assertFalse(prompt.isShowing());

		View send = screen.findViewById(R.id.linSend);
		send.performClick();
		// Send checks fields in this order: addressee, type, user name, title, content, then the
		// phone number for a complaint.
		assertEquals("收件单位不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.recvunit)).setText("市公安局");
		send.performClick();
		assertEquals("问题类型不能为空", ShadowToast.getTextOfLatestToast());
		pickType(screen, 2);
		assertEquals("投诉", text(screen, R.id.edit_type));
		int[] fields = { R.id.emailuser, R.id.email_title, R.id.email_contents };
		String[] toasts = { "用户名不能为空", "标题不能为空", "内容不能为空", "您发的是投诉件，请填写手机号" };
		// There are four toasts but only three fields. Each pass sends, checks the toast, then
		// fills field i so the next send gets past that check. The last pass (i = 3) fills
		// nothing; the phone number is set after the loop.
		for (int i = 0; i < toasts.length; i++) {
			send.performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			if (i < fields.length) {
				((EditText) screen.findViewById(fields[i])).setText("填写" + i);
			}
		}
		((EditText) screen.findViewById(R.id.phonenumber)).setText("13800000000");
		// With HTTPS sent to proxy port 9, the send fails and the toast below reports no
		// connection. The finally block calls StandIn.server() whether or not the wait succeeded.
		System.setProperty("https.proxyPort", "9");
		try {
			send.performClick();
			StandIn.waitFor(() -> !ProgressDialogUtils.isShow());
		} finally {
			StandIn.server();
		}
		assertEquals("无法连接服务器，请确认网络连接", ShadowToast.getTextOfLatestToast());
		// After the failed send, the latest alert dialog has no query-code tip.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogtip));
	}

	@Test
	public void addresseeTypePhotoAndSubmitGiveTheQueryCode() throws Exception {
		StandInServer server = GovermentEmailTest.serverWithLetters(0);
		try {
			PrefsUtil.putString(RuntimeEnvironment.getApplication(), "user_guid", "U1002");
			PrefsUtil.putString(RuntimeEnvironment.getApplication(), "nick_name", "李四");
			WirteLetterActivity1 screen = open();
			// With user_guid saved there is no login dialog, and the user name comes from
			// nick_name.
			assertEquals(null, screen.loginDialog);
			assertEquals("李四", text(screen, R.id.emailuser));

			screen.findViewById(R.id.addUnit).performClick();
			Intent pick = shadowOf(screen).getNextStartedActivity();
			AddresseeActivity addressee = Robolectric.buildActivity(AddresseeActivity.class, pick).setup().get();
			ExpandableListView units = (ExpandableListView) addressee.findViewById(R.id.listview_department);
			StandIn.waitFor(() -> units.getExpandableListAdapter() != null);
			units.expandGroup(1);
			// Expands group 1 and taps its child 1, converted to a flat list position, which is
			// 市教育局. The addressee screen then closes and the letter screen shows that unit.
			units.performItemClick(null, units.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
			assertEquals("市教育局", text(screen, R.id.recvunit));
			assertTrue(addressee.isFinishing());

			pickType(screen, 0);
			assertEquals("咨询", text(screen, R.id.edit_type));
			// A 40 by 30 camera photo adds one attachment and makes the attachment area visible.
			WirteLetterActivityTest.photo(screen, screen.findViewById(R.id.linCamera), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
			assertEquals(View.VISIBLE, screen.findViewById(R.id.linfujian).getVisibility());
			assertEquals(1, ((ListView) screen.findViewById(R.id.addfujian)).getAdapter().getCount());

			((EditText) screen.findViewById(R.id.email_title)).setText("信件测试：学校周边交通");
			((EditText) screen.findViewById(R.id.email_contents)).setText("上下学时段拥堵。");
			System.setProperty("http.proxyPort", "9"); // the letter goes over TLS: plain HTTP reaches nothing
			screen.findViewById(R.id.linSend).performClick();
			StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogtip) != null);
			String tip = ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialogtip)).getText().toString();
			// The query code is eight characters drawn from A-Z and 2-9.
			assertTrue(tip, tip.matches("请牢记查询码：[A-Z2-9]{8}"));
			assertFalse(ProgressDialogUtils.isShow());

			screen.findViewById(R.id.Reply).performClick();
			assertEquals(GovermentEmailActivitiy.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		} finally {
			server.stop();
			StandIn.server();
		}
	}

	/** a camera picture that compresses to about half a megabyte, or a tiny one */
	private static Bitmap picture(boolean big) {
		// The big picture is 959 by 1599 pixels of random opaque colour. Seeding Random with w
		// gives the same pixels on every run.
		int w = big ? 959 : 8, h = big ? 1599 : 8;
		int[] pixels = new int[w * h];
		Random random = new Random(w);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = 0xFF000000 | random.nextInt(0x1000000);
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Native graphics make compress produce real JPEG sizes, which the 2 MB cap depends on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void attachmentsStopAtTwoMegabytesInAllAndARefusedOneIsNotCounted() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WirteLetterActivity.class)
				.putExtra("DutyPerson", "市公安局").putExtra("Mark", "");
		Activity[] screens = { Robolectric.buildActivity(WirteLetterActivity.class, intent).setup().get(), open() };
		int[] cameras = { R.id.xfujian, R.id.linCamera };
		Bitmap big = picture(true);
		for (int s = 0; s < screens.length; s++) {
			ListView list = (ListView) screens[s].findViewById(R.id.addfujian);
			// Five big pictures at about half a megabyte each: the fifth would pass 2 MB, so it is
			// refused with the toast and the list holds 4. A tiny picture still fits afterwards (5
			// rows), which shows the refused one added nothing to the running total.
			for (int i = 0; i < 5; i++) {
				WirteLetterActivityTest.photo(screens[s], screens[s].findViewById(cameras[s]), big);
			}
			assertEquals("发送附件最大2M", ShadowToast.getTextOfLatestToast());
			assertEquals(4, list.getAdapter().getCount());
			WirteLetterActivityTest.photo(screens[s], screens[s].findViewById(cameras[s]), picture(false));
			assertEquals(5, list.getAdapter().getCount());
		}
	}

	/** a gallery: content://letter.pictures/NAME is the file NAME in its folder, size unknown; its own column order */
	public static class Gallery extends ContentProvider {
		/**
		 * Must be set before the provider is queried, since every _data path is built from it.
		 */
		static File folder;

		/**
		 * Returns one row for any uri. _data is the file named by the last path segment inside
		 * folder, _display_name is that segment and _id is "7"; every other column, _size
		 * included, is null. With no projection, the default column order is used.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			String[] columns = projection != null ? projection : new String[] { "_id", "_display_name", "_size", "_data" };
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = columns[i].equals("_data") ? new File(folder, uri.getLastPathSegment()).getPath()
						: columns[i].equals("_display_name") ? uri.getLastPathSegment() : columns[i].equals("_id") ? "7" : null;
			}
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(row);
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureThatCannotBeSavedIsNotAttachedAndAGalleryPickGivesItsOwnName() throws Exception {
		// Only 路灯.jpg is written into the cache folder, so the 坏图.jpg pick points at a file that
		// does not exist.
		Gallery.folder = RuntimeEnvironment.getApplication().getCacheDir();
		try (FileOutputStream out = new FileOutputStream(new File(Gallery.folder, "路灯.jpg"))) {
			picture(false).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Robolectric.setupContentProvider(Gallery.class, "letter.pictures");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WirteLetterActivity.class)
				.putExtra("DutyPerson", "市公安局").putExtra("Mark", "");
		Activity[] screens = { Robolectric.buildActivity(WirteLetterActivity.class, intent).setup().get(), open() };
		// WirteLetterActivity uses xfujian for both camera and gallery, while WirteLetterActivity1
		// uses linCamera and linPic.
		int[][] controls = { { R.id.xfujian, R.id.xfujian }, { R.id.linCamera, R.id.linPic } };
		for (int s = 0; s < screens.length; s++) {
			ListView list = (ListView) screens[s].findViewById(R.id.addfujian);
			View camera = screens[s].findViewById(controls[s][0]), gallery = screens[s].findViewById(controls[s][1]);
			// A camera result with no picture and a gallery pick of the missing file both leave
			// the list empty. The existing file is then attached and listed under the display name
			// the provider returns.
			WirteLetterActivityTest.photo(screens[s], camera, null);
			WirteLetterActivityTest.attach(screens[s], gallery, 1, new Intent().setData(Uri.parse("content://letter.pictures/坏图.jpg")));
			assertEquals(0, list.getAdapter().getCount());
			WirteLetterActivityTest.attach(screens[s], gallery, 1, new Intent().setData(Uri.parse("content://letter.pictures/路灯.jpg")));
			assertEquals(1, list.getAdapter().getCount());
			assertEquals("路灯.jpg", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		}
	}
}
