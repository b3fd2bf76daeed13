/*
 * Order line that names clothing by id together with a count, both kept as strings; Order holds
 * these in its OrderDetail list.
 */
package com.example.bean;

public class DetailBean {
	private String ClothesId;

	private String Count;

	public String getClothesId() {
		return ClothesId;
	}

	public void setClothesId(String clothesId) {
		ClothesId = clothesId;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	public DetailBean(String clothesId, String count) {
		super();
		ClothesId = clothesId;
		Count = count;
	}

	

	

	
}
