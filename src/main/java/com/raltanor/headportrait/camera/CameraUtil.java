/*
 * Writes a bitmap as a full-quality JPEG into a fixed folder under external storage, naming the
 * file by a timestamp, then passes the path to Util.scanFileForMedia. Writing happens only while
 * the write flag is left true after the permission step, and any exception during writing is
 * printed and swallowed.
 */
package com.raltanor.headportrait.camera;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CameraUtil {

	//存储bitmap到相册
	public static void saveBitmapToGallery(Bitmap bmp, Activity activity){
		// The folder path is rebuilt on every call from the external storage root.
		String dirPath =Environment.getExternalStorageDirectory()
				.toString() + "/dcim/TelreVan";

		boolean canWrite=true;
		// Below Marshmallow the flag stays true, so the write is attempted without any permission
		// lookup.
		if(PermissionHelper.getInstance().isMarshmallowOrLater()){
			if(PermissionHelper.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE))
				canWrite=false;
		}

		if(canWrite){
			File dirFile = new File(dirPath);  //目录转化成文件夹
			if (!dirFile.exists()) {              //如果不存在，那就建立这个文件夹
				// mkdir creates only the last path element and its result is not checked, so a
				// failure shows up as an exception from the stream below.
				dirFile.mkdir();
			}         //文件夹有啦，就可以保存图片啦
			String fileName=Util.getFileNameTimestamp();
			try {
				String name=dirPath + File.separator + fileName+".jpg";
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File(name)));
				try {
					// 100 is the top JPEG quality; close sits in finally so the stream is released
					// even if compress throws.
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				} finally {
					bos.close();
				}
				// Reached only after the file was written and closed without an exception.
				Util.scanFileForMedia(name, activity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
