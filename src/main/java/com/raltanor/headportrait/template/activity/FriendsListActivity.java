/*
 * Shows people the user may know, taken from phone contacts when LanguageManager.isChinese() holds
 * and from Facebook friends otherwise. initViews picks the starting point: the bind panel when the
 * phone number or Facebook login is missing, a contacts permission request, or a direct call to
 * loadFriends. loadFriends uploads the contacts or friend ids, and only after that does
 * loadMayKnowUsers fetch suggestions, filter them by source and hand them to FriendsListAdapter.
 * Panels are switched through showState, and the pendingBind flag lets onRestart resume loading
 * once the phone-binding screen returns with a number.
 */
package com.raltanor.headportrait.template.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.jacksonbean.mayknow.MayKnowUsers;
import com.raltanor.headportrait.community.jacksonbean.mayknow.Mayknowbean;
import com.raltanor.headportrait.community.jacksonbean.uploadmayknow.UploadKnowBean;
import com.raltanor.headportrait.community.request.RemoteRequest;
import com.raltanor.headportrait.community.request.UserActionRequestManager;
import com.raltanor.headportrait.community.util.FollowControlUtil;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.ecommerce.BaseCallback;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryTelManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.set.activity.BindPhoneAndEmailActivity;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.share.sortlistview.ContactUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.template.adapter.FriendsListAdapter;
import com.raltanor.headportrait.utils.NotProguard;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.mshare.enties.MUserInfo;
import com.raltanor.mshare.facebook.MShareSDK;
import com.raltanor.mshare.facebook.bean.FriendItem;
import com.raltanor.mshare.facebook.listeners.OnFBFriendsListener;
import com.raltanor.mshare.facebook.listeners.OnLoginListener;
import com.raltanor.networks.ServerErrorTypes;

import it.sephiroth.android.library.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区好友列表
 */
public class FriendsListActivity extends BaseActivity implements View.OnClickListener {
    TextView backButton, titleView;
    /**
     * The list is filled once by loadFriends; pull-to-refresh and load-more are turned off in
     * initViews, so there is no paging.
     */
    XListViewWithImage listView;

    LinearLayout noNetLayout, bindLayout;
    TextView bindSubmitButton;

    LinearLayout noPermissionLayout;

    TextView refreshRetryButton;
    FriendsListAdapter adapter;


    //no Friend
    LinearLayout noFriendLayout;
    ImageView noFriendIcon;
    TextView noFriendContent;

    //bind
    ImageView bindIcon;
    TextView bindContent;


    private boolean pendingBind;//绑定后，设电话号码返回将调用loadFriend
    /**
     * Set by the loading dialog's cancel listener in loginWithFacebook, so a login result that
     * arrives after the user dismissed the dialog does not load friends.
     */
    private boolean loginCancelled;
    /**
     * Receives the answer to requestContactsPermission, routed through onRequestPermissionsResult
     * and PermissionHelper.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onDenied() {
            showState(UIType.noPermission);
        }

        @Override
        public void onGranted() {
            // The permission can be asked for from the bind button before any phone number exists.
            // So a grant alone is not enough: with no stored number the bind panel comes back, and
            // the next tap on its button opens the phone-binding screen.
            if (LanguageManager.isChinese() && TextUtils.isEmpty(UserInfoManager.instance().getUserPhone())) {
                showState(UIType.bind);
                return;
            }
            showState(UIType.friendList);
            loadFriends();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_list);
        BaseActivityUtils.initShadowView(findViewById(R.id.shadow_view), 2);
        initViews();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when this screen comes back to the front, for example after
        // BindPhoneAndEmailActivity started from onClick. Loading resumes only if that bind was
        // started here and a number is now stored. The flag is cleared first, so a later restart
        // does not load again.
        if (LanguageManager.isChinese() && pendingBind && !TextUtils.isEmpty(UserInfoManager.instance().getUserPhone())) {
            pendingBind = false;
            loadFriends();
        }
    }

    /**
     * Looks up and wires the views and the adapter, hides the empty and bind panels, then picks
     * the starting state from the friend source.
     */
    private void initViews() {

        listView = (XListViewWithImage) findViewById(R.id.t_listView);
        backButton = (TextView) findViewById(R.id.t_back);
        titleView = (TextView) findViewById(R.id.t_title);

        noPermissionLayout = (LinearLayout) findViewById(R.id.facebook_no_permission_layout);
        noNetLayout = (LinearLayout) findViewById(R.id.facebook_no_net_layout);
        refreshRetryButton = (TextView) findViewById(R.id.refresh_retry);
        refreshRetryButton.setOnClickListener(this);

        //no Friends
        noFriendLayout = (LinearLayout) findViewById(R.id.facebook_no_friend_layout);
        noFriendIcon = (ImageView) findViewById(R.id.facebook_no_friend_icon);
        noFriendContent = (TextView) findViewById(R.id.facebook_no_friend_content);
        // Starts hidden; only showState makes it visible.
        noFriendLayout.setVisibility(View.GONE);


        //bind fb
        bindLayout = (LinearLayout) findViewById(R.id.facebook_bind_layout);
        bindIcon = (ImageView) findViewById(R.id.facebook_bind_icon);
        bindContent = (TextView) findViewById(R.id.facebook_bind_content);
        bindSubmitButton = (TextView) findViewById(R.id.bind_facebook_subimit);
        bindLayout.setVisibility(View.GONE);
        bindSubmitButton.setOnClickListener(this);

        //返回键
        backButton.setOnClickListener(this);

        adapter = new FriendsListAdapter(this);
        listView.setAdapter(adapter);
        listView.setNeedShowMore(false);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Without a network this shows the no-network notice and stops the refresh
                // indicator with a failed result.
                if (!GetPhoneInfo.isNetworkAvailable()) {
                    UIUtil.ShowNoNetwork();
                    finishRefresh(false);
                    return;
                }
            }

            @Override
            public void onLoadMore() {
                finishLoadMore();
            }
        });
        // Handles a tap on a row's follow button. The follow request is made by FollowControlUtil,
        // which is given the row's image to update.
        adapter.setAddFriendListener(new FriendsListAdapter.AddFriendListener() {
            @Override
            public void onAddFriend(FriendsListAdapter.ViewHolder viewHolder, final MayKnowUsers item) {
                // Debounce: a tap is dropped while addFriendBusy is set. The flag is cleared one
                // second after each accepted tap, whatever the follow's outcome. For example, taps
                // at 0 ms and 600 ms start one follow; a tap at 1200 ms starts another.
                if (addFriendBusy) return;
                addFriendBusy = true;
                releaseFollowLock(backButton);
                if (viewHolder != null) {
                    MCEventManager.inst.EventLog(EventTypes.FriendsList_Btn_Follow);
                    ImageView imageView = viewHolder.addImage;
                    FollowControlUtil followControlUtil = new FollowControlUtil(FriendsListActivity.this);
                    // The follow starts from the item's current relationType. On success the new
                    // type is written back into the item, so the next tap on the same row works
                    // from it.
                    followControlUtil.follow(item.relationType, item.UserId, imageView, new FollowControlUtil.FollowListener() {
                        @Override
                        public void success(int type) {
                            item.relationType = type;
                        }

                        @Override
                        public void fail() {
                        }
                    });
                }
            }
        });

        // When LanguageManager.isChinese() holds, friends come from phone contacts and a stored phone
        // number is required. Otherwise they come from Facebook and the Facebook login state
        // decides.
        if (LanguageManager.isChinese()) {
            titleView.setText(getString(R.string.profile_followers_contact_addphone));
            // On this path the phone number is checked before the permission; the bind button in
            // onClick checks them in the opposite order.
            boolean hasReadContacts = PermissionHelper.getInstance().checkPermission(CrashApplicationLike.getAppContext(), Manifest.permission.READ_CONTACTS);
            if (TextUtils.isEmpty(UserInfoManager.instance().getUserPhone())) {
                showState(UIType.bind);
            } else if (!hasReadContacts) {
                // If runtime permissions don't exist (before API 23), the no-permission panel is shown without
                // asking. Otherwise the system request is started and the answer arrives in
                // onRequestPermissionsResult.
                if (!PermissionHelper.getInstance().isMarshmallowOrLater()) {
                    showState(UIType.noPermission);
                } else {
                    PermissionHelper.getInstance().requestContactsPermission(this);
                }
            } else {
                loadFriends();
            }
        } else {
            titleView.setText(getString(R.string.profile_followers_Facebook_title));
            // On the Facebook path no permission is needed; only the SDK login state decides
            // between the bind panel and loading.
            if (!MShareSDK.isLoggedIn()) {
                showState(UIType.bind);
            } else {
                loadFriends();
            }
        }
    }


    @Override
    public void onClick(View view) {
        // refresh_retry belongs to the no-network panel, which also covers a failed upload; it
        // reruns the whole load for the current source.
        switch (view.getId()) {
            case R.id.refresh_retry:
                loadFriends();
                break;
            case R.id.bind_facebook_subimit:
                // On the contacts path the permission is handled first and the phone binding
                // second. When both are already present, this tap does nothing.
                if (LanguageManager.isChinese()) {
                    MCEventManager.inst.EventLog(EventTypes.FriendsList_Btn_Bind_Contact);
                    boolean hasReadContact = PermissionHelper.getInstance().checkPermission(CrashApplicationLike.getAppContext(), Manifest.permission.READ_CONTACTS);
                    if (!hasReadContact) {
                        if (!PermissionHelper.getInstance().isMarshmallowOrLater()) {
                            showState(UIType.noPermission);
                        } else {
                            PermissionHelper.getInstance().requestContactsPermission(this);
                        }
                    } else if (TextUtils.isEmpty(UserInfoManager.instance().getUserPhone())) {
                        // Set before the binding screen starts, so onRestart knows to load friends
                        // when it returns.
                        pendingBind = true;
                        Intent intent1 = new Intent(this, BindPhoneAndEmailActivity.class);
                        intent1.putExtra(CommonUti.EntryActivityType, CommonUti.Entry_Type_userDetatil_phone);
                        intent1.putExtra("title", getResources().getString(R.string.user_detail_bind_phone));
                        intent1.putExtra(CountryTelManager.PHONE_NUMBER, "");
                        startActivity(intent1);
                    }
                } else {
                    MCEventManager.inst.EventLog(EventTypes.FriendsList_Btn_Bind_Facebook);
                    loginWithFacebook(true);
                }
                break;
            case R.id.t_back:
                MCEventManager.inst.EventLog(EventTypes.FriendsList_Btn_Back);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posted to the main thread because it can be reached from a list listener; the result is
     * passed to stopRefresh as given.
     */
    private void finishRefresh(final boolean result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.stopRefresh(result);
            }
        });
    }

    //调用完成
    private void finishLoadMore() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listView.stopLoadMore();
            }
        });
    }


    /**
     * Can be called from any thread, since network and SDK callbacks call it; the switch runs on
     * the main thread. Each named case makes one of the five panels visible and hides the other
     * four. upLoadFail and noNet both show the no-network panel.
     */
    public void showState(final UIType type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case bind:
                        noPermissionLayout.setVisibility(View.GONE);
                        bindLayout.setVisibility(View.VISIBLE);
                        noFriendLayout.setVisibility(View.GONE);
                        noNetLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        // The bind and empty panels share a layout between both sources; only the
                        // icon and the text change.
                        if (LanguageManager.isChinese()) {
                            bindIcon.setImageResource(R.drawable.follow_contacts);
                            bindContent.setText(getString(R.string.profile_followers_contact_addphone_notice));
                        } else {
                            bindIcon.setImageResource(R.drawable.follow_fb);
                            bindContent.setText(getString(R.string.profile_followers_Facebook_notice));
                        }
                        break;
                    case noFriend:
                        noPermissionLayout.setVisibility(View.GONE);
                        bindLayout.setVisibility(View.GONE);
                        noFriendLayout.setVisibility(View.VISIBLE);
                        noNetLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        if (LanguageManager.isChinese()) {
                            noFriendIcon.setImageResource(R.drawable.follow_contacts_nofriends);
                            noFriendContent.setText(getString(R.string.profile_followers_contact_nocontacts));
                        } else {
                            noFriendIcon.setImageResource(R.drawable.follow_fb_nofriends);
                            noFriendContent.setText(getString(R.string.profile_followers_Facebook_nofriends));
                        }
                        break;
                    case friendList:
                        noPermissionLayout.setVisibility(View.GONE);
                        bindLayout.setVisibility(View.GONE);
                        noFriendLayout.setVisibility(View.GONE);
                        noNetLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        break;
                    case upLoadFail:
                    case noNet:
                        noPermissionLayout.setVisibility(View.GONE);
                        bindLayout.setVisibility(View.GONE);
                        noFriendLayout.setVisibility(View.GONE);
                        noNetLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        break;
                    case noPermission:
                        noPermissionLayout.setVisibility(View.VISIBLE);
                        bindLayout.setVisibility(View.GONE);
                        noFriendLayout.setVisibility(View.GONE);
                        noNetLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows the list panel and the loading dialog before any request. Each failure branch hides
     * the loading and then switches panel; on success the loading is hidden in loadMayKnowUsers. A
     * retry runs the whole sequence again, uploads included.
     */
    public void loadFriends() {
        showState(UIType.friendList);
        UIUtil.GetInstance().showLoading(this, null);
        if (LanguageManager.isChinese()) {
            // Contacts are uploaded first, and the may-know list is fetched only after the upload.
            // onNoContacts leads to the empty state and onUploadFailed to the no-network state.
            new ContactUtil().uploadContacts(this, new ContactUtil.uploadContactLinstener() {
                @Override
                public void onUploaded(UploadKnowBean o) {
                    loadMayKnowUsers();
                }

                @Override
                public void onNoContacts() {
                    UIUtil.GetInstance().hideLoading();
                    showState(UIType.noFriend);
                }

                @Override
                public void onUploadFailed() {
                    UIUtil.GetInstance().hideLoading();
                    // A failed contact upload is shown with the no-network panel.
                    showState(UIType.noNet);
                }
            });
        } else {
            MShareSDK.getFriends(context, new OnFBFriendsListener() {
                @Override
                public void onFriendsLoaded(List<FriendItem> list) {
                    // An empty Facebook friend list goes straight to the empty state, and no
                    // upload is made.
                    if (list.size() <= 0) {
                        UIUtil.GetInstance().hideLoading();
                        showState(UIType.noFriend);
                        return;
                    }
                    // Keyed by the friend's id. If two friends share a key, the later one wins and only one
                    // entry is uploaded.
                    Map<String, String> friendMap = new HashMap<String, String>();
                    for (FriendItem f : list) {
                        friendMap.put(f.getId(), f.getName());
                    }
                    // Uploads the friend map with the Facebook contact type. The returned
                    // UploadKnowBean is not read; its arrival only triggers loadMayKnowUsers.
                    UserActionRequestManager.Inst().PeopleUpLoad(FriendsListActivity.this, RemoteRequest.ContactsType.Facebook, friendMap, new BaseCallback() {
                        @Override
                        public void success(Object data) {
                            uploadDone((UploadKnowBean) data);
                        }

                        public void uploadDone(final UploadKnowBean o) {
                            loadMayKnowUsers();
                        }

                        @Override
                        public void failed(ServerErrorTypes types) {
                            UIUtil.GetInstance().hideLoading();
                            showState(UIType.upLoadFail);
                        }
                    });
                }
            });
        }
    }

    /**
     * Fetches suggestions from the server and keeps only those whose ContactFrom matches the
     * current source, compared ignoring case. For example, in the contacts mode, three users from
     * phone, Facebook and phone leave two rows; if none match, the empty state is shown. The list
     * panel was already made visible by loadFriends, so a successful result only fills the
     * adapter.
     */
    private void loadMayKnowUsers() {
        UserActionRequestManager.Inst().newPeopleKnows(this, new BaseCallback() {
            @Override
            public void success(Object data) {
                onMayKnowLoaded((Mayknowbean) data);
            }

            public void onMayKnowLoaded(final Mayknowbean bean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.GetInstance().hideLoading();
                        // A null bean, a null list or an empty list all lead to the empty state.
                        if (bean != null && bean.MayKnowUsers != null && bean.MayKnowUsers.size() > 0) {
                            List<MayKnowUsers> mayKnowUsers = bean.MayKnowUsers;
                            List<MayKnowUsers> finalUsers = new ArrayList<MayKnowUsers>();
                            for (MayKnowUsers user : mayKnowUsers) {
                                if (LanguageManager.isChinese()) {
                                    if (MayKnowUsers.FromTypePhone.equalsIgnoreCase(user.ContactFrom))
                                        finalUsers.add(user);
                                } else {
                                    if (MayKnowUsers.FromTypeFB.equalsIgnoreCase(user.ContactFrom))
                                        finalUsers.add(user);
                                }
                            }
                            if (finalUsers.size() > 0)
                                adapter.setUsers(finalUsers);
                            else showState(UIType.noFriend);
                        } else {
                            showState(UIType.noFriend);
                        }
                    }
                });
            }

            @Override
            public void failed(ServerErrorTypes types) {
                UIUtil.GetInstance().hideLoading();
                // Any failure here shows the no-network panel.
                showState(UIType.noNet);
            }
        });
    }

    /**
     * Shared between the follow tap handler and the delayed runnable; both run on the main thread.
     */
    private boolean addFriendBusy = false;

    /**
     * The view only supplies the main-thread queue for the one-second delayed reset.
     */
    private void releaseFollowLock(View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                addFriendBusy = false;
            }
        }, 1000);
    }


    /**
     * Shows a cancellable loading dialog and starts the SDK login. A successful login hides the
     * bind panel and loads friends. An error or a cancel from the SDK hides the loading and shows
     * the bind panel again so the user can retry.
     */
    private void loginWithFacebook(boolean onlyLogin) {
        // Reset so that a cancel during an earlier attempt does not suppress this one.
        loginCancelled = false;
        UIUtil.GetInstance().showLoading(this, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loginCancelled = true;
                // Sets the panel directly rather than through showState, so the other panels keep
                // their current visibility.
                bindLayout.setVisibility(View.VISIBLE);
            }
        });
        OnLoginListener listener = new OnLoginListener() {
            @Override
            public void onLoginWithUser(MUserInfo user) {
                UIUtil.GetInstance().hideLoading();
                // The dialog was dismissed first, so this late login result is dropped and the
                // bind panel stays.
                if (loginCancelled) {
                    return;
                }
                bindLayout.setVisibility(View.GONE);
                loadFriends();
            }

            @Override
            public void onError(String msg) {
                UIUtil.GetInstance().hideLoading();
                bindLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancel() {
                UIUtil.GetInstance().hideLoading();
                bindLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLogout() {
                UIUtil.GetInstance().hideLoading();
                if (loginCancelled) {
                    return;
                }
            }
        };

        // Both branches pass this activity to the same login.
        if (onlyLogin) {
            MShareSDK.login(this, listener);
        } else {
            MShareSDK.login((Context) this, listener);
        }
    }


    class MyOnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        }
    }

    /**
     * upLoadFail shares the noNet branch in showState.
     */
    enum UIType {
        noNet,
        bind,
        noFriend,
        friendList,
        upLoadFail,
        noPermission
    }

    @Override
    @NotProguard
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the request code and results to PermissionHelper, which calls
        // permissionCallback's onGranted or onDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, grantResults, permissionCallback);

    }
}
