package com.raltanor.headportrait.community.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.db.CommunityNotificationJSONCacheBean;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.im.util.IMCustomerController;
import com.raltanor.headportrait.ecommerce.operators.LocalDataManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;

import java.util.ArrayList;
import java.util.Iterator;

public class EcommerceNotificationContentAdapter extends NotificationBaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<CommunityNotificationJSONCacheBean> list = new ArrayList<CommunityNotificationJSONCacheBean>();
    private Activity mContext;

    private INotificationClickListener listener;
    private IMCustomerController imCustomerController;

    public EcommerceNotificationContentAdapter(Activity context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        imCustomerController = new IMCustomerController(mContext);
    }

    public ArrayList<CommunityNotificationJSONCacheBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommunityNotificationJSONCacheBean bean = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.notification_ecommerce_comment_listview_item, parent, false);
            holder.mImgUserContent = (CachedImageView) convertView.findViewById(R.id.notification_comment_usericon);
            holder.mTvUserName = (TextView) convertView.findViewById(R.id.notification_comment_username);
            holder.mTvUserComment = (TextView) convertView.findViewById(R.id.notification_text);
            holder.mTvCommentTime = (TextView) convertView.findViewById(R.id.notification_comment_time);
            holder.mTvCount = (TextView) convertView.findViewById(R.id.notification_comment_count);
            holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.layout_parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The badge is shown only for a positive unread count. INVISIBLE keeps its space in the
        // row.
        if (bean.unReadCount > 0) {
            holder.mTvCount.setVisibility(View.VISIBLE);
            holder.mTvCount.setText(bean.unReadCount + "");
        } else {
            holder.mTvCount.setVisibility(View.INVISIBLE);
        }
        holder.mTvUserComment.setText(processReturnValue(bean.imBean.lastMessageContent));
        holder.mTvCommentTime.setText(CommunityUtil.ComputingTime(mContext, bean.ServerTime, MessageManager.GetInstance().getFakeServerTime()));
        // With no userInfo, the name and icon are left as they were.
        if (bean.imBean.userInfo != null) {
            holder.mTvUserName.setText(bean.imBean.userInfo.NickName);
            final ViewHolder viewHolder = holder;
            String URL = CommunityUtil.GetImageUrlStrHead(bean.imBean.userInfo.UserIcon);
            {
                holder.mImgUserContent.setUrl(URL, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean success) {
                        if (!success) {
                            viewHolder.mImgUserContent.setImageDrawable(mContext.getResources().getDrawable(R.drawable.user_head_icon));
                        }
                    }
                });
            }

        }

        final ViewHolder viewHolder = holder;
        final View tempView = convertView;
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Nothing happens unless there is a network connection and the user is logged in.
                // The unread count is cleared locally before the listener runs. The listener gets
                // the old count so it can still act on it.
                if (judgeHasLogin()) {
                    int unRead = bean.unReadCount;
                    bean.unReadCount = 0;
                    viewHolder.mTvCount.setVisibility(View.INVISIBLE);
                    if (listener != null) {
                        listener.onClick(v, bean, unRead);
                    }
                }
            }
        });
        holder.mLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(final View view) {
                if (listener != null) {
                    // The whole row view is passed, not the inner layout that was pressed.
                    listener.onLongClick(tempView, bean);
                }
                // Returning false leaves the long press unconsumed, so the click handler can also
                // run when the finger is lifted.
                return false;
            }
        });
        holder.mImgUserContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.imBean.userInfo == null) {
                    return;
                }
                Intent intent = new Intent(mContext, CommunitySpecificUserActivity.class);
                intent.putExtra("USER_ID", bean.imBean.userInfo.UserId);// 把用户的id 信息活的包传至特定用户的activity
                mContext.startActivity(intent);
            }
        });
        holder.mTvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bean.imBean.userInfo == null) {
                    return;
                }
                Intent intent = new Intent(mContext, CommunitySpecificUserActivity.class);
                intent.putExtra("USER_ID", bean.imBean.userInfo.UserId);// 把用户的id 信息活的包传至特定用户的activity
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Network is checked first. Only with a connection is the login checked, and a logged-out user
     * is sent to the quick login screen.
     */
    private boolean judgeHasLogin() {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return false;
        }
        if (!LocalDataManager.getInstance().isLogin()) {
            SetUIManager.getinstance().entryQuickLoginActivity(mContext, null);
            return false;
        }
        return true;
    }

    public class ViewHolder {
        public CachedImageView mImgUserContent;
        public TextView mTvUserName;
        public TextView mTvUserComment;
        public TextView mTvCommentTime;
        public TextView mTvCount;
        public RelativeLayout mLayout;
    }

    public interface INotificationClickListener {
        public void onClick(View view, CommunityNotificationJSONCacheBean bean, int unRead);

        public void onLongClick(View view, CommunityNotificationJSONCacheBean bean);
    }

    /**
     * Removes the first entry that is the same object or has the same row_id. The loop breaks
     * right after removing, so the iterator is never advanced over the changed list.
     */
    public void removeBean(CommunityNotificationJSONCacheBean bean) {
        if (list != null) {
            Iterator<CommunityNotificationJSONCacheBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                CommunityNotificationJSONCacheBean bean2 = iterator.next();
                if (bean2 == bean) {
                    list.remove(bean2);
                    break;
                } else {
                    if (bean2 != null && bean2.row_id == bean.row_id) {
                        list.remove(bean2);
                        break;
                    }
                }
            }
        }
    }

    public void setClickLisener(INotificationClickListener listener) {
        this.listener = listener;
    }

    /**
     * With IfClear the data is replaced, otherwise appended. A null dataList makes addAll throw.
     * The list is not notified here.
     */
    public void setList(ArrayList<CommunityNotificationJSONCacheBean> dataList, boolean IfClear) {
        if (IfClear) {
            list.clear();
        }
        list.addAll(dataList);
    }

    /**
     * Text starting with "<img" is shown as a bracketed picture label. Null or empty text gives
     * "".
     */
    private String processReturnValue(String contentStr) {
        try {
            if (contentStr != null && contentStr.length() > 0) {
                if (contentStr.startsWith("<img")) {
                    return "[" + mContext.getString(R.string.notifications_pm_picture) + "]";
                } else {
                    return contentStr;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
