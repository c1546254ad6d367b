/*
 * Callback reporting a network change with one boolean flag.
 */
package com.raltanor.headportrait.ecommerce.util;

public interface NetWorkListener {
    void onNetworkChanged(boolean isWifiNetWork);
}
