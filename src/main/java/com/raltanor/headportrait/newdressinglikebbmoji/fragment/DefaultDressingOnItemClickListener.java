/*
 * Keeps one selected value per body type in headInfo's attachmentMap, reading it back as the code
 * prefix, and removes the entry when a null value is set.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.fragment;

class DefaultDressingOnItemClickListener extends MaterialTypeFragment.DressingOnItemClickListener {
    protected DefaultDressingOnItemClickListener(MaterialTypeFragment fragment) {
        // The superclass is an inner class of MaterialTypeFragment, so the given fragment must be
        // bound as its enclosing instance.
        fragment.super(null, null, null);
    }

    @Override
    public String getCodePrefix(String bodyType) {
        return headInfo.attachmentMap.get(bodyType);
    }

    @Override
    public void setSelectedResource(String bodyType, String value) {
        if (value == null) {
            headInfo.attachmentMap.remove(bodyType);
        } else {
            headInfo.attachmentMap.put(bodyType, value);
        }
    }
}
