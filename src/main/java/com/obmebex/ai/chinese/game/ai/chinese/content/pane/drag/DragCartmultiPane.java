package com.obmebex.ai.chinese.game.ai.chinese.content.pane.drag;

import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;

/**
 * The cart pane of the "drag_cartmulti" rows: several options ride the cart, each bound to bone following under
 * its own name.
 */
public class DragCartmultiPane extends DragCartPane {

	public DragCartmultiPane(String[] gameArguments, JadeAssetInfo[] attachedAssets, BasePaneWorld world) {
		super(gameArguments, attachedAssets, world);
	}

	/** The name whose bone following "entity_handler:operation=remove_bone_following" removes. */
	public String getBoneName(BaseTouchEntity entity) {
		return entity.getName();
	}
}
