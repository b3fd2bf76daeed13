/*
 * Drives the ordering path from cloth type through item counts to the wash list and on to the
 * order screen. It also checks that type and item lists show a timeout toast when the server fails
 * or is unreachable. The screens share state through static fields on ChooseClothTypeActivity and
 * ChooseWashActivity, such as classid, chooseList and the totals. Each later screen is built fresh
 * and reads what the earlier one left in those fields, so the steps must run in this order.
 */
package com.example.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitro.washpr.AppTest;
import com.valvitro.washpr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChooseTest extends AppTest {
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Builds a fresh row view from the adapter with no recycled view and clicks one child. The
	 * counts therefore have to live in the activity's data and not in a reused row view.
	 */
	private static void clickRow(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		row.findViewById(id).performClick();
	}

	@Test
	public void plusAndMinusFillTotalsAndWashList() throws Exception {
		ChooseClothTypeActivity types = Robolectric.buildActivity(ChooseClothTypeActivity.class).setup().get();
		// The type list is filled by a background request, so the click waits until typeList holds
		// its loaded values.
		waitFor(() -> types.typeList[7] == 8);
		types.findViewById(R.id.ll_shoe).performClick();
		assertEquals(2, ChooseClothTypeActivity.classid);
		assertEquals(ChooseWashActivity.class.getName(),
				shadowOf(types).getNextStartedActivity().getComponent().getClassName());

		ChooseWashActivity wash = Robolectric.buildActivity(ChooseWashActivity.class).setup().get();
		waitFor(() -> wash.lv_washclouse.getAdapter() != null);
		// Worked totals: two clicks on row 0 at 20 and one on row 1 at 25 give a count of 3 and
		// 20+20+25 = 65.
		clickRow(wash.lv_washclouse, 0, R.id.ll_sum); // 运动鞋 20
		clickRow(wash.lv_washclouse, 0, R.id.ll_sum);
		clickRow(wash.lv_washclouse, 1, R.id.ll_sum); // 皮鞋 25
		assertEquals("3", text(wash, R.id.tv_count));
		assertEquals("65", text(wash, R.id.tv_moneytotal));
		// Removing one from each row leaves only the first row's single item: a count of 1 and a
		// total of 20.
		clickRow(wash.lv_washclouse, 1, R.id.iv_del);
		clickRow(wash.lv_washclouse, 0, R.id.iv_del);
		assertEquals("1", text(wash, R.id.tv_count));
		assertEquals("20", text(wash, R.id.tv_moneytotal));
		assertEquals(1, ChooseWashActivity.chooseList.size());
		// Each chooseList entry holds the item name, its count as text and a third field.
		assertArrayEquals(new String[] { "运动鞋", "1", "201" }, ChooseWashActivity.chooseList.get(0));

		wash.findViewById(R.id.btn_gotopay).performClick();
		// WashListActivity is built on its own after the pay click; it shows 20 only because it
		// reads the static chooseList and total left by the wash screen.
		WashListActivity list = Robolectric.buildActivity(WashListActivity.class).setup().get();
		assertEquals("20", text(list, R.id.tv_totalmoney));
		View row = list.lv_washchousechoose.getAdapter().getView(0, null, list.lv_washchousechoose);
		assertEquals("运动鞋", ((TextView) row.findViewById(R.id.tv_chooseclouse_name)).getText().toString());
		list.findViewById(R.id.rl_next).performClick();
		assertEquals(CreatOrderActivity.class.getName(),
				shadowOf(list).getNextStartedActivity().getComponent().getClassName());

		// Back on a screen whose count was kept, the row shows it.
		ChooseWashActivity again = Robolectric.buildActivity(ChooseWashActivity.class).setup().get();
		waitFor(() -> again.lv_washclouse.getAdapter() != null);
		View first = again.lv_washclouse.getAdapter().getView(0, null, again.lv_washclouse);
		assertEquals("1", ((TextView) first.findViewById(R.id.tv_clouth_count)).getText().toString());
		assertTrue(first.findViewById(R.id.iv_del).getVisibility() == View.VISIBLE);
	}

	@Test
	public void listsWithServerFailingOrDownSayTimeout() throws Exception {
		// A 500 answer from the server shows the same timeout toast as a server that is down.
		server.status = 500;
		Robolectric.buildActivity(ChooseClothTypeActivity.class).setup();
		waitFor(() -> "网络连接超时".equals(ShadowToast.getTextOfLatestToast()));
		Robolectric.buildActivity(ChooseWashActivity.class).setup();
		// The second screen adds a second toast, and its progress dialog must be closed
		// afterwards.
		waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.stop();
		Robolectric.buildActivity(ChooseClothTypeActivity.class).setup();
		waitFor(() -> ShadowToast.shownToastCount() == 3);
		assertEquals("网络连接超时", ShadowToast.getTextOfLatestToast());
	}
}
