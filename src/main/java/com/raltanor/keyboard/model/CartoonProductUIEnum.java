package com.raltanor.keyboard.model;

import android.content.Context;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.share.bean.SharePlatforms;

/**
 * 卡通产品列表样式的配置<br/>
 * 包括背景色、预览列表字体大小和多词语时的行间距<br/>
 * 未匹配到包名时使用默认配置
 */
public enum CartoonProductUIEnum {
    /**
     * DEFALT_UI has a null package name, so lookups never match it directly and it is returned
     * only as the fallback. Argument order is bgColor, singleTextSize, manyTextSize, lineSpace,
     * ifGif, packageName.
     */
    DEFALT_UI(R.color.cartoon_capture_bg_default, R.dimen.cartoon_text_size_single_default, R.dimen.cartoon_text_size_many_default, 2131492872, false, null), WEIXIN_FRIENDS_UI(R.color.cartoon_capture_bg_wechat, R.dimen.cartoon_text_size_single_wechat,
            R.dimen.cartoon_text_size_many_wechat, 2131492873, true
            , SharePlatforms.WEIXIN_FRIENDS.getPackageName());

    /**
     * 背景色的颜色资源id
     */
    private int bgColor;

    /**
     * 单个词语时的文字大小（dimen资源id）
     */
    private int singleTextSize;

    /**
     * 多个词语时的文字大小（dimen资源id）
     */
    private int manyTextSize;

    /**
     * 是否是gif
     */
    private boolean ifGif;

    /**
     * 多个词语时编辑文字的行间距（dimen资源id）
     */
    private int lineSpace;

    /**
     * 应用的包名
     */
    private String packageName;

    /**
     * 应用产品配置参数ui控件
     *
     * @param bgColor        背景色的颜色资源id
     * @param singleTextSize 单个词语时的文字大小（dimen资源id）
     * @param manyTextSize   多个词语时的文字大小（dimen资源id）
     * @param lineSpace      多个词语时编辑文字的行间距（dimen资源id）
     * @param ifGif          是否是gif
     * @param packageName    应用的包名
     */
    CartoonProductUIEnum(int bgColor, int singleTextSize, int manyTextSize, int lineSpace, boolean ifGif, String
            packageName) {
        // The field assignment order differs from the parameter order: lineSpace is the fourth
        // argument even though it is assigned last.
        this.bgColor = bgColor;
        this.singleTextSize = singleTextSize;
        this.manyTextSize = manyTextSize;
        this.ifGif = ifGif;
        this.packageName = packageName;
        this.lineSpace = lineSpace;
    }


    /**
     * 获取 背景色的颜色资源id
     *
     * @return 背景色的颜色资源id
     */
    public int getBgColor() {
        return bgColor;
    }

    /**
     * 获取 多个词语时编辑文字的行间距
     *
     * @return 多个词语时编辑文字的行间距（dimen资源id）
     */
    public int getLineSpace() {
        return lineSpace;
    }

    /**
     * 获取 多个词语时编辑文字的大小
     *
     * @return 多个词语时编辑文字的大小（dimen资源id）
     */
    public int getManyTextSize() {
        return manyTextSize;
    }

    /**
     * 获取 应用的包名，如<br/>
     * {@link com.raltanor.headportrait.share.bean.SharePlatforms#WEIXIN_FRIENDS}
     *
     * @return 应用的包名 如<br/>
     * {@link com.raltanor.headportrait.share.bean.SharePlatforms#WEIXIN_FRIENDS}
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * 获取 单个词语时编辑文字的大小
     *
     * @return 单个词语时编辑文字的大小（dimen资源id）
     */
    public int getSingleTextSize() {
        return singleTextSize;
    }

    /**
     * 获取 是否是gif
     *
     * @return 是否是gif
     */
    public boolean isIfGif() {
        return ifGif;
    }

    /**
     * 根据包名获取列表配置模式
     *
     * @param packageName 包名
     * @return 列表配置模式
     */
    public static CartoonProductUIEnum getEnumByPackageName(String packageName) {
        // The loop does not break, so if two entries shared a package name, the one declared last
        // would win.
        CartoonProductUIEnum[] sds = values();
        CartoonProductUIEnum uiEnum = null;
        for (CartoonProductUIEnum sd : sds) {
            String name = sd.getPackageName();
            // Entries with a null or empty package name are skipped, so a null or unknown argument
            // always yields DEFALT_UI.
            if (name != null && !name.isEmpty() && name.equals(packageName)) {
                uiEnum = sd;
            }
        }
        return uiEnum == null ? DEFALT_UI : uiEnum;
    }

    /**
     * 获取多词语文字的最大尺寸
     *
     * @param context context
     * @return 多词语文字的最大尺寸（像素）
     */
    public static int getMaxManyTextSize(Context context) {
        // Resolves every entry's dimen to pixels at the current density and returns the largest
        // value.
        CartoonProductUIEnum[] sds = values();
        int max = 0;
        for (CartoonProductUIEnum sd : sds) {
            int textSize = context.getResources().getDimensionPixelSize(sd.getManyTextSize());
            if (textSize > max) {
                max = textSize;
            }
        }
        return max;
    }
}
