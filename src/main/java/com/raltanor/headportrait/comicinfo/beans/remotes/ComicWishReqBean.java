package com.raltanor.headportrait.comicinfo.beans.remotes;

public class ComicWishReqBean {
    public int UserID;  //用户ID
    public String Language;  //语言
    public String Description;    //信息内容
    public String ImagePath;   //图片名称
    public int DataType;   //数据类型 0为一般文字信息 1为谎言资源  2为美化图  3为套图  4为心愿币补领
    public String Fromtype;  //平台类型
    public String Appversion;   //软件版本号
    /**
     * Must be non-null when DataType is 2 (beautified image). For other types it can stay null.
     */
    public HeaderResItem[] HeaderResInfo; //如果DataType为2那就不为空，存储着美化的body
    public String DeviceId;    //设备号
    public String CartoonCode;   //漫画Code
    public String Entrance;   //入口科目标识
    public float HeadScore; //头部美化分数
}
