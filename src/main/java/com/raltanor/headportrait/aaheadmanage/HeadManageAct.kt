/*
 * Runs the head management screen: the user's own public head, kept in HeadManagerContacts under
 * MY_HEAD_UID, a five-column grid of normal heads from HeadManager that can be reordered by
 * dragging, a horizontal list of private avatars fetched from the server, and a list of contact
 * heads whose header view holds the other widgets. onCreate binds the header views, wires the
 * adapters and a broadcast receiver, then loads private avatars, draws the own-head block and
 * checks the public head. Changes to the normal grid end in persistHeads, which saves the list,
 * clears the emoticon cache on the render thread and broadcasts "ActionHeadChanged". Downloading a
 * private avatar binds DownloadZipService, unzips the result, parses it into a new head and
 * finishes in saveHeadsAndRefresh, which unbinds the service again. The menu dialogs call back
 * into this activity through the listener interfaces it implements, and the small nested classes
 * carry server callbacks that need a reference back to it.
 */
package com.raltanor.headportrait.aaheadmanage

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.raltanor.common.activity.BaseActivity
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
import com.raltanor.headportrait.aaheadmanage.dialogs.NormalBind2PublicDialogChooser
import com.raltanor.headportrait.aaheadmanage.dialogs.PhoneBindDialog
import com.raltanor.headportrait.aaheadmanage.views.drags.OnItemTouchListener
import com.raltanor.headportrait.aaheadmanage.views.drags.SkyItemTouchHelper
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.CreateAvatarResult
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates.PrivateAvatar
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.MyPublicAvatar
import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.PublicAvatarResult
import com.raltanor.headportrait.community.customview.CacheViewOperator
import com.raltanor.headportrait.community.customview.CachedImageCircleView
import com.raltanor.headportrait.camera.activity.CameraActivity
import com.raltanor.headportrait.changebody.multiperson.AgeManager
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.databinding.HeadmanageactBinding
import com.raltanor.headportrait.downloadzip.CallBackListener
import com.raltanor.headportrait.downloadzip.DownloadZipService
import com.raltanor.headportrait.downloadzip.Tools
import com.raltanor.headportrait.downloadzip.ZipFileUtil
import com.raltanor.headportrait.dressing.listener.DressingDataManager
import com.raltanor.headportrait.dressing.listener.DressingListener
import com.raltanor.headportrait.emoticon.dialog.HeadManageMenuDialog
import com.raltanor.headportrait.emoticon.dialog.HeadManageMenuDialog4Contect
import com.raltanor.headportrait.emoticon.dialog.HeadOrderGuideDialog
import com.raltanor.headportrait.emoticon.dialog.PrivateAvaterMenuDialog
import com.raltanor.headportrait.emoticon.util.ClearEmoticonData
import com.raltanor.headportrait.language.control.InitAppLanguage
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.renders.BaseHeadManager
import com.raltanor.renders.RenderThread
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Print

import java.io.File
import java.io.InputStream
import java.util.Collections

import org.jcodec.common.StringUtils

/**
 * 换头的集中管理中心
 */
class HeadManageAct : BaseActivity(), OnItemTouchListener, HeadManageMenuDialog.HeadManageMenuDialogListerner, HeadManageMenuDialog4Contect.HeadManageMenuDialogListerner, PrivateAvaterMenuDialog.PrivateAvaterMenuDialogListerner {
	/**
	 * Each menu dialog is built on first use and then reused; every show call re-targets it with
	 * the current item and listener, so a reused dialog never acts on an earlier item.
	 */
	private var headMenuDialog: HeadManageMenuDialog? = null
	private var contactMenuDialog: HeadManageMenuDialog4Contect? = null
	private var privateMenuDialog: PrivateAvaterMenuDialog? = null
	lateinit var imgHead: CachedImageCircleView
	lateinit var loadingBarLayout: RelativeLayout
	/**
	 * Set by the cancel listener of the loading dialog in jumpToDressing and read when the
	 * render-thread work finishes, so a cancelled wait never opens the dressing screen.
	 */
	private var dialogCancelled = false
	/**
	 * True only while checkMyPublicHead is fetching or downloading the public head; the three
	 * own-head click handlers return early meanwhile. Change it only through setLoading so the
	 * loading bar stays in step.
	 */
	private var isLoading = false
	/**
	 * Filled by the image-load callback in downloadPrivateAvatar; saveImportedHead stores whatever
	 * it holds at that moment as the icon of the imported head.
	 */
	var headBitmap: Bitmap? = null

	/**
	 * Non-null only while the zip service is bound; unbindZipService clears it, so the error,
	 * finish and onDestroy paths can each call it without unbinding twice.
	 */
	private var serviceConnection: ServiceConnection? = null
	/**
	 * Registered in onCreate and unregistered, then cleared, in onDestroy.
	 */
	private var headChangeReceiver: BroadcastReceiver? = null


	private lateinit var binding: HeadmanageactBinding
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = HeadmanageactBinding.inflate(layoutInflater)
		setContentView(binding.root)
		// The same list object is handed to the grid adapter in setupHeadLists, reordered in place
		// by onMove and written back by persistHeads.
		headInfos = HeadManager.getInstance().getHeadInfos()
		// Collects the UIDs of at most the first five heads: eight heads give the first five,
		// three heads give all three, none gives an empty list.
		first5HeadUids = ArrayList()
		for (headInfoBean in headInfos) {
			if (first5HeadUids.size >= 5) {
				break
			}
			first5HeadUids.add(headInfoBean.headUID)
		}
		// The header is inflated without a parent; its views are looked up here and the view
		// itself goes to ContactsHeadAdapter, which places it in the contact list. addHeadButton
		// is the one view taken from the activity layout instead.
		viewHeader = LayoutInflater.from(context).inflate(R.layout.headlistmanage, null)
		addHeadButton = findViewById(R.id.btn_addhead)
		headListView = viewHeader.findViewById(R.id.headlistview)
		checkServerImage = viewHeader.findViewById(R.id.img_checkserver)
		liHeadIcon = viewHeader.findViewById(R.id.li_headicon)
		liHeadIconMenu = viewHeader.findViewById(R.id.li_headicon_menu)
		liHeadIconNoHead = viewHeader.findViewById(R.id.li_headicon_nohead)
		myHeadStatus = viewHeader.findViewById(R.id.myheadstatus)
		shareImage = viewHeader.findViewById(R.id.img_share)
		//当前是国内用户，屏蔽分享。
		if (InitAppLanguage.getSystemCountryCode().equals("CN", true)) {
			shareImage.visibility = View.GONE
		} else {
			shareImage.visibility = View.VISIBLE
		}
		addImage = viewHeader.findViewById(R.id.img_add)
		loadingBarLayout = viewHeader.findViewById(R.id.rlt_loadingbar)
		linkedAvatarText = viewHeader.findViewById(R.id.tv_linked_avatar)
		privateListView = viewHeader.findViewById(R.id.headlistview_private)
		imgHead = viewHeader.findViewById(R.id.img_head)
		statusLayout = viewHeader.findViewById(R.id.rlt_status)
		pb_status = viewHeader.findViewById(R.id.pb_status)
		status_bg = viewHeader.findViewById(R.id.status_bg)
		// Tapping the status text starts a sync of the own public head, which may upload it or ask
		// for phone binding.
		myHeadStatus.setOnClickListener { synMyPublicHead() }
		addImage.setOnClickListener {
			// Returns silently when no own head exists; refreshMyHeadUi disables this button in
			// that state.
			val myHeadInfo = HeadManagerContacts.getInstance().getHeadInfoByID(MY_HEAD_UID) ?: return@setOnClickListener
			HeadSynUtil.addHeadToNormal(this@HeadManageAct, myHeadInfo, object : HeadSynUtil.Add2NormalListener {
				override fun onAdded(headInfoBean2: HeadInfoBean) {
					// The toast and list refresh are posted with runOnUiThread so they run on the
					// main thread whichever thread calls onAdded.
					runOnUiThread {
						SystemBlackToast(this@HeadManageAct, getString(R.string.head_manager_toast_add_succ))
						adapter.notifyDataSetChanged()
						refreshHeadList()
					}
				}

				override fun onFail() {
					runOnUiThread { SystemBlackToast(this@HeadManageAct, getString(R.string.head_manager_toast_add_fail)) }
				}
			})
		}

		shareImage.setOnClickListener {
			val myHeadInfo = HeadManagerContacts.getInstance().getHeadInfoByID(MY_HEAD_UID) ?: return@setOnClickListener
			shareHead(myHeadInfo)
		}
		// This handler and the two below share one rule: ignored while loading, no own head leads
		// to startMakeNewHead, otherwise the contact menu opens for a ContactsBean built around
		// the own head.
		liHeadIcon.setOnClickListener {
			if (isLoading) return@setOnClickListener
			val myHead = HeadManagerContacts.getInstance().getHeadInfoByID(MY_HEAD_UID)
			if (myHead == null) {
				startMakeNewHead()
			} else {
				val beans = ContactsBean()
				beans.headInfo = myHead
				// A phone of MY_HEAD_UID marks the bean as the own head; onClickDelete relies on
				// this to also remove the public avatar from the server.
				beans.phone = MY_HEAD_UID
				showContactMenu(beans)
			}
		}
		liHeadIconNoHead.setOnClickListener {
			if (isLoading) return@setOnClickListener
			val myHead = HeadManagerContacts.getInstance().getHeadInfoByID(MY_HEAD_UID)
			if (myHead == null) {
				startMakeNewHead()
			} else {
				val beans = ContactsBean()
				beans.headInfo = myHead
				beans.phone = MY_HEAD_UID
				showContactMenu(beans)
			}
		}
		checkServerImage.setOnClickListener {
			if (isLoading) return@setOnClickListener
			val myHead = HeadManagerContacts.getInstance().getHeadInfoByID(MY_HEAD_UID)
			if (myHead == null) {
				startMakeNewHead()
			} else {
				val beans = ContactsBean()
				beans.headInfo = myHead
				beans.phone = MY_HEAD_UID
				showContactMenu(beans)
			}
		}
		//初始化头像列表
		setupHeadLists()
		//联系人信息
		contactAdapter = ContactsHeadAdapter(this@HeadManageAct, viewHeader)
		// Share and add first resolve the head through resolveContactHead, which downloads it when
		// the bean only carries a contact record; create opens the camera with the contact's phone
		// as the extra.
		contactAdapter.setListener(object : ContactsHeadAdapterListerner {
			override fun onClickCreateHead(beans: ContactsBean) {
				openCamera(beans.phone)
			}

			override fun onClickAdd(beans: ContactsBean) {
				addContactHeadToNormal(beans)
			}

			override fun onClickShare(beans: ContactsBean) {
				resolveContactHead(beans, object : HeadSynManageListener {
					override fun onFail() {
						showSyncErrorToast()
					}

					override fun onSuccess(headInfoBean: HeadInfoBean) {
						Print.d("sqc", "checkAndDownLoadHead  : suc")
						shareHead(headInfoBean)
					}
				})
			}

			override fun onClickEditHead(beans: ContactsBean) {
				showContactMenu(beans)
			}
		})
		// binding.headlistviewall is the outer scrolling list; the header holding the grid,
		// private list and own-head block travels inside contactAdapter.
		binding.headlistviewall.layoutManager = LinearLayoutManager(this@HeadManageAct)
		binding.headlistviewall.adapter = contactAdapter

		//数据监听
		headChangeReceiver = object : BroadcastReceiver() {
			// "mPublicHeadChangeReciver" re-syncs the own public head;
			// "mPublicHeadChangeReciverNormalChanged" reloads the normal grid from HeadManager.
			// Other actions are ignored.
			override fun onReceive(context: Context, intent: Intent) {
				when (intent.action) {
					"mPublicHeadChangeReciver" -> //需要重新请求
						synMyPublicHead()

					"mPublicHeadChangeReciverNormalChanged" ->//重新加载头像列表
						reloadHeads()
				}
			}

		}

		// RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app, so other apps
		// cannot trigger these reloads.
		ContextCompat.registerReceiver(context, headChangeReceiver, IntentFilter().apply {
			addAction("mPublicHeadChangeReciver")
			addAction("mPublicHeadChangeReciverNormalChanged")
		}, ContextCompat.RECEIVER_NOT_EXPORTED)
		//加载专属头像
		loadPrivateAvatars()
		// The private list request above is asynchronous; these two run right away and do not wait
		// for it.
		refreshMyHeadUi()
		checkMyPublicHead()
	}

	/**
	 * Shows a loading dialog the user cannot cancel and saves headInfos at once, then clears the
	 * emoticon cache on the render thread; only after that runnable finishes does the main thread
	 * dismiss the dialog and broadcast "ActionHeadChanged", so listeners see the saved order and
	 * an emptied cache.
	 */
	private fun persistHeads() {
		UIUtil.getInstance().showLoadingNotCancelable(this, null)

		HeadManager.getInstance().saveHeadInfos(headInfos)
		RenderThread.CreateInstance().onRT {
			clearEmoticonCacheData()
			runOnUiThread {
				UIUtil.getInstance().dismissLoadingDialog()
				sendBroadcast(Intent("ActionHeadChanged"))
			}
		}

	}

	/**
	 * Calling notifyDataSetChanged while the RecyclerView is computing layout throws
	 * IllegalStateException, so this re-posts itself every 100 ms until layout is done. onTouchUp
	 * calls it when a drag ends.
	 */
	fun refreshHeadsWhenIdle() {
		if (headListView.isComputingLayout) {
			headListView.postDelayed({ refreshHeadsWhenIdle() }, 100)
		} else {
			adapter.notifyDataSetChanged()
			refreshHeadList()
		}

	}

	/**
	 * Callers notify the grid adapter first; this only persists.
	 */
	private fun refreshHeadList() {
		persistHeads()
	}

	private fun clearEmoticonCacheData() {
		ClearEmoticonData.clearEmoticonCache(this@HeadManageAct)
	}

	/**
	 * Only reached from synMyPublicHead after it checked the own head exists. Shows the uploading
	 * status with its animation, uploads icon and data, then creates the public share avatar under
	 * the head's mAvatarId with the two returned file keys; SynMyPublicHeadCallback ends the
	 * animation and stores the new id. An upload error restores the status block and shows the
	 * failure toast.
	 */
	private fun uploadMyPublicHead() {
		val myHead = HeadManagerContacts.getInstance().getHeadInfoByID(MY_HEAD_UID)
		myHeadStatus.text = getString(R.string.head_manager_myhead_status1)
		startStatusAnimation()
		HeadSynUtil.uploadHead(this, myHead, object : HeadSynUtil.UpLoadListener {
			override fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String) {
				val callback = SynMyPublicHeadCallback()
				callback.act = this@HeadManageAct
				callback.headInfo = myHead
				SSDataProvider.createPublicShareAvatar(this@HeadManageAct, myHead.mAvatarId, iconFileKey, avatarDataFileKey, callback)
			}

			override fun onError(errorCode: Int) {
				stopStatusAnimation()
				refreshMyHeadUi()
				UIUtil.getInstance().dismissLoadingDialog()
				showSyncResultToast(false)
			}
		})
	}

	/**
	 * 找到普通头像中唯一的头像
	 */
	fun findOnlyNormalHead(): HeadInfoBean? {
		// Counts heads that are not star faces and gives up as soon as a second one appears.
		// Example: [star, A] returns A; [A, B] returns null on reaching B; an empty list or only
		// star faces returns null.
		var normalHeadCount = 0
		var onlyNormal: HeadInfoBean? = null
		for (headInfoBean in HeadManager.getInstance().getHeadInfos()) {
			if (headInfoBean.isStarFace) continue
			normalHeadCount++
			if (normalHeadCount > 1)
				return null
			onlyNormal = headInfoBean
		}
		return onlyNormal
	}

	/**
	 * The flag is written at most once: when already set nothing happens, otherwise it is set only
	 * if there is exactly one normal head, leaving it unset for a later call when there are none
	 * or several.
	 */
	fun checkPublicBindPrompt() {
		val bingShowed = SharedPreferencesManager.getInstance().getBoolean("bingshowed", false)

		if (bingShowed) {
			Print.d(TAG, "checkIfShowPublicAvatarBind", "the bing dialog have been showed before,not need to show again")
			return
		}

		val findOnlyNormalHead = findOnlyNormalHead()

		// bingShowed is always false here because the true case returned above, so only the
		// single-head check decides.
		if (!bingShowed && findOnlyNormalHead != null) {
			markBingShown()
		} else {
			Print.d(TAG, "checkIfShowPublicAvatarBind", "no this only avatar new")
		}
	}


	/**
	 * Re-checks for a single normal head so the flag is never written when that condition fails,
	 * even when called directly.
	 */
	fun markBingShown() {
		if (findOnlyNormalHead() == null)
			return
		SharedPreferencesManager.getInstance().putBoolean("bingshowed", true)
	}

	fun setLoading(isLoading: Boolean) {
		this.isLoading = isLoading
		loadingBarLayout.visibility = if (isLoading) View.VISIBLE else View.GONE
	}

	/**
	 * The deeplink id is logged as a string together with the share type before the text goes out.
	 */
	fun shareLink(shortLink: String, shareType: String, deeplinkId: Int) {
		FBEvent.logEvent(FBEventTypes.share_avatar, shareType, deeplinkId.toString())
		sendShareText(shortLink)
	}

	fun showOrderGuideIfNeeded() {
		// The flag defaults to true, so the guide shows on the first call only and is turned off
		// right after.
		val showOrder = SharedPreferencesManager.getInstance().getBoolean("showguide112", true)
		if (showOrder) {
			HeadOrderGuideDialog(this).show()
			SharedPreferencesManager.getInstance().putBoolean("showguide112", false)
		}
	}

	/**
	 * Sends the text as text/plain through ACTION_SEND without a chooser; PhUtils.updatePremium
	 * runs first.
	 */
	fun sendShareText(shareText: String) {
		PhUtils.updatePremium()
		val shareIntent = Intent()
		shareIntent.action = Intent.ACTION_SEND
		shareIntent.putExtra(Intent.EXTRA_TEXT, shareText)
		shareIntent.type = "text/plain"
		startActivity(shareIntent)
	}

	/**
	 * Three outcomes: a local own head only triggers the order guide; a logged-in user without one
	 * gets it from the server, downloaded by share id under MY_HEAD_UID; anyone else goes to
	 * checkPublicBindPrompt. Every branch of the server path, including a null avatar, clears the
	 * loading flag.
	 */
	fun checkMyPublicHead() {
		// 本地有公共头，不需要从接口获取
		val myPublicHeadInfo = HeadManagerContacts.getInstance().getHeadInfoByID(MY_HEAD_UID)
		if (myPublicHeadInfo != null) {
			Print.d(TAG, "checkMyPublicHead", "本地已经有公共头")
			showOrderGuideIfNeeded()
			return
		}
		if (UserInfoManager.isLogin()) {
			Print.d(TAG, "checkMyPublicHead", "用户是手机号登录，开始获取公共头")
			// 如果用户是登录用户，从后台获取公共头像
			setLoading(true)
			requestMyPublicAvatar(object : RequestManage.MyPublicAvatarListener {
				override fun onFail(types: ServerErrorTypes?) {
					setLoading(false)
				}

				override fun onGetAvatar(myPublicAvatar: MyPublicAvatar?) {
					if (myPublicAvatar == null) {
						setLoading(false)
						return
					}
					Print.d(TAG, "onGetAvatar", "获取到服务器上的公共头，开始下载")
					syncPublicAvatar(myPublicAvatar, object : HeadSynManageListener {
						override fun onFail() {
							setLoading(false)
						}

						override fun onSuccess(headInfoBean: HeadInfoBean) {
							setLoading(false)
							// Setting mAvatarId before refreshMyHeadUi makes the status show as
							// synced, since any id above zero counts.
							headInfoBean.mAvatarId = myPublicAvatar.avatarId
							refreshMyHeadUi()
							Print.d(TAG, "onSuccess", "download public avatar successful,fresh my public head ui")
						}

					})
				}

			})
		} else {
			Print.d(TAG, "checkMyPublicHead", "用户非手机号登录，开始判断是否需要自建头转公共头")
			checkPublicBindPrompt()
		}
	}

	/**
	 * Replaces the contents of privateAvatars in place because PrivateAvaterAdapter holds this
	 * same list; the linked-avatar label shows only when the list is non-empty. A failed request
	 * leaves the current list and label unchanged.
	 */
	private fun loadPrivateAvatars() {
		RequestManage.Inst(this).getUserPrivateAvatarsList(object : RequestManage.MyPrivateAvatarListListener {
			override fun onFail(types: ServerErrorTypes?) {
			}

			override fun onGetAvatar(privateAvatars: ArrayList<PrivateAvatar>?) {
				privateAvatars.also {
					this@HeadManageAct.privateAvatars.clear()
					this@HeadManageAct.privateAvatars.addAll(it!!)
					privateAdapter.notifyDataSetChanged()
					if (this@HeadManageAct.privateAvatars.size > 0) {
						linkedAvatarText.visibility = View.VISIBLE
					} else {
						linkedAvatarText.visibility = View.GONE
					}
				}
			}

		})
	}

	/**
	 * Posted to the UI thread so server and download callbacks can call it directly. With no own
	 * head, the placeholder and server button show and add and share are disabled; with one, its
	 * icon shows, add and share are enabled, and the status reads as synced when the head has a
	 * short link or an mAvatarId above zero, else as not synced.
	 */
	private fun refreshMyHeadUi() {
		runOnUiThread {
			//设置头像为我的头像，如果是空隐藏添加菜单

			val myHeadInfo = HeadManagerContacts.getInstance().getHeadInfoByID(MY_HEAD_UID)
			if (myHeadInfo == null) {
				liHeadIconNoHead.visibility = View.VISIBLE
				checkServerImage.visibility = View.VISIBLE
				addImage.isEnabled = false
				addImage.setImageResource(R.mipmap.chat_img_icon_gactet_xuanzhong)
				shareImage.isEnabled = false
				shareImage.setImageResource(R.drawable.head_manage_share)
				statusLayout.visibility = View.GONE
				liHeadIconMenu.visibility = View.GONE
			} else {
				val myHeadIcon = HeadManagerContacts.getInstance().GetHeadIcon(MY_HEAD_UID)
				liHeadIcon.setImageBitmap(myHeadIcon)
				liHeadIconNoHead.visibility = View.GONE
				checkServerImage.visibility = View.GONE
				addImage.isEnabled = true
				addImage.setImageResource(R.mipmap.chat_img_icon_gactet_xuanzhong1)
				shareImage.isEnabled = true
				shareImage.setImageResource(R.mipmap.rolemanager_icon_gengduo2)
				statusLayout.visibility = View.VISIBLE
				liHeadIconMenu.visibility = View.VISIBLE
				if (myHeadInfo.shortLinkUrl != null || myHeadInfo.mAvatarId > 0) {
					myHeadStatus.text = getString(R.string.head_manager_myhead_status2)
					status_bg.setBackgroundColor(Color.parseColor("#07be04"))
				} else {
					myHeadStatus.text = getString(R.string.head_manager_myhead_status)
					status_bg.setBackgroundColor(Color.parseColor("#e5e7e9"))
				}
			}
		}
	}

	/**
	 * Called from the download service callback. Every .zip in the hot-update folder is unzipped
	 * into the same folder; a failing archive is logged and skipped so the rest still unpack. The
	 * head is then parsed with a null stream.
	 */
	private fun importPrivateAvatar(privateAvatar: PrivateAvatar?) {
		//解压专属头像
		val files = Tools.getFilesInDirectory(BLACKTECH_HOT_UPDATE_FILE_PATH)
		for (file in files) {
			if (file.name.endsWith(".zip")) {
				try {
					ZipFileUtil.unzip(file, BLACKTECH_HOT_UPDATE_FILE_PATH)
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
		}
		saveImportedHead((null as InputStream?), privateAvatar)
	}

	/**
	 * Dismisses loading, then posts the failure toast and the service unbinding to the UI thread.
	 */
	fun onDownloadError() {
		UIUtil.getInstance().dismissLoadingDialog()
		runOnUiThread {
			SystemBlackToast(this@HeadManageAct, getString(R.string.failed))
			unbindZipService()
		}
	}

	private fun showSyncErrorToast() {
		runOnUiThread {
			SystemBlackToast(this@HeadManageAct, getString(R.string.head_manager_toast_sync_error))
		}
	}

	/**
	 * The file name is appended directly, so the folder constant must end with a path separator
	 * for this to point inside it.
	 */
	private fun deleteLocalAvatarZip() {
		val Zippath = BLACKTECH_HOT_UPDATE_FILE_PATH + "Avatar.zip"
		val zipFile = File(Zippath)
		if (zipFile.exists()) {
			zipFile.delete()
		}
	}

	/**
	 * Final step of a private avatar import. Saves heads, clears the emoticon cache on the render
	 * thread, then on the main thread removes the hot-update folder and zip, dismisses loading,
	 * refreshes the grid, broadcasts "ActionHeadChanged" and unbinds the service.
	 */
	fun saveHeadsAndRefresh() {
		HeadManager.getInstance().saveHeadInfos()
		//下载完成
		RenderThread.CreateInstance().onRT {
			clearEmoticonCacheData()
			runOnUiThread {
				Tools.deleteDirectory(BLACKTECH_HOT_UPDATE_FILE_PATH)
				deleteLocalAvatarZip()
				SystemBlackToast(this@HeadManageAct, getString(R.string.finished))
				UIUtil.getInstance().dismissLoadingDialog()
				adapter.notifyDataSetChanged()
				sendBroadcast(Intent("ActionHeadChanged"))
				unbindZipService()
			}
		}
	}

	private fun startStatusAnimation() {
		statusLayout.visibility = View.VISIBLE
		pb_status.visibility = View.VISIBLE
		status_bg.setBackgroundColor(Color.parseColor("#e5e7e9"))
		// Scales only on x, from 0 to full width, with the default pivot at the left edge, so the
		// bar appears to fill from the left every 500 ms; the Int.MAX_VALUE repeat count keeps it
		// going until stopStatusAnimation clears it.
		val animation = ScaleAnimation(0f, 1f, 1f, 1f)
		animation.duration = 500
		animation.repeatCount = Int.MAX_VALUE
		pb_status.startAnimation(animation)
	}

	private fun stopStatusAnimation() {
		// INVISIBLE keeps the bar's space in the layout so the status row does not shift.
		pb_status.visibility = View.INVISIBLE
		pb_status.clearAnimation()
	}


	private fun reloadHeads() {

		//数据更改，保存，推送更改
		headInfos = HeadManager.getInstance().getHeadInfos()
		// The adapter is pointed at the new list so the grid, onMove and persistHeads all work on
		// one list object again.
		adapter.headList = headInfos
		adapter.notifyDataSetChanged()
		persistHeads()
		CrashApplicationLike.getInstance().isExiting = true
		//公共头像有可能更改，校验一遍
		checkMyPublicHead()
	}

	/**
	 * The dialog is created with the first bean and rebound with setContact on later calls; the
	 * listener is reset every time.
	 */
	private fun showContactMenu(beans: ContactsBean) {
		if (contactMenuDialog == null) {
			contactMenuDialog = HeadManageMenuDialog4Contect(this, beans)
		}
		contactMenuDialog?.setContact(beans)
		contactMenuDialog?.setListener(this)
		contactMenuDialog?.show()
	}

	fun showHeadMenu(headInfoBean: HeadInfoBean) {
		if (headMenuDialog == null) {
			// The current private avatar count is passed both on creation and on every reuse, so
			// the menu reflects the latest list size.
			headMenuDialog = HeadManageMenuDialog(this, headInfoBean.headUID, privateAvatars.size)
		}
		headMenuDialog?.updateItem(headInfoBean.headUID, privateAvatars.size)
		headMenuDialog?.setListener(this)
		headMenuDialog?.show()

	}

	fun showPrivateMenu(privateAvatar: PrivateAvatar, position: Int) {
		if (privateMenuDialog == null) {
			privateMenuDialog = PrivateAvaterMenuDialog(this, privateAvatar, position)
		}
		privateMenuDialog?.updateItem(privateAvatar, position)
		privateMenuDialog?.setListener(this)
		privateMenuDialog?.show()
	}

	/**
	 * A phone-login user goes straight to the camera with MY_HEAD_UID as the "phone" extra; others
	 * are first shown the phone binding dialog.
	 */
	fun startMakeNewHead() {
		if (UserInfoManager.instance().isPhoneLogin) {
			openCamera(MY_HEAD_UID)
		} else {
			PhoneBindDialog(this, MakeNewMyPublicAvatarBindListener()).show()
		}
	}

	/**
	 * 同步自己的公共头像
	 */
	private fun synMyPublicHead() {
		// Without an own head nothing happens. A head that already has a short link only needs the
		// UI refreshed; otherwise a user without user info gets the phone binding dialog and a
		// user with it gets the upload.
		val myHeadInfo = HeadManagerContacts.getInstance().getHeadInfoByID(MY_HEAD_UID) ?: return
		if (myHeadInfo.shortLinkUrl != null) {
			refreshMyHeadUi()
			return
		}

		if (UserInfoManager.instance().userInfo == null) {
			PhoneBindDialog(this@HeadManageAct, SynMyPublicHeadBindListener()).show()
		} else {
			uploadMyPublicHead()
		}
	}

	class SynMyPublicHeadBindListener : PhoneBindDialog.PhoneBindDialogListener {
		override fun onClickOk() {
		}
	}

	class MakeNewMyPublicAvatarBindListener : PhoneBindDialog.PhoneBindDialogListener {
		override fun onClickOk() {
		}
	}

	/**
	 * act must be assigned before the callback fires; success only closes the loading dialog,
	 * failure also toasts.
	 */
	class ShareHeadCallback : SSDataProvider.OnCreateShareAvatarListener {
		lateinit var act: HeadManageAct

		override fun onSuccess(avatarResult: CreateAvatarResult?) {
			UIUtil.getInstance().dismissLoadingDialog()
		}

		override fun onFail(types: ServerErrorTypes?) {
			act.showSyncFailToast()
			UIUtil.getInstance().dismissLoadingDialog()
		}

	}

	val TAG = "HeadManageAct"

	/**
	 * Also the backing list of PrivateAvaterAdapter; only mutated in place, never reassigned, so
	 * the adapter keeps seeing it.
	 */
	var privateAvatars = ArrayList<PrivateAvatar>()
		private set
	private var contactsBeans = ArrayList<ContactsBean>()

	lateinit var first5HeadUids: ArrayList<String>

	/**头像列表*/
	lateinit var headInfos: MutableList<HeadInfoBean>

	/**添加头像*/
	lateinit var addHeadButton: TextView
	/**添加一个自己头像到普通*/
	lateinit var addImage: ImageView
	/**查看服务器*/
	lateinit var checkServerImage: ImageView
	/**头像列表*/
	lateinit var headListView: RecyclerView
	/**自己的头像*/
	lateinit var liHeadIcon: CachedImageCircleView
	/**菜单按钮*/
	lateinit var liHeadIconMenu: ImageView
	/**没头像是图片*/
	lateinit var liHeadIconNoHead: ImageView
	/**分享*/
	lateinit var shareImage: ImageView
	/**关联之星头像*/
	lateinit var linkedAvatarText: TextView
	/**联系人头像表*/
	lateinit var contactAdapter: ContactsHeadAdapter
	/**布局*/
	lateinit var viewHeader: View
	lateinit var myHeadStatus: TextView

	lateinit var statusLayout: RelativeLayout
	lateinit var pb_status: View
	lateinit var status_bg: View
	lateinit var privateListView: RecyclerView
	lateinit var privateAdapter: PrivateAvaterAdapter


	/**
	 * Used as the head UID of the own head in HeadManagerContacts, as the phone of its
	 * ContactsBean and as the camera's "phone" extra.
	 */
	val MY_HEAD_UID = "mheaduid"
	val BLACKTECH_HOT_UPDATE_FILE_PATH: String = Tools.BLACKTECH_HOT_UPDATE_FILE_PATH


	/**
	 * 适配器
	 */
	lateinit var adapter: HeadChooseAdater4Manage

	/**
	 * 布局管理类
	 */
	lateinit var layoutManager: GridLayoutManager

	/**
	 * The local head and the contact database row are removed, and the bean's fields are nulled so
	 * the row shows no head. When signed in and the head is the user's own, the server removal follows.
	 */
	override fun onClickDelete(contactBean: ContactsBean) {

		// The head is deleted before saveHeadInfos and checkNeedSaveHead so the saved data no
		// longer contains it; the field is then nulled so the row draws as empty.
		if (contactBean.headInfo != null) {
			HeadManagerContacts.getInstance().deleteHead(contactBean.headInfo)
			HeadManagerContacts.getInstance().saveHeadInfos()
			HeadManagerContacts.getInstance().checkNeedSaveHead()
			contactBean.headInfo = null
		}
		if (contactBean.contacts != null) {
			DBManage.delete(contactBean.contacts!!)
			contactBean.contacts = null
		}
		contactAdapter.notifyDataSetChanged()
		refreshMyHeadUi()
		// The server copy is removed only for a logged-in user and only for the own head,
		// recognised by its phone being MY_HEAD_UID.
		if (UserInfoManager.isLogin() && contactBean.phone == MY_HEAD_UID) {
			removePublicAvatarOnServer()
		}
	}

	private fun removePublicAvatarOnServer() {
		// Uses the stored user id and token; both outcomes just dismiss the loading dialog, with
		// no change to local data.
		RequestManage.Inst(this).removePublicAvatar(UserInfoManager.instance().userInfo.UserID, UserInfoManager.instance().userToken, object : BaseReqListener<PublicAvatarResult>() {
			override fun onFail(types: ServerErrorTypes?) {
				UIUtil.getInstance().dismissLoadingDialog()
			}

			override fun onSuccess(result: PublicAvatarResult?) {
				UIUtil.getInstance().dismissLoadingDialog()
			}

		})
	}

	override fun onClickEdite(contactBean: ContactsBean) {
		editContactHead(contactBean)
	}

	/**
	 * Looks the id up in HeadManager, the normal list, not among the contact heads.
	 */
	override fun onClickShare(itemId: String?) {
		shareHead(HeadManager.getInstance().getHeadInfoByID(itemId))
	}

	/**
	 * The head is uploaded, then saved on the server as a private avatar.
	 */
	override fun onClickUpload(itemId: String?) {
		// Only for logged-in users. The listener holds the head and activity and is itself the
		// upload callback; on success it chains to createPrivateAvatar and
		// SavePrivateAvatarCallback, which stores the new id and reloads the private list.
		if (UserInfoManager.isLogin()) {
			val listener = SaveUserPrivateAvatarListener()
			listener.headInfo = HeadManager.getInstance().getHeadInfoByID(itemId)
			listener.act = this
			UIUtil.getInstance().showLoading(this, null)
			HeadSynUtil.uploadHead(this, listener.headInfo, listener)
		}
	}

	override fun onClickEdite(headUID: String?) {
		val headInfoByID = HeadManager.getInstance().getHeadInfoByID(headUID)
		jumpToDressing(headInfoByID)
	}

	override fun onClickDelete(headUID: String?) {

		// Star-face heads are refused with a toast; others are deleted, the grid is notified and
		// the list persisted.
		if (HeadManager.getInstance().getHeadInfoByID(headUID).isStarFace()) {
			SystemBlackToast(this, getString(R.string.cant_delete_with_xk_tips))
			return
		}
		HeadManager.getInstance().deleteHead(HeadManager.getInstance().getHeadInfoByID(headUID))
		adapter.notifyDataSetChanged()
		refreshHeadList()
	}

	override fun onBackPressed() {
		finish()
	}

	/**
	 * Needs headInfos and the header views already set, since the adapters here are built on them.
	 * SkyItemTouchHelper receives this activity as its OnItemTouchListener, so drags on the grid
	 * arrive in onMove and the release in onTouchUp.
	 */
	fun setupHeadLists() {
		binding.titleView.setTitleListener(object : CustomToolbar.TitleOnClickListener {
			override fun setLeftViewListener() {
				finish()
			}

			override fun setRightViewListener() {
				val headOrderGuideDialog = HeadOrderGuideDialog(this@HeadManageAct)
				headOrderGuideDialog.show()
			}

			override fun setRightViewShareListener() {
				TODO("Not yet implemented")
			}

		})

		layoutManager = GridLayoutManager(this, 5)
		headListView.setLayoutManager(layoutManager)
		adapter = HeadChooseAdater4Manage(this, headInfos, object : HeadChooseAdater4Manage.HeadMenuClickLister {

			override fun onClickAt(headInfoBean: HeadInfoBean?) {
				if (headInfoBean != null) {
					showHeadMenu(headInfoBean)
				}
			}

			override fun onClickEditNew(headUid: String?) {
				onClickEdite(headUid)
			}

		})
		headListView.setAdapter(adapter)

		//专属头像列表
		val linearLayoutManager = LinearLayoutManager(this)
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
		privateListView.setLayoutManager(linearLayoutManager)
		privateAdapter = PrivateAvaterAdapter(this,
				privateAvatars, object : PrivateAvaterAdapter.HeadMenuClickLister {
			override fun onClickAt(headInfoBean: PrivateAvatar?, position: Int) {
				if (headInfoBean != null) {
					showPrivateMenu(headInfoBean, position)
				}
			}
		})
		privateListView.setAdapter(privateAdapter)
		//滑动监听
		val callback = SkyItemTouchHelper(this)
		//拖动帮助
		val mItemTouchHelper = ItemTouchHelper(callback)
		//把动画帮助与拖动帮助绑定
		mItemTouchHelper.attachToRecyclerView(headListView)


		addHeadButton.setOnClickListener {
			// isLoggedOut is reset before the camera opens; JumpToDressingListener skips its
			// success toast while it is true.
			CrashApplicationLike.getInstance().isLoggedOut = false
			openCamera(null)
		}
	}

	/**
	 * Moves one item by adjacent swaps so the others keep their order. Example: [A,B,C,D,E] with
	 * src 1, des 4 swaps (1,2), (2,3), (3,4), giving [A,C,D,E,B]; src 4, des 1 gives [A,E,B,C,D].
	 * Saving waits for onTouchUp.
	 */
	override fun onMove(src: Int, des: Int): Boolean {
		if (src < des) {
			for (i in src until des) {
				Collections.swap(headInfos, i, i + 1)
			}
		} else {
			for (i in src downTo des + 1) {
				Collections.swap(headInfos, i, i - 1)
			}
		}
		adapter.notifyItemMoved(src, des)
		return true
	}

	override fun onTouchUp() {
		refreshHeadsWhenIdle()
	}

	/**
	 * The string goes into the "phone" extra only when non-null; addHeadButton passes null and so
	 * sends no extra. dressingOpened set here is reset in onResume.
	 */
	fun openCamera(contactsBean: String?) {
		val intent = Intent(this, CameraActivity::class.java)
		if (contactsBean != null) intent.putExtra("phone", contactsBean)
		startActivity(intent)
		CameraActivity.isActivityRunning = false
		HMUtil.dressingOpened = true
	}


	/**
	 * Works only when exactly one normal head exists; it is first copied to the own public head
	 * locally, then synMyPublicHead uploads it.
	 */
	fun addLocalHeadToPublic() {
		val onlyNormalHead = findOnlyNormalHead() ?: return
		Print.d(TAG, "doBingPublicAvatar", "begain adding the only avatar local to my public avatar,first add it to my public avatar local")
		HeadSynUtil.addHeadToPublic(this, onlyNormalHead, object : HeadSynUtil.Add2NormalListener {
			override fun onAdded(headInfoBean: HeadInfoBean) {
				Print.d(TAG, "onAdded", "first add to local success,then update to server")
				synMyPublicHead()
			}

			override fun onFail() {
				showSyncErrorToast()
			}
		})
	}

	/**
	 * Downloads by the avatar's share id, passing MY_HEAD_UID as the head key.
	 */
	fun syncPublicAvatar(avatar: MyPublicAvatar, listener: HeadSynManageListener) {
		HeadSynManage.downloadHeadByShareId(this, avatar.shareId.toString(), listener, MY_HEAD_UID, 1)
	}

	fun requestMyPublicAvatar(listener: RequestManage.MyPublicAvatarListener) {
		RequestManage.Inst(this@HeadManageAct).requestMyPublicAvatarUser(UserInfoManager.instance().userStringId, listener)
	}


	/**
	 * act and avatar must be set before either button is pressed. The top choice takes the server
	 * version and records its avatar id; the bottom choice keeps a local head, via
	 * addLocalHeadToPublic when headInfo is set and the camera otherwise.
	 */
	class DoBingPublicAvatarChooserListener : NormalBind2PublicDialogChooser.NormalBind2PublicChooserDialogListener {
		lateinit var avatar: MyPublicAvatar
		lateinit var act: HeadManageAct
		var headInfo: HeadInfoBean? = null

		override fun onClickTop() {
			UIUtil.getInstance().showLoading(act, null)
			Print.d(act.TAG, "onClickTop", "choose the avatar from server")
			act.syncPublicAvatar(avatar, object : HeadSynManageListener {
				override fun onFail() {
					act.showSyncErrorToast()
					UIUtil.getInstance().dismissLoadingDialog()
				}

				override fun onSuccess(headInfoBean: HeadInfoBean) {
					headInfoBean.mAvatarId = avatar.avatarId
					act.refreshMyHeadUi()
					UIUtil.getInstance().dismissLoadingDialog()
				}

			})
		}

		override fun onClickBottom() {
			Print.d(act.TAG, "onClickTop", "choose the avatar from local")
			if (headInfo != null) {
				act.addLocalHeadToPublic()
			} else {
				act.openCamera(act.MY_HEAD_UID)
			}
		}
	}


	/**
	 * act and headInfo must be set before the server answers. On success the returned avatar id is
	 * stored on the head, which makes refreshMyHeadUi show it as synced.
	 */
	class SynMyPublicHeadCallback : SSDataProvider.OnCreatePublicShareAvatarListener {
		lateinit var act: HeadManageAct
		lateinit var headInfo: HeadInfoBean

		override fun onSuccess(avatarResult: PublicAvatarResult?) {
			act.stopStatusAnimation()
			headInfo.mAvatarId = avatarResult!!.response!!.avatarId
			UIUtil.getInstance().dismissLoadingDialog()
			act.refreshMyHeadUi()
			act.showSyncResultToast(true)
		}

		override fun onFail(types: ServerErrorTypes?) {
			act.stopStatusAnimation()
			UIUtil.getInstance().dismissLoadingDialog()
			act.showSyncResultToast(false)
		}
	}


	/**
	 * The failure case reuses the not-synced status text as its message.
	 */
	private fun showSyncResultToast(isSucess: Boolean) {
		if (isSucess)
			SystemBlackToast(this@HeadManageAct, getString(R.string.head_manager_toast_sync_success))
		else
			SystemBlackToast(this@HeadManageAct, getString(R.string.head_manager_myhead_status))
	}

	/**
	 * The upload result is chained into createPrivateAvatar with the two file keys; an upload
	 * error just dismisses the loading dialog.
	 */
	class SaveUserPrivateAvatarListener : HeadSynUtil.UpLoadListener {
		lateinit var headInfo: HeadInfoBean
		lateinit var act: HeadManageAct

		override fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String) {
			val callback = SavePrivateAvatarCallback()
			callback.headInfo = headInfo
			callback.act = act
			SSDataProvider.createPrivateAvatar(act, iconFileKey, avatarDataFileKey, callback)
		}

		override fun onError(errorCode: Int) {
			UIUtil.getInstance().dismissLoadingDialog()
		}
	}

	class SavePrivateAvatarCallback : SSDataProvider.OnCreatePrivateAvatarListener {
		lateinit var headInfo: HeadInfoBean
		lateinit var act: HeadManageAct

		/**
		 * Rather than appending locally, the private list is fetched again so the adapter shows
		 * the server's current list, including the new entry.
		 */
		override fun onSuccess(avatarResult: PrivateAvatarResult?) {
			headInfo.mAvatarId = avatarResult!!.response!!.avatarId
			act.loadPrivateAvatars()
			UIUtil.getInstance().dismissLoadingDialog()
		}

		override fun onFail(types: ServerErrorTypes?) {
			UIUtil.getInstance().dismissLoadingDialog()
		}

	}

	/**
	 * A head with a short link is shared at once. A head with no short link and no deeplink id
	 * with icon path is uploaded first and then created as a share avatar; ShareHeadCallback
	 * closes loading or toasts failure.
	 */
	private fun shareHead(headInfoBean: HeadInfoBean) {
		if (headInfoBean.shortLinkUrl != null) {
			shareLink(headInfoBean.shortLinkUrl, "avatar_list", headInfoBean.deeplinkID)
		} else if (headInfoBean.deeplinkID > 0 && headInfoBean.myShareIconPath != null) {
			getString(R.string.dynamic_link_title)
			getString(R.string.dynamic_link_sub)
			UIUtil.getInstance().showLoading(this, null)
			UIUtil.getInstance().dismissLoadingDialog()
		} else {
			UIUtil.getInstance().showLoading(this, null)
			HeadSynUtil.uploadHead(this, headInfoBean, object : HeadSynUtil.UpLoadListener {
				override fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String) {
					val callback = ShareHeadCallback()
					callback.act = this@HeadManageAct
					SSDataProvider.createShareAvatar(this@HeadManageAct, iconFileKey, avatarDataFileKey, callback)
				}

				override fun onError(errorCode: Int) {
					showSyncFailToast()
					UIUtil.getInstance().dismissLoadingDialog()
				}

			})
		}
	}

	fun saveImportedHead(sp9InputStream: InputStream?, privateAvatar: PrivateAvatar?) {
		// Each import gets a fresh head UID so it never overwrites an existing head.
		val headUID = BaseHeadManager.GetNewHeadUID()
		HeadSynUtil.parseHeadFromStream(this, sp9InputStream, headUID, object : HeadSynUtil.DownLoadHeadListener {
			override fun onHeadDownLoaded(headInfoBean: HeadInfoBean) {
				// The hair entry must exist, as it is read with !!; the cheek entry may be
				// missing.
				val cheekID = headInfoBean.attachmentMap["cheek"]
				val hairID = headInfoBean.attachmentMap["hair"]!!
				// sex is the first three characters of the original hair ID, taken before the hair
				// may be replaced below, and is used to update the hair colour.
				val sex = hairID.substring(0, 3)
				if (!StringUtils.isEmpty(cheekID)) {
					// Cheeks with these prefixes are replaced by the age default and the head is
					// marked as not using the new dressing.
					if (cheekID!!.startsWith("016") || cheekID.startsWith("041")) {
						headInfoBean.attachmentMap["cheek"] = AgeManager.getDefaultCheek(headInfoBean)
						headInfoBean.isNewDressing = false
					}
				}
				//毛发化妆品 高级皮肤h换成默认
				if (hairID.startsWith("05") ||
						hairID.startsWith("061") ||
						hairID.startsWith("063") ||
						hairID.startsWith("068")) {
					headInfoBean.attachmentMap["hair"] = AgeManager.getDefaultHair(headInfoBean)
					AgeManager.updateHairColor(context, headInfoBean, sex)
				}
				// Links the head to its private avatar through deeplinkID and an https icon path,
				// which shareHead checks later.
				headInfoBean.deeplinkID = privateAvatar!!.avatarId
				headInfoBean.myShareIconPath = HttpsUtil.toHttps(privateAvatar!!.iconPath)
				// The icon saved is whatever headBitmap holds; checkNeedSaveHead and
				// saveHeadsAndRefresh then persist the heads and clean up the temporary files.
				HeadManagerUtil.insertHeadInfo(headInfoBean, true, null)
				HeadManager.getInstance().saveHeadIcon(headInfoBean.headUID, headBitmap)
				HeadManager.getInstance().checkNeedSaveHead()
				Print.d("sqc", " synHead : success")
				saveHeadsAndRefresh()
			}

			// On failure the temporary folder and zip are removed as well, and the service is
			// unbound through onDownloadError.
			override fun onError() {
				Print.d("sqc", "synHead  :onError ")
				onDownloadError()
				Tools.deleteDirectory(BLACKTECH_HOT_UPDATE_FILE_PATH)
				deleteLocalAvatarZip()
			}
		})
	}

	private fun editContactHead(beans: ContactsBean) {
		resolveContactHead(beans, object : HeadSynManageListener {
			override fun onFail() {
				showSyncErrorToast()
			}

			override fun onSuccess(headInfoBean: HeadInfoBean) {
				jumpToDressing(headInfoBean)
			}
		})
	}

	/**
	 * On success the item is removed at the position the menu reported, without refetching, so
	 * that position must still match the current list.
	 */
	private fun removePrivateAvatar(privateAvatarId: Int, position: Int) {
		RequestManage.Inst(this).removePrivateAvatar(privateAvatarId, UserInfoManager.instance().getUserToken(), object : BaseReqListener<PrivateAvatarResult>() {
			override fun onFail(types: ServerErrorTypes?) {
				UIUtil.getInstance().dismissLoadingDialog()
			}

			override fun onSuccess(result: PrivateAvatarResult?) {
				UIUtil.getInstance().dismissLoadingDialog()
				SystemBlackToast(this@HeadManageAct, this@HeadManageAct.getString(R.string.avater_toast_delete_suc))
				if (privateAdapter != null) {
					privateAvatars.removeAt(position)
					privateAdapter.notifyDataSetChanged()
				}
			}
		})
	}

	fun showSyncFailToast() {
		SystemBlackToast(this@HeadManageAct, getString(R.string.head_manager_toast_sync_failed))
	}


	/**
	 * Ignored for users who are not logged in, as is the download below.
	 */
	override fun onClickDelete(headInfoBean: PrivateAvatar?, position: Int) {
		if (UserInfoManager.isLogin()) {
			removePrivateAvatar(headInfoBean!!.avatarId, position)
		}
	}

	override fun onClickDownload(headInfoBean: PrivateAvatar?) {
		if (UserInfoManager.isLogin()) {
			downloadPrivateAvatar(headInfoBean)
		}
	}

	private fun downloadPrivateAvatar(privateAvatar: PrivateAvatar?) {
		// The icon load runs alongside the zip download; its bitmap lands in headBitmap for
		// saveImportedHead.
		imgHead.loadImage(HttpsUtil.toHttps(privateAvatar!!.iconPath), object : CacheViewOperator.CachedImageViewBitmapListener {
			override fun onFinished(success: Boolean, bitmap: Bitmap?) {
				headBitmap = bitmap
			}
		})
		UIUtil.getInstance().showLoading(this, null)
		//下载专属头像
		serviceConnection = object : ServiceConnection {
			override fun onServiceDisconnected(name: ComponentName) {
			}

			override fun onServiceConnected(name: ComponentName, service: IBinder) {

				val callBackListener = object : CallBackListener {
					// The result code is not inspected; importPrivateAvatar runs for every
					// callback.
					override fun CallBack(istRresult: Int, mObject: Any?) {
						importPrivateAvatar(privateAvatar)
					}
				}
				// The binder is cast to DownloadZipService.Binder; the callback is attached only
				// once the service is connected.
				val binder = service as DownloadZipService.Binder
				binder.getService().setCallBackListener(callBackListener)
			}
		}

		val intent = Intent(this@HeadManageAct, DownloadZipService::class.java)
		// The https form of the avatar data path is passed as the "zipurl" extra; BIND_AUTO_CREATE
		// creates the service if it is not running.
		intent.putExtra("zipurl", HttpsUtil.toHttps(privateAvatar.avatarDataPath))
		if (serviceConnection != null) {
			bindService(intent, serviceConnection!!, Context.BIND_AUTO_CREATE)
		}
	}

	/**
	 * Pending render-thread work is cancelled and a cancellable loading dialog shown; a
	 * render-thread runnable then dismisses it on the main thread and, unless it was cancelled,
	 * sets the dressing type and listener before opening the dressing screen.
	 */
	private fun jumpToDressing(it: HeadInfoBean) {
		dialogCancelled = false
		RenderThread.CreateInstance().cancelAllRunnable()
		UIUtil.getInstance().showLoading(this, DialogInterface.OnCancelListener { dialogCancelled = true })
		RenderThread.CreateInstance().onRT({
			runOnUiThread {
				UIUtil.getInstance().dismissLoadingDialog()
				if (dialogCancelled) return@runOnUiThread
				dialogCancelled = false
				DressingDataManager.dressingType = DressingDataManager.DressingType.ROLE_MANAGER
				DressingDataManager.dressingInterface = JumpToDressingListener(it, this)
				HMUtil.openDressing(this)
			}
		})
	}

	/**
	 * Success shows a toast unless the user is logged out or the head is a star face; cancel and
	 * download-cancel do nothing.
	 */
	class JumpToDressingListener(val newhead: HeadInfoBean, val mContext: HeadManageAct) : DressingListener {
		override fun getHeadInfoBean(): HeadInfoBean = newhead

		override fun onCallBackSuccess() {
			if (CrashApplicationLike.getInstance().isLoggedOut)
				return
			if (newhead.isStarFace) {
				return
			}
			val sucessTips = mContext.getString(R.string.matting_share_topdesc)
			SystemBlackToast(mContext, sucessTips)
		}

		override fun onCallBackCancle() {

		}

		override fun DownloadCanceled() {

		}
	}

	private fun addContactHeadToNormal(contactsBean: ContactsBean) {
		resolveContactHead(contactsBean, object : HeadSynManageListener {
			override fun onFail() {
				showSyncErrorToast()
			}

			override fun onSuccess(headInfoBean: HeadInfoBean) {
				HeadSynUtil.addHeadToNormal(this@HeadManageAct, headInfoBean, object : HeadSynUtil.Add2NormalListener {
					override fun onAdded(headInfoBean2: HeadInfoBean) {
						runOnUiThread {
							SystemBlackToast(this@HeadManageAct, getString(R.string.head_manager_toast_add_succ))
							// The contact's copy in HeadManagerContacts is flagged as added and
							// saved at once, then the grid is refreshed and persisted.
							HeadManagerContacts.getInstance().getHeadInfoByID(headInfoBean.headUID).isAddedToNormal = true
							HeadManagerContacts.getInstance().saveHeadInfosImiditly()
							adapter.notifyDataSetChanged()
							refreshHeadList()
						}
					}

					override fun onFail() {
						runOnUiThread { SystemBlackToast(this@HeadManageAct, getString(R.string.head_manager_toast_add_fail)) }
					}

				})
			}

		})

	}

	override fun onResume() {
		super.onResume()
		// Clears the flag openCamera sets, once this screen is visible again.
		HMUtil.dressingOpened = false
	}

	/**
	 * Unregisters the receiver and unbinds the zip service if still bound.
	 */
	override fun onDestroy() {
		super.onDestroy()
		val receiver = headChangeReceiver
		if (receiver != null) {
			unregisterReceiver(receiver)
			headChangeReceiver = null
		}
		unbindZipService()
	}

	/** Unbinds the zip download service, if bound, and forgets the connection. */
	private fun unbindZipService() {
		val connection = serviceConnection
		if (connection != null) {
			unbindService(connection)
			serviceConnection = null
		}
	}

	/**
	 * A bean that already holds a head succeeds synchronously, without a loading dialog. Without a
	 * head or a contact record it fails at once. Otherwise the head is downloaded by contact id
	 * with the bean's phone as the key and cached on the bean, so later calls skip the download.
	 */
	private fun resolveContactHead(data: ContactsBean, l: HeadSynManageListener) {
		if (data.headInfo != null) {
			l.onSuccess(data.headInfo!!)
			return
		}
		val contacts = data.contacts ?: run {
			l.onFail()
			return
		}
		UIUtil.getInstance().showLoading(this, null)
		HeadSynManage.downloadHeadByShareId(this@HeadManageAct, contacts.contactId.toString(), object : HeadSynManageListener {
			override fun onFail() {
				l.onFail()
				UIUtil.getInstance().dismissLoadingDialog()
			}

			override fun onSuccess(headInfoBean: HeadInfoBean) {
				data.headInfo = headInfoBean
				l.onSuccess(headInfoBean)
				UIUtil.getInstance().dismissLoadingDialog()
			}
		}, data.phone, 1)
	}
}
