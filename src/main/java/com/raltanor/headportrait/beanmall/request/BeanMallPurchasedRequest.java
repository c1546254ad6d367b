/*
 * Reports the purchase of one product to the server. requestBean wraps the product id in a
 * one-item Products list, turns it into JSON with createJson, and sends it as productuid beside
 * the current user id. A status of -100 logs the user out and stops, 60005 calls succeed, and any
 * other reply calls fail.
 */
package com.raltanor.headportrait.beanmall.request;

import android.app.Activity;

import com.raltanor.headportrait.beanmall.entity.BaseJson;
import com.raltanor.headportrait.beanmall.entity.Products;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  购买套系后，发送后台服务器
 */
public class BeanMallPurchasedRequest {
    private static final String TAG = "LoginRequest";
    /**
     * The product id passed to the constructor; every requestBean call sends this one id.
     */
    private String prouctId;

    public BeanMallPurchasedRequest(String prouctId) {
        super();
        this.prouctId = prouctId;
    }

    public void requestBean(final Activity activity , final ISignInListenerPurchased signinListener ) {
        List<Products> productsList = new ArrayList<>();
        Products products = new Products();
        products.productUID = prouctId;
        productsList.add(products);
        // The user id is read at call time, unlike BeanMallAssetRequest, which reads it in its
        // constructor.
        String uid = UserInfoManager.instance().getUserStringId();
        String paramsStr = "&useruid=" +uid  + "&productuid=" + createJson(productsList);
        // The productuid value is the createJson output; for productUID "p1" it is
        // {"Items":[{"ProductUID":"p1"}]}.
        MCRequestClient.newBuilder()
                .url(NIConstants.purchasedUrl)
                .addKeyValue("useruid",uid)
                .addKeyValue("productuid",createJson(productsList))
                .listener(new BaseReqListener<BaseJson>() {
                    @Override
                    public void onSuccess(BaseJson result) {
                        // The -100 branch returns right after logout, so the listener gets no
                        // callback.
                        if (result != null && "-100".equalsIgnoreCase(result.StatusCode)) {
                            //token过期
                            LogOutManager.getInstance().logOut(activity);
                            return;
                        }
                        // Success here is 60005, a different code from the 18003 or 60008 used by
                        // the other requests; a null result also goes to fail.
                        if (result != null && result.getStatusCode() != null
                                && result.getStatusCode().equalsIgnoreCase("60005")) {
                            signinListener.succeed(result);
                        } else {
                            signinListener.fail(result);
                        }
                    }

                    @Override
                    public void onFail(ServerErrorTypes result) {
                        if (signinListener != null)
                            signinListener.fail(null);

                    }
                }).
                build().startRequest();
    }


    public interface ISignInListenerPurchased{
        void succeed(Object obj);

        void fail(Object obj);
    }
    /**
     * Builds an object whose Items array holds one ProductUID entry per product, in list order; an
     * empty list gives {"Items":[]}. If anything throws, the stack trace is printed and an empty
     * string is returned.
     */
    public String createJson(List<Products> itemsList){
        String result = "";
        try {
            JSONObject jSONObject = new JSONObject();
            JSONArray itemArray = new JSONArray();
            for(int i = 0; i < itemsList.size(); i++){
                JSONObject item = new JSONObject();
                // With a null productUID, org.json's put removes the key, so that item becomes {}.
                item.put("ProductUID", itemsList.get(i).productUID);
                itemArray.put(item);
            }
            jSONObject.put("Items", itemArray);
            Print.i(TAG, "",  jSONObject.toString());
            return jSONObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }
}
