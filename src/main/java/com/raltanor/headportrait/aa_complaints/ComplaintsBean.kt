/*
 * Pairs the reason code sent to the server with its display text.
 */
package com.raltanor.headportrait.aa_complaints

class ComplaintsBean(val type:Int,val text:String) {
}
