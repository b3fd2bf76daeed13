/*
 * One line of an order's details: a clothing item's name, the number of pieces and the unit price,
 * given through the constructor or the setters.
 */
package com.example.bean;

public class ClothDetailBean {

	private String Clothes;
	private int Count;
	private int UnitPrice;
	public String getClothes() {
		return Clothes;
	}
	public void setClothes(String clothes) {
		Clothes = clothes;
	}
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
	public int getUnitPrice() {
		return UnitPrice;
	}
	public void setUnitPrice(int unitPrice) {
		UnitPrice = unitPrice;
	}
	public ClothDetailBean( String clothes, int count,
			int unitPrice) {
		super();
		Clothes = clothes;
		Count = count;
		UnitPrice = unitPrice;
	}
	
}
