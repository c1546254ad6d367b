/*
 * Mutable layout holder with no logic; each field has a default, and the float array starts as
 * null.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend

class SocialSend_ItemLayoutStructure2{
    var matrixStr :FloatArray ?= null
    var isFlip :Boolean = false
    var layer : Int = 0
    var width : Int = 0
}
