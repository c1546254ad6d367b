package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Matrix
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.dialog.MaterialDialogClickListener
import com.raltanor.common.dialog.MaterialDialogUtils
import com.raltanor.common.utils.PhUtils
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.acreategifs.DrawBean
import com.raltanor.headportrait.acreategifs.DrawContentBean
import com.raltanor.headportrait.acreategifs.DrawControl
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouce
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialSearchResultWithNumberResult
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemLayoutStructure2
import com.raltanor.headportrait.databinding.ActSocialdetailBinding
import com.raltanor.headportrait.emoticon.activity.CartoonShareActivity
import com.raltanor.headportrait.emoticon.activity.EmotionShareActivity
import com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialAdapterSimple
import com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialSourcesAdapter
import com.raltanor.headportrait.emoticon.dialog.SaveHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.SaveHDDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDDialog
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.share.db.CommunityContentShareTable
import com.raltanor.headportrait.share.util.SSSharePlatformsUtil
import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.headportrait.utils.custom.MyFrameAnimation
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.utils.Util

class SocialDetailAct : BaseActivity(), SaveHDAnimationDialog.SaveHDAnimationDialogListerner, SaveHDDialog.SaveHDDialogListerner, ShareHDDialog.ShareHDDialogListerner, ShareHDAnimationDialog.ShareHDAnimationDialogListerner {
    lateinit var binding: ActSocialdetailBinding
    private var infos = ArrayList<ViewInfo>()
    private var removeed = false
    private var socialItemCreator: SocialItem? = null
    private lateinit var socialItem: SocialItem
    private lateinit var v_hd: View
    private lateinit var iv_hd: ImageView
    /**
     * Starts true, so gif-capable items are drawn animated unless this is cleared first.
     */
    var isVideo = true
    lateinit var img_bg: ImageView
    private var drawController: DrawControl? = null
    private lateinit var lv_remixed: RecyclerView
    private lateinit var img_platform_1: ImageView
    private lateinit var img_platform_2: ImageView
    private lateinit var img_platform_3: ImageView
    lateinit var progressBar: ProgressBar
    lateinit var community_loading: ImageView
    private var isHaveEmotion = false;
    private var isHaveHD = false;
    /**
     * The target width for every item layout. While it stays 0, each scale computed in
     * refreshWhenBgIsOkOnUi is 0.
     */
    private var bitmapWidth4HeChengBG = 0
    private var gifAnimationDrawable: MyFrameAnimation? = null

    /**
     * Runs once the background is ready: adds every resource of the detail to the draw
     * controller, starts drawing and shows the finished image.
     */
    private fun refreshWhenBgIsOkOnUi(socialItemDetail: SocialItemDetail) {
        for (i in 0 until socialItemDetail.getItems().size) {
            val item = socialItemDetail.getItems().get(i)
            val bean = DrawBean()
            // Each item's placement is parsed from its stored layout string, which holds the
            // matrix values, the flip flag and the width the layout was made at.
            val structure = Util.parseObject(item.getLayoutStructure(), SocialSend_ItemLayoutStructure2::class.java)
            val matrixValues = structure.getMatrixStr()
            bean.matrix = Matrix()
            bean.matrix.setValues(matrixValues)
            bean.flip = structure.isFlip()
            // scale the stored layout to the width of the composed background
            val scale = bitmapWidth4HeChengBG * 1.0f / structure.getWidth()
            // postScale is applied after the stored matrix values, so translations are scaled
            // along with size. For example, a background 600 wide and a structure 300 wide give
            // 2.0, and an offset of 40 becomes 80. The 1.0f keeps the division in floats, so 600 /
            // 400 gives 1.5, not 1. A structure width of 0 yields an infinite scale rather than an
            // exception.
            bean.matrix.postScale(scale, scale)
            bean.resourceCode = item.getResource()!!.getResourceCode()
            bean.resourceType = item.getResource()!!.getResourceType()
            bean.hasGif = item.getResource()!!.getHasGif()
            bean.isHDCartoon = item.getResource()!!.isHDCartoon()
            // Resource type 1 without a gif is always drawn as a still image. Type 1 with a gif,
            // and every other type, are drawn as GIF only while isVideo is true.
            if (item.getResource()!!.getResourceType() == 1) {
                if (item.getResource()!!.getHasGif()) {
                    if (isVideo) {
                        drawController!!.addContent(true, item.getResource()!!.getMRenderStaticPath(), bean, DrawContentBean.DRAW_TYPES.GIF)
                    } else {
                        drawController!!.addContent(true, item.getResource()!!.getMRenderStaticPath(), bean, DrawContentBean.DRAW_TYPES.IMAGE)
                    }
                } else {
                    drawController!!.addContent(true, item.getResource()!!.getMRenderStaticPath(), bean, DrawContentBean.DRAW_TYPES.IMAGE)
                }
            } else if (isVideo) {
                drawController!!.addContent(true, item.getResource()!!.getMRenderStaticPath(), bean, DrawContentBean.DRAW_TYPES.GIF)
            } else {
                drawController!!.addContent(true, item.getResource()!!.getMRenderStaticPath(), bean, DrawContentBean.DRAW_TYPES.IMAGE)
            }
        }
        // Drawing starts only after every item has been added, so all layers go out in one pass in
        // list order.
        drawController!!.startDraw()
        progressBar.visibility = View.GONE
        community_loading.visibility = View.GONE
        img_bg.visibility = View.VISIBLE
        if (isHaveHD) {
            v_hd.visibility = View.VISIBLE
            iv_hd.setImageResource(2131232341)
        } else {
            v_hd.visibility = View.GONE
            iv_hd.setOnClickListener(null)
        }
    }

    private fun removewatermark() {
        // The flag is set before saving so the save path sees the watermark as removed.
        // Non-premium users only get a tracked screen view, and nothing is saved.
        if (PhUtils.isPremium()) {
            //去除水印
            removeed = true
            onSaveNoWaterJPG()
        } else {
            PhUtils.trackScreenView(this, "remove_watermark")
        }
    }

    private fun showDeleteDialog(item: SocialItem) {
        MaterialDialogUtils.showTwoButtonDialog(
            this,
            getString(2131887211),
            getString(2131887212),
            getString(2131887213),
            object : MaterialDialogClickListener {
                override fun CancelClick(di: DialogInterface?, i: Int) {
                    di!!.dismiss()
                }

                override fun ConfirmClick(di: DialogInterface?, i: Int) {
                    // The dialog is dismissed before the delete starts, so it is gone whatever the
                    // delete does.
                    di!!.dismiss()
                    delete(item)
                }

            })
    }

    private fun showFavAnimation() {
        // Does nothing while no animation has been assigned.
        gifAnimationDrawable?.start()
    }

    private fun showRemixed(result: SocialSearchResultWithNumberResult?) {
        // A missing result, a missing response or an empty item list all hide the remix section,
        // and then no adapter or click handler is set.
        if (result == null || result.getResponse() == null || result.getResponse()!!.getItems().size <= 0) {
            binding.linearLayout9.visibility = View.GONE
        } else {
            binding.linearLayout9.visibility = View.VISIBLE;
            val manager: LinearLayoutManager = LinearLayoutManager(this);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            lv_remixed.setLayoutManager(manager);
            lv_remixed.setNestedScrollingEnabled(false);
            lv_remixed.setAdapter(SocialAdapterSimple(this, result!!.getResponse()!!.getItems(), object : SocialAdapterSimple.Social4SearchClickListener {
                override fun onItemClick(item: SocialItem, v: View) {
                    // The tapped item takes this item's head gender before it is opened.
                    item.setHeadGender(socialItem.getHeadGender())
                    JumpUtil.startSocialDetail(this@SocialDetailAct, item, v);
                }
            }));
            // The "more" label shows the server's total count, which can be larger than the number
            // of items in the horizontal list.
            binding.textView8.text = String.format(getString(R.string.mojiworld_detail_remixes_more),"${result.getResponse()!!.getTotalNum()}")
            binding.textView8.setOnClickListener { v ->
                val code = socialItem.getOriginalCompositionId().let { if (it == 0) socialItem.getId() else it }
                JumpUtil.startSocialSearch(this, SocialSearchIntentData(code, 3));
            }

        }
    }

    private fun showSources(result: SocialItemDetail?) {
        // With no creator the sources list is built at once. Otherwise the original composition is
        // fetched first, and the list appears only when that fetch succeeds.
        if (socialItem.getCreator() == null) {
            val manager: LinearLayoutManager = LinearLayoutManager(this)
            manager.setOrientation(RecyclerView.HORIZONTAL)
            binding.recyclerView2.setLayoutManager(manager)
            binding.recyclerView2.setNestedScrollingEnabled(false)
            binding.recyclerView2.setAdapter(SocialSourcesAdapter(this, null, result!!.getItems() as ArrayList<SocialResrouceItem>, object : SocialSourcesAdapter.SocialSourcesClickListener {
                override fun onItemClick(resrouce: SocialResrouce?, v: View) {
                    // Resource type 2 opens the emoticon share screen. Every other type opens the
                    // cartoon share screen with HD on and unlock off.
                    if (resrouce!!.getResourceType() == 2) {
                        //表情
                        val bean = UIEmoticonBean()
                        bean.setFilePath200(resrouce.getFilePathSmall())
                        bean.setFilePath400(resrouce.getFilePathBig())
                        bean.setHeadGender(resrouce.getHeadGender())
                        bean.setResourceCode(resrouce.getResourceCode())
                        bean.setFileName(resrouce.getFileName())
                        val intent = Intent(context, EmotionShareActivity::class.java)
                        intent.putExtra("bean", bean)
                        intent.putExtra("isShare", false)
                        intent.putExtra("fromDetail", "3")
                        intent.putExtra("keyFramePath", "")
                        startActivity(intent)

                    } else {
                        val intent = Intent(context, CartoonShareActivity::class.java);
                        val renderbean = resrouce.toSSRenderBean()
                        intent.putExtra("cartoonbean", renderbean);
                        intent.putExtra("showpath", "");
                        intent.putExtra("hashd", true);
                        intent.putExtra("hasUnlock", false);
                        intent.putExtra("fromDetail", "3");
                        intent.putExtra("previewPath", "");
                        context.startActivity(intent);
                    }
                }

            }))
        } else {
            //remix来的
            RequestManage.Inst(this).requestGetComposition(socialItem.getOriginalCompositionId(), object : BaseReqListener<SocialItem>() {
                override fun onFail(types: ServerErrorTypes?) {
                    // Only a deleted-composition failure shows the notice and reports the
                    // deletion. Any other failure leaves the sources list empty with no message.
                    if(types == ServerErrorTypes.SoicalDeleted){
                        binding.textView3.visibility = View.VISIBLE;
                        SocialFavUtil.tellDeleted(this@SocialDetailAct, socialItem!!.getOriginalCompositionId(), false);
                    }
                }

                override fun onSuccess(creatorItem: SocialItem?) {
                    // The notice is hidden again on success in case an earlier request showed it.
                    binding.textView3.visibility = View.GONE;
                    socialItemCreator = creatorItem!!
                    val manager: LinearLayoutManager = LinearLayoutManager(this@SocialDetailAct)
                    manager.setOrientation(RecyclerView.HORIZONTAL)
                    binding.recyclerView2.setLayoutManager(manager)
                    binding.recyclerView2.setNestedScrollingEnabled(false)
                    binding.recyclerView2.setAdapter(SocialSourcesAdapter(this@SocialDetailAct, socialItemCreator!!, result!!.getItems() as ArrayList<SocialResrouceItem>, object : SocialSourcesAdapter.SocialSourcesClickListener {
                        override fun onItemClick(resrouce: SocialResrouce?, v: View) {
                            // Same routing as the creator-less list: type 2 goes to emoticon share
                            // and anything else to cartoon share.
                            if (resrouce!!.getResourceType() == 2) {
                                //表情
                                val bean = UIEmoticonBean()
                                bean.setFilePath200(resrouce.getFilePathSmall())
                                bean.setFilePath400(resrouce.getFilePathBig())
                                bean.setHeadGender(resrouce.getHeadGender())
                                bean.setResourceCode(resrouce.getResourceCode())
                                bean.setFileName(resrouce.getFileName())
                                val intent = Intent(context, EmotionShareActivity::class.java)
                                intent.putExtra("bean", bean)
                                intent.putExtra("isShare", false)
                                intent.putExtra("fromDetail", "3")
                                intent.putExtra("keyFramePath", "")
                                startActivity(intent)
                            } else {
                                val intent = Intent(context, CartoonShareActivity::class.java);
                                val renderbean = resrouce.toSSRenderBean()
                                intent.putExtra("cartoonbean", renderbean);
                                intent.putExtra("showpath", "");
                                intent.putExtra("hashd", true);
                                intent.putExtra("hasUnlock", false);
                                intent.putExtra("fromDetail", "3");
                                intent.putExtra("previewPath", "");
                                context.startActivity(intent);
                            }
                        }

                    }))
                }

            })
        }
    }

    fun freshPre3Platforms(){
        //设置头三个分享点
        val sType = if (isHaveEmotion) CommunityContentShareTable.shareTYPE.emoticon else CommunityContentShareTable.shareTYPE.caricatures;
        infos = SSSharePlatformsUtil.getShareToPlatforms(sType.toString(), true, this);
        var index = 0
        // At most three platforms are shown. With fewer, the remaining image views keep whatever
        // icon they already had. For example, with 2 platforms img_platform_3 is left untouched.
        while (index < Math.min(infos.size, 3)) {
            val platform = infos.get(index).getSharePlatform();
            val imageview = when (index) {
                0 -> {
                    img_platform_1
                }
                1 -> {
                    img_platform_2
                }
                else -> {
                    img_platform_3
                }
            }
            imageview.setImageResource(platform.getIconID())
            index += 1;
        }
    }

}
