package com.raltanor.headportrait.emoticon.theme;

/**
 * Key plus selected flag.
 */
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
            // Items match on key and selected. A null key on this item throws.
            if (!this.key.equals(((EmoticonActivity$GifViewSetItem) obj).key) || this.selected != ((EmoticonActivity$GifViewSetItem) obj).selected) {
                z = false;
            } else {
                z = true;
            }
        }
        return z;
    }
}
