// Stand-in for the FirebaseUI sign-in screens under the package auth, which no artifact can match.
// Holds the listener that the sign-in screen tells of its result (callers store the app's own listener type).
package auth.util;

public class LoginActivityUtil {
    public static Object listerner;
}
