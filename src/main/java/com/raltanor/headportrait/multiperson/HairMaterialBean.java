/*
 * Holds the data for one hair material: an integer type, a string id, and paths to its resource
 * and its thumbnail, each read and written through a getter and a setter. The public constants are
 * the integer values offered for the type field.
 */
package com.raltanor.headportrait.multiperson;

public class HairMaterialBean {

    public static final int HAIR_TYPE_NOMAL = 1000;
    public static final int HAIR_TYPE_NOMAL_OTHER = 1000;
    public static final int HAIR_TYPE_BIND = 1100;
    public static final int HAIR_TYPE_FUNNY = 1200;

    /**
     * 头发类型
     */
    private int hairType;
    /**
     * 头发id
     */
    private String hairId;

    /**
     * 头发资源路径
     */
    private String hairPath;
    /**
     * 头发缩略图资源路径
     */
    private String hairIconPath;

    public String getHairId() {
        return hairId;
    }

    public void setHairId(String HairId) {
        this.hairId = HairId;
    }

    public String getHairPath() {
        return hairPath;
    }

    public void setHairPath(String HairPath) {
        this.hairPath = HairPath;
    }


    public String getHairIconPath() {
        return hairIconPath;
    }

    public void setHairIconPath(String HairIconPath) {
        this.hairIconPath = HairIconPath;
    }

    public int getHairType() {
        return hairType;
    }

    /**
     * Stores any int as given; nothing here checks it against the HAIR_TYPE constants.
     */
    public void setHairType(int HairType) {
        this.hairType = HairType;
    }

    /** How the cartoon engine moves this hair. */
    private int hairMagic;

    public int getHairMagic() {
        return hairMagic;
    }
}
