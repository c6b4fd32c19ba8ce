package com.lanvelor.fnsdk.core.entity;

/**
 * Stand-in for the platform SDK (fnsdk): the product of a payment.
 */
public class SsjjFNProduct {
	public String uid;
	public String price;
	public String serverId;
	public String productId;
	public String productName;
	public String productCount;
	public String productDesc;
	public int rate;
	public String coinName;
	public String callbackInfo;
	public String roleName;
	public String roleId;
	public String level;
}
