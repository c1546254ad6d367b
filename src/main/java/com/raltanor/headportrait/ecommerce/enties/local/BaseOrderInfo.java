/*
 * Base order record shared by the OrderInfo subclasses, each of which sets state in its
 * constructor. Public fields hold amounts, consignee, delivery, invoice, coupon and product data.
 * getRealRemainTime turns a start timestamp and a remaining-seconds count into the milliseconds
 * still left. copyBaseInfo carries the common fields from another order into this one.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

import com.raltanor.headportrait.ecommerce.enties.remote.CouponChoosed;
import com.raltanor.headportrait.ecommerce.enties.remote.QuanCanUsed;

import java.util.ArrayList;
import java.util.List;

public class BaseOrderInfo {
    public enum AlertStatus{
        Share_For_Free,alread_Share,need_shipping
    }


    public int orderNumber;
	public  float amount;
	/**
	 * Left null here; each OrderInfo subclass sets it in its constructor, while ShareInfo leaves
	 * it null.
	 */
	public OrderState state;
	public  String orderID;
	public List<OrderProductInfo> orderProductInfo;
	public ConsigneeInfo consignee;
	public float freight;
	public ProductInfo productInfo;
    public AlertStatus alertStatus;
    public long TimeoutTime;
    public String attachFilePath;
    /**
     * Counted in seconds, since getRealRemainTime multiplies it by 1000; RemainStratTime is the
     * millisecond start point it is measured from.
     */
    public long RemainTime;
    public long RemainStratTime;
    public int shopId;
    public DeliveryInfo deliveryInfo;
    public InvoiceInfo invoiceInfo;
    public String addMessage;
    public String CreateTime;
    public String currencyCode;//订单币种
    public String countryCode;//下单国家
    public float tradePriceTotal;//折算RMB金额
    public CouponChoosed Coupon;//所使用的抵用券
    public List<QuanCanUsed> quanCanUseds;//所使用的抵用券列表

    public String dataId;

    public BaseOrderInfo() {
		// Starts empty so product lines can be added without a null check.
		orderProductInfo = new ArrayList<OrderProductInfo>();
	}

	public enum OrderState {
        PRE_ORDER, PRE_PAY, PRE_SHIP,PRE_RECEIVED,PRE_COMMIT,FINISHED,APPLY_RETURN,RETURN_FINISH,TIMEOUT,SYS_CANCEL
    }

    public long getRealRemainTime(){
        // Example: start 1,000,000 ms, RemainTime 60 and now 1,030,000 ms give 1,000,000 + 60,000
        // - 1,030,000 = 30,000 ms left. The result goes negative once the time has passed.
        return  RemainStratTime + RemainTime*1000 - System.currentTimeMillis();
    }

    //拷贝基本属性信息
    public void copyBaseInfo(BaseOrderInfo baseOrderInfo){
        // Copies references only, so both orders share the consignee, product, invoice, delivery,
        // coupon and list objects. orderNumber, state, orderProductInfo, the time fields, shopId,
        // the currency, country and trade price fields, and dataId are not copied.
        this.orderID=baseOrderInfo.orderID;
        this.freight = baseOrderInfo.freight ;
        this.amount = baseOrderInfo.amount ;
        this.alertStatus = baseOrderInfo.alertStatus;
        this.consignee = baseOrderInfo.consignee;
        this.productInfo = baseOrderInfo.productInfo ;
        this.attachFilePath = baseOrderInfo.attachFilePath;
        this.invoiceInfo = baseOrderInfo.invoiceInfo ;
        this.deliveryInfo = baseOrderInfo.deliveryInfo;
        this.addMessage = baseOrderInfo.addMessage;
        this.Coupon = baseOrderInfo.Coupon;
        this.quanCanUseds = baseOrderInfo.quanCanUseds;
    }


}
