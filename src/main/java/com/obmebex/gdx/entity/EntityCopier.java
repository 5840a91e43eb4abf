/*
 * Copies selected display properties from one entity to another, to a libGDX Sprite, or from a
 * Spine bone combined with its owning entity. Each method walks a varargs list of ATTR_ codes in
 * the order given and runs one switch case per code. A code that a method's switch does not list
 * is skipped, and a repeated code simply writes again. An empty list selects a default that
 * differs per method: copyAttributes recurses with a fixed code set, while copyToSprite and
 * copyFromSpine run a hard-coded block. copyTextAttributes layers text fields on top of
 * copyAttributes.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.esotericsoftware.spine.Bone;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.text.TextEntity;

/**
 * 用于copy两个Entity实体之间的基础属性
 */
public class EntityCopier {
    /**
     * Attribute codes are plain ints so callers can pass any mix as varargs; each method decides
     * which codes it honours, and the values 10 and 13 to 20 are unassigned.
     */
    public static final int ATTR_X = 1;
    public static final int ATTR_Y = 2;
    public static final int ATTR_WIDTH = 3;
    public static final int ATTR_HEIGHT = 4;
    public static final int ATTR_ROTATION = 5;
    public static final int ATTR_ORIGIN = 6;
    public static final int ATTR_SCALE = 7;
    public static final int ATTR_Z_ORDER = 8;
    public static final int ATTR_ALPHA = 9;
    public static final int ATTR_LEFT = 11;
    public static final int ATTR_TOP = 12;
    public static final int ATTR_POSITION = 21;
    public static final int ATTR_CENTER = 22;
    public static final int ATTR_SIZE = 23;

    /**
     * 将目标表现对象copy到待修改表现实体上
     *
     * @param data
     * @param modify
     * @param attributes
     */
    public static void copyAttributes (Entity data, Entity modify, int... attributes) {
        // An empty varargs array is the copy-everything request; it recurses once with a non-empty
        // default set, so the recursion cannot repeat.
        if (attributes.length == 0) {
            // The default covers codes 1 through 7 only, so z-order, alpha and the composite codes
            // must be requested explicitly.
            copyAttributes(data, modify, ATTR_X, ATTR_Y, ATTR_WIDTH, ATTR_HEIGHT, ATTR_ROTATION, ATTR_ORIGIN, ATTR_SCALE);
        } else {
            // Codes apply in the order given, so a later code overwrites what an earlier one set,
            // e.g. ATTR_SIZE after ATTR_WIDTH.
            for (int i = 0; i < attributes.length; i++) {
                // There is no default branch, so unknown codes such as 10 are ignored without
                // error.
                switch (attributes[i]) {
                    case ATTR_X: {
                        modify.setX(data.getX());
                        break;
                    }
                    case ATTR_Y: {
                        modify.setY(data.getY());
                        break;
                    }
                    case ATTR_TOP:{
                        modify.setCenterY(data.getCenterY());
                        break;
                    }
                    case ATTR_LEFT: {
                        modify.setCenterX(data.getCenterX());
                        break;
                    }
                    case ATTR_WIDTH: {
                        modify.setWidth(data.getWidth());
                        break;
                    }
                    case ATTR_HEIGHT: {
                        modify.setHeight(data.getHeight());
                        break;
                    }
                    case ATTR_ROTATION: {
                        modify.setRotation(data.getRotation());
                        break;
                    }
                    case ATTR_ORIGIN: {
                        modify.setScale(data.getScale());
                        break;
                    }
                    case ATTR_SCALE: {
                        modify.setAlpha(data.getAlpha());
                        break;
                    }
                    case ATTR_Z_ORDER: {
                        modify.setZOrder(data.getZOrder());
                        break;
                    }
                    case ATTR_ALPHA: {
                        modify.setAlpha(data.getAlpha());
                        break;
                    }
                    case ATTR_POSITION: {
                        modify.setPosition(data.getPosition());
                        break;
                    }
                    case ATTR_CENTER:{
                        modify.setCenter(data.getCenterPosition());
                        break;
                    }
                    case ATTR_SIZE:{
                        modify.setSize(data.getWidth(),data.getHeight());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Copies the chosen base attributes, then always copies text, text color and font size
     * whatever codes were passed.
     */
    public static void copyTextAttributes(TextEntity from, TextEntity to, int...attributes){
        // An empty code list here still means the default base set of copyAttributes.
        copyAttributes(from, to, attributes);
        to.setText(from.getText());
        to.setColor(from.getTextColor());
        to.setFontSize(from.getFontSize());
    }

    /**
     * Sprite has no z-order and this switch has no alpha case, so codes 8 and 9 fall through and
     * are ignored here.
     */
    public static void copyToSprite(Entity data, Sprite modify, int... attributes) {
        // The empty-list default writes position, size, rotation, scale and alpha directly instead
        // of recursing.
        if (attributes.length == 0) {
            modify.setPosition(data.getX(), data.getY());
            modify.setSize(data.getWidth(), data.getHeight());
            modify.setRotation(data.getRotation());
            modify.setScale(data.getScale());
            modify.setAlpha(data.getAlpha());
        } else {
            for (int i = 0; i < attributes.length; i++) {
                switch (attributes[i]) {
                    case ATTR_X: {
                        modify.setX(data.getX());
                        break;
                    }
                    case ATTR_Y: {
                        modify.setY(data.getY());
                        break;
                    }
                    case ATTR_LEFT:{
                        modify.setCenterX(data.getCenterX());
                        break;
                    }
                    case ATTR_TOP:{
                        modify.setCenterY(data.getCenterY());
                        break;
                    }
                    case ATTR_WIDTH: {
                        // Sprite only offers a two-axis size setter, so the sprite's current
                        // height is passed back unchanged; e.g. a 10x20 sprite with data width 30
                        // becomes 30x20.
                        modify.setSize(data.getWidth(), modify.getHeight());
                        break;
                    }
                    case ATTR_HEIGHT: {
                        // Same as the width case with the axes swapped.
                        modify.setSize(modify.getWidth(), data.getHeight());
                        break;
                    }
                    case ATTR_ROTATION: {
                        modify.setRotation(data.getRotation());
                        break;
                    }
                    case ATTR_ORIGIN: {
                        modify.setScale(data.getScale());
                        break;
                    }
                    case ATTR_SCALE: {
                        modify.setAlpha(data.getAlpha());
                        break;
                    }
                    case ATTR_POSITION: {
                        modify.setPosition(data.getX(), data.getY());
                        break;
                    }
                    case ATTR_SIZE: {
                        modify.setSize(data.getWidth(), data.getHeight());
                        break;
                    }
                    //copy中心点
                    case ATTR_CENTER: {
                        // Sprite.setCenter offsets the position by half the sprite's current size,
                        // so ATTR_SIZE listed before ATTR_CENTER centers using the new size.
                        modify.setCenter(data.getCenterX(), data.getCenterY());
                        break;
                    }
                }
            }
        }
    }

    /**
     * 将参数从Spine骨骼中跟踪并同步过来
     * @param data
     * @param bone
     * @param modify
     * @param attributes
     */
    public static void copyFromSpine(SpineAnimationEntity data, Bone bone, Entity modify, int... attributes){
        // An empty list writes position, both scale axes and rotation in one block.
        if (attributes.length == 0) {
            // Bone values are added to data's position and rotation and multiply its display size.
            // Example: data x 100 with bone.getWorldX() 10 gives x 110, and display width 2 with bone.getScaleX()
            // 0.5 gives 1.
            modify.setPosition(data.getX()+bone.getWorldX(), data.getY()+bone.getWorldY());
            modify.setScaleX(data.getScaleX()*bone.getScaleX());
            modify.setScaleY(data.getScaleY()*bone.getScaleY());
            modify.setRotation(data.getRotation()+bone.getRotation());
        } else {
            for (int i = 0; i < attributes.length; i++) {
                // This switch handles X, Y, CENTER, LEFT, TOP, ORIGIN and ROTATION; any other
                // code, such as ATTR_SIZE, is skipped.
                switch (attributes[i]) {
                    case ATTR_X:{
                        modify.setX(data.getX()+bone.getWorldX());
                        break;
                    }
                    case ATTR_Y : {
                        modify.setY(data.getY()+ bone.getWorldY());
                        break;
                    }
                    // Puts modify's center, not its corner, on the bone point; e.g. data at
                    // (100,50) and bone world (10,5) center modify at (110,55).
                    case ATTR_CENTER:{
                        modify.setCenterX(data.getX()+bone.getWorldX());
                        modify.setCenterY(data.getY()+bone.getWorldY());
                        break;
                    }
                    case ATTR_LEFT:{
                        modify.setCenterX(data.getX()+bone.getWorldX());
                        break;
                    }
                    case ATTR_TOP:{
                        modify.setCenterY(data.getY()+bone.getWorldY());
                        break;
                    }
                    case ATTR_ORIGIN:{
                        modify.setScaleX(data.getScaleX()*bone.getScaleX());
                        modify.setScaleY(data.getScaleY()*bone.getScaleY());
                        break;
                    }
                    case ATTR_ROTATION :{
                        modify.setRotation(data.getRotation()+bone.getRotation());
                        break;
                    }
                }
            }
        }
    }
}
