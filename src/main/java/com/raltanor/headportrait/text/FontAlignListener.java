package com.raltanor.headportrait.text;

import com.raltanor.headportrait.text.bean.TextAlign;

/**
 * 自定义字体状态配置
 * 此监听器 主要解决 自定义字体时 所需要的获
 * 取相对应 ViewGroup的状态。
 */
public interface FontAlignListener {
    
     /**
      * Holds the text style state that FontAlignLayout reads back after every change.
      */
     void setBold(boolean isBold);

     boolean isBold();

     void setShadow(boolean isShadow);

     boolean isShadow();

     void setAlign(TextAlign align);

     TextAlign getAlign();
     /**
      * 设置透明度
      * 
      * @param alpha
      */
     void setAlpha(float alpha);
     /**
      * 获得透明度
      * 
      * @return
      */
     float getAlpha();
}
