/*
 * Runs the start screen. On the first launch it shows a three-page swipeable introduction, and on
 * later launches it shows an animated image instead. While the screen is built, it asks the server
 * for base-image versions and records any newer ones in the local database so they can be
 * refreshed later. The entry button, the "first look" link and a returned head choice each open a
 * gender-selection dialog that closes this activity when the user proceeds. The terms and privacy
 * links open a web view with the app's version and language appended.
 */
package net.telrevan.aimee.start.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.raltanor.headportrait.R;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.local.HeadInfoBean;

import java.util.ArrayList;
import java.util.List;

import net.telrevan.aimee.aadbs.DBManage;
import net.telrevan.aimee.aadbs.entity.cateversion.DMVersionResult;
import net.telrevan.aimee.anewrequests.requests.RequestManage;
import net.telrevan.aimee.anewrequests.serverbeans.cateversion.VersionItem;
import net.telrevan.aimee.anewrequests.serverbeans.cateversion.VersionResult;
import net.telrevan.aimee.changebody.operators.HeadManager;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import net.telrevan.aimee.language.control.LanguageManager;
import net.telrevan.aimee.set.activity.AppBaoWebViewActivity;
import net.telrevan.aimee.start.PopUpSelectGenderDialog;
import net.telrevan.aimee.utils.ScreenConstants;
import com.raltanor.headportrait.utils.StatusBarUtil;
import net.telrevan.aimee.utils.Util;
import net.telrevan.common.activity.BaseActivity;
import net.telrevan.common.listener.OnEnterFunctionListener;
import net.telrevan.config.SharedPreferencesManager;

public class WelcomeActivity extends BaseActivity {
    // 首次安装后展示页面
    LinearLayout courseLayout, topLayout;
    // 二次开启展示页面
    LinearLayout animationLayout;
    SimpleDraweeView noWaterView; // 无水印动画
    LinearLayout bottomLayout;
    RelativeLayout entryButton;
    TextView termsText, privacyText, firstLookText;
    ImageView firstPoint, secondPoint, thirdPoint;
    ViewPager viewPager; // 课程viewPager
    ImageView circleImage; // 圆形背景图片
    List<View> pageViews; //课程页面
    /**
     * Its first element is what the permission callback passes to saveHeadAndShowDialog.
     */
    List<HeadInfoBean> headInfos = new ArrayList<>();

    /**
     * Fresco calls this once the final image is decoded. The animatable is non-null only for
     * animated images, so a still image is shown without any start call.
     */
    ControllerListener animationListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
            if (animatable != null) {
                // start the animation
                animatable.start();
            }
        }
    };

    /**
     * This overload opens the web view page; the one-argument startActivity is the framework
     * method. The query is appended with an unconditional '?', so the url must not already carry a
     * query. For example, version code 25, language en and version name 2.1 give
     * "<url>?ver=25&lang=en&versionName=2.1&platform=Android".
     */
    private void startActivity(String url, String title) {
        String versionName = Util.getVersionName(context);
        String ver = Util.getVersionCode(this);
        url = url + "?ver="
                + ver + "&lang=" + LanguageManager.getLanguage()
                + "&versionName=" + versionName + "&platform=Android";
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(this, AppBaoWebViewActivity.class);
        startActivity(intent);
    }


    /**
     * 保存选择的形象并显示弹框
     *
     * @param headInfoBean
     */
    void saveHeadAndShowDialog(HeadInfoBean headInfoBean) {
        // Edits the list returned by getHeadInfos in place. Entries with the chosen headUID are
        // removed and the chosen head is inserted at index 0, so it ends up at the front.
        List<HeadInfoBean> heads = HeadManager.getInstance().getHeadInfos();
        for (int i = 0; i < heads.size(); i++) {
            if (heads.get(i).headUID.equals(headInfoBean.headUID)) {
                heads.remove(i);
            }
        }
        heads.add(0, headInfoBean);
        // The dialog's enter callback finishes this activity, so the welcome screen closes once
        // the user goes on.
        PopUpSelectGenderDialog mPopUpSelectGenderDialog = new PopUpSelectGenderDialog();
        mPopUpSelectGenderDialog.startEnter(context, true, true, false, new OnEnterFunctionListener() {
            @Override
            public void onEnter() {
                WelcomeActivity.this.finish();
            }
        });
    }

    /**
     * Must run after onCreate has bound every view field, because each of them is dereferenced
     * here.
     */
    void init() {
        // The flag defaults to false, so a fresh install takes this branch and shows the course
        // pages with a white bottom bar.
        if (!SharedPreferencesManager.getInstance().getBoolean("first_install", false)) {
            animationLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            circleImage.setVisibility(View.VISIBLE);
            courseLayout.setVisibility(View.VISIBLE);
            // Writing true here makes every later launch take the else branch, which shows the
            // animation and hides the course pages.
            SharedPreferencesManager.getInstance().putBoolean("first_install", true);
            bottomLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            animationLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
            circleImage.setVisibility(View.GONE);
            courseLayout.setVisibility(View.GONE);
            bottomLayout.setBackgroundColor(Color.parseColor("#F4F6F8"));
        }

        // Each page is inflated once and kept for the activity's lifetime. The adapter only
        // attaches and detaches these same views.
        pageViews = new ArrayList<View>();
        View view1 = LayoutInflater.from(this).inflate(R.layout.welcome_item_new1, null);
        ImageView item_circle1 = (ImageView) view1.findViewById(R.id.item_circle);
        ImageView item_image1 = (ImageView) view1.findViewById(R.id.item_image);
        // Minimum heights scale with screen width. On a 1080-pixel-wide screen the circle gets 728
        // and this image gets 1267, and the cast truncates 728.676 and 1267.92.
        item_circle1.setMinimumHeight((int) (0.6747 * ScreenConstants.getScreenWidth()));
        item_image1.setMinimumHeight((int) (1.1740 * ScreenConstants.getScreenWidth()));
        pageViews.add(view1);
        View view2 = LayoutInflater.from(this).inflate(R.layout.welcome_item_new2, null);
        ImageView item_circle2 = (ImageView) view2.findViewById(R.id.item_circle);
        ImageView item_image2 = (ImageView) view2.findViewById(R.id.item_image);
        item_circle2.setMinimumHeight((int) (0.6747 * ScreenConstants.getScreenWidth()));
        // On the same 1080-pixel screen this page's image gets 939.
        item_image2.setMinimumHeight((int) (0.8696 * ScreenConstants.getScreenWidth()));
        pageViews.add(view2);
        View view3 = LayoutInflater.from(this).inflate(R.layout.welcome_item_new3, null);
        ImageView item_circle3 = (ImageView) view3.findViewById(R.id.item_circle);
        ImageView item_image3 = (ImageView) view3.findViewById(R.id.item_image);
        item_circle3.setMinimumHeight((int) (0.6747 * ScreenConstants.getScreenWidth()));
        // On the same 1080-pixel screen this page's image gets 1382.
        item_image3.setMinimumHeight((int) (1.28 * ScreenConstants.getScreenWidth()));
        pageViews.add(view3);
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // All three dots are reset first, then the one for the selected page is marked.
                // Only positions 0 to 2 exist because three pages are added.
                firstPoint.setImageResource(R.drawable.keyboard_settings_unselected_point);
                secondPoint.setImageResource(R.drawable.keyboard_settings_unselected_point);
                thirdPoint.setImageResource(R.drawable.keyboard_settings_unselected_point);
                switch (position) {
                    case 0:
                        firstPoint.setImageResource(R.drawable.keyboard_settings_selected_point);
                        break;
                    case 1:
                        secondPoint.setImageResource(R.drawable.keyboard_settings_selected_point);
                        break;
                    case 2:
                        thirdPoint.setImageResource(R.drawable.keyboard_settings_selected_point);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Setting the flag on the paint underlines the whole text.
        firstLookText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        firstLookText.getPaint().setAntiAlias(true);

        // The <u> tags passed through Html.fromHtml underline the localized terms and privacy
        // labels.
        termsText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.wel_string_b1) + "</u>"));
        privacyText.setText(Html.fromHtml("<u>" + getResources().getString(R.string.wel_string_b3) + "</u>"));

        // The version request is fire-and-forget. Its result only updates the database and never
        // changes this screen.
        requestCatesVersion2();

        entryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records on the shared application object that the dialog was reached from the
                // entry button. The "first look" link sets it to false.
                CrashApplicationLike.getInstance().fromEntryButton = true;

                showGenderDialog();
            }
        });

        // 一看究竟
        firstLookText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashApplicationLike.getInstance().fromEntryButton = false;

                // Uses startEnter rather than the enter call made by showGenderDialog, with its
                // own flags, and still finishes this activity on enter.
                PopUpSelectGenderDialog mPopUpSelectGenderDialog = new PopUpSelectGenderDialog();
                mPopUpSelectGenderDialog.startEnter(context, true, true, false, new OnEnterFunctionListener() {
                    @Override
                    public void onEnter() {
                        WelcomeActivity.this.finish();
                    }
                });
            }
        });

        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The localized label is passed as the title of the opened web page.
                startActivity("https://www.example/termsofuse.html", getResources().getString(R.string.wel_string_b1));
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity("https://www.example/privacypolicy.html", getResources().getString(R.string.wel_string_b3));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with RESULT_OK is handled. The "head" extra holds a head id that
        // is looked up in HeadManager and then saved like a freshly chosen head.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            String headUID = data.getStringExtra("head");
            HeadInfoBean headInfoBean1 = HeadManager.getInstance().getHeadInfoByID(headUID);
            saveHeadAndShowDialog(headInfoBean1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which return views from it.
        setContentView(R.layout.welcome_activity);

        StatusBarUtil.setStatusBar(this);
        firstPoint = (ImageView) findViewById(R.id.point1);
        secondPoint = (ImageView) findViewById(R.id.point2);
        thirdPoint = (ImageView) findViewById(R.id.point3);
        circleImage = (ImageView) findViewById(R.id.iv_circle);
        // Half the screen width, for example 540 on a 1080-pixel-wide screen.
        circleImage.setMinimumHeight(ScreenConstants.getScreenWidth() / 2);
        entryButton = (RelativeLayout) findViewById(R.id.entry_btn);
        termsText = (TextView) findViewById(R.id.stringb1);
        privacyText = (TextView) findViewById(R.id.stringb2);
        firstLookText = (TextView) findViewById(R.id.tv_first_look);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        courseLayout = (LinearLayout) findViewById(R.id.layout_course);
        topLayout = (LinearLayout) findViewById(R.id.llt_top);
        animationLayout = (LinearLayout) findViewById(R.id.llt_animation);
        bottomLayout = (LinearLayout) findViewById(R.id.llt_bottom);
        // Called last because init reads every field assigned above.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bound here rather than in onCreate. A new controller with the animation listener is
        // attached on each resume, so the animation is loaded again whenever the screen returns.
        noWaterView = (SimpleDraweeView) findViewById(R.id.vv_nowater);
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res://" + getApplication().getPackageName() + "/2131232483"))
                .setControllerListener(animationListener)
                .build();
        noWaterView.setController(controller);
    }

    /**
     * 请求底图版本，并更新本地保存的版本信息
     */
    void requestCatesVersion2() {
        // Success and failure arrive through the listener. Nothing on screen waits for the
        // response.
        RequestManage.Inst(this).requestCatesVersion(new BaseReqListener<VersionResult>() {
            @Override
            public void onSuccess(VersionResult versionResult) {
                if (versionResult != null && versionResult.getResponse() != null) {
                    // A null result or a null response list skips the loop, so nothing is written.
                    for (int i = 0; i < versionResult.getResponse().size(); i++) {
                        VersionItem item = versionResult.getResponse().get(i);
                        String keyName = item.getKeyName();
                        if (keyName != null) {
                            //从底图的KeyName中拿到底图的Id
                            String tempStr = keyName.substring(keyName.lastIndexOf("_") + 1);
                            // -3 is the fallback when the suffix is not an integer, so every
                            // unparsable key shares the record for id -3.
                            int cateId = -3;
                            try {
                                cateId = Integer.parseInt(tempStr);
                            } catch (Exception e) {
                                // 转换失败了
                                cateId = -3;
                            }
                            DBManage dbManage = DBManage.INSTANCE;
                            DMVersionResult dmVersionResult = dbManage.getVersionResult(cateId);
                            // An unknown category gets a new record already flagged for update
                            // with the server version.
                            if (dmVersionResult == null) {
                                //如果本地配置中的底图列表不存在，就新建一条
                                DMVersionResult versionResult1 = new DMVersionResult();
                                versionResult1.setCateId(cateId);
                                versionResult1.setNeedUpdate(true);
                                versionResult1.setVersion(item.getVersion());
                                dbManage.saveVersionResult(versionResult1);
                            } else {
                                //如果服务器的版本号大于本地配置的版本号，就将版本号更新为服务器返回的
                                if (item.getVersion() > dmVersionResult.getVersion()) {
                                    dmVersionResult.setVersion(item.getVersion());
                                    dmVersionResult.setNeedUpdate(true);
                                    dbManage.saveVersionResult(dmVersionResult);
                                }
                            }
                        }
                    }
                }
            }

            // A failed request is ignored, so the stored versions stay as they were until a later
            // launch.
            @Override
            public void onFail(ServerErrorTypes error) {

            }
        });
    }

    /**
     * 弹框
     */
    void showGenderDialog() {
        PopUpSelectGenderDialog mPopUpSelectGenderDialog = new PopUpSelectGenderDialog();
        // Opened from the entry button. Proceeding in the dialog finishes this activity.
        mPopUpSelectGenderDialog.enter(this, false, false, new OnEnterFunctionListener() {
            @Override
            public void onEnter() {
                WelcomeActivity.this.finish();
            }
        });
    }

    /**
     * Serves the fixed list of pre-inflated views. Each view is its own page key.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> pageViews;

        public MyPagerAdapter(List<View> views) {
            this.pageViews = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned as the key, so isViewFromObject can match it by
            // identity.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view without discarding it, so the same instance is added again when
            // the page comes back.
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Reference equality is enough because instantiateItem returns the view itself.
            return view == object;
        }
    }
}
