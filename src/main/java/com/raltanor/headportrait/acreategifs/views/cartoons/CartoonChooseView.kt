/*
 * Shows a horizontal strip of cartoons with a large preview of the chosen one, plus a row of hot
 * keywords that switch the strip between favourites, a gender-based list and keyword searches.
 * Hot-keyword taps and head-count changes set searchType, genders and lastContent, then call one
 * of three loaders. Each loader's callback fills cartoonAdapter on the UI thread and ends in
 * showEmptyView or showEmptyViewSearch, which either renders the first item into the preview or
 * fills the empty page. The loading and keywordSearching flags drop any new request while one is
 * pending. Item taps record the item in cartoonAdd and render it into the preview; the add button
 * and a preview tap then hand cartoonAdd to viewListerner, asking for payment first when a lock
 * applies.
 */
package com.raltanor.headportrait.acreategifs.views.cartoons

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import com.raltanor.headportrait.acreategifs.TakeBackGroundActivity
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.headportrait.emoticon.adapter.anewadapters.searchs.HotwordsNewAdapter
import com.raltanor.headportrait.emoticon.view.HeadCountChooseViewAllSearch
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.Util
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renderutils.SSRenderUtil

import org.jcodec.common.StringUtils

class CartoonChooseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {
    var thisView: View
    /**
     * Set only by the catch-all branch of onHotwordClick. If it contains "3", or "4" or "多人",
     * onHeadChanged picks which appVersion value to set and showEmptyViewSearch picks which head
     * list builds the fallback tag.
     */
    var searchWord: String = ""
    lateinit var ll_empty_search:LinearLayout
    lateinit var lv_keywords4cartoon: RecyclerView
    lateinit var lv_cartoons: RecyclerView
    var hotAdapter: HotwordsNewAdapter? = null
    /**
     * 空白页Layout
     */
    lateinit var emoticon_empty_view: View
    lateinit var empty_imageView: ImageView
    lateinit var empty_content1: TextView
    lateinit var empty_content2: TextView
    lateinit var empty_button: TextView
    /**
     * Receives add, pay, login and search-changed events; every call goes through ?., so while
     * this is null those events are dropped without error.
     */
    var viewListerner: CartoonChooseViewListerner? = null
    private var cartoonAdapter: CartoonChooseAdapter

    lateinit var progress_bar: CircularProgressIndicator
    /**
     * True from the moment any of the three loaders starts a request until its callback runs. Each
     * loader returns at once while it or keywordSearching is true, so overlapping taps do nothing
     * and are not queued.
     */
    private var loading = false
    /**
     * The keyword of the latest keyword search, where null means a search with no keyword.
     * retrySearch, onMoreClick and onHeadChanged reuse it to repeat that search.
     */
    var lastContent: String? = null
    /**
     * Gender string from the head-count chooser, passed to requestNewCartoons and
     * requestSearchCartoons. Its length, not its content, decides the reset branch in
     * showEmptyViewSearch.
     */
    var genders: String = "6"
    /**
     * Set only by searchCartoonsByKeyword. It is cleared by the keyword and gender callbacks, and
     * loadFavoriteCartoons never touches it.
     */
    private var keywordSearching = false
    lateinit var headCountChooseView_cartoon: HeadCountChooseViewAllSearch
    lateinit var tv_add_cartoon: TextView
    lateinit var cartoon_theme_content_item_palygif: SimpleDraweeView
    lateinit var cartoon_theme_content_item_progressbar: CircularProgressIndicator
    lateinit var cartoon_theme_content_item_palygif_fail: ImageView
    lateinit var cartoon_theme_content_item_palygif_lock: ImageView
    /**
     * The item the add button and preview act on. It stays null until an item is tapped and is
     * cleared on every head change. While it is null, the click handlers fall back to the first
     * item in the list.
     */
    var cartoonAdd: UICartoonBean? = null
    /**
     * -1 until a hot keyword is tapped. Afterwards it holds that tap's num: 1 loads favourites, 2
     * loads the gender list, 0 runs a keyword-less search, and any other value runs a search for
     * the tapped keyword.
     */
    private var searchType = -1

    init {
        // Inflating with a null root and then adding the result means the root's layout_
        // attributes are not resolved against this parent.
        thisView = LayoutInflater.from(context).inflate(R.layout.cartoonchooseview,null)
        addView(thisView)

        // Set just before headCountChooseView_cartoon.reset() below, the same pairing that
        // showEmptyViewSearch uses when it clears the head selection.
        Util.headCountReset = true
        ll_empty_search = thisView.findViewById(R.id.ll_empty_search)
        lv_keywords4cartoon = thisView.findViewById(R.id.lv_keywords4cartoon)
        lv_cartoons = thisView.findViewById(R.id.lv_cartoons)
        emoticon_empty_view = thisView.findViewById(R.id.emoticon_empty_view)
        empty_imageView = thisView.findViewById(R.id.empty_imageView)
        empty_content1 = thisView.findViewById(R.id.empty_content1)
        empty_content2 = thisView.findViewById(R.id.empty_content2)
        empty_button = thisView.findViewById(R.id.empty_button)
        progress_bar = thisView.findViewById(R.id.progress_bar)
        tv_add_cartoon = thisView.findViewById(R.id.tv_add_cartoon)
        cartoon_theme_content_item_palygif = thisView.findViewById(R.id.cartoon_theme_content_item_palygif)
        cartoon_theme_content_item_progressbar = thisView.findViewById(R.id.cartoon_theme_content_item_progressbar)
        cartoon_theme_content_item_palygif_fail = thisView.findViewById(R.id.cartoon_theme_content_item_palygif_fail)
        cartoon_theme_content_item_palygif_lock = thisView.findViewById(R.id.cartoon_theme_content_item_palygif_lock)

        headCountChooseView_cartoon = thisView.findViewById(R.id.headCountChooseView_cartoon)

        headCountChooseView_cartoon.reset()
        // Runs whenever the chooser reports a new gender string. It sets appVersion, stores the
        // gender and reloads whatever mode searchType names. For example, with searchType 2 it
        // clears lastContent, reloads the gender list with the new genders and notifies a null
        // search.
        headCountChooseView_cartoon.setListerner(object : HeadCountChooseViewAllSearch.HeadChangedListerner {
                override fun onHeadChanged(gender: String) {
                    // Cleared so that the add button falls back to the first item of the list that
                    // is about to reload.
                    cartoonAdd = null
                    if (StringUtils.isEmpty(gender)) {
                        CrashApplicationLike.getInstance().appVersion = "6"
                    } else {
                        CrashApplicationLike.getInstance().appVersion = "1"
                    }
                    // This check runs after the gender check, so a searchWord containing "3" or
                    // "4" overrides whichever value the gender check set.
                    if (searchWord.contains("3")) {
                        CrashApplicationLike.getInstance().appVersion = "3"
                    } else if (searchWord.contains("4") || searchWord.contains("多人")) {
                        CrashApplicationLike.getInstance().appVersion = "4"
                    }
                    // Must be stored before the reload below, because every loader reads genders
                    // when it builds its request.
                    genders = gender
                    when (searchType) {
                        2 -> {
                            lastContent = null
                            loadCartoonsByGender()
                            viewListerner?.onSearchChanged(null)
                        }
                        1 -> {
                            loadFavoriteCartoons()
                            viewListerner?.onSearchChanged(null)
                        }
                        0 -> {
                            lastContent = null
                            searchCartoonsByKeyword(null)
                            viewListerner?.onSearchChanged(null)
                        }
                        else -> {
                            searchCartoonsByKeyword(lastContent)
                        }
                    }

                }

            })

        cartoonAdapter =
            CartoonChooseAdapter(context)
        val linearLayoutManager = LinearLayoutManager(context)
        // Horizontal, so the cartoons scroll sideways in a single row.
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        lv_cartoons.layoutManager = linearLayoutManager
        cartoonAdapter.setListener(object : CartoonChooseAdapterListerner {
                override fun onItemClick(emoticon: UICartoonBean) {
                    cartoonAdd = emoticon
                    // The lock icon is updated before the render starts, so it already reflects
                    // the new item while the GIF loads.
                    onAddCartoonViewp(context, emoticon)
                    SSRenderUtil.render(context, object : SSRenderUtil.SSRenderHolder {
                        override val ssgifView: SimpleDraweeView? get() {
                            return cartoon_theme_content_item_palygif
                        }

                        override val progressView: View? get() {
                            return cartoon_theme_content_item_progressbar
                        }

                        override val failView: View? get() {
                            return cartoon_theme_content_item_palygif_fail
                        }
                    }, emoticon.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                            // Stores the rendered path on the tapped bean, then redraws the whole
                            // list so that its rows are rebound from the updated beans.
                            override fun onRenderSuc(path: String) {
                                cartoon_theme_content_item_palygif.visibility = View.VISIBLE
                                emoticon.mRenderSmallPath = path
                                cartoonAdapter.notifyDataSetChanged()
                            }

                            // A failed render changes no state here; the progress and fail views
                            // passed in the holder are left to SSRenderUtil.
                            override fun onRenderFail() {

                            }
                        })
                }

                // In gender mode this reloads the gender list from the start. Every other mode
                // repeats the keyword search with lastContent.
                override fun onMoreClick() {
                    if (searchType == 2) {
                        lastContent = null
                        loadCartoonsByGender()
                        viewListerner?.onSearchChanged(null)
                    } else {
                        searchCartoonsByKeyword(lastContent)
                    }
                }

            })
        // Adds 20 pixels before every item except the first; see SpaceItemDecoration.
        lv_cartoons.addItemDecoration(SpaceItemDecoration(20))
        lv_cartoons.adapter = cartoonAdapter
        empty_button.setOnClickListener {
            handleEmptyAction()
        }
        tv_add_cartoon.setOnClickListener {
            onAddCartoonClick(context, it)
        }
        cartoon_theme_content_item_palygif.setOnClickListener {
            onPlayGifClick(context, it)
        }
        // Hidden until a load finishes with an empty list.
        emoticon_empty_view.visibility = View.GONE
        // Only the hot keywords are fetched here. No cartoon load starts until a hot keyword tap,
        // a head change or a public method triggers one.
        initHotwordList()
    }

    /**
     * If no item was tapped, uses the first item in the list, and does nothing when the list is
     * empty. A pay prompt is shown only when subscriptions are enabled, the item has needPayView,
     * and the user is neither subscribed nor has the item unlocked by DailyUtil. In every other
     * case the item goes straight to onCartoonAdd. For example, with subscriptions disabled, even
     * a needPayView item is added directly.
     */
    private fun onAddCartoonClick(context: Context, view: View) {
        if (cartoonAdd == null) {
            if (cartoonAdapter.list.size <= 0) {
                return
            }
            cartoonAdd = cartoonAdapter.list[0]
        }
        if (GoogleSubscriptionUtil.isSubscriptionEnabled(context)) {
            if (cartoonAdd!!.needPayView) {
                if (!GoogleSubscriptionUtil.isSubscribed() && !DailyUtil.isUnlocked(cartoonAdd!!.caricatureCode)) {
                    // The listener calls this lambda back with a bean, which is forwarded to
                    // onCartoonAdd through notifyCartoonSelected.
                    viewListerner?.onNeedPay(cartoonAdd!!) {
                        notifyCartoonSelected(it)
                    }

                } else {
                    viewListerner?.onCartoonAdd(cartoonAdd!!)
                }
            } else {
                viewListerner?.onCartoonAdd(cartoonAdd!!)
            }
        } else {
            viewListerner?.onCartoonAdd(cartoonAdd!!)
        }

    }

    /**
     * Runs the same fallback and pay gate as onAddCartoonClick, so tapping the preview acts
     * exactly like pressing the add button.
     */
    private fun onPlayGifClick(context: Context, view: View) {
        if (cartoonAdd == null) {
            if (cartoonAdapter.list.size <= 0) {
                return
            }
            cartoonAdd = cartoonAdapter.list[0]
        }
        if (GoogleSubscriptionUtil.isSubscriptionEnabled(context)) {
            if (cartoonAdd!!.needPayView) {
                if (!GoogleSubscriptionUtil.isSubscribed() && !DailyUtil.isUnlocked(cartoonAdd!!.caricatureCode)) {
                    viewListerner?.onNeedPay(cartoonAdd!!) {
                        notifyCartoonSelected(it)
                    }

                } else {
                    viewListerner?.onCartoonAdd(cartoonAdd!!)
                }
            } else {
                viewListerner?.onCartoonAdd(cartoonAdd!!)
            }
        } else {
            viewListerner?.onCartoonAdd(cartoonAdd!!)
        }

    }

    /**
     * With items present, it previews the first one and hides the empty page. With none, it hides
     * every preview part and shows the empty page. The page content depends on the network check
     * first and on searchType second.
     */
    private fun showEmptyView() {
        val list = cartoonAdapter.list
        if (list != null && list.size > 0) {
            // Always previews list[0], whatever cartoonAdd holds; the loaders set selectedIndex to
            // 0 before calling here so that the highlighted item and the preview agree.
            onAddCartoonViewp(context, list[0])
            SSRenderUtil.render(context, object : SSRenderUtil.SSRenderHolder {
                override val ssgifView: SimpleDraweeView? get() {
                    return cartoon_theme_content_item_palygif
                }

                override val progressView: View? get() {
                    return cartoon_theme_content_item_progressbar
                }

                override val failView: View? get() {
                    return cartoon_theme_content_item_palygif_fail
                }
            }, list[0].toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                override fun onRenderSuc(path: String) {
                    list[0].mRenderSmallPath = path
                    cartoon_theme_content_item_palygif.visibility = View.VISIBLE
                    // The add button becomes visible only after a successful render; if the render
                    // fails, it keeps its previous visibility.
                    tv_add_cartoon.visibility = View.VISIBLE
                    cartoonAdapter.notifyDataSetChanged()
                }

                override fun onRenderFail() {

                }
            })
            emoticon_empty_view.visibility = View.GONE
        } else {
            tv_add_cartoon.visibility = View.GONE
            cartoon_theme_content_item_palygif_lock.visibility = View.GONE
            cartoon_theme_content_item_palygif.visibility = View.GONE
            cartoon_theme_content_item_palygif_fail.visibility = View.GONE
            cartoon_theme_content_item_progressbar.visibility = View.GONE
            emoticon_empty_view.visibility = View.VISIBLE
            empty_imageView.visibility = View.VISIBLE
            empty_content1.visibility = View.VISIBLE
            empty_content2.visibility = View.VISIBLE
            empty_button.visibility = View.VISIBLE
            // The offline case is checked before searchType, so it takes priority over the
            // favourites messages. handleEmptyAction later compares the button's text with
            // nonetroamingview_button to decide whether to retry.
            if (!GetPhoneInfo.isNetworkAvailable()) {
                empty_imageView.setImageResource(R.drawable.empty_no_results)
                empty_content1.text = resources.getString(R.string.nonetroamingview_error)
                empty_content2.visibility = View.GONE
                empty_button.text = resources.getString(R.string.nonetroamingview_button)
                // Returning here keeps the searchType branch below from overwriting the offline
                // text.
                return
            }
            // For searchType 1 (favourites), a logged-out user gets one line and a button. A
            // logged-in user gets two lines and no button. Every other type shows one line and no
            // button.
            when (searchType) {
                1 -> {
                    if (!UserInfoManager.isLogin()) {
                        empty_imageView.setImageResource(R.drawable.c766_no_mouth)
                        empty_content1.text = resources.getString(R.string.fastmking_no_favorites1)
                        empty_content2.visibility = View.GONE
                        empty_button.text = resources.getString(R.string.fastmaking_login)
                    } else {
                        empty_imageView.setImageResource(R.drawable.no_favorites)
                        empty_content1.text = resources.getString(R.string.fastmking_no_favorites2)
                        empty_content2.text = resources.getString(R.string.fastmking_no_favorites_tip)
                        empty_button.visibility = View.GONE
                    }
                }
                else -> {
                    empty_imageView.setImageResource(R.drawable.empty_network_error)
                    empty_content1.text = context.getString(R.string.list_load_failed)
                    empty_content2.visibility = View.GONE
                    empty_button.visibility = View.GONE
                }
            }
        }
    }


    /**
     * Called only after a successful keyword search. A non-empty result is previewed as in
     * showEmptyView. An empty result falls back: gender mode reloads the gender list, and any
     * other mode runs a second search tagged from the current head selection.
     */
    private fun showEmptyViewSearch() {
        val list = cartoonAdapter.list
        if (list != null && list.size > 0) {
            onAddCartoonViewp(context, list[0])
            SSRenderUtil.render(context, object : SSRenderUtil.SSRenderHolder {
                override val ssgifView: SimpleDraweeView? get() {
                    return cartoon_theme_content_item_palygif
                }

                override val progressView: View? get() {
                    return cartoon_theme_content_item_progressbar
                }

                override val failView: View? get() {
                    return cartoon_theme_content_item_palygif_fail
                }
            }, list[0].toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                override fun onRenderSuc(path: String) {
                    list[0].mRenderSmallPath = path
                    cartoon_theme_content_item_palygif.visibility = View.VISIBLE
                    tv_add_cartoon.visibility = View.VISIBLE
                    cartoonAdapter.notifyDataSetChanged()
                }

                override fun onRenderFail() {

                }
            })
            emoticon_empty_view.visibility = View.GONE
        } else {
            // When a keyword search made in gender mode comes back empty, this resets appVersion
            // and shows the gender list instead.
            if (searchType == 2) {
                CrashApplicationLike.getInstance().appVersion = "6"
                lastContent = null
                loadCartoonsByGender()
                viewListerner?.onSearchChanged(null)
                return
            }
            ll_empty_search.visibility = View.GONE

            var tag: String = searchWord
            val userTag = StringBuilder()
            TakeBackGroundActivity.hideKeyBoard()
            // A searchWord with "3" builds the tag from the heads returned by
            // getHeadInfoListPreNewSearch3. If genders has 3 characters or fewer, those heads'
            // gender strings become the tag. If it has 4 or more, the selection is cleared instead
            // and the tag stays empty.
            if (tag.contains("3")) {
                val headTag = StringBuilder()
                val headInfoBeans = HeadManagerUtil.getHeadInfoListPreNewSearch3()
                for (i in headInfoBeans.indices) {
                    headTag.append(headInfoBeans[i].genderStringFM())
                }
                // More than three genders: reset the head selection and search without a gender tag
                if (genders.length > 3) {
                    CrashApplicationLike.getInstance().appVersion = "6"
                    for (i in HeadManager.getInstance().headInfos.indices) {
                        val headInfoBean = HeadManager.getInstance().headInfos[i]
                        headInfoBean.isSelectedSearch = false
                    }
                    Util.headCountReset = true
                    headCountChooseView_cartoon.reset()
                } else {
                    userTag.append(headTag)
                }
            } else if (tag.contains("4") || tag.contains("多人")) {
                val headInfoBeans = HeadManagerUtil.getHeadInfoListPreNewSearch4()
                for (i in headInfoBeans.indices) {
                    userTag.append(headInfoBeans[i].genderStringFM())
                }
            } else {
                CrashApplicationLike.getInstance().appVersion = "6"
                for (i in HeadManager.getInstance().headInfos.indices) {
                    val headInfoBean = HeadManager.getInstance().headInfos[i]
                    headInfoBean.isSelectedSearch = false
                }
                Util.headCountReset = true
                headCountChooseView_cartoon.reset()
            }
            // The toast appears before the fallback request, whether that request later succeeds
            // or fails.
            SystemBlackToast(context, resources.getString(R.string.fast_making_guide_special_need_if_keywords))
            // This request passes userTag rather than genders, and never sets or checks loading or
            // keywordSearching. A success lands in showEmptyView.
            SSDataProvider.requestSearchCartoons(context, lastContent, userTag.toString(), 200, object : SSDataProvider.OnGetSearchedCartoonListerner {
                override fun onFail(types: ServerErrorTypes?) {
                    loading = false
                    keywordSearching = false
                    lv_cartoons.post {
                        progress_bar.visibility = View.GONE
                        // Both callbacks end in showEmptyView rather than showEmptyViewSearch. So
                        // an empty second result shows the empty page instead of starting yet
                        // another fallback search.
                        cartoonAdapter.setList(arrayListOf())
                        cartoonAdapter.setShowBottomMore(false)
                        cartoonAdapter.notifyDataSetChanged()
                        lv_cartoons.scrollToPosition(0)
                        showEmptyView()
                    }
                }

                override fun onSuccess(list: List<UICartoonBean>) {
                    loading = false
                    keywordSearching = false
                    lv_cartoons.post {
                        progress_bar.visibility = View.GONE
                        cartoonAdapter.list.clear()
                        cartoonAdapter.list.addAll(list)
                        // Unlike the first keyword search, this result hides the adapter's bottom
                        // "more" control.
                        cartoonAdapter.setShowBottomMore(false)
                        cartoonAdapter.selectedIndex = 0
                        cartoonAdapter.notifyDataSetChanged()
                        lv_cartoons.scrollToPosition(0)
                        showEmptyView()
                    }
                }

            })
        }

    }

    /**
     * A staggered grid with one span laid out horizontally gives a single sideways row of
     * keywords. onHotwordClick maps the tapped num to searchType and calls the matching loader.
     * Only num 1 sets isReady to true; every other num sets it to false.
     */
    private fun initHotwordList() {
        val staggeredGridLayoutManager =
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        lv_keywords4cartoon.layoutManager = staggeredGridLayoutManager
        hotAdapter = HotwordsNewAdapter(context, arrayListOf(), true, object : HotwordsNewAdapter.HotwordsNewAdapterListerner {
            override fun onHotwordClick(keyword: String, num: Int) {
                when (num) {
                    1->{
                        CrashApplicationLike.getInstance().isReady = true
                        searchType = 1
                        loadFavoriteCartoons()
                        viewListerner?.onSearchChanged(null)
                    }
                    2->{
                        CrashApplicationLike.getInstance().isReady = false
                        searchType = 2
                        lastContent = null
                        loadCartoonsByGender()
                        viewListerner?.onSearchChanged(null)
                    }
                    0->{
                        CrashApplicationLike.getInstance().isReady = false
                        searchType = 0
                        lastContent = null
                        searchCartoonsByKeyword(null)
                        viewListerner?.onSearchChanged(null)
                    }
                    else->{
                        CrashApplicationLike.getInstance().isReady = false
                        searchType = num
                        searchWord = keyword
                        searchCartoonsByKeyword(keyword)
                        viewListerner?.onSearchChanged(keyword)
                    }
                }
            }
        })
        lv_keywords4cartoon.adapter = hotAdapter
        // Requests the keywords with fromCache set to false.
        loadHotKeywords(false)
    }

    /**
     * A failed request and an empty keyword list both leave the keyword row as it was. A non-empty
     * list makes the row visible and replaces the adapter's hotwords on the UI thread.
     */
    private fun loadHotKeywords(fromCache:Boolean) {
        SSDataProvider.requestHotKeywordsNew(context,fromCache, object : SSDataProvider.OnGetHotKeywordListerner {
            override fun onFail(types: ServerErrorTypes?) {

            }

            override fun onSuccess(keywords: List<String>) {
                if (keywords.size > 0) {
                    lv_keywords4cartoon.post {
                        lv_keywords4cartoon.visibility = VISIBLE
                        hotAdapter?.setHotwords(keywords)
                        hotAdapter?.notifyDataSetChanged()
                    }
                }
            }

        })
    }

    /**
     * Loads the user's favourites. It sets loading but not keywordSearching. Both callbacks clear
     * loading, replace the adapter list through setList, and hand the result to showEmptyView.
     */
    private fun loadFavoriteCartoons() {
        TakeBackGroundActivity.hideKeyBoard()
        if (!loading && !keywordSearching) {
            loading = true
            progress_bar.visibility = View.VISIBLE
            SSDataProvider.getFavoritesC(context,false,object : SSDataProvider.OnGetFavoriteCListerner {
                override fun onFail(types: ServerErrorTypes?) {
                    loading = false
                    // Callbacks may arrive off the main thread, so every view change is posted
                    // through lv_cartoons.
                    lv_cartoons.post {
                        ll_empty_search.visibility = View.GONE
                        progress_bar.visibility = View.GONE
                        cartoonAdapter.setList(arrayListOf())
                        cartoonAdapter.setShowBottomMore(false)
                        cartoonAdapter.notifyDataSetChanged()
                        showEmptyView()
                    }
                }

                override fun onSuccess(list: ArrayList<UICartoonBean>) {
                    loading = false
                    lv_cartoons.post {
                        ll_empty_search.visibility = View.GONE
                        progress_bar.visibility = View.GONE
                        cartoonAdapter.setList(list)
                        cartoonAdapter.setShowBottomMore(false)
                        cartoonAdapter.selectedIndex = 0
                        cartoonAdapter.notifyDataSetChanged()
                        showEmptyView()
                    }
                }

            })
        }
    }

    /**
     * Requests the list for the current genders. On success it clears and refills the adapter's
     * existing list instead of replacing it. Both callbacks scroll back to the start and end in
     * showEmptyView with the bottom "more" control hidden.
     */
    private fun loadCartoonsByGender() {
        TakeBackGroundActivity.hideKeyBoard()
        if (!loading && !keywordSearching) {
            loading = true
            progress_bar.visibility = View.VISIBLE
            SSDataProvider.requestNewCartoons(context, genders, object : SSDataProvider.OnGetSearchedCartoonListerner {
                override fun onFail(types: ServerErrorTypes?) {
                    loading = false
                    keywordSearching = false
                    lv_cartoons.post {
                        ll_empty_search.visibility = View.GONE
                        progress_bar.visibility = View.GONE
                        cartoonAdapter.setList(arrayListOf())
                        cartoonAdapter.setShowBottomMore(false)
                        cartoonAdapter.notifyDataSetChanged()
                        lv_cartoons.scrollToPosition(0)
                        showEmptyView()
                    }
                }

                override fun onSuccess(list: List<UICartoonBean>) {
                    loading = false
                    keywordSearching = false
                    lv_cartoons.post {
                        ll_empty_search.visibility = View.GONE
                        progress_bar.visibility = View.GONE
                        cartoonAdapter.list.clear()
                        cartoonAdapter.list.addAll(list)
                        cartoonAdapter.setShowBottomMore(false)
                        cartoonAdapter.selectedIndex = 0
                        cartoonAdapter.notifyDataSetChanged()
                        lv_cartoons.scrollToPosition(0)
                        showEmptyView()
                    }
                }

            })
        }
    }

    /**
     * lastContent is updated before the busy check, so retrySearch and onMoreClick repeat the
     * latest keyword even if this call was dropped. Both flags are set, and both callbacks show
     * the bottom "more" control. Success goes to showEmptyViewSearch, which can start a fallback
     * search; failure goes to showEmptyView.
     */
    private fun searchCartoonsByKeyword(keyword: String?) {
        TakeBackGroundActivity.hideKeyBoard()
        lastContent = keyword
        if (!loading && !keywordSearching) {
            loading = true
            keywordSearching = true
            progress_bar.visibility = View.VISIBLE
            SSDataProvider.requestSearchCartoons(context, keyword, genders, 200, object : SSDataProvider.OnGetSearchedCartoonListerner {
                override fun onFail(types: ServerErrorTypes?) {
                    loading = false
                    keywordSearching = false
                    lv_cartoons.post {
                        ll_empty_search.visibility = View.GONE
                        progress_bar.visibility = View.GONE
                        cartoonAdapter.setList(arrayListOf())
                        // Here the "more" control stays on even after a failure, unlike in the
                        // favourites and gender loaders.
                        cartoonAdapter.setShowBottomMore(true)
                        cartoonAdapter.notifyDataSetChanged()
                        lv_cartoons.scrollToPosition(0)
                        showEmptyView()
                    }
                }

                override fun onSuccess(list: List<UICartoonBean>) {
                    loading = false
                    keywordSearching = false
                    lv_cartoons.post {
                        ll_empty_search.visibility = View.GONE
                        progress_bar.visibility = View.GONE
                        cartoonAdapter.list.clear()
                        cartoonAdapter.list.addAll(list)
                        cartoonAdapter.setShowBottomMore(true)
                        cartoonAdapter.selectedIndex = 0
                        cartoonAdapter.notifyDataSetChanged()
                        lv_cartoons.scrollToPosition(0)
                        showEmptyViewSearch()
                    }
                }

            })
        }
    }

    /**
     * Shows the lock icon only under the same three conditions that send a click to onNeedPay;
     * otherwise it hides the icon.
     */
    private fun onAddCartoonViewp(context: Context, uiCartoonBean: UICartoonBean) {
        if (GoogleSubscriptionUtil.isSubscriptionEnabled(context)) {
            if (uiCartoonBean.needPayView) {
                if (!GoogleSubscriptionUtil.isSubscribed() && !DailyUtil.isUnlocked(uiCartoonBean.caricatureCode)) {
                    cartoon_theme_content_item_palygif_lock.visibility = View.VISIBLE
                } else {
                    cartoon_theme_content_item_palygif_lock.visibility = View.GONE
                }
            } else {
                cartoon_theme_content_item_palygif_lock.visibility = View.GONE
            }
        } else {
            cartoon_theme_content_item_palygif_lock.visibility = View.GONE
        }
    }

    /**
     * Used as the continuation after a pay prompt, so a paid or unlocked item is added the same
     * way as a free one.
     */
    private fun notifyCartoonSelected(uiCartoonBean: UICartoonBean) {
        viewListerner?.onCartoonAdd(uiCartoonBean)
    }

    /**
     * Offline: hides the empty page and retries. Online with the retry label still on the button:
     * also retries. Online with any other label: nothing happens if the user is logged in, and
     * onNeedLogin fires if not. For example, logged-out favourites show the login label, so a tap
     * asks the listener to log in. Exceptions are printed and swallowed.
     */
    private fun handleEmptyAction() {
        try {
            if (GetPhoneInfo.isNetworkAvailable()) {
                // Matches the text currently on the button against the string resource, so this
                // retry path depends on showEmptyView having set that exact text.
                if (empty_button.text.toString() == resources.getString(R.string.nonetroamingview_button)) {
                    emoticon_empty_view.visibility = View.GONE
                    retrySearch()
                    return
                }
            } else {
                emoticon_empty_view.visibility = View.GONE
                retrySearch()
                return
            }
            if (UserInfoManager.isLogin()) return
            viewListerner?.onNeedLogin()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the hot-keyword highlight with -1, then searches for the typed name. searchType is
     * left unchanged. hotAdapter is always set by initHotwordList during init.
     */
    fun submitSearchKeyword(name:String?){
        hotAdapter!!.setSelectedPosition(-1)
        hotAdapter!!.notifyDataSetChanged()
        searchCartoonsByKeyword(name)
    }

    /**
     * Searches with no keyword, which also resets lastContent to null.
     */
    fun searchAllCartoons() {
        searchCartoonsByKeyword(null)
    }

    /**
     * Repeats the current mode: in gender mode it reloads the gender list and notifies a null
     * search; otherwise it repeats the keyword search with lastContent. A favourites view is also
     * retried through the keyword search.
     */
    fun retrySearch() {
        if (searchType == 2) {
            lastContent = null
            loadCartoonsByGender()
            viewListerner?.onSearchChanged(null)
        } else {
            searchCartoonsByKeyword(lastContent)
        }
    }

    /**
     * Fills the strip from an outside list without a request. The busy flags are left alone, the
     * bottom "more" control is shown, and the first item is previewed through showEmptyView.
     */
    fun setAdapter4Social(list: ArrayList<UICartoonBean>) {
        cartoonAdapter.setList(list)
        cartoonAdapter.setShowBottomMore(true)
        cartoonAdapter.selectedIndex = 0
        cartoonAdapter.notifyDataSetChanged()
        showEmptyView()
    }

    /**
     * Gives every item except the one at adapter position 0 a left offset of space pixels, so gaps
     * appear only between items and not before the first.
     */
    class SpaceItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildPosition(view) != 0) {
                outRect.left = space
            }
        }
    }


}
