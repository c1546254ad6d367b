/*
 * Turns fixed resource codes into emoticon beans: a list built from the five recommend codes, or
 * one random pick from the nine speak codes, each with no pid, no pay view and bundled 200 and 400
 * asset paths.
 */
package com.raltanor.headportrait.emoticon.operate

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean

import java.util.ArrayList

object KBEmoticonDefaultProvider {
    private val speak_default = arrayOf(
        "40011004600220",
        "40011004600230",
        "40011004600240",
        "40011004500080",
        "40011004500090",
        "40011004500100",
        "40011004600010",
        "40011004600020",
        "40011004600030"
    )

    private val emoticon_recommend_default = arrayOf(
        "06210004006390",
        "06201005600340",
        "06201005600360",
        "06201005100040",
        "06201005600370"
    )

    private fun getBean(_resourceCode: String): UIEmoticonBean {
        val bean = UIEmoticonBean()
        bean.resourceCode = _resourceCode
        bean.pid = 0
        bean.needPayView = (false)
        bean.fileName = _resourceCode
        // Both paths append "02" to the code, so code 40011004600220 gives
        // resource/emoticon/200/4001100460022002.
        bean.filePath200 = ("resource/emoticon/200/" + _resourceCode + "02")
        bean.filePath400 = ("resource/emoticon/400/" + _resourceCode + "02")
        return bean
    }

    fun getSpeakDefaultRecommend(): ArrayList<UIEmoticonBean> {
        // Each call builds a new list of five beans in array order.
        val beans = ArrayList<UIEmoticonBean>()
        for (resourceCode in emoticon_recommend_default)
            beans.add(getBean(resourceCode))
        return beans
    }

    fun getSpeakEmoticon(): UIEmoticonBean {
        // Math.random() is in [0,1), so the index stays within 0..8.
        val index = (Math.random() * speak_default.size).toInt()
        val emoticonBean = getBean(speak_default[index])
        return emoticonBean
    }
}
