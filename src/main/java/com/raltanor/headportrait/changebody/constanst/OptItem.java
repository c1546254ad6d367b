package com.raltanor.headportrait.changebody.constanst;

/**
 * What the user may do to a face part.
 */
public class OptItem {
    public boolean canScale;
    public boolean canRotate;
    public boolean canFlip;
    public boolean canTranslate;

    public OptItem(boolean canScale, boolean canRotate, boolean canFlip, boolean canTranslate) {
        this.canScale = canScale;
        this.canRotate = canRotate;
        this.canFlip = canFlip;
        this.canTranslate = canTranslate;
    }
}
