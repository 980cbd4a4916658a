/*
 * Stand-in for the sign-in and billing SDK (com.quicksdk), which can't be had here: only what the
 * game calls. See README, "Stand-ins".
 */
package com.quicksdk.entity;

/** An order the game asks the SDK to charge. */
public class OrderInfo {
	private String cpOrderID;
	private String goodsName;
	private String goodsID;
	private String extrasParams;
	private int count;
	private double amount;

	public void setCpOrderID(String cpOrderID) { this.cpOrderID = cpOrderID; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public void setGoodsID(String goodsID) { this.goodsID = goodsID; }
	public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }
	public void setCount(int count) { this.count = count; }
	public void setAmount(double amount) { this.amount = amount; }

	public String getCpOrderID() { return cpOrderID; }
	public String getExtrasParams() { return extrasParams; }
	public double getAmount() { return amount; }
}
