package com.raltanor.headportrait.album;

import android.view.View;

import java.util.ArrayList;

/**
 * A tap on a filled slot of the Weishi picker unpicks its photo; the later slots move up.
 */
public class SlotClickListener implements View.OnClickListener {
    private final PortfolioActivity activity;

    public SlotClickListener(PortfolioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        for (Object o : activity.slots) {
            PhotoSlot slot = (PhotoSlot) o;
            if (slot.imageView == view && slot.filled) {
                activity.selectedPhotos.remove(((ArrayList) activity.photoPages.get(slot.pageIndex)).get(slot.photoIndex));
                activity.removeSlotForPhoto(slot.photoIndex, slot.pageIndex);
                activity.refreshCurrentPhotoPage();
                return;
            }
        }
    }
}
