/*
 * Runs one picture cell of a card-style grid: setImageList reads two Imagelist entries, chooses
 * between a static thumbnail and an animated GIF, loads it into the CachedImageView found in the
 * inflated layout, and records a Status. Static pictures go through Picasso at the cell's pixel
 * size. A GIF loads the second entry's URL with setUrlForDetail, falls back to the first entry's
 * URL, and then to the default_diagram drawable. The click handler installed at the end of
 * setImageList reads that Status: ready starts the GIF after stopping every GIF cell in the shared
 * controller list, error retries, loading ignores the tap, and finish passes it to the
 * NinePicClickListener. The listener, index and list are read only when a tap arrives, so
 * setListener and setListImageViewItemController just have to run before the user taps.
 */
package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.util.CommunityUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageViewItemCardController extends ItemCardController {

    private CachedImageView imageView = null;

    /**
     * URL from the first entry; it is the static image source and the fallback when a GIF load
     * fails, and a null or empty value hides the cell.
     */
    private String tempPath = null;

    /**
     * URL from the second entry, set only when the first entry is a GIF and the second has type
     * image; null sends the cell down the static branch.
     */
    private String path = null;

    /**
     * Holds "img" when the first entry is not a GIF, otherwise the second entry's imagetype; other
     * cells read it to find the GIFs they must stop.
     */
    private String imagetype = null;

    private int mIndex = 0;
    /**
     * When true, a GIF starts loading inside setImageList; when false, the cell waits in ready
     * status until tapped.
     */
    private boolean isGifPlay = true;
    private ImageView gifIcon = null;

    /**
     * Badge sizes; setGifView maps each one to its own drawable.
     */
    public enum GifIconType {
        LARGE,
        MEDIUM,
        SMALL,
        MINIMUM
    }

    /**
     * mIndex is handed back unchanged with every click and long press forwarded to the listener.
     */
    public void setListener(ShowPicCardLayout.NinePicClickListener mListener, int mIndex) {
        this.mListener = mListener;
        this.mIndex = mIndex;
    }

    private ShowPicCardLayout.NinePicClickListener mListener = null;

    /**
     * Cells of the same grid; a tap in ready status walks this list to reset the GIF cells in it.
     */
    private List<ImageViewItemCardController> listController = null;

    public ImageViewItemCardController(Context context) {
        super(context);
        init();
    }

    public ImageViewItemCardController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewItemCardController(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Reads from the inherited view field, so it depends on the superclass constructor having set
     * it first.
     */
    private void init() {
        imageView = (CachedImageView) view
                .findViewById(R.id.item_controller_cachedimageview);
        gifIcon = (ImageView) view.findViewById(R.id.gif_icon);
    }


    public void setListImageViewItemController(
            List<ImageViewItemCardController> listController) {
        this.listController = listController;
    }

    /**
     * 设置内容
     */
    public void setImageList(Imagelist imagelist, Imagelist imagelist1, int viewWidth, int viewHeight) {

        // Only an entry of type image updates the fields; for any other entry the values from an
        // earlier call stay and drive the display below.
        if (imagelist.getType() != null && imagelist.getType().equals("image")) {
            this.imagetype = imagelist.getImagetype();
            this.tempPath = CommunityUtil.GetImageUrlStr(imagelist.getPath());
            // Example: a first entry of gif and a second entry of type image with imagetype gif
            // leave imagetype gif and a path, so the animated branch runs; a second imagetype of
            // jpg makes imagetype jpg, and the static branch shows the first entry.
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

        // A null or empty URL removes the cell with GONE so it takes no space in the grid.
        if (tempPath == null || tempPath.isEmpty()) {
            this.setVisibility(View.GONE);
        } else {
            // Final copies let the listeners below keep the URLs of this call even if a later call
            // changes the fields.
            final String pathFinal = this.path;
            final String tempPathFinal = this.tempPath;
            // Both a GIF type and a second-entry URL are needed; a GIF whose second entry is
            // unusable falls through to the static thumbnail.
            if (this.imagetype.equals("gif") && this.path != null) {
                setIconVisiable(true);
                if (isGifPlay) {
                    imageView.setUrlForDetail(this.path,
                            new CacheViewOperator.CachedImageViewListener() {
                                @Override
                                public void onFinished(boolean bool) {
                                    // A failed GIF is replaced by the first entry's URL with
                                    // default_diagram as placeholder, and that drawable is set
                                    // directly if the fallback fails too; error status makes the
                                    // next tap retry the GIF.
                                    if (!bool) {
                                        imageView.setUrl(tempPathFinal, R.drawable.default_diagram,
                                                new CacheViewOperator.CachedImageViewListener() {
                                                    @Override
                                                    public void onFinished(boolean bool) {
                                                        if (!bool)
                                                            imageView.setImageDrawable(mContext.getResources()
                                                                    .getDrawable(R.drawable.default_diagram));
                                                    }
                                                });
                                        setStatus(Status.error);
                                        return;
                                    }
                                    setStatus(Status.finish);
                                }
                            });
                    // Set after the load call returns, so it overwrites any status the callback
                    // has set by then; a callback arriving later can still change it to error.
                    setStatus(Status.finish);
                } else {
                    // ready lets the first tap start the GIF load.
                    setStatus(Status.ready);
                }
            } else {
                //显示图片
                setIconVisiable(false);
                // If the view is showing a GIF, its playback is stopped before Picasso puts the
                // static picture in.
                if (imageView.isGif())
                    imageView.stopGif();
                // Thumbnail URL sized for the cell; Picasso then resizes to exactly viewWidth by
                // viewHeight, crops the center, and shows default_diagram while loading and on
                // error.
                String thumbSize = ActivityCardUtils.imageUrlForThum(tempPath, viewWidth, viewHeight);
                Picasso.with(getContext()).load(thumbSize).placeholder(R.drawable.default_diagram).error(R.drawable.default_diagram).resize(viewWidth, viewHeight).centerCrop().into(imageView);
                setStatus(Status.finish);
            }
            // pathFinal is null for static cells, which sit in finish status, so their taps go
            // straight to the listener.
            setonclickListener(pathFinal, tempPathFinal);
        }
    }

    private void setonclickListener(final String pathFinal,
                                    final String tempPathFinal) {
        // Long presses reach the listener whatever the load status is.
        setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                if (mListener != null)
                    mListener.onLongClick(view, mIndex);
                // Returning true consumes the long press, so no click follows when the finger is
                // lifted.
                return true;
            }

        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap starts or retries the GIF load until the cell is finished, and only a
                // finished cell reports the tap to the listener.
                Status status = getStatus();
                switch (status) {
                    case ready:
                        // Every GIF cell in the list goes back to ready, stops animating and gets
                        // its handler rebuilt from its current URLs, so after the loop only this
                        // cell goes on to load.
                        if (listController != null) {
                            for (ImageViewItemCardController controller : listController) {
                                if (controller.imagetype != null && controller.imagetype.equals("gif")) {
                                    controller.setStatus(Status.ready);
                                    controller.imageView.stopGif();
                                    controller.setonclickListener(controller.path, controller.tempPath);
                                }
                            }
                        }
                        // loading turns further taps into no-ops until the callback sets finish or
                        // error.
                        setStatus(Status.loading);

                        imageView.setUrlForDetail(pathFinal,
                                new CacheViewOperator.CachedImageViewListener() {
                                    @Override
                                    public void onFinished(boolean bool) {
                                        if (!bool) {
                                            imageView.setUrl(tempPathFinal, R.drawable.default_diagram,
                                                    new CacheViewOperator.CachedImageViewListener() {
                                                        @Override
                                                        public void onFinished(boolean bool) {
                                                            if (!bool)
                                                                imageView.setImageDrawable(mContext.getResources()
                                                                        .getDrawable(R.drawable.default_diagram));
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
                    // Retry after a failure; status stays error whether or not the first-entry
                    // fallback succeeds, so each later tap tries the GIF again.
                    case error:
                        setStatus(Status.loading);
                        imageView.setUrlForDetail(pathFinal,
                                new CacheViewOperator.CachedImageViewListener() {
                                    @Override
                                    public void onFinished(boolean bool) {
                                        if (!bool) {
                                            imageView.setUrl(tempPathFinal, R.drawable.default_diagram,
                                                    new CacheViewOperator.CachedImageViewListener() {
                                                        @Override
                                                        public void onFinished(boolean bool) {
                                                            if (!bool) {
                                                                imageView.setImageDrawable(mContext.getResources()
                                                                        .getDrawable(R.drawable.default_diagram));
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
                        // Only a finished cell forwards the tap, with its index, to the listener.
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

    public void setPicNumVisibility(int count) {
        // Counts pictures past the first four: a count of 9 shows "+5", while 4 or fewer hides the
        // label as INVISIBLE, which keeps its layout space.
        if (count <= 4) {
            pic_num.setVisibility(View.INVISIBLE);
        } else {
            pic_num.setVisibility(View.VISIBLE);
            pic_num.setText("+" + (count - 4));
        }
    }

    public void setGifView(GifIconType i) {
        // Sets the matching drawable as the background of the inherited icon view; a null argument
        // throws NullPointerException at the switch.
        switch (i) {
            case LARGE:
                icon.setBackgroundResource(R.drawable.picture_gif_large);
                break;
            case MEDIUM:
                icon.setBackgroundResource(R.drawable.picture_gif_medium);
                break;
            case MINIMUM:
                icon.setBackgroundResource(R.drawable.picture_gif_minimum);
                break;
            case SMALL:
                icon.setBackgroundResource(R.drawable.picture_gif_small);
                break;
        }
    }
}
