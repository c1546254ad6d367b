package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.common.loading.UIUtil
import com.raltanor.networks.listeners.BaseReqListener

class OperatingSwitcherListener : BaseReqListener(){
	companion object {
		@JvmStatic
		fun findUiUtil(): UIUtil? {
			// Returns null when GuardValues.current() is negative, so callers must check.
			if (GuardValues.current() >= 0)
				return UIUtil.getInstance()
			return null
		}
	}
}
