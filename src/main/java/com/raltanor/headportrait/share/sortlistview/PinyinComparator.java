package com.raltanor.headportrait.share.sortlistview;

import java.util.Comparator;

/**
 * 实现对象的比较按照字符串的大小比较
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		// "#"排在最前，"@"排在最后，其余按字符串大小排序
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return 1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return -1;
		} else {
			// Both sort letters must be non-null. compareTo orders by UTF-16 code unit, so uppercase
			// sorts before lowercase.
			return o1.getSortLetters().compareTo(
					o2.getSortLetters());
		}
	}

}
