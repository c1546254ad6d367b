/*
 * Public type with an empty nested Node class; GifData extends it.
 */
package com.raltanor.cartoonme;

public class GIFYou {

    static class Node {
    }
}
