/*
 * Lazily creates one shared AnimationManager whose constructor runs loadAnimations, filling public
 * Animation fields from animation resources through the context returned by
 * CrashApplicationLike.getContext(). Many fields hold separately loaded objects, but others, such
 * as panelHideAnimation, bottomOut, fadeIn or enterAnimation, are only extra names for objects
 * already loaded. Because those names share one instance, a duration, listener or other setting
 * applied through any of them shows up under all of them. Callers read the fields directly after
 * getInstance, and duration holds the down animation's length for timing.
 */
package com.raltanor.headportrait.utils;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;

/**
 * 加载动画管理器
 * 
 */
public class AnimationManager {

	/**
	 * Holds the one instance; it stays null until the first getInstance call.
	 */
	private static AnimationManager instance = null;

	/**
	 * Loads every animation at construction, so the fields are filled by the time getInstance
	 * returns; the first call needs CrashApplicationLike.getContext() to give a usable context,
	 * since each resource load goes through it.
	 */
	private AnimationManager() {
		loadAnimations();
	}

	/**
	 * Creates the instance on first call only, so the loading cost is paid once and later calls
	 * return the same object and the same Animation instances.
	 */
	public static AnimationManager getInstance() {
		if (instance == null)
			instance = new AnimationManager();
		return instance;
	}

	/**
	 * 向下消失动画
	 */
	public Animation downAnim;

	/**
	 * 向上消失动画
	 */
	public Animation upAnim;

	/**
	 * 渐变动画
	 */
	public Animation trans1Anim;
	public Animation trans2Anim;
	public Animation trans3Anim;

	/**
	 * 渐显渐隐动画
	 */
	public Animation alpha01Anim;
	public Animation alpha10Anim;

	/**
	 * 向上滑出消失动画
	 */
	public Animation topTitleUpAnim;

	/**
	 * 向下滑入出现动画
	 */
	public Animation topTitleDownAnim;

	/**
	 * 底部工具条放大动画
	 */
	public ScaleAnimation enlargeAnim;

	/**
	 * 底部工具条缩小动画
	 */
	public ScaleAnimation shrinkAnim;

	/**
	 * 底部工具条消失动画（水平方向）
	 */
	public Animation hideAnim;

	/**
	 * 底部工具条出现动画（水平方向）
	 */
	public Animation showAnim;

	/**
	 * 左进左出
	 */
	public Animation leftEntryAnim;
	public Animation leftOutAnim;

	/**
	 * 右进右出
	 */
	public Animation rightEntryAnim;
	public Animation rightOutAnim;

	/**
	 * 漫画分享进入动画
	 */
	public Animation comicShareLeftInAnim;
	public Animation comicShareTopInAnim;

	/**
	 * 漫画分享退出动画
	 */
	public Animation comicShareRightOutAnim;
	public Animation comicShareTopOutAnim;

	/**
	 * 表情换装入场 出场
	 */
	public Animation emoticonDressingEntryAnim;
	public Animation emoticonDressingCloseAnim;


	/*fab_scale_up.xml
	fab_scale_down.xml
	fab_slide_in_from_right.xml
	fab_slide_out_to_right.xml*/
	public Animation fabScaleUpAnim;
	public Animation fabScaleDownAnim;
	public Animation fabSlideInFromRightAnim;
	public Animation fabSlideOutToRightAnim;




	/**
	 * The detail screen's bottom info panel slides down out and up in; its back button leaves upward
	 * and comes down.
	 */
	public Animation infoOutAnimation;
	public Animation infoInAnimation;
	public Animation backOutAnimation;
	public Animation backInAnimation;

	/**
	 * 动画时长
	 */
	public long duration = 0;

	/**
	 * The comic editor's full-screen switch under its own names: its panel comes up from the
	 * bottom and goes down (upAnim, downAnim), its title bar comes down and goes up
	 * (topTitleDownAnim, topTitleUpAnim).
	 */
	public Animation footerInAnimation, panelShowAnimation, panelHideAnimation;
	public Animation topInAnimation, rootShowAnimation, rootHideAnimation;
	/** The sign screen's panels (bottom and top bars) and fades under its names. */
	public Animation bottomIn, bottomOut, topIn, topOut, fadeIn, fadeOut;
	/** The comic share panel's fades and slides under its names. */
	public Animation fadeInAnimation, fadeOutAnimation, enterAnimation, exitAnimation, closeAnimation;

	/**
	 * Public, so calling it again replaces every field with freshly loaded objects and re-points
	 * the aliases in the same pass; references callers kept from before still point at the old
	 * objects.
	 */
	public void loadAnimations() {
		Context context = CrashApplicationLike.getContext();
		downAnim = AnimationUtils.loadAnimation(context, R.anim.down_anim);
		duration = downAnim.getDuration();
		upAnim = AnimationUtils.loadAnimation(context, R.anim.up_anim);
		infoOutAnimation = AnimationUtils.loadAnimation(context, R.anim.down_info_anim);
		infoInAnimation = AnimationUtils.loadAnimation(context, R.anim.up_info_anim);
		// These load the same resources as topTitleUpAnim and topTitleDownAnim but are separate
		// objects, so they keep the resource's own duration rather than the 300 ms set below.
		backOutAnimation = AnimationUtils.loadAnimation(context, R.anim.top_title_up_anim);
		backInAnimation = AnimationUtils.loadAnimation(context, R.anim.top_title_down_anim);

		trans1Anim = AnimationUtils.loadAnimation(context, R.anim.trans_anim_1);
		trans2Anim = AnimationUtils.loadAnimation(context, R.anim.trans_anim_2);
		trans3Anim = AnimationUtils.loadAnimation(context, R.anim.trans_anim_3);

		alpha01Anim = AnimationUtils
				.loadAnimation(context, R.anim.alpha_0_1);
		alpha10Anim = AnimationUtils
				.loadAnimation(context, R.anim.alpha_1_0);

		topTitleUpAnim = AnimationUtils.loadAnimation(context,
				R.anim.top_title_up_anim);
		// Overrides the resource duration with 300 ms; rootHideAnimation and topOut are assigned
		// this same object below, so they run at 300 ms too.
		topTitleUpAnim.setDuration(300);
		topTitleDownAnim = AnimationUtils.loadAnimation(context,
				R.anim.top_title_down_anim);
		topTitleDownAnim.setDuration(300);

		// Grows both axes from 1.0 to 1.5 about the view's center (pivot 0.5 of its own size), so
		// a 100 px wide view ends at 150 px wide.
		enlargeAnim = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		enlargeAnim.setDuration(300);
		// Reverses enlargeAnim from 1.5 back to 1.0 about the same center and for the same 300 ms,
		// so running the pair returns the view to its normal size.
		shrinkAnim = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		shrinkAnim.setDuration(300);

		// Aliases are plain reference copies, so setting something on panelHideAnimation also
		// changes downAnim and bottomOut; they are assigned after the 300 ms overrides, so the
		// top-title aliases carry them.
		footerInAnimation = panelShowAnimation = upAnim;
		panelHideAnimation = downAnim;
		topInAnimation = rootShowAnimation = topTitleDownAnim;
		rootHideAnimation = topTitleUpAnim;
		bottomIn = upAnim;
		bottomOut = downAnim;
		topIn = topTitleDownAnim;
		topOut = topTitleUpAnim;
		// Chained assignment makes fadeIn, fadeInAnimation and alpha01Anim one object, and
		// likewise fadeOut, fadeOutAnimation and alpha10Anim.
		fadeIn = fadeInAnimation = alpha01Anim;
		fadeOut = fadeOutAnimation = alpha10Anim;

		hideAnim = AnimationUtils.loadAnimation(context,
				R.anim.hide);
		showAnim = AnimationUtils.loadAnimation(context,
				R.anim.show);

		leftEntryAnim = AnimationUtils.loadAnimation(context,
				R.anim.left_entry_anim);
		leftOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.left_out_anim);

		rightEntryAnim = AnimationUtils.loadAnimation(context,
				R.anim.right_entry_anim);
		rightOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.right_out_anim);

		comicShareLeftInAnim = AnimationUtils.loadAnimation(context,
				R.anim.comic_share_left_in_anim);
		comicShareRightOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.comic_share_right_out_anim);

		comicShareTopInAnim = AnimationUtils.loadAnimation(context,
				R.anim.comic_share_top_in_anim);
		comicShareTopOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.comic_share_top_out_anim);
		// The comic share aliases reuse the left-in, right-out and top-out loads;
		// comicShareTopInAnim gets no alias.
		enterAnimation = comicShareLeftInAnim;
		exitAnimation = comicShareRightOutAnim;
		closeAnimation = comicShareTopOutAnim;

		emoticonDressingEntryAnim = AnimationUtils.loadAnimation(context,
				R.anim.emoticon_dressing_entry);
		emoticonDressingCloseAnim = AnimationUtils.loadAnimation(context,
				R.anim.emoticon_dressing_close);

		// The fab animations use their resource durations unchanged, with no override or aliases.
		fabScaleUpAnim = AnimationUtils.loadAnimation(context,
				R.anim.fab_scale_up);
		fabScaleDownAnim = AnimationUtils.loadAnimation(context,
				R.anim.fab_scale_down);
		fabSlideInFromRightAnim = AnimationUtils.loadAnimation(context,
				R.anim.fab_slide_in_from_right);
		fabSlideOutToRightAnim = AnimationUtils.loadAnimation(context,
				R.anim.fab_slide_out_to_right);

	}
}
