package com.raltanor.headportrait.createavatar;

/**
 * Declares no fields or methods.
 */
public class ResultBean {
}
