/*
 * Checks WelcomScreen's flows under Robolectric: the launch layout, the locked start path through
 * the offer wall, rewards that unlock, the one-time trial, and the exit dialog from the button and
 * from Back. The helpers open a fully set-up activity, click a tagged view in ad_container or a
 * button of the latest dialog, and then idle the main looper so that results settle. reward
 * reaches into the stub platform's static listener to play a payment the stub's own wall never
 * makes. State that outlives one activity, such as unlocking or a used trial, is checked by
 * opening a second screen.
 */
package com.zenvidex.mame4all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.OfferBanner;
import com.nd.dianjin.listener.AppActivatedListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomScreenTest {

	private static WelcomScreen open() {
		return Robolectric.buildActivity(WelcomScreen.class).setup().get();
	}

	private static void tap(WelcomScreen screen, String tag) {
		screen.findViewById(R.id.ad_container).findViewWithTag(tag).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static AlertDialog press(int which) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** Fires a reward as only the real offer wall would; the stand-in itself always answers unpaid. */
	private static void reward(int code, float money) throws Exception {
		// The field is static, so get(null) reads whatever the activity passed to
		// setAppActivatedListener; it is null if none was set or after destroy.
		java.lang.reflect.Field field = DianJinPlatform.class.getDeclaredField("listener");
		field.setAccessible(true);
		((AppActivatedListener) field.get(null)).onAppActivatedResponse(code, money);
	}

	private static String startedClass(WelcomScreen screen) {
		android.content.Intent intent = shadowOf(screen).getNextStartedActivity();
		// Returns null when nothing was started, and the full class name otherwise; reading it
		// consumes the intent.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void launchShowsHomeWithBanner() {
		WelcomScreen screen = open();
		LinearLayout container = screen.findViewById(R.id.ad_container);
		// The banner is expected as the last child of ad_container.
		assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof OfferBanner);
	}

	@Test
	public void startWhenLockedOffersTheWallWhichAnswersUnpaid() {
		WelcomScreen screen = open();
		tap(screen, "1");
		// The dialog states 0 M币 held against 50 needed. Its positive button opens the stub wall,
		// which answers code 8 with 0, so the failure toast shows and the screen stays locked.
		assertEquals("您当前的M币为：0，如果想永久激活游戏，需要获取 50 M币",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("无法奖励M币", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isLocked);
		assertNull(startedClass(screen));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void rewardUnlocksAndStartOpensEmulator() throws Exception {
		WelcomScreen screen = open();
		// As asserted: code 7 with 0 money gives no toast and stays locked, code 8 even with 50
		// gives the failure toast and stays locked, and only code 7 with 50 unlocks.
		reward(7, 0f);
		assertEquals(0, ShadowToast.shownToastCount());
		assertTrue(screen.isLocked);
		reward(8, 50f);
		assertEquals("无法奖励M币", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isLocked);
		reward(7, 50f);
		assertEquals("应用解锁成功，点击[开始]玩游戏", ShadowToast.getTextOfLatestToast());
		// A brand-new screen reads as unlocked, so the unlock is kept beyond the activity that
		// received it.
		assertFalse(open().isLocked);
		tap(screen, "1");
		assertEquals(MAME4all.class.getName(), startedClass(screen));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void trialOpensEmulatorOnceThenToasts() {
		WelcomScreen first = open();
		tap(first, "2");
		assertEquals(MAME4all.class.getName(), startedClass(first));
		assertTrue(first.isFinishing());
		// The trial stays spent for later screens, so the second tap only toasts and starts
		// nothing.
		WelcomScreen second = open();
		tap(second, "2");
		assertEquals("亲，您已经试玩过了~~", ShadowToast.getTextOfLatestToast());
		assertNull(startedClass(second));
		assertFalse(second.isFinishing());
	}

	@Test
	public void exitButtonAsksThenCloses() {
		WelcomScreen screen = open();
		tap(screen, "4");
		assertEquals("您是否要退出系统？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The neutral button of the exit dialog leads to the offer wall, which the stub answers
		// unpaid. The positive button then closes the screen.
		press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("无法奖励M币", ShadowToast.getTextOfLatestToast());
		tap(screen, "4");
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backAsksAndCancelKeepsScreenWhileOtherKeysKeepDefault() {
		WelcomScreen screen = open();
		// Returning false means the volume key is left to default handling and no dialog appears.
		// Back, sent through dispatchKeyEvent, does ask, and the negative button dismisses without
		// finishing.
		assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("您是否要退出系统？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(press(AlertDialog.BUTTON_NEGATIVE).isShowing());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void destroyReleasesThePlatform() {
		ActivityController<WelcomScreen> controller = Robolectric.buildActivity(WelcomScreen.class).setup();
		controller.destroy();
		// The test expects destroying the activity to clear the platform listener, so this wall
		// call reaches no listener and shows no toast.
		DianJinPlatform.showOfferWall(controller.get(), DianJinPlatform.Oriention.SENSOR);
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
