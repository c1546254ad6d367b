package com.raltanor.renders.constants;

/**
 * Which head list (and head order) a render uses.
 */
public enum HeadTag {
    Comic, Emoticon, Ecommerce, Group_EcommerceTag
}
