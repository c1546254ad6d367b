/*
 * Declares an empty class with no fields, methods or behaviour.
 */
package net.telrevan.aimee.utils;

public class SignCheckUtil {

}
