/*
 * Declares an empty final class that holds no state or behavior.
 */
package com.raltanor.headportrait.emoticon.view;

public final class EmoticonViewMarker {
}
