/*
 * Part of the server replacement (see AppServer): the older shop, wallet and bean mall services
 * (cart, custom-product orders, products of the users' shops, cards, balances and withdrawals,
 * wallet password, bean-mall picture packs bought with beans, missions that earn beans, file
 * uploads, short links). Products, picture packs and missions come from the catalog. Payments go
 * through payment services that cannot be had, so an order or credit purchase is never paid; only
 * an order paid with credits (credit_pay_back) is paid, from the user's credits.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

class ShopApi {
    /** The wallet services' error codes (ShopNetErrorCode). */
    static final int SUCCESS = 0, BALANCE_NOT_ENOUGH = 118003, NOT_AUTHENTICATED = 118013, WRONG_PASSWORD = 118012, CARD_NOT_EXIST = 118014, CARD_EXIST = 118100;

    /** A card or cash answer: the code under both names the app's beans read (errorCode, statusCode). */
    static JSONObject answer(int code) {
        return new JSONObject().fluentPut("errorCode", code).fluentPut("statusCode", code);
    }

    static JSONObject status(int code) {
        return LegacyApi.status(code);
    }

    static JSONObject product(JSONObject p) {
        return new JSONObject(true).fluentPut("ProductId", p.getIntValue("id")).fluentPut("productID", p.getIntValue("id")).fluentPut("ShopId", p.getIntValue("shopId"))
                .fluentPut("ProductName", p.getString("name")).fluentPut("productName", p.getString("name")).fluentPut("SalePrice", p.getBigDecimal("price"))
                .fluentPut("price", p.getBigDecimal("price")).fluentPut("CurrencyUnit", p.getString("currency")).fluentPut("ProductStock", p.getIntValue("stock"))
                .fluentPut("SellStatus", 1).fluentPut("LimitBuyCount", 99).fluentPut("ProductImage", "res/" + p.getString("code") + ".png")
                .fluentPut("CartoonImages", Arrays.asList(new JSONObject().fluentPut("Id", p.getIntValue("id")).fluentPut("CartoonCode", p.getString("cartoon"))
                        .fluentPut("CartoonImage", "res/" + p.getString("code") + ".png")));
    }

    static JSONObject productById(Store st, int id) {
        return st.cat("products").stream().filter(p -> p.getIntValue("id") == id).findFirst().orElse(null);
    }

    static JSONObject cart(Store st, AppServer.Req r, JSONObject u) {
        List<JSONObject> items = st.where("cartItems", c -> c.getIntValue("userId") == u.getIntValue("id"));
        java.math.BigDecimal total = java.math.BigDecimal.ZERO;
        JSONArray out = new JSONArray();
        for (JSONObject c : items) {
            JSONObject p = productById(st, c.getIntValue("productId"));
            if (p == null) {
                continue;
            }
            if (c.getIntValue("checked") == 1) {
                total = total.add(p.getBigDecimal("price").multiply(new java.math.BigDecimal(c.getIntValue("count"))));
            }
            out.add(product(p).fluentPut("Id", c.getIntValue("id")).fluentPut("ProductCount", c.getIntValue("count")).fluentPut("Checked", c.getIntValue("checked"))
                    .fluentPut("DataAttachmentId", c.getIntValue("dataId")).fluentPut("RenderIcon", c.getString("iconUrl")).fluentPut("SellPropName", ""));
            // an item added without its rendered picture (the product screen sends only DataId) shows the product's picture
            if (c.getString("iconUrl") == null || c.getString("iconUrl").isEmpty()) out.getJSONObject(out.size() - 1).put("RenderIcon", OrdersApi.url(r, "res/" + p.getString("code") + ".png"));
        }
        return status(0).fluentPut("CartId", u.getIntValue("id")).fluentPut("CountryCode", r.s("CountryCode")).fluentPut("BargainTotal", total)
                .fluentPut("CurrencyUnit", "USD").fluentPut("CartItems", out);
    }

    static java.math.BigDecimal balance(JSONObject u, int currencyType) {
        java.math.BigDecimal b = u.getJSONObject("balances") == null ? null : u.getJSONObject("balances").getBigDecimal("" + currencyType);
        return b == null ? java.math.BigDecimal.ZERO : b;
    }

    /** Beans a user holds: those earned by missions, less those spent. */
    static int beans(Store st, JSONObject u) {
        return u.getIntValue("beans");
    }

    static JSONObject mallProduct(Store st, JSONObject p, JSONObject u) {
        JSONObject image = new JSONObject().fluentPut("Version", Arrays.asList(1)).fluentPut("Path", Arrays.asList("res/" + p.getString("uid") + ".png"));
        boolean bought = u != null && st.count("beanPurchases", x -> x.getIntValue("userId") == u.getIntValue("id") && x.getString("productUid").equals(p.getString("uid"))) > 0;
        return new JSONObject(true).fluentPut("productUID", p.getString("uid")).fluentPut("ObjectUID", p.getString("uid")).fluentPut("Name", p.getString("name"))
                .fluentPut("PicNumber", "" + p.getIntValue("pictures")).fluentPut("Description", p.getString("description")).fluentPut("ArtistName", p.getString("artist")).fluentPut("Price", p.getFloatValue("beans"))
                .fluentPut("Sequence", p.getIntValue("sequence")).fluentPut("isPurchased", bought).fluentPut("isShowNew", false).fluentPut("Icon", image)
                .fluentPut("listViewPic", image).fluentPut("SourceMaterial", image).fluentPut("Big_ADImage", image)
                .fluentPut("DiscountProxy", new JSONObject().fluentPut("PreferentialTypes", new JSONArray())); // no offer is discounted
    }

    /** A mission's completions by a user today. */
    static int doneToday(Store st, JSONObject u, String missionUid) {
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay().toEpochSecond(ZoneOffset.UTC) * 1000;
        return st.count("missionsDone", x -> x.getIntValue("userId") == u.getIntValue("id") && x.getString("missionUid").equals(missionUid)
                && x.getLongValue("createTimeUtc") >= today);
    }

    static JSONObject mission(Store st, JSONObject m, JSONObject u) {
        return new JSONObject(true).fluentPut("MissionUID", m.getString("uid")).fluentPut("ActID", m.getString("actId")).fluentPut("Name", m.getString("name"))
                .fluentPut("MissionName", m.getString("name")).fluentPut("Description", m.getString("description")).fluentPut("MissionDescription", m.getString("description"))
                .fluentPut("Amount", m.getIntValue("beans")).fluentPut("Unit", "bean").fluentPut("Times", m.getIntValue("times")).fluentPut("Type", 1)
                .fluentPut("CompletionTimes", u == null ? 0 : doneToday(st, u, m.getString("uid"))).fluentPut("Visible", true);
    }

    static void register(AppServer s) {
        Store st = s.store;
        // cart and custom-product orders
        s.on(r -> withUser(st, r, u -> cart(st, r, u)), "GetCart");
        s.on(r -> withUser(st, r, u -> {
            JSONObject p = productById(st, r.i("ProductId", 0));
            if (p == null) {
                return status(404);
            }
            st.insert("cartItems", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("productId", p.getIntValue("id"))
                    .fluentPut("count", Math.max(1, r.i("ProductCount", 1))).fluentPut("checked", 1).fluentPut("dataId", r.i("DataId", 0))
                    .fluentPut("iconUrl", r.s("ProductIconUrl")).fluentPut("renderData", r.s("RenderData")));
            return status(0).fluentPut("CartNumber", st.count("cartItems", c -> c.getIntValue("userId") == u.getIntValue("id")));
        }), "AddCartItem");
        s.on(r -> withUser(st, r, u -> {
            List<String> ids = Arrays.asList(r.s("ItemIds").isEmpty() ? r.s("ItemId").split(",") : r.s("ItemIds").split(","));
            for (JSONObject c : st.where("cartItems", c -> c.getIntValue("userId") == u.getIntValue("id") && ids.contains("" + c.getIntValue("id")))) {
                if (r.route.equals("checkcartitem")) {
                    c.put("checked", r.i("IsChecked", 1));
                } else if (r.route.equals("changecartitemcount")) {
                    c.put("count", Math.max(1, r.i("Count", 1)));
                }
            }
            if (r.route.equals("removecartitem")) {
                st.remove("cartItems", c -> c.getIntValue("userId") == u.getIntValue("id") && ids.contains("" + c.getIntValue("id")));
            }
            return cart(st, r, u);
        }), "CheckCartItem", "RemoveCartItem", "ChangeCartItemCount");
        s.on(r -> withUser(st, r, u -> {
            // keeps the render data of an ordered item and gives it a code
            JSONObject item = r.json.getJSONObject("OrderItem") == null ? r.json : r.json.getJSONObject("OrderItem");
            JSONObject saved = st.insert("orderItems", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("data", item));
            return new JSONObject().fluentPut("StatusCode", "0").fluentPut("Items", Arrays.asList(new JSONObject()
                    .fluentPut("CartoonCode", "O" + saved.getIntValue("id")).fluentPut("DataUID", "" + saved.getIntValue("id"))));
        }), "ND_SyncOrderItemsData");
        s.on(r -> withUser(st, r, u -> {
            // a virtual product (a credit pack, or the watermark removal in cash or in credits) or a shop product, at its catalog price
            List<JSONObject> virtual = st.cat("credits");
            virtual.addAll(st.catalog.getJSONObject("watermarkPrices").getJSONArray("PriceLst").toJavaList(JSONObject.class));
            JSONObject credit = virtual.stream().filter(c -> c.getString("ID").equals(r.s("ProductId"))).findFirst().orElse(null);
            JSONObject p = credit != null ? null : productById(st, r.i("ProductId", 0));
            if (credit == null && p == null) {
                return status(404);
            }
            java.math.BigDecimal amount = (credit != null ? credit.getBigDecimal("price") : p.getBigDecimal("price")).multiply(new java.math.BigDecimal(Math.max(1, r.i("ProductCount", 1))));
            String currency = credit != null ? credit.getString("unitCode") : p.getString("currency");
            JSONObject order = st.insert("orders", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("renderData", r.s("RenderData"))
                    .fluentPut("couponCode", r.s("CouponCode")).fluentPut("from", r.s("OrderFrom")).fluentPut("paid", false)
                    .fluentPut("productId", r.s("ProductId")).fluentPut("PayableAmount", amount).fluentPut("CurrencyUnit", currency));
            String id = "" + order.getIntValue("id");
            return status(0).fluentPut("OrderId", id).fluentPut("Value", id).fluentPut("OrderIds", id).fluentPut("OrderInfo", id).fluentPut("PayableAmount", amount)
                    .fluentPut("CurrencyUnit", currency).fluentPut("OrderType", 1).fluentPut("PaymentType", 1).fluentPut("RemainTime", OrdersApi.ORDER_TIMEOUT_SECONDS);
        }), "e_product_payment");
        s.on(r -> withUser(st, r, u -> {
            // a payment of the user's unpaid orders, in the form the platform's SDK takes; the payment
            // services cannot be had, so nothing settles it and the orders stay unpaid
            List<String> ids = Arrays.asList(r.s("OrderIds").split(","));
            List<JSONObject> orders = st.where("orders", o -> o.getIntValue("userId") == u.getIntValue("id") && ids.contains("" + o.getIntValue("id")) && !o.getBooleanValue("paid"));
            if (orders.isEmpty()) {
                return status(404);
            }
            java.math.BigDecimal amount = orders.stream().map(o -> o.getBigDecimal("PayableAmount")).reduce(java.math.BigDecimal.ZERO, java.math.BigDecimal::add);
            String currency = orders.get(0).getString("CurrencyUnit");
            JSONObject pay = st.insert("payments", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("orderIds", r.s("OrderIds"))
                    .fluentPut("platform", r.route).fluentPut("amount", amount).fluentPut("currency", currency).fluentPut("paid", false));
            String number = "" + pay.getIntValue("id");
            String sign = AppServer.md5((number + amount.toPlainString() + currency).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            JSONObject out = status(0).fluentPut("PayNumber", number).fluentPut("Sign", sign);
            switch (r.route) {
                case "createwxpaydata":
                    return out.fluentPut("PrepayId", number).fluentPut("NonceStr", sign.substring(0, 16)).fluentPut("TimeStamp", "" + pay.getLongValue("createTimeUtc") / 1000)
                            .fluentPut("Package", "Sign=WXPay").fluentPut("PartnerId", "").fluentPut("AppId", "");
                case "createalipaydata":
                    return out.fluentPut("PayString", "out_trade_no=" + number + "&total_fee=" + amount.toPlainString() + "&subject=" + r.s("OrderInfo")).fluentPut("SignType", "MD5");
                case "createbraintreedata":
                    return out.fluentPut("Value", new JSONObject().fluentPut("PayNumber", number).fluentPut("CurrencyUnit", currency).fluentPut("PayDisplaySubject", r.s("OrderInfo"))
                            .fluentPut("Amount", amount.toPlainString()).fluentPut("ClientId", "shop-paypal-client-placeholder")); // PayPal, which would check it, can't be reached
                case "createcmbpaydata":
                    return out.fluentPut("PayApiAddress", r.base + "pay.example/CmbPayPage").fluentPut("PayData", new JSONObject().fluentPut("PayNumber", number)
                            .fluentPut("Amount", amount.toPlainString()).fluentPut("Sign", sign).toJSONString());
                default:
                    return out.fluentPut("BrainTreeToken", sign).fluentPut("PayAmount", amount.toPlainString()).fluentPut("CurrencyIsoCode", currency);
            }
        }), "CreateWxPayData", "CreateAliPayData", "CreateBrainTreeData", "CreateCmbPayData", "CreateAndroidPayData");
        // the bank's payment page, which cannot be had
        s.on(r -> "<html><body>The bank's payment service is not available on this machine.</body></html>", "CmbPayPage");
        s.on(r -> {
            JSONObject order = st.byId("orders", r.i("OrderId", 0));
            // 0 waiting for payment, 1 paid
            return order == null ? status(404) : status(0).fluentPut("Value", order.getBooleanValue("paid") ? 1 : 0);
        }, "GetOrderPayStatus");
        s.on(r -> withUser(st, r, u -> status(0).fluentPut("Coupons", st.where("coupons", c -> c.getIntValue("userId") == u.getIntValue("id")))),
                "EmoticonCreditGetUserCoupons", "api/Coupon/GetUserCoupons");
        s.on(r -> {
            // products of a user's shop, in pages after ClosestId
            int shop = r.i("ShopId", 0);
            List<JSONObject> mine = st.cat("products").stream().filter(p -> p.getIntValue("shopId") == shop
                    && st.count("deletedProducts", d -> d.getIntValue("productId") == p.getIntValue("id")) == 0).collect(Collectors.toList());
            int from = r.i("ClosestId", 0);
            List<JSONObject> page = mine.stream().filter(p -> from <= 0 || p.getIntValue("id") > from).limit(r.i("PageSize", 10)).collect(Collectors.toList());
            return status(0).fluentPut("Data", page.stream().map(p -> product(p).fluentPut("sellAmount", st.count("productLikes", l -> l.getIntValue("productId") == p.getIntValue("id"))))
                    .collect(Collectors.toList())).fluentPut("HasMore", page.size() < mine.stream().filter(p -> from <= 0 || p.getIntValue("id") > from).count())
                    .fluentPut("IsMySelfShop", LegacyApi.user(st, r) != null && LegacyApi.user(st, r).getIntValue("id") == shop);
        }, "ProductInfos");
        // the products made with a comic (CartoonCode), for the comic and shop list screens
        s.on(r -> status(0).fluentPut("Products", st.cat("products").stream().map(p -> product(p).fluentPut("ProductImage", "res/" + p.getString("code") + ".png")
                .fluentPut("ShowComplexImage", new JSONObject().fluentPut("ImagePath", "res/" + p.getString("code") + ".png"))
                .fluentPut("RecoComplexImage", new JSONObject().fluentPut("ShowType", 1).fluentPut("ImageUrl", "res/" + p.getString("code") + ".png")
                        .fluentPut("BkgdImg", "res/" + p.getString("code") + ".png").fluentPut("CartoonCode", p.getString("cartoon")))).collect(Collectors.toList())), "GetMartProduct");
        // one product with its banner (the user's comic laid on the product picture) and description
        s.on(r -> {
            JSONObject p = productById(st, r.i("ProductId", 0));
            if (p == null) {
                return status(116001);
            }
            JSONObject banner = new JSONObject().fluentPut("ShowType", 1).fluentPut("ImagePath", "res/" + p.getString("code") + ".png")
                    .fluentPut("BkgdImg", "res/" + p.getString("code") + ".png").fluentPut("CartoonCode", p.getString("cartoon"))
                    .fluentPut("LocationPoints", Arrays.asList("0,0", "100,0", "100,100", "0,100"));
            return status(0).fluentPut("Product", product(p).fluentPut("CartoonCode", p.getString("cartoon")).fluentPut("ProductType", 0)
                    .fluentPut("MainProductId", p.getIntValue("id")).fluentPut("LimitBuyCountPerOrder", 99).fluentPut("BannerImages", Arrays.asList(banner))
                    .fluentPut("ProductDescription", new JSONObject().fluentPut("DescMixedImages", Arrays.asList(banner)))
                    // the catalog's products have no sizes or colours: each is sold as itself
                    .fluentPut("SkuGroup", new JSONObject().fluentPut("SellProps", new JSONArray()).fluentPut("SkuProduct", new JSONArray())));
        }, "GetProductDetail");
        // the users who ordered a product
        s.on(r -> status(0).fluentPut("Users", st.where("orders", o -> true).stream()
                .filter(o -> o.getJSONArray("Products") != null && o.getJSONArray("Products").stream().anyMatch(x -> ((JSONObject) x).getIntValue("ProductId") == r.i("ProductId", 0)))
                .map(o -> st.byId("users", o.getIntValue("userId"))).filter(u -> u != null).distinct()
                .map(u -> new JSONObject().fluentPut("UserId", u.getIntValue("id")).fluentPut("NickName", u.getString("nickName")).fluentPut("UserIcon", u.getString("avatarUrl")))
                .collect(Collectors.toList())), "custom_productbuyerurl");
        s.on(r -> withUser(st, r, u -> {
            int id = r.i("ShopProductID", 0);
            if (r.route.equals("shopproductdelete")) {
                JSONObject p = productById(st, id);
                if (p == null || p.getIntValue("shopId") != u.getIntValue("id")) {
                    return status(403);
                }
                st.insert("deletedProducts", new JSONObject().fluentPut("productId", id));
            } else if (st.remove("productLikes", l -> l.getIntValue("productId") == id && l.getIntValue("userId") == u.getIntValue("id"))) {
                return status(200).fluentPut("Liked", false);
            } else {
                st.insert("productLikes", new JSONObject().fluentPut("productId", id).fluentPut("userId", u.getIntValue("id")));
            }
            return status(200).fluentPut("Liked", true);
        }), "ShopProductLike", "ShopProductDelete");
        s.on(r -> withUser(st, r, u -> {
            JSONObject item = st.insert("studioStock", new JSONObject(r.json.isEmpty() ? new java.util.HashMap<>(r.p) : r.json).fluentPut("userId", u.getIntValue("id")));
            return status(0).fluentPut("Value", item.getIntValue("id"));
        }), "StockToMagicStudio");

        // wallet: certified shop owners may withdraw what their shop earned
        s.on(r -> {
            JSONObject u = r.route.equals("certifiedstatusbyid") ? st.byId("users", r.i("UserId", 0)) : LegacyApi.user(st, r);
            if (u == null) {
                return status(-100);
            }
            // CertifiedType 0: not certified (the wallet then offers certification)
            return status(200).fluentPut("Data", new JSONObject().fluentPut("UserId", u.getIntValue("id")).fluentPut("ShopId", u.getIntValue("id"))
                    .fluentPut("CertifiedType", u.getBooleanValue("certified") ? 1 : 0));
        }, "CertifiedStatusByToken", "CertifiedStatusById");
        s.on(r -> withUser(st, r, u -> status(u.getBooleanValue("certified") ? SUCCESS : NOT_AUTHENTICATED).fluentPut("statusCode", u.getBooleanValue("certified") ? SUCCESS : NOT_AUTHENTICATED)),
                "checkWithDraw");
        s.on(r -> withUser(st, r, u -> {
            List<JSONObject> balances = new ArrayList<>();
            for (int type : new int[]{1, 2, 3}) {
                if (r.s("currencyType").isEmpty() || r.i("currencyType", 0) == type) {
                    balances.add(new JSONObject().fluentPut("currencyType", type).fluentPut("balance", balance(u, type)).fluentPut("totalBalance", balance(u, type))
                            .fluentPut("availableBalance", balance(u, type)).fluentPut("frozenBalance", 0).fluentPut("freezeBalance", 0).fluentPut("status", 0));
                }
            }
            return status(SUCCESS).fluentPut("statusCode", SUCCESS).fluentPut("errorCode", SUCCESS).fluentPut("balances", balances).fluentPut("data", balances);
        }), "query_credit");
        s.on(r -> withUser(st, r, u -> answer(SUCCESS).fluentPut("cards",
                st.where("cards", c -> c.getIntValue("userId") == u.getIntValue("id"))).fluentPut("data", st.where("cards", c -> c.getIntValue("userId") == u.getIntValue("id"))
                .stream().map(c -> new JSONObject().fluentPut("id", c.getIntValue("id")).fluentPut("bank", c.getString("bank")).fluentPut("bankName", c.getString("bankName"))
                        .fluentPut("cardNo", c.getString("cardNumber")).fluentPut("mainCard", c.getIntValue("isDefault")).fluentPut("bankIcon", c.getString("iconUrl")))
                .collect(Collectors.toList()))), "ShopCardQuery");
        s.on(r -> withUser(st, r, u -> {
            if (st.count("cards", c -> c.getString("cardNumber").equals(r.s("cardNo"))) > 0) {
                return answer(CARD_EXIST);
            }
            boolean first = st.count("cards", c -> c.getIntValue("userId") == u.getIntValue("id")) == 0;
            // the bank's name and logo as the bank list (QueryBankInfo) gives them for its code
            JSONObject bank = st.catalog.getJSONArray("banks").stream().map(k -> (JSONObject) k).filter(k -> k.getString("bankCode").equals(r.s("bank"))).findFirst().orElse(new JSONObject());
            st.insert("cards", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("cardNumber", r.s("cardNo")).fluentPut("cardType", r.s("cardType"))
                    .fluentPut("bank", r.s("bank")).fluentPut("bankName", bank.getString("bankName")).fluentPut("realName", r.s("realName")).fluentPut("isDefault", first ? 1 : 0).fluentPut("iconUrl", OrdersApi.url(r, bank.getString("bankLogo"))));
            return answer(SUCCESS);
        }), "ShopCardBind");
        s.on(r -> withUser(st, r, u -> {
            JSONObject card = st.first("cards", c -> c.getIntValue("userId") == u.getIntValue("id") && c.getIntValue("id") == r.i("cardId", 0));
            if (card == null) {
                return answer(CARD_NOT_EXIST);
            }
            if (r.route.equals("shopcardunbind")) {
                st.remove("cards", c -> c == card);
            } else {
                st.where("cards", c -> c.getIntValue("userId") == u.getIntValue("id")).forEach(c -> c.put("isDefault", c == card ? 1 : 0));
            }
            return answer(SUCCESS);
        }), "ShopCardUnBind", "ShopSetMainCard");
        s.on(r -> withUser(st, r, u -> answer(SUCCESS).fluentPut("fee", 0).fluentPut("rate", 0)
                .fluentPut("data", new JSONObject().fluentPut("fee", "0"))), "ShopCardFee");
        s.on(r -> withUser(st, r, u -> answer(SUCCESS).fluentPut("banks", st.catalog.getJSONArray("banks")).fluentPut("data", st.catalog.getJSONArray("banks")
                .stream().map(k -> new JSONObject((JSONObject) k).fluentPut("shortname", ((JSONObject) k).getString("bankCode")).fluentPut("icon", OrdersApi.url(r, ((JSONObject) k).getString("bankLogo"))))
                .collect(Collectors.toList()))), "QueryBankInfo");
        s.on(r -> withUser(st, r, u -> {
            java.math.BigDecimal money = new java.math.BigDecimal(r.s("money").isEmpty() ? "0" : r.s("money"));
            int type = r.i("currencyType", 3);
            if (!u.getBooleanValue("certified")) {
                return answer(NOT_AUTHENTICATED);
            }
            if (u.getString("walletPassword") == null || !u.getString("walletPassword").equals(payPassword(r.s("pwd"), r.s("token")))) {
                return answer(WRONG_PASSWORD);
            }
            if (st.first("cards", c -> c.getIntValue("userId") == u.getIntValue("id") && c.getIntValue("id") == r.i("cardId", 0)) == null) {
                return answer(CARD_NOT_EXIST);
            }
            if (money.signum() <= 0 || balance(u, type).compareTo(money) < 0) {
                return answer(BALANCE_NOT_ENOUGH);
            }
            if (u.getJSONObject("balances") == null) {
                u.put("balances", new JSONObject());
            }
            u.getJSONObject("balances").put("" + type, balance(u, type).subtract(money));
            // a withdrawal (type 4), going out (revenue type 2), in process (status 2), shown with the card it goes to
            JSONObject card = st.first("cards", c -> c.getIntValue("id") == r.i("cardId", 0));
            String number = card.getString("cardNumber");
            st.insert("transactions", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("money", money.negate()).fluentPut("currencytype", type)
                    .fluentPut("transactiontype", 4).fluentPut("revenuetype", 2).fluentPut("status", 2).fluentPut("orderInfo", new JSONObject().fluentPut("money", money)
                            .fluentPut("opTime", System.currentTimeMillis()).fluentPut("display", new JSONObject().fluentPut("title", card.getString("bankName"))
                                    .fluentPut("context", number.substring(Math.max(0, number.length() - 4))))));
            return answer(SUCCESS);
        }), "ShopCommitCash");
        s.on(r -> withUser(st, r, u -> {
            int size = r.i("size", 20);
            int page = Math.max(r.i("page", 1), 1);
            List<JSONObject> rows = st.where("transactions", t -> t.getIntValue("userId") == u.getIntValue("id")
                    && (r.s("currencyType").isEmpty() || t.getIntValue("currencytype") == r.i("currencyType", 0)));
            return new JSONObject().fluentPut("statusCode", SUCCESS).fluentPut("description", "").fluentPut("data", rows.stream().skip((long) (page - 1) * size).limit(size)
                    .map(t -> new JSONObject(t).fluentPut("userid", t.getIntValue("userId")).fluentPut("createtime", t.getLongValue("createTimeUtc"))
                            .fluentPut("transactiontime", t.getLongValue("createTimeUtc")).fluentPut("transactionid", "" + t.getIntValue("id")))
                    .collect(Collectors.toList()));
        }), "ShopTransactionDetails");
        s.on(r -> withUser(st, r, u -> new JSONObject().fluentPut("code", u.getString("walletPassword") == null ? 113102 : 0)), "HasSetWalletPassword");
        s.on(r -> withUser(st, r, u -> new JSONObject().fluentPut("code", u.getString("walletPassword") == null ? 113102
                : u.getString("walletPassword").equals(r.s("Password")) ? 0 : 113002)), "CheckPayPassword");
        s.on(r -> withUser(st, r, u -> {
            // the verification code went to the phone the user gave (GetPhoneCodeWebService)
            JSONObject sent = st.first("codes", c -> c.getString("code").equals(r.s("VerifyCode").trim()));
            if (sent == null) {
                return new JSONObject().fluentPut("code", 113016);
            }
            u.put("walletPassword", r.s("Password"));
            return new JSONObject().fluentPut("code", 0);
        }), "SetWalletPassword");

        // credits bought with real money: the purchase services cannot be had, so none is verified
        s.on(r -> status(0).fluentPut("CreditLst", st.catalog.getJSONArray("credits")), "get_credits_list");
        s.on(r -> status(2).fluentPut("Description", "purchase not verified"), "google_play_pay_back");
        // an order priced in credits (the watermark removal's), paid from the user's credits (currency type 1, as query_credit reports them)
        s.on(r -> withUser(st, r, u -> {
            JSONObject order = st.first("orders", o -> o.getIntValue("userId") == u.getIntValue("id") && ("" + o.getIntValue("id")).equals(r.s("OrderInfo"))
                    && !o.getBooleanValue("paid"));
            if (order == null) {
                return status(404);
            }
            java.math.BigDecimal payable = order.getBigDecimal("PayableAmount");
            if (balance(u, 1).compareTo(payable) < 0) {
                return status(BALANCE_NOT_ENOUGH);
            }
            if (u.getJSONObject("balances") == null) {
                u.put("balances", new JSONObject());
            }
            u.getJSONObject("balances").put("1", balance(u, 1).subtract(payable));
            order.put("paid", true);
            return status(0);
        }), "credit_pay_back");

        // bean mall: picture packs bought with beans (the mall's success codes: 18003 assets and prices, 60008 the list, 60005 bought)
        s.on(r -> {
            JSONObject u = st.byId("users", r.i("useruid", 0));
            if (u == null) {
                return status(-100);
            }
            List<JSONObject> mine = st.where("beanPurchases", x -> x.getIntValue("userId") == u.getIntValue("id"));
            JSONArray pics = new JSONArray();
            for (JSONObject x : mine) {
                st.cat("mallProducts").stream().filter(p -> p.getString("uid").equals(x.getString("productUid"))).findFirst().ifPresent(p -> pics.add(mallProduct(st, p, u)));
            }
            JSONObject bean = new JSONObject().fluentPut("ObjectUID", "beans").fluentPut("CurrencyName", "bean").fluentPut("Amount", beans(st, u));
            return status(18003).fluentPut("AssetsType", r.s("assettype")).fluentPut("UserUID", "" + u.getIntValue("id"))
                    .fluentPut("Wallets_Modou", Arrays.asList(bean)).fluentPut("Wallets_Pic", pics);
        }, "getAllAssetUrl");
        s.on(r -> {
            JSONObject u = LegacyApi.user(st, r);
            return status(60008).fluentPut("CurrentServerTime", System.currentTimeMillis()).fluentPut("Name", "Bean mall")
                    .fluentPut("Products", st.cat("mallProducts").stream().map(p -> mallProduct(st, p, u)).collect(Collectors.toList()));
        }, "getAllPicUrl");
        s.on(r -> {
            JSONObject u = st.byId("users", r.i("useruid", 0));
            JSONObject p = st.cat("mallProducts").stream().filter(x -> x.getString("uid").equals(r.s("productuid"))).findFirst().orElse(null);
            if (u == null || p == null) {
                return status(u == null ? -100 : 404).fluentPut("StatusCode", u == null ? "-100" : "404");
            }
            if (r.route.equals("registerpriceandbeannum")) {
                return status(18003).fluentPut("Modou", beans(st, u)).fluentPut("ProductPrice", p.getFloatValue("beans"));
            }
            if (st.count("beanPurchases", x -> x.getIntValue("userId") == u.getIntValue("id") && x.getString("productUid").equals(p.getString("uid"))) == 0) {
                if (beans(st, u) < p.getIntValue("beans")) {
                    return status(0).fluentPut("StatusCode", "60006").fluentPut("Description", "not enough beans");
                }
                u.put("beans", beans(st, u) - p.getIntValue("beans"));
                st.insert("beanPurchases", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("productUid", p.getString("uid")));
            }
            return status(0).fluentPut("StatusCode", "60005").fluentPut("Modou", beans(st, u));
        }, "purchasedUrl", "RegisterPriceAndBeanNum");
        s.on(r -> withUser(st, r, u -> {
            // 70000: the missions, with what the user did today
            return status(70000).fluentPut("Total", beans(st, u)).fluentPut("Items", st.cat("missions").stream().map(m -> mission(st, m, u)).collect(Collectors.toList()));
        }), "GetMission", "GetDailyMission");
        s.on(r -> withUser(st, r, u -> {
            JSONObject data = r.s("jsondata").trim().startsWith("{") ? com.alibaba.fastjson.JSON.parseObject(r.s("jsondata")) : r.json;
            JSONArray items = data.getJSONArray("Items") != null ? data.getJSONArray("Items") : new JSONArray(Arrays.asList(data));
            JSONArray rewards = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject m = st.cat("missions").stream().filter(x -> x.getString("actId").equalsIgnoreCase(item.getString("ActID"))
                        || x.getString("uid").equals(item.getString("MissionUID"))).findFirst().orElse(null);
                if (m != null && doneToday(st, u, m.getString("uid")) < m.getIntValue("times")) {
                    st.insert("missionsDone", new JSONObject().fluentPut("userId", u.getIntValue("id")).fluentPut("missionUid", m.getString("uid")));
                    u.put("beans", beans(st, u) + m.getIntValue("beans"));
                    rewards.add(mission(st, m, u).fluentPut("RID", "" + st.nextId()));
                }
            }
            // 70001: something was earned; 70002: nothing left to earn today
            return status(rewards.isEmpty() ? 70002 : 70001).fluentPut("Wallet", "" + beans(st, u)).fluentPut("Total", beans(st, u)).fluentPut("CoinRewards", rewards);
        }), "SubmitMission");

        // files and links
        s.on(r -> {
            JSONArray files = new JSONArray();
            for (String[] f : r.uploaded) {
                files.add(new JSONObject().fluentPut("FileKey", f[1]).fluentPut("FileUrl", r.cdn() + f[1]).fluentPut("FileUrlDomain", r.cdn())
                        .fluentPut("ClientFileName", f[2]).fluentPut("Thumbnails", new JSONArray()));
            }
            return status(files.isEmpty() ? 400 : 0).fluentPut("Files", files);
        }, "UploadFile");
        s.on(r -> {
            if (r.s("Url").isEmpty()) {
                return status(400);
            }
            JSONObject link = st.insert("shortLinks", new JSONObject().fluentPut("url", r.s("Url")).fluentPut("description", r.s("Description")));
            return status(0).fluentPut("Url", r.base + "api.example/s?id=" + link.getIntValue("id"));
        }, "ShareURLToShort");
        s.on(r -> {
            JSONObject link = st.byId("shortLinks", r.i("id", 0));
            return link == null ? status(404) : "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + link.getString("url") + "\"></head></html>";
        }, "s");
    }

    /** The pay password as the wallet sends it: URL-encoded Base64 of AES (ECB) under the first 16 hex digits of MD5(token). */
    static String payPassword(String pwd, String token) {
        try {
            StringBuilder key = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(token.getBytes("UTF-8"))) {
                key.append(String.format("%02x", b));
            }
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.substring(0, 16).getBytes(), "AES"));
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(java.net.URLDecoder.decode(pwd, "UTF-8"))), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    static Object withUser(Store st, AppServer.Req r, java.util.function.Function<JSONObject, Object> then) {
        JSONObject u = LegacyApi.user(st, r);
        if (u == null) {
            u = st.user(r.s("token"));
        }
        return u == null ? status(-100) : then.apply(u);
    }
}
