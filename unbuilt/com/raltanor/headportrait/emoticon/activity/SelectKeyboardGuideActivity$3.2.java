package com.raltanor.headportrait.emoticon.activity;
import com.raltanor.headportrait.emoticon.model.SelectkeyboardGuideModel;

class SelectKeyboardGuideActivity$3 {

    // ONE_FINISHED once the finished page count is positive, otherwise null.
    public static SelectkeyboardGuideModel.PageStatus getPageStatus() {
        // Zero or negative counts yield null, so callers must check before using it.
        return GuideProgress.finishedPageCount()
                > 0 ? SelectkeyboardGuideModel.PageStatus.ONE_FINISHED : null;
    }
}
