/*
 * Checks the main screen, Listview_ViewPager: the auto-scrolling banner and its dots, the drawer
 * and buttons, the back-key exit prompt, sharing, the update prompt, and the push client id. Each
 * test logs in and builds the screen through main(). The rest is driven by clicks, touch-down
 * events and main-looper idling, then read back from started intents, dialogs, toasts and
 * WashServer's recorded state.
 */
package com.valvitro.washpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.activity.ChooseClothTypeActivity;
import com.example.activity.MainApplication;
import com.example.activity.OrderManagerActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {
	private Listview_ViewPager main() {
		login();
		return Robolectric.buildActivity(Listview_ViewPager.class).setup().get();
	}

	private String next(Listview_ViewPager main) {
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Only an ACTION_DOWN event is sent; the join and price buttons react to it without an up
	 * event or a click.
	 */
	private static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	@Test
	public void bannerMovesOnByItselfAndDotsFollow() {
		Listview_ViewPager main = main();
		AutoScrollViewPager banner = (AutoScrollViewPager) main.findViewById(R.id.viewpager);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.viewGroup);
		// Idling five seconds of main-looper time lets the banner advance on its own timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(30001, banner.getCurrentItem());
		// The dot at index 1 is the white drawable and the one at index 0 black after the move.
		assertEquals(R.drawable.white, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.black, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
	}

	@Test
	public void drawerButtonsAndBack() {
		Listview_ViewPager main = main();
		main.findViewById(R.id.iv_menu).performClick();
		assertEquals(View.VISIBLE, main.mSlidingMenu.getVisibility());
		main.findViewById(R.id.ll_order_manager).performClick();
		assertEquals(OrderManagerActivity.class.getName(), next(main));

		touch(main.findViewById(R.id.btn_join));
		assertEquals("尚未开放", ShadowToast.getTextOfLatestToast());
		touch(main.findViewById(R.id.btn_price));
		assertEquals(ChooseClothTypeActivity.class.getName(), next(main));

		// Back opens a prompt rather than closing the screen; only confirming it finishes the
		// activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dlgprompt_determine).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void shareHandsTextToShareSheet() {
		Listview_ViewPager main = main();
		main.findViewById(R.id.iv_share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("泰洁洗衣，给您带来"));
	}

	@Test
	public void newerVersionOffersDownload() throws Exception {
		// With the server's default version, no prompt appears even after the background check has
		// had half a second to answer.
		main();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());

		// Raising the server's version makes the next main screen offer an update. Confirming it
		// opens the download link under the server URL.
		server.versionCode = 2;
		Listview_ViewPager main = Robolectric.buildActivity(Listview_ViewPager.class).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.findViewById(R.id.btn_dlgprompt_determine).performClick();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.url() + "/download/washpr.apk", view.getDataString());
	}

	@Test
	public void clientIdAndTestPushReachServer() throws Exception {
		main();
		MainApplication app = Listview_ViewPager.mainApplication;
		// UpdateClientId sends the id to the server. TestTuiSong reads the application's clientId
		// field instead, so that field is set by hand before the push.
		app.UpdateClientId("cid-1");
		waitFor(() -> "cid-1".equals(server.user("13800000000").clientId));
		app.clientId = "cid-1";
		app.TestTuiSong();
		waitFor(() -> server.pushes.contains("cid-1"));
	}
}
