/*
 * Hosts a community screen with a ViewPager of two fragments linked to a TabLayout, under a
 * toolbar whose menu item shows the signed-in user's avatar and opens that user's page. A
 * full-screen ad loop starts in onCreate, is paused and resumed along with the activity, and is
 * stopped in onDestroy. The avatar comes from ImageCacher when a cached file exists and from
 * ImageDownloader otherwise, and either way makeRoundCorner crops it to a circle; signed-out users
 * see the default avatar. Leaving through the back key or the toolbar navigation logs an analytics
 * event before finishing, and on restart a signed-in user's timeline is asked for new posts.
 */
package com.raltanor.headportrait.community.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseAppCompatActivity;
import com.raltanor.headportrait.advs.AdvActivity;
import com.raltanor.headportrait.advs.FBADOperator;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.community.fragment.CommunityTimeLineFragment;
import com.raltanor.headportrait.community.fragment.CommunityTopicFragment;
import com.raltanor.headportrait.community.util.FacebookADUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.utils.ImageDownloader;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.headportrait.utils.customviews.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommunityTopicActivity extends BaseAppCompatActivity implements View.OnClickListener {


    private TabLayout community_topic_tablayout;
    private ViewPager community_fragment_container;
    private CommunityTopicFragment communityTopicFragment;
    private CommunityTimeLineFragment communityTimeLineFragment;
    private Toolbar community_topic_toolbar;
    private Menu menu;
    public static String SENDTOCONTENACTIVITY = "10010";
    /**
     * Reported as clickcount=<value> in the back and navigation analytics events.
     */
    private int totalTestCount;
    @Override
    public void onBackPressed() {
        // A failure while logging is caught and printed, so it never stops the activity from
        // finishing.
        try{
            HashMap<String,String> map = new HashMap<String,String>();
            map.put("community_topic_back", "click");
            map.put("community_value","clickcount=" + totalTestCount);
            Util.logEvent(this,"event_community_topic","community_topic_back",map);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        CommunityTopicActivity.this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        mIntent = getIntent();
        initView();
        setClickListener();
        FBADOperator.getInstance().startAdLoop( this, AdvActivity.FullAdvEnum.COMMUNITY);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FBADOperator.getInstance().pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FBADOperator.getInstance().resume();
    }

    private void setClickListener() {
        community_fragment_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    private void initView() {
        community_fragment_container = (ViewPager) this
                .findViewById(R.id.community_fragment_container);
        // Fragment order fixes tab order: index 0 is communityTopicFragment and index 1 is
        // communityTimeLineFragment, which matches the tab titles set below.
        List<Fragment> fragments = createFragments();
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        community_fragment_container.setAdapter(viewPagerAdapter);

        community_topic_toolbar = (Toolbar) this.findViewById(R.id.community_topic_toolbar);
        setSupportActionBar(community_topic_toolbar);
        community_topic_toolbar.setOnMenuItemClickListener(onMenuItemClick);
        community_topic_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //事件统计
                MCEventManager.inst.EventLog(EventTypes.CommunityList_Btn_Home);
                try{
                    HashMap<String,String> map = new HashMap<String,String>();
                    map.put("community_topic_back", "click");
                    map.put("community_value","clickcount=" + totalTestCount);
                    Util.logEvent(CommunityTopicActivity.this,"event_community_topic","community_topic_back",map);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
                CommunityTopicActivity.this.finish();
            }
        });

        community_topic_tablayout = (TabLayout) this.findViewById(R.id.community_topic_tablayout);
        // setupWithViewPager creates one tab per adapter page, so the titles can only be set after
        // this call; any tab past index 1 would keep its default text.
        community_topic_tablayout.setupWithViewPager(community_fragment_container);
        int tabCount = community_topic_tablayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            if (i == 0) {
                TabLayout.Tab tabAt = community_topic_tablayout.getTabAt(i);
                tabAt.setText(getResources().getText(R.string.momieworld_activities));
            } else if (i == 1) {
                TabLayout.Tab tabAt = community_topic_tablayout.getTabAt(i);
                tabAt.setText(getResources().getText(R.string.momieworld_statuses));
            }
        }
        tablayoutState();
    }

    /**
     * Only action_head opens anything, and every item click is reported as handled by returning
     * true.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            int id = item.getItemId();
            if(id == R.id.action_head){
                //进入用户主页
                SetUIManager.getinstance().entryCommunitySpecificUserActivity(CommunityTopicActivity.this,
                        UserInfoManager.instance().getUserStringId(),UserInfoManager.instance().getUserIntId());
            }
            return true;
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so that updateUserInfo and onRestart can change the avatar icon later;
        // both rely on this method having already run.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.community_topic_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This runs each time the menu is prepared, so a signed-in user's avatar is reloaded and a
        // signed-out user gets the default icon back.
        if(UserInfoManager.isLogin()){
            updateUserInfo();
        }else {
            menu.findItem(R.id.action_head).setIcon(R.drawable.default_avatar);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private void updateUserInfo() {
        String url = UserInfoManager.instance().getUserHeadIcon();
        ImageCacher cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.HOME_PAGE, this);
        String load = cacher.getCachedPath(url);
        // The default icon is set first, so it stays in place while a download is pending or if
        // the cached file cannot be decoded.
        menu.findItem(R.id.action_head).setIcon(R.drawable.default_avatar);
        if(load!=null){
            // A cached file that fails to decode leaves the default icon and does not fall back to
            // downloading.
            Bitmap image = BitmapFactory.decodeFile(load);
            if (image == null)
                return;
            Bitmap roundImg = makeRoundCorner(image);
            menu.findItem(R.id.action_head).setIcon(new BitmapDrawable(getResources(), roundImg));
        }else {
            // On a cache miss the image is downloaded through the same cacher, and the icon is
            // replaced only if a bitmap arrives.
            new ImageDownloader(url, new ImageDownloader.OnImageDownloadListener() {
                @Override
                public void bitmapDownloaded(String filePath, Bitmap bitmap) {
                    if(bitmap!=null){
                        Bitmap roundPic = makeRoundCorner(bitmap);
                        menu.findItem(R.id.action_head).setIcon(new BitmapDrawable(getResources(), roundPic));
                    }
                }
            }, cacher).startDownload();
        }
    }

    @Override
    public void onClick(View v) {
    }

    private void tablayoutState() {
        community_topic_tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelectState(tab, true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelectState(tab, false);
            }

            void setTabSelectState(TabLayout.Tab tab, boolean isSelect) {

            }
        });
    }

    private List<Fragment> createFragments() {
        List<Fragment> list = new ArrayList<Fragment>();
        communityTopicFragment = new CommunityTopicFragment();
        list.add(communityTopicFragment);

        communityTimeLineFragment = new CommunityTimeLineFragment();
        list.add(communityTimeLineFragment);
        return list;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the screen while signed in reloads the avatar and asks the timeline
        // fragment for new posts with getdata("getnew", true).
        if(UserInfoManager.isLogin()){
            updateUserInfo();
            communityTimeLineFragment.getdata("getnew",true);
        }else {
            menu.findItem(R.id.action_head).setIcon(R.drawable.default_avatar);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down both the Facebook ad helper and the ad loop started in onCreate.
        FacebookADUtil.destroy();
        FBADOperator.getInstance().stop();
    }


    public Intent mIntent = null;

    /**
     * Copies the largest centred square into a bitmap of that square's size, masks it to a
     * circle, and scales it to dpInPx on each side. For 200x100, the square is left 50, top 0,
     * right 150, bottom 100, with r 50.
     */
    public Bitmap makeRoundCorner(Bitmap bitmap) {

        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        final int left;
        final int top;
        final int right;
        final int bottom;
        final float r;

        if (width > height) {
            left = (width - height) / 2;
            top = 0;
            right = left + height;
            bottom = height;

            // r uses integer division before widening to float, so an odd side such as 101 gives r
            // 50 rather than 50.5.
            r = height / 2;
        } else if (height > width) {
            left = 0;
            top = (height - width) / 2;
            right = width;
            bottom = top + width;

            r = width / 2;
        } else {
            left = 0;
            top = 0;
            right = width;
            bottom = height;

            r = width / 2;
        }

        // Opaque mask colour; under SRC_IN only its alpha matters, so the grey itself never shows.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect srcRect = new Rect(left, top, right, bottom);
        // The destination is the square moved to the origin at the same size, so it is drawn
        // unscaled.
        final Rect desRect = new Rect(0, 0, right - left, bottom - top);
        final RectF rectF = new RectF(desRect);

        final Bitmap output = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so that pixels outside the circle stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // With the corner radius at half the side (rounded down), the rounded rectangle is a
        // circle filling the square.
        canvas.drawRoundRect(rectF, r, r, paint);

        // SRC_IN keeps the photo's pixels only where the circle was drawn, so the corners drop
        // out.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, srcRect, desRect, paint);

        // 80 dp converted through dip2px gives the final side length in pixels, so every avatar
        // comes out the same size whatever the source size.
        int dpInPx = com.raltanor.utils.Util.dip2px(CommunityTopicActivity.this,80);
        return Bitmap.createScaledBitmap(output, dpInPx, dpInPx, true);
    }
}
