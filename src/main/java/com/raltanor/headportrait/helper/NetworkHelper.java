package com.raltanor.headportrait.helper;

import com.raltanor.headportrait.network.NetworkChecker;

/**
 * The older screens' name for NetworkChecker.
 */
public class NetworkHelper extends NetworkChecker {
}
