package com.raltanor.datas.entities.remote;

public class GetUpdateVersionResultBean extends ServerBaseBean {
    /**
     * 80008 is also HairColorJson's success code; compare against the right class's constant.
     */
    public static final int STATUS_CODE_SUCCESS = 80008;    //成功
    /**
     * 一分钟更新一次
     * 五分钟提醒一次
     * 一天更新一次
     * 不更新
     */
    public int ShowType;//ShowType
    public int Version; //Version
    public long ServiceTime; //ServiceTime
    public long NextVersionTime; //NextVersionTime
}
