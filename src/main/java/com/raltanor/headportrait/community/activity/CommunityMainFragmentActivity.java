/*
 * Runs a screen with a back button and a three-tab top bar that swaps one of three fragments into
 * a single container. onCreate sets the layout and takes the fragment manager, then initViews
 * wires the buttons and shows the template tab by default. A tab click maps the view id to a tag.
 * setCurrentFragmentByTag then highlights that tab through changeTextStatusToSelect, creates the
 * tab's fragment on first use and replaces the container's content with it.
 */
package com.raltanor.headportrait.community.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.fragments.BaseFragmentActivity;
import com.raltanor.headportrait.community.fragment.CommunityFragment;
import com.raltanor.headportrait.community.fragment.FollowFragment;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.template.fragment.TemplateListFragment;

/**
 * 圈子主页面
 */
public class CommunityMainFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate before initViews runs, because initViews immediately opens a
     * transaction through this field for the default tab.
     */
    private FragmentManager mFragmentManager;

    // 顶部导航条
    private TextView mTemplateBtn, mFollowBtn, mActivityBtn;

    // 模板Fragment
    private TemplateListFragment mTemplateListFragment;
    /**
     * Each fragment is created lazily the first time its tab is chosen, and the same instance is
     * reused on later selections.
     */
    private FollowFragment mFollowFragment;
    private CommunityFragment mCommunityFragment;

    // Fragment的Tag
    private static final String FRAGMENT_TAG_TEMPLATE = "tag_template";
    private static final String FRAGMENT_TAG_FOLLOW = "tag_follow";
    private static final String FRAGMENT_TAG_ACTIVITY = "tag_activity";
    /**
     * Tag of the tab last highlighted, written only by changeTextStatusToSelect.
     */
    private String currentFragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before initViews, or the default-tab transaction there would use a null
        // manager.
        mFragmentManager = getSupportFragmentManager();
        initViews();
    }

    private void initViews() {
        // 返回按钮：关闭页面
        findViewById(R.id.tv_community_main_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Looked up after setContentView, so these ids resolve against the activity_main layout.
        mTemplateBtn = (TextView) findViewById(R.id.tv_community_main_template);
        mFollowBtn = (TextView) findViewById(R.id.tv_community_main_follow);
        mActivityBtn = (TextView) findViewById(R.id.tv_community_main_activity);

        mTemplateBtn.setOnClickListener(this);
        mFollowBtn.setOnClickListener(this);
        mActivityBtn.setOnClickListener(this);

        // 设置默认显示Fragment
        setCurrentFragmentByTag(FRAGMENT_TAG_TEMPLATE);
    }

    /**
     * Highlighting happens before the transaction for each known tag. An unrecognised tag hits
     * default and changes neither the highlight nor the container.
     */
    private void setCurrentFragmentByTag(String tag) {
        switch (tag) {
            case FRAGMENT_TAG_TEMPLATE:
                changeTextStatusToSelect(mTemplateBtn);
                if (mTemplateListFragment == null) {
                    mTemplateListFragment = new TemplateListFragment();
                }
                // replace removes whatever fragment occupies the container and adds this one under
                // its tag. commit schedules the change rather than applying it at once.
                mFragmentManager.beginTransaction()
                        .replace(R.id.fl_community_main_fragment,mTemplateListFragment, FRAGMENT_TAG_TEMPLATE)
                        .commit();
                break;
            case FRAGMENT_TAG_FOLLOW:
                changeTextStatusToSelect(mFollowBtn);
                if (mFollowFragment == null) {
                    mFollowFragment = new FollowFragment();
                }
                mFragmentManager.beginTransaction()
                        .replace(R.id.fl_community_main_fragment, mFollowFragment, FRAGMENT_TAG_FOLLOW)
                        .commit();
                break;
            case FRAGMENT_TAG_ACTIVITY:
                changeTextStatusToSelect(mActivityBtn);
                if (mCommunityFragment == null) {
                    mCommunityFragment = new CommunityFragment();
                }
                mFragmentManager.beginTransaction()
                        .replace(R.id.fl_community_main_fragment, mCommunityFragment, FRAGMENT_TAG_ACTIVITY)
                        .commit();
                break;
            default:
                break;
        }
    }

    /**
     * 改变当前选中TextView
     */
    private void changeTextStatusToSelect(TextView tv) {
        // Compares by reference, so any view other than the template or follow button, including
        // null, falls through to the activity-tab branch.
        if (tv == mTemplateBtn) {
            // 选中TemplatePage
            setSelectStatus(mTemplateBtn);
            setUnSelectStatus(mFollowBtn);
            setUnSelectStatus(mActivityBtn);
            currentFragmentTag = FRAGMENT_TAG_TEMPLATE;
        } else if (tv == mFollowBtn) {
            // 选中FollowPage
            setSelectStatus(mFollowBtn);
            setUnSelectStatus(mTemplateBtn);
            setUnSelectStatus(mActivityBtn);
            currentFragmentTag = FRAGMENT_TAG_FOLLOW;
        }  else {
            // 选中Activity
            setSelectStatus(mActivityBtn);
            setUnSelectStatus(mTemplateBtn);
            setUnSelectStatus(mFollowBtn);
            currentFragmentTag = FRAGMENT_TAG_ACTIVITY;
        }
    }

    /**
     * 让TextView恢复原状
     */
    private void setUnSelectStatus(TextView tv) {
        // View.setBackground exists only from API 16 on, so older devices clear the background
        // through setBackgroundResource(0) instead.
        if (GetPhoneInfo.getSdkVersion() >= Build.VERSION_CODES.JELLY_BEAN) {
            tv.setBackground(null);
        } else {
            tv.setBackgroundResource(0);
        }
        // Unselected text colour. It pairs with the colour and background drawable set in
        // setSelectStatus.
        tv.setTextColor(Color.parseColor("#757575"));
    }

    private void setSelectStatus(TextView tv) {
        tv.setBackgroundResource(R.drawable.shape_community_main_bar_bg);
        tv.setTextColor(Color.parseColor("#3d4245"));
    }

    @Override
    public void onClick(View v) {
        // Only the three tab ids reach a fragment switch. The back button has its own listener,
        // and any other id is ignored.
        switch (v.getId()) {
            case R.id.tv_community_main_template:
                setCurrentFragmentByTag(FRAGMENT_TAG_TEMPLATE);
                break;
            case R.id.tv_community_main_follow:
                setCurrentFragmentByTag(FRAGMENT_TAG_FOLLOW);
                break;
            case R.id.tv_community_main_activity:
                setCurrentFragmentByTag(FRAGMENT_TAG_ACTIVITY);
                break;
            default:
                break;
        }
    }


}
