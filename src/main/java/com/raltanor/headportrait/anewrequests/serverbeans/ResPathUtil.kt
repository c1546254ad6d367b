/*
 * Builds a download URL from a server path; a null path gives an empty string.
 */
package com.raltanor.headportrait.anewrequests.serverbeans

import com.raltanor.headportrait.aanewrequest.SSConstantsInfo

        object ResPathUtil{

            fun getDownloadPath(path: String?): String {
                if (path == null) return ""
                return (if (!(path?.startsWith("http://") ?: false) && !(path?.startsWith("https://") ?: false)) {
                    SSConstantsInfo.getBaseUrl()
                } else "") + path
            }
        }
