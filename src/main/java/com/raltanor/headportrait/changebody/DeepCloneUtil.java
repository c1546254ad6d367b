package com.raltanor.headportrait.changebody;

/**
 * 说明 -- 深度克隆工具类
 *
 **/
public class DeepCloneUtil{
}
