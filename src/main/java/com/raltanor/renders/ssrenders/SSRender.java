/*
 * Renders one emoticon from an animation template with mapped heads and delivers the encoded bytes
 * as streams. A Builder fills the options, then rendComic or rendGif queue a callback on the
 * shared RenderThread. Inside that callback, chanageAnim loads the animation, binds each head slot
 * through loadHead and hides background layers when asked. rendComic turns one frame into a
 * bitmap, may scale it and draw a logo, then recompresses it, while rendGif encodes the whole
 * animation plus a frame-0 thumbnail. The volatile isCancel flag, set by cancel, is checked before
 * queueing and again when the callback starts.
 */
package com.raltanor.renders.ssrenders;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.raltanor.mcc.Animation;
import com.raltanor.mcc.GLContext;
import com.raltanor.mcc.GLRenderTarget;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renders.RenderColorManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.RenderThread;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.renders.entities.FaceStoreItem;
import com.raltanor.renders.listeners.OnRenderListener;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.renders.local.MatrixObject;
import com.raltanor.renders.ssrenders.listeners.SSOnGifRenderListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class SSRender
{
    private String resourceID;
    private boolean isColor;
    private BaseHeadManager headManager;
    private List<HeadInfoBean> headInfoBean;
    private String animResoucre;
    private SSOnGifRenderListener renderListener;
    private boolean isBuiltIn;
    private RenderManager renderManager;
    /**
     * Target width in pixels for comic output. A value of 0 or less means no scaling, no logo and
     * PNG output. 800 scales the frame to that width, and any other positive value keeps the frame
     * size but still sizes the logo from it.
     */
    private int comicWith;
    private boolean isTransparent;
    private Bitmap logoBitmap;
    private boolean isWebP;
    Paint infoLogoPaint;
    /**
     * Volatile because cancel() runs on the caller's thread while the render callback reads the
     * flag on the render thread.
     */
    private volatile boolean isCancel = false;
    private boolean hasBG = true;
    /**
     * Holds the runnable returned by RenderThread.onRender, so cancel() can remove a render that
     * has not started yet.
     */
    private Runnable renderRunalbe;
    /**
     * RGBA background for transparent output: white with zero alpha. rendGif also uses it for
     * every thumbnail.
     */
    public static final float[] SHARE_GIF_VIEW_BG_COLOR = new float[]{1f,1f,1f,0f};
    /**
     * Opaque white background, used when isTransparent is false.
     */
    public static final float[] SHARE_GIF_VIEW_WHITE_BG_COLOR = new float[]{1f,1f,1f,1f};


    /**
     * Collects options for one render. The constructor takes the required inputs and every setter
     * is optional. hasBG defaults to true, the other flags to false, comicWith to 0, and the
     * listener and logo to null.
     */
    public static class Builder
    {
        private RenderManager renderManager;
        private BaseHeadManager headManager;
        private List<HeadInfoBean> headInfoBean;
        private String animResoucre;
        private SSOnGifRenderListener renderListener;
        private boolean isBuiltIn;
        private int comicWith;
        private boolean isTransparent;
        private Bitmap logoBitmap;
        private boolean isColor;
        private boolean isWebP;
        private boolean hasBG = true;
        private String resourceID;
        public Builder(@NonNull RenderManager renderManager,@NonNull BaseHeadManager headManager, @NonNull List<HeadInfoBean> headInfoBean, @NonNull String animResoucre,@NonNull String resourceID)
        {
            this.renderManager = renderManager;
            this.headManager = headManager;
            this.headInfoBean = headInfoBean;
            this.animResoucre = animResoucre;
            this.resourceID = resourceID;
        }

        public Builder setHasBG(boolean hasBG)
        {
            this.hasBG = hasBG;
            return this;
        }

        public Builder setBuiltIn(boolean builtIn)
        {
            isBuiltIn = builtIn;
            return this;
        }

        public Builder setRenderListener(SSOnGifRenderListener renderListener)
        {
            this.renderListener = renderListener;
            return this;
        }

        public Builder setComicWith(int with)
        {
            this.comicWith = with;
            return this;
        }

        public Builder setTransparent(boolean transparent)
        {
            isTransparent = transparent;
            return this;
        }

        public Builder setLogoBitmap(Bitmap logoBitmap)
        {
            this.logoBitmap = logoBitmap;
            return this;
        }

        public Builder setColor(boolean color)
        {
            isColor = color;
            return this;
        }

        public Builder setWebP(boolean webP)
        {
            isWebP = webP;
            return this;
        }

        /**
         * Copies every option into a new SSRender by reference. The list and bitmaps are shared
         * with the builder, not copied.
         */
        public SSRender build()
        {
            SSRender render = new SSRender();
            render.renderManager = renderManager;
            render.headManager = headManager;
            render.headInfoBean = headInfoBean;
            render.animResoucre = animResoucre;
            render.renderListener = renderListener;
            render.isBuiltIn = isBuiltIn;
            render.comicWith = comicWith;
            render.logoBitmap = logoBitmap;
            render.isColor = isColor;
            render.isWebP = isWebP;
            render.isTransparent = isTransparent;
            render.hasBG =  hasBG;
            render.resourceID = resourceID;
            return render;
        }
    }

    /**
     * Sets the flag first so a queued callback returns at its first check, then removes the queued
     * runnable. A callback already past its check still finishes and calls the listener.
     */
    public void cancel(){
        isCancel = true;
        if (renderRunalbe != null){
            RenderThread.CreateInstance().cancelRunnable(renderRunalbe);
        }
    }

    /**
     * Loads the animation into the RenderManager and binds every head slot it declares. Both
     * render callbacks call it after their cancel check.
     */
    private Animation chanageAnim()
    {
        Animation animation = null;
        // isBuiltIn decides whether animResoucre is read as an app asset name or as an absolute
        // file path.
        if (isBuiltIn)
            animation = renderManager.setAnimationResAsset(animResoucre);
        else
            animation = renderManager.setAnimationResAbsPath(animResoucre);

        String[] heads = BaseHeadManager.GetHeadStrs(animation);
        // Mappings from an earlier animation on this shared RenderManager are cleared before the
        // new slots are mapped.
        renderManager.clearAllMappedHeadStr();
        for (int i = 0; i < heads.length; i++)
        {
            String headstr = heads[i];
            // With no head list, the slots are left unmapped.
            if (headInfoBean!=null){
                loadHead(headstr);
            }
        }
        renderManager.configAnimation(isColor);
        // Without a background, each layer named in ANIM_HIDE_BG_LAYERS is hidden. A null
        // animation skips this step and is returned for the caller to report.
        if (!hasBG && animation !=null)
        {
            String[] layersToHide = PositionConstanst.ANIM_HIDE_BG_LAYERS;
            for (int i = 0, count = layersToHide.length; i < count; i++)
                animation.hideLayers(layersToHide[i]);
        }
        return animation;
    }

    void callFail()
    {
    }

    /**
     * headstr is a slot name from the animation and must be a decimal index into headInfoBean, so
     * "2" binds headInfoBean.get(2). A non-numeric string or an index past the end of the list
     * throws.
     */
    public void loadHead(String headstr)
    {
        int i = Integer.valueOf(headstr);
        HeadInfoBean ff = headInfoBean.get(i);
        // A head already loaded under the same UID is only mapped to this slot again. Its source,
        // transform and attachments are not reapplied.
        if (renderManager.isHeadLoaded(ff.headUID))
        {
            renderManager.replaceLoadedHead(ff.headUID, headstr);
        }
        else
        {
            FaceStoreItem faceItem = headManager.getFaceItem(ff.headUID);

            renderManager.setHeadSrc(faceItem, ff.headUID, headstr);


            Map transMap = ff.mcgetTransMap4CurrectHeadType();
            Map tmp = MatrixObject.CreateMap(transMap);
            // The transform is set only when the map built from the head's transform has entries.
            if (!tmp.isEmpty())
            {
                renderManager.setHeadTrans(tmp, ff.headUID);
            }

            // Attachments from the same map are applied twice, once with the flag true and once
            // with it false.
            renderManager.setHeadAttachmentsWithPath(ff.attachmentMap, ff.headUID, true);
            renderManager.setHeadAttachmentsWithPath(ff.attachmentMap, ff.headUID, false);
        }
    }

    /**
     * Renders a single frame for comic output. It encodes through toWebp, decodes the result back
     * into a bitmap for scaling and logo drawing, and sends the recompressed bytes to onSuccess.
     * No thumbnail callback is made.
     */
    public void rendComic()
    {
        // Without a RenderManager it returns without calling the listener.
        if (renderManager == null)
        {
            callFail();
            return;
        }
        if (isCancel)
        {
            return;
        }
        final float[] finalFloatTintColor = RenderColorManager.tint_color_gif;

        // Transparent output uses the zero-alpha background, otherwise opaque white.
        float[] temp = isTransparent ?  SHARE_GIF_VIEW_BG_COLOR :  SHARE_GIF_VIEW_WHITE_BG_COLOR;
        final float[] backgroundFinal = temp;

        // Queues the work on the shared render thread. The GL context and render target are only
        // available inside this callback.
        renderRunalbe = RenderThread.CreateInstance().onRender(new OnRenderListener()
        {
            @Override
            public void onRender(GLContext context, GLRenderTarget renderTarget)
            {
                // Checked again because cancel may arrive between queueing and running.
                if (isCancel){
                    return;
                }
                Animation animation = chanageAnim();
                if (animation == null)
                {
                    if (renderListener != null)
                    {
                        renderListener.onFail();
                    }
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                boolean tempColor = isColor;

                ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                animation.toWebp(context,backgroundFinal,new float[]{1f,1f,1f,1f},finalFloatTintColor,renderTarget,baos1,isTransparent,null,100,false);
                byte[] todecodearray = baos1.toByteArray();
                // copy(ARGB_8888, true) gives a mutable bitmap, which Canvas needs in order to
                // draw the logo onto it.
                Bitmap bitmap = BitmapFactory.decodeByteArray(todecodearray,0,todecodearray.length).copy(Bitmap.Config.ARGB_8888,true);
                if (comicWith > 0){
                    // Only a width of 800 scales the frame. A 400-pixel-wide frame gives factor
                    // 2.0, so the result is 800 wide with its height doubled.
                    if (comicWith == 800){
                        float factor = (comicWith*1.0f)/bitmap.getWidth();
                        Bitmap resize = Bitmap.createScaledBitmap(bitmap,(int)(bitmap.getWidth()*factor),(int)(bitmap.getHeight()*factor),true);
                        // The source bitmap is recycled right after scaling, and only resize is
                        // used from here on.
                        bitmap.recycle();
                        if (logoBitmap!=null){
                            Canvas canvas = new Canvas(resize);
                            // The logo box is a third of comicWith wide and a third of that tall:
                            // 800 gives 264 by 88. The box is drawn at x 0 with its bottom edge on
                            // the bitmap's bottom edge.
                            int jwidth = (int)(comicWith*0.33f);
                            int jheight = jwidth/3;
                            Matrix matrix = new Matrix();
                            float scalw = jwidth*1.0f/logoBitmap.getWidth();
                            float scalh = jheight*1.0f/logoBitmap.getHeight();
                            // Scaling and then translating stretches the logo to exactly that box,
                            // whatever its own aspect ratio.
                            matrix.postScale(scalw,scalh,0,0);
                            matrix.postTranslate(0,resize.getHeight()-jheight-0);
                            Paint paint = new Paint();
                            paint.setFilterBitmap(true);
                            canvas.drawBitmap(logoBitmap,matrix,paint);
                        }
                        resize.compress(Bitmap.CompressFormat.WEBP,100,baos);
                        resize.recycle();
                    }else {
                        if (logoBitmap!=null){
                            Canvas canvas = new Canvas(bitmap);
                            // Here the frame keeps its size, but the logo box is still taken from
                            // comicWith: 496 gives 163 by 54.
                            int jwidth = (int)(comicWith*0.33f);
                            int jheight = jwidth/3;
                            Matrix matrix = new Matrix();
                            float scalw = jwidth*1.0f/logoBitmap.getWidth();
                            float scalh = jheight*1.0f/logoBitmap.getHeight();
                            matrix.postScale(scalw,scalh,0,0);
                            matrix.postTranslate(0,bitmap.getHeight()-jheight-0);
                            Paint paint = new Paint();
                            paint.setFilterBitmap(true);
                            canvas.drawBitmap(logoBitmap,matrix,paint);
                        }
                        bitmap.compress(Bitmap.CompressFormat.WEBP,100,baos);
                        bitmap.recycle();
                    }
                }else {
                    // A comicWith of 0 or less writes a PNG with no logo.
                    bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);
                    bitmap.recycle();
                }
                // The listener gets the whole image as an in-memory stream, called on the render
                // thread.
                InputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
                if (renderListener != null)
                {
                    renderListener.onSuccess(inputStream);

                }
            }
        });
    }

    /**
     * Encodes the full animation as GIF, or as WebP when isWebP is set, then renders frame 0 as a
     * WebP thumbnail. The listener gets onSuccessThum first and onSuccess second, both on the
     * render thread.
     */
    public void rendGif()
    {
        if (renderManager == null)
        {
            callFail();
            return;
        }
        if (isCancel)
        {
            return;
        }
        final float[] finalFloatTintColor = RenderColorManager.tint_color_gif;
        float[] temp = isTransparent ?  SHARE_GIF_VIEW_BG_COLOR :  SHARE_GIF_VIEW_WHITE_BG_COLOR;
        final float[] backgroundFinal = temp;
        renderRunalbe = RenderThread.CreateInstance().onRender(new OnRenderListener()
        {
            @Override
            public void onRender(GLContext context, GLRenderTarget renderTarget)
            {
                if (isCancel){
                    return;
                }
                Animation animation = chanageAnim();
                if (animation == null)
                {
                    if (renderListener != null)
                    {
                        renderListener.onFail();
                    }
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                boolean tempColor = isColor;
                if (!isWebP){
                    // Only the GIF path draws the logo, and the last argument tells toGIF whether
                    // a logo is given. The WebP path passes no logo.
                    animation.toGIF(context, backgroundFinal, RenderColorManager.boder_color_gif, finalFloatTintColor, renderTarget, baos, isTransparent, logoBitmap, logoBitmap != null);
                }else {
                    animation.toWebp(context, backgroundFinal, RenderColorManager.boder_color_gif,finalFloatTintColor,renderTarget,baos,isTransparent,null,100,false);
                }

                // The thumbnail always uses the zero-alpha background, whatever isTransparent
                // says.
                final Bitmap thumBit = renderManager.getBitmap(context,renderTarget,0,SHARE_GIF_VIEW_BG_COLOR,finalFloatTintColor);
                ByteArrayOutputStream baosThu = new ByteArrayOutputStream();
                thumBit.compress(Bitmap.CompressFormat.WEBP,100,baosThu);


                InputStream inputStreamThumb = new ByteArrayInputStream(baosThu.toByteArray());
                if (renderListener != null)
                {
                    renderListener.onSuccessThum(inputStreamThumb);

                }



                InputStream inputStream = new ByteArrayInputStream(baos.toByteArray());
                if (renderListener != null)
                {
                    renderListener.onSuccess(inputStream);

                }
            }
        });
    }
}
