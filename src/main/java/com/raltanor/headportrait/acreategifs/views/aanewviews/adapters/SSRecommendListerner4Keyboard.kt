/*
 * Declares an empty marker interface, so implementers need to provide no members.
 */
package com.raltanor.headportrait.acreategifs.views.aanewviews.adapters

interface SSRecommendListerner4Keyboard
