package com.raltanor.headportrait.utils;

/**
 * Has no members; the response listener CheckGenderUtil$1 sits beside it in this package.
 */
public class CheckGenderUtil {
}
