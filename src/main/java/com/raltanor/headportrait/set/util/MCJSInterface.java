package com.raltanor.headportrait.set.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EcommerceResCache;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.changebody.entities.remote.RemoteHeadInfoUtil;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.activity.ProductListActivity;
import com.raltanor.headportrait.ecommerce.cash.cashutils.WebGetPicUtils;
import com.raltanor.headportrait.ecommerce.enties.local.BaseOrderInfo;
import com.raltanor.headportrait.ecommerce.enties.local.OrderInfoPrePay;
import com.raltanor.headportrait.ecommerce.enties.local.PaymentPlat;
import com.raltanor.headportrait.ecommerce.interfaces.OnChoosePaymentCallback;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.ecommerce.payments.WeixinPaymentServer;
import com.raltanor.headportrait.ecommerce.util.MixListener;
import com.raltanor.headportrait.ecommerce.util.RenderHeadCallback;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.activity.PersonalCenterActivity;
import com.raltanor.headportrait.set.listener.ChangeSelfListener;
import com.raltanor.headportrait.set.listener.HeadUIDtoFaceUIDListener;
import com.raltanor.headportrait.set.listener.LoginSuccessListener;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.set.util.htmltitlebean.HtmlTitleParamBean;
import com.raltanor.headportrait.set.util.model.ComicFaceUID;
import com.raltanor.headportrait.set.util.model.ComicFaceUIDBmp;
import com.raltanor.headportrait.set.util.model.MultiImageProcessInfo;
import com.raltanor.headportrait.set.util.model.WebComicHeadFaceUID;
import com.raltanor.headportrait.set.util.model.WebComicInfo;
import com.raltanor.headportrait.set.util.model.WebInitHead;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.NotProguard;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.qcutils4web.utils.FileUtil;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.comics.CartoonUtil;
import com.raltanor.renders.comics.listeners.OnGetHeadListDegelate;
import com.raltanor.renders.comics.listeners.OnRenderSuccess;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Bridge object registered on one WebView; it keeps the hosting Activity for starting screens and
 * the WebView for sending replies back.
 */
@NotProguard
public class MCJSInterface {
    private final Activity mActivity;
    /**
     * True from the moment payOrder sends a payment request until paySuccess or payFailed runs;
     * nothing here reads it back.
     */
    boolean isInPayProcess = false;
    private final WebView mWebView;
    /**
     * Header layout of every comic, parsed from the page by initHead; stays null until then, and
     * getHeaderInfoByCartoonCode falls back to no headers while it is null.
     */
    private WebInitHead gWebInitHead = null;

    /**
     * Optional host callbacks for share, title bar and back handling; most callers check it for
     * null and skip the step when unset.
     */
    private MCJSWebViewDelegate mcjsWebViewDelegate;

    public void setMCJSWebViewDelegate(MCJSWebViewDelegate delegate) {
        mcjsWebViewDelegate = delegate;
    }

    /**
     * Allows the page to load file resources, but on API 16 and later, where these setters exist,
     * scripts in file: pages may not read other files or other origins.
     */
    public MCJSInterface(Activity context, WebView webview) {
        mActivity = context;
        mWebView = webview;
        mWebView.getSettings().setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){//限制file页面中js的跨源访问
            mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

    }

    @JavascriptInterface
    @NotProguard
    public String getClientInfo() {
        // Values go into a HashMap, so key order in the JSON is not fixed; the page must read
        // fields by name.
        Map<String, Object> map = new HashMap<>();
        map.put("language", LanguageManager.getLanguage());
        map.put("platform", "Android");
        map.put("version", Util.getVersionNameFromApp());
        map.put("ip", WeixinPaymentServer.getLocalIpAddress());
        map.put("country", LanguageManager.getCountryCode());
        map.put("marketCode", CountryEcomerceManager.getCountryCode());
        // Sent as a string, not a number, e.g. version code 57 becomes "57".
        map.put("versionCode", (Util.getVersionCode() + "").toString());
        map.put("deviceUID", GetPhoneInfo.getDeviceUid());
        map.put("deviceModel", android.os.Build.MODEL);
        String ret = JSON.toJSONString(map);
        return ret;
    }

    @JavascriptInterface
    @NotProguard
    public void openProductPage() {
        EntryActivity.openProductList(mActivity, null, null);
    }

    @JavascriptInterface
    @NotProguard
    public void renderComic(final String resID, final String callback) {
        // One renderer per surface id is shared; it is created on first use and reused afterwards.
        RenderManager renderManager = RenderManager.Instance("SURFACE_ID_ECOMMERCE");
        if (renderManager == null) {
            renderManager = RenderManager.CreateInstance("SURFACE_ID_ECOMMERCE", mActivity, MCRenderClientProvider.instance);
        }
        final FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, mActivity, MCClientProvider.instance);
        CartoonUtil.RenderCartoonBuild(renderManager, HeadManager.getInstance(), DataManager.Inst(mActivity), null).
                setResourceID(resID).
                setContext(mActivity).
                setCacher(cacher).
                bgColor(RenderColorManager.BACKGROUND_COLOR_BLACK_WHITE).
                tintColor(RenderColorManager.headAndBodyColorBL).
                setOnGetHeadListDegelate(new OnGetHeadListDegelate() {
                    @Override
                    public List<String> getHeadList(String[] headPosNoti, List<Header> headerArray) {
                        // Picks which heads fill the header slots of this resource, always with
                        // offset argument 0.
                        return HeadManagerUtil.getHeadIds(resID,headPosNoti, headerArray, 0);
                    }
                }).setOnRenderSuccess(new OnRenderSuccess() {
            @Override
            public void onRenderSuccess(Bitmap bmp) {
                // The bitmap itself is not sent; it is recycled, and the page gets a URL to the
                // file the cacher holds for resID, renamed to a random name first.
                bmp.recycle();
                String url = renamePathByCacher(resID);
                callWeb(callback, url);
            }
        }).build().renderComic();
    }

    @JavascriptInterface
    @NotProguard
    public void openSpecificSpacePage() {
        // Does nothing when no user is logged in; otherwise the numeric user id is turned into a
        // string and parsed again by openSpecificSpacePageById.
        if (!UserInfoManager.isLogin())
            return;
        openSpecificSpacePageById(UserInfoManager.instance().getUserIntId() + "");
    }

    @JavascriptInterface
    @NotProguard
    public void openSpecificSpacePageById(String id) {
        // Any id that is not a plain int, such as "12a" or null, is dropped without a reply; "42"
        // opens the user page with USER_ID 42.
        int userID = 0;
        try {
            userID = Integer.parseInt(id);
        } catch (Exception ex) {
            return;
        }
        Intent i = new Intent(mActivity, CommunitySpecificUserActivity.class);
        i.putExtra("USER_ID", userID);
        mActivity.startActivity(i);
    }

    @JavascriptInterface
    @NotProguard
    public void openSpecificSpacePageByStringUid(String useruid) {
        // Passes the string uid unchanged, with no check, under USER_UID instead of USER_ID.
        Intent i = new Intent(mActivity, CommunitySpecificUserActivity.class);
        i.putExtra("USER_UID", useruid);
        mActivity.startActivity(i);
    }

    @JavascriptInterface
    @NotProguard
    public void openPersonalCenterPage() {
        Intent intent = new Intent(mActivity, PersonalCenterActivity.class);
        // Brings an existing personal center screen to the front instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mActivity.startActivity(intent);
    }

    @JavascriptInterface
    @NotProguard
    public boolean shareUrlFromWeb(String shareUrl, String title, String content, String imageUrl) {
        // Returns false when no delegate is set, so the page can fall back. The delegate gets
        // imageUrl third and content fourth, the reverse of this method's parameter order.
        if (mcjsWebViewDelegate != null) {
            mcjsWebViewDelegate.showShare(shareUrl, title, imageUrl, content);
            return true;
        }
        return false;
    }

    @JavascriptInterface
    @NotProguard
    public boolean isUserLogin() {
        return UserInfoManager.isLogin();
    }

    @JavascriptInterface
    @NotProguard
    public String getFileInfo(String url) {
        // The returned string is whatever FileUtil builds for the url; it is passed to the page
        // unchanged.
        return FileUtil.getFileInfoJson(url);
    }

    @JavascriptInterface
    @NotProguard
    public void payOrder(String currencyCode, String amount, String orderId, String type,
                         final String callBack) {
        // Every outcome goes to the callback as a status object: 0 when logged out, -4098 when
        // amount does not parse, -4097 for an unknown type, 1 on success and -256 on failure.
        if (!UserInfoManager.isLogin()) {
            callWeb(callBack, 0);
            return;
        }
        final OrderInfoPrePay order = new OrderInfoPrePay();
        try {
            // Float.valueOf accepts "12.50" as 12.5; text such as "12,50" throws and ends the call
            // with -4098.
            order.amount = Float.valueOf(amount);
        } catch (Exception ex) {
            callWeb(callBack, -4098);
            return;
        }
        order.currencyCode = currencyCode;
        //1:微信 2:支付宝
        if ("1".equals(type)) {
            order.payPlat = PaymentPlat.WeiXinPay;
        } else if ("2".equals(type)) {
            order.payPlat = PaymentPlat.Alipay;
        } else {
            callWeb(callBack, -4097);
            return;
        }
        isInPayProcess = true;
        // The outcome comes back asynchronously through the callback, which clears isInPayProcess
        // again.
        RemoteDataManager.getInstance().requestPayment(mActivity, order, orderId, new OnChoosePaymentCallback() {
            @Override
            public void success(ServerBaseBean result) {
                paySuccess(callBack);
            }

            @Override
            public void failed(ServerErrorTypes he) {
                payFailed(callBack);
            }
        });
    }

    /**
     * Reports status 1 before clearing the flag; the reply itself is posted, so it reaches the
     * page later.
     */
    void paySuccess(String callBack) {
        callWeb(callBack, 1);
        isInPayProcess = false;
    }

    void payFailed(String callBack) {
        callWeb(callBack, -256);
        isInPayProcess = false;
    }

    /**
     * Finds the cached file for the code and moves it to a random name in the same folder, e.g.
     * /cache/dir/abc becomes /cache/dir/ plus a fresh UUID, so later saves under the same code do
     * not overwrite what the page shows.
     */
    private String renamePathByCacher(String cartoonCode) {
        FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, mActivity, MCClientProvider.instance);
        File filepath = cacher.getFileFromCache(cartoonCode);
        String lastName = filepath.getAbsolutePath();
        // A path whose only slash is at index 0, or with none, keeps its old name and is not moved
        // to a new one.
        if (lastName.lastIndexOf("/") > 0) {
            lastName = lastName.substring(0, lastName.lastIndexOf("/") + 1) + UUID.randomUUID();
        }
        filepath.renameTo(new File(lastName));
        String url = "MC_FILE://" + lastName;
        return url;
    }

    private String saveBitmapToCacher(String cartoonCode, Bitmap bitmap) {
        FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, mActivity, MCClientProvider.instance);
        // A null bitmap gives an empty path, with nothing saved.
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes to PNG in memory first, so the bitmap can be recycled before the bytes are
        // written to the cache.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap.recycle();
        String time = com.raltanor.utils.Util.getFormatedTime();
        // The key adds the current formatted time to the code, so each render gets its own cache
        // entry before being moved to a random name.
        cacher.saveIS(isBm, cartoonCode + time);
        try {
            isBm.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return renamePathByCacher(cartoonCode + time);
    }

    /**
     * Converts the given head UIDs to face UIDs, records each pair in FaceUIDManager, then builds
     * and sends the reply through fillFaceUID.
     */
    private void upLoadHeadUID(final Context context,
                               final List<String> noUpLoadHeadUID, final String path,
                               final WebComicInfo webComicInfo, final String field, final ComicFaceUID comicFaceUID, final String callback) {
        ChangeSelfUtils.headUID2FaceUID(context, noUpLoadHeadUID, new HeadUIDtoFaceUIDListener() {
            @Override
            public void getAllFaceUID(final List<String> faceUIDList) {
                // Pairs lists by index: the i-th head UID maps to the i-th face UID, so both lists
                // must be in the same order and of the same length.
                for (int i = 0; i < noUpLoadHeadUID.size(); i++) {
                    FaceUIDManager.getInstance().addItemMap(noUpLoadHeadUID.get(i), faceUIDList.get(i));
                }
                fillFaceUID(path, webComicInfo, field, comicFaceUID, callback);
            }
        });
    }

    /**
     * Completes every headMap entry with its face UID from FaceUIDManager, so upLoadHeadUID must
     * have recorded the pairs first.
     */
    private void fillFaceUID(final String path, WebComicInfo webComicInfo, String field, ComicFaceUID comicFaceUIDCache, String callback) {
        ComicFaceUIDBmp comicFaceUIDBmp = new ComicFaceUIDBmp();
        comicFaceUIDBmp.BitampPath = path;
        comicFaceUIDBmp.sortID = webComicInfo.SortID;
        comicFaceUIDBmp.ComicFaceUID = comicFaceUIDCache;
        for (ComicFaceUID.HeadMap headMap : comicFaceUIDCache.headMap) {
            headMap.faceUID = FaceUIDManager.getInstance().getFaceUIDByHeadUID(headMap.headUID);
        }
        String jsonStr = JSON.toJSONString(comicFaceUIDBmp);
        Print.i("aaa", "CallBack:" + jsonStr);
        Print.i("xxx", "......................................." + field + " finish");
        // field is the file id that renderBitmapByInfo derived from SortID; any render callback
        // registered under it is told the render has finished before the page gets the JSON.
        WebRenderManager.RenderCallback c = WebRenderManager.getInstance().callkback(field);
        if (c != null) {
            c.renderFinishCallback(field);
        }
        // jsonStr is a String, so the String overload sends it as the raw argument, without a
        // status wrapper.
        callWeb(callback, jsonStr);
    }

    @JavascriptInterface
    @NotProguard
    public void entryCustomProductActivity(String recommendId) {
        // Stored in a static field before the permission check, so the id is kept even when this
        // call only asks for storage permission and returns.
        ProductListActivity.recommendId = recommendId;
        // On runtime-permission devices without external storage write access, the permission
        // request replaces opening the screen.
        if (PermissionHelper.getInstance().isRuntimePermissionRequired() && PermissionHelper.lacksPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionHelper.getInstance().requestStoragePermission(mActivity);
            return;
        }
        Intent customProduct = new Intent(mActivity, CustomProductActivity.class);
        customProduct.putExtra("intent_recommendid", recommendId);
        customProduct.putExtra("intent_entryType", "IntentFromHomePage");
        // Reuses the product screen when it is already on top instead of starting another.
        customProduct.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mActivity.startActivity(customProduct);

    }

    @JavascriptInterface
    @NotProguard
    public void clientFinish() {
        mActivity.finish();
    }

    @JavascriptInterface
    @NotProguard
    public void finishloading() {
        // WebView runs bridge methods on a background thread, so loading UI is changed on the main
        // thread.
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                UIUtil.GetInstance().hideLoading();
            }
        });
    }

    @JavascriptInterface
    @NotProguard
    public void showloading(final String msg) {
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // A null or empty message shows the plain spinner; any other text is shown with
                // it.
                if (msg != null && !msg.isEmpty()) {
                    UIUtil.GetInstance().showLoadingWithText(mActivity, msg, null);
                } else
                    UIUtil.GetInstance().showLoading(mActivity, null);
            }
        });

    }

    @JavascriptInterface
    @NotProguard
    public void openCustomerServicePage() {
        // Logged-out users get no response at all.
        if (!UserInfoManager.isLogin())
            return;
        UIManager.getInstance().openCustomerService(mActivity, null);

    }

    @JavascriptInterface
    @NotProguard
    public void loginUser(final String callBack) {
        SetUIManager.getinstance().entryQuickLoginActivity(mActivity, new LoginSuccessListener() {

            @Override
            public void success() {
                // Sends no reply when the hosting screen is gone or closing.
                if (mActivity == null || mActivity.isFinishing())
                    return;

                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Replies with the current user token after login succeeds; failures and
                        // cancels send nothing.
                        callWeb(callBack, UserInfoManager.instance().getUserToken());
                    }
                });
            }

        });
    }

    @JavascriptInterface
    @NotProguard
    public void openPublicHtmlActivityWithType(String url, String type) {
        // An unknown or null type name falls back to the default page type.
        HtmlUtils.HtmlActivityType activityType = HtmlUtils.HtmlActivityType.getTypeByEnumName(type);
        if (activityType == null) {
            activityType = HtmlUtils.HtmlActivityType.DEFAULT_TYPE;
        }
        SetUIManager.getinstance().JumpPublicHtmlActivity(mActivity, url, activityType);

    }

    @JavascriptInterface
    @NotProguard
    public void openPublicHtmlActivity(String url) {
        SetUIManager.getinstance().JumpPublicHtmlActivity(mActivity, url, HtmlUtils.HtmlActivityType.DEFAULT_TYPE);
    }

    /**
     * Reply wrapper serialized by fastjson: the int constructor gives that status with no result,
     * the value constructor gives status 1 and the value, e.g. 5 becomes {"status":5}, since
     * fastjson by default leaves out null fields.
     */
    private class AndroidResult<T> {
        public int status;
        public T result;

        AndroidResult(int status) {
            this.status = status;
            this.result = null;
        }

        AndroidResult(T r) {
            status = 1;
            result = r;
        }
    }

    /**
     * Turns the wrapper into JSON and hands it to the String version, which sends it as one
     * argument.
     */
    private void callWeb(final String callbackObj, AndroidResult result) {
        String value = JSON.toJSONString(result);
        callWeb(callbackObj, value);
    }

    /**
     * Runs the page function named callbackObj with one single-quoted string argument.
     */
    private void callWeb(final String callbackObj, final String value) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // escape the value so it stays inside the single-quoted JS string literal
                String escaped = value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                String url = "javascript:" + callbackObj + "('" + escaped + "')";
                // loadUrl must run on the main thread, so the call is posted instead of run here.
                mWebView.loadUrl(url);
            }
        };
        // Replies are posted in call order on the main handler, so they reach the page in the same
        // order.
        MCThreadManager.getMainHandler().post(r);
    }

    /**
     * An int goes through this overload and is wrapped, e.g. callWeb(cb, -256) sends
     * {"status":-256}.
     */
    public void callWeb(final String callbackObj, final int status) {
        callWeb(callbackObj, new AndroidResult(status));
    }

    /**
     * Non-String objects are wrapped with status 1; String arguments match the more specific
     * String overload instead and are sent raw.
     */
    public void callWeb(final String callbackObj, final Object result) {
        callWeb(callbackObj, new AndroidResult(result));
    }

    @JavascriptInterface
    @NotProguard
    public void uploadHead(String headId){
        // Uses the application context, not the Activity; the result goes to the page's alert
        // function, the face UID on success and a fixed message on failure.
        RemoteHeadInfoUtil.UploadHead(CrashApplicationLike.getContext(), HeadManager.getInstance().getHeadInfoByID(headId), new RemoteHeadInfoUtil.UploadSuccessCallback() {
            @Override
            public void success(String faceUID) {
                callWeb("alert", faceUID);
            }

            @Override
            public void falid() {
                callWeb("alert", "接口调用失败");
            }
        });
    }


    @JavascriptInterface
    @NotProguard
    public void hasClientTitle(boolean ifHasTitle, String jsonTitleParam) {
        // Same as the three-argument form with no callback, so special title buttons get a null
        // callback.
        hasClientTitle(ifHasTitle, jsonTitleParam, null);
    }

    @JavascriptInterface
    @NotProguard
    public void hasClientTitle(final boolean ifHasTitle, final String jsonTitleParam,final String callBack) {
        MCThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                // Title visibility is applied first, even when the JSON below is empty or absent.
                if (mcjsWebViewDelegate != null)
                    mcjsWebViewDelegate.hasClientTitle(ifHasTitle);

                if (jsonTitleParam == null || jsonTitleParam.isEmpty())
                    return;
                // Each part of the title is applied only when present and a delegate is set; an
                // empty special list is skipped.
                HtmlTitleParamBean titleParam = JSON.parseObject(jsonTitleParam, HtmlTitleParamBean.class);

                if (titleParam == null) {
                    return;
                }

                if (titleParam.htmlTitleBack != null && titleParam.htmlTitleBack.ifChangeTitleBack && mcjsWebViewDelegate != null) {
                    mcjsWebViewDelegate.changeBackBtn(titleParam.htmlTitleBack);
                }

                if (titleParam.htmlTitleShare != null && mcjsWebViewDelegate != null) {
                    mcjsWebViewDelegate.htmlTitleShare(titleParam.htmlTitleShare);
                }
                if(titleParam.htmlTitleSpecials != null && titleParam.htmlTitleSpecials.size() >0 &&
                        mcjsWebViewDelegate != null){
                    mcjsWebViewDelegate.htmlTitleSpecific(titleParam.htmlTitleSpecials, callBack);
                }


            }
        });

    }

    //处理web内部title上的返回
    @JavascriptInterface
    @NotProguard
    public void htmlGoBack() {
        // Back handling is left to the delegate on the main thread; with no delegate the call does
        // nothing.
        MCThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (mcjsWebViewDelegate != null)
                    mcjsWebViewDelegate.htmlGoBack();
            }

        });
    }

    @JavascriptInterface
    @NotProguard
    public void openOrderConfirmPage(String orderId) {
        // A null order id is ignored; otherwise the order detail opens in the pre-pay state.
        if (orderId == null)
            return;
        UIManager.getInstance().openOrderDetail(mActivity, orderId, BaseOrderInfo.OrderState.PRE_PAY);
    }

    @JavascriptInterface
    @NotProguard
    //此方法异步调用
    public void visitUserBindPhone(boolean OnlyPhone, final String callBack) {
        // With OnlyPhone true the callback gets status 5 only when a logged-in non-visitor
        // results; otherwise no reply is sent.
        if (OnlyPhone) {
            VisitorAccountManager.getInstance().visitorOperate(mActivity, VisitorAccountManager.ShowLoginFormat.HtmlUser, new TargetPointLoginSuccessCallBack() {
                @Override
                public void success() {
                    if (UserInfoManager.isLogin() && !UserInfoManager.instance().checkCurrentUserIsVisitor()) {
                        callWeb(callBack, 5);
                    }

                }
            });
        } else {
            VisitorAccountManager.getInstance().visitorOperate(mActivity, VisitorAccountManager.ShowLoginFormat.HtmlVisit, new TargetPointLoginSuccessCallBack() {
                @Override
                public void success() {
                    // Both statuses need a logged-in user: 5 for a full account, 6 for a visitor;
                    // logged-out users get no reply.
                    if (UserInfoManager.isLogin() && !UserInfoManager.instance().checkCurrentUserIsVisitor()) {
                        callWeb(callBack, 5);
                    } else if (UserInfoManager.isLogin() && UserInfoManager.instance().checkCurrentUserIsVisitor()) {
                        callWeb(callBack, 6);
                    }
                }
            });
        }
    }


    @JavascriptInterface
    @NotProguard
    public String getUserInfo() {
        // The page gets null instead of JSON when logged out.
        if (!UserInfoManager.isLogin())
            return null;
        Map<String, Object> map = new HashMap<>();
        map.put("userType", UserInfoManager.instance().getUserType());
        map.put("userToken", UserInfoManager.instance().getUserToken());
        map.put("userUID", UserInfoManager.instance().getUserStringId());
        map.put("userIntID", UserInfoManager.instance().getUserIntId());
        String ret = JSON.toJSONString(map);
        return ret;
    }

    @JavascriptInterface
    @NotProguard
    public void initHead(String aWebComicFaceUIDArray) {

        Print.i("aaa", aWebComicFaceUIDArray);

        // Face UIDs known locally are loaded before heads are matched in later calls.
        RemoteHeadInfoUtil.checkLocalFaceUID();//初始化本地faceuid
        // Drops all render callbacks from an earlier page session.
        WebRenderManager.getInstance().clearAll();

        gWebInitHead = new WebInitHead();
        // Replaces the empty object made on the line above with the parsed page data, used later
        // by getHeaderInfoByCartoonCode.
        gWebInitHead = com.raltanor.utils.Util.parseObject(aWebComicFaceUIDArray, WebInitHead.class);
        BaseHeadManager bManager = HeadManager.getInstance();
        // Loads the built-in heads only when none are loaded, so repeated calls do not reload
        // them.
        if (bManager.getHeadInfosValue() == null || bManager.getHeadInfosValue().size() == 0) {
            bManager.initStarFaces(mActivity);
        }

        //删除缓存
        List<MultiImageProcessInfo> multiImageProcessInfos = gWebInitHead.MultiComics;
        FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, mActivity, MCClientProvider.instance);
        // Deletes each cached comic image so the next render writes a new file instead of reusing
        // an old one.
        for (MultiImageProcessInfo m : multiImageProcessInfos) {
            cacher.deleteFileFromCache(m.CartoonCode, false);
        }
    }


    //通过漫画code 匹配其对应的headUID
    private ComicFaceUID getHeaderInfoByCartoonCode(String cartoonCode, List<WebComicHeadFaceUID> webcomicHeadFaceUIDs) {
        // Looks up the header list saved by initHead for this code; if the code is not found, or
        // initHead has not run, the list stays empty.
        ComicFaceUID comicFaceUID = new ComicFaceUID();
        List<Header> headerList = new ArrayList<>();
        if (gWebInitHead != null) {
            for (MultiImageProcessInfo m : gWebInitHead.MultiComics) {
                if (m.CartoonCode.equals(cartoonCode)) {
                    headerList = m.Headers;
                    break;
                }
            }
        }
        // Slot labels are the indexes as strings, e.g. three headers give "0","1","2"; no headers
        // gives an empty array.
        String[] headerNos = new String[headerList.size()];
        for (int i = 0; i < headerList.size(); i++) {
            headerNos[i] = i + "";
        }
        // The value made at the start is replaced by the result of getComicHeadUID.
        comicFaceUID = ChangeSelfUtils.getComicHeadUID(cartoonCode, 1, headerNos, HeadManagerUtil.getHeadIds(cartoonCode, headerNos, headerList, 0), webcomicHeadFaceUIDs);
        return comicFaceUID;
    }

    @JavascriptInterface
    //此异步调用
    @NotProguard
    public void renderBitmapByInfo(String resourceType, String webComicInfoStr
            , String callback) {
        Print.i("aaa", "renderBitmapByInfo:3 ResourceType：" + resourceType + "  webComicInfoStr:" + webComicInfoStr + "  callback:" + callback);
        // A one-element array so the anonymous callbacks below can replace the cached value.
        final ComicFaceUID[] comicFaceUIDCache = {new ComicFaceUID()};
        final WebComicInfo imageProcessInfo = com.raltanor.utils.Util.parseObject(webComicInfoStr, WebComicInfo.class);
        // The file id is the MD5 of SortID's JSON, so the same sort id always gives the same id,
        // which fillFaceUID uses to find the render callback.
        final String fileID = RequestUtil.getMD5((com.raltanor.utils.Util.toJSONString(imageProcessInfo.SortID)));

        RenderHeadCallback renderHeadCallback = new RenderHeadCallback() {
            @Override
            public void getOrderHeadList(ComicFaceUID comicFaceUID) {
                comicFaceUIDCache[0] = comicFaceUID;
            }
        };

        MixListener mixListener = new MixListener() {
            @Override
            public void onRendered(Bitmap b) {
                // Saves the mixed image, then converts the used head UIDs to face UIDs;
                // fillFaceUID sends the JSON reply only after that step.
                String path = saveBitmapToCacher(imageProcessInfo.CartoonCode, b);
                if (comicFaceUIDCache[0] != null) {
                    List<ComicFaceUID> cf = new ArrayList<>();
                    cf.add(comicFaceUIDCache[0]);
                    List<String> noUpLoadHeadUID = ChangeSelfUtils.getUseHeadUID(cf);
                    upLoadHeadUID(mActivity, noUpLoadHeadUID, path, imageProcessInfo, fileID, comicFaceUIDCache[0], callback);
                }
            }
        };


        // Type "3" mixes the user's own image and keeps the empty initial value; "1" and "2" fill
        // it from the initHead headers and let renderHeadCallback replace it; any other type
        // renders nothing and sends no reply.
        if (resourceType.equals("3")) {
            ChangeSelfUtils.mixProductImageByUserImage(mActivity, imageProcessInfo, mixListener);

        } else if (resourceType.equals("1") || resourceType.equals("2")) {
            comicFaceUIDCache[0] = getHeaderInfoByCartoonCode(imageProcessInfo.CartoonCode, imageProcessInfo.WebComicHeadFaceUIDs);
            ChangeSelfUtils.mixProductImageByCartoonCode3(mActivity, imageProcessInfo, fileID, mixListener, renderHeadCallback);
        }

    }

    @JavascriptInterface
    @NotProguard
    public void webChangeSelfComic(String comicFaceUIDiBitmaArray, final String callback) {
        Print.i("aaa", comicFaceUIDiBitmaArray);
        // The parsed info is shared by the edit screen, the cache delete and the new render below.
        final WebComicInfo webComicInfo = com.raltanor.utils.Util.parseObject(comicFaceUIDiBitmaArray, WebComicInfo.class);
        final FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, mActivity, MCClientProvider.instance);
        ChangeSelfUtils.toChangeSelfWebActivity(mActivity, webComicInfo, new ChangeSelfListener() {

            @Override
            public void changeFinsh(final List<String> newHeadUids) {
                // The old image for this comic is removed before the new mix is saved.
                cacher.deleteFileFromCache(webComicInfo.CartoonCode, false);

                ChangeSelfUtils.mixProductImageByNewHeads(mActivity, webComicInfo, newHeadUids, new MixListener() {
                    @Override
                    public void onRendered(final Bitmap b) {
                        final String path = saveBitmapToCacher(webComicInfo.CartoonCode, b);
                        ChangeSelfUtils.headUID2FaceUID(mActivity, newHeadUids, new HeadUIDtoFaceUIDListener() {
                            @Override
                            public void getAllFaceUID(final List<String> faceUIDList) {
                                ComicFaceUIDBmp comicFaceUIDBmp = new ComicFaceUIDBmp();
                                comicFaceUIDBmp.sortID = webComicInfo.SortID;
                                comicFaceUIDBmp.BitampPath = path;
                                comicFaceUIDBmp.ComicFaceUID.resID = webComicInfo.CartoonCode;
                                // The reply has no comic sort id, marked as -1; heads are numbered
                                // from 1, e.g. two new heads give headIndex 1 and 2.
                                comicFaceUIDBmp.ComicFaceUID.ComicSortID = -1;
                                for (int i = 0; i < newHeadUids.size(); i++) {
                                    // This object is created only so the inner HeadMap class can
                                    // be instantiated; each entry is added to the reply's own head
                                    // list.
                                    ComicFaceUID comicFaceUID = new ComicFaceUID();
                                    ComicFaceUID.HeadMap headMap = comicFaceUID.new HeadMap();
                                    headMap.headIndex = i + 1;
                                    headMap.headUID = newHeadUids.get(i);
                                    headMap.faceUID = faceUIDList.get(i);
                                    comicFaceUIDBmp.ComicFaceUID.headMap.add(headMap);
                                }
                                String jsonStr = JSON.toJSONString(comicFaceUIDBmp);
                                Print.i("aaa", "变成自己CallBack:" + jsonStr);
                                callWeb(callback, jsonStr);
                            }
                        });
                        // Cleared as soon as the face UID conversion has started; the reply is
                        // still sent from its callback.
                        ChangeSelfUtils.listener = null;


                    }
                });
            }

            // Multi-comic results from the edit screen are ignored here.
            @Override
            public void changeMultiFinih(String comicComicFaceUIDBmpList) {
            }
        });


    }

    @JavascriptInterface
    @NotProguard //入购物车页面添加
    public void openCartListActivity() {
        SetUIManager.getinstance().entryCartListActivity(mActivity);
    }

    @JavascriptInterface
    @NotProguard
    public void selectMoreImage(final String callBack) {
        MCThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Shows the picker on the main thread, then gives the callback to the delegate so
                // it can return the chosen images.
                WebGetPicUtils.showPicChooser(mActivity);
                mcjsWebViewDelegate.htmlSelectMoreImage(callBack);
            }
        });
    }



}
