/*
 * Pre-draw hook that builds the home menu once the top layout's height has settled. Until then,
 * each pass records the height in cacheLimit and adds one to loadState. Once the height exceeds
 * the recorded value or loadState reaches 5, it scales polygonCoords to the view size, creates a
 * clipped menu view per polygon and starts its icon load. The done flag makes later passes return
 * at once.
 */
package com.raltanor.headportrait.activities;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.raltanor.headportrait.daohang.MenuClipView;
import com.raltanor.headportrait.daohang.PolyItem;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

class EntryActivity$33
implements ViewTreeObserver.OnPreDrawListener {
    /**
     * Set once the menu has been built; the listener stays attached but does nothing after that.
     */
    boolean done;
    EntryActivity entryActivity;

    EntryActivity$33() {
    }

    @Override
    public boolean onPreDraw() {
        if (this.done) {
            return true;
        }
        int n = this.entryActivity.homeTopInner.getWidth();
        int n2 = this.entryActivity.homeTopInner.getHeight();
        // Wait until the height stops shrinking, or give up after 5 passes
        if (this.entryActivity.cacheLimit < n2 || this.entryActivity.loadState >= 5) {
            this.entryActivity.cacheLimit = n2;
            Print.d("sqc3", "EntryActivity  onPreDraw: " + n2);
            this.done = true;
            int n3 = n2;
            // Below API 19 the navigation bar height is subtracted when the device has one, so the
            // vertical scale uses only the space above it.
            if (Build.VERSION.SDK_INT < 19) {
                n3 = n2;
                if (ScreenConstants.checkDeviceHasNavigationBar(this.entryActivity)) {
                    n3 = n2 - ScreenConstants.getNavigationBarHeight(this.entryActivity);
                }
            }
            // Coordinates are scaled against a 480 by 800 base: a 1080 by 1600 view gives 2.25
            // across and 2.0 down.
            this.entryActivity.screenScale = (float)n / 480.0f;
            float f = (float)n3 / 800.0f;
            // Polygon i is paired with itemRids[i], so itemRids must have at least as many entries
            // as polygonCoords.
            for (int i = 0; i < this.entryActivity.polygonCoords.length; ++i) {
                PolyItem polyItem = EntryActivity.toPolyItem(this.entryActivity.scalePoints(this.entryActivity.polygonCoords[i], this.entryActivity.screenScale, f));
                String string = SharedPreferencesManager.getInstance().getString2(this.entryActivity.itemRids[i].iconUrlKey);
                String string2 = SharedPreferencesManager.getInstance().getString2(this.entryActivity.itemRids[i].signValueKey);
                Print.i("EntryActivity", "EntryActivity", "iconUrl:  " + string + "  signValue" + string2);
                MenuClipView menuClipView = this.entryActivity.createMenuView(polyItem, this.entryActivity.itemRids[i].defaultIcon, string, string2);
                // A null view gets no click listener and no icon load.
                if (menuClipView == null) continue;
                menuClipView.setOnClickListener(this.entryActivity.itemRids[i].clickListener);
                this.entryActivity.loadMenuIcon(string, menuClipView, this.entryActivity.itemRids[i].defaultIcon, string2);
                menuClipView.iconHolder.iconUrl = string;
                menuClipView.iconHolder.signValue = string2;
            }
            return true;
        }
        this.entryActivity.cacheLimit = n2;
        ++this.entryActivity.loadState;
        // Always true, so no frame is skipped while waiting for the height to settle.
        return true;
    }
}
