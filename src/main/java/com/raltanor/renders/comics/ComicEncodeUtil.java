package com.raltanor.renders.comics;

public class ComicEncodeUtil 
{	
	//取得黑白渲染用的图ID
	public static String GetMapedBlackRID(String colorID)
	{
		for(ComicIDMapItem item : ComicIDMapItems)
		{
			// Every prefix is three characters, so cutting by crPix length also works for IDs that
			// already start with bwPix; "037123" becomes "007123". A null ID throws.
			if(colorID.startsWith(item.crPix) || colorID.startsWith(item.bwPix))
			{
				colorID = item.bwPix + colorID.substring(item.crPix.length());
			}
		}
		return colorID;
	}
	
	//取得彩色渲染用的图ID
	public static String GetMapedColorRID(String blackID)
	{
		for(ComicIDMapItem item : ComicIDMapItems)
		{
			if(blackID.startsWith(item.bwPix) || blackID.startsWith(item.crPix))
			{
				// No mapped prefix is another pair's prefix, so a replaced ID is not changed again
				// by a later item.
				blackID = item.crPix + blackID.substring(item.bwPix.length());
			}
		}
		return blackID;
	}
	
	/** The colour render's id of a resource, as GetMapedColorRID maps it. */
	public static String toColorCode(String blackID) {
		return GetMapedColorRID(blackID);
	}

	/** The black-and-white render's id of a hair, as GetMapedBlackRID maps it. */
	public static String toMonoHairCode(String colorID) {
		return GetMapedBlackRID(colorID);
	}

	public static String GetMapedHairRID(String hairID) {
		return GetMapedHairRID(hairID, "01");
	}

	//通过发型ID和戴帽状态，取得调整后的发型ID。
	public static String GetMapedHairRID(String hairID, String hatState) {
		if (hatState == null || !(hatState.length() == 2)
				|| hairID == null || !(hairID.length() >= 3))
			return hairID;

		int len = hairID.length();

		// Replaces the last two characters; "055123" with "02" gives "055102". Null, shorter than
		// three, or a state not two long returns the ID unchanged.
		return hairID.substring(0, len - 2) + hatState;
	}

	/** A resource id under another three-character code, which names its colour: "055123" with "057" gives "057123". */
	public static String replacePrefix(String resourceID, String prefix) {
		return prefix + resourceID.substring(prefix.length());
	}

	/** A hair in one of the hair colours (its resNumber). */
	public static String getHairColorId(String hairID, String resNumber) {
		return replacePrefix(hairID, resNumber);
	}

	/** The group a hair's colours share, named by the hair's id (its icon and black picture). */
	public static String getHairGroupId(String hairID) {
		return hairID;
	}

	public static String getCheekColorId(String cheekID, String resNumber) {
		return replacePrefix(cheekID, resNumber);
	}

	public static String getCheekGroupId(String cheekID) {
		return cheekID;
	}

	/** A hair id under the "071" code, which the colour edit works on. */
	public static String encodeId(String hairID) {
		return replacePrefix(hairID, "071");
	}

	public static boolean IsHairID(String resourceID) {
		return resourceID != null && resourceID.startsWith("055");
	}

	private static class ComicIDMapItem
	{
		public String bwPix;		//erasebg(white) resource id pixel
		public String crPix;		//color resource id pixel (endwith)
		
		ComicIDMapItem(String bwPix, String crPix)
		{
			this.bwPix = bwPix;
			this.crPix = crPix;
		}
	}
	
	private static ComicIDMapItem[] ComicIDMapItems =new ComicIDMapItem[]{	
		new ComicIDMapItem("007", "037"),		//泪
		new ComicIDMapItem("008", "035"),		//气
		new ComicIDMapItem("011", "036"),		//闪
		new ComicIDMapItem("015", "039"),		//怒
		new ComicIDMapItem("016", "041"),		//热
		new ComicIDMapItem("017", "018"),		//汗
		new ComicIDMapItem("019", "038"),		//花
		new ComicIDMapItem("046", "047"),		//左cos
		new ComicIDMapItem("050", "051"),		//右cos
	};	
}
