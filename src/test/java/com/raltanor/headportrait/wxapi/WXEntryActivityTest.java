package com.raltanor.headportrait.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raltanor.mshare.WeixinUtilConfig;
import com.raltanor.weixinutil.WeixinUtil;
import com.raltanor.weixinutil.listener.OnPaymentListener;
import com.raltanor.weixinutil.listener.OnShareListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    /** WeChat's answer to a share reaches the share's listener through WXEntryActivity, which then closes. */
    @Test
    public void shareAnswerReachesTheListenerAndClosesTheScreen() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        final List<String> got = new ArrayList<>();
        WeixinUtil util = WeixinUtilConfig.createWeixinUtil(entry);
        util.shareWebPage(entry, "https://share.example/p/1", "title", "text", null, WeixinUtil.WXTarget.WX_SESSION, new OnShareListener() {
            @Override public void onShareSuccess() { got.add("success"); }
            @Override public void onOperating() { }
            @Override public void onError(String error) { got.add("error"); }
            @Override protected void onAuthDenied() { got.add("denied"); }
            @Override protected void onUserCancel() { got.add("cancel"); }
        });
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        util.onResp(resp);
        assertEquals("[cancel]", got.toString());
        assertTrue(entry.isFinishing());
    }

    /** A payment answer reaches the payment listener through WXPayEntryActivity, which then closes. */
    @Test
    public void payAnswerReachesThePaymentListener() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        final List<String> got = new ArrayList<>();
        WeixinUtil util = WeixinUtilConfig.createWeixinUtil(entry);
        util.pay(new PayReq(), new OnPaymentListener() {
            @Override public void onSuccess() { got.add("paid"); }
            @Override public void onOperating() { }
            @Override public void onError(String error) { got.add("error " + error); }
            @Override protected void onAuthDenied() { }
            @Override protected void onUserCancel() { }
        });
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        resp.errStr = "declined";
        util.onResp(resp);
        assertEquals("[error declined]", got.toString());
        assertTrue(entry.isFinishing());
    }
}
