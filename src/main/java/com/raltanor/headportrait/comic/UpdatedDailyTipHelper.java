/*
 * Drives a tap-to-refresh tip banner over the comic gallery through three states: loading, normal
 * and fail. updateState decides whether the banner appears, using MyActivityGroup's current screen
 * and the stored "comic_need_update" flag, then calls one of the show methods, which set the text,
 * progress bar and click handler. A tap on the normal or fail banner starts requestUpdate, a chain
 * of three nested DataManager calls. That chain either clears the flag and hides the banner, or
 * stores the flag and shows the fail state. slideIn and slideOut move the banner vertically by a
 * height read from the layouts of NewChangeBodyFragment.instance.
 */
package com.raltanor.headportrait.comic;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.listeners.OnGetClassInfoListener;
import com.raltanor.datas.listeners.OnGetClassUpdateListener;
import com.raltanor.datas.listeners.OnGetTipsInfoListener;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.networks.ServerErrorTypes;

public class UpdatedDailyTipHelper {

    private Context context;
    private RelativeLayout tipLayout;
    private ProgressBar progressBar;
    private TextView refreshText, titleText;
    /**
     * Public so callers can read the current stage; every show method sets it, and so does the
     * final tips success in requestUpdate.
     */
    public DownState state = DownState.normal;
    /**
     * Last vertical offset computed by slideIn or slideOut; refreshTipPosition compares it with
     * the gallery height to decide whether to slide the banner out.
     */
    private int slideHeight=0;

    public enum DownState {
        loading,
        normal,
        fail
    }

    public UpdatedDailyTipHelper(Context context, View view) {
        this.tipLayout = (RelativeLayout) view;
        progressBar = (ProgressBar) view.findViewById(R.id.theme_check_progressbar);
        titleText = (TextView) view.findViewById(R.id.topic_comming);
        refreshText = (TextView) view.findViewById(R.id.topic_comming_refresh);
        this.context = context;
        // Starts hidden, so slideIn and slideOut do nothing until a show method makes the banner
        // VISIBLE.
        tipLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);

    }

    private void showLoading() {
        state = DownState.loading;
        tipLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        titleText.setText(context.getResources().
                getString(R.string.activity_refreshing));
        refreshText.setVisibility(View.GONE);
        // Dropping the listener stops taps made while a request runs from starting a second
        // request.
        tipLayout.setOnClickListener(null);
    }

    private void showNormal() {
        state = DownState.normal;
        progressBar.setVisibility(View.INVISIBLE);
        tipLayout.setVisibility(View.VISIBLE);
        titleText.setText(context.getResources().
                getString(R.string.activity_refresh));
        refreshText.setText(context.getResources().
                getString(R.string.refresh));
        refreshText.setVisibility(View.VISIBLE);
        // A tap restarts the whole request chain; showLoading clears this listener again so the
        // tap cannot repeat mid-request.
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                requestUpdate();
            }
        });
    }

    private void showFail() {
        // Runs before the state becomes fail. refreshTipPosition may call updateState, which can
        // first show the normal banner if the tip is still hidden; this method then overwrites
        // that text. refreshTipPosition may also slide the banner out.
        refreshTipPosition();
        state = DownState.fail;
        tipLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        titleText.setText(context.getResources().
                getString(R.string.activity_fail));
        refreshText.setText(context.getResources().
                getString(R.string.retry));
        refreshText.setVisibility(View.VISIBLE);
        tipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                requestUpdate();
            }
        });
    }

    public void slideIn(boolean animated) {
        // Skipped while the banner is hidden, so a hidden banner keeps its last translation.
        if (tipLayout == null || tipLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (NewChangeBodyFragment.instance == null) {
            return;
        }

        // distance between the gallery and the filter bar, plus the title list when it is hidden
        slideHeight = NewChangeBodyFragment.instance.galleryLayout.getHeight() - NewChangeBodyFragment.instance.filterLayout.getHeight();
        if(NewChangeBodyFragment.instance != null && NewChangeBodyFragment.instance.titleListLayout.getVisibility() != View.VISIBLE){
            slideHeight+=NewChangeBodyFragment.instance.titleListLayout.getHeight();
        }
        // Example: a gallery of 800 px, a filter bar of 100 px and a hidden title list of 60 px
        // give slideHeight 760, so the banner animates from -760 to 0 over 300 ms.
        if (animated) {
            ValueAnimator slidein = ValueAnimator.ofFloat(-slideHeight, 0);
            slidein.setTarget(tipLayout);
            slidein.setDuration(300).start();
            slidein.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    tipLayout.setTranslationY((Float) animation.getAnimatedValue());
                }
            });
        } else {
            // Without animation the banner jumps straight to its resting offset of 0.
            tipLayout.setTranslationY(0);
        }
    }

    public void slideOut(boolean animated) {
        if (tipLayout == null || tipLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (NewChangeBodyFragment.instance == null) {
            return;
        }

        slideHeight = NewChangeBodyFragment.instance.galleryLayout.getHeight() - NewChangeBodyFragment.instance.filterLayout.getHeight();
        if(NewChangeBodyFragment.instance != null && NewChangeBodyFragment.instance.titleListLayout.getVisibility() != View.VISIBLE){
            slideHeight+=NewChangeBodyFragment.instance.titleListLayout.getHeight();
        }

        if (animated) {
            ValueAnimator transition = ValueAnimator.ofFloat(0, -slideHeight);
            transition.setTarget(tipLayout);
            transition.setDuration(300).start();
            transition.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    tipLayout.setTranslationY((Float) animation.getAnimatedValue());
                }
            });
        } else {
            // Leaves the banner shifted up by the full slideHeight, the same end point as the
            // animated path.
            tipLayout.setTranslationY(-slideHeight);
        }
    }

    public void hideTip() {
        // INVISIBLE rather than GONE keeps the banner's layout space. Hiding also lets updateState
        // show it again, since updateState returns early while the banner is visible.
        if (tipLayout.getVisibility() == View.VISIBLE) {
            tipLayout.setVisibility(View.INVISIBLE);
        }
    }


    public void updateState(DownState downState, boolean isFirst) {

        if(MyActivityGroup.instance == null){
            return;
        }

        // An already visible banner keeps its current state. Nothing appears outside the
        // new-change-body screen, while hideUpdateTip is set, or before MyActivityGroup exists.
        if (MyActivityGroup.hideUpdateTip || tipLayout.getVisibility() == View.VISIBLE || MyActivityGroup.currentActivityType != MyActivityGroup.IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY) {
            return;
        }

        // A missing preference counts as false, so the banner stays hidden until something stores
        // true, as the failure paths of requestUpdate do.
        if (!SharedPreferencesManager.getInstance().getBooleanWithDefault("comic_need_update", false)) {
            return;
        }
        if (downState == DownState.fail) {
            showFail();
        } else if (downState == DownState.loading) {
            showLoading();
        } else {
            // Both branches show the normal banner; a first call also records in preferences that
            // the comic package tip has been shown.
            if (isFirst) {
                showNormal();

                SharedPreferencesManager.getInstance().putBoolean("is_first_show_comic_package", true);

            } else {
                showNormal();
            }

        }


    }

    public void refreshTipPosition(){


        if(MyActivityGroup.instance == null){
            return;
        }
        // Any exception raised through the static fragment and activity references is printed and
        // swallowed, so a position refresh never propagates an error.
        try {

            if (MyActivityGroup.hideUpdateTip || MyActivityGroup.currentActivityType != MyActivityGroup.IN_WHICH_ACTIVITY.IN_NEW_CHANGE_BODY_ACTIVITY) {
                return;
            }

            // Tries to bring up the normal banner through the helper held by MyActivityGroup;
            // updateState's own guards may make this call do nothing.
            MyActivityGroup.instance.dailyTipHelper.updateState(DownState.normal, false);
            //比较当前长影位置和预期位置是否一致

            if (NewChangeBodyFragment.instance == null || null == NewChangeBodyFragment.instance.galleryLayout || NewChangeBodyFragment.instance.galleryLayout.getVisibility()!= View.VISIBLE) {
                return;
            }

            // slideHeight is the gallery height minus the filter bar height, plus the title list
            // height when that list is hidden. Any mismatch with the gallery height triggers an
            // animated slide-out, which also recomputes slideHeight.
            if (NewChangeBodyFragment.instance.galleryLayout.getHeight() != slideHeight) {
                slideOut(true);
            }


        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void refresh() {
        showLoading();
        requestUpdate();
    }

    /** The new comics' page covers the tip. */
    public void onComicPageShow() {
        hideTip();
    }

    /** The user takes the new comics from their page: they load now. */
    public void onComicGet() {
        refresh();
    }

    public void requestUpdate() {
        if (MyActivityGroup.instance != null) {
            // Reset before the chain starts; the flag belongs to MyActivityGroup.
            MyActivityGroup.instance.classUpdateChecked = false;
        }
        //进行刷新动作
        DataManager.Inst(context).checkClassUpdate(context, false, true, false, new OnGetClassUpdateListener() {
            @Override
            public void OnSuccess(boolean needUpdate, int classId) {

                try {
                    // Runs whatever needUpdate says. The try block absorbs any failure here,
                    // including a null MyActivityGroup.instance, so the class info request still
                    // follows.
                    MyActivityGroup.instance.refreshComicList();
                }catch (Exception e){
                    e.printStackTrace();
                }

                DataManager.Inst(context).getClassInfo(context, 14, "android", true, false, new OnGetClassInfoListener() {
                    @Override
                    public void OnSuccess(DataClassTreeBean classTreeBean, boolean isFromCache) {
                        DataManager.Inst(context).getComicTipsInfo(context, false, new OnGetTipsInfoListener() {
                            @Override
                            public void OnSuccess(TipsListBean tipsListBean) {
                                // Success clears the stored flag so later updateState calls stay
                                // silent, then hides the banner and resets the state to normal.
                                SharedPreferencesManager.getInstance().putBoolean("comic_need_update", false);
                                hideTip();
                                state = DownState.normal;
                                if(MyActivityGroup.instance != null){
                                    MyActivityGroup.instance.refreshTipsVisibility();
                                    MyActivityGroup.instance.refreshComicList();
                                }
                            }

                            @Override
                            public void OnFaild(ServerErrorTypes error) {
                                // Storing true keeps the banner eligible to reappear through
                                // updateState.
                                SharedPreferencesManager.getInstance().putBoolean("comic_need_update", true);
                                showFail();
                            }
                        });
                    }

                    @Override
                    public void OnFaild(ServerErrorTypes error) {
                        // Handled the same way as a tips failure; a failed class info fetch never
                        // reaches the tips request.
                        SharedPreferencesManager.getInstance().putBoolean("comic_need_update", true);
                        showFail();
                    }
                });

            }
        });
    }


}
