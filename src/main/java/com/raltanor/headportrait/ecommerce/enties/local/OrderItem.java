/*
 * Serializable item with a gray style number, a list of Head pairs and a background name.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

import java.io.Serializable;
import java.util.List;

public class OrderItem implements Serializable {
    public int GrayStyle;
    public List<Head> Heads;
    public String BackgroundName;
}
