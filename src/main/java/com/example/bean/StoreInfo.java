/*
 * One store's id, name, address, telephone and mobile numbers, image and latitude/longitude,
 * readable through getters, with no constructor arguments or setters.
 */
package com.example.bean;

public class StoreInfo {
	private int Id;
	private String Name;
	private String Address;
	private String Telephone;
	private String Mobile;
	private String Image;
	private double Lat;
	private double Lng;

	public int getId() {
		return Id;
	}

	public String getName() {
		return Name;
	}

	public String getAddress() {
		return Address;
	}

	public String getTelephone() {
		return Telephone;
	}

	public String getMobile() {
		return Mobile;
	}

	public String getImage() {
		return Image;
	}

	public double getLat() {
		return Lat;
	}

	public double getLng() {
		return Lng;
	}
}
