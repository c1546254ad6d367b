package com.raltanor.common.utils;

/**
 * Holds no fields or methods, so instances carry no state.
 */
public class BtnStatisticsList {
}
