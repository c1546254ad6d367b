// Stand-in for XXPermissions under the package name library, the same library as com.hjq.permissions
// (also served only from JitPack): it is that class under this name.
package library;

import android.content.Context;

public class XXPermissions extends com.hjq.permissions.XXPermissions {
    protected XXPermissions(Context context) { super(context); }
}
