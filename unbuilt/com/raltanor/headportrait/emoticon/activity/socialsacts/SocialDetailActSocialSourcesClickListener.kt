/*
 * Opens a share screen for a resource tapped in SocialSourcesAdapter. A resourceType of 2 copies
 * the resource's small and big paths, gender, code and file name into a UIEmoticonBean for
 * EmotionShareActivity. Any other type passes toSSRenderBean() to CartoonShareActivity. Both
 * intents carry fromDetail "3" and empty path extras.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.content.Intent
import android.view.View
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouce
import com.raltanor.headportrait.emoticon.activity.CartoonShareActivity
import com.raltanor.headportrait.emoticon.activity.EmotionShareActivity
import com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialSourcesAdapter

class SocialDetailActSocialSourcesClickListener(private val detailAct: SocialDetailAct) : SocialSourcesAdapter.SocialSourcesClickListener {
    override fun onItemClick(resrouce: SocialResrouce?, v: View) {
        // resource type 2 is an emoticon, everything else is a cartoon
        if (resrouce!!.resourceType == 2) {
            val bean = UIEmoticonBean()
            bean.filePath200 = resrouce!!.getFilePathSmall()
            bean.filePath400 = resrouce!!.getFilePathBig()
            bean.headGender = resrouce!!.headGender
            bean.resourceCode = resrouce!!.resourceCode
            bean.fileName = resrouce!!.fileName
            val intent = Intent(detailAct.context, EmotionShareActivity::class.java)
            intent.putExtra("bean", bean)
            intent.putExtra("isShare",false)
            intent.putExtra("fromDetail","3")
            intent.putExtra("keyFramePath","")
            detailAct.startActivity(intent)
        } else {
            // This branch fixes hashd to true and hasUnlock to false for every resource that is
            // not type 2, and starts the activity through detailAct.context rather than detailAct.
            val intent = Intent(detailAct.context, CartoonShareActivity::class.java)
            intent.putExtra("cartoonbean", resrouce!!.toSSRenderBean())
            intent.putExtra("showpath", "")
            intent.putExtra("hashd", true)
            intent.putExtra("hasUnlock", false)
            intent.putExtra("fromDetail","3")
            intent.putExtra("previewPath","")
            detailAct.context.startActivity(intent)
        }
    }
}
