package com.raltanor.headportrait.emoticon.theme;

import com.raltanor.headportrait.data.entities.remote.PriceItem;

/**
 * Name, description, currency and price of one purchasable item, bound to its activity.
 */
class EmoticonActivity$PayItem {
    final EmoticonActivity activity;
    String currency;
    String description;
    String name;
    PriceItem priceItem;

    EmoticonActivity$PayItem(EmoticonActivity emoticonActivity) {
        this.activity = emoticonActivity;
    }
}
