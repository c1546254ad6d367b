/*
 * Holds one dressing resource's URL, name and key, each defaulting to empty.
 */
package com.raltanor.headportrait.aadbs.entity.dressings

class DMDressingResource {
    var resourceUrl: String = ""
    /**
     * 资源名称
     */
    var resourceName: String = ""

    var resourceKey = ""
}
