/*
 * Footer row for a list that loads more emoticons page by page, showing a spinner with a loading
 * text, an end-of-list text, an error text, or nothing. Construction inflates footer_view into the
 * view itself and starts in the loading look. After that, callers switch looks through
 * loadingState or setLoadingState, whose setter sets visibility and text. The click listener is
 * wrapped so it fires only in the error state.
 */
package com.raltanor.headportrait.emoticon.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.progressindicator.CircularProgressIndicator
import com.raltanor.headportrait.R
import com.raltanor.headportrait.emoticon.util.LoadingState

/**
 *
 *表情加载更多view
 */
class FooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * 正在加载中
     */
    private val loadingText: String = context.getString(R.string.loading_load)

    /**
     * 加载失败
     */
    private val errorText: String = context.getString(R.string.loading_packs_error)

    /**
     * 加载完毕
     */
    private val endText: String = context.getString(R.string.list_load_end)

    /**
     * 加载资源普通圆圈
     */
    lateinit var progress_bar: CircularProgressIndicator

    /**
     * 加载文本
     */
    lateinit var load_content: TextView

    /**
     * 加载状态
     */
    // as the lists and screens call it
    fun setLoadingState(state: LoadingState) {
        loadingState = state
    }

    /**
     * The JvmName gives the generated JVM setter the name assignLoadingState, because the default
     * name setLoadingState would clash with the function above.
     */
    @set:JvmName("assignLoadingState")
    var loadingState = LoadingState.loading
        set(value) {
            field = value
            // The initializer above writes the field without running this setter, so initViews
            // sets the first look by hand; any state not listed here is stored but leaves the
            // views unchanged.
            when (value) {
                LoadingState.loading -> {
                    visibility = View.VISIBLE
                    progress_bar.visibility = View.VISIBLE
                    load_content.text = loadingText
                }
                LoadingState.loadEnd -> {
                    visibility = View.VISIBLE
                    progress_bar.visibility = View.GONE
                    load_content.text = endText
                }
                LoadingState.loadError -> {
                    visibility = View.VISIBLE
                    progress_bar.visibility = View.GONE
                    load_content.text = errorText
                }
                LoadingState.hidLoading -> {
                    visibility = View.GONE
                }
                else -> {}
            }
        }

    /**
     * 只在加载失败状态下把点击转发给监听器
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener { invokeClickIfError(l, it) }
    }

    /**
     * Reads the state at tap time, not when the listener is set, so a listener set earlier starts
     * firing as soon as the state becomes loadError.
     */
    private fun invokeClickIfError(l: OnClickListener?, v: View) {
        if (this.loadingState == LoadingState.loadError && l != null)
            l.onClick(v)
    }

    /**
     * 初始化view
     */
    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.footer_view, this)
        progress_bar = findViewById(R.id.progress_bar)
        load_content = findViewById(R.id.load_content)
        visibility = View.VISIBLE
        progress_bar.visibility = View.VISIBLE
        load_content.text = loadingText
    }

    /**
     * Comes after the string properties because initializers and init blocks run in declaration
     * order, so the texts are loaded before initViews uses them.
     */
    init {
        initViews()
    }
}
