package com.raltanor.headportrait.aadbs.models

/**
 * Has no members, so implementing it adds no methods.
 */
interface HomeCGModel
