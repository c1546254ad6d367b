/*
 * Backs a horizontal head list with one cell per HeadInfo plus a trailing delete cell. getView
 * fills each cell from its HeadInfo and shows a star mark, plus either a current-head mark outside
 * edit mode or a check mark in edit mode. It tags the cell with the head's image name so the click
 * listener can identify it, and every click goes to FrameLayoutListener. deleteSelectedHeads drops
 * the checked heads, deletes their stored files and HeadManager records, leaves edit mode and
 * reports through the same listener. editMode and deletedHeads are public and are set or read by
 * the owning list.
 */
package com.raltanor.headportrait.ecommerce.changehead;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.head.HeadInfo;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.Print;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EcommerceHeadAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;

	private FrameLayoutListener listener;
	private List<HeadInfo> heads;
	/**
	 * Placeholder shared by every adapter instance. It is decoded on first need and decoded again
	 * whenever it has been recycled.
	 */
	private static Bitmap loadingBitmap;

	public EcommerceHeadAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setHeads(List<HeadInfo> heads) {
		this.heads = heads;
	}

	@Override
	public int getCount() {
		// The extra cell is the delete button: with 3 heads there are 4 cells, and position 3 is
		// the delete cell.
		return heads.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return heads.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Heads removed by the last deleteSelectedHeads call. They keep their selected flag, so the
	 * list can report their face ids.
	 */
	public List<HeadInfo> deletedHeads;
	/**
	 * While this is true, cells show check marks instead of the current-head mark, and the delete
	 * cell's image is enabled.
	 */
	public boolean editMode;

	public void deleteSelectedHeads() {
		List<HeadInfo> heads2 = new ArrayList<HeadInfo>();
		List<HeadInfo> deletedHeads1 = new ArrayList<HeadInfo>();
		for (int i = 0; i < heads.size(); i++) {
			HeadInfo headInfo = heads.get(i);
			if (headInfo.isSelected()) {
				deletedHeads1.add(headInfo);
			} else {
				heads2.add(headInfo);
			}
		}
		// When nothing is checked, edit mode ends and the listener is told, but heads and
		// deletedHeads stay as they were.
		if (deletedHeads1.size() == 0) {
			editMode = false;
			listener.onDeleteFinished();
			return;
		}

		heads = heads2;
		List<HeadInfoBean> headInfoList = HeadManagerUtil.getHeadInfoList();
		for (HeadInfo headInfo : deletedHeads1) {
			String headPhotoName = headInfo.getImageName();
			// Every bean whose saved photo name equals the head's image name is cleaned up, so
			// duplicate records are all removed.
			ArrayList<HeadInfoBean> deleteBeans = new ArrayList<HeadInfoBean>();
			for (HeadInfoBean headInfoBean : headInfoList) {
				if (TextUtils.equals(headInfoBean.getSaveheadPhotoName(), headPhotoName)) {
					// Each file deletion has its own try, so a failure on one file still lets the
					// other deletions and the record removal run.
					try {
						File file = new File(headInfoBean.getSaveheadPhotoPath());
						boolean delete = file.delete();
						Print.i("deletehead", "", "delete.." + headInfoBean.getSaveheadPhotoPath() + "..." + delete);
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						File file = new File(headInfoBean.getSavePicPath());
						boolean delete = file.delete();
						Print.i("deletehead", "", "delete.." + headInfoBean.getSaveheadPhotoPath() + "..." + delete);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Stores a null icon under this head's id before its record is deleted.
					HeadManager.getInstance().saveHeadIcon(headInfoBean.headUID, null);
					try {
						File file2 = new File(Util.rootDirPath + "multy" + File.separator + "hair_pix_" + headInfoBean.getSavePicName());
						boolean delete = file2.delete();
						Print.i("deletehead", "", "delete.." + Util.rootDirPath + "multy" + File.separator + "hair_pix_" + headInfoBean.getSavePicName() + "..." + delete);
					} catch (Exception e) {
						e.printStackTrace();
					}

					deleteBeans.add(headInfoBean);
				}
			}
			// Records are removed only after the scan over headInfoList has finished, not during
			// it.
			for (HeadInfoBean headInfoBean : deleteBeans) {
				HeadManager.getInstance().deleteHead(headInfoBean);
			}
		}
		editMode = false;
		this.deletedHeads = deletedHeads1;
		listener.onDeleteFinished();
	}

	/**
	 * Keyed view tags must use resource ids. The two keys let one cell hold both its image name
	 * and its view holder.
	 */
	public final int nameTagKey = R.id.tag_comic_select_head_imageName;
	public final int holderTagKey = R.id.tag_comic_select_head_viewHolder;

	class ViewHolder {
		ImageView headImage;// 点击头像
		View selectMark;// 选中后头像上的标记
		View checkMark;// 编辑状态下的勾选标记
		View starMark;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Print.e("tester", "tester", "EcommerceHeadAdapter getView = " + position);
		try {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.change_head_list_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.headImage = (ImageView) convertView.findViewById(R.id.iv_head_child);
				viewHolder.selectMark = convertView.findViewById(R.id.iv_head_select);
				viewHolder.checkMark = convertView.findViewById(R.id.iv_head_check);
				viewHolder.starMark = convertView.findViewById(R.id.star_face_tag);
				convertView.setTag(holderTagKey, viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag(holderTagKey);
			}

			if (position != heads.size()) {
				HeadInfo headInfo = heads.get(position);
				if (headInfo.getBean().isStarFace) {
					viewHolder.starMark.setVisibility(View.VISIBLE);
				} else {
					viewHolder.starMark.setVisibility(View.INVISIBLE);
				}
				viewHolder.headImage.setVisibility(View.VISIBLE);
				if (editMode) {
					// Star faces get no check mark in edit mode, and the list also refuses to
					// check them.
					if (headInfo.getBean().isStarFace) {
						viewHolder.checkMark.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.checkMark.setVisibility(View.VISIBLE);
						if (headInfo.isSelected()) {
							viewHolder.checkMark.setSelected(true);
						} else {
							viewHolder.checkMark.setSelected(false);
						}
					}
					viewHolder.selectMark.setVisibility(View.INVISIBLE);
				} else {
					if (headInfo.isCurrent()) {
						viewHolder.selectMark.setVisibility(View.VISIBLE);
					} else {
						viewHolder.selectMark.setVisibility(View.INVISIBLE);
					}
					viewHolder.checkMark.setVisibility(View.INVISIBLE);
				}
				// A head without a headUID shows its bitmap as it is. A head with a headUID shows
				// the loading placeholder when its bitmap is missing or recycled.
				if (headInfo.getBean().headUID == null) {
					viewHolder.headImage.setImageBitmap(headInfo.getBitmap());
				} else {

					Bitmap headIconBitmap = headInfo.getBitmap();
					if (headIconBitmap == null || headIconBitmap.isRecycled()) {
						if (loadingBitmap == null || loadingBitmap.isRecycled()) {
							loadingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_loading);
						}
						viewHolder.headImage.setImageBitmap(loadingBitmap);
					}
					if (headIconBitmap != null && !headIconBitmap.isRecycled()) {

						viewHolder.headImage.setImageBitmap(headIconBitmap);
					}
				}

				convertView.setTag(nameTagKey, headInfo.getImageName());
			} else {
				viewHolder.starMark.setVisibility(View.INVISIBLE);
				viewHolder.headImage.setVisibility(View.VISIBLE);
				viewHolder.checkMark.setVisibility(View.INVISIBLE);
				viewHolder.selectMark.setVisibility(View.INVISIBLE);
				viewHolder.headImage.setImageResource(R.drawable.changehead_headlist_del_selector);
				// Only the delete cell's image follows edit mode. The cell stays clickable either
				// way because the click listener is set on convertView.
				viewHolder.headImage.setEnabled(editMode);
				convertView.setTag(nameTagKey, "DELETE_TAG");
			}
			// A new listener is set on every bind; the clicked view is passed on, and its
			// nameTagKey tag identifies the cell.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onHeadClicked(v);
					}
				}
			});
		} catch (Exception e) {
			// Any exception while binding is printed, and the cell is returned as far as it was
			// filled.
			e.printStackTrace();
		}
		return convertView;
	}

	public interface FrameLayoutListener {
		public void onDeleteFinished();

		public void onHeadClicked(View v);
	}

	public void setListener(FrameLayoutListener listener) {
		this.listener = listener;
	}

}
