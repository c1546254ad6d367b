/*
 * Implements PhoneBindDialogListener with an onClickOk that takes no action.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.headportrait.aaheadmanage.dialogs.PhoneBindDialog

class SynAfterPhoneBindListener: PhoneBindDialog.PhoneBindDialogListener{
    override fun onClickOk() {
    }
}
