/*
 * Declares an empty public class with no fields or methods.
 */
package com.raltanor.headportrait.template.operators;

public class RemoteDataManager {
}
