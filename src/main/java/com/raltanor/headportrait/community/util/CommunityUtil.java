/*
 * Static helpers for the community screens. They decode, flatten and downscale bitmaps before
 * upload, and turn stored image paths into full URLs. They also turn millisecond timestamps into
 * localized "ago" or "remaining" phrases, tidy submitted text, detect an image's type from its
 * header bytes, and fetch share pictures into a file cache. The methods keep no per-call state;
 * the only shared mutable state is the static matrix and paint used by GetJPEGBitmap, and the
 * matrix is reset after each draw. Several bitmap methods recycle the bitmap they are given, so
 * callers must treat the input as consumed whenever a different bitmap comes back. Time spans are
 * BigDecimal millisecond differences compared against the span constants declared mid-class.
 */
package com.raltanor.headportrait.community.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.cache.image.ImageCacher;
import com.raltanor.headportrait.community.bean.CommunityServerResponseBean;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.util.filecache.BasefileSendCache;
import com.raltanor.headportrait.community.util.filecache.CommunityShareSaveFileCache;
import com.raltanor.headportrait.datapicker.control.DataWheelMain;
import com.raltanor.headportrait.language.control.LanguageManager;
import com.raltanor.headportrait.share.community.CommunityShared;
import com.raltanor.headportrait.utils.ImageDownloader;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class CommunityUtil {
    public final static String pop_input_method_tag = "pop_input_method";

    static final float targetW = 1000f;
    static final float targetH = 1000f;
    /**
     * Shared by every GetJPEGBitmap call; it is scaled with postScale, so it must be reset after
     * each draw or the scales would multiply from one call to the next.
     */
    static Matrix targetM = new Matrix();
    /**
     * Filtering makes the scaled draw smooth instead of nearest-neighbour.
     */
    static Paint targetP = new Paint();
    static {
        targetP.setFilterBitmap(true);
    }

    /**
     * Passed to CommunityShared.compressBitmap by getimage as the size limit for uploaded images.
     */
    public static final int IMAGE_LIMIT = 400;
    public static final int GIF_LIMIT = 3072;
    public static final float CropLength = 200f;

    /**
     * Decodes a raw resource, with a null config falling back to ARGB_8888. The stream is closed
     * in the finally block even when decoding throws, and a null result from the decoder is
     * returned as is.
     */
    public static Bitmap readBitMap(Context context, int resId, Bitmap.Config config) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        if (config == null)
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        else
            opt.inPreferredConfig = config;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
            return bitmap;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same option setup as readBitMap but decodes from a file path;
     * BitmapFactory.decodeFile returns null when the file is missing or not an image, so callers
     * must check the result.
     */
    public static Bitmap readImgPath(Context context, String path, Bitmap.Config config) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        if (config == null)
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        else
            opt.inPreferredConfig = config;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        return bitmap;
    }

    /**
     * Reads a UTF-8 JSON body into a response bean. A field is copied only when its string form is
     * non-empty, and optInt yields 0 for a StatusCode that is present but not numeric. Encoding or
     * JSON errors are printed and the bean is still returned, so the result is never null but may
     * carry only its defaults.
     */
    public static CommunityServerResponseBean parse(byte[] data) {
        CommunityServerResponseBean serverResponseBean = new CommunityServerResponseBean();
        try {
            String resultStr = new String(data, "UTF-8");
            JSONObject jO = new JSONObject(resultStr);
            if (jO.optString("StatusCode").length() > 0) {
                serverResponseBean.setStatusCode(jO.optInt("StatusCode"));
            }
            if (jO.optString("Description").length() > 0) {
                serverResponseBean.setDescription(jO.optString("Description"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return serverResponseBean;
    }

    public static boolean IsURL(String url) {
        if (url == null)
            return false;
        if (url.length() == 0)
            return false;
        if (url.startsWith("http://") || url.startsWith("https://"))
            return true;
        return false;
    }

    /**
     * Turns a stored relative image path into a full URL by prefixing the base path saved in
     * shared preferences, so "a/b.jpg" becomes base + "a/b.jpg". Absolute URLs pass through, null
     * gives null, and an empty string comes back empty.
     */
    public static String GetImageUrlStr(String url) {
        if (url == null)
            return null;
        if (url.length() == 0)
            return url;
        if (!IsURL(url)) {
            String path = SharedPreferencesManager.getInstance().getString2("oss_aliyun_path");
            // On the test server a fixed base replaces the stored one.
            if (Util.isTestServer)
                path = "http://oss.example/";
            return path + url;
        }
        return url;
    }

    public static String GetImageUrlStrHead(String url) {
        if (url == null)
            return null;
        if (url.length() == 0)
            return url;
        if (!IsURL(url)) {
            String path = SharedPreferencesManager.getInstance().getString2("oss_aliyun_head_path");
            return path + url;
        }
        if (url != null && url.indexOf("&migration_overrides") >= 0) {
            return url.substring(0, url.indexOf("&migration_overrides"));
        }
        return url;
    }

    /**
     * Draws a bitmap that has alpha onto a new ARGB_8888 canvas of wDefault by hDefault filled
     * with color; non-positive sizes mean the bitmap's own. A bitmap without alpha is returned
     * untouched and the size and colour arguments are ignored. Otherwise the source is scaled
     * uniformly by the smaller ratio and drawn from the top-left corner. For example, a 500x250
     * bitmap into 1000x1000 gets r = min(2, 4) = 2, fills 1000x500 and leaves the lower half in
     * the fill colour. A color of 0 skips the fill and keeps transparency.
     */
    public static Bitmap GetJPEGBitmap(Bitmap bitmap, int color, int wDefault, int hDefault) {
        if (wDefault <= 0) {
            wDefault = bitmap.getWidth();
        }
        if (hDefault <= 0) {
            hDefault = bitmap.getHeight();
        }
        if (!bitmap.hasAlpha()) {
            return bitmap;
        } else {
            float w = wDefault;
            float h = hDefault;
            float bW = bitmap.getWidth();
            float bH = bitmap.getHeight();
            float r = Math.min(w / bW, h / bH);

            // postScale on the reset shared matrix gives a pure scale about the origin, which is
            // why the picture is anchored top-left rather than centred.
            targetM.postScale(r, r);

            Bitmap ar = Bitmap.createBitmap(wDefault, hDefault, Bitmap.Config.ARGB_8888);
            Canvas cas = new Canvas(ar);
            if (color != 0) {
                cas.drawColor(color);
            }

            cas.drawBitmap(bitmap, targetM, targetP);
            // Resetting here returns the shared matrix to identity for the next call.
            targetM.reset();

            // The input is recycled only on this alpha path, so callers must switch to the
            // returned bitmap and not touch the original afterwards.
            bitmap.recycle();

            return ar;
        }
    }

    public static Bitmap GetJPEGBitmap(Bitmap bitmap, int color) {
        return GetJPEGBitmap(bitmap, color, bitmap.getWidth(), bitmap.getHeight());
    }

    public static Bitmap GetJPEGBitmap(Bitmap bitmap) {
        // -1 is the int value of opaque white (Color.WHITE), so transparent areas become white.
        return GetJPEGBitmap(bitmap, -1);
    }

    public static Bitmap GetJPEGBlackBitmap(Bitmap bitmap) {
        return GetJPEGBitmap(bitmap, Color.BLACK);
    }

    /**
     * Prepares a bitmap for upload: s starts at 1 and shrinks so neither side exceeds 1000 while
     * the aspect ratio is kept. For example, 3000x1500 gives s = min(1000/3000, 1000/1500) = 1/3
     * and a 1000x500 copy. The result is compressed against IMAGE_LIMIT, and the original is
     * recycled only when a scaled copy was made.
     */
    public static byte[] getimage(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float s = 1f;
        if (w > 1000f) {
            s = 1000f / w;
        }
        if (h > 1000f) {
            s = Math.min(s, 1000f / h);
        }
        if (s != 1f) {
            w = (int) (w * s);
            h = (int) (h * s);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            bitmap.recycle();
            byte[] b = CommunityShared.compressBitmap(scaled, IMAGE_LIMIT);
            return b;
        } else {
            byte[] b = CommunityShared.compressBitmap(bitmap, IMAGE_LIMIT);
            return b;
        }
    }


    /**
     * Applies the same fit-inside rule as getimage, with bounds given by the caller. It returns
     * the same bitmap when it already fits; otherwise the input is recycled and the scaled copy
     * returned, so 2160x1080 into 1080x1920 gives s = 0.5 and 1080x540.
     */
    public static Bitmap getScaleImage(Bitmap bitmap, int phoneW, int phoneH) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float s = 1f;
        if (w > phoneW) {
            s = (float) phoneW / w;
        }
        if (h > phoneH) {
            s = Math.min(s, (float) phoneH / h);
        }
        if (s != 1f) {
            w = (int) (w * s);
            h = (int) (h * s);
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
            bitmap.recycle();
            return scaled;
        } else {
            return bitmap;
        }
    }

    /**
     * Decodes the bytes (for a GIF, its first frame) only to read the size, returning true when
     * both sides are at most 1000 pixels. The data must decode to an image, since width and height
     * are read straight from the decoded bitmap.
     */
    public static boolean getGifWH(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w > 1000f)
            return false;
        if (h > 1000f)
            return false;
        return true;
    }

    /**
     * Millisecond spans used by the time formatters: a minute, a second, an hour, a day, a week
     * and 30 days, with zero and one as comparison bounds.
     */
    public static final BigDecimal zeroBigDecimal = new BigDecimal(0);
    public static final BigDecimal singleBigDecimal = new BigDecimal(1);
    public static final BigDecimal BigDecimal60000 = new BigDecimal(60000);
    public static final BigDecimal BigDecimal1000 = new BigDecimal(1000);
    public static final BigDecimal BigDecimal3600000 = new BigDecimal(3600000);
    public static final BigDecimal BigDecimal86400000 = new BigDecimal(86400000);
    public static final BigDecimal BigDecimal604800000 = new BigDecimal(604800000);
    /**
     * Built from a string because 2592000000 is larger than Integer.MAX_VALUE and would not fit an
     * int literal.
     */
    public static final BigDecimal BigDecimal2592000000 = new BigDecimal("2592000000");

    /**
     * Describes how long ago createTime was relative to currentTime, both in epoch milliseconds.
     * Each band divides the difference by its unit, and the plural string is chosen when the count
     * is above 1, the singular one for 0 or 1. Differences of a week or more switch to a calendar
     * date, and any exception yields "".
     */
    public static String ComputingTime(Context context, BigDecimal createTime, BigDecimal currentTime) {
        try {
            if (createTime == null || currentTime == null)
                return "";
            BigDecimal t = currentTime.subtract(createTime);
            // This band covers anything under a minute, including a negative difference when
            // createTime lies after currentTime. For example, 45500 ms becomes 45 with "seconds
            // ago", while 800 ms becomes 0 and uses the singular string.
            if (t.compareTo(BigDecimal60000) == -1) {
                // Rounding mode 1 is ROUND_DOWN, so partial units never count up.
                t = t.divide(BigDecimal1000, 0, 1);
                String ts = t.toString();
                if (t.compareTo(singleBigDecimal) == 1) {
                    String tx = context.getResources().getString(R.string.c_time_seconds_ago);
                    tx = String.format(tx, ts);
                    return tx;
                } else {
                    String tx = context.getResources().getString(R.string.c_time_second_ago);
                    tx = String.format(tx, ts);
                    return tx;
                }
            } else if (currentTime.subtract(createTime).compareTo(BigDecimal3600000) == -1) {
                t = t.divide(BigDecimal60000, 0, 1);
                String ts = t.toString();
                if (t.compareTo(singleBigDecimal) == 1) {
                    String tx = context.getResources().getString(R.string.c_time_minutes_ago);
                    tx = String.format(tx, ts);
                    return tx;
                } else {
                    String tx = context.getResources().getString(R.string.c_time_minute_ago);
                    tx = String.format(tx, ts);
                    return tx;
                }
            } else if (currentTime.subtract(createTime).compareTo(BigDecimal86400000) == -1) {
                t = t.divide(BigDecimal3600000, 0, 1);
                String ts = t.toString();
                if (t.compareTo(singleBigDecimal) == 1) {
                    String tx = context.getResources().getString(R.string.c_time_hours_ago);
                    tx = String.format(tx, ts);
                    return tx;
                } else {
                    String tx = context.getResources().getString(R.string.c_time_hour_ago);
                    tx = String.format(tx, ts);
                    return tx;
                }
            } else if (currentTime.subtract(createTime).compareTo(BigDecimal604800000) == -1) {
                t = t.divide(BigDecimal86400000, 0, 1);
                String ts = t.toString();
                if (t.compareTo(singleBigDecimal) == 1) {
                    String tx = context.getResources().getString(R.string.c_time_days_ago);
                    tx = String.format(tx, ts);
                    return tx;
                } else {
                    String tx = context.getResources().getString(R.string.c_time_day_ago);
                    tx = String.format(tx, ts);
                    return tx;
                }
            } else {
                // A week or older shows the creation date in UTC as month and day only.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                // createTime must print as a plain integer; a value with a fraction or exponent
                // makes parseLong throw, and the catch turns that into "".
                String sd = sdf.format(new Date(Long.parseLong(createTime + "")));
                String month = sd.split("-")[1];
                String day = sd.split("-")[2];
                StringBuffer sb = new StringBuffer();
                // Category 0 gives month, month marker, day, day marker; category 1 gives the day,
                // then the month name from DataWheelMain. Any other category leaves the buffer
                // empty, so "" is returned.
                switch (LanguageManager.getCurrentCategory()) {
                    case 0: {
                        sb.append(month);
                        sb.append("" + context.getResources().getString(R.string.Month));//月
                        sb.append(day);
                        sb.append("" + context.getResources().getString(R.string.Day));//日
                    }
                    break;
                    case 1: {
                        sb.append(day + " ");
                        sb.append(DataWheelMain.getMonthName(context, Integer.parseInt(month)));
                    }
                    break;
                }

                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void markIMRead(String sendId) {
    }

    //将时间拆分为年、月、日
    public static HashMap<String, Integer> getTime(long time) {
        // Uses the device's default time zone, unlike the UTC date in ComputingTime. The
        // fixed-position substrings depend on the "yyyy-MM-dd HH:mm:ss" pattern, and parseInt
        // drops leading zeros, so month "03" is stored as 3.
        HashMap<String, Integer> map = new HashMap<String, Integer>();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String d = sdf.format(new Date(time));
        String timeAll = d.substring(11, 16);
        String yearall = d.substring(0, 4);
        String monthall = d.substring(5, 7);
        String dayall = d.substring(8, 10);
        map.put("year", Integer.parseInt(yearall));
        map.put("month", Integer.parseInt(monthall));
        map.put("day", Integer.parseInt(dayall));
        return map;
    }

    /**
     * Compares today's local date with the given year, month and day strings by parsing both sides
     * to ints, so "05" and "5" match. Strings that are not integers throw NumberFormatException.
     */
    public static boolean getDateIsToday(Context context, String CD_year, String CD_monthall, String CD_dayall) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String d = sdf.format(new Date());
        String TD_monthall = d.substring(5, 7);
        String TD_dayall = d.substring(8, 10);
        String TD_yearall = d.substring(0, 4);

        int dayallI = (Integer.parseInt(TD_dayall) - Integer.parseInt(CD_dayall));
        int monthallI = (Integer.parseInt(TD_monthall) - Integer.parseInt(CD_monthall));
        int yearallI = (Integer.parseInt(TD_yearall) - Integer.parseInt(CD_year));

        if (dayallI == 0 && monthallI == 0 && yearallI == 0) {
            return true;
        }
        return false;
    }

    //计算剩余时间
    public static String ComputingTopicTime(Context context, BigDecimal currentTime, BigDecimal endTime) {
        // Describes the time remaining from currentTime until endTime; note the order, current
        // first. Under a day it shows whole hours plus leftover minutes, and longer spans show
        // days plus leftover hours, with a zero second part omitted. Language type 0 puts the
        // remain string first and others put it last; the singular or plural unit resource is
        // chosen by language type, not by the count.
        try {
            if (currentTime == null || endTime == null)
                return "";
            BigDecimal one = new BigDecimal(1);
            BigDecimal t = endTime.subtract(currentTime);
            if (t.compareTo(BigDecimal3600000) == -1) {
                // Mode 0 is ROUND_UP, so any started minute counts: 90001 ms gives 2 minutes.
                t = t.divide(BigDecimal60000, 0, 0);
                String minute = t.toString();
                if (LanguageManager.getLanguageType() != 0)
                    return minute + " " + context.getResources().getString(R.string.c_time_minutes) + " " + context.getResources().getString(R.string.c_time_remain);
                else
                    return context.getResources().getString(R.string.c_time_remain) + minute + " " + context.getResources().getString(R.string.c_time_minute);
            } else if (t.compareTo(BigDecimal86400000) == -1) {
                BigDecimal hour = t.divide(BigDecimal3600000, 0, 1);
                String hourS = hour.toString();
                // The leftover after whole hours, rounded down, so 5400000 ms gives hour 1 and
                // minute 30.
                BigDecimal minute = t.subtract(hour.multiply(BigDecimal3600000)).divide(BigDecimal60000, 0, 1);
                String minuteS = minute.toString();
                String minX = "";
                if (LanguageManager.getLanguageType() != 0) {
                    if (minute.compareTo(zeroBigDecimal) == 0) {
                        minX = "";
                    } else {
                        minX = minuteS + " " + context.getResources().getString(R.string.c_time_minutes);
                    }
                } else {
                    if (minute.compareTo(zeroBigDecimal) == 0) {
                        minX = "";
                    } else {
                        minX = minuteS + " " + context.getResources().getString(R.string.c_time_minute);
                    }
                }

                if (LanguageManager.getLanguageType() != 0) {
                    String hourX = hourS + " " + context.getResources().getString(R.string.c_time_hours);
                    return hourX + " " + minX + " " + context.getResources().getString(R.string.c_time_remain);
                } else {
                    String hourX = context.getResources().getString(R.string.c_time_remain) + hourS + " " + context.getResources().getString(R.string.c_time_hour);
                    return hourX + " " + minX;
                }
            } else {
                // Days and leftover hours are both rounded down, so two days plus 19800000 ms
                // gives 2 days and 5 hours.
                BigDecimal day = t.divide(BigDecimal86400000, 0, 1);
                String dayS = day.toString();
                BigDecimal hour = t.subtract(day.multiply(BigDecimal86400000)).divide(BigDecimal3600000, 0, 1);
                String hourS = hour.toString();
                String minX = "";
                if (LanguageManager.getLanguageType() != 0) {
                    if (hour.compareTo(zeroBigDecimal) == 0) {
                        minX = "";
                    } else {
                        minX = hourS + " " + context.getResources().getString(R.string.c_time_hours);
                    }
                } else {
                    if (hour.compareTo(zeroBigDecimal) == 0) {
                        minX = "";
                    } else {
                        minX = hourS + " " + context.getResources().getString(R.string.c_time_hour);
                    }
                }

                if (LanguageManager.getLanguageType() != 0) {
                    String hourX = dayS + " " + context.getResources().getString(R.string.c_time_days);
                    return hourX + " " + minX + " " + context.getResources().getString(R.string.c_time_remain);
                } else {
                    String hourX = context.getResources().getString(R.string.c_time_remain) + dayS + " " + context.getResources().getString(R.string.c_time_day);
                    return hourX + " " + minX;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //计算剩余时间，超过最大天数时返回空串
    public static String ComputingTopicTime(Context context, BigDecimal endTime, BigDecimal currentTime, int ReleaseTopicMaxDays) {
        // Uses the same bands as the other overload, but endTime comes first, minutes and leftover
        // units round up, and the m_time unit strings are used. Spans of ReleaseTopicMaxDays whole
        // days or more return "". For example, 3 days plus 9000000 ms with a limit of 7 gives day
        // 3, and 9000000 / 3600000 = 2.5 rounds up to 3 hours.
        try {
            if (endTime == null || currentTime == null)
                return "";
            BigDecimal one = new BigDecimal(1);
            BigDecimal t = endTime.subtract(currentTime);
            if (t.compareTo(BigDecimal3600000) == -1) {
                t = t.divide(BigDecimal60000, 0, 0);
                String minute = t.toString();
                return minute + context.getResources().getString(R.string.m_time_minute);
            } else if (t.compareTo(BigDecimal86400000) == -1) {
                BigDecimal hour = t.divide(BigDecimal3600000, 0, 1);
                String hourS = hour.toString();
                t = t.subtract(hour.multiply(BigDecimal3600000)).divide(BigDecimal60000, 0, 0);
                String minute = t.toString();
                return hourS + context.getResources().getString(R.string.m_time_hour) + " " + minute + context.getResources().getString(R.string.m_time_minute);
            } else {
                BigDecimal day = t.divide(BigDecimal86400000, 0, 1);
                String dayS = day.toString();
                // dayS holds a whole number after the scale-0 divide, so parseInt accepts it.
                if (Integer.parseInt(dayS) >= ReleaseTopicMaxDays)
                    return "";
                t = t.subtract(day.multiply(BigDecimal86400000)).divide(BigDecimal3600000, 0, 0);
                String hour = t.toString();
                return dayS + context.getResources().getString(R.string.m_time_day) + " " + hour + context.getResources().getString(R.string.m_time_hour);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    //格式化提交内容
    public static String FormatSubmitText(String content) {
        // Normalises text before submission: CRLF becomes LF, runs of line breaks collapse to one,
        // and leading and trailing breaks are stripped. For example, "\r\n\r\nA\r\n\r\n\r\nB\n"
        // becomes "A\nB". Null content throws before any work.
        if (content.length() <= 0)
            return content;
        //将windows的换行格式转换为在linux或unix中的换行格式
        content = content.replace("\r\n", "\n");
        // One replace pass is not enough, because replace works on non-overlapping matches:
        // "\n\n\n" becomes "\n\n" and needs another pass.
        while (true) {
            content = content.replace("\n\n", "\n");
            int v = content.indexOf("\n\n");
            if (v < 0)
                break;
        }
        // Removes breaks from the front until the text no longer starts with one.
        while (true) {
            int i = content.indexOf("\n");
            if (i == 0) {
                content = content.substring(1);
                continue;
            } else
                break;
        }
        // The i >= 0 test ends the loop once the text is empty or has no break left.
        while (true) {
            int i = content.lastIndexOf("\n");
            if (i >= 0 && i == content.length() - 1) {
                content = content.substring(0, content.length() - 1);
                continue;
            } else
                break;
        }

        return content;
    }

    /**
     * 根据图片的文件头信息判断图片的类型
     */
    public static boolean isGif(String path) {
        // Reads the first 10 bytes of the file and passes them to getImageType; a file shorter
        // than 10 bytes leaves the rest of the array zero. Any exception, such as a missing file,
        // yields false.
        boolean isGif = false;
        try {
            InputStream fin = new FileInputStream(path);
            byte[] header = new byte[10];
            fin.read(header);
            fin.close();
            CacheViewOperator.ImageType imageType = getImageType(header);
            if (imageType == CacheViewOperator.ImageType.GIF)
                isGif = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isGif;
    }

    /**
     * 头信息：
     * <p>
     * GIF		47 49 46（第0-2字节）
     * <p>
     * PNG		50 4E 47（第1-3字节）
     * <p>
     * JPG		4A 46 49 46（第6-9字节）
     *
     * @param header 文件头
     * @return 图片类型，无法识别时为JPEG
     */
    public static CacheViewOperator.ImageType getImageType(byte[] header) {
        // Null or short headers fall back to JPEG. Because the JPEG check returns the same value
        // as the fallback, every header that is neither GIF nor PNG is reported as JPEG.
        if (header == null || header.length < 10) {
            return CacheViewOperator.ImageType.JPEG;
        }

        if (header[0] == (byte) 0x47
                && header[1] == (byte) 0x49
                && header[2] == (byte) 0x46
        ) {
            return CacheViewOperator.ImageType.GIF;
        } else if (header[1] == (byte) 0x50
                && header[2] == (byte) 0x4E
                && header[3] == (byte) 0x47
        ) {
            return CacheViewOperator.ImageType.PNG;
        } else if (header[6] == (byte) 0x4A
                && header[7] == (byte) 0x46
                && header[8] == (byte) 0x49
                && header[9] == (byte) 0x46
        ) {
            return CacheViewOperator.ImageType.JPEG;
        }

        return CacheViewOperator.ImageType.JPEG;
    }

    /**
     * The topic's banner and its icon, kept for the share panel as "/pic" and "/temppic".
     */
    public static void downLoadSharePic(Context context, String bannerUrl, String iconUrl) {
        // Only the banner step calls removeCache, so running it first means that clear happens
        // before the icon is fetched.
        downLoadSharePicBig(context, bannerUrl, CommunityShareSaveFileCache.PicDir);
        downLoadSharePicSmall(context, iconUrl, CommunityShareSaveFileCache.PicTempDir);
    }

    /**
     * 分享大图
     *
     * @param context 上下文
     */
    public static void downLoadSharePicBig(final Context context, String url,
                                           final String bigSavePath) {
        // Clears the share cache, resolves the URL and looks for a bitmap ImageCacher already
        // holds. A hit is saved at once. A miss starts an asynchronous download whose listener
        // saves the downloaded bitmap or, if none arrives, the bundled asset
        // "community_share_facebook.jpg", so the method can return before the file exists.
        final CommunityShareSaveFileCache cPic = new CommunityShareSaveFileCache(
                context);
        //删除原有缓存
        cPic.removeCache();
        final ImageCacher imager = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW,
                context);
        url = CommunityUtil.GetImageUrlStr(url);
        Bitmap bp = imager.getBitmap(url);
        if (bp != null) {
            cPic.savePic(BasefileSendCache.Bitmap2Bytes(bp), bigSavePath);
        } else {
            ImageDownloader imageDownloader = new ImageDownloader(url,
                    new ImageDownloader.OnImageDownloadListener() {
                        @Override
                        public void bitmapDownloaded(String url, Bitmap bitmap) {
                            // A failed download falls back to the bundled picture so the share
                            // panel still has an image.
                            if (bitmap == null) {
                                AssetManager am = context.getAssets();
                                InputStream is = null;
                                try {
                                    is = am.open("community_share_facebook.jpg");
                                    bitmap = BitmapFactory.decodeStream(is);
                                    cPic.savePic(
                                            BasefileSendCache.Bitmap2Bytes(bitmap),
                                            bigSavePath);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                cPic.savePic(
                                        BasefileSendCache.Bitmap2Bytes(bitmap),
                                        bigSavePath);
                            }

                            // The bitmap is recycled after its bytes are saved, whether it came
                            // from the download or from the asset.
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    }, imager);
            imageDownloader.startDownload();

        }
        // bp is null on the download path, so only a cache hit is recycled here, after its bytes
        // were saved.
        if (bp != null && !bp.isRecycled()) {
            bp.recycle();
        }
    }

    /**
     * 分享小图
     *
     * @param context 上下文
     */
    public static void downLoadSharePicSmall(final Context context, String url,
                                             final String smallSavePath) {
        // Unlike the big picture, this does not clear the cache. A cached or downloaded bitmap is
        // saved through CommunityShared.compressScaledBitmap with 200, 200 and 40, while the
        // fallback asset "community_share_wechat.jpg" goes through Bitmap2Bytes without that step.
        final CommunityShareSaveFileCache cPic = new CommunityShareSaveFileCache(
                context);
        final ImageCacher imager = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW,
                context);
        url = CommunityUtil.GetImageUrlStr(url);
        Bitmap bp = imager.getBitmap(url);
        if (bp != null) {
            cPic.savePic(
                    CommunityShared.compressScaledBitmap(bp, 200, 200, 40),
                    smallSavePath);
            if (bp != null && !bp.isRecycled()) {
                bp.recycle();
            }
        } else {
            ImageDownloader imageDownloader = new ImageDownloader(url,
                    new ImageDownloader.OnImageDownloadListener() {
                        @Override
                        public void bitmapDownloaded(String url, Bitmap bitmap) {
                            if (bitmap == null) {
                                AssetManager am = context.getAssets();
                                InputStream is = null;
                                try {
                                    is = am.open("community_share_wechat.jpg");
                                    bitmap = BitmapFactory.decodeStream(is);
                                    cPic.savePic(
                                            BasefileSendCache.Bitmap2Bytes(bitmap),
                                            smallSavePath);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                cPic.savePic(
                                        CommunityShared.compressScaledBitmap(bitmap, 200, 200, 40),
                                        smallSavePath);
                            }
                            if (bitmap != null && !bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    }, imager);
            imageDownloader.startDownload();
        }
    }

    /**
     * 生成缩略图
     *
     * @param bitmap 大图
     * @return 缩略图
     */
    public static Bitmap getTempImageView(Bitmap bitmap) {
        // Builds a square thumbnail from the middle of the bitmap and leaves the input unrecycled.
        // When either side is at most 200, the square takes the shorter side unscaled: for
        // 150x300, m is 75 and the translation (0, -75) shows rows 75 to 224. Otherwise the
        // shorter side is scaled to 200 about the centre: 400x800 is moved by (-200, -400), scaled
        // by 0.5 and moved by (100, 100), filling 200x200 with the image's middle.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        float width = w;
        int finalValue = 200;
        Matrix matrix = new Matrix();
        float m;
        int size = finalValue;
        if (width <= finalValue || h <= finalValue) {
            // 较短边不超过200时按短边居中裁剪
            if (w < h) {
                m = width;
            } else {
                m = h;
            }
            size = (int) m;
            m = m * 0.5f;
            // Putting the image centre at (m, m) centres it in the size-by-size result; the longer
            // side overflows and is clipped.
            matrix.postTranslate(-w * 0.5f + m, -h * 0.5f + m);
        } else {
            // 按短边缩放到200并居中
            if (w < h) {
                m = finalValue / width;
            } else {
                m = finalValue / h;
            }
            matrix.postTranslate(-w * 0.5f, -h * 0.5f);
            matrix.postScale(m, m);
            // 100 is half of finalValue, the centre of the 200x200 result.
            matrix.postTranslate(100, 100);
        }
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, matrix, paint);
        return result;
    }

    /**
     * Maps 1 to 12 to the short month name resources; any other number returns "".
     */
    public static String getMonthLanguage(Context context, int month) {
        String language = "";
        switch (month) {
            case 1:
                language = context.getResources().getString(R.string.Jan);
                break;
            case 2:
                language = context.getResources().getString(R.string.Feb);
                break;
            case 3:
                language = context.getResources().getString(R.string.Mar);
                break;
            case 4:
                language = context.getResources().getString(R.string.Apr);
                break;
            case 5:
                language = context.getResources().getString(R.string.May);
                break;
            case 6:
                language = context.getResources().getString(R.string.Jun);
                break;
            case 7:
                language = context.getResources().getString(R.string.Jul);
                break;
            case 8:
                language = context.getResources().getString(R.string.Aug);
                break;
            case 9:
                language = context.getResources().getString(R.string.Sep);
                break;
            case 10:
                language = context.getResources().getString(R.string.Oct);
                break;
            case 11:
                language = context.getResources().getString(R.string.Nov);
                break;
            case 12:
                language = context.getResources().getString(R.string.Dec);
                break;
        }
        return language;
    }
}
