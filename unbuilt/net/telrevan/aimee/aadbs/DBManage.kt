/*
 * Gives the rest of the app one entry point for local storage, delegating each call to a per-table
 * model class created anew for that call. User-scoped operations check UserInfoManager.isLogin
 * first and pass the current user's int id. When the user is logged out, checks return false,
 * reads return an empty list and writes do nothing. Bulk category and home saves replace a table's
 * contents by deleting all rows before saving the list. WhatsApp sticker packs are split into one
 * package row plus sticker rows tied by packId on save, and joined back into StickerPack objects
 * on load.
 */
package net.telrevan.aimee.aadbs

import net.telrevan.aaaddtowhatsapp.Sticker
import net.telrevan.aaaddtowhatsapp.StickerPack
import net.telrevan.aimee.aadbs.entity.DMEmoticon
import net.telrevan.aimee.aadbs.entity.DMEmoticonCate
import net.telrevan.aimee.aadbs.entity.DMEmoticonPackage
import net.telrevan.aimee.aadbs.entity.DMFavorateCartoon
import net.telrevan.aimee.aadbs.entity.DMFavorateEmoticon
import net.telrevan.aimee.aadbs.entity.DMHomeCG
import net.telrevan.aimee.aadbs.entity.DMPayedEmoticon
import net.telrevan.aimee.aadbs.entity.DMPayedEmoticonPackage
import net.telrevan.aimee.aadbs.entity.DMRecentEmoticon
import net.telrevan.aimee.aadbs.entity.cateversion.DMVersionResult
import net.telrevan.aimee.aadbs.entity.contactshead.DMContacts
import net.telrevan.aimee.aadbs.entity.dressings.DMDressingCate
import net.telrevan.aimee.aadbs.entity.dressings.DMHairColor
import net.telrevan.aimee.aadbs.entity.whatsapp.DMWSSticker
import net.telrevan.aimee.aadbs.entity.whatsapp.DMWSStickerPackage
import net.telrevan.aimee.aadbs.models.EmoticonCateModelImpl
import net.telrevan.aimee.aadbs.models.EmoticonModelImpl
import net.telrevan.aimee.aadbs.models.EmoticonPackageModelImpl
import net.telrevan.aimee.aadbs.models.FavorateCartoonModelImpl
import net.telrevan.aimee.aadbs.models.FavorateEmoticonModelImpl
import net.telrevan.aimee.aadbs.models.HomeCGModelImpl
import net.telrevan.aimee.aadbs.models.PayedEmoticonModelImpl
import net.telrevan.aimee.aadbs.models.PayedEmoticonPackageModelImpl
import net.telrevan.aimee.aadbs.models.RecentEmoticonModelImpl
import net.telrevan.aimee.aadbs.models.cateversion.VersionModelImpl
import net.telrevan.aimee.aadbs.models.contacts.ContactsModelImpl
import net.telrevan.aimee.aadbs.models.dressings.DMDressingCateModelImpl
import net.telrevan.aimee.aadbs.models.dressings.DMHairColorModelImpl
import net.telrevan.aimee.aadbs.models.whatsapp.DMWHStickerPackageModelImpl
import net.telrevan.aimee.aadbs.models.whatsapp.DMWSStickerModelImpl
import net.telrevan.aimee.set.operators.UserInfoManager

object DBManage {


    /**
     * When logged out this gives false without querying. Otherwise the model is asked with the
     * resource code and the current user's int id.
     */
    fun isFavorateCartoon(resourceCode: String): Boolean {
        if (!UserInfoManager.isLogin()) {
            return false
        }
        val isEnable = FavorateCartoonModelImpl().isFavorate(resourceCode,
                UserInfoManager.instance().userIntId)
        return isEnable
    }

    fun isFavorateEmoticon(resourceCode: String): Boolean {
        if (!UserInfoManager.isLogin()) {
            return false
        }
        val isEnable = FavorateEmoticonModelImpl().isFavorate(resourceCode,
                UserInfoManager.instance().userIntId)
        return isEnable
    }

    /**
     * Only the login check is user-specific here; the model is asked by resource code alone,
     * without a user id.
     */
    fun isPayedEmoticon(resourceCode: String): Boolean {
        if (!UserInfoManager.isLogin()) {
            return false
        }
        val isEnable = PayedEmoticonModelImpl().isPayed(resourceCode)
        return isEnable
    }

    fun deleteEmoticonPackage(packageId: Int): Boolean {
        val isEnable = EmoticonPackageModelImpl().deletePackage(packageId)
        return isEnable
    }

    fun deleteEmoticon(emoticonCode: Int): Boolean {
        val isEnable = EmoticonModelImpl().deleteEmoticons(emoticonCode)
        return isEnable
    }

    /**
     * The same number is passed both as a package id and as an emoticon code, and both delete
     * results are discarded.
     */
    fun deleteEmoticonData(emoticonCode: Int) {
        deleteEmoticonPackage(emoticonCode)
        deleteEmoticon(emoticonCode)
    }

    /**
     * Does nothing when logged out. Otherwise it removes the payed emoticon rows for the current
     * user's int id.
     */
    fun deletePayedEmoticons() {
        if (!UserInfoManager.isLogin()) {
            return
        }
        PayedEmoticonModelImpl().deletePayedEmoticons(UserInfoManager.instance().userIntId)
    }

    fun deletePayedEmoticonPackages() {
        if (!UserInfoManager.isLogin()) {
            return
        }
        PayedEmoticonPackageModelImpl().deletePayedPackages(UserInfoManager.instance().userIntId)
    }

    /**
     * Replaces the whole table, so an empty list leaves it empty. The delete and the save are
     * separate calls, with no transaction around them here.
     */
    fun saveHomeCGs(homeCGs: List<DMHomeCG>) {
        val mHomeCGModel = HomeCGModelImpl()
        mHomeCGModel.deleteAll()
        mHomeCGModel.saveAll(homeCGs)
    }

    fun saveFavorateCartoons(dmFavorateCartoons: List<DMFavorateCartoon>) {
        if (!UserInfoManager.isLogin()) {
            return
        }
        // Clearing first makes the given list replace the user's stored favourites instead of
        // adding to them.
        FavorateCartoonModelImpl().clearFavorates(UserInfoManager.instance().userIntId)
        FavorateCartoonModelImpl().saveFavorates(dmFavorateCartoons,
                UserInfoManager.instance().userIntId)
    }

    fun saveFavorateEmoticons(dmFavorateEmoticons: List<DMFavorateEmoticon>) {
        if (!UserInfoManager.isLogin()) {
            return
        }
        FavorateEmoticonModelImpl().clearFavorates(UserInfoManager.instance().userIntId)
        FavorateEmoticonModelImpl().saveFavorates(dmFavorateEmoticons,
                UserInfoManager.instance().userIntId)
    }


    /**
     * deleteAll and saveAll run on two separate model instances. The table is emptied before the
     * new list is saved.
     */
    fun saveDressingCates(dressingCates: ArrayList<DMDressingCate>) {

        DMDressingCateModelImpl().deleteAll()
        DMDressingCateModelImpl().saveAll(dressingCates)

    }

    fun saveEmoticonCates(emoticonCates: ArrayList<DMEmoticonCate>) {
        EmoticonCateModelImpl().deleteAll()
        EmoticonCateModelImpl().saveAll(emoticonCates)
    }

    /**
     * Unlike the remove and save methods, this one has no login check before it reads the user id.
     */
    fun addFavorateCartoon(dmFavorateCartoon: DMFavorateCartoon): Boolean {
        val isEnable = FavorateCartoonModelImpl().addFavorate(dmFavorateCartoon,
                UserInfoManager.instance().userIntId)
        return isEnable
    }

    fun addFavorateEmoticon(dmFavorateEmoticon: DMFavorateEmoticon): Boolean {
        val isEnable = FavorateEmoticonModelImpl().addFavorate(dmFavorateEmoticon,
                UserInfoManager.instance().userIntId)
        return isEnable
    }

    fun saveHairColors(dmHairColors: ArrayList<DMHairColor>) {
        DMHairColorModelImpl().deleteAll()
        DMHairColorModelImpl().saveAll(dmHairColors)
    }

    fun saveRecentEmoticon(dmRecentEmoticon: DMRecentEmoticon) {
        RecentEmoticonModelImpl().saveRecentEmoticon(dmRecentEmoticon)
    }

    /**
     * There is no login check and no user id here; the rows are saved as given.
     */
    fun savePayedEmoticons(payedEmoticons: List<DMPayedEmoticon>) {
        PayedEmoticonModelImpl().savePayedEmoticons(payedEmoticons)
    }

    /**
     * Saves one package per call, each through a new model instance; an empty list writes nothing.
     */
    fun savePayedEmoticonPackages(payedPackages: List<DMPayedEmoticonPackage>) {

        for (payedPackage in payedPackages) {
            PayedEmoticonPackageModelImpl().savePayedPackage(payedPackage)
        }
    }

    fun saveStickerPack(bean: StickerPack) {
        val packId = bean.identifier
        // Deleting the pack's stickers and package row first means a repeated save of the same
        // identifier replaces the stored pack rather than duplicating it.
        deleteStickerPackage(packId)
        val mDMWhatsAppStickerPackage = DMWSStickerPackage()
        mDMWhatsAppStickerPackage.packId = packId
        mDMWhatsAppStickerPackage.packName = bean.name
        mDMWhatsAppStickerPackage.trayImageFile = bean.trayImageFile
        mDMWhatsAppStickerPackage.filePath = bean.filePath
        DMWHStickerPackageModelImpl().savePackage(mDMWhatsAppStickerPackage)

        val dmWhatsAppStickers = ArrayList<DMWSSticker>()
        val stickers = bean.stickers
        for (sticker in stickers) {
            val mDMWhatsAppSticker = DMWSSticker()
            mDMWhatsAppSticker.fileName = sticker.imageFileName
            mDMWhatsAppSticker.filePath = sticker.filePath
            // packId links every sticker row to the package row saved above, and getStickerPacks
            // reads the stickers back by it.
            mDMWhatsAppSticker.packId = packId
            dmWhatsAppStickers.add(mDMWhatsAppSticker)
        }
        DMWSStickerModelImpl().saveStickers(dmWhatsAppStickers)
    }

    /**
     * When logged out, stored favourites are left untouched.
     */
    fun removeFavorateCartoon(resourcecode: String) {
        if (!UserInfoManager.isLogin()) {
            return
        }
        FavorateCartoonModelImpl().removeFavorate(resourcecode,
                UserInfoManager.instance().userIntId)
    }

    fun removeFavorateEmoticon(resourcecode: String) {
        if (!UserInfoManager.isLogin()) {
            return
        }
        FavorateEmoticonModelImpl().removeFavorate(resourcecode,
                UserInfoManager.instance().userIntId)
    }

    fun saveContact(dmContacts: DMContacts) {
        ContactsModelImpl().saveContact(dmContacts)
    }

    fun deleteStickerPackage(packId: String) {
        DMWSStickerModelImpl().deleteByPackId(packId)
        DMWHStickerPackageModelImpl().deletePackage(packId)
    }

    // Newest first, at most 6 entries
    val recentEmoticons: List<DMRecentEmoticon>
        get() {
            // Inserting each row at index 0 reverses the order that getAll returns.
            val recentEmoticons = RecentEmoticonModelImpl().getAll()
            val emoticonsInMain = ArrayList<DMRecentEmoticon>()
            for (re in recentEmoticons) {
                emoticonsInMain.add(0, re)
            }
            if (emoticonsInMain.size > 6) {
                // Removes entries from the end down to index 6, leaving six. For example, with 9
                // rows it removes indices 8, 7 and 6. recentEmoticons.size equals the new list's
                // size because every row was copied into it.
                for (i in recentEmoticons.size - 1 downTo 6) {
                    emoticonsInMain.removeAt(i)
                }
            }
            return emoticonsInMain
        }

    fun getPayedEmoticonPackages():List<DMPayedEmoticonPackage>  {
        if (!UserInfoManager.isLogin()) {
            return emptyList()
        }
        return PayedEmoticonPackageModelImpl().getPayedPackages(UserInfoManager
                .instance().userIntId)
    }

    /**
     * Builds one StickerPack per stored package row and queries that package's stickers by packId,
     * so each package costs one extra query. Stickers keep the order in which getByPackId returns
     * them.
     */
    fun getStickerPacks(): ArrayList<StickerPack> {
        val stickerPacks = ArrayList<StickerPack>()

        val dmWhatsAppStickerPackages = DMWHStickerPackageModelImpl().getAll()

        for (dmPackage in dmWhatsAppStickerPackages) {
            val stickerPack = StickerPack(
                    dmPackage.packId, dmPackage.packName, dmPackage.trayImageFile)
            stickerPack.filePath=dmPackage.filePath

            val stickerStr = DMWSStickerModelImpl().getByPackId(
                    dmPackage.packId)
            for (dms in stickerStr) {
                // Only the file name and path are restored; each sticker gets a new empty list as
                // its second constructor argument.
                val sticker = Sticker(dms.fileName, ArrayList())
                sticker.filePath=dms.filePath
                stickerPack.stickers.add(sticker)
            }
            stickerPacks.add(stickerPack)
        }
        return stickerPacks
    }

    fun saveEmoticonPackages(emoticonPackages: List<DMEmoticonPackage>) {

        // No delete runs here first, unlike the category and home saves. How existing rows are
        // treated rests with savePackages.
        EmoticonPackageModelImpl().savePackages(emoticonPackages)
    }

    fun saveEmoticons(emoticons: List<DMEmoticon>) {

        EmoticonModelImpl().saveEmoticons(emoticons)
    }

    /**
     * Returns whatever the model gives, which may be null.
     */
    fun getDressingCates(cateId: Int): ArrayList<DMDressingCate>? {
        return DMDressingCateModelImpl().getCates(cateId)

    }

    fun getEmoticonCates(): ArrayList<DMEmoticonCate>? {
        return EmoticonCateModelImpl().getAll()
    }

    fun getEmoticonPackages(cateId: Int): List<DMEmoticonPackage> {
        return EmoticonPackageModelImpl().getPackages(cateId)
    }

    fun getEmoticons(packageID: Int, emoticonCategoryId: Int): List<DMEmoticon> {
        return EmoticonModelImpl().getEmoticons(packageID, emoticonCategoryId)
    }

    fun getHairColors(): ArrayList<DMHairColor>? {
        return DMHairColorModelImpl().getAll()
    }

    fun getHomeCGs(): List<DMHomeCG> {
        return HomeCGModelImpl().getAll()
    }

    fun getPayedEmoticons(packageId: Int): List<DMPayedEmoticon> {
        return PayedEmoticonModelImpl().getPayedEmoticons(packageId)
    }

    /**
     * May return null when the model has no result for this category.
     */
    fun getVersionResult(cateId: Int): DMVersionResult? {
        return VersionModelImpl().getVersionResult(cateId)
    }

    fun setCateVersionState(cateId: Int, isUpdate: Boolean) {
        VersionModelImpl().setUpdateState(cateId, isUpdate)
    }

    fun saveVersionResult(dmResult: DMVersionResult) {
        VersionModelImpl().saveVersionResult(dmResult)
    }
}
