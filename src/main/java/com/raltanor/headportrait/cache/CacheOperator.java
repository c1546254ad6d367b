/*
 * Measures and clears two groups of cache directories, one under the app's cache directory and one
 * under Util.appDataPath. A lazily created single instance fixes every path on its first
 * getInstance call, so contexts passed on later calls are ignored. The size and clear operations
 * walk the same two lists. getFormattedCacheSize turns the summed byte count into one whole-number
 * unit.
 */
package com.raltanor.headportrait.cache;

import android.content.Context;
import android.os.Environment;

import com.raltanor.headportrait.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CacheOperator {
	private static CacheOperator instance;
	private List<String> localCachePaths;
	private List<String> resourceCachePaths;
	private String cacheRootPath;

	private CacheOperator() {
	}

	public static CacheOperator getInstance(Context context) {
		if (instance == null) {
			instance = new CacheOperator();
			instance.initPaths(context);
		}
		return instance;
	}

	private void initPaths(Context context) {
		// getExternalCacheDir can return null even when storage is mounted; the resulting
		// exception falls back to the internal cache directory.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				cacheRootPath = context.getExternalCacheDir().getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
				cacheRootPath = context.getCacheDir().getAbsolutePath();
			}
		} else {
			cacheRootPath = context.getCacheDir().getAbsolutePath();
		}
		localCachePaths = new ArrayList<String>();
		localCachePaths.add(cacheRootPath + "/HomeIconCach");
		localCachePaths.add(cacheRootPath + "/ComicCach");
		localCachePaths.add(cacheRootPath + "/ImgCach");
		localCachePaths.add(cacheRootPath + "ComicClICach");
		localCachePaths.add(cacheRootPath + "ComicCachNewV");
		localCachePaths.add(cacheRootPath + "ComicICach");
		localCachePaths.add(cacheRootPath + "ComicResCach");
		localCachePaths.add(cacheRootPath + "DressICach");
		localCachePaths.add(cacheRootPath + "EmoticonICach");
		localCachePaths.add(cacheRootPath + "StickerICach");
		// These paths are built from Util.appDataPath as it stands when the instance is created.
		resourceCachePaths = new ArrayList<String>();
		resourceCachePaths.add(Util.appDataPath
				+ "DressResCachV");
		resourceCachePaths.add(Util.appDataPath
				+ "DressResCach");
		resourceCachePaths.add(Util.appDataPath
				+ "EmoctionResCach");
		resourceCachePaths.add(Util.appDataPath
				+ "StickerResCach");
		resourceCachePaths.add(Util.appDataPath
				+ "OtherCache");
	}

	public long getTotalCacheSize() {
		return getLocalCacheSize() + getResourceCacheSize();
	}

	private long getLocalCacheSize() {
		long sumSize = 0;
		for (String path : this.localCachePaths) {
			sumSize += getDirectorySize(path);
		}
		return sumSize;
	}
    private long getResourceCacheSize() {
        long sumSize = 0;
        for (String path : this.resourceCachePaths) {
            sumSize += getDirectorySize(path);
        }
        return sumSize;
    }
	public void clearCache() {
		for (String path : localCachePaths) {
			clearDirectory(path);
		}
        for (String path : resourceCachePaths) {
            clearDirectory(path);
        }
	}
    /**
     * Deletes direct children only; File.delete leaves non-empty subdirectories in place, and a
     * failed delete is not reported.
     */
    private void clearDirectory(String path) {
        try {
            File dir = new File(path);
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Sums the lengths of direct children only, so a subdirectory adds its own File.length, not
	 * its contents; listFiles gives null for a missing path or a non-directory, which counts as 0.
	 */
	private long getDirectorySize(String path) {
		long directorySize = 0;
		try {
			File dir = new File(path);
			File[] files = dir.listFiles();
			if (files == null) {
				return 0;
			}
			for (File file : files) {
				directorySize += file.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		return directorySize;
	}

	public String getFormattedCacheSize() {
		long directorySize = this.getTotalCacheSize();
		String formattedCacheSize = "";
		// The cast keeps 1024^4 from overflowing int; 1024^3 is 1073741824 and still fits, so the
		// lower thresholds need none.
		if (directorySize >= (long)1024*1024*1024*1024) {
			formattedCacheSize = String.format(Locale.ENGLISH, "%dTB", directorySize / ((long)1024*1024*1024*1024));
		} else if (directorySize >= 1024 * 1024 * 1024) {
			formattedCacheSize = String.format(Locale.ENGLISH, "%dGB", directorySize / (1024 * 1024 * 1024));
		} else if (directorySize >= 1024 * 1024) {
			// Integer division truncates: 1572864 bytes gives 1MB rather than 1.5MB.
			formattedCacheSize = String.format(Locale.ENGLISH, "%dMB", directorySize / (1024 * 1024));
		} else if (directorySize >= 1024) {
			formattedCacheSize = String.format(Locale.ENGLISH, "%dKB", directorySize / 1024);
		}
		// Totals under 1024 bytes, including an empty cache, give an empty string.
		return formattedCacheSize;
	}
}
