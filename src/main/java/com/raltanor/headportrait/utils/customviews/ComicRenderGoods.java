/*
 * Shows a rotating preview of merchandise images rendered from the current comic frame, with a
 * click-through to buying. refreshData takes the comic's ChangeHeadView and a listener, checks
 * that the comic name matches and the network is up, then fetches the product list. Message 1 on
 * the handler renders the next product and schedules itself again every refreshInterval, message 2
 * stops the cycle and message 3 restarts it after one interval. Each render runs
 * CustomProductActivity.generateImage on a background thread and posts the result to showBitmap on
 * the main thread. A click logs events and opens either the product list or the wish screen, with
 * a two-second click lock. The context must be an Activity.
 */
package com.raltanor.headportrait.utils.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.OnAnimFileSavedCallback;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.ecommerce.enties.remote.GetMartProductRespBean;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductDetailsInfo;
import com.raltanor.headportrait.ecommerce.enties.remote.ProductItem;
import com.raltanor.headportrait.ecommerce.interfaces.OnGetRecommendListCallback;
import com.raltanor.headportrait.ecommerce.operators.LocalDataManager;
import com.raltanor.headportrait.ecommerce.operators.RemoteDataManager;
import com.raltanor.headportrait.ecommerce.operators.UIManager;
import com.raltanor.headportrait.ecommerce.util.MixListener;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.CountryEcomerceManager;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.utils.MCThreadManager;
import com.raltanor.utils.Print;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ComicRenderGoods extends RelativeLayout{
    private Context context;
    private RelativeLayout container;
    private CachedImageView goodsIcon;
    private ChangeHeadView headView;
    private ResourceLst resource;
    /**
     * Replaced wholesale by the server list on each successful fetch; currentIndex walks through
     * it in a cycle.
     */
    private List<ProductItem> products = new ArrayList<>();
    private int currentIndex=0;
    /**
     * Set on each accepted tap and cleared 2000 ms later by unlockClickAfterDelay, so repeated
     * taps inside that window are ignored.
     */
    public boolean clickLocked=false;  //点击锁

    /**
     * Static, so every instance shares one value, and each constructor overwrites it from
     * preferences.
     */
    protected static int refreshInterval = 2000; //商品图切换间隔

    public ComicRenderGoods(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        readRefreshInterval();
        bindClickListener();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View parent = inflater.inflate(R.layout.comic_render_goods, null);
        container = (RelativeLayout) parent.findViewById(R.id.comic_render_goods_layout);
        // No background is shown until the first rendered image arrives; showBitmap sets it.
        container.setBackgroundResource(0); //一开始没有背景图
        goodsIcon = (CachedImageView) parent.findViewById(R.id.comic_render_goods_icon);
        addView(parent);
    }

    private void readRefreshInterval(){
        //刷新率
        try {
            String l = SharedPreferencesManager.getInstance().getString2("comic_render_goods_icon_update_time");
            // The stored value is in seconds, so "3" becomes 3000 ms; any parse failure falls back
            // to 2000.
            refreshInterval = Integer.parseInt(l) * 1000;
        }catch (Exception e){
            refreshInterval = 2000;
        }
    }

    private void bindClickListener() {
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The lock is checked before resource; resource stays null until refreshData has
                // accepted a comic.
                if(clickLocked) return;
                if(resource == null) return;

                clickLocked = true;
                unlockClickAfterDelay(container);

                if(resource==null)return;

                // The event's type argument becomes an empty string when no listener is set.
                MCEventManager.inst.EventLog(EventTypes.Comic_Render_Goods_Image
                ,resource.Name,listener!=null?listener.getType():"");

                // Listener type "new" logs the watercolor product event; any other type, or no
                // listener, logs the merchandise event with the comic name.
                if(listener != null && listener.getType().equals("new")){
                    FBEvent.logFBEvent(FBEventTypes.Newfaces_watercolor_product);
                }else{
                    FBEvent.logFBEvent(FBEventTypes.Caricature_Merchandise,resource.Name);
                }
                
                Print.d("sqc","ComicRenderGoods  onClick: "+resource.Customizable);
                // Only Customizable equal to 1 goes to the product flow; every other value opens
                // the wish screen.
                if(resource.Customizable == 1) {
                    goToProductDetail();
                }else{
                    SetUIManager.getinstance().entryWishActivity((Activity) context,resource.Name);
                }
            }
        });
    }

    //还原到初始状态
    public void reset(){
        // The index and list are cleared at once, but the view clearing runs through
        // runOnUiThread, and message 2 cancels any pending render tick.
        currentIndex = 0;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                container.setBackgroundResource(0);
                goodsIcon.setImageBitmap(null);
            }
        });
        products.clear();
        handler.sendEmptyMessage(2);  //停
    }

    public void stopRendering(){
        if(handler != null) {
            handler.sendEmptyMessage(2);  //停
        }
    }

    /**
     * The listener is stored even when the method returns early, so the handler's stop check uses
     * the newest listener.
     */
    public void refreshData(ChangeHeadView changeHeadView,ComicRenderGoodsListerner _listener){
        Print.d("sqc","ComicRenderGoods  refreshData: 2222222222");
        listener = _listener;
        if(
                listener == null
                || changeHeadView==null
                || changeHeadView.resourceData==null
                || changeHeadView.resourceData.resourceLst == null
        ){
            return;
        }

        resource = changeHeadView.resourceData.resourceLst;
        headView = changeHeadView;

        String name = listener.getName();
        // Only the comic the listener reports as current may fetch products, so a stale call for a
        // different comic stops here.
        if(name == null || TextUtils.isEmpty(name)) return;
        if(!name.equals(resource.Name)) return;


        if(!GetPhoneInfo.isNetworkAvailable()) return;

        // The default_graph placeholder is shown while the product list loads.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_graph);
        goodsIcon.setImageBitmap(bitmap);

        String language = CountryEcomerceManager.getCountryCode();
        RemoteDataManager.getInstance()
                .getMartProducts((Activity) context, resource.Name, language, new OnGetRecommendListCallback() {
                    @Override
                    public void onRecommendListLoaded(GetMartProductRespBean bean) {
                        if(bean==null) return;
                        if(bean.Products == null) return;
                        products = bean.Products;
                        if(products.size()>0){
                            // The first render waits a fixed 2000 ms rather than refreshInterval.
                            handler.sendEmptyMessageDelayed(1,2000);
                        }
                    }
                });
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs this view. Every
     * message is ignored while the listener is null or reports stopped.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(listener==null || listener.isStopped())return;
            switch (msg.what){
                case 1:
                    // Clearing pending 1s keeps a single render chain. If refreshData scheduled
                    // twice, the first tick to fire cancels the other.
                    if(handler.hasMessages(1)){
                        handler.removeMessages(1);
                    }
                    String name = listener.getName();if(name == null || TextUtils.isEmpty(name))return;
                    // The name is checked again because the displayed comic may have changed
                    // during the delay.
                    if(!name.equals(resource.Name)){
                        Print.d("sqc","ComicRenderGoods  handleMessage: 需请求渲染图的漫画是不是当前显示的漫画，不请求");
                        return;
                    }
                    renderNextItem();
                    // A single product is rendered once and not rescheduled.
                    if(products.size()>1) handler.sendEmptyMessageDelayed(1, refreshInterval);
                    break;
                case 2:
                    if(handler.hasMessages(1)){
                        handler.removeMessages(1);
                    }
                    break;
                case 3:
                    handler.sendEmptyMessageDelayed(1, refreshInterval);
                    break;
            }
        }
    };
    //取下一个产品图，开始渲染
    private void renderNextItem(){
        if(products.size()<=0){
            handler.sendEmptyMessage(2);  //停
            container.setBackgroundResource(0);
            goodsIcon.setImageBitmap(null);
            return;
        }
        // The modulo wraps the index and covers a list that shrank after a new fetch; with 3
        // items, index 3 becomes 0.
        currentIndex=currentIndex%products.size();
        Print.d("ComicRenderGoods", "ComicRenderGoods", "当前渲染Item: " + currentIndex);
        goodsIcon.setVisibility(VISIBLE);
        ProductItem product = products.get(currentIndex);

        // An item without a complex image is skipped; the index still advances to the next item.
        if(product.RecoComplexImage == null) { currentIndex++; return; }

        final ProductDetailsInfo details = new ProductDetailsInfo();
        details.mIamgePath = product.RecoComplexImage.ImageUrl;
        details.mFourPoints = product.RecoComplexImage.ImagePoints;
        details.mBkgImage = product.RecoComplexImage.BkgdImg;
        details.mShowType = product.RecoComplexImage.ShowType;

        // Rendering runs off the main thread from headView.bgFrame, and a null or recycled frame
        // skips this product.
        MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                final Bitmap bm = headView.bgFrame;
                if(bm==null || bm.isRecycled()) return;
                final Bitmap bitmap; //模板
                bitmap = Bitmap.createBitmap(bm);

                CustomProductActivity.generateImage(context, bitmap, details, new MixListener() {
                    @Override
                    public void onRendered(final Bitmap b) {
                        MCThreadManager.getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                showBitmap(b);
                            }
                        });
                    }
                });
            }
        });

        // The index advances before the async render finishes, so the next tick moves on even if
        // this render never delivers.
        currentIndex++;
    }

    /**
     * The new bitmap goes into goodsIcon before the old one is recycled, so the view never draws a
     * recycled bitmap; the first replacement also recycles the placeholder.
     */
    void showBitmap(Bitmap b){
        if(b==null) return;
        container.setBackgroundResource(R.drawable.home_cartoon_goodsbg);
        Drawable drawable = goodsIcon.getDrawable();
        goodsIcon.setImageBitmap(b);
        //上一张图回收
        if(drawable!=null && drawable instanceof BitmapDrawable){
            Bitmap oldB = ((BitmapDrawable)drawable).getBitmap();
            if(oldB!=null && !oldB.isRecycled()) oldB.recycle();
        }
    }

    /**
     * Contract for the owner: getName gives the current comic name, isStopped pauses the handler,
     * and getType selects the click event.
     */
    public interface ComicRenderGoodsListerner{
        String getName();
        boolean isStopped();
        String getType();
    }

    /**
     * Read by the handler and by the click logic; it is set by refreshData.
     */
    ComicRenderGoodsListerner listener;

    //跳到产品详情页
    private void goToProductDetail(){
        // Needs headView and its bgFrame, and processComicBitmap runs before either navigation
        // path.
        if(headView==null) return;
        if(headView.bgFrame == null) return;
        ComicSaveHelper.processComicBitmap(headView.isColor,headView.bgFrame,headView.resourceData,headView.comicBean);
        // Special mode opens the product list at once with an empty file path and broadcasts
        // INTENT_GOTOPRODUCTLIST. Otherwise the list opens only after the animation file is saved,
        // using its path, and a failed save opens nothing.
        if(isSpecialMode){
            UIManager.getInstance().openProductList((Activity) context, "", resource.Name, resource.RTitle, 10,isSpecialMode);
            context.sendBroadcast(new Intent("INTENT_GOTOPRODUCTLIST"));
        }else {
            LocalDataManager.getInstance().setAnimFileSavedCallback(new OnAnimFileSavedCallback() {
                @Override
                public void onFailed() {

                }

                @Override
                public void onSaved(final File gifFile) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIManager.getInstance().openProductList((Activity) context, gifFile.getAbsolutePath(), resource.Name, resource.RTitle, 10,isSpecialMode);
                        }
                    });
                }
            });
        }
    }

    /**
     * Set by the owner and read at click time to choose the navigation path.
     */
    public boolean isSpecialMode;

    //解锁
    public void unlockClickAfterDelay(View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickLocked=false;
            }
        }, 2000);
    }
}
