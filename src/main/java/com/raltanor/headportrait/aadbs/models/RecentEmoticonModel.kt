package com.raltanor.headportrait.aadbs.models

/**
 * Declares no members, so implementing it requires nothing.
 */
interface RecentEmoticonModel {

}
