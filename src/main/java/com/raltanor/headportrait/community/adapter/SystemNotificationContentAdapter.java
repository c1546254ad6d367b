/*
 * Turns cached system notification beans into sorted row beans and renders them as typed rows in a
 * list. getUseList converts and sorts each batch, setList replaces or extends the backing list,
 * and getView binds one row. The row's numeric type code picks its title string and icon. Type 13
 * rows stand for the customer-service session: they take their name and icon from UserOrderInfo
 * and register a controller callback that refreshes both on success. Taps pass a network and login
 * check in judgeHasLogin before the registered click listener sees them. Long presses go straight
 * to that listener.
 */
package com.raltanor.headportrait.community.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;
import com.raltanor.headportrait.community.util.CommunityNotificationController;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.AdapterBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.AdapterListBean;
import com.raltanor.headportrait.ecommerce.im.request.bean.ExtendInfo;
import com.raltanor.headportrait.ecommerce.im.request.bean.GetGetSessionLastMessageBean;
import com.raltanor.headportrait.ecommerce.im.util.IMCustomerController;
import com.raltanor.headportrait.ecommerce.operators.LocalDataManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.Collections;

public class SystemNotificationContentAdapter extends NotificationBaseAdapter {
    private LayoutInflater mInflater;
    private Activity mContext;
    /**
     * Starts empty and is only added to or cleared, never replaced, so getList hands out the same
     * live list the adapter draws from.
     */
    private ArrayList<AdapterListBean> list = new ArrayList<>();
    private INotificationClickListener listener;
    private IMCustomerController imCustomerController;

    public SystemNotificationContentAdapter(Activity context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        // One controller per adapter; each type 13 row binding sets its customer-info listener
        // again.
        imCustomerController = new IMCustomerController(context);
    }

    public ArrayList<AdapterListBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself rather than the row bean; callers that need the data read it
        // from getList().
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AdapterListBean adapterListBean = list.get(position);
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false gives the root its layout params from the
            // list without adding it to the list.
            convertView = mInflater.inflate(R.layout.notification_ecommerce_comment_listview_item, parent, false);
            holder.mImgUserContent = (CachedImageView) convertView.findViewById(R.id.notification_comment_usericon);
            holder.mTvUserName = (TextView) convertView.findViewById(R.id.notification_comment_username);
            holder.mTvUserComment = (TextView) convertView.findViewById(R.id.notification_text);
            holder.mTvCommentTime = (TextView) convertView.findViewById(R.id.notification_comment_time);
            holder.mTvCount = (TextView) convertView.findViewById(R.id.notification_comment_count);
            holder.mTvOfficial = (TextView) convertView.findViewById(R.id.usertype);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.layout_parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each text field is written only when its value is non-null, so a null value leaves
        // whatever text the view already holds.
        if (adapterListBean.lastTime != null) {
            holder.mTvCommentTime.setText(CommunityUtil.ComputingTime(mContext, adapterListBean.lastTime, MessageManager.GetInstance().getFakeServerTime()));
        }

        if (adapterListBean.userName != null) {
            holder.mTvUserName.setText(adapterListBean.userName);
        }

        if(adapterListBean.postContent != null){
            holder.mTvUserComment.setText(adapterListBean.postContent);
        }

        // Hiding the badge first means only a type 13 row with unread messages shows a count. For
        // example, unreadNum 5 shows "5" and unreadNum 0 keeps it hidden.
        holder.mTvCount.setVisibility(View.INVISIBLE);

        switch (adapterListBean.type) {
            case 13:
                if (adapterListBean.unreadNum > 0) {
                    holder.mTvCount.setVisibility(View.VISIBLE);
                    holder.mTvCount.setText("" + adapterListBean.unreadNum);
                } else {
                    holder.mTvCount.setVisibility(View.INVISIBLE);
                }

                // A final copy of the holder lets the image and customer-info callbacks below
                // reach these views.
                final ViewHolder viewHolder = holder;

                // Both a session tag and a session code are needed to use the stored session: the
                // tag becomes the title and the code is loaded as the icon URL. A failed or cached
                // load falls back to the default user head icon.
                if (UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTag() != null && UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionCode() != null) {
                    holder.mTvUserName.setText(UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTag());
                    holder.mImgUserContent.setUrl(UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionCode(), new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean isLoadFromWeb) {
                            if (!isLoadFromWeb) {
                                viewHolder.mImgUserContent.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_head_icon));
                            }

                        }
                    });
                } else {
                    holder.mImgUserContent.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_head_icon));
                    // Without session info the default icon is used. The name is cleared only when
                    // the row has no userName of its own; otherwise the name set above stays.
                    if (adapterListBean.userName == null) {
                        holder.mTvUserName.setText("");
                    }
                }

                // On success the callback switches to the UI thread, posts the session tag onto
                // the name view's queue, and reloads the icon from the session code with the same
                // default-icon fallback. Failure leaves the row as it is.
                imCustomerController.setCustInfoListener(new IMCustomerController.IGetCustInfoListener() {
                    @Override
                    public void succeed() {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.mTvUserName.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewHolder.mTvUserName.setText(UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionTag());
                                    }
                                });
                                viewHolder.mImgUserContent.setUrl(UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionCode(), new CacheViewOperator.CachedImageViewListener() {
                                    @Override
                                    public void onFinished(boolean isLoadFromWeb) {
                                        if (!isLoadFromWeb) {
                                            viewHolder.mImgUserContent.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_head_icon));
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void fail() {

                    }
                });

                break;

            // The remaining codes map fixed categories to a title and icon. Paired or grouped
            // codes share the same look: 34/35 and 50/57 both use the wallet icon with different
            // titles, and codes 33 to 49 not handled above all render as competition notices.
            case 8:
                holder.mTvUserName.setText(R.string.notifications_promo);
                holder.mImgUserContent.setImageDrawable(mContext.getResources().getDrawable(R.drawable.im_sale));
                break;
            case 2:
                holder.mTvUserName.setText(R.string.notifications_prize);
                holder.mImgUserContent.setImageDrawable(mContext.getResources().getDrawable(R.drawable.im_prize));
                break;
            case 34:
            case 35:
                holder.mTvUserName.setText(R.string.profile_messages_notifications_boutique);
                holder.mImgUserContent.setImageDrawable(mContext.getResources().getDrawable(R.drawable.im_wallet));
                break;
            case 52:
            case 58:
                holder.mTvUserName.setText(R.string.shop_dynamic);
                holder.mImgUserContent.setImageDrawable(mContext.getResources().getDrawable(R.drawable.im_shop));
                break;
            case 50:
            case 57:
                holder.mTvUserName.setText(R.string.withdraw_notification);
                holder.mImgUserContent.setImageDrawable(mContext.getResources().getDrawable(R.drawable.im_wallet));
                break;
            case 55:
            case 56:
                holder.mTvUserName.setText(R.string.account_notification);
                holder.mImgUserContent.setImageDrawable(mContext.getResources().getDrawable(R.drawable.im_contest));
                break;
            case 53:
            case 54:
                holder.mTvUserName.setText(R.string.profile_wallet_verification);
                holder.mImgUserContent.setImageDrawable(mContext.getResources().getDrawable(R.drawable.im_authentication));
                break;
            case 9:
                holder.mTvUserName.setText(R.string.profile_messagecenter_system_recommendedactivity);
                holder.mImgUserContent.setImageDrawable(mContext.getResources().getDrawable(R.drawable.im_activity));
                break;
            // Code 11 sets only the ban icon and keeps the name written from userName earlier,
            // unlike code 10, which uses the fixed blocked title.
            case 11:
                holder.mImgUserContent.setImageDrawable(mContext.getResources().getDrawable(R.drawable.im_ban));
                break;
            case 10:
                holder.mTvUserName.setText(R.string.notifications_blocked);
                holder.mImgUserContent.setImageDrawable(mContext.getResources().getDrawable(R.drawable.im_ban));
                break;
            case 33:
            case 37:
            case 38:
            case 40:
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
                holder.mTvUserName.setText(R.string.profile_messages_notifications_competition);
                holder.mImgUserContent.setImageDrawable(mContext.getResources().getDrawable(R.drawable.im_contest));
                break;
            // The default image is set before the URL load, so it shows while loading and stays
            // when there is no head icon. It is also restored when the load reports not coming
            // from the web.
            case 59:
                holder.mImgUserContent.setImageResource(R.drawable.system_notification_default);
                if (adapterListBean.userHeadIcon != null) {
                    final ViewHolder viewHolder1 = holder;
                    holder.mImgUserContent.setUrl(adapterListBean.userHeadIcon, new CacheViewOperator.CachedImageViewListener() {
                        @Override
                        public void onFinished(boolean isLoadFromWeb) {
                            if (!isLoadFromWeb) {
                                viewHolder1.mImgUserContent.setImageResource(R.drawable.system_notification_default);
                            }
                        }
                    });
                }
                break;
        }

        // Type codes not listed above keep only the text fields set earlier and the icon already
        // in the view.
        final ViewHolder viewHolder2 = holder;
        // A tap is forwarded only after judgeHasLogin passes; the badge is hidden at that point
        // even if no listener is set.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View s1) {

                                                  if (judgeHasLogin()) {
                                                      viewHolder2.mTvCount.setVisibility(View.INVISIBLE);
                                                      if (listener != null) {
                                                          listener.onClick(s1, adapterListBean);
                                                      }
                                                  }
                                              }
                                          }
        );

        // This skips the login check. Returning false leaves the long press unconsumed, so the
        // view may still deliver its ordinary click when the finger lifts.
        holder.mLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onLongClick(v, adapterListBean);
                }
                return false;
            }
        });

        return convertView;
    }

    private String processReturnValue(GetGetSessionLastMessageBean getGetSessionLastMessageBean) {
        try {
            if (getGetSessionLastMessageBean.extend != null) {
                ExtendInfo extendInfo = IMCustomerController.parseExtendInfo(getGetSessionLastMessageBean.extend);
                if (extendInfo != null && extendInfo.cmd != null) {
                    if (extendInfo.cmd.equals("assess")) {
                        return "[跪求好评]";
                    } else if (extendInfo.cmd.equals("customer_service_close")) {
                        return "[对话超时结束]";
                    }
                }
            }
            if (getGetSessionLastMessageBean.content != null && getGetSessionLastMessageBean.content.length() > 0) {
                if (getGetSessionLastMessageBean.content.startsWith("<img")) {
                    return "[图片]";
                } else {
                    return getGetSessionLastMessageBean.content;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    //判断用户是否登陆
    private boolean judgeHasLogin() {

        // The network check comes first, so an offline user sees the no-network notice even when
        // logged in, and the login screen never opens offline.
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return false;
        }

        //未登录
        if (!LocalDataManager.getInstance()
                .isLogin()) {
            // Opens the quick login screen and rejects the tap; the user has to tap again after
            // logging in.
            SetUIManager.getinstance().entryQuickLoginActivity(mContext, null);
            return false;
        }
        return true;
    }

    /**
     * Builds rows for one batch. A bean whose sysBean has lastMessageContent becomes a type 13
     * session row carrying unread count, sender and last message time. Otherwise its content is
     * parsed into an AdapterBean and typed by actionType. Beans with no sysBean, or with neither
     * field set, are dropped. For example, three cache beans where one lacks sysBean yield two
     * rows.
     */
    public ArrayList<AdapterListBean> getUseList(ArrayList<CommunityNotificationJSONCacheBean> list) {
        ArrayList<AdapterListBean> useList = new ArrayList<>();
        for (CommunityNotificationJSONCacheBean cacheBean :
                list) {
            AdapterBean adapterBean = new AdapterBean();
            if (cacheBean.sysBean != null) {
                if (cacheBean.sysBean.lastMessageContent != null) {
                    adapterBean.lastMessageContent = cacheBean.sysBean.lastMessageContent;
                    adapterBean.lastMessageContentType = cacheBean.sysBean.lastMessageContentType;
                    adapterBean.unreadNum = cacheBean.sysBean.unreadNum;
                    adapterBean.sender = cacheBean.sysBean.sender;
                    adapterBean.EventTimeUtc = cacheBean.sysBean.lastMessageTime;
                    adapterBean.type = 13;
                    AdapterListBean listBean = AdapterListBean.getListBean(adapterBean);
                    useList.add(listBean);
                } else if (cacheBean.sysBean.content != null) {
                    Print.e("jdoe", "jdoe", "hahahahahaha---------------------------" + cacheBean.sysBean.content);
                    adapterBean = CommunityNotificationController.getObject(AdapterBean.class, cacheBean.sysBean.content);
                    adapterBean.type = cacheBean.sysBean.actionType;
                    AdapterListBean listBean = AdapterListBean.getListBean(adapterBean);
                    useList.add(listBean);
                }
            }
        }
        // Only this batch is sorted by NotificationListSort; rows already held by the adapter are
        // not re-sorted with it.
        Collections.sort(useList, new AdapterListBean.NotificationListSort());
        return useList;
    }

    /**
     * Keeps one listener, replaced on every call; null turns off click and long-click forwarding.
     */
    public void setClickLisener(INotificationClickListener listener) {
        this.listener = listener;
    }

    /**
     * With isclear true the list is replaced by the new sorted batch. With false the batch is
     * appended after the existing rows, so the whole list is not kept in one sorted order. The
     * caller must refresh the view afterwards.
     */
    public void setList(ArrayList<CommunityNotificationJSONCacheBean> list, boolean isclear) {
        if (isclear) {
            this.list.clear();
        }
        this.list.addAll(getUseList(list));
    }

    /**
     * Click callbacks receive the tapped view and the row bean, not just a position.
     */
    public interface INotificationClickListener {
        void onClick(View s1, AdapterListBean listBean);

        void onLongClick(View v, AdapterListBean bean);
    }

    /**
     * Caches a row's child views in the view tag so recycled rows skip the lookups.
     */
    public class ViewHolder {
        public CachedImageView mImgUserContent;
        public TextView mTvUserName;
        public TextView mTvUserComment;
        public TextView mTvCommentTime;
        public TextView mTvCount;
        public TextView mTvOfficial;
        public RelativeLayout mLayout;
    }
}
