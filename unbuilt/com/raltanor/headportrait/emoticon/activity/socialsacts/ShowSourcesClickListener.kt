/*
 * Handles taps on a social post's source items by opening a share screen for the tapped resource.
 * Type 2 resources are copied field by field into a UIEmoticonBean for EmotionShareActivity, and
 * any other type is converted with toSSRenderBean for CartoonShareActivity. Both launches mark the
 * origin with fromDetail "3" and pass empty strings for their path extras.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.content.Intent
import android.view.View
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouce
import com.raltanor.headportrait.emoticon.activity.CartoonShareActivity
import com.raltanor.headportrait.emoticon.activity.EmotionShareActivity
import com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialSourcesAdapter

class ShowSourcesClickListener(private val socialDetailAct: SocialDetailAct) :
    SocialSourcesAdapter.SocialSourcesClickListener {
    override fun onItemClick(resrouce: SocialResrouce?, v: View) {
        // A null resource throws here, so the adapter must always pass one.
        resrouce!!
        if (resrouce.resourceType == 2) {
            // Only the small and big file paths, gender, code and name are carried over, and the
            // bean's other fields keep their defaults.
            val emoticonBean = UIEmoticonBean()
            emoticonBean.filePath200 = resrouce.filePathSmall
            emoticonBean.filePath400 = resrouce.filePathBig
            emoticonBean.headGender = resrouce.headGender
            emoticonBean.resourceCode = resrouce.resourceCode
            emoticonBean.fileName = resrouce.fileName

            val intent = Intent(socialDetailAct.context, EmotionShareActivity::class.java)
            intent.putExtra("bean", emoticonBean)
            intent.putExtra("isShare", false)
            intent.putExtra("fromDetail", "3")
            intent.putExtra("keyFramePath", "")
            socialDetailAct.startActivity(intent)

        } else {
            val bean = resrouce.toSSRenderBean()
            val intent = Intent(socialDetailAct.context, CartoonShareActivity::class.java)
            intent.putExtra("cartoonbean", bean)
            intent.putExtra("showpath", "")
            intent.putExtra("hashd", true)
            intent.putExtra("hasUnlock", false)
            intent.putExtra("fromDetail", "3")
            intent.putExtra("previewPath", "")
            socialDetailAct.context.startActivity(intent)
        }

    }
}
