package com.raltanor.headportrait.dressing;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.FileInfo;
import com.raltanor.datas.cache.cachers.OtherDataCache;
import com.raltanor.datas.entities.local.HairColor;
import com.raltanor.datas.entities.remote.HairGroupItem;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.renders.comics.ComicEncodeUtil;
import com.raltanor.headportrait.changebody.customview.ComicChangeBodyView;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.dressing.hairselector.HairColorManager;
import com.raltanor.headportrait.multiperson.AgeManager;
import com.raltanor.headportrait.multiperson.DressingMaterialBean;
import com.raltanor.headportrait.multiperson.HairColorMaterialBean;
import com.raltanor.headportrait.testresource.OnTestResourceCallback;
import com.raltanor.headportrait.testresource.ResourceManager;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.NDSkinManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;
import it.sephiroth.android.library.widget.HListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 装扮界面
 */
public class DressingActivity extends BaseActivity implements ComicChangeBodyView.ComicChangeBodyViewListener {

    /**
     * 卡通形象的类型
     */
    public static DressingActivityType activityType = DressingActivityType.COMIC;
    /**
     * -1 means no item is selected.
     */
    public static int selectedIndex = -1;
    public static DressingActivity instance;
    /**
     * 当前装扮部位的资源列表
     */
    public HListView listView;
    /**
     * 角色显示控件
     */
    public ComicChangeBodyView bodyView;
    public HairColorMaterialBean hairColor;
    HeadInfoBean headInfo;
    private Context context;
    private RenderManager renderManager;
    private boolean enabled;
    private boolean headChanged;
    /**
     * 是否已经切换过发型颜色
     */
    private boolean hairColorPending;
    /**
     * 点选的发色
     */
    private int customHairColorID;
    private RelativeLayout movablePanel;
    /**
     * Clicks on a material that is null, or on a hair-colour material without hairColorItems, are
     * ignored.
     */
    private DressingOnItemClickListener hairClickListener = new DressingOnItemClickListener("hair", "comic_beauty_hair_id") {
        @Override
        public void checkAndApplyResource(boolean loading, DressingMaterialBean material, OnCheckApplyResourceListener listener) {
            if (material == null)
                return;
            if (material instanceof HairColorMaterialBean && ((HairColorMaterialBean) material).hairColorItems == null)
                return;
            super.checkAndApplyResource(loading, material, listener);
            try {
                // When a current hair colour with variants exists, the event and the recolour use
                // that colour's variant rather than the clicked material.
                if (hairColor != null && hairColor.hairColorItems != null) {
                    material = hairColor.getColorMaterialBeanByColorID(hairColor.colorID);
                }
                invokeUmengEvent(material.resID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            changeHairColor(material);
        }
    };

    /**
     * 获取发型列表
     */
    private List<ResourceLst> getHairResources(HeadInfoBean headInfo) {
        String[] s = null;
        try {
            s = AgeManager.getHairList(context, headInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ResourceLst> resourceLsts = new ArrayList<>();
        Set<String> ids = new HashSet<>();
        if (null != s) {
            HashMap<String, String> highLightCopy = GifAnimUtil.getHairIdMap();
            for (String id : s) {
                try {
                    // Ids starting with "0" are kept as they are. Other ids are read as numbers,
                    // rounded down to even (5 becomes 4, 7 becomes 6) and mapped through the hair
                    // id map. An id missing from the map becomes null and is dropped at the check
                    // below. An id that fails to parse keeps its raw text.
                    if (!id.startsWith("0")) {
                        int i = Integer.parseInt(id);
                        if (i % 2 == 1) {
                            i--;
                            id = String.valueOf(i);
                        }
                        id = highLightCopy.get(id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The set is keyed on the id without its first three characters, so a later entry
                // that differs only in that prefix is skipped.
                if (id != null && ids.add(id.substring(3))) {
                    resourceLsts.add(createHairResource(id));
                }
            }
        }


        // b stays true only when the recommend file was found in the cache and read. Every other
        // path falls back to the built-in recommend list for this age and gender.
        boolean b = true;
        String recomKey = AgeManager.getFileName("hair", "recommend", headInfo.ageType, headInfo.gender);
        String[] recomm = null;
        if (recomKey != null && !recomKey.isEmpty()) {
            final FileCacher fileCacher = FileCacher.getInstance(OtherDataCache.class, context, MCClientProvider.instance);
            String recommFilePath = fileCacher.getFilePathFromCache(recomKey);
            if (recommFilePath != null) {
                try {
                    recomm = AgeManager.readTxt(recommFilePath);
                } catch (Exception e) {
                    b = false;
                    recomm = AgeManager.getRecommendList(headInfo);
                    e.printStackTrace();
                }
            } else {
                b = false;
            }
        } else {
            b = false;
        }
        if (!b) {
            recomm = AgeManager.getRecommendList(headInfo);
        }

        // Recommended ids shorter than three characters are skipped, because the duplicate key
        // drops the first three characters.
        for (String recm : recomm) {
            if (recm.length() >= 3 && ids.add(recm.substring(3))) {
                resourceLsts.add(createHairResource(recm));
            }
        }
        return resourceLsts;
    }

    /**
     * Builds the face list. When the head is a service head, its own entry always comes first. Odd
     * numeric ids are rounded down to even (9 becomes 8). Ids that fail to parse are kept as text.
     */
    private List<ResourceLst> getFaceResources(HeadInfoBean headInfoBean) {
        String[] s = null;
        try {
            s = AgeManager.getFaceList(context, headInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<ResourceLst> resourceLsts = new ArrayList<>();
        if (headInfoBean.isServiceHead)
            resourceLsts.add(createServiceHeadResource());
        Set<String> ids = new HashSet<>();
        if (null != s) {
            for (String id : s) {
                try {
                    int i = Integer.parseInt(id);
                    if (i % 2 == 1) {
                        i--;
                        id = String.valueOf(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ids.add(id)) {
                    resourceLsts.add(createCheekResource(id));
                }
            }
        }

        boolean b = true;
        String recomKey = AgeManager.getFileName("face", "recommend", headInfoBean.ageType, headInfoBean.gender);
        String[] recomm = null;
        if (recomKey != null && !recomKey.isEmpty()) {
            final FileCacher fileCacher = FileCacher.getInstance(OtherDataCache.class, context, MCClientProvider.instance);
            String recommFilePath = fileCacher.getFilePathFromCache(recomKey);
            if (recommFilePath != null) {
                try {
                    recomm = AgeManager.readTxt(recommFilePath);
                } catch (Exception e) {
                    b = false;
                    recomm = AgeManager.getCheekRecommendList(headInfoBean);
                    e.printStackTrace();
                }
            } else {
                b = false;
            }
        } else {
            b = false;
        }

        if (!b) {
            recomm = AgeManager.getCheekRecommendList(headInfoBean);
        }

        // A recommended face is added only if no entry already has that Name and the id is not in
        // the set yet. This also keeps the service-head entry from appearing twice.
        for (String recm : recomm) {
            boolean flag = false;
            for (ResourceLst resourceLst : resourceLsts) {
                if (resourceLst.Name != null && resourceLst.Name.equals(recm)) {
                    flag = true;
                    break;
                }
            }
            if (!flag && ids.add(recm)) {
                resourceLsts.add(createCheekResource(recm));
            }
        }
        return resourceLsts;
    }

    /**
     * Creates one group entry per colour from HairColorManager. All entries share the group's icon
     * and black path. Only the colour path depends on each colour's resNumber.
     */
    private ResourceLst createHairResource(String id) {
        String recHairKey = ComicEncodeUtil.getHairGroupId(id);
        ResourceLst recomCheekRes =
                new ResourceLst();
        for (HairColor pHairColor : HairColorManager.getInstance().getColors()) {
            HairGroupItem hairGroupItem = new HairGroupItem();
            String dressingResID = ComicEncodeUtil.getHairColorId(id, pHairColor.resNumber);
            hairGroupItem.GroupName = recHairKey;
            hairGroupItem.Name = dressingResID;
            hairGroupItem.ColorId = pHairColor.colorID;
            hairGroupItem.Version = 0;
            hairGroupItem.ICOPath = DataManager.Inst(context).getRealHairPath(recHairKey, true, false);
            hairGroupItem.BlackSourcePath = DataManager.Inst(context).getRealHairPath(recHairKey, false, false);
            hairGroupItem.ColorSourcePath = DataManager.Inst(context).getRealHairPath(dressingResID, false, true);
            recomCheekRes.HairGroup.add(hairGroupItem);
        }
        recomCheekRes.Name = id;
        recomCheekRes.Version = 0;
        recomCheekRes.ICOPath = DataManager.Inst(context).getRealHairPath(recHairKey, true, false);
        recomCheekRes.BlackSourcePath = DataManager.Inst(context).getRealHairPath(recHairKey, false, false);
        recomCheekRes.ColorSourcePath = DataManager.Inst(context).getRealHairPath(id, false, false);
        return recomCheekRes;
    }

    private ResourceLst createCheekResource(String id) {
        String recidString = ComicEncodeUtil.getCheekGroupId(id);
        ResourceLst resourceLst = new ResourceLst();
        resourceLst.Name = id;
        resourceLst.Version = 0;
        resourceLst.ICOPath = DataManager.Inst(context).getRealCheekPath(recidString, true, false);
        resourceLst.BlackSourcePath = DataManager.Inst(context).getRealCheekPath(recidString, false, false);
        // Every face uses the colour variant built from the fixed "070" code.
        resourceLst.ColorSourcePath = DataManager.Inst(context).getRealCheekPath(ComicEncodeUtil.getCheekColorId(id, "070"), false, false);
        Print.i("DressingActivity", "DressingActivity", "脸型素材路径 ICON：" + resourceLst.ICOPath + "; 黑白素材：" + resourceLst.BlackSourcePath + "; 彩色素材" + resourceLst.ColorSourcePath);
        return resourceLst;
    }


    /**
     * Turns a resource list into materials for the selected part and binds them on the UI thread.
     * The list is bound only after any pending hair colour or outdated resource has been handled.
     */
    private void loadMaterials(final List<ResourceLst> list, final boolean loading, final HeadInfoBean headInfo, final int partId, final boolean checkRecycle) {

        final List<DressingMaterialBean> materials = new ArrayList<>();
        final int partType = getSelectedPartId();
        // Every part except -3, 1 and 2 starts with an empty material, which acts as "restore
        // default" (the first item).
        if (partType != -3 && partType != 1 && partType != 2) //第一项恢复默认
            materials.add(new DressingMaterialBean());
        // Test-resource mode ignores the given list. Parts not in the switch fall back to hair.
        // The method returns before the normal path runs.
        if (Util.useTestResources) {
            ResourceManager.TEST_RESOURCE_TYPES test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.hair;
            switch (partType) {
                case 1:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.hair;
                    break;
                case 2:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.face;
                    break;
                case 12:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.glasses;
                    break;
                case 15:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.accessories;
                    break;
                case 11:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.eyebows;
                    break;
                case 18:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.eyes;
                    break;
                case 16:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.earring;
                    break;
                case 10:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.beard;
                    break;
                case 17:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.expression;
                    break;
                case -3:
                    test_resource_types = ResourceManager.TEST_RESOURCE_TYPES.skin;
                    break;
            }
            final ResourceManager.TEST_RESOURCE_TYPES type = test_resource_types;
            ResourceManager.getInstance().loadTestResources(context, test_resource_types, new OnTestResourceCallback() {
                @Override
                public void finish() {
                    List<DressingMaterialBean> testList = ResourceManager.getInstance().dressingMaterials.get(type);
                    if (testList != null) {
                        for (DressingMaterialBean testdressingMaterialBean : testList) {
                            // The local copy of each test resource is checked and deleted before
                            // it is listed.
                            DataManager.Inst(context).checkAndDeleteRes(context, HeadManager.getInstance().DRESSING_RES_PATH(), testdressingMaterialBean.resID, 0);
                            materials.add(testdressingMaterialBean);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loading)
                                UIUtil.GetInstance().hideLoading();
                            bindMaterialList(headInfo, materials);
                        }
                    });
                }
            });
            return;
        }
        DressingMaterialBean recycleResourceBean = null;
        HairColorMaterialBean pendingHairColorBean = null;
        // Skin colours come from the water-style manager or the regular one, depending on the
        // head's current style.
        if (partId == SkinManager.skin_resource_id) {//是增加皮肤颜色
            SkinBean skinBean;
            if (HeadInfoBean.DRESSING_STYLE.WATER == headInfo.currentStyle) {
                skinBean = NDSkinManager.ins(DataManager.Inst(context), context).getSkinBean();
            } else {
                skinBean = SkinManager.ins(DataManager.Inst(context), context).getSkinBean();
            }
            if (skinBean != null && skinBean.comicSkinColors != null) {
                for (ComicSkinColor bean : skinBean.comicSkinColors) {
                    DressingMaterialBean dressingMaterialBean = new DressingMaterialBean();
                    dressingMaterialBean.resID = String.valueOf(bean.colorID);
                    dressingMaterialBean.version = 0;
                    dressingMaterialBean.parID = partId;
                    int gender = headInfo.getGender();//根据性别获取相应的颜色
                    // Gender 0 uses the male icon colour and 1 the female one. Any other value
                    // leaves iconRGBValue unset.
                    if (gender == 0) {
                        dressingMaterialBean.iconRGBValue = bean.genderColors.maleColor.iconRGBColor;
                    } else if (gender == 1) {
                        dressingMaterialBean.iconRGBValue = bean.genderColors.femaleColor.iconRGBColor;
                    }
                    materials.add(dressingMaterialBean);
                }
            }
        } else {
            int genderId = -1;
            if (list != null) {
                for (ResourceLst resourceLst : list) {
                    int gender = headInfo.getGender();
                    // Gender 0 drops resources whose Gender is 2, and gender 1 drops those with
                    // Gender 1. For any other gender, genderId stays -1 and nothing is dropped.
                    if (gender == 0) { //根据性别筛选
                        genderId = 2;
                    } else if (gender == 1) {
                        genderId = 1;
                    }
                    if (genderId < 0 || resourceLst.Gender != genderId) {
                        DressingMaterialBean material;
                        if (partType == 1) {
                            // This fills HairGroup on the caller's ResourceLst, so a later call
                            // with the same list reuses these items.
                            if (resourceLst.HairGroup.isEmpty()) {
                                for (HairColor pHairColor : HairColorManager.getInstance().getColors()) {
                                    HairGroupItem hairGroupItem = new HairGroupItem();
                                    String dressingResID = ComicEncodeUtil.getHairColorId(resourceLst.Name, pHairColor.resNumber);
                                    hairGroupItem.GroupName = resourceLst.Name;
                                    hairGroupItem.Name = dressingResID;
                                    hairGroupItem.ColorId = pHairColor.colorID;
                                    hairGroupItem.Version = 0;
                                    hairGroupItem.ICOPath = DataManager.Inst(context).getRealHairPath(resourceLst.Name, true, false);
                                    hairGroupItem.BlackSourcePath = DataManager.Inst(context).getRealHairPath(resourceLst.Name, false, false);
                                    hairGroupItem.ColorSourcePath = DataManager.Inst(context).getRealHairPath(dressingResID, false, true);
                                    resourceLst.HairGroup.add(hairGroupItem);
                                }
                            }
                            material = createHairMaterial(headInfo, partId, resourceLst);
                            if (material instanceof HairColorMaterialBean) {
                                // A pending custom colour wins over the head's saved colour. A
                                // value of 0 means "none" and falls back to the colour selected in
                                // HairColorManager.
                                int hairColorID = hairColorPending ? customHairColorID : headInfo.hairColorID;
                                if (hairColorID == 0)
                                    hairColorID = HairColorManager.getInstance().getSelectedColorId();
                                material = ((HairColorMaterialBean) material).getColorMaterialBeanByColorID(hairColorID);
                                // If this hair group contains the hair currently attached to the
                                // head, it is remembered as both the current hair colour and the
                                // one to recolour after binding.
                                if (((HairColorMaterialBean) material).isContainTargetColor(headInfo.attachmentMap.get("hair"))) {
                                    hairColor = (HairColorMaterialBean) material;
                                    pendingHairColorBean = (HairColorMaterialBean) material;
                                }
                            }
                        } else {
                            material = new DressingMaterialBean();
                            material.resID = resourceLst.Name;
                            material.version = resourceLst.Version;
                            material.parID = partId;
                            // The service-head entry keeps its raw paths, which are null. Every
                            // other entry has its paths resolved through realDataPath.
                            if (!"06910000000000".equals(resourceLst.Name)) {
                                material.iconPath = DataManager.Inst(context).realDataPath(resourceLst.ICOPath);
                                material.materialBlackPath = DataManager.Inst(context).realDataPath(resourceLst.BlackSourcePath);
                                material.materialColorPath = DataManager.Inst(context).realDataPath(resourceLst.ColorSourcePath);
                            } else {
                                material.iconPath = resourceLst.ICOPath;
                                material.materialBlackPath = resourceLst.BlackSourcePath;
                                material.materialColorPath = resourceLst.ColorSourcePath;
                            }

                            Print.i("DressingActivity", "DressingActivity", "素材完整路径 ICON：" + material.iconPath + "; 黑白素材：" + material.materialBlackPath + "; 彩色素材" + material.materialColorPath);
                        }
                        materials.add(material);
                        // A non-built-in local file older than the listed version is marked for
                        // recycling. Only the last such material is kept and applied after
                        // binding.
                        if (checkRecycle && resourceLst.Name != null) {
                            FileInfo localFileInfo = DataManager.Inst(context).getFileInfoById(context, HeadManager.getInstance().DRESSING_RES_PATH(), resourceLst.Name, true, false);
                            if (localFileInfo != null) {
                                if (!localFileInfo.isBuildin) {
                                    if (localFileInfo.version < resourceLst.Version) {
                                        material.needRecyle = true;
                                        recycleResourceBean = material;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        final DressingMaterialBean pendingResourceBean = recycleResourceBean;
        final HairColorMaterialBean pendingHairColorBean2 = pendingHairColorBean;
        //全局刷新
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The attached hair is in this list and a custom colour is pending. The colour is
                // applied first. On apply, the colour is saved to the head and the pending flag
                // cleared. The list is bound on both apply and cancel.
                if (pendingHairColorBean2 != null && hairColorPending && partType == 1) {
                    hairClickListener.checkAndApplyResource(loading, pendingHairColorBean2, new OnCheckApplyResourceListener() {
                        @Override
                        public void onCancel4() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bindMaterialList(headInfo, materials);
                                }
                            });
                        }

                        @Override
                        public void onApply() {
                            headInfo.hairColorID = customHairColorID;
                            hairColorPending = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (movablePanel.getVisibility() == View.VISIBLE)
                                        refreshHairColor(true, false);
                                    bindMaterialList(headInfo, materials);
                                }
                            });
                        }
                    });
                } else if (pendingHairColorBean2 == null && hairColorPending && partType == 1 && hairColor != null) {
                    HairColorMaterialBean bean = hairColor;
                    if (bean instanceof HairColorMaterialBean) {
                        int hairColorID = hairColorPending ? customHairColorID : headInfo.hairColorID;
                        if (hairColorID == 0)
                            hairColorID = HairColorManager.getInstance().getSelectedColorId();
                        bean = (HairColorMaterialBean) bean.getColorMaterialBeanByColorID(hairColorID);
                        final HairColorMaterialBean pendingHairColorBean2 = bean;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hairClickListener.checkAndApplyResource(loading, pendingHairColorBean2, new OnCheckApplyResourceListener() {
                                    @Override
                                    public void onCancel4() {

                                    }

                                    @Override
                                    public void onApply() {
                                        headInfo.hairColorID = customHairColorID;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (movablePanel.getVisibility() == View.VISIBLE)
                                                    refreshHairColor(true, false);
                                            }
                                        });
                                        hairColorPending = false;
                                    }
                                });
                            }

                        });
                    }

                } else {
                    if (loading)
                        UIUtil.GetInstance().hideLoading();
                    if (partType == 1 && movablePanel.getVisibility() == View.VISIBLE)
                        refreshHairColor(true, false);
                    bindMaterialList(headInfo, materials);
                }
                // The cast is inside the try, so a listener of another type is caught here rather
                // than crashing.
                if (pendingResourceBean != null) {
                    try {
                        ((DressingOnItemClickListener) listView.getOnItemClickListener()).checkAndApplyResource(loading, pendingResourceBean, new OnCheckApplyResourceListener() {
                            @Override
                            public void onCancel4() {

                            }

                            @Override
                            public void onApply() {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (loading)
                        UIUtil.GetInstance().hideLoading();
                }
            }
        });

    }

    /**
     * With no HairGroup, this returns a single HairColorMaterialBean without hairColorItems, which
     * hairClickListener ignores. Otherwise each colour variant shares one hairColorItems list, so
     * any variant can find its siblings by colour id.
     */
    private DressingMaterialBean createHairMaterial(HeadInfoBean headInfo, int partId, ResourceLst resourceLst) {
        DressingMaterialBean material;
        if (resourceLst.HairGroup.isEmpty()) {
            material = new HairColorMaterialBean();
            material.resID = resourceLst.Name;
            material.version = resourceLst.Version;
            material.parID = partId;
            material.iconPath = DataManager.Inst(context).realDataPath(resourceLst.ICOPath);
            material.materialBlackPath = DataManager.Inst(context).realDataPath(resourceLst.BlackSourcePath);
            material.materialColorPath = DataManager.Inst(context).realDataPath(resourceLst.ColorSourcePath);
        } else {
            List<HairColorMaterialBean> dressingMaterialBeans = new ArrayList<>();
            for (HairGroupItem g : resourceLst.HairGroup) {
                HairColorMaterialBean buffer = new HairColorMaterialBean();
                buffer.resID = g.Name;
                buffer.version = g.Version;
                buffer.parID = partId;
                buffer.iconPath = DataManager.Inst(context).realDataPath(g.ICOPath);
                buffer.materialBlackPath = DataManager.Inst(context).realDataPath(g.BlackSourcePath);
                buffer.materialColorPath = DataManager.Inst(context).realDataPath(g.ColorSourcePath);
                buffer.colorID = g.ColorId;
                buffer.hairColorItems = dressingMaterialBeans;
                dressingMaterialBeans.add(buffer);
            }
            // The first colour is the default. It is replaced by the preferred colour only while
            // enabled is true.
            material = dressingMaterialBeans.get(0);
            if (enabled) {
                int colorId = hairColorPending ? customHairColorID : headInfo.hairColorID;
                if (colorId == 0)
                    colorId = HairColorManager.getInstance().getSelectedColorId();
                material = ((HairColorMaterialBean) material).getColorMaterialBeanByColorID(colorId);
            }
        }
        return material;
    }

    /**
     * The service-head entry has no paths. loadMaterials passes them through without resolving
     * them.
     */
    private ResourceLst createServiceHeadResource() {
        ResourceLst serviceHeadRes = new ResourceLst();
        serviceHeadRes.Name = "06910000000000";
        serviceHeadRes.Version = 0;
        serviceHeadRes.ICOPath = null;
        serviceHeadRes.BlackSourcePath = null;
        serviceHeadRes.ColorSourcePath = null;
        return serviceHeadRes;
    }


    interface OnCheckApplyResourceListener {
        void onApply();

        void onCancel4();
    }

}
