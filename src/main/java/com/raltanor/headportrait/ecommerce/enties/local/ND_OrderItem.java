/*
 * Plain holder for a list of ND_Head entries, plus GrayStyle and BackgroundName.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

import java.util.List;

public class ND_OrderItem {
    public List<ND_Head> Heads;
    public int GrayStyle;
    public String BackgroundName;
}
