/*
 * Builds canned response beans once, in a static initializer, so screens can be driven without a
 * real server: a random stock count, one product, one order per order state, three consignees, and
 * fixed submit, payment, delete and upload results. The product is built first because
 * populateOrder copies productResult.productInfo into every order, so all orders and the product
 * result share that one ProductInfo instance. Every result lives in a static field shared across
 * the process, and the abstract onReady is what FakeServerReadyTask calls after its delay.
 */
package com.raltanor.headportrait.ecommerce.fake;

import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.enties.local.BoughtUser;
import com.raltanor.headportrait.ecommerce.enties.local.ConsigneeInfo;
import com.raltanor.headportrait.ecommerce.enties.local.DeliveryInfo;
import com.raltanor.headportrait.ecommerce.enties.local.InvoiceInfo;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreCommit;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreOrder;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPrePay;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreReceived;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoReturnFinished;
import com.raltanor.headportrait.ecommerce.enties.local.ProductInfo;
import com.raltanor.headportrait.ecommerce.interfaces.beans.ChoosePaymentResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.DeleteOrderResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetConsigneesResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetOrderResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetProductResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetStockResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.SaveConsigneeResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.SubmitOrderResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.UploadAnimResult;

import java.util.ArrayList;

/**
 * 假(服务器)，用于在调试用，获取指定的Bean，比如商品详情、订单状态等
 */

public abstract class FakeServer {

	/**
	 * Created by the field initializer, which runs before the static block, so the block can write
	 * its stock straight away; (int)(Math.random() * 10) truncates a value in [0, 10) to 0..9,
	 * e.g. 0.73 gives 7.
	 */
	public static GetStockResult stockResult = new GetStockResult();
    public static GetProductResult productResult = null;

    /**
     * Each order result below holds a list with exactly one order whose class marks its state; all
     * of them get the same order ID, amounts and product from populateOrder.
     */
    public static GetOrderResult preOrderResult = null; // 待下单
    public static GetOrderResult prePayResult = null; // 待支付
    /**
     * Same content as prePayResult but with its own result, list and order objects, so replacing
     * one order does not alter the other; the ProductInfo inside is still shared.
     */
    public static GetOrderResult prePayResult1 = null; // 待支付
    public static GetOrderResult preReceivedResult = null; // 待收货
    public static GetOrderResult preCommitResult = null; // 待评论
    public static GetOrderResult returnFinishedResult = null; // 完成

    /**
     * Protected, so only this package and subclasses reach these; the initializer assigns no
     * fields on saveConsigneeResult, deleteOrderResult or uploadAnimResult.
     */
    protected static SaveConsigneeResult saveConsigneeResult = null;
    protected static GetConsigneesResult getConsigneesResult = null;
    protected static SubmitOrderResult submitOrderResult = null;
    protected static ChoosePaymentResult choosePaymentResult = null;
    protected static DeleteOrderResult deleteOrderResult = null;
    protected static UploadAnimResult uploadAnimResult = null;

	static {
		// 获取库存
		stockResult.stock = (int) (Math.random() * 10);

        // 获取商品详细
        productResult = new GetProductResult();
        ProductInfo productInfo = new ProductInfo();
        productInfo.productName = "卡通肖像画";
        productInfo.price = 798.00f;
        // The product carries a single buyer entry.
        productInfo.boughtUsers = new ArrayList<BoughtUser>();
        BoughtUser boughtUser = new BoughtUser();
        boughtUser.uid = "123456789";
        boughtUser.username = "王五";
        boughtUser.userIconUrl = "http://images.example/image/show/wall/001.png";
        productInfo.boughtUsers.add(boughtUser);
        productResult.productInfo = productInfo;

        // 获取待下单订单
        preOrderResult = new GetOrderResult();
        preOrderResult.orders = new ArrayList<BaseOrderInfo>();
        OrderInfoPreOrder orderInfo = new OrderInfoPreOrder();
        // populateOrder reads productResult.productInfo, so this call must stay after
        // productResult is assigned above; run earlier, it would dereference the still-null
        // productResult and throw.
        populateOrder(orderInfo);
        preOrderResult.orders.add(orderInfo);

        // 获取待付款订单
        prePayResult = new GetOrderResult();
        prePayResult.orders = new ArrayList<BaseOrderInfo>();
        OrderInfoPrePay orderInfoPrePay = new OrderInfoPrePay();
        populateOrder(orderInfoPrePay);
        prePayResult.orders.add(orderInfoPrePay);

        // 获取待付款订单
        prePayResult1 = new GetOrderResult();
        prePayResult1.orders = new ArrayList<BaseOrderInfo>();
        OrderInfoPrePay orderInfoPrePay1 = new OrderInfoPrePay();
        populateOrder(orderInfoPrePay1);
        prePayResult1.orders.add(orderInfoPrePay1);

        // 获取待收货订单
        preReceivedResult = new GetOrderResult();
        preReceivedResult.orders = new ArrayList<BaseOrderInfo>();
        OrderInfoPreReceived orderInfoPreReceived = new OrderInfoPreReceived();
        populateOrder(orderInfoPreReceived);
        preReceivedResult.orders.add(orderInfoPreReceived);

        // 获取待评论订单
        preCommitResult = new GetOrderResult();
        preCommitResult.orders = new ArrayList<BaseOrderInfo>();
        OrderInfoPreCommit orderInfoPreCommit = new OrderInfoPreCommit();
        populateOrder(orderInfoPreCommit);
        preCommitResult.orders.add(orderInfoPreCommit);

        // 获取已完成订单(退款成功)
        returnFinishedResult = new GetOrderResult();
        returnFinishedResult.orders = new ArrayList<BaseOrderInfo>();
        OrderInfoReturnFinished orderInfoReturnFinished = new OrderInfoReturnFinished();
        populateOrder(orderInfoReturnFinished);
        returnFinishedResult.orders.add(orderInfoReturnFinished);

        // 空的收货人信息
        saveConsigneeResult = new SaveConsigneeResult();

        // 收货人信息Test
        getConsigneesResult = new GetConsigneesResult();
        // Three consignees with pAddrId 1, 2 and 3; createConsignee returns a new object each
        // time, so overriding pName on one leaves the others alone, and only the first is
        // explicitly marked default.
        getConsigneesResult.consignees = new ArrayList<ConsigneeInfo>();
        ConsigneeInfo consigneeInfo0 = createConsignee();
        consigneeInfo0.isDefault = true;
        consigneeInfo0.pAddrId = 1;
        getConsigneesResult.consignees.add(consigneeInfo0);
        ConsigneeInfo consigneeInfo1 = createConsignee();
        consigneeInfo1.pName = "张三";
        consigneeInfo1.pAddrId = 2;
        getConsigneesResult.consignees.add(consigneeInfo1);
        ConsigneeInfo consigneeInfo2 = createConsignee();
        consigneeInfo2.pName = "赵六";
        consigneeInfo2.pAddrId = 3;
        getConsigneesResult.consignees.add(consigneeInfo2);

        submitOrderResult = new SubmitOrderResult();
        // The submit result gets its own freshly populated pending-payment order, a separate
        // object from the one inside prePayResult.
        OrderInfoPrePay submitOrderInfo = new OrderInfoPrePay();
        populateOrder(submitOrderInfo);
        submitOrderResult.order = submitOrderInfo;

        choosePaymentResult = new ChoosePaymentResult();
        choosePaymentResult.payInfo = "weixin123";

        deleteOrderResult = new DeleteOrderResult();

        uploadAnimResult = new UploadAnimResult();
	}

    /**
     * Fills the fields common to any order subclass: a fixed ID, amount 798.00 and freight 15.00,
     * plus a new consignee, paper invoice and delivery entry per call, while productInfo is the
     * one instance from productResult rather than a copy.
     */
    private static void populateOrder(BaseOrderInfo info) {
        info.orderID = "10081008";
        info.amount = 798.00f;
        info.freight = 15.00f;
        ConsigneeInfo consigneeInfo3 = new ConsigneeInfo();
        consigneeInfo3.pName = "陈一";
        consigneeInfo3.pChinaDetailAddress = "示例市示例区示例路1号";
        consigneeInfo3.pMobileNumber = "13800000000";
        consigneeInfo3.pChinaDetailAddress = "要快~";
        info.consignee = consigneeInfo3;
        InvoiceInfo invoiceInfo = new InvoiceInfo();
        invoiceInfo.iInvoiceTitle = "个人";
        invoiceInfo.iInvoiceType = InvoiceInfo.InvoiceType.PAPER_INVOICE;
        info.invoiceInfo = invoiceInfo;
        DeliveryInfo deliveryInfo = new DeliveryInfo();
        deliveryInfo.deliveryTime = "周六";
        deliveryInfo.deliveryMethodId = 1;
        info.deliveryInfo = deliveryInfo;
        info.productInfo = productResult.productInfo;
    }

    /**
     * Returns a new consignee with the same default name, mobile number and address fields on each
     * call, for the caller to adjust.
     */
    private static ConsigneeInfo createConsignee() {
        ConsigneeInfo consigneeInfo0 = new ConsigneeInfo();
        consigneeInfo0.pName = "陈一";
        consigneeInfo0.pChinaDetailAddress = "示例市示例区示例路1号";
        consigneeInfo0.pMobileNumber = "13800000000";
        consigneeInfo0.pChinaDetailAddress = "要快~";
        return consigneeInfo0;
    }

    /**
     * Subclasses decide what happens once the fake server is ready; FakeServerReadyTask calls this
     * after its delay on whatever thread runs the task.
     */
    public abstract void onReady();
}
