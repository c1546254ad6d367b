/*
 * A base fragment for the main screen: it inflates the subclass's layout, listens for a fixed set
 * of broadcast actions plus any extra ones the subclass names, and then runs the subclass's three
 * setup hooks. In onCreateView the steps run in this order: getLayoutID, inflate into thisView,
 * register the receiver, then initActivity, initView and initData. Each broadcast action is routed
 * to one overridable hook, and each hook does nothing by default. The receiver stays in mReceiver
 * until onDestroy removes it, and the other lifecycle overrides only log.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.raltanor.utils.Print

abstract class BaseMainFragment : Fragment() {

    /**
     * Holds the simple name of the runtime subclass, so each subclass's lifecycle logs carry its
     * own name.
     */
    var TAG = javaClass.simpleName
    abstract fun getLayoutID(): Int
    abstract fun initActivity()
    abstract fun initView()
    abstract fun initData()

    /**
     * Returns true unless a subclass overrides it.
     */
    open fun canBack(): Boolean {
        return true
    }

    /**
     * The property would generate a JVM getter named getThisView, which clashes with the explicit
     * function below, so the getter is renamed.
     */
    @get:JvmName("thisViewProperty")
    lateinit var thisView: View

    // Kotlin subclasses read the inflated root through this call.
    fun getThisView(): View = thisView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Passing a null parent means the view is not attached here and the layout params of the
        // XML root are not resolved against the container.
        thisView = inflater.inflate(getLayoutID(), null)

        // Without this step, each recreated view would add another registration, and every hook
        // would fire once per live registration.
        if (mReceiver != null) {
            requireContext().unregisterReceiver(mReceiver)
        }
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The filter admits only the fixed actions and the subclass's extra ones, so the
                // else branch sees only the actions from getOtherAcitonList.
                val action = intent!!.action
                when (action) {
                    "ActionHeadChanged" -> {
                        onHeadChanged()
                    }
                    "loginchanged" -> {
                        onLoginChanged()
                    }
                    "IntentActiong_PaySuc" -> {
                        onVipChanged()
                    }
                    "RemixChanged" -> {
                        onRemixChanged()
                    }
                    "HotChanged" -> {
                        onHotChanged()
                    }
                    "FavoriteStickers" -> {
                        onFavoriteStickers()
                    }
                    "EmoticonsStickers" -> {
                        onEmoticonsStickers()
                    }
                    else -> {
                        dealOtherAcition(intent)
                    }
                }
            }
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("ActionHeadChanged")
        intentFilter.addAction("loginchanged")
        intentFilter.addAction("IntentActiong_PaySuc")
        intentFilter.addAction("RemixChanged")
        intentFilter.addAction("HotChanged")
        intentFilter.addAction("FavoriteStickers")
        intentFilter.addAction("EmoticonsStickers")
        // An extra action that repeats a fixed one is caught by its fixed branch above and never
        // reaches dealOtherAcition.
        for (action in getOtherAcitonList()) {
            intentFilter.addAction(action)
        }
        // With RECEIVER_NOT_EXPORTED, only broadcasts sent from this app are delivered. The
        // receiver is tied to the host context and removed in onDestroy, or above when the view
        // is created again.
        ContextCompat.registerReceiver(requireContext(), mReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // These run after thisView is assigned, so initView can look up children in it, and
        // initData can rely on what the first two set up.
        initActivity()
        initView()
        initData()


        return thisView
    }

    /**
     * Returns an empty list by default, so only the fixed actions are registered.
     */
    protected open fun getOtherAcitonList(): ArrayList<String> {
        return ArrayList()
    }

    protected open fun dealOtherAcition(intent: Intent) {

    }

    protected open fun onHeadChanged() {

    }

    protected open fun onLoginChanged() {

    }

    protected open fun onVipChanged() {}

    protected open fun onRemixChanged() {}

    protected open fun onHotChanged() {}

    protected open fun onFavoriteStickers() {}

    protected open fun onEmoticonsStickers() {}

    private var mReceiver: BroadcastReceiver? = null
    override fun onDestroy() {
        super.onDestroy()
        if (mReceiver != null) {
            requireContext().unregisterReceiver(mReceiver)
            mReceiver = null
        }

        Print.d(TAG, "onDestroy", "")
    }

    /**
     * This and the overrides below call super and then log the callback's name through Print.d
     * under TAG.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Print.d(TAG, "onDestroyView", "")
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Print.d(TAG, "onHiddenChanged", hidden.toString())
    }

    override fun onResume() {
        super.onResume()
        Print.d(TAG, "onResume", "")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Print.d(TAG, "onActivityResult", "")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Print.d(TAG, "onActivityCreated", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Print.d(TAG, "onCreate", "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        Print.d(TAG, "onSaveInstanceState", "")
    }

    override fun onStart() {
        super.onStart()

        Print.d(TAG, "onStart", "")
    }

    override fun onStop() {
        super.onStop()

        Print.d(TAG, "onStop", "")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Print.d(TAG, "onViewCreated", "")
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        Print.d(TAG, "onViewStateRestored", "")
    }

    /**
     * Logs the new visibility flag as text.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        Print.d(TAG, "setUserVisibleHint", isVisibleToUser.toString())
    }
}
