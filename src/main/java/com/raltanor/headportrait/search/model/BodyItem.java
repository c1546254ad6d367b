package com.raltanor.headportrait.search.model;

/**
 * One body of the body picker: its row, its item id (the body's resource is the id plus "02") and
 * the path of its icon.
 */
public class BodyItem {

    private int rowId;

    private String item_id;

    private String icon;

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
