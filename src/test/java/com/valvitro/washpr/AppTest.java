package com.valvitro.washpr;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.activity.ChooseWashActivity;
import com.example.activity.CreatOrderActivity;
import com.example.activity.LoginFragment;
import com.example.bean.AddressInfo;
import com.example.utils.CommonUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import washserver.WashServer;

/** The one helper: a fresh server stand-in for each test, the app pointed at it, and a wait. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected WashServer server;

	@Before
	public void startServer() throws Exception {
		server = new WashServer();
		CommonUtil.serverUrl = server.url();
		LoginFragment.userId = 0;
		ChooseWashActivity.chooseList.clear();
		ChooseWashActivity.totalcount = ChooseWashActivity.totalmoney = 0;
		CreatOrderActivity.type = 0;
		CreatOrderActivity.addressList = new ArrayList<AddressInfo>();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** A user on the server, logged in as LoginFragment keeps it. */
	protected WashServer.User login() {
		WashServer.User user = server.addUser("13800000000", "secret", "张三");
		LoginFragment.userId = user.id;
		LoginFragment.password = user.password;
		LoginFragment.phoneNum = user.phone;
		LoginFragment.userName = user.name;
		return user;
	}

	/** Runs the main looper until the condition holds; background requests answer through it. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("condition not met");
	}
}
