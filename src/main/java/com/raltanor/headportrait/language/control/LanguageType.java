/*
 * Declares a class with no fields or methods.
 */
package com.raltanor.headportrait.language.control;

public class LanguageType {
}
