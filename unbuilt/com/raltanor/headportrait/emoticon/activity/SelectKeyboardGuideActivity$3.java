package com.raltanor.headportrait.emoticon.activity;

/**
 * Table length comes from pageStatusValues(), so it tracks that count.
 */
class SelectKeyboardGuideActivity$3 {
    // Switch lookup table for SelectkeyboardGuideModel.PageStatus, one slot per page status
    static final int[] $SwitchMap$com$raltanor$headportrait$emoticon$model$SelectkeyboardGuideModel$PageStatus = new int[pageStatusValues().length];
}
