/*
 * Part of the server replacement (see AppServer): the shop's address book, regions, the trade flow
 * of a checkout (consignee, shipment, invoice, coupon) and the orders it places. Regions, payment
 * and shipment types come from the catalog. Payment happens at payment services that cannot be
 * had, so an order waits for payment until it times out.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

class OrdersApi {
    static final long ORDER_TIMEOUT_SECONDS = 1800;
    /** An order's time as the order screens show it: a date and time (UTC), in the app's own shop format. */
    static final DateTimeFormatter ORDER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneOffset.UTC);
    static final String[] ADDR_FIELDS = {"ShipName", "ShipTel", "AddrType", "Mobile", "Email", "CountryId", "CountryName", "ProvinceId", "ProvinceName",
            "CityId", "CityName", "TownId", "TownName", "AddrDetail", "AddrDetail1", "PostCode", "CountryCode", "StateName", "IntlCityName", "RegionCode"};

    static JSONObject status(int code) {
        return LegacyApi.status(code);
    }

    /** The request's fields, from an "Addr" object, the JSON body or the form. */
    static JSONObject fields(AppServer.Req r, String holder) {
        JSONObject in = r.json.getJSONObject(holder) != null ? r.json.getJSONObject(holder) : r.json;
        JSONObject out = new JSONObject(new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER));
        out.putAll(r.p);
        out.putAll(in);
        return out;
    }

    static JSONObject addr(JSONObject a) {
        JSONObject out = new JSONObject(true).fluentPut("AddrId", a.getIntValue("id"));
        for (String f : ADDR_FIELDS) {
            out.put(f, a.get(f) == null ? "" : a.get(f)); // an unset part is empty, as the address book tests it
        }
        return out.fluentPut("IsDefault", a.getIntValue("IsDefault"));
    }

    /** The trade being checked out: the user's checked cart items, with what was chosen for it (at first the default address and the first shipment). */
    static JSONObject trade(Store st, JSONObject u) {
        JSONObject t = st.first("trades", x -> x.getIntValue("userId") == u.getIntValue("id"));
        if (t == null) {
            JSONObject home = st.first("addresses", x -> x.getIntValue("userId") == u.getIntValue("id") && x.getIntValue("IsDefault") == 1);
            t = st.insert("trades", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("addrId", home == null ? 0 : home.getIntValue("id"))
                    .fluentPut("shipmentId", st.cat("shipments").get(0).getIntValue("Id")));
        }
        return t;
    }

    static List<JSONObject> tradeOrders(Store st, AppServer.Req r, JSONObject u, JSONObject t) {
        List<JSONObject> orders = new ArrayList<>();
        JSONObject address = st.byId("addresses", t.getIntValue("addrId"));
        // a single product bought at once (no cart id) stands for the checked cart items; the checkout's first request tells which, its later steps keep it
        if (r.route.equals("mobile_gettradeflow")) {
            t.fluentPut("productId", r.s("CartId").isEmpty() ? r.i("ProductId", 0) : 0).fluentPut("count", Math.max(1, r.i("ProductCount", 1)));
        }
        List<JSONObject> lines = t.getIntValue("productId") > 0
                ? Arrays.asList(new JSONObject().fluentPut("productId", t.getIntValue("productId")).fluentPut("count", t.getIntValue("count")))
                : st.where("cartItems", c -> c.getIntValue("userId") == u.getIntValue("id") && c.getIntValue("checked") == 1);
        for (JSONObject c : lines) {
            JSONObject p = ShopApi.productById(st, c.getIntValue("productId"));
            if (p == null) {
                continue;
            }
            JSONObject order = orders.stream().filter(o -> o.getIntValue("ShopId") == p.getIntValue("shopId")).findFirst().orElse(null);
            if (order == null) {
                order = new JSONObject(true).fluentPut("ShopId", p.getIntValue("shopId")).fluentPut("Products", new JSONArray())
                        .fluentPut("SalePriceTotal", BigDecimal.ZERO).fluentPut("CurrencyUnit", p.getString("currency"));
                orders.add(order);
            }
            BigDecimal line = p.getBigDecimal("price").multiply(new BigDecimal(c.getIntValue("count")));
            // the checkout shows the picture under ProductionIconUrl, the orders placed from it under ProductionIcon
            String icon = url(r, c.getString("iconUrl") == null || c.getString("iconUrl").isEmpty() ? "res/" + p.getString("code") + ".png" : c.getString("iconUrl"));
            order.getJSONArray("Products").add(new JSONObject(true).fluentPut("ProductId", p.getIntValue("id")).fluentPut("ProductName", p.getString("name"))
                    .fluentPut("ProductCount", c.getIntValue("count")).fluentPut("SalePrice", p.getBigDecimal("price")).fluentPut("BargainPrice", p.getBigDecimal("price"))
                    .fluentPut("ProductionIcon", icon).fluentPut("ProductionIconUrl", icon)
                    .fluentPut("MaxLimitBuyCount", 99));
            order.put("SalePriceTotal", order.getBigDecimal("SalePriceTotal").add(line));
        }
        JSONObject coupon = coupon(st, u, t);
        for (JSONObject o : orders) {
            // the coupon comes off the first order: its face value, or what its discount rate takes off
            BigDecimal off = coupon == null || o != orders.get(0) ? BigDecimal.ZERO : coupon.getIntValue("DiscountType") == 1 ? coupon.getBigDecimal("FaceValue")
                    : o.getBigDecimal("SalePriceTotal").multiply(BigDecimal.ONE.subtract(BigDecimal.valueOf(coupon.getDoubleValue("Discount")))).setScale(2, java.math.RoundingMode.HALF_UP);
            // 1 consignee, 2 shipment, 3 payment, 4 invoice: the first step still open
            int step = address == null ? 1 : t.getIntValue("shipmentId") == 0 ? 2 : 0;
            o.fluentPut("FlowStep", step).fluentPut("AddrId", t.getIntValue("addrId")).fluentPut("ShipmentType", t.getIntValue("shipmentId"))
                    .fluentPut("ShipmentTypeName", name(st, "shipments", t.getIntValue("shipmentId"), "ShipmentName"))
                    .fluentPut("ArrivalTime", name(st, "shipments", t.getIntValue("shipmentId"), "ArrivalTime"))
                    .fluentPut("ShipDateType", t.getIntValue("dateTypeId")).fluentPut("ShipDateTypeName", name(st, "dateTypes", t.getIntValue("dateTypeId"), "DateTypeName"))
                    .fluentPut("InvoiceTitle", t.getString("invoiceTitle"))
                    .fluentPut("InvoiceContent", t.getString("invoiceContent") != null ? t.getString("invoiceContent") : st.catalog.getJSONObject("invoice").getJSONArray("contents").getString(0)).fluentPut("IsNeedInvoice", t.getString("invoiceTitle") != null)
                    .fluentPut("ShippingFee", 0).fluentPut("CouponNumber", t.getString("coupon")).fluentPut("PaymentType", 1)
                    .fluentPut("BargainPriceTotal", o.get("SalePriceTotal")).fluentPut("OriginalPriceTotal", o.get("SalePriceTotal"))
                    .fluentPut("PayableAmount", o.getBigDecimal("SalePriceTotal").subtract(off)).fluentPut("ProductsCount", o.getJSONArray("Products").size());
            if (address != null) {
                boolean china = address.getIntValue("AddrType") == 1; // else a foreign address: state and city by name
                o.fluentPut("ShipName", address.getString("ShipName")).fluentPut("ShipMobile", address.getString("Mobile"))
                        .fluentPut("ShipAddress", address.getString("AddrDetail")).fluentPut("ShipCountryName", address.getString("CountryName"))
                        .fluentPut("ShipProvinceName", address.getString(china ? "ProvinceName" : "StateName")).fluentPut("ShipCityName", address.getString(china ? "CityName" : "IntlCityName"))
                        .fluentPut("ShipTownName", china ? address.getString("TownName") : "").fluentPut("ShipPostCode", address.getString("PostCode"));
            }
        }
        return orders;
    }

    /** The name of the catalog's entry with the id, as the order shows it. */
    private static String name(Store st, String list, int id, String field) {
        JSONObject entry = st.catalog.getJSONArray(list).stream().map(x -> (JSONObject) x).filter(x -> x.getIntValue("Id") == id).findFirst().orElse(null);
        return entry == null ? null : entry.getString(field);
    }

    /** The coupon applied to the trade, as the user holds it, or null. */
    static JSONObject coupon(Store st, JSONObject u, JSONObject t) {
        return st.first("coupons", c -> c.getIntValue("userId") == u.getIntValue("id") && c.getString("CouponCode").equals(t.getString("coupon")));
    }

    static JSONObject tradeInfo(Store st, AppServer.Req r, JSONObject u) {
        JSONObject t = trade(st, u);
        List<JSONObject> orders = tradeOrders(st, r, u, t);
        BigDecimal total = orders.stream().map(o -> o.getBigDecimal("PayableAmount")).reduce(BigDecimal.ZERO, BigDecimal::add);
        BigDecimal sale = orders.stream().map(o -> o.getBigDecimal("SalePriceTotal")).reduce(BigDecimal.ZERO, BigDecimal::add);
        return status(0).fluentPut("Orders", orders).fluentPut("PayableAmount", total).fluentPut("SalePriceTotal", sale).fluentPut("BargainPriceTotal", sale)
                .fluentPut("OriginalPriceTotal", sale).fluentPut("CurrencyUnit", orders.isEmpty() ? "USD" : orders.get(0).getString("CurrencyUnit"))
                .fluentPut("CountryCode", r.s("CountryCode")).fluentPut("ValidCouponItems", st.where("coupons", c -> c.getIntValue("userId") == u.getIntValue("id"))).fluentPut("Coupon", coupon(st, u, t));
    }

    /** A placed order; one not paid within its time is cancelled (-100), else it waits for payment (100). */
    static JSONObject order(AppServer.Req r, JSONObject o) {
        long left = ORDER_TIMEOUT_SECONDS - (System.currentTimeMillis() - o.getLongValue("createTimeUtc")) / 1000;
        return new JSONObject(o).fluentPut("OrderId", o.getIntValue("id")).fluentPut("OrderSeqId", "" + o.getIntValue("id"))
                .fluentPut("CreateTime", ORDER_TIME.format(Instant.ofEpochMilli(o.getLongValue("createTimeUtc")))).fluentPut("OrderStatus", left > 0 ? 100 : -100).fluentPut("FlowStep", 0)
                .fluentPut("RemainTime", Math.max(left, 0)).fluentPut("OrderTimeOutSecond", ORDER_TIMEOUT_SECONDS)
                .fluentPut("Products", o.getJSONArray("Products") == null ? null : o.getJSONArray("Products").stream()
                        .map(x -> new JSONObject((JSONObject) x).fluentPut("ProductionIcon", url(r, ((JSONObject) x).getString("ProductionIcon")))).collect(Collectors.toList()));
    }

    /** A picture's address as the shop screens load it: a data file's path joined to the CDN base. */
    static String url(AppServer.Req r, String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : r.cdn() + path;
    }

    static void register(AppServer s) {
        Store st = s.store;
        s.on(r -> ShopApi.withUser(st, r, u -> {
            JSONObject in = fields(r, "Addr");
            boolean insert = r.route.equals("addr_insertaddress");
            JSONObject a = insert ? new JSONObject().fluentPut("userId", u.getIntValue("id"))
                    : st.first("addresses", x -> x.getIntValue("userId") == u.getIntValue("id") && x.getIntValue("id") == in.getIntValue("AddrId"));
            if (a == null) {
                return status(404);
            }
            for (String f : ADDR_FIELDS) {
                if (in.containsKey(f)) {
                    a.put(f, in.get(f));
                }
            }
            if (insert) {
                a.put("IsDefault", st.count("addresses", x -> x.getIntValue("userId") == u.getIntValue("id")) == 0 ? 1 : 0);
                st.insert("addresses", a);
            }
            return status(0).fluentPut("AddrId", a.getIntValue("id"));
        }), "Addr_InsertAddress", "Addr_UpdateAddress");
        s.on(r -> ShopApi.withUser(st, r, u -> status(0).fluentPut("AddrList", st.where("addresses", x -> x.getIntValue("userId") == u.getIntValue("id"))
                .stream().map(OrdersApi::addr).collect(Collectors.toList()))), "Addr_GetAddrs");
        s.on(r -> ShopApi.withUser(st, r, u -> {
            int id = fields(r, "Addr").getIntValue("AddrId");
            JSONObject a = st.first("addresses", x -> x.getIntValue("userId") == u.getIntValue("id") && x.getIntValue("id") == id);
            if (a == null) {
                return status(404);
            }
            if (r.route.equals("addr_deleteaddress")) {
                st.remove("addresses", x -> x == a);
            } else if (r.route.equals("addr_setdefaultaddress")) {
                st.where("addresses", x -> x.getIntValue("userId") == u.getIntValue("id")).forEach(x -> x.put("IsDefault", x == a ? 1 : 0));
            }
            return r.route.equals("addr_getaddr") ? status(0).fluentPut("Addr", addr(a)) : status(0).fluentPut("AddrId", id);
        }), "Addr_GetAddr", "Addr_DeleteAddress", "Addr_SetDefaultAddress");
        s.on(r -> {
            int parent = r.i("PId", r.i("ParentId", 0));
            return status(0).fluentPut("Regions", st.cat("regions").stream().filter(x -> x.getIntValue("ParentId") == parent).collect(Collectors.toList()));
        }, "Region_GetRegionsByPId");
        s.on(r -> status(0).fluentPut("Regions", st.cat("regions").stream().filter(x -> x.getIntValue("ParentId") == 0)
                .map(x -> new JSONObject().fluentPut("Id", x.getIntValue("Id")).fluentPut("Name", x.getString("Name")).fluentPut("CountryCode", x.getString("CountryCode"))
                        .fluentPut("RegionCode", x.getString("TelCode"))).collect(Collectors.toList())), "Region_GetAllRegionCode");
        s.on(r -> status(0).fluentPut("Payments", st.catalog.getJSONArray("paymentTypes")), "PaymentTypes");
        s.on(r -> status(0).fluentPut("Shipments", st.catalog.getJSONArray("shipments")), "Mobile_GetShipments");
        s.on(r -> status(0).fluentPut("DateTypes", st.catalog.getJSONArray("dateTypes")), "Mobile_GetSendDataTypes");
        s.on(r -> status(0).fluentPut("InvoiceTypes", st.catalog.getJSONObject("invoice").getJSONArray("types"))
                .fluentPut("Contents", st.catalog.getJSONObject("invoice").getJSONArray("contents")), "Mobile_GetInvoiceContent");
        s.on(r -> ShopApi.withUser(st, r, u -> tradeInfo(st, r, u)), "Mobile_GetTradeFlow");
        s.on(r -> ShopApi.withUser(st, r, u -> {
            JSONObject t = trade(st, u);
            JSONObject in = fields(r, "Addr");
            switch (r.route) {
                case "mobile_saveconsignee":
                    if (st.first("addresses", x -> x.getIntValue("userId") == u.getIntValue("id") && x.getIntValue("id") == in.getIntValue("AddrId")) == null) {
                        return status(404);
                    }
                    t.put("addrId", in.getIntValue("AddrId"));
                    break;
                case "mobile_saveshipment":
                    t.fluentPut("shipmentId", in.getIntValue("ShipmentId") != 0 ? in.getIntValue("ShipmentId") : in.getIntValue("ShipmentType"))
                            .fluentPut("dateTypeId", in.getIntValue("DateTypeId") != 0 ? in.getIntValue("DateTypeId") : in.getIntValue("ShipDateType"));
                    break;
                case "mobile_saveinvoice":
                    t.fluentPut("invoiceTitle", in.getString("InvoiceTitle")).fluentPut("invoiceContent", in.getString("InvoiceContent"));
                    break;
                case "savecoupon":
                    // a coupon counts only when the user holds it; another code is a wrong one (111012)
                    if (st.count("coupons", c -> c.getIntValue("userId") == u.getIntValue("id") && c.getString("CouponCode").equals(in.getString("CouponCode"))) == 0) {
                        return status(111012);
                    }
                    t.put("coupon", in.getString("CouponCode"));
                    break;
                default:
                    t.remove("coupon");
            }
            return tradeInfo(st, r, u);
        }), "Mobile_SaveConsignee", "Mobile_SaveShipment", "Mobile_SaveInvoice", "SaveCoupon", "CancelCoupon");
        s.on(r -> ShopApi.withUser(st, r, u -> {
            JSONObject t = trade(st, u);
            List<JSONObject> orders = tradeOrders(st, r, u, t);
            if (orders.isEmpty()) {
                return status(404);
            }
            if (orders.get(0).getIntValue("FlowStep") != 0) {
                return status(orders.get(0).getIntValue("FlowStep"));
            }
            List<String> ids = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (JSONObject o : orders) {
                JSONObject placed = st.insert("orders", o.fluentPut("userId", u.getIntValue("id")).fluentPut("UserId", u.getIntValue("id")).fluentPut("ShipMsg", r.s("ShipMsg")));
                ids.add("" + placed.getIntValue("id"));
                total = total.add(o.getBigDecimal("PayableAmount"));
            }
            if (!r.s("CartId").isEmpty()) {
                st.remove("cartItems", c -> c.getIntValue("userId") == u.getIntValue("id") && c.getIntValue("checked") == 1);
            }
            st.remove("trades", x -> x == t);
            return status(0).fluentPut("OrderIds", String.join(",", ids)).fluentPut("PayableAmount", total).fluentPut("CurrencyUnit", orders.get(0).getString("CurrencyUnit"))
                    .fluentPut("RemainTime", ORDER_TIMEOUT_SECONDS).fluentPut("OrderType", 0).fluentPut("PaymentType", 1).fluentPut("OrderInfo", String.join(",", ids));
        }), "Mobile_SubmitOrder");
        s.on(r -> ShopApi.withUser(st, r, u -> {
            // OrderStatus asks for 0 all, 100 waiting for payment; marker EndOffset is the last id seen
            int wanted = r.i("OrderStatus", 0);
            // the shop's orders (the virtual products' payment orders are no shop orders: they hold no products)
            List<JSONObject> mine = st.where("orders", o -> o.getIntValue("userId") == u.getIntValue("id") && o.containsKey("Products")).stream().map(o -> order(r, o))
                    .filter(o -> wanted == 0 || o.getIntValue("OrderStatus") == wanted).collect(Collectors.toList());
            List<JSONObject> page = CommunityApi.after(mine, r.i("EndOffset", 0), r.i("Count", r.i("PageSize", 20)), o -> o);
            return status(0).fluentPut("OrderCount", mine.size()).fluentPut("Orders", page)
                    .fluentPut("EndOffset", CommunityApi.endOffset(r, page, "id"));
        }), "Order_GetOrders");
        s.on(r -> ShopApi.withUser(st, r, u -> {
            JSONObject o = st.first("orders", x -> x.getIntValue("userId") == u.getIntValue("id") && x.getIntValue("id") == r.i("OrderId", 0));
            if (o == null) {
                return status(404);
            }
            if (r.route.equals("order_deleteorder")) {
                st.remove("orders", x -> x == o);
                return status(0);
            }
            if (r.route.equals("tms_ordertrace")) {
                // nothing is shipped before it is paid
                return status(0).fluentPut("SendStatus", 0).fluentPut("SendCompany", "").fluentPut("LogisticsNumber", "").fluentPut("details", new JSONArray());
            }
            return status(0).fluentPut("Order", order(r, o));
        }), "Order_GetOrder_Detail", "Order_DeleteOrder", "Tms_OrderTrace");
        // the shop's orders waiting for payment, as My Orders lists them under To pay
        s.on(r -> ShopApi.withUser(st, r, u -> status(0).fluentPut("WaitPayCount", st.where("orders", o -> o.getIntValue("userId") == u.getIntValue("id") && o.containsKey("Products"))
                .stream().filter(o -> order(r, o).getIntValue("OrderStatus") == 100).count()).fluentPut("WaitSend", 0).fluentPut("WaitReceive", 0).fluentPut("WaitComment", 0)),
                "Order_GetOrderCountSummary");
        s.on(r -> ShopApi.withUser(st, r, u -> status(0).fluentPut("Count", st.where("cartItems", c -> c.getIntValue("userId") == u.getIntValue("id"))
                .stream().mapToInt(c -> c.getIntValue("count")).sum())), "CartNumber");
        s.on(r -> {
            JSONObject p = ShopApi.productById(st, r.i("ProductId", r.i("ProductUID", 0)));
            return p == null ? status(404) : status(0).fluentPut("Count", p.getIntValue("stock")).fluentPut("ProductUID", "" + p.getIntValue("id"));
        }, "GetPruductCount");
        s.on(r -> {
            // a stock notice by text message needs a phone number (PHONE_NUMBER_ILLEGAL otherwise)
            if (r.route.equals("subscribeproductnotice") && !r.s("Mobile").isEmpty() && !r.s("Mobile").matches("\\+?[0-9 -]{5,20}")) {
                return status(113002);
            }
            st.insert("notices", new JSONObject(fields(r, "Notice")).fluentPut("kind", r.route));
            return status(0);
        }, "SubscribeProductNotice", "send_order_share_email", "ShareIt");
        // a product's picture composed with the user's comic, and an order's appraisal with its pictures
        s.on(r -> ShopApi.withUser(st, r, u -> {
            if (r.uploaded.isEmpty()) {
                return status(400);
            }
            JSONObject data = st.insert("productData", new JSONObject(fields(r, "Data")).fluentPut("userId", u.getIntValue("id"))
                    .fluentPut("files", r.uploaded.stream().map(f -> f[1]).collect(Collectors.toList())));
            return status(0).fluentPut("DataId", "" + data.getIntValue("id"));
        }), "Upload_PostData");
        s.on(r -> ShopApi.withUser(st, r, u -> {
            JSONObject comment = st.insert("productComments", new JSONObject(fields(r, "Comment")).fluentPut("userId", u.getIntValue("id"))
                    .fluentPut("files", r.uploaded.stream().map(f -> f[1]).collect(Collectors.toList())));
            return status(0).fluentPut("PostUID", "" + comment.getIntValue("id"));
        }), "addproductcomment");
        s.on(r -> status(0).fluentPut("RecommendProducts", st.cat("products").stream().map(p -> new JSONObject(true).fluentPut("ProductId", p.getIntValue("id"))
                .fluentPut("ProductName", p.getString("name")).fluentPut("SalePrice", p.getBigDecimal("price")).fluentPut("CurrencyUnit", p.getString("currency"))
                .fluentPut("RecommendImage", url(r, "res/" + p.getString("code") + ".png"))).collect(Collectors.toList())), "GetRecommendProducts", "custom_product_recommend");
    }
}
