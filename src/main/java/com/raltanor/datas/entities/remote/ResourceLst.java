package com.raltanor.datas.entities.remote;

import com.raltanor.headportrait.data.entities.remote.AdvDetail;
import com.raltanor.headportrait.data.entities.remote.ArtInfo;
import com.raltanor.headportrait.data.entities.remote.ExtendModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ResourceLst {
    /**
     * MALE and FEMALE match the Gender codes; 0 means any gender and has no constant.
     */
    public static final int MALE=1;
    public static final int FEMALE=2;

    public String UID;
    public int TypeID;
    public String Name;//类型名称
    public int Sequence;//排序
    public int ID;
    public int HasText;
    public String Tags;
    public int GroupTag;
    public int MallRes;
    public String ICOPath;
    public String LineColor;
    public String ColorSourcePath;
    public String ColorType;
    public List<HeadRole> headRole = new ArrayList<>();
    public int ThemeId;
    public int Age;//年龄阶段（0所有人均可>使用，1只有婴儿可使用，2只有儿童可使用，3只有成人可使用）,
    //(MALE=1;//男,FEMALE=2;//女)
    public int Gender;//性别0 适合所有人，>1男，2女
    public boolean IsHelpResource;
    /**
     * Hits and AuthorFeelingPraiseCount are BigDecimal; compare with compareTo, since equals also
     * checks scale.
     */
    public BigDecimal Hits; //string //点击量
    public int Version;
    public ContentExtend ContentExtend;
    public String ResTagIDs;
    public String Content;
    public String GroupName;
    public int Status;
    public String ArtistNumber;//Artist Id
    public String EmBackgroundColor;
    public String BlackSourcePath;
    public boolean isShowHot;
    public AdvDetail AdvDetail;
    public int AdvRes;
    /**
     * JsonGroup nests ResourceLst inside ResourceLst, so walkers must recurse.
     */
    public List<ResourceLst> JsonGroup = new ArrayList<>();//表情单头像
    public String RTitle;
    public String LiveTime;
    public BigDecimal AuthorFeelingPraiseCount;
    public String AuthorFeeling;
    public int CoreID;//编号
    public String AuthorFeelingTime;
    public int AuthorFeelingHasPraised;
    public ExtendModel ExtendModel;
    public String AuthorFeelingUID;
    public com.raltanor.headportrait.data.entities.remote.ArtInfo ArtInfo;
    public int ShowText;
    public String PersonType;
    public boolean Localized;//本地化
    public List<HairGroupItem> HairGroup = new ArrayList<>();
    /** New-dressing full faces: what each brings (pupil, beard, stickers...), its pupil styles, and its eye size and smile settings. */
    public List<AccessoryItem> AccessoryJsons = new ArrayList<>();
    public List<PupilGroupItem> PupilGroup = new ArrayList<>();
    public int EyesAngle;
    public int Smile;
    public String ResTagNames;
    public int EmoticonFrames;
    /**
     * isPaid and isShowHot default to false until set.
     */
    public boolean isPaid;
    public Price Price;//价格
    /** The resource's prices by user type, whether this user bought it, its interest (style) and how many people it shows. */
    public List<Price> PriceList;
    public boolean ifHasBuy;
    public int InterestId;
    public int PersonCount;
    public int StoryRes;//是否故事资源
    public int AdRemoveWaterMark;//1: a rewarded video may clear the watermark
    public int Customizable;//1: the comic can go on a custom product
    public int NeedPay;//0: free

}

