/*
 * Declares one no-argument void method, generateImage, for implementers to supply.
 */
package com.raltanor.headportrait.ecommerce.interfaces;

public interface IGenerateImage {
	void generateImage();
}
