/*
 * A status code and description followed by user, login and device details, with the
 * third-platform flag held as an int.
 */
package com.raltanor.headportrait.set.entity.remote;

public class LoginAutoServer {
    public int StatusCode;
    public String Description;

    public String UserName;
    public int UserId;
    public String UserType;
    public String LoginType;
    public String UserUID;
    public String LoginTime;
    public String DeviceId;
    public String AccountUID;
    public int IsThirdPlatform;
}
