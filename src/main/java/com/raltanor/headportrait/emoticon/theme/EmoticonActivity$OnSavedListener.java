/*
 * Declares a package-private interface with no methods of its own.
 */
package com.raltanor.headportrait.emoticon.theme;

interface EmoticonActivity$OnSavedListener {
}
