// Stand-in for EpMedia (VideoHandle.*, Jni.*), an ffmpeg wrapper served only from JitPack.
// An ffmpeg command line, word by word. a and i (strings), e (int) and a (long) are the short names callers use for append.
package VideoHandle;

import java.util.ArrayList;

public class CmdList extends ArrayList<String> {
    public CmdList append(String word) { add(word); return this; }

    public CmdList a(String word) { return append(word); }

    public CmdList i(String word) { return append(word); }

    public CmdList e(int number) { return append(String.valueOf(number)); }

    public CmdList a(long number) { return append(String.valueOf(number)); }
}
