/*
 * Runs one picture cell built on ItemSpaceController: setImageList reads two Imagelist entries,
 * picks a static thumbnail or an animated GIF, loads it into the CachedImageView from the inflated
 * layout, and records a Status. Static pictures load a thumbnail URL sized for the cell and choose
 * the scale type by comparing the decoded bitmap's aspect ratio with the view's. A GIF loads the
 * second entry's URL, then falls back to the first entry's URL and finally to topic_default. The
 * click handler set at the end of setImageList uses the Status to start, ignore or retry a GIF
 * load, and passes the tap and cell index to the NinePicClickListener once the cell is finished.
 * Long presses go to the listener in any status.
 */
package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.util.CommunityUtil;

import java.util.List;

public class ImageViewItemSpaceController extends ItemSpaceController {

    private CachedImageView imageView = null;

    /**
     * First entry's URL: the thumbnail source and the GIF fallback; null or empty hides the cell.
     */
    private String tempPath = null;

    /**
     * Second entry's URL when the first entry is a GIF and the second has type image, else null.
     */
    private String path = null;

    /**
     * Holds "img" for a non-GIF first entry, otherwise the second entry's imagetype; other cells
     * check it for "gif" when a tap resets them.
     */
    private String imagetype = null;

    private int mIndex = 0;
    /**
     * True starts the GIF load in setImageList; false defers it to the first tap via ready.
     */
    private boolean isGifPlay = true;
    private ImageView gifIcon = null;

    /**
     * mIndex is returned unchanged to the listener with each click and long press.
     */
    public void setListener(ShowPicSpaceLayout.NinePicClickListener mListener, int mIndex) {
        this.mListener = mListener;
        this.mIndex = mIndex;
    }

    private ShowPicSpaceLayout.NinePicClickListener mListener = null;

    /**
     * Cells sharing one grid; a ready-state tap walks them to reset the GIF ones.
     */
    private List<ImageViewItemSpaceController> listController = null;

    public ImageViewItemSpaceController(Context context) {
        super(context);
        init();
    }

    public ImageViewItemSpaceController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewItemSpaceController(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Uses the inherited view field, which the superclass constructor has to set first.
     */
    private void init() {
        imageView = (CachedImageView) view
                .findViewById(R.id.item_controller_cachedimageview);
        gifIcon = (ImageView) view.findViewById(R.id.gif_icon);
    }


    public void setListImageViewItemController(
            List<ImageViewItemSpaceController> listController) {
        this.listController = listController;
    }

    /**
     * 设置内容
     */
    public void setImageList(Imagelist imagelist, Imagelist imagelist1, int viewWidth, int viewHeight) {

        // Entries not of type image leave the fields unchanged, so an earlier call's values are
        // used below.
        if (imagelist.getType() != null && imagelist.getType().equals("image")) {
            this.imagetype = imagelist.getImagetype();
            this.tempPath = CommunityUtil.GetImageUrlStr(imagelist.getPath());
            // Example: a gif first entry and a second entry of type image with imagetype gif lead
            // to the animated branch; if the second imagetype is jpg instead, imagetype becomes
            // jpg and the first entry's thumbnail is shown.
            if (imagetype.equals("gif")) {
                this.path = null;
                if (imagelist1.getType() != null && imagelist1.getType().equals("image")) {
                    this.imagetype = imagelist1.getImagetype();
                    this.path = CommunityUtil.GetImageUrlStr(imagelist1.getPath());
                }
            } else {
                imagetype = "img";
            }

        }

        // With no URL the cell is removed from the layout with GONE.
        if (tempPath == null || tempPath.isEmpty()) {
            this.setVisibility(View.GONE);
        } else {
            // Final copies keep this call's URLs for the listeners even if the fields change
            // later.
            final String pathFinal = this.path;
            final String tempPathFinal = this.tempPath;
            // A GIF without a usable second-entry URL is shown through the static branch instead.
            if (this.imagetype.equals("gif")&&this.path!=null) {
                setIconVisiable(true);
                if (isGifPlay) {
                    imageView.setUrlForDetail(this.path,
                            new CacheViewOperator.CachedImageViewListener() {
                                @Override
                                public void onFinished(boolean bool) {
                                    // A failed GIF is replaced by the first entry's URL, and by
                                    // topic_default if that also fails; error makes the next tap
                                    // retry.
                                    if (!bool) {
                                        imageView.setUrl(tempPathFinal,
                                                new CacheViewOperator.CachedImageViewListener() {
                                                    @Override
                                                    public void onFinished(boolean bool) {
                                                        if (!bool)
                                                            imageView.setImageDrawable(mContext.getResources()
                                                                    .getDrawable(R.drawable.topic_default));
                                                    }
                                                });
                                        setStatus(Status.error);
                                        return;
                                    }
                                    setStatus(Status.finish);
                                }
                            });
                    // Replaces any status the callback set before setUrlForDetail returned; a
                    // later callback may still set error.
                    setStatus(Status.finish);
                } else {
                    setStatus(Status.ready);
                }
            } else {
                //显示图片
                setIconVisiable(false);
                // Thumbnail URL for the cell's width and height.
                String thumbSize = ActivitySpaceUtils.imageUrlForThum(tempPath, viewWidth, viewHeight);
                // The bitmap listener supplies the decoded picture so its shape can be compared
                // with the view before it is shown.
                imageView.setUrl(thumbSize, new CacheViewOperator.CachedImageViewBitmapListener() {
                    @Override
                    public void onFinished(boolean bool, Bitmap bitmap) {
                        if (!bool)
                            imageView.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.topic_default));
                        else {
                            // Compares height-to-width ratios: a 400x800 bitmap (2.0) in a 300x300
                            // view (1.0) is relatively taller and gets CENTER_CROP, filling the
                            // width and trimming top and bottom; an 800x400 bitmap (0.5) gets
                            // FIT_CENTER and shows whole. If the view width is still 0, the right
                            // side is infinite or NaN, the test is false and FIT_CENTER is used.
                            if ((float) bitmap.getHeight() / bitmap.getWidth() > (float) imageView.getHeight() / imageView.getWidth()) {
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            } else {
                                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
                setStatus(Status.finish);
            }
            // pathFinal is null for static cells, which are already finished, so taps go to the
            // listener.
            setonclickListener(pathFinal, tempPathFinal);
        }
    }

    private void setonclickListener(final String pathFinal,
                                    final String tempPathFinal) {
        setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (mListener != null)
                    mListener.onLongClick(view, mIndex);
                // Returning true consumes the long press, so no click follows on release.
                return true;
            }

        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cell is loaded or retried until it reaches finish; only then does a tap
                // reach the listener.
                Status status = getStatus();
                switch (status) {
                    case ready:
                        // Each GIF cell in the list is set to ready, its animation stopped and its
                        // handler rebuilt from its current URLs before this cell loads.
                        if (listController != null) {
                            for (ImageViewItemSpaceController controller : listController) {
                                if (controller.imagetype != null && controller.imagetype.equals("gif")) {
                                    controller.setStatus(Status.ready);
                                    controller.imageView.stopGif();
                                    controller.setonclickListener(controller.path, controller.tempPath);
                                }
                            }
                        }
                        // While loading, further taps do nothing until the callback sets finish or
                        // error.
                        setStatus(Status.loading);

                        imageView.setUrlForDetail(pathFinal,
                                new CacheViewOperator.CachedImageViewListener() {
                                    @Override
                                    public void onFinished(boolean bool) {
                                        if (!bool) {
                                            imageView.setUrl(tempPathFinal,
                                                    new CacheViewOperator.CachedImageViewListener() {
                                                        @Override
                                                        public void onFinished(boolean bool) {
                                                            if (!bool)
                                                                imageView.setImageDrawable(mContext.getResources()
                                                                        .getDrawable(R.drawable.topic_default));
                                                        }
                                                    });
                                            setStatus(Status.error);
                                            return;
                                        }
                                        setStatus(Status.finish);
                                    }
                                });
                        break;
                    case loading:
                        break;
                    case error:
                        // Retry after failure; status ends in error whether or not the first-entry
                        // fallback loads, so another tap tries the GIF again.
                        setStatus(Status.loading);
                        imageView.setUrlForDetail(pathFinal,
                                new CacheViewOperator.CachedImageViewListener() {
                                    @Override
                                    public void onFinished(boolean bool) {
                                        if (!bool) {
                                            imageView.setUrl(tempPathFinal,
                                                    new CacheViewOperator.CachedImageViewListener() {
                                                        @Override
                                                        public void onFinished(boolean bool) {
                                                            if (!bool) {
                                                                imageView.setImageDrawable(mContext.getResources()
                                                                        .getDrawable(R.drawable.topic_default));
                                                                setStatus(Status.error);
                                                            }
                                                        }
                                                    });
                                            setStatus(Status.error);
                                            return;
                                        }
                                        setStatus(Status.finish);
                                    }
                                });
                        break;
                    case finish:
                        // Only a finished cell forwards the tap and its index.
                        if (mListener != null)
                            mListener.onClick(view, mIndex);
                        break;
                }
            }
        });
    }

    public CachedImageView getImageView() {
        return this.imageView;
    }
}
