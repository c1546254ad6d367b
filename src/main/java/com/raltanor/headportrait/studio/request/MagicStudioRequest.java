/*
 * Sends four studio network requests (product list, certification status, like and delete), each
 * through an MCRequestClient builder whose BaseReqListener reports back to one
 * RequestStudioListener. Every request follows the same path: parameters go into a map or
 * key-value pairs, the request starts, and the listener's onSuccess or onFail runs. A success body
 * is passed to the matching success overload only when its StatusCode is 200. Any other code, or a
 * request failure, calls fail. A null studioListener makes the callbacks do nothing.
 */
package com.raltanor.headportrait.studio.request;

import android.app.Activity;

import com.raltanor.headportrait.ecommerce.mywallet.mywalletbean.CertifiedStatusResultBean;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.studio.request.bean.ProductInfosResultBean;
import com.raltanor.headportrait.studio.request.bean.ProductOperateResultBean;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.HashMap;
import java.util.Map;

public class MagicStudioRequest {
    /**
     * Fetches product infos for a shop; every number is converted to a string, so shopId 7 and
     * ClosestId 0 are sent as "7" and "0".
     */
    public static void getProductInfos(final Activity activity, int shopId, int ClosestId, final RequestStudioListener studioListener) {
        Map parasMap = new HashMap();
        parasMap.put("ShopId", shopId + "");
        // UserId is added only when a user is logged in, so anonymous requests carry no UserId key
        // at all.
        if (UserInfoManager.isLogin()) {
            parasMap.put("UserId", UserInfoManager.instance().getUserIntId() + "");
        }
        // Fixed values: sort type 1 and page size 3 are sent on every call, whatever the shop.
        parasMap.put("SortType", "1");
        parasMap.put("PageSize", "3");//这个参数要加吗
        parasMap.put("ClosestId", ClosestId + "");
        parasMap.put("IP", "");
        // The device id is fetched from GetPhoneInfo at the time of each call.
        parasMap.put("DeviceId", GetPhoneInfo.getDeviceId());
        // Configured as URL, then parameters, then listener, and finished with build() and
        // startRequest().
        MCRequestClient.newBuilder()
                .url(NIConstants.ProductInfos)
                .addParasMap(parasMap)
                .listener(new BaseReqListener<ProductInfosResultBean>() {

                    @Override
                    public void onSuccess(ProductInfosResultBean obj) {
                        handleProductInfos(obj);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        // Network or server errors skip the status check and go straight to fail,
                        // without passing on the error type.
                        if (studioListener != null) {
                            studioListener.fail();
                        }
                    }

                    public void handleProductInfos(ProductInfosResultBean productInfosResultBean) {
                        if (studioListener != null) {
                            // A parsed response still counts as failure unless StatusCode is
                            // exactly 200; for example, a 500 calls fail().
                            if (productInfosResultBean.StatusCode == 200) {
                                // The static type ProductInfosResultBean picks the first success
                                // overload at compile time.
                                studioListener.success(productInfosResultBean);
                            } else {
                                studioListener.fail();
                            }
                        }
                    }
                }).build().startRequest();
    }

    /**
     * Asks for the certification status of the given user id, sent as a single key-value pair
     * instead of a map.
     */
    public static void getCertifiedStatus(Activity activity,String UserId, final RequestStudioListener studioListener) {
        MCRequestClient.newBuilder()
                .url(NIConstants.CertifiedStatusById)
                .addKeyValue("UserId", UserId)
                .listener(new BaseReqListener<CertifiedStatusResultBean>() {
                    @Override
                    public void onSuccess(CertifiedStatusResultBean obj) {
                        CertifiedStatusResultBean certifiedStatusResultBean = obj;
                        handleCertifiedStatus(certifiedStatusResultBean);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        if (studioListener != null) {
                            studioListener.fail();
                        }
                    }

                    public void handleCertifiedStatus(CertifiedStatusResultBean certifiedStatusResultBean) {
                        if (studioListener != null) {
                            // Same 200 rule; the CertifiedStatusResultBean overload of success
                            // receives the bean.
                            if (certifiedStatusResultBean.StatusCode == 200) {
                                studioListener.success(certifiedStatusResultBean);
                            } else {
                                studioListener.fail();
                            }
                        }
                    }
                }).build().startRequest();
    }


    /**
     * Likes one shop product; the id becomes a string, so 42 is sent as "42", alongside the device
     * id and IP keys.
     */
    public static void likeShopProduct(Activity activity,int ShopProductID,final RequestStudioListener studioListener){
        Map parasMap = new HashMap();
        parasMap.put("ShopProductID",ShopProductID+"");
        parasMap.put("IP", "");
        parasMap.put("DeviceId", GetPhoneInfo.getDeviceId());
        MCRequestClient.newBuilder()
                .url(NIConstants.ShopProductLike)
                .addParasMap(parasMap)
                .listener(new BaseReqListener<ProductOperateResultBean>() {
                    @Override
                    public void onSuccess(ProductOperateResultBean obj) {
                        ProductOperateResultBean productOperateResultBean = obj;
                        handleProductOperate(productOperateResultBean);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        if (studioListener != null){
                            studioListener.fail();
                        }
                    }

                    public void handleProductOperate(ProductOperateResultBean productOperateResultBean) {
                        if (studioListener != null) {
                            if (productOperateResultBean.StatusCode == 200) {
                                studioListener.success(productOperateResultBean);
                            } else {
                                studioListener.fail();
                            }
                        }
                    }
                })
                .build()
                .startRequest();
    }

    /**
     * Deletes one shop product, sending only its id; success and failure follow the same 200 rule
     * and overload as liking.
     */
    public static void deleteShopProduct(Activity activity,int ShopProductID,final RequestStudioListener studioListener){
        MCRequestClient.newBuilder()
                .url(NIConstants.ShopProductDelete)
                .addKeyValue("ShopProductID",ShopProductID+"")
                .listener(new BaseReqListener<ProductOperateResultBean>() {
                    @Override
                    public void onSuccess(ProductOperateResultBean obj) {
                        ProductOperateResultBean productOperateResultBean = obj;
                        handleProductOperate(productOperateResultBean);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        if (studioListener != null){
                            studioListener.fail();
                        }
                    }

                    public void handleProductOperate(ProductOperateResultBean productOperateResultBean){
                        if (studioListener != null){
                            if (productOperateResultBean.StatusCode == 200){
                                studioListener.success(productOperateResultBean);
                            }else {
                                studioListener.fail();
                            }
                        }
                    }
                })
                .build()
                .startRequest();
    }


    /**
     * Callers subclass this and must implement fail. Each success overload has an empty body, so
     * only the one matching the bean type of the request made needs overriding. Because overloads
     * are chosen by static type, a subclass that overrides only success(ProductOperateResultBean)
     * gets nothing from getProductInfos.
     */
    public static abstract class RequestStudioListener {
        public void success(ProductInfosResultBean productInfosResultBean) {
        }

        public void success(ProductOperateResultBean productOperateResultBean) {
        }

        public void success(CertifiedStatusResultBean certifiedStatusResultBean) {
        }
        /**
         * Called with no details for both request failures and non-200 status codes.
         */
        public abstract void fail();

    }
}
