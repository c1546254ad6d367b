/*
 * Lays out up to nine pictures inside a fixed pool of nine reusable slot views, with a separate
 * arrangement, frame and padding for each picture count from one to nine. init builds the pool
 * once and parks every slot in an inner RelativeLayout. Each setImageList call then positions,
 * frames and fills the first N slots and hides the rest. A click listener stored beforehand is
 * handed to every shown slot together with its index, and sizes scale the screen width against a
 * 1080-pixel design width.
 */
package com.raltanor.headportrait.community.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.jacksonbean.basebean.Imagelist;
import com.raltanor.utils.bases.ScreenConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends FrameLayout only as a host: init inflates show_pic_layout1 into it, and every slot is
 * placed inside the inner RelativeLayout purely by left and top margins, never by relative rules.
 */
public class ShowPicSpaceLayout extends FrameLayout {
    /**
     * Pool of exactly nine slot views, created once in init and reused by every setType call; a
     * slot's index here is the position its listener reports, and both the fill loops and the hide
     * loop assume nine entries.
     */
    private List<ImageViewItemSpaceController> alImageViewItemController = new ArrayList<ImageViewItemSpaceController>();
    /**
     * Container that holds all nine slots; its children carry RelativeLayout.LayoutParams, which
     * setType casts and edits in place.
     */
    private RelativeLayout mParentRelativeLayout = null;
    /**
     * Kept so init and setType can convert dp values and read resources after construction.
     */
    private Context mContext = null;
    /**
     * Result of inflating with this as root, which LayoutInflater returns as this layout itself.
     */
    private View view = null;
    /**
     * Picture count of the last accepted list; it changes only when both lists have the same size,
     * so a mismatched call leaves the previous count in place.
     */
    private int mCurrentTypeNum = 0;
    /**
     * Side of the square slot used by init and by the fallback grid in setType, a third of the
     * screen width left after subtracting dimen_104_dip.
     */
    private int layoutView = 0;
    /**
     * Column and row step of the fallback grid; the gap between squares is this step minus
     * layoutView.
     */
    private int layoutMarginView = 0;
    /**
     * Read once in init; every per-count size below is screenWidth times a design length divided
     * by 1080, using integer division.
     */
    private int screenWidth = 0;
    /**
     * Null until setOnClickListener runs; setType copies whatever value it holds at call time into
     * each shown slot.
     */
    private NinePicClickListener mListener = null;


    /**
     * Each constructor stores the context before calling init, because init reads resources and
     * inflates through mContext.
     */
    public ShowPicSpaceLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ShowPicSpaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }


    public ShowPicSpaceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * image长度和imagetype 一样才做处理
     *
     */
    private boolean PlayGIfLimit;// true 本条不允许播放GIF

    /**
     * Accepts the lists only when both have the same size; otherwise i stays 0 and the final loop
     * hides all nine slots. Counts one to nine each get a fixed arrangement, while any other count
     * (zero or above nine) falls back to a plain three-column square grid. Each filled slot is
     * first reset to the placeholder, then given frame, padding, size, margins, listener and item,
     * in that order, so that its layout params are complete before setLayoutParams runs.
     */
    private void setType(List<Imagelist> alImage,List<Imagelist> alImagetype) {
        ImageViewItemSpaceController imageViewItemController;

        // Paddings converted from dp on every call: dimen6 holds 24dp, dimen30 and dimen30_ both
        // hold 14dp, and dimen18 and dimen18_ both hold 9dp, whatever their names say.
        int dimen6 = com.raltanor.utils.Util.dip2px(mContext, 24);
        int dimen30 = com.raltanor.utils.Util.dip2px(mContext, 14);
        int dimen18 = com.raltanor.utils.Util.dip2px(mContext, 9);
        int dimen30_ = com.raltanor.utils.Util.dip2px(mContext, 14);
        int dimen18_ = com.raltanor.utils.Util.dip2px(mContext, 9);
        // Reset per call so the one-GIF allowance below applies to each new list separately rather
        // than across calls.
        PlayGIfLimit = false;
        // Declared outside the branches so the hide loop at the end starts right after the last
        // filled slot; it remains 0 for mismatched or empty lists.
        int i=0;
        // Every item in alImage must have a non-null image type, because each branch calls equals
        // on it; items in alImagetype are passed through unchecked.
        if(alImage.size()==alImagetype.size()){
            mCurrentTypeNum = alImage.size();
            // Single picture: one large framed slot at the top-left corner.
            if (mCurrentTypeNum == 1) {
                imageViewItemController = alImageViewItemController.get(0);
                recycleImageView(imageViewItemController.getImageView());
                RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) imageViewItemController.getLayoutParams();
                imageViewItemController.setBackgroundResource(R.drawable.myspace_frame1);
                imageViewItemController.setPadding(dimen6, dimen6, dimen6, dimen6);
                // At screenWidth 1080 this gives 754 by 1005; at 720 it gives 720*754/1080 = 502
                // wide and 502*1005/754 = 669 high.
                rlLayout.width = screenWidth * 754 / 1080;
                rlLayout.height = rlLayout.width * 1005 / 754;
                // Margins are zeroed explicitly because this slot may have been offset by an
                // earlier call with a different count.
                rlLayout.setMargins(0, 0, 0, 0);
                imageViewItemController.setListener(mListener, 0);
                imageViewItemController.setVisibility(View.VISIBLE);
                imageViewItemController.setLayoutParams(rlLayout);
                // PlayGIfLimit was just reset, so here the first branch always wins for a GIF and
                // the rewrite branch is never reached.
                if (alImage.get(0).getImagetype().equals("gif")&&!PlayGIfLimit) {
                    PlayGIfLimit =true;
                }else if(alImage.get(0).getImagetype().equals("gif")){
                    alImage.get(0).setImagetype("img");
                }

                // Besides the item, the slot receives sizes derived from design values 610 and 610
                // by 862 through ActivitySpaceUtils, not the pixel size computed above.
                imageViewItemController.setImageList(alImage.get(0), alImagetype.get(0), ActivitySpaceUtils.getImageWidthTrue(610), ActivitySpaceUtils.getImageHeightTrue(610, 862));
                // Set by hand because this branch has no loop to leave i at the count, and the
                // hide loop must start at slot 1.
                i = 1;
            } else if (mCurrentTypeNum == 2) {
                // Two pictures: two equal tall frames side by side in one row.
                for (i = 0; i < 2; i++) {
                    imageViewItemController = alImageViewItemController.get(i);
                    recycleImageView(imageViewItemController.getImageView());
                    RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) imageViewItemController.getLayoutParams();
                    imageViewItemController.setBackgroundResource(R.drawable.myspace_frame2345);
                    imageViewItemController.setPadding(dimen30, dimen30, dimen30, dimen30);
                    // At screenWidth 1080 each slot is 440 by 587; the same ratio is reused by the
                    // three-, four- and five-picture layouts.
                    rlLayout.width = screenWidth * 440 / 1080;
                    rlLayout.height = rlLayout.width * 587 / 440;
                    if (i == 0) {
                        rlLayout.setMargins(0, 0, 0, 0);
                    } else if (i == 1) {
                        // The second slot starts one slot width plus a 17dp gap from the left
                        // edge.
                        rlLayout.setMargins(screenWidth * 440 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17), 0, 0, 0);
                    }
                    imageViewItemController.setListener(mListener, i);
                    imageViewItemController.setLayoutParams(rlLayout);
                    imageViewItemController.setVisibility(View.VISIBLE);
                    // The first GIF met in index order keeps its type and sets the flag; each
                    // later GIF is rewritten to "img" on the caller's own Imagelist object, so the
                    // change persists if that list is shown again.
                    if (alImage.get(i).getImagetype().equals("gif")&&!PlayGIfLimit) {
                        PlayGIfLimit =true;
                    }else if(alImage.get(i).getImagetype().equals("gif")){
                        alImage.get(i).setImagetype("img");
                    }

                    imageViewItemController.setImageList(alImage.get(i), alImagetype.get(i), ActivitySpaceUtils.getImageWidthTrue(356), ActivitySpaceUtils.getImageHeightTrue(356, 503));
                }
            } else if (mCurrentTypeNum == 3) {
                // margin2 is one tall width plus the gap and places the right column; margin3 is
                // one square side plus the gap and places the second square below the first.
                int margin2 = screenWidth * 440 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17);// 中列、底行个边距
                int margin3 = screenWidth * 268 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17);// 底层第二张位置
                // Three pictures: a tall frame on the left and two squares stacked in a right
                // column.
                for (i = 0; i < 3; i++) {
                    imageViewItemController = alImageViewItemController.get(i);
                    recycleImageView(imageViewItemController.getImageView());
                    RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) imageViewItemController.getLayoutParams();
                    if (i == 0) {
                        imageViewItemController.setBackgroundResource(R.drawable.myspace_frame2345);
                        imageViewItemController.setPadding(dimen30, dimen30, dimen30, dimen30);
                        rlLayout.width = screenWidth * 440 / 1080;
                        rlLayout.height = rlLayout.width * 587 / 440;
                        rlLayout.setMargins(0, 0, 0, 0);
                    } else if (i == 1) {
                        imageViewItemController.setBackgroundResource(R.drawable.myspace_frame3_square);
                        imageViewItemController.setPadding(dimen18_, dimen18_, dimen18_, dimen18_);
                        rlLayout.width = screenWidth * 268 / 1080;
                        // Multiplying by 268/268 leaves the height equal to the width, so the slot
                        // is square, for example 268 by 268 at width 1080.
                        rlLayout.height = rlLayout.width * 268 / 268;
                        rlLayout.setMargins(margin2, 0, 0, 0);
                    } else if (i == 2) {
                        imageViewItemController.setBackgroundResource(R.drawable.myspace_frame3_square);
                        imageViewItemController.setPadding(dimen18_, dimen18_, dimen18_, dimen18_);
                        rlLayout.width = screenWidth * 268 / 1080;
                        rlLayout.height = rlLayout.width * 268 / 268;
                        // Same left edge as slot 1, pushed down by one square plus the gap.
                        rlLayout.setMargins(margin2, margin3, 0, 0);
                    }
                    imageViewItemController.setListener(mListener, i);
                    imageViewItemController.setLayoutParams(rlLayout);
                    imageViewItemController.setVisibility(View.VISIBLE);
                    if (alImage.get(i).getImagetype().equals("gif")&&!PlayGIfLimit) {
                        PlayGIfLimit =true;
                    }else if(alImage.get(i).getImagetype().equals("gif")) {
                        alImage.get(i).setImagetype("img");
                    }
                    // The tall slot and the two squares pass different design sizes, matching
                    // their different frame shapes.
                    if (i == 0) {
                        imageViewItemController.setImageList(alImage.get(i), alImagetype.get(i), ActivitySpaceUtils.getImageWidthTrue(356), ActivitySpaceUtils.getImageHeightTrue(356, 503));
                    } else {
                        imageViewItemController.setImageList(alImage.get(i), alImagetype.get(i), ActivitySpaceUtils.getImageWidthTrue(216), ActivitySpaceUtils.getImageHeightTrue(216, 216));
                    }
                }
            } else if (mCurrentTypeNum == 4) {
                // 中列、底层个边距
                int margin5 = screenWidth * 440 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17);
                // margin6 is the tall height plus the gap and places a square under the left tall
                // slot; margin7 is the square height plus the gap and places a tall slot under the
                // right square. At width 1080 both columns end at 587 + 440 px plus the gap, so
                // their bottoms line up.
                int margin6 = (screenWidth * 440 / 1080) * 587 / 440 + com.raltanor.utils.Util.dip2px(mContext, 17);
                int margin7 = (screenWidth * 440 / 1080) * 440 / 440 + com.raltanor.utils.Util.dip2px(mContext, 17);
                // Four pictures: a staggered two-by-two with tall over square on the left and
                // square over tall on the right.
                for (i = 0; i < 4; i++) {
                    imageViewItemController = alImageViewItemController.get(i);
                    recycleImageView(imageViewItemController.getImageView());
                    RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) imageViewItemController.getLayoutParams();
                    if (i == 0) {
                        imageViewItemController.setBackgroundResource(R.drawable.myspace_frame2345);
                        imageViewItemController.setPadding(dimen30, dimen30, dimen30, dimen30);
                        rlLayout.width = screenWidth * 440 / 1080;
                        rlLayout.height = rlLayout.width * 587 / 440;
                        rlLayout.setMargins(0, 0, 0, 0);
                    } else if (i == 1) {
                        imageViewItemController.setBackgroundResource(R.drawable.myspace_frame4_square);
                        imageViewItemController.setPadding(dimen30_, dimen30_, dimen30_, dimen30_);
                        rlLayout.width = screenWidth * 440 / 1080;
                        rlLayout.height = rlLayout.width * 440 / 440;
                        rlLayout.setMargins(margin5, 0, 0, 0);
                    } else if (i == 2) {
                        imageViewItemController.setBackgroundResource(R.drawable.myspace_frame4_square);
                        imageViewItemController.setPadding(dimen30_, dimen30_, dimen30_, dimen30_);
                        rlLayout.width = screenWidth * 440 / 1080;
                        rlLayout.height = rlLayout.width * 440 / 440;
                        rlLayout.setMargins(0, margin6, 0, 0);
                    } else if (i == 3) {
                        imageViewItemController.setBackgroundResource(R.drawable.myspace_frame2345);
                        imageViewItemController.setPadding(dimen30, dimen30, dimen30, dimen30);
                        rlLayout.width = screenWidth * 440 / 1080;
                        rlLayout.height = rlLayout.width * 587 / 440;
                        rlLayout.setMargins(margin5, margin7, 0, 0);
                    }
                    imageViewItemController.setListener(mListener, i);
                    imageViewItemController.setLayoutParams(rlLayout);
                    imageViewItemController.setVisibility(View.VISIBLE);
                    if (alImage.get(i).getImagetype().equals("gif")&&!PlayGIfLimit) {
                        PlayGIfLimit =true;
                    }else if(alImage.get(i).getImagetype().equals("gif")) {
                        alImage.get(i).setImagetype("img");
                    }
                    // Slots 0 and 3 are the tall ones, so they get the tall design size; slots 1
                    // and 2 get the square one.
                    if (i == 0 || i == 3) {
                        imageViewItemController.setImageList(alImage.get(i), alImagetype.get(i), ActivitySpaceUtils.getImageWidthTrue(356), ActivitySpaceUtils.getImageHeightTrue(356, 503));
                    } else {
                        imageViewItemController.setImageList(alImage.get(i), alImagetype.get(i), ActivitySpaceUtils.getImageWidthTrue(356), ActivitySpaceUtils.getImageHeightTrue(356, 356));
                    }
                }

            } else if (mCurrentTypeNum == 5) {
                // Five pictures: two tall frames across the top row and three smaller frames in a
                // row below; margin7 is the left edge of the second tall slot.
                int margin7 = screenWidth * 440 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17);// 中列、底行个边距
                // margin8 is one small-column step, the small width plus the gap, and margin9 is
                // two such steps for the third column.
                int margin8 = screenWidth * 276 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17);
                int margin9 = (screenWidth * 276 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17)) * 2;

                // Top edge of the bottom row: the tall height plus the gap, so the small frames
                // start just below the tall ones.
                int margin10 = (screenWidth * 440 / 1080) * 587 / 440 + com.raltanor.utils.Util.dip2px(mContext, 17);
                for (i = 0; i < 5; i++) {
                    imageViewItemController = alImageViewItemController.get(i);
                    recycleImageView(imageViewItemController.getImageView());
                    RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) imageViewItemController.getLayoutParams();
                    if (i == 0) {
                        imageViewItemController.setBackgroundResource(R.drawable.myspace_frame2345);
                        imageViewItemController.setPadding(dimen30, dimen30, dimen30, dimen30);
                        rlLayout.width = screenWidth * 440 / 1080;
                        rlLayout.height = rlLayout.width * 587 / 440;
                        rlLayout.setMargins(0, 0, 0, 0);
                    } else if (i == 1) {
                        imageViewItemController.setBackgroundResource(R.drawable.myspace_frame2345);
                        imageViewItemController.setPadding(dimen30, dimen30, dimen30, dimen30);
                        rlLayout.width = screenWidth * 440 / 1080;
                        rlLayout.height = rlLayout.width * 587 / 440;
                        rlLayout.setMargins(margin7, 0, 0, 0);
                    } else if (i == 2) {
                        imageViewItemController.setBackgroundResource(R.drawable.myspace_frame56789_smal);
                        imageViewItemController.setPadding(dimen18, dimen18, dimen18, dimen18);
                        rlLayout.width = screenWidth * 276 / 1080;
                        // At width 1080 a small slot is 276 by 368; at 720 it is 184 by 245, after
                        // two integer divisions.
                        rlLayout.height = rlLayout.width * 368 / 276;
                        rlLayout.setMargins(0, margin10, 0, 0);
                    } else if (i == 3) {
                        imageViewItemController.setBackgroundResource(R.drawable.myspace_frame56789_smal);
                        imageViewItemController.setPadding(dimen18, dimen18, dimen18, dimen18);
                        rlLayout.width = screenWidth * 276 / 1080;
                        rlLayout.height = rlLayout.width * 368 / 276;
                        rlLayout.setMargins(margin8, margin10, 0, 0);
                    } else if (i == 4) {
                        imageViewItemController.setBackgroundResource(R.drawable.myspace_frame56789_smal);
                        imageViewItemController.setPadding(dimen18, dimen18, dimen18, dimen18);
                        rlLayout.width = screenWidth * 276 / 1080;
                        rlLayout.height = rlLayout.width * 368 / 276;
                        rlLayout.setMargins(margin9, margin10, 0, 0);
                    }
                    imageViewItemController.setListener(mListener, i);
                    imageViewItemController.setLayoutParams(rlLayout);
                    imageViewItemController.setVisibility(View.VISIBLE);
                    if (alImage.get(i).getImagetype().equals("gif")&&!PlayGIfLimit) {
                        PlayGIfLimit =true;
                    }else if(alImage.get(i).getImagetype().equals("gif")) {
                        alImage.get(i).setImagetype("img");
                    }
                    // Only the two top slots are tall; the three below use the small design size
                    // 224 by 315.
                    if (i == 0 || i == 1) {
                        imageViewItemController.setImageList(alImage.get(i), alImagetype.get(i), ActivitySpaceUtils.getImageWidthTrue(356), ActivitySpaceUtils.getImageHeightTrue(356, 503));
                    } else {
                        imageViewItemController.setImageList(alImage.get(i), alImagetype.get(i), ActivitySpaceUtils.getImageWidthTrue(224), ActivitySpaceUtils.getImageHeightTrue(224, 315));
                    }

                }

            } else if (mCurrentTypeNum == 6) {
                // Six pictures: two rows of three equal small frames; margin11 and margin12 are
                // the second and third column edges.
                int margin11 = screenWidth * 276 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17);// 中列、个边距
                int margin12 = (screenWidth * 276 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17)) * 2;
                // Row step is the small tile height plus the gap, computed the same way as
                // rlLayout.height below so that rows meet each tile's bottom edge exactly.
                int margin13 = (screenWidth * 276 / 1080) * 368 / 276 + com.raltanor.utils.Util.dip2px(mContext, 17);
                for (i = 0; i < 6; i++) {
                    imageViewItemController = alImageViewItemController.get(i);
                    recycleImageView(imageViewItemController.getImageView());
                    RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) imageViewItemController.getLayoutParams();
                    // From six pictures upward every slot shares one frame, padding and size, so
                    // only the margins differ per index.
                    imageViewItemController.setBackgroundResource(R.drawable.myspace_frame56789_smal);
                    imageViewItemController.setPadding(dimen18, dimen18, dimen18, dimen18);
                    rlLayout.width = screenWidth * 276 / 1080;
                    rlLayout.height = rlLayout.width * 368 / 276;
                    if (i == 0) {
                        rlLayout.setMargins(0, 0, 0, 0);
                    } else if (i == 1) {
                        rlLayout.setMargins(margin11, 0, 0, 0);
                    } else if (i == 2) {
                        rlLayout.setMargins(margin12, 0, 0, 0);
                    } else if (i == 3) {
                        rlLayout.setMargins(0, margin13, 0, 0);
                    } else if (i == 4) {
                        rlLayout.setMargins(margin11, margin13, 0, 0);
                    } else if (i == 5) {
                        rlLayout.setMargins(margin12, margin13, 0, 0);
                    }
                    imageViewItemController.setListener(mListener, i);
                    imageViewItemController.setLayoutParams(rlLayout);
                    imageViewItemController.setVisibility(View.VISIBLE);
                    if (alImage.get(i).getImagetype().equals("gif")&&!PlayGIfLimit) {
                        PlayGIfLimit =true;
                    }else if(alImage.get(i).getImagetype().equals("gif")) {
                        alImage.get(i).setImagetype("img");
                    }
                    imageViewItemController.setImageList(alImage.get(i), alImagetype.get(i), ActivitySpaceUtils.getImageWidthTrue(224), ActivitySpaceUtils.getImageHeightTrue(224, 315));
                }
            } else if (mCurrentTypeNum == 7) {
                // Seven pictures: one tile alone in the middle column of the top row, then two
                // full rows of three.
                int margin15 = screenWidth * 276 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17);
                int margin16 = (screenWidth * 276 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17)) * 2;
                int margin18 = (screenWidth * 276 / 1080) * 368 / 276 + com.raltanor.utils.Util.dip2px(mContext, 17);
                int margin19 = (screenWidth * 276 / 1080) * 368 / 276 + com.raltanor.utils.Util.dip2px(mContext, 17);
                // Doubling the single row step gives the top edge of the third row.
                margin19 = 2 * margin19;
                for (i = 0; i < 7; i++) {
                    imageViewItemController = alImageViewItemController.get(i);
                    recycleImageView(imageViewItemController.getImageView());
                    RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) imageViewItemController.getLayoutParams();
                    imageViewItemController.setBackgroundResource(R.drawable.myspace_frame56789_smal);
                    imageViewItemController.setPadding(dimen18, dimen18, dimen18, dimen18);
                    rlLayout.width = screenWidth * 276 / 1080;
                    rlLayout.height = rlLayout.width * 368 / 276;
                    if (i == 0) {
                        // The lone tile uses the middle-column edge with no top offset.
                        rlLayout.setMargins(margin15, 0, 0, 0);
                    } else if (i == 1) {
                        rlLayout.setMargins(0, margin18, 0, 0);
                    } else if (i == 2) {
                        rlLayout.setMargins(margin15, margin18, 0, 0);
                    } else if (i == 3) {
                        rlLayout.setMargins(margin16, margin18, 0, 0);
                    } else if (i == 4) {
                        rlLayout.setMargins(0, margin19, 0, 0);
                    } else if (i == 5) {
                        rlLayout.setMargins(margin15, margin19, 0, 0);
                    } else if (i == 6) {
                        rlLayout.setMargins(margin16, margin19, 0, 0);
                    }
                    imageViewItemController.setListener(mListener, i);
                    imageViewItemController.setLayoutParams(rlLayout);
                    imageViewItemController.setVisibility(View.VISIBLE);
                    if (alImage.get(i).getImagetype().equals("gif")&&!PlayGIfLimit) {
                        PlayGIfLimit =true;
                    }else if(alImage.get(i).getImagetype().equals("gif")) {
                        alImage.get(i).setImagetype("img");
                    }
                    imageViewItemController.setImageList(alImage.get(i), alImagetype.get(i), ActivitySpaceUtils.getImageWidthTrue(224), ActivitySpaceUtils.getImageHeightTrue(224, 315));
                }
            } else if (mCurrentTypeNum == 8) {
                // Eight pictures: two tiles on the top row shifted by half a column step, then two
                // full rows of three. With step s (small width plus gap) the pair sits at s/2 and
                // 3s/2, centred over the three-column rows.
                int margin20 = (screenWidth * 276 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17)) / 2;
                int margin21 = (screenWidth * 3 * 276 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17) * 3) / 2;

                int margin22 = screenWidth * 276 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17);
                int margin23 = (screenWidth * 276 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17)) * 2;
                // 小
                int margin24 = (screenWidth * 276 / 1080) * 368 / 276 + com.raltanor.utils.Util.dip2px(mContext, 17);
                // margin24 is the second row's top edge and margin25, doubled below, is the third
                // row's.
                int margin25 = (screenWidth * 276 / 1080) * 368 / 276 + com.raltanor.utils.Util.dip2px(mContext, 17);
                margin25 = 2 * margin25;
                for (i = 0; i < 8; i++) {
                    imageViewItemController = alImageViewItemController.get(i);
                    recycleImageView(imageViewItemController.getImageView());
                    RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) imageViewItemController.getLayoutParams();
                    imageViewItemController.setBackgroundResource(R.drawable.myspace_frame56789_smal);
                    imageViewItemController.setPadding(dimen18, dimen18, dimen18, dimen18);
                    rlLayout.width = screenWidth * 276 / 1080;
                    rlLayout.height = rlLayout.width * 368 / 276;
                    if (i == 0) {
                        rlLayout.setMargins(margin20, 0, 0, 0);
                    } else if (i == 1) {
                        rlLayout.setMargins(margin21, 0, 0, 0);
                    } else if (i == 2) {
                        rlLayout.setMargins(0, margin24, 0, 0);
                    } else if (i == 3) {
                        rlLayout.setMargins(margin22, margin24, 0, 0);
                    } else if (i == 4) {
                        rlLayout.setMargins(margin23, margin24, 0, 0);
                    } else if (i == 5) {
                        rlLayout.setMargins(0, margin25, 0, 0);
                    } else if (i == 6) {
                        rlLayout.setMargins(margin22, margin25, 0, 0);
                    } else if (i == 7) {
                        rlLayout.setMargins(margin23, margin25, 0, 0);
                    }
                    imageViewItemController.setListener(mListener, i);
                    imageViewItemController.setLayoutParams(rlLayout);
                    imageViewItemController.setVisibility(View.VISIBLE);
                    if (alImage.get(i).getImagetype().equals("gif")&&!PlayGIfLimit) {
                        PlayGIfLimit =true;
                    }else if(alImage.get(i).getImagetype().equals("gif")) {
                        alImage.get(i).setImagetype("img");
                    }
                    imageViewItemController.setImageList(alImage.get(i), alImagetype.get(i), ActivitySpaceUtils.getImageWidthTrue(224), ActivitySpaceUtils.getImageHeightTrue(224, 315));
                }

            } else if (mCurrentTypeNum == 9) {
                // Nine pictures: a full three-by-three grid; margin23 and margin24 are column
                // edges, margin25 and margin26 row edges.
                int margin23 = screenWidth * 276 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17);
                int margin24 = (screenWidth * 276 / 1080 + com.raltanor.utils.Util.dip2px(mContext, 17)) * 2;
                int margin25 = (screenWidth * 276 / 1080) * 368 / 276 + com.raltanor.utils.Util.dip2px(mContext, 17);
                int margin26 = (screenWidth * 276 / 1080) * 368 / 276 + com.raltanor.utils.Util.dip2px(mContext, 17);
                margin26 = 2 * margin26;
                for (i = 0; i < 9; i++) {
                    imageViewItemController = alImageViewItemController.get(i);
                    recycleImageView(imageViewItemController.getImageView());
                    RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) imageViewItemController.getLayoutParams();
                    imageViewItemController.setBackgroundResource(R.drawable.myspace_frame56789_smal);
                    imageViewItemController.setPadding(dimen18, dimen18, dimen18, dimen18);
                    rlLayout.width = screenWidth * 276 / 1080;
                    rlLayout.height = rlLayout.width * 368 / 276;
                    if (i == 0) {
                        rlLayout.setMargins(0, 0, 0, 0);
                    } else if (i == 1) {
                        rlLayout.setMargins(margin23, 0, 0, 0);
                    } else if (i == 2) {
                        rlLayout.setMargins(margin24, 0, 0, 0);
                    } else if (i == 3) {
                        rlLayout.setMargins(0, margin25, 0, 0);
                    } else if (i == 4) {
                        rlLayout.setMargins(margin23, margin25, 0, 0);
                    } else if (i == 5) {
                        rlLayout.setMargins(margin24, margin25, 0, 0);
                    } else if (i == 6) {
                        rlLayout.setMargins(0, margin26, 0, 0);
                    } else if (i == 7) {
                        rlLayout.setMargins(margin23, margin26, 0, 0);
                    } else if (i == 8) {
                        rlLayout.setMargins(margin24, margin26, 0, 0);
                    }
                    imageViewItemController.setListener(mListener, i);
                    imageViewItemController.setLayoutParams(rlLayout);
                    imageViewItemController.setVisibility(View.VISIBLE);
                    if (alImage.get(i).getImagetype().equals("gif")&&!PlayGIfLimit) {
                        PlayGIfLimit =true;
                    }else if(alImage.get(i).getImagetype().equals("gif")) {
                        alImage.get(i).setImagetype("img");
                    }
                    imageViewItemController.setImageList(alImage.get(i), alImagetype.get(i), ActivitySpaceUtils.getImageWidthTrue(224), ActivitySpaceUtils.getImageHeightTrue(224, 315));
                }
            } else {
                // Fallback for counts other than one to nine. For zero the loop does not run and
                // the hide loop clears all slots; above nine only the first nine are shown and i
                // ends at 9, so nothing is hidden. Index i goes to column i % 3 and row i / 3; for
                // example i = 4 lands at (layoutMarginView, layoutMarginView).
                for (i = 0; i < mCurrentTypeNum && i < 9; i++) {
                    imageViewItemController = alImageViewItemController.get(i);
                    recycleImageView(imageViewItemController.getImageView());
                    RelativeLayout.LayoutParams rlLayout = (RelativeLayout.LayoutParams) imageViewItemController.getLayoutParams();
                    rlLayout.setMargins(i % 3 * layoutMarginView, i / 3 * layoutMarginView, 0, 0);
                    rlLayout.width = rlLayout.height = layoutView;
                    imageViewItemController.setListener(mListener, i);
                    imageViewItemController.setLayoutParams(rlLayout);
                    imageViewItemController.setVisibility(View.VISIBLE);
                    if (alImage.get(i).getImagetype().equals("gif")&&!PlayGIfLimit) {
                        PlayGIfLimit =true;
                    }else if(alImage.get(i).getImagetype().equals("gif")) {
                        alImage.get(i).setImagetype("img");
                    }
                    // Unlike the fixed layouts, the fallback passes the slot's actual pixel size
                    // as the image size.
                    imageViewItemController.setImageList(alImage.get(i), alImagetype.get(i), rlLayout.width, rlLayout.height);
                }
            }
        }
        // hide the slots that were not filled
        for (int j = i; j < 9; j++) {
            // Runs from the first unused index to the end of the nine-slot pool; it clears the
            // slot's URL and bitmap and sets GONE so the slot takes no space.
            imageViewItemController = alImageViewItemController.get(j);
            imageViewItemController.getImageView().setUrl(null);
            imageViewItemController.getImageView().setImageBitmap(null);
            imageViewItemController.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before any setImageList call, since it creates the slot pool and the sizes the
     * fallback grid uses.
     */
    private void init() {
        // 初始化参数
        screenWidth = ScreenConstants.getScreenWidth();
        // Both values divide by three for three columns; the step exceeds the side only when
        // dimen_96_dip is smaller than dimen_104_dip, and that difference over three becomes the
        // visible gap.
        layoutView = (screenWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_104_dip)) / 3;
        layoutMarginView = (screenWidth - mContext.getResources().getDimensionPixelOffset(R.dimen.dimen_96_dip)) / 3;

        // Inflating with this as root attaches show_pic_layout1 directly to this layout.
        view = LayoutInflater.from(mContext).inflate(R.layout.show_pic_layout1, this);
        mParentRelativeLayout = (RelativeLayout) view.findViewById(R.id.parent_relativelayout);
        ImageViewItemSpaceController imageViewItemController;
        // Creates all nine slots up front, so later calls only reposition and toggle them, never
        // add or remove views.
        for (int i = 0; i < 9; i++) {
            imageViewItemController = new ImageViewItemSpaceController(mContext);
            alImageViewItemController.add(imageViewItemController);
            // RelativeLayout params are required here because setType casts each slot's
            // getLayoutParams to that type.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(layoutView, layoutView);
            mParentRelativeLayout.addView(alImageViewItemController.get(i), params);

            // Every slot receives the same shared list object, so each one can reach its eight
            // siblings.
            alImageViewItemController.get(i).setListImageViewItemController(alImageViewItemController);
        }

    }

    /**
     * Public entry point: the whole layout is rebuilt from scratch on each call, and both lists
     * must be index-aligned and equal in length to be shown at all.
     */
    public void setImageList(List<Imagelist> image,List<Imagelist> imagetype) {
        setType(image,imagetype);
    }

    /**
     * Puts the topicdefaults placeholder on a reused slot before it receives its new item, so no
     * picture from an earlier call remains in it.
     */
    public void recycleImageView(ImageView iv) {
        iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.topicdefaults));
    }

    /**
     * Overloads View.setOnClickListener rather than overriding it, and only stores the listener;
     * call it before setImageList, because slots pick up mListener only while setType runs.
     */
    public void setOnClickListener(NinePicClickListener listener) {
        mListener = listener;
    }

    /**
     * Callback shared by all slots; position is the slot index that setType hands each slot with
     * setListener, the same as the item's index in the list.
     */
    public interface NinePicClickListener {
        void onClick(View imageView, int position);

        void onLongClick(View imageView, int position);
    }
}
