/*
 * Shares an image file through Android's ACTION_SEND intent, either to whatever app handles it or
 * to one chosen package, and supplies a RecyclerView adapter that shows one icon per candidate
 * app. The adapter and holder read the enclosing object's shareApps list and call back into
 * shareToApp. For that reason filePath, activity and shareApps must be set before any share or
 * bind runs.
 */
package net.telrevan.aimee.emoticon.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;

import java.io.File;
import java.util.List;

import net.telrevan.aimee.utils.Util;
import net.telrevan.common.dialog.BaseDialog;

public class HDSaveDialog {
    public BaseDialog dialog;
    private Activity activity;
    String filePath;
    List<AppInfoBean> shareApps;

    public HDSaveDialog() {

    }

    public void dismissDialog() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    void shareImage() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        File file = new File(filePath);
        intent.putExtra(Intent.EXTRA_STREAM, Util.getFileUri(activity, intent, file));
        activity.startActivity(intent);
    }

    void shareToApp(AppInfoBean packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        File file = new File(filePath);
        intent.putExtra(Intent.EXTRA_STREAM, Util.getFileUri(activity, intent, file));
        // Restricting the intent to one package sends the image straight to that app; otherwise
        // the intent is built exactly as in shareImage.
        intent.setPackage(packageName.packageName);
        activity.startActivity(intent);
    }

    /**
     * Drops the reference without dismissing, so dismissDialog does nothing afterwards.
     */
    public void clearDialog() {
        dialog = null;
    }

    class AppInfoBean {
        Drawable icon;
        String packageName;
    }

    class HDShareHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public HDShareHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
        }
    }

    class HDShareAdapter extends RecyclerView.Adapter<HDShareHolder> {
        HDSaveDialog dialog;


        @Override
        public void onBindViewHolder(HDShareHolder holder, final int position) {
            holder.imageView.setBackground(dialog.shareApps.get(position).icon);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the final parameter captured when the row is bound, so a tap
                    // shares whichever app was at that index at bind time.
                    dialog.shareToApp(dialog.shareApps.get(position));
                }
            });
        }

        @Override
        public HDShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.hd_share_li, parent, false);
            // HDShareHolder is an inner class of HDSaveDialog, so it has to be created through a
            // dialog instance.
            HDShareHolder hdShareHolder = dialog.new HDShareHolder(itemView);
            return hdShareHolder;
        }


        @Override
        public int getItemCount() {
            return dialog.shareApps.size();
        }
    }
}
