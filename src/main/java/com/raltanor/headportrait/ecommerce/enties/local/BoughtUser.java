/*
 * Plain record of a buyer's name, icon URL and uid.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class BoughtUser {
    public String username;
    //User Icon
    public String userIconUrl;
    public String uid;
}
