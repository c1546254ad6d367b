package com.raltanor.headportrait.aadbs.models

/**
 * Declares no members. Any behaviour comes from an implementing class.
 */
interface EmoticonModel
