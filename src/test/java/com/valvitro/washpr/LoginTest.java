/*
 * Covers the login screen: a wrong then right password, server failure, answers arriving after the
 * screen is destroyed, registration with its checks and countdown, and logout from the main
 * screen. Screens are driven by typing into fields and clicking. Results are read from toasts, the
 * next started activity, the "Save" SharedPreferences and LoginFragment's static fields. The
 * shared activity field is reassigned whenever a test builds another screen, and the helpers act
 * on whichever screen it holds.
 */
package com.valvitro.washpr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.example.activity.LoginActivity;
import com.example.activity.LoginFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
	private Activity activity;

	private void type(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Peeks without consuming, so it can be polled inside waitFor and called again without losing
	 * the intent.
	 */
	private boolean started(Class<?> screen) {
		return shadowOf(activity).peekNextStartedActivity() != null && screen.getName()
				.equals(shadowOf(activity).peekNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logInSavesUserAndOpensMainScreen() throws Exception {
		server.addUser("13800000000", "secret", "张三");
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(R.id.et_inputusername, "13800000000");
		type(R.id.et_inputpassword, "wrong");
		click(R.id.btn_login);
		// A wrong password shows the server's error toast, and the same screen is then reused for
		// the right password.
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		type(R.id.et_inputpassword, "secret");
		click(R.id.btn_login);
		waitFor(() -> started(Listview_ViewPager.class));
		SharedPreferences prefs = activity.getSharedPreferences("Save", Context.MODE_PRIVATE);
		assertTrue(prefs.getBoolean("isLogin", false));
		assertEquals("张三", prefs.getString("UserName", ""));
		assertEquals("13800000000", prefs.getString("PhoneNumber", ""));
		assertEquals(server.user("13800000000").id, prefs.getInt("UserId", 0));
		assertEquals("secret", prefs.getString("Password", ""));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void logInWithServerFailingOrDownSaysTimeout() throws Exception {
		// Login with a 500 answer and then with the server stopped must both produce the timeout
		// toast. The second toast is counted so an old toast can't pass the check.
		server.status = 500;
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(R.id.btn_login);
		waitFor(() -> "网络连接超时".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.stop();
		click(R.id.btn_login);
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void answersAfterTheScreenIsGoneAreDropped() throws Exception {
		server.addUser("13800000000", "secret", "张三");
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		activity = login.get();
		type(R.id.et_inputusername, "13800000000");
		type(R.id.et_inputpassword, "secret");
		click(R.id.btn_login);
		// The login request is still outstanding when this screen is destroyed. A second screen
		// then sends a registration submit and is destroyed too.
		login.destroy();
		ActivityController<LoginActivity> reg = Robolectric.buildActivity(LoginActivity.class).setup();
		activity = reg.get();
		click(R.id.tv_tab_reg);
		waitFor(() -> activity.findViewById(R.id.btn_submit) != null);
		click(R.id.btn_submit);
		reg.destroy();
		// userId turning nonzero shows the login answer did arrive. The sleep and idle give the
		// registration answer time to arrive as well, and no toast may appear for either.
		waitFor(() -> LoginFragment.userId != 0);
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void registerChecksPhoneCountsDownAndOpensMainScreen() throws Exception {
		activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(R.id.tv_tab_reg);
		waitFor(() -> activity.findViewById(R.id.btn_getcode) != null);
		// A seven-digit number fails the format check at once, with no request, so the toast is
		// read without waiting.
		type(R.id.et_inputphone, "1390000");
		click(R.id.btn_getcode);
		assertEquals("输入的手机号码格式不正确！", ShadowToast.getTextOfLatestToast());

		type(R.id.et_inputphone, "13900001111");
		click(R.id.btn_getcode);
		Button getCode = (Button) activity.findViewById(R.id.btn_getcode);
		// Waits until the code button's text has become the countdown value 179.
		waitFor(() -> "179".equals(getCode.getText().toString()));
		type(R.id.et_inputusername, "李四");
		type(R.id.et_inputpassword, "pw1");
		type(R.id.et_againpassword, "pw2");
		// Mismatched passwords are caught on the screen itself before any request is sent.
		click(R.id.btn_submit);
		assertEquals("两次输入密码不一致！", ShadowToast.getTextOfLatestToast());

		// Prefixing the server's real code makes it wrong, so the server answers with the
		// code-error toast.
		type(R.id.et_inputcode, "x" + server.code("13900001111"));
		type(R.id.et_againpassword, "pw1");
		click(R.id.btn_submit);
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(R.id.et_inputcode, server.code("13900001111"));
		click(R.id.btn_submit);
		waitFor(() -> started(Listview_ViewPager.class));
		assertEquals("李四", server.user("13900001111").name);
		assertEquals(server.user("13900001111").id, LoginFragment.userId);
	}

	@Test
	public void logoutClearsUserAndReturnsToLogin() {
		login();
		activity = Robolectric.buildActivity(Listview_ViewPager.class).setup().get();
		// isLogin is set to true first, so that its change to false after logout actually shows
		// the logout clearing it.
		activity.getSharedPreferences("Save", Context.MODE_PRIVATE).edit().putBoolean("isLogin", true).commit();
		assertEquals("张三", ((TextView) activity.findViewById(R.id.tv_usernmae)).getText().toString());
		click(R.id.ll_exit);
		assertFalse(activity.getSharedPreferences("Save", Context.MODE_PRIVATE).getBoolean("isLogin", true));
		assertEquals(0, LoginFragment.userId);
		assertEquals("", LoginFragment.password);
		assertTrue(started(LoginActivity.class));
		assertTrue(activity.isFinishing());
	}
}
