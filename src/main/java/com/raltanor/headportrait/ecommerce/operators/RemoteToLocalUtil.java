/*
 * Converts order, product, logistics and address objects received from the remote service into the
 * app's local models. toOrderInfoPreOrder is the main path: it copies product icon URLs and lets
 * fillOrderInfo copy the first order into the result. It then adds the remaining orders' products
 * and totals, and maps the first order's step to a notice type. fillOrderInfo and
 * toOrderProductInfo are shared building blocks, while toLogisticsCheck and toConsigneeInfo stand
 * alone. Every method is static and builds fresh local objects, except fillOrderInfo, which writes
 * into a caller-supplied one.
 */
package com.raltanor.headportrait.ecommerce.operators;

import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.enties.local.ConsigneeInfo;
import com.raltanor.headportrait.ecommerce.enties.local.DeliveryInfo;
import com.raltanor.headportrait.ecommerce.enties.local.InvoiceInfo;
import com.raltanor.headportrait.ecommerce.enties.local.LogisticsCheck;
import com.raltanor.headportrait.ecommerce.enties.local.LogisticsDetail;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreOrder;
import com.raltanor.headportrait.ecommerce.enties.local.OrderProductInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.Addr;
import com.raltanor.headportrait.ecommerce.enties.remote.CheckOrder;
import com.raltanor.headportrait.ecommerce.enties.remote.Detail;
import com.raltanor.headportrait.ecommerce.enties.remote.Order;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderProduct;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class RemoteToLocalUtil {

    //下拉图片的本地路径
    static String imagePath = SharedPreferencesManager.getInstance()
            .getString2("ecommerce_image_path");

    //转换购买 商品与本地Model 转换
    public static OrderProductInfo toOrderProductInfo(OrderProduct orderProduct) {
        // Copies fields one by one; orderProduct must be non-null because it is read directly, and
        // a blank OrderProduct yields an equally blank result.
        OrderProductInfo ret = new OrderProductInfo();
        ret.ProductId = orderProduct.ProductId;
        ret.ProductName = orderProduct.ProductName;
        ret.SellPropName = orderProduct.SellPropName;
        ret.BargainPrice = orderProduct.BargainPrice;
        ret.ProductCount = orderProduct.ProductCount;
        ret.ProductionIcon = orderProduct.ProductionIcon;
        ret.ProductIntroduce = orderProduct.SubTitle;
        //最大商品购买数
        ret.MaxLimitBuyCount = orderProduct.MaxLimitBuyCount;
        return ret;
    }

    //转换物流信息
    public static LogisticsCheck toLogisticsCheck(CheckOrder checkOrder) {

        // A null response maps to null rather than to an empty LogisticsCheck, so callers must
        // check the result; details, by contrast, must be non-null or the loop below throws.
        if (checkOrder == null)
            return null;
        LogisticsCheck logisticsCheck = new LogisticsCheck();
        logisticsCheck.statusCode = checkOrder.StatusCode;
        logisticsCheck.logisticsCompany = checkOrder.SendCompany;
        logisticsCheck.logisticsID = checkOrder.LogisticsNumber;
        logisticsCheck.logisticsState = checkOrder.SendStatus;
        // Each Detail becomes one LogisticsDetail in the same order, so the local list keeps the
        // remote tracking sequence.
        List<LogisticsDetail> logisticsDetailList = new ArrayList<>();
        for (Detail detail : checkOrder.details) {
            LogisticsDetail logisticsDetail = new LogisticsDetail();
            logisticsDetail.acceptTime = detail.AcceptTime;
            logisticsDetail.sendDesc = detail.SendDesc;
            logisticsDetail.operator = detail.Operator;
            logisticsDetailList.add(logisticsDetail);
        }
        logisticsCheck.logisticsDetail = logisticsDetailList;
        return logisticsCheck;
    }

    /*
     * 通用的转换方法
     */
    public static void fillOrderInfo(Order pOrder, BaseOrderInfo baseOrderInfo) {
        // Assumes pOrder and baseOrderInfo.orderProductInfo are non-null; existing product entries
        // are replaced, not appended to.
        if (pOrder.Products != null && !pOrder.Products.isEmpty()) {
            baseOrderInfo.orderProductInfo.clear();
            for (OrderProduct product : pOrder.Products) {
                baseOrderInfo.orderProductInfo.add(toOrderProductInfo(product));
            }
        } else {
            // With no products, one placeholder converted from an empty OrderProduct is stored, so
            // after either branch the list holds at least one entry.
            baseOrderInfo.orderProductInfo.clear();
            baseOrderInfo.orderProductInfo.add(toOrderProductInfo(new OrderProduct()));
        }

        baseOrderInfo.CreateTime = pOrder.CreateTime;
        baseOrderInfo.RemainTime = pOrder.RemainTime;
        baseOrderInfo.TimeoutTime = pOrder.OrderTimeOutSecond;
        // Stamps the local clock in milliseconds at conversion time, pairing it with RemainTime as
        // received.
        baseOrderInfo.RemainStratTime = System.currentTimeMillis();

        baseOrderInfo.orderID = String.valueOf(pOrder.OrderId);//order id
        baseOrderInfo.freight = pOrder.ShippingFee;
        baseOrderInfo.amount = pOrder.PayableAmount;
        baseOrderInfo.currencyCode = pOrder.CurrencyUnit;//币种符号
        baseOrderInfo.tradePriceTotal = pOrder.BargainPriceTotal;// 总交易价格
        baseOrderInfo.orderNumber = pOrder.ProductsCount;
        // Fresh ConsigneeInfo, DeliveryInfo and InvoiceInfo objects replace any the target already
        // held, so no field from an earlier fill survives in them.
        baseOrderInfo.consignee = new ConsigneeInfo();
        baseOrderInfo.consignee.pChinaDetailAddress = pOrder.ShipAddress;//详细地址
        // A null object passed to String.valueOf comes back as the text "null", so an absent name
        // shows up as that word rather than as a null reference.
        baseOrderInfo.consignee.pCountry = String.valueOf(pOrder.ShipCountryName);
        baseOrderInfo.consignee.pChinaProvince = String.valueOf(pOrder.ShipProvinceName);
        baseOrderInfo.consignee.pChinaCity = String.valueOf(pOrder.ShipCityName);
        baseOrderInfo.consignee.pChinaTown = String.valueOf(pOrder.ShipTownName);
        baseOrderInfo.consignee.pCountryID = pOrder.ShipCountryId;
        baseOrderInfo.consignee.pProvinceID = pOrder.ShipProvinceId;
        baseOrderInfo.consignee.pCityID = pOrder.ShipCityId;
        baseOrderInfo.consignee.pTownID = pOrder.ShipTownId;
        baseOrderInfo.consignee.pAddrId = pOrder.AddrId;
        baseOrderInfo.consignee.pPostcode = String.valueOf(pOrder.ShipPostCode);
        baseOrderInfo.consignee.pName = String.valueOf(pOrder.ShipName);//收件人
        baseOrderInfo.consignee.pMobileNumber = String.valueOf(pOrder.ShipMobile);//收件人的电话
        baseOrderInfo.consignee.pArrivalTime = String.valueOf(pOrder.ArrivalTime);
        baseOrderInfo.addMessage = String.valueOf(pOrder.ShipMsg);
        baseOrderInfo.deliveryInfo = new DeliveryInfo();

        baseOrderInfo.deliveryInfo.deliveryMethodId = pOrder.ShipmentType;
        baseOrderInfo.deliveryInfo.deliveryMethod = pOrder.ShipmentTypeName;
        baseOrderInfo.deliveryInfo.deliveryTimeId = pOrder.ShipDateType;
        baseOrderInfo.deliveryInfo.deliveryTime = pOrder.ShipDateTypeName;
        baseOrderInfo.shopId = pOrder.ShopId;
        baseOrderInfo.invoiceInfo = new InvoiceInfo();
        baseOrderInfo.invoiceInfo.iInvoiceTitle = pOrder.InvoiceTitle;
        // Only two invoice types come out here: IsNeedInvoice true gives PAPER_INVOICE, false
        // gives NO_INVOICE.
        baseOrderInfo.invoiceInfo.iInvoiceType =
                (pOrder.IsNeedInvoice ? InvoiceInfo.InvoiceType.PAPER_INVOICE : InvoiceInfo.InvoiceType.NO_INVOICE);

        baseOrderInfo.invoiceInfo.iInvoiceContent = pOrder.InvoiceContent;
    }

    //转换预下单订单信息
    public static OrderInfoPreOrder toOrderInfoPreOrder(OrderInfo orderInfo) {
        // The result is returned even when orderInfo is null or has no orders; it then holds only
        // default values, plus currency and country when orderInfo itself is non-null.
        OrderInfoPreOrder ret = new OrderInfoPreOrder();

        if (orderInfo != null && orderInfo.Orders != null && !orderInfo.Orders.isEmpty()) {
            Order first = orderInfo.Orders.get(0);

            // Coupon data is taken from the wrapper, not from any single order.
            ret.quanCanUseds = orderInfo.ValidCouponItems;
            ret.Coupon = orderInfo.Coupon;
            // Copies each product's URL into ProductionIcon before any conversion, because
            // toOrderProductInfo reads ProductionIcon; running this after fillOrderInfo would
            // carry the old icon values instead.
            for (Order or : orderInfo.Orders) {
                if (or != null && or.Products != null) {
                    for (OrderProduct op : or.Products) {
                        op.ProductionIcon = op.ProductionIconUrl;
                    }
                }
            }

            // The first order fills the result; a cart of several shops' products comes as one
            // order a shop, so the others add their products and amounts.
            fillOrderInfo(first, ret);
            // subList(1, size) is empty for a single order. Null orders, or orders with null
            // Products, are skipped entirely, amounts included. Example: fees 5, 8 and 0 across
            // three orders give freight 13, and ProductsCount 2, 1 and 3 give orderNumber 6.
            for (Order or : orderInfo.Orders.subList(1, orderInfo.Orders.size())) {
                if (or != null && or.Products != null) {
                    for (OrderProduct op : or.Products) {
                        ret.orderProductInfo.add(toOrderProductInfo(op));
                    }
                    ret.orderNumber += or.ProductsCount;
                    ret.freight += or.ShippingFee;
                    ret.amount += or.PayableAmount;
                    ret.tradePriceTotal += or.BargainPriceTotal;
                }
            }

            // Only the first order's FlowStep is read; 1 to 4 each pick the step needing
            // attention, and any other value, such as 0 or 5, means NO_PROBLEM.
            switch (first.FlowStep) {
                case 1:
                    ret.needNoticeType = OrderInfoPreOrder.NoticeTypes.CONSIGNEE;//收货地址 相关问题
                    break;
                case 2://选择送货方式
                    ret.needNoticeType = OrderInfoPreOrder.NoticeTypes.DELIVERY;
                    break;
                case 3://结算方式 相关问题
                    ret.needNoticeType = OrderInfoPreOrder.NoticeTypes.PAYMENT;
                    break;
                case 4://发票 相关问题
                    ret.needNoticeType = OrderInfoPreOrder.NoticeTypes.INVOICE;
                    break;
                default:
                    ret.needNoticeType = OrderInfoPreOrder.NoticeTypes.NO_PROBLEM;
            }
        }
        // Runs after fillOrderInfo, so the wrapper's CurrencyUnit overrides the one copied from
        // the first order.
        if (orderInfo != null) {
            ret.currencyCode = orderInfo.CurrencyUnit;
            ret.countryCode = orderInfo.CountryCode;
        }
        return ret;
    }

    //转换收货地址 数据格式
    public static ConsigneeInfo toConsigneeInfo(Addr addr) {
        // addr must be non-null, since its fields are read directly.
        ConsigneeInfo ret = new ConsigneeInfo();
        ret.pAddrId = addr.AddrId;
        ret.pName = addr.ShipName;
        ret.pChinaDetailAddress = addr.AddrDetail;
        ret.pCountry = addr.CountryName;
        ret.pCountryCode = addr.CountryCode;
        ret.pChinaProvince = addr.ProvinceName;
        ret.pChinaCity = addr.CityName;
        ret.pChinaTown = addr.TownName;
        ret.pPostcode = addr.PostCode;
        ret.pMobileNumber = addr.Mobile;
        ret.pTelNumber = addr.ShipTel;
        ret.pTelCode = addr.RegionCode;
        ret.pForeignAddress2 = addr.AddrDetail1;
        // AddrDetail feeds both pChinaDetailAddress and pForeignAddress1, so domestic and foreign
        // layouts share the same first line, while AddrDetail1 supplies the second foreign line.
        ret.pForeignAddress1 = addr.AddrDetail;
        ret.pForeignProvince = addr.StateName;
        ret.pForeignCity = addr.IntlCityName;
        ret.pAddressType = addr.AddrType;
        ret.pEmail = addr.Email;
        // Only the exact value 1 counts as default; 0, 2 or -1 all give false.
        ret.isDefault = (addr.IsDefault == 1);
        ret.pCountryID = addr.CountryId;
        ret.pProvinceID = addr.ProvinceId;
        ret.pCityID = addr.CityId;
        ret.pTownID = addr.TownId;
        return ret;
    }
}
