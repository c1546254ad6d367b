/*
 * Names one picture layer and its language.
 */
package com.raltanor.datas.entities.remote;

public class LayerInfo {
    public String LayerName; //图片判定的名称，json资源对应名称
    public String Language;
}
