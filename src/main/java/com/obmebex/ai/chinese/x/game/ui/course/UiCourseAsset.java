/*
 * Extends the base asset set for the course screen. It appends generated rows for every id in
 * UiCourseWorld.islandIds and UiCourseWorld.bookIds to the rows the parent class returns.
 */
package com.obmebex.ai.chinese.x.game.ui.course;

import com.obmebex.ai.chinese.x.game.base.BaseAsset;
import com.obmebex.gdx.jade.AssetEntry;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class UiCourseAsset extends BaseAsset {

    public UiCourseAsset(JadeGame<?, ?> game) {
        super(game);

    }

    @Override
    public List<AssetEntry> getExtraAssets() {
        // The local list stays empty, so the result holds only what the parent returns.
        List<AssetEntry> list = new ArrayList<AssetEntry>();
        // 扩展assets添加区域
        return ListUtils.concat(list, super.getExtraAssets());
    }

    @Override
    public List<JadeAssetInfo> getExtraAssetInfos() {
        // Rows are added straight into the list the parent returned, after its own entries.
        List<JadeAssetInfo> list = super.getExtraAssetInfos();
        // Each island id gives three rows. For example, id 3 yields island_3 as SPINE from
        // island_3.skel, island_fg_3 as IMAGE from bg_move_3.png, and island_bg_3 as IMAGE from
        // scene_bg_3.jpg.
        for (int i = 0; i < UiCourseWorld.islandIds.length; i++) {
            int islandId = UiCourseWorld.islandIds[i];
            list.add(new JadeAssetInfo("island_" + islandId, "SPINE", "island_" + islandId + ".skel"));
            list.add(new JadeAssetInfo("island_fg_" + islandId, "IMAGE", "bg_move_" + islandId + ".png"));
            list.add(new JadeAssetInfo("island_bg_" + islandId, "IMAGE", "scene_bg_" + islandId + ".jpg"));
        }

        // Each book id gives two rows: book_N as SPINE from book_N.skel and book_id_N as IMAGE
        // from book_id_N.png.
        for (int i = 0; i < UiCourseWorld.bookIds.length; i++) {
            int bookId = UiCourseWorld.bookIds[i];
            list.add(new JadeAssetInfo("book_" + bookId, "SPINE", "book_" + bookId + ".skel"));
            list.add(new JadeAssetInfo("book_id_" + bookId, "IMAGE", "book_id_" + bookId + ".png"));
        }

        return list;
    }

}
