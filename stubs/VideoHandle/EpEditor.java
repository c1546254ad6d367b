// Stand-in for EpMedia (VideoHandle.*, Jni.*), an ffmpeg wrapper served only from JitPack.
// The video jobs are done with jcodec (served): numbered JPEG frames become an H.264 MP4 (pic2video), and
// videos are joined one after another into one MP4 (merge). Like EpMedia these calls block; run them off
// the main thread. A job that fails reports onFailure.
package VideoHandle;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EpEditor {
    /** Joins the videos in order into option's output file at option's frame rate. */
    public static void merge(List<EpVideo> videos, OutputOption option, OnEditorListener listener) {
        try {
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(new File(option.outPath), option.frameRate);
            for (int i = 0; i < videos.size(); i++) {
                try (SeekableByteChannel in = NIOUtils.readableChannel(new File(videos.get(i).getVideoPath()))) {
                    FrameGrab grab = FrameGrab.createFrameGrab(in);
                    for (Picture frame = grab.getNativeFrame(); frame != null; frame = grab.getNativeFrame()) {
                        Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
                        ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
                        encoder.encodeNativeFrame(rgb);
                    }
                }
                listener.onProgress((i + 1f) / videos.size());
            }
            encoder.finish();
            listener.onSuccess();
        } catch (Exception e) {
            listener.onFailure();
        }
    }

    /** Encodes the frames named by an ffmpeg pattern such as image%2d.jpg (numbered from 0 or 1) into an MP4. */
    public static void pic2video(String pattern, String outPath, int width, int height, float rate, OnEditorListener listener) {
        List<File> frames = new ArrayList<>();
        Matcher number = Pattern.compile("%(\\d*)d").matcher(pattern);
        if (number.find()) {
            String format = pattern.substring(0, number.start()) + "%0" + (number.group(1).isEmpty() ? "1" : number.group(1)) + "d" + pattern.substring(number.end());
            int first = new File(String.format(format, 0)).exists() ? 0 : 1;
            for (int i = first; new File(String.format(format, i)).exists(); i++) frames.add(new File(String.format(format, i)));
        }
        if (frames.isEmpty()) {
            listener.onFailure();
            return;
        }
        try {
            SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(new File(outPath), Math.max(1, Math.round(rate)));
            int[] pixels = new int[width * height];
            for (int i = 0; i < frames.size(); i++) {
                Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(frames.get(i).getAbsolutePath()), width, height, true);
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                Picture rgb = Picture.create(width, height, ColorSpace.RGB);
                byte[] data = rgb.getPlaneData(0);
                for (int p = 0; p < pixels.length; p++) {
                    data[3 * p] = (byte) (((pixels[p] >> 16) & 0xff) - 128);
                    data[3 * p + 1] = (byte) (((pixels[p] >> 8) & 0xff) - 128);
                    data[3 * p + 2] = (byte) ((pixels[p] & 0xff) - 128);
                }
                encoder.encodeNativeFrame(rgb);
                listener.onProgress((i + 1f) / frames.size());
            }
            encoder.finish();
            listener.onSuccess();
        } catch (Exception e) {
            listener.onFailure();
        }
    }

    /** Where and how a job writes its video. The bit rate is in Mbit/s. */
    public static class OutputOption {
        public final String outPath;
        public int frameRate = 30;
        public int bitRate = 10;
        private int width;
        private int height;

        public OutputOption(String outPath) { this.outPath = outPath; }

        public void setWidth(int width) { this.width = width; }

        public void setHeight(int height) { this.height = height; }

        public int getWidth() { return width; }

        public int getHeight() { return height; }
    }
}
