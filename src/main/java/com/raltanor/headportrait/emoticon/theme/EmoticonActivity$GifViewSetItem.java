/*
 * Value pair of a key string and a selected flag, whose equality and hash both use those two
 * fields, so equal items always hash alike; two items with null keys and the same flag count as
 * equal.
 */
package com.raltanor.headportrait.emoticon.theme;

class EmoticonActivity$GifViewSetItem {
    private String key;
    private boolean selected;

    @Override
    public boolean equals(Object obj) {
        boolean z;
        if (!(obj instanceof EmoticonActivity$GifViewSetItem)) {
            z = super.equals(obj);
        } else if (super.equals(obj)) {
            return true;
        } else {
            // Items match on key and selected. Two null keys match.
            String otherKey = ((EmoticonActivity$GifViewSetItem) obj).key;
            if (!(this.key == null ? otherKey == null : this.key.equals(otherKey)) || this.selected != ((EmoticonActivity$GifViewSetItem) obj).selected) {
                z = false;
            } else {
                z = true;
            }
        }
        return z;
    }

    @Override
    public int hashCode() {
        int h = this.key == null ? 0 : this.key.hashCode();
        // Example: key "a" (hash 97) with selected true gives 31 * 97 + 1 = 3008; a null key
        // contributes 0.
        return 31 * h + (this.selected ? 1 : 0);
    }
}
