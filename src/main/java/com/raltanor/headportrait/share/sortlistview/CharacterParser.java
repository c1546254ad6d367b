package com.raltanor.headportrait.share.sortlistview;

/**
 * Declares nothing besides the empty no-argument constructor, so instances hold no state.
 */
public class CharacterParser {

	public CharacterParser() {
	}

}
