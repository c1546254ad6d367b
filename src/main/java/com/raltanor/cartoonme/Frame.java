/*
 * Empty type held in FrameGroup lists and in the vector that CartoonEngine's native p() receives.
 */
package com.raltanor.cartoonme;

class Frame {
}
