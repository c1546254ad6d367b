/*
 * Gson type token for parsing a cached JSON array as ArrayList<DressingCate> in the newer
 * cache-merge listener.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.google.gson.reflect.TypeToken
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingCate

class CachedDressingCateNewListToken : TypeToken<ArrayList<DressingCate>>(){

}
