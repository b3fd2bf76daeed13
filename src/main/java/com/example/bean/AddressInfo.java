/*
 * A user address: its server id and its full text; CreatOrderActivity matches addresses by this
 * id.
 */
package com.example.bean;

public class AddressInfo {
	private int Id;
	private String Address;

	public AddressInfo(int id, String address) {
		Id = id;
		Address = address;
	}

	public int getId() {
		return Id;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}
}
