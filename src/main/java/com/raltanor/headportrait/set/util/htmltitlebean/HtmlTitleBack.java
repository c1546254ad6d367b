/*
 * Holds the back-button settings for a web page, and its nested enum performs the action named by
 * a string. runOperationWithType matches the string against the constant names. It then opens an
 * order detail for the first parameter, opens the signed-in user's community page (after a quick
 * login if needed), or closes the activity. A name that matches no constant does nothing.
 */
package com.raltanor.headportrait.set.util.htmltitlebean;

import android.app.Activity;
import android.content.Intent;

import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.set.listener.LoginSuccessListener;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.utils.MCThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 关闭按钮bean类，为H5js提供参数
 */

public class HtmlTitleBack {
    public boolean ifChangeTitleBack = false;
    public String jumpPageName;
    public List<Object> jumpParamsList = new ArrayList<>();

    public enum JumpPageNameType{
        ORDER_DETAIL_PAGE, // 订单详情
        COMMUNITY_SPECIFICUSER_PAGE, // 社区个人信息页
        BACK_BTN_SHOW_CLOSE; // 关闭页面

        public static void runOperationWithType(final Activity activityIn, String typeStr, final List<Object> paramsList){
            JumpPageNameType jumpPageNameType = null;
            for(JumpPageNameType type:values()){
                // The match is exact and case-sensitive: "ORDER_DETAIL_PAGE" selects that case,
                // while "order_detail_page" selects none.
                if (type.name().toString().equals(typeStr)){
                    jumpPageNameType = type;
                }
            }
            if (jumpPageNameType == null){
                return;
            }
            switch (jumpPageNameType){
                case ORDER_DETAIL_PAGE:
                    // With a null or empty parameter list, nothing opens and the web activity
                    // stays open.
                    if (paramsList == null || paramsList.size() < 1){
                        break;
                    }
                    Object obj = paramsList.get(0);
                    // Any object is accepted and its toString is used as the order ID, so the
                    // number 123 becomes "123".
                    String orderId = obj.toString();
                    if (orderId != null){
                        UIManager.getInstance().openOrderDetail(activityIn, orderId, BaseOrderInfo.OrderState.PRE_PAY);
                        // The web page is closed only after the order detail has been started.
                        activityIn.finish();
                    }
                    break;
                case COMMUNITY_SPECIFICUSER_PAGE:
                    // A logged-in user goes straight to their page; otherwise the quick-login
                    // screen opens and the page opens from its success callback.
                    if (UserInfoManager.isLogin()){
                        jumpSpecificUserPageOwn(activityIn);
                        return;
                    }else {
                        SetUIManager.getinstance().entryQuickLoginActivity(activityIn, new LoginSuccessListener() {
                            @Override
                            public void success() {
                                // Success may arrive after the web activity is gone, so the jump
                                // is skipped when the activity is null or finishing. Otherwise it
                                // is posted to the main thread to run there.
                                if (activityIn != null && !activityIn.isFinishing()){
                                    MCThreadManager.getMainHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            jumpSpecificUserPageOwn(activityIn);
                                        }
                                    });
                                }
                            }
                        });
                    }
                    break;
                case BACK_BTN_SHOW_CLOSE:
                    activityIn.finish();
                    break;
            }
        }

        private static void jumpSpecificUserPageOwn(Activity activity) {
            // If the second-to-last entry of CrashApplicationLike.activityList is already a
            // CommunitySpecificUserActivity, only the current activity is finished and no new page
            // is started. With fewer than two entries, a new page is always started.
            if (CrashApplicationLike.activityList.size() >= 2){
                Activity activity1 = CrashApplicationLike.activityList.get(CrashApplicationLike.activityList.size() - 2);
                if (activity1 instanceof CommunitySpecificUserActivity){
                    activity.finish();
                    return;
                }
            }
            // Opens the page for the logged-in user's ID, then closes the current activity.
            Intent intent = new Intent(activity, CommunitySpecificUserActivity.class);
            intent.putExtra("USER_UID", UserInfoManager.instance()
                    .getUserStringId());
            activity.startActivity(intent);
            activity.finish();
        }
    }

}
