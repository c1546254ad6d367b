/*
 * Renders a user profile page in one of two modes: the signed-in user's own page when userId is 0,
 * or another user's page when the secondary constructor passes a positive id. initView binds the
 * views and wires the listeners. In other-user mode it also fetches the public avatar, follow
 * relation, subscription state and block state, and initViewPager builds either four tabs or one.
 * freshLoginStatus fills the header from the stored login info or from a fetched
 * SimpleUserInfoBean cached in userInfo, and refreshUserZan redraws the counters on resume and on
 * show. A background tap leads through a camera permission check to an album pick, a crop and a
 * JPEG save, all coordinated in onActivityResult.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.cardview.widget.CardView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.view.CustomToolbar
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.config.UrlConfigs
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aalogin.SSLoginActUtil
import com.raltanor.headportrait.aa_avator_sync.HeadSynActivity
import com.raltanor.headportrait.aa_complaints.ComplaintsAct
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import com.raltanor.headportrait.anewrequests.serverbeans.blacklist.ExistsUserBlackListResult
import com.raltanor.headportrait.anewrequests.serverbeans.subscription.ExistsUserResult
import com.raltanor.headportrait.community.customview.CacheViewOperator
import com.raltanor.headportrait.community.customview.CachedImageCircleView
import com.raltanor.headportrait.crash.PermissionInterceptor
import com.raltanor.headportrait.emoticon.activity.FollowActivity
import com.raltanor.headportrait.emoticon.activity.ui.home.MyTabLayout
import com.raltanor.headportrait.emoticon.fragment.FavoriteListFragment
import com.raltanor.headportrait.emoticon.fragment.FavoriteListFragmentC
import com.raltanor.headportrait.emoticon.fragment.socials.SocialFragment4Liked
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.set.activity.DetailUserActivity
import com.raltanor.headportrait.set.activity.SetActivityNew
import com.raltanor.headportrait.set.activity.UpdateUserSignActivity
import com.raltanor.headportrait.set.entity.local.RelationshipsBean
import com.raltanor.headportrait.set.entity.local.RelationshipsBeanResult
import com.raltanor.headportrait.set.entity.local.SimpleUserInfoBean
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.community.util.BaseBeanUtil
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.headportrait.utils.ImageCutUtils
import com.raltanor.headportrait.utils.Print
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.headportrait.utils.StatusBarUtil
import com.raltanor.headportrait.utils.Util
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import java.io.FileNotFoundException
import java.io.IOException

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/**
 * The no-argument constructor leaves userId at 0, which selects the own-profile mode. The class
 * also implements View.OnClickListener, but onClick only handles the avatar image and the sign-in
 * button; every other view gets its own lambda in initView.
 */
class MineFragment() : BaseMainFragment(), View.OnClickListener {

    /**
     * Any positive id switches initView, initViewPager and freshLoginStatus to the other-user
     * branches. Those branches read the field when the view is built, so it is assigned here at
     * construction time.
     */
    constructor(userId: Int) : this() {
        this.userId = userId
    }

    /**
     * Assigned in initActivity. initView, every request and every startActivity call here read it,
     * so initActivity has to run before any of them.
     */
    lateinit var mActivity: FragmentActivity
    lateinit var cltpp: CoordinatorLayout
    lateinit var appBarLayout: AppBarLayout
    lateinit var collapseToolbarLayout: CollapsingToolbarLayout
    lateinit var img_bg: ImageView
    lateinit var titleViewTemp: CustomToolbar
    lateinit var titleView: CustomToolbar
    lateinit var iv_menu: ImageView
    lateinit var tv_username: TextView
    lateinit var tv_like_name: TextView
    lateinit var tv_likenumbers: TextView
    lateinit var tabLayout: MyTabLayout
    lateinit var viewPager: ViewPager
    lateinit var btn_nologin: TextView
    lateinit var rl_my_profile: LinearLayout
    lateinit var tv_userid: TextView
    lateinit var tv_user_signature: TextView
    lateinit var tv_postnumbers: TextView
    lateinit var tv_post_name: TextView
    lateinit var ll_following: LinearLayout
    lateinit var tv_following: TextView
    lateinit var tv_following_name: TextView
    lateinit var ll_follower: LinearLayout
    lateinit var tv_follower: TextView
    lateinit var tv_follower_name: TextView

    lateinit var tv_follow_back: TextView
    lateinit var img_menu: ImageView

    lateinit var fragmentFav: FavoriteListFragment
    lateinit var fragmentFavC: FavoriteListFragmentC

    lateinit var fragmentMyContent: SocialFragment4Liked
    lateinit var fragmentMyLiked: SocialFragment4Liked
    /**
     * Built in initViewPager from the titles list. Its only job is to style the custom tab views;
     * the pages themselves come from fragmentList.
     */
    private lateinit var fragmentAdapter: MinePagerAdapter
    /**
     * This is the single source of pages: the adapter's getCount and getItem read it directly, and
     * the order in which initViewPager appends to it sets the tab indexes that tabPosition refers
     * to.
     */
    private val fragmentList = ArrayList<Fragment>()
    /**
     * 是否添加
     */
    var isSubscription: Boolean = false
    /**
     * Set to true only in the other-user branch of initView. While it stays false, both toolbars
     * lose their navigation icon, so the own-profile page shows no back arrow.
     */
    var needShowBack: Boolean = false
    lateinit var iv_column_type: ImageView
    lateinit var rl_column_type: RelativeLayout
    lateinit var iv_subscription: ImageView
    lateinit var ll_my_follow: LinearLayout
    lateinit var ll_my_following: LinearLayout
    /**
     * Holds the viewed user's info and stays null until the getUserInfoById call in
     * freshLoginStatus succeeds. While it is null, the collapsed title is blank and
     * freshLoginStatus keeps taking its fetching branch.
     */
    var userInfo: SimpleUserInfoBean? = null
    /**
     * Holds the index of the last selected tab. The tab listener writes it and sMineToPosition
     * reads it. It starts at 0, which matches the page the ViewPager opens on.
     */
    var tabPosition = 0

    /**
     * 拉黑
     */
    lateinit var rl_follow: RelativeLayout
    /**
     * Chooses which menu resource the img_menu popup inflates. getExistsUserBacklist sets it to
     * true for responses 1 or 3 and to false for 2, and leaves it unchanged for 0; block and
     * unblock success also set it.
     */
    var isExistsUserBlackList: Boolean = false
    lateinit var ll_empty_bottom: LinearLayout
    lateinit var rlt_bottom: RelativeLayout

    /**
     * avatar
     */
    lateinit var img_userhead: ImageView
    lateinit var ll_my_userinfo: LinearLayout
    /**
     * Set to true when downLoadAvatar receives a non-null avatar.
     */
    var isavatar: Boolean = false
    lateinit var cd_avatar: CardView
    lateinit var img_avatar_head: CachedImageCircleView
    lateinit var img_avatar_add: ImageView
    lateinit var tv_avatar_name: TextView
    /**
     * Together with headSrc, it is filled by downLoadAvatar and handed to HeadSynActivity by the
     * img_avatar_add click as the "id" and "iconPath" extras.
     */
    private var shareId: String = ""
    private var headSrc: String = ""
    lateinit var rl_loading_img: RelativeLayout

    /**
     * Both request codes go through startActivityFromFragment, so the results reach this
     * fragment's onActivityResult. There the codes tell an album pick apart from a finished crop.
     */
    val OPEN_ALBUM_CODE = 100
    val PICTURE_CROPPING_CODE = 200


    /**
     * 用于他人用户
     */
    private var userId: Int = 0

    /**
     * The cast throws if the fragment is not attached, because the result is stored in a non-null
     * lateinit field.
     */
    override fun initActivity() {
        mActivity = activity as FragmentActivity
    }

    override fun getLayoutID(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Views are bound first, then the mode-specific setup, then initViewPager, then
     * freshLoginStatus. Listeners that touch fragmentMyContent are registered before initViewPager
     * assigns it, but they only read it when tapped.
     */
    override fun initView() {
        // Starts with a transparent status bar; the app bar offset listener below switches between
        // the white and transparent styles as the header collapses.
        StatusBarUtil.setTransparentStatusBar(mActivity)
        cltpp = thisView.findViewById(R.id.cltpp)
        viewPager = thisView.findViewById(R.id.viewPager)
        appBarLayout = thisView.findViewById(R.id.appBarLayout)
        collapseToolbarLayout = thisView.findViewById(R.id.collapseToolbarLayout)
        img_bg = thisView.findViewById(R.id.img_bg)
        titleViewTemp = thisView.findViewById(R.id.titleViewTemp)
        // Two toolbars sit over the header: titleViewTemp is shown while the header is expanded
        // and titleView once it has collapsed past 60%. Each gets its own share icon drawable to
        // suit its background.
        titleViewTemp.setRightIconShare(R.drawable.mine_share_bt_selector)
        titleView = thisView.findViewById(R.id.titleView)
        titleView.setRightIconShare(R.drawable.mine_share_bt_03_selector)
        titleViewTemp.setRightViewShareVisiable(true)
        titleView.setRightViewShareVisiable(true)
        iv_menu = thisView.findViewById(R.id.iv_menu)
        img_userhead = thisView.findViewById(R.id.img_userhead)
        tv_username = thisView.findViewById(R.id.tv_username)
        tv_likenumbers = thisView.findViewById(R.id.tv_likenumbers)
        tv_like_name = thisView.findViewById(R.id.tv_like_name)
        tabLayout = thisView.findViewById(R.id.tabLayout)
        btn_nologin = thisView.findViewById(R.id.btn_nologin)
        rl_my_profile = thisView.findViewById(R.id.rl_my_profile)
        ll_my_userinfo = thisView.findViewById(R.id.ll_my_userinfo)
        tv_userid = thisView.findViewById(R.id.tv_userid)
        tv_user_signature = thisView.findViewById(R.id.tv_user_signature)
        tv_postnumbers = thisView.findViewById(R.id.tv_postnumbers)
        tv_post_name = thisView.findViewById(R.id.tv_post_name)
        ll_following = thisView.findViewById(R.id.ll_following)
        tv_following = thisView.findViewById(R.id.tv_following)
        tv_following_name = thisView.findViewById(R.id.tv_following_name)
        ll_follower = thisView.findViewById(R.id.ll_follower)
        tv_follower = thisView.findViewById(R.id.tv_follower)
        tv_follower_name = thisView.findViewById(R.id.tv_follower_name)
        rl_follow = thisView.findViewById(R.id.rl_follow)
        iv_subscription = thisView.findViewById(R.id.iv_subscription)
        ll_my_follow = thisView.findViewById(R.id.ll_my_follow)
        ll_my_following = thisView.findViewById(R.id.ll_my_following)
        tv_follow_back = thisView.findViewById(R.id.tv_follow_back)
        img_menu = thisView.findViewById(R.id.img_menu)
        rl_column_type = thisView.findViewById(R.id.rl_column_type)
        iv_column_type = thisView.findViewById(R.id.iv_column_type)
        cd_avatar = thisView.findViewById(R.id.cd_avatar)
        img_avatar_head = thisView.findViewById(R.id.img_avatar_head)
        img_avatar_add = thisView.findViewById(R.id.img_avatar_add)
        tv_avatar_name = thisView.findViewById(R.id.tv_avatar_name)
        /***
         * 底部拉黑
         */
        rlt_bottom = thisView.findViewById(R.id.rlt_bottom)
        ll_empty_bottom = thisView.findViewById(R.id.ll_empty_bottom)
        rl_loading_img = thisView.findViewById(R.id.rl_loading_img)

        // A background tap only acts on the own profile. A guest is sent to sign-in, and a
        // signed-in user goes through permission() to the album picker, which ends in the crop and
        // save flow.
        img_bg.setOnClickListener {
            var showAlbum: Boolean = userId <= 0
            if (showAlbum) {
                if (!UserInfoManager.isLogin()) {
                    gotoLogin()
                } else {
                    permission()
                }
            }
        }

        // In other-user mode the tab strip, sign-in button and signature editor are hidden, and
        // the follow bar, overflow menu and column toggle are shown. The settings and share icons
        // on both toolbars are turned off.
        if (userId > 0) {
            needShowBack = true
            tabLayout.visibility = View.GONE
            btn_nologin.visibility = View.GONE
            ll_my_userinfo.visibility = View.VISIBLE
            rl_my_profile.visibility = View.GONE
            ll_my_follow.visibility = View.VISIBLE
            titleViewTemp.setRightViewVisiable(false)
            titleViewTemp.setRightViewShareVisiable(false)
            titleView.setRightViewVisiable(false)
            titleView.setRightViewShareVisiable(false)
            img_menu.visibility = View.VISIBLE
            iv_menu.visibility = View.GONE
            rl_column_type.visibility = View.VISIBLE
            // Only in this mode is the public avatar card requested; the own-profile page never
            // calls downLoadAvatar.
            downLoadAvatar()

            // Tapping the collapsed toolbar scrolls the single content list to its top and expands
            // the app bar again through scrollToTop(true).
            titleView.setOnClickListener {
                fragmentMyContent.scrollToTop()
                scrollToTop(true)
            }
            img_menu.setOnClickListener { v ->
                val psnl = PopupMenu(mActivity, v)
                // The resource is chosen fresh on every tap, so a block state change from the
                // server is reflected the next time the menu opens.
                psnl.menuInflater.inflate(if (isExistsUserBlackList) R.menu.menu_mine_avatar_fragment_yes else R.menu.menu_mine_avatar_fragment_no, psnl.menu)
                psnl.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        /**
                         * 屏蔽
                         */
                        R.id.item_menu_add_user_backlist -> {
                            // A block request is only sent when someone is signed in. The unblock
                            // branch below calls getRemoveUserBacklist without that check.
                            if (UserInfoManager.isLogin()) {
                                getAddUserBacklist()
                            }
                        }
                        /**
                         * 取消屏蔽
                         */
                        R.id.item_menu_remove_user_backlist -> {
                            getRemoveUserBacklist()
                        }
                        /**
                         * 举报
                         */
                        R.id.item_menu_report -> {
                            // The report screen receives the viewed user's id and the fixed
                            // fromPage value "2".
                            startActivity(Intent(mActivity, ComplaintsAct::class.java).also {
                                it.putExtra("id", userId)
                                it.putExtra("fromPage", "2")
                            })

                        }
                        /**
                         * 帮助
                         */
                        R.id.item_menu_help -> {
                            // The web page item (its id still says help) and Share both open this user's page on
                            // the web site.
                            JumpUtil.openUrl(mActivity, "${UrlConfigs.authorUrl}userid=$userId")
                        }
                        R.id.item_menu_share -> {
                            JumpUtil.openUrl(mActivity, "${UrlConfigs.authorUrl}userid=$userId")
                        }
                    }
                    // Returns false for every item, including the ones handled above. The actions
                    // have already run by this point.
                    false
                }
                // Gravity.RIGHT aligns the popup with the right edge of the tapped icon.
                psnl.setGravity(Gravity.RIGHT)
                psnl.show()
            }

            // One icon serves as both subscribe and unsubscribe; isSubscription, set by the server
            // answer or by the last successful toggle, decides which request goes out.
            iv_subscription.setOnClickListener {
                if (isSubscription) {
                    getRemoveUser()
                } else {
                    getAddUser()
                }
            }
            // These three status requests are fired without waiting for each other, and each
            // returns early when no one is signed in. Their callbacks can arrive in any order, and
            // getRelationships may call getExistsUser a second time.
            getExistsUser()
            getRelationships()
            getExistsUserBacklist()
        }

        if (!needShowBack) {
            titleViewTemp.navigationIcon = null
            titleView.navigationIcon = null
        }

        // initViewPager runs after the mode-specific block because it branches on the same userId
        // and assigns the page fragments that the column toggle and scroll helpers use.
        initViewPager()
        // p1 is the app bar's vertical offset: 0 when fully expanded, falling to -totalScrollRange
        // when fully collapsed. The toolbar swap happens once the header has collapsed by 60% or
        // more.
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {
            override fun onOffsetChanged(p0: AppBarLayout?, p1: Int) {
                Print.log("xyz", "onOffsetChanged", "p0 is " + p0!!.totalScrollRange)
                Print.log("xyz", "onOffsetChanged", "p1 is " + p1)
                if (Math.abs(p1) >= p0!!.totalScrollRange * 0.6f) {
                    titleView.visibility = View.VISIBLE
                    titleViewTemp.visibility = View.GONE
                    // The title shows a fixed string for the own profile, the nickname once
                    // userInfo has loaded, and stays blank while userInfo is still null.
                    if (userId == 0) {
                        titleView.setTitle(getString(R.string.topbar_me))
                    } else if (userInfo == null) {
                        titleView.setTitle("")
                    } else {
                        titleView.setTitle(userInfo!!.nickName)
                    }

                    // Fades titleView in over the last 40% of the collapse. With totalScrollRange
                    // 500: at p1 -300, b = 200/200 = 1 and alpha is 0; at -400, b = 100/200 = 0.5
                    // and alpha is 0.5; at -500, b = 0 and alpha is 1.
                    val a = 1 - 0.6f
                    val b = (p0!!.totalScrollRange - Math.abs(p1)) * 1.0f / (p0!!.totalScrollRange * a);
                    titleView.alpha = 1 - b
                    // With the white status bar, top padding equal to the status bar height keeps
                    // the collapsed toolbar from drawing under it. The expanded state below
                    // removes that padding and returns to a transparent bar.
                    StatusBarUtil.setWhiteStatusBar(mActivity)
                    cltpp.setPadding(0, ScreenConstants.getStatusBarHeight(), 0, 0)
                } else {
                    titleView.visibility = View.GONE
                    titleViewTemp.visibility = View.VISIBLE
                    // The title is cleared while expanded so the hidden toolbar holds no stale
                    // text when it reappears.
                    titleView.setTitle("")
                    StatusBarUtil.setTransparentStatusBar(mActivity)
                    cltpp.setPadding(0, 0, 0, 0)
                }
            }
        })

        // Back finishes the host activity, and the right icon opens settings. Share opens the
        // signed-in user's web page and needs a login. In other-user mode the right and share
        // views are hidden in initView, so only back is reachable.
        titleView.titleListener = object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                mActivity.finish()
            }

            override fun setRightViewListener() {
                startActivity(Intent(mActivity, SetActivityNew::class.java))
            }

            override fun setRightViewShareListener() {
                if (UserInfoManager.isLogin()) {
                    JumpUtil.openUrl(mActivity, "${UrlConfigs.authorUrl}userid=${UserInfoManager.instance().getUserInfo().UserID}")
                }
            }
        }

        // Mirrors the titleView listener, because either toolbar may be the visible one depending
        // on the collapse offset.
        titleViewTemp.titleListener = object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                mActivity.finish()
            }

            override fun setRightViewListener() {
                startActivity(Intent(mActivity, SetActivityNew::class.java))
            }

            override fun setRightViewShareListener() {
                if (UserInfoManager.isLogin()) {
                    JumpUtil.openUrl(mActivity, "${UrlConfigs.authorUrl}userid=${UserInfoManager.instance().getUserInfo().UserID}")
                }
            }
        }

        // Fills the header for the current mode. In other-user mode the first call starts the user
        // info fetch and shows the loading dialog.
        freshLoginStatus()
        btn_nologin.setOnClickListener(this)
        img_userhead.setOnClickListener(this)

        // Opens HeadSynActivity with the icon path and share id that downLoadAvatar stored. Both
        // remain at their initial values if the avatar request has not succeeded.
        img_avatar_add.setOnClickListener {
            startActivity(Intent(mActivity, HeadSynActivity::class.java).also {
                it.putExtra("iconPath", headSrc)
                it.putExtra("id", shareId)
            })
        }

        // The signature editor is seeded with the text currently shown, which freshLoginStatus has
        // already decoded.
        rl_my_profile.setOnClickListener {
            val intent = Intent(mActivity, UpdateUserSignActivity::class.java)
            intent.putExtra("USER_SIGN", tv_user_signature.text.toString())
            startActivity(intent)
        }
        // Follow is only sent when someone is signed in; getFollow swaps this button for
        // ll_my_following on success.
        ll_my_follow.setOnClickListener {
            if (UserInfoManager.isLogin()) {
                getFollow()
            }
        }
        // Unfollow goes through getCancelFollow, which also removes the subscription and refreshes
        // the counters.
        ll_my_following.setOnClickListener {
            getCancelFollow()
        }

        // Own profile passes the signed-in user's id (a guest goes to sign-in), and another
        // profile passes userId. "0" is sent from the following counter and "1" from the follower
        // counter.
        ll_following.setOnClickListener {
            if (userId <= 0 && !UserInfoManager.isLogin()) {
                gotoLogin()
            } else if (userId <= 0) {
                startActivity(Intent(mActivity, FollowActivity::class.java).also {
                    it.putExtra("name", tv_username.text.toString())
                    it.putExtra("follow", "0")
                    it.putExtra("userId", UserInfoManager.instance().getUserInfo().UserID)
                })
            } else {
                startActivity(Intent(mActivity, FollowActivity::class.java).also {
                    it.putExtra("name", tv_username.text.toString())
                    it.putExtra("follow", "0")
                    it.putExtra("userId", userId)
                })
            }

        }
        ll_follower.setOnClickListener {
            if (userId <= 0 && !UserInfoManager.isLogin()) {
                gotoLogin()
            } else if (userId <= 0) {
                startActivity(Intent(mActivity, FollowActivity::class.java).also {
                    it.putExtra("name", tv_username.text.toString())
                    it.putExtra("follow", "1")
                    it.putExtra("userId", UserInfoManager.instance().getUserInfo().UserID)
                })
            } else {
                startActivity(Intent(mActivity, FollowActivity::class.java).also {
                    it.putExtra("name", tv_username.text.toString())
                    it.putExtra("follow", "1")
                    it.putExtra("userId", userId)
                })
            }

        }
        //列表显示类型，默认为2
        var columnType = if (userId > 0) SharedPreferencesManager.getInstance().getInt("COLUMN_TYPE_OTHER", 2) else SharedPreferencesManager.getInstance().getInt("COLUMN_TYPE_MINE", 2)
        if (columnType == 1) {
            iv_column_type.setImageResource(R.drawable.classify_bt_1_selector)
        } else if (columnType == 2) {
            iv_column_type.setImageResource(R.drawable.classify_bt_2_selector)
        } else if (columnType == 3) {
            iv_column_type.setImageResource(R.drawable.classify_bt_4_selector)
        }
        // Each tap cycles 1 → 2 → 3 → 1 and saves the new value under the key for the current
        // mode. The new value is pushed to the content list, and on the own page also to the liked
        // list; the favorites tabs are not updated. columnType is captured by the lambda, so each
        // tap starts from the previous tap's value.
        rl_column_type.setOnClickListener {
            if (columnType == 1) {
                columnType = 2
                iv_column_type.setImageResource(R.drawable.classify_bt_2_selector)
            } else if (columnType == 2) {
                columnType = 3
                iv_column_type.setImageResource(R.drawable.classify_bt_4_selector)
            } else if (columnType == 3) {
                columnType = 1
                iv_column_type.setImageResource(R.drawable.classify_bt_1_selector)
            }
            if (userId > 0) {
                SharedPreferencesManager.getInstance().putInt("COLUMN_TYPE_OTHER", columnType)
                fragmentMyContent.setColumnType(columnType)
            } else {
                SharedPreferencesManager.getInstance().putInt("COLUMN_TYPE_MINE", columnType)
                fragmentMyContent.setColumnType(columnType)
                fragmentMyLiked.setColumnType(columnType)
            }
        }

    }

    /**
     * Left empty; all setup and the first requests happen in initView, and the counters are loaded
     * in onResume.
     */
    override fun initData() {

    }

    /**
     * Requests the public avatar for userId as a string. downLoadAvatar is its only caller and is
     * only reached in other-user mode.
     */
    fun getMyPublicHead(listener: RequestManage.MyPublicAvatarListener) {
        RequestManage.Inst(mActivity).requestMyPublicAvatarUser(userId.toString(), listener)
    }


    /**
     * On a non-null avatar, the card is shown, iconPath is rewritten to https in place, the image
     * is loaded with a default placeholder, and headSrc and shareId are stored for img_avatar_add.
     * A null avatar or a failure leaves the card as the layout set it.
     */
    fun downLoadAvatar() {
        getMyPublicHead(object : RequestManage.MyPublicAvatarListener {
            override fun onGetAvatar(avatar: MyPublicAvatar?) {
                if (avatar != null) {
                    cd_avatar.visibility = View.VISIBLE
                    isavatar = true
                    avatar.iconPath = HttpsUtil.toHttpsUrl(avatar.iconPath)
                    img_avatar_head.loadImage(avatar.iconPath, R.drawable.store_avatar_default_02, null as CacheViewOperator.CachedImageViewListener?)
                    headSrc = avatar.iconPath
                    shareId = "${avatar.shareId}"
                }
            }

            override fun onFail(serverErrorTypes: ServerErrorTypes?) {

            }
        })

    }


    /**
     * 申请相机权限后打开相册
     */
    private fun permission() {
        // The CAMERA permission gates the album picker. When it is already granted, the picker
        // opens at once. Otherwise XXPermissions asks for it through PermissionInterceptor and
        // opens the same picker on grant. A denial does nothing, so the tap has no visible effect.
        if (XXPermissions.isGranted(mActivity, "android.permission.CAMERA")) {
            val intent = Intent(Intent.ACTION_PICK, null)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            // startActivityFromFragment delivers the pick result to this fragment with
            // OPEN_ALBUM_CODE, where onActivityResult passes the chosen Uri on to pictureCropping.
            mActivity.startActivityFromFragment(this@MineFragment, intent, OPEN_ALBUM_CODE)
        } else {
            XXPermissions.with(mActivity).permission("android.permission.CAMERA").interceptor(PermissionInterceptor())
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            //相册选择图片
                            val intent = Intent(Intent.ACTION_PICK, null)
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                            mActivity.startActivityFromFragment(this@MineFragment, intent, OPEN_ALBUM_CODE)
                        }

                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {

                        }
                    })
        }
    }


    /**
     * Starts the crop activity with a frame ratio of screen width to cutHeight. For example, 1080
     * px width and a 300 px cutHeight give 1080:300. return-data is false, so the crop is written
     * to ImageCutUtils.imageUri and not returned as a bitmap extra.
     */
    private fun pictureCropping(uri: Uri) {
        try {
            // A new output Uri is created for each crop and kept in ImageCutUtils.imageUri.
            // onActivityResult reads that shared field back once the crop returns.
            ImageCutUtils.imageUri = ImageCutUtils.createPictureUri(mActivity)
            val intent = Intent("com.android.camera.action.CROP")
            intent.setDataAndType(uri, "image/*")
            // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
            intent.putExtra("crop", "true")
            // aspectX aspectY 是裁剪框宽高的比例
            intent.putExtra("aspectX", ScreenConstants.getScreenWidth())
            // The crop height comes from a dimension resource converted to pixels and truncated to
            // an Int.
            intent.putExtra("aspectY", resources.getDimension(R.dimen.cutHeight).toInt())
            intent.putExtra("return-data", false)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageCutUtils.imageUri)
            mActivity.startActivityFromFragment(this@MineFragment, intent, PICTURE_CROPPING_CODE)
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }


    /**
     * Two steps are chained here: a successful album pick starts the crop, and a successful crop
     * decodes the output into a bitmap and hands it to updateRequest. Cancelled results and any
     * other request codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //相册返回
        if (requestCode == OPEN_ALBUM_CODE && resultCode == Activity.RESULT_OK) {
            // The picked image's Uri is taken from the returned intent; a null Uri skips cropping.
            data!!.let {
                var uri = it.data
                uri?.let {
                    pictureCropping(it)
                }
            }
        } else if (requestCode == PICTURE_CROPPING_CODE && resultCode == Activity.RESULT_OK) { //裁剪
            JumpUtil.logUploadError("111")
            // The crop is written to the requested output location. The returned intent may be
            // null or carry no URI.
            var uri = ImageCutUtils.imageUri ?: data?.data
            uri?.let {
                // getBitmap returns null when decoding fails, and then updateRequest is not
                // called.
                var tempBitmap = getBitmap(uri)
                tempBitmap?.let {
                    updateRequest(it)
                }
            }
        }

    }


    /**
     * Decodes the image at full size through MediaStore. A missing file or an IO error is printed
     * and yields null; other exceptions propagate to the caller.
     */
    private fun getBitmap(uri: Uri): Bitmap? {
        var bit: Bitmap? = null
        try {
            bit = MediaStore.Images.Media.getBitmap(mActivity.contentResolver, uri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return bit
    }

    /**
     * The loading overlay is shown before the network check, so it appears on both paths. With a
     * network connection the bitmap is written as a JPEG to the temp folder; without one, only a
     * toast is shown.
     */
    fun updateRequest(bitmap: Bitmap) {
        rl_loading_img.visibility = View.VISIBLE
        if (GetPhoneInfo.isNetworkAvailable()) {
            // The bitmap is saved under Util.tempDirPath as "tempheada".
            Util.saveBitmapAsJpg(bitmap, Util.tempDirPath, "tempheada")
        } else {
            UIUtil.showNoNetworkToast()
        }
    }



    /**
     * This inner class reads the outer fragmentList for pages. titles is used only to label the
     * custom tab views, because getPageTitle returns null.
     */
    inner class MinePagerAdapter(fm: FragmentManager, var titles: List<String>) : FragmentStatePagerAdapter(fm) {
        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return null
        }

        /**
         * Inflates the tab layout without a parent and styles it as selected when position equals
         * selectpostition.
         */
        fun getTabView(position: Int, selectpostition: Int): View {
            val v = LayoutInflater.from(context).inflate(R.layout.item_mainframgent_tab, null)// 标题布局
            setTabImage(position, selectpostition == position, false, v)
            return v
        }


        @SuppressLint("NewApi")
        fun setTabImage(position: Int, selected: Boolean, isautoshow: Boolean, v: View) {
            val tab = v.findViewById<TextView>(R.id.tab1)
            val view = v.findViewById<TextView>(R.id.view2)
            if (titles.size > position) {
                tab.text = titles[position]
                if (selected) {
                    tab.setTextAppearance(R.style.MineFragment_maintab_selected)
                    view.visibility = View.VISIBLE
                } else {
                    tab.setTextAppearance(R.style.MineFragment_maintab_normal)
                    view.visibility = View.GONE
                }
            }
        }
    }


    /**
     * The own page gets four tabs: SocialFragment4Liked with types 0 and 1 for the signed-in id,
     * then FavoriteListFragment(0) and FavoriteListFragmentC(1). Another user's page gets one
     * SocialFragment4Liked with type 2 and userId, under a hard-coded title. fragmentList and
     * titles are appended in the same order, so indexes line up.
     */
    private fun initViewPager() {
        val titles = ArrayList<String>()

        if (userId == 0) {
            fragmentMyContent = SocialFragment4Liked(0, UserInfoManager.instance().getUserIntId())
            fragmentMyLiked = SocialFragment4Liked(1, UserInfoManager.instance().getUserIntId())

            fragmentFav = FavoriteListFragment.newInstance(0)
            fragmentFavC = FavoriteListFragmentC.newInstance(1)

            fragmentList.add(fragmentMyContent)
            fragmentList.add(fragmentMyLiked)
            fragmentList.add(fragmentFav)
            fragmentList.add(fragmentFavC)
            //A动态
            titles.add(getString(R.string.btn_mine_label))
            titles.add(getString(R.string.btn_liked_label))
            titles.add(getString(R.string.btn_favavatar_label))
            titles.add(getString(R.string.btn_fav_label))
        } else {
            fragmentMyContent = SocialFragment4Liked(2, userId)
            fragmentList.add(fragmentMyContent)
            //B动态
            titles.add("他的动态")
        }
        for (title in titles) {
            val tab = tabLayout.newTab()
            tabLayout.addTab(tab.setText(title))
        }

        fragmentAdapter = MinePagerAdapter(childFragmentManager, titles)
        viewPager.adapter = fragmentAdapter
        // With at most four pages and a limit of 3 on each side, every page stays alive once
        // created, so switching tabs does not rebuild the lists.
        viewPager.offscreenPageLimit = 3
        // setupWithViewPager repopulates the tabs from the adapter, whose getPageTitle returns
        // null. The visible labels therefore come from the custom views set just below.
        tabLayout.setupWithViewPager(viewPager)

        val count = tabLayout.tabCount
        for (i in 0 until count) {
            val view: TabLayout.Tab? = tabLayout.getTabAt(i)
            // Every tab gets a custom view, and only index 0 is styled as selected, matching the
            // ViewPager's starting page.
            view!!.setCustomView(fragmentAdapter.getTabView(i, 0))
        }
        //标签切换
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabSelectState(tab, false)
            }

            // Records the position for sMineToPosition and shows the column toggle only on tabs 0
            // and 1, the two lists that take a column type. Tabs 2 and 3, the favorites lists,
            // hide it.
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabSelectState(tab, true)
                tabPosition = tab.position!!

                if (tabPosition == 0 || tabPosition == 1) {
                    rl_column_type.visibility = View.VISIBLE
                } else if (tabPosition == 2 || tabPosition == 3) {
                    rl_column_type.visibility = View.GONE
                }
            }

            // Restyles the tab's custom view through the adapter. An exception, such as a missing
            // custom view, is printed and the tab keeps its old look.
            internal fun setTabSelectState(selectedTab: TabLayout.Tab, selected: Boolean) {
                try {
                    val view = selectedTab.customView
                    val distince = selectedTab.position
                    val adapter = fragmentAdapter
                    adapter.setTabImage(distince!!, selected, false, view!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 当前标签页滑动到顶部
     */
    fun sMineToPosition() {
        // Scrolls the list of the current tab to its top and expands the app bar. A tabPosition
        // outside 0–3 does nothing.
        when (tabPosition) {
            0 -> {
                if (fragmentMyContent != null) {
                    fragmentMyContent.scrollToTop()
                    scrollToTop(true)
                }
            }
            1 -> {
                if (fragmentMyLiked != null) {
                    fragmentMyLiked.scrollToTop()
                    scrollToTop(true)
                }
            }
            2 -> {
                if (fragmentFav != null) {
                    fragmentFav.scrollToTop()
                    scrollToTop(true)
                }
            }
            3 -> {
                if (fragmentFavC != null) {
                    fragmentFavC.scrollToTop()
                    scrollToTop(true)
                }
            }
        }
    }

    /**
     * Sets the AppBarLayout.Behavior offset directly: 0 shows the header fully expanded, and
     * -height pushes it fully up. If the behavior is of another type, nothing changes.
     */
    fun scrollToTop(isOnTop: Boolean) {
        var layoutParams = appBarLayout.layoutParams
        var behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior

        if (behavior is AppBarLayout.Behavior) {
            if (isOnTop) {
                (behavior as AppBarLayout.Behavior).setTopAndBottomOffset(0)
            } else {
                (behavior as AppBarLayout.Behavior).setTopAndBottomOffset(-appBarLayout.height)
            }
        }
    }


    /**
     * Uses userId, or the signed-in id on the own page, and returns early for a guest or when the
     * id is still 0. The counters are written on the UI thread from a fresh SimpleUserInfoBean;
     * userInfo is not updated.
     */
    private fun refreshUserZan() {
        var id = userId
        if (id == 0) {
            id = UserInfoManager.instance().getUserIntId()
            if (!UserInfoManager.isLogin()) {
                return
            }
        }

        if (id == 0)
            return
        RequestManage.Inst(mActivity).getUserInfoById(id,
                object : BaseReqListener<SimpleUserInfoBean>() {
                    override fun onSuccess(bean: SimpleUserInfoBean?) {

                        mActivity.runOnUiThread {
                            // Liked, posted and follower labels use the singular string only when
                            // the count is exactly 1. The following label uses the plural only
                            // above 1, so a count of 0 gets the singular following string but
                            // plural strings elsewhere.
                            tv_likenumbers.text = bean!!.compositionLikedCount.toString() + ""
                            tv_like_name.text = if (bean.compositionLikedCount == 1) getString(R.string.topbar_liked_singular) else getString(R.string.topbar_liked_plural)
                            tv_postnumbers.text = bean.compositionCount.toString() + ""
                            tv_post_name.text = if (bean.compositionCount == 1) getString(R.string.topbar_posted_singular) else getString(R.string.topbar_posted_plural)
                            tv_following.text = bean.followingCount.toString() + ""
                            tv_following_name.text = if (bean.followingCount > 1) getString(R.string.topbar_following) else getString(R.string.topbar_following_singular)
                            tv_follower.text = bean.followerCount.toString() + ""
                            tv_follower_name.text = if (bean.followerCount == 1) getString(R.string.topbar_follow_singular) else getString(R.string.topbar_follow)
                        }

                    }

                    override fun onFail(serverErrorTypes: ServerErrorTypes?) {
                    }
                }
        )
    }


    /**
     * The counters are refreshed each time the fragment resumes, which also picks up changes made
     * on screens opened from here.
     */
    override fun onResume() {
        super.onResume()
        refreshUserZan()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The avatar image only acts on the own page: a guest goes to sign-in, and a signed-in user
     * opens DetailUserActivity. The sign-in button always goes to sign-in.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {

            R.id.img_userhead -> {
                var showAlbum: Boolean = userId <= 0
                if (showAlbum) {
                    if (!UserInfoManager.isLogin()) {
                        gotoLogin()
                    } else {
                        startActivity(Intent(mActivity, DetailUserActivity::class.java))
                    }
                }

            }

            R.id.btn_nologin -> {
                gotoLogin()
            }
        }
    }



    /**
     * 判断是否有关注用户
     */
    private fun getExistsUser() {
        // Response 0 marks the user as not subscribed and 1 as subscribed, each with its own icon;
        // any other value leaves the state unchanged. Both outcomes dismiss the shared loading
        // dialog, which freshLoginStatus may have shown.
        if (UserInfoManager.isLogin()) {
            RequestManage.Inst(mActivity).getExistsUser(userId.toString(), UserInfoManager.instance().getUserToken(),
                    object : BaseReqListener<ExistsUserResult>() {
                        override fun onSuccess(result: ExistsUserResult?) {
                            UIUtil.getInstance().dismissLoadingDialog()
                            if (result!!.response == 0) {
                                isSubscription = false
                                iv_subscription.setImageResource(R.drawable.home_follow_bt_01_selector)
                            } else if (result!!.response == 1) {
                                isSubscription = true
                                iv_subscription.setImageResource(R.drawable.home_follow_bt_02_selector)
                            }
                        }

                        override fun onFail(serverErrorTypes: ServerErrorTypes?) {
                            UIUtil.getInstance().dismissLoadingDialog()
                        }
                    })
        }
    }

    /**
     * 判断用户是否被屏蔽
     */
    private fun getExistsUserBacklist() {
        // Responses 1 or 3 set the block flag, and 2 clears it. All three hide the bottom bar and
        // follow area and show the empty placeholder. Response 0 shows the bottom bar and follow
        // area without touching the flag, and other values change nothing.
        if (UserInfoManager.isLogin()) {
            RequestManage.Inst(mActivity).getExistsUserBacklist(userId.toString(), UserInfoManager.instance().getUserToken(),
                    object : BaseReqListener<ExistsUserBlackListResult>() {
                        override fun onSuccess(result: ExistsUserBlackListResult?) {
                            UIUtil.getInstance().dismissLoadingDialog()
                            if (result!!.response == 1 || result!!.response == 3) {
                                isExistsUserBlackList = true
                                rlt_bottom.visibility = View.GONE
                                ll_empty_bottom.visibility = View.VISIBLE
                                rl_follow.visibility = View.GONE
                            } else if (result!!.response == 2) {
                                isExistsUserBlackList = false
                                rlt_bottom.visibility = View.GONE
                                ll_empty_bottom.visibility = View.VISIBLE
                                rl_follow.visibility = View.GONE
                            } else if (result!!.response == 0) {
                                rlt_bottom.visibility = View.VISIBLE
                                ll_empty_bottom.visibility = View.GONE
                                rl_follow.visibility = View.VISIBLE
                            }

                        }

                        override fun onFail(serverErrorTypes: ServerErrorTypes?) {
                            UIUtil.getInstance().dismissLoadingDialog()
                        }
                    })
        }
    }

    /**
     * 关注用户
     */
    private fun getAddUser() {
        // On success the subscribed state and icon are set without reading the result. Like the
        // other requests here, it only runs when someone is signed in.
        if (UserInfoManager.isLogin()) {
            RequestManage.Inst(mActivity).getAddUser(userId.toString(), UserInfoManager.instance().getUserToken(),
                    object : BaseReqListener<ExistsUserResult>() {
                        override fun onSuccess(result: ExistsUserResult?) {
                            UIUtil.getInstance().dismissLoadingDialog()
                            SystemBlackToast(mActivity, getString(R.string.message_success))
                            isSubscription = true
                            iv_subscription.setImageResource(R.drawable.home_follow_bt_02_selector)
                        }

                        override fun onFail(serverErrorTypes: ServerErrorTypes?) {
                            UIUtil.getInstance().dismissLoadingDialog()
                        }
                    })
        }
    }

    /**
     * 取消关注用户
     */
    private fun getRemoveUser() {
        // The reverse of getAddUser. getCancelFollow also calls it after an unfollow succeeds.
        if (UserInfoManager.isLogin()) {
            RequestManage.Inst(mActivity).getRemoveUser(userId.toString(), UserInfoManager.instance().getUserToken(),
                    object : BaseReqListener<ExistsUserResult>() {
                        override fun onSuccess(result: ExistsUserResult?) {
                            UIUtil.getInstance().dismissLoadingDialog()
                            SystemBlackToast(mActivity, getString(R.string.message_remove_subscription))
                            isSubscription = false
                            iv_subscription.setImageResource(R.drawable.home_follow_bt_01_selector)
                        }

                        override fun onFail(serverErrorTypes: ServerErrorTypes?) {
                            UIUtil.getInstance().dismissLoadingDialog()
                        }
                    })
        }
    }

    /**
     * 关注用户拉黑
     */
    private fun getAddUserBacklist() {
        // No login check is made here; the menu handler checks before calling. On success the
        // avatar card is hidden along with the bottom bar. The "HotChanged" and "RemixChanged"
        // broadcasts tell any registered receivers to refresh.
        RequestManage.Inst(mActivity).getAddUserBacklist(userId, UserInfoManager.instance().getUserToken(),
                object : BaseReqListener<ExistsUserBlackListResult>() {
                    override fun onSuccess(result: ExistsUserBlackListResult?) {
                        UIUtil.getInstance().dismissLoadingDialog()
                        isExistsUserBlackList = true
                        SystemBlackToast(mActivity, getString(R.string.message_success_blockUser))
                        cd_avatar.visibility = View.GONE
                        rlt_bottom.visibility = View.GONE
                        ll_empty_bottom.visibility = View.VISIBLE
                        rl_follow.visibility = View.GONE
                        mActivity.sendBroadcast(Intent("HotChanged"))
                        mActivity.sendBroadcast(Intent("RemixChanged"))
                    }

                    override fun onFail(serverErrorTypes: ServerErrorTypes?) {
                        UIUtil.getInstance().dismissLoadingDialog()
                    }
                })
    }

    /**
     * 取消关注用户拉黑
     */
    private fun getRemoveUserBacklist() {
        // Instead of restoring the layout directly, this re-queries the block state and
        // relationship so the server answers rebuild the bottom bar. The flag is cleared at once,
        // but the later getExistsUserBacklist answer sets it again. The avatar card hidden by a
        // block is not shown again here.
        RequestManage.Inst(mActivity).getRemoveUserBacklist(userId, UserInfoManager.instance().getUserToken(),
                object : BaseReqListener<ExistsUserBlackListResult>() {
                    override fun onSuccess(result: ExistsUserBlackListResult?) {
                        UIUtil.getInstance().dismissLoadingDialog()
                        getExistsUserBacklist()
                        getRelationships()
                        isExistsUserBlackList = false
                        SystemBlackToast(mActivity, getString(R.string.message_remove_success_blockUser))
                        mActivity.sendBroadcast(Intent("HotChanged"))
                        mActivity.sendBroadcast(Intent("RemixChanged"))
                    }

                    override fun onFail(serverErrorTypes: ServerErrorTypes?) {
                        UIUtil.getInstance().dismissLoadingDialog()
                    }
                })
    }

    /**
     * On success the follow button is swapped for the following button and a "loginchanged"
     * broadcast is sent. The counters are refreshed, and the subscription icon is shown in its
     * unsubscribed drawable.
     */
    private fun getFollow() {
        RequestManage.Inst(mActivity).getFollow(mActivity, userId, UserInfoManager.instance().getUserToken(),
                object : BaseReqListener<RelationshipsBean>() {
                    override fun onSuccess(bean: RelationshipsBean?) {
                        UIUtil.getInstance().dismissLoadingDialog()
                        ll_my_follow.visibility = View.GONE
                        ll_my_following.visibility = View.VISIBLE
                        SystemBlackToast(mActivity, getString(R.string.follow_ok_message))
                        mActivity.sendBroadcast(Intent("loginchanged"))
                        refreshUserZan()
                        iv_subscription.visibility = View.VISIBLE
                        iv_subscription.setImageResource(R.drawable.home_follow_bt_01_selector)
                    }

                    override fun onFail(serverErrorTypes: ServerErrorTypes?) {
                        UIUtil.getInstance().dismissLoadingDialog()
                    }

                })
    }

    /**
     * Only the first element of the response list is read. Relationship 0 shows the follow button
     * and hides both the following button and the subscription icon. Relationship 4 shows the
     * follow button with the follow-back text, hides the icon and leaves ll_my_following
     * unchanged. Any other value shows the following button and the icon, then calls getExistsUser
     * to set the icon's drawable.
     */
    private fun getRelationships() {
        if (UserInfoManager.isLogin()) {
            RequestManage.Inst(mActivity).getRelationships(userId.toString(), UserInfoManager.instance().getUserToken(),
                    object : BaseReqListener<RelationshipsBeanResult>() {
                        override fun onSuccess(result: RelationshipsBeanResult?) {
                            UIUtil.getInstance().dismissLoadingDialog()
                            if (result!!.response.get(0).relationship == 0) {
                                ll_my_follow.visibility = View.VISIBLE
                                ll_my_following.visibility = View.GONE
                                iv_subscription.visibility = View.GONE
                            } else if (result!!.response.get(0).relationship == 4) {
                                ll_my_follow.visibility = View.VISIBLE
                                iv_subscription.visibility = View.GONE
                                tv_follow_back.text = getString(R.string.follow_back_txt)
                            } else {
                                ll_my_follow.visibility = View.GONE
                                ll_my_following.visibility = View.VISIBLE
                                iv_subscription.visibility = View.VISIBLE
                                getExistsUser()
                            }
                        }

                        override fun onFail(serverErrorTypes: ServerErrorTypes?) {
                            UIUtil.getInstance().dismissLoadingDialog()
                        }
                    })
        }
    }

    /**
     * 取消关注
     */
    private fun getCancelFollow() {
        // On success the follow button returns, labelled by the new relationship: 0 gives the
        // follow text, 4 the follow-back text, and other values keep the current text. Afterwards
        // the counters are refreshed, the icon is hidden and getRemoveUser drops the subscription
        // too, but only when someone is signed in.
        RequestManage.Inst(mActivity).GetCancelFollow(userId, UserInfoManager.instance().getUserToken(),
                object : BaseReqListener<RelationshipsBean>() {
                    override fun onSuccess(bean: RelationshipsBean?) {
                        UIUtil.getInstance().dismissLoadingDialog()
                        ll_my_follow.visibility = View.VISIBLE
                        ll_my_following.visibility = View.GONE
                        when (bean!!.relationship) {
                            0 -> {
                                tv_follow_back.text = getString(R.string.follow_txt)
                            }
                            4 -> {
                                tv_follow_back.text = getString(R.string.follow_back_txt)
                            }
                        }
                        refreshUserZan()
                        iv_subscription.visibility = View.GONE
                        getRemoveUser()
                    }

                    override fun onFail(serverErrorTypes: ServerErrorTypes?) {
                        UIUtil.getInstance().dismissLoadingDialog()
                    }
                })
    }

    /**
     * A login or VIP change redraws the header for the current mode through freshLoginStatus.
     */
    override fun onLoginChanged() {
        super.onLoginChanged()
        freshLoginStatus()
    }

    override fun onVipChanged() {
        super.onVipChanged()
        freshLoginStatus()
    }

    /**
     * Fragments switched by show and hide do not pass through onResume, so the counters are also
     * refreshed here whenever the page becomes visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            refreshUserZan()
        }
    }



    private fun gotoLogin() {
        // Starts the default login flow with a new MineGotoLoginListener.
        SSLoginActUtil.instance.launchLoginDefault(mActivity, MineGotoLoginListener())
    }

    /**
     * There are three paths. The own page shows stored login info when signed in, or guest
     * defaults otherwise. Another user's page either fetches its info and then calls itself once
     * more, or renders the cached userInfo. The image URLs are rewritten to https inside the
     * stored objects before loading.
     */
    fun freshLoginStatus() {
        var nologin = ""
        if (userId == 0) {
            if (UserInfoManager.isLogin()) {
                val userInfo = UserInfoManager.instance().getUserInfo()
                userInfo.profileBgImg = HttpsUtil.toHttpsUrl(userInfo.profileBgImg)
                Glide.with(mActivity!!)
                        .load(userInfo.profileBgImg)
                        .placeholder(R.drawable.store_avatar_default_03)
                        .into(img_bg)
                userInfo.UserIcon = HttpsUtil.toHttpsUrl(userInfo.UserIcon)
                Glide.with(mActivity!!)
                        .load(userInfo.UserIcon)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .error(R.drawable.store_avatar_default_02)
                        .into(img_userhead)

                btn_nologin.visibility = View.GONE
                rl_my_profile.visibility = View.VISIBLE
                ll_my_userinfo.visibility = View.VISIBLE
                tv_username.text = userInfo.NickName
                tv_userid.text = "ID: " + userInfo.UserID
                tv_avatar_name.text = userInfo.NickName
                // The signature is passed through BaseBeanUtil.decodeText before display. It is
                // hidden when it is null, empty, or contains the substring "null".
                tv_user_signature.text = if (userInfo.UserSign != null) BaseBeanUtil.decodeText(userInfo.UserSign) else nologin
                if (userInfo.UserSign.isNullOrEmpty() || userInfo.UserSign.contains("null")) {
                    tv_user_signature.visibility = View.GONE
                } else {
                    tv_user_signature.visibility = View.VISIBLE
                }
                rl_column_type.visibility = View.VISIBLE
                tv_username.visibility = View.VISIBLE
                tv_likenumbers.visibility = View.VISIBLE
                tv_like_name.visibility = View.VISIBLE
                // These counts come from the stored login info. refreshUserZan later overwrites
                // them with the server's values.
                tv_likenumbers.text = userInfo.compositionLikedCount.toString() + ""
                tv_like_name.text = if (userInfo.compositionLikedCount == 1) getString(R.string.topbar_liked_singular) else getString(R.string.topbar_liked_plural)
                tv_postnumbers.text = userInfo.compositionCount.toString() + ""
                tv_post_name.text = if (userInfo.compositionCount == 1) getString(R.string.topbar_posted_singular) else getString(R.string.topbar_posted_plural)
                tv_following.text = userInfo.followingCount.toString() + ""
                tv_following_name.text = if (userInfo.followingCount > 1) getString(R.string.topbar_following) else getString(R.string.topbar_following_singular)
                tv_follower.text = userInfo.followerCount.toString() + ""
                tv_follower_name.text = if (userInfo.followerCount == 1) getString(R.string.topbar_follow_singular) else getString(R.string.topbar_follow)
            } else {
                // For a guest the name, profile rows and column toggle are hidden, the sign-in
                // button is shown, and both images fall back to their default drawables.
                tv_username.visibility = View.GONE
                btn_nologin.visibility = View.VISIBLE
                rl_my_profile.visibility = View.GONE
                ll_my_userinfo.visibility = View.GONE
                rl_column_type.visibility = View.GONE
                img_bg.setImageResource(R.drawable.store_avatar_default_03)
                img_userhead.setImageResource(R.drawable.store_avatar_default_02)
            }

        } else {
            if (userInfo == null) {
                // A successful fetch stores the bean and calls freshLoginStatus again, which now
                // takes the rendering branch. A failure finishes the host activity, so the page
                // cannot be shown without this data.
                UIUtil.getInstance().showLoading(mActivity, null)
                RequestManage.Inst(mActivity).getUserInfoById(userId, object : BaseReqListener<SimpleUserInfoBean>() {
                    override fun onSuccess(bean: SimpleUserInfoBean?) {
                        userInfo = bean
                        UIUtil.getInstance().dismissLoadingDialog()
                        freshLoginStatus()
                    }

                    override fun onFail(serverErrorTypes: ServerErrorTypes?) {
                        mActivity?.finish()
                        UIUtil.getInstance().dismissLoadingDialog()
                    }
                })
                // Runs alongside the user info fetch without waiting for it; initView also calls
                // it in this mode.
                getRelationships()
            } else {
                // The same layout as the own page, but built from the bean's avatarUrl, nickName,
                // userId and userSign fields. Visibility of the profile rows and column toggle was
                // already set in initView.
                userInfo!!.profileBgImg = HttpsUtil.toHttpsUrl(userInfo!!.profileBgImg)
                Glide.with(mActivity!!)
                        .load(userInfo?.profileBgImg)
                        .placeholder(R.drawable.store_avatar_default_03)
                        .into(img_bg)
                userInfo!!.avatarUrl = HttpsUtil.toHttpsUrl(userInfo!!.avatarUrl)
                Glide.with(mActivity!!)
                        .load(userInfo?.avatarUrl)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .error(R.drawable.store_avatar_default_02)
                        .into(img_userhead)
                tv_username.text = userInfo!!.nickName
                tv_userid.text = "ID: " + userInfo!!.userId
                tv_avatar_name.text = userInfo!!.nickName
                tv_user_signature.text = if (userInfo!!.userSign != null) BaseBeanUtil.decodeText(userInfo!!.userSign) else nologin
                if (userInfo!!.userSign.isNullOrEmpty() || userInfo!!.userSign.contains("null")) {
                    tv_user_signature.visibility = View.GONE
                } else {
                    tv_user_signature.visibility = View.VISIBLE
                }
                tv_likenumbers.text = userInfo!!.compositionLikedCount.toString() + ""
                tv_like_name.text = if (userInfo!!.compositionLikedCount == 1) getString(R.string.topbar_liked_singular) else getString(R.string.topbar_liked_plural)
                tv_postnumbers.text = userInfo!!.compositionCount.toString() + ""
                tv_post_name.text = if (userInfo!!.compositionCount == 1) getString(R.string.topbar_posted_singular) else getString(R.string.topbar_posted_plural)
                tv_following.text = userInfo!!.followingCount.toString() + ""
                tv_following_name.text = if (userInfo!!.followingCount > 1) getString(R.string.topbar_following) else getString(R.string.topbar_following_singular)
                tv_follower.text = userInfo!!.followerCount.toString() + ""
                tv_follower_name.text = if (userInfo!!.followerCount == 1) getString(R.string.topbar_follow_singular) else getString(R.string.topbar_follow)
            }
        }
    }
}
