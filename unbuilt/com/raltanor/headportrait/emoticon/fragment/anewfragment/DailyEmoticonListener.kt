/*
 * Handles a daily-emoticon response by turning its emoticons into one package with category id
 * -100 and inserting it into the fragment's package list, then redrawing the adapter. It also
 * gives the countdown utility the time left until the next refresh. The fragment must be assigned
 * before a response arrives, and failures are ignored.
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

class DailyEmoticonListener : BaseReqListener<DailyEmoticonResult>() {
    /**
     * Must be set before onSuccess runs, or the lateinit access throws.
     */
    lateinit var fragment: SSReconmmendFragment

    override fun onSuccess(resultBean: DailyEmoticonResult?) {
        // Category id -100 marks the daily package, so a repeated response adds no second copy.
        if (fragment.packages.any { it.uiEmoticonPackage!!.categoryId == -100 }) {
            //如果已经存在每日表情，就不处理了
            return
        }

        // The any { true } check only requires the emoticon list to be non-empty; otherwise
        // nothing changes and no countdown is set.
        if (resultBean != null && resultBean.response != null && resultBean.response!!.emoticons != null
            && resultBean.response!!.emoticons!!.any { true  }
        ) {
            //处理每日时间
            var nextRemainingTime = resultBean.response!!.nextRemainingTime
            // With no positive server value, the countdown runs to 23:59:59.999 today; at
            // 22:00:00.000 this gives 7,199,999 ms.
            if (nextRemainingTime <= 0) {
                val nextMidnight = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, 23)
                    set(Calendar.MINUTE, 59)
                    set(Calendar.SECOND, 59)
                    set(Calendar.MILLISECOND, 999)
                }
                val currentMillis = Date().time
                nextRemainingTime = nextMidnight.timeInMillis - currentMillis
            }
            CountDownUtil.getInstance().setRemainingMillis(nextRemainingTime)

            val newBean = UIEmoticonPackageWithEmoticon()
            val uiep = UIEmoticonPackage()
            val uiEmoticonBeans = arrayListOf<UIEmoticonBean>()
            uiep.categoryId = -100
            uiep.packName = fragment.activity.getString(R.string.emoticons_categories_latest2)
            newBean.uiEmoticonPackage = uiep

            resultBean.response!!.emoticons!!.forEach {
                val emoticonBean = UIEmoticonBean()
                emoticonBean.categoryId = -100
                emoticonBean.filePath400 = it.filePath400 ?: ""
                emoticonBean.filePath200 = it.filePath200 ?: ""
                // Missing paths become empty strings, but resourceCode and fileName must be
                // present or this throws.
                emoticonBean.resourceCode = it.resourceCode!!
                emoticonBean.fileName = it.fileName!!
                emoticonBean.headGender = it.headGender
                emoticonBean.needPayView = false
                uiEmoticonBeans.add(emoticonBean)
            }
            newBean.uiEmoticonBeans = uiEmoticonBeans

            //添加到数据
            var recentIndex = 0
            //需要插入到最近使用之后
            for(i in 0..<fragment.packages.size){
                val packageWithEmoticon = fragment.packages[i]
                if (packageWithEmoticon.uiEmoticonPackage!!.categoryId != -99) {
                    recentIndex = i
                    break
                }
            }
            // recentIndex is the first package whose id is not -99, so [-99, 5, 7] gives index 1
            // and puts the daily package after the recent one. An empty or all -99 list leaves
            // index 0, which puts it first.
            fragment.packages.add(recentIndex,newBean)

            fragment.adapter.setList(fragment.packages)
            fragment.adapter.notifyDataSetChanged()

        }
    }

    /**
     * Nothing is added on failure.
     */
    override fun onFail(serverErrorTypes: ServerErrorTypes?) {
    }
}
