/*
 * Response holding a status code, description and purchase items.
 */
package com.raltanor.headportrait.activities.buycomicbean;

import java.util.List;

public class UserBuyComicModel {


    public int StatusCode;
    public String Description;
    public List<UserBuyComicBean> Items;
}
