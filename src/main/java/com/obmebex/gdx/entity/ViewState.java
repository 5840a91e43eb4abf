/*
 * Nine constants naming view-state kinds, from VALUE to ORG_Z_ORDER.
 */
package com.obmebex.gdx.entity;

public enum ViewState {
    VALUE,
    INDEX,
    FLAG,
    ATTACHMENT,
    ASSOCIATE,
    ORG_POSITION,
    ORG_SCALE,
    ORG_ROTATION,
    ORG_Z_ORDER,
}
