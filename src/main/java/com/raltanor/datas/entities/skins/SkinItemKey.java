/*
 * Holds six public, mutable string keys for skin and face color items; every new instance starts
 * with the same fixed values.
 */
package com.raltanor.datas.entities.skins;

public class SkinItemKey {
    public  String skinColorStr = "pifu";
    public  String faceColorStr = "face_shade";
    public  String faceSkinColorStr = "face_skin";
    public  String lipColorStr = "lip_color";
    public  String saiHongColorStr = "saihong";
    public  String faceSucaiColorStr = "face_sucai";
}
