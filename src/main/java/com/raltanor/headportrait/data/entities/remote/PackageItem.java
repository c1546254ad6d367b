/*
 * One bought package: expression IDs, package ID, order ID and order time.
 */
package com.raltanor.headportrait.data.entities.remote;

public class PackageItem {
    public String ExpressionIds;
    public String PackageID;
    public String OrderID;
    public String OrderTime;
}
