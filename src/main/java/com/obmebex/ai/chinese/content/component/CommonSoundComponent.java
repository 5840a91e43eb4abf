package com.obmebex.ai.chinese.content.component;

import com.obmebex.ai.chinese.gdx.view.annotation.ActionMethod;
import com.obmebex.ai.chinese.gdx.view.annotation.AssetBinding;
import com.obmebex.ai.chinese.gdx.view.annotation.LifeCycleBinding;
import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * Bound to the "common_sound_component" life cycle. It supplies the sounds the panes' scripts name
 * without loading them: sound_in and sound_out, the slide of a pane in and out.
 */
@LifeCycleBinding("common_sound_component")
public class CommonSoundComponent {

    @AssetBinding
    @ActionMethod("asset")
    private JadeAssetInfo[] getCommonSounds() {
        return new JadeAssetInfo[]{
                new JadeAssetInfo("sound_in", "MUSIC", "/sound/object_slide_in.mp3"),
                new JadeAssetInfo("sound_out", "MUSIC", "/sound/object_slide_out_2.mp3"),
        };
    }
}
