package com.raltanor.headportrait.set.operators;

import android.app.Activity;

import com.raltanor.headportrait.set.listener.LoginSuccessListener;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.listener.VisitorCallBack;

/**
 * 游客账号管理类
 */
public class VisitorAccountManager {
    private static VisitorAccountManager manager;

    public static VisitorAccountManager getInstance() {
        if (manager == null) {
            manager = new VisitorAccountManager();
        }
        return manager;
    }

    /**
     * What the user wanted to do when asked to log in; the switches below handle normal alone.
     */
    public enum ShowLoginFormat {normal, BeanMallBuy, BuyCredit, BuyEmoticon, CartList, Cash, CollectComic, CollectEmoticon,
        ComicAddTag, ComicExchange, ComicFeelParise, ComicRate, CreditsRecharge, EcoRealProduct, HtmlUser, HtmlVisit, MyCollect,
        MyCoupon, MyFans, MyFollow, MyOriginal, PersonalCustomService, Rating, SendTopicMessage, SetPayPasswory, TopicFollow,
        TopicH5, TopicMessageComment, TopicParise,}

    /**
     * 游客账号操作
     * @param activity    上下文对象
     * @param loginFormat 登录方式，这里固定normal
     */
    public void visitorOperate(Activity activity, ShowLoginFormat loginFormat, TargetPointLoginSuccessCallBack callback) {
        //判断用户已经登陆
        if (UserInfoManager.isLogin()) {
            switch (loginFormat) {
                case normal:
                    break;
            }
            // Already logged in: the callback fires at once with no login step.
            if (callback != null) {
                callback.success();
            }
        } else {  //用户没有登录，需要进行一次登录
            switch (loginFormat) {
                case normal:
                    quickLogin(activity, callback);
                    break;
            }
        }
    }

    /**
     * Opens the quick login screen; a login there calls the waiting callback.
     */
    private void quickLogin(Activity activity, final VisitorCallBack waiting) {
        SetUIManager.getinstance().entryQuickLoginActivity(activity, new LoginSuccessListener() {
            @Override
            public void success() {
                if (waiting != null) {
                    waiting.success();
                }
            }
        });
    }

    /**
     * A visitor binds a phone number now (or an e-mail on the bind screen); the callback hears
     * when the account is bound.
     */
    public void immediatelyBinding(Activity activity, final VisitorCallBack bindCallBack) {
        SetUIManager.getinstance().entryVisitorBindPhoneEmailActivity(activity, com.raltanor.headportrait.set.util.CommonUti.BINDING_PHONE,
                new com.raltanor.headportrait.set.activity.VisitorBindPhoneAndEmailActivity.BindSuccessListener() {
                    @Override
                    public void success() {
                        if (bindCallBack != null) {
                            bindCallBack.success();
                        }
                    }
                });
    }
}
