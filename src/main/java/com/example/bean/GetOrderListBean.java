/*
 * An order-list response: ErrorCode, ErrorMessage and the orders under Data; the code has no
 * getter.
 */
package com.example.bean;

import java.util.List;

public class GetOrderListBean {
	private int ErrorCode;
	private String ErrorMessage;
	private List<OrderBean> Data;

	public List<OrderBean> getData() {
		return Data;
	}

	public String getErrorMessage() {
		return ErrorMessage;
	}
}
