/*
 * Sorts contacts in ascending order of their sort keys, ignoring every other field.
 */
package com.raltanor.headportrait.aaheadmanage;

import java.util.Comparator;

/**
 * Orders contacts by sort key only.
 */
public class ContactComparator implements Comparator<ContactsBean>
 {
    @Override
    public int compare(ContactsBean o1, ContactsBean o2) {
        // Uses the key type's own compareTo, so a null sort key on o1 throws NullPointerException.
        return o1.getSortKey().compareTo(o2.getSortKey());
    }

}
