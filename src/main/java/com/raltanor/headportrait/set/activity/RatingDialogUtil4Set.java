/*
 * Builds the rating layout as a popup AlertDialog over a given Activity instead of as a screen of
 * its own. The constructor inflates the view and wires its listeners once. Each showDialog call
 * creates a new dialog, moves the same content view into it and reloads the emoticon. Because
 * mDialog is assigned only in showDialog, the cancel and confirm handlers and gotoFeedback rely on
 * showDialog having run first. The class also offers two helpers that open store pages through
 * ACTION_VIEW intents.
 */
package com.raltanor.headportrait.set.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.set.view.CustomRatingView;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renderutils.SSRenderManage;
import com.raltanor.renderutils.SSRenderUtil;

public class RatingDialogUtil4Set {
    private Dialog mDialog;
    private Activity mActivity;
    private CustomRatingView mRating;
    private View contentView;
    /**
     * 保存dialog的表情 播放表情
     */
    private SimpleDraweeView emoticon_theme_content_item_palygif;
    /**
     * 获取图片失败显示的图标
     */
    private ImageView emoticon_theme_content_item_palygif_fail;
    /**
     * 获取图片时progress的动画
     */
    private ProgressBar emoticon_theme_content_item_progressbar;
    private TextView tv_cancel;
    private TextView tv_confirm;

    /**
     * The view is built here, but nothing is shown until showDialog is called.
     */
    public RatingDialogUtil4Set(Activity activity) {
        mActivity = activity;
        init();
    }

    private void init() {
        // The view is inflated with no parent, so it stays detached until showDialog sets it as
        // the dialog's content.
        contentView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_rating, null);
        mRating = (CustomRatingView) contentView.findViewById(R.id.dialog_rating_starview);
        mRating.setMode(1, 0);
        tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        emoticon_theme_content_item_palygif_fail = (ImageView) contentView.findViewById(R.id.emoticon_theme_content_item_palygif_fail);
        emoticon_theme_content_item_progressbar = (ProgressBar) contentView.findViewById(R.id.emoticon_theme_content_item_progressbar);
        emoticon_theme_content_item_palygif = (SimpleDraweeView) contentView.findViewById(R.id.emoticon_theme_content_item_palygif);
        //设置播放表情背景为白色
        emoticon_theme_content_item_palygif.setBackgroundColor(Color.WHITE);
        emoticon_theme_content_item_palygif.setAspectRatio(1.0f);
        emoticon_theme_content_item_palygif_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emoticon_theme_content_item_palygif_fail.setVisibility(View.INVISIBLE);
                loadSaveDialogEmoticon();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDialog refers to the dialog created by the most recent showDialog call.
                mDialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this popup, confirm opens the store page whatever the star count, unlike
                // RatingDialogActivity, which routes by rating.
                Util.openMarketPage(mActivity, false);
                mDialog.dismiss();
            }
        });
    }

    /**
     * 下载 保存dialog表情
     */
    private void loadSaveDialogEmoticon() {
        emoticon_theme_content_item_progressbar.setVisibility(View.VISIBLE);
        // The failure icon is also hidden here, so a second showDialog after a failed load starts
        // with only the progress bar showing.
        emoticon_theme_content_item_palygif_fail.setVisibility(View.INVISIBLE);
        UIEmoticonBean emoticonBean = new UIEmoticonBean();
        emoticonBean.setResourceCode("06201005601550");
        emoticonBean.setFileName("06201005601550001");
        // The 200 and 400 paths give the renderer two sizes of the same resource.
        emoticonBean.setFilePath200("resource/emoticon/200/0620100560155000102");
        emoticonBean.setFilePath400("resource/emoticon/400/0620100560155000102");
        SSRenderUtil.INSTANCE.renderEmoticon(mActivity, emoticonBean.toSSRenderBean(), false, true, false, true, true, new SSRenderManage.SSRenderManageListener() {
            @Override
            public void onThumOK(String path) {

            }

            @Override
            public void onSuccess(String Path) {
                Uri uri = Uri.parse("file://" + Path);
                Fresco.getImagePipeline().evictFromCache(uri);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setOldController(emoticon_theme_content_item_palygif.getController())
                        .setUri("file://" + Path)
                        .build();
                emoticon_theme_content_item_palygif.setController(controller);
                // GONE, unlike INVISIBLE, also frees the bar's layout space once the emoticon is
                // shown.
                emoticon_theme_content_item_progressbar.setVisibility(View.GONE);
            }

            @Override
            public void onFail() {
                UIUtil.getInstance().dismissLoadingDialog();
                emoticon_theme_content_item_progressbar.setVisibility(View.GONE);
                emoticon_theme_content_item_palygif_fail.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * rating 小于4星,跳转到feedback
     */
    void gotoFeedback() {
        // Uses the owning Activity to start the page, because this class is not a Context itself.
        Intent intent = new Intent(mActivity, FeedBackWebActivity.class);
        mActivity.startActivity(intent);
        mDialog.dismiss();
    }

    /**
     * 跳转到市场
     *
     * @param appPkg    应用包名
     * @param marketPkg 市场包名
     */
    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            // An empty or null app package makes the method return without doing anything.
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With marketPkg set, only that store app can handle the intent. With marketPkg empty,
            // any installed handler of market: links may take it.
            if (!TextUtils.isEmpty(marketPkg))
                intent.setPackage(marketPkg);
            // NEW_TASK starts the store in its own task instead of stacking it on this app's task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including having no app that handles the link, is only printed, and the
            // caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * 跳转到三星市场
     *
     * @param packageName 应用包名
     * @return 是否成功打开
     */
    public static boolean goToSamsungMarket(Context context, String packageName) {
        // packageName is appended to the URL as appId without being checked or encoded.
        Uri uri = Uri.parse("http://apps.samsung.com/appquery/appDetail.as?appId=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Pinning the package means the intent resolves only if that one store app is installed.
        // Otherwise startActivity throws ActivityNotFoundException and the method returns false.
        goToMarket.setPackage("com.sec.android.app.samsungapps");
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToMarket);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void showDialog() {
        // A new dialog is created on every call, themed through a ContextThemeWrapper with the
        // RatingDialog style.
        mDialog = new AlertDialog.Builder(new ContextThemeWrapper(mActivity, R.style.RatingDialog)).create();
        mDialog.setCanceledOnTouchOutside(true);
        // show() runs before setContentView, so the custom view replaces the layout the
        // AlertDialog sets up when it is first shown.
        mDialog.show();
        // contentView is reused across calls and may still be attached to a previous dialog's
        // window. Adding a view that already has a parent throws IllegalStateException, so it is
        // detached first.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        mDialog.setContentView(contentView);
        // The emoticon is loaded again every time the dialog is shown.
        loadSaveDialogEmoticon();
    }
}
