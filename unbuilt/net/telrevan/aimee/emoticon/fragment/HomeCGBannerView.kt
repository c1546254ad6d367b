/*
 * A RelativeLayout that, once bound to the main activity, inflates a banner carousel and fills it
 * with the slides to show. Only non-subscribers get a slide, the subscription banner; with no
 * slides the carousel is hidden. Closing it stores a preference flag and hides it, and slide taps
 * go to the activity's onImageClick. bindActivity must run before updateBanners, which uses the
 * lateinit carousel.
 */
package net.telrevan.aimee.emoticon.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.raltanor.headportrait.R
import net.telrevan.aimee.emoticon.activity.MainHomeActivity
import net.telrevan.aimee.emoticon.view.CycleViewPager
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import net.telrevan.config.SharedPreferencesManager

class HomeCGBannerView @JvmOverloads constructor(
                                                 context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    private lateinit var cycleViewPager: CycleViewPager
    private lateinit var thisView: View
    var activity: MainHomeActivity? = null
    var loaded = false

    private fun inflateViews() {
        // Repeat calls to bindActivity only replace the activity; the layout is inflated once.
        if (loaded) return
        loaded = true
        val inflater = LayoutInflater.from(context)
        thisView = inflater.inflate(R.layout.homecg_bannersview, null)
        addView(thisView)
        cycleViewPager = thisView.findViewById<View>(R.id.cycle_view) as CycleViewPager
        (cycleViewPager.findViewById<View>(R.id.close_btn) as ImageView).setOnClickListener {
            SharedPreferencesManager.getInstance().setBoolean("CLOSE_KEYBOARD_GUIDE", true)
            cycleViewPager.setVisibility(View.GONE)
        }
        updateBanners()

        // The listener reads the activity field at tap time, so rebinding takes effect and a null
        // activity ignores the tap.
        cycleViewPager.setmImageCycleViewListener { imageInfo, pos ->
            activity?.onImageClick(imageInfo, pos)
        }
    }

    fun updateBanners() {
        val infos = arrayListOf<CycleViewPager.Info>()
        if(!GoogleSubscriptionUtil.isSubscribed()) {
            infos.add(CycleViewPager.Info(R.layout.subscription_banner_layout))
        }
        // Example: a subscribed user adds no slide, size stays 0 and the carousel is hidden.
        if(infos.size ==0) {
            cycleViewPager.setVisibility(View.GONE)
        } else {
            cycleViewPager.setVisibility(View.VISIBLE)
            cycleViewPager.setData(infos)
        }
    }

    fun bindActivity(activity: MainHomeActivity) {
        this.activity = activity
        inflateViews()
    }


}
