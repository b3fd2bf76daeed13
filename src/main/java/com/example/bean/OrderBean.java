/*
 * Order as shown in an order list, with address ids and times as strings, a state code, branch
 * office, coupon, points, total price and ClothDetailBean lines. getState turns the stored code
 * into a display label instead of returning it raw. compareTo orders beans by Id from largest to
 * smallest, so sorting a list of them puts the highest Id first.
 */
package com.example.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderBean implements Comparable<OrderBean>{
	private int Id;
	private String DeliceryAddressId;
	private String PickUpAddressId;
	private String DeliceryTime;
	private String PickUpTime;
	private String OrderDate;
	private String State;
	private String BranchOffice;
	private String Cupon;
	private int Point;
	private int TotalPrice;
	private List<ClothDetailBean>OrderDetail=new ArrayList<>();
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getDeliceryAddressId() {
		return DeliceryAddressId;
	}
	public void setDeliceryAddressId(String deliceryAddressId) {
		DeliceryAddressId = deliceryAddressId;
	}
	public String getPickUpAddressId() {
		return PickUpAddressId;
	}
	public void setPickUpAddressId(String pickUpAddressId) {
		PickUpAddressId = pickUpAddressId;
	}
	public String getDeliceryTime() {
		return DeliceryTime;
	}
	public void setDeliceryTime(String deliceryTime) {
		DeliceryTime = deliceryTime;
	}
	public String getPickUpTime() {
		return PickUpTime;
	}
	public void setPickUpTime(String pickUpTime) {
		PickUpTime = pickUpTime;
	}
	public String getOrderDate() {
		return OrderDate;
	}
	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}
	/**
	 * Codes "0" to "4" each map to a fixed status label, and any other code gets a fallback label;
	 * no getter returns the raw code.
	 */
	public String getState() {
		if(State.equals("0")){
			return "已下单";
		}
		else if(State.equals("1")){
			return "收件中";
		}
		else if(State.equals("2")){
			return "洗衣中";
		}
		else if(State.equals("3")){
			return "已洗完";
		}
		else if(State.equals("4")){
			return "已完成";
		}
		else 
			return  "未定义";
	}
	public void setState(String state) {
		State = state;
	}
	public String getBranchOffice() {
		return BranchOffice;
	}
	public void setBranchOffice(String branchOffice) {
		BranchOffice = branchOffice;
	}
	public String getCupon() {
		return Cupon;
	}
	public void setCupon(String cupon) {
		Cupon = cupon;
	}
	public int getPoint() {
		return Point;
	}
	public void setPoint(int point) {
		Point = point;
	}
	public int getTotalPrice() {
		return TotalPrice;
	}
	public void setTotalPrice(int totalPrice) {
		TotalPrice = totalPrice;
	}
	public List<ClothDetailBean> getOrderDetail() {
		return OrderDetail;
	}
	public void setOrderDetail(List<ClothDetailBean> orderDetail) {
		OrderDetail = orderDetail;
	}
	@Override
	public int compareTo(OrderBean another) {
		// Returns 1 when the other Id is larger. With Ids 3 and 7, the bean with 3 sorts after 7,
		// so Collections.sort yields descending Id order.
		return another.getId()>Id?1:(another.getId()==Id?0:-1);
	}

}
