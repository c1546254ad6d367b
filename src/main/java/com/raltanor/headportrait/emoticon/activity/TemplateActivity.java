/*
 * Shows two swipeable lists of template compositions: a "new" list in viewPager2 fetched through
 * SSDataProvider, and a "random" list in viewPager3 fetched by tag, each asking for 200 items. The
 * two header rows switch which pager and which underline are visible. Only the new list is opened
 * at the "position" intent extra. Both requests start in onCreate and fill their pagers on
 * success. Failures leave the pager without an adapter.
 */
package com.raltanor.headportrait.emoticon.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResponse;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialSearchResult;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.ContentFragment;
import com.raltanor.headportrait.emoticon.adapter.ContentPagerAdapter;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.headportrait.utils.StatusBarUtil;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;
import java.util.List;

public class TemplateActivity extends BaseActivity {
    /**
     * Passed with fetchCount to the new-list request, and nothing in this class changes either
     * value.
     */
    String mMarker = "";
    int fetchCount = 200;

    RelativeLayout rlt_new, rlt_random,rlt_top;
    TextView tv_new_line, tv_random_line;
    ImageView iv_detail_back;
    ViewPager2 viewPager2,viewPager3;
    List<ContentFragment> datas, datasRandom;
    ContentPagerAdapter contentPagerAdapter;
    /**
     * Start page for the new list, read from the "position" extra with a default of 0.
     */
    int position;

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        StatusBarUtil.setTransparentStatusBar(this);
        position = getIntent().getIntExtra("position", 0);
        // Writes two shared fields on the application singleton each time this screen is created.
        CrashApplicationLike.getInstance().isExiting = false;
        CrashApplicationLike.getInstance().appVersion = "6";
        rlt_top = findViewById(R.id.rlt_top);
        rlt_new = findViewById(R.id.rlt_new);
        // The click listeners read tv_new_line, tv_random_line and both pagers only when tapped,
        // so these fields can be assigned further down in onCreate.
        rlt_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager2.setVisibility(View.VISIBLE);
                viewPager3.setVisibility(View.GONE);
                tv_new_line.setVisibility(View.VISIBLE);
                tv_random_line.setVisibility(View.GONE);
            }
        });
        rlt_random = findViewById(R.id.rlt_random);
        rlt_random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewPager2.setVisibility(View.GONE);
                viewPager3.setVisibility(View.VISIBLE);
                tv_new_line.setVisibility(View.GONE);
                tv_random_line.setVisibility(View.VISIBLE);
            }
        });
        tv_new_line = findViewById(R.id.tv_new_line);
        tv_random_line = findViewById(R.id.tv_random_line);
        iv_detail_back = findViewById(R.id.iv_detail_back);
        iv_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager2 = findViewById(R.id.viewPager);
        viewPager3 = findViewById(R.id.viewPager3);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left margin of 10 px and top margin equal to the status bar height, so the header row
        // sits below the transparent status bar set above.
        layoutParams.setMargins(10, ScreenConstants.getStatusBarHeight(), 0, 0);
        rlt_top.setLayoutParams(layoutParams);
        datas = new ArrayList<>();
        datasRandom = new ArrayList<>();
        // Both callbacks assign contentPagerAdapter, so the field ends up holding the adapter of
        // whichever response is handled last. Each pager still keeps its own adapter.
        loadDateRandom();
        loadDate();
    }

   private void loadDate() {
        SSDataProvider.INSTANCE.requestTemplateCompositions(false, this, fetchCount, mMarker, new BaseReqListener<SocialResponse>() {
            @Override
            public void onSuccess(SocialResponse socialResponse) {
                // Each page gets its item and the following one (null for the last)
                for (int i = 0; i < socialResponse.getData().size(); i++) {
                    // For example, items a, b, c give pages (a, b), (b, c), (c, null). An empty
                    // list gives no pages and an adapter over an empty list.
                    if (i == socialResponse.getData().size() - 1) {
                        datas.add(new ContentFragment(TemplateActivity.this,socialResponse.getData().get(i),null));
                    }else {
                        datas.add(new ContentFragment(TemplateActivity.this,socialResponse.getData().get(i),socialResponse.getData().get(i+1)));
                    }
                }
                // The adapter is built over the list filled in the loop above.
                contentPagerAdapter = new ContentPagerAdapter(TemplateActivity.this,datas);
                viewPager2.setAdapter(contentPagerAdapter);
                // The jump happens after the adapter is set and without scroll animation, so the
                // pager opens directly on the chosen item.
                viewPager2.setCurrentItem(position,false);
                // Keeps three pages on each side of the current one created and ready to swipe to.
                viewPager2.setOffscreenPageLimit(3);
            }

            @Override
            public void onFail(ServerErrorTypes serverErrorTypes) {

            }
        });
    }

   private void loadDateRandom() {
        // Uses an empty tag and a count of 200. Items are paired the same way as in the new list,
        // but no start position is applied to this pager.
        RequestManage.Inst(this).requestGetCompositionsByTAG("", 200, new BaseReqListener<SocialSearchResult>() {
            @Override
            public void onSuccess(SocialSearchResult response) {
                for (int i = 0; i < response.getResponse().size(); i++) {
                    if (i == response.getResponse().size() - 1) {
                        datasRandom.add(new ContentFragment(TemplateActivity.this,response.getResponse().get(i),null));
                    }else {
                        datasRandom.add(new ContentFragment(TemplateActivity.this,response.getResponse().get(i),response.getResponse().get(i+1)));
                    }
                }
                contentPagerAdapter = new ContentPagerAdapter(TemplateActivity.this,datasRandom);
                viewPager3.setAdapter(contentPagerAdapter);
                viewPager3.setOffscreenPageLimit(3);
            }

            @Override
            public void onFail(ServerErrorTypes response) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        // Only the superclass teardown runs, and neither request is cancelled here.
        super.onDestroy();
    }

}
