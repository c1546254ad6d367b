/*
 * Gson type token for reading the cached category JSON back as ArrayList<DressingCate>.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.google.gson.reflect.TypeToken
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingCate

class CachedDressingCateListToken : TypeToken<ArrayList<DressingCate>>(){

}
