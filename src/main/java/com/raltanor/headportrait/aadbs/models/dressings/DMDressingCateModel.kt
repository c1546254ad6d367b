/*
 * Declares no members; category queries and saves live on DMDressingCateModelImpl.
 */
package com.raltanor.headportrait.aadbs.models.dressings

interface DMDressingCateModel
