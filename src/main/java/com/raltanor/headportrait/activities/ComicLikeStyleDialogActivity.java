/*
 * Shows a three-column grid of style tags decoded from the JSON list in the intent extra, lets the
 * user toggle each tag, and on the confirm button logs the selection, saves it as JSON under
 * "interest_list" and closes. Item taps and the confirm button share one lastClickTime, so any tap
 * within 500 ms of the last accepted one is ignored. Toggling changes the same bean objects that
 * confirm later reads, so the grid and the saved result both go through likeStyleBeans.
 */
package com.raltanor.headportrait.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.interestbean.LikeStyleBean;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.search.SearchUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import java.util.List;

public class ComicLikeStyleDialogActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private Activity activity;

    private RecyclerView recyclerView;
    private TextView styleButton;
    private LikeStyleAdapter adapter;
    /**
     * Shared by the item-tap handler and onClick: a tap at 1000 ms is accepted, one at 1300 ms is
     * dropped (300 < 500), and one at 1600 ms is accepted.
     */
    private long lastClickTime = 0;

    /**
     * Stays null when the intent has no list, in which case the adapter reports zero items.
     */
    private List<LikeStyleBean> likeStyleBeans = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FBEvent.logFBEvent(FBEventTypes.caricatures_themeselect);
        setContentView(R.layout.comic_like_style_dialog);

        activity = this;

        context = this;

        // Must run before initViews, which hands likeStyleBeans to the adapter; in the other order
        // the adapter would get null.
        loadStyleBeans();

        initViews();

        // Written on every creation of this screen, not only the first.
        SharedPreferencesManager.getInstance().putBoolean("if_first_init_interest_dialog", false);
    }

    private void loadStyleBeans() {
        String json = getIntent().getStringExtra("like_style_bean_LIST");
        if (json == null) {
            return;
        }
        // fastjson maps each JSON array element onto a LikeStyleBean.
        likeStyleBeans = JSONArray.parseArray(json, LikeStyleBean.class);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.clsd_style_recycler);
        styleButton = (TextView) findViewById(R.id.clsd_style_btn);
        styleButton.setOnClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setHasFixedSize(false);

        adapter = new LikeStyleAdapter(new LikeStyleAdapterListener() {
            @Override
            public void onItemClick(View view, LikeStyleBean bean, int position) {
                if (System.currentTimeMillis() - lastClickTime < 500L) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                // The adapter passes the tapped item layout, whose id is clsd_item_click_layout,
                // so taps coming from the grid pass this check.
                if (view.getId() == R.id.clsd_item_click_layout) {
                    //子类点击
                    MCEventManager.inst.EventLog(EventTypes.Comic_Like_Page_Item_Click, bean.TagId + "");
                    FBEvent.logFBEvent(FBEventTypes.caricatures_themeselect_theme,bean.TagId+"");
                    // The bean is the same object held in likeStyleBeans, so the confirm handler
                    // sees this toggle; notifyItemChanged rebinds only this row to refresh its
                    // selected image.
                    bean.setIfHasSelect(!bean.isIfHasSelect());
                    adapter.notifyItemChanged(position);
                }
            }
        });

        recyclerView.setAdapter(adapter);

        // setBeans only swaps the reference and does not notify, so the list is set here during
        // onCreate, before the grid first lays out.
        adapter.setBeans(likeStyleBeans);
    }

    @Override
    public void onClick(View view) {
        if (System.currentTimeMillis() - lastClickTime < 500L) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (view.getId() == R.id.clsd_style_btn) {
            //确认点击
            List<Integer> ifSelect = LikeStyleBean.sortFromIfHasSelect(likeStyleBeans);
            if (ifSelect != null) {
                String listStr = JSON.toJSONString(ifSelect);
                MCEventManager.inst.EventLog(EventTypes.Comic_Like_Page_Commit_Click, listStr);
                FBEvent.logFBEvent(FBEventTypes.caricatures_themeselect_next,listStr);
                SharedPreferencesManager.getInstance().setString("interest_list", listStr);
            }

            // Closes the screen whether or not anything was selected or saved.
            finish();
        }
    }

    //recycleradapter
    private class LikeStyleAdapter extends RecyclerView.Adapter {

        private List<LikeStyleBean> beans;
        private LikeStyleAdapterListener listener;

        public LikeStyleAdapter(LikeStyleAdapterListener listener) {
            this.listener = listener;
        }

        public void setBeans(List<LikeStyleBean> beans) {
            this.beans = beans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the layout params in the item XML are not applied to the
            // inflated root.
            View view = LayoutInflater.from(context).inflate(R.layout.comic_like_style_dialog_item, null);
            ViewHolderItem holder = new ViewHolderItem(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ViewHolderItem item = (ViewHolderItem) holder;
            // Guards against a missing list; getItemCount returns 0 in that case, so this is a
            // fallback.
            if (beans == null) {
                return;
            }
            // The image source is chosen in order: the remote IcoPath resolved through SearchUtil,
            // else the local IcoRes, else the default topic drawable.
            final LikeStyleBean bean = beans.get(position);

            //设置图片
            if (bean.IcoPath != null && !bean.IcoPath.isEmpty()) {
                //先找网络地址的path
                String url = SearchUtil.getOssUrl(bean.IcoPath);
                // The load result is ignored; a failed load keeps whatever the view already shows.
                item.image.setUrl(url, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean success) {
                    }
                });
            } else if (bean.IcoRes != 0) {
                //如果网络地址为空，则用本地图片替代
                item.image.setImageResource(bean.IcoRes);
            } else {
                item.image.setImageDrawable(context.getResources().getDrawable(R.drawable.topic_default));
            }

            //设置name
            item.nameText.setText(bean.TagName);

            //是否已选择
            item.selectImage.setSelected(bean.isIfHasSelect());

            //点击动画
            final RelativeLayout layout = item.layout;
            // On press, plays a 300 ms scale from 95% back to full size around the item centre;
            // returning false lets the tap still reach the click listener below.
            item.layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        ScaleAnimation animation = new ScaleAnimation(0.95f, 1f, 0.95f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(300);
                        layout.startAnimation(animation);
                    }
                    return false;
                }
            });

            //点击标签
            item.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the row is bound and later passed to
                    // notifyItemChanged.
                    if (listener != null) listener.onItemClick(view, bean, position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return beans == null ? 0 : beans.size();
        }

        //style_item的viewholder
        class ViewHolderItem extends RecyclerView.ViewHolder {

            private RelativeLayout layout;
            private CachedImageView image;
            private ImageView selectImage;
            private TextView nameText;

            ViewHolderItem(View view) {
                super(view);

                // The item layout id matches the one checked in onItemClick.
                layout = (RelativeLayout) view.findViewById(R.id.clsd_item_click_layout);
                image = (CachedImageView) view.findViewById(R.id.clsd_item_style_image);
                selectImage = (ImageView) view.findViewById(R.id.clsd_item_sel_image);
                nameText = (TextView) view.findViewById(R.id.clsd_item_name_text);

            }
        }
    }

    //adapter设置中监听listener
    private interface LikeStyleAdapterListener {
        /**
         * Receives the tapped view, its bean and its bound position.
         */
        void onItemClick(View view, LikeStyleBean bean, int position);
    }

}
