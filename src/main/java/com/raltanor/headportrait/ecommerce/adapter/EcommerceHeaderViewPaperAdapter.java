/*
 * Builds a ViewPager adapter whose pages are ImageViews, one per product, and starts a cartoon
 * render for every product as soon as the adapter is constructed. For each product the constructor
 * picks the head list, head manager, data manager and render surface for either the new-dressing
 * or the classic flow, then renders the comic. The rendered comic is mixed into a product image
 * off the main thread, overlaid with mesh points and posted back to its page. Only the product
 * with index 0 reports its bitmap and star-face state to the callback. Finished bitmaps are
 * collected so recycleBitmaps can free them together.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raltanor.datas.BaseDataManager;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EcommerceResCache;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil;
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider;
import com.raltanor.headportrait.changebody.operators.NDHeadManagerUtil;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDetailsInfo;
import com.raltanor.headportrait.ecommerce.interfaces.GetViewpagerBitmapCallback;
import com.raltanor.headportrait.ecommerce.util.MixListener;
import com.raltanor.headportrait.newdressings.operators.NDDataManager;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.headportrait.newdressings.operators.NDRenderClientProvider;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.comics.CartoonUtil;
import com.raltanor.renders.comics.listeners.OnGetHeadListDegelate;
import com.raltanor.renders.comics.listeners.OnRenderSuccess;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.utils.MCThreadManager;

import java.util.ArrayList;
import java.util.List;

public class EcommerceHeaderViewPaperAdapter extends PagerAdapter {
	/**
	 * Receives the head lists collected for every product, but the bitmap and star-face state only
	 * of the product with index 0.
	 */
	private GetViewpagerBitmapCallback callback;
	/**
	 * Pages are created once in the constructor and reused by instantiateItem and destroyItem, so
	 * the page count equals the number of items passed in.
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	/**
	 * Filled on the main thread as renders finish, so it may hold fewer entries than imageViews
	 * while renders run or after a mix fails.
	 */
	private ArrayList<Bitmap> bitmaps = new ArrayList<>();

	public EcommerceHeaderViewPaperAdapter(final Context context, List<ProductDetailsInfo> items, GetViewpagerBitmapCallback callback, boolean isNewDressing) {
		this.callback = callback;
		for (final ProductDetailsInfo info : items) {
			final ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// The grey background and default drawable stay visible until a finished render
			// replaces them and switches the view to CENTER_CROP.
			imageView.setBackgroundColor(Color.parseColor("#f3f3f3"));
			imageView.setImageResource(R.drawable.ecommerce_default);
			imageViews.add(imageView);
			final List<Header> header = info.mBannerBean.header;
			// Holds header positions as strings, so three headers give {"0","1","2"}. It feeds the
			// classic head lookup and bounds the star-face scan below.
			String[] r = new String[header.size()];
			for (int i = 0; i < r.length; i++) {
				r[i] = String.valueOf(i);
			}
			// The new-dressing flow uses one head UID list for every product and ignores the
			// banner's headers. The classic flow resolves heads from the banner resource, header
			// positions and product type.
			final List<String> headList = isNewDressing ? NDHeadManagerUtil.getHeadUIDs() : HeadManagerUtil.getHeadList(info.mBannerBean.resId, r, header, info.mBannerBean.productType);
			final BaseHeadManager headManager = isNewDressing ? NDHeadManager.getInstance() : HeadManager.getInstance();
			final BaseDataManager dataManager = isNewDressing ? NDDataManager.getInstance(context) : DataManager.Inst(context);
			// UIDs of the star faces among the heads used in this comic
			final List<String> starUids = new ArrayList<>();
			// Only the first min(header count, headList size) heads are checked. For example, 3
			// headers and 5 head UIDs check 3 heads.
			for (int i = 0; i < r.length && i < headList.size(); i++) {
				HeadInfoBean headInfoBean = headManager.getHeadInfoByID(headList.get(i));
				if (headInfoBean != null && headInfoBean.isStarFace) {
					starUids.add(headInfoBean.headUID);
				}
			}
			RenderManager renderManager;
			// Render managers are shared per surface ID: an existing instance is reused, and one
			// is created only when none is registered yet.
			if (!isNewDressing) {
				renderManager = RenderManager.Instance("SURFACE_ID_ECOMMERCE");
				if (null == renderManager) {
					renderManager = RenderManager.CreateInstance("SURFACE_ID_ECOMMERCE", context, MCRenderClientProvider.instance);
				}
			} else {
				renderManager = RenderManager.Instance("ND_SURFACE_ID_DRESSING");
				if (null == renderManager) {
					renderManager = RenderManager.CreateInstance("ND_SURFACE_ID_DRESSING", context, NDRenderClientProvider.getInstance());
				}
			}
			CartoonUtil.RenderCartoonBuild(renderManager, headManager, dataManager, null).setResourceID(info.mBannerBean.resId)
					.setContext(context).bgColor(RenderColorManager.BACKGROUND_COLOR_BLACK_WHITE).tintColor(RenderColorManager.headAndBodyColorBL)
					.setCacher(FileCacher.getInstance(EcommerceResCache.class, context, MCClientProvider.instance))
					.setOnGetHeadListDegelate(new OnGetHeadListDegelate() {
						@Override
						public List<String> getHeadList(String[] indexs, List<Header> headers) {
							List<String> list = new ArrayList<>();
							// The list handed to the callback is cut to the number of requested
							// indexes, while the renderer receives the full headList.
							for (int i = 0; i < indexs.length && i < headList.size(); i++) {
								list.add(headList.get(i));
							}
							callback.onImagesCollected(indexs, list);
							return headList;
						}
					}).setOnRenderSuccess(new OnRenderSuccess() {
				@Override
				public void onRenderSuccess(final Bitmap bmp) {
					// Image mixing is posted to the async handler thread; view updates go back
					// through the main handler, since views may only be touched there.
					MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
						@Override
						public void run() {
							CustomProductActivity.generateImage(context, bmp, info, new MixListener() {
								@Override
								public void onRendered(final Bitmap bitmap) {
									if (null == bitmap) {
										// A failed mix is reported as null only for the first
										// product, so the callback hears about page 0 whether it
										// succeeds or not. Other failed pages keep their
										// placeholder.
										if (info.mIndex == 0) {
											MCThreadManager.getMainHandler().post(new Runnable() {
												@Override
												public void run() {
													callback.onBitmapLoaded(null);
												}
											});
										}
										return;
									}
									final Bitmap b = CustomProductActivity.applyMeshOverlay(context, bitmap, starUids, info.mAvatarPoints);
									MCThreadManager.getMainHandler().post(new Runnable() {
										@Override
										public void run() {
											imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
											imageView.setImageBitmap(b);
											bitmaps.add(b);
											// onStateChanged receives true when at least one star
											// face was found among this product's checked heads.
											if (info.mIndex == 0) {
												callback.onBitmapLoaded(b);
												callback.onStateChanged(!starUids.isEmpty());
											}
										}
									});
								}
							});
						}
					});
				}
			}).build().renderComic();
		}
	}

	@Override
	public int getCount() {
		return imageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so an identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached; it stays in imageViews, so a later instantiateItem re-adds
		// the same page with its rendered image.
		container.removeView(imageViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = imageViews.get(position);
		container.addView(imageView, 0);
		return imageView;
	}

	/**
	 * Recycles each collected bitmap not yet recycled. The list is not cleared and the ImageViews
	 * still reference these bitmaps, so call it only once the pages are no longer drawn.
	 */
	public void recycleBitmaps(){
		for(Bitmap b:bitmaps) {
			if (null!=b&&!b.isRecycled()){
				b.recycle();
			}
		}
	}
}
