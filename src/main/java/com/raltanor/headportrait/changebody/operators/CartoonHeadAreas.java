/*
 * Holds static tables for named face parts: hit rectangles in two coordinate spaces, the edit
 * operations allowed per part, and four-corner outlines derived from the hit rectangles. Static
 * initializers fill all the tables when the class loads. The lookup methods scan the rectangles to
 * find which parts contain a point. The can methods read the per-part option flags, and getBounds
 * hands out copies of the corner arrays. Each point lookup reuses one list, so its result is
 * overwritten by the next call of the same method.
 */
package com.raltanor.headportrait.changebody.operators;

import com.raltanor.headportrait.changebody.constanst.LimitItem;
import com.raltanor.headportrait.changebody.constanst.OptItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CartoonHeadAreas {

	/**
	 * Holds the rectangles for findScreenPartsAt. It is declared before the static block below so
	 * the map exists when initScreenLimits fills it.
	 */
	public static final Map<String, LimitItem[]> screenLimits = new HashMap<>();

	static {
		initScreenLimits();
	}

	public static final Map<String, LimitItem[]> limits = new HashMap<>();
	public static final Map<String, OptItem> optionFlags = new HashMap<>();
	public static final Map<String, float[]> boundsByPart = new HashMap<>();

	private static final float[] matrixValues = new float[9];

	static {
		// Runs after limits, optionFlags and boundsByPart are constructed above. If this block
		// were placed earlier, initFaceParts would write into null maps.
		initFaceParts();
	}

	/**
	 * Each can method returns false for a part with no entry in optionFlags, so unknown names are
	 * treated as not editable.
	 */
	public static boolean canScale(String part) {
		OptItem item = optionFlags.get(part);
		return item != null && item.canScale;
	}

	public static boolean canRotate(String part) {
		OptItem item = optionFlags.get(part);
		return item != null && item.canRotate;
	}

	public static boolean canFlip(String part) {
		OptItem item = optionFlags.get(part);
		return item != null && item.canFlip;
	}

	public static boolean canTranslate(String part) {
		OptItem item = optionFlags.get(part);
		return item != null && item.canTranslate;
	}

	private static final ArrayList<String> matchedKeys = new ArrayList<>();

	/**
	 * Uses strict bounds, so a point exactly on an edge matches nothing. A part is added once per
	 * matching rectangle, so a part with overlapping rectangles can appear more than once. The
	 * returned list is shared and cleared on the next call.
	 */
	public static ArrayList<String> findFacePartsAt(float x, float y) {
		matchedKeys.clear();
		for (String k : limits.keySet()){
			for (LimitItem item : limits.get(k)){
				if (x > item.minX && x < item.maxX && y > item.minY && y < item.maxY){
					matchedKeys.add(k);
				}
			}
		}
		return matchedKeys;
	}

	private static final ArrayList<String> matchedFaceKeys = new ArrayList<>();

	/**
	 * Uses the same test as findFacePartsAt, over screenLimits and into its own shared list;
	 * earring has two rectangles and matches if either contains the point.
	 */
	public static ArrayList<String> findScreenPartsAt(float x, float y){
		matchedFaceKeys.clear();
		for (String k : screenLimits.keySet()){
			for (LimitItem item : screenLimits.get(k)){
				if (x > item.minX && x < item.maxX && y > item.minY && y < item.maxY){
					matchedFaceKeys.add(k);
				}
			}
		}
		return matchedFaceKeys;
	}

	/**
	 * Returns a fresh copy so callers may transform the corners without changing the table. For a
	 * name with no entry, bounds is null and reading its length throws.
	 */
	public static float[] getBounds(String partName) {
		float[] bounds = CartoonHeadAreas.boundsByPart.get(partName);
		float[] result = new float[bounds.length];
		for (int i = 0;i < bounds.length;i++)
			result[i] = bounds[i];
		return result;
	}

	/**
	 * Each part gets one hit rectangle in limits, its flags in optionFlags, and eight floats in
	 * boundsByPart. The eight floats are the rectangle's four corners as x,y pairs, with y negated
	 * and shifted by 220, so a maxY of 360 becomes y -140 and a minY of 0 becomes 220.
	 */
	public static void initFaceParts() {
		// region HashMaps

		// Face
		LimitItem faceLimit = new LimitItem(130, -130, 360, 0);
		limits.put("face", new LimitItem[]
				{
						faceLimit,
				});
		boundsByPart.put("face", new float[]
				{
						faceLimit.minX, -faceLimit.maxY + 220,
						faceLimit.minX, -faceLimit.minY + 220,
						faceLimit.maxX, -faceLimit.minY + 220,
						faceLimit.maxX, -faceLimit.maxY + 220,
				});
		optionFlags.put("face", new OptItem(true, false, false, true));


		// Color
		LimitItem skinLimit = new LimitItem(220, -220, 440, -440);
		limits.put("skin", new LimitItem[]
				{
						skinLimit,
				});
		boundsByPart.put("skin", new float[]
				{
						skinLimit.minX, -skinLimit.maxY + 220,
						skinLimit.minX, -skinLimit.minY + 220,
						skinLimit.maxX, -skinLimit.minY + 220,
						skinLimit.maxX, -skinLimit.maxY + 220,
				});
		optionFlags.put("skin", new OptItem(false, false, false, false));

		// Expression
		LimitItem expressionLimit = new LimitItem(130, -130, 360, 0);
		limits.put("expression", new LimitItem[]
				{
						expressionLimit,
				});
		boundsByPart.put("expression", new float[]
				{
						expressionLimit.minX, -expressionLimit.maxY + 220,
						expressionLimit.minX, -expressionLimit.minY + 220,
						expressionLimit.maxX, -expressionLimit.minY + 220,
						expressionLimit.maxX, -expressionLimit.maxY + 220,
				});
		optionFlags.put("expression", new OptItem(false, true, true, false));

		// glasses
		LimitItem glassesLimit = new LimitItem(190, -190, 285, 135);
		limits.put("glasses", new LimitItem[]
				{
						glassesLimit,
				});
		boundsByPart.put("glasses", new float[]
				{
						glassesLimit.minX, -glassesLimit.maxY + 220,
						glassesLimit.minX, -glassesLimit.minY + 220,
						glassesLimit.maxX, -glassesLimit.minY + 220,
						glassesLimit.maxX, -glassesLimit.maxY + 220,
				});
		optionFlags.put("glasses", new OptItem(true, true, true, false));

		LimitItem eyes = new LimitItem(190, -190, 285, 135);
		limits.put("eyes", new LimitItem[]
				{
						eyes,
				});
		boundsByPart.put("eyes", new float[]
				{
						eyes.minX, -eyes.maxY + 220,
						eyes.minX, -eyes.minY + 220,
						eyes.maxX, -eyes.minY + 220,
						eyes.maxX, -eyes.maxY + 220,
				});
		optionFlags.put("eyes", new OptItem(true, false, true, false));


		LimitItem beard = new LimitItem(143, -143, 167, -37);
		limits.put("beard", new LimitItem[]
				{
						beard,
				});
		boundsByPart.put("beard", new float[]
				{
						beard.minX, -beard.maxY + 220,
						beard.minX, -beard.minY + 220,
						beard.maxX, -beard.minY + 220,
						beard.maxX, -beard.maxY + 220,
				});
		optionFlags.put("beard", new OptItem(true, true, true, false));

		// Eyebows
		LimitItem eyebows = new LimitItem(140, -140, 315, 165);
		limits.put("eyebows", new LimitItem[]
				{
						eyebows,
				});
		boundsByPart.put("eyebows", new float[]
				{
						eyebows.minX, -eyebows.maxY + 220,
						eyebows.minX, -eyebows.minY + 220,
						eyebows.maxX, -eyebows.minY + 220,
						eyebows.maxX, -eyebows.maxY + 220,
				});
		optionFlags.put("eyebows", new OptItem(true, true, true, false));


		// Hair
		LimitItem hair = new LimitItem(180, -180, 490, 220);
		limits.put("hair", new LimitItem[]
				{
						hair,
				});
		boundsByPart.put("hair", new float[]
				{
						hair.minX, -hair.maxY + 220,
						hair.minX, -hair.minY + 220,
						hair.maxX, -hair.minY + 220,
						hair.maxX, -hair.maxY + 220,
				});
		optionFlags.put("hair", new OptItem(true, true, false, false));


		LimitItem accessories = new LimitItem(180, -180, 490, 220);
		limits.put("accessories", new LimitItem[]
				{
						accessories,
				});
		boundsByPart.put("accessories", new float[]
				{
						accessories.minX, -accessories.maxY + 220,
						accessories.minX, -accessories.minY + 220,
						accessories.maxX, -accessories.minY + 220,
						accessories.maxX, -accessories.maxY + 220,
				});
		optionFlags.put("accessories", new OptItem(true, true, true, true));

		LimitItem earring = new LimitItem(180, -180, 200, 0);
		limits.put("earring", new LimitItem[]
				{
						earring,
				});
		boundsByPart.put("earring", new float[]
				{
						earring.minX, -earring.maxY + 220,
						earring.minX, -earring.minY + 220,
						earring.maxX, -earring.minY + 220,
						earring.maxX, -earring.maxY + 220,
				});
		optionFlags.put("earring", new OptItem(true, true, true, false));



		//	endregion
	}

	/**
	 * Fills screenLimits with the rectangles used for screen-space hit tests. It has every key of
	 * initFaceParts except skin, and several parts here use different rectangles from their
	 * entries in limits.
	 */
	public static void initScreenLimits(){

		screenLimits.put("face", new LimitItem[]{
				new LimitItem(180, -180, 490, -50)
		});

		screenLimits.put("expression", new LimitItem[]{
				new LimitItem(180, -180, 490, -50)
		});

		screenLimits.put("glasses", new LimitItem[]{
				new LimitItem(180, -180, 260, 160)
		});
		screenLimits.put("eyes", new LimitItem[]{
				new LimitItem(180, -180, 260, 160)
		});
		screenLimits.put("beard", new LimitItem[]{
				new LimitItem(180, -180, 70, -50)
		});
		screenLimits.put("eyebows", new LimitItem[]{
				new LimitItem(180, -180, 270, 210)
		});
		screenLimits.put("hair", new LimitItem[]{
				new LimitItem(180, -180, 490, 220)
		});
		screenLimits.put("accessories", new LimitItem[]{
				new LimitItem(180, -180, 490, 400)
		});
		// Has two rectangles, so a point in either one reports earring, and a point in both would
		// report it twice.
		screenLimits.put("earring", new LimitItem[]{
				new LimitItem(180, 130, 200, -50),
				new LimitItem(-130, -180, 200, -50)
		});
	}
}
