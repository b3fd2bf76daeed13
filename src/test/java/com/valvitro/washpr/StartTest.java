/*
 * Walks the app's start in Robolectric. A first LoginActivity shows its login tab. Then a saved
 * login is written to the "Save" preferences, so a second LoginActivity finishes at once, leaves
 * the user id and password in LoginFragment's static fields and starts Listview_ViewPager. That
 * screen is built from the started intent and checked for its banner position and sliding menu.
 */
package com.valvitro.washpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.example.activity.LoginActivity;
import com.example.activity.LoginFragment;
import com.example.activity.MainApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
	@Test
	public void launcherShowsLoginThenRestoresSavedUser() {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		assertNotNull(app.mLocationClient);
		// setup() takes the activity through create, start and resume, so the views checked below
		// are already inflated.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(login.findViewById(R.id.btn_login));
		assertTrue(login.findViewById(R.id.tv_tab_login).isSelected());

		// commit() writes synchronously, so these keys are stored before the second LoginActivity
		// reads them.
		app.getSharedPreferences("Save", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true)
				.putString("PhoneNumber", "13800000000").putString("UserName", "张三").putInt("UserId", 7)
				.putString("Password", "secret").commit();
		Activity restored = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(restored.isFinishing());
		assertEquals(7, LoginFragment.userId);
		assertEquals("secret", LoginFragment.password);
		Intent next = shadowOf(restored).getNextStartedActivity();
		assertEquals(Listview_ViewPager.class.getName(), next.getComponent().getClassName());

		// Built from the intent LoginActivity started, so it gets whatever extras were put in it.
		Listview_ViewPager main = Robolectric.buildActivity(Listview_ViewPager.class, next).setup().get();
		AutoScrollViewPager banner = (AutoScrollViewPager) main.findViewById(R.id.viewpager);
		assertEquals(30000, banner.getCurrentItem());
		assertNotNull(main.mSlidingMenu);
	}
}
