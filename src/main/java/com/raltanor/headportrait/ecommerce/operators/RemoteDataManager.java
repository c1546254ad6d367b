package com.raltanor.headportrait.ecommerce.operators;

import android.app.Activity;
import android.content.Context;

import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.headportrait.community.jacksonbean.sendmessage.sendMessage;
import com.raltanor.headportrait.community.requesthelper.base.UploadImageBean;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.ecommerce.cash.cashbean.QueryBankResultBean;
import com.raltanor.headportrait.ecommerce.cash.cashinterface.BankInfoInterface;
import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.enties.local.ConsigneeInfo;
import com.raltanor.headportrait.ecommerce.enties.local.CountryBean;
import com.raltanor.headportrait.ecommerce.enties.local.LocationBase;
import com.raltanor.headportrait.ecommerce.enties.local.OrderCountSummary;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoApplyReturn;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoCommitFinish;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreCommit;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreOrder;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPrePay;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreReceived;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPreShip;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoReturnFinished;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoSysCancel;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoTimeout;
import com.raltanor.headportrait.ecommerce.enties.local.PaymentPlat;
import com.raltanor.headportrait.ecommerce.enties.local.PaymentType;
import com.raltanor.headportrait.ecommerce.enties.local.ProductInfo;
import com.raltanor.headportrait.ecommerce.enties.local.ShareInfo;
import com.raltanor.headportrait.ecommerce.enties.local.ShipmentTimeType;
import com.raltanor.headportrait.ecommerce.enties.local.ShipmentType;
import com.raltanor.headportrait.ecommerce.enties.remote.AddAddrBean;
import com.raltanor.headportrait.ecommerce.enties.remote.Addr;
import com.raltanor.headportrait.ecommerce.enties.remote.AddressItem;
import com.raltanor.headportrait.ecommerce.enties.remote.AddressItemList;
import com.raltanor.headportrait.ecommerce.enties.remote.CartNumInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.CheckOrder;
import com.raltanor.headportrait.ecommerce.enties.remote.CountryTelCode;
import com.raltanor.headportrait.ecommerce.enties.remote.CountryTelCodeBean;
import com.raltanor.headportrait.ecommerce.enties.remote.DateType;
import com.raltanor.headportrait.ecommerce.enties.remote.DateTypes;
import com.raltanor.headportrait.ecommerce.enties.remote.DeleteAddrBean;
import com.raltanor.headportrait.ecommerce.enties.remote.DeleteOrder;
import com.raltanor.headportrait.ecommerce.enties.remote.GetMartProductRespBean;
import com.raltanor.headportrait.ecommerce.enties.remote.GetRecommendProductBean;
import com.raltanor.headportrait.ecommerce.enties.remote.InvoiceTypeInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.LocationBaseBean;
import com.raltanor.headportrait.ecommerce.enties.remote.NDPostDataJson;
import com.raltanor.headportrait.ecommerce.enties.remote.Order;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderCountSummaryService;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderDetail;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderListInfoBean;
import com.raltanor.headportrait.ecommerce.enties.remote.OrderSubmitResp;
import com.raltanor.headportrait.ecommerce.enties.remote.OtherBuyProductsBean;
import com.raltanor.headportrait.ecommerce.enties.remote.Payment;
import com.raltanor.headportrait.ecommerce.enties.remote.PaymentTypes;
import com.raltanor.headportrait.ecommerce.enties.remote.PostDataJson;
import com.raltanor.headportrait.ecommerce.enties.remote.PrePayAlipayServerBean;
import com.raltanor.headportrait.ecommerce.enties.remote.PrePayAndroidPayServerBean;
import com.raltanor.headportrait.ecommerce.enties.remote.PrePayCmbPayServerBean;
import com.raltanor.headportrait.ecommerce.enties.remote.PrePayPayPalServerBean;
import com.raltanor.headportrait.ecommerce.enties.remote.PrePayWXServerBean;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductCountBean;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductInfoDetail;
import com.raltanor.headportrait.ecommerce.enties.remote.RecommendProductsBean;
import com.raltanor.headportrait.ecommerce.enties.remote.Region;
import com.raltanor.headportrait.ecommerce.enties.remote.SendMessageCommentBean;
import com.raltanor.headportrait.ecommerce.enties.remote.Shipment;
import com.raltanor.headportrait.ecommerce.enties.remote.ShipmentTypes;
import com.raltanor.headportrait.ecommerce.enties.remote.SubmitVirtualOrderResponse;
import com.raltanor.headportrait.ecommerce.enties.remote.UploadAttachmentResp;
import com.raltanor.headportrait.ecommerce.interfaces.OnChoosePaymentCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnDeleteAddressCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetAddrBaseCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetCartNumCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetConsigneeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetCountryTelCodeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetInvoiceCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetLogisticsCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetOrderCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetOrderCountCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetPaymentTypesCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetPreOrderOrderCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetProductCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetProductOtherBuyCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetProductRecommendCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetRecommendCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetRecommendListCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetShipmentTimeTypesCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetShipmentTypesCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetSingleConsigneeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetSingleOrderCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetStockCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetTradeOrderCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnOrderDeleteCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnOrderSubmitCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSaveConsigneeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSelConsigneeC;
import com.raltanor.headportrait.ecommerce.interfaces.OnSelDeliveryMethodC;
import com.raltanor.headportrait.ecommerce.interfaces.OnSendEmailCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSendMessageCommentCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnSetCouponCodeCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnShareCallback;
import com.raltanor.headportrait.ecommerce.interfaces.OnUploadAnimCallback;
import com.raltanor.headportrait.ecommerce.interfaces.beans.DeleteOrderResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetAddrBaseResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetConsigneesResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetCountryTelCodeResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetOrderResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetPaymentTypesResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetPreOrderOrderResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetShipmentTimeTypesResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetShipmentTypesResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetSignleConsigneeResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetSingleOrderResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.GetStockResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.SaveConsigneeResult;
import com.raltanor.headportrait.ecommerce.interfaces.beans.UploadAnimResult;
import com.raltanor.headportrait.ecommerce.payments.AlipayPaymentServer;
import com.raltanor.headportrait.ecommerce.payments.BrainTreePaymentServer;
import com.raltanor.headportrait.ecommerce.payments.OnPaymentCallback;
import com.raltanor.headportrait.ecommerce.payments.WeixinPaymentServer;
import com.raltanor.headportrait.ecommerce.util.ServiceRespondCode;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.entity.remote.BaseBean;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The shop's requests to its server (trade flow, address book, orders, products, uploads and
 * payments). Each reply is turned into the local entities and handed to the caller's callback;
 * a reply with StatusCode -100 (the login expired) logs the user out instead.
 */
public class RemoteDataManager {
    private static RemoteDataManager instance;

    public static synchronized RemoteDataManager getInstance() {
        if (instance == null) {
            instance = new RemoteDataManager();
        }
        return instance;
    }

    /** What a request does with its parsed reply. */
    interface Reply<T> {
        void on(T result);
    }

    /** Sends the parameters and parses the reply as type; failures go to callback.failed. */
    private static <T> void send(NIConstants url, String textUrl, Map<String, String> params, final Class<T> type, final BaseCallback<?> callback, final Reply<T> reply) {
        MCRequestClient.MCBuilder builder = MCRequestClient.newBuilder();
        if (url != null) {
            builder.url(url);
        } else {
            builder.url(textUrl);
        }
        builder.addParasMap(params).listener(new BaseReqListener<T>() {
            @Override
            public Class getResponseClass() {
                return type;
            }

            @Override
            public void onSuccess(T result) {
                reply.on(result);
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                if (callback != null) callback.failed(types);
            }
        }).build().startRequest();
    }

    private static <T> void send(NIConstants url, Map<String, String> params, Class<T> type, BaseCallback<?> callback, Reply<T> reply) {
        send(url, null, params, type, callback, reply);
    }

    private static Map<String, String> params(Object... keysAndValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) map.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        return map;
    }

    /** False, after logging the user out, when the server says the login expired (-100). */
    private static boolean loggedIn(Context context, int statusCode) {
        if (statusCode == -100 && context instanceof Activity) {
            LogOutManager.getInstance().logOut((Activity) context);
            return false;
        }
        return true;
    }

    /** Non-colour comics are rendered in the grey style 0, as the order items send it (GrayStyle). */
    public String getColorStyle() {
        return "0";
    }

    // ---- checkout (trade flow) ----

    public void getTradeOrder(Context context, String cartId, ProductInfo productInfo, final OnGetTradeOrderCallback callback) {
        send(NIConstants.Mobile_GetTradeFlow, params("CartId", cartId, "ProductId", productInfo.productID, "ProductCount", productInfo.productNumber,
                "CountryCode", CountryEcomerceManager.getCountryCode()), OrderInfo.class, callback, callback::success);
    }

    private void saveTrade(NIConstants step, String cartId, OrderInfoPreOrder order, Map<String, String> params, final BaseCallback callback) {
        saveTrade(step, cartId, order, params, OrderInfo.class, callback);
    }

    /** One step of the trade flow; the reply is parsed as type (the submit answers an OrderSubmitResp). */
    private <T> void saveTrade(NIConstants step, String cartId, OrderInfoPreOrder order, Map<String, String> params, Class<T> type, final BaseCallback callback) {
        params.putAll(params("CartId", cartId, "CountryCode", CountryEcomerceManager.getCountryCode()));
        if (order != null && order.orderProductInfo != null && !order.orderProductInfo.isEmpty()) {
            params.put("ProductId", "" + order.orderProductInfo.get(0).ProductId);
            params.put("ProductCount", "" + order.orderProductInfo.get(0).ProductCount);
        }
        send(step, params, type, callback, callback::success);
    }

    public void saveConsignee(Context context, String cartId, OrderInfoPreOrder order, OnSelConsigneeC callback) {
        saveTrade(NIConstants.Mobile_SaveConsignee, cartId, order, params("AddrId", order.consignee.pAddrId), callback);
    }

    public void saveDeliveryMethod(Context context, String cartId, OrderInfoPreOrder order, OnSelDeliveryMethodC callback) {
        saveTrade(NIConstants.Mobile_SaveShipment, cartId, order, params("ShipmentType", order.deliveryInfo.deliveryMethodId,
                "ShipDateType", order.deliveryInfo.deliveryTimeId), callback);
    }

    public void saveInvoice(Context context, String cartId, OrderInfoPreOrder order, OnSelConsigneeC callback) {
        boolean need = order.invoiceInfo.iInvoiceType != com.raltanor.headportrait.ecommerce.enties.local.InvoiceInfo.InvoiceType.NO_INVOICE;
        saveTrade(NIConstants.Mobile_SaveInvoice, cartId, order, params("IsNeedInvoice", need, "InvoiceTitle", need ? order.invoiceInfo.iInvoiceTitle : null,
                "InvoiceContent", need ? order.invoiceInfo.iInvoiceContent : null), callback);
    }

    public void saveCoupon(Context context, String cartId, OrderInfoPreOrder order, String couponCode, OnSetCouponCodeCallback callback) {
        saveTrade(NIConstants.SaveCoupon, cartId, order, params("CouponCode", couponCode), callback);
    }

    public void cancelCoupon(Context context, String cartId, OrderInfoPreOrder order, String couponCode, OnSetCouponCodeCallback callback) {
        saveTrade(NIConstants.CancelCoupon, cartId, order, params("CouponCode", couponCode), callback);
    }

    public void submitOrder(Context context, String cartId, OrderInfoPreOrder order, String renderData, String iconUrl, OnOrderSubmitCallback callback) {
        saveTrade(NIConstants.Mobile_SubmitOrder, cartId, order, params("ShipMsg", order.addMessage, "DataId", order.dataId,
                "RenderData", renderData, "IconUrl", iconUrl), OrderSubmitResp.class, callback);
    }

    public void getShipmentTypes(Context context, int shopId, final OnGetShipmentTypesCallback callback) {
        send(NIConstants.Mobile_GetShipments, params("ShopId", shopId), ShipmentTypes.class, callback, types -> {
            GetShipmentTypesResult result = new GetShipmentTypesResult();
            result.shipmentTypes = new ArrayList<>();
            for (Shipment shipment : types.Shipments) {
                ShipmentType type = new ShipmentType();
                type.shipmentTypeId = shipment.Id;
                type.shipmentTypeName = shipment.ShipmentName;
                result.shipmentTypes.add(type);
            }
            callback.success(result);
        });
    }

    public void getShipmentTimeTypes(Context context, final OnGetShipmentTimeTypesCallback callback) {
        send(NIConstants.Mobile_GetSendDataTypes, params(), DateTypes.class, callback, types -> {
            GetShipmentTimeTypesResult result = new GetShipmentTimeTypesResult();
            result.shipmentTimeTypes = new ArrayList<>();
            for (DateType dateType : types.DateTypes) {
                ShipmentTimeType type = new ShipmentTimeType();
                type.shipmentTimeId = dateType.Id;
                type.shipmentTimeName = dateType.DateTypeName;
                result.shipmentTimeTypes.add(type);
            }
            callback.success(result);
        });
    }

    public void getInvoiceContent(Context context, OnGetInvoiceCallback callback) {
        send(NIConstants.Mobile_GetInvoiceContent, params(), InvoiceTypeInfo.class, callback, callback::success);
    }

    // ---- address book and regions ----

    public void getConsignees(final Context context, final OnGetConsigneeCallback callback) {
        send(NIConstants.Addr_GetAddrs, params(), AddressItemList.class, callback, list -> {
            if (!loggedIn(context, list.StatusCode)) return;
            GetConsigneesResult result = new GetConsigneesResult();
            result.consignees = new ArrayList<>();
            if (list.AddrList != null) {
                for (Addr addr : list.AddrList) {
                    result.consignees.add(RemoteToLocalUtil.toConsigneeInfo(addr));
                }
            }
            callback.success(result);
        });
    }

    /** Adds (create) or rewrites the address in the user's address book; the saved address comes back with its id. */
    public void saveAddress(final Context context, final ConsigneeInfo a, boolean create, final OnSaveConsigneeCallback callback) {
        boolean china = a.pAddressType == ConsigneeInfo.chinaAddress;
        send(create ? NIConstants.Addr_InsertAddress : NIConstants.Addr_UpdateAddress, params("AddrId", a.pAddrId, "ShipName", a.pName, "Mobile", a.pMobileNumber,
                "ShipTel", a.pTelNumber, "RegionCode", a.pTelCode, "AddrType", a.pAddressType, "Email", a.pEmail, "CountryId", a.pCountryID, "CountryName", a.pCountry,
                "CountryCode", a.pCountryCode, "ProvinceId", a.pProvinceID, "ProvinceName", a.pChinaProvince, "CityId", a.pCityID, "CityName", a.pChinaCity,
                "TownId", a.pTownID, "TownName", a.pChinaTown, "AddrDetail", china ? a.pChinaDetailAddress : a.pForeignAddress1, "AddrDetail1", a.pForeignAddress2,
                "PostCode", a.pPostcode, "StateName", a.pForeignProvince, "IntlCityName", a.pForeignCity), AddAddrBean.class, callback, bean -> {
            if (!loggedIn(context, bean.StatusCode)) return;
            if (bean.StatusCode != 0) {
                callback.failed(ServerErrorTypes.ERROR_DATA);
                return;
            }
            a.pAddrId = bean.AddrId;
            SaveConsigneeResult result = new SaveConsigneeResult();
            result.consignee = a;
            callback.success(result);
        });
    }

    public void setDefaultAddress(final Context context, final ConsigneeInfo info, final OnSaveConsigneeCallback callback) {
        send(NIConstants.Addr_SetDefaultAddress, params("AddrId", info.pAddrId), AddAddrBean.class, callback, bean -> {
            if (!loggedIn(context, bean.StatusCode)) return;
            if (bean.StatusCode != 0) {
                callback.failed(ServerErrorTypes.ERROR_DATA);
                return;
            }
            info.isDefault = true;
            SaveConsigneeResult result = new SaveConsigneeResult();
            result.consignee = info;
            callback.success(result);
        });
    }

    public void deleteAddress(final Context context, ConsigneeInfo info, final OnDeleteAddressCallback callback) {
        send(NIConstants.Addr_DeleteAddress, params("AddrId", info.pAddrId), DeleteAddrBean.class, callback, bean -> {
            if (!loggedIn(context, bean.StatusCode)) return;
            if (bean.StatusCode != 0) {
                callback.failed(ServerErrorTypes.ERROR_DATA);
            } else {
                callback.success(bean);
            }
        });
    }

    public void getRegions(int parentId, Context context, final OnGetAddrBaseCallback callback) {
        send(NIConstants.Region_GetRegionsByPId, params("PId", parentId), LocationBaseBean.class, callback, bean -> {
            GetAddrBaseResult result = new GetAddrBaseResult();
            result.resultCode = bean.StatusCode;
            result.locations = new ArrayList<>();
            for (Region region : bean.Regions) {
                LocationBase location = new LocationBase();
                location.id = region.Id;
                location.parentID = region.ParentId;
                location.name = region.Name;
                location.CountryCode = region.CountryCode;
                result.locations.add(location);
            }
            callback.success(result);
        });
    }

    public void getCountryTelCodes(Context context, final OnGetCountryTelCodeCallback callback) {
        send(NIConstants.Region_GetAllRegionCode, params(), CountryTelCodeBean.class, callback, bean -> {
            GetCountryTelCodeResult result = new GetCountryTelCodeResult();
            result.resultCode = bean.StatusCode;
            result.countries = new ArrayList<>();
            for (CountryTelCode code : bean.Regions) {
                CountryBean country = new CountryBean();
                country.countryId = code.Id;
                country.countryCode = code.CountryCode;
                country.countryName = code.Name;
                country.telCode = code.RegionCode;
                result.countries.add(country);
            }
            callback.success(result);
        });
    }

    // ---- orders ----

    /** The local order class for a server OrderStatus (Order.OrderStatus_*). */
    static BaseOrderInfo toLocalOrder(Order order) {
        BaseOrderInfo info;
        switch (order.OrderStatus) {
            case Order.OrderStatus_TIMEOUT: info = new OrderInfoTimeout(); break;
            case Order.OrderStatus_SYS_CANCEL: info = new OrderInfoSysCancel(); break;
            case Order.OrderStatus_PER_SHIP: info = new OrderInfoPreShip(); break;
            case Order.OrderStatus_PER_RECEIVED: info = new OrderInfoPreReceived(); break;
            case Order.OrderStatus_PER_COMMIT: info = new OrderInfoPreCommit(); break;
            case Order.OrderStatus_FINISH: info = new OrderInfoCommitFinish(); break;
            case Order.OrderStatus_APPLY_RETURN: info = new OrderInfoApplyReturn(); break;
            case Order.OrderStatus_RETURN_FINISH: info = new OrderInfoReturnFinished(); break;
            default: info = new OrderInfoPrePay();
        }
        RemoteToLocalUtil.fillOrderInfo(order, info);
        return info;
    }

    /** The server's OrderStatus for a list filter; 0 asks for every order. */
    static int toOrderStatus(BaseOrderInfo.OrderState state) {
        if (state == null) return 0;
        switch (state) {
            case PRE_PAY: return Order.OrderStatus_PER_PAY;
            case PRE_SHIP: return Order.OrderStatus_PER_SHIP;
            case PRE_RECEIVED: return Order.OrderStatus_PER_RECEIVED;
            case PRE_COMMIT: return Order.OrderStatus_PER_COMMIT;
            default: return 0;
        }
    }

    /** One page of orders; totalCount and offset both tell where the next page starts (the server's EndOffset). */
    public void getOrders(final Context context, int count, int offset, BaseOrderInfo.OrderState state, final OnGetOrderCallback callback) {
        send(NIConstants.Order_GetOrders, params("Count", count, "EndOffset", offset, "OrderStatus", toOrderStatus(state)), OrderListInfoBean.class, callback, list -> {
            if (!loggedIn(context, list.StatusCode)) return;
            if (list.StatusCode != 0) {
                callback.failed(ServerErrorTypes.ERROR_DATA);
                return;
            }
            GetOrderResult result = new GetOrderResult();
            result.totalCount = list.EndOffset;
            result.offset = list.EndOffset;
            result.orders = new ArrayList<>();
            for (Order order : list.Orders) {
                result.orders.add(toLocalOrder(order));
            }
            callback.success(result);
        });
    }

    public void getSingleOrder(final Context context, String orderId, final OnGetSingleOrderCallback callback) {
        send(NIConstants.Order_GetOrder_Detail, params("OrderId", orderId), OrderDetail.class, callback, detail -> {
            if (!loggedIn(context, detail.StatusCode)) return;
            if (detail.StatusCode != 0 || detail.Order == null) {
                callback.failed(ServerErrorTypes.ERROR_DATA);
                return;
            }
            GetSingleOrderResult result = new GetSingleOrderResult();
            result.order = toLocalOrder(detail.Order);
            callback.success(result);
        });
    }

    public void deleteOrder(final Context context, String orderId, final OnOrderDeleteCallback callback) {
        send(NIConstants.Order_DeleteOrder, params("OrderId", orderId), DeleteOrder.class, callback, bean -> {
            if (!loggedIn(context, bean.StatusCode)) return;
            DeleteOrderResult result = new DeleteOrderResult();
            result.resultCode = bean.StatusCode;
            result.message = bean.Description;
            callback.success(result);
        });
    }

    public void getLogistics(Context context, String orderId, final OnGetLogisticsCallback callback) {
        send(NIConstants.Tms_OrderTrace, params("OrderId", orderId), CheckOrder.class, callback,
                checkOrder -> callback.success(RemoteToLocalUtil.toLogisticsCheck(checkOrder)));
    }

    public void getOrderCount(final Context context, final OnGetOrderCountCallback callback) {
        send(NIConstants.Order_GetOrderCountSummary, params(), OrderCountSummaryService.class, callback, bean -> {
            OrderCountSummary summary = new OrderCountSummary();
            summary.setStatusCode(bean.StatusCode);
            summary.setWaitPayCount(bean.WaitPayCount);
            summary.setWaitSend(bean.WaitSend);
            summary.setWaitReceive(bean.WaitReceive);
            summary.setWaitComment(bean.WaitComment);
            callback.success(summary);
        });
    }

    public void getCartNum(Context context, OnGetCartNumCallback callback) {
        send(NIConstants.CartNumber, params(), CartNumInfo.class, callback, callback::success);
    }

    public void sendOrderEmail(String orderId, String email, Context context, OnSendEmailCallback callback) {
        send(NIConstants.send_order_share_email, params("OrderId", orderId, "Email", email), BaseBean.class, callback, callback::success);
    }

    // ---- products ----

    /**
     * Asks to be told when the product is back in stock. The callback gets the number or address
     * the notice goes to, or the PHONE_NUMBER_ILLEGAL code when the server refuses it.
     */
    private void subscribeNotice(int productId, final String mobile, final String email, final BaseCallback callback) {
        send(NIConstants.SubscribeProductNotice, params("ProductId", productId, "Mobile", mobile, "Email", email, "CountryCode", CountryEcomerceManager.getCountryCode()),
                ServerBaseBean.class, callback, bean -> {
                    if (callback == null) return;
                    if (bean.StatusCode == ServiceRespondCode.PHONE_NUMBER_ILLEGAL) {
                        callback.success("" + bean.StatusCode);
                    } else if (bean.StatusCode != 0) {
                        callback.failed(ServerErrorTypes.ERROR_DATA);
                    } else {
                        callback.success(mobile != null ? mobile : email);
                    }
                });
    }

    public void subscribeNoticeByMobile(Activity activity, int noticeType, String mobile, BaseCallback callback) {
        subscribeNotice(noticeType, mobile, null, callback);
    }

    public void subscribeNoticeByEmail(Activity activity, int noticeType, String email, BaseCallback callback) {
        subscribeNotice(noticeType, null, email, callback);
    }

    public void shareProduct(Context context, ShareInfo info, final OnShareCallback callback) {
        send(NIConstants.ShareIt, params("Token", info.Token, "SharePlatform", info.SharePlatform, "ProductId", info.ProductId, "MainProductId", info.MainProductId,
                "FromType", info.FromType, "DeviceId", info.DeviceId, "AppVersion", info.AppVersion), ServerBaseBean.class, callback,
                bean -> callback.success(bean.Description));
    }

    public void getProductDetail(Context context, String productId, OnGetProductCallback callback) {
        send(null, EcommerceRequestUrl.productDetailUrl, params("ProductId", productId, "CountryCode", CountryEcomerceManager.getCountryCode()), ProductInfoDetail.class, callback, callback::success);
    }

    public void getProductRecommend(Context context, String resId, String productId, OnGetProductRecommendCallback callback) {
        send(NIConstants.custom_product_recommend, params("ResourceId", resId, "ProductId", productId, "CountryCode", CountryEcomerceManager.getCountryCode()),
                RecommendProductsBean.class, callback, callback::success);
    }

    public void getOtherBuyProducts(Context context, String productId, OnGetProductOtherBuyCallback callback) {
        send(NIConstants.custom_productbuyerurl, params("ProductId", productId), OtherBuyProductsBean.class, callback, callback::success);
    }

    public void getRecommendProducts(Context context, String resourceId, int count, final OnGetRecommendCallback callback) {
        MCRequestClient.newBuilder().url(NIConstants.GetRecommendProducts).addParasMap(params("ResourceId", resourceId, "Count", count, "CountryCode", CountryEcomerceManager.getCountryCode()))
                .listener(new BaseReqListener<GetRecommendProductBean>() {
                    @Override
                    public void onSuccess(GetRecommendProductBean result) {
                        callback.onRecommendLoaded(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes types) {
                        callback.onRecommendLoaded(null);
                    }
                }).build().startRequest();
    }

    public void getMartProducts(Context context, String resourceName, String countryCode, final OnGetRecommendListCallback callback) {
        MCRequestClient.newBuilder().url(NIConstants.GetMartProduct).addParasMap(params("CartoonCode", resourceName, "CountryCode", countryCode))
                .listener(new BaseReqListener<GetMartProductRespBean>() {
                    @Override
                    public void onSuccess(GetMartProductRespBean result) {
                        callback.onRecommendListLoaded(result);
                    }

                    @Override
                    public void onFail(ServerErrorTypes types) {
                        callback.onRecommendListLoaded(null);
                    }
                }).build().startRequest();
    }

    // ---- uploads ----

    /** Posts the data's fields as form parts and the given files; the reply is parsed as type, refusals and unreadable replies go to callback.failed. */
    private static <T> void postParts(String url, Object json, List<byte[]> files, final Class<T> type, final BaseCallback<?> callback, final Reply<T> reply) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (UserInfoManager.instance().getUserToken() != null) body.addFormDataPart("Token", UserInfoManager.instance().getUserToken());
        Map<String, Object> fields = com.alibaba.fastjson.JSON.parseObject(Util.toJSONString(json));
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            body.addFormDataPart(field.getKey(), String.valueOf(field.getValue()));
        }
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i) != null && files.get(i).length > 0) {
                body.addFormDataPart("file" + (i + 1), "file" + (i + 1), RequestBody.create(MediaType.parse("application/octet-stream"), files.get(i)));
            }
        }
        Request request = new Request.Builder().url(com.raltanor.networks.BaseRequestUtil.serverUrl(url)).post(body.build()).build();
        CrashApplicationLike.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.failed(ServerErrorTypes.ERROR_NO_NETWORK);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    callback.failed(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                T result = Util.parseObject(response.body().string(), type);
                if (result == null) {
                    callback.failed(ServerErrorTypes.ERROR_DATA);
                    return;
                }
                reply.on(result);
            }
        });
    }

    private void upload(String url, Object json, byte[] image, byte[] comicHead, final OnUploadAnimCallback callback) {
        postParts(url, json, java.util.Arrays.asList(image, comicHead), UploadAttachmentResp.class, callback, resp -> {
            if (resp.StatusCode != 0) {
                callback.failed(ServerErrorTypes.ERROR_DATA);
                return;
            }
            callback.onAnimProgress(100);
            UploadAnimResult result = new UploadAnimResult();
            result.animPath = resp.DataId;
            callback.success(result);
        });
    }

    public void uploadPostData(Context context, PostDataJson postData, byte[] image, byte[] comicHead, OnUploadAnimCallback callback) {
        upload(EcommerceRequestUrl.uploadUrl, postData, image, comicHead, callback);
    }

    public void uploadNdPostData(Context context, NDPostDataJson postData, byte[] image, byte[] comicHead, OnUploadAnimCallback callback) {
        upload(EcommerceRequestUrl.uploadUrl, postData, image, comicHead, callback);
    }

    /** Posts an order's appraisal with its pictures (each picture, then its thumbnail). */
    public void sendMessageComment(Context context, SendMessageCommentBean bean, List<UploadImageBean> images, final OnSendMessageCommentCallback callback) {
        List<byte[]> files = new ArrayList<>();
        for (UploadImageBean image : images) {
            files.add(image.bmByteArray);
        }
        postParts(EcommerceRequestUrl.addCommentUrl, bean, files, sendMessage.class, callback, callback::success);
    }

    // ---- payments ----

    /** Asks the server for the payment data of the order's platform and starts that platform's payment with it. */
    public void requestPrePay(final Context context, final OrderInfoPrePay order, String orderInfo, final OnChoosePaymentCallback callback) {
        final Activity activity = (Activity) context;
        final Map<String, String> params = params("OrderIds", order.orderID, "OrderInfo", orderInfo, "PayAmount", order.amount, "CurrencyUnit", order.currencyCode,
                "PayPlat", order.payPlat);
        switch (order.payPlat) {
            case WeiXinPay:
                send(NIConstants.CreateWxPayData, params, PrePayWXServerBean.class, callback, bean -> {
                    if (prePayed(activity, bean.StatusCode, callback)) WeixinPaymentServer.pay(activity, bean, paid(bean, callback));
                });
                break;
            case Alipay:
                send(NIConstants.CreateAliPayData, params, PrePayAlipayServerBean.class, callback, bean -> {
                    if (prePayed(activity, bean.StatusCode, callback)) AlipayPaymentServer.pay(activity, bean, paid(bean, callback));
                });
                break;
            case PayPal:
                send(NIConstants.CreateBrainTreeData, params, PrePayPayPalServerBean.class, callback, bean -> {
                    if (prePayed(activity, bean.StatusCode, callback)) callback.success(bean);
                });
                break;
            case CmbPay:
                send(NIConstants.CreateCmbPayData, params, PrePayCmbPayServerBean.class, callback, bean -> {
                    if (prePayed(activity, bean.StatusCode, callback))
                        SetUIManager.getinstance().entryCmbPayActivity(activity, bean.PayData, bean.PayApiAddress, order.orderID, paid(bean, callback));
                });
                break;
            default:
                send(NIConstants.CreateAndroidPayData, params, PrePayAndroidPayServerBean.class, callback, bean -> {
                    if (!prePayed(activity, bean.StatusCode, callback)) return;
                    ServerBaseBean result = new ServerBaseBean();
                    result.StatusCode = bean.StatusCode;
                    if (order.payPlat == PaymentPlat.CreditCard) {
                        BrainTreePaymentServer.payWithCreditCard(activity, bean, paid(result, callback));
                    } else {
                        BrainTreePaymentServer.payWithAndroidPay(activity, bean, paid(result, callback));
                    }
                });
        }
    }

    private static boolean prePayed(Activity activity, int statusCode, BaseCallback callback) {
        if (!loggedIn(activity, statusCode)) return false;
        if (statusCode != 0) callback.failed(ServerErrorTypes.ERROR_DATA);
        return statusCode == 0;
    }

    /** The platform's outcome handed to the caller: paid, failed (ERROR_DATA) or cancelled. */
    private static OnPaymentCallback paid(final ServerBaseBean bean, final OnChoosePaymentCallback callback) {
        return new OnPaymentCallback() {
            @Override
            public void onSuccess() {
                callback.success(bean);
            }

            @Override
            public void onFailure(String msg) {
                callback.failed(ServerErrorTypes.ERROR_DATA);
            }

            @Override
            public void onCancel() {
                callback.cancel();
            }
        };
    }

    public void requestPayment(Activity activity, OrderInfoPrePay order, String orderId, OnChoosePaymentCallback callback) {
        requestPrePay(activity, order, orderId, callback);
    }

    /** Pays a virtual order (credits, watermark removal, emoticons) placed by e_product_payment. */
    public void requestVirtualPayment(Context context, PaymentPlat plat, SubmitVirtualOrderResponse response, OnChoosePaymentCallback callback) {
        OrderInfoPrePay order = new OrderInfoPrePay();
        order.orderID = response.OrderIds;
        order.orderInfo = response.OrderInfo;
        order.amount = response.PayableAmount;
        order.currencyCode = response.CurrencyUnit;
        order.payPlat = plat;
        requestPrePay(context, order, response.OrderInfo, callback);
    }

    public void payVirtualOrder(Context context, PaymentPlat plat, SubmitVirtualOrderResponse response, OnChoosePaymentCallback callback) {
        requestVirtualPayment(context, plat, response, callback);
    }

    public void queryBankInfo(final BankInfoInterface bankInfoInterface) {
        MCRequestClient.newBuilder().url(NIConstants.QueryBankInfo).listener(new BaseReqListener<QueryBankResultBean>() {
            @Override
            public void onSuccess(QueryBankResultBean result) {
                bankInfoInterface.onSuccess(result.data);
            }

            @Override
            public void onFail(ServerErrorTypes types) {
                bankInfoInterface.onFail(types);
            }
        }).build().startRequest();
    }

    static class StockListener extends BaseReqListener<ProductCountBean> {
        OnGetStockCallback callback;

        @Override
        public void onSuccess(ProductCountBean paramObject) {
            handleStock(paramObject);
        }

        @Override
        public void onFail(ServerErrorTypes paramServerErrorTypes) {
            this.callback.failed(paramServerErrorTypes);
        }

        /**
         * The server's Count is passed straight through as the stock. Unlike the consignee listener, no
         * StatusCode is checked here.
         */
        public void handleStock(ProductCountBean paramProductCountBean) {
            GetStockResult getStockResult = new GetStockResult();
            getStockResult.stock = paramProductCountBean.Count;
            this.callback.onStockLoaded(getStockResult);
        }
    }

    /**
     * Listener for loading a single consignee address. callback and activity are used without null
     * checks.
     */
    static class ConsigneeListener extends BaseReqListener<AddressItem> {
        OnGetSingleConsigneeCallback callback;

        Activity activity;

        @Override
        public void onSuccess(AddressItem paramObject) {
            handleConsignee(paramObject);
        }

        @Override
        public void onFail(ServerErrorTypes paramServerErrorTypes) {
            this.callback.failed(paramServerErrorTypes);
        }

        public void handleConsignee(AddressItem paramAddressItem) {
            // StatusCode -100 logs the user out through activity. The callback then gets neither a result
            // nor a failure.
            if (paramAddressItem != null && paramAddressItem.StatusCode == -100) {
                LogOutManager.getInstance().logOut(this.activity);
                return;
            } 
            GetSignleConsigneeResult getSignleConsigneeResult = new GetSignleConsigneeResult();
            // Converts the remote Addr into the local consignee form.
            getSignleConsigneeResult.consignee = RemoteToLocalUtil.toConsigneeInfo(paramAddressItem.Addr);
            this.callback.onSingleConsigneeLoaded(getSignleConsigneeResult);
        }
    }

    static class PaymentTypesListener extends BaseReqListener<PaymentTypes> {
        OnGetPaymentTypesCallback callback;

        @Override
        public void onSuccess(PaymentTypes paramObject) {
            handlePaymentTypes(paramObject);
        }

        @Override
        public void onFail(ServerErrorTypes paramServerErrorTypes) {
            this.callback.failed(paramServerErrorTypes);
        }

        /**
         * Maps each remote Payment to a local PaymentType, keeping name and id in server order. An empty
         * Payments list gives an empty result, not a failure. This PaymentType is the local entity, not
         * PaymentManager.PaymentType.
         */
        public void handlePaymentTypes(PaymentTypes paramPaymentTypes) {
            GetPaymentTypesResult getPaymentTypesResult = new GetPaymentTypesResult();
            getPaymentTypesResult.paymentTypes = new ArrayList<PaymentType>();
            for (Payment payment : paramPaymentTypes.Payments) {
                PaymentType paymentType = new PaymentType();
                paymentType.paymentName = payment.getPaymentName();
                paymentType.paymentTypeId = payment.getId();
                getPaymentTypesResult.paymentTypes.add(paymentType);
            } 
            this.callback.onPaymentTypesLoaded(getPaymentTypesResult);
        }
    }

    static class PreOrderListener extends BaseReqListener<OrderInfo> {
        ProductInfo productInfo;

        OnGetPreOrderOrderCallback callback;

        @Override
        public void onSuccess(OrderInfo paramObject) {
            handlePreOrder(paramObject);
        }

        @Override
        public void onFail(ServerErrorTypes paramServerErrorTypes) {
            this.callback.failed(paramServerErrorTypes);
        }

        /**
         * The converted order gets this listener's productInfo, assigned after conversion and overriding
         * whatever conversion set. A null productInfo is passed on as is.
         */
        public void handlePreOrder(OrderInfo paramOrderInfo) {
            GetPreOrderOrderResult getPreOrderOrderResult = new GetPreOrderOrderResult();
            getPreOrderOrderResult.order = RemoteToLocalUtil.toOrderInfoPreOrder(paramOrderInfo);
            getPreOrderOrderResult.order.productInfo = this.productInfo;
            this.callback.onPreOrderLoaded(getPreOrderOrderResult);
        }
    }
}
