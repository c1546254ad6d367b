package com.raltanor.headportrait.emoticon.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.datas.entities.remote.Price;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseDialog;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.emoticon.activity.EmoticonSearchActivity;
import com.raltanor.headportrait.emoticon.adapter.PayDialogAdapter;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.headportrait.emoticon.listenerinterface.OnPayCallback;
import com.raltanor.headportrait.emoticon.operate.ETransformUtil;
import com.raltanor.headportrait.emoticon.util.GetPriceFromPriceList;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.search.SearchUtil;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.TextUtil;
import com.raltanor.utils.Util;
import com.raltanor.utils.gif.GifAnimUtil;

import java.util.List;

public class EmoticonPayDialog {
    private String className = EmoticonPayDialog.class.getSimpleName();
    private EmoticonSearchActivity activity = null;
    public BaseDialog dialog = null;
    private RelativeLayout outsideLayout;
    private CachedImageView bannerView = null;
    private TextView payTitleView;
    private TextView payButton;
    /**
     * 用来售卖表情的控件
     */
    private RecyclerView recyclerView = null;
    private GridLayoutManager layoutManager;
    private PayDialogAdapter payAdapter;

    private CustomDialogClickListener clickListener = null;
    public GifAnimUtil.GifPlayAsyncTask gifTask = null;
    private List<EmoticonItemBean> items = null;

    EmoticonItemBean currentItem = null;
    public Handler handler = new Handler();

    public EmoticonPayDialog(EmoticonSearchActivity activity, List<EmoticonItemBean> items) {
        this.activity = activity;
        this.items = items;
        initDialog();
    }

    public interface CustomDialogClickListener {
        public void onDismiss4();

        public void onCancel5();
    }

    /**
     * 设置监听事件
     *
     * @param listener
     * @return
     */
    public EmoticonPayDialog setClickListener(CustomDialogClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * 初始化Dialog，只执行一遍
     */
    private EmoticonPayDialog initDialog() {
        dialog = new BaseDialog(activity, R.style.EmoticonDialogTips);
        dialog.setContentView(R.layout.emoticon_pay_dialog);

        bannerView = (CachedImageView) dialog.findViewById(R.id.bannerView);
        outsideLayout = (RelativeLayout) dialog.findViewById(R.id.outside_layout);
        recyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        layoutManager = new GridLayoutManager(recyclerView.getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);

        payAdapter = new PayDialogAdapter(activity);
        payAdapter.setItems(items);
        //设置最大高度
        if (items.size() > 9) {
            int max_heght = Util.dip2px(activity, 385);
            ViewGroup.LayoutParams mParams = recyclerView.getLayoutParams();
            mParams.height = max_heght;
            recyclerView.setLayoutParams(mParams);
        }
        recyclerView.setAdapter(payAdapter);

        payTitleView = (TextView) dialog.findViewById(R.id.pay_title);
        payButton = (TextView) dialog.findViewById(R.id.tv_pay_emotion);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the theme is not marked paid. Once onPaySuccess sets userPaid,
                // later taps do nothing.
                if (currentItem != null && currentItem.dataList != null
                        && currentItem.dataList.payState != ETransformUtil.userPaid) {
                    // Login only decides whether the buy event is logged. The payment is requested
                    // either way.
                    if (UserInfoManager.isLogin()) {
                        MCEventManager.inst.EventLog(EventTypes.Emotion_BuyDialog_Btn_Buy, UserInfoManager
                                .instance().getUserIntId(), currentItem.dataList.ThemeID);
                    }
                    activity.payEmoticons(items, new OnPayCallback() {
                        @Override
                        public void onPaySuccess() {
                            // Marking the item paid here is what blocks a second purchase request
                            // from this dialog.
                            currentItem.dataList.payState = ETransformUtil.userPaid;
                            payButton.setText(activity.getString(R.string.emoticons_categories_purchased));
                        }

                        @Override
                        public void onPayFail() {

                        }
                    });
                }
            }
        });

        //关闭Dialog
        ImageView okButton = (ImageView) dialog.findViewById(R.id.share_emoticon_close);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.Emotion_BuyDialog_Btn_Close);
                dismiss();
            }
        });

        // Touching outside cancels the dialog, which runs the cancel listener below.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both dismiss and cancel end in release(), which sets dialog to null, so this
                // object cannot be shown again afterwards.
                if (EmoticonPayDialog.this.clickListener != null)
                    EmoticonPayDialog.this.clickListener.onDismiss4();
                EmoticonPayDialog.this.release();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (EmoticonPayDialog.this.clickListener != null)
                    EmoticonPayDialog.this.clickListener.onCancel5();
                EmoticonPayDialog.this.release();
            }
        });

        outsideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                release();
            }
        });

        // Only the first item drives the banner, title and price. Later items appear only in the
        // grid.
        if (items != null && items.size() > 0 && items.get(0).dataList != null) {
            currentItem = items.get(0);
            DataList datalist = currentItem.dataList;
            String url = SearchUtil.getOssUrl(datalist.TipBannerPath);
            // The default image is set first, so it shows while the URL loads and stays when the
            // URL is empty.
            bannerView.setImageResource(R.drawable.emoticons_popup_default_diagram);
            final CachedImageView banner = bannerView;
            if (!TextUtils.isEmpty(url)) {
                bannerView.setUrl(url, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean succeed) {
                        // On a failed load the default image is put back.
                        if (!succeed) {
                            banner.setImageDrawable(activity.getResources().getDrawable(
                                    R.drawable.emoticons_popup_default_diagram));
                        }
                    }
                });
            }
            payTitleView.setText(com.raltanor.headportrait.utils.Util.formatText(datalist.ThemeName));
            TextUtil.fitTextSize(activity, payTitleView, 300, 30);
            // Price text comes from the SKU details when they have a price. Otherwise it is built
            // from the non-Mmc entry of PriceList as unit mark, a space and the amount. A missing
            // or zero price shows the free label.
            if (datalist.skuDetails != null && datalist.skuDetails.getPrice() != null) {
                payButton.setText(datalist.skuDetails.getPrice());
            } else {
                Price price = GetPriceFromPriceList.getNonMmcPrice(datalist.PriceList);
                if (price != null && price.price > 0) {
                    payButton.setText(price.unitMark + " " + price.price);
                } else {
                    payButton.setText(activity.getString(R.string.emoticons_categories_free));
                }
            }

        }
        return this;
    }

    /**
     * 显示窗体
     */
    public void show() {
        // Null means release() already ran. The guard also keeps the show event from being logged
        // twice for one visible dialog.
        if (dialog == null || dialog.isShowing())
            return;
        dialog.show();

        MCEventManager.inst.EventLog(EventTypes.Emotion_BuyDialog_Show);
    }

    /**
     * 隐藏窗体
     */
    public void dismiss() {
        if (dialog != null) {
            // Any exception from dismissing is printed and swallowed, so closing never throws to
            // the caller.
            try {
                dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void release() {
        // Logs the hide event, stops GIF playback and drops the dialog. After this, show() returns
        // without doing anything.
        if (dialog == null)
            return;
        MCEventManager.inst.EventLog(EventTypes.Emotion_BuyDialog_Hide);
        if (gifTask != null)
            gifTask.cancel();
        dialog = null;
    }

}
