/*
 * Shows the user's task list and bean balance: onCreate builds the list and requests tasks and
 * assets, and onStart and the task callback both fill the list from the shared Util.taskJson. A
 * built-in four-task list is used when no task data is cached or the server answers -70019. The
 * bean balance is fetched only when the stored "isLogin" flag is true, and it is written into
 * my_beans_count_value.
 */
package com.raltanor.headportrait.set.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.beanmall.entity.BeanMallAssetJson;
import com.raltanor.headportrait.beanmall.entity.GetTask;
import com.raltanor.headportrait.beanmall.entity.GetTaskJson;
import com.raltanor.headportrait.beanmall.entity.Wallets;
import com.raltanor.headportrait.beanmall.request.BeanMallAssetRequest;
import com.raltanor.headportrait.beanmall.request.GetTaskRequest;
import com.raltanor.headportrait.beanmall.util.DeleteInvalidDecimal;
import com.raltanor.headportrait.community.dialog.CommunityNotificationDialog;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.adapter.MissionAdapter;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能简述:用户任务
 * 功能详细描述:用户任务
 */
public class DetailUserMissionActivity extends BaseActivity
{

    private ListView lv;

    MissionAdapter adapter;

    private View set_goback;

    private TextView my_beans_count_value;

    boolean isClickLogin = false;


    // our static singleton instance
    static DetailUserMissionActivity instance;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The static instance must be set before requestServer runs, because the loading dialog
        // reads its text through instance.getResources().
        instance = this;
        setContentView(R.layout.set_userdetail_mission_activity);
        BaseActivityUtils.setShadow(this.findViewById(R.id.shadow_view),2);
        // initView has to run before requestServer and initData, because their callbacks use
        // adapter and my_beans_count_value, which it creates.
        initView();
        requestServer();
        initData();
    }

    @Override
    protected void onStart()
    {
        // Runs after onCreate, so on first display the list shows whatever Util.taskJson already
        // holds (or the defaults) before the network reply arrives; it also refreshes the list
        // each time the screen returns to the foreground.
        setViewContent();
        super.onStart();
    }

    public void initView()
    {
        lv = (ListView) this.findViewById(R.id.mission_listview);
        adapter = new MissionAdapter(this);
        lv.setAdapter(adapter);
        set_goback = findViewById(R.id.set_usermission_goback);
        setAllViewListener();
        my_beans_count_value = (TextView) findViewById(R.id.my_beans_count_value);
    }

    public void setdefaultViewContent()
    {
        // The fallback list holds four fixed tasks, each with an id, an Amount and a Times value.
        // It is passed to setList with true, while server data is passed with false.
        List<GetTask> list = new ArrayList<GetTask>();
        GetTask bean = new GetTask();
        bean.ActID = "ACT1001";
        bean.Amount = 5;
        bean.Times = 10;

        GetTask bean2 = new GetTask();
        bean2.ActID = "ACT0005";
        bean2.Amount = 5;
        bean2.Times = 1;

        GetTask bean3 = new GetTask();
        bean3.ActID = "ACT0004";
        bean3.Amount = 5;
        bean3.Times = 1;

        GetTask bean4 = new GetTask();
        bean4.ActID = "ACT0015";
        bean4.Amount = 2;
        bean4.Times = 10;

        list.add(bean);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);

        // This path replaces any list shown before.
        adapter.setList(list, true);

        adapter.notifyDataSetChanged();
    }

    public void setViewContent()
    {
        // Reads the shared static cache, not the json object given to the succeed callback, so the
        // list reflects whatever Util.taskJson holds at call time.
        GetTaskJson json = Util.taskJson;
        if (json != null)
        {
            List<GetTask> xlist = json.Items;
            List<GetTask> list = new ArrayList<GetTask>();
            // Only items whose isVisible() is true are copied. For example, 5 server items with 2
            // hidden leave 3 rows.
            if(xlist != null && xlist.size() >0){
                for(GetTask item : xlist){
                    if(item.isVisible()){
                        list.add(item);
                    }
                }
            }
            // list is never null here, so only the size matters: when no item is visible the
            // adapter keeps its previous rows, such as the defaults or an earlier list.
            if (list != null && list.size() > 0)
            {
                adapter.setList(list, false);
                adapter.notifyDataSetChanged();
            }
        } else
        {
            // No cached task data at all, so the four built-in tasks are shown.
            setdefaultViewContent();
        }
    }

    public void setAllViewListener()
    {
        set_goback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MCEventManager.inst.EventLog(EventTypes.Detail_User_Mission_Bean_Back);
                DetailUserMissionActivity.this.finish();
            }
        });
    }

    public void requestServer()
    {
        // When offline, only the no-network notice is shown, and the list stays as onStart left
        // it.
        if (GetPhoneInfo.isNetworkAvailable())
        {

            // The cancel listener is empty, so cancelling the dialog does not stop the request.
            UIUtil.GetInstance().showNotificationDialog(this, CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.LODING_WITH_TEXT, instance.getResources().getString(R.string.loading_load), new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {

                }
            });

            GetTaskRequest taskRequest = new GetTaskRequest();
            taskRequest.requestBean(new GetTaskRequest.GetTaskListenerPurchased()
            {
                @Override
                public void succeed(GetTaskJson json)
                {
                    UIUtil.GetInstance().hideLoading();
                    // Adapter changes are posted to the UI thread, because the callback gives no
                    // thread guarantee.
                    DetailUserMissionActivity.this.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setViewContent();
                        }
                    });
                }

                @Override
                public void fail(GetTaskJson json)
                {
                    UIUtil.GetInstance().hideLoading();
                    // Only status -70019 falls back to the built-in tasks. Every other failure,
                    // including a null json, shows the network-busy notice and leaves the list
                    // untouched.
                    if (json != null && json.StatusCode == -70019)
                    {
                        Print.i("request", "requestpreference", "获取任务-70019");
                        DetailUserMissionActivity.this.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                setdefaultViewContent();
                            }
                        });
                    } else
                    {
                        UIUtil.showNetworkBusy();
                    }
                }
            });
        } else
        {
            UIUtil.ShowNoNetwork();
        }

    }

    @Override
    public boolean isNeedLogin()
    {
        return true;
    }

    //初始化数据
    private void initData()
    {
        // Without a login flag no asset request is sent, and the count keeps the layout's initial
        // text.
        if(!SharedPreferencesManager.getInstance().getBoolean2("isLogin")){//没有登录
            return;
        }
        BeanMallAssetRequest beanMallAssetRequest = new BeanMallAssetRequest("modou,pic");
        beanMallAssetRequest.requestBean(this, new BeanMallAssetRequest.ISignInListener() {
            @Override
            public void succeed(Object object) {
                BeanMallAssetJson beanMallAssetJson = (BeanMallAssetJson) object;
                // The balance is used only when the status string equals "18003", ignoring case; a
                // null json or a null status is skipped without error.
                if (beanMallAssetJson != null&&beanMallAssetJson.getStatusCode() != null && beanMallAssetJson.getStatusCode().equalsIgnoreCase("18003") ) {
                    List<Wallets> wallets = beanMallAssetJson.Wallets_Modou;
                    if (wallets != null && wallets.size() > 0) {
                        // Only the first wallet's Amount is shown, and an empty wallet list leaves
                        // the count unchanged.
                        updateBeansNum(wallets.get(0).Amount);
                    }
                }
            }
            // Failures and token errors are ignored, so the previous count stays on screen.
            @Override
            public void fail(Object object) {
            }

            @Override
            public void tokenError() {
            }
        });
    }

    //更新邦豆数量
    private void updateBeansNum(float amount) {
        // Float concatenation yields text such as "12.0" for 12f, which then goes through
        // deleteInvalidDecimal before it is displayed.
        String count = DeleteInvalidDecimal.deleteInvalidDecimal(amount + "");
        my_beans_count_value.setText(count);
    }
}
