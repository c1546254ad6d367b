/*
 * Holds a status code, a description and a Lst list that starts empty.
 */
package com.raltanor.headportrait.changebody.entities.jbeans;

import java.util.ArrayList;
import java.util.List;

public class ResourceGroupDataBean {
    public static final int STATUS_CODE_SUCCESS = 80005;
    public int StatusCode;
    public String Description;
   public List<Lst> Lst=new ArrayList<Lst>();
}
