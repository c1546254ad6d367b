// Stand-in for smalihelper.heIran, a helper the code calls at start and that no registry serves. It does nothing
// here; in particular it changes nothing that the app's own signature or licence checks see.
package smalihelper;

import android.content.Context;

public class heIran {
    public static void get(Context context) {}
}
