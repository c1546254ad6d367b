/*
 * Shows one AlbumResourceMessage in a card half the screen wide. bind clears the image and GIF
 * badge, records the item, and asks a new ResourceLoader to fetch the bitmap asynchronously. The
 * callback picks a scale type from the bitmap's shape and reveals the GIF badge when the loader
 * reports one. The select badge is set synchronously at the end of bind, before the image arrives.
 */
package com.raltanor.headportrait.album.theme.recycleViews;

import android.graphics.Bitmap;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.AlbumResourceMessage;
import com.raltanor.headportrait.album.ResourceLoader;
import com.raltanor.headportrait.album.view.CustomImageView;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.utils.bases.ScreenConstants;

public class AlbumCartoonHolder extends RecyclerView.ViewHolder {

    public ImageView editIcon;
    public CustomImageView image;
    public CardView cardView;
    public ImageView gifIcon;
    private String label = "";
    /**
     * The item this holder shows now, compared by reference in the load callback.
     */
    private AlbumResourceMessage boundResource;

    public AlbumCartoonHolder(View itemView) {
        super(itemView);
        cardView = (CardView) itemView.findViewById(R.id.cardview);
        image = (CustomImageView) itemView.findViewById(R.id.image);
        gifIcon = (ImageView) itemView.findViewById(R.id.img_gif);
        editIcon = (ImageView) itemView.findViewById(R.id.img_edit);
        // Half the screen wide, with height scaled by the preview height/width. A 720px screen gives
        // a 360px-wide card.
        int screenWidth = ScreenConstants.getScreenWidth();
        int width = screenWidth / 2;
        int height = (int)(width * PositionConstanst.previewHeight/ PositionConstanst.previewWidth);
        cardView.getLayoutParams().width = width;
        cardView.getLayoutParams().height = height;
        cardView.requestLayout();
    }

    public void bind(AlbumResourceMessage albumResource, boolean isInSelectedMode,boolean selected) {
        albumResource.getImagePath();
        final AlbumResourceMessage current = albumResource;
        boundResource = current;
        // Blanks the card so a recycled holder does not show the previous item's image while
        // loading.
        image.setImageDrawable(null);
        // The GIF badge starts hidden and only a successful load can show it.
        if (gifIcon != null) {
            gifIcon.setVisibility(View.GONE);
        }
        // The bitmap arrives in a callback. A null bitmap, or one for an item this holder no
        // longer shows, returns early and leaves the card untouched.
        new ResourceLoader().loadImageAsync(albumResource, new ResourceLoader.ImageCallback() {
            @Override
            public void imageLoaded(Bitmap imageBitmap, int imageTo, boolean isHasGif) {
                if (imageBitmap == null || boundResource != current) {
                    return;
                }
                // Landscape bitmaps fit whole while others fill and crop: 800x600 gets
                // CENTER_INSIDE, and 600x600 and 600x800 get CENTER_CROP.
                if (imageBitmap.getWidth() > imageBitmap.getHeight()) {
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                image.setImageBitmap(imageBitmap);

                if (gifIcon != null) {
                    if (isHasGif) {
                        gifIcon.setVisibility(View.VISIBLE);
                    } else {
                        gifIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The selection art depends only on the arguments, so it is right even before the image
        // loads.
        if (isInSelectedMode) {
            editIcon.setVisibility(View.VISIBLE);
            editIcon.setImageResource(selected ? R.drawable.template_choosen : R.drawable.unchoosen);
        } else {
            editIcon.setVisibility(View.GONE);
        }
    }

}
