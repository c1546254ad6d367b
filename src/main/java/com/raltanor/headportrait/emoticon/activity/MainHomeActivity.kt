/*
 * Hosts four tab pages in one container and switches between them by hiding every added page,
 * adding the chosen one under a fixed tag if the fragment manager does not already hold it, and
 * then showing it. Because of the tags, pages restored after recreation are reused instead of
 * added twice. onCreate finds or creates the pages, wires the bottom bar, and then handles
 * start-up requests: a saved avatar link from preferences, jumpType, search text and a push action
 * type. add2WA builds a sticker pack on a worker thread and opens WhatsApp's enable-pack screen.
 * onActivityResult then sends each result to keyboard setup, sticker feedback or billing according
 * to its request code.
 */
package com.raltanor.headportrait.emoticon.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.raltanor.aaaddtowhatsapp.StickerPack
import com.raltanor.aaaddtowhatsapp.Util4WA
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.threads.ThreadManager
import com.raltanor.common.utils.PhUtils
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_avator_sync.HeadSynActivity
import com.raltanor.headportrait.aa_avator_sync.UrlParse
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import com.raltanor.headportrait.aalogin.SSLoginActUtil
import com.raltanor.headportrait.aalogin.SSLoginUtil
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts
import com.raltanor.headportrait.crash.PermissionInterceptor
import com.raltanor.headportrait.databinding.MainhomeactivityBinding
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.EmoticonScrollingFragmentNew
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.HeadManageFragment
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineFragment
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.NewSocialFragment
import com.raltanor.headportrait.emoticon.activity.message.MessageListActivity
import com.raltanor.headportrait.emoticon.dialog.EmoticonCameraGuideDialog
import com.raltanor.headportrait.emoticon.dialog.KeyBoardSelectedTipDialog
import com.raltanor.headportrait.emoticon.view.CycleViewPager
import com.raltanor.headportrait.pay.billing.BillingUtil
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.share.view.HShareListview
import com.raltanor.headportrait.utils.StatusBarUtil
import com.raltanor.headportrait.utils.Util
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Print

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

class MainHomeActivity : BaseActivity() {
    /**
     * view Binding
     */
    private lateinit var binding: MainhomeactivityBinding

    /**
     * Lateinit: assigned in onCreate, either to the instance the fragment manager restored under
     * EMOTICON_FRAGMENT_TAG or to a new one. hideAllFragment and onBackPressed read it, so they
     * must not run before onCreate has assigned it.
     */
    private lateinit var emoticonScrollingFragment: EmoticonScrollingFragmentNew

    private lateinit var headFragment: HeadManageFragment

    private lateinit var socialFragment: NewSocialFragment

    private lateinit var mineFragment: MineFragment

    /**
     * Pending tab jump, read from the launching or new intent. 0 means nothing is pending.
     * jumpType() handles 1 and 5 and resets the field to 0 afterwards.
     */
    internal var jumpType: Int = 0

    /**
     * Request code that onActivityResult matches for the keyboard-settings round trip. It must
     * stay different from ADD_PACK, and any code matching neither goes to BillingUtil.
     */
    var selectIMERequestCode = 10

    /**
     * Request code for the WhatsApp enable-pack intent, checked again in onActivityResult.
     */
    val ADD_PACK: Int = 200
    /**
     * Extra keys read by WhatsApp's ENABLE_STICKER_PACK action, so their spelling must match that
     * contract exactly.
     */
    val EXTRA_STICKER_PACK_ID = "sticker_pack_id"
    val EXTRA_STICKER_PACK_AUTHORITY = "sticker_pack_authority"
    val EXTRA_STICKER_PACK_NAME = "sticker_pack_name"


    /**
     * Runs pack creation on a new thread and posts every UI step (loading, toast, launch) back to
     * the main handler. A null pack shows a failure toast. Otherwise the pack's identifier and
     * name are passed to addStickerPackToWhatsApp, which must run on the main thread because it
     * starts an activity.
     */
    public fun add2WA(uiEmoticonPackageWithEmoticon: UIEmoticonPackageWithEmoticon) {
        val activity = this
        Thread {
            ThreadManager.getMainHandler().post { UIUtil.instance.showLoading(activity, null) }
            // Runs off the main thread. The result is used only inside the main-handler posts
            // below.
            val pack: StickerPack? = Util4WA.createStickerPack(activity, uiEmoticonPackageWithEmoticon)
            if (pack == null) {
                ThreadManager.getMainHandler().post {
                    UIUtil.instance.dismissLoadingDialog()
                    SystemBlackToast(activity, "add failed")
                }
            } else {
                ThreadManager.getMainHandler().post {
                    UIUtil.instance.dismissLoadingDialog()
                    val identifier: String = pack.identifier
                    val name: String = pack.name
                    addStickerPackToWhatsApp(identifier, name)
                }
            }
        }.start()
    }

    /**
     * Add user created sticker pack to WhatsApp
     *
     * @param identifier  Unique identifier to represent the sticker pack
     * @param stickerPackName sticker pack name
     */
    private fun addStickerPackToWhatsApp(identifier: String, stickerPackName: String) {
        // WhatsApp reads the pack through the content provider named by the authority extra, so
        // that string must equal the authority under which the app's sticker provider is
        // registered.
        val intent = Intent()
        PhUtils.updatePremium()
        intent.action = "com.whatsapp.intent.action.ENABLE_STICKER_PACK"
        intent.putExtra(EXTRA_STICKER_PACK_ID, identifier)
        intent.putExtra(EXTRA_STICKER_PACK_AUTHORITY, "com.raltanor.headportrait.stickercontentprovider")
        intent.putExtra(EXTRA_STICKER_PACK_NAME, stickerPackName)
        // ActivityNotFoundException is thrown when no installed app handles the action, for
        // example when WhatsApp is absent. The user then gets the same "add failed" toast as a
        // failed pack build.
        try {
            startActivityForResult(intent, ADD_PACK)
        } catch (e: ActivityNotFoundException) {
            SystemBlackToast(
                this,
                "add failed"
            )
        }
    }

    /**
     * Tags under which each page is registered, so that findFragmentByTag can locate restored
     * instances after recreation.
     */
    companion object {
        const val EMOTICON_FRAGMENT_TAG = "emoticon_fragment"
        const val HEAD_FRAGMENT_TAG = "head_fragment"
        const val SOCIAL_FRAGMENT_TAG = "social_fragment"
        const val MINE_FRAGMENT_TAG = "mine_fragment"
    }

    /**
     * True only when the fragment is non-null, not yet added, and no fragment is registered under
     * tag. Example: after a rotation the restored page is found under HEAD_FRAGMENT_TAG, so this
     * returns false and the caller only shows it.
     */
    private fun canAddFragment(fragment: Fragment?, tag: String? = null): Boolean {
        if (fragment == null)
            return false;
        return !fragment.isAdded && supportFragmentManager.findFragmentByTag(tag) == null
    }

    /**
     * Hides only pages that are already added, so whichever page the caller shows next is the only
     * visible one.
     */
    private fun hideAllFragment(transaction: FragmentTransaction) {
        if (emoticonScrollingFragment.isAdded) transaction.hide(emoticonScrollingFragment)
        if (headFragment.isAdded) transaction.hide(headFragment)
        if (socialFragment.isAdded) transaction.hide(socialFragment)
        if (mineFragment.isAdded) transaction.hide(mineFragment)
    }

    /**
     * Opens avatar sync for the shared avatar link in [content].
     */
    internal fun dealContent2(content: String) {
        // Query parameter "k" becomes the id extra and "icon" becomes the path extra. A missing
        // key leaves that extra null.
        val map = UrlParse.parseUrlParams(content)
        val id = map["k"]
        val iconPath = map["icon"]
        val intent = Intent(this, HeadSynActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("iconPath", iconPath)
        startActivity(intent)
    }


    /**
     * Lint's WrongConstant is suppressed because labelVisibilityMode is set below to the raw value
     * 1 instead of a named constant.
     */
    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        HeadManagerContacts.getInstance().getHeadInfos()
        binding = MainhomeactivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        HShareListview.syncShareTable()
        setLogin()
        SSDataProvider.refreshData(this, true, null)

        // 设置不播放动画
        binding.bottomNav.labelVisibilityMode = 1
        // Runs any queued transactions first, so that the tag lookups below see fragments restored
        // from saved state.
        supportFragmentManager.executePendingTransactions()

        //获取保持的fragment实例
        val emoticonFragment = supportFragmentManager.findFragmentByTag(EMOTICON_FRAGMENT_TAG)
        // as? yields null for a missing or differently typed fragment, and a new instance is
        // created in that case.
        emoticonScrollingFragment = emoticonFragment as? EmoticonScrollingFragmentNew ?: EmoticonScrollingFragmentNew()

        headFragment =
            supportFragmentManager.findFragmentByTag(HEAD_FRAGMENT_TAG) as? HeadManageFragment ?: HeadManageFragment()

        // Set on both restored and new instances, because this page is shown as a tab here.
        headFragment.showBackBtn = false
        socialFragment =
            supportFragmentManager.findFragmentByTag(SOCIAL_FRAGMENT_TAG) as? NewSocialFragment ?: NewSocialFragment()
        mineFragment = supportFragmentManager.findFragmentByTag(MINE_FRAGMENT_TAG) as? MineFragment ?: MineFragment(0)

        // Only a fresh start adds the initial page. After recreation the manager restores it
        // itself, and adding it again would create a second copy under the same tag.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.flMainHomeFc, emoticonScrollingFragment, EMOTICON_FRAGMENT_TAG)
            transaction.commit()
        }

        val activity = this

        //底部导航点击事件监听
        binding.bottomNav.setOnNavigationItemSelectedListener { item: MenuItem ->
            PhUtils.showInterstitialAd2(activity)
            // 处理点击事件
            //开启FragmentTransaction事物
            val transaction = activity.supportFragmentManager.beginTransaction()
            // The item ids and the pages they show do not follow the names: bottom_emoticon shows
            // headFragment and bottom_daily shows emoticonScrollingFragment. Both media tabs
            // require both media read permissions. When these are missing, the transaction begun
            // above is never committed.
            when (item.itemId) {
                R.id.bottom_emoticon -> {
                    if (XXPermissions.isGranted(
                            this,
                            "android.permission.READ_MEDIA_IMAGES",
                            "android.permission.READ_MEDIA_VIDEO"
                        )
                    ) {
                        activity.hideAllFragment(transaction)
                        StatusBarUtil.setWhiteStatusBar(activity)
                        if (activity.canAddFragment(activity.headFragment, HEAD_FRAGMENT_TAG)) {
                            transaction.add(R.id.flMainHomeFc, activity.headFragment, HEAD_FRAGMENT_TAG)
                        }
                        transaction.show(activity.headFragment)
                        //结束transaction
                        transaction.commit()
                        return@setOnNavigationItemSelectedListener true
                    }
                    // Both callbacks are empty, so granting the permissions does not switch the
                    // tab. The user has to tap the tab again.
                    XXPermissions.with(activity).permission("android.permission.READ_MEDIA_IMAGES")
                        .permission("android.permission.READ_MEDIA_VIDEO").interceptor(PermissionInterceptor())
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, all: Boolean) {

                            }

                            override fun onDenied(
                                permissions: List<String>,
                                never: Boolean
                            ) {
                            }
                        })
                    // Returning false leaves the previously selected tab highlighted.
                    return@setOnNavigationItemSelectedListener false
                }
                R.id.bottom_daily -> {
                    if (XXPermissions.isGranted(
                            this,
                            "android.permission.READ_MEDIA_IMAGES",
                            "android.permission.READ_MEDIA_VIDEO"
                        )
                    ) {
                        activity.hideAllFragment(transaction)
                        StatusBarUtil.setWhiteStatusBar(activity)
                        if (activity.canAddFragment(activity.emoticonScrollingFragment, EMOTICON_FRAGMENT_TAG)) {
                            transaction.add(R.id.flMainHomeFc, activity.emoticonScrollingFragment, EMOTICON_FRAGMENT_TAG)
                        }
                        transaction.show(activity.emoticonScrollingFragment)
                        //结束transaction
                        transaction.commit()
                        return@setOnNavigationItemSelectedListener true
                    }
                    XXPermissions.with(activity).permission("android.permission.READ_MEDIA_IMAGES")
                        .permission("android.permission.READ_MEDIA_VIDEO").interceptor(PermissionInterceptor())
                        .request(object : OnPermissionCallback {
                            override fun onGranted(permissions: List<String>, all: Boolean) {

                            }

                            override fun onDenied(
                                permissions: List<String>,
                                never: Boolean
                            ) {
                            }
                        })
                    return@setOnNavigationItemSelectedListener false
                }
                // The social tab gets a white status bar and the mine tab a transparent one.
                // Neither tab checks permissions, so neither returns early.
                R.id.nav_main_home, R.id.nav_main_mine -> {
                    // The social and mine tabs need no media permission.
                    val fragment = if (item.itemId == R.id.nav_main_home) activity.socialFragment else activity.mineFragment
                    val tag = if (item.itemId == R.id.nav_main_home) SOCIAL_FRAGMENT_TAG else MINE_FRAGMENT_TAG
                    activity.hideAllFragment(transaction)
                    if (item.itemId == R.id.nav_main_home) StatusBarUtil.setWhiteStatusBar(activity) else StatusBarUtil.setTransparentStatusBar(activity)
                    if (activity.canAddFragment(fragment, tag)) {
                        transaction.add(R.id.flMainHomeFc, fragment, tag)
                    }
                    transaction.show(fragment)
                    transaction.commit()
                }
            }
            // Reached by the home/mine branch and by any item id not listed above. For an unlisted
            // id the transaction is not committed but the item is still selected.
            return@setOnNavigationItemSelectedListener true
        }
        // Reselecting an already active social or mine tab calls that page's positioning method
        // instead of switching pages.
        binding.bottomNav.setOnNavigationItemReselectedListener { item: MenuItem ->
            if (item.itemId == R.id.nav_main_home) socialFragment.sSocialToPosition()
            if (item.itemId == R.id.nav_main_mine) mineFragment.sMineToPosition()
        }

        // A saved avatar link is handled once and then cleared, so later launches do not open
        // avatar sync again.
        val content =
            SharedPreferencesManager.getInstance().getString("LAST_SHARED_AVATAR", "")
        if (!TextUtils.isEmpty(content)) {
            dealContent2(content)
            SharedPreferencesManager.getInstance().putString("LAST_SHARED_AVATAR", "")
        }


        // The field is set before jumpType() is called because that method reads and resets the
        // field, not this local.
        val jumpType = intent.getIntExtra("jumpType", 0)
        this.jumpType = jumpType
        jumpType()
        // A non-empty "content" extra opens the search screen with that text.
        val name = intent.getStringExtra("content")
        if (!TextUtils.isEmpty(name)) {
            Intent(context, EmoticonSearchActivity::class.java).let {
                it.putExtra("content", name)
                startActivity(it)
            }
        }

        // A push with actiontype "3" opens the message list, after login when not logged in.
        if (intent.getStringExtra("actiontype") == "3") {
            if (UserInfoManager.isLogin()) {
                startActivity(Intent(this, MessageListActivity::class.java))
            } else {
                // onFail is empty, so a failed or cancelled login just leaves the user on this
                // screen.
                SSLoginActUtil.instance.launchLoginDefault(this, object : SSLoginUtil.SSLoginListerner {
                    override fun onSuccess() {
                        startActivity(Intent(this@MainHomeActivity, MessageListActivity::class.java))
                    }

                    override fun onFail(code: Int) {
                    }
                })
            }
        }

        // Shows the camera guide at most on the first run; see showEmoticonCameraGuideDialog for
        // its condition.
        showNetWorkGuideDialog()
    }

    /**
     * 用于Banner点击事件的回调
     * @param info CycleViewPager 中的模型数据类
     * @param position 当前下标
     */
    fun onImageClick(info: CycleViewPager.Info, position: Int) {
        // Only the slide_vip banner has an action. Clicks on any other banner are ignored.
        when (info.resId) {
            R.drawable.slide_vip -> {
                showSubscriptionWindow()
            }

            else -> {}
        }
    }

    /**
     * super.onNewIntent does not replace getIntent(), so only jumpType is read from the new intent
     * and its other extras are not handled. A null intent throws at the !!.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A re-delivered intent (e.g. jumpType 5 after a post is sent) switches tabs as in onCreate.
        jumpType = intent!!.getIntExtra("jumpType", 0)
        jumpType()
    }

    /**
     * Fetches user info only when a user is logged in. Both callbacks are empty, so this method
     * does nothing with the result.
     */
    fun setLogin() {
        if (UserInfoManager.isLogin()) {
            RequestManage.Inst(this).getUserInfo(object : RequestManage.OnLoginListerner {
                override fun onSuccse() {

                }

                override fun onFail(error: ServerErrorTypes) {
                }
            })
        }
    }

    /**
     * Setting selectedItemId fires the selection listener, so this goes through the same
     * permission check and shows headFragment.
     */
    fun gotoAvatar() {
        binding.bottomNav.selectedItemId = R.id.bottom_emoticon
    }

    /**
     * For 1, selecting bottom_daily goes through the listener. If the page is not yet attached
     * (for example, its add from onCreate has not run yet), the request is stored in the page's
     * jumptype instead of calling toDailyNew.
     */
    private fun jumpType() {
        if (this.jumpType > 0) {
            when (this.jumpType) {
                1 -> {
                    this.binding.bottomNav.selectedItemId = R.id.bottom_daily
                    if (emoticonScrollingFragment.isAdded) {
                        emoticonScrollingFragment.toDailyNew()
                    } else {
                        emoticonScrollingFragment.jumptype = 1
                    }
                }
                // 5: a post was sent to the social feed; show the social tab.
                5 -> this.binding.bottomNav.selectedItemId = R.id.nav_main_home
            }
            // Reset so that a later call, such as from onNewIntent without the extra, does not
            // repeat the jump.
            this.jumpType = 0
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == selectIMERequestCode) {
            if (Util.isDefaultInputMethodEnabled(this)) {
                FBEvent.logEvent(FBEventTypes.Keyboard_setup_complete, "AfterSettings")
                val keyBoardSelectedTipDialog = KeyBoardSelectedTipDialog(this, R.style.dialog_style)
                keyBoardSelectedTipDialog.show()
            }
        } else if (requestCode == ADD_PACK) {
            // RESULT_CANCELED means WhatsApp did not add the pack. Any validation_error it
            // returned is logged, and both branches show the same toast. Other result codes
            // produce no message.
            if (resultCode == Activity.RESULT_CANCELED) {
                if (data != null) {
                    val error = data!!.getStringExtra("validation_error")
                    if (error != null) {
                        Log.e("AddStickerPackActivity", "Validation failed:$error")
                    }
                    SystemBlackToast(this, "sticker_pack_not_added ")
                } else {
                    SystemBlackToast(this, "sticker_pack_not_added ")
                }
            }
        } else {
            // Every other request code, including codes unknown here, is handed to BillingUtil.
            BillingUtil.handleActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A visible social or emoticon page returning false from canBack has handled the press itself.
     * The activity's default back handling runs only when PhUtils.shouldShowRateDialog returns
     * true.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        Print.i(TAG, "", "$TAG......onBackPressed..............")
        // The visible social or emoticon page may consume the back press
        if (socialFragment.isVisible && !socialFragment.canBack()) {
            return
        }
        if (emoticonScrollingFragment.isVisible) {
            if (!emoticonScrollingFragment.canBack())
                return
        }
        if (PhUtils.shouldShowRateDialog(this))
            super.onBackPressed()
    }

    /**
     * 显示付费界面
     */
    fun showSubscriptionWindow() {
        PhUtils.showPremiumPage(this, "main_screen")
    }


    /**
     * The flag defaults to true and is set to false after the first call, whether or not the guide
     * actually appeared. The check therefore happens only once per install.
     */
    fun showNetWorkGuideDialog() {
        val isFirst = SharedPreferencesManager.getInstance()
            .getBoolean("IF_FIRST_SHOW_EMOTICON_CAMERA_GUIDE", true)
        if (isFirst!!) {
            showEmoticonCameraGuideDialog()
        }
        SharedPreferencesManager.getInstance().putBoolean("IF_FIRST_SHOW_EMOTICON_CAMERA_GUIDE", false)
    }

    /**
     * 展示表情包拍照指引弹窗
     */
    fun showEmoticonCameraGuideDialog() {
        // Counts heads that are not star faces and schedules the guide only when there are none.
        // After the 2000 ms delay it shows only if the activity is not finishing.
        if ((HeadManager.getInstance().getHeadInfos().count { !it.isStarFace }) <= 0) {
            ThreadManager.getMainHandler().postDelayed({
                if (!isFinishing) {
                    EmoticonCameraGuideDialog(context).show()
                }
            }, 2000)
        }
    }


    // Counts the calls; on the second one, checks the keyboard setup
    fun showSwitchInputDialog() {
        // Trace of the stored counter: 0 becomes 1 and nothing else happens; 1 becomes 2 and the
        // keyboard check runs if guidance applies; 2 becomes 3. From 3 on the method returns
        // before incrementing, so the counter stays at 3.
        var count = SharedPreferencesManager.getInstance()
            .getInt("is_show_switch_language_dialog2", 0)
        if (count > 2) {
            return;
        }
        count++;
        SharedPreferencesManager.getInstance().putInt("is_show_switch_language_dialog2", count)
        if (count == 2 && Util.shouldGuideKeyboard(this)) {
            Util.isDefaultInputMethodEnabled(this)
        }
    }
}
