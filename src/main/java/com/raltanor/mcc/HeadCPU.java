/*
 * Mirrors Head, but declares its native methods inside the class and takes AttachmentCPU instead
 * of Attachment. The constructor stores the handle that init returns in nativeContext, and each
 * public method checks that handle before passing it to the matching native call. After destroy
 * sets nativeContext to 0, the guarded methods throw IllegalStateException.
 */
package com.raltanor.mcc;

import android.graphics.Matrix;

public class HeadCPU extends MCObject {

    public HeadCPU()
    {
        nativeContext = init();
    }

    public void clearAttachments()
    {
        long c = nativeContext;

        if(c == 0)
            throw new IllegalStateException();

        removeAttachments(c);
    }

    public void clearNodeTransforms()
    {
        long c = nativeContext;

        if(c == 0)
            throw new IllegalStateException();

        resetNodes(c);
    }

    @Override
    public void destroy()
    {
        long c = nativeContext;

        // The native destroy overload is called only for a live handle, and the field is then
        // cleared, so a later call from finalize does nothing.
        if(c != 0)
            destroy(c);

        nativeContext = 0;
    }

    public void setAttachment(String attachmentId, AttachmentCPU attachment)
    {
        long c = nativeContext;
        if(c == 0)
            throw new IllegalStateException();

        if(attachment != null) {
            setAttachment(c, attachmentId, attachment.nativeContext);
        }
        else {
            // A null attachment is passed as context 0.
            setAttachment(c, attachmentId, 0);
        }
    }


    public void setNodeTransform(String nodeId, Matrix transform)
    {
        if(nativeContext == 0)
            throw  new IllegalStateException();

        // The nine matrix values are copied into the shared matrixCache, and that array goes to
        // transformNode.
        transform.getValues(matrixCache);

        transformNode(nativeContext, nodeId, matrixCache);
    }

    public void setTint(Tint tint)
    {
        long c = nativeContext;
        if(c == 0)
            throw new IllegalStateException();
        long tc = tint.nativeContext;
        // A destroyed Tint, whose handle is 0, is rejected before the native call.
        if(tc == 0)
            throw new IllegalStateException();

        setTint(c, tc);
    }

    private float[] matrixCache = new float[9];

    static native long init();
    static native void destroy(long context);
    static native void setAttachment(long context, String attachmentId, long attachmentContext);
    static native void removeAttachments(long context);
    static native void transformNode(long context, String nodeId, float[] matrix);
    static native void resetNodes(long context);
    static native void setTint(long maskContext, long tintContext);

}
