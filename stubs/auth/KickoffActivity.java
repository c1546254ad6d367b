// Stand-in for the FirebaseUI sign-in screens under the package auth, which no artifact can match.
// The sign-in screen: signing in is not available here, so it closes at once with RESULT_CANCELED.
package auth;

import android.app.Activity;
import android.os.Bundle;

public class KickoffActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
