/*
 * Captures the generic type SocialResponse so that Gson can deserialize into it through getType().
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.google.gson.reflect.TypeToken
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResponse

class SocialResponseTypeToken : TypeToken<SocialResponse>() {
}
