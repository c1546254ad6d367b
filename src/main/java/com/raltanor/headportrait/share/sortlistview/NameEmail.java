package com.raltanor.headportrait.share.sortlistview;

/**
 * Declares no fields or methods, so instances carry no data.
 */
public class NameEmail {
}
