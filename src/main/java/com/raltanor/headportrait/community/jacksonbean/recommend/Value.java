package com.raltanor.headportrait.community.jacksonbean.recommend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:首页 搜索 信息 列表 <br/>
 */
public class Value {
    /**
     * 用户信息
     */
    public RecommendUser RecommendUser;
    /**
     * 自定义 显示描述
     */
    public String RecommendDescription;
    /**
     * 描述信息 RC 热门作品 1 推荐用户 TC:迷你秀专题1001
     */
    public int RecommendTypeId;
    /**
     * P :被转粉用户或被收藏作品<br/>
     * F:熟人关系<br/>
     * R: 推荐我的用户<br/>
     * RR:其他用户转粉我的用户<br/>
     * RU: 有关联的用户
     */
    public String RelationContent;
    /**
     * 推荐用户或者 作品或者关注用户的 时间
     */
    public BigDecimal EventTime;
    /**
     * 用户作品列表 使用List去接受完成
     */
    public List<Post> Post = new ArrayList<>();
}
