package com.obmebex.lib.gdx.core.entity.hint;

import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;

/** The hint animation of a world's overlay, built on the hint skeleton. */
public class HintEntity extends SpineAnimationEntity {

    public HintEntity(LightSpineAnimation skeleton) {
        super(skeleton);
    }
}
