/*
 * Component that is applied to an entity, or removed from it, as the applied flag tells.
 */
package com.obmebex.gdx.tv.action;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.component.Component;

public abstract interface TVEntityAction<T extends Entity> extends Component {

    public abstract void apply (T entity, boolean applied);

}
