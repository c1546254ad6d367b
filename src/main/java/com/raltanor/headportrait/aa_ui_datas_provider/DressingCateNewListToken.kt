/*
 * Gson type token for reading a cached category JSON array as ArrayList<DressingCate>.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.google.gson.reflect.TypeToken
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingCate

class DressingCateNewListToken : TypeToken<ArrayList<DressingCate>>(){

}
