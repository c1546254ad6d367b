/*
 * Holds one list entry's name, id, image class and URL, new_window flag and type id.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

@SuppressWarnings("all")
public class GetPaymentWallPayListModel {
        public String name;
        public String img_class;
        public String id;
        public String img_url;
        public boolean new_window;
        public int ps_type_id;
}
