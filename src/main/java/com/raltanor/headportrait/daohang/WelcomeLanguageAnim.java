/*
 * Holds one process-wide set of eight welcome-screen animations loaded from anim resources through
 * the application context. The synchronized getInstance creates the instance on the first call,
 * and its constructor loads everything.
 */
package com.raltanor.headportrait.daohang;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;

public class WelcomeLanguageAnim {
	public Animation animCn;//中
	public Animation animEn;//英
	public Animation animEs;//西
	public Animation animJp;//日
	public Animation animFr;//法
	public Animation animKo;//韩
	public Animation animAr;//阿
	public Animation animPt;//葡
	/**
	 * Sized for the eight animations; loadAnimations fills index 0 with the Cn one through index 7
	 * with the Pt one, the same objects as the named fields.
	 */
	public Animation[] animations = new Animation[8];
	private WelcomeLanguageAnim(){
		loadAnimations();
	}

	private static WelcomeLanguageAnim instance;

	/** One set of the welcome icons' animations, loaded on first use. */
	public static synchronized WelcomeLanguageAnim getInstance() {
		if (instance == null) {
			instance = new WelcomeLanguageAnim();
		}
		return instance;
	}
	/**
	 * Calling this again replaces every field and array slot with newly loaded animations.
	 */
	public void loadAnimations(){
		Context ctx = CrashApplicationLike.getContext();
		animCn = AnimationUtils.loadAnimation(ctx, R.anim.welcome_trans_cn);
		animEn = AnimationUtils.loadAnimation(ctx, R.anim.welcome_trans_en);
		animEs = AnimationUtils.loadAnimation(ctx, R.anim.welcome_trans_es);
		animJp = AnimationUtils.loadAnimation(ctx, R.anim.welcome_trans_jp);
		animFr = AnimationUtils.loadAnimation(ctx, R.anim.welcome_trans_fr);
		animKo = AnimationUtils.loadAnimation(ctx, R.anim.welcome_trans_ko);
		animAr = AnimationUtils.loadAnimation(ctx, R.anim.welcome_trans_ar);
		animPt = AnimationUtils.loadAnimation(ctx, R.anim.welcome_trans_pt);
		animations[0] = animCn;
		animations[1] = animEn;
		animations[2] = animEs;
		animations[3] = animJp;
		animations[4] = animFr;
		animations[5] = animKo;
		animations[6] = animAr;
		animations[7] = animPt;
	}
}
