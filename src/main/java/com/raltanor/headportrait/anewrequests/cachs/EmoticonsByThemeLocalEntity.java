/*
 * Adds one public field, serverBean, so a BaseLocalEntity can carry an EmoticonBeanResult. The
 * field stays null until it is set.
 */
package com.raltanor.headportrait.anewrequests.cachs;

import com.raltanor.datas.entities.local.BaseLocalEntity;
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.EmoticonBeanResult;

/**
 * 描述：本地的默认表情的方案集合
 */

public class EmoticonsByThemeLocalEntity extends BaseLocalEntity {
    public EmoticonBeanResult serverBean;

}
