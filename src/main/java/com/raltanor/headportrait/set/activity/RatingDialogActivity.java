/*
 * Shows a star-rating screen with an animated emoticon and routes the user by the number of stars
 * chosen. onCreate binds the views, wires the buttons and starts the emoticon load.
 * loadSaveDialogEmoticon asks SSRenderUtil to render a fixed emoticon and then hands the resulting
 * local file to Fresco. If the render fails, a tappable failure icon appears, and tapping it runs
 * the same load again. On confirm, zero stars just closes the screen, one to three stars open the
 * feedback page, and four or more open the app's store page.
 */
package com.raltanor.headportrait.set.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.set.view.CustomRatingView;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renderutils.SSRenderManage;
import com.raltanor.renderutils.SSRenderUtil;

public class RatingDialogActivity extends BaseActivity {
    private CustomRatingView mRating;
    private TextView tv_cancel;
    private TextView tv_confirm;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        mRating = (CustomRatingView) findViewById(R.id.dialog_rating_starview);
        mRating.setMode(1, 0);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        emoticon_theme_content_item_palygif_fail = (ImageView) findViewById(R.id.emoticon_theme_content_item_palygif_fail);
        emoticon_theme_content_item_progressbar = (ProgressBar) findViewById(R.id.emoticon_theme_content_item_progressbar);
        emoticon_theme_content_item_palygif = (SimpleDraweeView) findViewById(R.id.emoticon_theme_content_item_palygif);
        //设置播放表情背景为白色
        emoticon_theme_content_item_palygif.setBackgroundColor(Color.WHITE);
        // An aspect ratio of 1.0 makes the drawee's height follow its width, so the emoticon area
        // stays square.
        emoticon_theme_content_item_palygif.setAspectRatio(1.0f);
        emoticon_theme_content_item_palygif_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is hidden before retrying, and loadSaveDialogEmoticon shows the
                // progress bar again, so only one of the two is visible at a time.
                emoticon_theme_content_item_palygif_fail.setVisibility(View.INVISIBLE);
                loadSaveDialogEmoticon();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Worked cases: 0 stars closes with no follow-up, 3 stars go to gotoFeedback
                // (which finishes this screen itself), and 4 or 5 stars open the store page and
                // then finish.
                int ratingCount = mRating.getRatingCount();
                if (ratingCount == 0) {
                    finish();
                } else if (ratingCount < 4) {
                    gotoFeedback();
                } else {
                    Util.openMarketPage(RatingDialogActivity.this, false);
                    finish();
                }
            }
        });
        loadSaveDialogEmoticon();
    }

    /**
     * 下载 保存dialog表情
     */
    private void loadSaveDialogEmoticon() {
        // The progress bar stays visible until onSuccess or onFail hides it.
        emoticon_theme_content_item_progressbar.setVisibility(View.VISIBLE);
        UIEmoticonBean emoticonBean = new UIEmoticonBean();
        emoticonBean.setResourceCode("06201005601550");
        emoticonBean.setFileName("06201005601550");
        // onThumOK does nothing, so only the final success or failure callback changes the UI.
        SSRenderUtil.INSTANCE.renderEmoticon(context, emoticonBean.toSSRenderBean(), false, true, false, true, true, new SSRenderManage.SSRenderManageListener() {
            @Override
            public void onThumOK(String path) {

            }

            @Override
            public void onSuccess(String Path) {
                Uri uri = Uri.parse("file://" + Path);
                // Evicting this URI drops any decoded copy cached for the same path, so a file
                // re-rendered at that path is read again rather than served from the cache.
                Fresco.getImagePipeline().evictFromCache(uri);
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setOldController(emoticon_theme_content_item_palygif.getController())
                        .setUri("file://" + Path)
                        .build();
                emoticon_theme_content_item_palygif.setController(controller);
                emoticon_theme_content_item_progressbar.setVisibility(View.INVISIBLE);
                // Both outcomes dismiss the shared loading dialog.
                UIUtil.getInstance().dismissLoadingDialog();
            }

            @Override
            public void onFail() {
                emoticon_theme_content_item_progressbar.setVisibility(View.INVISIBLE);
                emoticon_theme_content_item_palygif_fail.setVisibility(View.VISIBLE);
                UIUtil.getInstance().dismissLoadingDialog();
            }
        });
    }

    /**
     * rating 小于4星,跳转到feedback
     */
    void gotoFeedback() {
        // finish() runs after startActivity, so the rating screen is not left behind the feedback
        // page.
        Intent intent = new Intent(this, FeedBackWebActivity.class);
        startActivity(intent);
        finish();
    }
}
