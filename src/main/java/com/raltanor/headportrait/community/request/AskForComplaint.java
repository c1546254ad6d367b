/*
 * Shows a small popup for complaining about or deleting a post, placed near a given screen
 * position, and sends the matching request when the user picks an option. Each option first checks
 * the network, then re-reads the login state, builds a request bean from the passed
 * DeleteAndComplaintParam, shows a loading dialog that can be cancelled, logs an analytics event
 * and starts the request. The response StatusCode decides the outcome: "-100" logs the user out, a
 * known success code shows a message or calls back, and any other code shows a busy dialog.
 * isLogin and myUserID are shared between checklogin and the two click handlers, and itemPosition
 * is shared between askForComplaint and the delete callback.
 */
package com.raltanor.headportrait.community.request;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.dialog.CommunityComplaintDialog;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.jacksonbean.comment.ComplaintResultBean;
import com.raltanor.headportrait.community.jacksonbean.comment.DeleteResultBean;
import com.raltanor.headportrait.community.requestsendbean.comment.DeleteAndComplaintParam;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestComplaintSendBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestDeleteSendBean;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.HashMap;

public class AskForComplaint {
    private Activity activity;
    private boolean isLogin=false;
    private String myUserID=null;
    /**
     * Overwritten on every askForComplaint call. The delete callback reads this field, not the
     * parameter, so it reports the position passed by the most recent call.
     */
    private int itemPosition=0;

    public AskForComplaint(Activity activity){
        this.activity=activity;
    }
    /**
     * @see 检查是否登录
     */
    private void checklogin(){
        // Re-read on every click, so a login or logout since this object was built is picked up;
        // myUserID holds the user id while logged in and is null otherwise.
        isLogin = SharedPreferencesManager.getInstance().getBoolean2("isLogin");
        if(isLogin){
            myUserID= UserInfoManager.instance().getUserStringId();
        }else{
            myUserID=null;
        }
    }
    /**
     * 投诉删除的顶部dialog
     * @see 投诉删除的顶部dialog
     * @param dtype 类型
     * @param updatebean 投诉或删除的帖子参数
     */
    public void askForComplaint(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE dtype, final DeleteAndComplaintParam updatebean, final int itemPosition, int screenLocationY, boolean isAboveScreen, final DeletePostListener deletePostListener){
        this.itemPosition=itemPosition;
        // The dialog owns the click listener, so each handler only runs after the user taps an
        // option in this popup.
        final CommunityComplaintDialog communityComplaintDialog=new CommunityComplaintDialog(activity, dtype, R.style.DialogTips_NoBG,isAboveScreen,new CommunityComplaintDialog.ComplaintClickListener() {
            @Override
            public void onClickComplaint() {
                if(!GetPhoneInfo.isNetworkAvailable()){
                    UIUtil.ShowNoNetwork();
                    return;
                }
                checklogin();
                RequestComplaintSendBean updatebean1=new RequestComplaintSendBean();
                updatebean1.UIDType=1;
                updatebean1.UID=updatebean.postuid;
                updatebean1.Content="";
                updatebean1.ActiveUID=updatebean.activeuid;
                updatebean1.TargetUserUID = updatebean.postUserUid;
                updatebean1.TargetUID = updatebean.postuid;
                // A logged-in complaint is sent with Status 1 and the user id. An anonymous one is
                // sent with Status 0 and the device id, so the server still gets an identifier.
                if(isLogin){
                    updatebean1.Status=1;
                    updatebean1.UserUID=myUserID;
                }else{
                    updatebean1.Status=0;
                    updatebean1.UserUID= GetPhoneInfo.getDeviceId();
                }
                final BaseRequestClient baseRequestClient = MCRequestClient.newBuilder().url(NIConstants.community_Complaint).setJsonObj("extend", updatebean1).listener(new BaseReqListener<ComplaintResultBean>() {
                    @Override
                    public void onSuccess(final ComplaintResultBean bean) {
                        // Loading is hidden before any branch runs, so it is also gone when the
                        // "-100" logout path is taken.
                        UIUtil.GetInstance().hideLoading();
                        if (bean != null && bean.StatusCode.equals("-100")) {
                            LogOutManager.getInstance().logOut(activity);
                        } else if(bean != null && bean.StatusCode.equals("19004")){
                            UIUtil.GetInstance().showNotificationDialog(activity,CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, activity.getResources().getString(R.string.community_complaint_success),null);
                        } else {
                            UIUtil.GetInstance().showNotificationDialog(activity,CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, activity.getResources().getString(R.string.community_service_busy),null);
                        }
                    }
                    @Override
                    public void onFail(ServerErrorTypes type) {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(type);
                    }
                }).build();
                // The client is built before the loading dialog is shown so that cancelling the
                // dialog can cancel this exact request.
                UIUtil.GetInstance().showLoading(activity, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        baseRequestClient.cancel();
                    }
                });
                // Logging is wrapped in a try so that an analytics failure only prints a stack
                // trace and the request below is still started.
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("specific_user_commplain", "click");
                    map.put("community_value", "click Postuid=" + updatebean.postuid);
                    com.raltanor.headportrait.utils.Util.logEvent(activity, "event_specific_user", "specific_user_commplain", map);
                }catch (Exception e){
                    e.printStackTrace();
                }
                baseRequestClient.startRequest();
            }

            @Override
            public void onClickDelete() {
                if(!GetPhoneInfo.isNetworkAvailable()){
                    UIUtil.ShowNoNetwork();
                    return;
                }
                checklogin();
                RequestDeleteSendBean sendBean=new RequestDeleteSendBean();
                // Taken from the last login check; null while logged out.
                sendBean.loginUserUID=myUserID;
                sendBean.postuid=updatebean.postuid;
                sendBean.activeuid=updatebean.activeuid;
                sendBean.posttype=updatebean.posttype;
                sendBean.PostLanguage=updatebean.PostLanguage;
                // Sent as the "extend" JSON object, the same way the complaint bean is sent.
                final BaseRequestClient baseRequestClient = MCRequestClient.newBuilder().url(NIConstants.community_DeletePostWebservice).setJsonObj("extend", sendBean).listener(new BaseReqListener<DeleteResultBean>() {
                    @Override
                    public void onSuccess(final DeleteResultBean bean) {
                        if (bean != null && bean.StatusCode.equals("-100")) {
                            LogOutManager.getInstance().logOut(activity);
                        } else {
                            UIUtil.GetInstance().hideLoading();
                            // Only "59010" counts as a successful delete. The listener, when one
                            // is given, gets the stored itemPosition so the caller can remove that
                            // row.
                            if (bean != null && bean.StatusCode.equals("59010")) {
                                if (deletePostListener != null) {
                                    deletePostListener.deleteSuccess(AskForComplaint.this.itemPosition);
                                }
                            } else if (bean != null && bean.StatusCode.equals("-59127")) {
                                new SystemBlackToast(activity,activity.getString(R.string.profile_postlist_deletepost_cannotdeletepopular));
                            } else {
                                UIUtil.GetInstance().showNotificationDialog(activity, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE, activity.getResources().getString(R.string.community_service_busy), null);
                            }
                        }
                    }
                    @Override
                    public void onFail(ServerErrorTypes type) {
                        UIUtil.GetInstance().hideLoading();
                        UIUtil.ShowNetworkError(type);
                    }
                }).build();
                UIUtil.GetInstance().showLoading(activity, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        baseRequestClient.cancel();
                    }
                });
                try {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("specific_user_delete", "click");
                    map.put("community_value", "click Postuid=" + updatebean.postuid);
                    com.raltanor.headportrait.utils.Util.logEvent(activity, "event_specific_user", "specific_user_delete", map);
                }catch (Exception e){
                    e.printStackTrace();
                }
                baseRequestClient.startRequest();
            }

            @Override
            public void onCancel() {

            }
        });
        // Tapping outside the popup closes it without calling either handler.
        communityComplaintDialog.setCanceledOnTouchOutside(true);
        communityComplaintDialog.show();
        // The window attributes are read and changed after show(). Height comes from the 50dip
        // dimension and width is half the screen width.
        WindowManager.LayoutParams dialogParams = communityComplaintDialog.getWindow().getAttributes();
        dialogParams.height = activity.getResources().getDimensionPixelOffset(R.dimen.dimen_50_dip);
        dialogParams.width = (int) (0.5d * ScreenConstants.getScreenWidth());// 设置显示宽度
        // y is measured from the top because the gravity is TOP. For example, a height of 100 px
        // and a screenLocationY of 400 give y = 450, or 550 when isAboveScreen is true.
        dialogParams.y = screenLocationY + dialogParams.height / 2;
        if(isAboveScreen){
            dialogParams.y += dialogParams.height;
        }
        dialogParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        communityComplaintDialog.getWindow().setAttributes(dialogParams);
    }

    /**
     * Called only after a delete request returns "59010", with the position stored by
     * askForComplaint.
     */
    public interface DeletePostListener{
        void deleteSuccess(int itemPosition);
    }

}
