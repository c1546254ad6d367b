/*
 * Shows a vertical list of comic products parsed from the "jsonStr" intent extra, opens
 * ChangeHeadWebGroupActivity for a tapped row, and on finish turns the chosen head UIDs into face
 * UIDs before passing a JSON result to ChangeSelfUtils.listener. initData must run before
 * initViews because the adapter is built from productInfos and headManager. Cached pictures are
 * dropped on create, on destroy and after each return from the web activity: all of them in
 * linkage mode, otherwise only the tapped row's. clickedPosition carries the tapped row from the
 * item listener to onActivityResult.
 */
package com.raltanor.headportrait.ecommerce.changehead.webchangehead;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raltanor.datas.cache.FileCacher;
import com.raltanor.datas.cache.cachers.EcommerceResCache;
import com.raltanor.datas.entities.remote.HeadRole;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.data.MCClientProvider;
import com.raltanor.headportrait.ecommerce.adapter.MultiComicsAdapter;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDetailsInfo;
import com.raltanor.headportrait.ecommerce.util.BitmapSoftCache;
import com.raltanor.headportrait.set.listener.HeadUIDtoFaceUIDListener;
import com.raltanor.headportrait.set.util.ChangeSelfUtils;
import com.raltanor.headportrait.set.util.FaceUIDManager;
import com.raltanor.headportrait.set.util.RequestUtil;
import com.raltanor.headportrait.set.util.model.ComicFaceUID;
import com.raltanor.headportrait.set.util.model.MultiComicFaceUID;
import com.raltanor.headportrait.set.util.model.MultiComics;
import com.raltanor.headportrait.set.util.model.MultiImageProcessInfo;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiComicsActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ImageView goBackButton;
    private TextView finishButton;
    private MultiComicsAdapter adapter;

    private MultiComics multicomics;
    private List<ProductDetailsInfo> productInfos;
    private HeadManager headManager;
    private int clickedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e_custom_multicomics);
        initData();
        initViews();
    }

    private void initData() {
        // -1 means no row tapped yet; the item listener sets a real position before the web
        // activity is started.
        clickedPosition = -1;//初始话点击位置
        String jsonStr = getIntent().getStringExtra("jsonStr");
        multicomics = new MultiComics();
        // The parsed object replaces the empty one created above.
        multicomics = Util.parseObject(jsonStr, MultiComics.class);
        productInfos = new ArrayList<>();
        formProductinfos();
        clearAllCaches();
        headManager = HeadManager.getInstance();
        if (headManager.getHeadInfosValue() == null || headManager.getHeadInfosValue().size() == 0) {
            headManager.initStarFaces(this);
        }
    }

    private void formProductinfos() {
        // One ProductDetailsInfo per MultiImageProcessInfo, in the same order, so adapter
        // positions match indices of multicomics.MultiComics.
        for (MultiImageProcessInfo iter : multicomics.MultiComics) {
            ProductDetailsInfo productinfo = new ProductDetailsInfo();
            productinfo.mBannerBean.header = iter.Headers;
            productinfo.mBannerBean.resId = iter.CartoonCode;
            // In linkage mode each header's RoleID is replaced by the role whose HeadIndex equals
            // the header's Index; e.g. Index 2 with role {HeadIndex 2, RoleId 7} gets RoleID 7.
            if (multicomics.Linkage == 1) {
                //重新设置RoleID
                for (Header ite : productinfo.mBannerBean.header) {
                    ite.RoleID = findRoleId(iter.ComicRoles, ite.Index);
                }
                productinfo.mProductType = 1;
            } else {
                productinfo.mProductType = 0;
            }
            productinfo.mIamgePath = iter.ImagePath;
            productinfo.mBkgImage = iter.BkgdPath;
            productinfo.mFourPoints = iter.FourPoints;
            productinfo.mIndex = iter.ComicSortID;
            productinfo.mShowType = iter.ShowType;
            productInfos.add(productinfo);
        }
    }

    /**
     * Empties both the in-memory bitmap soft cache and the whole EcommerceResCache file cache.
     */
    private void clearAllCaches(){
        BitmapSoftCache.getInstance().clear();
        FileCacher.getInstance(EcommerceResCache.class, this, MCClientProvider.instance).clearAllCache();
    }

    /**
     * The picture key is the MD5 of the product's JSON, so it changes whenever any serialized
     * ProductDetailsInfo field changes.
     */
    private void deleteItemCache(int clickedPosition) {
        ProductDetailsInfo info = productInfos.get(clickedPosition);
        String jsonStr = Util.toJSONString(info);
        String cachePicKey = RequestUtil.getMD5(jsonStr);
        BitmapSoftCache.getInstance().remove(cachePicKey);
        FileCacher cacher = FileCacher.getInstance(EcommerceResCache.class, this, MCClientProvider.instance);
        cacher.deleteFileFromCache(cachePicKey, false);
        // 本地缓存索引文件缓存name 的key
        String cache = "resLst_" + info.mBannerBean.resId;
        String cacheGIF = info.mBannerBean.resId;
        cacher.deleteFileFromCache(cache,false);
        cacher.deleteFileFromCache(cacheGIF,false);
    }

    /**
     * Linear search that returns the first matching RoleId, or 0 when the list is empty or no
     * HeadIndex matches.
     */
    private static int findRoleId(List<HeadRole> headRole, int index) {
        for (HeadRole head : headRole) {//寻找符合headindex的roleid
            if (head.HeadIndex == index) {
                return head.RoleId;
            }
        }
        return 0;
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.e_custom_multi_activity_recyclerview);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //设置适配器
        adapter = new MultiComicsAdapter(this, productInfos, headManager);
        // The stored position lets onActivityResult know which row's cache to drop.
        adapter.setClickListener(new ClickItemListener() {
            @Override
            public void onItemClick(int position) {
                clickedPosition = position;
                startWebActivity(productInfos.get(position));
            }
        });
        recyclerView.setAdapter(adapter);

        goBackButton = (ImageView) findViewById(R.id.e_custom_multi_activity_goback);
        goBackButton.setOnClickListener(new MyOnClickListener());
        finishButton = (TextView) findViewById(R.id.e_custom_multi_activity_finish);
        finishButton.setOnClickListener(new MyOnClickListener());
    }

    /**
     * Request code 1100 is the one onActivityResult checks; the product travels as JSON together
     * with its resId and type.
     */
    private void startWebActivity(ProductDetailsInfo productInfo) {
        Intent intent = new Intent(context,ChangeHeadWebGroupActivity.class);
        intent.putExtra("resourceID", productInfo.mBannerBean.resId);
        intent.putExtra("productType", productInfo.mProductType);
        intent.putExtra("productInfo", Util.toJSONString(productInfo));
        intent.putExtra("callerfrom", "callerFromWeb");
        context.startActivityForResult(intent, 1100);
    }

    private void onFinishClick() {
        // The loading indicator shown here is hidden in finishSelection.
        UIUtil.GetInstance().showLoading(context, null);
        List<String> lists =collectHeadUids(adapter.getComicFaceUids());
        final List<String> sourcelists=new ArrayList<>();
        for(String iter:lists){
            // Only UIDs for which checkOnlyHeadUid returns false are sent for conversion.
            if(FaceUIDManager.getInstance().checkOnlyHeadUid(iter)==false){
                sourcelists.add(iter);
            }
        }
        // With nothing to convert, the result is built at once without a remote call.
        if(sourcelists.size()>0){
            fetchFaceUids(sourcelists);
        }else{
            finishSelection();
        }
    }

    /**
     * Uses map keys to drop duplicates, e.g. two comics both using head "h1" yield one entry;
     * HashMap iteration gives no fixed order.
     */
    private static List<String> collectHeadUids(List<ComicFaceUID> comicFaceUIDs) {
        List<String> lists=new ArrayList<>();
        Map<String,String> maps=new HashMap<>();
        for (ComicFaceUID comicFaceUID : comicFaceUIDs) {
            for (ComicFaceUID.HeadMap headMap : comicFaceUID.headMap) {
                maps.put(headMap.headUID,"use");
            }
        }
        for(String iter:maps.keySet()){
            lists.add(iter);
        }
        return lists;
    }

    /**
     * The callback pairs lists and faceUidList by index, so faceUidList must be at least as long
     * and in the same order as lists.
     */
    private void fetchFaceUids(final List<String> lists) {
        ChangeSelfUtils.headUID2FaceUID(this, lists, new HeadUIDtoFaceUIDListener() {
            @Override
            public void getAllFaceUID(List<String> faceUidList) {
                for(int i=0;i<lists.size();i++){
                    FaceUIDManager.getInstance().addItemMap(lists.get(i),faceUidList.get(i));
                }
                finishSelection();
            }
        });
    }

    /**
     * Fills each headMap's faceUID from FaceUIDManager, wraps the list in MultiComicFaceUID,
     * serializes it with fastjson, hands it to ChangeSelfUtils.listener, hides loading and closes.
     */
    private void finishSelection() {
        List<ComicFaceUID> comicFaceUIDs = adapter.getComicFaceUids();
        for (ComicFaceUID comicFaceUID : comicFaceUIDs) {
            for (ComicFaceUID.HeadMap headMap : comicFaceUID.headMap) {
                headMap.faceUID = FaceUIDManager.getInstance().getFaceUIDByHeadUID(headMap.headUID);
            }
        }
        MultiComicFaceUID multiComicFaceUID = new MultiComicFaceUID();
        multiComicFaceUID.ComicFaceUIDs = comicFaceUIDs;
        String json = JSON.toJSONString(multiComicFaceUID);
        ChangeSelfUtils.listener.changeMultiFinih(json);
        UIUtil.GetInstance().hideLoading();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In linkage mode every row's cache is cleared and re-setting the adapter makes the list
        // rebind every row; otherwise only the tapped row's cache is dropped before refreshing.
        if (requestCode == 1100) {
            if(multicomics.Linkage==1){
                clearAllCaches();
                recyclerView.setAdapter(adapter);
            }else{
                deleteItemCache(clickedPosition);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearAllCaches();
    }

    /**
     * Shared by both buttons and dispatched on view id.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.e_custom_multi_activity_finish:
                    onFinishClick();
                    break;
                case R.id.e_custom_multi_activity_goback:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Lets the adapter report the position of a tapped row.
     */
    public interface ClickItemListener {
        void onItemClick(int position);
    }
}
