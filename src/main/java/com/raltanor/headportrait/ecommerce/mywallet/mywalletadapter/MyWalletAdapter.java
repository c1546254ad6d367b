/*
 * Feeds a ListView with wallet transaction records, placing each record in one of two row layouts
 * by its transaction type and adding a trailing footer row with an unfreeze button while hasMore
 * is true. setDetails stores a filtered copy of the given list that drops records of any other
 * type, so getCount, getItem, getItemViewType and getView all work on that copy. getView inflates
 * a layout per view type, caches a holder in the view's tag and rebinds text, images and click
 * listeners on every call. Clicks are forwarded to the optional MyWalletAdapterInterface.
 * setDetails does not notify the list, so the caller must call notifyDataSetChanged afterwards for
 * a change to appear.
 */
package com.raltanor.headportrait.ecommerce.mywallet.mywalletadapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.ecommerce.cash.cashutils.Globals;
import com.raltanor.headportrait.ecommerce.mywallet.mywalletbean.WalletDetailResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：我的钱包列表适配器
 */
public class MyWalletAdapter extends BaseAdapter {
    /**
     * Passed to the transaction type and status message lookups when a row's status text is built.
     */
    private Activity activity;
    private LayoutInflater inflater;
    //明细数据
    private List<WalletDetailResult> details = null;
    /**
     * May stay null; every click handler checks it before calling.
     */
    private MyWalletAdapterInterface listener;
    /**
     * Must match the number of distinct type constants below (0 to 4), because ListView expects
     * getItemViewType to return values from 0 up to this count minus one.
     */
    private int viewTypeCount = 5;
    /**
     * These values serve directly as view type ids, so they must stay distinct and inside that
     * range; getView uses them to choose both the layout and the holder class.
     */
    private final int FOOTERVIEW = 0;
    private final int ITEMVIEW = 1;
    private final int ITEMOUTVIEWWITHDRAW = 2;
    private final int EMPTYVIEW = 3;
    private final int NONEVIEW = 4;
    //是否还有数据
    private boolean hasMore = true;

    /**
     * Returns the filtered list built by setDetails, not the list the caller passed in.
     */
    public List<WalletDetailResult> getDetails() {
        return details;
    }

    /**
     * Replaces the data and the footer flag, then keeps only records that getItemViewType places
     * in a visible layout.
     */
    public void setDetails(List<WalletDetailResult> details, boolean hasMore) {
        this.details = details;
        this.hasMore = hasMore;

        // Example: a list of [COMMISSION, an unlisted type, WITHDRAW] with hasMore true becomes
        // [COMMISSION, WITHDRAW], and getCount then reports 3 rows.
        List<WalletDetailResult> temp = new ArrayList<>();
        int count = details.size();
        for (int i = 0; i < count; i++) {
            // getItemViewType reads this.details, which already points at the new list, so the
            // assignment above must come first; since i stays below the size, the footer type is
            // never returned inside this loop.
            int itemType = getItemViewType(i);
            if (itemType == NONEVIEW)
                continue;
            temp.add(this.details.get(i));
        }
        this.details = temp;
    }

    /**
     * Starts with an empty list, so getCount is 0 until setDetails is called.
     */
    public MyWalletAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        details = new ArrayList<WalletDetailResult>();
    }

    public void setListener(MyWalletAdapterInterface listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // An empty list yields no rows, not even the footer; otherwise hasMore adds one footer row
        // after the records, so 5 records with hasMore give 6 rows.
        if (details == null || details.size() == 0) {
            return 0;
        } else if (hasMore) {
            return details.size() + 1;
        } else {
            return details.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (details == null || details.size() == 0) {
            // With an empty list, position 0 and hasMore give a placeholder object, but getCount
            // reports 0 in this state.
            if (hasMore && position == details.size()) {
                return new Object();
            }
            return null;
        } else if (hasMore && position == details.size()) {
            return new Object();
        }
        return details.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }


    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids change whenever the list content shifts.
        return position;
    }

    /**
     * @param position
     * @return 条目布局类型
     * 0为脚布局
     * 1为佣金/版权费条目布局
     * 2为提现/邀请条目布局
     * 3为空布局
     * 4为不显示的条目
     */
    @Override
    public int getItemViewType(int position) {
        // The empty check runs before the footer check, so with an empty list position 0 is
        // classed EMPTYVIEW rather than FOOTERVIEW.
        if (details == null || details.size() == 0) {
            return EMPTYVIEW;
        }
        if (position == details.size()) {
            return FOOTERVIEW;
        }
        if (details.get(position).transactiontype == (WalletDetailResult.TransactionTypeEnum.COMMISSION.getCode())
                || details.get(position).transactiontype == (WalletDetailResult.TransactionTypeEnum.COPYRIGHTFEE.getCode())) {
            return ITEMVIEW;
        }
        // Withdrawal and invitation records share the second layout, and getView splits them again
        // by type.
        if (details.get(position).transactiontype == (WalletDetailResult.TransactionTypeEnum.WITHDRAW.getCode())
                || details.get(position).transactiontype == (WalletDetailResult.TransactionTypeEnum.INVIATION.getCode())) {
            return ITEMOUTVIEWWITHDRAW;
        }
        // Any other transaction type is hidden; setDetails removes such records from the list it
        // stores.
        return NONEVIEW;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderFooter holderfooter = null;
        ViewHolderItem holderitem = null;
        ViewHolderItemOut holderitemout = null;
        ViewHolderEmpty holderempty = null;
        ViewHolderNone holderone = null;
        // Computed once, the type drives both the choice of layout to inflate and the binding that
        // follows.
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == ITEMVIEW) {
                holderitem = new ViewHolderItem();
                convertView = inflater.inflate(R.layout.my_wallet_activity_item, parent, false);
                holderitem.picImage = (CachedImageView) convertView.findViewById(R.id.my_wallet_item_pic_image);
                holderitem.goodNameText = (TextView) convertView.findViewById(R.id.my_wallet_item_goodname_text);
                holderitem.goodNumText = (TextView) convertView.findViewById(R.id.my_wallet_item_goodnum_text);
                holderitem.priceText = (TextView) convertView.findViewById(R.id.my_walllet_item_price_text);
                holderitem.freezeImage = (ImageView) convertView.findViewById(R.id.my_wallet_item_freeze_image);
                holderitem.timeText = (TextView) convertView.findViewById(R.id.my_walllet_item_time_text);
                holderitem.buyerIcon = (CachedImageView) convertView.findViewById(R.id.my_walllet_item_buyersicon_image);
                holderitem.buyerNameText = (TextView) convertView.findViewById(R.id.my_walllet_item_buyersname_text);
                holderitem.copyrightText = (TextView) convertView.findViewById(R.id.my_wallet_activity_copyright_text);

                // The holder is stored in the tag so the reuse branch can get the child views back
                // without calling findViewById again.
                convertView.setTag(holderitem);
            } else if (type == ITEMOUTVIEWWITHDRAW) {
                holderitemout = new ViewHolderItemOut();
                convertView = inflater.inflate(R.layout.my_wallet_activity_item_out, parent, false);
                holderitemout.picImage = (CachedImageView) convertView.findViewById(R.id.my_wallet_itemout_pic_image);
                holderitemout.nameText = (TextView) convertView.findViewById(R.id.my_wallet_item_outname_text);
                holderitemout.cardNumText = (TextView) convertView.findViewById(R.id.my_wallet_itemout_cardnum_text);
                holderitemout.priceText = (TextView) convertView.findViewById(R.id.my_walllet_itemout_price_text);
                holderitemout.timeText = (TextView) convertView.findViewById(R.id.my_walllet_itemout_time_text);
                holderitemout.statusText = (TextView) convertView.findViewById(R.id.my_wallet_itemout_status_text);

                convertView.setTag(holderitemout);
            } else if (type == FOOTERVIEW) {
                holderfooter = new ViewHolderFooter();
                convertView = inflater.inflate(R.layout.my_wallet_activity_item_footer, parent, false);
                holderfooter.unfreezeButton = (TextView) convertView.findViewById(R.id.my_wallet_activity_unfreeze_btn);
                convertView.setTag(holderfooter);
            } else if (type == EMPTYVIEW) {
                holderempty = new ViewHolderEmpty();
                convertView = inflater.inflate(R.layout.my_walllet_activity_item_empty, parent, false);
                holderempty.image = (ImageView) convertView.findViewById(R.id.empty_image);
                convertView.setTag(holderempty);
                // The empty and hidden layouts have nothing to bind, so they return as soon as
                // they are inflated.
                return convertView;
            } else if (type == NONEVIEW) {
                holderone = new ViewHolderNone();
                convertView = inflater.inflate(R.layout.my_walllet_activity_item_none, parent, false);
                convertView.setTag(holderone);
                return convertView;
            }
        } else {
            // Casting the tag works only because ListView passes a recycled view back solely for
            // rows that report the same view type.
            if (type == ITEMVIEW) {
                holderitem = (ViewHolderItem) convertView.getTag();
            } else if (type == ITEMOUTVIEWWITHDRAW) {
                holderitemout = (ViewHolderItemOut) convertView.getTag();
            } else if (type == EMPTYVIEW) {
                holderempty = (ViewHolderEmpty) convertView.getTag();
                return convertView;
            } else if (type == FOOTERVIEW) {
                holderfooter = (ViewHolderFooter) convertView.getTag();

            } else if (type == NONEVIEW) {
                holderone = (ViewHolderNone) convertView.getTag();
                return convertView;
            }
        }
        if (type == ITEMVIEW) {
            final WalletDetailResult detail = details.get(position);
            final CachedImageView picView = holderitem.picImage;
            // Resetting to the placeholder first stops a recycled row from showing the previous
            // record's image while the new load runs.
            holderitem.picImage.setImageResource(R.drawable.qianbao_tu);
            // orderInfo is dereferenced without a check, so every record of this type must carry
            // it; product may be null and then gets fallbacks.
            if (detail.orderInfo.product != null && detail.orderInfo.product.icon != null) {
                String url = detail.orderInfo.product.icon;
                // The completion callback puts the placeholder back if loading fails.
                holderitem.picImage.setUrl(url, R.drawable.qianbao_tu, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean successful) {
                        if (!successful) {
                            picView.setImageResource(R.drawable.qianbao_tu);
                        }
                    }
                });
            } else {
                picView.setImageResource(R.drawable.qianbao_tu);
            }

            if (detail.orderInfo.product != null && detail.orderInfo.product.name != null) {
                holderitem.goodNameText.setText(detail.orderInfo.product.name);
            } else {
                holderitem.goodNameText.setText("");
            }
            if (detail.orderInfo.product != null) {
                // Shows the quantity after a multiplication sign, for example "X 3" for a count of
                // 3.
                holderitem.goodNumText.setText("X " + detail.orderInfo.product.count);
            } else {
                holderitem.goodNumText.setText("");
            }
            // When money is null, this block leaves the price text and its colour as they are.
            if (detail.orderInfo.money != null) {
                String sign = null;
                // revenuetype 1 adds a "+" prefix in red-orange and revenuetype 2 adds a "-"
                // prefix in grey, placed in front of the amount formatted by Globals.moneyFormat.
                if (detail.revenuetype == 1) {
                    sign = "+";
                    holderitem.priceText.setTextColor(Color.parseColor("#BF360C"));
                } else if (detail.revenuetype == 2) {
                    sign = "-";
                    holderitem.priceText.setTextColor(Color.parseColor("#5f646e"));
                }
                holderitem.priceText.setText(sign + Globals.moneyFormat.format(detail.orderInfo.money));

            }
            if (detail.transactiontype == (WalletDetailResult.TransactionTypeEnum.COPYRIGHTFEE.getCode())) {
                holderitem.copyrightText.setVisibility(View.VISIBLE);
            } else {
                holderitem.copyrightText.setVisibility(View.GONE);
            }
            // The freeze icon appears only when the record's status equals the FREEZE code.
            if (detail.status == WalletDetailResult.StatusEnum.FREEZE.getCode()) {
                holderitem.freezeImage.setVisibility(View.VISIBLE);
            } else {
                holderitem.freezeImage.setVisibility(View.GONE);
            }
            // opTime is formatted without a null check.
            holderitem.timeText.setText(Globals.dateFormat.format(detail.orderInfo.opTime));
            final CachedImageView buyerView = holderitem.buyerIcon;
            if (detail.orderInfo.buyer != null && detail.orderInfo.buyer.avatar != null) {
                String url = detail.orderInfo.buyer.avatar;
                holderitem.buyerIcon.setUrl(url, R.drawable.qianbao_touxiang_xiao, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean successful) {
                        if (!successful) {
                            buyerView.setImageResource(R.drawable.qianbao_touxiang_xiao);
                        }
                    }
                });

            } else {
                buyerView.setImageResource(R.drawable.qianbao_touxiang_xiao);
            }
            if (detail.orderInfo.buyer != null && detail.orderInfo.buyer.nickName != null) {
                holderitem.buyerNameText.setText(detail.orderInfo.buyer.nickName);
            } else {
                holderitem.buyerNameText.setText("");
            }

            // Listeners are set again on every bind so a recycled view always reports the current
            // position and record, which the handlers capture through the final variables.
            holderitem.picImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, detail);
                    }
                }
            });

            holderitem.buyerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The buyer is checked when the click happens, so records without a buyer
                    // ignore clicks on the avatar and name.
                    if (listener != null && detail.orderInfo.buyer != null) {
                        listener.onUserClick(v, detail.orderInfo.buyer.userId);
                    }
                }
            });
            holderitem.buyerNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && detail.orderInfo.buyer != null) {
                        listener.onUserClick(v, detail.orderInfo.buyer.userId);
                    }
                }
            });

        } else if (type == ITEMOUTVIEWWITHDRAW) {
            // Withdrawals show the payout display info, while invitations show the buyer's avatar
            // and nickname in the same views.
            final WalletDetailResult detail = details.get(position);
            if (detail.transactiontype == WalletDetailResult.TransactionTypeEnum.WITHDRAW.getCode()) {
                final CachedImageView picView = holderitemout.picImage;
                // The invitation branch sets listeners on these same views, so they are cleared
                // here; otherwise a recycled row could still open a buyer profile from a
                // withdrawal.
                holderitemout.picImage.setOnClickListener(null);
                holderitemout.nameText.setOnClickListener(null);
                // Sets the card placeholder before the load starts, for the same recycling reason
                // as in the product layout.
                holderitemout.picImage.setImageResource(R.drawable.qianbao_ka_moren);
                if (detail.orderInfo.display != null && detail.orderInfo.display.icon != null) {
                    String url = detail.orderInfo.display.icon;
                    holderitemout.picImage.setUrl(url, R.drawable.qianbao_ka_moren, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean successful) {
                            if (!successful) {
                                picView.setImageResource(R.drawable.qianbao_ka_moren);
                            }
                        }
                    });
                } else {
                    picView.setImageResource(R.drawable.qianbao_ka_moren);
                }
                if (detail.orderInfo.display != null && detail.orderInfo.display.title != null) {
                    holderitemout.nameText.setText(detail.orderInfo.display.title);
                } else {
                    holderitemout.nameText.setText("");
                }
                if (detail.orderInfo.display != null && detail.orderInfo.display.context != null) {
                    // The display context text goes into the card number field.
                    holderitemout.cardNumText.setText(detail.orderInfo.display.context);
                } else {
                    holderitemout.cardNumText.setText("");
                }
                if (detail.orderInfo.money != null) {
                    String sign = null;
                    if (detail.revenuetype == 1) {
                        sign = "+";
                        holderitemout.priceText.setTextColor(Color.parseColor("#BF360C"));
                    } else if (detail.revenuetype == 2) {
                        sign = "-";
                        holderitemout.priceText.setTextColor(Color.parseColor("#5f646e"));
                    }
                    holderitemout.priceText.setText(sign + Globals.moneyFormat.format(detail.orderInfo.money));
                }
                holderitemout.timeText.setText(Globals.dateFormat.format(detail.orderInfo.opTime));
                // The status text joins the transaction type message and the status message, each
                // looked up with the activity.
                String status = WalletDetailResult.TransactionTypeEnum.getTransactionTypeMsg(activity, detail.transactiontype)
                        + WalletDetailResult.StatusEnum.getStatusMsg(activity, detail.status);
                if (status != null) {
                    holderitemout.statusText.setText(status);
                }
            } else {
                // Invitation branch: the picture and name come from the buyer instead of the
                // display info.
                final CachedImageView picView = holderitemout.picImage;
                holderitemout.picImage.setImageResource(R.drawable.qianbao_touxiang_da);
                if (detail.orderInfo.buyer != null && detail.orderInfo.buyer.avatar != null) {
                    String url = detail.orderInfo.buyer.avatar;
                    holderitemout.picImage.setUrl(url, R.drawable.qianbao_touxiang_da, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean successful) {
                            if (!successful) {
                                picView.setImageResource(R.drawable.qianbao_touxiang_da);
                            }
                        }
                    });
                } else {
                    picView.setImageResource(R.drawable.qianbao_touxiang_da);
                }
                if (detail.orderInfo.buyer != null && detail.orderInfo.buyer.nickName != null) {
                    holderitemout.nameText.setText(detail.orderInfo.buyer.nickName);
                } else {
                    holderitemout.nameText.setText("");
                }


                // Cleared because a recycled withdrawal row would otherwise keep its card text.
                holderitemout.cardNumText.setText("");

                if (detail.orderInfo.money != null) {
                    String sign = null;
                    if (detail.revenuetype == 1) {
                        sign = "+";
                        holderitemout.priceText.setTextColor(Color.parseColor("#BF360C"));
                    } else if (detail.revenuetype == 2) {
                        sign = "-";
                        holderitemout.priceText.setTextColor(Color.parseColor("#5f646e"));
                    }
                    holderitemout.priceText.setText(sign + Globals.moneyFormat.format(detail.orderInfo.money));
                }
                holderitemout.timeText.setText(Globals.dateFormat.format(detail.orderInfo.opTime));

                // Invitations show only the transaction type message, with no status message.
                String status = WalletDetailResult.TransactionTypeEnum.getTransactionTypeMsg(activity, detail.transactiontype);
                if (status != null) {
                    holderitemout.statusText.setText(status);
                }

                // The avatar and name open the buyer's profile, matching the buyer clicks in the
                // product layout.
                holderitemout.picImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && detail.orderInfo.buyer != null) {
                            listener.onUserClick(v, detail.orderInfo.buyer.userId);
                        }
                    }
                });

                holderitemout.nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && detail.orderInfo.buyer != null) {
                            listener.onUserClick(v, detail.orderInfo.buyer.userId);
                        }
                    }
                });

            }
        } else if (type == FOOTERVIEW) {
            // A footer click reports position equal to the record count and a null record, which
            // lets the listener tell it apart from an item click.
            holderfooter.unfreezeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, null);
                    }
                }
            });

        }
        // Returns the view for the product, withdrawal, invitation and footer rows after binding
        // them.
        return convertView;
    }

    /**
     * Callbacks for row clicks; the adapter never calls them while no listener is set.
     */
    public interface MyWalletAdapterInterface {
        /**
         * Receives the buyer's userId from a click on a buyer avatar or name.
         */
        public void onUserClick(View view, int userId);

        /**
         * result is the clicked record for a product image click and null for the footer's
         * unfreeze button.
         */
        public void onItemClick(View view, int position, WalletDetailResult result);
    }


    private class ViewHolderItem {
        private CachedImageView picImage;//商品图片
        private TextView goodNameText;//商品名
        private TextView goodNumText;//商品数量
        private TextView priceText;//金额
        private ImageView freezeImage;//是否处于冻结状态
        private TextView timeText;//交易时间
        private CachedImageView buyerIcon;//买家头像
        private TextView buyerNameText;//买家昵称
        private TextView copyrightText;//版权费标识
    }

    /**
     * Holder for the shared withdrawal and invitation layout.
     */
    private class ViewHolderItemOut {
        private CachedImageView picImage;//头像 图片
        private TextView nameText;//名字,购买者昵称,提现则为展示标题
        private TextView cardNumText;//提现展示内容
        private TextView priceText;//金额
        private TextView timeText;//交易时间
        private TextView statusText;//交易状态
    }

    /**
     * Holder for the footer row that ends the list while more data is available.
     */
    private class ViewHolderFooter {
        private TextView unfreezeButton;//解冻按钮
    }

    /**
     * Holder for the empty layout; the image is looked up but never rebound.
     */
    private class ViewHolderEmpty {
        private ImageView image;
    }

    /**
     * Holds no views; it only marks a hidden row's view in its tag.
     */
    private class ViewHolderNone {

    }

}
