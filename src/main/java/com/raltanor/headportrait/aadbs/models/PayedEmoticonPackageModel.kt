package com.raltanor.headportrait.aadbs.models

/**
 * Declares no members, so it adds no package operations.
 */
interface PayedEmoticonPackageModel
