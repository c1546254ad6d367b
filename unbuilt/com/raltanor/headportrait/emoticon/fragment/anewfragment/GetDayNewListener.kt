/*
 * Turns a daily emoticon response into a package with categoryId -100 and inserts it into
 * SSReconmmendFragment's packages after the recently used package, then redraws the grid. It also
 * sets the countdown's remaining time, either from the response or as the time left until the end
 * of today. fragment must be assigned before onSuccess runs, and failures change nothing.
 */
package com.raltanor.headportrait.emoticon.fragment.anewfragment

import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackage
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.DailyEmoticonResult
import com.raltanor.headportrait.emoticon.view.countdownview.CountDownUtil
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import java.util.Calendar
import java.util.Date

class GetDayNewListener : BaseReqListener<DailyEmoticonResult>() {
    lateinit var fragment: SSReconmmendFragment
    override fun onSuccess(dailyEmoticonResult: DailyEmoticonResult?) {
        // Returns if a -100 package is already present, so repeated responses never add a second
        // daily package.
        for (item in fragment.packages){
            if (item.uiEmoticonPackage!!.categoryId == -100){
                return
            }
        }

        // With a null response or a null or empty emoticon list, nothing is inserted and the
        // countdown is left unchanged.
        if (dailyEmoticonResult == null || dailyEmoticonResult.response == null
                || dailyEmoticonResult.response!!.emoticons == null
                || dailyEmoticonResult.response!!.emoticons!!.isEmpty()
        ) {
            return
        }
        val nextRemainingTime: Long = dailyEmoticonResult.response!!.nextRemainingTime
        // 00:00:00 剩余时间
        var finalTime: Long = nextRemainingTime

        /**
         * 如果时间未获取到，则使用当前时间直接到 23::59:::59 计算
         */
        if (finalTime <= 0) {
            // Used when the server value is zero or negative: the milliseconds from now to
            // 23:59:59.999 today in the default time zone. At 22:00:00.000 this gives 7,199,999
            // ms.
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, 23)
            calendar.set(Calendar.MINUTE, 59)
            calendar.set(Calendar.SECOND, 59)
            calendar.set(Calendar.MILLISECOND, 999)
            val date = Date().time
            finalTime = calendar.timeInMillis - date
        }
        CountDownUtil.getInstance().remainingMillis = finalTime


        val newEmoticon = UIEmoticonPackageWithEmoticon()
        val packageInfo = UIEmoticonPackage()
        val listBean = ArrayList<UIEmoticonBean>()
        packageInfo.categoryId = -100
        packageInfo.packName = fragment.activity.getString(R.string.emoticons_categories_latest2)
        newEmoticon.uiEmoticonPackage = packageInfo
        // Missing file paths become empty strings, while a null resourceCode or fileName throws
        // through !!.
        for (emoticon in dailyEmoticonResult.response!!.emoticons!!) {
            val uiEmoticon = UIEmoticonBean()
            uiEmoticon.categoryId = -100
            uiEmoticon.filePath400 = emoticon.filePath400 ?:""
            uiEmoticon.filePath200 = emoticon.filePath200 ?:""
            uiEmoticon.resourceCode = emoticon.resourceCode!!
            uiEmoticon.fileName = emoticon.fileName!!
            uiEmoticon.headGender = emoticon.headGender
            uiEmoticon.needPayView = false
            listBean.add(uiEmoticon)
        }
        newEmoticon.uiEmoticonBeans = listBean

        //插在最近使用之后
        var position = 0
        // position is the index of the first package that is not recently used. For [-99, A, B] it
        // is 1, so the daily package goes between them; for an empty list it stays 0.
        for (i in fragment.packages.indices) {
            if (fragment.packages[i].uiEmoticonPackage!!.categoryId != -99) {
                position = i
                break
            }
        }
        fragment.packages.add(position,newEmoticon)
        fragment.adapter.setData(fragment.packages)
        fragment.adapter.notifyDataSetChanged()
    }

    /**
     * A failed request leaves the grid and the countdown untouched.
     */
    override fun onFail(serverErrorTypes: ServerErrorTypes?) {}
}
