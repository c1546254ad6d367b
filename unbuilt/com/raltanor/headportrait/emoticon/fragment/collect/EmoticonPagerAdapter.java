package com.raltanor.headportrait.emoticon.fragment.collect;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.DataList;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.BasePagerAdapter;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.imagescan.ActivityController;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.emoticon.activity.EmoticonScrollingActivity;
import com.raltanor.headportrait.emoticon.adapter.RecommendRecyclerViewAdapter;
import com.raltanor.headportrait.emoticon.dialog.EmoticonShareDialog;
import com.raltanor.headportrait.emoticon.dialog.EmoticonShowCommunityOKDialog;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonBean;
import com.raltanor.headportrait.emoticon.entitys.client_bean.EmoticonItemBean;
import com.raltanor.headportrait.emoticon.holder.GridViewHolder;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonButtonListener;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonOnCallBack;
import com.raltanor.headportrait.emoticon.listenerinterface.OnSavedListener;
import com.raltanor.headportrait.emoticon.operate.EmoticonRequestManager;
import com.raltanor.headportrait.emoticon.util.EmoticonSaveFormatUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.search.SearchUtil;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.utils.gif.GifAnimUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Pager with two pages sharing one layout: position 0 runs in mode 0 and every other position in
 * mode 1. Each page is a three-column grid with pull-to-refresh, and the page's mode is passed to
 * the data request.
 */
public class EmoticonPagerAdapter extends BasePagerAdapter {

    private final EmoticonScrollingActivity activity;
    /**
     * Holds the positions 0 and 1, so getCount is always 2.
     */
    private List<Integer> positions = new LinkedList<Integer>();

    public EmoticonPagerAdapter(EmoticonScrollingActivity activity) {
        this.activity = activity;
        for (int i = 0; i < 2; i++) {
            positions.add(i);
        }
    }

    @Override
    protected Object getItem(int i) {
        return positions.get(i);
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup container) {

        final ViewHolder viewHolder;
        // All listeners and the layout manager are built only when a view is first inflated. A
        // reused view gets its holder back from the tag and keeps them.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.emoticon_pager_layout, container, false);
            convertView.setTag(R.id.emoticon_pager_holder_id, viewHolder = new ViewHolder());
            viewHolder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recycler_view);
            viewHolder.swipeLayout = (SwipeRefreshLayout) convertView.findViewById(R.id.swipe_layout);
            // Three columns. The span lookup below gives view type 2 one cell and makes every
            // other type fill a row.
            viewHolder.layoutManager = new GridLayoutManager(viewHolder.recyclerView.getContext(), 3);
            viewHolder.emptyView = convertView.findViewById(R.id.emoticon_empty_view);
            viewHolder.emptyImage = ((ImageView) convertView.findViewById(R.id.empty_imageView));
            viewHolder.emptyTitle = ((TextView) convertView.findViewById(R.id.empty_content1));
            viewHolder.emptySubtitle = ((TextView) convertView.findViewById(R.id.empty_content2));
            viewHolder.emptyButton = ((TextView) convertView.findViewById(R.id.empty_button));
            viewHolder.recommendAdapter = new RecommendRecyclerViewAdapter(activity, new EmoticonButtonListener() {
                @Override
                public void onDataList(DataList dataList) {

                }

                @Override
                public void onEmoticonClick(View imageView, View notify, final EmoticonBean bean, EmoticonItemBean item) {
                    if (bean.state == 1)
                        viewHolder.markTipShown(bean.parID, bean.resID);

                    if (Util.isDebug)
                        new SystemBlackToast(activity, bean.resID, 1);

                    MCEventManager.inst.EventLog(EventTypes.Emoticon_Click_Emotion, bean.resID);
                    FBEvent.logEvent(FBEventTypes.Emoticon_Name, new String[]{bean.resID});

                    // A stored flag picks the path for a tap: the save-and-return dialog, or the
                    // share dialog.
                    boolean join_emotion = SharedPreferencesManager.getInstance().getBoolean("JOIN_EMOTION");

                    if (join_emotion) {
                        viewHolder.onCommunityClick(imageView, notify, item, bean);
                    } else {
                        viewHolder.onShareClick(imageView, notify, item, bean);
                    }

                    String eventCode = SearchUtil.getEventCode(bean.resID, 10010);

                    // Reporting runs after the dialog has opened. It is wrapped so that a failure
                    // here cannot break the tap.
                    try {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("emoticon_gif_play_to_show_gif", "click");
                        map.put("emoticon_click_name", "click" + eventCode);
                        Util.reportEvent(activity, "event_emoticon", "emoticon_gif_play_to_show_gif", map);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            viewHolder.emptyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button's meaning follows the empty state it was given. Offline means
                    // retry, logged out means log in, and in mode 1 it means browse, which
                    // switches to tab 0. In mode 0 when logged in, the button is hidden.
                    if (!GetPhoneInfo.isNetworkAvailable()) {
                        viewHolder.emptyView.setVisibility(View.GONE);
                        viewHolder.loadData("getnew", true);
                    } else if (!UserInfoManager.isLogin())
                        VisitorAccountManager.getInstance().visitorOperate(activity, VisitorAccountManager.ShowLoginFormat.normal, new TargetPointLoginSuccessCallBack() {
                            @Override
                            public void success() {
                                MCEventManager.inst.EventLog(EventTypes.Emoticon_Btn_FavroiteLogin);
                                if (activity != null)
                                    activity.refreshAfterLogin();
                                notifyDataSetChanged();
                            }
                        });
                    else if (viewHolder.mode == 1) {
                        MCEventManager.inst.EventLog(EventTypes.Emoticon_Btn_BuySee);
                        activity.switchTab(0);
                    }
                }
            });
            viewHolder.layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                // View type 2 takes one column, every other type spans the whole row
                @Override
                public int getSpanSize(int position) {
                    int type = viewHolder.recommendAdapter.getItemViewType(position);
                    int result = 3;
                    switch (type) {
                        case 2:
                            result = 1;
                            break;
                        default:
                            break;

                    }

                    return result;
                }
            });

            viewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int itemCount = viewHolder.layoutManager.getItemCount();
                    int lastVisibleItemPosition =
                            viewHolder.layoutManager.findLastVisibleItemPosition();
                    viewHolder.checkLoadMore(itemCount, lastVisibleItemPosition);
                }
            });
            viewHolder.swipeLayout.setOnRefreshListener(viewHolder);
            // Spinner start and end offsets in pixels, with scaling on.
            viewHolder.swipeLayout.setProgressViewOffset(true, -20, 100);
            viewHolder.swipeLayout.setColorSchemeResources(R.color.swiperefresh_color1);
            viewHolder.recyclerView.setLayoutManager(viewHolder.layoutManager);
            // Kept hidden until the first load result decides which empty state applies.
            viewHolder.emptyView.setVisibility(View.GONE);
            viewHolder.recyclerView.setAdapter(viewHolder.recommendAdapter);

        } else
            viewHolder = (ViewHolder) convertView.getTag(R.id.emoticon_pager_holder_id);

        // The mode is set on every bind because a reused view may have been bound to the other
        // position. It must be set before loadData, which sends it with the request.
        if (position == 0) {
            viewHolder.mode = 0;
        } else {
            viewHolder.mode = 1;
        }

        // Every bind starts a fresh load and shows the refresh spinner, unless a load is already
        // in flight.
        viewHolder.loadData("getnew", true);
        return convertView;
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    public class ViewHolder implements SwipeRefreshLayout.OnRefreshListener {
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeLayout;
        RecommendRecyclerViewAdapter recommendAdapter;
        GridLayoutManager layoutManager;
        List<EmoticonItemBean> emoticonItems = new ArrayList<>();
        boolean ready = false;
        int prefetchDistance = 9;
        private int page = 10;
        /**
         * 51 items fill 17 full rows of the three-column grid.
         */
        private int pageSize = 51;
        private boolean loading = false;
        private EmoticonShareDialog shareDialog;
        private EmoticonShowCommunityOKDialog communityDialog;
        private boolean clickLocked = false;
        int mode;

        View emptyView;
        ImageView emptyImage;
        TextView emptyTitle;
        TextView emptySubtitle;
        TextView emptyButton;

        /**
         * Only mode 0 pages further. It loads more once fewer than prefetchDistance items lie past
         * the last visible one. With 51 items and item 43 visible, 51 < 9 + 43, so the next page
         * is requested.
         */
        public void checkLoadMore(int itemCount, int lastVisibleItemPosition) {
            if (mode == 0 && itemCount < prefetchDistance + lastVisibleItemPosition)
                loadData("getmore", false);
        }

        public void loadData(final String type, boolean isRefresh) {
            // At most one request per page runs at a time. A refresh asked for while a load is in
            // flight is dropped, not queued. The flag is cleared only inside the posted result
            // handlers.
            if (loading)
                return;
            loading = true;
            if (type.equalsIgnoreCase("getnew")) {
                if (isRefresh)
                    swipeLayout.setRefreshing(true);
                page = 0;
            } else {
                // Paging has nothing to continue from when the list is empty, so the flag is
                // released here because no callback will run.
                if (emoticonItems == null || emoticonItems.size() <= 0) {
                    loading = false;
                    return;
                }
                // The page moves forward before the request. It is moved back on failure or on an
                // empty result, so the next scroll asks for the same page again.
                page++;
            }
            EmoticonRequestManager.instance().getFavoriteThemeFinalShowData(activity, mode, type, page, pageSize, new EmoticonOnCallBack() {
                @Override
                public void onSuccess(final List<EmoticonItemBean> list) {
                    UIUtil.GetInstance().hideLoading();
                    // The result is applied through the recycler view's message queue, so the
                    // list, the adapter and the flags change on the UI thread.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (type.equalsIgnoreCase("getnew")) {
                                // The list is cleared first, so a null or empty result leaves an
                                // empty list. A non-empty result replaces the field with the
                                // returned list itself, and later pages are appended to that same
                                // instance.
                                emoticonItems.clear();
                                if (list != null && list.size() > 0)
                                    emoticonItems = list;
                                recommendAdapter.setData(emoticonItems);
                                recommendAdapter.notifyDataSetChanged();
                                swipeLayout.setRefreshing(false);
                            } else if (list != null && list.size() > 0) {
                                emoticonItems.addAll(list);
                                recommendAdapter.setData(emoticonItems);
                                recommendAdapter.notifyDataSetChanged();
                            } else
                                page--;

                            loading = false;
                            swipeLayout.setRefreshing(false);
                            updateEmptyView();
                        }
                    });
                }

                @Override
                public void onFailure(ServerErrorTypes errorType) {
                    UIUtil.GetInstance().hideLoading();
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            // When a refresh fails, the items already shown are removed, so the
                            // empty view can show the offline or retry state. The page is left at
                            // 0.
                            if (type.equalsIgnoreCase("getnew")) {
                                if (emoticonItems != null && emoticonItems.size() > 0) {
                                    emoticonItems.clear();
                                    recommendAdapter.setData(emoticonItems);
                                    recommendAdapter.notifyDataSetChanged();
                                }
                            } else
                                page--;
                            updateEmptyView();
                            loading = false;
                            swipeLayout.setRefreshing(false);
                        }
                    });
                }
            });
        }

        @Override
        public void onRefresh() {
            loadData("getnew", false);
        }

        public void onShareClick(View imageView, View notify, EmoticonItemBean item, EmoticonBean bean) {
            // Debounce: after one tap, further taps on this page are ignored until
            // unlockClickDelayed clears the lock 500 ms later. Every path below schedules that
            // unlock.
            if (clickLocked) {
                return;
            }
            clickLocked = true;

            // The image view's tag must hold its GridViewHolder. Nothing opens until that holder
            // reports its content loaded.
            GridViewHolder holder = (GridViewHolder) ((ImageView) imageView).getTag();
            if (holder != null && holder.content != null && holder.loaded) {
                // State 1 marks a new item. The first open clears it and hides its marker.
                if (bean.state == 1) {
                    bean.state = 0;
                    notify.setVisibility(View.INVISIBLE);
                }

                showShareDialog(item, bean, holder);

                unlockClickDelayed();
            } else {
                unlockClickDelayed();
            }
        }

        private void showShareDialog(EmoticonItemBean item, EmoticonBean bean, GridViewHolder holder) {
            // Only one share dialog is kept. A visible one is closed before being replaced.
            if (shareDialog != null && shareDialog.dialog.isShowing()) {
                shareDialog.dismiss();
                shareDialog = null;
            }

            shareDialog = new EmoticonShareDialog(activity, item);

            final EmoticonBean s = bean;

            String id = s.resID;
            shareDialog.setResId(id);
            shareDialog.setClickListener(new EmoticonShareDialog.CustomDialogClickListener() {
                @Override
                public void onDismiss() {
                    shareDialog = null;
                }

                @Override
                public void onCancel() {

                }
            }).show();
        }

        public void onCommunityClick(View imageView, View notify, EmoticonItemBean item, final EmoticonBean bean) {
            if (clickLocked) {
                return;
            }
            clickLocked = true;

            GridViewHolder holder = (GridViewHolder) ((ImageView) imageView).getTag();
            if (holder != null && holder.content != null && holder.loaded) {
                if (bean.state == 1) {
                    bean.state = 0;
                    notify.setVisibility(View.INVISIBLE);
                }

                // The community path also closes any open share dialog, so the two never show
                // together.
                if (shareDialog != null && shareDialog.dialog.isShowing()) {
                    shareDialog.dismiss();
                    shareDialog = null;
                }

                communityDialog = new EmoticonShowCommunityOKDialog(activity, item, bean.saved);
                String id = bean.resID;
                communityDialog.setResId(id);

                communityDialog.setClickListener(new EmoticonShowCommunityOKDialog.CustomDialogClickListener() {
                    @Override
                    public void onDismiss() {
                        if (communityDialog != null) {
                            communityDialog = null;
                        }
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onSave(GifAnimUtil.GifPlayAsyncTask task, OnSavedListener onSavedListener) {
                        if (communityDialog != null) {
                            communityDialog.dismiss();
                        }

                        // An item saved earlier returns its stored path at once. Otherwise the
                        // frames of the playing GIF are saved first. The result is read from the
                        // clicked bean's savePath, not from savedBean, and a failed save returns
                        // nothing.
                        if (bean.saved) {
                            returnResult(bean.savePath);
                        } else {
                            new EmoticonSaveFormatUtil(activity, bean).save(task.getFrames(), new EmoticonSaveFormatUtil.PlatformSaveListener() {
                                @Override
                                public void onSaved(EmoticonBean savedBean) {
                                    returnResult(bean.savePath);
                                }

                                @Override
                                public void onFailed() {

                                }
                            });
                        }

                        unlockClickDelayed();
                    }
                }).show();

                unlockClickDelayed();
            } else {
                unlockClickDelayed();
            }
        }

        private void unlockClickDelayed() {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickLocked = false;
                }
            }, 500l);
        }

        /**
         * 返回结果
         */
        private void returnResult(final String imagePath) {
            //检查gif数量限制
            if (ActivityController.GetInstance().isHasGifLimit()) {
                // While the limit is on, only one GIF may be returned. A count of 0 becomes 1 and
                // passes, and a count of 1 becomes 2 and is refused with a dialog.
                int gifCount = ActivityController.GetInstance().getGifCount() + 1;

                //保存最多1次gif
                if (gifCount > 1) {
                    //显示提示对话框
                    String msg = activity.getString(R.string.imagescan_gif_count_limit);
                    UIUtil.GetInstance().showNotificationDialog(activity,
                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                            String.format(msg, 1),
                            null);
                    // A refused return leaves the activity open and the count unchanged.
                    return;
                } else {
                    // finish only schedules the close, so the path is still handed to the listener
                    // below. The listener is cleared so that it fires only once.
                    activity.finish();

                    if (activity != null && activity.imagePathListener != null) {
                        activity.imagePathListener.getImagePath(imagePath);
                        activity.imagePathListener = null;
                    }

                    //增加gif数量
                    ActivityController.GetInstance().setGifCount(gifCount);
                }
            } else {
                if (activity != null && activity.imagePathListener != null) {
                    activity.imagePathListener.getImagePath(imagePath);
                    activity.imagePathListener = null;
                }
            }
            // Every path that gets this far closes the activity and then runs afterFinish.
            activity.finish();
            activity.afterFinish();
        }

        private void markTipShown(int parID, String resID) {
            if (DataManager.Inst(activity).markTipsInfo(parID, resID)) {

            }
        }

        /**
         * Offline is checked before login, so it takes precedence. Each branch hides different
         * parts, so all of them are made visible first to undo the previous call.
         */
        private void updateEmptyView() {
            if (emoticonItems != null && emoticonItems.size() > 0)
                emptyView.setVisibility(View.GONE);
            else {
                emptyView.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
                emptyTitle.setVisibility(View.VISIBLE);
                emptySubtitle.setVisibility(View.VISIBLE);
                emptyButton.setVisibility(View.VISIBLE);

                if (!GetPhoneInfo.isNetworkAvailable()) {
                    emptyImage.setImageResource(R.drawable.emoticons_not_wifi);
                    emptyTitle.setText(activity.getString(R.string.error_html_tips));
                    emptySubtitle.setVisibility(View.GONE);
                    emptyButton.setText(activity.getString(R.string.error_html_retry));

                } else if (this.mode == 0) {
                    if (!UserInfoManager.isLogin()) {
                        emptyImage.setImageResource(R.drawable.emoticons_collection);
                        emptyTitle.setText(activity.getString(R.string.emoticons_fav_loginnotice));
                        emptySubtitle.setVisibility(View.GONE);
                        emptyButton.setText(activity.getString(R.string.emoticons_categories_subcategory_purchased_emptylogin_btn));
                    } else {
                        emptyImage.setImageResource(R.drawable.emoticons_not_collected);
                        emptyTitle.setText(activity.getString(R.string.emoticons_fav_nofavyet));
                        emptySubtitle.setText(activity.getString(R.string.emoticons_fav_addfavnotice));
                        emptyButton.setVisibility(View.GONE);
                    }
                } else {
                    if (!UserInfoManager.isLogin()) {
                        emptyImage.setImageResource(R.drawable.emoticons_already_buy);
                        emptyTitle.setText(activity.getString(R.string.emoticons_categories_subcategory_purchased_notloggedin_notice));
                        emptySubtitle.setVisibility(View.GONE);
                        emptyButton.setText(activity.getString(R.string.emoticons_categories_subcategory_purchased_emptylogin_btn));
                    } else {
                        emptyImage.setImageResource(R.drawable.emoticons_already_buy);
                        emptyTitle.setText(activity.getString(R.string.emoticons_categories_subcategory_purchased_empty_notice));
                        emptySubtitle.setVisibility(View.GONE);
                        emptyButton.setText(activity.getString(R.string.emoticons_categories_subcategory_purchased_empty_browse_btn));
                    }

                }
            }
        }
    }
}
