/*
 * Shows one community post with its praises and comments, and lets the user praise it, comment or
 * reply, page in older comments, delete their own post or comment, or report someone else's.
 * onCreate reads the post identifiers from the intent, initViews builds the list, title bar and
 * input bar, then loadDetail fetches the post. A reply with status "59007" is kept in detailBean,
 * and applyDetailData rewrites its image URLs and floor labels before binding it to
 * TemplateCommentAdapter. The adapter reports taps and long presses back through
 * itemClickListener, which sends them to the praise, reply, profile, picture and complaint
 * handlers. Requests share the requestInFlight flag, and finish returns praiseState to the caller
 * as "RESULT_PRAISE".
 */
package com.raltanor.headportrait.template.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.community.activity.CommunityPraiseListActivity;
import com.raltanor.headportrait.community.activity.CommunitySpecificUserActivity;
import com.raltanor.headportrait.community.activity.CommunityTopicsContentActivity;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImageWithViewPager;
import com.raltanor.headportrait.community.dialog.CommunityComplaintDialog;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.dialog.CommunityShowListPicDialog;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.jacksonbean.comment.CCommentedUID;
import com.raltanor.headportrait.community.jacksonbean.comment.CContent;
import com.raltanor.headportrait.community.jacksonbean.comment.CommentList;
import com.raltanor.headportrait.community.jacksonbean.comment.CommentResultBean;
import com.raltanor.headportrait.community.jacksonbean.comment.ComplaintResultBean;
import com.raltanor.headportrait.community.jacksonbean.comment.DeleteResultBean;
import com.raltanor.headportrait.community.jacksonbean.comment.DetailBean;
import com.raltanor.headportrait.community.jacksonbean.comment.PraiseList;
import com.raltanor.headportrait.community.jacksonbean.comment.PraiseStatusBean;
import com.raltanor.headportrait.community.jacksonbean.morecomment.GetMoreComment;
import com.raltanor.headportrait.community.listener.IClickListener;
import com.raltanor.headportrait.community.request.TaskServerRequest;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestCommentSendBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestComplaintSendBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestDeleteCommentSendBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestDeleteSendBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestDetailSendBean;
import com.raltanor.headportrait.community.requestsendbean.comment.RequestPraiseBean;
import com.raltanor.headportrait.community.util.BaseBeanUtil;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.DisplayUtil;
import com.raltanor.headportrait.community.util.RemoteDataManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.ecommerce.operators.LogOutManager;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.entity.local.UserInfoBean;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.template.adapter.TemplateCommentAdapter;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogClickWidthCancelListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.TextUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseRequestClient;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TemplateCommentActivity extends BaseActivity {

    /**
     * Upper bound on the comment input length. onTextChanged cuts longer text back to its first
     * 900 characters, and beforeTextChanged shows the too-long notice while the text is over this
     * size.
     */
    private static final int TEXT_MAX = 900;
    /**
     * Despite its name, finish passes this to setResult as the result code, so the caller sees 3
     * together with the "RESULT_PRAISE" extra.
     */
    private static final int REQUEST_CODE = 3;
    /**
     * The input grows by one line height for each wrapped line up to this many lines. For example,
     * five wrapped lines give the same height as three: base plus two line heights.
     */
    private static final int MAX_LINES = 3;
    /**
     * Page size sent as "size" when loadMoreComments asks for older comments.
     */
    private static final int GET_LENGTH = 20;
    /**
     * Static handoff of the post's praise list. showPraiseList points it at detailBean.Praise_List
     * just before starting CommunityPraiseListActivity, and finish sets it back to null so it does
     * not outlive this screen.
     */
    protected static ArrayList<PraiseList> sharedPraiseList;
    /**
     * Send-button handler. With no network it shows the no-network notice and stops. Otherwise a
     * logged-in user's typed text goes to submitComment, and a logged-out user is sent to quick
     * login without anything being sent.
     */
    private final View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!GetPhoneInfo.isNetworkAvailable()) {
                UIUtil.ShowNoNetwork();
                return;
            }
            if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                submitComment();
            } else {
                openQuickLogin();
            }
        }
    };
    /**
     * True from the start of a pull-to-refresh until onRefreshFinished, or until the delayed stop
     * when a request was already running. While it is set, onScrollStateChanged re-requests the
     * header layout on each state change, not just when scrolling goes idle.
     */
    protected boolean isRefreshing;
    private ImageView backButton;
    private XListViewWithImageWithViewPager listView;
    private TextView topicTextView;
    private View commentBar;
    private View commentBarLine;
    private TemplateCommentAdapter adapter;
    /**
     * Gate for onLoadMore. It is cleared when a page request starts and set back on each path out
     * of loadMoreComments and its callbacks, so a second page request cannot start while one is
     * pending.
     */
    private boolean canLoadMore = true;
    /**
     * Raised right after a request is started and lowered by the response handlers or the
     * loading-dialog cancel. onRefresh reads it so that a pull-to-refresh does not start a second
     * detail load on top of a running request.
     */
    private boolean requestInFlight;
    /**
     * Set while a praise request is pending. praiseHead returns at once while it is true, so rapid
     * taps on the praise button send a single request.
     */
    private boolean praiseInFlight;
    private String postUid;
    /**
     * Taken from the intent extra "IS_COMMENT". When true, applyDetailData focuses the input and
     * opens the input panel once the detail has been bound.
     */
    private boolean openCommentInput;
    /**
     * Delay in milliseconds before requestListLayout runs after a praise rebind, giving the list
     * time to lay out the rebound rows first.
     */
    private static final int DELAY_REQUEST_DATA_MILLIS = 200;
    /**
     * Delay in milliseconds before ending a pull-to-refresh that was skipped because another
     * request was still in flight.
     */
    private static final int LIST_BUG_FIX_MILLIS = 100;
    /**
     * Starting picture index from "PARAM_DETAIL_PIC_INDEX", default 0. It is handed to the adapter
     * constructor in initViews.
     */
    private int detailPicIndex;
    private String userType;
    /**
     * Sent as the status field of the detail request. It defaults to 1 when the intent has no
     * "PARAM_TOPIC_STATUS" extra.
     */
    private int topicStatus;
    private View titleLine;
    /**
     * From "PARAM_TOPIC_CLOSED". It is passed to adapter.bindDetail on every rebind.
     */
    private boolean topicClosed;
    /**
     * loginUserUid, loginNickName and loginUserIcon are cached by loadLoginUser. While logged out
     * they keep their earlier values, which are null if no login has been seen yet, so requests
     * built then carry a null user id.
     */
    private String loginUserUid;
    private String loginNickName;
    private String loginUserIcon;
    private String activeUid;
    private String postType;
    /**
     * Tap debounce for itemClickListener.click. It is set on a tap and cleared one second later by
     * unlockClickAfterDelay. Long presses do not check it.
     */
    private boolean clickLocked = false;
    private RelativeLayout titleLayout = null;
    /**
     * Two taps on the title within this many milliseconds scroll the list back to the first row.
     */
    private int scrollDebounceMs = 500;
    /**
     * Holds the previous title tap time as a truncated int of System.currentTimeMillis.
     * Subtracting two truncated values still gives the elapsed time for taps that are close
     * together.
     */
    private int lastClickTime = 0;
    /**
     * Top of the long-pressed comment row in pixels relative to the list.
     * showCommentComplaintDialog uses it to place the dialog at that height.
     */
    private int longPressTop;
    /**
     * Set in applyDetailData. onScroll uses it as the scroll distance at which the title bar
     * becomes fully opaque, and starts fading the bar in at half this distance.
     */
    private int screenWidth;

    /**
     * Set to -1 before the detail loads, then 0 or 1 for whether the login user is in the praise
     * list. A value of 1 blocks new praise taps and the onRestart resync, and finish returns the
     * value as "RESULT_PRAISE".
     */
    private int praiseState = -1;
    private ImageView menuButton = null;
    /**
     * Set when a loaded post has an empty image list. From then on, onScroll keeps the title bar
     * opaque instead of fading it.
     */
    private boolean hasNoImages = false;
    /**
     * The loaded post. It stays null until a "59007" reply arrives, and a failed detail request
     * sets it back to null.
     */
    private DetailBean detailBean;
    /**
     * The post author's icon URL exactly as received. It is saved before applyDetailData rewrites
     * detailBean.UserIcon, and is sent as userIcon in praise and comment requests.
     */
    protected String userIconUrl;

    /**
     * Hint shown while replying: the reply prefix resource, a space, the target's nickname and a
     * colon. submitComment puts it in front of the locally shown copy of the comment. It is null
     * in plain-comment mode.
     */
    protected String replyHint;
    /**
     * Comment being replied to. When it and replyHint are both set, submitComment adds its author
     * to the request's C_CommentedUID. Sending succeeds, or tapping one's own comment or the
     * header comment button, resets it to null.
     */
    protected CommentList replyTarget;
    /**
     * Starts at -1 and is reset to -1 in initViews, so that the first afterTextChanged records the
     * input's layout height as the base that later growth is added to.
     */
    private int editBaseHeight;
    /**
     * Height of one text line in pixels, taken from the input paint's font metrics on the first
     * text change.
     */
    protected int lineHeight;
    private EditText commentInput;
    private TextView sendButton;
    /**
     * Passed to the comment dialog constructor. longClick sets it to false before each comment
     * dialog opens.
     */
    private boolean longClickInverted;
    /**
     * Receives taps and long presses from the adapter's views, keyed by view id. The item argument
     * is a PraiseList, a CommentList, an image index or the header view holder, depending on which
     * id was touched.
     */
    private final IClickListener itemClickListener = new IClickListener() {
        @Override
        public void click(View v, Object item) {
            // Drops the tap while the lock from an earlier tap is still held. The lock is released
            // one second after that earlier tap.
            if (clickLocked) return;
            clickLocked = true;
            unlockClickAfterDelay(v);
            switch (v.getId()) {

                // A tap on the post content only closes the keyboard and input panel.
                case R.id.community_comment_content_layout:
                    hideInputPanel(commentInput);
                    break;

                // The praise bar and the praise counters open the full praise list screen.
                case R.id.community_comment_praise_layout:
                case R.id.topic_comment_head_item_praise_and_comment_layout:
                case R.id.topic_comment_praisetv_count:
                    hideInputPanel(commentInput);
                    showPraiseList();
                    break;

                // A tapped praiser icon opens that user's page. With no praiser attached, the tap
                // logs the praise-list events and opens the whole praise list instead.
                case R.id.community_comment_praise_user_icon: {
                    hideInputPanel(commentInput);
                    PraiseList praiser = (PraiseList) item;
                    if (praiser != null) {
                        Intent praiserIntent = new Intent(context, CommunitySpecificUserActivity.class);
                        praiserIntent.putExtra("USER_UID", praiser.P_UserUID);
                        startActivity(praiserIntent);
                        break;
                    }
                    // Catching Exception around the event report also absorbs a failure while
                    // building the map, for example detailBean still being null.
                    try {
                        Map<String, String> kv = new HashMap<String, String>();
                        kv.put("community_topiccomment_click_praise", "click");
                        kv.put("community_value", "clickuserId=" + detailBean.PostUID);
                        Util.reportEvent(TemplateCommentActivity.this, "event_community_topiccomment", "community_topiccomment_click_praise", kv);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MCEventManager.inst.EventLog(EventTypes.CommunityPostInfo_Btn_PraiseList);
                    showPraiseList();
                    break;
                }

                // Picture tap. The item is the index of the tapped image, and the viewer dialog
                // opens at that index over the post's full image list.
                case R.id.community_comment_show_pic_iv:
                    try {
                        Map<String, String> kv = new HashMap<>();
                        kv.put("community_topiccomment_click_pic", "click");
                        kv.put("community_value", "clickuserId=" + detailBean.PostUID);
                        Util.reportEvent(TemplateCommentActivity.this, "event_community_topiccomment", "community_topiccomment_click_pic", kv);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (commentInput != null) {
                        hideInputPanel(commentInput);
                    }
                    // This unboxing depends on the adapter passing an Integer for this view id. A
                    // null item would throw here.
                    int currentIndex = (Integer) item;
                    CommunityShowListPicDialog showListPicDialog = new CommunityShowListPicDialog(context, R.style.DialogTips_Black, detailBean.PostImageList.imagelist, currentIndex);
                    // Gravity is set before show, but width and height are applied after show. The
                    // dialog is sized to the screen width and the screen height minus the status
                    // bar, for example 1080 by 1920 minus 72, which is 1848.
                    Window window = showListPicDialog
                            .getWindow();
                    window.getAttributes().gravity = Gravity.BOTTOM;
                    showListPicDialog.show();
                    WindowManager.LayoutParams l = showListPicDialog
                            .getWindow().getAttributes();
                    l.width = ScreenConstants.getScreenWidth();
                    l.height = ScreenConstants.getScreenHeight() - ScreenConstants.getStatusBarHeight(context);
                    showListPicDialog.getWindow()
                            .setAttributes(l);
                    window.setWindowAnimations(R.style.community_big_image_show);
                    break;

                // The post author's icon or name opens that author's page, using the detail's
                // UserUID rather than the item.
                case R.id.community_comment_usericon:
                case R.id.community_comment_username:
                    hideInputPanel(commentInput);

                    Intent intent = new Intent(context, CommunitySpecificUserActivity.class);
                    intent.putExtra("USER_UID", detailBean.UserUID);
                    startActivity(intent);
                    break;

                // Comment-row tap or header comment button. It requires login and otherwise opens
                // quick login. A null item means the header button was used; a CommentList item
                // means a specific comment was tapped, and each case logs its own event.
                case R.id.community_comment_item_layout:
                case R.id.topic_comment_head_item_com_layout:
                    if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                        loadLoginUser();
                        CommentList comment = (CommentList) item;
                        if (comment == null) {
                            MCEventManager.inst.EventLog(EventTypes.CommunityPostInfo_Btn_Comment);
                            try {
                                Map<String, String> kv = new HashMap<String, String>();
                                kv.put("community_topiccomment_clickcomplaint", "click");
                                kv.put("community_value", "click PostUID = " + detailBean.PostUID);
                                Util.reportEvent(TemplateCommentActivity.this, "event_community_topiccomment", "community_topiccomment_clickcomplaint", kv);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            MCEventManager.inst.EventLog(EventTypes.CommunityPostInfo_Btn_Reply);
                            try {
                                Map<String, String> kv = new HashMap<String, String>();
                                kv.put("community_topiccomment_clickreply", "click");
                                kv.put("community_value", "click PostUID = " + detailBean.PostUID);
                                Util.reportEvent(TemplateCommentActivity.this, "event_community_topiccomment", "community_topiccomment_clickreply", kv);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The panel is hidden first so that showInputPanel below reopens it after
                        // the reply state has been switched.
                        hideInputPanel(commentInput);

                        // Switch between replying to another user's comment and a plain comment
                        if ((comment != null || replyTarget != null) && comment != replyTarget) {
                            // Reached only when the tapped comment differs from the current target
                            // and they are not both null. Another user's comment becomes the new
                            // target: the text is cleared and the hint set. The user's own
                            // comment, or the header button while a target is set, returns the
                            // input to plain-comment mode. Tapping the same comment again keeps
                            // the target.
                            if (comment != null && !comment.C_UserUID.equals(loginUserUid)) {
                                if (replyTarget == comment) {
                                    replyTarget = null;
                                    replyHint = null;
                                    commentInput.setText("");
                                    commentInput.setHint(R.string.community_comment_hint);
                                } else {
                                    MCEventManager.inst.EventLog(EventTypes.CommunityPostInfo_Btn_Reply);
                                    replyTarget = comment;
                                    replyHint = getResources().getString(R.string.community_comment_reply).toString()
                                            + " " + comment.C_UserNickName + ":";
                                    commentInput.setText("");
                                    commentInput.setHint(replyHint);
                                    // Clearing focus and then requesting it again makes the input
                                    // refocus, and the cursor is moved to the end of the now-empty
                                    // text.
                                    commentInput.clearFocus();
                                    commentInput.requestFocus();
                                    Editable editable = commentInput.getText();
                                    Selection.setSelection(editable, editable.length());
                                }
                            } else {
                                replyTarget = null;
                                replyHint = null;
                                commentInput.setText("");
                                commentInput.setHint(R.string.community_comment_hint);
                            }
                        }
                        // Every logged-in path through this case ends with the input panel open.
                        showInputPanel(commentInput);
                    } else {
                        openQuickLogin();
                    }
                    break;

                // Header praise button. After logging events and closing the keyboard, it hands
                // the header holder to praiseHead so the animation can use the header's views.
                case R.id.topic_comment_head_item_praise_layout:
                    try {
                        Map<String, String> kv = new HashMap<String, String>();
                        kv.put("community_topiccomment_clickpraise", "click");
                        kv.put("community_value", "clickuserId=" + detailBean.PostUID);
                        Util.reportEvent(TemplateCommentActivity.this, "event_community_topiccomment", "community_topiccomment_clickpraise", kv);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MCEventManager.inst.EventLog(EventTypes.CommunityPostInfo_Btn_Praise);
                    hideInputPanel(commentInput);
                    praiseHead((TemplateCommentAdapter.ViewHolderHead) item);
                    break;

                // A commenter's icon or name opens that commenter's page, and the event records
                // the commenter's id.
                case R.id.topic_comment_item_usericon:
                case R.id.topic_comment_item_username:
                    hideInputPanel(commentInput);
                    CommentList comment = (CommentList) item;
                    if (comment != null) {
                        Intent userIntent = new Intent(context, CommunitySpecificUserActivity.class);
                        userIntent.putExtra("USER_UID", comment.C_UserUID);
                        startActivity(userIntent);
                        try {
                            Map<String, String> kv = new HashMap<String, String>();
                            kv.put("community_topiccomment_clickuser", "click");
                            kv.put("community_value", "clickuserId=" + comment.C_UserUID);
                            Util.reportEvent(TemplateCommentActivity.this, "event_community_topiccomment", "community_topiccomment_clickuser", kv);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }

        }

        // Passes the post, author and user-type ids as extras. The praise list itself is handed
        // over through the static sharedPraiseList rather than in the intent.
        private void showPraiseList() {
            Intent praiseListIntent = new Intent(context, CommunityPraiseListActivity.class);
            Bundle praiseListBundle = new Bundle();
            praiseListBundle.putString("POST_UID", detailBean.PostUID);
            praiseListBundle.putString("USER_UID", detailBean.UserUID);
            praiseListBundle.putString("USER_TYPE", detailBean.UserType);
            sharedPraiseList = detailBean.Praise_List;
            praiseListIntent.putExtras(praiseListBundle);
            startActivity(praiseListIntent);
        }

        // Sends a praise for the post. It returns without sending while a praise is pending, when
        // logged out (opening quick login), with no network, or once praiseState is 1, so this
        // screen does not send a second praise for an already praised post.
        private void praiseHead(final TemplateCommentAdapter.ViewHolderHead viewHolder) {
            if (praiseInFlight) return;
            if (!SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                openQuickLogin();
                return;
            }
            if (!GetPhoneInfo.isNetworkAvailable()) {
                UIUtil.ShowNoNetwork();
                return;
            }
            if (praiseState == 1) {
                return;
            }
            loadLoginUser();
            final RequestPraiseBean praiseBean = new RequestPraiseBean();
            praiseBean.postUID = detailBean.PostUID;
            praiseBean.userUID = loginUserUid;
            praiseBean.nickName = detailBean.NickName;
            praiseBean.userIcon = userIconUrl;
            praiseBean.postUserUID = detailBean.UserUID;
            praiseBean.activeUID = activeUid;
            // IsAdv is checked before IsTop, so a post with both flags is sent as "ADV". A post
            // with neither is sent as "NORMAL".
            if (detailBean.IsAdv) {
                praiseBean.postType = "ADV";
            } else {
                if (detailBean.IsTop) {
                    praiseBean.postType = "TOP";
                } else {
                    praiseBean.postType = "NORMAL";
                }
            }
            MCRequestClient
                    .getInstance()
                    .createRequest(NIConstants.community_praise_post_url)
                    .setJsonObj("extend", praiseBean)
                    .listener(new BaseReqListener<PraiseStatusBean>() {

                        @Override
                        public void onSuccess(PraiseStatusBean o) {
                            final PraiseStatusBean praiseStatusBean = o;
                            handlePraiseStatus(praiseStatusBean);
                        }

                        @Override
                        public void onFail(ServerErrorTypes errorType) {
                            requestInFlight = false;
                            praiseInFlight = false;
                            UIUtil.ShowNetworkError(errorType);
                        }

                        // Status 59016 sets praiseState to 1 and 59020 sets it to 0. Any other
                        // status leaves it and only reports the service as busy.
                        public void handlePraiseStatus(final PraiseStatusBean praiseStatusBean) {
                            // A "-100" status logs the user out before any other handling.
                            requestInFlight = false;
                            praiseInFlight = false;
                            if (praiseStatusBean != null
                                    && praiseStatusBean.StatusCode.equals("-100")) {
                                LogOutManager.getInstance().logOut(TemplateCommentActivity.this);
                                return;
                            }
                            // On "59016" the user is inserted at the front of Praise_List unless
                            // an entry with the same uid is already there, so the list holds at
                            // most one copy of the user. praiseState becomes 1, RemoteDataManager
                            // stores the praise, and a task request is sent with "ACT0006" and
                            // activeUid.
                            if (praiseStatusBean.StatusCode.equals("59016")) {
                                loadLoginUser();
                                PraiseList addedPraiseSelfItem = new PraiseList();
                                addedPraiseSelfItem.P_PostUID = detailBean.PostUID;
                                addedPraiseSelfItem.P_UserUID = loginUserUid;
                                addedPraiseSelfItem.P_UserIcon = loginUserIcon;
                                addedPraiseSelfItem.P_UserNickName = loginNickName;
                                PraiseList existedSelf = null;
                                for (PraiseList iPraiseList : detailBean.Praise_List) {
                                    if (addedPraiseSelfItem.P_UserUID.equals(iPraiseList.P_UserUID)) {
                                        existedSelf = iPraiseList;
                                        break;
                                    }
                                }
                                if (existedSelf == null)
                                    detailBean.Praise_List.add(0, addedPraiseSelfItem);
                                praiseState = 1;
                                RemoteDataManager.GetInstance().setSelfPraiseState(praiseBean,
                                        true);
                                TaskServerRequest task = new TaskServerRequest(
                                        TemplateCommentActivity.this, "ACT0006",
                                        activeUid);
                                task.requestTask();
                            } else if (praiseStatusBean.StatusCode.equals("59020")) {
                                loadLoginUser();
                                PraiseList userPraiseItem = null;
                                for (PraiseList iPraiseList : detailBean.Praise_List) {
                                    if (iPraiseList.P_UserUID.equals(loginUserUid)) {
                                        userPraiseItem = iPraiseList;
                                        break;
                                    }
                                }
                                if (userPraiseItem != null) {
                                    detailBean.Praise_List.remove(userPraiseItem);
                                }
                                praiseState = 0;
                                RemoteDataManager.GetInstance().setSelfPraiseState(praiseBean,
                                        false);
                            } else {
                                // Any other status shows the busy notice and returns before the UI
                                // update, so neither the list nor the count changes.
                                UIUtil.showNetworkBusy();
                                return;
                            }
                            // The view work runs on the UI thread because it moves and rebinds
                            // views, and the response callback may arrive on another thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    View praiseIcon = viewHolder.praiseIcon;
                                    LinearLayout community_topic_child1_userid_tv = viewHolder.commentLayout;
                                    View praiseAnimIcon = viewHolder.animView;

                                    // Place the animation icon over the praise icon inside the header
                                    int[] iconLocationOnScreen = new int[2];
                                    // The margins are the icon's window position minus the header
                                    // root's window position. For example, an icon at (300, 900)
                                    // with the root at (0, 600) gives leftMargin 300 and topMargin
                                    // 300 inside the header.
                                    praiseIcon.getLocationInWindow(iconLocationOnScreen);
                                    int[] headParentLocationOnScreen = new int[2];
                                    viewHolder.rootView
                                            .getLocationInWindow(headParentLocationOnScreen);
                                    RelativeLayout.LayoutParams animIconParams = (RelativeLayout.LayoutParams) praiseAnimIcon
                                            .getLayoutParams();
                                    animIconParams.leftMargin = iconLocationOnScreen[0]
                                            - headParentLocationOnScreen[0];
                                    animIconParams.topMargin = iconLocationOnScreen[1]
                                            - headParentLocationOnScreen[1];
                                    praiseAnimIcon.setLayoutParams(animIconParams);
                                    praiseAnimIcon.setVisibility(View.VISIBLE);

                                    detailBean.PraiseCount++;
                                    adapter.bindDetail(detailBean, loginUserUid, topicClosed);
                                    adapter.notifyDataSetChanged();
                                    listView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestListLayout();
                                        }
                                    }, DELAY_REQUEST_DATA_MILLIS);

                                    // runPraiseAnim plays the praise animation. The praise
                                    // adapter, the counter text and the header are rebound only in
                                    // its finish callback, after the animation has ended.
                                    UIUtil.runPraiseAnim(praiseIcon,
                                            community_topic_child1_userid_tv, praiseAnimIcon,
                                            new UIUtil.OnFinishCallback() {

                                                @Override
                                                public void onFinish() {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            adapter.updatePraise(detailBean.Praise_List);
                                                            adapter.getPraiseAdapter().setList(detailBean.Praise_List);
                                                            adapter.getPraiseAdapter().notifyDataSetChanged();
                                                            // Counts above 9999 are capped in the label: 10000
                                                            // shows as "9999+", while 9999 shows as "9999".
                                                            String cntStr = "" + detailBean.PraiseCount;
                                                            if (detailBean.PraiseCount > 9999) {
                                                                cntStr = "9999+";
                                                            }
                                                            viewHolder.praiseCountTv.setText(cntStr);
                                                            adapter.bindDetail(detailBean, loginUserUid, topicClosed);
                                                            adapter.notifyDataSetChanged();
                                                            listView.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    requestListLayout();
                                                                }
                                                            }, DELAY_REQUEST_DATA_MILLIS);
                                                        }
                                                    });
                                                }
                                            });
                                }
                            });
                        }
                    }).build().startRequest();
            // The in-flight flags are raised after startRequest returns, and the success and
            // failure callbacks lower them.
            requestInFlight = true;
            praiseInFlight = true;
        }

        // Long press on the post content or a picture: the post's author gets the delete dialog
        // unless the detail Status is 3, and anyone else gets the complaint dialog. Long press on
        // a comment row: the comment's own author gets delete, and others get complaint.
        @Override
        public void longClick(final View v, final Object data) {
            switch (v.getId()) {
                case R.id.community_comment_show_pic_iv:
                case R.id.community_comment_content_layout:
                    loadLoginUser();
                    // loginUserUid is refreshed just before this comparison so that a login made
                    // on another screen is taken into account.
                    if (detailBean.UserUID.equals(loginUserUid)) {
                        if (detailBean.Status != 3) {
                            showPostComplaintDialog(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.DELETE);
                        }
                    } else {
                        showPostComplaintDialog(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.COMPLAINT);
                    }
                    break;
                case R.id.community_comment_item_layout:
                    if (data instanceof CommentList) {
                        CommentList commentList = (CommentList) data;
                        // The row's top is recorded before the dialog opens so that
                        // showCommentComplaintDialog can place the dialog at the pressed row.
                        longPressTop = v.getTop();
                        longClickInverted = false;
                        if (commentList.C_UserUID.equals(loginUserUid)) {
                            showCommentComplaintDialog(
                                    CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.DELETE,
                                    commentList);
                        } else {
                            showCommentComplaintDialog(
                                    CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE.COMPLAINT,
                                    commentList);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Reads the post identifiers and flags from the intent, resets the reply state and
     * praiseState, builds the views, and then starts the first detail load with a loading dialog.
     * Cancelling that dialog finishes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.template_comment_activity);
        Intent intent = getIntent();
        postUid = intent.getStringExtra("POST_UID");
        openCommentInput = intent.getBooleanExtra("IS_COMMENT", false);
        postType = intent.getStringExtra("POST_TYPE");
        activeUid = intent.getStringExtra("ACTIVE_UID");
        topicStatus = intent.getIntExtra("PARAM_TOPIC_STATUS", 1);
        topicClosed = intent.getBooleanExtra("PARAM_TOPIC_CLOSED", false);
        MCEventManager.inst.ActivityCreate(getClass(), postUid);
        detailPicIndex = getIntent().getIntExtra("PARAM_DETAIL_PIC_INDEX", 0);
        replyHint = null;
        replyTarget = null;
        // The login user is loaded before the first request so that loginuseruid is filled in the
        // detail request.
        loadLoginUser();
        praiseState = -1;

        // initViews must run before loadDetail, because the request callbacks use listView and
        // adapter.
        initViews();

        loadDetail(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the ActivityCreate event in onCreate, sending the same post id.
        MCEventManager.inst.ActivityDestroy(getClass(), postUid);
    }

    /**
     * Resyncs the praise after returning from another screen. If the user has not praised here and
     * RemoteDataManager's local entry for this post says PRAISED, the user is put at the front of
     * the praise list, praiseState is set to 1, and the header is rebound.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (praiseState == 1) return;
        if (detailBean == null) return;
        RemoteDataManager.LocalPraiseItem praiseItem = RemoteDataManager.GetInstance().getSelfPraiseItem(
                detailBean.PostUID,
                false);
        if (praiseItem.praiseState != null
                && praiseItem.praiseState.equals(RemoteDataManager.PraiseResult.PRAISED)) {
            loadLoginUser();
            PraiseList addedPraiseSelfItem = new PraiseList();
            addedPraiseSelfItem.P_PostUID = detailBean.PostUID;
            addedPraiseSelfItem.P_UserUID = loginUserUid;
            addedPraiseSelfItem.P_UserIcon = loginUserIcon;
            addedPraiseSelfItem.P_UserNickName = loginNickName;
            if (detailBean.Praise_List != null) {
                detailBean.Praise_List.add(0, addedPraiseSelfItem);
            }
            praiseState = 1;
            if (adapter != null) {
                adapter.bindDetail(detailBean, loginUserUid, topicClosed);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Refreshes the cached login identity only while logged in. When logged out, the previous
     * values stay in place. The nickname falls back to UserName when NickName is null.
     */
    private void loadLoginUser() {
        if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
            UserInfoBean newBean = UserInfoManager.instance().getUserInfo();
            loginUserUid = UserInfoManager.instance().getUserStringId(); // the id the adapter finds the user's praise by
            loginNickName = newBean.NickName;
            if (loginNickName == null)
                loginNickName = newBean.UserName;
            loginUserIcon = newBean.UserIcon;
            userType = newBean.UserType;
        }
    }

    /**
     * Requests the post detail with the post id, login user, active uid, post type, topic status
     * and getrange 1. showLoading is true for the first load and for retries, and false for
     * pull-to-refresh, which shows its own indicator.
     */
    private void loadDetail(boolean showLoading) {
        loadLoginUser();
        RequestDetailSendBean params = new RequestDetailSendBean();
        params.postuid = postUid;
        params.loginuseruid = loginUserUid;
        params.activeuid = activeUid;
        params.posttype = postType;
        params.status = topicStatus;
        params.getrange = 1;
        BaseRequestClient client = MCRequestClient
                .getInstance()
                .createRequest(NIConstants.community_comment_get_post_info_url)
                .setJsonObj("extend", params)
                .timeout(2 * 60 * 1000)
                .listener(new BaseReqListener<DetailBean>() {
                    @Override
                    public void onSuccess(DetailBean o) {
                        final DetailBean detailBean = o;
                        handleDetail(detailBean);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        // On a network failure the previous detail is discarded, the loading
                        // dialog is hidden, the refresh is stopped as failed, and the retry dialog
                        // is offered.
                        detailBean = null;
                        UIUtil.GetInstance().hideLoading();
                        requestInFlight = false;
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.stopRefresh(false);
                            }
                        });
                        showRetryDialog();
                    }

                    // Handles a received detail. "-100" logs out. "59007" stores and applies the
                    // detail. "-59105", any other status and a null detail are logged and then
                    // handled like a failure: the refresh is stopped as failed and the retry
                    // dialog is shown.
                    public void handleDetail(final DetailBean detailBean) {
                        UIUtil.GetInstance().hideLoading();
                        requestInFlight = false;
                        if (detailBean != null && detailBean.StatusCode.equals("-100")) {
                            LogOutManager.getInstance().logOut(TemplateCommentActivity.this);
                            return;
                        }
                        if (detailBean != null
                                && (detailBean.StatusCode.equals("59007"))) {
                            // The detail is stored in the activity field before applyDetailData
                            // runs, because applyDetailData reads the field, not this parameter.
                            TemplateCommentActivity.this.detailBean = detailBean;
                            try {
                                // An exception raised while applying the data shows the retry
                                // dialog, and the refresh is still stopped as successful below.
                                applyDetailData();
                            } catch (Exception ex) {
                                showRetryDialog();
                            }
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    listView.stopRefresh(true);
                                }
                            });
                            return;
                        } else if (detailBean != null
                                && (detailBean.StatusCode.equals("-59105"))){
                            Print.e(TemplateCommentActivity.class.getName(), "Get Detail Error", detailBean.Description);
                        } else {
                            if (detailBean != null) {
                                Print.e(TemplateCommentActivity.class.getName(), "Get Detail Unkonw Error", detailBean.Description);
                            }
                        }
                        // Reached for every status other than "59007" and "-100", including a null
                        // reply.
                        Print.e(TemplateCommentActivity.class.getName(), "Get Detail Faild", "Server return NULL!");
                        listView.post(new Runnable() {
                            @Override
                            public void run() {
                                listView.stopRefresh(false);
                                requestListLayout();
                            }
                        });
                        showRetryDialog();
                    }

                }).build();
        // Cancelling the loading dialog cancels the request, stops the refresh and leaves the
        // screen, so the user never sees a page with no detail behind it.
        if (showLoading) {
            UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    requestInFlight = false;
                    client.cancel();
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            listView.stopRefresh(false);
                        }
                    });
                    finish();
                }
            });
        }
        // The flag is raised after the request starts, and handleDetail, onFail or the cancel
        // listener lowers it.
        client.startRequest();
        requestInFlight = true;
    }

    /**
     * Both the cancel button and dismissing the dialog finish the activity. Retry runs
     * loadDetail(true) again with a loading dialog.
     */
    private void showRetryDialog() {
        MaterialDialogUtils.showMessageDialogWithCancelListener(this,
                !GetPhoneInfo.isNetworkAvailable() ? getResources()
                        .getString(R.string.community_service_busy) : getResources()
                        .getString(R.string.community_service_busy),
                getResources().getString(R.string.community_retry_cancel),
                getResources().getString(R.string.community_retry_retry),
                new MaterialDialogClickWidthCancelListener() {

                    @Override
                    public void CancelClick(DialogInterface dialog, int which) {
                        finish();
                    }

                    @Override
                    public void ConfirmClick(DialogInterface dialog, int which) {
                        loadDetail(true);
                    }

                    @Override
                    public void CancelListener(DialogInterface dialog) {
                        finish();
                    }
                });
    }

    /**
     * The work runs through runOnUiThread because it changes views. It reads the detailBean field,
     * so the field must be set before this is called.
     */
    private synchronized void applyDetailData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadLoginUser();
                // The raw author icon is saved before the URL rewrite so that requests send the
                // original value.
                userIconUrl = detailBean.UserIcon;
                // URLs are rewritten only when the stored path preference exists. In that branch
                // the post images, thumbnails, comment icons and praise icons are converted, and a
                // post without images gets an opaque title bar with the list placed below it.
                if (SharedPreferencesManager.getInstance().getString("oss_aliyun_path") != null) {
                    detailBean.UserIcon = CommunityUtil
                            .GetImageUrlStrHead(detailBean.UserIcon);
                    for (Imagelist iImage : detailBean.PostImageList.imagelist) {
                        iImage.path = CommunityUtil.GetImageUrlStr(iImage.path);
                    }

                    if (detailBean.PostImageList.imagelist.size() == 0) {
                        titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        titleLine.setVisibility(View.VISIBLE);
                        titleLayout.setAlpha(1);
                        topicTextView.setText(getResources().getString(
                                R.string.community_detail));
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView
                                .getLayoutParams();
                        // The BELOW rule moves the list under the title bar instead of behind it,
                        // because there is no header picture for the bar to overlay.
                        params.addRule(RelativeLayout.BELOW, titleLayout.getId());
                        listView.setLayoutParams(params);
                        hasNoImages = true;
                    }

                    for (Imagelist iImage : detailBean.ThumbnailImageList.imagelist) {
                        iImage.path = CommunityUtil.GetImageUrlStr(iImage.path);
                    }
                    for (CommentList iComment : detailBean.Comment_List) {
                        iComment.C_UserIcon = CommunityUtil
                                .GetImageUrlStrHead(iComment.C_UserIcon);
                    }
                    for (PraiseList iPraise : detailBean.Praise_List) {
                        iPraise.P_UserIcon = CommunityUtil
                                .GetImageUrlStrHead(iPraise.P_UserIcon);
                    }
                }
                // With language type 0, the floor suffix resource is appended to the floor number,
                // so "3" becomes "3" followed by the suffix. Any other language blanks the floor
                // label.
                for (CommentList iComment : detailBean.Comment_List) {
                    boolean isENversion = LanguageManager.getLanguageType() != 0;
                    if (isENversion) {
                        iComment.C_Floor = "";
                    } else {
                        iComment.C_Floor = iComment.C_Floor
                                + getResources().getString(R.string.community_comment_floor);
                    }
                }
                // praiseState is recomputed from the fresh list: 1 if the login user's uid is
                // among the praisers, otherwise 0.
                praiseState = 0;
                for (PraiseList iPraiseList : detailBean.Praise_List) {
                    if (iPraiseList.P_UserUID.equals(loginUserUid)) {
                        praiseState = 1;
                        break;
                    }
                }
                for (Imagelist image : detailBean.PostImageList.imagelist) {
                    if (image != null && !image.getImagetype().equals("gif")) {
                        break;
                    }
                }
                adapter.bindDetail(detailBean, loginUserUid, topicClosed);
                adapter.notifyDataSetChanged();
                screenWidth = ScreenConstants.getScreenWidth();
                // The list jumps back to the first row after each rebind, including after a
                // pull-to-refresh.
                listView.setSelection(0);

                requestListLayout();

                if (openCommentInput) {
                    commentInput.requestFocus();
                    showInputPanel(commentInput);
                }
            }
        });
    }

    /**
     * Re-lays out the header's content view once the adapter has built the header holder. Before
     * that it does nothing.
     */
    protected void requestListLayout() {
        if (null != adapter.headHolder) {
            adapter.headHolder.contentLayout.requestLayout();
        }
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.topic_comment_head_title);
        backButton = (ImageView) findViewById(R.id.topic_comment_goback);
        menuButton = (ImageView) findViewById(R.id.topic_comment_goback_menu);
        listView = (XListViewWithImageWithViewPager) findViewById(R.id.topic_comment_listview);
        topicTextView = (TextView) findViewById(R.id.community_comment_topic_texts);
        titleLine = findViewById(R.id.community_comment_topic_text_line);
        // The adapter receives the click listener before it is attached to the list, so rows bound
        // on the first layout already report taps.
        adapter = new TemplateCommentAdapter(this, listView, detailPicIndex);
        adapter.setClickListener(itemClickListener);
        listView.setAdapter(adapter);
        listView.setNeedShowMore(true);
        listView.setPullLoadEnable(true);
        // Scroll listener for the list: it re-lays out the header and drives the title-bar fade.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // While idle, or on each state change during a refresh, the header layout is requested
            // again.
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(isRefreshing) {
                    requestListLayout();
                } else {
                    if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        requestListLayout();
                    }
                }
            }

            // Fade the title bar in as the header scrolls out of view
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Once the header row has scrolled off and the first visible position is past 0,
                // the bar is made fully opaque with the title text.
                if (!(listView.getChildAt(0).getTag() instanceof TemplateCommentAdapter.ViewHolderHead)) {
                    if (firstVisibleItem != 0) {
                        titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        titleLine.setVisibility(View.VISIBLE);
                        titleLayout.setAlpha(1);
                        topicTextView.setText(getResources().getString(
                                R.string.community_detail));
                        return;
                    }
                }
                if (hasNoImages) {
                    titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                    titleLine.setVisibility(View.VISIBLE);
                    titleLayout.setAlpha(1);
                    topicTextView.setText(getResources().getString(
                            R.string.community_detail));
                    return;
                }
                // Scroll distance d is minus the first child's top plus the title height. When d
                // is greater than screenWidth, the bar is fully opaque.
                if (listView.getChildAt(0).getTag() != null) {
                    if (-listView.getChildAt(0).getTop()
                            + titleLayout.getHeight() > screenWidth) {
                        titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                        titleLine.setVisibility(View.VISIBLE);
                        titleLayout.setAlpha(1);

                        topicTextView.setText(getResources().getString(
                                R.string.community_detail));
                        return;
                    }

                }
                if (listView.getChildAt(0).getTag() != null) {
                    if (-listView.getChildAt(0).getTop()
                            + titleLayout.getHeight() < screenWidth) {
                        // Between half and the full screenWidth, alpha = (d − w/2)/(w/2). For
                        // example, w = 1080, title height 150 and top −700 give d = 850 and alpha
                        // = (850 − 540)/540 ≈ 0.57. Note that w/2 is integer division.
                        if (-listView.getChildAt(0).getTop()
                                + titleLayout.getHeight() > screenWidth / 2) {
                            float alpha = (-listView.getChildAt(0).getTop()
                                    + titleLayout.getHeight() - screenWidth / 2) * 1.0f
                                    / (screenWidth / 2) * 1.0f * 1f;
                            titleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                            titleLine.setVisibility(View.VISIBLE);
                            titleLayout.setAlpha(alpha * 1.0f);

                            topicTextView.setText(getResources().getString(
                                    R.string.community_detail));
                            return;
                        }
                    }

                }
                // At shorter scroll distances the bar is transparent: no background, the line
                // hidden and no title text, leaving the header picture visible.
                titleLayout.setAlpha(1);
                // View.setBackground exists only from API 16, so older versions clear the
                // background with setBackgroundResource(0).
                if (GetPhoneInfo.getSdkVersion() >= 16) {
                    titleLayout.setBackground(null);
                } else {
                    titleLayout.setBackgroundResource(0);
                }
                titleLine.setVisibility(View.GONE);
                topicTextView.setText(null);

            }
        });

        listView.setXListViewListener(new XListView.IXListViewListener() {

            // Pull-to-refresh. It logs events, then either reloads the detail without a loading
            // dialog or, if a request is already in flight, ends the refresh as failed after
            // LIST_BUG_FIX_MILLIS without reloading.
            @Override
            public void onRefresh() {
                try {
                    MCEventManager.inst.EventLog(EventTypes.CommunityPostInfo_PullRefresh);
                    Map<String, String> kv = new HashMap<String, String>();
                    kv.put("community_topiccomment_sendmessage", "click");
                    kv.put("community_value", "click PostUID = " + detailBean.PostUID);
                    Util.reportEvent(TemplateCommentActivity.this, "event_community_topiccomment", "community_topiccomment_sendmessage", kv);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                isRefreshing = true;
                if (requestInFlight) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listView.stopRefresh(false);
                            isRefreshing = false;
                        }
                    }, LIST_BUG_FIX_MILLIS);
                } else {
                    loadDetail(false);
                }
            }

            @Override
            public void onLoadMore() {

                if (!canLoadMore)
                    return;
                canLoadMore = false;
                loadMoreComments();
            }

            // Clears the refresh flag and lays out the header once the list has finished its
            // refresh animation.
            @Override
            public void onRefreshFinished() {
                isRefreshing = false;
                requestListLayout();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MCEventManager.inst.EventLog(EventTypes.CommunityPostInfo_Btn_Back);
                HashMap<String, String> umengMap = new HashMap<String, String>();
                umengMap.put("community_topiccomment_back", "click");
                Util.reportEvent(TemplateCommentActivity.this, "event_community_topiccomment", "community_topiccomment_back", umengMap);
                finish();
            }
        });

        // Fits the title text to the screen width.
        TextUtil.adjustTextSize(TemplateCommentActivity.this,
                topicTextView, ScreenConstants.getScreenWidth(), 0);
        // A quick second tap on the title scrolls back to the top
        topicTextView.setOnClickListener(new View.OnClickListener() {
            // A second tap within scrollDebounceMs of the first scrolls to the first row. Each tap
            // becomes the new reference time, so three quick taps give two jumps.
            @Override
            public void onClick(View v) {
                int currentTime = (int) System.currentTimeMillis();
                if (currentTime - lastClickTime < scrollDebounceMs) {
                    listView.setSelection(0);
                }
                lastClickTime = currentTime;
            }
        });

        sendButton = (TextView) findViewById(R.id.community_topic_comment_send_content_et);
        sendButton.setOnClickListener(sendClickListener);
        sendButton.setText(R.string.community_comment_send);
        DisplayUtil.CheckAndScaleText(this, sendButton, getResources().getDimensionPixelOffset(R.dimen.dimen_49_dip), 6.0F);

        // The comment bar and its divider stay hidden until showInputPanel opens them, and
        // hideInputPanel hides them again.
        commentBar = findViewById(R.id.community_topic_comment_comment);
        commentBar.setVisibility(View.INVISIBLE);

        commentBarLine = findViewById(R.id.community_topic_comment_send_layout_line);
        commentBarLine.setVisibility(View.INVISIBLE);

        commentInput = (EditText) findViewById(R.id.community_topic_comment_content_et);
        editBaseHeight = -1;

        // A logged-out user who taps the input is sent to quick login. The tap does nothing else.
        commentInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                    openQuickLogin();
                }
            }
        });

        // If the input gains focus while logged out, quick login opens and the panel is closed.
        commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                    openQuickLogin();
                    hideInputPanel(commentInput);
                }
            }
        });

        commentInput.addTextChangedListener(new TextWatcher() {
            // Cut the text back to the maximum length, keeping the cursor in range
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Paste example: 950 characters with the cursor at 950 become the first 900, and
                // the cursor is clamped to 900. A cursor at 400 stays at 400. The setText call
                // runs this watcher again with length 900, which does not pass the check, so it
                // does not loop.
                Editable editable = commentInput.getText();
                int len = editable.length();
                if (len > TEXT_MAX) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0, TEXT_MAX);
                    commentInput.setText(newStr);
                    editable = commentInput.getText();

                    int newLen = editable.length();
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    Selection.setSelection(editable, selEndIndex);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                // This runs before an edit, so the notice appears during the truncating setText in
                // onTextChanged, when the old text is still over TEXT_MAX.
                if (commentInput.length() > TEXT_MAX) {
                    UIUtil.GetInstance()
                            .showNotificationDialog(
                                    TemplateCommentActivity.this,
                                    CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                    TemplateCommentActivity.this.getResources().getString(R.string.community_outof_text_length), null);
                }

            }

            // Grow the input with its text, up to MAX_LINES lines
            @Override
            public void afterTextChanged(Editable s) {
                // height = base + (lines − 1) × lineHeight, with lines clamped to 1 through 3. For
                // example, base 100, line height 40 and five lines give 100 + 2 × 40 = 180. A line
                // count of 0 before layout is treated as 1.
                ViewGroup.LayoutParams params = commentInput.getLayoutParams();
                int lineCount = commentInput.getLineCount();
                if (editBaseHeight == -1) {
                    editBaseHeight = params.height;
                    Paint.FontMetrics fm = commentInput.getPaint().getFontMetrics();
                    // Ascent is negative, so descent minus ascent is the full glyph height, which
                    // is rounded up to whole pixels.
                    lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
                }
                lineCount = Math.min(lineCount, MAX_LINES);
                lineCount = Math.max(lineCount, 1);
                params.height = editBaseHeight + (lineCount - 1) * lineHeight;
                commentInput.setLayoutParams(params);

            }
        });

        FrameLayout emptyView = (FrameLayout) findViewById(R.id.community_topic_comment_empty);
        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the empty area closes the keyboard only in plain-comment mode, so a
                // pending reply keeps its panel. Returning false lets the touch continue to other
                // handlers.
                if (replyTarget == null)
                    hideInputPanel(commentInput);
                return false;
            }
        });
        emptyView.setClickable(false);
    }

    /**
     * Reports the back event and finishes, which also sets the praise result, before the base back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        HashMap<String, String> umengMap = new HashMap<String, String>();
        umengMap.put("community_topiccomment_back", "click");
        Util.reportEvent(TemplateCommentActivity.this, "event_community_topiccomment", "community_topiccomment_back", umengMap);
        finish();
        super.onBackPressed();
    }

    /**
     * Opens the delete or complaint dialog for the whole post. The dialog is told whether the post
     * has an image, based on the first image's path being non-null and non-empty. It is centred on
     * screen when there is an image, and placed at the top otherwise.
     */
    private void showPostComplaintDialog(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE type) {
        boolean hasImage = false;
        String imagePath = null;
        if (detailBean.PostImageList.imagelist.size() > 0) {
            imagePath = detailBean.PostImageList.imagelist.get(0).path;
        }
        if (imagePath != null && !imagePath.isEmpty()) {
            hasImage = true;
        }
        CommunityComplaintDialog dialog = new CommunityComplaintDialog(context, type,
                R.style.DialogTips_NoBG, !hasImage,
                new CommunityComplaintDialog.ComplaintClickListener() {
                    @Override
                    public void onClickComplaint() {
                        if (!GetPhoneInfo.isNetworkAvailable()) {
                            UIUtil.ShowNoNetwork();
                            return;
                        }

                        loadLoginUser();
                        // UIDType 1 marks a post complaint, against 2 for comment complaints. A
                        // logged-in user is sent as Status 1 with their uid. Otherwise Status is 0
                        // and the device id is sent.
                        RequestComplaintSendBean bean = new RequestComplaintSendBean();
                        bean.UIDType = 1;
                        bean.UID = "";
                        bean.Content = "";
                        bean.ActiveUID = activeUid;
                        bean.TargetUserUID = detailBean.UserUID;
                        bean.TargetUID = detailBean.PostUID;
                        if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                            bean.Status = 1;
                            bean.UserUID = loginUserUid;
                        } else {
                            bean.Status = 0;
                            bean.UserUID = GetPhoneInfo.getDeviceId();
                        }
                        BaseRequestClient client = MCRequestClient
                                .getInstance()
                                .createRequest(NIConstants.community_Complaint)
                                .setJsonObj("extend", bean)
                                .listener(new BaseReqListener<ComplaintResultBean>() {
                                    @Override
                                    public void onSuccess(ComplaintResultBean o) {
                                        final ComplaintResultBean complaintResultBean = o;
                                        handleComplaintResult(complaintResultBean);
                                    }

                                    @Override
                                    public void onFail(ServerErrorTypes errorType) {
                                        requestInFlight = false;
                                        UIUtil.GetInstance().hideLoading();
                                        UIUtil.ShowNetworkError(errorType);
                                    }

                                    public void handleComplaintResult(final ComplaintResultBean compResultBean) {

                                        // "-100" logs out. "19004" shows the complaint-success
                                        // notice. Any other status shows the busy notice.
                                        UIUtil.GetInstance().hideLoading();
                                        requestInFlight = false;
                                        if (compResultBean != null
                                                && compResultBean.StatusCode.equals("-100")) {
                                            LogOutManager.getInstance().logOut(TemplateCommentActivity.this);
                                            return;
                                        }
                                        if (compResultBean.StatusCode.equals("19004")) {
                                            UIUtil.GetInstance()
                                                    .showNotificationDialog(
                                                            TemplateCommentActivity.this,
                                                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                                            getResources()
                                                                    .getString(
                                                                            R.string.community_complaint_success),
                                                            null);
                                        } else {
                                            UIUtil.GetInstance()
                                                    .showNotificationDialog(
                                                            TemplateCommentActivity.this,
                                                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                                            getResources().getString(R.string.community_service_busy),
                                                            null);
                                        }
                                    }
                                }).build();
                        // Cancelling the loading dialog cancels this request and lowers the flag,
                        // and the activity stays open.
                        UIUtil.GetInstance().showLoading(TemplateCommentActivity.this,
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        requestInFlight = false;
                                        client.cancel();
                                    }
                                });
                        client.startRequest();
                        requestInFlight = true;

                    }

                    @Override
                    public void onClickDelete() {
                        if (!SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                            openQuickLogin();
                            return;
                        }
                        if (!GetPhoneInfo.isNetworkAvailable()) {
                            UIUtil.ShowNoNetwork();
                            return;
                        }
                        loadLoginUser();

                        RequestDeleteSendBean deleteBean = new RequestDeleteSendBean();
                        deleteBean.loginUserUID = loginUserUid;
                        deleteBean.postuid = detailBean.PostUID;
                        deleteBean.activeuid = activeUid;
                        deleteBean.PostLanguage = detailBean.Language;

                        if (detailBean.IsAdv) {
                            deleteBean.posttype = "ADV";
                        } else {
                            if (detailBean.IsTop) {
                                deleteBean.posttype = "TOP";
                            } else {
                                deleteBean.posttype = "NORMAL";
                            }
                        }
                        try {
                            Map<String, String> kv = new HashMap<String, String>();
                            kv.put("community_topiccomment_clickdelete", "click");
                            kv.put("community_value", "click PostUID = " + detailBean.PostUID);
                            Util.reportEvent(TemplateCommentActivity.this, "event_community_topiccomment",
                                    "community_topiccomment_clickdelete", kv);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        BaseRequestClient client = MCRequestClient
                                .getInstance()
                                .createRequest(NIConstants.community_DeletePostWebservice)
                                .setJsonObj("extend", deleteBean)
                                .listener(new BaseReqListener<DeleteResultBean>() {
                                    @Override
                                    public void onSuccess(DeleteResultBean o) {
                                        DeleteResultBean deleteResultBean = o;
                                        handleDeleteResult(deleteResultBean);
                                    }

                                    @Override
                                    public void onFail(ServerErrorTypes errorType) {
                                        requestInFlight = false;
                                        UIUtil.GetInstance().hideLoading();
                                        UIUtil.ShowNetworkError(errorType);
                                    }

                                    public void handleDeleteResult(final DeleteResultBean deleteResultBean) {
                                        requestInFlight = false;
                                        if (deleteResultBean != null
                                                && deleteResultBean.StatusCode.equals("-100")) {
                                            LogOutManager.getInstance().logOut(TemplateCommentActivity.this);
                                            return;
                                        }
                                        UIUtil.GetInstance().hideLoading();
                                        // Any status other than "59010" shows the busy notice and
                                        // leaves the post open.
                                        if (deleteResultBean.StatusCode.equals("59010")) {
                                            UIUtil.GetInstance().showNotificationDialog(
                                                    TemplateCommentActivity.this,
                                                    CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                                    getResources().getString(R.string.community_delete_success), null);
                                            CommunityTopicsContentActivity.mNeedRestart = true;
                                            finish();
                                        } else {
                                            UIUtil.showNetworkBusy();
                                        }
                                    }
                                }).build();
                        UIUtil.GetInstance().showLoading(TemplateCommentActivity.this,
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        requestInFlight = false;
                                        client.cancel();
                                    }
                                });
                        client.startRequest();
                        requestInFlight = true;

                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        WindowManager.LayoutParams lp2 = dialog.getWindow()
                .getAttributes();
        // The dialog is half the screen width and dimen_50_dip tall. With no image it sits
        // dimen_10_dip below the top edge.
        lp2.width = (int) (ScreenConstants.getScreenWidth() * 0.5f);
        lp2.height = getResources().getDimensionPixelOffset(R.dimen.dimen_50_dip);
        if (hasImage) {
            lp2.gravity = Gravity.CENTER;
        } else {
            lp2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            lp2.y = getResources().getDimensionPixelOffset(R.dimen.dimen_10_dip);
        }
        dialog.getWindow().setAttributes(lp2);
    }
    @Override
    protected boolean isNeedSpecEvent() {
        return true;
    }
    @Override
    public void finish() {
        // The static praise list is cleared and praiseState is returned as "RESULT_PRAISE" with
        // result code 3 on each way out of the screen.
        sharedPraiseList = null;
        Intent intent = new Intent();
        intent.putExtra("RESULT_PRAISE", praiseState);
        setResult(REQUEST_CODE, intent);
        super.finish();
    }

    private void openQuickLogin() {
        SetUIManager.getinstance().entryQuickLoginActivity(context, null);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Releases the tap lock 1000 ms later through the tapped view's message queue.
     */
    private void unlockClickAfterDelay(View v) {
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked = false;
            }
        }, 1000);
    }

    /**
     * Sends the typed comment. With no detail loaded it finishes the activity. Empty text closes
     * the panel and returns. With no network the text stays in the input. Otherwise the input is
     * cleared and the request is sent.
     */
    private void submitComment() {
        if (detailBean == null) {
            finish();
            return;
        }
        String unFormattedSubmitText = commentInput.getText().toString();
        hideInputPanel(commentInput);
        if (unFormattedSubmitText == null || unFormattedSubmitText.equals("")) {
            return;
        }
        // Formatting happens before the network check, and the formatted text is what the server
        // receives.
        String submitText = CommunityUtil
                .FormatSubmitText(unFormattedSubmitText);

        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }

        loadLoginUser();

        RequestCommentSendBean sendBean = new RequestCommentSendBean();
        sendBean.C_PostUID = detailBean.PostUID;
        sendBean.C_CommentUID = "";
        sendBean.C_PostUserUID = detailBean.UserUID;
        sendBean.C_UserUID = loginUserUid;
        sendBean.C_Content = new CContent();
        sendBean.nickName = detailBean.NickName;
        sendBean.userIcon = userIconUrl;
        sendBean.C_ActiveUID = activeUid;
        // Same precedence as praiseHead: ADV before TOP, and NORMAL otherwise.
        String postType = "NORMAL";
        if (detailBean.IsAdv) {
            postType = "ADV";
        } else {
            if (detailBean.IsTop) {
                postType = "TOP";
            }
        }
        sendBean.C_PostType = postType;

        // In reply mode, the target's uid and nickname become the request's mention list.
        if (replyTarget != null && replyHint != null) {
            CCommentedUID commentedUID = new CCommentedUID();
            commentedUID.at = BaseBeanUtil.getAtListFromString(replyTarget.C_UserUID, replyTarget.C_UserNickName);
            sendBean.C_CommentedUID = commentedUID;
        }
        // Only the locally shown copy gets the hint as a prefix. With hint H and text T, the list
        // shows H followed by T, while the server receives T alone plus the mention list.
        String fullCommentText = ((replyHint == null) ? "" : replyHint) + submitText;
        sendBean.C_Content.content = BaseBeanUtil.getPostContentFromString(submitText);


        // The input is emptied before the request starts. A non-success status puts the formatted
        // text back.
        commentInput.setText("");
        final BaseRequestClient client = MCRequestClient
                .getInstance()
                .createRequest(NIConstants.community_comment_submit_url)
                .setJsonObj("extend", sendBean)
                .listener(new BaseReqListener<CommentResultBean>() {

                    @Override
                    public void onSuccess(CommentResultBean o) {
                        final CommentResultBean commentResultBean = o;
                        handleCommentResult(commentResultBean);
                    }

                    // On a network failure a retry dialog is shown. Confirm calls submitComment
                    // again, which reads whatever the input holds at that moment.
                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        MaterialDialogUtils.showMessageDialog(TemplateCommentActivity.this,
                                getResources().getString(UIUtil.GetServerErrorResID(errorType)),
                                getResources().getString(R.string.community_retry_cancel),
                                getResources().getString(R.string.community_retry_retry),
                                new MaterialDialogClickListener() {
                                    @Override
                                    public void CancelClick(DialogInterface dialog, int which) {

                                    }

                                    @Override
                                    public void ConfirmClick(DialogInterface dialog, int which) {
                                        submitComment();
                                    }
                                });

                    }

                    public void handleCommentResult(final CommentResultBean commentResultBean) {

                        if (commentResultBean != null
                                && commentResultBean.StatusCode.equals("-100")) {
                            LogOutManager.getInstance().logOut(TemplateCommentActivity.this);
                            return;
                        }
                        requestInFlight = false;
                        // On "59018" a local copy of the comment is put at the top of the list, so
                        // there is no reload. Its floor is the comment count plus 1 with the floor
                        // suffix: 12 comments give floor 13, blank outside language type 0.
                        if (commentResultBean.StatusCode.equals("59018")) {
                            loadLoginUser();
                            CommentList addedSelfCommentItem = new CommentList();
                            addedSelfCommentItem.C_Content = new CContent();
                            addedSelfCommentItem.C_Content.setContent(BaseBeanUtil.getPostContentFromString(fullCommentText));
                            addedSelfCommentItem.C_Floor = (detailBean.Comment_List.size() + 1)
                                    + getResources().getString(
                                    R.string.community_comment_floor);
                            if (LanguageManager.getLanguageType() != 0) {
                                addedSelfCommentItem.C_Floor = "";
                            }
                            addedSelfCommentItem.C_PostUID = detailBean.PostUID;
                            addedSelfCommentItem.C_UserUID = loginUserUid;
                            addedSelfCommentItem.C_PostUserUID = detailBean.UserUID;
                            addedSelfCommentItem.C_UserIcon = loginUserIcon;
                            addedSelfCommentItem.C_UserNickName = loginNickName;
                            addedSelfCommentItem.C_CreateTime = new BigDecimal(1000);
                            BigDecimal currentServerTime = detailBean.CurrentServerTime;
                            // The create time is set 1000 units before the post's
                            // CurrentServerTime, and trueTime is computed from that gap by
                            // ComputingTime.
                            addedSelfCommentItem.C_CreateTime = currentServerTime.subtract(addedSelfCommentItem.C_CreateTime);
                            addedSelfCommentItem.trueTime = CommunityUtil
                                    .ComputingTime(context, addedSelfCommentItem.C_CreateTime, currentServerTime);
                            // The server's CommentUID is stored so that the new comment can be
                            // deleted, or used as a page anchor, like the others.
                            addedSelfCommentItem.C_CommentUID = commentResultBean.CommentUID;
                            addedSelfCommentItem.UserType = userType;

                            detailBean.replay = true;
                            detailBean.Comment_List.add(0, addedSelfCommentItem);
                            detailBean.CommentCount++;

                            replyTarget = null;
                            replyHint = null;

                            // The hint is reset through the input's message queue, and the adapter
                            // refresh runs on the UI thread, because this callback may arrive off
                            // it.
                            commentInput.post(new Runnable() {

                                @Override
                                public void run() {
                                    commentInput.setHint(R.string.community_comment_hint);
                                }
                            });
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.updateNoCommentsVisibility(detailBean);
                                    replyTarget = null;
                                    replyHint = null;
                                    adapter.notifyDataSetChanged();
                                    requestListLayout();
                                }
                            });
                        } else {
                            commentInput.post(new Runnable() {

                                @Override
                                public void run() {
                                    commentInput.setText(submitText);
                                }
                            });
                            MaterialDialogUtils.showMessageDialog(TemplateCommentActivity.this,
                                    getResources().getString(R.string.community_service_busy),
                                    getResources().getString(R.string.community_retry_cancel),
                                    getResources().getString(R.string.community_retry_retry),
                                    new MaterialDialogClickListener() {
                                        @Override
                                        public void CancelClick(DialogInterface dialog, int which) {

                                        }

                                        @Override
                                        public void ConfirmClick(DialogInterface dialog, int which) {
                                            submitComment();
                                        }
                                    });

                        }
                    }
                }).build();
        client.startRequest();
        requestInFlight = true;
    }
    /**
     * Acts only when the input method is active and the window has a decor view. It hides the
     * keyboard using commentInput's window token, hides the comment bar and its line, and sets the
     * list's bottom margin back to 0.
     */
    private void hideInputPanel(EditText inputText) {
        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard.isActive()) {
            if (getWindow().peekDecorView() != null) {
                keyboard.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
                commentBar.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView
                        .getLayoutParams();
                params.bottomMargin = 0;
                listView.setLayoutParams(params);

                commentBarLine.setVisibility(View.INVISIBLE);

                requestListLayout();
            }

        }
    }

    /**
     * Shows the comment bar and reserves its height as the list's bottom margin so that the last
     * rows stay above the bar. A bar that has not been laid out yet reports height 0. It then
     * refocuses the input and toggles the soft keyboard.
     */
    private void showInputPanel(EditText replyEdit) {
        commentBar.setVisibility(View.VISIBLE);

        commentBarLine.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView
                .getLayoutParams();
        params.bottomMargin = commentBar.getHeight();
        listView.setLayoutParams(params);

        replyEdit.setFocusableInTouchMode(true);
        replyEdit.clearFocus();
        replyEdit.requestFocus();

        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        requestListLayout();
    }


    /**
     * Loads the next page of older comments, anchored on the last comment in the adapter. For
     * example, 25 loaded comments send lastolduid of item 24 and lastfloor "25". With one comment
     * or none, it ends the spinner and shows the no-more notice instead.
     */
    private void loadMoreComments() {

        if (adapter == null || adapter.getDetail() == null || adapter.getDetail().Comment_List == null) {
            stopRefreshing(true);
            stopLoadMore();
            canLoadMore = true;
            UIUtil.GetInstance().showNotificationDialog(TemplateCommentActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                    getResources().getString(R.string.community_nomore), null);
            return;
        }
        int mySize = adapter.getDetail().Comment_List.size() - 1;
        if (mySize <= 0) {
            stopRefreshing(true);
            stopLoadMore();
            canLoadMore = true;
            UIUtil.GetInstance().showNotificationDialog(TemplateCommentActivity.this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                    getResources().getString(R.string.community_nomore), null);
            return;
        }
        String lastItemUID = adapter.getDetail().Comment_List.get(mySize).C_CommentUID;
        MCRequestClient.getInstance().createRequest(NIConstants.data_get_comment_url).addKeyValue("postuid", postUid)
                .addKeyValue("gettype", "getmore").addKeyValue("lastolduid", lastItemUID).addKeyValue("size", "" + GET_LENGTH)
                .addKeyValue("lastfloor", "" + adapter.getDetail().Comment_List.size())
                .listener(new BaseReqListener<GetMoreComment>() {
                    @Override
                    public void onSuccess(GetMoreComment o) {
                        final GetMoreComment comments = o;
                        handleMoreComments(comments);
                    }

                    @Override
                    public void onFail(ServerErrorTypes errorType) {
                        stopRefreshing(true);
                        stopLoadMore();
                        canLoadMore = true;
                    }

                    // The spinners and the load gate are reset first, whatever the page contains.
                    // An empty page shows the no-more notice. Items get their icon URLs and floor
                    // labels converted the same way applyDetailData does before being appended.
                    public void handleMoreComments(final GetMoreComment comments) {
                        stopRefreshing(true);
                        stopLoadMore();
                        canLoadMore = true;
                        if (comments.Items.isEmpty()) {
                            UIUtil.GetInstance()
                                    .showNotificationDialog(
                                            TemplateCommentActivity.this,
                                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                            getResources().getString(R.string.community_nomore),
                                            null);
                        }
                        for (CommentList iComment : comments.Items) {
                            iComment.C_UserIcon = CommunityUtil
                                    .GetImageUrlStrHead(iComment.C_UserIcon);
                        }
                        for (CommentList iComment : comments.Items) {
                            boolean isENversion = LanguageManager.getLanguageType() != 0;
                            if (isENversion) {
                                iComment.C_Floor = "";
                            } else {
                                iComment.C_Floor = iComment.C_Floor + getResources().getString(R.string.community_comment_floor);
                            }
                        }
                        adapter.appendComments(comments.Items);
                        requestListLayout();
                    }
                }).build().startRequest();
    }

    /**
     * stopRefreshing and stopLoadMore go through runOnUiThread because they are called from
     * request callbacks.
     */
    private void stopRefreshing(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh(success);
            }
        });
    }

    private void stopLoadMore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.stopLoadMore();
            }
        });
    }


    /**
     * Opens the delete or complaint dialog for one comment. It is half the screen width and sits
     * near the long-pressed row: y is the row top plus half the dialog height, for example 400 +
     * 75 = 475 for a 150-pixel dialog.
     */
    private void showCommentComplaintDialog(CommunityComplaintDialog.COMPLAINT_DIALOG_TYPE type,
                                            final CommentList commentList) {

        CommunityComplaintDialog deleteDialog = new CommunityComplaintDialog(
                context, type, R.style.DialogTips_NoBG, longClickInverted,
                new CommunityComplaintDialog.ComplaintClickListener() {
                    @Override
                    public void onClickDelete() {
                        if (!SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                            openQuickLogin();
                            return;
                        }
                        if (!GetPhoneInfo.isNetworkAvailable()) {
                            UIUtil.ShowNoNetwork();
                            return;
                        }

                        loadLoginUser();
                        // Deletion targets the comment's own post and comment uids, and sends
                        // themeversion "1.0".
                        RequestDeleteCommentSendBean commentBean = new RequestDeleteCommentSendBean();
                        commentBean.userUID = loginUserUid;
                        commentBean.PostUID = commentList.C_PostUID;
                        commentBean.commentUID = commentList.C_CommentUID;
                        commentBean.themeversion = "1.0";

                        try {
                            Map<String, String> kv = new HashMap<String, String>();
                            kv.put("community_topiccomment_clickdelete", "click");
                            kv.put("community_value", "click PostUID = " + detailBean.PostUID);
                            Util.reportEvent(TemplateCommentActivity.this, "event_community_topiccomment",
                                    "community_topiccomment_clickdelete", kv);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        BaseRequestClient client = MCRequestClient
                                .getInstance()
                                .createRequest(NIConstants.data_delete_comment_url)
                                .setJsonObj("extend", commentBean)
                                .listener(new BaseReqListener<DeleteResultBean>() {
                                    @Override
                                    public void onSuccess(DeleteResultBean o) {
                                        DeleteResultBean deleteResultBean = o;
                                        handleDeleteResult(deleteResultBean);
                                    }

                                    @Override
                                    public void onFail(ServerErrorTypes errorType) {
                                        requestInFlight = false;
                                        UIUtil.GetInstance().hideLoading();
                                        UIUtil.ShowNetworkError(errorType);
                                    }

                                    public void handleDeleteResult(final DeleteResultBean deleteResultBean) {
                                        requestInFlight = false;
                                        if (deleteResultBean != null
                                                && deleteResultBean.StatusCode.equals("-100")) {
                                            UIUtil.GetInstance().hideLoading();
                                            LogOutManager.getInstance().logOut(TemplateCommentActivity.this);
                                            return;
                                        }
                                        UIUtil.GetInstance().hideLoading();
                                        // "59019" and "-59123" both count as deleted. The comment
                                        // is removed from the adapter's current detail and the
                                        // count is lowered by one, without a reload.
                                        if (deleteResultBean.StatusCode.equals("59019")
                                                || deleteResultBean.StatusCode.equals("-59123")) {
                                            UIUtil.GetInstance()
                                                    .showNotificationDialog(
                                                            TemplateCommentActivity.this,
                                                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                                            getResources().getString(R.string.community_delete_success),
                                                            null);

                                            DetailBean detailBean = adapter
                                                    .getCurrentDetail();
                                            detailBean.CommentCount--;
                                            adapter.getCurrentDetail().Comment_List
                                                    .remove(commentList);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    adapter.notifyDataSetChanged();
                                                    requestListLayout();
                                                }
                                            });
                                        } else {
                                            UIUtil.showNetworkBusy();
                                        }
                                    }
                                }).build();
                        UIUtil.GetInstance().showLoading(TemplateCommentActivity.this,
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        requestInFlight = false;
                                        client.cancel();
                                    }
                                });
                        client.startRequest();
                        requestInFlight = true;
                    }

                    @Override
                    public void onClickComplaint() {
                        if (!GetPhoneInfo.isNetworkAvailable()) {
                            UIUtil.ShowNoNetwork();
                            return;
                        }

                        loadLoginUser();
                        try {
                            Map<String, String> kv = new HashMap<String, String>();
                            kv.put("community_topiccomment_clickcomplaint", "click");
                            kv.put("community_value", "click PostUID = " + detailBean.PostUID);
                            Util.reportEvent(TemplateCommentActivity.this, "event_community_topiccomment",
                                    "community_topiccomment_clickcomplaint", kv);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        RequestComplaintSendBean bean = new RequestComplaintSendBean();
                        // UIDType 2 marks a comment complaint. The target is the comment uid and
                        // its C_PostUserUID, and the active uid is taken from the comment rather
                        // than from the screen.
                        bean.UIDType = 2;
                        bean.UID = "";
                        bean.Content = "";
                        bean.ActiveUID = commentList.C_ActiveUID;
                        bean.TargetUserUID = commentList.C_PostUserUID;
                        bean.TargetUID = commentList.C_CommentUID;
                        if (SharedPreferencesManager.getInstance().getBoolean("isLogin")) {
                            bean.Status = 1;
                            bean.UserUID = loginUserUid;
                        } else {
                            bean.Status = 0;
                            bean.UserUID = GetPhoneInfo.getDeviceId();
                        }
                        BaseRequestClient client = MCRequestClient
                                .getInstance()
                                .createRequest(NIConstants.community_Complaint)
                                .setJsonObj("extend", bean)
                                .listener(new BaseReqListener<ComplaintResultBean>() {
                                    @Override
                                    public void onSuccess(ComplaintResultBean o) {
                                        final ComplaintResultBean complaintResultBean = o;
                                        handleComplaintResult(complaintResultBean);
                                    }

                                    @Override
                                    public void onFail(ServerErrorTypes errorType) {
                                        requestInFlight = false;
                                        UIUtil.GetInstance().hideLoading();
                                        UIUtil.ShowNetworkError(errorType);
                                    }

                                    public void handleComplaintResult(final ComplaintResultBean compResultBean) {

                                        UIUtil.GetInstance().hideLoading();
                                        requestInFlight = false;
                                        if (compResultBean != null
                                                && compResultBean.StatusCode.equals("-100")) {
                                            LogOutManager.getInstance().logOut(TemplateCommentActivity.this);
                                            return;
                                        }
                                        if (compResultBean.StatusCode.equals("19004")) {
                                            UIUtil.GetInstance()
                                                    .showNotificationDialog(
                                                            TemplateCommentActivity.this,
                                                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                                            getResources()
                                                                    .getString(
                                                                            R.string.community_complaint_success),
                                                            null);
                                        } else {
                                            UIUtil.GetInstance()
                                                    .showNotificationDialog(
                                                            TemplateCommentActivity.this,
                                                            CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                                                            getResources().getString(R.string.community_service_busy),
                                                            null);
                                        }
                                    }
                                }).build();
                        UIUtil.GetInstance().showLoading(TemplateCommentActivity.this,
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        requestInFlight = false;
                                        client.cancel();
                                    }
                                });
                        client.startRequest();
                        requestInFlight = true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
        deleteDialog.setCanceledOnTouchOutside(true);
        deleteDialog.show();
        WindowManager.LayoutParams param = deleteDialog.getWindow()
                .getAttributes();
        param.height = getResources()
                .getDimensionPixelOffset(R.dimen.dimen_50_dip);
        param.width = (int) (ScreenConstants.getScreenWidth() * 0.5);
        param.y = (longPressTop + param.height / 2);
        if (longClickInverted) {
            param.y += param.height - param.height;
        }
        param.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        deleteDialog.getWindow().setAttributes(param);
    }
}
