/*
 * Holds a single list of Lst entries, created empty at construction.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class Buyer   {


    public List<Lst> Lst = new ArrayList<>();
}
