package ext.lib.app.core.game.data.value.scene;

import ext.core.app.base.game.script.op.base.Op;

/**
 * A "scene_config:" value behind a "load..." asset: the question name, the asset type (spine or
 * image), the name bases whose indexed assets it draws from, and how many it draws from each.
 */
public class SceneConfig extends Op {

    public String[] getNameBases() {
        return list("name_bases");
    }

    public int[] getCounts() {
        String[] counts = list("counts");
        int[] numbers = new int[counts.length];
        for (int i = 0; i < counts.length; i++) {
            numbers[i] = Integer.parseInt(counts[i]);
        }
        return numbers;
    }
}
