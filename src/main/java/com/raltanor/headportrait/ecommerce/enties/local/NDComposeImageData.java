/*
 * Serializable record of one composed item: comic id, product id, count, type and file path.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

import java.io.Serializable;

public class NDComposeImageData implements Serializable {
    public String comicId;
    public int productCount;
    public int productId;
    public String filePath;
    public int productType;
}
