package com.raltanor.headportrait.emoticon.activity;
import com.raltanor.headportrait.emoticon.model.SelectkeyboardGuideModel;

class SelectKeyboardGuideSwitchMap {

    // Returns all page states, or null when the guard value is negative.
    public static SelectkeyboardGuideModel.PageStatus[] getPageStatusValues() {
        // Zero counts as passing; values() gives a fresh array each call, so callers may modify
        // it.
        return FlowGuard.guardValue()
                >= 0 ? SelectkeyboardGuideModel.PageStatus.values() : null;
    }
}
