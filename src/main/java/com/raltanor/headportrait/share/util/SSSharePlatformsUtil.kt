/*
 * Gives share screens the list of share targets and records each share into the share database
 * table. getShareList passes its arguments unchanged to HShareListview.buildViewInfos.
 * saveShareRecord turns a chosen ViewInfo into a ShareBean and hands it to the table's update.
 */
package com.raltanor.headportrait.share.util

import android.content.Context
import com.raltanor.headportrait.share.db.ShareBean
import com.raltanor.headportrait.share.db.ShareDatabaseTool
import com.raltanor.headportrait.share.view.HShareListview
import com.raltanor.headportrait.share.view.ViewInfo
import java.util.Date

/**
 * 分享 平台 工具
 *
 */
object SSSharePlatformsUtil {
    fun getShareList(type: String, flag: Boolean, context: Context): ArrayList<ViewInfo> {
        val list = HShareListview.buildViewInfos(type, flag,context)

        return list
    }

    /**
     * The bean's count is sortOrder + 1, so sortOrder 4 stores count 5. The time is the current
     * epoch milliseconds stored as a string.
     */
    fun saveShareRecord(viewInfo: ViewInfo) {
        val table = ShareDatabaseTool.getInstance().getTable(ShareDatabaseTool.CommunityDBTable.ShareTable)
        val bean = ShareBean()
        bean.platform = viewInfo.platform
        bean.type = viewInfo.type.toString()
        bean.count=viewInfo.sortOrder+1
        bean.time = Date(System.currentTimeMillis()).time.toString()
        table.update(bean)
    }

}
