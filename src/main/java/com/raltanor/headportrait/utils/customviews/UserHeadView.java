/*
 * Shows the signed-in user's head icon with up to three overlays: a new-version dot, a tips red
 * dot and a shaking notice text. The constructor reads three booleans from the UserHeadView
 * styleable, inflates the layout, fills the content and then wires the click handlers, in that
 * order because each later step uses the views found by initViews. refresh re-runs the head, tips
 * and notice steps, while the version dot is set only at construction. Tapping either head view
 * logs an event for some view types and opens the current user's community page.
 */
package com.raltanor.headportrait.utils.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.util.MessageManager;
import com.raltanor.headportrait.daohang.CustomBGTextView;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.MCThreadManager;

import java.util.List;

/**
 * 头像显示
 */
public class UserHeadView extends RelativeLayout {
    private ImageView defaultHeadView;
    private CachedImageCircleView headIcon;
    private View newVersionTip;
    private View newMessageTip;
    private CustomBGTextView shakeTextView;
    private Context context;
    /**
     * The three show flags are fixed at construction and gate the tips, notice and version
     * overlays; when a flag is false, that overlay stays hidden.
     */
    private boolean showTips;
    private boolean showNotice;
    private boolean showVersionTip;
    /**
     * Set through setUserHeadViewType and null until then, in which case clicks log no event.
     */
    private UserHeadViewType headViewType;

    public UserHeadView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.UserHeadView);
        // Values are read by index into R.styleable.UserHeadView rather than by the generated name
        // constants, so each index must match the attribute at that position.
        showVersionTip = typedArray.getBoolean(2, false);
        showTips = typedArray.getBoolean(1, false);
        showNotice = typedArray.getBoolean(0, false);
        typedArray.recycle();
        this.context = context;
        initViews();
        initContent();
        setClickListeners();
    }

    //初始化视图
    private void initViews() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout is inflated without a parent and then attached with addView, so this view
        // wraps it as its single child.
        View root_view = layoutInflater.inflate(R.layout.user_head_view, null);
        defaultHeadView = (ImageView) root_view.findViewById(R.id.user_head_default);
        headIcon = (CachedImageCircleView) root_view.findViewById(R.id.user_head_icon);
        newVersionTip = root_view.findViewById(R.id.red_new_version_tip);
        // Each overlay starts hidden so it only appears when later logic finds something to show.
        newVersionTip.setVisibility(View.INVISIBLE);
        newMessageTip = root_view.findViewById(R.id.red_new_message);
        newMessageTip.setVisibility(View.INVISIBLE);
        shakeTextView = (CustomBGTextView) root_view.findViewById(R.id.entry_message_shake_view);
        shakeTextView.setVisibility(View.INVISIBLE);
        addView(root_view);
    }

    /**
     * 初始化内容
     */
    private void initContent() {
        updateUserHead();
        // Without the flag, the version dot keeps the hidden state from initViews.
        if (showVersionTip) {
            if (Util.isUpdateAvailable)
                newVersionTip.setVisibility(VISIBLE);
            else
                newVersionTip.setVisibility(View.INVISIBLE);
        }
        loadTips();
        loadNoticeMessage();
    }

    /**
     * @desc:添加Clicklistener
     **/
    private void setClickListeners() {
        defaultHeadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only two types log an event; the other types and null log nothing, but the page
                // is opened in every case.
                if (headViewType != null)
                    switch (headViewType) {
                        case MY_ACTIVITY_GROUP:
                            MCEventManager.inst.EventLog(EventTypes.Comic_Head_Icon);
                            break;
                        case COMMUNITY_TOPIC_ACTIVITY:
                            MCEventManager.inst.EventLog(EventTypes.Community_Head_Icon);
                            break;
                    }
                // The user ids are read at tap time, so they reflect whoever is logged in when the
                // view is tapped.
                SetUIManager.getinstance().entryCommunitySpecificUserActivity(context,
                        UserInfoManager.instance().getUserStringId(),
                        UserInfoManager.instance().getUserIntId());
            }
        });
        // Same handling as the default head, so a tap works whichever of the two is visible.
        headIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headViewType != null)
                    switch (headViewType) {
                        case MY_ACTIVITY_GROUP:
                            MCEventManager.inst.EventLog(EventTypes.Comic_Head_Icon);
                            break;
                        case COMMUNITY_TOPIC_ACTIVITY:
                            MCEventManager.inst.EventLog(EventTypes.Community_Head_Icon);
                            break;
                    }
                SetUIManager.getinstance().entryCommunitySpecificUserActivity(context,
                        UserInfoManager.instance().getUserStringId(),
                        UserInfoManager.instance().getUserIntId());
            }
        });
    }

    //更新头像
    private void updateUserHead() {
        // Exactly one of the two head views is visible: the circle icon when logged in, the
        // default image otherwise.
        if (UserInfoManager.isLogin()) {
            defaultHeadView.setVisibility(INVISIBLE);
            headIcon.setVisibility(VISIBLE);
            // The placeholder is set first so the icon shows it while the URL loads.
            headIcon.setImageResource(R.drawable.user_head_icon);
            final String headicon_url = UserInfoManager.instance().getUserHeadIcon();
            if (headicon_url != null && !headicon_url.isEmpty()) {
                final CachedImageCircleView icon = headIcon;
                headIcon.setUrl(headicon_url, R.drawable.user_head_icon, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean load_from_net) {
                        // When the load reports it did not come from the network, the placeholder
                        // is set again over whatever the view holds.
                        if (!load_from_net) {
                            icon.setImageResource(R.drawable.user_head_icon);
                        }
                    }
                });
            } else {
                headIcon.setImageResource(R.drawable.user_head_icon);
            }
        } else {
            defaultHeadView.setVisibility(VISIBLE);
            headIcon.setVisibility(INVISIBLE);
        }
    }

    //加载tips小红点
    private void loadTips() {
        if (showTips) {
            TipsListBean tipsListBean = DataManager.Inst(context).getCacheTipsInfo(context, 0);
            updateTipsBadge(tipsListBean);
        }
    }

    //tips小红点显示逻辑
    private void updateTipsBadge(TipsListBean t) {
        // Hiding first clears a dot left by an earlier call, so a null bean or an empty list
        // leaves it hidden.
        newMessageTip.setVisibility(INVISIBLE);
        if (t == null) {
            return;
        }
        List<Integer> classCode = t.tipClasses;
        if (classCode == null || classCode.size() <= 0) {
            return;
        }
        for (int i = 0; i < classCode.size(); i++) {
            // A class code of 5 shows the dot: for codes [2, 5] the second pass turns it on, and a
            // list without 5 leaves it hidden.
            if (classCode.get(i) == 5) {
                newMessageTip.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 加载Notice消息
     */
    private void loadNoticeMessage() {
        // With the flag off, the text is hidden, its shake is stopped and no query is made.
        if (!showNotice) {
            shakeTextView.clearAnimation();
            shakeTextView.setVisibility(INVISIBLE);
            return;
        }
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // The query is keyed by the activity's class, so a non-Activity context skips it and
        // leaves the text as it was.
        if (activity == null) {
            return;
        }
        MessageManager.OnQueryCallback messageNoticeCallback = new MessageManager.OnQueryCallback() {
            @Override
            public void queryFinished(final String messageNotice, final int kind) {
                // The result is posted to the main thread because it changes views.
                MCThreadManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A logged-out user or a null or empty message hides the text whatever
                        // kind was returned.
                        if ((!UserInfoManager.isLogin()) || messageNotice == null || messageNotice.isEmpty()) {
                            shakeTextView.clearAnimation();
                            shakeTextView.setVisibility(INVISIBLE);
                            return;
                        }
                        shakeTextView.setVisibility(VISIBLE);
                        switch (kind) {
                            // Kind 0 shows the view with empty text, still shaking; any other kind
                            // shows the message.
                            case 0:
                                shakeTextView.setText("");
                                break;
                            default:
                                shakeTextView.setText(messageNotice);
                                break;
                        }
                        // Any running animation is cleared first so the new shake starts fresh.
                        shakeTextView.clearAnimation();
                        EntryActivity.runNoticeShakeAnim(shakeTextView);
                    }
                });
            }
        };
        // Registers the callback under this activity's class and then starts the query; the result
        // comes back through queryFinished.
        MessageManager.GetInstance().addQueryCallback(activity.getClass(), messageNoticeCallback).startQueryMessage();
    }

    /**
     * 刷新操作
     */
    public void refresh() {
        // Unlike the constructor, this does not re-check the version dot.
        updateUserHead();
        loadTips();
        loadNoticeMessage();
    }

    public void setUserHeadViewType(UserHeadView.UserHeadViewType userHeadViewType) {
        this.headViewType = userHeadViewType;
    }

    public enum UserHeadViewType {
        MY_ACTIVITY_GROUP,
        COMMUNITY_TOPIC_ACTIVITY,
        COMMUNITY_TOPIC_Content_ACTIVITY,
        COMMUNITY_TOPIC_FINISH_ACTIVITY,
        OTHER_ACTIVITY
    }
}
