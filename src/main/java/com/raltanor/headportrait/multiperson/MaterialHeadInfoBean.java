/*
 * Records one head's editing choices. There is a selected index and a resource string for hair,
 * eyebrows, face shape, glass, pupils, beard, hair accessory, earrings and expression, plus
 * blusher by index only, and the material type being edited. These values serialize with the head.
 * The hair and face lists, hair matrix and hair drawable are transient, so they are lost across
 * serialization, and the list getters recreate empty lists. HeadInfoBean keeps one bean for comics
 * and one for emoticons, and its Copy shares both, so a copied head and its source see each
 * other's changes.
 */
package com.raltanor.headportrait.multiperson;

import android.graphics.Matrix;

import com.raltanor.cartoonme.LayerDrawableLite;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Unset index fields read as 0 and unset resource strings as null.
 */
public class MaterialHeadInfoBean implements Serializable {
    /**
     * Fixed so stored beans still read back after unrelated class changes; changing it makes
     * earlier serialized beans fail with InvalidClassException.
     */
    private static final long serialVersionUID = 5399612786612174539L;
    /**
     * 当前选中的头发编号
     */
    private int currentHairIndex;
    /**
     * 当前选中的眉毛编号
     */
    private int currentEyebrowIndex;
    /**
     * 当前选中的脸型编号
     */
    private int currentFaceIndex;
    /**
     * 当前选中的配饰编号
     */
    private int currentGlassIndex;
    /**
     * 当前选中的瞳孔编号
     */
    private int currentPupilIndex;
    /**
     * 当前选中的胡子编号
     */
    private int currentBeardIndex;
    /**
     * 当前选中的腮红编号
     */
    private int currentBlusherIndex;
    /**
     * 当前选中的发饰编号
     */
    private int currentHairAccessoriesIndex;
    /**
     * 当前选中的耳环编号
     */
    private int currentEarringIndex;
    /**
     * 当前选中的表情编号
     */
    private int currentExpressionIndex;
    /**
     * 当前操作选中的材质类型
     */
    private int currentMaterialType;
    /**
     * 当前头发资源内容
     */
    private String hairRes;
    /**
     * 当前眉毛资源内容
     */
    private String eyebrowRes;
    /**
     * 当前脸型资源内容
     */
    private String faceRes;
    /**
     * 当前配饰资源内容
     */
    private String glassRes;
    /**
     * 当前瞳孔资源内容
     */

    private String pupilRes;
    /**
     * 当前胡子资源内容
     */
    private String beardRes;
    /**
     * 当前发饰资源内容
     */
    private String hairAccRes;
    /**
     * 当前耳环资源内容
     */
    private String earringRes;
    /**
     * 当前表情资源内容
     */
    private String expressionRes;

    /**
     * Resource strings are stored and returned as given, with no copy or check.
     */
    public String getHairRes() {
        return hairRes;
    }

    public void setHairRes(String hairRes) {
        this.hairRes = hairRes;
    }

    public String getEyebrowRes() {
        return eyebrowRes;
    }

    public void setEyebrowRes(String eyebrowRes) {
        this.eyebrowRes = eyebrowRes;
    }

    public String getFaceRes() {
        return faceRes;
    }

    public void setFaceRes(String faceRes) {
        this.faceRes = faceRes;
    }

    public String getGlassRes() {
        return glassRes;
    }

    public void setGlassRes(String glassRes) {
        this.glassRes = glassRes;
    }

    public String getPupilRes() {
        return pupilRes;
    }

    public void setPupilRes(String pupilRes) {
        this.pupilRes = pupilRes;
    }

    public String getBeardRes() {
        return beardRes;
    }

    public void setBeardRes(String beardRes) {
        this.beardRes = beardRes;
    }

    public String getHairAccRes() {
        return hairAccRes;
    }

    public void setHairAccRes(String hairAccRes) {
        this.hairAccRes = hairAccRes;
    }

    public String getEarringRes() {
        return earringRes;
    }

    public void setEarringRes(String earringRes) {
        this.earringRes = earringRes;
    }

    public String getExpressionRes() {
        return expressionRes;
    }

    public void setExpressionRes(String expressionRes) {
        this.expressionRes = expressionRes;
    }

    /**
     * The material type is a plain int stored without any range check.
     */
    public int getCurrentMaterialType() {
        return currentMaterialType;
    }

    public void setCurrentMaterialType(int currentMaterialType) {
        this.currentMaterialType = currentMaterialType;
    }

    /**
     * Indexes are stored without range checks against any list.
     */
    public int getCurrentHairIndex() {
        return currentHairIndex;
    }

    public void setCurrentHairIndex(int currentHairIndex) {
        this.currentHairIndex = currentHairIndex;
    }

    public int getCurrentEyebrowIndex() {
        return currentEyebrowIndex;
    }

    public void setCurrentEyebrowIndex(int currentEyebrowIndex) {
        this.currentEyebrowIndex = currentEyebrowIndex;
    }

    public int getCurrentFaceIndex() {
        return currentFaceIndex;
    }

    public void setCurrentFaceIndex(int currentFaceIndex) {
        this.currentFaceIndex = currentFaceIndex;
    }

    public int getCurrentGlassIndex() {
        return currentGlassIndex;
    }

    public void setCurrentGlassIndex(int currentGlassIndex) {
        this.currentGlassIndex = currentGlassIndex;
    }

    public int getCurrentPupilIndex() {
        return currentPupilIndex;
    }

    public void setCurrentPupilIndex(int currentPupilIndex) {
        this.currentPupilIndex = currentPupilIndex;
    }

    public int getCurrentBeardIndex() {
        return currentBeardIndex;
    }

    public void setCurrentBeardIndex(int currentBeardIndex) {
        this.currentBeardIndex = currentBeardIndex;
    }

    /**
     * Blusher has an index but no resource string field, unlike the other features.
     */
    public int getCurrentBlusherIndex() {
        return currentBlusherIndex;
    }

    public void setCurrentBlusherIndex(int currentBlusherIndex) {
        this.currentBlusherIndex = currentBlusherIndex;
    }

    public int getCurrentHairAccessoriesIndex() {
        return currentHairAccessoriesIndex;
    }

    public void setCurrentHairAccessoriesIndex(int currentHairAccessoriesIndex) {
        this.currentHairAccessoriesIndex = currentHairAccessoriesIndex;
    }

    public int getCurrentEarringIndex() {
        return currentEarringIndex;
    }

    public void setCurrentEarringIndex(int currentEarringIndex) {
        this.currentEarringIndex = currentEarringIndex;
    }

    public int getCurrentExpressionIndex() {
        return currentExpressionIndex;
    }

    public void setCurrentExpressionIndex(int currentExpressionIndex) {
        this.currentExpressionIndex = currentExpressionIndex;
    }

    /** The hairs and face shapes to choose from (HairMaterialBean, MaterialBean). */
    private transient List hairBeanList = new ArrayList();
    /**
     * Field initializers run only on construction; deserialization leaves transient fields null,
     * which is why the getters below test for null.
     */
    private transient List faceBeanList = new ArrayList();
    /** The chosen hair's place on the face, and its part in the cartoon engine. */
    private transient Matrix hairMatrix;
    private transient LayerDrawableLite hairDrawableLite;

    /**
     * Rebuilt empty after deserialization. The live list is returned, so callers add and remove in
     * place, and being raw it does not check element types.
     */
    public List getHairBeanList() {
        if (hairBeanList == null) {
            hairBeanList = new ArrayList();
        }
        return hairBeanList;
    }

    /**
     * Returns the live face list, rebuilt empty when null after deserialization.
     */
    public List getFaceBeanList() {
        if (faceBeanList == null) {
            faceBeanList = new ArrayList();
        }
        return faceBeanList;
    }

    /**
     * Null until assigned, and null again after deserialization because the field is transient.
     */
    public Matrix getHairMatrix() {
        return hairMatrix;
    }

    /**
     * Kept in a transient field, so it does not survive serialization of the head.
     */
    public void setHairDrawableLite(LayerDrawableLite hairDrawableLite) {
        this.hairDrawableLite = hairDrawableLite;
    }
}
