/*
 * Binds the grid of dressing items for one part type. Each cell shows the item's icon, makes the
 * first image visible when the item matches what the head currently has, and for some types
 * toggles an overlay based on subscription state. The type given to the constructor picks the
 * path. Type -3 reads positions as skin colours from the SkinManager's skin bean and draws a
 * coloured circle. Any other type loads the icon asynchronously by code and compares that code
 * with one entry of the head's attachment map. Head state comes from the hosting
 * NewDressingActivity, and taps on the loading view reach the listener set through setListener.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.adapter;

import com.raltanor.datas.BaseDataManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.common.utils.PhUtils;
import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.entities.skins.SkinColorItem;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingResource;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.ui.DataUIUtil;
import com.raltanor.headportrait.newdressinglikebbmoji.activity.NewDressingActivity;
import com.raltanor.headportrait.newdressinglikebbmoji.holder.GridViewHolder;
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 换装底部列表adapter
 */

public class MaterialListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity activity;
    List<DressingResource> resources;
    /**
     * -3 selects the skin colour path; other values choose which attachment key the bound item is
     * compared with in onBindViewHolder, and unknown values show no selection.
     */
    private int type; //构件类型
    public List<String> extraStrings = new ArrayList<>();
    /**
     * Read once in the constructor, so skin colours loaded later are not seen by this adapter.
     */
    private SkinBean skinBean;

    /**
     * itemId and pageIndex are only read by the overlay checks for types 1, 12, 15 and 16.
     */
    public MaterialListAdapter(Activity context, List<DressingResource> dressingResources, int itemId,int pageIndex, int type) {
        this.activity = context;
        resources = dressingResources;
        this.type = type;
        this.itemId = itemId;
        this.pageIndex = pageIndex;

        BaseDataManager dataManager = DataManager.Inst(activity);
        SkinManager skinManager = SkinManager.ins(dataManager, activity);
        skinBean = skinManager.getSkinBean();
    }

    /**
     * Compared with 509 for type 1, 514 for type 12, 516 for type 15 and 515 for type 16 when
     * deciding whether to show the overlay.
     */
    int itemId;
    int pageIndex;

    @Override
    public int getItemCount() {
        return resources.size();
    }

    public List<DressingResource> getResources() {
        return resources;
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    /**
     * Parses an "r,g,b" string of decimal components and draws a filled opaque circle in a 90dp
     * square bitmap, leaving a 25dp total margin around it. Returns null for a null or empty
     * string. Fewer than three parts throw ArrayIndexOutOfBoundsException, and non-numeric parts
     * throw NumberFormatException.
     */
    private Bitmap createSkinIcon(String rgbColor) {
        Log.e("getSkinIcon", "" + rgbColor);
        if (null != rgbColor && rgbColor.length() > 0) {
            String[] color = rgbColor.split(",");
            int width = Util.dip2px(activity, 90);
            int shader = Util.dip2px(activity, 25);

            if (color != null) {
                int r1 = Integer.parseInt(color[0]);
                int g1 = Integer.parseInt(color[1]);
                int b1 = Integer.parseInt(color[2]);
                // ARGB_8888 keeps an alpha channel, so the corners outside the circle stay
                // transparent.
                Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.TRANSPARENT);

                Paint paint = new Paint();
                paint.setAntiAlias(true);// 设置抗锯齿,非常重要
                paint.setDither(true);
                paint.setARGB(255, r1, g1, b1);
                Log.e("getSkinIcon", "" + width);
                // Integer arithmetic: at a density where 90dp is 180px and 25dp is 50px, the
                // circle is centred at (90, 90) with radius 65px.
                canvas.drawCircle(width / 2, width / 2, (width - shader) / 2, paint);

                return bitmap;
            } else {

                return null;
            }
        } else {
            return null;
        }

    }

    /**
     * Lint is silenced because position is captured by click listeners; they report the position
     * from bind time, not a refreshed one.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final GridViewHolder temViewHolder = (GridViewHolder) holder;
        // The mask and third image are hidden on every bind because recycled holders keep the
        // visibility of the item they showed before.
        temViewHolder.maskView.setVisibility(View.INVISIBLE);
        temViewHolder.thirdImage.setVisibility(View.INVISIBLE);
        temViewHolder.loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    try {
                        // The listener may throw IOException; it is caught and printed here, so
                        // the tap ends without further handling.
                        listener.onItemClick(((GridViewHolder) holder), position);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        temViewHolder.overlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the overlay only records a tracking event; it does not reach the item
                // listener.
                PhUtils.trackScreenView(activity,"cta_clicked");
            }
        });

        final DressingResource item = resources.get(position);

        // Tapping the third image hides it and starts the async icon load for this item again.
        temViewHolder.thirdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                temViewHolder.thirdImage.setVisibility(View.INVISIBLE);
                DataUIUtil.getIconAsyn(activity, item.toMaterialBean(null), temViewHolder.loadingView);
            }
        });
        // A null item returns after the listeners are attached, so the cell keeps the visuals of
        // whatever it showed before.
        if (null == item) return;

        HeadInfoBean headInfo = ((NewDressingActivity) activity).headInfo;
        final int index = position;
        // -3 为皮肤类型
        if (this.type == -3) {
            temViewHolder.itemName = item.getCode();
            temViewHolder.secondImage.setVisibility(View.INVISIBLE);
            //组装皮肤颜色
            if (skinBean != null && skinBean.comicSkinColors != null) {
                if (index < skinBean.comicSkinColors.size()) {
                    ComicSkinColor item1 = skinBean.comicSkinColors.get(index);
                    SkinColorItem skinItem = null;
                    if (headInfo.getGender() == 0) {
                        //男性
                        skinItem = item1.genderColors.maleColor;
                    } else {
                        //女性
                        skinItem = item1.genderColors.femaleColor;
                    }
                    // Items with a code get the generated circle centred unscaled; a null code
                    // shows the placeholder drawable cropped to fill.
                    if (item.getCode() != null) {
                        temViewHolder.loadingView.setIconType(ImageView.ScaleType.CENTER);

                        Bitmap skinBitmap = createSkinIcon(skinItem.iconRGBColor);
                        temViewHolder.loadingView.setIcon(skinBitmap);
                    } else {
                        temViewHolder.loadingView.setIconType(ImageView.ScaleType.CENTER_CROP);
                        temViewHolder.loadingView.setIcon(R.drawable.material_loading_icon);
                    }
                    // Selection for skins compares the head's skinColorID with the colour entry's
                    // colorID, not with the item code.
                    if (headInfo.skinColorID == item1.colorID) {
                        temViewHolder.firstImage.setVisibility(View.VISIBLE);

                    } else {
                        temViewHolder.firstImage.setVisibility(View.INVISIBLE);
                    }

                }
            }
        } else {
            String code = item.getCode();
            temViewHolder.itemName = code;
            // A non-empty code loads the real icon asynchronously; a null or empty code shows the
            // placeholder centred inside the cell.
            if (!TextUtils.isEmpty(code)) {
                temViewHolder.thirdImage.setVisibility(View.INVISIBLE);
                temViewHolder.loadingView.setIconType(ImageView.ScaleType.CENTER_CROP);
                DataUIUtil.getIconAsyn(activity, item.toMaterialBean(null), temViewHolder.loadingView);
            } else {
                temViewHolder.loadingView.setIconType(ImageView.ScaleType.CENTER_INSIDE);
                temViewHolder.loadingView.setIcon(R.drawable.material_loading_icon);
            }
            temViewHolder.secondImage.setVisibility(View.INVISIBLE);
            // Without head info the cell keeps its previous first-image and overlay state, since
            // neither is reset before this return.
            if (headInfo == null) {
                return;
            }
            // With an empty attachment map, selection state is not set and setResHasDownload is
            // not called.
            if (headInfo != null && headInfo.attachmentMap != null && !headInfo.attachmentMap.isEmpty()) {
                switch (this.type) {
                    // The overlay is only changed when subscriptions are enabled; otherwise it
                    // keeps the visibility it had.
                    case 1:
                        if (GoogleSubscriptionUtil.isSubscriptionEnabled(activity)) {
                            if (itemId == 509 && !GoogleSubscriptionUtil.isSubscribed()) {
                                temViewHolder.overlayLayout.setVisibility(View.VISIBLE);
                            } else {
                                temViewHolder.overlayLayout.setVisibility(View.GONE);
                            }
                        }

                        String hairAttachmentId = headInfo.attachmentMap.get("hair");
                        // Drops the last two characters of the hair id, the colour suffix in the
                        // colour adapters, so every colour of the same style counts as selected.
                        // For example "hair0305" becomes "hair03", and a code "hair0307" contains
                        // it. The match uses contains, not a prefix test, and an id shorter than
                        // two characters throws.
                        if (code != null && hairAttachmentId != null && code.contains(hairAttachmentId.substring(0, hairAttachmentId.length() - 2))) {
                            temViewHolder.firstImage.setVisibility(View.VISIBLE);
                        } else {
                            temViewHolder.firstImage.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 10:
                        temViewHolder.overlayLayout.setVisibility(View.GONE);
                        String attachmentBeard = headInfo.attachmentMap.get("beard");
                        // Same suffix-stripping contains match as hair, using the beard
                        // attachment.
                        if (code != null && attachmentBeard != null && code.contains(attachmentBeard.substring(0, attachmentBeard.length() - 2))) {
                            temViewHolder.firstImage.setVisibility(View.VISIBLE);
                        } else {
                            temViewHolder.firstImage.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 2:
                        temViewHolder.overlayLayout.setVisibility(View.GONE);
                        // Cheek uses an exact code match, except when headType is 2, where only
                        // position 0 is shown as selected regardless of code.
                        if (headInfo.headType != 2) {
                            String attachmentCheek = headInfo.attachmentMap.get("cheek");
                            if (code != null && attachmentCheek != null && code.equals(attachmentCheek)) {
                                temViewHolder.firstImage.setVisibility(View.VISIBLE);
                            } else {
                                temViewHolder.firstImage.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (position == 0) {
                                temViewHolder.firstImage.setVisibility(View.VISIBLE);

                            } else {
                                temViewHolder.firstImage.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    case 12:
                        if (GoogleSubscriptionUtil.isSubscriptionEnabled(activity)) {
                            // The overlay covers every cell on the first page except position 0
                            // when itemId is 514 and the user is not subscribed.
                            if (pageIndex == 0 && position != 0 && itemId == 514 && !GoogleSubscriptionUtil.isSubscribed()) {
                                temViewHolder.overlayLayout.setVisibility(View.VISIBLE);
                            } else {
                                temViewHolder.overlayLayout.setVisibility(View.GONE);
                            }
                        }

                        String attachmentGlasses = headInfo.attachmentMap.get("glasses");
                        // && binds tighter than ||, so a cell is selected either when both its
                        // code and the glasses entry are null or when the two are equal. A
                        // null-code cell therefore stands selected while no glasses are worn.
                        if (code == null && attachmentGlasses == null || code != null && code.equals(attachmentGlasses)) {
                            temViewHolder.firstImage.setVisibility(View.VISIBLE);
                        } else {
                            temViewHolder.firstImage.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 15:
                        if (GoogleSubscriptionUtil.isSubscriptionEnabled(activity)) {
                            // Same overlay rule as type 12, with itemId 516.
                            if (pageIndex == 0 && position != 0 && itemId == 516 && !GoogleSubscriptionUtil.isSubscribed()) {
                                temViewHolder.overlayLayout.setVisibility(View.VISIBLE);
                            } else {
                                temViewHolder.overlayLayout.setVisibility(View.GONE);
                            }
                        }

                        String attachmentAccessories = headInfo.attachmentMap.get("accessories");
                        // Same null-or-equal selection rule, using the accessories entry.
                        if (code == null && attachmentAccessories == null || code != null && code.equals(attachmentAccessories)) {
                            temViewHolder.firstImage.setVisibility(View.VISIBLE);
                        } else {
                            temViewHolder.firstImage.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 16:

                        if (GoogleSubscriptionUtil.isSubscriptionEnabled(activity)) {
                            // Same overlay rule as type 12, with itemId 515.
                            if (pageIndex == 0 && position != 0 && itemId == 515 && !GoogleSubscriptionUtil.isSubscribed()) {
                                temViewHolder.overlayLayout.setVisibility(View.VISIBLE);
                            } else {
                                temViewHolder.overlayLayout.setVisibility(View.GONE);
                            }
                        }

                        String attachment = headInfo.attachmentMap.get("earring");
                        // Same null-or-equal selection rule, using the earring entry.
                        if (code == null && attachment == null || code != null && code.equals(attachment)) {
                            temViewHolder.firstImage.setVisibility(View.VISIBLE);
                        } else {
                            temViewHolder.firstImage.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 17:
                        // Types 17, 18, 11 and 19 always hide the overlay and use the
                        // null-or-equal rule with the keys expression, eyes, eyebows and blusher.
                        temViewHolder.overlayLayout.setVisibility(View.GONE);

                        String attachmentExpression = headInfo.attachmentMap.get("expression");
                        if (code == null && attachmentExpression == null || code != null && code.equals(attachmentExpression)) {
                            temViewHolder.firstImage.setVisibility(View.VISIBLE);
                        } else {
                            temViewHolder.firstImage.setVisibility(View.INVISIBLE);
                        }
                        break;

                    case 18:
                        temViewHolder.overlayLayout.setVisibility(View.GONE);
                        String attachmentEye = headInfo.attachmentMap.get("eyes");
                        if (code == null && attachmentEye == null || code != null && code.equals(attachmentEye)) {
                            temViewHolder.firstImage.setVisibility(View.VISIBLE);
                        } else {
                            temViewHolder.firstImage.setVisibility(View.INVISIBLE);
                        }
                        break;

                    case 11:
                        temViewHolder.overlayLayout.setVisibility(View.GONE);
                        String attachmentEyebows = headInfo.attachmentMap.get("eyebows");
                        if (code == null && attachmentEyebows == null || code != null && code.equals(attachmentEyebows)) {
                            temViewHolder.firstImage.setVisibility(View.VISIBLE);
                        } else {
                            temViewHolder.firstImage.setVisibility(View.INVISIBLE);
                        }
                        break;

                    case 19:
                        temViewHolder.overlayLayout.setVisibility(View.GONE);
                        String attachmentChees = headInfo.attachmentMap.get("blusher");
                        if (code == null && attachmentChees == null || code != null && code.equals(attachmentChees)) {
                            temViewHolder.firstImage.setVisibility(View.VISIBLE);
                        } else {
                            temViewHolder.firstImage.setVisibility(View.INVISIBLE);
                        }
                        break;

                    default:
                        // Unknown types never show a selection, and their overlay keeps its
                        // previous visibility.
                        temViewHolder.firstImage.setVisibility(View.INVISIBLE);
                        break;
                }
                // Reached only for non-skin types with a non-empty attachment map, after the
                // selection state is set.
                temViewHolder.loadingView.setResHasDownload();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's XML layout params are dropped and RecyclerView's
        // defaults apply when the view is attached.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_list_item, null);
        RecyclerView.ViewHolder viewHolder = new GridViewHolder(view);
        return viewHolder;
    }

    public interface OnItemClickListener {
        /**
         * Implementations may throw IOException; onBindViewHolder's click handler catches and
         * prints it.
         */
        void onItemClick(GridViewHolder holder, int position) throws IOException;
    }

}
