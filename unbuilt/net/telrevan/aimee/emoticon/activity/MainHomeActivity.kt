package net.telrevan.aimee.emoticon.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.MenuItem
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.raltanor.headportrait.R
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Print
import net.telrevan.aaaddtowhatsapp.Util4WA
import net.telrevan.aimee.aa_avator_sync.HeadSynActivity
import net.telrevan.aimee.aa_avator_sync.UrlParse
import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.aalogin.SSLoginActUtil
import net.telrevan.aimee.aalogin.SSLoginUtil
import net.telrevan.aimee.advs.GoogleAdUtil
import net.telrevan.aimee.anewrequests.requests.RequestManage
import net.telrevan.aimee.changebody.operators.HeadManager
import net.telrevan.aimee.changebody.operators.HeadManagerContacts
import com.raltanor.headportrait.crash.CrashApplicationLike
import net.telrevan.aimee.crash.PermissionInterceptor
import net.telrevan.aimee.emoticon.activity.mainact_fragments.EmoticonScrollingFragmentNew
import net.telrevan.aimee.emoticon.activity.mainact_fragments.HeadManageFragment
import net.telrevan.aimee.emoticon.activity.mainact_fragments.MineFragment
import net.telrevan.aimee.emoticon.activity.mainact_fragments.NewSocialFragment
import net.telrevan.aimee.emoticon.activity.message.MessageListActivity
import net.telrevan.aimee.emoticon.dialog.EmoticonCameraGuideDialog
import net.telrevan.aimee.emoticon.dialog.KeyBoardSelectedTipDialog
import net.telrevan.aimee.emoticon.dialog.SSAdExitDialog
import net.telrevan.aimee.emoticon.dialog.SubscriptionActivity
import net.telrevan.aimee.emoticon.util.JumpUtil
import net.telrevan.aimee.emoticon.view.CycleViewPager
import net.telrevan.aimee.pay.billing.BillingUtil
import net.telrevan.aimee.set.operators.UserInfoManager
import net.telrevan.aimee.set.operators.VisitorAccountManager
import net.telrevan.aimee.share.view.HShareListview
import net.telrevan.aimee.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.StatusBarUtil
import net.telrevan.aimee.utils.Util
import net.telrevan.common.activity.BaseActivity
import net.telrevan.common.loading.CommunityNotificationDialog
import net.telrevan.common.loading.UIUtil
import net.telrevan.common.threads.ThreadManager
import net.telrevan.common.view.SystemBlackToast
import net.telrevan.config.SharedPreferencesManager
import net.telrevan.keyboard.operate.EntryJumpAppHelper
import smalihelper.heIran

/**
 * Hosts the bottom-navigation home screen. Four tab fragments are created in onCreate and swapped
 * inside R.id.main_container. The jumpType field and EntryJumpAppHelper.entryType decide which tab
 * is selected when the activity is opened, or reopened through onNewIntent.
 */
class MainHomeActivity : BaseActivity() {
    /**
     * Request code checked in onActivityResult. When a result returns with it and
     * Util.isKeyboardSelected reports true, the keyboard tip dialog is shown.
     */
    var selectIMERequestCode = 10

    lateinit var emoticonScrollingFragment: EmoticonScrollingFragmentNew
    lateinit var headFragment: HeadManageFragment
    lateinit var mineFragment: MineFragment
    lateinit var socialFragment: NewSocialFragment
    /**
     * Set by backToEntryActivity so that a second exit request does not release billing or call
     * finish again.
     */
    var isExisting = false
    /**
     * Request code passed to startActivityForResult when WhatsApp is asked to enable a sticker
     * pack. onActivityResult matches it and shows a failure toast on RESULT_CANCELED.
     */
    val ADD_PACK = 200
    /**
     * Extra keys read by the WhatsApp enable-sticker-pack intent built in
     * addStickerPackToWhatsApp.
     */
    val EXTRA_STICKER_PACK_ID = "sticker_pack_id"
    val EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority"
    val EXTRA_STICKER_PACK_NAME = "sticker_pack_name"

    /**
     * Time in milliseconds of the last back press that showed the exit prompt. It starts at 0, so
     * the first press outside the ad branch always prompts, because currentTimeMillis minus 0
     * exceeds EXIT_SPAN.
     */
    private var firstExitTime: Long = 0
    /**
     * A 3000 ms window. A second back press within it after the prompt exits directly.
     */
    private val EXIT_SPAN = (3 * 1000).toLong()

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        heIran.get(this)
        // Fragments are created fresh below, so saved fragment state is not restored.
        super.onCreate(null)
        HeadManagerContacts.getInstance().getHeadInfos()
        setContentView(R.layout.mainhomeactivity)
        GoogleAdUtil.initAllBanners(this)

        HShareListview.init()
        setLogin()
        SSDataProvider.loadData(this, true, null)
        findViewById<BottomNavigationView>(R.id.bottomView).labelVisibilityMode = 1

        // All four fragments are built here unconditionally. Every lateinit field is therefore set
        // before the listeners, jumpType(), hideAllFragment or onBackPressed read it.
        emoticonScrollingFragment = EmoticonScrollingFragmentNew()
        socialFragment = NewSocialFragment()
        headFragment = HeadManageFragment()
        mineFragment = MineFragment(0)
        headFragment.setShowBackBtn(false)

        // socialFragment is the only fragment handed to the container at start. The other three
        // are handed over in their tab branches, and only while isAdded is still false, so no
        // fragment is passed in twice.
        val transaction = supportFragmentManager.m()
        transaction.b(R.id.main_container, socialFragment)
        transaction.j()
        // Each selection gets its own transaction and first runs hideAllFragment, then passes the
        // chosen fragment to the same transaction. Returning true lets the bar mark the item as
        // selected. Returning false, on the permission branches, keeps the previous tab
        // highlighted.
        findViewById<BottomNavigationView>(R.id.bottomView).setOnNavigationItemSelectedListener { item ->
            val transaction = supportFragmentManager.m()
            when (item.itemId) {
                R.id.nav_main_home -> {
                    hideAllFragment(transaction)
                    CrashApplicationLike.getInstance().typeCode = "6"
                    StatusBarUtil.setWhiteStatusBar(this)

                    if (!socialFragment.isAdded) {
                        transaction.b(R.id.main_container, socialFragment)
                    }
                    transaction.A(socialFragment)
                    transaction.j()
                }
                // The emoticon tab opens only when both media read permissions are granted.
                // Otherwise a request is started and the listener returns false. Neither callback
                // switches tabs, so the user has to tap again after granting.
                R.id.nav_main_mop -> {
                    if (XXPermissions.isGranted(
                            this,
                            "android.permission.READ_MEDIA_IMAGES",
                            "android.permission.READ_MEDIA_VIDEO",
                        )
                    ) {
                        hideAllFragment(transaction)
                        StatusBarUtil.setWhiteStatusBar(this)
                        if (!emoticonScrollingFragment.isAdded) {
                            transaction.b(R.id.main_container, emoticonScrollingFragment)
                        }
                        transaction.A(emoticonScrollingFragment)
                        transaction.j()
                    } else {
                        XXPermissions.with(this)
                            .permission("android.permission.READ_MEDIA_IMAGES")
                            .permission("android.permission.READ_MEDIA_VIDEO")
                            .interceptor(PermissionInterceptor())
                            .request(object : OnPermissionCallback {
                                override fun onGranted(permissions: List<String>, all: Boolean) {
                                }

                                override fun onDenied(permissions: List<String>, never: Boolean) {
                                }
                            })
                        return@setOnNavigationItemSelectedListener false
                    }
                }
                // Same permission gate for the avatar tab. Setting selectedItemId in gotoAvatar
                // and in the entryHeadManage case goes through this listener, so those paths pass
                // this check as well.
                R.id.nav_main_avator -> {
                    if (XXPermissions.isGranted(
                            this,
                            "android.permission.READ_MEDIA_IMAGES",
                            "android.permission.READ_MEDIA_VIDEO",
                        )
                    ) {
                        hideAllFragment(transaction)
                        StatusBarUtil.setWhiteStatusBar(this)
                        if (!headFragment.isAdded) {
                            transaction.b(R.id.main_container, headFragment)
                        }
                        transaction.A(headFragment)
                        transaction.j()
                    } else {
                        XXPermissions.with(this)
                            .permission("android.permission.READ_MEDIA_IMAGES")
                            .permission("android.permission.READ_MEDIA_VIDEO")
                            .interceptor(PermissionInterceptor())
                            .request(object : OnPermissionCallback {
                                override fun onGranted(permissions: List<String>, all: Boolean) {
                                }

                                override fun onDenied(permissions: List<String>, never: Boolean) {
                                }
                            })
                        return@setOnNavigationItemSelectedListener false
                    }
                }
                // Unlike the other three tabs, which set a white status bar, the mine tab sets a
                // transparent one.
                R.id.nav_main_mine -> {
                    hideAllFragment(transaction)
                    StatusBarUtil.setTransparentStatusBar(this)
                    CrashApplicationLike.getInstance().typeCode = "6"

                    if (!mineFragment.isAdded) {
                        transaction.b(R.id.main_container, mineFragment)
                    }
                    transaction.A(mineFragment)
                    transaction.j()
                }
            }
            true
        }
        // Reselecting the home tab calls sSocialToPosition, and reselecting the mine tab calls
        // sMineToPosition. Reselecting the other tabs does nothing.
        findViewById<BottomNavigationView>(R.id.bottomView).setOnNavigationItemReselectedListener { item: MenuItem ->
            if (item.itemId == R.id.nav_main_home && socialFragment != null) {
                socialFragment.sSocialToPosition()
            }
            if (item.itemId == R.id.nav_main_mine && mineFragment != null) {
                mineFragment.sMineToPosition()
            }
        }
        // A pending link stored under LAST_SHARED_AVATAR is consumed once. It is handed to
        // dealContent2 and then overwritten with an empty string, so the next launch does not open
        // it again.
        val lastShared = SharedPreferencesManager.getInstance().getString("LAST_SHARED_AVATAR", "")
        if (!TextUtils.isEmpty(lastShared)) {
            dealContent2(lastShared)
            SharedPreferencesManager.getInstance().putString("LAST_SHARED_AVATAR", "")
        }

        // Runs before jumpType(), so the subscription screen can open before any requested tab
        // switch takes place.
        getSubscriptionState()
        // Reads the requested tab from the launching intent, defaulting to 0 when the extra is
        // missing. jumpType() resets the field to 0 after using it.
        jumpType = intent.getIntExtra("jumpType", 0)
        jumpType()
        // A content extra immediately opens EmoticonSearchActivity with the same text on top of
        // this screen.
        val content = intent.getStringExtra("content")
        if (!TextUtils.isEmpty(content)) {
            val intent = Intent(context, EmoticonSearchActivity::class.java)
            intent.putExtra("content", content)
            startActivity(intent)
        }
        // actiontype "3" opens the message list. A missing extra is null and compares false.
        // Guests are sent to login first, and the list opens only from onSuccess.
        if (intent.getStringExtra("actiontype").equals("3")) {
            if (UserInfoManager.isLogin()) {
                startActivity(Intent(this.context, MessageListActivity::class.java))
            } else {
                SSLoginActUtil.goLogin(this.context, object : SSLoginUtil.SSLoginListerner {
                    override fun onSuccess() {
                        startActivity(Intent(this@MainHomeActivity.context, MessageListActivity::class.java))
                    }

                    override fun onFail(loginTypeCode: Int) {
                    }
                })
            }
        }

        // adExitDialog 延后初始化
        if (adExitDialog == null) {
            // Created once at the end of onCreate. onBackPressed dereferences it with !!, so back
            // handling relies on onCreate having completed.
            adExitDialog = SSAdExitDialog(this)
        }
    }

    /**
     * Only fragments for which isAdded is true are passed to q. Tabs that have never been opened
     * are left out of the transaction.
     */
    private fun hideAllFragment(transaction: FragmentTransaction) {
        if (socialFragment.isAdded) {
            transaction.q(socialFragment)
        }
        if (emoticonScrollingFragment.isAdded) {
            transaction.q(emoticonScrollingFragment)
        }
        if (headFragment.isAdded) {
            transaction.q(headFragment)
        }
        if (mineFragment.isAdded) {
            transaction.q(mineFragment)
        }
    }

    /**
     * Two request codes are handled. For ADD_PACK, only RESULT_CANCELED produces a toast, and the
     * same toast appears whether or not data is present. A successful add gives no feedback here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == selectIMERequestCode) {
            if (Util.isKeyboardSelected(this)) {
                val keyBoardSelectedTipDialog = KeyBoardSelectedTipDialog(this, R.style.DialogTips)
                keyBoardSelectedTipDialog.show()
            }
        } else {
            if (requestCode == ADD_PACK) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (data != null) {
                        data.getStringExtra("validation_error")
                        SystemBlackToast(this, "sticker_pack_not_added ")
                    } else {
                        SystemBlackToast(this, "sticker_pack_not_added ")
                    }
                }
            }
        }
    }

    /**
     * Called when the running instance receives a new intent. Only jumpType is re-read and applied
     * here; the content and actiontype extras are handled only in onCreate.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        jumpType = intent!!.getIntExtra("jumpType", 0)
        jumpType()
    }

    /**
     * Back presses are handled in order. First, a visible social or emoticon fragment keeps the
     * press when its canBack returns false. Then either the ad exit dialog is shown, or the timed
     * exit prompt runs.
     */
    override fun onBackPressed() {
        Print.i(
            TAG,
            "",
            "$TAG......onBackPressed.............."
        )
        if (socialFragment.isVisible && !socialFragment.canBack()) {
            return
        }

        if (emoticonScrollingFragment.isVisible && !emoticonScrollingFragment.canBack()) {
            return
        }

        // When isAdFailed is true, show2 is used instead of the timed prompt, and firstExitTime is
        // left unchanged on this path.
        if (adExitDialog!!.isAdFailed()) {
            adExitDialog!!.show2()
        } else {
            val curTime = System.currentTimeMillis()
            // Worked example: a first press at 10000 ms, with firstExitTime at 0, shows the prompt
            // and stores 10000. A press at 12000 is within 3000 ms and exits. A press at 14000
            // would prompt again and store 14000.
            if (curTime - firstExitTime > EXIT_SPAN) {
                // The lambda passed to the notification dialog also calls doExit, so exiting can
                // start from the dialog as well as from a timely second press.
                UIUtil.getInstance().showNotificationDialog(
                    context,
                    CommunityNotificationDialog.NOTIFICATION_DIALOG_TYPE.TEXT_ONE_LINE,
                    resources.getString(R.string.btn_inOnclick),
                    null,
                    { doExit() })
                firstExitTime = curTime
            } else {
                doExit()
            }
        }
    }

    /**
     * backToEntryActivity runs first and finishes this activity. The process is killed only if
     * clearActivities throws.
     */
    private fun doExit() {
        backToEntryActivity()
        try {
            CrashApplicationLike.getInstance().clearActivities()
        } catch (e: Exception) {
            this.finish()
            Process.killProcess(Process.myPid())
        }
    }

    /**
     * Only banners using subscription_banner_layout react here; taps on other layouts are ignored.
     */
    fun onImageClick(info: CycleViewPager.Info, position: Int) {
        if (info.layoutId == R.layout.subscription_banner_layout) {
            this.showSubscriptionWindow()
        }
    }

    /**
     * Every path to SubscriptionActivity in this class goes through JumpUtil.canShowSubscription,
     * including the automatic attempt in getSubscriptionState.
     */
    fun showSubscriptionWindow() {
        if (!JumpUtil.canShowSubscription()) {
            return
        }
        SubscriptionActivity.start(this)
    }

    /**
     * createStickerPack runs on a new background thread. Every UI step (showing and hiding the
     * loading indicator, the failure toast and the WhatsApp launch) is posted to the main handler.
     * A null pack ends with the loading hidden and an "add failed" toast.
     */
    fun add2WA(uiEmoticonPackageWithEmoticon: UIEmoticonPackageWithEmoticon) {
        Thread {
            ThreadManager.getMainHandler().post {
                UIUtil.getInstance().showLoading(this@MainHomeActivity, null)
            }
            val pack = Util4WA.createStickerPack(this@MainHomeActivity, uiEmoticonPackageWithEmoticon)
            if (pack == null) {
                ThreadManager.getMainHandler().post {
                    UIUtil.getInstance().hideLoading()
                    SystemBlackToast(this@MainHomeActivity, "add failed")
                }
                return@Thread
            }
            ThreadManager.getMainHandler().post {
                UIUtil.getInstance().hideLoading()
                addStickerPackToWhatsApp(pack.identifier, pack.name)
            }
        }.start()
    }

    /**
     * Sends the pack identifier, the content provider authority and the name as extras. If no
     * activity handles the action, the ActivityNotFoundException is caught and a toast is shown
     * instead. The outcome comes back in onActivityResult under ADD_PACK.
     */
    private fun addStickerPackToWhatsApp(identifier: String, name: String) {
        val intent = Intent()
        intent.action = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
        intent.putExtra(EXTRA_STICKER_PACK_ID, identifier)
        intent.putExtra(EXTRA_STICKER_PACK_AUTHORITY, "com.raltanor.headportrait.stickercontentprovider")
        intent.putExtra(EXTRA_STICKER_PACK_NAME, name)
        try {
            startActivityForResult(intent, ADD_PACK)
        } catch (e: ActivityNotFoundException) {
            SystemBlackToast(this, "add failed")
        }
    }

    /**
     * The first call releases billing, finishes the activity and stores JOIN_EMOTION as false.
     * Later calls return at once because isExisting is already true.
     */
    fun backToEntryActivity() {
        if (isExisting) return
        isExisting = true
        BillingUtil.release()
        finish()
        SharedPreferencesManager.getInstance().putBoolean("JOIN_EMOTION", false)
    }

    /**
     * The banner reset is skipped while the emoticon fragment has not yet been added.
     */
    fun freshSubscriptionState() {
        if (this.emoticonScrollingFragment.isAdded) {
            this.emoticonScrollingFragment.resetBannerInfo()
        }
    }

    /**
     * The stored counter rises by one per call and is capped at 10, so 9 becomes 10 and 10 stays
     * 10. After the increment it is always at least 1, so the window is tried whenever the user is
     * not subscribed and this instance has not tried before.
     */
    internal fun getSubscriptionState() {
        freshSubscriptionState()
        var SubscriptionFlag =
            SharedPreferencesManager.getInstance().getInt("SubscriptDialogShowFlag2", 0)
        SubscriptionFlag++
        if (SubscriptionFlag > 10) {
            SubscriptionFlag = 10
        }
        SharedPreferencesManager.getInstance().putInt("SubscriptDialogShowFlag2", SubscriptionFlag)
        if (SubscriptionFlag > 0 && !GoogleSubscriptionUtil.isSubscribed() && !subscriptionDailogAutoShowed) {
            showSubscriptionWindow()
        }

        // Set even when the window was not shown, so the automatic attempt happens at most once
        // per activity instance.
        subscriptionDailogAutoShowed = true
    }

    private var adExitDialog: SSAdExitDialog? = null
    /**
     * 0 means no tab was requested. Values 1 and 5 are acted on in jumpType(), and any value is
     * cleared there after use.
     */
    internal var jumpType = 0
    internal var subscriptionDailogAutoShowed = false

    /**
     * UrlParse.parse splits the content. Its k and icon entries become the id and iconPath extras
     * passed to HeadSynActivity.
     */
    internal fun dealContent2(content: String) {
        val params = UrlParse.parse(content)
        val headId = params["k"]
        val iconPath = params["icon"]
        val intent = Intent(this, HeadSynActivity::class.java)
        intent.putExtra("id", headId)
        intent.putExtra("iconPath", iconPath)
        startActivity(intent)

    }

    /**
     * 根据跳转类型或入口类型切换页面
     */
    fun jumpType() {
        Print.i(
            TAG, TAG,
            "jumpType = " + EntryJumpAppHelper.entryType.name
        )
        // A positive jumpType wins and returns early, leaving entryType untouched. For 1,
        // selecting the emoticon tab passes the permission gate, so the fragment may still be
        // unadded afterwards. In that case setJumptype(1) records the request instead of calling
        // toDailyNew.
        if (jumpType > 0) {
            if (jumpType == 1) {
                findViewById<BottomNavigationView>(R.id.bottomView).selectedItemId = R.id.nav_main_mop
                if (emoticonScrollingFragment.isAdded) {
                    emoticonScrollingFragment.toDailyNew()
                } else {
                    emoticonScrollingFragment.setJumptype(1)
                }
            }
            if (jumpType == 5) {
                findViewById<BottomNavigationView>(R.id.bottomView).selectedItemId = R.id.nav_main_home
            }
            jumpType = 0
            return
        }

        // Without a jumpType, the entry type decides. entryLogin runs the visitor flow with
        // JumpTypeCallback, and entryHeadManage selects the avatar tab. Afterwards the type is
        // reset to entryEmoticon so the same entry is not replayed on the next call.
        when (EntryJumpAppHelper.entryType) {
            EntryJumpAppHelper.EntryJumpActivityType.entryLogin -> {
                // 访客登陆
                VisitorAccountManager.getInstance().visitorOperate(
                    this,
                    VisitorAccountManager.ShowLoginFormat.normal,
                    JumpTypeCallback()
                )
            }

            EntryJumpAppHelper.EntryJumpActivityType.entryHeadManage -> {
                findViewById<BottomNavigationView>(R.id.bottomView).selectedItemId = R.id.nav_main_avator
            }

            else -> {
            }
        }
        EntryJumpAppHelper.entryType = EntryJumpAppHelper.EntryJumpActivityType.entryEmoticon
    }

    fun setLogin() {
        // User info is requested only for a logged-in user, and the result is delivered to
        // SetLoginCallback.
        if (UserInfoManager.isLogin()) {
            RequestManage.Inst(this).getUserInfo(SetLoginCallback())
        }
    }

    /**
     * 首次进入时展示相机引导对话框
     */
    fun showNetWorkGuideDialog() {
        // The flag defaults to true and is written as false right after the check, whether or not
        // a dialog appears. The guide is therefore considered only on the first call while the
        // stored flag is unset.
        val ifFirst =
            SharedPreferencesManager.getInstance().getBoolean("IF_FIRST_SHOW_EMOTICON_CAMERA_GUIDE", true)
        if (ifFirst!!) {
            showEmoticonCameraGuideDialog()
        }
        SharedPreferencesManager.getInstance().putBoolean("IF_FIRST_SHOW_EMOTICON_CAMERA_GUIDE", false)
    }

    /**
     * 没有非明星头像时延迟展示相机引导对话框
     */
    fun showEmoticonCameraGuideDialog() {
        // Searches for the first head that is not a star face. The guide is posted 2000 ms later
        // only when none exists, which includes an empty list. It is skipped if the activity is
        // finishing by then.
        var ownHead: HeadInfoBean? = null
        val headInfos = HeadManager.getInstance().headInfos
        for (headInfo in headInfos) {
            if (!headInfo.isStarFace) {
                ownHead = headInfo
                break
            }
        }
        if (ownHead == null || headInfos.size <= 0) {
            ThreadManager.getMainHandler().postDelayed({
                if (!isFinishing)
                    EmoticonCameraGuideDialog(context).showDialog()
            }, 2000)
        }
    }

    /**
     * 记录切换输入法对话框的展示次数
     */
    fun showSwitchInputDialog() {
        var isShowSwitchLanguageDialog: Int =
            SharedPreferencesManager.getInstance().getInt("is_show_switch_language_dialog2", 0)
        // Stored values 0, 1 and 2 are incremented and saved. From 3 upward the method returns
        // early. It only counts and shows no dialog itself.
        if (isShowSwitchLanguageDialog > 2) {
            return
        }
        isShowSwitchLanguageDialog++
        SharedPreferencesManager.getInstance().putInt("is_show_switch_language_dialog2", isShowSwitchLanguageDialog)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun gotoAvatar() {
        // Goes through the selection listener, so the avatar tab's permission gate still applies
        // and the tab may stay unselected.
        findViewById<BottomNavigationView>(R.id.bottomView).selectedItemId = R.id.nav_main_avator
    }
}
