/*
 * Plain holder pairing a string Key with an int Value.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class ND_Head {
    public String Key;
    public int Value;
}
