/*
 * Runs a network check screen: it pings a fixed list of six hosts on a background AsyncTask,
 * grades each reply time, then sends a report and shows the results. onCreate builds the views,
 * fills one result row per host in the same order as the host array, and checkNet either shows the
 * no-network layer or starts a run. The task and the activity share state through fields: the
 * three result flags, timeValue and the row states, which finishCheck and sendReport read once the
 * task is done. The show methods switch among five overlay layouts by setting visibilities.
 */
package com.raltanor.headportrait.set.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.BaseActivityUtils;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.nio.MCRequestClient;
import com.raltanor.headportrait.nio.NIConstants;
import com.raltanor.headportrait.set.adapter.CheckNetWorkInfoAdapter;
import com.raltanor.headportrait.set.entity.local.CheckNetWorkInfoBean;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.networks.BaseRequestUtil;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网络检测
 */
public class CheckNetWorkActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mCheckLayout;//请求中图层
    private RelativeLayout mCancelLayout; //查询取消图层
    private RelativeLayout mFinishLayout; //完成图层
    private RelativeLayout mNoNetWorkLayout; //无网络图层
    private RelativeLayout mSendFailedLayout; //发送失败图层
    /**
     * Created in initView and set to null by showCancelView, so doCheckNewWork builds a fresh task
     * after a cancel.
     */
    private CheckTask mTask;
    private ImageView mCursorView;//查询动画
    private Animation mRotationAnim; //动画定义
    private LinearInterpolator lin;//动画插件
    /**
     * Host names pinged by CheckTask; entry i must line up with row i of list, because a fast
     * reply from ips[i] marks list.get(i). checkNet may replace this array with ips_other.
     */
    private String[] ips = {"res.cartoonapp.example",
            "Search.cartoonapp.example",
            "User.cartoonapp.example",
            "Config.cartoonapp.example",
            "Or.cartoonapp.example",
            "Lyrics.cartoonapp.example"};
    /**
     * Used in place of ips when the language type is anything but 1; kept the same length and
     * order as the rows made in createInfo.
     */
    private String[] ips_other = {"res.cartoonapp.example",
            "Search.cartoonapp-global.example",
            "User.cartoonapp-global.example",
            "Config.cartoonapp-global.example",
            "Or.cartoonapp-global.example",
            "mall.cartoonapp-global.example"};

    private TextView mProgressTv;
    private LinearLayout mCancel, mDoCheck;
    private TextView mBack;
    /**
     * Rows shown by the adapter in finishCheck; a row's state is set true only when its host
     * answers in under 2000 ms.
     */
    private List<CheckNetWorkInfoBean> list;

    /**
     * 完成检测视图
     **/
    private LinearLayout mReport;//发送报告
    private TextView mFinishResult;//检测结果
    private TextView mFinishResultText;//检测结果
    private TextView mFinishUserInfoText;
    private ListView mListView;
    private TextView mTitle;
    private ProgressBar mReportProgress;
    /**
     * These flags are cleared at the start of each run, so a later run does not keep a result
     * from an earlier one.
     */
    private boolean RESULT_NEW_WORK_GOOD;//优秀网络
    private boolean RESULT_NEW_WORK_BAD;//网络等级差
    private boolean RESULT_NEW_WORK_BREAK;//网络极差

    private boolean isNetworkConnected;//检测网络状态
    /**
     * Null until the first run completes; onPostExecute sets a new value each time a run finishes,
     * before the report and the finish layer read it.
     */
    private String userCode; //用户识别码
    /**
     * Request parameters for the report; the map is kept between sends, so each send overwrites
     * the same keys.
     */
    private Map<String, String> timeMap = new HashMap<String, String>();
    /**
     * Cleared at the start of each run and appended to by it. It is sent as the "extend" field of the report.
     */
    private StringBuffer timeValue;//反馈结果

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_check_net_work);
        BaseActivityUtils.setShadowView(findViewById(R.id.shadow_view), 2);
        // Must exist before checkNet, because doCheckNewWork clears it with setLength.
        timeValue = new StringBuffer();
        initView();
        // The rows must be created before checkNet starts the task, which indexes them by host
        // position.
        createInfo();
        checkNet();
    }

    private void initView() {
        mReportProgress = (ProgressBar) findViewById(R.id.set_check_net_work_progress);
        mBack = (TextView) findViewById(R.id.set_check_net_work_back);
        mBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.set_check_net_work_title);
        mTask = new CheckTask();
        mCheckLayout = (RelativeLayout) findViewById(R.id.set_check_net_check_layout);
        mCursorView = (ImageView) findViewById(R.id.set_check_net_progress_mask);
        lin = new LinearInterpolator();//设置动画匀速运动
        mRotationAnim = AnimationUtils.loadAnimation(this, R.anim.set_check_net_rotation);
        mRotationAnim.setInterpolator(lin);
        mProgressTv = (TextView) findViewById(R.id.set_check_net_progress_text);
        mCancel = (LinearLayout) findViewById(R.id.set_check_net_work_cancel);
        mCancel.setOnClickListener(this);
        mCancelLayout = (RelativeLayout) findViewById(R.id.set_check_net_check_cancel_layout);
        mCancelLayout.setVisibility(View.GONE);
        mDoCheck = (LinearLayout) findViewById(R.id.set_check_net_work_do_check);
        mDoCheck.setOnClickListener(this);
        mFinishLayout = (RelativeLayout) findViewById(R.id.set_check_net_finish_layout);
        mFinishResult = (TextView) findViewById(R.id.set_check_net_finish_result1);
        mFinishUserInfoText = (TextView) findViewById(R.id.set_check_net_finish_user_info_text);
        mFinishResultText = (TextView) findViewById(R.id.set_check_net_finish_result2);
        mReport = (LinearLayout) findViewById(R.id.set_check_net_finish_send_report);
        mReport.setOnClickListener(this);
        mNoNetWorkLayout = (RelativeLayout) findViewById(R.id.set_check_net_no_net_layout);
        mSendFailedLayout = (RelativeLayout) findViewById(R.id.set_check_net_send_fail_layout);
        mListView = (ListView) findViewById(R.id.set_check_net_finish_check_info);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Puts the result text against the right edge when the language effect is on, and against
        // the left edge otherwise.
        if (LanguageManager.useLanguageEffect())
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        else
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        params.addRule(RelativeLayout.BELOW, R.id.set_check_net_finish_result_layout);
        mFinishResult.setLayoutParams(params);
    }

    private void createInfo() {
        if (list == null) {
            list = new ArrayList<CheckNetWorkInfoBean>();
        }
        CheckNetWorkInfoBean item = new CheckNetWorkInfoBean();
        item.setName(getString(R.string.profile_settings_networktest_testlist_content));
        list.add(item);
        item = new CheckNetWorkInfoBean();
        item.setName(getString(R.string.profile_settings_networktest_testlist_search));
        list.add(item);
        item = new CheckNetWorkInfoBean();
        item.setName(getString(R.string.profile_settings_networktest_testlist_profile));
        list.add(item);
        item = new CheckNetWorkInfoBean();
        item.setName(getString(R.string.profile_settings_networktest_testlist_config));
        list.add(item);
        item = new CheckNetWorkInfoBean();
        item.setName(getString(R.string.profile_settings_networktest_testlist_assets));
        list.add(item);
        item = new CheckNetWorkInfoBean();
        item.setName(getString(R.string.profile_settings_networktest_testlist_momieworld));
        list.add(item);
    }

    /**
     * 检测网络，如果网络没连接，显示无网络图层，否则进行接口连接
     */
    private void checkNet() {
        isNetworkConnected = GetPhoneInfo.isNetworkConnected();
        // With no connection the task never starts, so no ping runs and no report is sent.
        if (!isNetworkConnected) {
            mTitle.setText(R.string.set_settings_check_net_work_unavailable);
            showNoNetWork();
        } else {
            //语言不是1时改用另一组域名列表
            mTitle.setText(R.string.set_settings_check_net_work);
            if (LanguageManager.getLanguageType() != 1) {
                ips = ips_other;
            }
            doCheckNewWork();
        }
    }

    /**
     * 开始查询网络
     */
    private void doCheckNewWork() {
        mFinishLayout.setVisibility(View.GONE);
        mCancelLayout.setVisibility(View.GONE);
        mCheckLayout.setVisibility(View.VISIBLE);
        mNoNetWorkLayout.setVisibility(View.GONE);
        mCursorView.startAnimation(mRotationAnim);
        RESULT_NEW_WORK_GOOD = false;
        RESULT_NEW_WORK_BAD = false;
        RESULT_NEW_WORK_BREAK = false;
        // Clearing the flags, the report text and the row states makes the finish layer and the
        // report reflect only this run.
        timeValue.setLength(0);
        for (CheckNetWorkInfoBean bean : list) {
            bean.setState(false);
        }
        // After a cancel mTask is null, so a new task is created here.
        if (mTask == null) {
            mTask = new CheckTask();
        }
        // The thread pool executor lets the task run alongside other AsyncTasks instead of waiting
        // in the default serial queue.
        mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * 展示无网络图层
     */
    private void showNoNetWork() {
        mFinishLayout.setVisibility(View.GONE);
        mCancelLayout.setVisibility(View.GONE);
        mCheckLayout.setVisibility(View.GONE);
        mSendFailedLayout.setVisibility(View.GONE);
        mNoNetWorkLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 取消检测并展示取消图层
     */
    private void showCancelView() {
        // cancel(true) interrupts the worker, and a cancelled AsyncTask does not call
        // onPostExecute, so no report is sent and the finish layer is not shown for this run.
        mTask.cancel(true);
        mTask = null;
        mCancelLayout.setVisibility(View.VISIBLE);
        mCheckLayout.setVisibility(View.GONE);
        mFinishLayout.setVisibility(View.GONE);
        mNoNetWorkLayout.setVisibility(View.GONE);
        mSendFailedLayout.setVisibility(View.GONE);
        mCursorView.clearAnimation();
    }

    /**
     * 显示发送数据失败图层
     */
    private void showSendFailedView() {
        mCancelLayout.setVisibility(View.GONE);
        mCheckLayout.setVisibility(View.GONE);
        mFinishLayout.setVisibility(View.GONE);
        mNoNetWorkLayout.setVisibility(View.GONE);
        mSendFailedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 展示检测完成图层
     */
    private void finishCheck() {
        mCancelLayout.setVisibility(View.GONE);
        mCheckLayout.setVisibility(View.GONE);
        mFinishLayout.setVisibility(View.VISIBLE);
        mNoNetWorkLayout.setVisibility(View.GONE);
        mSendFailedLayout.setVisibility(View.GONE);
        // The worst grade wins: any host that failed or replied in 5000 ms or more gives the first
        // text, any reply of 2000 ms or more gives the second, otherwise the third.
        if (RESULT_NEW_WORK_BREAK) {
            mFinishResultText.setText(getString(R.string.set_settings_check_net_work_finish_result2_2));
        } else if (RESULT_NEW_WORK_BAD) {
            mFinishResultText.setText(getString(R.string.set_settings_check_net_work_finish_result2_1));
        } else {
            mFinishResultText.setText(getString(R.string.set_settings_check_net_work_finish_result2));
        }
        // userCode was just set in onPostExecute, so the shown code matches the one sent in the
        // report.
        mFinishUserInfoText.setText(getString(R.string.set_settings_check_net_work_finish_result4) + userCode);

        // 获取系统剪贴板
        mFinishUserInfoText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press copies the code alone, without the label in front of it, and shows
                // a toast.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                ClipData clip = ClipData.newPlainText("text", userCode);
// 把剪贴数据集设置（复制）到剪贴板
                clipboard.setPrimaryClip(clip);
                new SystemBlackToast(CrashApplicationLike.getContext(), getString(R.string.profile_settings_networktest_idcopied_notice));
                return false;
            }
        });
        // A new adapter is built on each finish so the list shows the row states of the run that
        // just ended.
        CheckNetWorkInfoAdapter adapter = new CheckNetWorkInfoAdapter(context);
        adapter.setLists(list);
        mListView.setAdapter(adapter);
    }

    /**
     * 创建用户唯一识别码
     */
    private String createUserCode() {
        // Builds a random UUID followed by what LanguageManager.getResourceName returns; if a step
        // throws, the text built so far is returned, which may be empty.
        StringBuilder buffer = new StringBuilder();
        try {
            buffer.append(UUID.randomUUID().toString());
            buffer.append(LanguageManager.getResourceName(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * 发送数据，如果成功，展示发送成功
     * 如果失败，发送数据失败
     */
    private void sendReport() {
        // The bar goes to 50 here, 80 on success and is hidden one second later; on failure it is
        // hidden at once.
        mReportProgress.setVisibility(View.VISIBLE);
        mReportProgress.setProgress(50);
        // extend carries the ping results, number the code shown to the user, and appversion the
        // app version.
        timeMap.put("extend", timeValue.toString());
        timeMap.put("number", userCode);
        timeMap.put("appversion", Util.getAppVersion());
        // username is added only when a user is logged in.
        if (UserInfoManager.isLogin())
            timeMap.put("username", UserInfoManager.instance().getUserIntId() + "");
        MCRequestClient.newBuilder().url(NIConstants.sendReport).addParasMap(timeMap)
                .listener(new BaseReqListener<ServerBaseBean>() {
                    @Override
                    public void onFail(ServerErrorTypes types) {
                        // Callbacks are wrapped in runOnUiThread so the view changes run on the UI
                        // thread whichever thread the callback arrives on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mReportProgress.setVisibility(View.GONE);
                                showSendFailedView();
                                showDialog();
                            }
                        });
                    }

                    /**
                     * 成功之后的操作
                     * @param resultBean
                     */
                    @Override
                    public void onSuccess(final ServerBaseBean resultBean) {
                        // Only a status code of 80000 counts as success; any other code is handled
                        // the same way as onFail.
                        if (resultBean.StatusCode == 80000) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mReportProgress.setProgress(80);
                                    new SystemBlackToast(CheckNetWorkActivity.this, getString(R.string.set_settings_check_net_work_send_report_success));
                                    // Keeps the bar at 80 for 1000 ms before hiding it.
                                    mReportProgress.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mReportProgress.setVisibility(View.GONE);
                                        }
                                    }, 1000);
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mReportProgress.setVisibility(View.GONE);
                                    showSendFailedView();
                                    showDialog();
                                }
                            });

                        }
                    }
                }).build().startRequest();
    }

    private void showDialog() {
        new SystemBlackToast(this, getResources().getText(R.string.set_settings_check_net_work_send_report_fail).toString());
    }

    @Override
    public void onClick(View v) {
        // Besides the automatic report at the end of each run, the report button sends the same
        // data again.
        switch (v.getId()) {
            case R.id.set_check_net_finish_send_report:
                MCEventManager.inst.EventLog(EventTypes.Net_Btn_Send_Report);
                sendReport();
                break;
            case R.id.set_check_net_work_back:
                MCEventManager.inst.EventLog(EventTypes.Net_Btn_Back);
                finish();
                break;
            case R.id.set_check_net_work_cancel:
                MCEventManager.inst.EventLog(EventTypes.Net_Btn_Cancel);
                showCancelView();
                break;
            case R.id.set_check_net_work_do_check:
                // Starts a new run from the cancel layer, with the flags, text and rows reset
                // first.
                doCheckNewWork();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here interrupts a running ping and stops onPostExecute from touching views
        // after the activity is gone.
        if (mTask != null) {
            mTask.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * Pings the hosts in ips one after another; its arguments are not read, progress is passed as
     * a percent string, and its result string is not used.
     */
    private class CheckTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            mProgressTv.setText("0%");
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // values[0] is the percent from doInBackground, for example 50 after the third of six
            // hosts.
            mProgressTv.setText(values[0] + "%");
        }

        @Override
        protected String doInBackground(String... arg) {
            try {
                // The check layer stays at 0% for at least two seconds before the first ping
                // starts.
                Thread.sleep(2000);
                for (int i = 0; i < ips.length; i++) {

                    // cancel(true) interrupts a running ping; cancellation is also checked between
                    // hosts and right after each ping.
                    if (isCancelled()) {
                        return null;
                    }
                    // Runs ping with 4 echo requests and a 5 second deadline. waitFor blocks this
                    // worker thread until ping exits, and only exit status 0 leads to parsing the
                    // output. Where headportrait.server points the app at another machine, that
                    // machine's host is pinged instead of the named one.
                    Process p = Runtime.getRuntime().exec("ping -c 4 -w 5 " + Uri.parse(BaseRequestUtil.serverUrl("http://" + ips[i])).getHost());
                    int status = p.waitFor();
                    if (isCancelled()) {
                        return null;
                    }
                    // A non-zero exit status, such as no reply before the deadline, goes to the
                    // else branch.
                    if (status == 0) {
                        InputStream input = p.getInputStream();
                        String result = new String(Util.readStreamToBytes(input), "UTF-8").trim();
                        // The first pattern takes the text between "time=" and the next "ms", so
                        // "time=23.4 ms" gives "23.4" after trimming; the second takes the text
                        // between "from" and the next colon. The loop pairs the nth time with the
                        // nth sender.
                        Pattern pattern = Pattern.compile("time=(.*?)ms");
                        Matcher m = pattern.matcher(result);
                        Pattern patternIP = Pattern.compile("from(.*?):");
                        Matcher mIP = patternIP.matcher(result);
                        // Example: a reply of 23.4 ms sets GOOD, marks row i and appends
                        // "host,[sender],23.4;"; a reply of 2300 ms sets BAD and breaks out before
                        // the append, so later replies from that host are not read.
                        while (m.find() && mIP.find()) {
                            String temp = m.group(1).trim();
                            String tempIp = mIP.group(1).trim();
                            if (Float.valueOf(temp) >= 5000) {
                                RESULT_NEW_WORK_BREAK = true;
                                break;
                            } else if (Float.valueOf(temp) >= 2000) {
                                RESULT_NEW_WORK_BAD = true;
                                break;
                            } else {
                                RESULT_NEW_WORK_GOOD = true;
                                CheckNetWorkInfoBean bean = list.get(i);
                                bean.setState(true);
                            }
                            timeValue.append(ips[i] + ",[" + tempIp + "]," + temp + ";");
                        }
                    } else {
                        // Records the host followed by "error" and grades the whole run as broken.
                        timeValue.append(ips[i] + "error");
                        RESULT_NEW_WORK_BREAK = true;
                    }
                    // Percent done after host i: (i + 1) * 100 / 6 with integer division, so 16,
                    // 33, 50, 66, 83 and 100.
                    publishProgress(String.valueOf((i + 1) * 100 / ips.length));
                }
                // Keeps 100% on screen for three seconds before onPostExecute sends the report.
                Thread.sleep(3000);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String re) {
            mProgressTv.setText("100%");
            // The code must be set before sendReport and finishCheck, which both read it.
            userCode = createUserCode();
            sendReport();
            finishCheck();
        }
    }

}
