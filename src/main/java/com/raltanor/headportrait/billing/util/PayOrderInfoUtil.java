/*
 * Keeps payment order JSON as one file per order id under Util.rootDirPath plus PayOrderInfo/, and
 * sends those files to the pay-back endpoint. Insert, delete and submit each run on AsyncTask's
 * thread pool, so they can overlap and their order is not fixed. Submitting first moves rows left
 * in the PayDatabaseTool table into files, then posts every file. A post that reaches onSuccess
 * deletes the file named by its OrderId parameter, while a failed post leaves the file in place
 * for the next submit.
 */
package com.raltanor.headportrait.billing.util;

import android.os.AsyncTask;

import com.raltanor.headportrait.billing.beans.PayOrderInfoJSONCacheBean;
import com.raltanor.headportrait.billing.beans.ReceiveFromAndroidRespBean;
import com.raltanor.headportrait.billing.db.PayDatabaseTool;
import com.raltanor.headportrait.billing.db.PayOrderInfoJSONCacheTable;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc    : google支付订单信息管理Util
 *     包含本地数据库操作，杀进程状态文件数据库操作
 * </pre>
 */
public class PayOrderInfoUtil {

    private static volatile PayOrderInfoUtil instance;
    /**
     * Public and mutable; the trailing slash lets paths be built by plain concatenation of root
     * path, this name and a file name.
     */
    public static String dirName = "PayOrderInfo/";

    /**
     * 获取支付订单信息单利Util
     *
     * @return PayOrderInfoUtil 实体
     */
    public static PayOrderInfoUtil getInstance() {
        // The volatile field lets this double-checked lock hand other threads a fully constructed
        // instance.
        if (null == instance) {
            synchronized (PayOrderInfoUtil.class) {
                if (null == instance) {
                    instance = new PayOrderInfoUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 存储支付订单信息
     */
    public void insertPayOrderInfo(final PayOrderInfoJSONCacheBean order_info) {
        new InsertPayOrderInfoTask(order_info).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * 删除支付订单信息
     */
    public void deletePayOrderInfo(final String row_id) {
        new DeletePayOrderInfoTask(row_id).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 以后台任务形式提交google支付订单到服务器
     */
    public void submitPayOrderInfo() {
        new SubmitPayOrderInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 回传信息给服务器处理
     */
    private void postPayOrderInfo(final Map<String, String> params) {
        // Waits up to 15 seconds (15 * 1000 ms) for the server, and sends the map as request
        // parameters.
        MCRequestClient.newBuilder().url(NIConstants.google_play_pay_back)
                .timeout(15 * 1000)
                .addParasMap(params)
                .listener(new BaseReqListener<ReceiveFromAndroidRespBean>() {
                    @Override
                    public void onSuccess(ReceiveFromAndroidRespBean o) {
                        handleResponse((ReceiveFromAndroidRespBean) o);
                    }

                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                        // Nothing is deleted here, so the order file stays and is sent again on
                        // the next submit.
                        Print.d("PayOrderInfoUtil","PayOrderInfoUtil", "提交失败："+serverErrorTypes.toString());
                    }

                    // Any successful reply deletes the cached file whatever StatusCode holds; if
                    // the map has no OrderId key, the null name becomes the text null in the path.
                    public void handleResponse(ReceiveFromAndroidRespBean receiveFromAndroidRespBean) {
                        Print.d("PayOrderInfoUtil","PayOrderInfoUtil","提交成功！");
                        PayOrderInfoUtil.getInstance().deletePayOrderInfo(params.get("OrderId"));
                    }
                }).build().startRequest();
    }

    /**
     * 持久化支付订单信息到文件
     */
    private void savePayOrderInfoToFile(PayOrderInfoJSONCacheBean bean) {

        // The row_id is used directly as the file name inside the PayOrderInfo folder.
        String orderId = bean.row_id;
        Print.d("PayOrderInfoUtil","savePayOrderInfoToFile", "file save path："+Util.rootDirPath + dirName + orderId);
        File mFile = new File(Util.rootDirPath + dirName);
        if(!mFile.exists()){
            mFile.mkdirs();
        }
        // Write failures are only printed and the caller is not told, which is why the submit task
        // reads the file back before removing the database row.
        try {
            // FileWriter opens in overwrite mode, so writing an order whose file already exists
            // replaces that file's contents.
            PrintWriter out = new PrintWriter(new FileWriter(new File(mFile, orderId), false));
            out.write(bean.json_value);
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取该文件夹下的所有文件绝对路径集合
     */
    private ArrayList<String> getFilesByDirectory() {
        ArrayList<String> paths = new ArrayList<String>();
        String pat = Util.rootDirPath + dirName;
        File f = new File(pat);
        // Returns an empty list when the folder is missing or is a plain file; each name is joined
        // to the folder path, which already ends in a slash.
        if (f.exists() && f.isDirectory()) {
            for (int i = 0; i < f.listFiles().length; i++) {
                paths.add(pat + f.listFiles()[i].getName());
            }
        }
        Print.d("PayOrderInfoUtil","getFilesByDirectory","files size："+ paths.size());
        return paths;
    }

    /**
     * 从持久化文件中获取支付订单信息
     */
    private String getPayOrderInfoFromFile(String path) {
        Print.i("PayOrderInfoUtil", "getPayOrderInfoFromFile", "file path："+path);
        // Reads hold the class-wide lock, the same one getInstance takes when it first creates the
        // instance.
        synchronized (PayOrderInfoUtil.class) {
            try {
                FileInputStream propStream = new FileInputStream(new File(path));
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Collects the raw bytes 4096 at a time and decodes the whole content as UTF-8
                // once, so a multi-byte character split across two chunks stays intact.
                byte[] buffer = new byte[4096];
                int n = 0;
                while ((n = propStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, n);
                }
                propStream.close();
                bos.close();
                return new String(bos.toByteArray(), "utf-8");
            } catch (FileNotFoundException e) {
                // A missing or unreadable file returns null, which an equals comparison treats as
                // not matching.
                e.printStackTrace();
                Print.i("PayOrderInfoUtil", "getPayOrderInfoFromFile", "Exception  "+ e.getMessage());
                return null;
            } catch (IOException e) {
                Print.i("PayOrderInfoUtil", "getPayOrderInfoFromFile", "Exception  "+ e.getMessage());
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * 根据文件名删除文件
     */
    private void deleteFileByName(String fileName) {
        String path = Util.rootDirPath + dirName + fileName;
        Print.i("PayOrderInfoUtil","deleteFileByName", "file path："+ path);
        File file = new File(path);
        // A name with no matching file does nothing.
        if(file.exists()){
            file.delete();
        }
    }


    /**
     * 异步提交任务：将旧数据库中的订单迁移到文件，再提交所有文件中的订单
     */
    public class SubmitPayOrderInfoTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The cast holds because getOrderInfoTable builds a PayOrderInfoJSONCacheTable; if
                // it returns null, the call on table throws and the catch skips straight to the
                // file pass.
                PayOrderInfoJSONCacheTable table = (PayOrderInfoJSONCacheTable) PayDatabaseTool.getInstance().getOrderInfoTable();
                List<PayOrderInfoJSONCacheBean> list = (List<PayOrderInfoJSONCacheBean>) table.queryAll(null);
                if(null != list ){
                    for(PayOrderInfoJSONCacheBean bean : list){
                        savePayOrderInfoToFile(bean);
                        // A row is removed only when its file reads back identical: a failed write
                        // leaves no file, the read returns null, equals gives false, and the row
                        // stays for the next run.
                        if (bean.json_value.equals(getPayOrderInfoFromFile(Util.rootDirPath + dirName + bean.row_id))) {
                            table.delete(bean.row_id);
                        }
                    }
                    Print.d("PayOrderInfoUtil","PayOrderInfoUtil","老版本处理完成，size："+list.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posts every file in the folder, both migrated rows and orders saved by
            // InsertPayOrderInfoTask.
            List<String> files = getFilesByDirectory();
            if(null != files){
                for(String file: files){
                    try {
                        // A file whose content cannot be read or turned into a map throws here;
                        // the catch skips it and the file stays on disk.
                        Map<String, String> orderParams  = com.raltanor.utils.Util.parseObject(getPayOrderInfoFromFile(file), Map.class);
                        Print.d("PayOrderInfoUtil","PayOrderInfoUtil","支付订单信息："+orderParams.toString());
                        postPayOrderInfo(orderParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    };



    /**
     * 异步插入请求类
     *
     */
    public class InsertPayOrderInfoTask extends AsyncTask<Void, Void, Void> {

        private PayOrderInfoJSONCacheBean bean = null;

        public InsertPayOrderInfoTask(PayOrderInfoJSONCacheBean bean) {
            this.bean = bean;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // 判断文件是否存在
            String path = Util.rootDirPath + dirName + bean.row_id;
            File file = new File(path);
            // An existing file means the order is already cached, so the new data is dropped
            // rather than written over the old file.
            if (file.exists()) {
                Print.d("PayOrderInfoUtil","PayOrderInfoUtil","插入支付订单信息失败：已存在记录");
            } else {
                savePayOrderInfoToFile(bean);
                Print.d("PayOrderInfoUtil","PayOrderInfoUtil","插入支付订单信息成功："+file.getPath());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * 异步删除任务
     *
     */
    public class DeletePayOrderInfoTask extends AsyncTask<Void, Void, Void> {

        private String orderId = null;

        public DeletePayOrderInfoTask(String orderId) {
            this.orderId = orderId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Removes only the file; a row with the same id still in the old database table is
            // left untouched.
            deleteFileByName(orderId);
            Print.d("PayOrderInfoUtil","PayOrderInfoUtil","删除支付订单信息成功："+ orderId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
