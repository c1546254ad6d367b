/*
 * Server payload for skin colors: two nine-value arrays, which SkinManager copies into its statics
 * only when exactly nine long, a default colorID, the color entries and a name-to-ID mapping.
 */
package com.raltanor.datas.entities.skins;

import com.raltanor.datas.entities.remote.ServerBaseBean;

import java.util.ArrayList;
import java.util.List;

public class SkinBean extends ServerBaseBean {
	
	public static final int STATUS_CODE_SUCCESS = 0;
	
	public int[] skinValueThreePoints;
	public int[] skinValueDetected;
	public int defaultColorID;
    public List<ComicSkinColor> comicSkinColors = new ArrayList<ComicSkinColor>();
    public NameToID nameToID;
}
