/*
 * Paid-state response: status, description and one Item per resource.
 */
package com.raltanor.headportrait.data.entities.remote;

import com.raltanor.datas.entities.remote.Item;

import java.util.List;

public class ResourcePaidState{
    public String Description;
    public int StatusCode;
    public List<Item> Items;
}
