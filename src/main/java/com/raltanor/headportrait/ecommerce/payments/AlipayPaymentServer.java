/*
 * Starts an Alipay payment from a server-issued pay string and maps the result onto an
 * OnPaymentCallback. The blocking PayTask call runs on an AsyncTask background thread. The raw
 * result string is parsed by AlipayPayResult in onPostExecute, so the callback runs on the main
 * thread.
 */
package com.raltanor.headportrait.ecommerce.payments;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.raltanor.headportrait.ecommerce.enties.remote.PrePayAlipayServerBean;

public class AlipayPaymentServer {

    public static void pay(final Activity activity, PrePayAlipayServerBean bean, final OnPaymentCallback callback) {
        final String payString = bean.PayString;

        // Runs on the thread pool executor, so it does not queue behind other AsyncTasks on the
        // serial executor.
        new AsyncTask<String, Void, String>() {
            @Override
            protected void onPostExecute(String s) {
                AlipayPayResult alipayPayResult = new AlipayPayResult(s);
                String resultStatus = alipayPayResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    callback.onSuccess();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    callback.onFailure(alipayPayResult.getResultMessage());
                } else {
                    // 其他值判断为支付失败
                    callback.onFailure(alipayPayResult.getResultMessage());
                }
            }

            @Override
            protected String doInBackground(String... params) {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(params[0], true);

                return result;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payString);
    }
}
