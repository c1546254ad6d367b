/*
 * Shows a three-column grid of emoticons inside NotifyDialogActivity. The emotion_type argument
 * picks the source: an emoticon package parsed from a JSON string, the favorites list from
 * SSDataProvider, or, for TYPE_OTHER, nothing. newInstance packs the arguments into a Bundle,
 * onCreate reads them back, and onCreateView inflates the layout, wires the views and adapter in
 * initViews, then calls loadData. initViews has to run first because every loader writes to
 * adapter and progressBar. Tapping an emoticon records events and opens an SSEmoticonShareDialog,
 * with a one-second lock against repeated taps and at most one dialog held at a time.
 */
package com.raltanor.headportrait.notifys

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.event.EventTypes
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.event.operators.EventManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import com.raltanor.headportrait.emoticon.adapter.anewadapters.SSRecommendListerner
import com.raltanor.headportrait.emoticon.dialog.SSEmoticonShareDialog
import com.raltanor.headportrait.share.bean.SharePlatforms
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.utils.Util.parseObject

class NotifyDialogFragment : Fragment() {
    private var themeId: Int = 0
    private var page: Int = 0
    private var rootView: View? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * Set in onCreateView by casting activity, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    lateinit var hostActivity: NotifyDialogActivity
    lateinit var no_net_layout: LinearLayout
    lateinit var adapter: NotifyQuickRecyclerViewAdapter
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    private var emotionType = 0
    private var dataJson: String? = null

    //从 dataJson 解析出的表情包及其表情
    lateinit var emoticonPackage: UIEmoticonPackageWithEmoticon

    companion object {

        /**
         * These argument keys must match the ones onCreate reads.
         */
        fun newInstance(themeId: Int, page: Int, emotionType: Int, dataJson: String?): NotifyDialogFragment {
            val args = Bundle()
            args.putInt("ARG_PAGE", page)
            args.putInt("THEME_ID", themeId)
            args.putInt("emotion_type", emotionType)
            args.putString("dataJson", dataJson)
            val fragment = NotifyDialogFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * The three types are 1, 2 and 3. loadData matches emotionType against them, and any other
         * value, such as a missing argument read as 0, loads nothing.
         */
        val TYPE_JSON = 1
        val TYPE_FAVORITE = TYPE_JSON + 1
        val TYPE_OTHER = TYPE_FAVORITE + 1
        val typeJson get() = TYPE_JSON
        val typeFavorite get() = TYPE_FAVORITE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws if the fragment was created without an arguments Bundle; newInstance
        // always supplies one.
        themeId = arguments!!.getInt("THEME_ID")
        page = arguments!!.getInt("ARG_PAGE")
        emotionType = arguments!!.getInt("emotion_type")
        dataJson = arguments!!.getString("dataJson")

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_notify_dialog, null)
        hostActivity = activity as NotifyDialogActivity
        initViews()
        loadData()
        return rootView
    }

    fun initViews() {
        no_net_layout = rootView!!.findViewById<View>(R.id.no_net_layout) as LinearLayout
        no_net_layout.visibility = View.GONE
        // Retry hides the error layout and runs the same loader again.
        no_net_layout.findViewById<View>(R.id.btn_retry).setOnClickListener {
            no_net_layout.visibility = View.GONE
            loadData()
        }
        recyclerView = rootView!!.findViewById<View>(R.id.recyclerView) as RecyclerView
        progressBar = rootView!!.findViewById<View>(R.id.progress_bar) as ProgressBar
        layoutManager = GridLayoutManager(hostActivity, 3)
        adapter =
            NotifyQuickRecyclerViewAdapter(hostActivity, object : SSRecommendListerner {
                override fun onEmoticonClick(uiEmoticonBean: UIEmoticonBean, view: View) {
                    onEmoticonClick(uiEmoticonBean)

                }

                override fun onPayClick(uiEmoticonBean: UIEmoticonBean) {}
            })
        recyclerView.layoutManager = layoutManager!!
        recyclerView.adapter = adapter
    }

    /**
     * Set on an accepted tap and cleared one second later through a post on recyclerView.
     */
    private var clickLocked = false

    // 1 秒后解除点击锁定, 防止重复点击
    private fun restoreClickableState() {
        recyclerView.postDelayed({ clickLocked = false }, 1000L)
    }

    /**
     * 加载数据
     */
    fun loadData() {
        if (emotionType == TYPE_JSON) {
            loadFromJson()
        } else if (emotionType == TYPE_OTHER) {
            loadOther()
        } else if (emotionType == TYPE_FAVORITE) {
            loadFavorite()
        }
    }

    fun loadFavorite() {
        SSDataProvider.getFavoritesE(
            hostActivity,
            false,
            object : SSDataProvider.OnGetFavoriteListerner {
                // Replaces the whole grid with the favorites and hides the spinner.
                override fun onSuccess(beans: ArrayList<UIEmoticonBean>) {
                    adapter.setItems(beans)
                    adapter.notifyDataSetChanged()
                    progressBar.visibility = View.GONE
                }

                // On failure the list is unchanged and the no-network layout with retry shows.
                override fun onFail(type: ServerErrorTypes?) {
                    progressBar.visibility = View.GONE
                    no_net_layout.visibility = View.VISIBLE
                }
            }
        )
    }

    fun loadOther() {

    }

    fun loadFromJson() {
        // Parsed synchronously. The package stays in emoticonPackage, and its uiEmoticonBeans
        // become the grid items.
        emoticonPackage =
            parseObject(dataJson, UIEmoticonPackageWithEmoticon::class.java)
        adapter.setItems(emoticonPackage.uiEmoticonBeans)
        adapter.notifyDataSetChanged()
        progressBar.visibility = View.GONE
    }

    fun onEmoticonClick(uiEmoticonBean: UIEmoticonBean) {
        // Example: a tap at 0 s is handled and sets the lock; a second tap at 0.5 s returns here;
        // a tap at 1.2 s is handled again.
        if (clickLocked) {
            return
        }
        clickLocked = true
        restoreClickableState()
        EventManager.instance.recordEvent(
            EventTypes.Emoticon_Click_Emotion,
            uiEmoticonBean.resourceCode
        )
        FBEvent.logEvent(FBEventTypes.Home_EmoticonName, uiEmoticonBean.resourceCode)
        // A dialog that is still showing is dismissed before the new one replaces it, so only one
        // is held at a time.
        shareDialog?.apply {
            if (dialog.isShowing) {
                dismiss()
                shareDialog=null
            }
        }
        shareDialog=SSEmoticonShareDialog(
            hostActivity,
            uiEmoticonBean,
            "notify"
        )
        shareDialog!!.setDialogClickListener(object : SSEmoticonShareDialog.CustomDialogClickListener {
            override fun onShare(platform: SharePlatforms) {

            }

            override fun onCancel() {

            }

            // Clearing the reference here means the next tap does not try to dismiss a dialog that
            // is already closed.
            override fun onDismiss() {
                shareDialog=null
            }
        }).show3()


    }
    private var shareDialog: SSEmoticonShareDialog?=null
}
