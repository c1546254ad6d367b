package com.raltanor.headportrait.emoticon.view;

import android.content.DialogInterface;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseDialog;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity;
import com.raltanor.headportrait.emoticon.adapter.PayDialogAdapter;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.headportrait.search.SearchUtil;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.TextUtil;
import com.raltanor.headportrait.utils.Util;

import java.util.List;

/**
 * Builds the purchase dialog once, in the constructor, from the given item list. After release()
 * the dialog is gone, so an instance is shown at most once.
 */
public class EmoticonPayDialog {
    private String simpleName = EmoticonPayDialog.class.getSimpleName();
    EmoticonSearchActivity activity = null;
    public BaseDialog dialog = null;
    private CachedImageView bannerImage = null;
    private RecyclerView recyclerView = null;
    private GridLayoutManager layoutManager;
    private PayDialogAdapter adapter;
    List<EmoticonItemBean> items;
    private RelativeLayout rootLayout;
    private TextView buyButton;
    private TextView nameText;

    CustomDialogClickListener clickListener = null;

    public EmoticonPayDialog setClickListener(CustomDialogClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public interface CustomDialogClickListener {
        void onDismissed();
        void onCancelled();
    }

    public GifAnimUtil.GifPlayAsyncTask gifTask = null;
    EmoticonItemBean currentItem = null;

    public Handler handler = new Handler();

    /**
     * The list is read immediately. Only its first item fills the banner, name and price.
     */
    public EmoticonPayDialog(EmoticonSearchActivity activity, List<EmoticonItemBean> items) {
        this.activity = activity;
        this.items = items;
        setupDialog();
    }


    private EmoticonPayDialog setupDialog() {
        dialog = new BaseDialog(activity, 2131362047);


        dialog.setContentView(2130968905);
        bannerImage = (CachedImageView) dialog.findViewById(R.id.emoticon_pay_dialog_cachedimageview);
        rootLayout = (RelativeLayout) dialog.findViewById(R.id.rl_pay_dialog_content);
        recyclerView = (RecyclerView) dialog.findViewById(R.id.emoticon_pay_dialog_recyclerview);
        // Three columns per row in the grid.
        layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PayDialogAdapter(activity);

        adapter.setData(items);

        recyclerView.setAdapter(adapter);

        nameText = (TextView) dialog.findViewById(R.id.emoticon_pay_dialog_text_name);

        buyButton = (TextView) dialog.findViewById(R.id.emoticon_pay_dialog_text_buy);

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A purchase starts only when the first item carries a dataList. The whole list is
                // then passed to purchase, not just that item.
                if(currentItem!=null&&currentItem.dataList!=null) {
                    EventManager.instance.sendEvent(EventTypes.Emotion_BuyDialog_Btn_Buy);
                    activity.purchase(items);
                }
            }
        });

        ((ImageView) dialog.findViewById(R.id.activity_comment_back_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventManager.instance.sendEvent(EventTypes.Emotion_BuyDialog_Btn_Close);
                dismiss();
            }
        });

        // A touch outside the dialog cancels it, which reaches onCancelled and then release().
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (clickListener != null) clickListener.onDismissed();
                release();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (clickListener != null) clickListener.onCancelled();
                release();
            }
        });

        // A tap on the root of the content area closes the dialog the same way as the close
        // button.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                release();
            }
        });

        // With a null or empty list the banner, name and buy text stay as the layout defines them,
        // and currentItem stays null.
        if(items!=null&&items.size()>0){
            currentItem = items.get(0);
            DataList dataList = currentItem.dataList;
            if (dataList != null) {
            final String bannerUrl = SearchUtil.getFullUrl(dataList.TipBannerPath);
            // The placeholder is set first, so it shows while the banner loads and stays when the
            // URL is empty.
            bannerImage.setImageResource(2130838375);
            final CachedImageView imageView = bannerImage;
            if (!TextUtils.isEmpty(bannerUrl))
                bannerImage.setUrl(bannerUrl, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean status) {
                        // If loading fails, the placeholder is put back.
                        if (status == false)
                            imageView.setImageDrawable(activity.getResources().getDrawable(2130838375));
                    }
                });

            nameText.setText(Util.getDisplayText(dataList.ThemeName));
            TextUtil.fitTextSize(activity, nameText, 300, 30f);

            // Price text priority is the store SKU price string, then the server price (unit mark
            // directly followed by the number, only when above zero), then a fixed string.
            if(dataList.skuDetails!=null&&dataList.skuDetails.getPrice()!=null){
                buyButton.setText(dataList.skuDetails.getPrice());
            }else if(dataList.Price!=null&&dataList.Price.price> 0){
                buyButton.setText(dataList.Price.unitMark+dataList.Price.price);
            }else{
                buyButton.setText(activity.getString(2131231467));
            }
            }

        }

        return this;
    }

    public void show() {
        // The isShowing guard keeps a second call from showing again or sending a second Show
        // event.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            EventManager.instance.sendEvent(EventTypes.Emotion_BuyDialog_Show);
        }
    }

    public void dismiss() {
        if (dialog != null) {
            // An exception from dismissing is printed and swallowed, so this never throws to the
            // caller.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the Hide event, stops any assigned GIF task and drops the dialog. Later show() and
     * dismiss() calls then do nothing.
     */
    public void release() {
        if (dialog == null) return;
        EventManager.instance.sendEvent(EventTypes.Emotion_BuyDialog_Hide);
        if (gifTask != null && !gifTask.isCancelled()) {
            gifTask.cancel(true);
        }
        dialog = null;
    }
}
