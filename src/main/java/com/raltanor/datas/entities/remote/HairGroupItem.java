package com.raltanor.datas.entities.remote;

public class HairGroupItem {
    public String GroupName; //模型名称
    /**
     * Age and Gender use the same codes as ResourceLst, where 0 means no restriction.
     */
    public int Age;//年龄阶段（0所有人均可>使用，1只有婴儿可使用，2只有儿童可使用，3只有成人可使用）,
    public int Gender;//性别0 适合所有人，>1男，2女
    public String ColorValue;//颜色
    public String ColorSourcePath;//彩色模型路径
    public String BlackSourcePath;//黑色模型路径
    public int Version;//模型版本号
    public String ICOPath;//Ico路径
    public String Name;//头发名称
    public int ColorId;//颜色Id
    public int Sequence;//头发排序
}
