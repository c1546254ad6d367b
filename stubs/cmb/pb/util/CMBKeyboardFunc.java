// Stand-in for the CMB bank's secure keyboard helper (cmb.pb.util), which no registry serves. The bank's keyboard
// is not here, so it claims no URL and the page loads it normally (no payment is made through it).
package cmb.pb.util;

import android.content.Context;
import android.webkit.WebView;

public class CMBKeyboardFunc {
    public CMBKeyboardFunc(Context context) {}

    public boolean HandleUrlCall(WebView webView, String url) { return false; }
}
