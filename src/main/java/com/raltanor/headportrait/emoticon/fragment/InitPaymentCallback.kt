/*
 * Declares an empty interface with no members to implement.
 */
package com.raltanor.headportrait.emoticon.fragment

interface InitPaymentCallback
