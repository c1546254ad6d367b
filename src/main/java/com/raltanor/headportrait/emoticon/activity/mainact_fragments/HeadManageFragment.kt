/*
 * Runs the head management screen. It shows a grid of local heads that can be reordered by
 * dragging, a horizontal strip of the signed-in user's private avatars from the server, and a
 * contact list headed by a card for the user's own public head, which is stored under the fixed ID
 * in MHEADUID. initView wires the views, adapters and a broadcast receiver, then loads the private
 * list and draws the public card; it uses mainActivity throughout, so initActivity must have run
 * before it. The menu dialogs call back through the listener interfaces this fragment implements,
 * and those callbacks lead to upload, download, share, delete or dressing flows. Deleting,
 * reordering or reloading local heads ends in doAfterHeadChanged, which saves the list, clears
 * emoticon caches on the render thread and broadcasts "ActionHeadChanged".
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Color
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltanor.common.loading.UIUtil
import com.raltanor.common.utils.PhUtils
import com.raltanor.common.view.CustomToolbar
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_avator_sync.HeadSynManage
import com.raltanor.headportrait.aa_avator_sync.HeadSynManageListener
import com.raltanor.headportrait.aa_avator_sync.HeadSynUtil
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.aaheadmanage.ContactsBean
import com.raltanor.headportrait.aaheadmanage.ContactsHeadAdapter
import com.raltanor.headportrait.aaheadmanage.ContactsHeadAdapterListerner
import com.raltanor.headportrait.aaheadmanage.HMUtil
import com.raltanor.headportrait.aaheadmanage.HeadChooseAdater4Manage
import com.raltanor.headportrait.aaheadmanage.PrivateAvaterAdapter
import com.raltanor.headportrait.aaheadmanage.dialogs.NormalBind2PublicDialogChooser
import com.raltanor.headportrait.aaheadmanage.dialogs.PhoneBindDialog
import com.raltanor.headportrait.aaheadmanage.views.drags.OnItemTouchListener
import com.raltanor.headportrait.aaheadmanage.views.drags.SkyItemTouchHelper
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates.PrivateAvatar
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import com.raltanor.headportrait.community.customview.CacheViewOperator
import com.raltanor.headportrait.community.customview.CachedImageCircleView
import com.raltanor.headportrait.camera.activity.CameraActivity
import com.raltanor.headportrait.changebody.multiperson.AgeManager
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.downloadzip.DownloadZipService
import com.raltanor.headportrait.downloadzip.Tools
import com.raltanor.headportrait.downloadzip.ZipFileUtil
import com.raltanor.headportrait.dressing.listener.DressingDataManager
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity
import com.raltanor.headportrait.emoticon.dialog.HeadManageMenuDialog
import com.raltanor.headportrait.emoticon.dialog.HeadManageMenuDialog4Contect
import com.raltanor.headportrait.emoticon.dialog.HeadOrderGuideDialog
import com.raltanor.headportrait.emoticon.dialog.PrivateAvaterMenuDialog
import com.raltanor.headportrait.emoticon.util.ClearEmoticonData
import com.raltanor.headportrait.language.control.InitAppLanguage
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.headportrait.utils.StatusBarUtil
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.renders.BaseHeadManager
import com.raltanor.renders.RenderThread
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Print

import java.io.File
import java.io.InputStream
import java.util.ArrayList
import java.util.Collections

import org.jcodec.common.StringUtils

/**
 * Takes drag notifications from SkyItemTouchHelper and menu choices from the three dialogs it
 * creates; each dialog is given this fragment as its listener just before it is shown.
 */
class HeadManageFragment : BaseMainFragment(), OnItemTouchListener,
    HeadManageMenuDialog.HeadManageMenuDialogListerner,
    HeadManageMenuDialog4Contect.HeadManageMenuDialogListerner, PrivateAvaterMenuDialog.PrivateAvaterMenuDialogListerner {
    override fun getLayoutID(): Int {
        return R.layout.activity_headmanage
    }

    lateinit var btn_addhead: TextView
    lateinit var headlistviewall: RecyclerView
    lateinit var layoutManager: GridLayoutManager
    lateinit var headlistview: RecyclerView
    lateinit var headlistview_private: RecyclerView
    lateinit var adater: HeadChooseAdater4Manage
    lateinit var adaterPrivate: PrivateAvaterAdapter
    /**
     * Assigned from HeadManager's headInfos in initView and freshHeadUsed and handed to the grid
     * adapter; onMove reorders it in place and doAfterHeadChanged saves it back in its current
     * order.
     */
    lateinit var headinfos: ArrayList<HeadInfoBean>
    /**
     * Holds up to the first five head UIDs, taken in initView before any drag or delete.
     */
    lateinit var first5HeadUID: ArrayList<String>
    lateinit var titleView: CustomToolbar
    /**
     * Read once in initViews: false removes the toolbar's navigation icon.
     */
    var showBackBtn = false
    /**
     * When true at initViews, the add button is clicked at once, which opens the camera, and the
     * flag is reset so it fires only once for each time it is set.
     */
    var autoGoCamera = false
    /**
     * Backing list of adaterPrivate; it is cleared and refilled in place, so the adapter keeps the
     * same list reference across reloads.
     */
    var privateAvaterList = ArrayList<PrivateAvatar>()
    var contacts = ArrayList<ContactsBean>()
    /**
     * In this fragment it serves only as the loader for a private avatar's icon in downloadZip;
     * the bitmap it reports becomes bitmap4Head.
     */
    lateinit var img_head: CachedImageCircleView
    lateinit var img_checkserver: ImageView
    lateinit var li_headicon: CachedImageCircleView
    lateinit var li_headicon_menu: ImageView
    lateinit var li_headicon_nohead: ImageView
    lateinit var myheadstatus: TextView
    lateinit var img_share: ImageView
    lateinit var img_add: ImageView
    lateinit var img_refresh: ImageView
    /**
     * Header loading bar, shown and hidden only through the isGettingMyPublicAvatar setter.
     */
    lateinit var rlt_loadingbar: RelativeLayout
    /**
     * Status strip under the public head: rlt_status holds pb_status, the animated bar, and
     * status_bg, whose colour freshMyHead and showSynLoadingAnimation set.
     */
    lateinit var rlt_status: RelativeLayout
    lateinit var pb_status: View
    lateinit var status_bg: View
    lateinit var viewHeader: View
    lateinit var tv_linked_avatar: TextView
    lateinit var contactAdapter: ContactsHeadAdapter
    /**
     * The three menu dialogs are built lazily on first use and then reused; each open rebinds the
     * current item and the listener.
     */
    var dialg4Contacts: HeadManageMenuDialog4Contect? = null
    var dialog: HeadManageMenuDialog? = null
    var dialogPrivate: PrivateAvaterMenuDialog? = null
    lateinit var mainActivity: MainHomeActivity
    lateinit var llt_pub: LinearLayout
    lateinit var cltpp: RelativeLayout
    var headIndexsss: Array<String>? = null
    /**
     * Fixed UID for the user's own public head: the key in HeadManagerContacts, the camera "phone"
     * extra and the slot that downloads are written into.
     */
    val MHEADUID = "mheaduid"
    /**
     * Icon of the private avatar being downloaded, set when img_head reports its bitmap and saved
     * as the new head's icon in synHead.
     */
    var bitmap4Head: Bitmap? = null
    val dirPath: String = Tools.BLACKTECH_HOT_UPDATE_FILE_PATH
    /**
     * Connection to DownloadZipService while a private avatar downloads; non-null means bound, and
     * doFinish, showFail and onDestroy unbind it and set it back to null.
     */
    var sc: ServiceConnection? = null
    var editor: SharedPreferences.Editor? = null
    private var mPublicHeadChangeReciver: BroadcastReceiver? = null
    /**
     * The setter posts the loading-bar update to the UI thread, so the flag can be written from a
     * callback thread; onLoginHeadClick ignores taps while it is true.
     */
    var isGettingMyPublicAvatar: Boolean = false
        set(value) {
            field = value
            mainActivity.runOnUiThread {
                rlt_loadingbar.visibility = if (isGettingMyPublicAvatar) View.VISIBLE else View.GONE
            }
        }

    /**
     * Set true when the loading dialog shown by jumpToDressing is cancelled; the queued
     * render-thread task checks it before opening dressing.
     */
    var isStopEnterDressing = false//是否取消进入换装

    /**
     * The cast throws unless the host activity is a MainHomeActivity, and later steps use
     * mainActivity for loading dialogs, toasts and UI-thread posts.
     */
    override fun initActivity() {
        mainActivity = activity as MainHomeActivity
    }

    /**
     * Runs in this order: take the five-UID snapshot, inflate the header (grid, private strip and
     * public card) and find its views, bind listeners, build adapters, register the receiver, then
     * load data. viewHeader is handed to ContactsHeadAdapter, so the header scrolls inside the
     * contact list in headlistviewall.
     */
    override fun initView() {
        StatusBarUtil.setTransparentStatusBar(mainActivity)
        headinfos = HeadManager.getInstance().headInfos
        var headuids = ArrayList<String>()
        // Stops at five entries: with three heads the snapshot holds three UIDs, with eight it
        // holds the first five in list order.
        for (info in headinfos) {
            if(headuids.size >= 5){
                break
            }
            headuids.add(info.headUID)
        }
        first5HeadUID = ArrayList()
        for (notice5Bean in headuids) {
            first5HeadUID.add(notice5Bean)
        }
        viewHeader = LayoutInflater.from(context).inflate(R.layout.headlistmanage, null)
        cltpp = thisView.findViewById(R.id.cltpp) as RelativeLayout
        // Top padding equals the status bar height because the status bar was made transparent
        // just above, and the content would otherwise sit under it.
        cltpp.setPadding(0, ScreenConstants.getStatusBarHeight(), 0, 0)
        btn_addhead = thisView.findViewById(R.id.btn_addhead) as TextView
        titleView = thisView.findViewById(R.id.titleView) as CustomToolbar
        headlistviewall = thisView.findViewById(R.id.headlistviewall) as RecyclerView
        headlistview = viewHeader.findViewById(R.id.headlistview) as RecyclerView
        tv_linked_avatar = viewHeader.findViewById(R.id.tv_linked_avatar) as TextView
        headlistview_private = viewHeader.findViewById(R.id.headlistview_private) as RecyclerView
        img_head = viewHeader.findViewById(R.id.img_head) as CachedImageCircleView
        img_checkserver = viewHeader.findViewById(R.id.img_checkserver) as ImageView
        li_headicon = viewHeader.findViewById(R.id.li_headicon) as CachedImageCircleView
        img_refresh = viewHeader.findViewById(R.id.img_refresh) as ImageView
        li_headicon_menu = viewHeader.findViewById(R.id.li_headicon_menu) as ImageView
        li_headicon_nohead = viewHeader.findViewById(R.id.li_headicon_nohead) as ImageView
        myheadstatus = viewHeader.findViewById(R.id.myheadstatus) as TextView
        img_share = viewHeader.findViewById(R.id.img_share) as ImageView
        // Sharing is hidden when the system country code is "CN", compared ignoring case, and
        // shown for every other code.
        if (InitAppLanguage.getSystemCountryCode().equals("CN", ignoreCase = true)) {
            img_share.visibility = View.GONE
        } else {
            img_share.visibility = View.VISIBLE
        }
        img_add = viewHeader.findViewById(R.id.img_add) as ImageView
        rlt_loadingbar = viewHeader.findViewById(R.id.rlt_loadingbar) as RelativeLayout
        rlt_status = viewHeader.findViewById(R.id.rlt_status) as RelativeLayout
        pb_status = viewHeader.findViewById(R.id.pb_status)
        status_bg = viewHeader.findViewById(R.id.status_bg)
        myheadstatus.setOnClickListener {
            synMyPublicHead()
        }
        // Does nothing without a stored public head; a head with isNewDressing set is copied into
        // the normal head list, and any other head is sent to dressing first.
        img_add.setOnClickListener {
            val info = HeadManagerContacts.getInstance().getHeadInfoByID(MHEADUID)
            if (info == null) return@setOnClickListener
            if (info.isNewDressing) {
                HeadSynUtil.addHeadToNormal(mainActivity, info, HeadAddedToNormalListener(this))
            } else {
                jumpToDressing(info)
            }
        }
        // Same gate as the add button: only a head with isNewDressing set is shared, and any other
        // head goes to dressing first.
        img_share.setOnClickListener {
            val info = HeadManagerContacts.getInstance().getHeadInfoByID(MHEADUID)
            if (info == null) return@setOnClickListener
            if (info.isNewDressing) {
                shareHead(info)
            } else {
                jumpToDressing(info)
            }
        }
        li_headicon.setOnClickListener {
            onLoginHeadClick()
        }
        li_headicon_nohead.setOnClickListener {
            onLoginHeadClick()
        }
        img_checkserver.setOnClickListener {
            onLoginHeadClick()
        }

        // initViews builds adater, which the deletion check at the end of this method calls
        // notifyDataSetChanged on.
        initViews()
        contactAdapter = ContactsHeadAdapter(mainActivity, viewHeader)
        // Share and add both go through checkAndDownLoadHead, so a contact with only a server
        // record is downloaded first; create opens the camera with the contact's headUid.
        contactAdapter.setListener(object : ContactsHeadAdapterListerner {
            override fun onClickShare(contactsBean: ContactsBean) {
                checkAndDownLoadHead(contactsBean, ShareContactHeadListener(this@HeadManageFragment))
            }

            override fun onClickCreateHead(contactsBean: ContactsBean) {
                launchCameraActivity(contactsBean.headUid)
            }

            override fun onClickEditHead(contactsBean: ContactsBean) {
                onClickHead4Contacts(contactsBean)
            }

            override fun onClickAdd(contactsBean: ContactsBean) {
                addContactHeadToNoraml(contactsBean)
            }
        })
        headlistviewall.layoutManager = LinearLayoutManager(mainActivity)
        headlistviewall.adapter = contactAdapter
        if (mPublicHeadChangeReciver != null) {
            requireContext().unregisterReceiver(mPublicHeadChangeReciver)
        }
        // "mPublicHeadChangeReciver" re-syncs the public head card;
        // "mPublicHeadChangeReciverNormalChanged" reloads the grid from HeadManager and saves and
        // broadcasts the change.
        mPublicHeadChangeReciver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "mPublicHeadChangeReciver" -> synMyPublicHead()
                    "mPublicHeadChangeReciverNormalChanged" -> freshHeadUsed()
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction("mPublicHeadChangeReciver")
        filter.addAction("mPublicHeadChangeReciverNormalChanged")
        // Not exported, so only broadcasts from this app arrive here. It is unregistered in
        // onDestroy, or above when the view is created again.
        ContextCompat.registerReceiver(requireContext(), mPublicHeadChangeReciver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        // Both loads run on each initView: the private list comes from the server asynchronously,
        // and the public card is redrawn from local data.
        getUserPrivateAvatarsList()
        freshMyHead()
        // A first head whose isFinishDressing is 1 is removed straight away, and the grid is
        // refreshed and the change saved and broadcast.
        if(headinfos.isNotEmpty()&&headinfos[0].isFinishDressing == 1){
            HeadManager.getInstance().deleteHead(headinfos[0])
            adater.notifyDataSetChanged()
            checkIfChangedAndDeal()
        }
    }

    // click on my public head: create it, open its menu or go to dressing
    private fun onLoginHeadClick() {
        if (isGettingMyPublicAvatar) {
            return
        }
        // No stored public head: start creating one. A head with isNewDressing set opens the
        // contact menu through a bean wrapping it under MHEADUID. Any other head goes to dressing.
        val info = HeadManagerContacts.getInstance().getHeadInfoByID(MHEADUID)
        if (info == null) {
            makeNewMyPublicAvatar()
        } else if (info.isNewDressing) {
            val bean = ContactsBean()
            bean.headInfo = info
            bean.headUid = MHEADUID
            onClickHead4Contacts(bean)
        } else {
            jumpToDressing(info)
        }
    }

    /**
     * Sets up the toolbar, the five-column grid of local heads, the horizontal private strip and
     * drag support; it needs headinfos to be assigned first, because the grid adapter is built on
     * it.
     */
    internal fun initViews() {
        if (!showBackBtn) {
            titleView.setNavigationIcon(null)
        }
        titleView.setTitleListener(object : CustomToolbar.TitleOnClickListener {
            override fun setRightViewListener() {
                HeadOrderGuideDialog(mainActivity).show()
            }

            override fun setRightViewShareListener() {
                TODO("Not yet implemented")
            }

            override fun setLeftViewListener() {
            }
        })
        //grid
        layoutManager = GridLayoutManager(mainActivity, 5)
        // Five columns, so the first row shows the same five heads that first5HeadUID records.
        headlistview.layoutManager = layoutManager
        // A grid tap opens the head menu only for a non-null head; the edit action goes straight
        // to dressing through onClickEdite.
        adater = HeadChooseAdater4Manage(mainActivity, headinfos, object : HeadChooseAdater4Manage.HeadMenuClickLister {
            override fun onClickAt(info: HeadInfoBean?) {
                if (info != null) {
                    onClickHead(info)
                }
            }

            override fun onClickEditNew(uid: String?) {
                onClickEdite(uid)
            }
        })
        headlistview.adapter = adater

        //private
        val mLayoutManager = LinearLayoutManager(mainActivity)
        mLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        headlistview_private.layoutManager = mLayoutManager
        adaterPrivate = PrivateAvaterAdapter(mainActivity, privateAvaterList, object : PrivateAvaterAdapter.HeadMenuClickLister {
            override fun onClickAt(info: PrivateAvatar?, position: Int) {
                if (info != null) {
                    onClickPrivateHead(info, position)
                }
            }
        })
        headlistview_private.adapter = adaterPrivate

        //drag
        val callback = SkyItemTouchHelper(this)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(headlistview)
        // Clears the logged-out flag before opening the camera with no phone extra, which creates
        // a plain new head.
        btn_addhead.setOnClickListener {
            CrashApplicationLike.getInstance().isLoggedOut = false
            launchCameraActivity(null)
        }
        if(autoGoCamera){
            btn_addhead.performClick()
            autoGoCamera = false
        }
    }

    /**
     * A non-null phone is sent as the "phone" extra; callers pass MHEADUID for the public head, a
     * contact's headUid, or null for a plain head. The two static flags are set after
     * startActivity returns.
     */
    fun launchCameraActivity(phone: String?) {
        val intent = Intent(mainActivity, CameraActivity::class.java)
        if (phone != null) {
            intent.putExtra("phone", phone)
        }
        startActivity(intent)
        CameraActivity.isActivityRunning = false
        HMUtil.dressingOpened = true
    }

    /**
     * Logged in: the camera opens at once for the public head. Otherwise a phone-binding dialog is
     * shown, and after OK the server's public avatar is fetched only if the user is now logged in,
     * with MyPublicHeadLoadedListener handling the reply.
     */
    fun makeNewMyPublicAvatar() {
        if (UserInfoManager.isLogin()) {
            launchCameraActivity(MHEADUID)
        } else {
            PhoneBindDialog(mainActivity, object : PhoneBindDialog.PhoneBindDialogListener {
                override fun onClickOk() {
                    if (UserInfoManager.isLogin()) {
                        UIUtil.getInstance().showLoading(mainActivity, null)
                        getMyPublicHead(MyPublicHeadLoadedListener(this@HeadManageFragment))
                    }
                }
            }).show()
        }
    }

    /**
     * Asks the server to drop the user's public avatar using the current user ID and token;
     * RemovePublicAvatarListener handles the reply.
     */
    private fun removePublicAvatar() {
        val userInfo = UserInfoManager.instance().userInfo
        val accessToken = UserInfoManager.instance().userToken
        val removePublicAvatarListener = RemovePublicAvatarListener()
        RequestManage.Inst(mainActivity).removePublicAvatar(userInfo.UserID, accessToken, removePublicAvatarListener)
    }

    /**
     * A contact may have local head data, a database record or both, so each is removed and nulled
     * separately before the list and public card are redrawn. The server copy is removed only when
     * the user is logged in and the bean is the public head.
     */
    override fun onClickDelete(contactsBean: ContactsBean) {
        if (contactsBean.headInfo != null) {
            HeadManagerContacts.getInstance().deleteHead(contactsBean.headInfo)
            HeadManagerContacts.getInstance().saveHeadInfos()
            HeadManagerContacts.getInstance().checkNeedSaveHead()
            contactsBean.headInfo = null
        }
        if (contactsBean.dmContacts != null) {
            DBManage.deleteContact(contactsBean.dmContacts!!)
            contactsBean.dmContacts = null
        }
        contactAdapter.notifyDataSetChanged()
        freshMyHead()
        if (UserInfoManager.isLogin() && contactsBean.headUid == MHEADUID) {
            removePublicAvatar()
        }
    }

    override fun onClickEdite(contactsBean: ContactsBean) {
        editContactsBean(contactsBean)
    }

    //沾绑myhead
    fun doBingPublicAvatar() {
        // Goes on only when exactly one non-star head exists. It first copies that head into the
        // public slot locally, and only after that local copy succeeds uploads it through
        // synMyPublicHead.
        val info = getOnlyOneHead()
        if (info == null) {
            return
        }
        Print.d(TAG, "doBingPublicAvatar", "begain adding the only avatar local to my public avatar,first add it to my public avatar local")
        HeadSynUtil.addHeadToPublic(mainActivity, info, object : HeadSynUtil.Add2NormalListener {
            override fun onAdded(info: HeadInfoBean) {
                Print.d(TAG, "onAdded", "first add to local success,then update to server")
                synMyPublicHead()
            }

            override fun onFail() {
                showSynFail()
            }
        })
    }

    /**
     * Counts heads that are not star faces and returns early once a second one is seen. Examples:
     * [star, A] gives A; [A, star, B] gives null on reaching B; a list of only star heads gives
     * null.
     */
    fun getOnlyOneHead(): HeadInfoBean? {
        var count = 0
        var onlyHead: HeadInfoBean? = null
        for (info in HeadManager.getInstance().headInfos) {
            if (!info.isStarFace) {
                if (++count > 1) {
                    return null
                }
                onlyHead = info
            }
        }
        return onlyHead
    }

    /**
     * Re-reads the list from HeadManager and hands it to the grid adapter before saving, so the
     * grid shows the order that doAfterHeadChanged then persists.
     */
    private fun freshHeadUsed() {
        headinfos = HeadManager.getInstance().headInfos
        adater.headList = headinfos
        adater.notifyDataSetChanged()
        doAfterHeadChanged()
    }
    //带我的公共头过来
    fun doBingPublicAvatarChooser(myHead: HeadInfoBean?, publicAvatar: MyPublicAvatar) {
        publicAvatar.iconPath = HttpsUtil.toHttpsUrl(publicAvatar.iconPath)
        NormalBind2PublicDialogChooser(mainActivity, myHead, publicAvatar.iconPath, object : NormalBind2PublicDialogChooser.NormalBind2PublicChooserDialogListener {
            override fun onClickTop() {
                UIUtil.getInstance().showLoading(mainActivity, null)
                Print.d(TAG, "onClickTop", "choose the avatar from server")
                downMyPublicHead(publicAvatar, DownMyPublicHeadListener(publicAvatar, this@HeadManageFragment))
            }

            override fun onClickBottom() {
                Print.d(TAG, "onClickTop", "choose the avatar from local")
                if (myHead != null) {
                    doBingPublicAvatar()
                } else {
                    launchCameraActivity(MHEADUID)
                }
            }
        }).show()
    }

    /**
     * Downloads the head by the avatar's share ID into the MHEADUID slot; the result goes to the
     * given listener.
     */
    fun downMyPublicHead(myPublicAvatar: MyPublicAvatar, listener: HeadSynManageListener) {
        HeadSynManage.downloadHeadByShareId(mainActivity, myPublicAvatar.shareId.toString(), listener, MHEADUID, 1)
    }

    /**
     * Nothing happens without a stored public head. A head with a short link only has its card
     * redrawn; without login a phone-binding dialog comes first; otherwise the head is uploaded.
     */
    private fun synMyPublicHead() {
        val info = HeadManagerContacts.getInstance().getHeadInfoByID(MHEADUID)
        if (info == null) return
        if (info.shortLinkUrl != null) {
            freshMyHead()
        } else if (!UserInfoManager.isLogin()) {
            PhoneBindDialog(mainActivity, SynAfterPhoneBindListener()).show()
        } else {
            //create your own public head
            doSynMyPublicHead()
        }
    }

    /**
     * Shows the publishing text and the animated status bar, uploads the head files, then
     * registers them as the public share avatar under the head's mAvatarId.
     * MyPublicHeadSavedListener handles success; an upload error stops the animation, redraws the
     * card and shows the failure toast.
     */
    private fun doSynMyPublicHead() {
        val info = HeadManagerContacts.getInstance().getHeadInfoByID(MHEADUID)
        myheadstatus.text = getString(R.string.myhead_status_pubulishing)
        showSynLoadingAnimation()
        HeadSynUtil.uploadHead(mainActivity, info, object : HeadSynUtil.UpLoadListener {
            override fun onSuccess(awsPath: String) {}

            override fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String) {
                SSDataProvider.createPublicShareAvatar(mainActivity, info.mAvatarId, iconFileKey, avatarDataFileKey, MyPublicHeadSavedListener(this@HeadManageFragment, info))
            }

            override fun onError(errorCode: Int) {
                stopLoadingAnimation()
                freshMyHead()
                UIUtil.getInstance().dismissLoadingDialog()
                showMPublicResult(false)
            }

            override fun onUploadPercent(percent: Float) {

            }
        })
    }

    /**
     * Fetches the server's public avatar for the current user's string ID; the result goes to the
     * caller's listener.
     */
    fun getMyPublicHead(myPublicAvatarListListener: RequestManage.MyPublicAvatarListener) {
        RequestManage.Inst(mainActivity).requestMyPublicAvatarUser(UserInfoManager.instance().userStringId, myPublicAvatarListListener)
    }


    /**
     * The dialog is built with the first contact, so setContact must run on every open to show the
     * contact tapped now.
     */
    private fun onClickHead4Contacts(contacts: ContactsBean) {
        if (dialg4Contacts == null) {
            dialg4Contacts = HeadManageMenuDialog4Contect(mainActivity, contacts)
        }
        dialg4Contacts!!.setContact(contacts)
        dialg4Contacts!!.setListener(this)
        dialg4Contacts!!.show()
    }

    override fun onClickEdite(headUid: String?) {
        val info = HeadManager.getInstance().getHeadInfoByID(headUid)
        jumpToDressing(info)
    }

    /**
     * updateItem passes the current private avatar count on every open, because the dialog is
     * reused after that count has changed.
     */
    internal fun onClickHead(info: HeadInfoBean) {
        if (dialog == null) {
            dialog = HeadManageMenuDialog(mainActivity, info.headUID, privateAvaterList.size)
        }
        dialog!!.updateItem(info.headUID,privateAvaterList.size)
        dialog!!.setListener(this)
        dialog!!.show()
    }

    internal fun onClickPrivateHead(info: PrivateAvatar, position: Int) {
        if (dialogPrivate == null) {
            dialogPrivate = PrivateAvaterMenuDialog(mainActivity, info, position)
        }
        dialogPrivate!!.updateItem(info, position)
        dialogPrivate!!.setListener(this)
        dialogPrivate!!.show()
    }

    /**
     * Downloads the contact's head first when only a server record exists, then opens dressing; a
     * failure shows the sync-failure toast.
     */
    private fun editContactsBean(contactsBean: ContactsBean) {
        checkAndDownLoadHead(contactsBean, object : HeadSynManageListener {
            override fun onSuccess(info: HeadInfoBean) {
                jumpToDressing(info)
            }

            override fun onFail() {
                showSynFail()
            }
        })
    }

    /**
     * Star faces are refused with a toast. Other heads are removed from HeadManager, the grid is
     * refreshed and the change saved and broadcast.
     */
    override fun onClickDelete(uid: String?) {
        if (HeadManager.getInstance().getHeadInfoByID(uid).isStarFace) {
            SystemBlackToast(mainActivity,
                getString(R.string.toast_cannotdelete_followed))
            return
        }
        HeadManager.getInstance().deleteHead(HeadManager.getInstance().getHeadInfoByID(uid))
        adater.notifyDataSetChanged()
        checkIfChangedAndDeal()
    }

    /**
     * Acts only when logged in; position is the index in privateAvaterList that is removed once
     * the server confirms.
     */
    override fun onClickDelete(avatar: PrivateAvatar?, position: Int) {
        if (UserInfoManager.isLogin()) {
            removePrivateAvatar(avatar!!.avatarId, position)
        }
    }

    override fun onClickShare(uid: String?) {
        val info = HeadManager.getInstance().getHeadInfoByID(uid)
        shareHead(info)
    }

    /**
     * A head with a short link is shared at once. A head with neither a short link nor both a
     * positive deeplinkID and an icon path is uploaded first and registered as a share avatar,
     * whose result goes to ShareHeadListener; an upload error shows the share-failure toast.
     */
    internal fun shareHead(info: HeadInfoBean) {
        if (info.shortLinkUrl != null) shareLink(info.shortLinkUrl, "avatar_list", info.deeplinkID)
        else if (info.deeplinkID > 0 && info.myShareIconPath != null) {
            UIUtil.getInstance().showLoading(mainActivity, null)
            UIUtil.getInstance().dismissLoadingDialog()
        } else {
            //第一次分享
            UIUtil.getInstance().showLoading(mainActivity, null)
            HeadSynUtil.uploadHead(mainActivity, info, object : HeadSynUtil.UpLoadListener {
                override fun onSuccess(awsPath: String) {}

                override fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String) {
                    SSDataProvider.createShareAvatar(mainActivity, iconFileKey, avatarDataFileKey, ShareHeadListener(this@HeadManageFragment))
                }

                override fun onError(errorCode: Int) {
                    onShareError()
                    UIUtil.getInstance().dismissLoadingDialog()
                }

                override fun onUploadPercent(percent: Float) {

                }
            })
        }
    }

    /**
     * Called when the drag is released; the reorder is saved once here, not on every onMove step.
     */
    override fun onTouchUp() {
        freshData()
    }

    /**
     * RecyclerView does not allow notifyDataSetChanged while it is computing layout, so this
     * retries every 100 ms until layout is done and then saves.
     */
    fun freshData() {
        if (headlistview.isComputingLayout) {
            headlistview.postDelayed({
                freshData()
            }, 100)
        } else {
            adater.notifyDataSetChanged()
            checkIfChangedAndDeal()
        }
    }

    /**
     * Entry point after grid deletions and drags; it hands on to doAfterHeadChanged.
     */
    internal fun checkIfChangedAndDeal() {
        doAfterHeadChanged()
    }

    /**
     * Shows a loading dialog the user cannot cancel, saves headinfos in their current order, then
     * clears emoticon caches on the render thread. Only after that does it return to the UI thread
     * to dismiss the dialog and broadcast "ActionHeadChanged", so receivers run after the caches
     * are cleared.
     */
    private fun doAfterHeadChanged() {
        mainActivity.runOnUiThread {
            UIUtil.getInstance().showLoadingNotCancelable(mainActivity, null)

            HeadManager.getInstance().saveHeadInfos(headinfos)
            RenderThread.CreateInstance().onRT({
                clearEmoticonCacheData()
                mainActivity.runOnUiThread {
                    UIUtil.getInstance().dismissLoadingDialog()
                    mainActivity.sendBroadcast(Intent("ActionHeadChanged"))
                }
            })
        }

    }

    private fun clearEmoticonCacheData() {
        ClearEmoticonData.clearEmoticonCache(mainActivity)
    }

    private fun isChanged(): Boolean {
        var notice5Beans = ArrayList<String>()
        for (info in headinfos) {
            if (notice5Beans.size >= 5) break
            notice5Beans.add(info.headUID)
        }
        if (notice5Beans.size != first5HeadUID.size) {
            first5HeadUID = notice5Beans
            return true
        }
        var count = 0
        for (notice5Bean in notice5Beans) {
            if (notice5Bean != first5HeadUID[count]) {
                first5HeadUID = notice5Beans
                return true
            }
            count++
        }
        return false
    }

    /**
     * Acts only when logged in.
     */
    override fun onClickDownload(info: PrivateAvatar?) {
        if (UserInfoManager.isLogin()) {
            downloadZip(info)
        }
    }

    /**
     * Loads the avatar icon into img_head and binds DownloadZipService with the https zip URL as
     * "zipurl"; BIND_AUTO_CREATE starts the service if needed. Once connected, DownloadZipCallback
     * receives the results for this avatar, and sc stays set until doFinish, showFail or onDestroy
     * unbinds it.
     */
    private fun downloadZip(privateAvatar: PrivateAvatar?) {
        img_head.setUrl(HttpsUtil.toHttpsUrl(privateAvatar!!.iconPath), object : CacheViewOperator.CachedImageViewBitmapListener {
            override fun onFinished(isRightLicence: Boolean, bitmap: Bitmap?) {
                bitmap4Head = bitmap
            }

        })
        UIUtil.getInstance().showLoading(mainActivity, null)
        sc = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                val binder = service as DownloadZipService.Binder
                val zipService = binder.service
                zipService.setCallBackListener(DownloadZipCallback(this@HeadManageFragment, privateAvatar))
            }

            override fun onServiceDisconnected(name: ComponentName) {

            }
        }
        val intent = Intent(mainActivity, DownloadZipService::class.java)
        intent.putExtra("zipurl", HttpsUtil.toHttpsUrl(privateAvatar.avatarDataPath))
        if (sc != null) {
            mainActivity.bindService(intent, sc!!, Context.BIND_AUTO_CREATE)
        }
    }

    /**
     * Unzips every ".zip" file in dirPath into dirPath itself, printing and skipping any that
     * fail, then parses the head with a null stream.
     */
    internal fun deleteOldData(privateAvatar: PrivateAvatar?) {
        val mFiles = Tools.getFilesInDirectory(dirPath)
        for (file in mFiles!!) {
            val fileName = file.name
            if (fileName.endsWith(".zip")) {
                try {
                    ZipFileUtil.unzip(file, dirPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
        synHead(null, privateAvatar)
    }

    /**
     * Parses a head under a fresh UID. A cheek ID containing "016" or "041" is reset to the age
     * default and the head marked not new-dressing. A hair ID containing "05", "061", "063" or
     * "068" is reset to the default hair and gets the old colour from its first three characters,
     * so the hair ID needs at least three. Example: "12305x" contains "05" and keeps colour "123".
     */
    fun synHead(inputStream: InputStream?, privateAvatar: PrivateAvatar?) {
        HeadSynUtil.parseHeadFromStream(mainActivity, inputStream, BaseHeadManager.GetNewHeadUID(), object : HeadSynUtil.DownLoadHeadListener {
            override fun onHeadDownLoaded(info: HeadInfoBean) {
                val cheekID = info.attachmentMap["cheek"]
                val hairID = info.attachmentMap["hair"]
                val nowhairColor = hairID!!.substring(0, 3)
                if (!StringUtils.isEmpty(cheekID)) {
                    if (cheekID!!.contains("016") || cheekID.contains("041")) {
                        info.attachmentMap.put("cheek", AgeManager.getDefaultCheek(info))
                        info.isNewDressing = false
                    }
                }
                if (hairID.contains("05") || hairID.contains("061") || hairID.contains("063") || hairID.contains("068")) {
                    info.attachmentMap.put("hair", AgeManager.getDefaultHair(info))
                    AgeManager.updateHairColor(context, info, nowhairColor)
                }
                // Links the local head to the private avatar it came from, so shareHead later sees
                // its deeplinkID and icon path.
                info.deeplinkID = privateAvatar!!.avatarId
                info.myShareIconPath = HttpsUtil.toHttpsUrl(privateAvatar.iconPath)
                HeadManagerUtil.insertHeadInfo(info, true, null)
                HeadManager.getInstance().saveHeadIcon(info.headUID, bitmap4Head)
                HeadManager.getInstance().checkNeedSaveHead()
                Print.d("sqc", " synHead : success")
                doFinish()
            }

            override fun onError() {
                Print.d("sqc", "synHead  :onError ")
                showFail()
                Tools.clearDirectory(dirPath)
                deleteZip()
            }
        })
    }

    /**
     * Saves the heads, clears emoticon caches on the render thread, then on the UI thread deletes
     * the unpacked files and the zip, shows the success toast, broadcasts "ActionHeadChanged" and
     * unbinds the download service.
     */
    fun doFinish() {
        HeadManager.getInstance().saveHeadInfos()
        RenderThread.CreateInstance().onRT({
            clearEmoticonCacheData()
            mainActivity.runOnUiThread {
                Tools.clearDirectory(dirPath)
                deleteZip()
                SystemBlackToast(mainActivity, getString(R.string.head_download_success))
                UIUtil.getInstance().dismissLoadingDialog()
                mainActivity.sendBroadcast(Intent("ActionHeadChanged"))
                if (sc != null) {
                    mainActivity.unbindService(sc!!)
                    sc = null
                }
            }
        })
    }

    /**
     * "Avatar.zip" is appended to dirPath with no separator, so dirPath must end with one for this
     * path to match the downloaded file.
     */
    private fun deleteZip() {
        val file = dirPath + "Avatar.zip"
        val f = File(file)
        if (f.exists()) {
            f.delete()
        }
    }

    /**
     * Dismisses loading, then shows the failure toast and unbinds the download service on the UI
     * thread, as it is called from the parse callback.
     */
    fun showFail() {
        UIUtil.getInstance().dismissLoadingDialog()
        mainActivity.runOnUiThread {
            SystemBlackToast(mainActivity, getString(R.string.head_download_fail))
            if (sc != null) {
                mainActivity.unbindService(sc!!)
                sc = null
            }
        }
    }


    /**
     * Acts only when logged in.
     */
    override fun onClickUpload(uid: String?) {
        if (UserInfoManager.isLogin()) {
            saveUserPrivateAvatar(uid)
        }
    }

    /**
     * Uploads the head files, then registers them as a private avatar; SavePrivateAvatarListener
     * handles the reply, and an upload error only dismisses the loading dialog.
     */
    private fun saveUserPrivateAvatar(uid: String?) {
        val info = HeadManager.getInstance().getHeadInfoByID(uid)
        UIUtil.getInstance().showLoading(mainActivity, null)
        HeadSynUtil.uploadHead(mainActivity, info, object : HeadSynUtil.UpLoadListener {
            override fun onSuccess(awsPath: String) {}

            override fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String) {
                SSDataProvider.createPrivateAvatar(mainActivity, iconFileKey, avatarDataFileKey, SavePrivateAvatarListener(info, this@HeadManageFragment))
            }

            override fun onError(errorCode: Int) {
                UIUtil.getInstance().dismissLoadingDialog()
            }

            override fun onUploadPercent(percent: Float) {

            }
        })
    }

    /**
     * Replaces the strip's contents in place when the server answers; the label above the strip is
     * shown only when there is at least one avatar. A failure leaves the current list as it is.
     */
    internal fun getUserPrivateAvatarsList() {
        RequestManage.Inst(mainActivity).getUserPrivateAvatarsList(object : RequestManage.MyPrivateAvatarListListener {
            override fun onGetAvatar(avatarsList: ArrayList<PrivateAvatar>?) {

                privateAvaterList.clear()
                privateAvaterList.addAll(avatarsList!!)
                adaterPrivate.notifyDataSetChanged()
                if (privateAvaterList.size > 0) {
                    tv_linked_avatar.visibility = View.VISIBLE
                } else {
                    tv_linked_avatar.visibility = View.GONE
                }
            }

            override fun onFail(serverError: ServerErrorTypes?) {

            }
        })
    }

    /**
     * On success removes the item at the position the menu was opened with and hides the label
     * once the list is empty; a failure only dismisses the loading dialog.
     */
    private fun removePrivateAvatar(uid: Int, position: Int) {
        RequestManage.Inst(mainActivity).removePrivateAvatar(uid, UserInfoManager.instance().userToken, object : BaseReqListener<PrivateAvatarResult>() {
            override fun onSuccess(result: PrivateAvatarResult?) {
                UIUtil.getInstance().dismissLoadingDialog()
                SystemBlackToast(mainActivity,getString(R.string.delete_avatar_success))
                if (adaterPrivate != null) {
                    privateAvaterList.removeAt(position)
                    adaterPrivate.notifyDataSetChanged()
                    if (privateAvaterList.size == 0) {
                        tv_linked_avatar.visibility = View.GONE
                    }
                }
            }

            override fun onFail(serverError: ServerErrorTypes?) {
                UIUtil.getInstance().dismissLoadingDialog()
            }
        })
    }

    /**
     * Unregisters the receiver and unbinds any running download, so neither outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mPublicHeadChangeReciver != null) {
            requireContext().unregisterReceiver(mPublicHeadChangeReciver)
            mPublicHeadChangeReciver = null
        }
        if (sc != null) {
            mainActivity.unbindService(sc!!)
            sc = null
        }
    }

    override fun onHeadChanged() {
        super.onHeadChanged()
        if (adater != null) adater.notifyDataSetChanged()
    }

    /**
     * The private strip belongs to the account, so it is reloaded whenever login changes.
     */
    override fun onLoginChanged() {
        super.onLoginChanged()
        getUserPrivateAvatarsList()
    }

    /**
     * Moves the item by adjacent swaps, so every element in between shifts by one. Example:
     * [A,B,C,D,E] from 1 to 4 swaps 1-2, 2-3, 3-4 giving [A,C,D,E,B]; from 3 to 0 on [A,B,C,D]
     * gives [D,A,B,C]. Returning true accepts the move; saving waits for onTouchUp.
     */
    override fun onMove(source: Int, target: Int): Boolean {
        if (source < target) {
            for (i in source until target) {
                Collections.swap(headinfos, i, i + 1)
            }
        } else {
            for (i in source downTo target + 1) {
                Collections.swap(headinfos, i, i - 1)
            }
        }
        adater.notifyItemMoved(source, target)
        return true
    }

    //failed
    fun onShareError() {
        SystemBlackToast(mainActivity, getString(R.string.HMMobHostCallback_shareShareUidFailure))
    }

    /**
     * Sends the text as plain text through ACTION_SEND with no chooser, after calling
     * PhUtils.updatePremium.
     */
    fun doShareText(text: String) {
        PhUtils.updatePremium()
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        shareIntent.type = "text/plain"
        startActivity(shareIntent)
    }

    //success
    fun shareLink(shortLink: String, shareType: String, deeplinkId: Int) {
        //start the system share view
        FBEvent.logEvent(FBEventTypes.share_avatar, shareType, deeplinkId.toString())
        // The share event is already logged with the share type and deeplink ID; the short link is
        // the only text sent.
        doShareText(shortLink)
    }

    //show mypublicavatar create or change success
    fun showMPublicResult(isSuccess: Boolean) {
        // Picks the success or failure toast for creating or updating the public head.
        if (isSuccess) {
            SystemBlackToast(mainActivity, getString(R.string.dialog_synhead_sucess))
        } else {
            SystemBlackToast(mainActivity, getString(R.string.dialog_synhead_fail))
        }
    }

    /**
     * Makes sure the contact's head is local, downloading it if needed, then copies it into the
     * normal head list; ContactHeadAddedListener handles the result.
     */
    private fun addContactHeadToNoraml(bean: ContactsBean) {
        checkAndDownLoadHead(bean, object : HeadSynManageListener {
            override fun onSuccess(info: HeadInfoBean) {
                HeadSynUtil.addHeadToNormal(mainActivity, info, ContactHeadAddedListener(this@HeadManageFragment, info))
            }

            override fun onFail() {
                showSynFail()
            }
        })
    }

    /**
     * With local head data the listener succeeds at once on the calling thread and no loading
     * dialog appears. Without head data or a contact record it fails at once. Otherwise it shows
     * loading and downloads by contactId into the bean's headUid slot, with
     * ContactHeadDownloadListener wrapping the caller's listener.
     */
    private fun checkAndDownLoadHead(bean: ContactsBean, listener: HeadSynManageListener) {
        if (bean.headInfo != null) {
            listener.onSuccess(bean.headInfo!!)
        } else {
            if (bean.dmContacts == null) {
                listener.onFail()
                return
            }
            UIUtil.getInstance().showLoading(mainActivity, null)
            HeadSynManage.downloadHeadByShareId(mainActivity, bean.dmContacts!!.contactId.toString(), ContactHeadDownloadListener(bean, listener), bean.headUid, 1)
        }
    }

    /**
     * Posted to the UI thread because it is called from download and sync callbacks.
     */
    internal fun showSynFail() {
        mainActivity.runOnUiThread { SystemBlackToast(mainActivity, getString(R.string.dialog_synhead_fail1)) }
    }

    /**
     * Grows pb_status in width from 0 to full over 500 ms, from its left edge since no pivot is
     * given; with Int.MAX_VALUE repeats it keeps running until stopLoadingAnimation clears it.
     */
    private fun showSynLoadingAnimation() {
        rlt_status.visibility = View.VISIBLE
        pb_status.visibility = View.VISIBLE
        status_bg.setBackgroundColor(Color.parseColor("#e5e7e9"))
        val ani = ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f)
        ani.duration = 500
        ani.repeatCount = Int.MAX_VALUE
        pb_status.startAnimation(ani)
    }


    /**
     * Cancels pending render-thread work, shows a cancelable loading dialog whose cancel sets
     * isStopEnterDressing, then queues a render-thread task. When that task reaches the UI thread
     * it dismisses loading and opens dressing in ROLE_MANAGER mode with a DressingHeadCallback for
     * this head, unless the user cancelled first.
     */
    private fun jumpToDressing(info: HeadInfoBean) {
        isStopEnterDressing = false
        //加载前清理其他任务
        RenderThread.CreateInstance().cancelAllRunnable()
        UIUtil.getInstance().showLoading(mainActivity) {
            isStopEnterDressing = true
        }
        RenderThread.CreateInstance().onRT {
            mainActivity.runOnUiThread {
                UIUtil.getInstance().dismissLoadingDialog()
                if (isStopEnterDressing) {
                    return@runOnUiThread
                }
                isStopEnterDressing = false
                DressingDataManager.dressingType = DressingDataManager.DressingType.ROLE_MANAGER
                DressingDataManager.dressingInterface = DressingHeadCallback(info)
                HMUtil.openDressing(mainActivity)
            }
        }

    }

    /**
     * Redraws the public card on the UI thread. Without a public head, add and share are disabled
     * with dark icons and the status strip is hidden. Otherwise the cheek and hair rules from
     * synHead are applied; any head then not new-dressing is deleted through onClickDelete, which
     * calls this method again and so draws the empty card.
     */
    internal fun freshMyHead() {
        mainActivity.runOnUiThread {
            val mPublic = HeadManagerContacts.getInstance().getHeadInfoByID(MHEADUID)
            if (mPublic == null) {
                img_refresh.visibility = View.GONE
                li_headicon_nohead.visibility = View.VISIBLE
                img_checkserver.visibility = View.VISIBLE
                img_add.isEnabled = false
                img_add.setImageResource(R.drawable.icon_head_addedk)
                img_share.isEnabled = false
                img_share.setImageResource(R.drawable.icon_head_sharedk)
                rlt_status.visibility = View.GONE
                li_headicon_menu.visibility = View.GONE
            } else {
                val cheekAU = mPublic.attachmentMap["cheek"]
                val hairAV = mPublic.attachmentMap["hair"]
                if (cheekAU!!.contains("016") || cheekAU.contains("041")) {
                    mPublic.attachmentMap.put("cheek", AgeManager.getDefaultCheek(mPublic))
                    mPublic.isNewDressing = false
                }
                if (hairAV!!.contains("05") || hairAV.contains("061") || hairAV.contains("063") || hairAV.contains("068")) {
                    mPublic.attachmentMap.put("hair", AgeManager.getDefaultHair(mPublic))
                    val hairid = hairAV.substring(0, 3)
                    AgeManager.updateHairColor(context, mPublic, hairid)
                    mPublic.isNewDressing = false
                }
                if (mPublic.isNewDressing.not()) {
                    val bean = ContactsBean()
                    bean.headInfo = mPublic
                    bean.headUid = MHEADUID
                    onClickDelete(bean)
                    return@runOnUiThread
                }
                img_refresh.visibility = View.GONE
                li_headicon.setImageBitmap(HeadManagerContacts.getInstance().GetHeadIcon(MHEADUID))
                li_headicon_nohead.visibility = View.GONE
                img_checkserver.visibility = View.GONE
                img_add.isEnabled = true
                img_add.setImageResource(R.drawable.icon_head_add)
                img_share.isEnabled = true
                img_share.setImageResource(R.drawable.icon_head_share)
                rlt_status.visibility = View.VISIBLE
                li_headicon_menu.visibility = View.VISIBLE
                myheadstatus.text = getString(R.string.myhead_status_update)
                // The status button stays tappable only until the head has a short link.
                myheadstatus.isEnabled = mPublic.shortLinkUrl == null
                myheadstatus.isClickable = mPublic.shortLinkUrl == null
                status_bg.setBackgroundColor(Color.parseColor("#07be04"))
            }
        }
    }

    /**
     * Hides the status bar but keeps its space, so the strip layout does not jump.
     */
    internal fun stopLoadingAnimation() {
        pb_status.visibility = View.INVISIBLE
        pb_status.clearAnimation()
    }

    /**
     * Shows the order guide only the first time: the "showguide112" flag defaults to true and is
     * written false after the dialog is shown.
     */
    fun showGuide() {
        val isShowGuide = SharedPreferencesManager.getInstance().getBoolean("showguide112", true)
        if (isShowGuide) {
            val dialogg = HeadOrderGuideDialog(mainActivity)
            dialogg.show()
            SharedPreferencesManager.getInstance().putBoolean("showguide112", false)
        }
    }

    override fun initData() {

    }
}
