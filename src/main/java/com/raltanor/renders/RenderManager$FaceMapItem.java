/*
 * Key of RenderManager's faceStore: a face key plus its tag, compared by identity.
 */
package com.raltanor.renders;

class RenderManager$FaceMapItem {
    String key;
    String tag;
    final RenderManager owner;

    RenderManager$FaceMapItem(RenderManager renderManager, String key, String tag) {
        owner = renderManager;
        this.key = key;
        this.tag = tag;
    }
}
