/*
 * Shows up to nine thumbnail slots in a grid of four columns, positioned by margins inside a
 * RelativeLayout. A tag string on each slot records whether it holds a picture, and the slot after
 * the last picture shows a plus placeholder. setAlUri decodes each Uri at reduced size, rotates it
 * upright and passes it to setBitmap. setBitmap fills the first free slot, counts it in picNum and
 * moves the placeholder. A tap reports the slot id and whether it held a picture to
 * onPicClickListener.
 */
package com.raltanor.headportrait.ecommerce.customview;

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
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.utils.Print;
import com.raltanor.utils.bases.ScreenConstants;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 仅用于显示缩略图
 * 添加图片=picnum
 * 已经加载=0~8
 */
public class SendCommentsPicView extends RelativeLayout {


    private Context context = null;
    private View rootView = null;
    /**
     * Number of pictures placed since the last reset; it is also the slot index where the
     * placeholder goes.
     */
    private int picNum = 0;
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private RelativeLayout parentLayout = null;
    private onPicClickListener picClickListener = null;
    private int screenWidth = 0;

    public void setOnClickPicListener(onPicClickListener picClickListener) {
        this.picClickListener = picClickListener;
    }

    public interface onPicClickListener {
        void onPicClick(boolean haspic,int id);
    }

    public SendCommentsPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SendCommentsPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(context).inflate(R.layout.show_pic_layout1_send, this);
        screenWidth=ScreenConstants.getScreenWidth();
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.parent_relativelayout);
        // Nine slots whose ids equal their index in imageViews, so the id passed to onPicClick is
        // the slot index.
        for (int i = 0; i < 9; i++) {
            ImageView pic = new ImageView(context);
            pic.setTag("TAG_IMAGE_STATUS_NO_PIC");
            pic.setId(i);
            pic.setVisibility(View.GONE);
            pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            pic.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picClickListener!=null){
                        // The placeholder slot carries the no-picture tag, so tapping it reports
                        // false.
                        if (v.getTag().equals("TAG_IMAGE_STATUS_HAVE_PIC")){
                            picClickListener.onPicClick(true,v.getId());
                        }else {
                            picClickListener.onPicClick(false,v.getId());
                        }
                    }
                }
            });
            imageViews.add(pic);
            // Square size (screenWidth minus 70 dp) / 4; with a 1080 px screen and 70 dp at 210
            // px, each slot is 217 px.
            LayoutParams layoutParams = new LayoutParams((screenWidth -
                    context.getResources().getDimensionPixelOffset(R.dimen.dimen_70_dip)) / 4,
                    (screenWidth -
                            context.getResources().getDimensionPixelOffset(R.dimen.dimen_70_dip)) / 4);
            parentLayout.addView(imageViews.get(i),layoutParams);
        }
    }

    /**
     * 设置一张图片
     * 如果pic不足9 加 用去添加图片
     */
    public void setBitmap(Bitmap newBitmap) {
        int i;
        for (i = 0; i < 9; i++) {
            ImageView pic = imageViews.get(i);
            // The first slot tagged as empty is taken, which includes the placeholder slot, so a
            // new picture lands where the plus was.
            if (pic !=null && pic.getTag().equals("TAG_IMAGE_STATUS_NO_PIC")) {
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) pic.getLayoutParams();
                // Column i % 4 and row i / 4, with a step of (screenWidth minus 40 dp) / 4; slot 5
                // sits one step right and one step down.
                layoutParams.setMargins(i%4*(screenWidth -
                        context.getResources().getDimensionPixelOffset(R.dimen.dimen_40_dip))/4,
                        i / 4 * (screenWidth -
                                context.getResources().getDimensionPixelOffset(R.dimen.dimen_40_dip)) / 4,0,0);
                pic.setLayoutParams(layoutParams);
                pic.setImageBitmap(newBitmap);
                pic.setVisibility(VISIBLE);
                pic.setTag("TAG_IMAGE_STATUS_HAVE_PIC");
                break;
            }
        }
        // Incremented even when all nine slots were full and nothing was placed.
        picNum++;
        // Clears the slot at picNum so the add placeholder can go there, when a slot was filled
        // and one remains.
        if (i < 9 && picNum < 9) {
            recycleImage(imageViews.get(picNum));
        }
        // After 3 pictures the placeholder goes to slot 3; once picNum reaches 9, no placeholder
        // is shown.
        if (picNum < 9)
            setPicAdd(picNum);
    }

    public void setAlBitmap(List<Bitmap> newBitmapList) {
        for (int i = 0; i < newBitmapList.size(); i++) {
            setBitmap(newBitmapList.get(i));
        }
    }

    //Deal with  the Uri paths ,until you finish read all the picture.
    public void setAlUri(ArrayList<Uri> uriList){
        try{
            picNum = 0;//because the ArrayList<Uri> uriList is the all pictures, so I will clear the record first.
            for (int i = 0; i<uriList.size(); i++){
                Uri uri = uriList.get(i);
                Print.i("", "uri", uriList.toString());
                ContentResolver cr = this.context.getContentResolver();
                // first pass reads only the bounds to pick a sample size
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream in = cr.openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                // Sample size aimed at a quarter of the screen width in both directions, about the
                // slot size, to limit bitmap memory.
                options.inSampleSize = BitmapUtils.calculateInSampleSize(options, ScreenConstants.getScreenWidth() / 4,
                        ScreenConstants.getScreenWidth() / 4);
                options.inJustDecodeBounds = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap movie;
                try (InputStream in = cr.openInputStream(uri)) {
                    movie = BitmapFactory.decodeStream(in, null, options);
                }
                // The rotation angle is read from the file path; the bitmap is rotated about its
                // centre into a new filtered bitmap.
                int degree = BitmapUtils.readPictureDegree(BitmapUtils.getAbsolutePath(this.context, uri));
                if (degree != 0 && movie != null) {
                    int width = movie.getWidth();
                    int height = movie.getHeight();
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degree, width / 2, height / 2);
                    movie = Bitmap.createBitmap(movie, 0, 0, width, height, matrix, true);
                }
                // A Uri that fails to decode is skipped and not counted in picNum.
                if (movie != null){
                    setBitmap(movie);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * to add the pic plus in next pic index
     * 添加一张加号图片
     */
    public void setPicAdd(int index) {
        // Shows the plus image at the same grid position rule as setBitmap, tagged as empty so
        // setBitmap can reuse the slot and a tap reports false.
        ImageView pic_add = imageViews.get(index);
        pic_add.setVisibility(VISIBLE);
        pic_add.setImageBitmap(CommunityUtil.readBitMap(context, R.drawable.myorders_addpic, Bitmap.Config.ARGB_8888));
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) pic_add.getLayoutParams();
        layoutParams.setMargins(index%4*(screenWidth -
                context.getResources().getDimensionPixelOffset(R.dimen.dimen_40_dip))/4,
                index / 4 * (screenWidth -
                        context.getResources().getDimensionPixelOffset(R.dimen.dimen_40_dip)) / 4,0,0);
        pic_add.setLayoutParams(layoutParams);
        pic_add.setTag("TAG_IMAGE_STATUS_NO_PIC");
    }

    protected void recycleImage(ImageView iv) {
        // Recycles the slot's bitmap only if it is not already recycled, then hides the slot and
        // marks it empty.
        BitmapDrawable drawable = (BitmapDrawable) iv.getDrawable();
        if (drawable != null) {
            Bitmap bp = drawable.getBitmap();
            if (bp != null) {
                if (bp.isRecycled()) {
                } else {
                    bp.recycle();
                    iv.setImageBitmap(null);
                }
            }
        }
        iv.setVisibility(GONE);
        iv.setTag("TAG_IMAGE_STATUS_NO_PIC");
    }

    /**
     * 隐藏全部图片并重置计数
     */
    public void resetPics(){
        // Hides every slot and resets the count without recycling bitmaps or showing the
        // placeholder.
        for (ImageView pic : imageViews){
            pic.setVisibility(GONE);
            pic.setTag("TAG_IMAGE_STATUS_NO_PIC");
        }
        picNum = 0;
    }
    public int getPicNum() {
        return picNum;
    }

}
