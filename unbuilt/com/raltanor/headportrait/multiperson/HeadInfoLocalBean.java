package com.raltanor.headportrait.multiperson;

import java.util.ArrayList;
import java.util.List;

/**
 * 多人动画
 * 列表的数据封装
 */
public class HeadInfoLocalBean{
    /**
     *用来保存跟多头像的所有类
     */
    public List<HeadInfoBean> infos=new ArrayList<HeadInfoBean>();
}
