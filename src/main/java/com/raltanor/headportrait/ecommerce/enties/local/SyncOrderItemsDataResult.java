/*
 * Server result that lists cartoon code and data uid pairs and carries a status code as a string.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

import com.raltanor.datas.entities.remote.ServerBaseBean;

import java.util.List;

public class SyncOrderItemsDataResult extends ServerBaseBean {
    public List<MItem> Items;

    /**
     * A non-static inner class, so every MItem instance needs an enclosing result object.
     */
    public class MItem {
        public String CartoonCode;
        public String DataUID;
    }

    public String StatusCode;
}
