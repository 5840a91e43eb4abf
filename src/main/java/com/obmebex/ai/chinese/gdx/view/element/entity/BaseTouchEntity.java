/*
 * Wraps a spine-animated entity with a set of touch effects and keeps attached entities following
 * it. applyTouchEffects rebuilds the effect list: a scale tween for itself and for each attached
 * entity, a show action and a speak action. It then reorders all touch listeners so tap and drag
 * listeners come after the effects. The touch callbacks record the last touch point and the
 * pressed flag, and forward them to the interaction pane when that pane is a TouchListener.
 * recordOriginState snapshots scale, alpha, rotation, size and z order into the origin fields, and
 * update, when enabled, pins attached entities to this entity's position and one z level above it.
 */
package com.obmebex.ai.chinese.gdx.view.element.entity;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.gdx.view.pane.base.TouchListener;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.touch.drag.DragListener;

import app.touch.TouchHandler;
import app.effect.motion.RotateHandler;
import touch.tap.TapHandler;
import app.animation.behavior.TouchShowAction;
import app.animation.behavior.TouchSpeakAction;
import app.animation.behavior.ValueTween;
import app.animation.listener.PositionListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 添加触碰效果，动态更新附加实体Z顺序的物体
 */
public class BaseTouchEntity extends BaseAttachmentEntity implements PositionListener {

    /**
     * 选中状态
     */
    public static final String STATUS_SELECT = "select";

    public static final int STATUS_SETTLE = 1;

    /**
     * 未选中
     */
    public static final String STATUS_UNSELECT = "unselect";

    public static final int STATUS_UNSETTLE = 2;

    /**
     * Multiplier on the current scale when the scale tween is built: an entity at scale 0.8 gets a
     * tween between 0.8 × 1.35 = 1.08 and 0.8.
     */
    private static final float DEFAULT_SCALE_RELATIVE_SIZE = 1.35f;

    /**
     * 附加实体相对于自身的Z顺序差值
     */
    protected static final int ATTACHED_ENTITY_Z_ORDER_DIFFERENCE = 1;

    /**
     * 音效名，单词语音名
     */
    private String soundName, voiceName;

    /**
     * 触碰效果列表
     */
    protected List<TouchHandler> onTouchEffectListeners = new ArrayList<TouchHandler>();

    /**
     * 缩放相对于自身比例
     */
    private float scaleRelativeSize = DEFAULT_SCALE_RELATIVE_SIZE;

    /**
     * 附加实体列表
     */
    protected List<Entity> attachedEntities;

    /**
     * 最后触碰的位置
     */
    private Vector2 touchPosition = new Vector2();

    /**
     * 初始缩放，旋转，宽高，透明度
     */
    private float originScale, originRotation, originWidth, originHeight, originAlpha;

    /**
     * 初始Z顺序
     */
    private int originZOrder;

    /**
     * 触屏点击时是否自动发出单词语音
     */
    private boolean isAutoWordVoice = true;

    /**
     * 是否被按住
     */
    private boolean isTouched;

    /**
     * 是否更新附加实体
     */
    private boolean isUpdateAttachedEntity = false;

    /**
     * 附加实体
     */
    public void attachEntities(Entity... entities) {
        // The list is created on first use, so getAttachedEntities returns null until something
        // has been attached.
        if (attachedEntities == null) {
            attachedEntities = new ArrayList<>();
        }

        attachedEntities.addAll(Arrays.asList(entities));

        // Z order is set once here from the current z order, so own z 5 gives 6 to each new
        // attachment. It is kept in step later only when isUpdateAttachedEntity is on (see
        // update). Entities attached after applyTouchEffects get no scale tween until it is called
        // again.
        for (Entity entity : entities) {
            entity.setZOrder(getZOrder() + ATTACHED_ENTITY_Z_ORDER_DIFFERENCE);
        }
    }

    public BaseTouchEntity(SpineAnimation animation) {
        super(animation);
    }

    public BaseTouchEntity(LightSpineAnimation animation) {
        super(animation);
    }

    /**
     * 清空附加实体
     */
    public void clearAttachedEntities() {
        // Empties the list but keeps it, so getAttachedEntities returns an empty list rather than
        // null afterwards. Scale tweens already built for those entities stay registered until
        // applyTouchEffects runs again.
        if (attachedEntities != null) {
            attachedEntities.clear();
        }
    }

    /**
     * @return 获取附加实体
     */
    public List<Entity> getAttachedEntities() {
        // Returns the live list, or null before the first attach, so changes made through it
        // affect update and applyScaleEffects.
        return attachedEntities;
    }

    /**
     * 获取初始透明度
     */
    // The content panes' names for its data (the answer it stands for), its voice, touch on/off, its state and the origin snapshot.
    public Object getAnswer() { return getEntityData(); }
    public String getVoice() { return getVoiceName(); }
    public void setInteractive(boolean touchable) { setTouchEnabled(touchable); }
    public void setPriority(int state) { setState(state); }
    public void prepareTouch() { recordOriginState(); }
    /** The index its name ends in, as the book regions number it: create_select_a gives "1", create_select_2 gives "2". */
    public String getIndexName() {
        // With no underscore, lastIndexOf gives -1 and the whole name is taken. A multi-character
        // suffix such as box_12 comes back unchanged as "12".
        String suffix = getName().substring(getName().lastIndexOf('_') + 1);
        // A single letter maps to its place counted from 'a': c gives 'c' - 'a' + 1 = 3, returned
        // as "3".
        return suffix.length() == 1 && Character.isLetter(suffix.charAt(0)) ? String.valueOf(suffix.charAt(0) - 'a' + 1) : suffix;
    }

    /** The number a counting pane gave it (its label "number<n>"). */
    private int numberLabel;
    public int getNumberLabel() { return numberLabel; }
    public void setNumberValue(int number) { this.numberLabel = number; }

    /** The width of what it shows (the drag panes lay words out by it). */
    public float getContentWidth() {
        return getWidth();
    }

    public float getOriginAlpha() {
        return originAlpha;
    }

    /**
     * 设置音效名
     */
    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }

    /**
     * 获取初始高度
     */
    public float getOriginHeight() {
        return originHeight;
    }

    /**
     * 设置单词名
     */
    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    /**
     * 获取初始旋转
     */
    public float getOriginRotation() {
        return originRotation;
    }

    /**
     * 获取初始缩放
     */
    public float getOriginScale() {
        return originScale;
    }

    /**
     * 获取初始宽度
     */
    public float getOriginWidth() {
        return originWidth;
    }

    /**
     * 获取初始Z顺序
     */
    public int getOriginZOrder() {
        return originZOrder;
    }

    /**
     * 获取音效名
     */
    public String getSoundName() {
        return soundName;
    }

    /**
     * 获取最近触碰位置
     */
    public Vector2 getTouchPosition() {
        // Returns the same Vector2 that the touch callbacks overwrite, so a caller holding it sees
        // later touches; copy it to keep a value.
        return touchPosition;
    }

    /**
     * 设置初始Z顺序
     */
    public void setOriginZOrder(int originZOrder) {
        this.originZOrder = originZOrder;
    }

    /**
     * 获取单词名
     */
    public String getVoiceName() {
        return voiceName;
    }

    /**
     * 在当前InteractionPane中注册
     */
    protected final void registerWithInteractionPane() {
        // Hands this entity to the inherited interactionPane; final so subclasses cannot change
        // how registration happens.
        interactionPane.registerTouchEntity(this);
    }

    /**
     * @return 是否在触屏点击时发出语音
     */
    public boolean isAutoWordVoice() {
        return isAutoWordVoice;
    }

    /**
     * @return 是否被按住
     */
    public boolean isTouched() {
        return isTouched;
    }

    /**
     * @return 是否自动更新附加实体
     */
    public boolean isUpdateAttachedEntity() {
        return isUpdateAttachedEntity;
    }

    /**
     * 设置初始透明度
     */
    public void setOriginAlpha(float originAlpha) {
        this.originAlpha = originAlpha;
    }

    /**
     * 记录初始状态
     */
    public void recordOriginState() {
        // Each call overwrites the previous snapshot, so the getOrigin* getters report the values
        // as they were at the last call; prepareTouch reaches the same code.
        setOriginScale(getScale());

        setOriginAlpha(getAlpha());

        setOriginRotation(getRotation());

        setOriginWidth(getWidth());

        setOriginHeight(getHeight());

        setOriginZOrder(getZOrder());
    }

    public void setOriginHeight(float originHeight) {
        this.originHeight = originHeight;
    }

    /**
     * 移除旋转类触碰效果
     */
    public void removeLoopTouchEffects() {
        // The iterator's remove drops elements safely during the walk. Each removed RotateHandler
        // is also detached from the entity's touch listeners, so the tracking list and the
        // registered listeners stay consistent.
        Iterator<TouchHandler> iterator = onTouchEffectListeners.iterator();
        while (iterator.hasNext()) {
            TouchHandler effect = iterator.next();
            if (effect instanceof RotateHandler) {
                iterator.remove();
                removeTouchListener(effect);
            }
        }
    }

    /**
     * 移除缩放类触碰效果
     */
    public void removeScaleListener() {
        // Same walk as removeLoopTouchEffects, but for ValueTween effects: the scale tweens that
        // applyScaleEffects added for this entity and its attachments.
        Iterator<TouchHandler> iterator = onTouchEffectListeners.iterator();
        while (iterator.hasNext()) {
            TouchHandler effect = iterator.next();
            if (effect instanceof ValueTween) {
                iterator.remove();
                removeTouchListener(effect);
            }
        }
    }

    public void setOriginRotation(float originRotation) {
        this.originRotation = originRotation;
    }

    public void applyTouchEffects() {
        // Clearing first makes repeated calls rebuild the effects instead of stacking duplicates.
        clearTouchEffects();

        // Reads scaleRelativeSize and the current scales at this moment, so setScaleRelativeSize
        // and attachEntities must come before this call to take effect.
        applyScaleEffects();

        addBounceTouchEffect();

        addSoundTouchEffect();

        // Sorting runs after every add, so tap and drag listeners registered earlier end up behind
        // the effects just appended.
        sortTouchEffects();

        // wordin、drag 场景中扩大过小物体的触摸区域
        if (getWorld().getGame().getArguments() != null &&
            getWorld().getGame().getArguments().length >= 1 &&
            (getWorld().getGame().getArguments()[0].startsWith("wordin") ||
            getWorld().getGame().getArguments()[0].startsWith("drag")) &&
            (this.getWidth() < 100 ||
            this.getHeight() < 100)) {
            // Needs non-null game arguments whose first entry starts with wordin or drag, and a
            // width or height under 100. An 80 × 200 entity qualifies; a 120 × 120 one does not.
            setTouchPadding(50);
        }
    }

    public void setOriginScale(float originScale) {
        this.originScale = originScale;
    }

    public void setOriginWidth(float originWidth) {
        this.originWidth = originWidth;
    }

    public void setScaleRelativeSize(float scaleRelativeSize) {
        // Only read when applyTouchEffects builds the tweens, so a change needs another
        // applyTouchEffects call.
        this.scaleRelativeSize = scaleRelativeSize;
    }

    /**
     * 移动
     */
    @Override
    public void onStart(Entity item, float x, float y) {
        // Stores the point and forwards it to the pane as a touch move. Nothing is forwarded when
        // the pane is not a TouchListener.
        touchPosition.set(x, y);

        if (interactionPane instanceof TouchListener) {
            interactionPane.onTouchMove(this, x, y);
        }
    }

    /**
     * 抬起
     */
    @Override
    public void onUpdate(Entity item, float x, float y) {
        // Clears the pressed flag before forwarding, so the pane sees isTouched false during
        // onTouchUp.
        isTouched = false;

        touchPosition.set(x, y);

        if (interactionPane instanceof TouchListener) {
            interactionPane.onTouchUp(this, x, y);
        }
    }

    /**
     * 按下
     */
    @Override
    public void onEnd(Entity entity, float x, float y) {
        // Sets the pressed flag before forwarding, so the pane sees isTouched true during
        // onTouchDown.
        isTouched = true;

        touchPosition.set(x, y);

        if (interactionPane instanceof TouchListener) {
            interactionPane.onTouchDown(this, x, y);
        }
    }

    public void setAutoWordVoice(boolean autoWordVoice) {
        isAutoWordVoice = autoWordVoice;
    }

    public void setUpdateAttachedEntity(boolean updateAttachedEntity) {
        isUpdateAttachedEntity = updateAttachedEntity;
    }

    @Override
    public void update(float delta) {
        // The parent's update runs before the attached entities are synced.
        super.update(delta);

        if (isUpdateAttachedEntity && attachedEntities != null) {
            for (int i = 0; i < attachedEntities.size(); i++) {
                // Compares with getEntityX and getEntityY, which use the center for non-spine
                // entities, and writes with setEntityPosition. A sprite attachment is therefore
                // centered on this entity's getPosition. A copy is passed so the attachment does
                // not share this entity's vector.
                if (EntityUtil.getEntityX(attachedEntities.get(i)) != getX() ||
                        EntityUtil.getEntityY(attachedEntities.get(i)) != getY()) {
                    EntityUtil.setEntityPosition(attachedEntities.get(i), getPosition().cpy());
                }

                // Restores the one-level gap if either z order changed: own z 7 with an attachment
                // at 3 resets the attachment to 8.
                if (attachedEntities.get(i).getZOrder() - getZOrder() != ATTACHED_ENTITY_Z_ORDER_DIFFERENCE) {
                    attachedEntities.get(i).setZOrder(getZOrder() + ATTACHED_ENTITY_Z_ORDER_DIFFERENCE);
                }
            }
        }
    }

    /**
     * 清除触碰效果
     */
    private void clearTouchEffects() {
        // Detaches only the effects this class added and tracked; listeners registered elsewhere,
        // such as tap or drag handlers, stay.
        for (TouchHandler effect : onTouchEffectListeners) {
            removeTouchListener(effect);
        }
        onTouchEffectListeners.clear();
    }

    /**
     * 缩放效果
     */
    private void applyScaleEffects() {
        float size = scaleRelativeSize;

        /**
         * 本体
         */
        addScaleEffect(this, size, getScale(), 0.1f, 0.1f);

        /**
         * 附加
         */
        if (attachedEntities != null) {
            for (Entity entity : attachedEntities) {
                // Each attachment's tween uses its own current scale, so an attachment at 0.5
                // tweens between 0.675 and 0.5 with the default 1.35.
                addScaleEffect(entity, size, entity.getScale(), 0.1f, 0.1f);
            }
        }
    }

    /**
     * 为特定目标缩放
     */
    private void addScaleEffect(Entity target, float size, float scale, float scaleUpDuration, float scaleDownDuration) {
        // The first value is the enlarged scale and the second the base scale; both callers pass
        // 0.1 for each duration.
        ValueTween effect = new ValueTween(size * scale, scale, scaleUpDuration, scaleDownDuration).setTarget(target);

        addTouchListener(effect);

        // Tracked so clearTouchEffects and removeScaleListener can detach it later.
        onTouchEffectListeners.add(effect);
    }

    /**
     * 添加语音
     */
    private void addSoundTouchEffect() {
        TouchSpeakAction effect = new TouchSpeakAction();
        addTouchListener(effect);

        onTouchEffectListeners.add(effect);
    }

    /**
     * 添加弹跳效果
     */
    private void addBounceTouchEffect() {
        TouchShowAction effect = new TouchShowAction();
        addTouchListener(effect);

        onTouchEffectListeners.add(effect);
    }

    /**
     * Touch效果排序
     */
    private void sortTouchEffects() {
        // Copies all registered listeners into a fixed-size list. Collections.sort is stable, so
        // the comparator only moves tap and drag listeners behind the rest and keeps the order
        // within each group.
        List<TouchHandler> lstEffects = Arrays.asList(getTouchListeners().toArray(new TouchHandler[0]));

        Collections.sort(lstEffects, new Comparator<TouchHandler>() {
            @Override
            public int compare(TouchHandler l, TouchHandler r) {

                // 点击和拖动监听排在其他效果之后
                if (l instanceof TapHandler || l instanceof DragListener) {
                    if (r instanceof TapHandler || r instanceof DragListener) {
                        return 0;
                    }
                    else {
                        return 1;
                    }
                } else {
                    if (r instanceof TapHandler || r instanceof DragListener) {
                        return -1;
                    }
                    else {
                        return 0;
                    }
                }
            }
        });

        // The sort worked on a copy, so the listeners are cleared and re-added in sorted order.
        clearTouchListeners();

        for (TouchHandler effect : lstEffects) {
            addTouchListener(effect);
        }
    }

    /** How strongly the entity shakes to hint at itself, and whether it does; a grab turns the shake off. */
    protected float shakeStrength;
    protected boolean shakeEnabled;

    public void setShakeStrength(float shakeStrength) {
        this.shakeStrength = shakeStrength;
    }

    public void setShakeEnabled(boolean shakeEnabled) {
        this.shakeEnabled = shakeEnabled;
    }
}
