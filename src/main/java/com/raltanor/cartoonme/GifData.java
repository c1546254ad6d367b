/*
 * Empty GIFYou subclass, declared as the return type of CartoonEngine's native r().
 */
package com.raltanor.cartoonme;

class GifData extends GIFYou{
}
