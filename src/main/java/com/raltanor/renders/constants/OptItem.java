package com.raltanor.renders.constants;

/**
 * What the user may do to a head part.
 */
public class OptItem {
    public boolean canZoom;
    public boolean canRotate;
    public boolean canFlip;
    public boolean canDelete;

    public OptItem(boolean canZoom, boolean canRotate, boolean canFlip, boolean canDelete) {
        this.canZoom = canZoom;
        this.canRotate = canRotate;
        this.canFlip = canFlip;
        this.canDelete = canDelete;
    }
}
