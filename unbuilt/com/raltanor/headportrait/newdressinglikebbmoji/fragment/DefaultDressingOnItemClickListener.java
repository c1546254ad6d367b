package com.raltanor.headportrait.newdressinglikebbmoji.fragment;

class DefaultDressingOnItemClickListener extends MaterialTypeFragment.DressingOnItemClickListener {
    protected DefaultDressingOnItemClickListener(MaterialTypeFragment fragment) {
        // The inner superclass needs the enclosing fragment. headInfo starts null and must be set
        // before getAttachment or setAttachment.
        fragment.super(null, null, null);
    }

    @Override
    public String getAttachment(String bodyType) {
        return headInfo.attachmentMap.get(bodyType);
    }

    @Override
    public void setAttachment(String bodyType, String value) {
        if (value == null) {
            headInfo.attachmentMap.remove(bodyType);
        } else {
            headInfo.attachmentMap.put(bodyType, value);
        }
    }
}
