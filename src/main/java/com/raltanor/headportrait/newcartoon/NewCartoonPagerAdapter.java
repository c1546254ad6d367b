/*
 * Builds pager pages that each render one comic, with the user's head mapped in, onto a
 * ChangeHeadView. getView builds or reuses a FrameLayout holding the render view and a failure
 * overlay, fills the head view from the ComicBean, then calls loadComicAt. loadComicAt resolves
 * the comic file path through NDUtils; renderComic lets MakeUpManage restore head attachments,
 * renders on the RenderThread through the shared RenderManager, and posts the bitmap to the UI
 * thread. ViewHolder.position is shared by these async steps: a result for a position the holder
 * no longer shows is dropped and its bitmap recycled.
 */
package com.raltanor.headportrait.newcartoon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.ContentExtend;
import com.raltanor.datas.entities.remote.Header;
import com.raltanor.datas.entities.remote.LayerInfo;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.listeners.OnGetDataPathListener;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.changebody.BasePagerAdapter;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.changebody.customview.ChangeHeadView;
import com.raltanor.headportrait.changebody.operators.ColorManager;
import com.raltanor.headportrait.ecommerce.util.Util;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.newdressings.operators.MakeUpManage;
import com.raltanor.headportrait.newdressings.operators.NDHeadManager;
import com.raltanor.headportrait.utils.customviews.ComicRenderGoods;
import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.entities.ResourceDataItem;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class NewCartoonPagerAdapter extends BasePagerAdapter {
    /**
     * Receives page clicks and render completion, and supplies the current page that loadComicAt
     * compares against.
     */
    NewCartoonViwePageListerner pageListener;
    private Activity activity;
    private LayoutInflater inflater;
    private List<ComicBean> comicList;
    /**
     * Shared by every page; setupAnimation and setupHead configure it inside the render callback
     * right before getBitmap reads from it.
     */
    private RenderManager renderManager;
    /**
     * When false, the next loadComicAt for the current page skips loading once and sets this back
     * to true.
     */
    public boolean needLoad = true;


    public interface NewCartoonViwePageListerner {
        void onPageClick(int postion);

        void onRenderFinished(int postion);

        int getCurrentPosition();
    }

    public NewCartoonPagerAdapter(Activity activity, List<ComicBean> data, NewCartoonViwePageListerner pageListener, RenderManager renderManager) {
        this.activity = activity;
        this.comicList = data;
        this.inflater = LayoutInflater.from(activity);
        this.pageListener = pageListener;
        this.renderManager = renderManager;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return comicList == null ? 0 : comicList.size();
    }

    @Override
    protected Object getItem(int position) {
        return comicList.get(position);
    }

    @Override
    protected View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new page is built only without a recycled view; a recycled one gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            FrameLayout frameLayout = new FrameLayout(activity);
            convertView = frameLayout;

            FrameLayout.LayoutParams pF = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The failure overlay sits below the status bar through this top margin.
            pF.topMargin = ScreenConstants.getStatusBarHeight(activity);

            View v = inflater.inflate(R.layout.newcartoon_vp_item, parent, false);
            holder.headView = (ChangeHeadView) v.findViewById(R.id.cachedImageView);
            holder.waterMarkView = (ImageView) v.findViewById(R.id.img_water);
            holder.fingerprintView = (ImageView) v.findViewById(R.id.img_zhiwen);
            holder.goodsView = (ComicRenderGoods) v.findViewById(R.id.comic_render_goods);
            ((FrameLayout) convertView).addView(v);

            // Added after the render view, so FrameLayout draws the overlay on top of it.
            View failed = inflater.inflate(R.layout.custom_show_view_show_bg_failed_layout, parent, false);
            holder.failedLayout = failed.findViewById(R.id.custom_show_view_show_bg_failed_layout);
            holder.failedLayout.setVisibility(View.INVISIBLE);
            ((FrameLayout) convertView).addView(failed);
            failed.setLayoutParams(pF);

            // Looked up on the whole frame, so the bars are found in whichever of the two inflated
            // layouts holds them.
            holder.progressBar = convertView.findViewById(R.id.ProgressBarId);
            holder.slowProgressBar = convertView.findViewById(R.id.progress_slow);

            convertView.setTag(R.id.tag_customshowview_layout, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_customshowview_layout);
        }
        holder.goodsView.reset();
        final ViewHolder finalHolder = holder;

        // Retry is rebound on each bind, so it always reloads the position this page shows now.
        TextView tryBtn = (TextView) convertView.findViewById(R.id.custom_show_view_get_bg_failed_retry);
        tryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComicAt(finalHolder, position);
            }
        });
        final ComicBean item = comicList.get(position);
        // The page click listener is set only when the page has a comic.
        if (item != null) {
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageListener.onPageClick(position);
                }
            });
        }

        holder.headView.comicBean = item;
        // May be null, when the comic has no resource list or building it fails.
        holder.headView.resourceData = buildResourceItem(item);
        holder.headView.setResID(item == null ? null : item.resID);
        holder.goodsView.isSpecialMode = true;
        holder.waterMarkView.setVisibility(View.GONE);
        holder.fingerprintView.setVisibility(View.GONE);
        // A binding with a null comic still reaches loadComicAt, which reads the same list entry.
        loadComicAt(holder, position);

        return convertView;
    }

    /**
     * Shows the progress bar, resolves the comic's file path, then renders it or shows the failure
     * overlay.
     */
    private void loadComicAt(final ViewHolder holder, final int position) {
        // Example: with page 2 current and needLoad false, binding page 2 returns at once and sets
        // needLoad true, so the next call for page 2 loads again.
        if (pageListener != null && position == pageListener.getCurrentPosition() && !needLoad) {
            needLoad = true;
            return;
        }
        // Recorded before any async work so the callbacks can tell whether the holder has since
        // moved to another page.
        holder.position = position;
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.slowProgressBar.setVisibility(View.INVISIBLE);
        holder.failedLayout.setVisibility(View.INVISIBLE);
        final ComicBean comicBean = comicList.get(position);
        NDUtils.loadDataPath(activity, comicBean, new OnGetDataPathListener() {
            @Override
            public void OnSuccess(String obj) {
                onPathReady(obj);
            }

            // A null path shows the failure overlay instead of rendering.
            void onPathReady(String downloadPath) {
                holder.headView.aniResource = downloadPath;
                if (downloadPath != null) {
                    renderComic(holder.headView.resID, downloadPath, holder, holder.headView.resourceData, position);
                } else {
                    showLoadFailed(holder, 0);
                }
            }

            @Override
            public void OnFaild() {
                // A failure for a page this holder no longer shows is ignored.
                if (holder.position != position) {
                    return;
                }
                showLoadFailed(holder, 0);
            }

            @Override
            public void onDownloadSlow() {
                // A slow download keeps the main progress bar and adds the slow one, hiding any
                // old failure overlay.
                holder.failedLayout.setVisibility(View.INVISIBLE);
                holder.slowProgressBar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * After head restoring is done, renders on the RenderThread and shows the bitmap
     * center-cropped in the head view on the UI thread, then reports onRenderFinished.
     */
    private void renderComic(final String resId, final String aniPath, final ViewHolder holder, final ResourceDataItem dataItem, final int position) {
        // When this returns true the head is still being restored; onHeadReady re-enters this
        // method. On failure the failure overlay is shown if the page still shows this position.
        boolean handleHeads = MakeUpManage.restoreHeadAttachments(activity, new MakeUpManage.OnHeadBytesCGetListerner() {
            @Override
            public void onHeadReady(HeadInfoBean headInfoBean) {
                renderComic(resId, aniPath, holder, dataItem, position);
            }

            @Override
            public void onHeadFailed(ServerErrorTypes errorType) {
                if (holder.position == position) {
                    showLoadFailed(holder, 0);
                }
            }
        });
        if (handleHeads) {
            return;
        }
        // Paths starting with "comic/" are loaded by setupAnimation from the SD card or assets;
        // any other path is read as an absolute file path.
        final boolean isLocalFile = aniPath.startsWith("comic/");
        final ChangeHeadView headView = holder.headView;
        headView.setResID(resId);
        RenderThread.CreateInstance().onRender(new OnRenderListener() {
            @Override
            public void onRender(GLContext glContext, GLRenderTarget glRenderTarget) {
                // Layer and head info come from the page's resource data; both stay null when it
                // has none.
                LayerInfo info = null;
                List<Header> headIndexInfos = null;
                if (dataItem != null) {
                    info = dataItem.layoutInfo;
                    headIndexInfos = dataItem.headIndexInfo;
                }
                // The return value is unused; a multi-frame animation leaves setupAnimation before
                // head mapping and configAnimation, and is still rendered.
                setupAnimation(resId, aniPath, isLocalFile, info, headIndexInfos);
                headView.initHeadTransAndID(renderManager);
                // Render scale and offset are set from this view's size before getBitmap, so the
                // output matches this page.
                updateRenderTransform(headView);
                float[] bgColors = ColorManager.BACKGROUND_COLOR_BLACK_WHITE;
                final Bitmap bitmap = renderManager.getBitmap(glContext, glRenderTarget, 0, bgColors, ColorManager.tint_color_anim);

                // Checked on the render thread first, so a page rebound meanwhile never queues UI
                // work; the unused bitmap is recycled.
                if (holder.position != position) {
                    Util.recycleBitmap(bitmap);
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the UI thread, since the holder can be rebound while
                        // the runnable waits.
                        if (holder.position != position) {
                            Util.recycleBitmap(bitmap);
                            return;
                        }
                        float bgWidth = PositionConstanst.showWidth;
                        float bgHeight = PositionConstanst.showHeight;

                        float viewWidth = headView.getWidth();
                        float viewHeight = headView.getHeight();

                        float scaleX = viewWidth / bgWidth;
                        float scaleY = viewHeight / bgHeight;
                        // The larger scale fills the view and crops the overflow; e.g. a 720x1280
                        // show size in a 1080x1800 view gives scaleX 1.5 and scaleY 1.40625, so
                        // scale 1.5, an image of 1080x1920, and a translate of 0 and -60 that
                        // centers it.
                        float scale = scaleX > scaleY ? scaleX : scaleY;

                        Matrix matrix = new Matrix();
                        matrix.postScale(scale, scale);
                        matrix.postTranslate(-(bgWidth * scale - viewWidth) / 2, -(bgHeight * scale - viewHeight) / 2);

                        headView.isActivated();
                        headView.setImageBitmap(bitmap);
                        headView.setImageMatrix(matrix);
                        // The same matrix is given to the head view as its adjust matrix too.
                        headView.setAdjustShowMatrix(matrix);
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.slowProgressBar.setVisibility(View.INVISIBLE);
                        holder.waterMarkView.setVisibility(View.VISIBLE);
                        pageListener.onRenderFinished(position);
                    }
                });
            }
        });
    }

    /**
     * Loads the animation into the RenderManager, shows the chosen layers, maps the user's head
     * onto the animation's head slots and configures it; returns false for a multi-frame
     * animation, which skips the head steps.
     */
    private boolean setupAnimation(String resId, String aniPath, boolean isLocalFile, LayerInfo info, List<Header> heads) {
        Animation anim = null;
        // A local "comic/" path comes from the SD card when debugResources is set, otherwise from
        // the app assets.
        if (isLocalFile) {
            if (com.raltanor.headportrait.utils.Util.debugResources) {
                anim = renderManager.setAnimationResSd(aniPath);
            } else {
                anim = renderManager.setAnimationResAsset(aniPath);
            }
        } else {
            anim = renderManager.setAnimationResAbsPath(aniPath);
        }

        // A layer error is printed and rendering goes on with the animation's own layers.
        try {
            showLayers(anim, info);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (anim.getNumberOfFrames() > 1) {
            return false;
        }

        String[] ids = NDHeadManager.GetHeadStrs(anim);
        // Mapped heads are cleared on every setup so none are left over from another comic.
        renderManager.clearAllMappedHeadStr();
        if (ids != null) {
            // The list holds exactly one entry, the first stored head's UID or "", so only ids[0]
            // gets a head; e.g. with three ids, indexes 1 and 2 fail the size check and are
            // skipped.
            ArrayList<String> heads_uid = new ArrayList<>();
            if (NDHeadManager.getInstance().getHeadInfos() != null && NDHeadManager.getInstance().getHeadInfos().size() > 0) {
                heads_uid.add(NDHeadManager.getInstance().getHeadInfos().get(0).headUID);
            } else {
                heads_uid.add("");
            }

            for (int i = 0; i < ids.length; i++) {
                String _id = ids[i];
                if (i < heads_uid.size()) {
                    String _uid = heads_uid.get(i);
                    try {
                        // An empty UID becomes null, which makes setupHead use the default head.
                        if (_uid != null && !_uid.equals("")) {
                            setupHead(_uid, _id, true);
                        } else {
                            setupHead(null, _id, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Called only after the heads are mapped.
        renderManager.configAnimation(true);
        return true;
    }

    /**
     * While true, setupHead loads a head fully even if the RenderManager already has it; every
     * full load clears it 500 ms later.
     */
    public boolean headChanging;

    /**
     * Three cases: no UUID maps the default head attachments; a loaded head, when not changing, is
     * reused; otherwise the face, transforms and attachments are loaded from NDHeadManager.
     */
    private void setupHead(String uuid, String id, boolean isChangeHead) {
        if (uuid == null) {
            renderManager.setHeadSrc(null, uuid, id);
            renderManager.setHeadAttachmentsWithPath(NDHeadManager.getInstance().getDefaultHead(), uuid, true);
        } else if (renderManager.isHeadLoaded(uuid) && !headChanging) {
            renderManager.replaceLoadedHead(uuid, id);
            return;
        } else {
            FaceStoreItem item = NDHeadManager.getInstance().getFaceItem(uuid);
            HeadInfoBean headInfoBean = NDHeadManager.getInstance().getHeadInfoByID(uuid);

            renderManager.setHeadSrcWithChange(item, uuid, id);
            Map<String, Matrix> transMap = MatrixObject.CreateMap(headInfoBean.transMap);
            // Head transforms are applied only when the stored map has entries.
            if (!transMap.isEmpty()) {
                renderManager.setHeadTrans(transMap, uuid);
            }
            // Attachments are set twice, with the last flag true and then false.
            renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, uuid, true);
            renderManager.setHeadAttachmentsWithPath(headInfoBean.attachmentMap, uuid, false);

            // The delayed reset runs on the Looper of the thread that calls setupHead.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    headChanging = false;
                }
            }, 500);
        }
    }

    private void showLayers(Animation animation, LayerInfo info) {
        // With no layer names, the animation's layers are left as they are.
        if (info == null || info.LayerName == null || info.LayerName.isEmpty()) {
            return;
        }

        animation.showLayers(info.LayerName);
    }

    /**
     * Fills the view with the render area the same way the bitmap is fitted, but with the status
     * bar height added to the view height; e.g. a 720x1280 render area and a 1080x1740 view with a
     * 60 px status bar give scale 1.5 and offsets 0 and -60.
     */
    private void updateRenderTransform(ChangeHeadView view) {
        float bgWidth = PositionConstanst.renderWidth;
        float bgHeight = PositionConstanst.renderHeight;

        float cpWidth = view.getWidth();
        float cpHeight = view.getHeight() + ScreenConstants.getScreenStatusBarHeight();

        float scaleX = cpWidth / bgWidth;
        float scaleY = cpHeight / bgHeight;
        float scale = scaleX > scaleY ? scaleX : scaleY;
        view.setRenderScale(scale);
        view.setRenderOffset(-(bgWidth * scale - cpWidth) / 2, -(bgHeight * scale - cpHeight) / 2);
    }


    /**
     * One of these images is picked at random each time the failure overlay is shown.
     */
    private static final int[] failedBackgrounds = {
            R.drawable.custom_show_view_get_bg_failed_img_01,
            R.drawable.custom_show_view_get_bg_failed_img_02,
            R.drawable.custom_show_view_get_bg_failed_img_03,
            R.drawable.custom_show_view_get_bg_failed_img_04
    };
    /**
     * Created lazily on first failure and shared by all adapters.
     */
    private static Random random;

    /**
     * Posts to the UI thread because failures arrive from loader and render callbacks; a null
     * holder or head view is ignored.
     */
    private void showLoadFailed(final ViewHolder holder, final int failedType) {
        if (holder == null || holder.headView == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.slowProgressBar.setVisibility(View.INVISIBLE);
                holder.failedLayout.setVisibility(View.VISIBLE);
                ImageView img = (ImageView) holder.failedLayout.findViewById(R.id.custom_show_view_get_bg_failed_img);

                if (random == null) {
                    random = new Random();
                }
                int index = random.nextInt(failedBackgrounds.length);
                int resId = failedBackgrounds[index];

                img.setImageResource(resId);

                TextView tip = (TextView) holder.failedLayout.findViewById(R.id.custom_show_view_get_bg_failed_tip);
                // Type 100 shows the no-network text; every caller here passes 0, so the general
                // failure text is shown.
                if (failedType == 100) {
                    tip.setText(activity.getResources().getString(R.string.comic_load_no_net));
                } else {
                    tip.setText(activity.getResources().getString(R.string.comic_load_fail));
                }
            }
        });
    }

    /**
     * Per-page views; position is the page the holder was last loaded for and is what the async
     * callbacks check against.
     */
    public class ViewHolder {
        public ChangeHeadView headView;
        public ImageView waterMarkView;
        public ImageView fingerprintView;
        public ComicRenderGoods goodsView;
        public View progressBar;
        public View slowProgressBar;
        public View failedLayout;
        public int position;
    }

    private interface OnResourceDataListener {
    }

    /**
     * Copies a comic's resource list into render data: texts, layer and head info, font size,
     * direction and border color. Returns null for a missing comic or resource list, or when any
     * step throws, such as a null ArtInfo.
     */
    private ResourceDataItem buildResourceItem(ComicBean comicBean) {
        if (comicBean == null || comicBean.resItem == null) {
            return null;
        }

        ResourceLst lst = comicBean.resItem;
        ResourceDataItem dataItem = new ResourceDataItem();
        try {
            dataItem.language = LanguageManager.getLanguage();
            dataItem.authInfo = lst.ArtInfo.NickName;
            dataItem.realName = lst.ArtInfo.RealName;
            dataItem.title = lst.RTitle;
            dataItem.detail = lst.AuthorFeeling;
            dataItem.direct = ResourceDataItem.Direct.PORTRAIT;
            dataItem.resourceLst = lst;
            if (lst.ContentExtend != null) {
                dataItem.layoutInfo = lst.ContentExtend.LayerInfo;
                dataItem.headIndexInfo = lst.ContentExtend.Header;
                dataItem.fontSize = lst.ContentExtend.FontSize;

                // The angle is normalized into 0 to 359, so -90 and 450 become 270 and 90; only
                // with IsTurn set do 90, 180 and 270 change the direction, and any other angle
                // stays PORTRAIT.
                int angle = (lst.ContentExtend.Angle + 360) % 360;
                boolean isRotate = lst.ContentExtend.IsTurn;
                if (isRotate) {
                    if (angle == 90) {
                        dataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CW;
                    } else if (angle == 180) {
                        dataItem.direct = ResourceDataItem.Direct.PORTRAIT_REV;
                    } else if (angle == 270) {
                        dataItem.direct = ResourceDataItem.Direct.LANDSCAPE_CCW;
                    }
                }

                int color = Color.BLACK;
                String colorStr = lst.ContentExtend.Color;
                // A missing color gives opaque black with alpha 65 and returns early, so Alpha is
                // not read.
                if (colorStr == null || colorStr.isEmpty()) {
                    color = 0xff000000;
                    int alphaInt = 65;
                    dataItem.setBorderColor(alphaInt, color);
                    return dataItem;
                }

                try {
                    int r = Color.rgb(0, 0, 0);
                    // Color.rgb(0, 0, 0) is 0xff000000, so OR-ing it forces full opacity: "ff0000"
                    // gives 0xffff0000. If parsing fails, color stays black.
                    color = Integer.parseInt(lst.ContentExtend.Color, 16) | r;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A non-numeric Alpha throws here, and the outer catch returns null for the whole
                // item.
                dataItem.setBorderColor(Integer.parseInt(lst.ContentExtend.Alpha), color);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dataItem;
    }
}
