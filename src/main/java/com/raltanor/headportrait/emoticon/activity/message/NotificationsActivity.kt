/*
 * Lets the signed-in user turn three kinds of notification on or off, keyed by actionId 1
 * (sm_comment), 2 (sm_reolies) and 3 (sm_follow). onCreate builds the view, then loadData fetches
 * the server's current settings and copies them into both the b_ flags and the switches. A tap
 * sends the opposite of the matching flag through getOperatingSwitcher, and only the server's
 * answer changes that flag; a failure resets the switches from the flags. The flags thus hold the
 * last state the server reported or confirmed, and the switches are brought back to them.
 */
package com.raltanor.headportrait.emoticon.activity.message

import android.os.Bundle
import com.google.android.material.switchmaterial.SwitchMaterial
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.view.CustomToolbar
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.NotificationItem
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.OperatingSwitcherResult
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.StatusBarUtil
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class NotificationsActivity : BaseActivity() {
	lateinit var titleView: CustomToolbar

	lateinit var sm_comment: SwitchMaterial
	lateinit var sm_reolies: SwitchMaterial
	lateinit var sm_follow: SwitchMaterial

	/**
	 * The flags default to on until loadData's answer arrives, and a setting missing from that
	 * answer stays true.
	 */
	var b_comment = true
	var b_reolies = true
	var b_follow = true

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_notifications)
		StatusBarUtil.setWhiteStatusBar(this)
		initView()
	}

	override fun onDestroy() {
		super.onDestroy()
	}

	private fun initView() {
		titleView = findViewById(R.id.titleView)
		titleView.titleListener = object : CustomToolbar.TitleOnClickListener {
			override fun setLeftViewListener() {
				finish()
			}

			override fun setRightViewShareListener() {
				TODO("Not yet implemented")
			}

			override fun setRightViewListener() {
			}

		}

		sm_comment = findViewById(R.id.sm_comment)
		sm_reolies = findViewById(R.id.sm_reolies)
		sm_follow = findViewById(R.id.sm_follow)

		// The requested value is the inverse of the flag, not of the switch's checked state.
		// Example: with b_comment true, a tap sends (1, false).
		sm_comment.setOnClickListener {
			if(b_comment) {
				getOperatingSwitcher(1, false)
			} else {
				getOperatingSwitcher(1, true)
			}
		}
		sm_reolies.setOnClickListener {
			if(b_reolies) {
				getOperatingSwitcher(2, false)
			} else {
				getOperatingSwitcher(2, true)
			}
		}
		sm_follow.setOnClickListener {
			if(b_follow) {
				getOperatingSwitcher(3, false)
			} else {
				getOperatingSwitcher(3, true)
			}
		}

		loadData()
	}

	/**
	 * The loading dialog opened here is closed on both the failure and the success path.
	 */
	fun loadData() {
		UIUtil.getInstance().showLoading(this, null)
		SSDataProvider.requestNotificationSwitcher(this, UserInfoManager.instance().getUserToken(), object : SSDataProvider.NotificationResourceGetListerner {
			override fun onFail(types: ServerErrorTypes?) {
				// On failure the flags keep their defaults and the switches are not touched.
				UIUtil.getInstance().dismissLoadingDialog()
			}

			override fun onNotificationResourceGeted(list: ArrayList<NotificationItem>) {
				// Entries are matched by actionId, and ids other than 1 to 3 are skipped. An empty
				// list leaves the flags and switches unchanged.
				if(list.size > 0) {
					for(i in list.indices) {
						if(list[i].actionId == 1) {
							if(list[i].isOpen) {
								b_comment = true
								sm_comment.setChecked(true)
							} else {
								b_comment = false
								sm_comment.setChecked(false)
							}
						} else if(list[i].actionId == 2) {
							if(list[i].isOpen) {
								b_reolies = true
								sm_reolies.setChecked(true)
							} else {
								b_reolies = false
								sm_reolies.setChecked(false)
							}
						} else if(list[i].actionId == 3) {
							if(list[i].isOpen) {
								b_follow = true
								sm_follow.setChecked(true)
							} else {
								b_follow = false
								sm_follow.setChecked(false)
							}
						}
					}
				}
				UIUtil.getInstance().dismissLoadingDialog()
			}

		})
	}

	/*
	* Operating Switch
	*
	* @param  actionId 通知操作id
	* @param  isOpen 是否开启
	*
	* */
	private fun getOperatingSwitcher(actionId: Int, isOpen: Boolean) {
		// The user token is read at call time. The listener captures actionId and isOpen, so each
		// response updates only the setting it asked about.
		RequestManage.Inst(this).getOperatingSwitcher(actionId, isOpen, UserInfoManager.instance().getUserToken(), object : BaseReqListener<OperatingSwitcherResult>() {
			// The tap has already moved the switch; a refused request puts it back to the flag.
			override fun onFail(types: ServerErrorTypes?) {
				UIUtil.getInstance().dismissLoadingDialog()
				// All three switches are reset, not only the one for actionId.
				sm_comment.setChecked(b_comment)
				sm_reolies.setChecked(b_reolies)
				sm_follow.setChecked(b_follow)
			}

			// The flag is set from isOpen, the value this request sent. The result body is not read.
			override fun onSuccess(result: OperatingSwitcherResult?) {
				UIUtil.getInstance().dismissLoadingDialog()

				// Example: after (1, false) succeeds, b_comment becomes false and sm_comment is
				// unchecked, so the next tap on it sends (1, true). An actionId outside 1 to 3
				// changes nothing.
				when (actionId) {
					1 -> {
						b_comment = isOpen
						sm_comment.setChecked(isOpen)
					}
					2 -> {
						b_reolies = isOpen
						sm_reolies.setChecked(isOpen)
					}
					3 -> {
						b_follow = isOpen
						sm_follow.setChecked(isOpen)
					}
				}
			}
		})
	}
}
