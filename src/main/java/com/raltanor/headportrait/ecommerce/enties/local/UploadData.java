/*
 * Empty class with no fields or methods.
 */
package com.raltanor.headportrait.ecommerce.enties.local;

public class UploadData {
}
