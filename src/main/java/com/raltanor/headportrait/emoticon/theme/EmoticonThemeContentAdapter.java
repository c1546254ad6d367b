/*
 * Shows emoticons in a list where each row holds two cells, left and right, filled from one flat
 * list of beans at indexes row*2 and row*2+1. setBeans fills that list, and getView binds each
 * cell's views, its favorite toggle and its click callback. loadEmoticon then fetches the cell's
 * image from built-in resources, a cached file, or a DataManager download. Binding reads the
 * static state of EmoticonActivity (instance, themeList, selectedThemeIndex), so that activity
 * must be running with its theme list filled. Each cell's holder records the resId it last asked
 * for, so a late load result for a recycled cell is dropped.
 */
package com.raltanor.headportrait.emoticon.theme;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.event.facebookevent.FBEvent;
import com.raltanor.event.facebookevent.FBEventTypes;
import com.raltanor.headportrait.R;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.headportrait.comicinfo.FavoriteUtil;
import com.raltanor.headportrait.community.util.DisplayUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.headportrait.emoticon.theme.dbtable.EmoticonBean;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.TestMaterialUtil;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.utils.gif.GifAnimUtil;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

public class EmoticonThemeContentAdapter extends BaseAdapter {
    Activity activity;
    /**
     * Backing list for all cells, two beans per row, replaced in place by setBeans and exposed
     * live through getBeans.
     */
    private ArrayList<EmoticonBean> beans = new ArrayList();
    private LayoutInflater inflater;
    OnCustomItemClickListener itemClickListener;
    /**
     * The 150 defaults are overwritten in the constructor by the pixel value of 150 dp.
     */
    private int itemWidth = 150;
    private int itemHeight = 150;

    public EmoticonThemeContentAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.itemWidth = DisplayUtil.dip2px(activity, 150.0f);
        // Cells are square: the height always matches the converted width.
        this.itemHeight = this.itemWidth;
    }

    /**
     * Does nothing if either list is null. It does not call notifyDataSetChanged, so callers must.
     * Do not pass the list from getBeans, because clearing first would empty it before the copy.
     */
    public void setBeans(List<EmoticonBean> beans) {
        if (this.beans != null && beans != null) {
            // When the test flag is on, the argument is ignored and the test emoticons are shown
            // instead.
            if (Util.useTestResources) {
                this.beans.clear();
                this.beans.addAll(TestMaterialUtil.getTestEmoticons());
                return;
            }
            this.beans.clear();
            this.beans.addAll(beans);
        }
    }

    // Each row shows two emoticons side by side.
    public int getCount() {
        // Rounds the half count up. For 5 beans, 5/2.0 + 0.5 = 3.0, giving 3 rows with the last
        // right cell empty. For 4 beans, 2.5 truncates to 2. For 0 beans, 0.5 truncates to 0.
        return this.beans != null ? (int) (this.beans.size() / 2.0f + 0.5) : 0;
    }

    public Object getItem(int position) {
        // Returns null for an empty list; otherwise position is used directly as an index into the
        // flat bean list.
        return beans != null && beans.size() > 0 ? beans.get(position) : null;
    }

    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Binds row position to beans position*2 and position*2+1. Inflated views are looked up once
     * and cached as the row's tag. Each row keeps one ViewHolder per cell, and state left from a
     * previous bind is reset before the new beans are applied.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolders holders;
        if (convertView == null) {
            holders = new ViewHolders(this);
            convertView = this.inflater.inflate(R.layout.item_emoticon, parent, false);
            Print.log("EmoticonThemeContentAdapter", "", "convertView == null.............position:" + position);
            holders.leftHolder.loadingView = convertView.findViewById(R.id.item_emoticon_left_layout_loading);
            holders.rightHolder.loadingView = convertView.findViewById(R.id.item_emoticon_right_layout_loading);
            holders.leftHolder.frameView = convertView.findViewById(R.id.item_emoticon_left_img_frame);
            holders.rightHolder.frameView = convertView.findViewById(R.id.item_emoticon_right_img_frame);
            holders.leftHolder.progressView = convertView.findViewById(R.id.item_emoticon_left_progress);
            holders.rightHolder.progressView = convertView.findViewById(R.id.item_emoticon_right_progress);
            holders.leftHolder.nameText = (TextView) convertView.findViewById(R.id.item_emoticon_left_name);
            holders.rightHolder.nameText = (TextView) convertView.findViewById(R.id.item_emoticon_right_name);
            holders.leftHolder.newBadge = convertView.findViewById(R.id.item_emoticon_left_new);
            holders.rightHolder.newBadge = convertView.findViewById(R.id.item_emoticon_right_new);
            holders.leftHolder.retryView = convertView.findViewById(R.id.item_emoticon_left_retry);
            holders.rightHolder.retryView = convertView.findViewById(R.id.item_emoticon_right_retry);
            holders.leftContainer = convertView.findViewById(R.id.item_emoticon_left_container);
            // Each cell container carries its own ViewHolder as a tag, because loadEmoticon is
            // given only the container and reads the holder from it.
            holders.leftContainer.setTag(holders.leftHolder);
            holders.rightContainer = convertView.findViewById(R.id.item_emoticon_right_container);
            holders.rightContainer.setTag(holders.rightHolder);
            holders.leftHolder.imageView = (ImageView) convertView.findViewById(R.id.item_emoticon_left_img);
            holders.rightHolder.imageView = (ImageView) convertView.findViewById(R.id.item_emoticon_right_img);
            holders.leftHolder.lockIcon = (ImageView) convertView.findViewById(R.id.item_emoticon_left_lock);
            holders.rightHolder.lockIcon = (ImageView) convertView.findViewById(R.id.item_emoticon_right_lock);
            holders.leftHolder.vipIcon = (ImageView) convertView.findViewById(R.id.item_emoticon_left_vip);
            holders.rightHolder.vipIcon = (ImageView) convertView.findViewById(R.id.item_emoticon_right_vip);
            // -1 as an ARGB int is opaque white.
            holders.leftHolder.imageView.setBackgroundColor(-1);
            holders.rightHolder.imageView.setBackgroundColor(-1);
            convertView.setTag(holders);
            ViewGroup.LayoutParams lp = holders.leftHolder.imageView.getLayoutParams();
            lp.width = this.itemWidth;
            lp.height = this.itemHeight;
            holders.leftHolder.imageView.setLayoutParams(lp);
            lp = holders.rightHolder.imageView.getLayoutParams();
            lp.width = this.itemWidth;
            lp.height = this.itemHeight;
            holders.rightHolder.imageView.setLayoutParams(lp);
            // The frame is sized 10 px larger than the image in both dimensions; both use
            // itemWidth, which equals itemHeight.
            lp = holders.leftHolder.frameView.getLayoutParams();
            lp.width = this.itemWidth + 10;
            lp.height = this.itemWidth + 10;
            holders.leftHolder.frameView.setLayoutParams(lp);
            lp = holders.rightHolder.frameView.getLayoutParams();
            lp.width = this.itemWidth + 10;
            lp.height = this.itemWidth + 10;
            holders.rightHolder.frameView.setLayoutParams(lp);
        } else {
            holders = (ViewHolders) convertView.getTag();
        }
        // A recycled row keeps its previous frame background, progress and retry visibility, so
        // these are cleared on every bind before the new beans are shown.
        holders.leftHolder.frameView.setBackgroundResource(0);
        holders.rightHolder.frameView.setBackgroundResource(0);
        holders.leftHolder.progressView.setVisibility(View.INVISIBLE);
        holders.rightHolder.progressView.setVisibility(View.INVISIBLE);
        holders.leftHolder.retryView.setVisibility(View.INVISIBLE);
        holders.rightHolder.retryView.setVisibility(View.INVISIBLE);
        if (this.beans != null && this.beans.size() != 0) {
            View badge;
            // A row with no left bean keeps only the reset state above and is returned as is.
            if (this.beans.size() <= position * 2) {
                return convertView;
            }
            // The favorite toggle is active unless the selected theme is the user's own emoticon
            // class. This needs EmoticonActivity.instance set and selectedThemeIndex valid in
            // themeList.
            boolean showFavorite = EmoticonActivity.instance.themeList.get(EmoticonActivity.selectedThemeIndex).classId != EmoticonActivity.myEmoticonClassId;
            EmoticonBean bean = this.beans.get(position * 2);
            if (bean.isVip) {
                holders.leftHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                holders.leftHolder.vipIcon.setVisibility(View.INVISIBLE);
            }
            // The lock icon doubles as the favorite button: it is hidden for VIP beans and on the
            // user's own class, but bindFavoriteButton still sets its state.
            if (bean.isVip || !showFavorite) {
                holders.leftHolder.lockIcon.setVisibility(View.INVISIBLE);
            } else {
                holders.leftHolder.lockIcon.setVisibility(View.VISIBLE);
            }
            bindFavoriteButton(holders.leftHolder.lockIcon, bean.resID, showFavorite);
            // A null name leaves the text from the row's previous bind in place.
            if (bean.name != null) {
                holders.leftHolder.nameText.setText(bean.name);
            }
            badge = holders.leftHolder.newBadge;
            if (bean.newFlag == 1) {
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.INVISIBLE);
            }
            // The holder's bean must be set before loadEmoticon, which reads the resId from
            // holder.bean.
            holders.leftHolder.bean = bean;
            loadEmoticon(holders.leftContainer, this.activity);
            final View finalBadge = badge;
            final EmoticonBean finalBean = bean;
            // The listener is replaced on every bind so a recycled image reports the bean it now
            // shows. The callback gets the clicked image, the cell's new badge and the bean.
            holders.leftHolder.imageView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (EmoticonThemeContentAdapter.this.itemClickListener != null) {
                        EmoticonThemeContentAdapter.this.itemClickListener.onItemClick(v, finalBadge, finalBean);
                    }
                }
            });
            // The right cell exists only when the list has an element at position*2+1. With 5
            // beans, row 2 has only bean 4 on the left.
            if (this.beans.size() > (position * 2) + 1) {
                bean = this.beans.get((position * 2) + 1);
                if (bean.isVip) {
                    holders.rightHolder.vipIcon.setVisibility(View.VISIBLE);
                } else {
                    holders.rightHolder.vipIcon.setVisibility(View.INVISIBLE);
                }
                if (bean.isVip || !showFavorite) {
                    holders.rightHolder.lockIcon.setVisibility(View.INVISIBLE);
                } else {
                    holders.rightHolder.lockIcon.setVisibility(View.VISIBLE);
                }
                bindFavoriteButton(holders.rightHolder.lockIcon, bean.resID, showFavorite);
                // Made visible again because a recycled row may have had its right cell hidden by
                // the else branch.
                holders.rightContainer.setVisibility(View.VISIBLE);
                if (bean.name != null) {
                    holders.rightHolder.nameText.setText(bean.name);
                }
                badge = holders.rightHolder.newBadge;
                if (bean.newFlag == 1) {
                    badge.setVisibility(View.VISIBLE);
                } else {
                    badge.setVisibility(View.INVISIBLE);
                }
                final View finalRightBadge = badge;
                final EmoticonBean finalRightBean = bean;
                holders.rightHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (EmoticonThemeContentAdapter.this.itemClickListener != null) {
                            EmoticonThemeContentAdapter.this.itemClickListener.onItemClick(v, finalRightBadge, finalRightBean);
                        }
                    }
                });
                holders.rightHolder.bean = bean;
                loadEmoticon(holders.rightContainer, this.activity);
            } else {
                // INVISIBLE rather than GONE, so the left cell keeps its place in the row.
                holders.rightContainer.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * When showFavorite is false, the button is shown as selected and disabled, so it gets no
     * clicks. Otherwise its selected state mirrors FavoriteUtil.isFavorite(resId), and a click
     * removes or adds the favorite.
     */
    private void bindFavoriteButton(View favoriteButton, final String resId, boolean showFavorite) {
        if (!showFavorite) {
            favoriteButton.setSelected(true);
            favoriteButton.setEnabled(false);
            return;
        }
        favoriteButton.setEnabled(true);
        // Selected means the resId is already a favorite, and the click handler uses this state to
        // choose between cancel and add.
        favoriteButton.setSelected(FavoriteUtil.isFavorite(resId));
        final View view = favoriteButton;
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancelling needs the network. The button is deselected only when the server call
                // succeeds, and a failure leaves it selected.
                if (view.isSelected()) {
                    if (GetPhoneInfo.isNetworkAvailable(EmoticonThemeContentAdapter.this.activity)) {
                        FBEvent.logEvent(FBEventTypes.Emoticon_Like_Cancel, resId);
                        FavoriteUtil.cancelFavorite(EmoticonThemeContentAdapter.this.activity, resId, new FavoriteUtil.OnCallback() {
                            public void onSucess() {
                                view.setSelected(false);
                            }

                            public void onFail(ServerErrorTypes errorTypes) {
                            }
                        }, false);
                    } else {
                        UIUtil.GetInstance().showNoNetwork(EmoticonThemeContentAdapter.this.activity);
                    }
                } else if (!GetPhoneInfo.isNetworkAvailable(EmoticonThemeContentAdapter.this.activity)) {
                    UIUtil.GetInstance().showNoNetwork(EmoticonThemeContentAdapter.this.activity);
                } else if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                    FBEvent.logEvent(FBEventTypes.Emoticon_Like, resId);
                    VisitorAccountManager.getInstance().visitorOperate(EmoticonThemeContentAdapter.this.activity, VisitorAccountManager.ShowLoginFormat.CollectEmoticon,
                            new TargetPointLoginSuccessCallBack() {
                                public void success() {
                                    EmoticonThemeContentAdapter.this.collectEmoticon(resId, view);
                                }
                            });
                } else {
                    // When not logged in, a dialog is shown. Only its right button starts the
                    // login flow, which ends in collectEmoticon; the other callbacks do nothing.
                    GeneralCustomDialog.getInstance().showDialog(EmoticonThemeContentAdapter.this.activity, EmoticonThemeContentAdapter.this.activity.getString(R.string.community_login_dialog_title), EmoticonThemeContentAdapter.this.activity.getString(R.string.community_login_dialog_message), EmoticonThemeContentAdapter.this.activity.getString(R.string.community_login_dialog_button), new GeneralCustomDialog.IBtnClickListener() {
                        public void leftClick() {
                        }

                        public void rightClick() {
                            VisitorAccountManager.getInstance().visitorOperate(EmoticonThemeContentAdapter.this.activity, VisitorAccountManager.ShowLoginFormat.CollectEmoticon, new TargetPointLoginSuccessCallBack() {
                                public void success() {
                                    EmoticonThemeContentAdapter.this.collectEmoticon(resId, view);
                                }
                            });
                        }

                        public void clickEventForOneButton() {
                        }
                    }, null);
                }
            }
        });
    }

    /**
     * Marks the button selected and shows a toast only after the server confirms the add. A
     * failure leaves the button unselected.
     */
    private void collectEmoticon(String resId, final View favoriteButton) {
        FavoriteUtil.addFavorite(this.activity, resId, false, new FavoriteUtil.OnCallback() {
            public void onSucess() {
                favoriteButton.setSelected(true);
                new SystemBlackToast(activity, activity.getString(R.string.emoticon_collect_success), 0, DisplayUtil.dip2px(activity, 30.0f));
            }

            public void onFail(ServerErrorTypes errorTypes) {
            }
        });
    }

    /**
     * Returns the adapter's own list, so changes to it show up in the adapter.
     */
    public List<EmoticonBean> getBeans() {
        return this.beans;
    }

    public void setOnCustomItemClickListener(OnCustomItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Static and driven by the container's tagged ViewHolder. Built-in mode loads straight from
     * resources. Otherwise a cached file path is used when DataManager has one, else a download is
     * started whose callbacks update the holder later.
     */
    public static void loadEmoticon(View convertView, Context context) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final String resID = holder.bean.resID;
        // holder.resId is the token that async callbacks compare with resID. If the container is
        // rebound to another bean before the download ends, the ids differ and the stale result is
        // dropped.
        holder.resId = resID;
        holder.dataPath = null;
        holder.loaded = false;
        // The image view's tag points back to its holder, and the image stays hidden until a load
        // path shows it.
        holder.imageView.setTag(holder);
        holder.imageView.setVisibility(View.INVISIBLE);
        FileInfo info;
        // In built-in mode the resId itself is passed as the image source with the built-in flag
        // set. The indicator reset and loaded flag are posted through CrashApplication.instance,
        // so they run after this call returns.
        if (Util.useBuildinEmoticons) {
            holder.imageView.setVisibility(View.VISIBLE);
            EmoticonActivity.instance.loadEmoticonImage(holder.imageView, holder.resId, true, resID, false);
            CrashApplication.instance.post(new Runnable() {
                public void run() {
                    holder.retryView.setVisibility(View.INVISIBLE);
                    holder.progressView.setVisibility(View.INVISIBLE);
                    holder.loadingView.setVisibility(View.INVISIBLE);
                    holder.loaded = true;
                }
            });
            return;
        } else if (holder.bean != null) {
            final View retryView = holder.retryView;
            final View itemView = convertView;
            final Context context3 = context;
            info = DataManager.Inst(context).getFileInfoById(context, "emoticon/", holder.bean.resID, false, false);
            // No cached file info or no file path means the data must be fetched. On success,
            // showDataPath loads from the returned path; on failure, a retry control is shown.
            if (info == null || info.filePath == null) {
                DataManager.Inst(context).getDataPathById(context, holder.bean, false, false, false, new OnGetDataPathListener() {
                    public void OnSuccess(String data) {
                        showDataPath(data);
                    }

                    public void showDataPath(String dataPath) {
                        holder.downloading = false;
                        // The image is applied only if the activity still exists and the holder
                        // still wants this resId.
                        if (EmoticonActivity.instance != null && resID.equals(holder.resId)) {
                            EmoticonActivity.instance.loadEmoticonImage(holder.imageView, dataPath, false, resID, false);
                            holder.retryView.setVisibility(View.INVISIBLE);
                            holder.progressView.setVisibility(View.INVISIBLE);
                            holder.loadingView.setVisibility(View.VISIBLE);
                            holder.loaded = true;
                        }
                    }

                    // The retry control is wired only if the holder still wants this resId. Its
                    // click reruns loadEmoticon on the same container, so it loads whatever bean
                    // that container holds by then.
                    public void OnFaild() {
                        if (EmoticonActivity.instance != null && resID.equals(holder.resId)) {
                            holder.retryView.setVisibility(View.VISIBLE);
                            holder.progressView.setVisibility(View.INVISIBLE);
                            holder.loadingView.setVisibility(View.VISIBLE);
                            holder.retryView.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    retryView.setVisibility(View.INVISIBLE);
                                    loadEmoticon(itemView, context3);
                                }
                            });
                        }
                    }

                    public void onDownloadSlow() {
                    }
                });
                return;
            } else if (holder.resId != null && holder.resId.equals(resID)) {
                if (EmoticonActivity.instance != null) {
                    EmoticonActivity.instance.loadEmoticonImage(holder.imageView, info.filePath, info.isBuildin, resID, false);
                }
                // The indicators and loaded flag are updated even when EmoticonActivity.instance
                // is null and no image was applied.
                holder.retryView.setVisibility(View.INVISIBLE);
                holder.progressView.setVisibility(View.INVISIBLE);
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.loaded = true;
                return;
            } else {
                return;
            }
        }
    }

    /**
     * Stored as the tag of each inflated row. It pairs the left and right cell holders, created
     * once per row and reused across binds.
     */
    class ViewHolders {
        final EmoticonThemeContentAdapter emoticonThemeContentAdapter;
        View leftContainer;
        EmoticonThemeContentAdapter.ViewHolder leftHolder;
        View rightContainer;
        EmoticonThemeContentAdapter.ViewHolder rightHolder;

        ViewHolders(EmoticonThemeContentAdapter emoticonThemeContentAdapter) {
            this.emoticonThemeContentAdapter = emoticonThemeContentAdapter;
            leftHolder = new ViewHolder(this.emoticonThemeContentAdapter);
            rightHolder = new ViewHolder(this.emoticonThemeContentAdapter);
        }
    }

    public interface OnCustomItemClickListener {
        /**
         * Called with the clicked image view, that cell's new badge view and its bean; a null
         * listener makes clicks do nothing.
         */
        void onItemClick(View view, View view1, EmoticonBean emoticonBean);

        /** The older screen's OK dialog of a cell; nothing in this adapter calls it. */
        default void onDelFavoriteClick(View view, View view1, EmoticonBean emoticonBean) {
        }
    }

    /**
     * Per-cell state, reachable from the cell container's tag and from its image view's tag. The
     * bean, resId and loaded fields change on every load.
     */
    static class ViewHolder {
        /**
         * Set by loadEmoticon to the bean's resId at the start of each load and compared in the
         * async callbacks.
         */
        String resId;
        final EmoticonThemeContentAdapter emoticonThemeContentAdapter;
        public ImageView imageView;
        public View frameView;
        public View loadingView;
        public View progressView;
        public View retryView;
        public View newBadge;
        public TextView nameText;
        public ImageView vipIcon;
        public ImageView lockIcon;
        public GifAnimUtil.GifPlayAsyncTask gifTask;
        public String dataPath;
        public boolean downloading;
        EmoticonBean bean;
        /**
         * Reset to false at the start of each load and set true once an image source has been
         * applied or the built-in path has finished.
         */
        public boolean loaded;

        ViewHolder(EmoticonThemeContentAdapter emoticonThemeContentAdapter) {
            this.emoticonThemeContentAdapter = emoticonThemeContentAdapter;
        }
    }
}
