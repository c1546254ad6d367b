package com.raltanor.headportrait.share.sortlistview;

import android.icu.text.Transliterator;

/**
 * Spells Chinese characters in pinyin (Android's ICU transliteration), so lists of names sort and
 * filter by their letters; other characters stay as they are.
 */
public class CharacterParser {

	public CharacterParser() {
	}

	public static String getPinyin(String text) {
		return Transliterator.getInstance("Han-Latin; Latin-ASCII").transliterate(text).replace(" ", "");
	}

}
