/*
 * Lays out Products three to a list row, each cell showing name, price with the MMB unit, an
 * optional struck-through original price, a "new" badge, a purchased label or a discount/time
 * label, and a cached image. setList sorts the flat list by Sequence, highest first, and stores
 * the server time and LimitDays that setDiscountViewVisiable later uses, so it must run before
 * rows are bound. getCount turns the flat list into ceil(size/3) rows, and getView binds the
 * products at position*3 through position*3+2 into the left, middle and right cells, hiding cells
 * past the end of the list. setImageData picks one cell's views by slot number and hands them to
 * loadImage, which attaches the cell's click listener only after the image loads and otherwise
 * shows a tap-to-retry fail icon.
 */
package com.raltanor.headportrait.beanmall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.beanmall.entity.PreferentialTypesJson;
import com.raltanor.headportrait.beanmall.entity.Products;
import com.raltanor.headportrait.beanmall.request.BeanRequestUtil;
import com.raltanor.headportrait.beanmall.util.DeleteInvalidDecimal;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.Util;
import com.raltanor.utils.bases.ScreenConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 藤豆ListViewAdapter，每行显示三个商品
 */
public class BeanMallListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Day limit stored by setList and passed to CommunityUtil.ComputingTopicTime when each
     * discount label is built.
     */
    public int LimitDays;
    /**
     * Flat product list; each row reads three consecutive entries starting at row*3.
     */
    public List<Products> beanList = new ArrayList<Products>();
    private static final String TAG = "BeanMallListViewAdapter";
    private static final int tag = R.id.tag_bean_mall_icon_viewholder;
    /**
     * Server time stored by setList, also handed to MessageManager there, and read by
     * setDiscountViewVisiable.
     */
    public BigDecimal currentServeretime;
    /**
     * Built in the constructor as a space plus the MMB string and appended to every price text.
     */
    String modou = "";
    /**
     * Vertical row padding applied in getView; the last row gets it on both top and bottom, the
     * others only on top.
     */
    private int padding = 0;

    /**
     * Slot numbers for the left, middle and right cells, the same values setImageData accepts.
     */
    public final int left = 1, middle = 2, right = 3;

    public BeanMallListViewAdapter(Context context) {
        this.context = context;
        // The leading space separates the number from the unit, e.g. "12" becomes "12 " followed
        // by the MMB text.
        modou = " " + context.getResources().getString(R.string.MMB);
    }

    /**
     * Sorts the caller's list in place with the highest Sequence first (5, 2, 9 becomes 9, 5, 2),
     * stores the server time and day limit, then copies the list into beanList.
     */
    public void setList(List<Products> list, BigDecimal currentServeretime, int LimitDay) {
        Print.d(TAG, "", "setList");
        beanList.clear();
        Collections.sort(list, new Comparator<Products>() {
            @Override
            public int compare(Products c1, Products c2) {
                if (c1.Sequence < c2.Sequence) {
                    return 1;
                } else if (c1.Sequence == c2.Sequence) {
                    return 0;
                } else if (c1.Sequence > c2.Sequence) {
                    return -1;
                }
                return 0;
            }
        });
        this.currentServeretime = currentServeretime;
        this.LimitDays = LimitDay;
        MessageManager.GetInstance().setFakeServerOffset(currentServeretime);
        beanList.addAll(list);
    }

    @Override
    public int getCount() {
        // Rounds up so a partial last row still appears: 7 products give ceil(2.33) = 3 rows, with
        // only the first cell of row 2 filled, and 0 products give 0 rows.
        int size = (int) Math.ceil(beanList.size() / 3.0f);
        Print.i(TAG, "", "size:" + size);
        return size;
    }

    @Override
    public Object getItem(int position) {
        Print.d("getVIew", "getItem", "getItem   " + beanList.get(position));
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, not a product index.
        return position;
    }

    public interface BeanMallListener {
        /**
         * The last argument is the flat index of the product in beanList, not the row position.
         */
        void onClick(View v, Products bean, int tag);
    }

    private BeanMallListener beanMallListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Print.d("getView position  ", "getView position  ", "getView position  " + position);
        final ViewHolder holder;
        // The three cells reuse the same child ids, so each lookup below is scoped to its own cell
        // view to find the right widget.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bean_mall_listview_item_layout, null);

            holder.layout = (LinearLayout) convertView.findViewById(R.id.bean_mall_activity_list_item_layout);
            holder.layout_0 = convertView.findViewById(R.id.bean_mall_activity_list_item_layout_0);
            holder.layout_1 = convertView.findViewById(R.id.bean_mall_activity_list_item_layout_1);
            holder.layout_2 = convertView.findViewById(R.id.bean_mall_activity_list_item_layout_2);

            holder.md_detail_purchase_list_0 = (TextView) holder.layout_0.findViewById(R.id.md_detail_purchase_list);
            holder.md_detail_tip0 = (TextView) holder.layout_0.findViewById(R.id.md_detail_tip);
            holder.md_number_list_0 = (TextView) holder.layout_0.findViewById(R.id.md_number_list);
            holder.original_md_number_list0 = (TextView) holder.layout_0.findViewById(R.id.original_md_number_list);
            holder.tv_0 = (TextView) holder.layout_0.findViewById(R.id.md_detail_title);
            holder.md_detail_fail0 = (ImageView) holder.layout_0.findViewById(R.id.md_detail_fail);
            holder.store_new0 = (ImageView) holder.layout_0.findViewById(R.id.store_new);
            holder.md_image_list0 = (CachedImageView) holder.layout_0.findViewById(R.id.md_image_list);
            holder.ma_detail_par0 = (ProgressBar) holder.layout_0.findViewById(R.id.ma_detail_par);

            holder.md_detail_purchase_list_1 = (TextView) holder.layout_1.findViewById(R.id.md_detail_purchase_list);
            holder.md_detail_tip1 = (TextView) holder.layout_1.findViewById(R.id.md_detail_tip);
            holder.md_number_list_1 = (TextView) holder.layout_1.findViewById(R.id.md_number_list);
            holder.original_md_number_list1 = (TextView) holder.layout_1.findViewById(R.id.original_md_number_list);
            holder.tv_1 = (TextView) holder.layout_1.findViewById(R.id.md_detail_title);
            holder.md_detail_fail1 = (ImageView) holder.layout_1.findViewById(R.id.md_detail_fail);
            holder.store_new1 = (ImageView) holder.layout_1.findViewById(R.id.store_new);
            holder.md_image_list1 = (CachedImageView) holder.layout_1.findViewById(R.id.md_image_list);
            holder.ma_detail_par1 = (ProgressBar) holder.layout_1.findViewById(R.id.ma_detail_par);

            holder.md_detail_purchase_list_2 = (TextView) holder.layout_2.findViewById(R.id.md_detail_purchase_list);
            holder.md_detail_tip2 = (TextView) holder.layout_2.findViewById(R.id.md_detail_tip);
            holder.md_number_list_2 = (TextView) holder.layout_2.findViewById(R.id.md_number_list);
            holder.original_md_number_list2 = (TextView) holder.layout_2.findViewById(R.id.original_md_number_list);
            holder.tv_2 = (TextView) holder.layout_2.findViewById(R.id.md_detail_title);
            holder.md_detail_fail2 = (ImageView) holder.layout_2.findViewById(R.id.md_detail_fail);
            holder.store_new2 = (ImageView) holder.layout_2.findViewById(R.id.store_new);
            holder.md_image_list2 = (CachedImageView) holder.layout_2.findViewById(R.id.md_image_list);
            holder.ma_detail_par2 = (ProgressBar) holder.layout_2.findViewById(R.id.ma_detail_par);

            // Cell image size: width is a third of the screen width minus 40dp, height keeps a
            // 19:27 ratio; e.g. a 1080px screen at density 3 gives (1080 - 120) / 3 = 320 wide and
            // 320 * 27 / 19 = 454 high after integer division.
            int widthPx = ScreenConstants.getScreenWidth() - Util.dip2px(context, 40);
            int width = widthPx / 3;
            int height = width * 27 / 19;
            // Each cell gets its own LayoutParams instance rather than sharing one.
            FrameLayout.LayoutParams relativeLayoutParams = new FrameLayout.LayoutParams(width, height);
            holder.layout_0.findViewById(R.id.md_image_list).setLayoutParams(relativeLayoutParams);
            relativeLayoutParams = new FrameLayout.LayoutParams(width, height);
            holder.layout_1.findViewById(R.id.md_image_list).setLayoutParams(relativeLayoutParams);
            relativeLayoutParams = new FrameLayout.LayoutParams(width, height);
            holder.layout_2.findViewById(R.id.md_image_list).setLayoutParams(relativeLayoutParams);

            convertView.setTag(R.id.tag_bean_mall_icon_viewholder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_bean_mall_icon_viewholder);
        }
        // Cleared on every bind because click listeners are attached only after a successful image
        // load; a reused row would otherwise keep opening the products it showed before.
        holder.layout_0.setOnClickListener(null);
        holder.layout_1.setOnClickListener(null);
        holder.layout_2.setOnClickListener(null);
        // Row to product index: row 2 covers products 6, 7 and 8.
        int firstPosition = position * 3;
        // This index is always in range: position is below ceil(n/3), so position*3 is at most
        // n-1.
        Products PH = beanList.get(firstPosition);

        // A null first product skips all binding, so that cell keeps what a reused row showed
        // before.
        if (PH != null) {
            if (position == getCount() - 1) {
                holder.layout.setPadding(0, padding, 0, padding);
            } else {
                holder.layout.setPadding(0, padding, 0, 0);
            }
            // A purchased product shows the purchased label; otherwise the tip label is shown and
            // filled by setDiscountViewVisiable.
            if (PH.isPurchased) {
                holder.md_detail_purchase_list_0.setVisibility(View.VISIBLE);
                holder.md_detail_tip0.setVisibility(View.GONE);
            } else {
                holder.md_detail_purchase_list_0.setVisibility(View.GONE);
                holder.md_detail_tip0.setVisibility(View.VISIBLE);

                setDiscountViewVisiable(PH, holder.md_detail_tip0);
            }
            if (!PH.isShowNew) {

                holder.store_new0.setVisibility(View.GONE);
            } else {
                holder.store_new0.setVisibility(View.VISIBLE);
            }

            // The float Price is turned to text with + "" and passed through DeleteInvalidDecimal
            // before the unit is appended.
            holder.md_number_list_0.setText(DeleteInvalidDecimal.deleteInvalidDecimal(PH.Price + "") + modou);
            // Original price is Price plus DiscountTotal; e.g. Price 80 with DiscountTotal 20
            // shows 100 struck through, while no DiscountProxy or a DiscountTotal of 0 leaves the
            // two equal and hides it.
            float price = PH.Price;
            if (PH.DiscountProxy != null) {
                price = (PH.Price + PH.DiscountProxy.DiscountTotal);
            }
            if (price == PH.Price) {
                holder.original_md_number_list0.setVisibility(View.GONE);
            } else {
                holder.original_md_number_list0.setVisibility(View.VISIBLE);
                holder.original_md_number_list0.setText(DeleteInvalidDecimal.deleteInvalidDecimal(price + "") + modou);
                holder.original_md_number_list0.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            holder.md_detail_fail0.setVisibility(View.INVISIBLE);
            // A null Name leaves whatever title a reused row already had.
            if (PH.Name != null) {
                holder.tv_0.setText(PH.Name);
            }
            // With no list image path setImageData is not called, so the cell gets no click
            // listener for this bind.
            if (PH.listViewPic != null && PH.listViewPic.Path != null && PH.listViewPic.Path.size() > 0) {
                setImageData(1, holder, PH, BeanRequestUtil.getDownloadUrlStr(PH.listViewPic.Path.get(0)), firstPosition);
            }
        }
        // When the second product does not exist both remaining cells are hidden; INVISIBLE keeps
        // their space in the layout.
        if (beanList.size() > firstPosition + 1) {
            PH = beanList.get(firstPosition + 1);
            if (PH != null) {
                // Visibility is restored here because a reused row may have hidden this cell for a
                // shorter final row.
                holder.layout_1.setVisibility(View.VISIBLE);
                holder.layout_1.findViewById(R.id.ma_detail_par).setVisibility(View.VISIBLE);
                if (PH.isPurchased) {
                    holder.md_detail_purchase_list_1.setVisibility(View.VISIBLE);
                    holder.md_detail_tip1.setVisibility(View.GONE);
                } else {
                    holder.md_detail_purchase_list_1.setVisibility(View.GONE);
                    holder.md_detail_tip1.setVisibility(View.VISIBLE);
                    setDiscountViewVisiable(PH, holder.md_detail_tip1);
                }
                holder.md_number_list_1.setText(DeleteInvalidDecimal.deleteInvalidDecimal(PH.Price + "") + modou);
                float price = PH.Price;
                if (PH.DiscountProxy != null) {
                    price = (PH.Price + PH.DiscountProxy.DiscountTotal);
                }
                if (price == PH.Price) {
                    holder.original_md_number_list1.setVisibility(View.GONE);
                } else {
                    holder.original_md_number_list1.setVisibility(View.VISIBLE);
                    holder.original_md_number_list1.setText(DeleteInvalidDecimal.deleteInvalidDecimal(price + "") + modou);
                    holder.original_md_number_list1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                holder.layout_1.findViewById(R.id.md_detail_fail).setVisibility(View.INVISIBLE);
                if (!PH.isShowNew) {

                    holder.store_new1.setVisibility(View.GONE);
                } else {
                    holder.store_new1.setVisibility(View.VISIBLE);
                }
                if (PH.Name != null) {
                    holder.tv_1.setText(PH.Name);
                }
                if (PH.listViewPic != null && PH.listViewPic.Path != null && PH.listViewPic.Path.size() > 0) {
                    // The flat index is passed on so a tap reports which product in beanList was
                    // chosen.
                    setImageData(2, holder, PH, BeanRequestUtil.getDownloadUrlStr(PH.listViewPic.Path.get(0)), firstPosition + 1);
                }
            }
        } else {
            holder.layout_1.setVisibility(View.INVISIBLE);
            holder.layout_2.setVisibility(View.INVISIBLE);
        }
        // Third cell, bound only when a product exists at row*3+2.
        if (beanList.size() > firstPosition + 2) {
            PH = beanList.get(firstPosition + 2);
            if (PH != null) {
                holder.layout_2.findViewById(R.id.ma_detail_par).setVisibility(View.VISIBLE);
                holder.layout_2.setVisibility(View.VISIBLE);

                if (PH.isPurchased) {
                    holder.md_detail_purchase_list_2.setVisibility(View.VISIBLE);
                    holder.md_detail_tip2.setVisibility(View.GONE);
                } else {
                    holder.md_detail_purchase_list_2.setVisibility(View.GONE);
                    holder.md_detail_tip2.setVisibility(View.VISIBLE);
                    setDiscountViewVisiable(PH, holder.md_detail_tip2);
                }
                holder.md_number_list_2.setText(DeleteInvalidDecimal.deleteInvalidDecimal(PH.Price + "") + modou);
                holder.layout_2.findViewById(R.id.md_detail_fail).setVisibility(View.INVISIBLE);
                if (!PH.isShowNew) {

                    holder.store_new2.setVisibility(View.GONE);
                } else {
                    holder.store_new2.setVisibility(View.VISIBLE);
                }
                float price = PH.Price;
                if (PH.DiscountProxy != null) {
                    price = (PH.Price + PH.DiscountProxy.DiscountTotal);
                }
                if (price == PH.Price) {
                    holder.original_md_number_list2.setVisibility(View.GONE);
                } else {
                    holder.original_md_number_list2.setVisibility(View.VISIBLE);
                    holder.original_md_number_list2.setText(DeleteInvalidDecimal.deleteInvalidDecimal(price + "") + modou);
                    holder.original_md_number_list2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                if (PH.Name != null) {
                    holder.tv_2.setText(PH.Name);
                }
                if (PH.listViewPic != null && PH.listViewPic.Path != null && PH.listViewPic.Path.size() > 0) {
                    setImageData(3, holder, PH,
                            BeanRequestUtil.getDownloadUrlStr(PH.listViewPic.Path.get(0)), firstPosition + 2);
                }
            }
        } else {
            // Reached when the list ends after one or two products in this row.
            holder.layout_2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Field suffixes 0, 1 and 2 belong to the left, middle and right cells of a row.
     */
    class ViewHolder {

        public LinearLayout layout;
        public View layout_0;
        public View layout_1;
        public View layout_2;
        TextView md_number_list_0;
        TextView original_md_number_list0;
        TextView md_number_list_1;
        TextView original_md_number_list1;
        TextView md_number_list_2;
        TextView original_md_number_list2;
        ImageView md_detail_fail0, md_detail_fail1, md_detail_fail2;
        TextView tv_0, tv_1, tv_2;
        ImageView store_new0, store_new1, store_new2;
        TextView md_detail_tip0, md_detail_tip1, md_detail_tip2;
        TextView md_detail_purchase_list_0, md_detail_purchase_list_1, md_detail_purchase_list_2;
        CachedImageView md_image_list0, md_image_list1, md_image_list2;
        ProgressBar ma_detail_par0, ma_detail_par1, ma_detail_par2;
    }

    /**
     * i must be 1, 2 or 3 to select a cell; any other value leaves the views null and the calls
     * below throw NullPointerException.
     */
    public void setImageData(int i, ViewHolder holder, final Products bean, final String path, final int position) {
        final ImageView md_detail_fail_list;
        final View layout;
        final ProgressBar progressBar;
        final CachedImageView mMd_image_list_show;
        switch (i) {
            case 1:
                md_detail_fail_list = holder.md_detail_fail0;
                progressBar = holder.ma_detail_par0;
                mMd_image_list_show = holder.md_image_list0;
                layout = holder.layout_0;
                break;
            case 2:
                md_detail_fail_list = holder.md_detail_fail1;
                progressBar = holder.ma_detail_par1;
                mMd_image_list_show = holder.md_image_list1;
                layout = holder.layout_1;
                break;
            case 3:
                md_detail_fail_list = holder.md_detail_fail2;
                progressBar = holder.ma_detail_par2;
                mMd_image_list_show = holder.md_image_list2;
                layout = holder.layout_2;
                break;
            default:
                md_detail_fail_list = null;
                progressBar = null;
                mMd_image_list_show = null;
                layout = null;
        }
        // Each load starts from the placeholder with both indicators hidden; loadImage shows the
        // fail icon if the load fails.
        progressBar.setVisibility(View.INVISIBLE);
        md_detail_fail_list.setVisibility(View.INVISIBLE);
        mMd_image_list_show.setImageResource(R.drawable.ms_detail_backage_list);
        final ProgressBar mProgressBar = progressBar;
        final ImageView mMd_detail_fail_list = md_detail_fail_list;
        final View mLayoutView = layout;
        // A null or empty URL starts no load and sets no retry listener, so the cell stays on the
        // placeholder without a click listener.
        if (path != null && !path.isEmpty()) {
            loadImage(position, mLayoutView, bean, path, mMd_detail_fail_list, mProgressBar, mMd_image_list_show);

            // 点击失败图标时重新加载
            md_detail_fail_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mMd_detail_fail_list.setVisibility(View.INVISIBLE);
                    loadImage(position, mLayoutView, bean, path, mMd_detail_fail_list, mProgressBar, mMd_image_list_show);
                }
            });
        }
    }


    /**
     * Success attaches the cell's click listener, which reports the bean and its flat index;
     * failure shows the fail icon and the placeholder and leaves the cell without a click
     * listener.
     */
    private void loadImage(final int position, final View layout, final Products bean, final String path,
                           final ImageView md_detail_fail_list, final ProgressBar progressBar,
                           final CachedImageView md_image_list_show) {
        md_image_list_show.setUrl(path, new CacheViewOperator.CachedImageViewListener() {
            @Override
            public void onFinished(boolean success) {
                if (!success) {
                    md_detail_fail_list.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    md_image_list_show.setImageResource(R.drawable.ms_detail_backage_list);
                } else {
                    // beanMallListener is read at tap time, so a listener set after binding still
                    // receives the tap.
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (beanMallListener != null) {
                                beanMallListener.onClick(v, bean, position);
                            }
                        }
                    });
                    md_detail_fail_list.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * First asks ComputingTopicTime for a time text from the product's EndTime, the stored server
     * time and LimitDays; a non-empty result is shown after the Lapse string, otherwise the label
     * comes from the product's preferential types.
     */
    public void setDiscountViewVisiable(Products bean, TextView Discount_view) {
        String s = CommunityUtil.ComputingTopicTime(context, bean.EndTime, currentServeretime, LimitDays);
        if (s == null || s.length() <= 0) {
            // With no time text and no preferential types the label is hidden but keeps its space.
            if (bean == null || bean.DiscountProxy == null || bean.DiscountProxy.PreferentialTypes == null) {
                Discount_view.setVisibility(View.INVISIBLE);
                return;
            }
            List<PreferentialTypesJson> PreferentialTypesJsonList = bean.DiscountProxy.PreferentialTypes;
            if (PreferentialTypesJsonList != null && PreferentialTypesJsonList.size() > 0) {
                // Each entry overwrites the text, so only the last type's label remains. Each type
                // shows its own string, and any other type leaves the label visible but empty.
                for (PreferentialTypesJson PTJ : PreferentialTypesJsonList) {
                    Discount_view.setVisibility(View.VISIBLE);
                    StringBuilder stbRText = new StringBuilder();
                    if (PTJ.PreferentialType.equals("Lapse")) {
                        stbRText.append(context.getResources().getString(R.string.Lapse));
                    } else if (PTJ.PreferentialType.equals("Discount")) {
                        stbRText.append(context.getResources().getString(R.string.Discount));
                    } else if (PTJ.PreferentialType.equals("LimitFree")) {
                        stbRText.append(context.getResources().getString(R.string.LimitFree));
                    }
                    Discount_view.setText(stbRText.toString());
                }
            } else {
                Discount_view.setVisibility(View.INVISIBLE);
            }
        } else {
            // Visibility is not changed here; getView makes the tip view visible before calling
            // this method.
            Discount_view.setText(context.getResources().getString(R.string.Lapse) + " " + s);
        }
    }

    public void recycle() {

    }

    /**
     * Replaces any earlier listener; cells already bound pick up the new one on their next tap.
     */
    public void setBeanMallOnClickListener(BeanMallListener beanMallListener) {
        this.beanMallListener = beanMallListener;
    }

}
