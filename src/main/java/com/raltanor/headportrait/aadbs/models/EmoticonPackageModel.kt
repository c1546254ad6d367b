package com.raltanor.headportrait.aadbs.models

/**
 * This interface has no members, so an implementation needs no methods.
 */
interface EmoticonPackageModel{
}
