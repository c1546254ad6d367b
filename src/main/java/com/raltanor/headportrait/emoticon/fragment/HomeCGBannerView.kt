/*
 * Lazily inflates a cycling image banner the first time an activity is attached, and fills it with
 * a single entry only for users without a subscription. attachActivity stores the activity and
 * calls initBanner. initBanner inflates the layout once, wires the hide button and click
 * forwarding, then calls updateBanner. updateBanner rebuilds the list on every call and hides the
 * pager when the list is empty. It needs cycleViewPager to be initialized, so calling it before
 * attachActivity throws UninitializedPropertyAccessException.
 */
package com.raltanor.headportrait.emoticon.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity
import com.raltanor.headportrait.emoticon.view.CycleViewPager
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil

import java.util.ArrayList

class HomeCGBannerView : RelativeLayout {

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {}

    var loaded = false
    private lateinit var cycleViewPager: CycleViewPager
    private lateinit var thisView: View
    var activity: MainHomeActivity? = null

    private fun initBanner() {
        // Because of this guard, a repeated attachActivity only swaps the activity reference and
        // never inflates a second banner.
        if (loaded) {
            return
        }
        loaded = true
        val layoutInflater = LayoutInflater.from(context)
        thisView = layoutInflater.inflate(R.layout.homecg_banner_view, null)
        addView(thisView)
        cycleViewPager = thisView.findViewById<View>(R.id.cycleViewPager) as CycleViewPager
        val hideKey = cycleViewPager
                .findViewById<View>(R.id.hidekeyboard) as ImageView
        hideKey.setOnClickListener {
            // Stores the preference flag and hides the pager; a later updateBanner call makes it
            // visible again while the user is unsubscribed.
            SharedPreferencesManager.getInstance().putBoolean("CLOSE_KEYBOARD_GUIDE", true)
            cycleViewPager.visibility = View.GONE
        }
        updateBanner()
        cycleViewPager
                .setmImageCycleViewListener { info, pos -> activity?.onImageClick(info, pos) }
    }

    fun updateBanner() {
        var bannerInfoList = ArrayList<CycleViewPager.Info>()
        // The banner is only offered to users without a subscription
        if (!GoogleSubscriptionUtil.isSubscribed()) {
            bannerInfoList.add(CycleViewPager.Info(2131624550))
        }


        // For a subscribed user the list stays empty, so the pager is set to GONE.
        if (bannerInfoList.size==0) {
            cycleViewPager.visibility = View.GONE
        } else {
            cycleViewPager.visibility = View.VISIBLE
            cycleViewPager.setData(bannerInfoList)
        }
    }

    fun attachActivity(activity: MainHomeActivity) {
        this.activity = activity
        initBanner()
    }

}
