// Stand-in for XXPermissions under the package name library, the same library as com.hjq.permissions
// (also served only from JitPack): the callback of a permission request.
package library;

public interface OnPermissionCallback extends com.hjq.permissions.OnPermissionCallback {
}
