/*
 * Extends MaterialBean with dressing data: accessory and pupil group lists plus plain values that
 * callers set directly.
 */
package com.raltanor.headportrait.multiperson;

import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.datas.entities.remote.AccessoryItem;
import com.raltanor.datas.entities.remote.PupilGroupItem;
import com.raltanor.headportrait.data.MCClientProvider;

import java.util.List;

/**
 * 换装素材类型
 */
public class DressingMaterialBean extends MaterialBean {
    public String mb_name;
    public int EyeLarge;
    public int Smile;
    public List<AccessoryItem> accessoryItems;
    public List<PupilGroupItem> pupilGroupItemList;
    public boolean needRecyle =false;
    /**
     * Every instance passes the shared MCClientProvider.instance to MaterialBean.
     */
    public DressingMaterialBean() {
        super(MCClientProvider.instance);
    }
}
