/*
 * Declares no members; DMDressingResourceModelImpl implements it without adding any operations.
 */
package com.raltanor.headportrait.aadbs.models.dressings

interface DMDressingResourceModel
