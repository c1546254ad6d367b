/*
 * Holds the list state of one saved head: its photo name, bitmap, backing HeadInfoBean, a selected
 * flag that marks it checked for deletion, and a current flag for the head in use. Several
 * accessors are aliases over the same fields. The four bean getters return one bean, the two
 * online-item getters return one item, isChecked reads selected, and setSaveheadPhotoName writes
 * imageName.
 */
package com.raltanor.headportrait.head;

import android.graphics.Bitmap;

import com.raltanor.renders.local.HeadInfoBean;

public class HeadInfo {

    public HeadInfo() {

    }

    // 头像名字
    private String imageName;
    // 该头像头像bitmap
    private Bitmap bitmap;
    private Bitmap iconBitmap;

    private HeadInfoBean bean;
    // 该头像是否点击处于被选中状态
    private boolean selected;
    private boolean changed;
    /**
     * HeadList sets this on entries whose bean UID matches the selected head ID and clears it on
     * the rest.
     */
    private boolean current;
    /**
     * Public, and also written by setHeadUid. getHeadUid and getHeadIconKey both return it.
     */
    public String headUid;

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    /**
     * 头像被点击处于选中状态时，该bool为true
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** In the list's edit mode the selected heads are the ones checked for deletion. */
    public boolean isChecked() {
        return selected;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    /**
     * getHeadInfoBean, getHeadData and getHeadItem return this same field, and setHeadInfoBean
     * writes it just as setBean does.
     */
    public HeadInfoBean getBean() {
        return bean;
    }

    public void setBean(HeadInfoBean bean) {
        this.bean = bean;
    }

    public HeadInfoBean getHeadInfoBean() {
        return bean;
    }

    public void setHeadInfoBean(HeadInfoBean bean) {
        this.bean = bean;
    }

    public HeadInfoBean getHeadData() {
        return bean;
    }

    public HeadInfoBean getHeadItem() {
        return bean;
    }

    /** The server's item of a synced head (its update state), or null. */
    private com.raltanor.headportrait.changebody.entities.remote.HeadInfoDataItem onlineDataItem;

    public com.raltanor.headportrait.changebody.entities.remote.HeadInfoDataItem getOnlineDataItem() {
        return onlineDataItem;
    }

    public void setOnlineDataItem(com.raltanor.headportrait.changebody.entities.remote.HeadInfoDataItem onlineDataItem) {
        this.onlineDataItem = onlineDataItem;
    }

    /**
     * Alias of getOnlineDataItem, as is getUpdateInfo.
     */
    public com.raltanor.headportrait.changebody.entities.remote.HeadInfoDataItem getLinkedItem() {
        return onlineDataItem;
    }

    public com.raltanor.headportrait.changebody.entities.remote.HeadInfoDataItem getUpdateInfo() {
        return onlineDataItem;
    }

    /** The head's photo name is the name the list shows. */
    public void setSaveheadPhotoName(String saveheadPhotoName) {
        this.imageName = saveheadPhotoName;
    }

    /** Head icons are cached under the head's UID. */
    public String getHeadIconKey() {
        return headUid;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean isCurrent() {
        return current;
    }


    public void setHeadUid(String headUid) {
        this.headUid = headUid;
    }

    public String getHeadUid() {
        return headUid;

    }
}
