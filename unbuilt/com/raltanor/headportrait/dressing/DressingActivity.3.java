package com.raltanor.headportrait.dressing;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.entities.remote.HairGroupItem;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.entities.skins.ComicSkinColor;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.changebody.customview.ComicChangeBodyView;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.helpers.MoveView;
import com.raltanor.headportrait.multiperson.DressingMaterialBean;
import com.raltanor.headportrait.multiperson.HairColorMaterialBean;
import com.raltanor.renders.NDSkinManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.SkinManager;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;
import it.sephiroth.android.library.widget.HListView;
import java.util.ArrayList;
import java.util.List;

/**
 * Comic  正装界面
 */
public class DressingActivity extends BaseActivity implements ComicChangeBodyView.ComicChangeBodyViewListener {

    /**
     * lastIndex and selectedIndex are static, so every instance shares them. setupClassTitle reads
     * them as the movable panel's margins.
     */
    public static DressingActivity instance = null;
    public static DressingActivityType activityType = DressingActivityType.COMIC;
    public static int lastIndex = -1;
    public static int selectedIndex = -1;
    private ImageView faceSelectButton;
    private ImageView hairSelectButton;
    private ImageView selectBeardIcon;
    private ImageView glassesSelectButton;
    private ImageView eyeMakeupTypeIcon;
    private ImageView eyebrowTabIcon;
    private ImageView beardSelectButton;
    private ImageView earingTabIcon;
    private ImageView accessoryTypeIcon;
    private ImageView expressionSelectButton;
    private View faceRedPoint;
    private View faceTabIndicator;
    private View eyesTabIndicator;
    private View glassesTabIndicator;
    private View earringTabIndicator;
    private View beardRedPoint;
    private View beardTabIndicator;
    private View eyebrowsTabIndicator;
    private View accessoryTabIndicator;
    private DressingClassTitleView classTitleView;
    int dressingMode;
    private RelativeLayout movablePanel;
    /**
     * Comic页的ChangeBody视图对象
     */
    public ComicChangeBodyView bodyView;
    protected int currentTab;
    /**
     * 头像容器
     */
    public View headView;
    public HairColorMaterialBean hairColor;
    public LinearLayout bottomLayout;
    /**
     * 候选项列表视图对象
     */
    public HListView listView;
    private boolean headChanged;
    private Context context;
    RenderManager secondaryRenderManager;
    private DressingBaseAdapter adapter;
    boolean initialized = false;

    /**
     * Each listener's first argument is the attachmentMap key that setupClassTitle and
     * bindMaterialList also use. Spellings such as "eyebows" must stay identical in all three
     * places.
     */
    private DressingOnItemClickListener glassesClickListener = new DressingOnItemClickListener("glasses", "comic_beauty_glasses_id") {
    };
    private DressingOnItemClickListener eyesClickListener = new DressingOnItemClickListener("eyes", "comic_beauty_pupil_id") {
    };
    private DressingOnItemClickListener earringClickListener = new DressingOnItemClickListener("earring", "comic_beauty_earring_id") {
    };
    private DressingOnItemClickListener accessoriesClickListener = new DressingOnItemClickListener("accessories", "comic_beauty_hair_accessorie_id") {
    };
    private DressingOnItemClickListener eyebrowsClickListener = new DressingOnItemClickListener("eyebows", "comic_beauty_eyebows_id") {
    };
    private DressingOnItemClickListener cheekClickListener = new DressingOnItemClickListener("cheek", "comic_beauty_face_id") {
    };
    private DressingOnItemClickListener beardClickListener = new DressingOnItemClickListener("beard", "comic_beauty_beard_id") {
    };
    private DressingOnItemClickListener hairClickListener = new DressingOnItemClickListener("hair", "comic_beauty_hair_id") {
    };
    private DressingOnItemClickListener expressionClickListener = new DressingOnItemClickListener("expression", "comic_beauty_expression") {
    };

    private void setupClassTitle(final HeadInfoBean info) {

        if (info == null)
            return;

        try {
            int partID = getSelectedPartId();
            Print.d("tips", "tipsetGalleryAdapter", partID + "");
            // A gender value of 0 counts as male. Every other value counts as female for the
            // genderType filter.
            final boolean male = info.getGender() == 0;
            classTitleView.loadData(partID, male, new DressingClassTitleView.OnDataLoadListener(){
                @Override
                public void onDataLoaded(DataClassTreeBean dataClassTreeBean) {
                    if(dataClassTreeBean == null) {
                        // For the skin part (-3) with no class tree, title 0 is selected and the
                        // skin resource ID is loaded.
                        if(getSelectedPartId() == - 3) {
                            classTitleView.setSelection(0);
                            classTitleView.selectedIndex = 0;
                            classTitleView.refresh();
                            loadResourcesForPart(info, SkinManager.skin_resource_id, true);
                            return;
                        }
                    }
                    List<ResourceLst> dataResources = DataManager.Inst(context).getDetailsInfoLocal(context, dataClassTreeBean.classID);
                    // When the tree's own class has local resources, it is loaded directly and no
                    // child class is searched.
                    if (dataResources != null && !dataResources.isEmpty()) {
                        loadResourcesForPart(info, dataClassTreeBean.classID, true);
                    } else {

                        if(dataClassTreeBean.children == null)
                            return; //分类树下没有子分类

                        //验证当前部位的头饰信息
                        int partID = getSelectedPartId();
                        String resID = null;

                        // The skin part keeps its ID under "skin". The other parts map to their
                        // attachmentMap keys below, and a part not listed leaves resID null.
                        if (partID == -3) {
                            //换肤特殊处理
                            resID = info.attachmentMap.get("skin");
                        } else {
                            switch (partID) {
                                case 2:
                                    resID = info.attachmentMap.get("cheek");
                                    break;
                                case 17:
                                    resID = info.attachmentMap.get("expression");
                                    break;
                                case 18:
                                    resID = info.attachmentMap.get("eyes");
                                    break;
                                case 15:
                                    resID = info.attachmentMap.get("accessories");
                                    break;
                                case 11:
                                    resID = info.attachmentMap.get("eyebows");
                                    break;
                                case 10:
                                    resID = info.attachmentMap.get("beard");
                                    break;
                                case 16:
                                    resID = info.attachmentMap.get("earring");
                                    break;
                                case 1:
                                    resID = info.attachmentMap.get("hair");
                                    break;
                                case 12:
                                    resID = info.attachmentMap.get("glasses");
                                    break;
                            }
                        }

                        // This return guarantees that children.get(0) in the fallback below has an
                        // element.
                        if(dataClassTreeBean.children == null || dataClassTreeBean.children.isEmpty())
                            return;

                        boolean loaded = false;

                        if (resID != null) {

                            int index = 0;

                            //仅头发单独处理
                            int hairpartID = 1;
                            if (partID == hairpartID) {
                                List<ResourceLst> dataResources_hair = getHairResources(info);
                                for (ResourceLst resourceItem : dataResources_hair) {
                                    if(resourceItem.Name == null)
                                        continue;
                                    // The last two characters of the selected ID are dropped, so a
                                    // resource matches when its Name contains the rest (for
                                    // example "ab12" becomes "ab"). resID needs at least two
                                    // characters, or substring throws
                                    // StringIndexOutOfBoundsException.
                                    if(resourceItem.Name.contains(resID.substring(0,resID.length()-2))) {
                                        classTitleView.setSelection(0);
                                        classTitleView.selectedIndex=0;
                                        classTitleView.refresh();
                                        // This loads with class ID -1001 at title position 0
                                        // instead of a child's classID.
                                        loadResourcesForPart(info, -1001, true);
                                        loaded = true;
                                        break;
                                    }

                                }
                                // Title position 0 belongs to the hair entry tried above, so the
                                // child classes are counted from 1.
                                index++;
                            }

                            //仅脸型单独处理
                            int cheekpartID = 2;
                            if (partID == cheekpartID) {
                                List<ResourceLst> dataResources_face = getFaceResources(info);
                                for (ResourceLst resourceItem : dataResources_face) {
                                    if(resourceItem.Name == null)
                                        continue;
                                    if(resourceItem.Name.equals(resID)) {
                                        classTitleView.setSelection(index);
                                        classTitleView.selectedIndex=index;
                                        classTitleView.refresh();
                                        // This loads with class ID -1000. The face match must be
                                        // exact, unlike the prefix match used for hair.
                                        loadResourcesForPart(info, -1000, true);
                                        loaded = true;
                                        break;
                                    }
                                }
                                // Title position 0 belongs to the face entry tried above, so the
                                // child classes are counted from 1.
                                index++;
                            }

                            if(!loaded) {
                                for (DataClassTreeBean dataClassTreeBeanItem : dataClassTreeBean.children) {

                                    // A genderType of 1 is shown only for male heads and 2 only
                                    // for female ones; any other value is shown to both. Skipped
                                    // children never reach index++, so index counts only the
                                    // titles the user can see.
                                    switch (dataClassTreeBeanItem.genderType) {
                                        case 1:
                                            if (!male)
                                                continue;
                                            break;
                                        case 2:
                                            if (male)
                                                continue;
                                            break;
                                    }
                                    List<ResourceLst> dataResourcesLst = DataManager.Inst(context).getDetailsInfoLocal(context, dataClassTreeBeanItem.classID);
                                    if (dataResourcesLst != null && !dataResourcesLst.isEmpty()) {
                                        for (ResourceLst resourceLst : dataResourcesLst) {
                                            String resLstID = resID;
                                            // A hair ID can name a member of a HairGroup. If it
                                            // does, it is swapped for the group resource's Name so
                                            // the prefix match below compares against the group.
                                            // For part 1, HairGroup must be non-null here.
                                            if (partID == 1 && !resourceLst.HairGroup.isEmpty()) {
                                                //根据当前选中的发饰id查找其所在分类名
                                                for (HairGroupItem hairGroupItem : resourceLst.HairGroup) {
                                                    if (hairGroupItem.Name.equals(resLstID)) {
                                                        resLstID = resourceLst.Name;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (resourceLst.Name == null)
                                                continue;
                                            // Same prefix rule as the hair block. The first child
                                            // class holding a match gets selected, and its title
                                            // position is the current index.
                                            if (resourceLst.Name.contains(resLstID.substring(0,resLstID.length()-2))) {
                                                classTitleView.setSelection(index);
                                                classTitleView.selectedIndex=index;
                                                classTitleView.refresh();
                                                loadResourcesForPart(info, dataClassTreeBeanItem.classID, true);
                                                loaded = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (loaded)
                                        break;
                                    index++;
                                }
                            }
                        }

                        //无匹配第一个发饰
                        if (!loaded) {
                            classTitleView.setSelection(0);
                            classTitleView.selectedIndex=0;
                            classTitleView.refresh();
                            DataClassTreeBean dataClassTreeBeanItem = dataClassTreeBean.children.get(0);
                            loadResourcesForPart(info, dataClassTreeBeanItem.classID, true);
                            int id = dataClassTreeBeanItem.classID;
                        }
                    }
                }
            });

            //prepare for recover movablePanel
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) movablePanel
                    .getLayoutParams();
            // The static lastIndex and selectedIndex are applied as the panel's left and top
            // margins. This runs as soon as loadData returns, whether or not onDataLoaded has run
            // yet.
            params.leftMargin = lastIndex;
            params.topMargin = selectedIndex;
            movablePanel.setLayoutParams(params);
            // The restored top margin is kept between the bottom of the head view and the top of
            // the bottom list.
            MoveView.clampTopMargin(movablePanel, getHeadBottom(), getListTop());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取Tip信息，并更新到界面上
     */
    private TipsListBean showTips(int type) {
        TipsListBean tips = DataManager.Inst(this).getCacheTipsInfo(this, type);
        // Only type 4 updates the tab markers. Any other type just returns its cached tips.
        if (type == 4) {

            // All markers are hidden first so that markers from an earlier call don't stay
            // visible. Then only the classes listed in tipClasses are shown.
            hideTipViews();
            if (tips != null && tips.tipClasses != null && type == 4) {
                new ArrayList<>();
                List<Integer> list_int = tips.tipClasses;
                for (int i = 0; i < list_int.size(); i++) {
                    switch (list_int.get(i)) {
                        // Each tip class ID turns on exactly one tab's indicator or red point. IDs
                        // not listed are ignored.
                        case 1065805261:
                            faceTabIndicator.setVisibility(View.VISIBLE);
                            break;
                        case 1065805256:
                            faceRedPoint.setVisibility(View.VISIBLE);
                            break;
                        case 45:
                            eyesTabIndicator.setVisibility(View.VISIBLE);
                            break;
                        case 63:
                            glassesTabIndicator.setVisibility(View.VISIBLE);
                            break;
                        case 47:
                            earringTabIndicator.setVisibility(View.VISIBLE);
                            break;
                        case 48:
                            eyebrowsTabIndicator.setVisibility(View.VISIBLE);
                            break;
                        case 44:
                            beardRedPoint.setVisibility(View.VISIBLE);
                            break;
                        case 46:
                            beardTabIndicator.setVisibility(View.VISIBLE);
                            break;
                        case 49:
                            accessoryTabIndicator.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        }
        return tips;
    }

    /**
     * 隐藏所有tips
     */
    private void hideTipViews() {
        faceRedPoint.setVisibility(View.INVISIBLE);
        faceTabIndicator.setVisibility(View.INVISIBLE);
        eyesTabIndicator.setVisibility(View.INVISIBLE);
        glassesTabIndicator.setVisibility(View.INVISIBLE);
        earringTabIndicator.setVisibility(View.INVISIBLE);
        beardRedPoint.setVisibility(View.INVISIBLE);
        beardTabIndicator.setVisibility(View.INVISIBLE);
        eyebrowsTabIndicator.setVisibility(View.INVISIBLE);
        accessoryTabIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * 更新tip,标记已浏览
     */
    private void setTipMarked(int type, boolean isKill) {
        //标记已浏览
        if (DataManager.Inst(this).markTipsInfo(type, isKill)) {
            // Type 4 ends the recursion: it refreshes the markers and the group's tips without
            // calling back into this method.
            if (type == 4) {
                showTips(4);
                if ( MyActivityGroup.instance != null) MyActivityGroup.instance.refreshTips();
            } else {
                // Marking a non-4 type clears the current title tip, then also marks type 4.
                // Because type 4 never recurses, the recursion is at most one level deep.
                classTitleView.clearCurrentTip();
                showTips(4);
                setTipMarked(4, false);
            }
        }
    }

    private void markTipShown(int partID, String tipID) {
        if (DataManager.Inst(this).markTipsInfo(partID, tipID)) {
            TipsListBean tips = showTips(partID);
            // When a part has no tipResources left after marking, the whole part type is marked as
            // seen.
            if (tips != null && tips.tipResources == null) {
                setTipMarked(partID, false);
            }
        }
    }

    /**
     * 将素材列表绑定到候选项列表，并滚动到当前选中的素材
     */
    private void bindMaterialList(HeadInfoBean info, List<DressingMaterialBean> materialList) {
        int partID = getSelectedPartId();
        // selectedList is always empty here, so the adapter receives no preselected items from
        // this method.
        ArrayList<String> selectedList = new ArrayList<>();
        // The skin part uses its own listener and selects by color ID rather than by resource ID,
        // with no rewind.
        if (partID == -3) {
            //换肤特殊处理
            if (adapter == null) {
                adapter = new DressingBaseAdapter(context);
            }
            adapter.setData(materialList, selectedList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new SkinItemListener("skin", "comic_beauty_skin_id"));
            SkinBean skinBean;
            // The WATER style reads its skins from NDSkinManager, and every other style reads them
            // from SkinManager.
            if (HeadInfoBean.DRESSING_STYLE.WATER == info.currentStyle) {
                skinBean = NDSkinManager.ins(DataManager.Inst(context), context).getSkinBean();
            } else {
                skinBean = SkinManager.ins(DataManager.Inst(context), context).getSkinBean();
            }
            int selection = 0;
            // The list selects the first color whose colorID equals the head's skinColorID. If
            // there is none, or no skin data, it selects 0.
            if (skinBean != null && skinBean.comicSkinColors != null) {
                for (int index = 0; index < skinBean.comicSkinColors.size(); index++) {
                    ComicSkinColor color = skinBean.comicSkinColors.get(index);
                    if (color != null && color.colorID == info.skinColorID) {
                        selection = index;
                        break;
                    }
                }
            }
            listView.setSelection(selection);
            adapter.notifyDataSetChanged();
            return;
        }

        DressingOnItemClickListener itemClickListener;
        String attachmentKey;
        switch (partID) {
            case 1:
                itemClickListener = hairClickListener;
                attachmentKey = "hair";
                break;
            case 2:
                itemClickListener = cheekClickListener;
                attachmentKey = "cheek";
                break;
            case 10:
                itemClickListener = beardClickListener;
                attachmentKey = "beard";
                break;
            case 11:
                itemClickListener = eyebrowsClickListener;
                attachmentKey = "eyebows";
                break;
            case 12:
                itemClickListener = glassesClickListener;
                attachmentKey = "glasses";
                break;
            case 15:
                itemClickListener = accessoriesClickListener;
                attachmentKey = "accessories";
                break;
            case 16:
                itemClickListener = earringClickListener;
                attachmentKey = "earring";
                break;
            case 17:
                itemClickListener = expressionClickListener;
                attachmentKey = "expression";
                break;
            case 18:
                itemClickListener = eyesClickListener;
                attachmentKey = "eyes";
                break;
            // For an unknown part, the method returns before touching the adapter, so the previous
            // data and listener stay bound.
            default:
                return;
        }
        // One adapter is created once and reused for every part. setData replaces its contents
        // each time.
        if (adapter == null) {
            adapter = new DressingBaseAdapter(context);
        }
        adapter.setData(materialList, selectedList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // Rewind keeps a few earlier items visible above the selected one.
        int selection = findMaterialIndex(materialList, info.attachmentMap.get(attachmentKey), true);
        listView.setSelection(selection);
        adapter.notifyDataSetChanged();
    }

    /**
     * 查找选中素材的位置，rewind为true时向前回退3项(不小于0)
     */
    private static int findMaterialIndex(List<DressingMaterialBean> materialList, String selectedResID, boolean rewind) {

        // A null list or null ID gives 0, as does an ID that never matches.
        if (materialList == null || selectedResID == null) {
            return 0;
        }
        int i = 0;
        // The first matching entry wins. Null entries and entries with a null resID still advance
        // the position.
        for (DressingMaterialBean materialBean : materialList) {
            if (materialBean != null && materialBean.resID != null && materialBean.resID.equals(selectedResID)) {
                if (rewind) {
                    // For example, a match at 5 returns 2, and a match at 1 is clamped to 0.
                    i -= 3;
                    i = Math.max(i, 0);
                }
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * 高亮当前选中部位的按钮
     */
    public void setCurrentType(int dressingType) {
        try {
            // Every tab is reset first so that only the tab chosen below stays highlighted. An
            // unlisted type leaves all of them reset.
            resetTabStyles();

            Print.d("tips", "tipssetCurrentSelType", dressingType + "");
            switch (dressingType) {
                case 1:
                    hairSelectButton.setImageResource(R.drawable.dressing_type_hair_click);
                    break;

                case 10:
                    beardSelectButton.setImageResource(R.drawable.dressing_type_beard_click);
                    break;

                case 12:
                    glassesSelectButton.setImageResource(R.drawable.dressing_type_glasses_click);
                    break;
                case 11:
                    eyebrowTabIcon.setImageResource(R.drawable.dressing_type_eyebrow_click);
                    break;
                case 16:
                    earingTabIcon.setImageResource(R.drawable.dressing_type_earing_click);
                    break;

                case 15:
                    accessoryTypeIcon.setImageResource(R.drawable.dressing_type_hairaccessory_click);
                    break;
                case 18:
                    eyeMakeupTypeIcon.setImageResource(R.drawable.makeup_eyemakeup_click);
                    break;
                // Type 0 has no branch of its own and falls through to the face highlight.
                case 0:

                case 2:
                    faceSelectButton.setImageResource(R.drawable.dressing_type_face_click);
                    break;
                case 17:
                    expressionSelectButton.setImageResource(R.drawable.dressing_type_expression_click);
                    break;
                // Skin (-3) is highlighted through selectBeardIcon.
                case -3:
                    selectBeardIcon.setImageResource(R.drawable.makeup_skincolor_click);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hair color is refreshed for every type except hair, even when highlighting threw.
        if (dressingType != 1) {
            refreshHairColor(false, false);
        }
        // dressingMode is set last and always, including after an exception in the switch.
        dressingMode = dressingType;
    }

    int getHeadBottom() {
        return headView.getBottom();
    }

    int getListTop() {
        return bottomLayout.getTop();
    }
}
