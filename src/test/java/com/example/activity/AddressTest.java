/*
 * Robolectric tests of the address screens against the WashServer test server. They cover adding,
 * editing and deleting through AddressManagerActivity, server refusals, what AddressSelectActivity
 * and CityPicker return, the district dialog's round trip and the email input type. login(),
 * waitFor and server come from AppTest, and results from worker threads are awaited with waitFor
 * before asserting.
 */
package com.example.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.bean.Address;
import com.example.impl.DialogImpl;
import com.valvitro.washpr.AppTest;
import com.valvitro.washpr.R;
import com.valvitro.washpr.view.AddressDialog;
import com.valvitro.washpr.view.MyDialog;
import com.valvitro.washpr.view.PickerView;
import com.valvitro.washpr.view.WheelView;

import cn.drasaro.washpr.city.AddressSelectActivity;
import cn.drasaro.washpr.city.CityPicker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import washserver.WashServer;

public class AddressTest extends AppTest {
	/**
	 * The screen under test; open sets it, or a test sets it directly, and the helpers read it.
	 */
	private AddressManagerActivity manager;

	private AddressManagerActivity open(Intent intent) throws Exception {
		manager = Robolectric.buildActivity(AddressManagerActivity.class, intent).setup().get();
		// The list adapter is set once the address fetch returns, so this waits for it.
		waitFor(() -> manager.lv_address.getAdapter() != null);
		return manager;
	}

	/** Picks in AddressSelectActivity: district index in 上海市, and the street; returns its result. */
	private static Intent pick(int district, String street) {
		Activity select = Robolectric.buildActivity(AddressSelectActivity.class).setup().get();
		// Child 2 is the district wheel, since CityPicker adds province, city and district in that
		// order; the first province stays selected.
		CityPicker picker = (CityPicker) select.findViewById(R.id.citypicker);
		((WheelView) picker.getChildAt(2)).setCurrentItem(district);
		((EditText) select.findViewById(R.id.et_address)).setText(street);
		// OK finishes the select screen with its result, which is read back from the shadow.
		select.findViewById(R.id.btn_ok).performClick();
		return shadowOf(select).getResultIntent();
	}

	/** Adds an address through AddressSelectActivity. */
	private void add(int district, String street) {
		manager.findViewById(R.id.rl_add_address).performClick();
		// The add row starts AddressSelectActivity for a result, and the test feeds pick's intent
		// back as that result.
		Intent request = shadowOf(manager).getNextStartedActivityForResult().intent;
		shadowOf(manager).receiveResult(request, Activity.RESULT_OK, pick(district, street));
	}

	/**
	 * The text of the row at position as the adapter renders it.
	 */
	private String row(int position) {
		View row = manager.lv_address.getAdapter().getView(position, null, manager.lv_address);
		return ((TextView) row.findViewById(R.id.tv_inputaddress)).getText().toString();
	}

	private void edit(String address) {
		// Clicking row 0 opens an input dialog, where the new text is typed and confirmed.
		manager.lv_address.performItemClick(null, 0, 0);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dlginput_content)).setText(address);
		confirm(R.id.btn_dlginput_determine);
	}

	private static void confirm(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void addEditAndDeleteAnAddress() throws Exception {
		WashServer.User user = login();
		open(new Intent());
		// District 1 of 上海市 is 徐汇区, so the server stores 上海市徐汇区漕溪北路1号.
		add(1, "漕溪北路1号");
		waitFor(() -> manager.lv_address.getAdapter().getCount() == 1);
		// The server's only address after the add.
		int id = user.addresses.keySet().iterator().next();
		assertEquals("上海市徐汇区漕溪北路1号", user.addresses.get(id));

		edit("上海市徐汇区漕溪北路9号");
		waitFor(() -> "上海市徐汇区漕溪北路9号".equals(user.addresses.get(id)));

		manager.lv_address.getAdapter().getView(0, null, manager.lv_address)
				.findViewById(R.id.iv_addressdel).performClick();
		// Deleting asks for confirmation in a prompt dialog before calling the server.
		confirm(R.id.btn_dlgprompt_determine);
		waitFor(() -> manager.lv_address.getAdapter().getCount() == 0);
		assertTrue(user.addresses.isEmpty());
	}

	@Test
	public void serverRefusalsLeaveTheListAsTheServerHasIt() throws Exception {
		WashServer.User user = login();
		// A wrong password makes the first fetch fail with the server's credentials message.
		LoginFragment.password = "old";
		manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Restored before adding, so the add succeeds and the list is reloaded.
		LoginFragment.password = user.password;
		add(1, "漕溪北路1号");
		waitFor(() -> manager.lv_address.getAdapter() != null);
		// Text without the 上海市徐汇区 prefix is refused as 地址无效, and the input dialog still closes.
		edit("漕溪北路9号");
		waitFor(() -> "地址无效".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Wrong again, so the delete is refused and the row stays as the server has it.
		LoginFragment.password = "old";
		manager.lv_address.getAdapter().getView(0, null, manager.lv_address)
				.findViewById(R.id.iv_addressdel).performClick();
		confirm(R.id.btn_dlgprompt_determine);
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, manager.lv_address.getAdapter().getCount());
		assertEquals("上海市徐汇区漕溪北路1号", row(0));

		// With status 500, the new screen's loading dialog must still close.
		server.status = 500;
		Robolectric.buildActivity(AddressManagerActivity.class).setup();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void eachPickedAddressKeepsItsOwn() {
		Intent first = pick(1, "漕溪北路1号");
		// A second pick must not change the Address already in the first result.
		pick(4, "世纪大道3号");
		Address address = (Address) first.getSerializableExtra("Address");
		assertEquals("上海市徐汇区", address.getAddress());
		assertEquals("漕溪北路1号", address.getStreet());
	}

	@Test
	public void addressWithoutStreetIsInvalid() throws Exception {
		login();
		open(new Intent());
		// An empty street is refused with 此地址无效.
		add(1, "");
		waitFor(() -> "此地址无效".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void saveForCreateOrderHandsTheList() throws Exception {
		// Address 901 is on the server before the screen loads its list.
		login().addresses.put(901, "上海市徐汇区漕溪北路1号");
		open(new Intent().putExtra("ForCreateOrder", true));
		// With ForCreateOrder, saving hands the loaded list to CreatOrderActivity and finishes the
		// screen.
		manager.findViewById(R.id.rl_add_save).performClick();
		assertEquals(1, CreatOrderActivity.addressList.size());
		assertEquals(901, CreatOrderActivity.addressList.get(0).getId());
		assertTrue(manager.isFinishing());
	}

	@Test
	public void cityPickerListsFollowAndGiveNameAndCode() {
		Activity select = Robolectric.buildActivity(AddressSelectActivity.class).setup().get();
		CityPicker picker = (CityPicker) select.findViewById(R.id.citypicker);
		((WheelView) picker.getChildAt(2)).setCurrentItem(4);
		assertEquals("上海市浦东新区", picker.getCity_string());
		assertEquals("310115", picker.getCity_code_string());
		((WheelView) picker.getChildAt(0)).setCurrentItem(2);
		((WheelView) picker.getChildAt(1)).setCurrentItem(1);
		// Province 2 is set before city 1, since a province change resets the city wheel to item
		// 0; 深圳市 then lists 2 districts, with 福田区 selected first.
		assertEquals(2, ((WheelView) picker.getChildAt(2)).getAdapter().getItemsCount());
		assertEquals("广东省深圳市福田区", picker.getCity_string());
		assertEquals("440304", picker.getCity_code_string());
	}

	@Test
	public void districtDialogReportsShanghaiAddress() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Object> reported = new ArrayList<Object>();
		DialogImpl inter = new DialogImpl() {
			public boolean determine(Object data) {
				return reported.add(data);
			}

			public boolean cancel(Object data) {
				return false;
			}
		};
		AddressDialog districts = new AddressDialog(activity);
		// Given text starting with 北京, the dialog still selects 徐汇区 and puts the rest, 1号, in the
		// street field.
		districts.ShowDialog("地址", "北京徐汇区1号", inter);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("徐汇区", ((PickerView) dialog.findViewById(R.id.areaname)).GetSelectedText());
		assertEquals("1号", ((TextView) dialog.findViewById(R.id.et_address)).getText().toString());
		confirm(R.id.btn_address_sure);
		// The reported text uses the 上海市 prefix, not the 北京 it was given.
		assertEquals("上海市徐汇区1号", reported.get(0));

		// Opened again with what it gave, it gives the same.
		districts.ShowDialog("地址", "上海市徐汇区1号", inter);
		confirm(R.id.btn_address_sure);
		assertEquals("上海市徐汇区1号", reported.get(1));
	}

	@Test
	public void emailInputIsText() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Input type "3" is expected to give a plain text field, checked by its class bits.
		new MyDialog(activity).showInputdlg("邮箱", "", "3", null);
		EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dlginput_content);
		// Masking with TYPE_MASK_CLASS ignores variation flags such as the email-address one.
		assertEquals(InputType.TYPE_CLASS_TEXT, input.getInputType() & InputType.TYPE_MASK_CLASS);
	}
}
