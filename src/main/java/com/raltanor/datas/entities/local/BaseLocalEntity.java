/*
 * Holds locally stored server data: the server bean plus a uid and a version code.
 */
package com.raltanor.datas.entities.local;

import com.raltanor.datas.entities.remote.ServerBaseBean;

public class BaseLocalEntity {
    public ServerBaseBean serverBean;
    public int uid;
    public int versionCode;
}
