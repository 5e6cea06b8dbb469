package fenlerix.mobile.governmentwebsite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): starts the stand-in server (the JVM's proxy), launches the app as Android's
 * launcher does, under Robolectric, and prints
 * each screen it reaches with its visible texts. It launches twice: the first launch (where it taps through
 * the guide), then a later one.
 * Not part of the test run (surefire excludes it); run with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		System.out.println("stand-in server on port " + StandIn.server().port());
		launch("first launch");
		launch("later launch");
	}

	private static void launch(String title) throws Exception {
		System.out.println("=== " + title);
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (int screen = 0; intent != null && screen < 10; screen++) {
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			intent = null;
			for (int i = 0; i < 60 && intent == null && !activity.isFinishing(); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(50);
				intent = shadowOf(activity).getNextStartedActivity();
			}
			show(activity);
			if (intent == null && activity.findViewById(R.id.viewpager) != null) {
				// the guide: swipe to its last page and tap its button
				android.support.v4.view.ViewPager pager = activity.findViewById(R.id.viewpager);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
				shadowOf(Looper.getMainLooper()).idle();
				TextView button = activity.findViewById(R.id.start);
				System.out.println("  (tap " + button.getText() + ")");
				button.performClick();
			}
			if (intent == null) {
				intent = shadowOf(activity).getNextStartedActivity();
			}
		}
	}

	private static Dialog shown;

	private static void show(Activity activity) {
		StringBuilder sb = new StringBuilder();
		texts(activity.getWindow().getDecorView(), sb);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing() && dialog != shown) {
			shown = dialog;
			sb.append(" | dialog:");
			texts(dialog.getWindow().getDecorView(), sb);
		}
		System.out.println(activity.getClass().getSimpleName() + ":" + sb);
	}

	private static void texts(View view, StringBuilder sb) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& view.getGlobalVisibleRect(new android.graphics.Rect())) {
			sb.append(" [").append(((TextView) view).getText()).append(']');
		} else if (view instanceof WebView) {
			sb.append(" [page ").append(shadowOf((WebView) view).getLastLoadedUrl()).append(']');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
