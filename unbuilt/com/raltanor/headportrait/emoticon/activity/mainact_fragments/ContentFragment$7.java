package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import com.raltanor.networks.listeners.BaseReqListener;

/**
 * Request listener tied to a content fragment; keeps a reference to the owning fragment.
 */
class ContentFragment$7 extends BaseReqListener {

    final /* synthetic */ ContentFragment this_;
    ContentFragment$7(ContentFragment contentFragment) {
        super();
        // Stored as given, even if null; the final field never changes afterward.
        this.this_ = contentFragment;
    }

}
