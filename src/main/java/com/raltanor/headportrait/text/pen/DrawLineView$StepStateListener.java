package com.raltanor.headportrait.text.pen;

/**
 * canUndo carries PathHelper.hasPaths; called after each history change.
 */
public interface DrawLineView$StepStateListener {
    void onStepStateChanged(boolean canUndo, boolean canRedo);
}
