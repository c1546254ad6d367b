/*
 * Names the render attachment table in the table name shared by every BaseRenderDBTable subclass.
 * Its record methods store and load nothing: insert returns 0 and load returns null.
 */
package com.raltanor.headportrait.changebody.db.entities;

import com.raltanor.headportrait.changebody.db.BaseRenderDBTable;

public class RenderAttachementTable extends BaseRenderDBTable {

    static {
        // Runs when the class is initialized and overwrites whatever another subclass stored
        // before.
        tableName = "render_attachement_info";
    }

    @Override
    public void onRecordChanged(Object record) {

    }

    @Override
    public long insertRecord(Object... record) {
        return 0;
    }

    @Override
    public Object loadRecord(Object params) {
        return null;
    }

    @Override
    public void deleteRecord(Object record) {

    }
}
