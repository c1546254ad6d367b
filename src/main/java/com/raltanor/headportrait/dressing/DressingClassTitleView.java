/*
 * Shows the class-title strip above the dressing grid for the selected part. loadClassTitlesByType
 * turns a part id into a class id. loadClassTitles then either hides the strip (colour mode) or
 * fetches the class tree asynchronously through DataManager. Each child class becomes a
 * ClassTitleBean flagged with tips, hidden and locked. The list is filtered by hideLocked and, for
 * two classes, given a leading "recommend" entry, before being handed to the inherited adapter.
 * The strip and any views registered with addExtraView are shown or hidden together, and the
 * caller's OnDataLoadListener is notified once data is ready.
 */
package com.raltanor.headportrait.dressing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.entities.skins.SkinBean;
import com.raltanor.datas.listeners.OnGetClassInfoListener;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.dressing.classtitleview.ClassTitleBean;
import com.raltanor.headportrait.dressing.classtitleview.ClassTitleView;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.SkinManager;

import java.util.ArrayList;
import java.util.List;

public class DressingClassTitleView extends ClassTitleView {
    /**
     * Views whose visibility follows this strip. Created on the first addExtraView call, so it
     * stays null if none is added.
     */
    private ArrayList<View> extraViews;

    public DressingClassTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns an empty list for a null tree or a tree without children. genderType 1 marks a title
     * hidden and 2 marks it locked. Every title is created not selectable, and showTip is set when
     * the cached tips list names the class id.
     */
    private static List<ClassTitleBean> buildClassTitles(DataClassTreeBean classTree, TipsListBean tipsListBean) {
        List<ClassTitleBean> ret = new ArrayList<>();
        if (classTree != null && classTree.children != null) {
            for (DataClassTreeBean child : classTree.children) {
                ClassTitleBean next = new ClassTitleBean();
                next.id = child.classID;
                next.text = child.nameStr;
                switch (child.genderType) {
                    case 1:
                        next.hidden = true;
                        break;
                    case 2:
                        next.locked = true;
                }
                next.showTip = tipsListBean != null && tipsListBean.tipClasses != null && tipsListBean.tipClasses.contains(child.classID);
                next.selectable = false;
                ret.add(next);
            }
        }
        return ret;
    }

    @Override
    public void setData(List<ClassTitleBean> data) {
        // A null list is ignored and the current items stay.
        if (data != null) {
            adapter.setItems(data);
        }
    }

    public void addExtraView(View view) {
        if (this.extraViews == null) {
            this.extraViews = new ArrayList<>();
        }
        this.extraViews.add(view);
    }

    @Override
    public void setUp() {
        // Posted to the view's message queue, so the listener's set-up (onTitleReset) runs later
        // rather than inside this call.
        this.post(new Runnable() {
            @Override
            public void run() {
                DressingClassTitleView.this.listener.onTitleReset();
            }
        });
    }

    /**
     * Id -4 is the colour-mode path. It hides the strip and extra views and clears the titles. It
     * calls onDataLoaded(null) only when skin colours are already loaded, so listeners must accept
     * a null tree.
     */
    private void loadClassTitles(final int classId, final boolean hideLocked, final OnDataLoadListener onDataLoadListener) {
        if (classId == -4) {
            SkinBean skinBean = SkinManager.ins(DataManager.Inst(getContext()), getContext()).getSkinBean();
            setVisibility(GONE);
            if (extraViews != null) {
                for (View extraView : extraViews) {
                    extraView.setVisibility(GONE);
                }
            }
            setData(new ArrayList<ClassTitleBean>());

            if (skinBean != null && skinBean.comicSkinColors != null) {
                onDataLoadListener.onDataLoaded(null);
            }
        } else {
            // Other ids are fetched asynchronously. On failure OnFaild does nothing, so the titles
            // and listener are left untouched.
            DataManager.Inst(getContext()).getClassInfo(getContext(), classId, "android", true, false, new OnGetClassInfoListener() {
                @Override
                public void OnSuccess(DataClassTreeBean dataClassTreeBean, boolean isLocal) {
                    final List<ClassTitleBean> classTitleBeen = buildClassTitles(dataClassTreeBean, DataManager.Inst(getContext()).getCacheTipsInfo(getContext(), classId));
                    // Visibility is decided on the unfiltered count. A tree with two children
                    // stays visible even if filtering then leaves one title.
                    if (classTitleBeen != null && classTitleBeen.size() > 1) {
                        DressingClassTitleView.this.setVisibility(VISIBLE);
                        if (extraViews != null) {
                            for (View extraView : extraViews) {
                                extraView.setVisibility(VISIBLE);
                            }
                        }
                    } else {
                        DressingClassTitleView.this.setVisibility(GONE);
                        if (extraViews != null) {
                            for (View extraView : extraViews) {
                                extraView.setVisibility(GONE);
                            }
                        }
                    }
                    // 过滤掉不必要的类
                    List<ClassTitleBean> actual = new ArrayList<>();
                    for (ClassTitleBean t : classTitleBeen) {
                        // With hideLocked true, locked titles are dropped. With hideLocked false,
                        // hidden titles are dropped instead.
                        if ((hideLocked && t.locked) || (!hideLocked && t.hidden)) continue;
                        actual.add(t);
                    }

                    // Prepend a recommended entry and drop one fixed class from the list
                    if (classId == 1065805256) {
                        ClassTitleBean t = new ClassTitleBean();
                        t.id = -1000;
                        t.text = getResources().getString(R.string.hair_style_recommend);

                        actual.add(0, t);

                        ClassTitleBean del = null;

                        for (ClassTitleBean ctb : actual)
                            if (ctb.id == 1065805386) del = ctb;

                        actual.remove(del);
                    }

                    if (classId == 1065805261) {
                        ClassTitleBean t = new ClassTitleBean();
                        t.id = -1001;
                        t.text = getResources().getString(R.string.hair_style_recommend);

                        actual.add(0, t);

                        ClassTitleBean del = null;

                        for (ClassTitleBean ctb : actual)
                            if (ctb.id == 378) del = ctb;

                        actual.remove(del);
                    }

                    setData(actual);

                    // The listener is called only for a tree that has children. An empty tree
                    // still updates the titles but gives no callback.
                    if (dataClassTreeBean != null && dataClassTreeBean.children != null && !dataClassTreeBean.children.isEmpty()) {
                        onDataLoadListener.onDataLoaded(dataClassTreeBean);
                    }
                }

                @Override
                public void OnFaild(ServerErrorTypes serverErrorTypes) {

                }
            });
        }
    }

    // Maps the selected dressing part to the class id to load
    public void loadClassTitlesByType(int classType, boolean hideLocked, OnDataLoadListener factory) {
        // Part ids without a case load nothing and never call the listener.
        switch (classType) {
            case 1:
                loadClassTitles(1065805261, hideLocked, factory);
                break;
            case 2:
                loadClassTitles(1065805256, hideLocked, factory);
                break;
            case 10:
                loadClassTitles(44, hideLocked, factory);
                break;
            case 11:
                loadClassTitles(47, hideLocked, factory);
                break;
            case 12:
                loadClassTitles(45, hideLocked, factory);
                break;
            case 15:
                loadClassTitles(48, hideLocked, factory);
                break;
            case 16:
                loadClassTitles(46, hideLocked, factory);
                break;
            case 17:
                loadClassTitles(49, hideLocked, factory);
                break;
            case 18:
                loadClassTitles(63, hideLocked, factory);
                break;
            case -3:
                loadClassTitles(-4, hideLocked, factory);
                break;
        }
    }

    /**
     * Callback from loadClassTitles. It receives the fetched class tree, or null in colour mode.
     */
    public interface OnDataLoadListener {
        public abstract void onDataLoaded(DataClassTreeBean dataClassTreeBean);
    }

}
