/*
 * Shows the loading state at the foot of a list: a spinner with text while loading, text alone on
 * error or at the end, or nothing when hidden. Setting loadingState drives all visibility and text
 * changes. A click listener passed in is wrapped so it only fires in the error state, for retry.
 */
package net.telrevan.aimee.emoticon.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.raltanor.headportrait.R
import net.telrevan.aimee.emoticon.util.LoadingState

/**
 * 列表底部的加载状态视图
 */
class FooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    /**
     * The three texts are read once when the view is built and reused on every state change.
     */
    private val loadingText = context.getString(R.string.loading_load)
    private val loadErrorText = context.getString(R.string.loading_packs_error)
    private val loadEndText = context.getString(R.string.loadingpacks_inothercats_over)

    lateinit  var progress_bar: CircularProgressIndicator
    lateinit  var load_content: TextView

    /**
     * Runs before the loadingState property's initial value is stored, and storing that value does
     * not call its setter, so initViews has to set up the loading look itself.
     */
    init {
        initViews()
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.normal_footer_view, this)
        progress_bar = findViewById(com.facebook.R.id.progress_bar)
        load_content = findViewById(R.id.load_content)
        visibility = VISIBLE
        progress_bar.visibility = VISIBLE
        load_content.text = loadingText
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // A wrapper is installed even when l is null, so the view stays clickable but forwards
        // nothing.
        super.setOnClickListener { v -> dispatchClick(this@FooterView, l, v) }
    }

    /**
     * 点击回调
     *
     * @param mFooterView 带出来的footerView
     * @param l    外部设置的回调接口
     * @param v    传入回调的View
     */
    private fun dispatchClick(mFooterView: FooterView, l: OnClickListener?, v: View) {
        // mFooterView is always this view, so the check reads the current state at click time.
        if (mFooterView.loadingState == LoadingState.loadError && l != null) {
            l.onClick(v)
        }
    }

    var loadingState: LoadingState = LoadingState.loading
        set(value) {
            field = value
            when (field) {
                LoadingState.loading -> {
                    visibility = VISIBLE
                    progress_bar.visibility = VISIBLE
                    load_content.text = loadingText
                }
                LoadingState.loadError -> {
                    visibility = VISIBLE
                    progress_bar.visibility = GONE
                    load_content.text = loadErrorText
                }
                LoadingState.loadEnd -> {
                    visibility = VISIBLE
                    progress_bar.visibility = GONE
                    load_content.text = loadEndText
                }
                // Only the outer view is hidden; the spinner and text keep the look from the
                // previous state until another state is set.
                LoadingState.hidLoading -> {
                    visibility = GONE
                }
                else -> {
                }
            }
        }
}
