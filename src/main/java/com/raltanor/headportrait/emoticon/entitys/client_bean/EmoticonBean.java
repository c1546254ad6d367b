/*
 * Client-side emoticon material that extends MaterialBean and always binds it to the
 * MCClientProvider singleton, adding save state, file paths, a pay flag and a live time.
 */
package com.raltanor.headportrait.emoticon.entitys.client_bean;

import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.headportrait.data.MCClientProvider;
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

    public String liveTime;

    public EmoticonBean() {
        super(MCClientProvider.instance);
    }
}
