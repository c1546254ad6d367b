/*
 * Holds contact and Facebook authorization flags and counts, plus refreshState, which starts at
 * refreshNormal (0) beside refreshing (1) and refreshFail (2).
 */
package com.raltanor.headportrait.community.bean;

public class FindFriendsBean {

    public boolean isAuthorizeContacts;
    public boolean isAuthorizeFacebook;

    public int contactsNumber;
    public int facebookNumber;
    public int refreshNormal = 0;
    public int refreshing = 1;
    public int refreshFail = 2;
    public int refreshState = refreshNormal;
    
}
