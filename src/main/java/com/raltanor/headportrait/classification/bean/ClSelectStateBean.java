/*
 * Pairs a category name with whether that category is selected.
 */
package com.raltanor.headportrait.classification.bean;

public class ClSelectStateBean {
    /**
     * 是否已经选中
     */
    private boolean selectedState;
    /**
     * 分类名称
     */
    private String clName;

    public boolean getSelectedState() {
        return selectedState;
    }

    public void setSelectedState(boolean selectedState) {
        this.selectedState = selectedState;
    }

    public String getClName() {
        return clName;
    }

    public void setClName(String clName) {
        this.clName = clName;
    }
}
