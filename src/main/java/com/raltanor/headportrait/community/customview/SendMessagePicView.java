/*
 * Builds nine square image slots, four per row, for the pictures attached to a new post, with an
 * add tile in the first empty slot. Each slot's tag marks whether it holds a picture, and a click
 * reports that flag and the slot id to the registered listener. setBitmap fills the next empty
 * slot and advances mCurrentTypeNum. setAlUri resets the slots, decodes each Uri at reduced size,
 * applies its rotation and hands it to setBitmap. recycleAndDismissALLImageView hides every slot
 * and resets the count.
 */
package com.raltanor.headportrait.community.customview;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.raltanor.headportrait.community.util.filecache.BasefileSendCache;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布时的界面中间图片部分
 */
public class SendMessagePicView extends RelativeLayout {
	/**
	 * Slot state is read with equals on these tags, in the click handler and in setBitmap; every
	 * slot starts with the NO_PIC tag.
	 */
	private static final String TAG_IMAGE_STATUS_NO_PIC ="TAG_IMAGE_STATUS_NO_PIC"  ;
	private static final String TAG_IMAGE_STATUS_HAVE_PIC ="TAG_IMAGE_STATUS_HAVE_PIC"  ;

	private Context mContext = null;
	private View view = null;
	/**
	 * Number of filled slots. Pictures fill slots from 0 in order, so this is also the index where
	 * the add tile goes.
	 */
	private int mCurrentTypeNum=0;
	private List<ImageView> mAlImageView=new ArrayList<>();
	private RelativeLayout mParentRelativeLayout=null;
	private onPicClickListener mListener=null;

	public interface onPicClickListener{
		/**
		 * @param statusFlag true为有图片，false没有图片
		 * @param PicNum 图片的位置
		 */
		void onClick(boolean statusFlag,int PicNum);
	}

	public SendMessagePicView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public SendMessagePicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public SendMessagePicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}
	/**
	 * Cached once in init and used for all sizes and margins; setAlUri reads its own local copy
	 * only to choose the decode size.
	 */
	private int screenWidth=0;
	private void init() {
		view = LayoutInflater.from(mContext).inflate(
				R.layout.show_pic_layout1_send, this);

		screenWidth = ScreenConstants.getScreenWidth();
		mParentRelativeLayout= (RelativeLayout) view.findViewById(R.id.parent_relativelayout);
		for(int i=0;i<9;i++){
			ImageView		mImageView = new ImageView(mContext);
			mImageView.setTag(TAG_IMAGE_STATUS_NO_PIC);
			// The id is the slot index 0 to 8, which is the PicNum the listener receives.
			mImageView.setId(i);
			mImageView.setVisibility(GONE);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mListener!=null){
						if(v.getTag().equals(TAG_IMAGE_STATUS_HAVE_PIC)){
							mListener.onClick(true,v.getId());
						}else{
							mListener.onClick(false,v.getId());
						}
					}
				}
			});
			mAlImageView.add(mImageView);
			// Each slot is square with side (screenWidth minus dimen_32_dip) / 4; for example,
			// with a 1080 px screen and a dimension of 80 px the side is 250 px.
			LayoutParams PARAMS = new LayoutParams((screenWidth-mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_32_dip))/4,(screenWidth-mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_32_dip))/4);
			mParentRelativeLayout.addView(mAlImageView.get(i),PARAMS);
		}
	}

	/**
	 * Puts the bitmap in the first NO_PIC slot, which is the add button's slot, then hides all
	 * slots past the new count and moves the add button there while a slot remains. Count must
	 * stay below 9 before the call.
	 */
	public void setBitmap(Bitmap bitmap){
		for (int i = 0; i < 9; i++) {
			ImageView	mImageView = mAlImageView.get(i);
			if(mImageView!=null&&mImageView.getTag().equals(TAG_IMAGE_STATUS_NO_PIC)){
				RelativeLayout.LayoutParams param= (LayoutParams) mImageView.getLayoutParams();
				// Places slot i at column i % 4 and row i / 4, with a step of (screenWidth minus
				// dimen_20_dip) / 4; slot 5 goes to column 1, row 1. The step subtracts a
				// different dimension from the one used for the side, so tiles and step differ in
				// size.
				param.setMargins(i % 4 *(screenWidth-mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_20_dip)) / 4, i / 4 *(screenWidth-mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_20_dip))/ 4, 0, 0);
				mImageView.setLayoutParams(param);
				mImageView.setImageBitmap(bitmap);
				mImageView.setVisibility(VISIBLE);
				mImageView.setTag(TAG_IMAGE_STATUS_HAVE_PIC);
				break;
			}
		}
		mCurrentTypeNum++;
		// The add tile's bitmap is recycled here when its slot is cleared, and setPicAdd then
		// reads a fresh one, so each move of the tile decodes the drawable again.
		for(int i=mCurrentTypeNum;i<9;i++){
			ImageView	mImageView = mAlImageView.get(i);
			recycleAndDismissImageView(mImageView);
		}
		if(mCurrentTypeNum<9)
			setPicAdd(mCurrentTypeNum);
	}

	public void setAlBitmap(List<Bitmap> listBitmap){
		for (int i=0;i<listBitmap.size();i++){
			setBitmap(listBitmap.get(i));
		}
	}

	public void setAlUri(ArrayList<Uri> listUri){
		try{
			// Tagging every slot NO_PIC makes setBitmap refill from slot 0, drawing over the
			// pictures shown before.
			mCurrentTypeNum=0;
			for (ImageView mImageView : mAlImageView) {
				mImageView.setTag(TAG_IMAGE_STATUS_NO_PIC);
			}
			// With an empty list, only the add tile at slot 0 is shown, every other slot is
			// cleared, and the count stays 0.
			if(listUri.size()==0){
				setPicAdd(0);
				for (int i = 1; i < 9; i++) {
					ImageView	mImageView = mAlImageView.get(i);
					recycleAndDismissImageView(mImageView);
				}
				return;
			}
			for(int i=0;i<listUri.size();i++){
				Uri uri= listUri.get(i);
				Print.i("","uri",listUri.toString());
				int screenWidth = ScreenConstants.getScreenWidth();
				ContentResolver resolver = mContext.getContentResolver();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// The first pass reads only the image size, so inSampleSize can be chosen before
				// pixels are allocated; the stream is opened a second time because this decode
				// consumes the first one.
				options.inJustDecodeBounds = true;
				try (InputStream in = resolver.openInputStream(uri)) {
					BitmapFactory.decodeStream(in,null,options);
				}
				// The target is a quarter of the screen width, about one tile, so large photos are
				// decoded downsampled rather than at full size.
				options.inSampleSize = BitmapUtils.calculateInSampleSize(options, screenWidth/4, screenWidth/4);
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap =null;

				try (InputStream in = resolver.openInputStream(uri)) {
					bitmap = BitmapFactory.decodeStream(in, null, options);
				}

				// The rotation is read from the file path resolved for the Uri and applied around
				// the bitmap's centre; createBitmap can return the same instance, which is why the
				// old bitmap is recycled only when a new one was made.
				int degree=BitmapUtils.readPictureDegree(BasefileSendCache.getRealFilePath(mContext, uri));
				if (degree!=0 && bitmap!=null){
					int width = bitmap.getWidth();
					int height = bitmap.getHeight();
					Matrix matrix = new Matrix();
					matrix.postRotate(degree, width / 2, height / 2);
					Bitmap prinBt = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
					if (prinBt != bitmap) {
						bitmap.recycle();
						bitmap = prinBt;
					}
				}


				// A Uri that decodes to null is skipped, so fewer slots may fill than Uris given;
				// an exception stops the remaining Uris and is only printed.
				if(bitmap!=null)
				setBitmap(bitmap);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * 显示加号
	 * @param num
	 */
	public void setPicAdd(int num) {
		// num must be 0 to 8, or get throws IndexOutOfBoundsException; that is why setBitmap calls
		// this only while the count is below 9.
		ImageView	mImageView = mAlImageView.get(num);
		mImageView.setVisibility(VISIBLE);
		mImageView.setImageBitmap(CommunityUtil.readBitMap(mContext,R.drawable.compose_pic_add, Bitmap.Config.ARGB_8888));
		RelativeLayout.LayoutParams param= (LayoutParams) mImageView.getLayoutParams();
		param.setMargins(num % 4 *(screenWidth-mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_20_dip)) / 4, num / 4 *(screenWidth-mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_20_dip))/ 4, 0, 0);
		mImageView.setLayoutParams(param);
		// The tile keeps the NO_PIC tag, so the next setBitmap writes into this slot and a click
		// on it reports false.
		mImageView.setTag(TAG_IMAGE_STATUS_NO_PIC);
	}

	protected void recycleAndDismissImageView(ImageView mImageView) {
		BitmapDrawable mBitmapDrawable = (BitmapDrawable) mImageView
				.getDrawable();
		if(mBitmapDrawable != null&&mBitmapDrawable.getBitmap()!=null){
			if(!mBitmapDrawable.getBitmap().isRecycled()){
				mBitmapDrawable.getBitmap().recycle();
				// The bitmap is recycled before the view lets go of it; one that is already
				// recycled is not touched again.
				mImageView.setImageBitmap(null);
			}
		}
		mImageView.setVisibility(GONE);
		mImageView.setTag(TAG_IMAGE_STATUS_NO_PIC);
	}

	public void recycleAndDismissALLImageView() {
		if(mAlImageView!=null){
			for(ImageView mImageView:mAlImageView){
				// setImageBitmap wraps bitmaps in a BitmapDrawable, so this cast holds for every
				// drawable this class puts into a slot.
				BitmapDrawable mBitmapDrawable = (BitmapDrawable) mImageView.getDrawable();
				if(mBitmapDrawable != null&&mBitmapDrawable.getBitmap()!=null){
					if(!mBitmapDrawable.getBitmap().isRecycled()){
						// Unlike recycleAndDismissImageView, this only detaches the bitmaps
						// without recycling them.
						mImageView.setImageBitmap(null);
					}
				}
				mImageView.setVisibility(GONE);
				mImageView.setTag(TAG_IMAGE_STATUS_NO_PIC);
			}
		}
		mCurrentTypeNum=0;
	}

	/**
	 * Counts filled slots only; the add tile is not included.
	 */
	public int getPicNum() {
		return mCurrentTypeNum;
	}

	public void setOnClickPicListener(onPicClickListener listener) {
		mListener=listener;
	}


}
