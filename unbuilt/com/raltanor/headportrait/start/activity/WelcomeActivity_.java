/*
 * Binds the welcome screen's views into fields inherited from WelcomeActivity and routes their
 * clicks to the activity's onClick. onCreate swaps in this instance's notifier, registers the
 * activity, runs the parent's onCreate, restores the prior notifier, then sets welcome_activity as
 * the layout. Each setContentView overload fires the notifier, so onViewChanged looks up thirteen
 * views by id, attaches click forwarders to eight of them, and calls init last.
 */
package com.raltanor.headportrait.start.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.util.CircleImageViewNew;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WelcomeActivity_
  extends WelcomeActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Notifier owned by this activity; the setContentView overrides fire it to trigger
   * onViewChanged.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  /**
   * Static registration targets the current notifier, so this only reaches onViewChangedNotifier_
   * while onCreate has it swapped in.
   */
  private void init_(Bundle paramBundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
    // Returns null for ids missing from the layout; the null checks in onViewChanged then skip
    // attaching listeners to such views.
    return findViewById(paramInt);
  }
  
  @Override
  public void onCreate(Bundle paramBundle) {
    // Keeps the previously current notifier so it can be restored after the parent's onCreate.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    // Set after the parent's onCreate, so the fields are still unbound while that runs, unless it
    // sets a layout itself.
    setContentView(R.layout.welcome_activity);
  }
  
  @Override
  public void setContentView(int paramInt) {
    // The notify must follow super.setContentView, since the lookups need the new layout already
    // attached.
    super.setContentView(paramInt);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void onViewChanged(HasViews paramHasViews) {
    this.point1Image = ((ImageView)paramHasViews.internalFindViewById(R.id.point1));
    this.point2Image = ((ImageView)paramHasViews.internalFindViewById(R.id.point2));
    this.point3Image = ((ImageView)paramHasViews.internalFindViewById(R.id.point3));
    this.entryButton = ((TextView)paramHasViews.internalFindViewById(R.id.entry_btn));
    this.stringB1Text = ((TextView)paramHasViews.internalFindViewById(R.id.stringb1));
    this.stringB2Text = ((TextView)paramHasViews.internalFindViewById(R.id.stringb2));
    this.firstLookText = ((TextView)paramHasViews.internalFindViewById(R.id.tv_first_look));
    this.viewPager = ((ViewPager)paramHasViews.internalFindViewById(R.id.viewpager));
    this.courseLayout = ((LinearLayout)paramHasViews.internalFindViewById(R.id.layout_course));
    this.head1Image = ((CircleImageViewNew)paramHasViews.internalFindViewById(R.id.head1));
    this.head2Image = ((CircleImageViewNew)paramHasViews.internalFindViewById(R.id.head2));
    this.head3Image = ((CircleImageViewNew)paramHasViews.internalFindViewById(R.id.head3));
    this.head4Image = ((CircleImageViewNew)paramHasViews.internalFindViewById(R.id.head4));
    // One local is reused per view type; each null check means a view missing from the layout gets
    // no listener instead of causing a NullPointerException.
    TextView localTextView = this.entryButton;
    if (localTextView != null) {
      // Every forwarder passes the clicked view to the same onClick(View), so that one method
      // receives clicks from all eight views.
      localTextView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView) {
          WelcomeActivity_.this.onClick(paramAnonymousView);
        }
      });
    }
    localTextView = this.firstLookText;
    if (localTextView != null) {
      localTextView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView) {
          WelcomeActivity_.this.onClick(paramAnonymousView);
        }
      });
    }
    localTextView = this.stringB1Text;
    if (localTextView != null) {
      localTextView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView) {
          WelcomeActivity_.this.onClick(paramAnonymousView);
        }
      });
    }
    localTextView = this.stringB2Text;
    if (localTextView != null) {
      localTextView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView) {
          WelcomeActivity_.this.onClick(paramAnonymousView);
        }
      });
    }
    // head1 to head4 are CircleImageViewNew yet fit an ImageView local, so that class is an
    // ImageView subtype.
    ImageView localImageView = this.head1Image;
    if (localImageView != null) {
      localImageView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView) {
          WelcomeActivity_.this.onClick(paramAnonymousView);
        }
      });
    }
    localImageView = this.head2Image;
    if (localImageView != null) {
      localImageView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView) {
          WelcomeActivity_.this.onClick(paramAnonymousView);
        }
      });
    }
    localImageView = this.head3Image;
    if (localImageView != null) {
      localImageView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView) {
          WelcomeActivity_.this.onClick(paramAnonymousView);
        }
      });
    }
    localImageView = this.head4Image;
    if (localImageView != null) {
      localImageView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView) {
          WelcomeActivity_.this.onClick(paramAnonymousView);
        }
      });
    }
    // Runs after all views are bound and wired, so init sees the listeners already attached; a
    // later setContentView repeats the whole binding, and setOnClickListener replaces the earlier
    // forwarders.
    init();
  }
  
  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams) {
    super.setContentView(paramView, paramLayoutParams);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView) {
    super.setContentView(paramView);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  /**
   * Self-typed builder, so inherited ActivityIntentBuilder methods return IntentBuilder_.
   */
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {}
}
