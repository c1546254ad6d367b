/*
 * Gives lazily created singleton access to login and network checks, and builds the
 * ComposeImageData order payload for a product. Login state comes from the isLogin preference and
 * network state from GetPhoneInfo. The animation callback is handed to the live MyActivityGroup
 * instance. createComposeImageData is static and needs no instance.
 */
package com.raltanor.headportrait.ecommerce.operators;

import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.changebody.OnAnimFileSavedCallback;
import com.raltanor.headportrait.comic.ImageUtil;
import com.raltanor.headportrait.ecommerce.enties.local.ComposeImageData;
import com.raltanor.headportrait.ecommerce.enties.local.OrderImageListLocal;
import com.raltanor.headportrait.ecommerce.enties.remote.Product;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.utils.Print;

public class LocalDataManager {
	private static LocalDataManager instance;

	/**
	 * Created on the first call and then reused for the life of the process.
	 */
	public static LocalDataManager getInstance() {
		if (instance == null) {
			instance = new LocalDataManager();
		}
		return instance;
	}

	public boolean isLogin() {
		return SharedPreferencesManager.getInstance().getBoolean2("isLogin");
	}

	/**
	 * Delegates to isLogin, so the result is the stored isLogin preference.
	 */
	public boolean isLoggedIn(android.content.Context context) {
		return isLogin();
	}

	public boolean isNetworkAvailable(android.content.Context context) {
		return com.raltanor.headportrait.statistics.GetPhoneInfo.isNetworkAvailable(context);
	}

	/** 设置动画文件保存回调 */
	public void setAnimFileSavedCallback(OnAnimFileSavedCallback onAnimFileSavedCallback) {
		// When no MyActivityGroup instance exists, the callback is dropped and is never called.
		if(MyActivityGroup.instance!=null){
			MyActivityGroup.instance.cacheChangeAnim(onAnimFileSavedCallback);
		}
	}

	/**
	 * @param productCount 商品数量
	 * @param bannerImagePath 横幅图片路径
	 * @param comicIds 未使用
	 * @param product 商品信息
	 * @param isUseCartoonCode 是否使用CartoonCode
	 *            true -> 使用商品的 CartoonCode
	 *            false -> 使用当前的漫画ID
	 */
	public static ComposeImageData createComposeImageData(int productCount,String bannerImagePath,String[] comicIds,Product product,boolean isUseCartoonCode){

		// product must not be null, because its type is read first.
		ComposeImageData composeImageData = new ComposeImageData();
		// Type 0 gets exactly one image entry. Every other type is written as productType 1; for
		// example, type 2 also becomes 1.
		if(product.getProductType() == 0){
			composeImageData.productCount = productCount;
			// For an SPU with a chosen SKU, the SKU's ProductId is used in both the payload and
			// its image entry, so the order points at the selected variant.
			if(product.IsSpu == 1 && product.SkuSelectBean != null){
				composeImageData.productId = product.SkuSelectBean.ProductId;
			}else {
				composeImageData.productId = product.ProductId;
			}
			composeImageData.productType = 0;
			OrderImageListLocal orderImageListLocal = new OrderImageListLocal();
			orderImageListLocal.id = 0;
			if(isUseCartoonCode){
				orderImageListLocal.comicId = product.getCartoonCode();
			}else {
				orderImageListLocal.comicId = ImageUtil.getComicResId();
			}
			orderImageListLocal.bannerImagePath =bannerImagePath;
			if(product.IsSpu == 1 && product.SkuSelectBean != null){
				orderImageListLocal.productId = product.SkuSelectBean.ProductId;
			}else {
				orderImageListLocal.productId = product.ProductId;
			}

			composeImageData.orderImageList.add(orderImageListLocal);
			Print.i("LocalDataManager", "LocalDataManager", "banner:"+orderImageListLocal.bannerImagePath+"   comicID:"+orderImageListLocal.comicId+"  featureHeadPath:"+orderImageListLocal.featureHeadPath+
					"   productId:"+orderImageListLocal.productId);
		}else {
			composeImageData.productCount = productCount;
			composeImageData.productId = product.ProductId;
			composeImageData.productType = 1;
			// An entry is added only when the product has cartoon images, and it takes the first
			// image's CartoonCode. With no images, nothing is added here. In this branch the
			// entry's productId is never set.
			if(product.getCartoonImages().size()>0){
				OrderImageListLocal orderImageListLocal = new OrderImageListLocal();
				orderImageListLocal.id = 0;
				orderImageListLocal.comicId = product.getCartoonImages().get(0).CartoonCode;
				orderImageListLocal.bannerImagePath =bannerImagePath;
				composeImageData.orderImageList.add(orderImageListLocal);
				Print.i("LocalDataManager", "LocalDataManager", "banner:"+orderImageListLocal.bannerImagePath+"   comicID:"+orderImageListLocal.comicId+"    featureHeadPath:"+orderImageListLocal.featureHeadPath+
						"   productId:"+orderImageListLocal.productId);
			}
		}
		return composeImageData;
	}

}
