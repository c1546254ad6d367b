/*
 * Runs one picture cell of the grid built on ItemController: setImageList reads a thumbnail entry
 * and an original-image entry, picks a static picture or an animated GIF, loads it through the
 * CachedImageView found in the inflated layout, and records a Status. Static pictures load the
 * first entry's full URL with setUrl and show topic_default on failure. A GIF loads the second
 * entry's URL with setUrlForDetail and falls back to the first entry's URL. The click handler set
 * at the end of setImageList reads the Status to start, ignore or retry a GIF load, and forwards
 * the tap with the cell index to the NinePicClickListener only once the cell is finished. The
 * listener, index and shared controller list are read when a tap arrives, so they may be set
 * before or after setImageList, as long as it is before any tap.
 */
package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.headportrait.community.util.CommunityUtil;

import java.util.List;

public class ImageViewItemController extends ItemController {

    private CachedImageView imageView = null;

    /**
     * First entry's URL: the static source and the fallback for a failed GIF; null or empty hides
     * the cell.
     */
    private String tempPath = null;

    /**
     * Second entry's URL, filled only when the first entry is a GIF and the second has type image;
     * otherwise it is null and the cell stays static.
     */
    private String path = null;

    /**
     * Holds "img" for a non-GIF first entry, else the second entry's imagetype; sibling cells test
     * it for "gif" when resetting.
     */
    private String imagetype = null;

    private int mIndex = 0;
    /**
     * True starts a GIF inside setImageList; false leaves the cell in ready until the first tap.
     */
    private boolean isGifPlay = true;
    private ImageView gifIcon = null;

    /**
     * mIndex is passed back unchanged with every click and long press.
     */
    public void setListener(ShowPicLayout.NinePicClickListener mListener, int mIndex) {
        this.mListener = mListener;
        this.mIndex = mIndex;
    }

    private ShowPicLayout.NinePicClickListener mListener = null;

    /**
     * Shared list of cells in one grid, walked by a ready-state tap to reset the GIF cells.
     */
    private List<ImageViewItemController> listController = null;

    public ImageViewItemController(Context context) {
        super(context);
        init();
    }

    public ImageViewItemController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ImageViewItemController(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Reads the inherited view field, so the superclass constructor must have set it.
     */
    private void init() {
        imageView = (CachedImageView) view
                .findViewById(R.id.item_controller_cachedimageview);
        gifIcon = (ImageView) view.findViewById(R.id.gif_icon);
    }


    public void setListImageViewItemController(
            List<ImageViewItemController> listController) {
        this.listController = listController;
    }

    /**
     * 设置内容
     *
     * @param imagelist 缩略图相关配置
     * @param imagelist1 原始图Mate配置
     */
    public void setImageList(Imagelist imagelist,Imagelist imagelist1) {

        // An entry of any other type leaves the fields as an earlier call left them.
        if (imagelist.getType() != null && imagelist.getType().equals("image")) {
            this.imagetype = imagelist.getImagetype();
            this.tempPath = CommunityUtil.GetImageUrlStr(imagelist.getPath());
            // Example: a first entry of gif and a second of type image with imagetype gif give the
            // animated branch; a second imagetype of png makes imagetype png, and the first entry
            // is shown as a still picture.
            if (imagetype.equals("gif")) {
                this.path = null;
                if (imagelist1.getType() != null && imagelist1.getType().equals("image")){
                        this.imagetype = imagelist1.getImagetype();
                        this.path = CommunityUtil.GetImageUrlStr(imagelist1.getPath());
                    }
            }else {
                imagetype = "img";
            }

        }

        // GONE drops the cell from the layout when there is no URL to show.
        if (tempPath == null || tempPath.isEmpty()) {
            this.setVisibility(View.GONE);
        } else {
            // A cell hidden by an earlier call with no URL reappears here once it is given one.
            this.setVisibility(View.VISIBLE);
            // Frozen copies for the anonymous listeners, unaffected by later calls.
            final String pathFinal = this.path;
            final String tempPathFinal = this.tempPath;
            if (this.imagetype.equals("gif")&&this.path!=null) {
                setIconVisiable(true);
                if (isGifPlay) {
                    imageView.setUrlForDetail(this.path,
                            new CacheViewOperator.CachedImageViewListener() {
                                @Override
                                public void onFinished(boolean bool) {
                                    // On a failed GIF load the first entry's URL is tried, then
                                    // topic_default is set if that fails too; error lets the next
                                    // tap retry.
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
                    // Overwrites whatever status the callback set before setUrlForDetail returned;
                    // a later callback can still set error.
                    setStatus(Status.finish);
                } else {
                    setStatus(Status.ready);
                }
            } else {
                //显示图片
                setIconVisiable(false);
                // Loads the first entry's full URL with no thumbnail sizing, falling back to
                // topic_default.
                imageView.setUrl(tempPath, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean bool) {
                        if (!bool)
                            imageView.setImageDrawable(mContext.getResources()
                                    .getDrawable(R.drawable.topic_default));
                    }
                });
                setStatus(Status.finish);
            }
            // pathFinal is null for static cells; they are in finish status, so their taps go to
            // the listener.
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
                // Consuming the long press keeps Android from firing onClick on release.
                return true;
            }

        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status picks the action: load or retry the GIF before finish, and hand the tap
                // to the listener after.
                Status status = getStatus();
                switch (status) {
                    case ready:
                        // Resets each GIF cell in the list to ready, stops its animation and
                        // rebuilds its handler from its current URLs before this cell loads.
                        if (listController != null) {
                            for (ImageViewItemController controller : listController) {
                                if (controller.imagetype != null && controller.imagetype.equals("gif")) {
                                    controller.setStatus(Status.ready);
                                    controller.imageView.stopGif();
                                    controller.setonclickListener(controller.path, controller.tempPath);
                                }
                            }
                        }
                        // loading makes further taps no-ops until the callback reports.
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
                    // Retry: a failed GIF again falls back to the first entry, and status ends in
                    // error either way, so another tap retries.
                    case error:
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
                        // Forward only from finish, with the cell index.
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
