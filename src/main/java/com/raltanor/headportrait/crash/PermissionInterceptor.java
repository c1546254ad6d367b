package com.raltanor.headportrait.crash;

import com.hjq.permissions.IPermissionInterceptor;

/**
 * The app's interceptor for XXPermissions requests. It keeps the library's handling: the result of each
 * request goes to the request's own callback.
 */
public class PermissionInterceptor implements IPermissionInterceptor {
}
