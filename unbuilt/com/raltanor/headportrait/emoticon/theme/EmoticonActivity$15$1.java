/*
 * Button listener for the notice dialog that EmoticonActivity$15 shows for an unowned pending
 * package. Only the single-button click does anything: it logs the I-know event.
 */
package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.event.EventTypes;
import com.raltanor.event.operators.EventManager;
import com.raltanor.headportrait.utils.GeneralCustomDialog$IBtnClickListener;

class EmoticonActivity$15$1 implements GeneralCustomDialog$IBtnClickListener {

    final EmoticonActivity$15 parent;

    EmoticonActivity$15$1(EmoticonActivity$15 emoticonactivity_15) {
        parent = emoticonactivity_15;
    }

    /**
     * Left and right clicks do nothing.
     */
    public void leftClick() {
    }

    public void rightClick() {
    }

    public void clickEventForOneButton() {
        EventManager.instance.logEvent(EventTypes.Emoticon_Btn_Iknow);
    }
}
