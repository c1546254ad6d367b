/*
 * Bundles one face item, an array of attachment items and one matrix item into a single record.
 */
package com.raltanor.headportrait.changebody.entities;

import com.raltanor.renders.entities.FaceStoreItem;

public class HeadAttachAllItem {
    //头像换埴充图
    public FaceStoreItem faceItem;
    //换装属性图
    public AttachmentStoreItem[] attachItems;
    //换装截取图矩阵变化信息
    public MatrixStoreItem matrixItem;
}
