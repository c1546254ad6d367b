/*
 * Holds a list of Users, starting empty, with a status code and description.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

public class OtherBuyProductsBean {

    public int StatusCode;
    public String Description;
    public List<User> Users = new ArrayList<>();
}
