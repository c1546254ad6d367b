package com.raltanor.headportrait.set.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Receives incoming SMS broadcasts, shows them in a toast, and hands the body of a message from
 * one fixed sender to the listener.
 */
public class SmsGet extends BroadcastReceiver {
    public static final String TAG = "SMSReceiver";
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    SmeInterfaceListener smeInterfaceListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
            // 获取短信参数
            StringBuffer sb = new StringBuffer();

            // 收件箱接收短信方法
            final Bundle bundle = intent.getExtras();
            SmsMessage[] msgs = null;
            if (null != bundle) {

                // Each element of "pdus" is the raw bytes of one message part. A long text arrives
                // as several parts, each parsed on its own.
                Object pdus[] = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < pdus.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
                for (SmsMessage msg : msgs) {
                    sb.append("短信来自：" + msg.getDisplayOriginatingAddress() + "\n");
                    sb.append("短信内容：" + msg.getMessageBody());
                    final String phoneNumber = msg.getDisplayOriginatingAddress();
                    final String smsBody = msg.getMessageBody();
                    Date date = new Date(
                            msg.getTimestampMillis());
                    SimpleDateFormat format = new SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss");
                    final String time = format.format(date);

                    // Only the first message from this sender reaches the listener. The break also
                    // leaves any later messages of the broadcast out of the toast.
                    if (phoneNumber.toString().equals("1069000000000")) {
                        System.out.println("asdasdasdasdasda短信内容 received");
                        // The listener is optional. Without one, the message is only shown.
                        if (smeInterfaceListener != null) {
                            smeInterfaceListener.result(smsBody);
                        }
                        break;
                    }

                }
            }

            // Shown even when no message was read, in which case the text is empty.
            Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG).show();
        }

    }

    public void setSmeGetListener(SmeInterfaceListener listener) {
        smeInterfaceListener = listener;
    }

    public interface SmeInterfaceListener {
        public void result(String smsBody);
    }
}
