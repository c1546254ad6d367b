package com.raltanor.datas.entities.remote;

/**
 * An item a new-dressing full face brings with it (ResourceLst.AccessoryJsons): its resource type
 * (34 pupil, 36 beard, 39 cheek sticker, 40 hair accessory, 41 comic background) and the number of
 * the resource to use.
 */
public class AccessoryItem {
    public int ResTypeId;
    public String ResNumber;
}
