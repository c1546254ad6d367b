/*
 * Follows or unfollows a user from an Activity and keeps an ImageView follow button in step with
 * the result. follow() passes through the visitor login gate, then chooses addFollow or
 * cancelFollow from the current relation type and shows a loading indicator. addFollow and
 * cancelFollow send the request through UserActionRequestManager, hide the indicator, set the
 * button icon on the UI thread and report the outcome to a FollowListener.
 */
package com.raltanor.headportrait.community.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.jacksonbean.following.CancelFollow;
import com.raltanor.headportrait.community.jacksonbean.following.Followingbean;
import com.raltanor.headportrait.community.request.UserActionRequestManager;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.networks.ServerErrorTypes;

public class FollowControlUtil {
    /**
     * success receives the relation type after the action (0 after an unfollow); fail signals a
     * failed request. Both are called on the UI thread.
     */
    public interface FollowListener{
        void success(int isFollow);
        void fail();
    }

    /**
     * Used for the login gate, the requests, the loading indicator and runOnUiThread, and held for
     * the life of this helper.
     */
    private Activity activity;

    public FollowControlUtil(Activity activity) {
        this.activity = activity;
    }



    /**
     * 关注
     *
     * @param relationType 点击之前的关注类型
     */
    public void follow(final int relationType, final int userID, final View view, final FollowListener listener) {
        // All follow logic runs inside this callback, so nothing happens until
        // VisitorAccountManager calls success.
        VisitorAccountManager.getInstance().visitorOperate(activity, VisitorAccountManager.ShowLoginFormat.TopicFollow,
                new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        /*
                         *未登录则不处理
                         */
                        boolean currentIsLogin = SetUIManager.getinstance().judgeHasLogin(activity);
                        // The callback can arrive without a logged-in user; in that case nothing
                        // is sent and the listener is not called.
                        if (!currentIsLogin) {
                            return;
                        }
                        // Type 4 does nothing, types 0 and 1 send a follow, and any other value,
                        // such as 2 or 3, sends an unfollow.
                        if (relationType == 4) {
                            return;
                        } else if (relationType == 0 || relationType == 1) {
                            //关注
                            UIUtil.GetInstance().showLoading(activity, null);
                            // The loading indicator shown just above is hidden by the request
                            // callbacks in addFollow or cancelFollow.
                            addFollow(userID, view, listener);
                        } else {
                            //取消关注
                            UIUtil.GetInstance().showLoading(activity, null);
                            cancelFollow(userID, view, listener);
                        }
                    }
                });
    }

    /**
     *添加关注
     */

    public void addFollow(final int userID, final View view, final FollowListener listener) {
        // The view must be an ImageView; any other view throws ClassCastException here.
        final ImageView addView = (ImageView) view;
        UserActionRequestManager.Inst().becomeFans(activity, userID, new BaseCallback<Followingbean>() {
            @Override
            public void success(final Followingbean resultBean) {
                // Posting to runOnUiThread makes sure the view and the listener are touched only
                // on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        //关注后的关系类型
                        int relationType = resultBean.RelationType;

                        addView.setVisibility(View.VISIBLE);

                        // The server's new relation type picks the icon: 0 and 1 share one icon, 2
                        // and 3 each have their own, and any other value hides the button but is
                        // still passed to the listener.
                        if (relationType == 0) {
                            addView.setImageResource(R.drawable.community_comment_follow_select);
                        } else if (relationType == 1) {
                            addView.setImageResource(R.drawable.community_comment_follow_select);
                        } else if (relationType == 2) {
                            addView.setImageResource(R.drawable.community_comment_followed_select);
                        } else if (relationType == 3) {
                            addView.setImageResource(R.drawable.community_comment_follow_each_select);
                        } else {
                            addView.setVisibility(View.GONE);
                        }

                        if (listener!=null){
                            listener.success(relationType);
                        }
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes types) {
                // On failure the indicator is hidden and the network error shown from the
                // callback's thread; only the listener call is posted to the UI thread.
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(types);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener!=null){
                            listener.fail();
                        }
                    }
                });
            }
        });
    }

    /**
     * 取关当前用户
     */
    public void cancelFollow(int userID, final View view, final FollowListener listener) {
        // Unlike addFollow, this checks login itself and opens quick login instead of sending the
        // request; the listener is not called.
        if (!UserInfoManager.isLogin()) {
            SetUIManager.getinstance().entryQuickLoginActivity(activity, null);
            return;
        }
        final ImageView addView = (ImageView) view;
        UserActionRequestManager.Inst().cancelFollowing(activity, userID, new BaseCallback<CancelFollow>() {
            @Override
            public void success(CancelFollow cancelFollow) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        addView.setVisibility(View.VISIBLE);
                        // After an unfollow the button always goes back to the follow icon and the
                        // listener gets 0, whatever the response contains.
                        addView.setImageResource(R.drawable.community_comment_follow_select);
                        if (listener!=null){
                            listener.success(0);
                        }
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes types) {
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(types);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener!=null){
                            listener.fail();
                        }
                    }
                });
            }
        });
    }
}
