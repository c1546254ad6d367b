/*
 * Plain holder for one crash report's fields, filled by OperateMethodUtil.buildCrashLogInfo. Every
 * value is a string, including the millisecond creation time and the screen size.
 */
package com.raltanor.headportrait.crash.entity;

public class CrashLogBean {
    public String DeveloperNum;
    public String AppVersion;
    public String AppDevice;
    public String FromType;
    public String DeviceSystem;
    public String Language;
    public String Country;
    public String CreateTime;
    public String DeviceUID;
    public String CpuInfo;
    public String ScreenInfo;
    public String MethodName;
    public String CurrentActivity;
    public String Extend;
}
