// Stand-in for EpMedia (VideoHandle.*, Jni.*), an ffmpeg wrapper served only from JitPack.
// Runs the one ffmpeg command line the callers use, "-i <video> ... -s WxH -f gif <out>": the video's frames
// are read with jcodec (served), scaled and written as a looping GIF by the app's own GIF encoder
// (com.raltanor.headportrait.utils.GifGenerator). Any other command, or a failing one, reports onFailure.
package Jni;

import android.graphics.Bitmap;

import com.raltanor.headportrait.utils.GifGenerator;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.scale.ColorUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import VideoHandle.OnEditorListener;

public class FFmpegCmd {
    /** duration is the video's length in microseconds (0 when unknown: 10 frames a second then). */
    public static void exec(String[] cmds, long duration, OnEditorListener listener) {
        String in = null, size = null, format = null;
        for (int i = 0; i + 1 < cmds.length; i++) {
            if ("-i".equals(cmds[i])) in = cmds[i + 1];
            else if ("-s".equals(cmds[i])) size = cmds[i + 1];
            else if ("-f".equals(cmds[i])) format = cmds[i + 1];
        }
        if (in == null || !"gif".equals(format)) {
            listener.onFailure();
            return;
        }
        try (SeekableByteChannel channel = NIOUtils.readableChannel(new File(in))) {
            FrameGrab grab = FrameGrab.createFrameGrab(channel);
            List<Bitmap> frames = new ArrayList<>();
            for (Picture frame = grab.getNativeFrame(); frame != null; frame = grab.getNativeFrame()) {
                Picture rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
                ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
                byte[] data = rgb.getPlaneData(0);
                int[] pixels = new int[rgb.getWidth() * rgb.getHeight()];
                for (int p = 0; p < pixels.length; p++) {
                    pixels[p] = 0xff000000 | ((data[3 * p] + 128) << 16) | ((data[3 * p + 1] + 128) << 8) | (data[3 * p + 2] + 128);
                }
                Bitmap bitmap = Bitmap.createBitmap(pixels, rgb.getWidth(), rgb.getHeight(), Bitmap.Config.ARGB_8888);
                if (size != null && size.contains("x")) {
                    String[] wh = size.split("x");
                    bitmap = Bitmap.createScaledBitmap(bitmap, Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), true);
                }
                frames.add(bitmap);
            }
            if (frames.isEmpty()) {
                listener.onFailure();
                return;
            }
            try (FileOutputStream out = new FileOutputStream(cmds[cmds.length - 1])) {
                GifGenerator gif = new GifGenerator();
                gif.start(out);
                gif.setRepeat(0);
                gif.setDelay(duration > 0 ? (int) (duration / 1000 / frames.size()) : 100);
                for (int i = 0; i < frames.size(); i++) {
                    gif.addFrame(frames.get(i));
                    listener.onProgress((i + 1f) / frames.size());
                }
                gif.finish();
            }
            listener.onSuccess();
        } catch (Exception e) {
            listener.onFailure();
        }
    }
}
