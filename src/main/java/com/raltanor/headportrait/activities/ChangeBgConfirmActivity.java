/*
 * Shows the chosen background next to the character layer and lets the user pick one of five
 * filters before confirming. Everything is read from and written back to the static
 * CreateActivity.instance: the base bgBitmap, customBgBitmap, bgMatrix and the rescale flag.
 * Picking a filter runs ImageFilter on a worker thread, stores the result in that FilterItem and
 * shows it in signBgLayerView through currentBitmap. Confirm copies currentBitmap and the
 * character matrix into CreateActivity and calls changeBgCallBack.onConfirm. Back, or a failed
 * confirm, calls onCancel unless finishWithoutCancel applies. onDestroy empties filterItems under
 * a lock, which tells a still-running worker to drop its result.
 */
package com.raltanor.headportrait.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.customviews.CharacterViewWithBounds;
import com.raltanor.headportrait.activities.customviews.SignBgLayerView;
import com.raltanor.headportrait.acreategifs.views.roundedimageview.RoundedImageView;
import com.raltanor.headportrait.activities.defineinterface.IRecyclerItemClickListener;
import com.raltanor.headportrait.activities.fragments.ChangeBgCache;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.createavatar.activities.AlbumListActivity;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.ImageFilter;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;

/**
 * 功能描述：
 *
 * 背景选择后确认界面
 */

public class ChangeBgConfirmActivity extends BaseActivity implements View.OnClickListener {
    public static String EXTRA_FROM_IMAGE_ALBUM  = "from_image_album";//用来判断是否是从本地相册选择进入的

    /**
     * onConfirm is called only after the chosen background and character matrix have been written
     * into CreateActivity (bgBitmap, bgMatrix).
     */
    public interface ChangeCallBack{
        public void onConfirm();
        /**
         * Both back paths call this: the back key always does, and the back button skips it only
         * when CreateActivity.finishWithoutCancel is set and fromSign is not.
         */
        public void onCancel();
    }
    private RelativeLayout confirmLayout;
    private ImageView backButton;
    private CharacterViewWithBounds characterView;
    private FrameLayout coverLayout;
    private RecyclerView filterRecyclerView;
    private MyAdapter adapter;
    private ArrayList<FilterItem> filterItems;
    private SignBgLayerView signBgLayerView;
    private FrameLayout bgLayout;
    /**
     * The bitmap currently shown in signBgLayerView; confirm copies it into
     * CreateActivity.instance.bgBitmap.
     */
    private Bitmap currentBitmap;
    /**
     * Created in initViews; confirm falls back to its first stored image when CreateActivity's
     * bgBitmap is null or recycled.
     */
    private ChangeBgCache bgCache;

    /**
     * Filter codes stored in FilterItem.filterType and passed to ImageFilter.processImage; the
     * worker in selectFilter also uses them to choose which texture bitmaps to decode.
     */
    int filterTypeCartoon   = 0;
    int filterTypeAquarel   = 1;
    int filterTypePencil    = 2;
    int filterTypePastel    = 3;
    int filterTypeNone      = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bg_comfirm);
        // Must run before initViews, because the adapter and the initial currentBitmap read
        // filterItems.
        loadFilters();
        try{
            initViews();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads CreateActivity.instance.bgBitmap, so CreateActivity must already exist. The list order
     * is none, pastel, cartoon, aquarel, pencil, so a list index is not the filter code: index 1
     * holds pastel with filterType 3. Every item starts with the same base bitmap, which
     * selectFilter uses to detect unprocessed filters.
     */
    private void loadFilters() {
        filterItems = new ArrayList<FilterItem>();

        Bitmap bitmap = CreateActivity.instance.bgBitmap;

        // Imageresid and filterType of -1 mark the no-filter item; bindViewHolder shows the
        // background itself as its thumbnail because of the negative resource id.
        FilterItem filterNone = new FilterItem(bitmap, -1, getString(R.string.comics_create_background_filters_nofilter), false, -1);
        filterItems.add(filterNone);

        FilterItem filterPastel = new FilterItem(bitmap, R.drawable.filter_super_pixel, getString(R.string.comics_create_background_filters_pastel), false, filterTypePastel);
        filterItems.add(filterPastel);

        FilterItem filterCartoon = new FilterItem(bitmap, R.drawable.filter_the_cartoon, getString(R.string.comics_create_background_filters_cartoon), false, filterTypeCartoon);
        filterItems.add(filterCartoon);

        FilterItem filterAquarel = new FilterItem(bitmap, R.drawable.filter_color_lead, getString(R.string.comics_create_background_filters_aquarel), false, filterTypeAquarel);
        filterItems.add(filterAquarel);

        FilterItem filterPencil = new FilterItem(bitmap, R.drawable.filter_pencil_drawing, getString(R.string.comics_create_background_filters_pencil), false, filterTypePencil);
        filterItems.add(filterPencil);
    }

    private void initViews() {
        filterRecyclerView = (RecyclerView)findViewById(R.id.change_bg_recyclerview);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new MyAdapter();
         filterRecyclerView.setAdapter(adapter);

        filterRecyclerView.addItemDecoration(new SpaceItemDecoration(15));//设置 RecyclerView 的间隔
        // Marks item 0 as selected, and currentBitmap starts as the unfiltered background, so
        // confirming without a pick keeps the original.
        adapter.updateSelection(0);
        currentBitmap = filterItems.get(0).bitmap;

        confirmLayout = (RelativeLayout) findViewById(R.id.change_bg_confirm);
        confirmLayout.setOnClickListener(this);

        coverLayout = (FrameLayout) findViewById(R.id.change_bg_confirm_layout_ForCoverIV);
        backButton = (ImageView) findViewById(R.id.change_bg_back_iv);
        backButton.setOnClickListener(this);

        bgLayout = (FrameLayout) findViewById(R.id.change_bg_confirm_layout_bg);
        signBgLayerView = new SignBgLayerView(this);

        signBgLayerView.setBitmap(CreateActivity.instance.bgBitmap);
        characterView = new CharacterViewWithBounds(this);
        //设置宽高
        int screenHeight = ScreenConstants.getScreenHeight() - ScreenConstants.getStatusBarHeight(this) -  getResources().getDimensionPixelOffset(R.dimen.dimen_105_dip);
        int screenWidth = ScreenConstants.getComicParamsW(screenHeight);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        coverLayout.addView(characterView);
        coverLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        bgParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        signBgLayerView.setLayoutParams(layoutParams);
        bgLayout.addView(signBgLayerView);
        bgLayout.setLayoutParams(bgParams);

        // Shifts the character layer horizontally by 54dip.
        int iOffsetX = getResources().getDimensionPixelOffset(R.dimen.dimen_54_dip);
        characterView.setOffset(iOffsetX,0);

        float multiplyW = 1.0f;
        float multiplyH = 1.0f;

        int scrW = ScreenConstants.getScreenWidth();
        int scrH = ScreenConstants.getComicParamsH(scrW);

        // Ratio of the preview box to the full-width comic size, e.g. a 900 px wide preview on a
        // 1080 px wide screen gives multiplyW = 900 / 1080 ≈ 0.833; multiplyH is computed the same
        // way from the heights.
        multiplyW *= (screenWidth * 1.0f / scrW * 1.0f);
        multiplyH *= (screenHeight * 1.0f / scrH * 1.0f);

        // With no usable custom bitmap the character view is left empty and bgMatrix is not
        // touched.
        if (CreateActivity.instance.customBgBitmap == null || CreateActivity.instance.customBgBitmap.isRecycled()) {

        } else {
            // the scale is applied to the character matrix only once
            if (CreateActivity.instance.bgMatrix.isIdentity()) {
                // needsRescale lives on CreateActivity, so it stays set when this activity is
                // closed and opened again. bgMatrixDelta also keeps its scale, because postScale
                // accumulates into it.
                if(!CreateActivity.instance.needsRescale){
                    CreateActivity.instance.bgMatrixDelta.postScale(multiplyW,multiplyH);
                    CreateActivity.instance.bgMatrix.postConcat(CreateActivity.instance.bgMatrixDelta);
                    CreateActivity.instance.needsRescale = true;
                }
                // Both branches scale the matrix the same way; they differ only in the boolean
                // passed to setBitmap, which is true when bgMatrix was identity before scaling.
                characterView.setBitmap(CreateActivity.instance.customBgBitmap, CreateActivity.instance.bgMatrix, true);
            } else {
                if (!CreateActivity.instance.needsRescale) {
                    CreateActivity.instance.bgMatrixDelta.postScale(multiplyW, multiplyH);
                    CreateActivity.instance.bgMatrix.postConcat(CreateActivity.instance.bgMatrixDelta);
                    CreateActivity.instance.needsRescale = true;
                }
                characterView.setBitmap(CreateActivity.instance.customBgBitmap, CreateActivity.instance.bgMatrix, false);



            }
        }

        bgCache = new ChangeBgCache(this);

        Intent intent = getIntent();
        // A missing intent or a missing EXTRA_FROM_IMAGE_ALBUM value means the screen was not
        // opened from the album, and only then is the current background saved to the cache.
        if(intent == null || intent.getStringExtra(EXTRA_FROM_IMAGE_ALBUM) == null){//不是从相册选择进入
                bgCache.saveBitmap(CreateActivity.instance.bgBitmap,false,true, true);
        }

    }

    @Override
    public void onBackPressed() {
        // When the flow came from the sign screen, the album list is reopened with the from_sign
        // extra before cancelling; in both cases onCancel runs before the activity closes.
        if(CreateActivity.fromSign){
            Intent intent = new Intent(this,AlbumListActivity.class);
            intent.putExtra("from_sign", "from_sign");
            startActivity(intent);

            CreateActivity.changeBgCallBack.onCancel();

        }else{
            CreateActivity.changeBgCallBack.onCancel();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v){
        int id = v.getId();
        switch(id){
            case R.id.change_bg_confirm:
                try{

                    // Logged before any work, so a failed confirm is still recorded.
                    MCEventManager.inst.EventLog(EventTypes.ComicCreate_CustomBG_Confrim_Btn_Confrim);

                    if(CreateActivity.instance.bgBitmap == null || CreateActivity.instance.bgBitmap.isRecycled()){
                        CreateActivity.instance.bgBitmap = bgCache.getImage().get(0);
                    }

                    // The chosen (possibly filtered) bitmap replaces CreateActivity's background,
                    // and then the character matrix is written, before onConfirm runs.
                    CreateActivity.instance.bgBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(), currentBitmap.getHeight());
                    // The character matrix is copied, so later changes inside characterView do not
                    // alter CreateActivity.bgMatrix.
                    Matrix matrix = new Matrix(characterView.getCharacterMatrix());
                    CreateActivity.instance.bgMatrix.set(matrix);
                    CreateActivity.changeBgCallBack.onConfirm();
                    // Also closes the camera screen that may have led here, so the user returns
                    // past it.
                    if(ChangeBgCameraActivity.instance != null){
                        ChangeBgCameraActivity.instance.finish();
                    }

                    finish();
                    // The return keeps a successful confirm from running the back handling below.
                    return;

                }catch(Exception e){
                    e.printStackTrace();
                }
                // on failure, fall through to the back handling
            case R.id.change_bg_back_iv:
                // The checks run in this order: fromSign wins over finishWithoutCancel, and only
                // the last branch is a plain cancel.
                if(CreateActivity.fromSign){//是从签名界面跳过来的
                    Intent sintent = new Intent(this,AlbumListActivity.class);
                    sintent.putExtra("from_sign", "from_sign");
                    startActivity(sintent);
                    if(CreateActivity.changeBgCallBack != null)
                        CreateActivity.changeBgCallBack.onCancel();
                    finish();
                }else if(CreateActivity.finishWithoutCancel){
                    finish();
                }else{
                    if(CreateActivity.changeBgCallBack != null)
                    CreateActivity.changeBgCallBack.onCancel();
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The character view is released first, then the filter bitmaps.
        characterView.recycle();

        // Unfiltered items share CreateActivity.bgBitmap, so this loop skips that shared
        // bitmap and recycles only the filtered results.
        synchronized (filterItems) {
            // This lock is the one the worker in selectFilter takes. A worker that finishes after
            // clear() sees an empty list and recycles its own result instead of storing it.
            for(int i = 0; i < filterItems.size(); i++) {
                if (filterItems.get(i).bitmap != null && !filterItems.get(i).bitmap.isRecycled()
                        && filterItems.get(i).bitmap != CreateActivity.instance.bgBitmap) {
                    filterItems.get(i).bitmap.recycle();
                    filterItems.get(i).bitmap = null;
                }
            }
            filterItems.clear();
        }

        super.onDestroy();
    }

    /**
     * Binds each FilterItem as a thumbnail and title; the selected item gets a blue border, and a
     * tap on another item moves the selection and forwards the index to itemClickListener.
     */
    private class MyAdapter extends RecyclerView.Adapter{

        public class MyViewHolder extends RecyclerView.ViewHolder{
            public RoundedImageView imageView;
            public TextView titleView;
            public MyViewHolder(View itemView) {
                super(itemView);
                imageView = (RoundedImageView)itemView.findViewById(R.id.recycler_filter_type);
                titleView = (TextView) itemView.findViewById(R.id.recycler_filter_text);
            }
        }

        /**
         * Leaves exactly one item selected when position is in range; an out-of-range position
         * clears every selection.
         */
        private void updateSelection(int position) {
            for(int i = 0; i < filterItems.size(); i++)
                filterItems.get(i).selected = (position == i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent,viewType);
        }

        public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(ChangeBgConfirmActivity.this).inflate(R.layout.recyclerview_filter_item, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(itemView);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((MyViewHolder)holder,position);
        }

        public void bindViewHolder(MyViewHolder holder, final int position) {
            // Only the no-filter item has a negative resource id, so it alone previews the real
            // background; the others show a fixed sample drawable.
            if(filterItems.get(position).imageResId < 0)
                holder.imageView.setImageBitmap(CreateActivity.instance.bgBitmap);
            else
                holder.imageView.setImageResource(filterItems.get(position).imageResId);

            holder.titleView.setText(filterItems.get(position).label);

            if(filterItems.get(position).selected)
                holder.imageView.setBorderColor(Color.BLUE);
            else
                holder.imageView.setBorderColor(Color.TRANSPARENT);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the already selected item does nothing, so a filter cannot be
                    // started twice by repeated taps on it.
                    if (filterItems.get(position).selected)
                        return;

                    updateSelection(position);
                    // Rebinds all rows so the old border is cleared and the new one is drawn
                    // before the filter work starts.
                    notifyDataSetChanged();
                    itemClickListener.onItemClick(v, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return filterItems.size();
        }
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every item but the first gets a left gap; the 15 from initViews is used directly as
            // pixels.
            if (parent.getChildPosition(view) != 0)
                outRect.left = spacing;
        }
    }

    private IRecyclerItemClickListener itemClickListener = new IRecyclerItemClickListener() {
        @Override
        public void onItemClick(View view, final int index) {
            // Logs the list index, not the filter code.
            MCEventManager.inst.EventLog(com.raltanor.headportrait.events.EventTypes.changebackground_filter, index);
            selectFilter(index);
        }
    };

    private void selectFilter(final int index) {
        // Index 0 is the unfiltered background, so it is shown directly without any processing.
        if(index == 0) { // Blank Filter
            currentBitmap = filterItems.get(0).bitmap;
            signBgLayerView.setBitmap(currentBitmap);
            return;
        }
        // Every item starts out holding the same bitmap reference as CreateActivity.bgBitmap
        // (see loadFilters), so reference equality means this filter has not been run yet. Once
        // processed, the item keeps its own result and later picks take the else branch without
        // reprocessing.
        if(CreateActivity.instance.bgBitmap == filterItems.get(index).bitmap) {
            // the filtered image has not been generated yet
            UIUtil.GetInstance().showLoadingWithText(this, getResources().getString(R.string.data_loading), null);
            // The filter runs off the UI thread while a loading dialog is shown; the result is
            // handed back through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SurfaceTexture surfaceTexture = null;
                    GLContext glContext = null;
                    try {
                        // Both are created before processImage and released when this run
                        // ends.
                        surfaceTexture = new SurfaceTexture(10);
                        glContext = new GLContext();

                        Bitmap bgImage = CreateActivity.instance.bgBitmap;

                        int filterType = filterItems.get(index).filterType;
                        // Extra texture bitmaps for the filter, with length giving how many slots
                        // are used: none for code 0 (cartoon), a pen texture for 1 and 2 (aquarel,
                        // pencil), and three textures for 3 (pastel).
                        Bitmap infos[] = new Bitmap[10];
                        int length = 0;
                        switch(filterType) {
                            case 0:
                                length = 0;
                                break;
                            case 1:
                            case 2:
                                length = 1;
                                infos[0] = BitmapFactory.decodeResource(getResources(), R.drawable.pen);
                                break;
                            case 3:
                                length = 3;
                                infos[0] = BitmapFactory.decodeResource(getResources(), R.drawable.distort_15);
                                infos[1] = BitmapFactory.decodeResource(getResources(), R.drawable.distort_16);
                                infos[2] = BitmapFactory.decodeResource(getResources(), R.drawable.turb);
                        }

                        Bitmap bitmap = (Bitmap) ImageFilter.processImage(bgImage, infos, length, filterType);

                        // Checked under the same lock as onDestroy: an emptied list means the
                        // activity is gone, so the new bitmap is recycled instead of being stored.
                        synchronized (filterItems) {
                            if (filterItems.isEmpty()) {
                                if (bitmap != null) bitmap.recycle();
                            } else {
                                // Storing the result breaks the reference equality with bgBitmap,
                                // so later picks of this item reuse it without running the filter
                                // again.
                                filterItems.get(index).bitmap = bitmap;
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIUtil.GetInstance().hideLoading();
                                // Guards against updating views after onDestroy has cleared the
                                // list.
                                if (filterItems.isEmpty()) return;
                                adapter.notifyDataSetChanged();
                                currentBitmap = filterItems.get(index).bitmap;
                                signBgLayerView.setBitmap(currentBitmap);
                            }
                        });

                        // The texture bitmaps are only inputs to processImage, so they are
                        // recycled once it has returned.
                        for(Bitmap info : infos) {
                            if(info != null && !info.isRecycled()) {
                                info.recycle();
                            }
                        }


                    }catch(Exception e) {
                        e.printStackTrace();
                        // On failure the loading dialog is still hidden; the item keeps the base
                        // bitmap, so the next tap tries the filter again.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIUtil.GetInstance().hideLoading();
                            }
                        });
                    } finally {
                        if (surfaceTexture != null) surfaceTexture.release();
                        if (glContext != null) glContext.destroy();
                    }
                }
            }).start();

        } else {
            // An already processed filter is shown at once from its stored bitmap.
            currentBitmap = filterItems.get(index).bitmap;
            signBgLayerView.setBitmap(currentBitmap);
        }
    }

    /**
     * One entry of the filter list. bitmap starts as CreateActivity's background and is replaced
     * by the filtered result once processed. imageResId is the thumbnail drawable, or -1 for no
     * filter. filterType is the code passed to processImage, or -1 for no filter.
     */
    public class FilterItem {
        public Bitmap bitmap;
        public String label;
        public int imageResId;
        public boolean selected;
        public int filterType;

        FilterItem(Bitmap photo, int imageResId, String label, boolean selected, int type) {
            this.imageResId = imageResId;
            this.bitmap = photo;
            this.label = label;
            this.selected = selected;
            this.filterType = type;
        }
    }


}
