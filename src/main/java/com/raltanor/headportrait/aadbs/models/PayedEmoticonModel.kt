package com.raltanor.headportrait.aadbs.models

/**
 * Declares no members, so implementing it adds no methods.
 */
interface PayedEmoticonModel
