/*
 * Walks the order-creation screen from the main screen's wash button and checks that the chosen
 * addresses, times and items reach the server. It also covers the nearest-store screen with its
 * dial action, photo and store switch. orderScreen logs in, registers two addresses, sets the
 * current position, and waits until both addresses are loaded into the static
 * CreatOrderActivity.addressList. Tests place items in ChooseWashActivity's static list and totals
 * before building the order screen, since that screen reads them. The store screen reads the
 * static GetServiceStoreInfoActivity.storeInfo, so replacing it changes what a newly built screen
 * shows.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitro.washpr.AppTest;
import com.valvitro.washpr.Listview_ViewPager;
import com.valvitro.washpr.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import washserver.WashServer;

public class OrderTest extends AppTest {
	private WashServer.User user;

	/** From the main screen's "wash" button, near the 静安 store, to the order screen. */
	private CreatOrderActivity orderScreen() throws Exception {
		// The position is set after the main screen is built but before the wash click. This way
		// the store chosen from it (the 静安 store at 31.23, 121.45) comes from these coordinates.
		user = login();
		user.addresses.put(901, "上海市徐汇区漕溪北路1号");
		user.addresses.put(902, "上海市静安区南京西路2号");
		Listview_ViewPager main = Robolectric.buildActivity(Listview_ViewPager.class).setup().get();
		Listview_ViewPager.mainApplication.curLat = 31.23;
		Listview_ViewPager.mainApplication.curLon = 121.45;
		main.findViewById(R.id.btn_wash).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(CreatOrderActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		CreatOrderActivity order = Robolectric.buildActivity(CreatOrderActivity.class).setup().get();
		waitFor(() -> CreatOrderActivity.addressList.size() == 2);
		return order;
	}

	/**
	 * Opens the field's selection dialog and clicks the row at that position in its list.
	 */
	private static void pick(CreatOrderActivity order, int field, int position) {
		order.findViewById(field).performClick();
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dlglist);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Confirms the date-time dialog with its preset value; the test then compares the shown text
	 * with what the server stored.
	 */
	private static void time(CreatOrderActivity order, int field) {
		order.findViewById(field).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_datetime_sure).performClick();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void orderWithAddressesTimesAndItemsReachesServer() throws Exception {
		// Stored as name, count and a third field; the totals are set by hand to match, 2 items at
		// 24.
		ChooseWashActivity.chooseList.add(new String[] { "衬衫", "2", "101" });
		ChooseWashActivity.totalcount = 2;
		ChooseWashActivity.totalmoney = 24;
		CreatOrderActivity order = orderScreen();
		assertEquals("静安店", order.tv_store.getText().toString());
		// Pickup takes the first loaded address and delivery the second, so the two server fields
		// must differ as asserted.
		pick(order, R.id.tv_pickup_address, 0);
		pick(order, R.id.tv_delivery_address, 1);
		time(order, R.id.tv_pickup_time);
		time(order, R.id.tv_delivery_time);
		assertEquals("上海市静安区南京西路2号", order.tv_delivery_address.getText().toString());
		order.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> user.orders.size() == 1);

		Map<String, Object> placed = user.orders.get(0);
		// The server stores the address text for the chosen id, so text is compared here and not
		// ids.
		assertEquals("上海市徐汇区漕溪北路1号", placed.get("PickUpAddressId"));
		assertEquals("上海市静安区南京西路2号", placed.get("DeliceryAddressId"));
		assertEquals(order.tv_pickup_time.getText().toString(), placed.get("PickUpTime"));
		assertEquals(24, placed.get("TotalPrice"));
		Map<String, Object> item = ((List<Map<String, Object>>) placed.get("OrderDetail")).get(0);
		assertEquals("衬衫", item.get("Clothes"));
		assertEquals(2, item.get("Count"));
		// After a successful submit the screen finishes, sets type to 1 and empties chooseList. A
		// ChooseClothTypeActivity built afterwards finishes at once.
		waitFor(order::isFinishing);
		assertEquals(1, CreatOrderActivity.type);
		assertTrue(ChooseWashActivity.chooseList.isEmpty());
		assertTrue(Robolectric.buildActivity(ChooseClothTypeActivity.class).setup().get().isFinishing());
	}

	@Test
	public void orderWithoutAddressIsRefused() throws Exception {
		CreatOrderActivity order = orderScreen();
		// Nothing was picked, so submit stops at the address check and sends no order.
		order.findViewById(R.id.btn_submit).performClick();
		waitFor(() -> "请选择有效的取件和送件地址".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(user.orders.isEmpty());
	}

	@Test
	public void storeScreenShowsNearestStoreDialsAndShowsPhoto() throws Exception {
		CreatOrderActivity order = orderScreen();
		order.tv_store.performClick();
		assertEquals(GetServiceStoreInfoActivity.class.getName(),
				shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		GetServiceStoreInfoActivity store = Robolectric.buildActivity(GetServiceStoreInfoActivity.class).setup().get();
		assertEquals("静安店 将为您提供洗衣服务", store.tvContent.getText().toString());
		assertEquals("地址:上海市静安区南京西路2号", store.tvAddress.getText().toString());
		assertEquals("13900000002", store.tvPhone.getText().toString());
		store.tvPhone.performClick();
		Intent dial = shadowOf(store).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000002", dial.getDataString());
		ImageView photo = (ImageView) store.findViewById(R.id.iv_photo);
		// The photo loads in the background, so the check waits until a bitmap is set before
		// reading its width of 48.
		waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
		assertEquals(48, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

		// Replacing the static storeInfo before building the screen makes it show the second
		// store.
		GetServiceStoreInfoActivity.storeInfo = WashGlobalData.getInstance().storeInfos.get(1);
		store = Robolectric.buildActivity(GetServiceStoreInfoActivity.class).setup().get();
		assertEquals("021-64000001", ((TextView) store.findViewById(R.id.tv_phone)).getText().toString());
	}
}
