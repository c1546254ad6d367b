/*
 * Drives the head list on the change-head screen. It builds HeadInfo items from the head records
 * that HeadManagerUtil stores, feeds them to an EcommerceHeadAdapter on a horizontal list, and
 * handles each cell click. A click on the delete cell either enters edit mode or deletes the
 * checked heads. In edit mode a head click toggles its check; otherwise the click makes the head
 * current once the ChangeHeadDelegate allows it. The delegate supplies the current head id and is
 * told about deletion, already-selected and empty-list events.
 */
package com.raltanor.headportrait.ecommerce.changehead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.head.HeadInfo;
import com.raltanor.headportrait.utils.GifAnimUtil;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 换头像页面里的头像列表
 */
public class EcommerceHeadList {
	private Activity activity;
	public View rootView;
	private HListView listView;
	private EcommerceHeadAdapter adapter;
	private List<HeadInfo> heads;
	private ChangeHeadDelegate delegate;

	public EcommerceHeadList(Activity activity, View headListView, ChangeHeadDelegate delegate) {
		this.activity = activity;
		this.delegate = delegate;
		initView(headListView);
	}

	/**
	 * Returns the non-null face ids of the heads removed by the adapter's last deletion, or an
	 * empty list if no deletion has run yet.
	 */
	public List<String> getSelectedFaceIds() {
		List<HeadInfo> deletedHeads2 = adapter.deletedHeads;
		List<String> faceIds = new ArrayList<String>();
		if (deletedHeads2 != null) {
			for (HeadInfo headInfo : deletedHeads2) {
				if (headInfo.isSelected()) {
					if (headInfo.getBean().faceUID != null) {
						faceIds.add(headInfo.getBean().faceUID);
					}
				}
			}
		}
		return faceIds;
	}

	public void onHeadClicked(View v) {
		// With no stored heads, the click only notifies the delegate; this includes clicks on the
		// delete cell.
		if (HeadManagerUtil.getHeadInfoList().size() <= 0) {
			delegate.onNoHeadsAvailable();
			return;
		}
		// The tag is either the head's image name or DELETE_TAG, as set by the adapter in getView.
		String tag = (String) v.getTag(adapter.nameTagKey);
		MCEventManager.inst.EventLog(EventTypes.ProductInfo_Btn_Head_list);
		HashMap<String, String> eventMap = new HashMap<String, String>();
		eventMap.put("make_new_head", "click");
		Util.reportEvent(activity, "event_comic_public", "make_new_head", eventMap);
		// On the delete cell, the first click enters edit mode, and the next click, still in edit
		// mode, deletes the checked heads.
		if (tag.equals("DELETE_TAG")) {
			if (adapter.editMode) {
				adapter.deleteSelectedHeads();
			} else {
				delegate.onEnterDeleteMode();
				adapter.editMode = !adapter.editMode;
				adapter.notifyDataSetChanged();
			}
		} else {
			// In edit mode the matching non-star head has its check toggled; star faces never
			// change.
			if (adapter.editMode) {
				for (int i = 0; i < heads.size(); i++) {
					HeadInfo headInfo = heads.get(i);
					if (headInfo.getImageName() == tag && !headInfo.getBean().isStarFace) {
						if (heads.get(i).isSelected()) {
							heads.get(i).setSelected(false);
						} else {
							heads.get(i).setSelected(true);
						}
						break;
					}
				}
				List<HeadInfo> deletedHeads = new ArrayList<HeadInfo>();
				for (int i = 0; i < heads.size(); i++) {
					HeadInfo headInfo = heads.get(i);
					if (headInfo.isSelected()) {
						deletedHeads.add(headInfo);
					}
				}
				int size = deletedHeads.size();
				adapter.notifyDataSetChanged();
			} else {

				// In normal mode the clicked head is found among the stored records by its saved
				// photo name, and an unknown name ends the click.
				List<HeadInfoBean> headInfoBeans = HeadManagerUtil.getHeadInfoList();
				int size = headInfoBeans.size();
				int index = -1;
				for (int i = 0; i < size; i++) {
					HeadInfoBean headInfoBean = headInfoBeans.get(i);
					String saveheadPhotoName = headInfoBean.getSaveheadPhotoName();
					if (saveheadPhotoName != null && saveheadPhotoName.equals(tag)) {
						index = i;
						break;
					}
				}

				if (index == -1) {
					return;
				}
				HeadInfoBean headInfoBean = headInfoBeans.get(index);
				Print.d("head", "head点击选中的头像headInfoList_map", index + "<<<" + headInfoBean + "<<<" + headInfoBeans.size());
				String currentId = delegate.getCurrentHeadId();
				HeadInfoBean currentInfoBean = HeadManager.getInstance().getHeadInfoByID(currentId);
				// A head other than the current one is made current only if the delegate's
				// canSelectHead agrees. Clicking the current head calls onHeadAlreadySelected
				// instead.
				if (headInfoBean != null && headInfoBean != currentInfoBean) {
					// When there is no record for the delegate's current id, the new head is
					// marked and scrolled to, but head infos are not saved.
					if (currentInfoBean == null) {
						if (!delegate.canSelectHead(headInfoBean.headUID)) {
							return;
						}
						int selectIndex = 0;
						for (int i = 0; i < heads.size(); i++) {
							HeadInfo headInfo = heads.get(i);
							if (headInfo.getBean().headUID != null && headInfo.getBean().headUID.equals(headInfoBean.headUID)) {
								selectIndex = i;
								headInfo.setCurrent(true);
							} else {
								headInfo.setCurrent(false);
							}
						}

						adapter.notifyDataSetChanged();

						// The list scrolls to one cell before the selection unless the selection
						// is first or last. With 5 heads, index 3 scrolls to 2, index 4 stays at 4
						// and index 0 stays at 0.
						if (selectIndex > 0 && selectIndex != heads.size() - 1) {
							selectIndex = selectIndex - 1;
						}
						listView.setSelection(selectIndex);
					} else {
						if (delegate.canSelectHead(headInfoBean.headUID)) {
							int selectIndex = 0;
							for (int i = 0; i < heads.size(); i++) {
								HeadInfo headInfo = heads.get(i);
								if (headInfo.getBean().headUID != null && headInfo.getBean().headUID.equals(headInfoBean.headUID)) {
									selectIndex = i;
									headInfo.setCurrent(true);
								} else {
									headInfo.setCurrent(false);
								}
							}

							if (selectIndex > 0 && selectIndex != heads.size() - 1) {
								selectIndex = selectIndex - 1;
							}
							listView.setSelection(selectIndex);
							// The redraw goes through runOnUiThread, which runs it at once when
							// the caller is already on the UI thread.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									adapter.notifyDataSetChanged();
								}
							});
						}
						// headChanged is set and head infos are saved even when canSelectHead
						// refused the new head.
						GifAnimUtil.headChanged = true;
						try {
							HeadManager.getInstance().saveHeadInfos();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else {
					if (headInfoBean == currentInfoBean) {
						delegate.onHeadAlreadySelected();
					}
				}

			}
		}
	}

	public void exitEditMode() {
		adapter.editMode = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Bitmaps of the old items are recycled before the list is cleared. For heads with a headUID,
	 * the adapter draws recycled icons as the loading placeholder.
	 */
	private void reloadHeads() {
		for (HeadInfo headInfo : heads) {
			if (!"DELETE_TAG".equals(headInfo.getImageName())) {
				Bitmap bitmap = headInfo.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		heads.clear();
		List<HeadInfoBean> headInfoList = HeadManagerUtil.getHeadInfoList();
		int length = headInfoList.size();
		for (int i = 0; i < length; i++) {
			HeadInfoBean headInfoBean = headInfoList.get(i);
			HeadInfo headInfo = new HeadInfo();
			// 初始换截头
			Bitmap bitmap = HeadManager.getInstance().GetHeadIcon(headInfoBean.headUID);
			if (bitmap != null) {
				headInfo.setBitmap(bitmap);
				// changed records whether a stored icon was found for this head.
				headInfo.setChanged(true);
			} else {
				headInfo.setChanged(false);
			}
			headInfo.setImageName(headInfoBean.getSaveheadPhotoName());
			headInfo.setSelected(false);
			headInfo.setBean(headInfoBean);
			heads.add(headInfo);
		}
		// The adapter receives this list object itself, not a copy.
		adapter.setHeads(heads);
	}

	public void refresh() {
		reloadHeads();
	}

	public void notifyAdapterChanged() {
		adapter.notifyDataSetChanged();
	}

	/**
	 * Marks the delegate's current head, shows the list and scrolls near it. A head without a
	 * headUID is never marked. If no head matches, the list scrolls to index 0.
	 */
	public void showAndSelectHead() {
		String headId = delegate.getCurrentHeadId();
		int selectIndex = 0;
		for (int i = 0; i < heads.size(); i++) {
			HeadInfo headInfo = heads.get(i);
			if (headInfo.getBean().headUID != null && headInfo.getBean().headUID.equals(headId)) {
				selectIndex = i;
				headInfo.setCurrent(true);
			} else {
				headInfo.setCurrent(false);
			}
		}

		rootView.setVisibility(View.VISIBLE);
		rootView.setEnabled(true);
		adapter.notifyDataSetChanged();

		if (selectIndex > 0 && selectIndex != heads.size() - 1) {
			selectIndex = selectIndex - 1;
		}
		listView.setSelection(selectIndex);
	}

	/**
	 * Hides the list, clears every check and returns whether the list was visible; edit mode is
	 * left as it is.
	 */
	public boolean hideEditBar() {
		boolean isShowing = rootView.getVisibility() == View.VISIBLE;
		if (isShowing) {
			rootView.setVisibility(View.INVISIBLE);
			rootView.setEnabled(false);
			for (int i = 0; i < heads.size(); i++) {
				HeadInfo headInfo = heads.get(i);
				if (headInfo.isSelected()) {
					headInfo.setSelected(false);
				}
			}
		}
		return isShowing;
	}

	private void initView(View headListView) {
		rootView = headListView;

		listView = (HListView) rootView.findViewById(R.id.horizon_headlistview);

		adapter = new EcommerceHeadAdapter(activity);
		heads = new ArrayList<HeadInfo>();
		// Heads are loaded before the adapter is attached, so the list view has items when it
		// first asks for a count.
		reloadHeads();
		adapter.setListener(new EcommerceHeadAdapter.FrameLayoutListener() {
			@Override
			public void onHeadClicked(View v) {
				EcommerceHeadList.this.onHeadClicked(v);
			}

			@Override
			public void onDeleteFinished() {
				// A finished deletion, or a delete click with nothing checked, reaches the
				// delegate as a change of heads.
				delegate.onHeadsChanged();
			}
		});

		listView.setAdapter(adapter);
	}
}
