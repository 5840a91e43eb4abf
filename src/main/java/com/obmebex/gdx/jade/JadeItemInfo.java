package com.obmebex.gdx.jade;

import com.obmebex.gdx.proguard.Keepable;

/**
 * One item of a game's item table: a name and its attributes. A game's ItemInfo class (found by
 * name) extends this and fills data with its items.
 */
public class JadeItemInfo implements Keepable, Cloneable {

    public String Name;

    public String[] Attributes;

    /**
     * The items a game's ItemInfo class holds.
     */
    public JadeItemInfo[] data;

    public JadeItemInfo() {
    }

    public JadeItemInfo(String name, String[] attributes) {
        this.Name = name;
        this.Attributes = attributes;
    }

    /**
     * A copy with its own attribute array.
     */
    @Override
    public JadeItemInfo clone() {
        return new JadeItemInfo(Name, Attributes == null ? null : Attributes.clone());
    }
}
