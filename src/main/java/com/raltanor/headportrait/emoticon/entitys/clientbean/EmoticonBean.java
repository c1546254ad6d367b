/*
 * Client-side emoticon material on MaterialBean whose provider the caller passes in, adding save
 * state and paths, a pay flag, line and background colors and a key frame index.
 */
package com.raltanor.headportrait.emoticon.entitys.clientbean;

import com.raltanor.datas.BaseClientProvider;
import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.headportrait.emoticon.operate.ETransformUtil;

public class EmoticonBean extends MaterialBean {
    /**
     * Values for the state field, which starts at 0, equal to state_exist_not.
     */
    public static final int state_exist_not = 0;
    public static final int state_exist = 1;
    public int state;
    public String description;
    public boolean saved;
    public String savePath;
    public String savePathIcon;
    public int isNeedPay = ETransformUtil.payFree;
    public String lineColor;
    public String backgroundColor;
    public int keyFrameIndex;

    public EmoticonBean(BaseClientProvider baseClientProvider) {
        super(baseClientProvider);
    }
}
