/*
 * Shows a rewarded ad task inside a larger screen. The task view appears only after a native ad
 * has loaded and a random delay has passed, and hides again after a stored show time. refreshAd
 * asks TaskServerRequest whether an ad may be requested for the "ACT0016" key. If so,
 * loadFacebookAd2 loads the ad and fills the panel on the UI thread, then startShowTimer makes the
 * view visible, and startCloseTimer later hides it and calls refreshAd again to repeat the cycle.
 * Tapping the task icon swaps in the ad panel and sends the ad task request, while tapping any ad
 * part or the close icon resets the view and reloads. The constructing Context must be an
 * Activity.
 */
package com.raltanor.headportrait.utils.customviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.request.TaskServerRequest;
import com.raltanor.headportrait.community.util.FacebookADUtil;
import com.raltanor.headportrait.utils.MyCountTimer;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.utils.Print;

import java.util.ArrayList;
import java.util.List;

public class ComicMdTaskView extends FrameLayout implements View.OnClickListener
{

    /**
     * Holds the constructing context cast to Activity, used for runOnUiThread, resources and ad
     * loading; a non-Activity context fails with ClassCastException in initView.
     */
    private Activity activity;

    /**
     * Outer container that the timers and clicks show and hide; taskIcon and adLayout are the two
     * alternative states inside it.
     */
    private RelativeLayout taskView;
    private ImageView taskIcon;

    private RelativeLayout adLayout;
    private TextView awardText;
    private CachedImageView adIcon;
    private TextView adTitle;
    private TextView adContent;
    private TextView adAction;
    private MediaView mediaView;
    private LinearLayout socialLayout;
    private ImageView closeIcon;

    /**
     * Last ad delivered by the loader; it is assigned before the null check, so it can hold null.
     */
    private NativeAd nativeAd;

    /**
     * Two-argument constructor used when the view is inflated from XML; it delegates with
     * defStyleAttr 0.
     */
    public ComicMdTaskView(Context context, AttributeSet attrs)
    {
        this(context,attrs,0);
    }

    public ComicMdTaskView(Context context,AttributeSet attrs,int defStyleAttr)
    {
        super(context,attrs,defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        activity = (Activity) context;
        // Inflating with a null parent ignores the layout_ attributes on the layout's root;
        // addView at the end of this method gives it default FrameLayout parameters instead.
        View view = LayoutInflater.from(context).inflate(R.layout.comic_md_task,null);
        taskView = (RelativeLayout) view.findViewById(R.id.comic_md_task_view);
        taskIcon = (ImageView) view.findViewById(R.id.comic_md_task_icon);
        // Tapping hides the icon itself, so the request cannot be sent again until a close or
        // reset makes the icon visible again.
        taskIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                taskIcon.setVisibility(GONE);
                adLayout.setVisibility(VISIBLE);

                TaskServerRequest myTaskServerRequest = new TaskServerRequest(activity, "ACT0016");
                myTaskServerRequest.requestAdTask();
            }
        });

        adLayout = (RelativeLayout) view.findViewById(R.id.comic_md_task_ad);
        awardText = (TextView) view.findViewById(R.id.comic_md_task_award);

        // Read only once at construction, so a later change to the award is not shown; an award of
        // 5 displays as "+5".
        awardText.setText("+" + TaskServerRequest.instance().getTaskListAdAward("ACT0016"));

        adIcon = (CachedImageView) view.findViewById(R.id.comic_md_task_ad_icon);
        adTitle = (TextView) view.findViewById(R.id.comic_md_task_ad_title);
        adContent = (TextView) view.findViewById(R.id.comic_md_task_ad_content);
        adAction = (TextView) view.findViewById(R.id.comic_md_task_ad_action);
        // Every ad part registered here, plus the media view and the close icon, goes to this
        // class's onClick, which resets the view to icon state.
        adIcon.setOnClickListener(this);
        adTitle.setOnClickListener(this);
        adContent.setOnClickListener(this);
        adAction.setOnClickListener(this);

        mediaView = (MediaView) view.findViewById(R.id.facebook_ad_media);
        mediaView.setOnClickListener(this);

        socialLayout = (LinearLayout) view.findViewById(R.id.comic_md_task_facebook_ad_social);

        closeIcon = (ImageView) view.findViewById(R.id.facebook_ad_icon_close);
        closeIcon.setOnClickListener(this);

        addView(view);

        // Starts the first load cycle as soon as the view is built.
        refreshAd();
    }

    /**
     * This server check is the only gate for loading; when it returns false, no ad loads and no
     * timer starts.
     */
    private void refreshAd()
    {
        String pointKey = "ACT0016";
        boolean isRequest = TaskServerRequest.instance().isRequestAdMD(pointKey);
        if(isRequest)
        {
            loadFacebookAd2();
        }
    }

    /**
     * The view work is posted with runOnUiThread, so it runs on the main thread whichever thread
     * delivers the callback.
     */
    private void loadFacebookAd2()
    {
        FacebookADUtil.loadFacebookComicAD(activity, new FacebookADUtil.FacebookAdLoadedListener()
        {
            @Override
            public void onFinish(final NativeAd facebookAd)
            {
                Print.i("MyActivityGroup.class", "loadFacebookAd()", "加载Facebook广告成功！");
                // The show timer starts only after the null check below, so taskView is not made
                // visible when the ad is null or has no title.

                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        nativeAd = facebookAd;

                        if(facebookAd == null || facebookAd.getAdTitle() == null){
                            return;
                        }
                        // The views below are filled in this same UI runnable. The timer's finish
                        // work is also posted to the UI thread, so the fill completes before the
                        // view can be shown.
                        startShowTimer();

                        // A null or empty icon URL falls back to the topic_default drawable
                        // instead of a cached download.
                        String iconUrl = facebookAd.getAdIcon().getUrl();
                        if(iconUrl != null && iconUrl.length() > 0){
                            adIcon.setUrl(iconUrl, R.drawable.topic_default, new CacheViewOperator.CachedImageViewListener()
                            {
                                @Override
                                public void onFinished(boolean b)
                                {

                                }
                            });
                        }
                        else{
                            adIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.topic_default));
                        }
                        mediaView.setNativeAd(facebookAd);
                        adTitle.setText(facebookAd.getAdTitle());
                        adContent.setText(facebookAd.getAdBody());
                        adAction.setText(facebookAd.getAdCallToAction());

                        // Each reload adds a new AdChoicesView at index 0, so the old one is
                        // removed first to keep them from stacking.
                        if(socialLayout.getChildCount() > 0 && socialLayout.getChildAt(0) instanceof AdChoicesView){
                            socialLayout.removeViewAt(0);
                        }
                        AdChoicesView adChoicesView = new AdChoicesView(activity, facebookAd, true);
                        socialLayout.addView(adChoicesView, 0);

                        // registerViewForInteraction attaches the ad's click handling to these
                        // four views within adLayout.
                        List<View> clickViewArray = new ArrayList<>();
                        clickViewArray.add(adIcon);
                        clickViewArray.add(adTitle);
                        clickViewArray.add(adAction);
                        clickViewArray.add(mediaView);

                        facebookAd.registerViewForInteraction(adLayout, clickViewArray);
                    }
                });
            }

            @Override
            public void onFinish(InterstitialAd facebookInsertedAd)
            {

            }
        });
    }

    /**
     * The delay is getAdShowRandomTime() seconds converted to milliseconds with one-second ticks,
     * so a value of 5 waits 5000 ms.
     */
    private void startShowTimer()
    {
        new MyCountTimer(FacebookADUtil.getAdShowRandomTime() * 1000, 1000L)
        {
            @Override
            public void onCountFinished()
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Print.i("MyActivityGroup.class", "showAd()", "显示Facebook广告！");
                        taskView.setVisibility(VISIBLE);

                        startCloseTimer();
                    }
                });
            }
        }.start();
    }

    /**
     * The close delay is a seconds count stored as a string in shared preferences; "10" gives
     * 10000 ms.
     */
    private void startCloseTimer()
    {
        String localTimeStr = SharedPreferencesManager.getInstance().getString2("momic_md_task_ad_show_time");
        int localTime = Integer.parseInt(localTimeStr);
        new MyCountTimer(localTime * 1000, 1000L)
        {
            @Override
            public void onCountFinished()
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        // If a click has already hidden the view, this branch is skipped, which
                        // avoids a second refreshAd for the same cycle.
                        if(taskView.getVisibility() == VISIBLE)
                        {
                            Print.i("MyActivityGroup.class", "closeAd()", "关闭Facebook广告！");
                            taskView.setVisibility(GONE);
                            taskIcon.setVisibility(VISIBLE);
                            adLayout.setVisibility(GONE);

                            refreshAd();
                        }

                    }
                });
            }
        }.start();
    }

    /**
     * The six listed ids share one outcome: return to icon state and start a fresh load cycle.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.comic_md_task_ad_icon:
            case R.id.comic_md_task_ad_title:
            case R.id.comic_md_task_ad_content:
            case R.id.comic_md_task_ad_action:
            case R.id.facebook_ad_media:
            case R.id.facebook_ad_icon_close:
                taskView.setVisibility(GONE);
                taskIcon.setVisibility(VISIBLE);
                adLayout.setVisibility(GONE);

                refreshAd();

                break;
            default:
                break;
        }
    }

}
