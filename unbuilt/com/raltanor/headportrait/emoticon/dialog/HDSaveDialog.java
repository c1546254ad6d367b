/*
 * Shares a saved image file through ACTION_SEND, either to any app the user picks or to one app
 * chosen from a RecyclerView of icons. filePath names the file and appInfos supplies the icon
 * list. The adapter calls back into its owner dialog to share. Both share paths call
 * PhUtils.updatePremium before building the intent.
 */
package com.raltanor.headportrait.emoticon.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.common.dialog.BaseDialog;
import com.raltanor.common.utils.PhUtils;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.util.List;

public class HDSaveDialog {
	String filePath;
	List<AppInfoBean> appInfos;

	public void clearDialog() {
		dialog = null;
	}

	public void dismissDialog() {

		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	void shareImage(){
		PhUtils.updatePremium();
		Intent localIntent = new Intent("android.intent.action.SEND");
		localIntent.setType("image/*");
		File imageFile = new File(filePath);
		localIntent.putExtra("android.intent.extra.STREAM", Util.getShareFileUri(activity, localIntent, imageFile));
		activity.startActivity(localIntent);
	}

	void shareToApp(AppInfoBean info){
		PhUtils.updatePremium();
		Intent localIntent = new Intent("android.intent.action.SEND");
		localIntent.setType("image/*");
		File imageFile = new File(filePath);
		localIntent.putExtra("android.intent.extra.STREAM", Util.getShareFileUri(activity, localIntent, imageFile));
		// setPackage limits delivery to that one app, while shareImage leaves the choice of app to
		// the system.
		localIntent.setPackage(info.packageName);
		activity.startActivity(localIntent);
	}

	class AppInfoBean{
		Drawable icon;
		String packageName;
	}

	class HDShareHolder extends RecyclerView.ViewHolder{
		public HDShareHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.appIcon);
		}

		ImageView imageView;
	}

	class HDShareAdapter extends RecyclerView.Adapter<HDShareHolder>{

		@Override
		public int getItemCount() {
			// The adapter reads owner.appInfos on every call, so owner must be set and the list
			// non-null before the RecyclerView binds.
			return owner.appInfos.size();
		}

		@Override
		public void onBindViewHolder(HDShareHolder holder, final int position) {
			holder.imageView.setBackground(owner.appInfos.get(position).icon);
			holder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// position is captured when the row is bound, and the item is fetched from the
					// list at tap time.
					owner.shareToApp(owner.appInfos.get(position));
				}
			});
		}

		@Override
		public HDShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_to_message_list_item_layout,parent,false);
			// HDShareHolder is an inner class, so it is created through the owner instance.
			return owner.new HDShareHolder(view);
		}
		HDSaveDialog owner;
	}

	/**
	 * 窗体实现对象
	 */
	public BaseDialog dialog;

	private Activity activity;

}
