/*
 * Exercises the order-management screen: listing orders, filtering by tab, and appraising a
 * finished order. It also checks the error path when the server refuses the stored credentials.
 * Orders are created through CommonUtil.post against WashServer, and their State is then rewritten
 * directly on the server. Switching rg_orderlist swaps the adapter contents, and the appraisal
 * dialog posts back to the server.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.example.bean.DetailBean;
import com.example.bean.Order;
import com.example.bean.OrderBean;
import com.example.utils.CommonUtil;
import com.google.gson.Gson;
import com.valvitro.washpr.AppTest;
import com.valvitro.washpr.R;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import washserver.WashServer;

public class OrderListTest extends AppTest {
	/**
	 * Builds the row view fresh each time, so the button's visibility reflects the current adapter
	 * data.
	 */
	private View praise(OrderManagerActivity screen, int position) {
		return screen.lv_orderlist_show.getAdapter().getView(position, null, screen.lv_orderlist_show)
				.findViewById(R.id.btn_praise);
	}

	@Test
	public void tabsOrderAndAppraisal() throws Exception {
		WashServer.User user = login();
		user.addresses.put(901, "上海市徐汇区漕溪北路1号");
		String order = new Gson().toJson(new Order(901, 901, "", "", "", 0, 12, 0,
				Collections.singletonList(new DetailBean("101", "1"))));
		// Three orders are created, and each one's State is overwritten right after creation with
		// 4, 2 and 0 in turn. This gives one order per state without going through the real
		// workflow.
		for (String state : new String[] { "4", "2", "0" }) {
			CommonUtil.post("CreateOrder", "Id", user.id + "", "Password", user.password, "Order", order);
			user.orders.get(user.orders.size() - 1).put("State", state);
		}
		OrderManagerActivity screen = Robolectric.buildActivity(OrderManagerActivity.class).setup().get();
		waitFor(() -> screen.lv_orderlist_show.getAdapter() != null);
		assertEquals(3, screen.lv_orderlist_show.getAdapter().getCount());
		// The list shows the newest order first: item 0 is the last order created, the one in
		// state 0.
		OrderBean newest = (OrderBean) screen.lv_orderlist_show.getAdapter().getItem(0);
		assertEquals(user.orders.get(2).get("Id"), newest.getId());
		assertEquals("已下单", newest.getState());
		assertEquals(View.INVISIBLE, praise(screen, 0).getVisibility());

		screen.rg_orderlist.check(R.id.rb_washing);
		assertEquals(2, screen.lv_orderlist_show.getAdapter().getCount());
		// The finished tab keeps one order, the one in state 4, which is orders.get(0). That is
		// why the appraisal below lands on orders.get(0) and not on orders.get(1).
		screen.rg_orderlist.check(R.id.rb_finish);
		assertEquals(1, screen.lv_orderlist_show.getAdapter().getCount());
		View praise = praise(screen, 0);
		assertEquals(View.VISIBLE, praise.getVisibility());

		praise.performClick();
		Dialog input = ShadowDialog.getLatestDialog();
		// Confirming with empty content shows a toast and leaves the dialog open, with no request
		// sent.
		input.findViewById(R.id.btn_dlginput_determine).performClick();
		assertEquals("亲，你还没有填写评价内容哦。", ShadowToast.getTextOfLatestToast());
		assertTrue(input.isShowing());
		((EditText) input.findViewById(R.id.et_dlginput_content)).setText("洗得很干净");
		input.findViewById(R.id.btn_dlginput_determine).performClick();
		waitFor(() -> "洗得很干净".equals(user.orders.get(0).get("Description")));
		assertEquals(null, user.orders.get(1).get("Description"));
	}

	@Test
	public void listRefusedByServerSaysWhy() throws Exception {
		login();
		// Changing the stored password after login makes the server reject the list request, so
		// the server's own message appears as the toast.
		LoginFragment.password = "old";
		Robolectric.buildActivity(OrderManagerActivity.class).setup();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}
}
