/*
 * A fragment that shows emoticons in a three-column grid inside NotifyDialogActivity and picks its
 * data source from the arguments that newInstance puts in its bundle. onCreate reads those
 * arguments, and onCreateView then inflates the layout, binds views and the adapter in initViews
 * and only after that calls loadData, so every loader finds the adapter and views ready. Package
 * data is parsed at once from the JSON argument, favorites arrive later through a SSDataProvider
 * callback, and the empty type loads nothing. Tapping an item opens a share dialog, and
 * shareDialog and clickLocked are the state shared between the click handler, the delayed unlock
 * and the dialog callbacks.
 */
package net.telrevan.aimee.notifys

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltanor.headportrait.R
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Util

import net.telrevan.aimee.aa_ui_datas_provider.SSDataProvider
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import net.telrevan.aimee.advs.GoogleAdUtil
import net.telrevan.aimee.emoticon.adapter.anewadapters.SSRecommendListerner
import net.telrevan.aimee.emoticon.dialog.SSEmoticonShareDialog
import net.telrevan.aimee.share.bean.SharePlatforms
import net.telrevan.event.EventTypes
import net.telrevan.event.operators.EventManager

class NotifyDialogFragment : Fragment() {
    private var themeId: Int = 0
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    private var page: Int = 0
    private var rootView: View? = null
    private var gridLayoutManager: GridLayoutManager? = null
    lateinit var adapter: NotifyQuickRecyclerViewAdapter
    lateinit var activity: NotifyDialogActivity
    private var emotionType: Int = 0
    private var dataJson: String? = null

    lateinit var packageBean: UIEmoticonPackageWithEmoticon
    private var clickLocked: Boolean = false

    private var shareDialog: SSEmoticonShareDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws if the fragment was built without a bundle, so instances are meant to
        // come from newInstance; a missing int key reads as 0 and a missing JSON key as null.
        themeId = arguments!!.getInt(ARG_THEMEID)
        page = arguments!!.getInt(ARG_PAGE)
        emotionType = arguments!!.getInt(EMOTION_TYPE)
        dataJson = arguments!!.getString(DATA_JSON)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.notify_quick_fragment, null)
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = getActivity() as NotifyDialogActivity
        initViews()
        loadData()
        return rootView
    }

    fun initViews() {
        noNetLayout = rootView!!.findViewById<View>(R.id.llt_nonet) as LinearLayout
        noNetLayout.visibility = View.GONE
        // Retry hides the panel and reloads with the same emotionType.
        noNetLayout.findViewById<View>(R.id.empty_button).setOnClickListener { v ->
            noNetLayout.visibility = View.GONE
            loadData()

        }
        recyclerView = rootView!!.findViewById<View>(R.id.recycler_view) as RecyclerView
        progressBar = rootView!!.findViewById<View>(R.id.progressBarWeb) as ProgressBar
        gridLayoutManager = GridLayoutManager(activity, 3)

        // Only item clicks lead anywhere; the selection callback does nothing.
        adapter = NotifyQuickRecyclerViewAdapter(activity, object : SSRecommendListerner {
            override fun onItemClick(uiEmoticonBean: UIEmoticonBean, imageView: View) {
                onEmoticonClick(uiEmoticonBean)
            }

            override fun onItemSelected(uiEmoticonBean: UIEmoticonBean) {

            }


        })
        recyclerView.layoutManager = gridLayoutManager!!
        recyclerView.adapter = adapter

    }

    /**
     * Any emotionType other than 1, 2 or 3, such as 0 from a missing argument, loads nothing and
     * leaves the progress bar as it is.
     */
    fun loadData() {
        if (emotionType == TYPE_PACKAGE) {
            loadPackageData()
        } else if (emotionType == TYPE_EMPTY) {

            loadEmptyData()
        } else if (emotionType == TYPE_FAVORITE) {
            loadFavoriteData()

        }
    }

    lateinit var noNetLayout: LinearLayout

    fun onEmoticonClick(uiEmoticonBean: UIEmoticonBean) {
        // The lock is checked and set before anything else, so taps at 0 ms and 400 ms open one
        // dialog, while a tap at 1100 ms opens a second.
        if (clickLocked) {
            // 正在 1 秒锁定期内，直接忽略本次点击
            return
        }
        clickLocked = true
        // 防止反复点击，做个 1s 冷却
        restoreClickableState()
        EventManager.logEvent(
            EventTypes.Emoticon_Click_Emotion,
            uiEmoticonBean.resourceCode
        )

        // A dialog that is still showing is dismissed before a new one is made, and one that is
        // not showing is simply replaced.
        if (shareDialog != null) {
            if (shareDialog!!.dialog.isShowing) {
                shareDialog!!.dismissWithAnimation()
                shareDialog = null
            }
        }
        shareDialog = SSEmoticonShareDialog(
            activity, uiEmoticonBean, "notify"
        )
        shareDialog!!.setClickListener(
            object : SSEmoticonShareDialog.CustomDialogClickListener{
                override fun onShareSuccess(platform: SharePlatforms) {
                    // A successful share sets the enabled flag on the GoogleAdUtil instance.
                    GoogleAdUtil.getInstance().enabled = true
                }

                override fun onDismiss() {
                    // Clearing the reference on dismiss means the next click has no old dialog to
                    // dismiss.
                    shareDialog = null
                }

                override fun onCancel() {
                }
            }).show4()
    }

    private fun restoreClickableState() {
        // The unlock is posted to the main thread through the view and runs no sooner than 1000 ms
        // later.
        recyclerView.postDelayed({ clickLocked = false }, 1000)
    }

    fun loadPackageData() {
        // The JSON argument is parsed right away, and the cast needs a non-null result of this
        // type.
        packageBean = Util.parseObject(
            dataJson,
            UIEmoticonPackageWithEmoticon::class.java
        ) as UIEmoticonPackageWithEmoticon
        // The parsed emoticons replace the whole adapter list, and the spinner is hidden only once
        // the data is set.
        adapter.setData(packageBean.uiEmoticonBeans)
        adapter.notifyDataSetChanged()
        progressBar.visibility = View.GONE

    }

    // Nothing is loaded for this type.
    fun loadEmptyData() {

    }


    fun loadFavoriteData() {

        SSDataProvider.getFavoriteEmoticons(
            activity,
            false,
            object : SSDataProvider.OnGetFavoriteListerner {
                // The returned list replaces the adapter contents in full.
                override fun onSuccess(list: ArrayList<UIEmoticonBean>) {
                    adapter.setData(list)
                    adapter.notifyDataSetChanged()
                    progressBar.visibility = View.GONE
                }

                // On failure the list is left as it was and the no-network panel with retry is shown.
                override fun onFail(error: ServerErrorTypes?) {
                    progressBar.visibility = View.GONE
                    noNetLayout.visibility = View.VISIBLE
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {

        /**
         * These codes are the values for emotionType; only the package and favorite codes are
         * exposed outside through TypePackage and TypeFavorite.
         */
        private val TYPE_PACKAGE = 1
        private val TYPE_FAVORITE = 2
        private val TYPE_EMPTY = 3
        private const val ARG_PAGE = "ARG_PAGE"
        private const val ARG_THEMEID = "THEME_ID"
        private const val EMOTION_TYPE = "emotion_type"
        private const val DATA_JSON = "dataJson"

        val TypePackage: Int
            get() = TYPE_PACKAGE
        val TypeFavorite: Int
            get() = TYPE_FAVORITE

        /**
         * The bundle keys written here must match the ones onCreate reads.
         */
        fun newInstance(
            themeId: Int,
            page: Int,
            emotionType: Int,
            dataJson: String?
        ): NotifyDialogFragment {
            val args = Bundle()
            args.putInt(ARG_PAGE, page)
            args.putInt(ARG_THEMEID, themeId)
            args.putInt(EMOTION_TYPE, emotionType)
            args.putString(DATA_JSON, dataJson)
            val fragment = NotifyDialogFragment()
            fragment.arguments = args

            return fragment
        }


    }

}
