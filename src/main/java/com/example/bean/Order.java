/*
 * Mutable holder for an order being placed: address ids and times for pickup and delivery, coupon,
 * points, price, payment way and the DetailBean lines. Either create it empty and fill it through
 * setters, or pass every value to the full constructor.
 */
package com.example.bean;

import java.util.ArrayList;
import java.util.List;

public class Order {

	private int DeliceryAddressId;
	private int PickUpAddressId;
	private String DeliceryTime;
	private String PickUpTime;
	private String Cupon;
	private int MembershipPoint;
	private int TotalPrice;
	private int PayWay;
	/**
	 * Starts as an empty list, so an order made with the no-argument constructor still returns a
	 * list from getOrderDetail.
	 */
	private List<DetailBean>OrderDetail=new ArrayList<>();
	public Order() {
		super();
	}
	public Order(int deliceryAddressId, int pickUpAddressId,
			String deliceryTime, String pickUpTime, String cupon,
			int membershipPoint, int totalPrice, int payway,
			List<DetailBean> orderDetail) {
		super();
		DeliceryAddressId = deliceryAddressId;
		PickUpAddressId = pickUpAddressId;
		DeliceryTime = deliceryTime;
		PickUpTime = pickUpTime;
		Cupon = cupon;
		MembershipPoint = membershipPoint;
		TotalPrice = totalPrice;
		PayWay = payway;
		// The given list is stored itself, so later changes the caller makes to it show up in this
		// order.
		this.OrderDetail = orderDetail;
	}
	public int getDeliceryAddressId() {
		return DeliceryAddressId;
	}
	public void setDeliceryAddressId(int deliceryAddressId) {
		DeliceryAddressId = deliceryAddressId;
	}
	public int getPickUpAddressId() {
		return PickUpAddressId;
	}
	public void setPickUpAddressId(int pickUpAddressId) {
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
	public String getCupon() {
		return Cupon;
	}
	public void setCupon(String cupon) {
		Cupon = cupon;
	}
	public int getMembershipPoint() {
		return MembershipPoint;
	}
	public void setMembershipPoint(int membershipPoint) {
		MembershipPoint = membershipPoint;
	}
	public int getTotalPrice() {
		return TotalPrice;
	}
	public void setTotalPrice(int totalPrice) {
		TotalPrice = totalPrice;
	}
	public int getPayWay() {
		return PayWay;
	}
	public void setPayWay(int payway) {
		PayWay = payway;
	}
	public List<DetailBean> getOrderDetail() {
		return OrderDetail;
	}
	/**
	 * Replaces the list that getOrderDetail returns; its name differs from the getter, but it sets
	 * the same OrderDetail field.
	 */
	public void setClothDetailList(List<DetailBean> clothDetailList) {
		this.OrderDetail = clothDetailList;
	}
	
}
