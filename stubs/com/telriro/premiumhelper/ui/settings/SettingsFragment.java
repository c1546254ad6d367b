package com.telriro.premiumhelper.ui.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

/**
 * Stand-in for the premium helper SDK's settings screen (not served by any registry): the app's
 * own "pref_share_app" entry (the app sets its click) and a support entry that writes to the
 * support address. The SDK's premium entries are left out, as nothing can be bought here.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
        Preference share = new Preference(requireContext());
        share.setKey("pref_share_app");
        share.setTitle("Share app");
        screen.addPreference(share);
        Preference support = new Preference(requireContext());
        support.setKey("pref_support");
        support.setTitle("Contact support");
        String email = getArguments() == null ? null : getArguments().getString("support_email");
        support.setIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
        screen.addPreference(support);
        setPreferenceScreen(screen);
    }
}
