/*
 * Adds one public field, serverBean, so a BaseLocalEntity can carry a RandomCaricatureResult. The
 * field stays null until it is set.
 */
package com.raltanor.headportrait.anewrequests.cachs;

import com.raltanor.datas.entities.local.BaseLocalEntity;
import com.raltanor.headportrait.anewrequests.serverbeans.homebeans.RandomCaricatureResult;

/**
 * 描述：缓存首页idle的实体类
 */

public class RandomCaricatureLocalEntity extends BaseLocalEntity {

    public RandomCaricatureResult serverBean;
}
