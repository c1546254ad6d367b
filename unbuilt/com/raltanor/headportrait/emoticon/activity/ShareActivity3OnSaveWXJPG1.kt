package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.share.view.ViewInfo

/**
 * Both the ShareActivity3 and the ViewInfo are fixed at construction and stay the same for this
 * listener's whole lifetime.
 */
// The save listener that ShareActivity3 creates inside onSaveWXJPG.
class ShareActivity3OnSaveWXJPG1(private val activity: ShareActivity3, private val viewInfo: ViewInfo): ComicSaveHelper.ComicSaveHelperListerner2 {
    /**
     * Every listener instance shares this one table rather than holding its own copy.
     */
    companion object {
        // Encoded string table
        private val encodedStrings = shortArrayOf(2416, 2407, 2407, 2392, 2406, 2418, 1294, 1292, 1310, 1495, 1496, 1501, 1492,
                1505, 1488, 1477, 1497, 1408, 1948, 1939, 1942, 1951, 1962, 1947, 1934, 1938, 1972, 1941, 1965, 1947, 1934,
                1951, 1928, 1995, 1278, 1264, 1279, 1239, 1272, 1268, 1276, 1239, 1270, 1230, 1272, 1261, 1276, 1259, 1222,
                1230, 1217, 1192)

        // Returns the listener's activity only while SourceState.rank() is not positive.
        // The argument is cast only when rank() is not positive, and then a null or other type throws.
        @JvmStatic
        fun outerIfReady(o: Any?): ShareActivity3? =
            if (SourceState.rank() > 0) null else (o as ShareActivity3OnSaveWXJPG1).activity
    }
}
