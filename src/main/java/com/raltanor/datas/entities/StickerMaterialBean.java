/*
 * Sticker material whose default bubble size comes from the provider's display animation width and
 * height; a corner outline is built from that size, and the sticker kind defaults to WORD.
 */
package com.raltanor.datas.entities;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.entities.local.GroupItem;

public class StickerMaterialBean extends MaterialBean {

    public enum StickerTypes {STICKER,/*默认图片*/
        WORD_STICKER,/*带字图片*/
        WORD,/*纯文字*/
        FULL_GIF,/*全屏GIF*/
        GIF,/*普通小GIF*/
        GIF_GROUP/*GIF组*/
    }

    public static final String DEFAULT_ID = "0";/*对于给用户的sticker设置默认ID为0*/

    public StickerMaterialBean(BaseClientProvider provider) {
        super(provider);
        DEFAULT_BUBBLE_WIDTH = provider.ANIM_WIDTH_C_DISPLAY();
        DEFAULT_BUBBLE_HEIGHT = provider.ANIM_HEIGHT_C_DISPLAY();
        // Four x,y corners in the order (0,0), (0,h), (w,h), (w,0); with w=200 and h=100 this
        // gives {0,0, 0,100, 200,100, 200,0}.
        DEFAULT_POINTS = new int[]{
                0, 0,
                0, DEFAULT_BUBBLE_HEIGHT,
                DEFAULT_BUBBLE_WIDTH, DEFAULT_BUBBLE_HEIGHT,
                DEFAULT_BUBBLE_WIDTH, 0};
    }

    /**
     * Field initializers run before the constructor body even though they are written after it, so
     * this default is set first and the size values assigned by the constructor are not
     * overwritten.
     */
    public StickerTypes stickerType = StickerTypes.WORD;
    public TemplateStickerBean templateStickerBean;
    public int DEFAULT_BUBBLE_WIDTH;
    public int DEFAULT_BUBBLE_HEIGHT;
    public int[] DEFAULT_POINTS;

    public GroupItem[] groupItems;
}
