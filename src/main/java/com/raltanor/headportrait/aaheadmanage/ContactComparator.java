package com.raltanor.headportrait.aaheadmanage;

import java.util.Comparator;

/**
 * Orders contacts by sort key only. The first character of each pinyin, when present, is
 * read before the comparison.
 */
public class ContactComparator implements Comparator<ContactsBean>
 {
    @Override
    public int compare(ContactsBean o1, ContactsBean o2) {
        char char0 = o1.getPinyin().isEmpty() ? 0 : o1.getPinyin().toUpperCase().charAt(0);
        char char1 = o2.getPinyin().isEmpty() ? 0 : o2.getPinyin().toUpperCase().charAt(0);
        return o1.getSortKey().compareTo(o2.getSortKey());
    }

}
