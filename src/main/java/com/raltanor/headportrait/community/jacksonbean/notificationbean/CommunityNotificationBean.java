/*
 * Notification poll response grouping three lists, for system IM sessions, notification items and
 * system messages, with a status, an unread amount, the server time and a system IM flag. All
 * three lists start empty. Getters and setters cover only Items, StatusCode, Description and
 * Amount; the other fields are read directly. Being Serializable, it can be written out whole only
 * if every list element is serializable too.
 */
package com.raltanor.headportrait.community.jacksonbean.notificationbean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CommunityNotificationBean implements Serializable{
	private static final long serialVersionUID = -7152226865359032245L;

	/**
	 * Compare IMSystemStatus with this via equals; comparing with == unboxes the Integer and
	 * throws when it is null.
	 */
	public static final int existIMNotifi = 1;
	
	public Integer StatusCode;    // 返回码
    public String Description;  //错误描述
    public Integer Amount;      //抓取到未读个数
    /**
     * BigDecimal keeps the server time exactly as sent, with no floating-point rounding.
     */
    public BigDecimal CurrServerTime ;//服务器当前时间
    public Integer IMSystemStatus;//系统IM是否存在通知IMSystemStatus，为1说明存在，不是1说明不存在
    
    public List<IMSystemItem> IMSystemItems = new ArrayList<IMSystemItem>();//系统IM
    public List<Item> Items = new ArrayList<Item>();//cc通知IM
    public List<SystemMessItem> SystemMessItems = new ArrayList<SystemMessItem>();//系统消息

	public List<Item> getItems() {
		return Items;
	}

	public void setItems(List<Item> items) {
		Items = items;
	}

	public Integer getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(Integer statusCode) {
		StatusCode = statusCode;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public Integer getAmount() {
		return Amount;
	}

	public void setAmount(Integer amount) {
		Amount = amount;
	}

	/**
	 * Shows only Items, StatusCode and Description; Amount, the server time and the other two
	 * lists are left out.
	 */
	@Override
	public String toString() {
		return "CommunityNotificationBean [Items=" + Items + ", StatusCode=" + StatusCode + ", Description="
				+ Description + "]";
	}
    
}
