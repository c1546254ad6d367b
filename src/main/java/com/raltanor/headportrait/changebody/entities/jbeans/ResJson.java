/*
 * Data holder for one resource record. It carries identity, gender, name, type, ordering, image
 * paths, version and age, plus nested extension and art-info objects. The resource and hair group
 * lists start empty rather than null. MALE and FEMALE name the two Gender values listed in its
 * comment.
 */
package com.raltanor.headportrait.changebody.entities.jbeans;

import com.raltanor.datas.entities.remote.ContentExtend;
import com.raltanor.headportrait.data.entities.remote.ExtendModel;
import com.raltanor.datas.entities.remote.HairGroupItem;
import com.raltanor.datas.entities.remote.ResourceLst;

import java.util.ArrayList;
import java.util.List;

public class ResJson {
    public String UID;//唯一码
    public int ID;//编号(资源ID)
    public int CoreID;//内核编号
    public int Gender;//1-男性 2-女性
    public boolean IsHelpResource;
    /**
     * Values for Gender; no other values are defined here.
     */
    public static final int MALE=1;
    public static final int FEMALE=2;
    public String Name;//名称
    public int TypeID;//类型
    public int Sequence;//排序
    public String LiveTime;//上架时间
    public String Content;//描述说明
    public String Tags;//标签
    public String ColorSourcePath;//完整素材图
    public String BlackSourcePath;//预览黑图
    public String ICOPath;//ICO
    public int Version;//版本号
    public int Age;//年龄
    public String ColorType;
    public boolean Localized;
    public List<ResourceLst> JsonGroup= new ArrayList<ResourceLst>();  //资源列表
    public List<HairGroupItem> HairGroup=new ArrayList<HairGroupItem>();  //头发列表
    public String ArtistNumber;
    public String PersonType;
    public com.raltanor.headportrait.data.entities.remote.ArtInfo ArtInfo;
    public ContentExtend ContentExtend;
    public String RTitle;//描述标题
    public int Status;//状态
    public ExtendModel ExtendModel;



}
