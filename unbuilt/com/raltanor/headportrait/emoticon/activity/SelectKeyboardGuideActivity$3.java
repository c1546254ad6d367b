package com.raltanor.headportrait.emoticon.activity;

import com.raltanor.headportrait.emoticon.model.SelectkeyboardGuideModel;

/**
 * Table length comes from PageStatus.values(), so it tracks that count.
 */
class SelectKeyboardGuideActivity$3 {
    // Switch lookup table for SelectkeyboardGuideModel.PageStatus, one slot per page status
    static final int[] $SwitchMap$com$raltanor$headportrait$emoticon$model$SelectkeyboardGuideModel$PageStatus = new int[SelectkeyboardGuideModel.PageStatus.values().length];

    // ONE_FINISHED once the finished page count is positive, otherwise null.
    public static SelectkeyboardGuideModel.PageStatus getPageStatus() {
        // Zero or negative counts yield null, so callers must check before using it.
        return GuideProgress.finishedPageCount()
                > 0 ? SelectkeyboardGuideModel.PageStatus.ONE_FINISHED : null;
    }
}
