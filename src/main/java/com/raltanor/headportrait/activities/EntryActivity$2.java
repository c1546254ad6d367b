/*
 * Dialog click listener whose click handler takes no action for any button.
 */
package com.raltanor.headportrait.activities;

import android.content.DialogInterface;

class EntryActivity$2
implements DialogInterface.OnClickListener {
    EntryActivity$2() {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
    }
}
