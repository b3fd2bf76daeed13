/*
 * Serializable holder for a detailed address, street and area code, each a plain string with a
 * getter and setter, so it can be put into an Intent or Bundle as an extra.
 */
package com.example.bean;

import java.io.Serializable;

public class Address implements Serializable {
	private String address; // 详细地址
	private String street; // 街道
	private String areacode; // 城市代码

	public Address() {
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getAreacode() {
		return areacode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
