/*
 * Shows one GifBean as a square card a third of the screen wide. bind picks a type badge from the
 * file-name suffix. When an image path exists, it clears the picture and loads it through
 * ResourceLoader, and the callback applies the bitmap only if the holder still shows the same
 * bean. Without a path, the picture is cleared through a posted runnable. The select badge is set
 * last, independent of the load.
 */
package com.raltanor.headportrait.album.theme.recycleViews;

import android.graphics.Bitmap;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.ResourceLoader;
import com.raltanor.headportrait.album.view.CustomImageView;
import com.raltanor.headportrait.emoticon.util.GifBean;
import com.raltanor.utils.bases.ScreenConstants;

public class AlbumEmotionHolder extends RecyclerView.ViewHolder {

    public ImageView editIcon;
    public CustomImageView image;
    public CardView cardView;
    public ImageView gifIcon;

    private String gifSuffix = ".gif";
    private String videoSuffix = ".mp4";
    private String imageSuffix = ".jpg";
    /**
     * The bean last bound; the load callback compares against it by reference.
     */
    private GifBean boundBean;

    public AlbumEmotionHolder(View itemView) {
        super(itemView);
        cardView = (CardView) itemView.findViewById(R.id.cardview);
        image = (CustomImageView) itemView.findViewById(R.id.image);
        gifIcon = (ImageView) itemView.findViewById(R.id.img_gif);
        editIcon = (ImageView) itemView.findViewById(R.id.img_edit);
        int screenWidth = ScreenConstants.getScreenWidth();
        // Width and height match, so a 1080px screen gives 360x360 cards.
        cardView.getLayoutParams().width = screenWidth / 3;
        cardView.getLayoutParams().height = screenWidth / 3;
        cardView.requestLayout();
    }

    public void bind(final GifBean gifBean, boolean isInSelectedMode, boolean selected) {
        boundBean = gifBean;
        String imgPath = gifBean.getImagePath();
        String showName = gifBean.getFileName();
        // Suffix checks are case-sensitive, so "clip.GIF" falls through to the last branch, which
        // keeps the badge visible with resource id 0.
        if (showName.endsWith(gifSuffix)) {
            gifIcon.setVisibility(View.VISIBLE);
            gifIcon.setImageResource(R.drawable.gif);
        } else if (showName.endsWith(videoSuffix)) {
            gifIcon.setVisibility(View.VISIBLE);
            gifIcon.setImageResource(R.drawable.video);
        } else if (showName.endsWith(imageSuffix)) {
            gifIcon.setVisibility(View.VISIBLE);
            gifIcon.setImageResource(R.drawable.picture);
        } else {
            gifIcon.setVisibility(View.VISIBLE);
            gifIcon.setImageResource(0);
        }
        // Null and empty paths both take the clearing branch.
        if (imgPath != null && imgPath.length() > 0) {
            try {
                image.setImageBitmap(null);
                new ResourceLoader().loadImageAsync(gifBean, new ResourceLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Bitmap imageBitmap, int imageTo, boolean isHasGif) {
                        // A null bitmap from the loader is still applied, which clears the
                        // picture.
                        if (image != null && boundBean == gifBean) {
                            image.setImageBitmap(imageBitmap);
                        }
                    }
                });
            } catch (Exception e) {
            }
        }else{
            // The clear runs later from the view's message queue rather than inside bind.
            image.post(new Runnable() {
                @Override
                public void run() {
                    image.setImageBitmap(null);
                }
            });
        }
        // The chosen or unchosen badge appears only in select mode.
        if (isInSelectedMode) {
            editIcon.setVisibility(View.VISIBLE);
            editIcon.setImageResource(selected ? R.drawable.template_choosen : R.drawable.unchoosen);
        } else {
            editIcon.setVisibility(View.GONE);
        }
    }

}
