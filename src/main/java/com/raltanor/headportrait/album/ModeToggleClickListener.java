package com.raltanor.headportrait.album;

import android.view.View;
import android.widget.ImageView;

import com.raltanor.headportrait.R;

/**
 * The mode button: in single mode it starts picking (check marks shown); while picking it deletes
 * what is picked on the shown tab and goes back to single mode.
 */
public class ModeToggleClickListener implements View.OnClickListener {
    private final PortfolioActivity activity;
    private final ImageView back;

    public ModeToggleClickListener(PortfolioActivity activity, ImageView back) {
        this.activity = activity;
        this.back = back;
    }

    /**
     * Picking is page mode 100 with the multi icons, single mode is 200, as initViews draws them;
     * leaving picking drops the picks. The shown page is drawn again unless refresh is false.
     */
    static void applyMode(PortfolioActivity activity, ImageView back, boolean editing, boolean refresh) {
        activity.isEditing = editing;
        activity.pageMode = editing ? 100 : 200;
        boolean fromEntry = "come_from_entry".equalsIgnoreCase(activity.comeFromType);
        activity.modeToggle.setImageResource(editing ? R.drawable.portfolio_multi_n : R.drawable.portfolio_single_n);
        if (editing) {
            back.setImageResource(fromEntry ? R.drawable.portfolio_initback_n : R.drawable.portfolio_back_n);
        } else {
            back.setImageResource(fromEntry ? R.drawable.hint_initback_n : R.drawable.hint_back_n);
            activity.selectedEmoticons.clear();
            activity.selectedPhotos.clear();
        }
        if (refresh) {
            if (activity.photoViewPager != null) {
                activity.refreshCurrentPhotoPage();
            } else {
                activity.refreshCurrentEmoticonPage();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (!activity.isEditing) {
            applyMode(activity, back, true, true);
            return;
        }
        if (activity.photoViewPager != null) {
            if (activity.selectedPhotos.size() > 0) {
                activity.deleteSelectedPhotos();
            }
        } else if (activity.selectedEmoticons.size() > 0) {
            activity.deleteSelectedEmoticons();
        }
        applyMode(activity, back, false, true);
    }
}
