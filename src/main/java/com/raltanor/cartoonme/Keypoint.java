/*
 * Empty type passed in vectors to CartoonEngine's native n().
 */
package com.raltanor.cartoonme;

class Keypoint {
}
