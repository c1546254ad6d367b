// Stand-in for EpMedia (VideoHandle.*, Jni.*), an ffmpeg wrapper served only from JitPack.
// An ffmpeg command line, word by word.
package VideoHandle;

import java.util.ArrayList;

public class CmdList extends ArrayList<String> {
    public CmdList append(String word) { add(word); return this; }

    public CmdList append(int number) { return append(String.valueOf(number)); }

    public CmdList append(long number) { return append(String.valueOf(number)); }
}
