package com.raltanor.headportrait.changebody.operators;

import com.raltanor.renders.BaseAnimationRenderOperator;
import com.raltanor.renders.BaseClientProvider;

/**
 * 渲染动作
 */
public class AnimationRenderOperator extends BaseAnimationRenderOperator {

    @Override
    protected BaseClientProvider clientProvider() {
        // Every render operator in this package uses this same shared client provider instance.
        return MCRenderClientProvider.instance;
    }

}
