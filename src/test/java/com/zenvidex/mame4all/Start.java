/*
 * Drives WelcomScreen under Robolectric as a scripted session. open builds and lays out the
 * activity and prints the labels in ad_container, and run then replays each comma-separated step
 * from the taps property. Before each step it records the toast count and the latest dialog, so
 * that only the changes that step causes are printed. The main looper is idled after every step,
 * so that posted clicks and dialog work settle before anything is reported.
 */
package com.zenvidex.mame4all;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts WelcomScreen as the device would and plays the taps given in -Dtaps (e.g. "2,2"): "1", "2",
 * "4" tap the view with that tag, "back" presses Back, "yes", "no", "more" press the showing dialog's
 * positive, negative or neutral button. Prints what a user would see after each.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		WelcomScreen screen = open();
		// An unset property gives "", and split turns it into [""], which the empty check skips;
		// with no taps, only the home line prints. The same check skips empty entries such as in
		// "2,,2".
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (tap.isEmpty())
				continue;
			// A step that finished the screen, such as trial tap "2" opening the emulator, makes
			// the next step start on a freshly opened WelcomScreen, as relaunching the app would.
			if (screen.isFinishing())
				screen = open();
			int toasts = ShadowToast.shownToastCount();
			// "yes", "no" and "more" act on this dialog, so they need some earlier step to have
			// shown one. It may be an older dialog that is already dismissed.
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			boolean wasShowing = dialog != null && dialog.isShowing();
			System.out.println("> " + tap);
			switch (tap) {
			case "back":
				screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				break;
			case "yes":
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				break;
			case "no":
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
				break;
			case "more":
				dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
				break;
			default:
				// Any other word is looked up as a view tag inside ad_container; a tag with no
				// view gives null here.
				screen.findViewById(R.id.ad_container).findViewWithTag(tap).performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (ShadowToast.shownToastCount() > toasts)
				System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
			AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
			// Comparison is by identity: a different latest dialog means this step opened one.
			// Otherwise, a dialog that was showing before and is not now was dismissed by this
			// step.
			if (shown != null && shown != dialog)
				System.out.println("  dialog: " + shadowOf(shown).getTitle() + " / " + shadowOf(shown).getMessage()
						+ " [" + buttons(shown) + "]");
			else if (wasShowing && !dialog.isShowing())
				System.out.println("  dialog closed");
			// getNextStartedActivity consumes the intent, so each started activity is reported
			// once.
			Intent started = shadowOf(screen).getNextStartedActivity();
			if (started != null)
				System.out.println("  opened: " + started.getComponent().getShortClassName());
			if (screen.isFinishing())
				System.out.println("  welcome screen closed");
		}
	}

	private static WelcomScreen open() {
		WelcomScreen screen = Robolectric.buildActivity(WelcomScreen.class).setup().get();
		LinearLayout container = screen.findViewById(R.id.ad_container);
		System.out.print("home:");
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			// Buttons print as their label in brackets; anything else, such as the banner, prints
			// by class name.
			System.out.print(child instanceof Button ? " [" + ((Button) child).getText() + "]"
					: " " + child.getClass().getSimpleName() + " in ad_container");
		}
		System.out.println();
		return screen;
	}

	private static String buttons(AlertDialog dialog) {
		String words = "";
		// Visible labels are listed in positive, neutral, negative order; buttons the dialog was
		// not given stay hidden and are left out. The trim drops the leading space.
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE })
			if (dialog.getButton(which).getVisibility() == View.VISIBLE)
				words += " " + dialog.getButton(which).getText();
		return words.trim();
	}
}
