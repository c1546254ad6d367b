/*
 * Onboarding screen with a three-page ViewPager and dot indicators, terms and privacy links, and a
 * Fresco-loaded animation. Its start button opens CameraActivity with an onboarding flag and
 * finishes this screen. The first_install preference picks the first-run layout, after which the
 * flag is set true, or the returning layout. While the screen is built it also fetches category
 * versions from the server and marks categories that need an update in DBManage.
 */
package com.raltanor.headportrait.start.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.raltanor.common.activity.BaseActivity;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.aadbs.DBManage;
import com.raltanor.headportrait.aadbs.entity.cateversion.DMVersionResult;
import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.headportrait.anewrequests.serverbeans.cateversion.VersionItem;
import com.raltanor.headportrait.anewrequests.serverbeans.cateversion.VersionResult;
import com.raltanor.headportrait.camera.activity.CameraActivity;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.set.activity.AppBaoWebViewActivity;
import com.raltanor.headportrait.utils.ScreenConstants;
import com.raltanor.headportrait.utils.StatusBarUtil;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    ImageView dot1, dot2, dot3;
    ImageView bottomImage;
    RelativeLayout startButton;
    TextView termsLink;
    TextView privacyLink;
    ViewPager viewPager;
    LinearLayout firstTimeBottomBar;
    LinearLayout firstTimeHint;
    LinearLayout returningHint;
    LinearLayout containerLayout;
    SimpleDraweeView gifView;

    List<View> pages;
    List<HeadInfoBean> headInfos = new ArrayList<>();

    /**
     * A category without a stored row gets a new row marked for update. A stored row is marked and
     * saved only when the server version is higher; an equal or lower version leaves it unchanged.
     */
    void checkVersions() {
        RequestManage.Inst(this).requestCatesVersion(new BaseReqListener<VersionResult>() {
            @Override
            public void onSuccess(VersionResult versionResult) {
                if (versionResult == null || versionResult.getResponse() == null) return;
                for (int i = 0; i < versionResult.getResponse().size(); i++) {
                    VersionItem item = versionResult.getResponse().get(i);
                    String keyName = item.getKeyName();
                    if (keyName == null) continue;
                    // Keeps the text after the last underscore; for example, "cate_12" gives 12.
                    // With no underscore, lastIndexOf gives -1, so the whole name is parsed.
                    keyName = keyName.substring(keyName.lastIndexOf("_") + 1);
                    // A key that does not parse as a number keeps the id -3.
                    int cateid = -3;
                    try {
                        cateid = Integer.parseInt(keyName);
                    } catch (Exception e) {
                    }
                    DMVersionResult dmVersionResult = DBManage.INSTANCE.queryVersionResult(cateid);
                    if (dmVersionResult == null) {
                        dmVersionResult = new DMVersionResult();
                        dmVersionResult.setCateId(cateid);
                        dmVersionResult.setNeedUpdate(true);
                        dmVersionResult.setVersion(item.getVersion());
                        DBManage.INSTANCE.saveVersionResult(dmVersionResult);
                    } else {
                        if (item.getVersion() > dmVersionResult.getVersion()) {
                            dmVersionResult.setVersion(item.getVersion());
                            dmVersionResult.setNeedUpdate(true);
                            DBManage.INSTANCE.saveVersionResult(dmVersionResult);
                        }
                    }
                }
            }

            // Failures are ignored, and stored versions stay as they were.
            @Override
            public void onFail(ServerErrorTypes serverErrorTypes) {

            }
        });

    }

    void goToCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("onboarding", true);
        // After the camera is started, CameraActivity.isActivityRunning is cleared and this screen
        // finishes, so back does not return here.
        startActivityNoInterstitial(intent);
        CameraActivity.isActivityRunning = false;
        finish();
    }

    private void openWebPage(String url, String title) {
        startActivity(new Intent(this, AppBaoWebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }

    void init() {
        // A missing key reads as false and counts as a first run. The key is written true right
        // away, so only the first launch sees the first-time layout.
        if (!SharedPreferencesManager.getInstance().getBoolean("first_install", false)) {
            returningHint.setVisibility(View.GONE);
            firstTimeHint.setVisibility(View.VISIBLE);
            bottomImage.setVisibility(View.VISIBLE);
            firstTimeBottomBar.setVisibility(View.VISIBLE);
            SharedPreferencesManager.getInstance().putBoolean("first_install", true);
            containerLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            returningHint.setVisibility(View.VISIBLE);
            firstTimeHint.setVisibility(View.GONE);
            bottomImage.setVisibility(View.GONE);
            firstTimeBottomBar.setVisibility(View.GONE);
            containerLayout.setBackgroundColor(Color.parseColor("#F4F6F8"));
        }
        pages = new ArrayList<>();

        View view1 = LayoutInflater.from(this).inflate(R.layout.near_you_page_1, null);
        ImageView image1 = (ImageView) view1.findViewById(R.id.topImage);
        ImageView image2 = (ImageView) view1.findViewById(R.id.bottomImage);
        // Image heights scale with screen width. On a 1080-pixel-wide screen the top image gets at
        // least 728 px: 1080 × 0.6747 = 728.7, truncated by the int cast.
        image1.setMinimumHeight((int) (ScreenConstants.getScreenWidth() * 0.6747));
        image2.setMinimumHeight((int) (ScreenConstants.getScreenWidth() * 1.174));
        pages.add(view1);

        View view2 = LayoutInflater.from(this).inflate(R.layout.near_you_page_2, null);
        ImageView image3 = (ImageView) view2.findViewById(R.id.topImage);
        ImageView image4 = (ImageView) view2.findViewById(R.id.bottomImage);
        image3.setMinimumHeight((int) (ScreenConstants.getScreenWidth() * 0.6747));
        image4.setMinimumHeight((int) (ScreenConstants.getScreenWidth() * 0.8696));
        pages.add(view2);

        View view3 = LayoutInflater.from(this).inflate(R.layout.near_you_page_3, null);
        ImageView image5 = (ImageView) view3.findViewById(R.id.topImage);
        ImageView image6 = (ImageView) view3.findViewById(R.id.bottomImage);
        image5.setMinimumHeight((int) (ScreenConstants.getScreenWidth() * 0.6747));
        image6.setMinimumHeight((int) (ScreenConstants.getScreenWidth() * 1.28));
        pages.add(view3);

        // The pages are inflated once and kept for the adapter's whole life.
        viewPager.setAdapter(new MyPagerAdapter(pages));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // All three dots are reset first and then the selected page's dot is set, so only
                // one shows as active.
                dot1.setImageResource(R.drawable.dot1);
                dot2.setImageResource(R.drawable.dot1);
                dot3.setImageResource(R.drawable.dot1);
                switch (i) {
                    case 0:
                        dot1.setImageResource(R.drawable.dot);
                        break;
                    case 1:
                        dot2.setImageResource(R.drawable.dot);
                        break;
                    case 2:
                        dot3.setImageResource(R.drawable.dot);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        termsLink.setText(Html.fromHtml("<u>" + getResources().getString(R.string.welcome_terms_link) + "</u>"));
        privacyLink.setText(Html.fromHtml("<u>" + getResources().getString(R.string.welcome_privacy_link) + "</u>"));
        termsLink.setOnClickListener(v -> openWebPage("https://app.example/termsofuse.html", getResources().getString(R.string.welcome_terms_link)));
        privacyLink.setOnClickListener(v -> openWebPage("https://app.example/privacypolicy.html", getResources().getString(R.string.welcome_privacy_link)));

        // Runs on each onCreate. It only updates the database and does not hold up the UI.
        checkVersions();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashApplicationLike.getInstance().isLoggedOut = true;
                goToCamera();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome_activity);
        StatusBarUtil.setTransparentStatusBar(this);

        dot1 = (ImageView) findViewById(R.id.dot1);
        dot2 = (ImageView) findViewById(R.id.dot2);
        dot3 = (ImageView) findViewById(R.id.dot3);

        bottomImage = (ImageView) findViewById(R.id.welcomeBottomImage);
        // Sets the bottom image to at least half the screen width in height.
        bottomImage.setMinimumHeight(ScreenConstants.getScreenWidth() / 2);

        startButton = (RelativeLayout) findViewById(R.id.startButton);

        termsLink = (TextView) findViewById(R.id.agreementTermsLink);
        privacyLink = (TextView) findViewById(R.id.agreementPrivacyLink);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        firstTimeBottomBar = (LinearLayout) findViewById(R.id.firstTimeBottomBar);
        firstTimeHint = (LinearLayout) findViewById(R.id.firstTimeHint);
        returningHint = (LinearLayout) findViewById(R.id.returningHint);
        containerLayout = (LinearLayout) findViewById(R.id.containerLayout);

        init();
    }

    /**
     * Starts the image once Fresco has set it. Static images give a null animatable and are left
     * alone.
     */
    ControllerListener imageListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            if (animatable != null) {
                animatable.start();
            }
        }
    };

    class MyPagerAdapter extends PagerAdapter {

        private List<View> views;

        public MyPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();

        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page is its own key, since instantiateItem returns the view itself.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Nothing is inflated again; instantiateItem re-adds the same view when the page
            // returns.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        gifView = (SimpleDraweeView) findViewById(R.id.gifView);
        Uri path = Uri.parse("res://" + getApplication().getPackageName() + "/" + R.drawable.make_up_anim);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(path)
                .setControllerListener(imageListener)
                .build();
        gifView.setController(controller);
    }

}
