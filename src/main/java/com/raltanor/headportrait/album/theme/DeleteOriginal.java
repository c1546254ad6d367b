/*
 * Delete response: resultCode 0 means success, and -100 starts the visitor login flow.
 */
package com.raltanor.headportrait.album.theme;

/**
 * 删除原创作品的response结构
 */
public class DeleteOriginal {
	public int resultCode;
}
