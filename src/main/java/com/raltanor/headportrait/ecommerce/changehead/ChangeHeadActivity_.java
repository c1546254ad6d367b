/*
 * Extends ChangeHeadActivity with AndroidAnnotations wiring. onCreate copies the launch Intent's
 * extras into the parent's fields and then sets the layout, and every setContentView variant
 * notifies a private OnViewChangedNotifier on which this activity is registered. onViewChanged
 * then looks up the views, assigns them to the parent's fields and attaches click handlers that
 * forward to the parent's onBackClick, onCameraClick, onActionClick and onDoneClick. It finishes
 * by calling afterViews. IntentBuilder_ builds the Intent that launches this class.
 */
package com.raltanor.headportrait.ecommerce.changehead;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.customview.HeadBoderImageView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeHeadActivity_
        extends ChangeHeadActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier. Listeners are registered on it through the static current notifier,
     * which it is only between the two replaceNotifier calls in onCreate.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current so that the registration in init_ lands on it. The
        // previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Extras are read before super.onCreate, so the parent's onCreate already sees resourceId,
        // mode and the other copied fields.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, and setContentView triggers onViewChanged, which binds the views
        // and then calls afterViews.
        setContentView(R.layout.change_head_layout);
    }


    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        finishWithResult();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView override notifies only after the parent has set the content, so the
        // lookups in onViewChanged find the new views.
        viewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view,
                               ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id. The casts still succeed on null,
        // and the click setup below skips null views.
        changeHeadView = ((ChangeHeadView) hasViews.internalFindViewById(R.id.change_head_view));
        borderImageView = ((HeadBoderImageView) hasViews.internalFindViewById(R.id.head_boder_view));
        topImageView = ((ImageView) hasViews.internalFindViewById(R.id.change_head_bg_iv));
        actionImageView = ((ImageView) hasViews.internalFindViewById(R.id.change_head_bg_delete));
        overlayView = hasViews.internalFindViewById(R.id.change_head_goback);
        rootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.change_head_title_con));
        View view0 = hasViews.internalFindViewById(R.id.change_head_camera_btn);
        View view1 = hasViews.internalFindViewById(R.id.change_body_finish_btn);
        if (overlayView != null) {
            overlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChangeHeadActivity_.this.onBackClick(view);
                }
            });
        }
        if (view0 != null) {
            view0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChangeHeadActivity_.this.onCameraClick(view);
                }
            });
        }
        if (actionImageView != null) {
            actionImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChangeHeadActivity_.this.onActionClick(view);
                }
            });
        }
        if (view1 != null) {
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChangeHeadActivity_.this.onDoneClick(view);
                }
            });
        }
        // afterViews runs only after every field above is assigned and every handler is attached.
        afterViews();
    }

    /**
     * Copies each known extra into its field only when the key is present, so absent keys leave
     * fields at their earlier values, and a missing extras bundle changes nothing. productType is
     * read as an int; the other keys are read as strings.
     */
    private void finishWithResult() {
        Intent localIntent_ = getIntent();
        Bundle localBundle_ = localIntent_.getExtras();
        if (localBundle_ != null) {
            if (localBundle_.containsKey("resourceID")) {
                resourceId = localBundle_.getString("resourceID");
            }
            if (localBundle_.containsKey("productType")) {
                mode = localBundle_.getInt("productType");
            }
            if (localBundle_.containsKey("callerfrom")) {
                callerFrom = localBundle_.getString("callerfrom");
            }
            if (localBundle_.containsKey("resourceDataItemObj")) {
                resourceDataJson = localBundle_.getString("resourceDataItemObj");
            }
            if (localBundle_.containsKey("productInfo")) {
                productDetailsJson = localBundle_.getString("productInfo");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Replacing the Intent reads its extras again, so the fields follow the newest Intent;
        // keys that Intent lacks keep their old values.
        super.setIntent(newIntent);
        finishWithResult();
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_(android.content.Context context) {
            super(context, ChangeHeadActivity_.class);
        }

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive a result. Any other context starts the activity
            // without a request code, so requestCode is dropped.
            if (context instanceof android.app.Activity) {
                ((android.app.Activity) context).startActivityForResult(intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }
    }

}
