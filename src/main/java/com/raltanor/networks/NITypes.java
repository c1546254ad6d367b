package com.raltanor.networks;

/**
 * How a request is sent: DotNET keeps the builder's defaults (encrypted POST), JAVA is a plain
 * POST, JAVAGET a plain GET.
 */
public enum NITypes {
    DotNET, JAVA, JAVAGET
}
