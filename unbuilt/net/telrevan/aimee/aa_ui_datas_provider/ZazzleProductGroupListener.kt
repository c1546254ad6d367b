/*
 * Walks the product groups in the response and, for each of the three known placeGroup values,
 * asks RequestManage for that place's fixed product id. The cached product count for the matching
 * slot (1 caricature, 0 sticker, 2 sns) is compared with the group's size. Equal counts go to a
 * SameSize listener; otherwise the request goes to the products listener that is given the group.
 * Groups with any other placeGroup, and a null result or response, send no request.
 */
package net.telrevan.aimee.aa_ui_datas_provider

import android.content.Context
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.anewrequests.serverbeans.zazzleproducts.ZazzleProductGroupResult

class ZazzleProductGroupListener(private val context: Context) : BaseReqListener<ZazzleProductGroupResult>() {
    override fun onSuccess(result: ZazzleProductGroupResult?) {
        if (result != null && result.response != null) {
            for (group in result.response!!) {
                when {
                    "share_caricature" == group.placeGroup -> {
                        // Only counts are compared, so a group with the same number of products
                        // but different ids still takes the same-size path; e.g. 3 cached and 3 in
                        // the group picks CaricatureSameSizeListener. group.products must be
                        // non-null here.
                        if (SSDataProvider.getCachedProducts(SSDataProvider.provider, 1).size == group.products!!.size) {
                            RequestManage.Inst(context).requestGetProduct1("196991718806302297", CaricatureSameSizeListener())
                        } else {
                            RequestManage.Inst(context).requestGetProduct1("196991718806302297", CaricatureProductsListener(group))
                        }
                    }
                    "share_sticker" == group.placeGroup -> {
                        if (SSDataProvider.getCachedProducts(SSDataProvider.provider, 0).size == group.products!!.size) {
                            RequestManage.Inst(context).requestGetProduct1("196996099739387007", StickerSameSizeListener())
                        } else {
                            RequestManage.Inst(context).requestGetProduct1("196996099739387007", StickerProductsListener(group))
                        }
                    }
                    "share_sns" == group.placeGroup -> {
                        if (SSDataProvider.getCachedProducts(SSDataProvider.provider, 2).size == group.products!!.size) {
                            RequestManage.Inst(context).requestGetProduct1("196886626035023253", SnsSameSizeListener())
                        } else {
                            RequestManage.Inst(context).requestGetProduct1("196886626035023253", SnsProductsListener(group))
                        }
                    }
                }
            }
        }
    }

    override fun onFail(types: ServerErrorTypes?) {}
}
