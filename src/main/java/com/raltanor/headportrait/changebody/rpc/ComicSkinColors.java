/*
 * Four package-private color strings, held by RoleBean's ComicSkinColors field.
 */
package com.raltanor.headportrait.changebody.rpc;

public class ComicSkinColors {

    String FaceColorStr;
    String FaceSkinColorStr;
    String LipColorStr;
    String SkinColorStr;
}
