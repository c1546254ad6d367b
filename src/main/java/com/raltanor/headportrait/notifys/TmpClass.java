/*
 * Empty class declaring no members; unlike a final class, it may be subclassed.
 */
package com.raltanor.headportrait.notifys;

public class TmpClass {

}
