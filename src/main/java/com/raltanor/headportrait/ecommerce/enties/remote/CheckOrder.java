/*
 * Holds a status code, a description, the send company and logistics number, a send status, and a
 * list of Detail entries that starts empty.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class CheckOrder {

    public int StatusCode;
    public String Descrption;
    public String SendCompany;
    public String LogisticsNumber;
    public int SendStatus;
    public List<Detail> details = new ArrayList<Detail>();
}
