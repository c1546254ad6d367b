/*
 * Maps the names white, dark and wheat to color IDs for SkinManager.getColorByRenderIndex.
 */
package com.raltanor.datas.entities.skins;

public class NameToID{
	public int white;
	public int dark ;
	public int wheat;
}
