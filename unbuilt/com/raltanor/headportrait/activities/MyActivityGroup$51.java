/*
 * Turns a resource list into a comic plus stickers and switches the group's page to that comic.
 * Entry 0 becomes a ComicBean, and each later entry i becomes a StickerMaterialBean paired with
 * templateBeans[i - 1]. The heads are cleared on the render thread, then the page reloads on the
 * UI thread. Once the page reports loaded, the SIGN fragment is shown and the stickers are added
 * when it starts. A null or empty list, or a failure, does nothing.
 */
package com.raltanor.headportrait.activities;

import com.raltanor.datas.entities.StickerMaterialBean;
import com.raltanor.datas.entities.TemplateStickerBean;
import com.raltanor.datas.entities.local.GroupItem;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetResourceInfosListener;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.datas.utils.DataUtil;
import com.raltanor.headportrait.activities.fragments.BaseFragment;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.listeners.OnRTListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

class MyActivityGroup$51
implements OnGetResourceInfosListener {
    MyActivityGroup activity;
    /**
     * Must hold one template per sticker, in the same order as resource entries 1 onward; a
     * shorter list makes get throw IndexOutOfBoundsException.
     */
    List templateBeans;

    MyActivityGroup$51() {
    }

    @Override
    public void OnFaild(ServerErrorTypes serverErrorTypes) {
    }

    @Override
    public void OnSuccess(List<ResourceLst> resourceList) {
        if (resourceList != null && !resourceList.isEmpty()) {
            ResourceLst resourceLst = resourceList.get(0);
            ComicBean comicBean = new ComicBean(MCClientProvider.instance);
            comicBean.resID = resourceLst.Name;
            comicBean.version = resourceLst.Version;
            comicBean.iconPath = DataManager.Inst(MyActivityGroup.context).realDataPath(resourceLst.ICOPath);
            comicBean.materialBlackPath = DataManager.Inst(MyActivityGroup.context).realDataPath(resourceLst.BlackSourcePath);
            comicBean.resItem = resourceLst;
            final List<StickerMaterialBean> stickerBeans = new ArrayList<StickerMaterialBean>();
            for (int i = 1; i < resourceList.size(); ++i) {
                ResourceLst stickerResource = resourceList.get(i);
                StickerMaterialBean stickerMaterialBean = new StickerMaterialBean(MCClientProvider.instance);
                stickerMaterialBean.resID = stickerResource.Name;
                stickerMaterialBean.iconPath = DataManager.Inst(MyActivityGroup.context).realDataPath(stickerResource.ICOPath);
                TemplateStickerBean templateStickerBean = (TemplateStickerBean)this.templateBeans.get(i - 1);
                // An entry with ContentExtend and a non-empty JsonGroup becomes a GIF group built
                // from its group entries. Any other entry becomes a single sticker whose type
                // comes from the template.
                if (stickerResource.ContentExtend != null && !stickerResource.JsonGroup.isEmpty()) {
                    stickerMaterialBean.groupItems = new GroupItem[stickerResource.JsonGroup.size()];
                    int n = 0;
                    Iterator<ResourceLst> iterator = stickerResource.JsonGroup.iterator();
                    while (iterator.hasNext()) {
                        // Each group entry must carry its own ContentExtend, since its location
                        // and sequence are read from it.
                        ResourceLst resourceLst2 = iterator.next();
                        GroupItem groupItem = new GroupItem();
                        groupItem.resID = resourceLst2.Name;
                        groupItem.version = resourceLst2.Version;
                        groupItem.path = DataManager.Inst(MyActivityGroup.context).realDataPath(resourceLst2.BlackSourcePath);
                        groupItem.location = resourceLst2.ContentExtend.DLocation;
                        groupItem.secquence = resourceLst2.ContentExtend.GSequence;
                        stickerMaterialBean.groupItems[n] = groupItem;
                        ++n;
                    }
                    stickerMaterialBean.version = stickerResource.Version;
                    stickerMaterialBean.stickerType = StickerMaterialBean.StickerTypes.GIF_GROUP;
                    // Arrays.sort uses GroupItem's natural ordering, so GroupItem must be
                    // Comparable.
                    Arrays.sort(stickerMaterialBean.groupItems);
                } else {
                    stickerMaterialBean.materialBlackPath = DataManager.Inst(MyActivityGroup.context).realDataPath(stickerResource.BlackSourcePath);
                    stickerMaterialBean.version = stickerResource.Version;
                    // valueOf throws IllegalArgumentException when the template's type name
                    // matches no StickerTypes constant.
                    stickerMaterialBean.stickerType = StickerMaterialBean.StickerTypes.valueOf(templateStickerBean.stickerType);
                }
                stickerMaterialBean.templateStickerBean = templateStickerBean;
                stickerBeans.add(stickerMaterialBean);
                // The bean was added before this check, so a sticker with no name is still kept
                // but skips checkAndDeleteRes.
                if (stickerResource.Name == null) continue;
                DataManager.Inst(MyActivityGroup.context).checkAndDeleteRes(MyActivityGroup.context, "sticker/", stickerResource.Name, stickerResource.Version);
            }
            CreateActivity.isColorComic = DataUtil.isColor(comicBean.resID);
            // Stored statically so the render-thread task below reads the new id.
            MyActivityGroup.currentResId = comicBean.resID;
            UIUtil.GetInstance().showLoading(MyActivityGroup.context, null);
            // The order matters: head orders for other ids and all heads are removed on the render
            // thread first, and the page reload is posted to the UI thread only after that, so it
            // starts once the heads are gone.
            RenderThread.CreateInstance().onRT(new OnRTListener(){

                @Override
                public void onRenderThread() {
                    HeadManager.getInstance().removeOtherOrders(MyActivityGroup.currentResId, 0);
                    activity.headRenderer.removeAllHeads();
                    activity.runOnUiThread(new Runnable(){

                        @Override
                        public void run() {
                            activity.pageLoading = true;
                            ChangeBodyViewPagerAdapter.ViewHolder viewHolder = activity.getCurrentViewHolder();
                            viewHolder.resId = MyActivityGroup.currentResId;
                            ChangeBodyViewPagerAdapter.load(activity.getPageContainer(), viewHolder, MyActivityGroup.context);
                            // The SIGN fragment waits for the reloaded page to report back through
                            // this listener.
                            activity.onPageLoadedListener = new MyActivityGroup.OnPageLoadedListener(){

                                @Override
                                public void onPageLoaded() {
                                    MyActivityGroup.showFragment(activity, MyActivityGroup.FragmentTypes.SIGN, new BaseFragment.OnStartListener(){

                                        @Override
                                        public void onFragmentStart() {
                                            activity.onSignFragmentStarted();
                                            // Stickers are added only after the SIGN fragment has
                                            // started, in resource order.
                                            for (StickerMaterialBean stickerBean : stickerBeans) {
                                                CreateActivity.stickerOperator.addSticker(stickerBean, null);
                                            }
                                        }
                                    });
                                    // Cleared when the page reports loaded, not when the fragment
                                    // starts.
                                    MyActivityGroup.pendingTemplate = null;
                                }
                            };
                        }
                    });
                }
            });
        }
    }

}
