package com.raltanor.mshare.enties;

/**
 * Has no fields or methods, so instances carry no state.
 */
public class MUserInfo {
}
