/*
 * Fills a view with the keyboard_more layout and binds its root and four text items, sending every
 * click to the inherited onClick. Each constructor registers the view on its own notifier. The
 * layout is inflated in onFinishInflate, which fires the notifier so that onViewChanged looks up
 * the views, attaches click forwarders and finally calls init.
 */
package com.raltanor.keyboard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CandidateMore_
  extends CandidateMore
  implements HasViews, OnViewChangedListener
{
  /**
   * Guards onFinishInflate so the layout is added as children at most once.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public CandidateMore_(Context paramContext) {
    super(paramContext, null);
    // onViewChangedNotifier_ is initialized once the super constructor returns, so init_ here sees
    // it non-null.
    init_();
  }
  
  public CandidateMore_(Context paramContext, AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    init_();
  }
  
  public CandidateMore_(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
    super(paramContext, paramAttributeSet, paramInt);
    init_();
  }
  
  public CandidateMore_(Context paramContext, AttributeSet paramAttributeSet, int paramInt1, int paramInt2) {
    super(paramContext, paramAttributeSet, paramInt1);
    init_();
  }
  
  /**
   * Swaps this view's notifier in only for the static registration call, then restores the prior
   * one, so registration needs no lifecycle callback.
   */
  private void init_() {
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
    return findViewById(paramInt);
  }
  
  /**
   * LayoutInflater calls this after inflating the view from XML; a view built in code with these
   * constructors gets no layout until something calls onFinishInflate.
   */
  @Override
  public void onFinishInflate() {
    if (!this.alreadyInflated_) {
      this.alreadyInflated_ = true;
      // Inflating with this as root attaches the keyboard_more views as children, so the notify
      // below can find them by id.
      FrameLayout.inflate(getContext(), R.layout.keyboard_more, this);
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  @Override
  public void onViewChanged(HasViews paramHasViews) {
    // rootLayout also gets a forwarder, so taps on the container itself reach onClick too.
    this.rootLayout = ((LinearLayout)paramHasViews.internalFindViewById(R.id.root_layout));
    this.settingText = ((TextView)paramHasViews.internalFindViewById(R.id.settting));
    this.rateText = ((TextView)paramHasViews.internalFindViewById(R.id.rate));
    this.tellFriendText = ((TextView)paramHasViews.internalFindViewById(R.id.tellFriend));
    this.putawayText = ((TextView)paramHasViews.internalFindViewById(R.id.putaway));
    LinearLayout localLinearLayout = this.rootLayout;
    if (localLinearLayout != null) {
      localLinearLayout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView) {
          CandidateMore_.this.onClick(paramAnonymousView);
        }
      });
    }
    TextView localTextView = this.settingText;
    if (localTextView != null) {
      localTextView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView) {
          CandidateMore_.this.onClick(paramAnonymousView);
        }
      });
    }
    localTextView = this.rateText;
    if (localTextView != null) {
      localTextView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView) {
          CandidateMore_.this.onClick(paramAnonymousView);
        }
      });
    }
    localTextView = this.tellFriendText;
    if (localTextView != null) {
      localTextView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView) {
          CandidateMore_.this.onClick(paramAnonymousView);
        }
      });
    }
    localTextView = this.putawayText;
    if (localTextView != null) {
      localTextView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View paramAnonymousView) {
          CandidateMore_.this.onClick(paramAnonymousView);
        }
      });
    }
    // Runs once the five views are bound and wired; since it follows the single guarded inflate,
    // it runs once per view instance.
    init();
  }
}
