/*
 * Reads an image from external storage, writes a fixed translucent colour into the top-left pixel
 * of a writable copy, and shows that pixel's packed ARGB int before and after; if decoding fails
 * it shows the path instead.
 */
package com.raltanor.headportrait.set.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

public class TestActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView tv = new TextView(this);
        
        Bitmap bitmap = null;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/005.png";
        try {
			// decodeFile returns null on failure, so the null check below covers unreadable files.
			bitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {
		}
        if (bitmap == null) {
            tv.setText("Cannot read image: " + path);
            setContentView(tv);
            return;
        }
        int color = Color.argb(100, 101, 102, 103);
        int c = bitmap.getPixel(0, 0);
        // Decoded bitmaps are immutable, and setPixel on one throws.
        bitmap = bitmap.copy(bitmap.getConfig(), true);
        bitmap.setPixel(0, 0, color);
        // This can differ from color when the config has no alpha or fewer bits per channel.
        int cc =bitmap.getPixel(0, 0);
        tv.setText("Color:"+c+"    Scolor:"+cc);
        setContentView(tv);
        
    }

}
