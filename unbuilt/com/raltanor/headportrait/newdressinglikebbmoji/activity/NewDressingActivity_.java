/*
 * Binds the dressing screen's layout views into fields inherited from NewDressingActivity.
 * onCreate makes this activity's notifier current, registers the activity as its listener, runs
 * the parent's onCreate, then restores the prior notifier and sets the layout. Every
 * setContentView overload then fires the notifier, which calls onViewChanged to look up each view
 * by id, store it, and finally call initViews.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.customview.ComicChangeBodyView;
import com.raltanor.headportrait.changebody.customview.DressingPartView;
import com.raltanor.headportrait.changebody.customview.RenderBgView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewDressingActivity_
  extends NewDressingActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Per-instance notifier that holds this activity as its listener; the setContentView overrides
   * fire it.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  /**
   * registerOnViewChangedListener is static and registers on whichever notifier is current, so it
   * must run while onCreate has this instance's notifier swapped in.
   */
  private void init_(Bundle paramBundle) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
  }
  
  /**
   * Delegates to Activity.findViewById, so an id absent from the current layout yields null, and
   * the cast in onViewChanged then leaves that field null.
   */
  @Override
  public <T extends View> T internalFindViewById(int paramInt) {
    return findViewById(paramInt);
  }
  
  @Override
  public void onCreate(Bundle paramBundle) {
    // replaceNotifier returns the notifier that was current; it is kept here so it can be put back
    // once registration and the parent's setup are done.
    OnViewChangedNotifier localOnViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    init_(paramBundle);
    // The layout is set only after this returns, so the parent's onCreate runs before the views
    // below are bound, unless it calls setContentView itself.
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localOnViewChangedNotifier);
    setContentView(R.layout.newdressinglikebbmoji);
  }
  
  @Override
  public void setContentView(int paramInt) {
    super.setContentView(paramInt);
    this.onViewChangedNotifier_.notifyViewChanged(this);
  }
  
  @Override
  public void onViewChanged(HasViews paramHasViews) {
    // Each lookup casts to the field's type, so a view of a different class under that id throws
    // ClassCastException.
    this.skinColorLayout = ((LinearLayout)paramHasViews.internalFindViewById(R.id.llt_skincolor));
    this.hairColorLayout = ((LinearLayout)paramHasViews.internalFindViewById(R.id.llt_haircolor));
    this.mustacheColorLayout = ((LinearLayout)paramHasViews.internalFindViewById(R.id.llt_mustachecolor));
    this.skinHairLayout = ((RelativeLayout)paramHasViews.internalFindViewById(R.id.rl_skin_hair));
    this.imageView = ((ImageView)paramHasViews.internalFindViewById(R.id.iv_save));
    this.saveText = ((TextView)paramHasViews.internalFindViewById(R.id.tv_save));
    this.toolbar = ((CustomToolbar)paramHasViews.internalFindViewById(R.id.top_bar));
    this.renderBgView = ((RenderBgView)paramHasViews.internalFindViewById(R.id.change_body_bg_view));
    this.comicChangeBodyView = ((ComicChangeBodyView)paramHasViews.internalFindViewById(R.id.change_body_view));
    this.dressingPartView = ((DressingPartView)paramHasViews.internalFindViewById(R.id.dressing_part_view));
    this.dressingTypeTabs = ((TabLayout)paramHasViews.internalFindViewById(R.id.tabLayout_dressing_type));
    this.dressingTypeViewPager = ((ViewPager)paramHasViews.internalFindViewById(R.id.viewpager_dressing_type));
    this.skinColorList = ((RecyclerView)paramHasViews.internalFindViewById(R.id.lv_skincolor));
    this.hairColorList = ((RecyclerView)paramHasViews.internalFindViewById(R.id.lv_haircolor));
    this.mustacheColorList = ((RecyclerView)paramHasViews.internalFindViewById(R.id.lv_mustachecolor));
    this.userPhotoImage = ((ImageView)paramHasViews.internalFindViewById(R.id.img_userphoto));
    this.bottomLayout = ((RelativeLayout)paramHasViews.internalFindViewById(R.id.layout_bottom));
    // Runs after all seventeen fields are assigned, so initViews can rely on every view having
    // been looked up.
    initViews();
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
   * Self-typed, so builder methods inherited from ActivityIntentBuilder return IntentBuilder_ for
   * chaining.
   */
  public static class IntentBuilder_
    extends ActivityIntentBuilder<IntentBuilder_>
  {}
}
