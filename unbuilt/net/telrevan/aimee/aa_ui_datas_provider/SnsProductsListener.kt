/*
 * Parses the product search response into ZazzleProductBean objects and keeps only those whose ids
 * are listed in the group passed in. It saves the kept list as JSON under "ZAZZLE_NEW_PRODUCT_SNS"
 * in shared preferences, and a failed request leaves the stored value as it was.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.aanewrequest.SSConstants
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleAllProductResult
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductBean
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductGroup
import net.telrevan.config.SharedPreferencesManager

class SnsProductsListener(private val group: ZazzleProductGroup) : BaseReqListener<ZazzleAllProductResult>() {
    override fun onSuccess(result: ZazzleAllProductResult?) {
        // The TypeToken keeps the generic map type at runtime, so Gson builds ObjectFilesInfo
        // values instead of plain maps.
        val type = object : TypeToken<Map<String?, ZazzleAllProductResult.ObjectFilesInfo?>?>() {}.type
        val gson = Gson()
        // Throws if result, data or entities is null; the map keys are never read, only the
        // values.
        val map: Map<String, ZazzleAllProductResult.ObjectFilesInfo> = gson.fromJson(result!!.data!!.entities!!.productSearchInfos, type)
        val entrySet = map.entries
        val products = ArrayList<ZazzleProductBean>()
        for ((_, value) in entrySet) {
            val bean = ZazzleProductBean()
            bean.productId = value.id
            bean.productName = value.titleSeo
            bean.productPrice = value.price
            bean.promoLabel = value.promoLabel
            bean.currencyUnit = SSConstants.instance().moneyType
            bean.imageUrl = value.imageUrl
            products.add(bean)
        }
        // Keep only the fetched products whose ids appear in the configured group
        val localProducts = ArrayList<ZazzleProductBean>()
        // Output follows group order and matches by productId equality; e.g. group ids [A, B] with
        // fetched [B, A, C] give [A, B], and an id repeated on either side is added once per
        // match.
        for (i in group.products!!.indices) {
            for (j in products.indices) {
                if (group.products!![i].productId.equals(products[j].productId)) {
                    localProducts.add(products[j])
                }
            }
        }
        val snsProducts = Gson().toJson(localProducts)
        // Each success overwrites the previously stored list.
        SharedPreferencesManager.instance().putString("ZAZZLE_NEW_PRODUCT_SNS", snsProducts)
    }

    override fun onFail(error: ServerErrorTypes) {
    }
}
