/*
 * Component callback told of a focus switch, with its RoundTVIM direction and the entities focus
 * moved from and to.
 */
package com.obmebex.gdx.tv.listener;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.component.Component;
import com.obmebex.gdx.tv.manager.RoundTVIM;

public abstract interface TVSwitchListener<T extends Entity> extends Component {

    public abstract void onSwitch (RoundTVIM.Direction direction, Entity fromEntity, Entity toEntity);

}
