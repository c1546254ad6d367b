/*
 * Shows a row of sub-class titles under one parent class. setUp asks DataManager for the class
 * tree of typeClassID, turns its children into title beans whose tip flag comes from
 * CreateActivity's tips for that class, and passes them to setData. The bar and any views
 * registered through setNeedHideViews or addNeedHideView are shown only when there is more than
 * one title. The first child's classID is kept as the default sub class, and the listener is told
 * to reset its titles. setTypeClassID must be called before setUp, since the request uses it.
 */
package com.raltanor.headportrait.text.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.datas.entities.TipsListBean;
import com.raltanor.datas.listeners.OnGetClassInfoListener;
import com.raltanor.headportrait.activities.CreateActivity;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.dressing.classtitleview.ClassTitleBean;
import com.raltanor.headportrait.dressing.classtitleview.ClassTitleView;
import com.raltanor.networks.ServerErrorTypes;

import java.util.ArrayList;
import java.util.List;

public class StickerClassTitleView extends ClassTitleView {
	private List<ClassTitleBean> classTitles;
	private List<View> hideViews;
	private int typeClassID;
	private int defaultSubClassID;

	public void setTypeClassID(int typeClassID) {
		this.typeClassID = typeClassID;
	}

	public int getDefaultSubClassID() {
		return defaultSubClassID;
	}

	public  int getTypeClassID(){
		return typeClassID;
	}

	public StickerClassTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setNeedHideViews(List<View> hideViews) {
		this.hideViews = hideViews;
	}

	public void addNeedHideView(View view){
		if(hideViews==null)
			hideViews=new ArrayList<View>();
		hideViews.add(view);
	}

	public ClassTitleBean getCurrentClass() {
		// Uses the base class's selectedIndex; returns null before data arrives or when that index
		// is past the end of the list.
		if (classTitles != null && classTitles.size() > selectedIndex) {
			return classTitles.get(selectedIndex);
		}
		return null;
	}

	@Override
	public void setUp() {

		DataManager.Inst(getContext()).getClassInfo(getContext(), typeClassID, "android", false, false, new OnGetClassInfoListener() {
			@Override
			public void OnSuccess(DataClassTreeBean dataClassTreeBean, boolean fromLocal) {
				// class 42 only keeps its first sub class
				if (typeClassID == 42) {
					if (dataClassTreeBean != null && dataClassTreeBean.children != null && dataClassTreeBean.children.size() > 1) {
						// Removes from the end down to index 1, so only child 0 is left and the
						// indices still to be removed do not shift.
						for (int i = dataClassTreeBean.children.size() - 1; i > 0; i--) {
							dataClassTreeBean.children.remove(i);
						}
					}
				}
				classTitles = buildClassTitles(dataClassTreeBean, CreateActivity.instance.getTipsInfo(typeClassID));
				// buildClassTitles never returns null, so this check turns on the size: zero or
				// one title hides the bar and its linked views.
				if (classTitles != null && classTitles.size() > 1) {
					setVisibility(View.VISIBLE);
					if (hideViews != null)
						for (View view : hideViews)
							view.setVisibility(View.VISIBLE);
				} else {
					setVisibility(View.GONE);
					if (hideViews != null)
						for (View view : hideViews)
							view.setVisibility(View.GONE);
				}
				setData(classTitles);
				// An empty or missing tree keeps the previous default sub class (0 at first) and
				// does not call onTitleReset; only the failure path resets in that case.
				if (dataClassTreeBean != null && dataClassTreeBean.children != null && !dataClassTreeBean.children.isEmpty()) {
					defaultSubClassID = dataClassTreeBean.children.get(0).classID;
					listener.onTitleReset();
				}
			}

			@Override
			public void OnFaild(ServerErrorTypes serverErrorTypes) {
				listener.onTitleReset();
			}
		});
	}

	private static List<ClassTitleBean> buildClassTitles(DataClassTreeBean classTree, TipsListBean tips) {
		List<ClassTitleBean> classTitleBeans = new ArrayList<ClassTitleBean>();
		// A null tree or null children gives an empty list.
		if (classTree != null&&classTree.children!=null) {
			for (DataClassTreeBean treeBean : classTree.children) {
				ClassTitleBean beanTemp = new ClassTitleBean();
				beanTemp.id = treeBean.classID;
				beanTemp.text = treeBean.nameStr;
				// Every title is built with selectable false; showTip is true only when the tips
				// list names this class's ID.
				beanTemp.selectable = false;
				beanTemp.showTip = (tips != null && tips.tipClasses != null && tips.tipClasses.contains(treeBean.classID));
				classTitleBeans.add(beanTemp);
			}
		}
		return classTitleBeans;
	}
}
