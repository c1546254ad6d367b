/*
 * Backs the dressing material grid: one cell per DressingMaterialBean, plus one trailing
 * placeholder cell. The part and head currently chosen in DressingActivity.instance drive each
 * row. getView looks up the current head through HeadManager. In skin-colour mode (part id -3) it
 * draws a colour swatch and highlights the head's skin colour. Otherwise it loads the material
 * icon, shows a new-tip for ids in selectedResIds, highlights the material the head already wears
 * for that part, and marks whether the material's texture files are present. Until setMaterials
 * supplies a non-null list, getCount is 0 and no cells appear.
 */
package com.raltanor.headportrait.dressing;

import com.raltanor.datas.BaseDataManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.entities.skins.SkinColorItem;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.ui.DataUIUtil;
import com.raltanor.headportrait.data.ui.IconLoadingView;
import com.raltanor.headportrait.multiperson.DressingMaterialBean;
import com.raltanor.renders.NDSkinManager;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class DressingBaseAdapter extends BaseAdapter {
    private Context context = null;
    private List<DressingMaterialBean> materials = null;
    /**
     * Resource ids whose rows show newTipView. setMaterials replaces the whole list and may set it
     * to null, which getView tolerates.
     */
    public List<String> selectedResIds = new ArrayList<String>();
    /**
     * Tag set on the trailing placeholder ImageView. getView checks for it so that a recycled
     * placeholder is never cast to ViewHolder.
     */
    public static String placeholderTag = "go_wish_order_activity";
    private LayoutInflater inflater = null;
    /**
     * Set from SkinManager at construction. In colour mode getView reassigns it on every row from
     * NDSkinManager or SkinManager, depending on the head's style.
     */
    private SkinBean skinBean;

    @Override
    public Object getItem(int i) {
        // Returns null for the placeholder position and for any position past the list.
        return getMaterial(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the id, so ids are not stable across list changes.
        return i;
    }


    /**
     * Cached child views of an inflated beard_gallery_item row. It is stored as that row's tag.
     */
    public class ViewHolder {
        public IconLoadingView iconView;
        public String resId;
        public ImageView backgroundView;
        public ImageView newTipView;
    }


    public DressingBaseAdapter(Context _context) {
        this.context = _context;
        inflater = LayoutInflater.from(context);

        // Default skin data, used until colour-mode rows replace it.
        skinBean = SkinManager.ins(DataManager.Inst(context),context).getSkinBean();
    }

    /**
     * 设置材质库
     *
     * @param _materials 新材质库
     */
    public void setMaterials(List<DressingMaterialBean> _materials, List<String> _selectedResIds) {
        // Passing null clears the list without notifying. getCount then reports 0 from the next
        // time the view asks.
        this.materials = _materials;
        this.selectedResIds = _selectedResIds;
        if (_materials != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (this.materials != null) {
            // One extra slot for the placeholder. For example, 5 materials give a count of 6, and
            // position 5 is the placeholder.
            return materials.size() + 1;
        } else {
            return 0;
        }
    }

    /**
     * 获取某个位置的有没素材
     *
     * @param position 位置
     * @return 具体素材，如果只是个占位符 返回null
     */
    public DressingMaterialBean getMaterial(int position) {
        // Positions at or past size, including the placeholder slot, give null.
        if (this.materials != null && materials.size() > position) {
            return this.materials.get(position);
        } else {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The placeholder is a new ImageView each time and is never recycled. In colour mode it
        // gets no image, so it shows as an empty padded cell.
        if (this.materials == null || this.materials.size() == position) {
            ImageView placeholderView = new ImageView(context);
            if (DressingActivity.instance.getSelectedPartId() != -3) {
                placeholderView.setImageResource(R.drawable.makeup_wishlist_icon);
            }
            placeholderView.setTag(placeholderTag);
            placeholderView.setPadding(10, 10, 10, 10);
            return placeholderView;
        }
        View rowView = convertView;
        ViewHolder holder = null;
        // A recycled view may be the placeholder, whose tag is a String. A fresh row is inflated
        // so that the ViewHolder cast below does not fail.
        if (rowView == null || placeholderTag.equals(rowView.getTag())) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.beard_gallery_item, parent, false);
            holder.iconView = (IconLoadingView) rowView.findViewById(R.id.gallery_item_iv);
            holder.backgroundView = (ImageView) rowView.findViewById(R.id.gallery_item_iv_bg);
            holder.newTipView =(ImageView)rowView.findViewById(R.id.iv_show_new_tip);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        if (this.materials == null || position >= this.materials.size() || this.materials.get(position) == null) {
            return rowView;
        }
        // The head is looked up by the activity's selected head UID and may be null. Later
        // branches check for null before using attachments or skin colours.
        HeadInfoBean currentHead = HeadManager.getInstance().getHeadInfoByID(DressingActivity.instance.getSelectedHeadUID());

        final DressingMaterialBean material = this.materials.get(position);
        if(material == null)return rowView;
        // Skin-colour mode: the icon is a drawn swatch, and the highlight compares colour ids
        // instead of attachments.
        if (DressingActivity.instance.getSelectedPartId() == -3) {
            holder.resId = material.resID;
            Bitmap bitmap = null;
            // A material with a null resID is the "none" choice and gets the cancel icon. Any
            // other material gets a swatch built from its iconRGBValue.
            if(material.resID!=null)
            {
                bitmap = createColorIcon(material.iconRGBValue);
                ((ViewHolder) rowView.getTag()).iconView.setIcon(bitmap);
            }else{
                holder.iconView.setIcon(R.drawable.dress_cancel_select);
            }
            holder.newTipView.setVisibility(View.INVISIBLE);
            // Heads in the WATER style take their colour table from NDSkinManager, and all others
            // from SkinManager.
            if(currentHead != null && HeadInfoBean.DRESSING_STYLE.WATER == currentHead.currentStyle){
                skinBean = NDSkinManager.ins(DataManager.Inst(context),context).getSkinBean();
            }else{
                skinBean = SkinManager.ins(DataManager.Inst(context),context).getSkinBean();
            }
            // The row position indexes comicSkinColors directly, pairing the nth material with the
            // nth skin colour. The highlight is updated only when that index exists.
            if(currentHead != null && skinBean!=null && skinBean.comicSkinColors!=null && position < skinBean.comicSkinColors.size()) {
                ComicSkinColor color = skinBean.comicSkinColors.get(position);
                //获取素材列表后如果是该当前素材则选中
                SkinColorItem headRenderColor = null;
                // Gender 0 takes the male colour set, and any other value takes the female set.
                if (currentHead.getGender() == 0)
                    headRenderColor = color.genderColors.maleColor;
                else
                    headRenderColor = color.genderColors.femaleColor;
                // The background acts as the selection marker. It is visible only for the colour
                // whose colorID equals the head's skinColorID.
                if (currentHead.skinColorID == color.colorID) {
                    ((ViewHolder) rowView.getTag()).backgroundView.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) rowView.getTag()).backgroundView.setVisibility(View.INVISIBLE);
                }
            }
            return rowView;
        }


        holder.resId = material.resID;

        if (material.resID != null) {
            // One fixed resource id uses a built-in cheek icon instead of a downloaded one.
            // ageType 1 selects the baby variant.
            if ("06910000000000".equals(material.resID)) {
                if (currentHead.ageType == 1) {
                    holder.iconView.setIcon(R.drawable.cheek_baby_icon);
                } else {
                    holder.iconView.setIcon(R.drawable.cheek_general_icon);
                }
            } else {
                // All other materials have their icon fetched asynchronously into iconView.
                DataUIUtil.getIconAsyn(context, material, holder.iconView);
            }
        } else {
            holder.iconView.setIcon(R.drawable.dress_cancel_select);
        }

        // Set in both branches because rows are recycled and a stale tip must be cleared.
        if (material.resID != null && selectedResIds != null && selectedResIds.contains(material.resID)) {
            ((ViewHolder) rowView.getTag()).newTipView.setVisibility(View.VISIBLE);
        }else{
            holder.newTipView.setVisibility(View.INVISIBLE);
        }

        // Without a head or any attachments, the row returns here and skips the highlight and
        // download-state updates.
        if (currentHead == null) {
            return rowView;
        }
        if (currentHead.attachmentMap == null || currentHead.attachmentMap.isEmpty()) {
            return rowView;
        }

        boolean hasAttachment = false;

        // Each part id maps to one attachmentMap key. Hair uses a prefix match and cheek needs two
        // equal non-null ids. The other parts also count a null resID (the cancel row) as selected
        // when the head has nothing under that key.
        switch (DressingActivity.instance.getSelectedPartId()) {
            case 1:
                int length;
                String resID1;
                String itemAttachment = currentHead.attachmentMap.get("hair");
                resID1 = material.resID;
                if (resID1 != null && itemAttachment != null) {
                    // The last two characters of the hair attachment are dropped, and then
                    // containment is tested. For example, "H1001xy" becomes "H1001", which matches
                    // any material id containing "H1001".
                    length = itemAttachment.length() - 2;
                    itemAttachment = itemAttachment.substring(0, length);
                    if (resID1.contains(itemAttachment)) {
                        hasAttachment = true;
                    }
                }
                break;

            case 2:
                resID1 = currentHead.attachmentMap.get("cheek");
                String resID2 = material.resID;
                if (resID2 != null && resID1 != null && resID2.equals(resID1)) {
                    hasAttachment = true;
                }
                break;

            case 10:
                resID1 = material.resID;
                if ((resID1 == null && currentHead.attachmentMap.get("beard") == null)
                        || (resID1 != null && resID1.equals(currentHead.attachmentMap.get("beard")))) {
                    hasAttachment = true;
                }
                break;

            case 11:
                resID1 = material.resID;
                if ((resID1 == null && currentHead.attachmentMap.get("eyebows") == null)
                        || (resID1 != null && resID1.equals(currentHead.attachmentMap.get("eyebows")))) {
                    hasAttachment = true;
                }
                break;

            case 12:
                resID1 = material.resID;
                if ((resID1 == null && currentHead.attachmentMap.get("glasses") == null)
                        || (resID1 != null && resID1.equals(currentHead.attachmentMap.get("glasses")))) {
                    hasAttachment = true;
                }
                break;

            case 15:
                resID1 = material.resID;
                if ((resID1 == null && currentHead.attachmentMap.get("accessories") == null)
                        || (resID1 != null && resID1.equals(currentHead.attachmentMap.get("accessories")))) {
                    hasAttachment = true;
                }
                break;

            case 16:
                resID1 = material.resID;
                if ((resID1 == null && currentHead.attachmentMap.get("earring") == null)
                        || (resID1 != null && resID1.equals(currentHead.attachmentMap.get("earring")))) {
                    hasAttachment = true;
                }
                break;

            case 17:
                resID1 = material.resID;
                if ((resID1 == null && currentHead.attachmentMap.get("expression") == null)
                        || (resID1 != null && resID1.equals(currentHead.attachmentMap.get("expression")))) {
                    hasAttachment = true;
                }
                break;

            case 18:
                resID1 = material.resID;
                if ((resID1 == null && currentHead.attachmentMap.get("eyes") == null)
                        || (resID1 != null && resID1.equals(currentHead.attachmentMap.get("eyes")))) {
                    hasAttachment = true;
                }
                break;
        }


        // The background is set visible or invisible explicitly, so a recycled row does not keep
        // an old highlight.
        if (hasAttachment) {
            ((ViewHolder) rowView.getTag()).backgroundView.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) rowView.getTag()).backgroundView.setVisibility(View.INVISIBLE);
        }
        // The fixed cheek id and the null "none" row are always shown as downloaded. Other
        // materials count as downloaded only when both lookups return a FileInfo. The two lookups
        // differ only in their last flag.
        if (material.resID != null) {
            if ("06910000000000".equals(material.resID)) {
                holder.iconView.setResHasDownload();
            } else {
                BaseDataManager Inst = DataManager.Inst(context);
                final FileInfo fileInfo3DTextureDress = Inst.getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), material.resID, false, false);
                FileInfo fileInfo3DTextureBackDress = Inst.getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), material.resID, false, true);
                if (fileInfo3DTextureDress != null && fileInfo3DTextureBackDress != null) {
                    holder.iconView.setResHasDownload();
                } else {
                    holder.iconView.setResNotDownload();
                }
            }
        } else {
            holder.iconView.setResHasDownload();
        }
        return rowView;
    }

    /**
     * Parses a comma-separated "r,g,b" decimal string into an opaque circle on a white square, and
     * returns null for a null or empty string. For example, with size 180 px and halfSize 50 px,
     * the circle is centred at 90,90 with radius 65, leaving a 25 px white margin.
     */
    private Bitmap createColorIcon(String rgbStr){
        Bitmap bitmap = null;
        if(rgbStr == null || rgbStr.length()<=0){
            return bitmap;
        }
        String[] rgb = rgbStr.split(",");
        int size = Util.dip2px(context,90);
        int halfSize = Util.dip2px(context,25);
        if(rgb != null) {
            int red = Integer.parseInt(rgb[0]);
            int green = Integer.parseInt(rgb[1]);
            int blue = Integer.parseInt(rgb[2]);
            // RGB_565 has no alpha channel, which suits the opaque background.
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // -1 as an ARGB int is opaque white.
            canvas.drawColor(-1);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setARGB(0xff, red, green, blue);
            // The diameter is size minus halfSize, so halfSize is the total width of the margin
            // around the circle.
            canvas.drawCircle(size / 2, size / 2, (size - halfSize) / 2, paint);
            return bitmap;
        }
        return bitmap;
    }
}
