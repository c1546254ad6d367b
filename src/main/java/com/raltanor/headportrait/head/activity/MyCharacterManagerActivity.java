/*
 * Shows the user's locally stored character heads in a grid and lets the user delete heads, upload
 * one to the account, or change a head's label. onResume first makes sure every online head has a
 * cached icon. refreshList then loads the local list into CharacterHeadAdapter and, when the user
 * is logged in and remote heads have not been loaded yet, fetches them. The edit, cancel and back
 * controls switch the adapter between delete, cancel and normal modes, and the delete button's
 * enabled look follows the adapter's current selection. Deletion goes through a confirmation
 * dialog, a short delay and a background thread, and its results are posted back to the UI thread
 * before any view is touched.
 */
package com.raltanor.headportrait.head.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.changebody.customview.ChangeBodyView;
import com.raltanor.headportrait.changebody.entities.remote.HeadInfoDataItem;
import com.raltanor.headportrait.changebody.operators.HeadIconOperator;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadRemoteManager;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.ecommerce.operators.LocalDataManager;
import com.raltanor.headportrait.head.HeadInfo;
import com.raltanor.headportrait.head.HeadManagerAction;
import com.raltanor.headportrait.head.adapter.CharacterHeadAdapter;
import com.raltanor.headportrait.head.customview.LabelDialog;
import com.raltanor.headportrait.head.util.ClickViewListener;
import com.raltanor.headportrait.start.PopUpSelectGenderDialog;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.GeneralCustomDialog;
import com.raltanor.headportrait.utils.ResourceLoader;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 主角管理
 */
public class MyCharacterManagerActivity extends BaseActivity implements View.OnClickListener {

    //region 接口
    public interface RefreshHeadListCallBack {
        //外界传入刷新照片
        void onRefresh();
    }

    /**
     * Passed to CharacterHeadAdapter in initViews; the implementation there re-reads the adapter's
     * selection and either enables the delete button or greys it out.
     */
    public interface ModeChange {
        void onModeChanged();
    }

    /**
     * Modes sent to the adapter: delete when edit is tapped, cancel when editing is left through
     * the cancel or back controls, and normal after a delete attempt ends in onComplete or
     * onFinish.
     */
    public enum stateMode {normal, delete, cancel}

    //endregion

    //region 静态常量
    public static RefreshHeadListCallBack callback;
    public static int maxHeadCount = 0;
    public static int minHeadCount = 0;
    /** The spacing between the list's items (head/adapter/FixedGridLayoutManager reads them). */
    public static int itemHorizontalSpace, itemVerticalSpace;
    /**
     * Re-entry guard for onSyncClick. It is cleared when a sync starts and set back by each
     * outcome, so a second tap during an upload is ignored.
     */
    boolean syncEnabled = true;
    private final int maxHeads = 3;
    /**
     * Holds the most recent label dialog so that its confirm callback can dismiss it; each label
     * tap replaces it with a new instance.
     */
    public LabelDialog labelDialog;
    public int localCount = 0;
    public int remoteCount = 0;
    public int selectedCount = 0;
    /**
     * Selects the strings and button actions in showTip. loginmax shows a dialog with no button
     * listener, and only the two nologin types and deleteConfirm act on the right button.
     */
    enum ShowTipType {
        nologinmax1,
        nologinmax2,
        loginmax,
        noHeadlist,
        deleteConfirm //确认删除的对话框
    }

    /**
     * Chooses the picture that showEmptyView puts in the empty layout; offline also shows a
     * no-network notice when the caller passes remote as true.
     */
    enum EmptyViewState {
        offline,
        login,
        syncfaild,
        noremotehead
    }

    //endregion

    //region 变量
    //GridView
    private GridView headGrid;
    //适配器
    CharacterHeadAdapter adapter = null;
    //Adapter Items
    List<HeadInfo> headInfos;
    //空布局里面的图片
    private ImageView emptyImage = null;
    //编辑按钮
    ImageView editButton = null;
    //取消按钮
    TextView cancelButton = null;
    //返回
    private ImageView backButton = null;
    //删除按钮
    TextView deleteButton = null;
    //空布局
    private LinearLayout emptyLayout = null;

    //endregion

    //region 生命周期
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views and the adapter must exist before onResume runs loadHeads, which ends in
        // refreshList touching them. Page tracking is recorded once per creation.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_character_manager);
        initViews();
        EventManager.instance.recordPage(this.getClass());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the foreground, so heads added or changed
        // elsewhere show up.
        loadHeads();
    }
    //endregion

    //region 重写
    @Override
    public void onBackPressed() {
        // A visible delete button means the screen is in edit mode, so back leaves that mode with
        // stateMode.cancel instead of closing, the same as the back button branch in onClick.
        // Otherwise the screen closes and the static callback, if one was set, is told to refresh.
        if (deleteButton.getVisibility() == View.VISIBLE) {
            cancelButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            adapter.setMode(stateMode.cancel);
        } else {
            finish();
            if (callback != null) {
                callback.onRefresh();
            }
        }
    }

    //endregion

    //region 私有方法
    //加载在线人物
    private void loadHeads() {
        // Finds the online heads whose icon is not cached yet. getHeadIcon serves only as a
        // presence test, so any returned bitmap is recycled at once. For example, three online
        // heads with one missing icon give a news list of size one and take the HeadIconOperator
        // path; with no icon missing, the code goes straight to refreshList.
        final List<HeadInfo> heads = HeadManagerAction.getInstance().getOnlineHeadInfos();
        final List<HeadInfo> news = new ArrayList<>();
        for (HeadInfo head : heads) {
            Bitmap face = HeadManager.getInstance().getHeadIcon(head.getHeadData().headUID);
            if (face == null) {
                news.add(head);
            } else {
                face.recycle();
            }
        }

        if (news.isEmpty()) {
            refreshList(true);
        } else {
            // The cache view has to be initialised before updateIcons runs, so the update starts
            // from initCacheView's completion callback. The final refresh is posted to the UI
            // thread because refreshList changes views.
            final HeadIconOperator operator = new HeadIconOperator();
            operator.initCacheView(this, new HeadIconOperator.OnIconUpdatedCallback() {
                @Override
                public void onFinished() {
                    operator.updateIcons(news, new HeadIconOperator.OnIconUpdatedCallback() {
                        @Override
                        public void onFinished() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshList(true);
                                }
                            });

                        }
                    });
                }
            });
        }
    }

    //初始化界面
    private void initViews() {
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        emptyImage = (ImageView) findViewById(R.id.empty_image);
        editButton = (ImageView) findViewById(R.id.edit);
        cancelButton = (TextView) findViewById(R.id.cancel);
        headGrid = (GridView) findViewById(R.id.head_grid);

        deleteButton = (TextView) findViewById(R.id.delete);
        backButton = (ImageView) findViewById(R.id.back);

        // The delete button is recoloured from the current selection: full red and clickable when
        // at least one head is selected, otherwise the same red at alpha 0x4f (79 of 255, about 31
        // percent) and not clickable.
        adapter = new CharacterHeadAdapter(this, new ModeChange() {
            @Override
            public void onModeChanged() {
                if (adapter.getSelectedItems().size() > 0) {
                    deleteButton.setClickable(true);
                    deleteButton.setTextColor(Color.parseColor("#ff2a00"));
                } else {
                    deleteButton.setClickable(false);
                    deleteButton.setTextColor(Color.parseColor("#4fff2a00"));
                }
            }
        });
        headGrid.setAdapter(adapter);

        editButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // Handles the adapter's per-item taps: a sync tap uploads one head, a head tap is only
        // logged, and a label tap opens LabelDialog.
        adapter.setClickViewListener(new ClickViewListener() {

            @Override
            public void onSyncClick(HeadInfo head, int index) {
                // Guards against repeated taps while one sync is running. Every branch below that
                // ends the attempt (no network, not logged in, dialog cancelled, retry, success,
                // fail, logout) sets it back to true.
                if (!syncEnabled) {
                    return;
                }
                syncEnabled = false;

                // The event is sent before the network and login checks, so it counts every
                // accepted tap, including ones that end with no network.
                EventManager.instance.sendEvent(EventTypes.CharacterManager_Sync);
                // With no network, the no-network notice is shown and the guard is released at
                // once, because no callback will follow.
                if (!LocalDataManager.getInstance().isNetworkAvailable(CrashApplication.getInstance())) {
                    UIUtil.GetInstance().showNoNetwork();
                    syncEnabled = true;
                } else if (LocalDataManager.getInstance().isLoggedIn(MyCharacterManagerActivity.this)) {
                    // When logged in, a loading dialog covers the upload. If the user cancels it,
                    // the guard is released, ResourceLoader.needReload is set and the gender
                    // selection dialog is shown; the upload itself is not stopped here.
                    UIUtil.GetInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LOADING_TO_CREATE_HEAD_SYNC, getResources().getString(R.string.community_tip_recovering), new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            syncEnabled = true;
                            ResourceLoader.needReload = true;
                            PopUpSelectGenderDialog.showDialog(context);
                        }
                    });
                    // Uploads this single head. Every outcome releases the guard. Retry and
                    // success rebuild the list, and refreshList hides the loading dialog on both
                    // of its branches; fail and logout hide it directly.
                    HeadManagerAction.getInstance().uploadHeadInfo(MyCharacterManagerActivity.this, head, new HeadRemoteManager.UploadHeadRPCListener() {
                        @Override
                        public void onRetry() {
                            syncEnabled = true;
                            // The retry message is a format string filled with the user's nickname
                            // and rendered as HTML.
                            String stringSource = String.format(context.getResources().getString(R.string.remote_upload_fail_retry), UserInfoManager.instance().getUserNicName());
                            new SystemBlackToast(MyCharacterManagerActivity.this).show(Html.fromHtml(stringSource));
                            refreshList(false);
                        }

                        @Override
                        public void onSuccess(HeadInfoBean headInfoBean) {
                            syncEnabled = true;
                            new SystemBlackToast(MyCharacterManagerActivity.this, getResources().getString(R.string.remote_upload_success));
                            refreshList(true);
                        }

                        @Override
                        public void onFail() {
                            syncEnabled = true;
                            UIUtil.GetInstance().hideLoading();
                            new SystemBlackToast(MyCharacterManagerActivity.this, getResources().getString(R.string.remote_upload_fail));
                        }

                        @Override
                        public void onLogout() {
                            syncEnabled = true;
                            UIUtil.GetInstance().hideLoading();
                        }
                    });
                } else {
                    // When not logged in, the guard is released and quick login opens instead of
                    // an upload.
                    syncEnabled = true;
                    SetUIManager.getinstance().entryQuickLoginActivity(MyCharacterManagerActivity.this, null);
                }


            }

            @Override
            public void onHeadClick(HeadInfo head, ImageView view, int index) {
                EventManager.instance.sendEvent(EventTypes.CharacterManager_HeadClick_local);
            }

            @Override
            public void onViewClick(View view) {
            }

            @Override
            public void onLabelClick(final HeadInfo headInfo, int index) {
                // A new dialog is created for each tap and kept in the field so that the confirm
                // listener below can dismiss it.
                labelDialog = new LabelDialog(MyCharacterManagerActivity.this, headInfo);
                labelDialog.setClickListener(new LabelDialog.CustomDialogClickListener() {
                    @Override
                    public void onConfirmed(String selectedLabel) {
                        labelDialog.dismiss();
                        // The new label is written into the head's data object first; the update
                        // request is then sent with that same object.
                        headInfo.getHeadData().RoleLabelID = selectedLabel;
                        HeadRemoteManager.getInstance().updateHeadLabel(MyCharacterManagerActivity.this, headInfo.getHeadData(), new HeadRemoteManager.updateLabelHeadRPCListener() {
                            @Override
                            public void onRetry() {
                                // These outcomes also set syncEnabled, the flag used by head sync.
                                // Results are handled the same way as in the upload callbacks:
                                // retry and success rebuild the list, and failure hides loading
                                // and shows a notice.
                                syncEnabled = true;
                                String stringSource = String.format(context.getResources().getString(R.string.remote_upload_fail_retry), UserInfoManager.instance().getUserNicName());
                                new SystemBlackToast(MyCharacterManagerActivity.this).show(Html.fromHtml(stringSource));
                                refreshList(false);
                            }

                            @Override
                            public void onSuccess(HeadInfoBean headInfoBean) {
                                syncEnabled = true;
                                // Label notices use fixed Chinese texts rather than string
                                // resources.
                                new SystemBlackToast(MyCharacterManagerActivity.this, "更新标签成功");
                                refreshList(true);
                            }

                            @Override
                            public void onFail() {
                                syncEnabled = true;
                                UIUtil.GetInstance().hideLoading();
                                new SystemBlackToast(MyCharacterManagerActivity.this, "更新标签失败");
                            }

                            @Override
                            public void onLogout() {

                            }
                        });
                    }

                    @Override
                    public void onDismissed() {

                    }

                    @Override
                    public void onCancelled() {

                    }
                });
                labelDialog.show();
            }
        });
    }

    //endregion

    //region 刷新列表
    //刷新列表
    public void refreshList(boolean remote) {
        //获取本地人物
        headInfos = HeadManagerAction.getInstance().getLocalHeadInfos();
        // Rebuilds the grid from the local head list and shows the empty layout when that list is
        // null or empty. If the user is logged in and the user_head_remote_load preference is
        // still false (its default), it then shows a loading dialog and fetches remote heads.
        // Otherwise it only sets the empty picture and hides any loading dialog.
        adapter.setItems(headInfos);
        //列表为空时显示空布局
        if (headInfos != null && headInfos.size() > 0) {
            emptyLayout.setVisibility(View.INVISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        // In edit mode the delete button's state is worked out again, because the new items may
        // change the selection. Outside edit mode the button is hidden and left as it is.
        if (deleteButton.getVisibility() == View.VISIBLE) {
            if (adapter.getSelectedItems().size() > 0) {
                deleteButton.setClickable(true);
                deleteButton.setTextColor(Color.parseColor("#ff2a00"));
            } else {
                deleteButton.setClickable(false);
                deleteButton.setTextColor(Color.parseColor("#4fff2a00"));
            }
        }

        // Example: a user who is logged in and has the load flag unset takes the remote branch. A
        // logged-out user, or one whose flag is already true, goes to the else branch.
        boolean login = SharedPreferencesManager.getInstance().getBoolean("isLogin");
        if (!SharedPreferencesManager.getInstance().getBoolean("user_head_remote_load", false) && login) {
            // Any loading dialog still showing, such as the sync one, is closed before the
            // remote-load dialog opens. Cancelling the remote-load dialog does nothing.
            UIUtil.GetInstance().hideLoading();
            UIUtil.GetInstance().showLoadingDialog(this, context.getResources().getString(R.string.character_manager_loading), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            // On success, the local list is read again instead of using the returned items, and
            // that work is posted to the UI thread. onFail and onLogout hide the loading dialog
            // without posting.
            HeadRemoteManager.getInstance().loadRemoteHeads(this, new HeadRemoteManager.HeadRPCListener<List<HeadInfoDataItem>>() {
                @Override
                public void onSuccess(List<HeadInfoDataItem> headInfoBeens) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The loading dialog closes first. setItems and the refresh run only
                            // when the reread list is not null, and an empty list also gets the
                            // no-remote-head picture.
                            UIUtil.GetInstance().hideLoading();
                            headInfos = HeadManagerAction.getInstance().getLocalHeadInfos();
                            if (headInfos != null) {
                                adapter.setItems(headInfos);
                                if (headInfos == null || headInfos.size() == 0) {
                                    showEmptyView(EmptyViewState.noremotehead, false);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                @Override
                public void onFail() {
                    UIUtil.GetInstance().hideLoading();
                    // This is the only place refreshList's remote flag is used. For syncfaild it
                    // makes no difference, since showEmptyView only swaps the empty picture for
                    // that state.
                    showEmptyView(EmptyViewState.syncfaild, remote);
                }

                @Override
                public void onLogout() {
                    UIUtil.GetInstance().hideLoading();
                }
            });
        } else {
            // No remote load is needed here: an empty list gets the no-remote-head picture, and
            // any loading dialog left open by the caller is closed.
            if (headInfos == null || headInfos.size() == 0) {
                showEmptyView(EmptyViewState.noremotehead, false);
            }
            adapter.setItems(headInfos);
            adapter.notifyDataSetChanged();
            UIUtil.GetInstance().hideLoading();
        }
    }
    //endregion

    //region 点击事件

    /**
     * 事件处理
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Handles the top-bar buttons. Back behaves like onBackPressed and also sends an event.
        // Edit enters delete mode. Cancel leaves it with stateMode.cancel. Delete only asks for
        // confirmation; the heads are removed by confirmDelete, which runs from the dialog's right
        // button.
        switch (v.getId()) {
            case R.id.back:
                EventManager.instance.sendEvent(EventTypes.CharacterManager_Back);
                if (deleteButton.getVisibility() == View.VISIBLE) {
                    cancelButton.setVisibility(View.INVISIBLE);
                    editButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.GONE);
                    adapter.setMode(stateMode.cancel);
                } else {
                    finish();
                    if (callback != null) {
                        callback.onRefresh();
                    }
                }
                break;
            case R.id.edit:
                //显示取消键
                cancelButton.setVisibility(View.VISIBLE);
                //隐藏掉编辑键
                editButton.setVisibility(View.INVISIBLE);
                //显示删除按钮
                deleteButton.setVisibility(View.VISIBLE);
                //通知适配器更改脸部模式
                adapter.setMode(stateMode.delete);
                EventManager.instance.sendEvent(EventTypes.CharacterManager_Del);
                // Nothing is selected right after entering edit mode, so the delete button starts
                // greyed out and not clickable.
                deleteButton.setClickable(false);
                deleteButton.setTextColor(Color.parseColor("#4fff2a00"));

                break;
            case R.id.cancel:
                //取消按钮隐藏
                cancelButton.setVisibility(View.INVISIBLE);
                //编辑按钮显示
                editButton.setVisibility(View.VISIBLE);
                //删除按钮隐藏
                deleteButton.setVisibility(View.GONE);
                //通知适配器改变脸, 更改为普通模式
                adapter.setMode(stateMode.cancel);
                EventManager.instance.sendEvent(EventTypes.CharacterManager_Cancel);

                break;
            case R.id.delete:

                //弹出确认删除的提示
                showTip(ShowTipType.deleteConfirm);
                break;
        }
    }

    //endregion

    //region 展示状态

    /**
     * 指定显示状态
     *
     * @param state
     */
    final void showEmptyView(EmptyViewState state, boolean remote) {
        // Checks the state twice. The first switch shows the no-network notice only for offline
        // with remote true; the second sets the empty picture. refreshList sets the empty layout's
        // visibility, not this method.
        switch (state) {
            case offline:
                if (remote) {
                    UIUtil.GetInstance().showNoNetwork();
                }
                break;
        }
        switch (state) {
            case offline:
                emptyImage.setImageResource(R.drawable.share_no_network);
                break;
            case login:
                //加载登录图片
                emptyImage.setImageResource(R.drawable.character_management_login);
                break;
            case syncfaild:
                emptyImage.setImageResource(R.drawable.character_management_retry);
                break;
            case noremotehead:
                emptyImage.setImageResource(R.drawable.character_management_remote_head);
                break;
        }
    }
    //endregion

    // region 确定删除

    //确定删除
    final void confirmDelete() {
        // Does nothing when the adapter reports no selection or a null list. Otherwise it shows a
        // deleting dialog and, after a 200 ms delay posted on the delete button, starts a
        // background thread that passes the selected heads to uploadHeads. The selection list is
        // passed as both list arguments.
        int count = 0;
        if (adapter.getSelectedItems() != null) {
            count += adapter.getSelectedItems().size();
        }
        if (count > 0) {
            UIUtil.GetInstance().showNotificationDialog(context, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LOADING_TO_DELETE, context.getResources().getString(R.string.local_deletting), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            EventManager.instance.sendEvent(EventTypes.CharacterManager_Del_conform);

            //延时0.2秒后在后台线程删除
            deleteButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed runnable runs on the UI thread, so the upload call moves to its
                    // own thread. Its callbacks switch back with runOnUiThread before touching
                    // views.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HeadManagerAction.getInstance().uploadHeads(MyCharacterManagerActivity.this, adapter.getSelectedItems(), adapter.getSelectedItems(), new HeadManagerAction.HeadUpLoadListener() {
                                @Override
                                public void onProgress(int position) {

                                }

                                @Override
                                public void onComplete(int position) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On completion, edit mode ends with stateMode.normal
                                            // rather than cancel, and only the local list is
                                            // reloaded.
                                            cancelButton.setVisibility(View.INVISIBLE);
                                            //显示编辑键
                                            editButton.setVisibility(View.VISIBLE);
                                            //隐藏删除按钮
                                            deleteButton.setVisibility(View.GONE);
                                            //通知适配器恢复普通模式
                                            adapter.setMode(stateMode.normal);

                                            new SystemBlackToast(MyCharacterManagerActivity.this, getResources().getString(R.string.remote_delete_success));

                                            refreshList(false);
                                        }
                                    });
                                }

                                @Override
                                public void onFailure() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // On failure, edit mode stays on. The retry text is
                                            // filled with the nickname and shown as HTML, the list
                                            // is reloaded, and the delete button is set again from
                                            // whatever selection the adapter still reports.
                                            String stringSource = String.format(context.getResources().getString(R.string.remote_delete_fail_retry), UserInfoManager.instance().getUserNicName());
                                            new SystemBlackToast(MyCharacterManagerActivity.this).show(Html.fromHtml(stringSource));
                                            refreshList(false);
                                            if (adapter.getSelectedItems().size() > 0) {
                                                deleteButton.setClickable(true);
                                                deleteButton.setTextColor(Color.parseColor("#ff2a00"));
                                            } else {
                                                deleteButton.setClickable(false);
                                                deleteButton.setTextColor(Color.parseColor("#4fff2a00"));
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCancelled() {

                                }

                                @Override
                                public void onFinish() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // onFinish also leaves edit mode and reloads the list.
                                            // It shows remote_delete_fail_retry filled through
                                            // getString's format arguments, as plain text.
                                            cancelButton.setVisibility(View.INVISIBLE);
                                            //显示编辑键
                                            editButton.setVisibility(View.VISIBLE);
                                            //隐藏删除按钮
                                            deleteButton.setVisibility(View.GONE);
                                            //通知适配器恢复普通模式
                                            adapter.setMode(stateMode.normal);

                                            new SystemBlackToast(MyCharacterManagerActivity.this, getResources().getString(R.string.remote_delete_fail_retry, UserInfoManager.instance().getUserNicName()));

                                            refreshList(false);
                                        }
                                    });


                                }
                            });
                        }
                    }).start();
                }
            }, 200);
        }
    }

    // endregion

    // region 对话提示

    //弹出提示对话框
    public void showTip(final ShowTipType type) {
        // Fills the title, message and left-button text for the given type, then shows one
        // two-button dialog. loginmax returns early with its own dialog and no listener. For
        // deleteConfirm, the tip_delete_right string is used as the message.
        String title = null;
        String message = null;
        String leftText = null;
        switch (type) {
            case nologinmax1:
                title = getResources().getString(R.string.tip_nologinmax1_title);
                message = getResources().getString(R.string.tip_nologinmax1_message);
                leftText = getResources().getString(R.string.tip_nologinmax1_left);
                break;
            case nologinmax2:
                title = getResources().getString(R.string.tip_nologinmax2_title);
                leftText = getResources().getString(R.string.tip_nologinmax1_left);
                message = getResources().getString(R.string.tip_nologinmax2_message);
                break;
            case loginmax:
                title = getResources().getString(R.string.tip_loginmax_title);
                message = getResources().getString(R.string.tip_loginmax_message);
                GeneralCustomDialog.getInstance().showDialog(this, title, message, null, null);
                return;
            case deleteConfirm:
                title = getResources().getString(R.string.tip_delete_title);
                leftText = getResources().getString(R.string.tip_delete_left);
                String rightTextx = getResources().getString(R.string.tip_delete_right);
                message = rightTextx;
                break;
        }
        // Left clicks do nothing for any type. Right clicks open quick login for the two nologin
        // types and run confirmDelete for deleteConfirm, so deletion starts only after the user
        // confirms.
        GeneralCustomDialog.IBtnClickListener listener = new GeneralCustomDialog.IBtnClickListener() {
            @Override
            public void leftClick() {
                switch (type) {
                    case nologinmax1:
                        break;
                    case nologinmax2:
                        break;
                    case loginmax:
                        break;
                    case noHeadlist:
                        break;
                    case deleteConfirm:
                        break;
                }
            }

            @Override
            public void rightClick() {
                switch (type) {
                    case nologinmax1:
                        //去登陆1
                        openQuickLogin();
                        break;
                    case nologinmax2:
                        //去登陆2
                        openQuickLogin();
                        break;
                    case deleteConfirm:
                        //确认删除
                        confirmDelete();
                        break;
                }
            }

            @Override
            public void clickEventForOneButton() {
            }
        };
        GeneralCustomDialog.getInstance().showDialog(context, title, message, leftText, listener, null);
    }

    //打开登录界面
    final void openQuickLogin() {
        // Opens quick login with a null second argument, the same call the not-logged-in sync
        // branch makes.
        SetUIManager.getinstance().entryQuickLoginActivity(context, null);
    }

    //endregion

}
