/*
 * Builds a base class for fragment-hosted dialogs whose window size, position, padding, animation,
 * dimming, cancel rules and content alpha come from private fields. Subclasses supply only the
 * content view through createContentView, which onCreateView calls. The fields are written into
 * the Bundle in onSaveInstanceState and read back in onCreate, so the settings survive
 * re-creation. onStart pushes them onto the live window through applyWindowLayout before the base
 * class's onStart runs. show adds the fragment with an open transition only when it is not already
 * added.
 */
package com.kevin.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

abstract class BaseDialog : DialogFragment() {

    // 标志参数
    private var gravity = Gravity.CENTER
    /**
     * Applied to the dialog in onStart, together with cancelable.
     */
    private var canceledOnTouchOutside = true
    private var cancelable = true

    // 布局参数
    private var widthRatio = 0.9f // 默认宽度为屏幕宽度的 0.9 倍
    /**
     * A value of 0 or less leaves the window's own height untouched; a positive value is a
     * fraction of the screen height.
     */
    private var heightRatio = 0f // 默认高度为 0，不设置高度
    /**
     * When non-zero, this replaces offsetY rather than adding to it.
     */
    private var yOffsetRatio = 0f // 默认 Y 偏移为 0
    /**
     * The four entries are used as left, top, right and bottom in array order, so the array needs
     * at least four items. When set, the window width becomes MATCH_PARENT, which overrides
     * widthRatio.
     */
    private var paddingDp: IntArray? = null // 单位为 dp，默认无边距

    // 动画参数
    private var animStyle = 0 // 默认无动画

    // 其他参数
    private var dimEnabled = true // 默认启用背景变暗
    /**
     * Applied to the content view's alpha in onCreateView, not to the window.
     */
    private var alpha = 1.0f // 默认透明度为 1.0f，不透明
    private var offsetX = 0
    private var offsetY = 0

    /**
     * Converts using the context's display density and truncates the result; for example, 16 dp at
     * density 2.75 gives 44.0, which becomes 44 px.
     */
    private fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
            context!!.resources.displayMetrics
        ).toInt()
    }

    /**
     * Works on a copy of the window attributes taken from the window, then writes that copy back
     * at the end. None of the changes take effect before that final assignment.
     */
    private fun applyWindowLayout(dialog: Dialog) {
        val window = dialog.window!!
        window.setBackgroundDrawableResource(android.R.color.transparent)

        val layoutParams = window.attributes
        val displayMetrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(displayMetrics)

        // 设置宽度和高度
        layoutParams.width = (displayMetrics.widthPixels * widthRatio).toInt()
        if (heightRatio > 0) {
            layoutParams.height = (displayMetrics.heightPixels * heightRatio).toInt()
        }

        // 设置重心及 x、y 偏移
        layoutParams.gravity = gravity
        layoutParams.x = offsetX
        layoutParams.y = offsetY

        // 按屏幕高度比例设置 y 偏移
        if (yOffsetRatio != 0f) {
            // For example, a ratio of 0.1 on a 2000 px tall display sets y to 200, discarding
            // offsetY.
            layoutParams.y = (displayMetrics.heightPixels * yOffsetRatio).toInt()
        }

        // 设置边距（左、上、右、下）
        paddingDp?.let {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT // 宽度为屏幕宽度
            val horizontalPadding = dpToPx(it[0])
            val verticalPadding = dpToPx(it[1])
            val topPadding = dpToPx(it[2])
            val bottomPadding = dpToPx(it[3])
            window.decorView.setPadding(horizontalPadding, verticalPadding, topPadding, bottomPadding)
        }


        // 应用动画效果
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle)
        }

        // 设置背景变暗效果
        if (dimEnabled) {
            // Both branches are set explicitly, so turning dimming off also clears a flag that the
            // theme may have set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        // 应用布局参数
        window.attributes = layoutParams
    }


    /**
     * Called from onCreateView with the fragment's current context, which can be null there, plus
     * the inflater and container passed to that method.
     */
    abstract fun createContentView(
        context: Context?,
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置无标题样式
        setStyle(STYLE_NO_TITLE, 0)

        // 如果有已保存的状态，则恢复
        savedInstanceState?.let {
            // Keys mirror onSaveInstanceState. paddingDp comes back null when it was never saved.
            gravity = it.getInt(GRAVITY_KEY)
            canceledOnTouchOutside = it.getBoolean(TOUCH_OUT_KEY)
            cancelable = it.getBoolean(CANCELED_BACK_KEY)
            widthRatio = it.getFloat(WIDTH_KEY)
            heightRatio = it.getFloat(HEIGHT_KEY)
            yOffsetRatio = it.getFloat(Y_OFFSET_RATIO_KEY)
            paddingDp = it.getIntArray(PADDING_KEY)
            animStyle = it.getInt(ANIM_STYLE_KEY)
            dimEnabled = it.getBoolean(DIM_ENABLED_KEY)
            alpha = it.getFloat(ALPHA_KEY)
            offsetX = it.getInt(OFFSET_X_KEY)
            offsetY = it.getInt(OFFSET_Y_KEY)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Together with the transparent background set in applyWindowLayout, this leaves only the
        // content view visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 设置背景为透明

        // 禁止标题栏显示
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 创建内容布局
        val contentView = createContentView(context, inflater, container)
        contentView.alpha = alpha // 设置透明度
        return contentView
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(GRAVITY_KEY, gravity)
        outState.putBoolean(TOUCH_OUT_KEY, canceledOnTouchOutside)
        outState.putBoolean(CANCELED_BACK_KEY, cancelable)
        outState.putFloat(WIDTH_KEY, widthRatio)
        outState.putFloat(HEIGHT_KEY, heightRatio)
        outState.putFloat(Y_OFFSET_RATIO_KEY, yOffsetRatio)
        // Saved only when set, so after a restore a missing entry reads as null and the padding
        // branch stays skipped.
        paddingDp?.let { outState.putIntArray(PADDING_KEY, it) }
        outState.putInt(ANIM_STYLE_KEY, animStyle)
        outState.putBoolean(DIM_ENABLED_KEY, dimEnabled)
        outState.putFloat(ALPHA_KEY, alpha)
        outState.putInt(OFFSET_X_KEY, offsetX)
        outState.putInt(OFFSET_Y_KEY, offsetY)
    }

    /**
     * The layout is applied before super.onStart, so the window already carries these attributes
     * when the base class continues.
     */
    override fun onStart() {
        val dialog = dialog
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            dialog.setCancelable(cancelable)

            applyWindowLayout(dialog)
        }
        super.onStart()
    }

    /**
     * Skips the transaction when the fragment is already added, so repeated calls do not add it
     * twice.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (!isAdded) {
            val transaction = manager.beginTransaction()
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            transaction.add(this, tag)
            transaction.commit()
        }
    }

    companion object {
        private const val GRAVITY_KEY = "SAVED_GRAVITY"
        private const val TOUCH_OUT_KEY = "SAVED_TOUCH_OUT"
        private const val CANCELED_BACK_KEY = "SAVED_CANCELED_BACK"
        private const val WIDTH_KEY = "SAVED_WIDTH"
        private const val HEIGHT_KEY = "SAVED_HEIGHT"
        private const val Y_OFFSET_RATIO_KEY = "SAVED_OFFSET_Y"
        private const val PADDING_KEY = "SAVED_PADDING"
        private const val ANIM_STYLE_KEY = "SAVED_ANIM_STYLE"
        private const val DIM_ENABLED_KEY = "SAVED_DIM_ENABLED"
        private const val ALPHA_KEY = "SAVED_ALPHA"
        private const val OFFSET_X_KEY = "SAVED_X"
        private const val OFFSET_Y_KEY = "SAVED_Y"
    }
}
