/*
 * Holds per-page state, cached on a recycled pager view under R.id.view_holder: the page's widgets
 * plus the render results. ready, headMatrices and headUidMap are filled only after a successful
 * render. matrix starts null, and getView allocates it before fitBitmapToView copies into it, so
 * it must exist before a render finishes.
 */
package com.raltanor.headportrait.ecommerce.adapter;

import android.graphics.Matrix;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.ecommerce.customview.ChangeHeadAniView;
import com.raltanor.headportrait.ecommerce.customview.ProductAnimationView;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class EcommerceOrthodoxDetailViewPagerAdapter$ViewHolder {
    public ChangeHeadView headView;
    public ProgressBar progressBar;
    public ImageView imageView;
    public String localPath;
    public boolean ready;
    public HashMap<String, Matrix> headMatrices;
    public LinkedHashMap<String, String> headUidMap;
    public int position;
    public Matrix matrix;
    public ProductAnimationView productAnimView;
    private boolean initialized;
    public ChangeHeadAniView headAniView;
    final EcommerceOrthodoxDetailViewPagerAdapter adapter;

    public EcommerceOrthodoxDetailViewPagerAdapter$ViewHolder(EcommerceOrthodoxDetailViewPagerAdapter adapter)
    {
        this.adapter = adapter;
        ready = false;
        matrix = null;
        initialized = true;
    }
}
