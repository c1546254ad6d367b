/*
 * Gives the rest of the app one place to read and write the local tables. Each method builds a
 * fresh model object for one table and forwards to it, so this object keeps no state of its own.
 * Replace methods delete first and then insert. Per-user data such as favourites and payments is
 * keyed by the signed-in user's integer id from UserInfoManager. When nobody is signed in, the
 * checks answer false or empty and the deletes do nothing. storeThemeData and storeUserPayed turn
 * server replies into rows, and the WhatsApp methods map StickerPack objects to two tables and
 * back.
 */
package com.raltanor.headportrait.aadbs

import com.raltanor.aaaddtowhatsapp.Sticker
import com.raltanor.aaaddtowhatsapp.StickerPack
import com.raltanor.headportrait.aadbs.entity.DMEmoticon
import com.raltanor.headportrait.aadbs.entity.DMEmoticonCate
import com.raltanor.headportrait.aadbs.entity.DMEmoticonPackage
import com.raltanor.headportrait.aadbs.entity.DMFavorateCartoon
import com.raltanor.headportrait.aadbs.entity.DMFavorateEmoticon
import com.raltanor.headportrait.aadbs.entity.DMHomeCG
import com.raltanor.headportrait.aadbs.entity.DMPayedEmoticon
import com.raltanor.headportrait.aadbs.entity.DMPayedEmoticonPackage
import com.raltanor.headportrait.aadbs.entity.DMRecentEmoticon
import com.raltanor.headportrait.aadbs.entity.cateversion.DMVersionResult
import com.raltanor.headportrait.aadbs.entity.contactshead.DMContacts
import com.raltanor.headportrait.aadbs.entity.dressings.DMDressingCate
import com.raltanor.headportrait.aadbs.entity.dressings.DMHairColor
import com.raltanor.headportrait.aadbs.entity.whatsapp.DMWSSticker
import com.raltanor.headportrait.aadbs.entity.whatsapp.DMWSStickerPackage
import com.raltanor.headportrait.aadbs.models.EmoticonCateModelImpl
import com.raltanor.headportrait.aadbs.models.EmoticonModelImpl
import com.raltanor.headportrait.aadbs.models.EmoticonPackageModelImpl
import com.raltanor.headportrait.aadbs.models.FavorateCartoonModelImpl
import com.raltanor.headportrait.aadbs.models.FavorateEmoticonModelImpl
import com.raltanor.headportrait.aadbs.models.HomeCGModelImpl
import com.raltanor.headportrait.aadbs.models.PayedEmoticonModelImpl
import com.raltanor.headportrait.aadbs.models.PayedEmoticonPackageModelImpl
import com.raltanor.headportrait.aadbs.models.RecentEmoticonModelImpl
import com.raltanor.headportrait.aadbs.models.cateversion.VersionModelImpl
import com.raltanor.headportrait.aadbs.models.contacts.ContactsModelImpl
import com.raltanor.headportrait.aadbs.models.dressings.DMDressingCateModelImpl
import com.raltanor.headportrait.aadbs.models.dressings.DMHairColorModelImpl
import com.raltanor.headportrait.aadbs.models.whatsapp.DMWHStickerPackageModelImpl
import com.raltanor.headportrait.aadbs.models.whatsapp.DMWSStickerModelImpl
import com.raltanor.headportrait.set.operators.UserInfoManager

object DBManage {
    /** The store under the names the adapters and dialogs reach it by. */
    @JvmField
    val instance = this

    /**
     * Returns the same object as instance, for callers that use a getter.
     */
    fun getInstance() = this

    fun replaceEmoticonPackages(dmEmoticonPackage: List<DMEmoticonPackage>) {
        EmoticonPackageModelImpl().insertAll(dmEmoticonPackage)
    }

    fun replaceEmoticons(dmEmoticons: List<DMEmoticon>) {
        EmoticonModelImpl().insertAll(dmEmoticons)
    }

    fun saveVersion(dmResult: DMVersionResult) {
        VersionModelImpl().saveVersion(dmResult)

    }

    fun getDressingCates(gender: Int): ArrayList<DMDressingCate>? {
        val model = DMDressingCateModelImpl()
        return model.queryCates(gender)
    }

    /**
     * Clears every stored dressing category, for all genders, before saving the new list.
     */
    fun saveDressingCates(dressingCates: ArrayList<DMDressingCate>) {
        DMDressingCateModelImpl().deleteAll()
        DMDressingCateModelImpl().saveAll(dressingCates)
    }

    fun replaceEmoticonCates(cates: ArrayList<DMEmoticonCate>) {
        EmoticonCateModelImpl().deleteAll()
        EmoticonCateModelImpl().insertCates(cates)
    }

    fun replaceHairColors(colors: ArrayList<DMHairColor>) {
        DMHairColorModelImpl().deleteAll()
        DMHairColorModelImpl().insertAll(colors)
    }

    fun getEmoticonCates(): ArrayList<DMEmoticonCate>? {
        return EmoticonCateModelImpl().queryAll()
    }

    fun getVersion(type: Int): DMVersionResult? {
        return VersionModelImpl().getVersion(type)
    }

    /**
     * queryVersionResult and saveVersionResult are other names for getVersion and saveVersion.
     */
    fun queryVersionResult(type: Int) = getVersion(type)

    fun saveVersionResult(dmResult: DMVersionResult) = saveVersion(dmResult)

    fun getEmoticonPackages(type: Int): List<DMEmoticonPackage> {
        val model = EmoticonPackageModelImpl()
        return model.queryByType(type)
    }

    fun deleteEmoticonPackage(type: Int): Boolean {
        val model = EmoticonPackageModelImpl()
        return model.deleteByType(type)
    }

    fun getEmoticons(packageId: Int, pack: Int): List<DMEmoticon> {
        val model = EmoticonModelImpl()
        return model.queryEmoticons(packageId, pack)
    }

    fun deleteEmoticon(id: Int): Boolean {
        val model = EmoticonModelImpl()
        return model.deleteById(id)
    }

    //先删除表情包，再删除此表情包下的表情
    fun deleteEmoticonPackageWithEmoticons(id: Int) {
        // Passes the same id to deleteByType on packages and to deleteById on emoticons;
        // storeThemeData calls this with a category id.
        deleteEmoticonPackage(id)
        deleteEmoticon(id)
    }

    /** What requestThemeData got for the category cateId replaces the category's packages and emoticons, and marks its version current. */
    @JvmStatic
    fun storeThemeData(cateId: Int, result: com.raltanor.headportrait.anewrequests.serverbeans.emoticons.EmoticonBeanResult) {
        // A null response returns before anything is deleted. An empty list still clears the
        // category's rows and marks its version current.
        val response = result.response ?: return
        // The old rows go first, so the inserts below do not mix with the category's previous
        // packages.
        deleteEmoticonPackageWithEmoticons(cateId)
        val dmepps = ArrayList<DMEmoticonPackage>()
        for (epwe in response) {
            val dmepp = DMEmoticonPackage()
            dmepp.bannerPath = epwe.bannerPath ?: ""
            dmepp.tipBannerPath = epwe.tipBannerPath ?: ""
            dmepp.cateId = cateId
            dmepp.googleplaySku = epwe.googleplaySku ?: ""
            dmepp.packId = epwe.id
            dmepp.packName = epwe.packName ?: ""
            dmepps.add(dmepp)
            val dmes = ArrayList<DMEmoticon>()
            // items must be non-null, since !! throws NullPointerException otherwise; by then the
            // category's old rows are already deleted.
            for (eb in epwe.items!!) {
                val dme = DMEmoticon()
                dme.id = eb.id
                dme.resourceCode = eb.resourceCode ?: ""
                // Links the emoticon to the package built above, and the next lines tag it with
                // the same category.
                dme.packId = dmepp.packId
                dme.fileName = eb.fileName ?: ""
                dme.cateId = cateId
                dme.filePath200 = eb.filePath200 ?: ""
                dme.filePath400 = eb.filePath400 ?: ""
                dme.headGender = eb.headGender
                dme.needPayView = eb.needPayView
                dme.previewPath = eb.previewPath
                dme.keyFramePath = eb.keyFramePath
                dmes.add(dme)
            }
            // Emoticons are written package by package inside the loop, while all packages are
            // written once after it.
            replaceEmoticons(dmes)
        }
        replaceEmoticonPackages(dmepps)
        // Clears the update flag, using cateId as the version type.
        updateVersion(cateId, false)
    }

    fun getHomeCGs(): List<DMHomeCG> {
        val model = HomeCGModelImpl()
        return model.queryAll()
    }

    fun getHairColors(): ArrayList<DMHairColor>? {
        val model = DMHairColorModelImpl()
        return model.queryAll()
    }

    fun replaceHomeCGs(list: List<DMHomeCG>) {
        val model = HomeCGModelImpl()
        model.deleteAll()
        model.insertAll(list)
    }

    /**
     * Reverses queryAll's order so its last row comes first, then keeps six. With rows r1..r8 the
     * result is r8..r1; indexes 7 and 6 are removed, leaving r8..r3.
     */
    fun getRecentEmoticons(): List<DMRecentEmoticon> {
        val model = RecentEmoticonModelImpl()
        val list = model.queryAll()
        val result = ArrayList<DMRecentEmoticon>()
        for (item in list) {
            result.add(0, item)
        }
        if (result.size > 6) {
            // Removes from the highest index down, so the indexes still to remove stay valid;
            // list.size equals result.size here.
            for (i in list.size - 1 downTo 6) {
                result.removeAt(i)
            }
        }
        return result
    }

    fun saveRecentEmoticon(dmRecentEmoticon: DMRecentEmoticon) {
        val model = RecentEmoticonModelImpl()

        model.insert(dmRecentEmoticon)
    }

    fun isFavorateCartoon(resourceCode: String): Boolean {
        // A signed-out user has no favourites, so this answers false without reading the table.
        if (!UserInfoManager.isLogin()) return false
        val model = FavorateCartoonModelImpl()
        return model.exists(resourceCode, UserInfoManager.instance().getUserIntId())
    }

    fun saveFavorateCartoon(dmFavorateCartoon: DMFavorateCartoon): Boolean {
        val model = FavorateCartoonModelImpl()
        return model.addFavorate(dmFavorateCartoon, UserInfoManager.instance().getUserIntId())
    }

    fun isFavorateEmoticon(resourceCode: String): Boolean {
        if (!UserInfoManager.isLogin()) return false
        val model = FavorateEmoticonModelImpl()
        return model.contains(resourceCode, UserInfoManager.instance().getUserIntId())
    }

    /**
     * Needs a signed-in user, but looks up the resource code without the user id.
     */
    fun isPayedEmoticon(resourceCode: String): Boolean {
        if (!UserInfoManager.isLogin()) return false
        val model = PayedEmoticonModelImpl()
        return model.hasResourceCode(resourceCode)
    }

    fun saveFavorateEmoticon(dmFavorateEmoticon: DMFavorateEmoticon): Boolean {
        val model = FavorateEmoticonModelImpl()
        return model.saveEmoticon(dmFavorateEmoticon, UserInfoManager.instance().getUserIntId())
    }

    fun getPayedEmoticons(type: Int): List<DMPayedEmoticon> {
        val model = PayedEmoticonModelImpl()
        return model.queryByType(type)
    }

    fun getPayedEmoticonPackages(): List<DMPayedEmoticonPackage> {
        if (!UserInfoManager.isLogin()) return emptyList()
        val model = PayedEmoticonPackageModelImpl()
        // Passes the signed-in user's integer id to queryByType.
        return model.queryByType(UserInfoManager.instance().getUserIntId())
    }

    fun savePayedEmoticons(emoticons: List<DMPayedEmoticon>) {
        val model = PayedEmoticonModelImpl()
        model.insertAll(emoticons)
    }

    fun savePayedEmoticonPackages(payePackages: List<DMPayedEmoticonPackage>) {
        // Saves one package at a time, each with a new model object.
        payePackages.forEach {
            PayedEmoticonPackageModelImpl().savePackage(it)
        }
    }

    fun deletePayedEmoticons() {
        if (!UserInfoManager.isLogin()) return
        val model = PayedEmoticonModelImpl()
        // Deletes by the signed-in user's integer id.
        model.deleteById(UserInfoManager.instance().getUserIntId())
    }

    fun deletePayedEmoticonPackages() {
        if (!UserInfoManager.isLogin()) return
        val model = PayedEmoticonPackageModelImpl()
        model.deletePackage(UserInfoManager.instance().getUserIntId())
    }

    /** The packages requestUserPayed got replace the signed-in user's stored ones; an empty reply keeps them. */
    @JvmStatic
    fun storeUserPayed(result: com.raltanor.headportrait.anewrequests.serverbeans.payed.EmoticonBeanResult) {
        val response = result.response
        if (response == null || response.isEmpty()) return
        // Both deletes do nothing when nobody is signed in, while the inserts below still run.
        deletePayedEmoticonPackages()
        deletePayedEmoticons()
        val dmepps = ArrayList<DMPayedEmoticonPackage>()
        for (epwe in response) {
            val dmepp = DMPayedEmoticonPackage()
            dmepp.bannerPath = epwe.bannerPath ?: ""
            dmepp.tipBannerPath = epwe.tipBannerPath ?: ""
            dmepp.categoryId = epwe.categoryId
            dmepp.googleplaySku = epwe.googleplaySku ?: ""
            dmepp.packId = epwe.packId
            dmepp.packName = epwe.packName ?: ""
            // Every package and emoticon row is tagged with the current user's id, which the
            // per-user deletes and getPayedEmoticonPackages key on.
            dmepp.userIntId = UserInfoManager.instance().userIntId
            dmepps.add(dmepp)
            val dmes = ArrayList<DMPayedEmoticon>()
            // As in storeThemeData, a null items list throws after the deletes have run.
            for (eb in epwe.items!!) {
                val dme = DMPayedEmoticon()
                dme.id = eb.id
                dme.resourceCode = eb.resourceCode ?: ""
                dme.packId = dmepp.packId
                dme.fileName = eb.fileName ?: ""
                dme.filePath200 = eb.filePath200 ?: ""
                dme.filePath400 = eb.filePath400 ?: ""
                dme.userIntId = UserInfoManager.instance().userIntId
                dme.headGender = eb.headGender
                dmes.add(dme)
            }
            savePayedEmoticons(dmes)
        }
        savePayedEmoticonPackages(dmepps)
    }

    /**
     * Rebuilds each stored pack with its stickers. The stored publisher is passed as the
     * StickerPack's second argument and packageName comes back as filePath, mirroring
     * saveWhatsappStickerPack, which writes name into publisher.
     */
    fun getWhatsappStickerPacks(): ArrayList<StickerPack> {
        val list = ArrayList<StickerPack>()
        val stickerPackageModel = DMWHStickerPackageModelImpl()
        val result = stickerPackageModel.queryAll()
        result.forEach {
            val pack = StickerPack(it.identifier, it.publisher, it.trayImageUrl)
            pack.filePath = it.packageName
            val stickers = DMWSStickerModelImpl().queryByPid(it.identifier)
            // Each sticker is built with an empty ArrayList as its second argument, and its file
            // name is set afterwards.
            stickers.forEach { sticker ->
                val waSticker = Sticker(sticker.stickerImageUrl, ArrayList())
                waSticker.filePath = sticker.stickerFileName
                pack.stickers.add(waSticker)
            }
            list.add(pack)
        }

        return list
    }

    fun saveWhatsappStickerPack(bean: StickerPack) {
        val id = bean.identifier
        // Deleting first makes saving a pack with an existing identifier replace it rather than
        // add a second copy.
        deleteWhatsappStickerPack(id)
        val packageModel = DMWHStickerPackageModelImpl()
        val p = DMWSStickerPackage()
        p.identifier = id
        p.publisher = bean.name
        p.trayImageUrl = bean.trayImageFile
        p.packageName = bean.filePath
        packageModel.insert(p)

        val list = ArrayList<DMWSSticker>()
        bean.stickers.forEach {
            val s = DMWSSticker()
            s.stickerImageUrl = it.imageFileName
            s.stickerFileName = it.filePath
            // stickerEmoji holds the pack identifier, the only field here that ties the sticker
            // row to its pack.
            s.stickerEmoji = id
            list.add(s)
        }
        val stickerModel = DMWSStickerModelImpl()
        stickerModel.insertStickers(list)
    }

    fun deleteFavorateCartoon(resourceCode: String) {
        if (!UserInfoManager.isLogin()) return
        FavorateCartoonModelImpl().deleteByResourceCode(
            resourceCode,
            UserInfoManager.instance().getUserIntId()
        )
    }

    fun deleteFavorateEmoticon(resourceCode: String) {
        if (!UserInfoManager.isLogin()) return
        FavorateEmoticonModelImpl().deleteByResourceCode(
            resourceCode,
            UserInfoManager.instance().getUserIntId()
        )
    }

    fun replaceFavorateCartoons(dmFavorateCartoons: List<DMFavorateCartoon>) {
        if (!UserInfoManager.isLogin()) return
        // Deletes only the signed-in user's cartoons, then adds the new list under the same id.
        FavorateCartoonModelImpl().deleteAll(UserInfoManager.instance().getUserIntId())
        FavorateCartoonModelImpl().addFavorates(dmFavorateCartoons, UserInfoManager.instance().getUserIntId())
    }

    fun replaceFavorateEmoticons(dmFavorateEmoticons: List<DMFavorateEmoticon>) {
        if (!UserInfoManager.isLogin()) return
        // Emoticon favourites are cleared by passing the user id to deleteByType before the new
        // list is saved.
        FavorateEmoticonModelImpl().deleteByType(UserInfoManager.instance().getUserIntId())
        FavorateEmoticonModelImpl().saveAll(dmFavorateEmoticons, UserInfoManager.instance().getUserIntId())
    }

    fun updateVersion(type: Int, hasUpdate: Boolean) {
        // Stores hasUpdate as the flag for this type; storeThemeData passes false after storing
        // fresh data.
        VersionModelImpl().updateFlag(type, hasUpdate)
    }

    fun saveContacts(dmContacts: DMContacts) {
        val impl = ContactsModelImpl()
        impl.saveContact(dmContacts)
    }

    fun deleteContact(dmContacts: DMContacts) {
        ContactsModelImpl().deleteContact(dmContacts)
    }

    /**
     * delete is another name for deleteContact.
     */
    fun delete(dmContacts: DMContacts) = deleteContact(dmContacts)

    fun deleteWhatsappStickerPack(pid: String) {
        // Stickers are removed before their package row, and both are found by the pack
        // identifier.
        val stickerModel = DMWSStickerModelImpl()
        stickerModel.deleteByPid(pid)
        val packageModel = DMWHStickerPackageModelImpl()
        packageModel.deleteById(pid)
    }

}
