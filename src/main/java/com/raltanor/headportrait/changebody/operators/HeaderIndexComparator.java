/*
 * Orders Header entries by ascending Index, the one-based slot number that applyGenderOrder reads,
 * and treats equal indexes as equal.
 */
package com.raltanor.headportrait.changebody.operators;

import com.raltanor.datas.entities.remote.Header;

import java.util.Comparator;

class HeaderIndexComparator implements Comparator<Header> {
    @Override
    public int compare(Header o1, Header o2) {
        if (o1.Index < o2.Index)
            return -1;
        else if (o1.Index == o2.Index)
            return 0;
        else
            return 1;

    }
}
