/*
 * Holds one shared, mutable on/off switch that starts as true.
 */
package com.raltanor.headportrait.emoticon.activity.comments

object CommentFlags{@JvmField var enabled=true}
