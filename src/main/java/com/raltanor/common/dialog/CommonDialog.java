/*
 * Shows a single-choice dialog where the user picks between WiFi-only and any-network data use,
 * stored as the "only_wifi_data_use" boolean in SharedPreferencesManager. The stored value sets
 * the checked item and seeds the static lastNetworkChoice, which item clicks overwrite. Confirm
 * writes the preference only when the choice differs from what was read, and a switch to any
 * network also calls networkListener.anyNetworkRefresh(). The cancel button, the confirm button
 * and the dialog's OnCancelListener all forward to the caller's cancelListener when one is given.
 */
package com.raltanor.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonNetControlListener;
import com.raltanor.headportrait.emoticon.listenerinterface.NetWordDialogOnCancelListener;

public class CommonDialog {


    /**
     * One static value shared by every network dialog from this class. Each showNetworkDialog call
     * resets it from the preference before any early return, so the -1 start value is replaced on
     * the first call.
     */
    private static int lastNetworkChoice = -1;
    /**
     * Public and static, so any caller can replace it directly or through setNetworkListener; it
     * is notified only when confirm switches from WiFi-only to any network.
     */
    public static EmoticonNetControlListener networkListener;

    public static void showNetworkDialog(final Context context, final NetWordDialogOnCancelListener cancelListener) {
        // The preference is read before the context checks, so even a call that returns early
        // resets lastNetworkChoice.
        final boolean onlyWifiDataUse = SharedPreferencesManager.getInstance().getBoolean2("only_wifi_data_use").booleanValue();
        // 0 = 仅WiFi, 1 = 任意网络
        lastNetworkChoice = onlyWifiDataUse ? 0 : 1;

        if (context == null) {
            return;
        }

        // A finishing or destroyed Activity can no longer host a dialog window, so nothing is
        // shown. A non-Activity context skips this check.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        MaterialDialogUtils.createBuilder(context)
                .setCancelable(false)
                .setTitle(context.getResources().getString(R.string.settings_cellulardata))
                .setSingleChoiceItems(new String[]{context.getResources().getString(R.string.cellulardata_prompt_wifi),
                        context.getResources().getString(R.string.cellulardata_prompt_any)},
                        onlyWifiDataUse ? 0 : 1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the tapped item's index: 0 for the WiFi-only entry, 1
                                // for the any-network entry, matching the array order above.
                                lastNetworkChoice = which;
                            }
                        }
                )
                .setNegativeButton(R.string.cellulardata_prompt_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.onCancel(dialog);
                        }
                    }
                })
                .setPositiveButton(R.string.cellulardata_prompt_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, stored true gives a start value of 0; tapping the second
                        // item sets 1, which differs, so false is written and the refresh runs.
                        // Tapping back to 0 before confirming writes nothing.
                        if (lastNetworkChoice != (onlyWifiDataUse ? 0 : 1)) {
                            if (lastNetworkChoice == 0) {
                                SharedPreferencesManager.getInstance().putBoolean("only_wifi_data_use", true);
                            } else {
                                SharedPreferencesManager.getInstance().putBoolean("only_wifi_data_use", false);
                                if (networkListener != null) {
                                    networkListener.anyNetworkRefresh();
                                }
                            }
                        }
                        // The cancel callback runs on confirm too, whether or not anything
                        // changed, so callers treat it as "dialog closed".
                        if (cancelListener != null) {
                            cancelListener.onCancel(dialog);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (cancelListener != null) {
                            cancelListener.onCancel(dialog);
                        }
                    }
                })
                .show();
    }


    /**
     * Replaces the single static listener; passing null stops the any-network refresh call.
     */
    public static void setNetworkListener(EmoticonNetControlListener networkListener) {
        CommonDialog.networkListener = networkListener;
    }
}
