package com.raltanor.headportrait.changebody.template.entities;

import com.raltanor.datas.entities.TemplateStickerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A comic page kept as a template: its resource and the stickers placed on it (the comic
 * editor writes it as JSON).
 */
public class TemplateStoreBean {
    public String resourceId;
    public String extraInfo;
    public List<TemplateStickerBean> stickers = new ArrayList<>();
}
