/*
 * Shows a cartoon image with its speech text and, when clicked, saves a copy of that image and
 * text as a JPG or a one-frame GIF, then passes the file path to the click listener. bind stores
 * the bean, listener and input service, sets the text, shows or hides the view depending on
 * whether the text fits, and starts rendering. renderSpeech asks SSRenderUtil for an image file,
 * then crops it, fades its bottom and puts it into both the visible image and the capture image.
 * The capture layout is never added to this view; measureCapture lays it out at its natural size
 * so its height and line count can be read.
 */
package com.raltanor.keyboard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.emoticon.listenerinterface.EmoticonClickListener;
import com.raltanor.headportrait.utils.Print;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.keyboard.model.CartoonProductUIEnum;
import com.raltanor.headportrait.utils.GifGenerator;
import com.raltanor.renderutils.SSRenderUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class CartoonSayView extends RelativeLayout {

    private static final String TAG = "CartoonSayView";
    private TextView textView;
    private SimpleDraweeView imageView;
    private RelativeLayout captureLayout;
    private TextView captureText;
    private SimpleDraweeView captureImage;
    private ProgressBar progressBar;
    private ImageView retryImage;

    private View rootView;
    private View captureView;


    private Context context = null;
    /**
     * A relative directory; callbacks receive Util.rootPath + saveDir + file name.
     */
    public String saveDir = "cartoonsay/";
    /**
     * Set to false when a render starts and to true only when it succeeds; clicks on the root view
     * do nothing while it is false.
     */
    public boolean rendered;
    private UIEmoticonBean bean;

    private EmoticonClickListener clickListener;
    private InputMethodService inputService;

    public CartoonSayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Receives the full path of the saved file, and is called only after the save has succeeded.
     */
    public static abstract class BuildBitmapInterface {
        public abstract void onBitmapBuilt(String filePath);
    }

    /**
     * 底部渐变：把图片最底部6%高度的像素的alpha从上到下由100%渐变到0
     */
    public static Bitmap fadeBottom(Bitmap bit) {//底板渐变
        int w = bit.getWidth();
        int h = bit.getHeight();
        int[] rgb = new int[w * h];
        // For example, h=500 gives r=30 faded rows; when h is below 17, r is 0 and the loop below
        // runs zero times, so the bitmap is copied unchanged.
        int r = (int) (h * 0.06f);//底部6%的高度
        int[] rgbTemp = new int[w * r];//渐变区域的像素

        bit.getPixels(rgb, 0, bit.getWidth(), 0, 0, bit.getWidth(), bit.getHeight());

        //渐变区域从上到下 alpha 由100渐变到0
        float proportion = 100 / (float) r;
        // The loop starts at the first pixel of row h-r, so y >= top always holds; only the fully
        // transparent pixels are skipped.
        for (int i = rgb.length - rgbTemp.length; i < rgb.length; i++) {//拿出最底部的r行像素来渐变
            int top = h - r;//渐变的第一行
            int y = i / bit.getWidth();
            int osd = rgb[i];
            int alpha = Color.alpha(osd);
            if (y >= top && (alpha != 0)) {
                // The alpha is replaced, not scaled: with r=30 the first row gets 100, and the
                // last row (y-top=29) gets 100-96.67, which truncates to 3 and then becomes
                // 3*255/100=7.
                int alphaVal = (int) (100 - (y-top) * proportion);
                int sdf = alphaVal * 255 / 100;
                sdf = sdf << 24;
                osd = sdf | (osd & 0x00ffffff);
                rgb[i] = osd;
            }
        }
        // Builds a new ARGB_8888 bitmap; the input bitmap is not recycled here.
        return Bitmap.createBitmap(rgb, bit.getWidth(), bit.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /**
     * 裁剪掉底图的上部分+左右各 fixPercent比例 和部分底部
     */
    private Bitmap cropBitmap(Bitmap bitmap) {//底图裁剪
        // A failed decode arrives here as null, and it is passed straight through.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        float fixPercentW = 0.284f;//28.4%
        float fixPercentTop = 0.1645f;//16.45%
        float fixPercentBottom = 0.25f;//25%

        // For example, a 1000x1000 source starts at x=284 and y=164 (truncated from 164.5) and
        // yields a 432x585 crop, which is then faded.
        float newW = w - w * fixPercentW - w * fixPercentW;//新的bitmap宽度
        float newH = h - h * fixPercentTop - h * fixPercentBottom;//新的bitmap高度

        float x = w * fixPercentW;
        float y = h * fixPercentTop;
        Bitmap newBm = Bitmap.createBitmap(bitmap, (int) x, (int) y, (int) newW, (int) newH, null, false);
        Bitmap newBm2 = fadeBottom(newBm);
        return newBm2;
    }

    private void init(Context context) {
        this.context = context;

        // Only the visible layout is added as a child; the capture layout below is inflated
        // without a parent.
        rootView = LayoutInflater.from(context).inflate(2131624061, null);
        textView = (TextView) rootView.findViewById(2131427705);
        imageView = (SimpleDraweeView) rootView.findViewById(2131428785);
        imageView.setAspectRatio(1.0f);
        progressBar = (ProgressBar) rootView.findViewById(2131428804);

        retryImage = (ImageView) rootView.findViewById(2131428743);
        // Retry uses the bean stored by bind; renderSpeech returns at once if bind has not run
        // yet.
        retryImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//点击重试后，重新渲染
                retryImage.setVisibility(View.INVISIBLE);
                renderSpeech(true, bean, context);
            }
        });
        // Saving starts only after a successful render, so clicking during loading or after a
        // failure does nothing.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rendered) {
                    buildBitmap(new BuildBitmapInterface() {
                        @Override
                        public void onBitmapBuilt(String filePath) {
                            clickListener.onImageReady(filePath);
                        }
                    });
                }
            }
        });
        addView(rootView);

        captureView = LayoutInflater.from(this.context).inflate(2131624062, null);
        captureLayout = (RelativeLayout) captureView.findViewById(2131427703);
        captureImage = (SimpleDraweeView) captureView.findViewById(2131427702);
        captureImage.setAspectRatio(1.0f);
        captureText = (TextView) captureView.findViewById(2131427704);


        captureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, CartoonProductUIEnum.getMaxManyTextSize(CartoonSayView.this.context));
        captureText.setPadding(getResources().getDimensionPixelSize(2131166723),
                getResources().getDimensionPixelSize(2131166725),
                getResources().getDimensionPixelSize(2131166724),
                getResources().getDimensionPixelSize(2131166722));

        // Measured once here so the capture layout has a size before any text is set.
        measureCapture();

    }

    private boolean canShowText(String text) {
        // Depends on measureCapture having run after the last text or size change, because
        // getHeight reports the last layout.
        if (captureLayout.getHeight() > getResources().getDimension(2131165337)) {//超过了底部的限制
            return false;
        }
        if (text == null || text.isEmpty()) {//文字为空的情况
            return false;
        }
        return true;
    }

    private void renderSpeech(boolean loadSource, UIEmoticonBean bean, Context context) {
        if (bean == null) {
            return;
        }
        // The progress bar is shown here and hidden in both callbacks; the retry icon appears only
        // on failure.
        progressBar.setVisibility(View.VISIBLE);
        rendered = false;
        SSRenderUtil.Companion.render(context, null, bean.toSSRenderBean(), new SSRenderUtil.SSRenderUtilListener() {
            @Override
            public void onRenderFail() {
                retryImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onRenderSuc(@NotNull String filePath) {
                rendered = true;
                retryImage.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                // A null decode result goes through cropBitmap unchanged, which clears both image
                // views.
                Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                bitmap = cropBitmap(bitmap);
                // Both views share the same bitmap instance.
                captureImage.setImageBitmap(bitmap);
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    private void measureCapture() {
        try {
            if (captureView == null)
                return;
            // UNSPECIFIED lets the detached view take the size it wants, and the layout call then
            // gives real width, height and line counts; any exception is printed and ignored.
            int width = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            captureView.measure(width, height);
            captureView.layout(0, 0, captureView.getMeasuredWidth(), captureView.getMeasuredHeight());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveGif(Bitmap bitmap, BuildBitmapInterface bbi) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GifGenerator e = new GifGenerator();
        // Encodes the single bitmap into memory as one frame, with the repeat set to 0 and the
        // delay to 100, before anything is written to disk.
        e.start(bos);
        e.setRepeat(0);
        e.setDelay(100);
        e.addFrame(bitmap);
        e.finish();
        String fileName = System.currentTimeMillis() + ".gif";
        String filePath = saveDir;
        try {
            Util.saveFile(bos.toByteArray(), filePath, fileName);
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        } finally {
            try {
                bos.flush();
                bos.close();
                // The bitmap is recycled in finally, whether the save succeeded or failed.
                bitmap.recycle();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // The callback runs only when saving succeeded.
        bbi.onBitmapBuilt(Util.rootPath + filePath + fileName);
    }

    private void fitText(int onelineTextSizeId, int moreLineTextSizeId, int lineSpacingExtraId) {
        // Tries the multi-line text size first; the capture view is measured again after every
        // size change, because the line count comes from the last layout.
        captureText.setLineSpacing(getResources().getDimension(lineSpacingExtraId), captureText.getLineSpacingMultiplier());
        captureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(moreLineTextSizeId));
        captureText.setPadding(getResources().getDimensionPixelSize(2131166716),
                getResources().getDimensionPixelSize(2131166718),
                getResources().getDimensionPixelSize(2131166717),
                getResources().getDimensionPixelSize(2131166715));

        measureCapture();
        // If the text fits on one line, it switches to the single-line size and its padding. If
        // that makes the text wrap, it goes back to the multi-line size but keeps the single-line
        // padding.
        if (captureText.getLineCount() == 1) {
            captureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(onelineTextSizeId));
            captureText.setPadding(getResources().getDimensionPixelSize(2131166723),
                    getResources().getDimensionPixelSize(2131166725),
                    getResources().getDimensionPixelSize(2131166724),
                    getResources().getDimensionPixelSize(2131166722));
            measureCapture();
            if (captureText.getLineCount() != 1) {
                captureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(moreLineTextSizeId));
                captureText.setPadding(getResources().getDimensionPixelSize(2131166723),
                        getResources().getDimensionPixelSize(2131166725),
                        getResources().getDimensionPixelSize(2131166724),
                        getResources().getDimensionPixelSize(2131166722));
                measureCapture();
            }
        }
    }

    private boolean updateText(@NonNull String text) { //更新展示的文字
        textView.setText(text);
        captureText.setText(text);

        // Measures again so that canShowText compares the height produced by the new text.
        measureCapture();

        if (canShowText(text)) {
            return true;
        } else {
            return false;
        }
    }

    public void buildBitmap(BuildBitmapInterface bbi) { //生成bitmap
        // Measures first because the text or theme may have changed since the last layout; when
        // the text does not fit or the callback is null, it returns with no callback.
        measureCapture();
        /**
         如果 canShowText 不通过，表示该图片的文字区域不符合要求，应该直接return
         */
        if (!canShowText(textView.getText().toString())) {
            return;
        }
        if (bbi == null) {
            return;
        }
        String packagename = Util.getInputPackageName(inputService, context);
        // The enum is chosen by the package name of the current input target, and it supplies the
        // background colour, text sizes, line spacing and the choice between GIF and JPG.
        CartoonProductUIEnum caroonUIEnum = CartoonProductUIEnum.getEnumByPackageName(packagename);

        captureLayout.setBackgroundColor(getResources().getColor(caroonUIEnum.getBgColor()));
        fitText(caroonUIEnum.getSingleTextSize(), caroonUIEnum.getManyTextSize(), caroonUIEnum.getLineSpace());
        boolean gif = caroonUIEnum.isIfGif();
        Print.log(TAG, TAG, "width =  " + "" + " height = " + captureLayout.getWidth() + " " + captureLayout.getHeight());
        // When the layout has a zero size, nothing is drawn or saved and no callback is made.
        if (captureLayout.getWidth() > 0 && captureLayout.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(captureLayout.getWidth(), captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Draws the detached capture layout into a new bitmap; the GIF path takes ownership of
            // that bitmap and recycles it.
            captureLayout.draw(canvas);
            if (gif) {
                saveGif(bitmap, bbi);
                return;
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            String filePath = saveDir;
            try {
                // JPG path: the bitmap is recycled in finally, and the callback runs only if
                // saveBitmap did not throw.
                Util.saveBitmap(bitmap, filePath, fileName);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } finally {
                bitmap.recycle();
            }
            bbi.onBitmapBuilt(Util.rootPath + filePath + fileName);
        }
    }

    public void bind(UIEmoticonBean bean, InputMethodService inputService, EmoticonClickListener clickListener) {
        this.bean = bean;//保存元数据
        this.clickListener = clickListener;
        this.inputService = inputService;
        // The speak text is passed to a @NonNull parameter, and the result depends on the measured
        // capture height.
        boolean shouldShowTextAndGifRenderResult = updateText(bean.getSpeakText());//是否展示文字
        //文字超出的情况
        if (!shouldShowTextAndGifRenderResult && this.getVisibility() == VISIBLE) {
            this.setVisibility(GONE);
        } else if (shouldShowTextAndGifRenderResult && this.getVisibility() == GONE){
            this.setVisibility(VISIBLE);
        }
        renderSpeech(false, bean, context);
    }
}
