/*
 * Declares a public class with no members beyond Java's implicit default constructor.
 */
package com.raltanor.headportrait.emoticon.fragment.follow;

public class FragmentFactory {
}
