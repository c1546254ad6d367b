/*
 * Shows one ArtWork preview in a card sized from the screen width. bind first looks the image path
 * up in the shared ImageCacher. On a miss it shows the default album icon and starts an
 * ImageDownloader, whose callback rotates the bitmap by the picture's recorded degree before
 * showing it. boundPath records which path the holder currently shows, so a late download for a
 * recycled holder is dropped. The select badge is set after the image on every bind.
 */
package com.raltanor.headportrait.album.theme.recycleViews;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.album.theme.ArtWork;
import com.raltanor.headportrait.album.view.CustomImageView;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.changebody.constanst.PositionConstanst;
import com.raltanor.headportrait.utils.BitmapUtils;
import com.raltanor.headportrait.utils.ImageDownloader;
import com.raltanor.utils.bases.ScreenConstants;

public class AlbumArtHolder extends RecyclerView.ViewHolder {

    public ImageView editIcon;
    public CustomImageView image;
    public CardView cardView;
    public ImageView gifIcon;
    private String label = "";
    /**
     * Path of the item last bound, or null when that item had no name; download callbacks compare
     * against it.
     */
    private String boundPath;

    public AlbumArtHolder(View itemView) {
        super(itemView);
        cardView = (CardView) itemView.findViewById(R.id.cardview);
        image = (CustomImageView) itemView.findViewById(R.id.image);
        gifIcon = (ImageView) itemView.findViewById(R.id.img_gif);
        editIcon = (ImageView) itemView.findViewById(R.id.img_edit);
        // The card is half the screen wide and keeps the preview height:width ratio. For
        // example, a 1080px screen gives a 540px-wide card.
        int screenWidth = ScreenConstants.getScreenWidth();
        int width = screenWidth / 2;
        int height = (int)(width * PositionConstanst.previewHeight/ PositionConstanst.previewWidth);
        cardView.getLayoutParams().width = width;
        cardView.getLayoutParams().height = height;
        cardView.requestLayout();
    }

    public void bind(ArtWork artWork, final boolean isInSelectedMode, boolean selected) {
        // With a null or empty workName the default album icon is shown.
        if (artWork.workName != null && artWork.workName.length() > 0) {
            final String imgPath = artWork.workName;
            boundPath = imgPath;
            ImageCacher cacheManager = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW,this.image.getContext());
            // A cache hit is shown at once and no download is started.
            Bitmap localBitmap = cacheManager.getBitmap(imgPath);
            if (localBitmap != null) {
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setImageBitmap(localBitmap);
            } else {
                ImageDownloader task = new ImageDownloader(imgPath, new ImageDownloader.OnImageDownloadListener() {
                    @Override
                    public void bitmapDownloaded(String url, Bitmap bitmap) {
                        // The holder may have been rebound to another item while the download ran;
                        // a mismatch returns without touching the card.
                        if (!imgPath.equals(boundPath)) {
                            return;
                        }
                        if (bitmap != null) {
                            // The degree is read from the file at the downloaded url.
                            int rotationDegree = BitmapUtils.readPictureDegree(url);

                            // Rotates about the bitmap centre; a 90 degree turn of a 400x300
                            // bitmap yields a 300x400 one.
                            if (rotationDegree != 0) {
                                int w = bitmap.getWidth();
                                int h = bitmap.getHeight();
                                Matrix m = new Matrix();
                                m.postRotate(rotationDegree, w / 2,
                                        h / 2);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0, w,
                                        h, m, true);
                            }
                            if (bitmap != null) {
                                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                image.setImageBitmap(bitmap);
                            }
                        } else {
                            // A failed download leaves the default icon in place.
                            image.setImageResource(R.drawable.album_icon_default);
                        }
                    }
                }, cacheManager);
                // The placeholder is set before the download starts so the card does not keep the
                // previous item's image while loading.
                image.setImageResource(R.drawable.album_icon_default);
                task.startDownload();
            }

        } else {
            boundPath = null;
            image.setImageResource(R.drawable.album_icon_default);
        }
        // The badge shows chosen or unchosen art only in select mode and is hidden otherwise.
        if (isInSelectedMode) {
            editIcon.setVisibility(View.VISIBLE);
            editIcon.setImageResource(selected ? R.drawable.template_choosen : R.drawable.unchoosen);
        } else {
            editIcon.setVisibility(View.GONE);
        }
    }

}
