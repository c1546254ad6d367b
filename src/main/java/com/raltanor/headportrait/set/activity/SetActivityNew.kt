/*
 * Settings screen that hosts a settings fragment created by PhUtils in ph_container, under a
 * toolbar whose left button goes back. onClick maps view ids to actions: adding a shortcut, or
 * recording an event and opening the language screen. Each onResume binds the "pref_share_app"
 * preference to a debounced listener that opens a share chooser with a text link built from the
 * package name.
 */
package com.raltanor.headportrait.set.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.preference.Preference

import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.utils.PhUtils
import com.raltanor.common.view.CustomToolbar
import com.raltanor.event.EventTypes
import com.raltanor.event.operators.EventManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.GifCreateUtil
import com.raltanor.headportrait.databinding.SetGeneralNewBinding
import com.telriro.premiumhelper.ui.settings.SettingsFragment

class SetActivityNew : BaseActivity() {
    /**
     * Ids other than these two are ignored.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.tv_shortcut -> {
                GifCreateUtil.addShortCut(this)
            }
            R.id.ll_language_set -> {
                EventManager.instance.recordEvent(EventTypes.Set_Click_Language)
                startAct(LanguageSetActivity::class.java)
            }
        }
    }

    /**
     * Throws if read before onCreate assigns _binding.
     */
    private val binding get() = _binding!!

    private var _binding: SetGeneralNewBinding? = null
    private var settingsFragment: SettingsFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = SetGeneralNewBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        binding.titleView.titleListener = object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                onBackPressed()
            }

            override fun setRightViewListener() {
            }

            override fun setRightViewShareListener() {

            }

        }
        // Kept in a field so onResume can look up preferences in it.
        settingsFragment = PhUtils.createSettingsFragment(this)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.ph_container, settingsFragment!!)
            .commit()
    }

    /**
     * Runs the action only if more than debounceTime has passed since the last accepted click.
     */
    private inner class DebouncePreferenceClickListener(
        private val onDebounceClick: () -> Unit
    ) : Preference.OnPreferenceClickListener {

        private var lastClickTime: Long = 0
        private val debounceTime: Long = 1000 // 1 second

        override fun onPreferenceClick(preference: Preference): Boolean {
            val currentTime = System.currentTimeMillis()
            // For example, with accepted clicks at t and t+1200, a click at t+500 is dropped and
            // does not reset the window.
            if (currentTime - lastClickTime > debounceTime) {
                lastClickTime = currentTime
                onDebounceClick()
            }
            // Reports the click as handled even when it was dropped.
            return true
        }
    }

    override fun onResume() {
        super.onResume()
        // The safe calls skip binding when the fragment or preference is not available; each
        // resume installs a new listener, so its click timer starts again from zero.
        settingsFragment?.findPreference<Preference>("pref_share_app")?.setOnPreferenceClickListener(
            DebouncePreferenceClickListener{
                startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=$packageName"),
                    getString(R.string.select_app_to_share)))
            }
        )

    }

}
