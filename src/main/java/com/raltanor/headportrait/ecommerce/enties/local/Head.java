/*
 * Serializable key and integer value pair, used in the OrderItem.Heads list.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

import java.io.Serializable;

public class Head implements Serializable {
    public int Value;
    public String Key;
}
