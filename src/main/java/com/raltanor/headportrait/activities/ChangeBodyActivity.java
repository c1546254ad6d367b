/*
 * Shows body options in two views: a gallery with the items of the current category, and a grid
 * listing all categories. onCreate stores this object in the static instance, reads the animation
 * preference, then calls initViews. initViews wires the views and calls refreshGallery, which
 * builds one gallery adapter per category from AppConfig.bodyCategories and
 * AppConfig.categoryItems. It then binds the adapter and click listener at
 * AppConfig.currentCategory. onResume restores the saved gallery position for that category and
 * redraws its adapter.
 */
package com.raltanor.headportrait.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.adapter.ChangeBodyGalleryAdapter;
import com.raltanor.headportrait.adapter.ChangeBodyGridAdapter;
import com.raltanor.headportrait.newbgmanager.BgManagerInfo;
import com.raltanor.headportrait.utils.AppConfig;
import com.raltanor.headportrait.utils.DeviceUtil;
import com.raltanor.headportrait.utils.LogUtil;
import com.raltanor.headportrait.utils.PrefsUtil;

import java.util.ArrayList;

public class ChangeBodyActivity extends BaseActivity {

    // widgets
    public Gallery gallery = null;
    private GridView gridView = null;
    public ChangeBodyGridAdapter itemAdapter = null;

    /**
     * Holds one adapter per category, at the category's index. Categories with no items get a
     * null entry, so this list has the same size as AppConfig.bodyCategories.
     */
    public ArrayList galleryAdapters = new ArrayList();

    // containers
    public ArrayList galleryClickListeners = null;
    public ArrayList pendingItems = null;

    // click listeners
    private AdapterView.OnItemClickListener firstClickListener = new ChangeBodyFirstItemListener(this);
    /**
     * With the first listener, these are added to galleryClickListeners in this order, so the
     * listener at index i handles gallery taps while category i is current. Only four exist, so
     * AppConfig.currentCategory must stay below 4 when refreshGallery runs.
     */
    private AdapterView.OnItemClickListener secondClickListener = new ChangeBodySecondItemListener(this);
    private AdapterView.OnItemClickListener thirdClickListener = new ChangeBodyThirdItemListener(this);
    private AdapterView.OnItemClickListener fourthClickListener = new ChangeBodyFourthItemListener(this);

    // loading layout
    public static ViewGroup loadingLayout = null;
    public static boolean isShowAnimation = false;
    /**
     * Holds the most recently created screen, so other code can post to its handler; null when no
     * screen holds it.
     */
    public static ChangeBodyActivity instance = null;

    public static String getClassName(){
        return ChangeBodyActivity.class.getSimpleName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The statics are cleared only while they still refer to this object, so destroying an
        // older screen after a newer one was created keeps the newer one's references intact.
        if (instance == this) {
            instance = null;
            loadingLayout = null;
        }
        LogUtil.debug(getClassName(), "", "ChangeBodyActivity....onDestroy..............");
    }

    /**
     * Other classes reach this through instance.handler; for example, BgManagerActivity sends it
     * 60001 when that screen is destroyed.
     */
    public Handler handler = new ChangeBodyHandler(this);

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.debug(getClassName(), "", "ChangeBodyActivity....onPause..............");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debug(getClassName(), "", "ChangeBodyActivity....onResume..............");
        if (gallery != null) {
            // categorySelections holds the last gallery position per category index; a null entry
            // would throw when unboxed to int here.
            int galleryIndex = (Integer) AppConfig.categorySelections.get(AppConfig.currentCategory);
            gallery.setSelection(galleryIndex);
        }
        // Categories without items have a null adapter, so the redraw is skipped for them.
        if (galleryAdapters.get(AppConfig.currentCategory) != null)
            ((ChangeBodyGalleryAdapter) galleryAdapters.get(AppConfig.currentCategory)).notifyDataSetChanged();
    }


    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.debug(getClassName(), "", "ChangeBodyActivity....onStop..............");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(getClassName());
        setContentView(R.layout.changebody);
        instance = this;
        isShowAnimation = new PrefsUtil(this).getBoolean("isShowAni");
        initViews();
        LogUtil.debug(getClassName(), "", "ChangeBodyActivity....onCreate..............");
    }

    /**
     * Must run after setContentView because it looks views up by id, and refreshGallery at the end
     * needs gallery, gridView and galleryClickListeners already assigned.
     */
    private void initViews() {
        gallery = (Gallery) findViewById(R.id.changebody_gallery);
        // The gap between gallery items is 18 dp converted to pixels for this device's screen
        // density.
        gallery.setSpacing(DeviceUtil.dpToPx(18.0F, context));
        gallery.setOnTouchListener(new GalleryTouchListener(this));
        loadingLayout = (ViewGroup) findViewById(R.id.changebody_loading);
        loadingLayout.setVisibility(ViewGroup.INVISIBLE);
        gridView = (GridView) findViewById(R.id.changebody_grid);
        galleryClickListeners = new ArrayList();
        galleryClickListeners.add(firstClickListener);
        galleryClickListeners.add(secondClickListener);
        galleryClickListeners.add(thirdClickListener);
        galleryClickListeners.add(fourthClickListener);
        itemAdapter = new ChangeBodyGridAdapter(context);
        refreshGallery();
        TextView confirmTextView = (TextView) findViewById(R.id.changbody_confirm);
        confirmTextView.setOnClickListener(new ChangeBodyConfirmClickListener(this));
    }

    /**
     * Clears and rebuilds galleryAdapters so index i matches bodyCategories index i. Each
     * category's type looks up its item list in categoryItems, and an empty or missing list yields
     * null. For example, with three categories where the second has no items, the list becomes
     * [adapter, null, adapter], and with currentCategory 1 the gallery gets a null adapter.
     */
    final void refreshGallery() {
        galleryAdapters.clear();
        for (int i = 0; i < AppConfig.bodyCategories.size(); i++) {
            int itemType = ((BgManagerInfo) AppConfig.bodyCategories.get(i)).getType();
            ArrayList items = (ArrayList) AppConfig.categoryItems.get(itemType);
            if (items != null && items.size() > 0)
                galleryAdapters.add(new ChangeBodyGalleryAdapter(context, items));
            else
                galleryAdapters.add(null);
        }
        // currentCategory must be a valid index into both galleryAdapters and
        // galleryClickListeners.
        gallery.setAdapter((SpinnerAdapter) galleryAdapters.get(AppConfig.currentCategory));
        gallery.setOnItemClickListener((AdapterView.OnItemClickListener) galleryClickListeners.get(AppConfig.currentCategory));
        // The grid adapter is reused when it already exists and only its data is replaced.
        if (itemAdapter == null)
            itemAdapter = new ChangeBodyGridAdapter(context);
        itemAdapter.setData(AppConfig.bodyCategories);
        gridView.setAdapter(itemAdapter);
        // Each refresh installs a new grid listener, replacing the previous one.
        gridView.setOnItemClickListener(new ChangeBodyGridItemListener(this));
    }
}
