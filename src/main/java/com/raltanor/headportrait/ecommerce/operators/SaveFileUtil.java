/*
 * Declares three cached-picture kinds and a protected constructor that passes null to the
 * BasefileSendCache base.
 */
package com.raltanor.headportrait.ecommerce.operators;

import com.raltanor.headportrait.community.util.filecache.BasefileSendCache;

public class SaveFileUtil extends BasefileSendCache {
        /**
         * 3种缓存图片类型
         **/
        public enum PicType {
            background_type, headfeature_type, productpic_type
        }

        protected SaveFileUtil() {
            super(null);
        }
    }
