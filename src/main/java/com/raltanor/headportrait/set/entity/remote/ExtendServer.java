package com.raltanor.headportrait.set.entity.remote;

import com.raltanor.headportrait.set.entity.Extend;

/**
 * The third-party token data as the server sends it with UserInfoServer.
 */
public class ExtendServer extends Extend {
}
