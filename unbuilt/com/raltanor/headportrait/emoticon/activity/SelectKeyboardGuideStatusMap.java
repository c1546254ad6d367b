package com.raltanor.headportrait.emoticon.activity;

class SelectKeyboardGuideStatusMap {

    /**
     * Returns the page status switch map while the status check is not positive, otherwise null.
     */
    public static int[] pageStatusSwitchMap() {
        // A status of exactly zero still returns the map; callers must handle null.
        return StatusHelper.computeStatus() <= 0 ? $SwitchMap$com$raltanor$headportrait$emoticon$model$SelectkeyboardGuideModel$PageStatus : null;
    }
}
