/*
 * Builds default emoticon beans from two fixed tables of resource codes, either as a full
 * recommendation list or as one random pick. Both public methods go through getBean, which turns a
 * bare code into a free bean pointing at local resource paths.
 */
package net.telrevan.aimee.emoticon.operate

import net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean

object KBEmoticonDefaultProvider {

    /**
     * Pool for getSpeakEmoticon; its nine entries give random indexes 0 to 8.
     */
    private val speak_default = arrayOf("40011004600220", "40011004600230", "40011004600240",
            "40011004500080", "40011004500090", "40011004500100",
            "40011004600010", "40011004600020", "40011004600030")

    private val emoticon_recommend_default = arrayOf("06210004006390", "06201005600340", "06201005600360",
            "06201005100040", "06201005600370")

    /**
     * The file path adds "02" after the code in both sizes, so a code X maps to
     * resource/emoticon/200/X02 and resource/emoticon/400/X02.
     */
    private fun getBean(resourceCode: String): UIEmoticonBean {
        return UIEmoticonBean().apply {
            this.resourceCode = resourceCode
            pid = 0
            needPayView = false
            fileName = resourceCode
            filePath200 = "resource/emoticon/200/" + resourceCode + "02"
            filePath400 = "resource/emoticon/400/" + resourceCode + "02"
        }
    }

    /**
     * Builds a new list on each call from emoticon_recommend_default, keeping table order.
     */
    fun getSpeakDefaultRecommend(): ArrayList<UIEmoticonBean> {
        val list = ArrayList<UIEmoticonBean>()
        for (emoticon in emoticon_recommend_default) {
            list.add(getBean(emoticon))
        }
        return list
    }

    fun getSpeakEmoticon(): UIEmoticonBean {
        val random = Math.random()

        // Math.random is in [0, 1), so with 9 entries a draw of 0.5 gives 4.5 and index 4, and
        // 0.999 gives index 8, never 9.
        return getBean(speak_default[(random * speak_default.size).toInt()])
    }
}
