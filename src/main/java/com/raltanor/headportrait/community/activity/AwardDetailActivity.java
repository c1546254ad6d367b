/*
 * Shows one award's details and lets the user claim it or share it. onCreate reads the award id
 * and a direct-claim flag from the intent, then sends either the check request or the claim
 * request. Both requests post their result to `handler`, which stores it in `awardDetail`, sets
 * `checkAward` from the status code, redraws the view and starts downloading the share pictures.
 * `checkAward` decides both the layout (code and explanation shown, button label) and what the
 * button does: open the share panel or send a claim. One successful claim status also refreshes
 * the locally stored bean balance through startRequestModou.
 */
package com.raltanor.headportrait.community.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.beanmall.entity.BeanMallAssetJson;
import com.raltanor.headportrait.beanmall.entity.Wallets;
import com.raltanor.headportrait.beanmall.request.BeanMallAssetRequest;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.jacksonbean.award.AwardDetail;
import com.raltanor.headportrait.community.jacksonbean.award.GetAwardExtend;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.community.util.filecache.CommunityShareSaveFileCache;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.share.community.CommunityShared;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.AnimationManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;

public class AwardDetailActivity extends BaseActivity {
    private TextView set_goback;
    private TextView award_rank;
    private TextView award_name;
    private TextView award_code;
    private TextView award_get;
    private TextView award_explain;//领取链接内容
    private CachedImageView imageView_award;
    private LinearLayout award_layout;

    public String mAwardTypeObject = "object"; //object:显示代码，          number:不显示游戏码
    public String mAwardTypeNumber = "number";

    //奖品详细信息
    AwardDetail awardDetail;
    // 是否要领取奖品
    boolean isDerectGetAward;
    /**
     * True when the award view should show the code, the explanation and the share button; false
     * when it should show the claim button. Only the handler and the claim failure path change it,
     * and the button click reads it.
     */
    boolean checkAward;
    /**
     * Award record id from the intent, sent as "recorduid" when checking and as RecordUID when
     * claiming.
     */
    private String awardUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.award_detail_activity);
        // initDate must run before either request because it fills awardUID and isDerectGetAward.
        // The views are also bound before any response can arrive, since setViewContent uses them.
        initDate();
        initView();

        // In direct-claim mode the check request is skipped and the claim is sent straight away.
        if (isDerectGetAward) {
            requestGetAward();
        } else {
            requestAwardDetatil();
        }
    }

    private void initView() {
        imageView_award = (CachedImageView) findViewById(R.id.imageView_award);
        set_goback = (TextView) findViewById(R.id.set_goback);
        award_rank = (TextView) findViewById(R.id.award_rank);
        award_name = (TextView) findViewById(R.id.award_name);
        award_code = (TextView) findViewById(R.id.award_code);
        award_get = (TextView) findViewById(R.id.award_get);
        award_explain = (TextView) findViewById(R.id.award_explain);
        award_layout = (LinearLayout) findViewById(R.id.award_layout);

        // The layout stays hidden until the first setViewContent call makes it visible, so no
        // empty fields show while loading.
        award_layout.setVisibility(View.GONE);

        initListener();
    }

    /**
     * Fills every view from one AwardDetail and the current checkAward flag. It can be called
     * again after a claim to redraw the same views in the other state.
     */
    private void setViewContent(AwardDetail awardDetail) {
        award_layout.setVisibility(View.VISIBLE);
        //奖品图片
        String imageFullUrl = CommunityUtil.GetImageUrlStr(awardDetail.getRewardImagePath());
        // With an empty or null URL the image view keeps its layout default; a failed download
        // falls back to award_default.
        if (imageFullUrl != null && imageFullUrl.length() > 0) {
            imageView_award.setUrl(imageFullUrl, new CacheViewOperator.CachedImageViewListener() {
                @Override
                public void onFinished(boolean b) {
                    if (!b) {
                        imageView_award.setImageResource(R.drawable.award_default);
                    }
                }
            });
        }

        //前两行内容
        String award_detail_info = awardDetail.getShowDetailText();
        // The regex matches a literal backslash followed by n, turning escaped newlines from the
        // server into real breaks. For example, the text First prize, backslash, n, Headset
        // becomes rank "First prize" and name "Headset".
        award_detail_info = award_detail_info.replaceAll("\\\\n", "\n");
        String award_detail[] = award_detail_info.split("\n");
        String rank = "";
        String name = "";
        // With fewer than two lines, rank takes the whole unconverted text and name stays empty.
        if (award_detail != null && award_detail.length > 1) {
            rank = award_detail[0];
            name = award_detail[1];
        } else {
            rank = awardDetail.getShowDetailText();
        }
        award_rank.setText(rank);
        award_name.setText(name);

        if (checkAward) {
            //游戏ID代码
            if (awardDetail.getRewardType().equals(mAwardTypeObject)) {
                // Shown text is the topic_code string with the ID code appended; only the "object"
                // reward type gets this row.
                String code = getResources().getString(R.string.topic_code) + awardDetail.getIDCode();
                award_code.setText(code);
                award_code.setVisibility(View.VISIBLE);
            } else {
                award_code.setVisibility(View.GONE);
            }
            award_get.setText(getResources().getString(R.string.topic_flaunt));

            //领取链接内容
            String linkedInfo = awardDetail.getLinkUsInfo();
            // Same escaped-newline conversion as for the detail text above.
            linkedInfo = linkedInfo.replaceAll("\\\\n", "\n");
            award_explain.setText(linkedInfo);
            award_explain.setVisibility(View.VISIBLE);
        } else {
            award_code.setVisibility(View.GONE);
            award_get.setText(getResources().getString(R.string.topic_award_get));
            award_explain.setVisibility(View.GONE);
        }
    }

    public void initListener() {
        set_goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        award_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a claim the button opens the share panel with the award's share fields;
                // before a claim it sends the claim request. popShareDialog does nothing if the
                // share URL or text is empty.
                if (checkAward) {
                    popShareDialog(false, awardDetail.getShareICO(), awardDetail.getShareURL(), awardDetail.getShareText(), null, null);
                } else {
                    requestGetAward();
                }
            }
        });
    }

    private void initDate() {
        Intent intent = getIntent();
        awardUID = intent.getStringExtra("PARAM_AWARD_UID");
        // A missing extra defaults to false, so the activity checks the award first.
        isDerectGetAward = intent.getBooleanExtra("PARAM_AWARD_DO_GET_AWARD", false);
    }

    /**
     * 查询奖品是否登陆过
     */
    public void requestAwardDetatil() {
        // When offline it shows a toast and stops; no request is sent and the view stays hidden.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }

        //query string
        String userUID = UserInfoManager.instance().getUserStringId();
        String query = "&" + "useruid" + "=" + userUID + "&" + "recorduid" + "=" + awardUID;
        // The user and record ids go to the check URL as plain key-value parameters.
        MCRequestClient.newBuilder().url(NIConstants.CheckRewardUrl)
                .addKeyValue("useruid", userUID)
                .addKeyValue("recorduid", awardUID)
                .listener(new BaseReqListener<AwardDetail>() {
                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(serverErrorTypes);
                    }

                    @Override
                    public void onSuccess(AwardDetail awardDetail) {
                        UIUtil.GetInstance().hideLoading();
                        // A "-100" status logs the user out instead of updating the view. Any
                        // other result, including null, goes through the handler so the view is
                        // changed on the main thread.
                        if (awardDetail != null && awardDetail.StatusCode.equals("-100")) {
                            LogOutManager.getInstance().logOut(AwardDetailActivity.this);
                        } else {
                            Message msg = new Message();
                            msg.what = checkUpdate;
                            msg.obj = awardDetail;
                            handler.sendMessage(msg);
                        }
                    }
                })
                .build().startRequest();
    }

    /**
     * 领取奖品
     */
    public void requestGetAward() {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }

        //json string
        String userUID = UserInfoManager.instance().getUserStringId();
        // The record and user ids are wrapped in one object and sent as JSON under the key
        // "extend".
        GetAwardExtend extend = new GetAwardExtend();
        extend.setRecordUID(awardUID);
        extend.setUserUID(userUID);
        // The client is built before it is started so that the loading dialog's cancel listener
        // can hold a reference to it.
        BaseRequestClient baseClient = MCRequestClient.newBuilder().url(NIConstants.RewardUrl)
                .setJsonObj("extend", extend)
                .listener(new BaseReqListener<AwardDetail>() {
                    @Override
                    public void onFail(ServerErrorTypes serverErrorTypes) {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(serverErrorTypes);
                        // A failed claim falls back to the claim-button state. Outside
                        // direct-claim mode the view is redrawn from the detail loaded earlier; in
                        // direct-claim mode nothing is redrawn.
                        checkAward = false;
                        if (!isDerectGetAward) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    setViewContent(awardDetail);
                                }
                            });
                        }
                    }

                    @Override
                    public void onSuccess(AwardDetail awardDetail) {
                        UIUtil.GetInstance().hideLoading();
                        if (awardDetail != null && awardDetail.StatusCode.equals("-100")) {
                            LogOutManager.getInstance().logOut(AwardDetailActivity.this);
                        } else {
                            Message msg = new Message();
                            msg.what = getCodeUpdate;
                            msg.obj = awardDetail;
                            handler.sendMessage(msg);
                        }
                    }
                })
                .build();
        // Cancelling the loading dialog cancels the pending claim request.
        UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                baseClient.cancel();
            }
        });
        baseClient.startRequest();
    }

    private View share_view;
    private View share_view_layout;
    private CommunityShared communityShared;
    /**
     * Milliseconds used both for the fade-in and for the delay before the share views are made
     * visible.
     */
    private static final int anim_duration = 150;
    /**
     * Message codes: checkUpdate carries a check result, getCodeUpdate carries a claim result.
     */
    public final int checkUpdate = 1000;
    public final int getCodeUpdate = 2000;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // "-59405" shows the claim state and "-59404" shows the claimed state. Any other
                // status leaves the view untouched, hidden if this was the first result.
                case checkUpdate:
                    awardDetail = (AwardDetail) msg.obj;
                    if (awardDetail != null && awardDetail.getStatusCode().equals("-59405")) {
                        checkAward = false;
                        setViewContent(awardDetail);
                    } else if (awardDetail != null && awardDetail.getStatusCode().equals("-59404")) {
                        checkAward = true;
                        setViewContent(awardDetail);
                    }
                    break;
                case getCodeUpdate:
                    awardDetail = (AwardDetail) msg.obj;
                    // "59101", "-59402" and "59100" all show the claimed state, but only "59101"
                    // also refreshes the bean balance. Other statuses change nothing.
                    if (awardDetail != null && awardDetail.getStatusCode().equals("59101")) {
                        checkAward = true;
                        setViewContent(awardDetail);
                        startRequestModou();
                    } else if (awardDetail != null && awardDetail.getStatusCode().equals("-59402")) {
                        checkAward = true;
                        setViewContent(awardDetail);
                    } else if (awardDetail != null && awardDetail.getStatusCode().equals("59100")) {
                        checkAward = true;
                        setViewContent(awardDetail);
                    }
                    break;
            }
            //download share pictures
            if (awardDetail != null) {
                CommunityUtil.downLoadSharePicBig(AwardDetailActivity.this, awardDetail.ShareICO, "/pic");
                CommunityUtil.downLoadSharePicSmall(AwardDetailActivity.this, awardDetail.ShareICO, "/temppic");
            }
        }
    };

    /**
     * Builds a new share panel inside share_view on every call and fades it in. isShowCode, title
     * and childTitle are passed straight to CommunityShared.
     */
    private void popShareDialog(boolean isShowCode, String imageUrl, String shareUrl, String shareText, String title, String childTitle) {
        if (shareUrl == null || shareUrl.length() <= 0 || shareText == null || shareText.length() <= 0) {
            return;
        }
        share_view = findViewById(R.id.share_view);
        share_view_layout = findViewById(R.id.share_view_layout);

        share_view_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissShareDialog();
            }
        });
        communityShared = new CommunityShared(this, (ViewGroup) share_view, isShowCode, title, childTitle);
        CommunityShareSaveFileCache fileCache = new CommunityShareSaveFileCache(this);
        // Paths are set to null when a picture is not cached yet, for example when the handler's
        // downloads have not finished.
        if (fileCache.hasPic("/temppic")) {
            communityShared.setSmallPicPath(fileCache.getFilePath("/temppic"));
        } else {
            communityShared.setSmallPicPath(null);
        }
        if (fileCache.hasPic("/pic")) {
            communityShared.setBigPicPath(fileCache.getFilePath("/pic"));
        } else {
            communityShared.setBigPicPath(null);
        }
        communityShared.setShareUrl(shareUrl);
        communityShared.setShareText(shareText);

        communityShared.setListener(new CommunityShared.CommunitySharedListener() {
            @Override
            public void communityDimissDialogClose() {
                dismissShareDialog();
            }
        });

        AnimationManager.getInstance().alpha01Anim.setDuration(anim_duration);
        share_view_layout.startAnimation(AnimationManager.getInstance().alpha01Anim);
        share_view.startAnimation(AnimationManager.getInstance().showAnim);
        // The views become visible only after the 150 ms animation, through a delayed post on
        // share_view.
        share_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                share_view.setVisibility(View.VISIBLE);
                share_view_layout.setVisibility(View.VISIBLE);
            }
        }, anim_duration);
    }

    /**
     * Fades the panel out over 100 ms and then makes it invisible. It relies on popShareDialog
     * having set share_view and share_view_layout.
     */
    public void dismissShareDialog() {
        AnimationManager.getInstance().alpha10Anim.setDuration(100);
        share_view_layout.startAnimation(AnimationManager.getInstance().alpha10Anim);
        share_view.startAnimation(AnimationManager.getInstance().hideAnim);
        share_view.postDelayed(new Runnable() {
            @Override
            public void run() {
                share_view.setVisibility(View.INVISIBLE);
                share_view_layout.setVisibility(View.INVISIBLE);
            }
        }, 100);
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    /**
     * 请求余额数据
     **/
    public void startRequestModou() {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            return;
        }
        BeanMallAssetRequest assetRequest = new BeanMallAssetRequest("modou");
        assetRequest.requestBean(this, new BeanMallAssetRequest.ISignInListener() {
            @Override
            public void succeed(Object entity) {

                BeanMallAssetJson json = (BeanMallAssetJson) entity;

                if (json != null) {
                    if (json.Wallets_Modou != null) {
                        ArrayList<Wallets> wallets = json.Wallets_Modou;
                        if (wallets != null && wallets.size() > 0) {
                            // The first wallet's Amount is stored as a string under "isMdNumber";
                            // a null or empty wallet list leaves the stored value unchanged.
                            String number = "" + wallets.get(0).Amount;
                            SharedPreferencesManager.getInstance().putString("isMdNumber", number);
                        }
                    }
                }

            }

            @Override
            public void fail(Object entity) {
                BeanMallAssetJson json = (BeanMallAssetJson) entity;

                // "-18014" stores an empty string and any other failure stores a single space, so
                // the two kinds of failure leave different values.
                if (json != null && json.getStatusCode() != null && json.getStatusCode().equalsIgnoreCase("-18014")) {
                    SharedPreferencesManager.getInstance().putString("isMdNumber", "");
                } else {
                    SharedPreferencesManager.getInstance().putString("isMdNumber", " ");
                }
            }

            @Override
            public void tokenError() {

            }
        });
    }
}
