/*
 * Launch screen with two paths: it either restores a saved login and goes straight to
 * Listview_ViewPager, or it shows login and registration tabs that swap LoginFragment and
 * RegFragment into one container. The saved values are copied into LoginFragment's static fields,
 * which other screens read for the user's id and password.
 */
package com.example.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.valvitro.washpr.Listview_ViewPager;
import com.valvitro.washpr.R;

/**
 * The launcher: the 登录 and 注册 tabs; a user still logged in (prefs "Save" isLogin) goes straight
 * to the main screen.
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {
	View tv_tab_login, tv_tab_reg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences preferences = getSharedPreferences("Save", MODE_PRIVATE);
		if (preferences.getBoolean("isLogin", false)) {
			LoginFragment.phoneNum = preferences.getString("PhoneNumber", "");
			LoginFragment.userName = preferences.getString("UserName", "");
			LoginFragment.userId = preferences.getInt("UserId", 0);
			LoginFragment.password = preferences.getString("Password", "");
			startActivity(new Intent(this, Listview_ViewPager.class));
			// Finishing and returning here means the login layout is never set up and Back does
			// not come back to this screen.
			finish();
			return;
		}
		setContentView(R.layout.activity_login);
		tv_tab_login = findViewById(R.id.tv_tab_login);
		tv_tab_reg = findViewById(R.id.tv_tab_reg);
		tv_tab_login.setOnClickListener(this);
		tv_tab_reg.setOnClickListener(this);
		// Starts on the login tab.
		onClick(tv_tab_login);
	}

	@Override
	public void onClick(View v) {
		// Each click makes a new fragment, so a tab's state is not kept across switches; the
		// clicked tab is marked selected and the other is cleared.
		Fragment fragment = v == tv_tab_login ? new LoginFragment() : new RegFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
		tv_tab_login.setSelected(v == tv_tab_login);
		tv_tab_reg.setSelected(v == tv_tab_reg);
	}
}
