/*
 * Kind of message sent: sendText passes text and sendPicture passes pic.
 */
package com.raltanor.headportrait.ecommerce.im.util;

public enum IMController$SendType {
    pic,
    text,
    Instruction
}
