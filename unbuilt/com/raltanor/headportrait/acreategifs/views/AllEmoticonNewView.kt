/*
 * Shows a horizontal strip of emoticons, a large preview of the selected one, a row of theme chips
 * above it, and an empty or error panel. A chip tap or a reload sets chanelThemeID and keyworld,
 * then calls one of four fetchers. The fetchers share the loading flag, so only one request runs
 * at a time. Each result is posted to the UI thread, loaded into emotionAdapter, and passed to
 * updatePreviewState or updateSearchEmptyState, which renders item 0 into the preview or fills in
 * the empty panel. The add button and the preview hand emoticonAdd to viewListerner, which gets
 * onNeedPay or onAddEmoticon depending on pay state.
 */
package com.raltanor.headportrait.acreategifs.views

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
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.acreategifs.TakeBackGroundActivity
import com.raltanor.headportrait.acreategifs.views.aanewviews.adapters.EmotionChooseAdapterListerner
import com.raltanor.headportrait.acreategifs.views.emotion.EmotionChooseAdapter
import com.raltanor.headportrait.acreategifs.views.emotion.EmotionChooseViewListerner
import com.raltanor.headportrait.acreategifs.views.emotion.HotwordsEmotionAdapter
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.renderutils.SSRenderUtil

class AllEmoticonNewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Receives the add, pay, login and keyword-change callbacks. Every call uses ?., so with no
     * listener set those actions do nothing.
     */
    var viewListerner: EmotionChooseViewListerner? = null
    /**
     * Chip adapter, created with an empty list in setupHotwordsAdapter and filled later by
     * loadThemeCategories.
     */
    var hotAdapter: HotwordsEmotionAdapter? = null
    
    /**
     * Shared by searchEmoticons, fetchThemeEmoticons, fetchFavoriteEmoticons, fetchAllEmoticons
     * and the fallback in updateSearchEmptyState. A call made while it is true is dropped, not
     * queued. Each callback clears it before posting its UI work.
     */
    private var loading = false
    /**
     * Emoticon the add button and preview act on. It is set by a strip tap, or defaults to the
     * first list item when still null at click time.
     */
    var emoticonAdd: UIEmoticonBean?= null
    var lastContent:String? = null
    /**
     * Picks the fetcher in reloadForChannel. The value 2 also picks the favorites wording in
     * updatePreviewState. It starts at 3, so a reload before any chip tap runs
     * searchEmoticons(keyworld).
     */
    var chanelThemeID = 3
    /**
     * Search term used by reloadForChannel and reported through onKeywordChanged. The first three
     * chips clear it; any later chip sets it to the chip's name.
     */
    var keyworld = ""

    var thisView: View
    
    var ll_empty_search: LinearLayout
    var lv_keywords4cartoon: RecyclerView
    var lv_emoticon: RecyclerView
    var emoticon_empty_view: View
    var empty_imageView: ImageView
    var empty_content1:TextView
    var empty_content2:TextView
    var empty_button:TextView
    var tv_add_emotion: TextView
    var emoticon_theme_content_item_palygif: SimpleDraweeView
    var emoticon_theme_content_item_progressbar: CircularProgressIndicator
    var emoticon_theme_content_item_palygif_fail: ImageView
    var emoticon_theme_content_item_palygif_lock : ImageView

    /**
     * Built as a property initializer so it already exists when init wires listeners and
     * decorations to it.
     */
    private val emotionAdapter = EmotionChooseAdapter(context)

    init {
        // layout resource of this view
        thisView = LayoutInflater.from(context).inflate(2131624024, null)
        // Every findViewById below searches this inflated child, not the RelativeLayout itself.
        addView(thisView)
        
        ll_empty_search = thisView.findViewById(R.id.ll_empty_search)
        lv_keywords4cartoon = thisView.findViewById(R.id.lv_keywords4cartoon)
        lv_emoticon = thisView.findViewById(R.id.lv_emoticon)
        emoticon_empty_view = thisView.findViewById(R.id.emoticon_empty_view)
        empty_imageView = thisView.findViewById(R.id.empty_imageView)
        empty_content1 = thisView.findViewById(R.id.empty_content1)
        empty_content2 = thisView.findViewById(R.id.empty_content2)
        empty_button = thisView.findViewById(R.id.empty_button)
        tv_add_emotion = thisView.findViewById(R.id.tv_add_emotion)
        emoticon_theme_content_item_palygif = thisView.findViewById(R.id.emoticon_theme_content_item_palygif)
        emoticon_theme_content_item_progressbar = thisView.findViewById(R.id.emoticon_theme_content_item_progressbar)
        emoticon_theme_content_item_palygif_fail = thisView.findViewById(R.id.emoticon_theme_content_item_palygif_fail)
        emoticon_theme_content_item_palygif_lock = thisView.findViewById(R.id.emoticon_theme_content_item_palygif_lock)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        lv_emoticon.layoutManager = linearLayoutManager
        // Keeps the strip from taking focus.
        lv_emoticon.isFocusable = false
        emotionAdapter.setListener(object: EmotionChooseAdapterListerner {
            // The "more" item only matters after setShowMore(true), which only the search paths
            // set. Tapping it runs a search with an empty keyword.
            override fun onClickMore() {
                searchEmoticons("")
            }

            override fun onClickAt(emoticon: UIEmoticonBean) {
                emoticonAdd = emoticon
                // On tap the lock badge depends only on needShowPay. updatePreviewState instead
                // checks needPayView plus the unlock, subscription and ad records.
                if(GoogleSubscriptionUtil.isPayEnabled(context)){
                    if(emoticon.needShowPay){
                        emoticon_theme_content_item_palygif_lock.setVisibility(VISIBLE)
                    }else{
                        emoticon_theme_content_item_palygif_lock.setVisibility(GONE)
                    }
                }else{
                    emoticon_theme_content_item_palygif_lock.setVisibility(GONE)
                }
                // Renders the tapped emoticon into the preview, using the shared progress and fail
                // views. On success it shows the preview and redraws the strip.
                SSRenderUtil.render(context, object : SSRenderUtil.SSRenderHolder { override val failView: View? get() { return emoticon_theme_content_item_palygif_fail }
                    override val progressView: View? get() { return emoticon_theme_content_item_progressbar}
                    override val ssgifView: SimpleDraweeView? get() { return emoticon_theme_content_item_palygif } }, emoticon.toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener { override fun onRenderSuc(path: String) {
                    emoticon_theme_content_item_palygif.visibility =View.VISIBLE
                    emotionAdapter.notifyDataSetChanged()
                }
                    override fun onRenderFail() {}  }, true, false)
            }
        })
        // Gives a 20 px gap before every item except the first.
        lv_emoticon.addItemDecoration(SpaceItemDecoration(20))
        lv_emoticon.adapter = emotionAdapter
        empty_button.setOnClickListener {
            handleEmptyButtonAction()
        }
        // If nothing was tapped yet, falls back to item 0, or does nothing on an empty list. With
        // pay enabled, needShowPay routes to onNeedPay; otherwise the emoticon goes straight to
        // onAddEmoticon.
        tv_add_emotion.setOnClickListener {
            if (emoticonAdd == null) {
                val list = emotionAdapter.list!!
                if (list.size <= 0) {
                    return@setOnClickListener
                }
                emoticonAdd = list[0]
            }
            if(GoogleSubscriptionUtil.isPayEnabled(context)){
                if(emoticonAdd!!.needShowPay){
                    viewListerner?.onNeedPay(emoticonAdd!!)
                } else {
                    viewListerner?.onAddEmoticon(emoticonAdd!!)
                }
            } else {
                viewListerner?.onAddEmoticon(emoticonAdd!!)
            }
        }
        // Same selection and pay routing as the add button, so tapping the preview adds the
        // emoticon too.
        emoticon_theme_content_item_palygif.setOnClickListener {
            if (emoticonAdd == null) {
                val list = emotionAdapter.list!!
                if (list.size <= 0) {
                    return@setOnClickListener
                }
                emoticonAdd = list[0]
            }
            if(GoogleSubscriptionUtil.isPayEnabled(context)){
                if(emoticonAdd!!.needShowPay){
                    viewListerner?.onNeedPay(emoticonAdd!!)
                } else {
                    viewListerner?.onAddEmoticon(emoticonAdd!!)
                }
            } else {
                viewListerner?.onAddEmoticon(emoticonAdd!!)
            }
        }
        // Runs after all views are bound, because setupHotwordsAdapter starts the chip request.
        emoticon_empty_view.setVisibility(GONE)
        setupHotwordsAdapter()
    }

    private fun setupHotwordsAdapter() {
        val numColumns = 1
        // One row laid out horizontally gives a single scrolling line of chips.
        val layoutManager = StaggeredGridLayoutManager(numColumns, StaggeredGridLayoutManager.HORIZONTAL)
        lv_keywords4cartoon.layoutManager = layoutManager
        
        val hotwords = ArrayList<SSEmoticonThemeBean>()
        val listener = object : HotwordsEmotionAdapter.HotwordsEmotionAdapterListerner {
            // Dispatches on the chip's position, not its id: 0 searches with an empty keyword, 1
            // loads favorites, 2 loads all emoticons, 3 and up load that theme. chanelThemeID
            // always takes the bean id, and a later reloadForChannel dispatches on that id.
            // Example: a chip at position 4 with id 57 calls fetchThemeEmoticons(57), sets
            // keyworld to its name and reports that name.
            override fun onItemSelected(ssEmoticonThemeBean: SSEmoticonThemeBean, position: Int) {
                when (position) {
                    0 -> {
                        chanelThemeID = ssEmoticonThemeBean.id
                        keyworld = ""
                        searchEmoticons(keyworld)
                        viewListerner?.onKeywordChanged(null)
                    }
                    1 -> {
                        chanelThemeID = ssEmoticonThemeBean.id
                        keyworld = ""
                        fetchFavoriteEmoticons()
                        viewListerner?.onKeywordChanged(null)
                    }
                    2 -> {
                        chanelThemeID = ssEmoticonThemeBean.id
                        keyworld = ""
                        fetchAllEmoticons()
                        viewListerner?.onKeywordChanged(null)
                    }
                    else -> {
                        chanelThemeID = ssEmoticonThemeBean.id
                        // The chip name must be non-null here or the !! throws.
                        keyworld = ssEmoticonThemeBean.name!!
                        fetchThemeEmoticons(ssEmoticonThemeBean.id)
                        viewListerner?.onKeywordChanged(keyworld)
                    }
                }
            }
        }
        hotAdapter = HotwordsEmotionAdapter(context, hotwords, listener)
        lv_keywords4cartoon.adapter = hotAdapter

        loadThemeCategories()
    }

    private fun fetchThemeEmoticons(themeId: Int?) {
        TakeBackGroundActivity.hideKeyBoard()
        // Keyboard is hidden first even when the request is then dropped.
        if (loading) return
        loading = true
        emoticon_theme_content_item_progressbar.setVisibility(View.VISIBLE)
        // themeId must be non-null. Both callers pass a plain Int.
        SSDataProvider.getUIEmoticons4NorCate(context, themeId!!, true, object : SSDataProvider.UIEmoticons4NorCateListener {
                // On failure the strip is emptied and updatePreviewState shows the empty panel.
                // View.post runs these changes on the UI thread.
                override fun onFail(types: ServerErrorTypes?) {
                    loading = false
                    lv_emoticon.post {
                        ll_empty_search.visibility = View.GONE
                        emotionAdapter.list = ArrayList()
                        emotionAdapter.setShowMore(false)
                        emotionAdapter.notifyDataSetChanged()
                        updatePreviewState()
                    }
                }
                // Loads the strip from the packages, selects item 0 and scrolls back to the start.
                override fun onSuccess(list: ArrayList<UIEmoticonPackageWithEmoticon>) {
                    loading = false
                    lv_emoticon.post {
                        ll_empty_search.visibility = View.GONE
                        emotionAdapter.list.clear()
                        emotionAdapter.updateFromPackages(list)
                        emotionAdapter.setShowMore(false)
                        emotionAdapter.setSelectedPosition(0)
                        emotionAdapter.notifyDataSetChanged()
                        lv_emoticon.scrollToPosition(0)
                        // An empty theme result goes through updateSearchEmptyState, which shows a
                        // toast and falls back to an empty-keyword search.
                        updateSearchEmptyState()
                    }
                }
            })
    }

    private fun fetchFavoriteEmoticons() {
        TakeBackGroundActivity.hideKeyBoard()
        if (loading) return
        loading = true
        emoticon_theme_content_item_progressbar.setVisibility(View.VISIBLE)
        // Favorites use updatePreviewState even on success. An empty list therefore shows the
        // favorites or login panel, not the search fallback.
        SSDataProvider.getFavorites(context, false, object : SSDataProvider.OnGetFavoriteListerner {
                override fun onFail(types: ServerErrorTypes?) {
                    loading = false
                    lv_emoticon.post {
                        ll_empty_search.visibility = View.GONE
                        emotionAdapter.list = ArrayList()
                        emotionAdapter.setShowMore(false)
                        emotionAdapter.notifyDataSetChanged()
                        updatePreviewState()
                    }
                }
                override fun onSuccess(list: ArrayList<UIEmoticonBean>) {
                    loading = false
                    lv_emoticon.post {
                        ll_empty_search.visibility = View.GONE
                        emotionAdapter.list.clear()
                        emotionAdapter.replaceList(list)
                        emotionAdapter.setShowMore(false)
                        emotionAdapter.setSelectedPosition(0)
                        emotionAdapter.notifyDataSetChanged()
                        lv_emoticon.scrollToPosition(0)
                        updatePreviewState()
                    }
                }
            })
    }

    private fun loadThemeCategories() {
        // Only a non-empty success changes the row: it is made visible and given the list. No
        // failure callback is supplied here.
        SSDataProvider.getEmoticonCates(context, object : SSDataProvider.EmoticonCatesGetListerner {
                override fun onSuccess(list: ArrayList<SSEmoticonThemeBean>) {
                    if (list.size > 0) {
                        lv_keywords4cartoon.post {
                            lv_keywords4cartoon.visibility = View.VISIBLE
                            hotAdapter?.list = list
                            hotAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            })
    }

    private fun fetchAllEmoticons() {
        TakeBackGroundActivity.hideKeyBoard()
        if (loading) return
        loading = true
        emoticon_theme_content_item_progressbar.setVisibility(View.VISIBLE)
        // The gender preference is read with argument 0 for every request in this view.
        SSDataProvider.getEmotions(context, HeadManagerUtil.getSearchRequestGendersPre(0), object : SSDataProvider.OnGetEmotionListerner {
                override fun onFail(types: ServerErrorTypes?) {
                    loading = false
                    lv_emoticon.post {
                        ll_empty_search.visibility = View.GONE
                        emotionAdapter.list = ArrayList()
                        emotionAdapter.setShowMore(false)
                        emotionAdapter.notifyDataSetChanged()
                        // Only this failure path also scrolls the strip back to the start.
                        lv_emoticon.scrollToPosition(0)
                        updatePreviewState()
                    }
                }
                override fun onSuccess(list: ArrayList<UIEmoticonBean>) {
                    loading = false
                    lv_emoticon.post {
                        ll_empty_search.visibility = View.GONE
                        emotionAdapter.list.clear()
                        emotionAdapter.replaceList(list)
                        emotionAdapter.setShowMore(false)
                        emotionAdapter.setSelectedPosition(0)
                        emotionAdapter.notifyDataSetChanged()
                        lv_emoticon.scrollToPosition(0)
                        updateSearchEmptyState()
                    }
                }
            })
    }

    /**
     * Unlike the other fetchers this one does not hide the keyboard. It asks for up to 200
     * results.
     */
    private fun searchEmoticons(keyword: String) {
        if (loading) return
        loading = true
        emoticon_theme_content_item_progressbar.setVisibility(View.VISIBLE)
        SSDataProvider.getSearchedEmotions(context, keyword, HeadManagerUtil.getSearchRequestGendersPre(0), 200, object : SSDataProvider.OnGetSearchedEmotionListerner {
                override fun onFail(types: ServerErrorTypes?) {
                    loading = false
                    lv_emoticon.post {
                        ll_empty_search.visibility = View.GONE
                        emotionAdapter.list = ArrayList()
                        // The "more" item stays enabled after a failed search.
                        emotionAdapter.setShowMore(true)
                        emotionAdapter.notifyDataSetChanged()
                        updatePreviewState()
                    }
                }
                override fun onSuccess(list: ArrayList<UIEmoticonBean>) {
                    loading = false
                    lv_emoticon.post {
                        ll_empty_search.visibility = View.GONE
                        emotionAdapter.list.clear()
                        emotionAdapter.replaceList(list)
                        emotionAdapter.setShowMore(true)
                        emotionAdapter.setSelectedPosition(0)
                        emotionAdapter.notifyDataSetChanged()
                        lv_emoticon.scrollToPosition(0)
                        updateSearchEmptyState()
                    }
                }
            })
    }

    /**
     * The button has two roles, told apart by its text. If the network is up and the text is not
     * the refresh string, it is the login button and asks for login when logged out. Otherwise,
     * offline or showing refresh, it hides the panel and reloads the current channel. Exceptions
     * are printed and swallowed.
     */
    private fun handleEmptyButtonAction() {
        try {
            if (GetPhoneInfo.isNetworkAvailable() && (empty_button.text.toString() != resources.getString(R.string.servererrorview_refresh))) {
                if (!UserInfoManager.isLogin() && viewListerner != null) {
                    viewListerner?.onNeedLogin()
                }
            } else {
                emoticon_empty_view.setVisibility(GONE)
                reloadForChannel()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Shared end step for list loads. A non-empty list sets the lock badge for item 0, renders
     * item 0 into the preview and hides the empty panel. An empty list hides the preview and
     * configures the empty panel.
     */
    private fun updatePreviewState() {
        val emotions = emotionAdapter.list
        emoticonAdd = null
        if (emotions != null && emotions.size > 0) {
            if(GoogleSubscriptionUtil.isPayEnabled(context)){
                // The lock shows only if pay is enabled, item 0 has needPayView, and it is not
                // unlocked in the database, covered by a subscription or recorded as advertised.
                if(emotions[0].needPayView){
                    if(DBManage.isUnlocked(emotions[0].resourceCode) || GoogleSubscriptionUtil.isSubscribed() ||
                        DailyUtil.isAdvertised(emotions[0].resourceCode)){
                        emoticon_theme_content_item_palygif_lock.setVisibility(GONE)
                    }else{
                        emoticon_theme_content_item_palygif_lock.setVisibility(VISIBLE)
                    }
                }else{
                    emoticon_theme_content_item_palygif_lock.setVisibility(GONE)
                }
            }else{
                emoticon_theme_content_item_palygif_lock.setVisibility(GONE)
            }
            SSRenderUtil.render(context, object : SSRenderUtil.SSRenderHolder {
                    override val failView: View? get() { return emoticon_theme_content_item_palygif_fail }
                    override val progressView: View? get() { return emoticon_theme_content_item_progressbar }
                    override val ssgifView: SimpleDraweeView? get() { return emoticon_theme_content_item_palygif }
                }, emotions[0].toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                    // The add button becomes visible only after a successful render. A failed
                    // render leaves it as it was.
                    override fun onRenderSuc(path: String) {
                        emoticon_theme_content_item_palygif.visibility = View.VISIBLE
                        tv_add_emotion.visibility = View.VISIBLE
                        emotionAdapter.notifyDataSetChanged()
                    }
                    override fun onRenderFail() {}
                }, true, false)
            emoticon_empty_view.setVisibility(GONE)
        } else {
            // Every element is reset to a known visibility first, because the branches below hide
            // only the parts they do not use.
            tv_add_emotion.visibility = View.GONE
            emoticon_theme_content_item_palygif_lock.setVisibility(GONE)
            emoticon_empty_view.setVisibility(View.VISIBLE)
            emoticon_theme_content_item_palygif.visibility = View.GONE
            emoticon_theme_content_item_palygif_fail.visibility = View.GONE
            emoticon_theme_content_item_progressbar.setVisibility(View.GONE)
            empty_imageView.setVisibility(View.VISIBLE)
            empty_content1.setVisibility(View.VISIBLE)
            empty_content2.setVisibility(View.VISIBLE)
            empty_button.setVisibility(View.VISIBLE)
            
            when {
                // The offline check comes first, so an offline favorites channel still shows the
                // network error.
                !GetPhoneInfo.isNetworkAvailable() -> {
                    empty_imageView.setImageResource(R.drawable.c474_404)
                    empty_content1.text = resources.getString(R.string.nonetroamingview_error)
                    empty_content2.visibility = View.GONE
                    // This exact text is what handleEmptyButtonAction compares against to choose
                    // reload over login.
                    empty_button.text = resources.getString(R.string.servererrorview_refresh)
                }
                // Favorites panel: a logged-out user gets a login button, a logged-in user gets
                // the no-favorites text and no button.
                chanelThemeID == 2 -> {
                    if (!UserInfoManager.isLogin()) {
                        empty_imageView.setImageResource(R.drawable.c766_no_mouth)
                        empty_content1.text = resources.getString(R.string.fastmking_no_favorites1)
                        empty_content2.visibility = View.GONE
                        empty_button.text = resources.getString(R.string.fastmaking_login)
                    } else {
                        empty_imageView.setImageResource(R.drawable.no_favorites)
                        empty_content1.text = resources.getString(R.string.fastmking_no_favorites2)
                        empty_content2.text = resources.getString(2131886692)
                        empty_button.visibility = View.GONE
                    }
                }
                else -> {
                    empty_imageView.setImageResource(R.drawable.c410_no_res)
                    empty_content1.text = context.getString(R.string.product_empty_emoticon_types)
                    empty_content2.visibility = View.GONE
                    empty_button.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Same as updatePreviewState when the list is non-empty. On an empty list it shows a toast and
     * runs an empty-keyword search instead of showing the empty panel.
     */
    private fun updateSearchEmptyState() {
        val emotions = emotionAdapter.list
        emoticonAdd = null
        if (emotions != null && emotions.size > 0) {
            if(GoogleSubscriptionUtil.isPayEnabled(context)){
                if(emotions[0].needPayView){
                    if(DBManage.isUnlocked(emotions[0].resourceCode) || GoogleSubscriptionUtil.isSubscribed() ||
                        DailyUtil.isAdvertised(emotions[0].resourceCode)){
                        emoticon_theme_content_item_palygif_lock.setVisibility(GONE)
                    }else{
                        emoticon_theme_content_item_palygif_lock.setVisibility(VISIBLE)
                    }
                }else{
                    emoticon_theme_content_item_palygif_lock.setVisibility(GONE)
                }
            }else{
                emoticon_theme_content_item_palygif_lock.setVisibility(GONE)
            }
            SSRenderUtil.render(context, object : SSRenderUtil.SSRenderHolder {
                    override val failView: View? get() { return emoticon_theme_content_item_palygif_fail }
                    override val progressView: View? get() { return emoticon_theme_content_item_progressbar }
                    override val ssgifView: SimpleDraweeView? get() { return emoticon_theme_content_item_palygif }
                }, emotions[0].toSSRenderBean(), object : SSRenderUtil.SSRenderUtilListener {
                    override fun onRenderSuc(path: String) {
                        emoticon_theme_content_item_palygif.visibility = View.VISIBLE
                        tv_add_emotion.visibility = View.VISIBLE
                        emotionAdapter.notifyDataSetChanged()
                    }
                    override fun onRenderFail() {}
                }, true, false)
            emoticon_empty_view.setVisibility(GONE)
        } else {
            TakeBackGroundActivity.hideKeyBoard()
            tv_add_emotion.visibility = View.GONE
            emoticon_theme_content_item_palygif_lock.setVisibility(GONE)

            ll_empty_search.visibility = View.GONE
            SystemBlackToast(context, resources.getString(R.string.fast_making_guide_special_need_if_keywords))

            // The callbacks clear loading before posting, so this guard normally passes here. If
            // another request started in between, the fallback is skipped.
            if (loading) return
            loading = true
            // The fallback's success and failure both go to updatePreviewState, which shows the
            // empty panel when the list is empty.
            SSDataProvider.getSearchedEmotions(context, "",
                HeadManagerUtil.getSearchRequestGendersPre(0), 200, object : SSDataProvider.OnGetSearchedEmotionListerner {
                    override fun onFail(types: ServerErrorTypes?) {
                        loading = false
                        lv_emoticon.post {
                            emotionAdapter.list = ArrayList()
                            emotionAdapter.setShowMore(true)
                            emotionAdapter.notifyDataSetChanged()
                            updatePreviewState()
                        }
                    }
                    override fun onSuccess(list: ArrayList<UIEmoticonBean>) {
                        loading = false
                        lv_emoticon.post {
                            emotionAdapter.list.clear()
                            emotionAdapter.replaceList(list)
                            emotionAdapter.setShowMore(true)
                            emotionAdapter.setSelectedPosition(0)
                            emotionAdapter.notifyDataSetChanged()
                            lv_emoticon.scrollToPosition(0)
                            updatePreviewState()
                        }
                    }
                })
        }
    }

    // Reloads the list for the current channel: 3 search, 2 favorites, 1 all, otherwise a theme id
    fun reloadForChannel() {
        // Dispatches on chanelThemeID itself, unlike the chip listener, which dispatches on
        // position. Channels 3 and theme ids report keyworld; favorites and all report null.
        when (chanelThemeID) {
            3 ->{
                searchEmoticons(keyworld)
                viewListerner?.onKeywordChanged(keyworld)
            }
            2 -> {
                fetchFavoriteEmoticons()
                viewListerner?.onKeywordChanged(null)
            }
            1 -> {
                fetchAllEmoticons()
                viewListerner?.onKeywordChanged(null)
            }
            else -> {
                fetchThemeEmoticons(chanelThemeID)
                viewListerner?.onKeywordChanged(keyworld)
            }
        }
    }


    /**
     * Replaces the strip with a list supplied by the caller. It bypasses the loading flag, enables
     * "more", selects item 0 and updates the preview.
     */
    fun setAdapter4Social(list: ArrayList<UIEmoticonBean>){
        emotionAdapter.replaceList(list)
        emotionAdapter.setShowMore(true)
        emotionAdapter.setSelectedPosition(0)
        emotionAdapter.notifyDataSetChanged()
        updatePreviewState()
    }

    /**
     * Puts a fixed left gap between items without a leading gap before the first.
     */
    class SpaceItemDecoration(private val spacing: Int)
        : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // With spacing 20, item 0 gets no offset and items 1, 2 and on each get 20 px on the
            // left.
            if(parent.getChildPosition(view) != 0){
                outRect.left = spacing
            }
        }
    }


}
