/*
 * Feeds a ListView with wallet entries through five row layouts chosen per position by
 * getItemViewType: 0 for the trailing footer, 1 for commission income, 2 for withdrawals and
 * invitations, 3 for the single row shown when the list is empty, and 4 for any other transaction
 * type. getView inflates a layout and stores its holder as the view tag the first time, reuses the
 * tag when a view is recycled, then binds the entry; empty and type 4 rows carry no data. setItems
 * swaps the list and footer flag, and taps on avatars, names and footer links go to the
 * MyWalletAdapterInterface listener.
 */
package com.raltanor.headportrait.ecommerce.mywallet;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.ecommerce.cash.Globals;
import com.raltanor.headportrait.ecommerce.mywallet.walldetailresult.WalletDetailResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包明细项填充器
 */
public class MyWalletAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<WalletDetailResult> items = null;
    /**
     * Must equal the number of distinct values getItemViewType returns, 0 through 4; ListView
     * sizes its recycle pool from it and expects every type to fall below it.
     */
    private int viewTypeCount = 5;
    /**
     * Defaults to true, so a freshly built adapter with its empty list reports one row.
     */
    private boolean showFooter = true;

    /**
     * 构造函数
     *
     * @param activity
     */
    public MyWalletAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Starts as an empty list rather than null, so the first getCount sees size 0.
        items = new ArrayList<WalletDetailResult>();
    }

    /**
     * 赋列表对象
     *
     * @param list
     * @param showFooter 是否显示底端
     */
    public void setItems(List<WalletDetailResult> list, boolean showFooter) {
        // Keeps the caller's list reference as given, which may be null; nothing here calls
        // notifyDataSetChanged, so the caller must do so for the ListView to redraw.
        items = list;
        this.showFooter = showFooter;
    }

    @Override
    public int getCount() {
        // With no entries the footer flag alone decides whether one row appears, and
        // getItemViewType gives that row the empty layout, not the footer. Otherwise the footer
        // adds one row after the entries, e.g. 4 entries give 5 rows with it and 4 without.
        if (items == null || items.size() == 0) {
            return showFooter ? 1 : 0;
        } else {
            return showFooter ? items.size() + 1 : items.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (items == null || items.size() == 0) {
            if (showFooter && position == items.size()) {
                return new Object();
            } else {
                return null;
            }
        } else {
            // The position just past the last entry is the footer, which has no data, so a new
            // placeholder Object stands in; e.g. with 4 entries position 4 returns it.
            if (showFooter && position == items.size()) {
                return new Object();
            } else {
                return items.get(position);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (items == null || items.size() == 0) {
            // Every position maps to the empty layout while the list is empty or null; getCount
            // then exposes at most one row.
            return 3;
        } else {
            // Position equal to size is the footer slot, which getCount only exposes when
            // showFooter is true; e.g. with 2 entries positions 0 and 1 go by transaction type and
            // 2 is the footer.
            if (position == items.size()) {
                return 0;
            } else if (items.get(position).transactionType == WalletDetailResult.TransactionTypeEnum.COMMISSION.getCode()) {
                return 1;
            } else if (items.get(position).transactionType == WalletDetailResult.TransactionTypeEnum.WITHDRAW.getCode() ||
                    items.get(position).transactionType == WalletDetailResult.TransactionTypeEnum.INVIATION.getCode()) {
                return 2;
            } else {
                // Transaction types other than commission, withdrawal and invitation get layout 4,
                // which shows no entry data.
                return 4;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The type is worked out first because it decides both which layout a new view gets and
        // which holder class a recycled view's tag holds.
        final int viewType = getItemViewType(position);
        // Only the holder for this row's type gets assigned; the others stay null.
        ViewHolderItem viewHolderItem = null;
        ViewHolderItemOut viewHolderItemOut = null;
        ViewHolderFooter viewHolderFooter = null;
        ViewHolderEmpty viewHolderEmpty = null;
        ViewHolderNone viewHolderNone = null;
        // ListView only hands back a convertView made for the same view type, which is what makes
        // the tag casts in the recycle branch match.
        if (view == null) {
            if (viewType == 1) { // 进账
                viewHolderItem = new ViewHolderItem();
                view = inflater.inflate(R.layout.my_wallet_activity_item, parent, false);
                viewHolderItem.picImage = (CachedImageView) view.findViewById(R.id.my_wallet_item_pic_image);
                viewHolderItem.goodsNameText = (TextView) view.findViewById(R.id.my_wallet_item_goodname_text);
                viewHolderItem.goodsNumText = (TextView) view.findViewById(R.id.my_wallet_item_goodnum_text);
                viewHolderItem.priceText = (TextView) view.findViewById(R.id.my_walllet_item_price_text);
                viewHolderItem.freezeIcon = (ImageView) view.findViewById(R.id.my_wallet_item_freeze_image);
                viewHolderItem.timeText = (TextView) view.findViewById(R.id.my_walllet_item_time_text);
                viewHolderItem.buyerIcon = (CachedImageView) view.findViewById(R.id.my_walllet_item_buyersicon_image);
                viewHolderItem.buyerNameText = (TextView) view.findViewById(R.id.my_walllet_item_buyersname_text);
                view.setTag(viewHolderItem);
            } else if (viewType == 2) { // 出账
                viewHolderItemOut = new ViewHolderItemOut();
                view = inflater.inflate(R.layout.my_wallet_activity_item_out, parent, false);
                viewHolderItemOut.picImage = (CachedImageView) view.findViewById(R.id.my_wallet_itemout_pic_image);
                viewHolderItemOut.nameText = (TextView) view.findViewById(R.id.my_wallet_item_outname_text);
                viewHolderItemOut.cardNumText = (TextView) view.findViewById(R.id.my_wallet_itemout_cardnum_text);
                viewHolderItemOut.priceText = (TextView) view.findViewById(R.id.my_walllet_itemout_price_text);
                viewHolderItemOut.timeText = (TextView) view.findViewById(R.id.my_walllet_itemout_time_text);
                viewHolderItemOut.statusText = (TextView) view.findViewById(R.id.my_wallet_itemout_status_text);
                view.setTag(viewHolderItemOut);
            } else if (viewType == 0) { // 底端
                viewHolderFooter = new ViewHolderFooter();
                view = inflater.inflate(R.layout.my_wallet_activity_item_footer, parent, false);
                viewHolderFooter.unfreezeButton = (TextView) view.findViewById(R.id.my_wallet_activity_unfreeze_btn);
                viewHolderFooter.understandLink = (TextView) view.findViewById(R.id.my_wallet_activity_understandshop_link);
                view.setTag(viewHolderFooter);
            } else if (viewType == 3) { // 为空
                viewHolderEmpty = new ViewHolderEmpty();
                view = inflater.inflate(R.layout.my_walllet_activity_item_empty, parent, false);
                viewHolderEmpty.emptyImage = (ImageView) view.findViewById(R.id.empty_image);
                view.setTag(viewHolderEmpty);
            } else if (viewType == 4) {
                viewHolderNone = new ViewHolderNone();
                view = inflater.inflate(R.layout.my_walllet_activity_item_none, parent, false);
                view.setTag(viewHolderNone);
            }
        } else {
            if (viewType == 1) {
                viewHolderItem = (ViewHolderItem) view.getTag();
            } else if (viewType == 2) {
                viewHolderItemOut = (ViewHolderItemOut) view.getTag();
            } else if (viewType == 3) {
                viewHolderEmpty = (ViewHolderEmpty) view.getTag();
                // Empty and type 4 rows have no per-entry data, so a recycled one is returned as
                // is; a newly inflated one passes through the binding chain below without matching
                // any branch.
                return view;
            } else if (viewType == 0) {
                viewHolderFooter = (ViewHolderFooter) view.getTag();
            } else if (viewType == 4) {
                viewHolderNone = (ViewHolderNone) view.getTag();
                return view;
            }
        }
        // 填充数据
        if (viewType == 1) { // 进账
            // Income rows dereference orderInfo without a check, so every type 1 entry needs a
            // non-null orderInfo.
            final WalletDetailResult walletDetailResult = items.get(position);
            {
                final CachedImageView picImage = viewHolderItem.picImage;
                // The placeholder is set before the load so a recycled row starts from it rather
                // than the previous entry's image; the callback restores it when loading fails.
                picImage.setImageResource(R.drawable.qianbao_tu);
                if (walletDetailResult.orderInfo.product != null && walletDetailResult.orderInfo.product.imageUrl != null) {
                    picImage.setUrl(walletDetailResult.orderInfo.product.imageUrl, R.drawable.qianbao_tu, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean success) {
                            if (!success) {
                                picImage.setImageResource(R.drawable.qianbao_tu);
                            }
                        }
                    });
                } else {
                    picImage.setImageResource(R.drawable.qianbao_tu);
                }
            }
            if (walletDetailResult.orderInfo.product != null && walletDetailResult.orderInfo.product.name != null) {
                viewHolderItem.goodsNameText.setText(walletDetailResult.orderInfo.product.name);
            } else {
                // Text is cleared rather than skipped so a recycled row does not keep the previous
                // product's name; the count below is cleared the same way.
                viewHolderItem.goodsNameText.setText("");
            }
            if (walletDetailResult.orderInfo.product != null) {
                viewHolderItem.goodsNumText.setText("X " + walletDetailResult.orderInfo.product.count);
            } else {
                viewHolderItem.goodsNumText.setText("");
            }
            // When amount is null the price text and its color are left as they were; walletId 1
            // shows a '+' in one color and 2 a '-' in another.
            if (walletDetailResult.orderInfo.amount != null) {
                String prefix = null;
                if (walletDetailResult.walletId == 1) {
                    prefix = "+";
                    viewHolderItem.priceText.setTextColor(Color.parseColor("#fa9c14"));
                } else if (walletDetailResult.walletId == 2) {
                    prefix = "-";
                    viewHolderItem.priceText.setTextColor(Color.parseColor("#5f646e"));
                }
                viewHolderItem.priceText.setText(prefix + Globals.moneyFormat.format(walletDetailResult.orderInfo.amount));
            }
            // Visibility is set in both branches because a recycled view may still show the icon
            // from a frozen entry.
            if (walletDetailResult.status == WalletDetailResult.StatusEnum.FREEZE.getCode()) {
                viewHolderItem.freezeIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolderItem.freezeIcon.setVisibility(View.GONE);
            }
            // orderInfo.time goes straight to the shared Globals.dateFormat.
            viewHolderItem.timeText.setText(Globals.dateFormat.format(walletDetailResult.orderInfo.time));
            {
                final CachedImageView buyerIcon = viewHolderItem.buyerIcon;
                if (walletDetailResult.orderInfo.user != null && walletDetailResult.orderInfo.user.iconUrl != null) {
                    String buyerIconUrl = walletDetailResult.orderInfo.user.iconUrl;
                    viewHolderItem.buyerIcon.setUrl(buyerIconUrl, R.drawable.qianbao_touxiang_xiao, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean success) {
                            if (!success) {
                                buyerIcon.setImageResource(R.drawable.qianbao_touxiang_xiao);
                            }
                        }
                    });
                } else {
                    buyerIcon.setImageResource(R.drawable.qianbao_touxiang_xiao);
                }
            }

            if (walletDetailResult.orderInfo.user != null && walletDetailResult.orderInfo.user.name != null) {
                viewHolderItem.buyerNameText.setText(walletDetailResult.orderInfo.user.name);
            } else {
                viewHolderItem.buyerNameText.setText("");
            }

            // The click checks listener and user when tapped, not when bound, so a listener set
            // later still receives it; it reports the buyer's user id.
            viewHolderItem.picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && walletDetailResult.orderInfo.user != null) {
                        listener.onItemClick(v, walletDetailResult.orderInfo.user.id);
                    }
                }
            });
        } else if (viewType == 2) {
            final WalletDetailResult walletDetailResult = items.get(position);
            // Type 2 covers withdrawals and invitations: withdrawals show a bank card, the rest
            // show the other user.
            if (walletDetailResult.transactionType == WalletDetailResult.TransactionTypeEnum.WITHDRAW.getCode()) {
                {
                    final CachedImageView picImage = viewHolderItemOut.picImage;
                    viewHolderItemOut.picImage.setImageResource(R.drawable.qianbao_ka_moren);
                    // Withdrawal rows take no taps; clearing both listeners removes any that an
                    // invitation row left on a recycled view.
                    viewHolderItemOut.picImage.setOnClickListener(null);
                    viewHolderItemOut.nameText.setOnClickListener(null);
                    if (walletDetailResult.orderInfo.bankCard != null && walletDetailResult.orderInfo.bankCard.iconUrl != null) {
                        String bankIconUrl = walletDetailResult.orderInfo.bankCard.iconUrl;
                        viewHolderItemOut.picImage.setUrl(bankIconUrl, R.drawable.qianbao_ka_moren, new CacheViewOperator.CachedImageViewListener() {
                            @Override
                            public void onFinished(boolean success) {
                                if (!success) {
                                    picImage.setImageResource(R.drawable.qianbao_ka_moren);
                                }
                            }
                        });
                    } else {
                        picImage.setImageResource(R.drawable.qianbao_ka_moren);
                    }
                }
                // Bank name and card number are only written when present, so a missing value
                // leaves whatever text the recycled view held.
                if (walletDetailResult.orderInfo.bankCard != null && walletDetailResult.orderInfo.bankCard.name != null) {
                    viewHolderItemOut.nameText.setText(walletDetailResult.orderInfo.bankCard.name);
                }
                if (walletDetailResult.orderInfo.bankCard != null && walletDetailResult.orderInfo.bankCard.cardNumber != null) {
                    viewHolderItemOut.cardNumText.setText(walletDetailResult.orderInfo.bankCard.cardNumber);
                }
                if (walletDetailResult.orderInfo.amount != null) {
                    String prefix = null;
                    if (walletDetailResult.walletId == 1) {
                        prefix = "+";
                        viewHolderItemOut.priceText.setTextColor(Color.parseColor("#fa9c14"));
                    } else if (walletDetailResult.walletId == 2) {
                        prefix = "-";
                        viewHolderItemOut.priceText.setTextColor(Color.parseColor("#5f646e"));
                    }
                    viewHolderItemOut.priceText.setText(prefix + Globals.moneyFormat.format(walletDetailResult.orderInfo.amount));
                }
                viewHolderItemOut.timeText.setText(Globals.dateFormat.format(walletDetailResult.orderInfo.time));
                String statusText = null;
                // The status label concatenates the transaction type text and the status text,
                // both looked up with the activity.
                statusText = WalletDetailResult.TransactionTypeEnum.getTypeText(activity, walletDetailResult.transactionType) + WalletDetailResult.StatusEnum.getStatusText(activity, walletDetailResult.status);
                if (statusText != null) {
                    viewHolderItemOut.statusText.setText(statusText);
                }
            } else {
                {
                    final CachedImageView picImage = viewHolderItemOut.picImage;
                    viewHolderItemOut.picImage.setImageResource(R.drawable.qianbao_touxiang_da);
                    if (walletDetailResult.orderInfo.user != null && walletDetailResult.orderInfo.user.iconUrl != null) {
                        String userIconUrl = walletDetailResult.orderInfo.user.iconUrl;
                        viewHolderItemOut.picImage.setUrl(userIconUrl, R.drawable.qianbao_touxiang_da, new CacheViewOperator.CachedImageViewListener() {
                            @Override
                            public void onFinished(boolean success) {
                                if (!success) {
                                    picImage.setImageResource(R.drawable.qianbao_touxiang_da);
                                }
                            }
                        });
                    } else {
                        picImage.setImageResource(R.drawable.qianbao_touxiang_da);
                    }
                }
                if (walletDetailResult.orderInfo.user != null && walletDetailResult.orderInfo.user.name != null) {
                    viewHolderItemOut.nameText.setText(walletDetailResult.orderInfo.user.name);
                }
                // Non-withdrawal rows have no card number, so the field is cleared for views
                // recycled from a withdrawal row.
                viewHolderItemOut.cardNumText.setText("");
                if (walletDetailResult.orderInfo.amount != null) {
                    String prefix = null;
                    if (walletDetailResult.walletId == 1) {
                        prefix = "+";
                        viewHolderItemOut.priceText.setTextColor(Color.parseColor("#fa9c14"));
                    } else if (walletDetailResult.walletId == 2) {
                        prefix = "-";
                        viewHolderItemOut.priceText.setTextColor(Color.parseColor("#5f646e"));
                    }
                    viewHolderItemOut.priceText.setText(prefix + Globals.moneyFormat.format(walletDetailResult.orderInfo.amount));
                }
                viewHolderItemOut.timeText.setText(Globals.dateFormat.format(walletDetailResult.orderInfo.time));
                String statusText = null;
                statusText = WalletDetailResult.TransactionTypeEnum.getTypeText(activity, walletDetailResult.transactionType) + WalletDetailResult.StatusEnum.getStatusText(activity, walletDetailResult.status);
                if (statusText != null) {
                    viewHolderItemOut.statusText.setText(statusText);
                }

                // Both the avatar and the name report the other user's id, with listener and user
                // checked at tap time.
                viewHolderItemOut.picImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && walletDetailResult.orderInfo.user != null) {
                            listener.onItemClick(v, walletDetailResult.orderInfo.user.id);
                        }
                    }
                });
                viewHolderItemOut.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && walletDetailResult.orderInfo.user != null) {
                            listener.onItemClick(v, walletDetailResult.orderInfo.user.id);
                        }
                    }
                });
            }
        } else if (viewType == 0) { // 底部
            // Both footer controls send onFooterClick with their own view, so the listener tells
            // them apart by the view it receives.
            viewHolderFooter.unfreezeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFooterClick(v);
                    }
                }
            });
            // setFlags replaces the text paint's flags with the underline flag alone, which draws
            // the link underlined.
            viewHolderFooter.understandLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolderFooter.understandLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFooterClick(v);
                    }
                }
            });
        }
        return view;
    }

    /**
     * Holds the views of an income row, type 1.
     */
    private class ViewHolderItem {
        private CachedImageView picImage;
        private TextView goodsNameText;// 商品名称
        private TextView goodsNumText;// 商品数量
        private TextView priceText;// 商品金额
        private ImageView freezeIcon;// 锁定标志
        private TextView timeText;// 时间显示
        private CachedImageView buyerIcon;// 用户图标
        private TextView buyerNameText;// 用户名称
    }

    /**
     * Holds the views of a type 2 row, shared by withdrawal and invitation rows.
     */
    private class ViewHolderItemOut {
        private CachedImageView picImage;
        private TextView nameText;// 银行名或用户名
        private TextView cardNumText;// 银行卡号
        private TextView priceText;// 金额
        private TextView timeText;// 时间显示
        private TextView statusText;// 交易状态
    }

    private class ViewHolderFooter {
        private TextView unfreezeButton;// 申请解冻
        private TextView understandLink;// 了解更多
    }

    private class ViewHolderEmpty {
        private ImageView emptyImage;
    }

    /**
     * Has no views; it only marks a type 4 row's tag so the recycle branch can cast it.
     */
    private class ViewHolderNone {
    }

    /**
     * May be null; every click handler checks it before calling.
     */
    private MyWalletAdapterInterface listener;

    /**
     * Can be called at any time, since click handlers read the field only when tapped.
     */
    public void setListener(MyWalletAdapterInterface out) {
        listener = out;
    }

    /**
     * 钱包适配器点击
     */
    public interface MyWalletAdapterInterface {

        /**
         * 用户头像或名称点击
         *
         * @param view
         * @param posId 用户 id
         */
        void onItemClick(View view, int posId);

        /**
         * 底部按钮事件
         *
         * @param view
         */
        void onFooterClick(View view);
    }
}
