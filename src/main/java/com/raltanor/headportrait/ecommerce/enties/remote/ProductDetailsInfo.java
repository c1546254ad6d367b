/*
 * Holds display state for a product detail: type, index, image paths, point lists, banner, show
 * type and art info. Most ints start at -1, while mShowType starts at 0. mAvatarPoints alone
 * starts null; the other references start non-null.
 */
package com.raltanor.headportrait.ecommerce.enties.remote;

import com.raltanor.headportrait.data.entities.remote.ArtInfo;
import com.raltanor.headportrait.data.entities.remote.BannerBean;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailsInfo {
    public int mType = -1;
    public int mIndex = -1;
    public String mIamgePath = "";
    public String mBkgImage = "";
    public List<String> mFourPoints = new ArrayList<>();
    public List<String> mAvatarPoints;
    public BannerBean mBannerBean = new BannerBean();
    public int mShowType;
    public ArtInfo mArtInfo = new ArtInfo();
    public int mProductType = -1;

}
