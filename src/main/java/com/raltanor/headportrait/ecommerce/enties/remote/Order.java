/*
 * Holds one order's full record: products, shipping address parts, invoice choices, price totals,
 * payment and shipment types, timing values and status, plus named constants for the status codes.
 * Every field is public and mutable with no accessors, so callers read and write fields directly.
 * Nothing here derives one field from another.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class Order {
    //	订单状态
    //	请求：0:全部，100:待付款，200:待发货，300:待收货，400:待评论，500:已完成 ，600：待审批，
    //	610:退货完成
    //	回复：-100:超时取消，-200:管理员取消，0:不限制，1:正常，600：待审批，610:退货完成
    public static final int OrderStatus_TIMEOUT = -100;// 超时取消
    /**
     * Cancellation statuses are negative, so OrderStatus < 0 separates them from the positive
     * stages.
     */
    public static final int OrderStatus_SYS_CANCEL = -200;// 管理员取消
    public static final int OrderStatus_PER_PAY = 100;// 待付款
    public static final int OrderStatus_PER_SHIP = 200;// 待发货
    public static final int OrderStatus_PER_RECEIVED = 300;// 待收货
    public static final int OrderStatus_PER_COMMIT = 400;// 待评论
    public static final int OrderStatus_FINISH = 500;// 已完成,确认收货
    /**
     * 600 and 610 lie outside the 100-to-500 sequence in steps of 100, so stepping by 100 from 100
     * never reaches them.
     */
    public static final int OrderStatus_APPLY_RETURN = 600; //待审批
    public static final int OrderStatus_RETURN_FINISH = 610; //退货完成

    /**
     * Starts empty; ProductsCount is a separate field, and nothing here keeps it equal to
     * Products.size().
     */
    public List<OrderProduct> Products = new ArrayList<OrderProduct>();

    public int ShipCityId;
    public int ShipProvinceId;
    public int UserId;
    public String InvoiceContent;//发票内容

    public int FlowStep;
    public String OrderSeqId;
    public String ArrivalTime;
    public int ShopId;
    public String InvoiceTitle;//发票抬头
    public String ShipDateTypeName;//送货时间
    /**
     * Boxed Boolean, so it can be null when unset; using it directly in an if then throws
     * NullPointerException.
     */
    public Boolean IsNeedInvoice;//是不是要发票
    /**
     * All money amounts here are floats, so sums like 0.1 + 0.2 are approximate; round them for
     * display and compare with a tolerance.
     */
    public float SalePriceTotal;
    public int ShipCountryId;
    public float PayableAmount;
    public int OrderId;
    public String CreateTime;

    public int AddrId;
    public float ShippingFee;

    public int ShipTownId;
    public String ShipPostCode;
    public String ShipCountryName;		 // 国家
    public String ShipProvinceName;		 // 省份
    public String ShipCityName;		 	 // 城市
    public String ShipTownName;		 	 // 区
    public String ShipAddress;		 	 // 详细地址
    public String ShipMobile;			 // 联系电话
    public String ShipName;				 // 收货人姓名

    public String ShipMsg;//发货留言
    public String CouponNumber;//优惠券号码
    public float BargainPriceTotal;
    public float OriginalPriceTotal;
    public float CouponAmount;//优惠券减免
    public int PaymentType;//支付方式
    public int ProductsCount;

    public int ShipDateType;

    public String CurrencyUnit;		 // 货币单位
    public String ShipmentTypeName;		 // 送货时间

    public int ShipmentType;

    /**
     * Both are longs; nothing in this class relates RemainTime to OrderTimeOutSecond or to
     * CreateTime, which is a string.
     */
    public long RemainTime;
    public long OrderTimeOutSecond;
    /**
     * Holds the raw integer matching the OrderStatus_ constants above; any other int is stored as
     * is.
     */
    public int OrderStatus;//订单状态  100:待付款 300:待收货 500:已完成 0:不限制

    public int OrderType;
}
