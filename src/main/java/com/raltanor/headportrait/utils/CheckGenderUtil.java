/*
 * Logs a successful network response as text. succeed reads the whole InputStream into bytes,
 * decodes them as UTF-8 and prints the result, while progress and serverError do nothing.
 */
package com.raltanor.headportrait.utils;

import com.raltanor.headportrait.community.listener.IRequestProgressResultListener;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.Print;

import java.io.InputStream;

/**
 * Has no members of its own; it holds only the response listener PrintResponseListener.
 */
public class CheckGenderUtil {

    /**
     * 以UTF-8文本打印返回的数据
     */
    static final class PrintResponseListener implements IRequestProgressResultListener {
        @Override
        public void progress(int count) {
        }

        @Override
        public void succeed(Object obj) {
            // A non-null object that is not a stream makes this cast throw outside the try. A null
            // stream is ignored without logging.
            InputStream stream = (InputStream) obj;
            if (stream != null) {
                byte[] byts = Util.readStreamToBytes(stream);
                try {
                    String jsonStr = new String(byts, "UTF-8");
                    Print.i("jsonStr", "", jsonStr);
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void serverError(ServerErrorTypes types) {
        }
    }
}
