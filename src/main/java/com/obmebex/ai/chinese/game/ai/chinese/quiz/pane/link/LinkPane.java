/*
 * Runs a drag-to-link matching quiz in which each clickable object is paired with a point, and the
 * player drags lines between point groups. getExtraAssets generates create_point and create_object
 * entity descriptors from the world's point, a_object and b_object assets; create then moves those
 * entities onto the pane's placeholders and pairs object i with point i into an ObjectGroup. A
 * drag runs through three handlers in order. onTouchDown starts a LinkGroup from the pressed group
 * and drops any link that group already had. onTouchMove stretches the line and highlights the
 * group under the pointer, and onTouchUp keeps the link only if its target is valid. checkAnswer
 * passes when the number of links is half the number of groups and every link joins groups whose
 * data ends in the same character.
 */
package com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.link;

import app.effect.motion.RotateHandler;
import engine.framework.app.core.game.logic.action.base.ActionList;
import engine.framework.app.core.game.logic.action.base.ActionSequence;
import app.function.ActionCallback;
import app.tween.accessors.EntityAccessor;
import engine.framework.app.core.game.logic.action.impl.TweenAction;
import com.obmebex.gdx.game.EntityFilter;
import engine.framework.app.core.game.logic.naming.NameBuilder;
import engine.framework.app.core.game.logic.naming.PatternMatcher;
import engine.framework.util.text.format.StringFormatter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.pane.base.BaseAiChineseQuizPane;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneGame;
import com.obmebex.ai.chinese.gdx.context.pane.BasePaneWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseClickableSpineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseLineEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.BaseTouchEntity;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.ListUtils;
import com.obmebex.gdx.util.RandomUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Chains to the base quiz pane in getExtraAssets, create and each touch callback before adding the
 * linking behaviour.
 */
public class LinkPane extends BaseAiChineseQuizPane {
    // 实际对象列表
    private List<ObjectGroup> objectGroups = new ArrayList<>();

    // 已完成的连线列表
    private List<LinkGroup> linkGroups = new ArrayList<>();

    // 当前操作的连接操作
    private LinkGroup currentLinkGroup;

    // 当前操作的连接目标对象
    private ObjectGroup currentDestObjectGroup;

    // 当前的目标对象组列表
    private List<ObjectGroup> possiblePairedGroup = new ArrayList<>();

    public LinkPane(String[] gameArguments, JadeAssetInfo[] assetsInfo, BasePaneWorld world) {
        super(gameArguments, assetsInfo, world);
    }

    /**
     * Scans groups in creation order and returns the first whose object or point contains the
     * coordinates, so with overlapping sprites the earlier group wins; returns null over empty
     * space.
     */
    private ObjectGroup findObjectGroupAt(float x, float y) {
        for (ObjectGroup objectGroup : objectGroups) {
            if (objectGroup.hitTest(x, y)) {
                return objectGroup;
            }
        }

        return null;
    }

    @Override
    protected JadeAssetInfo[] getExtraAssets() {
        List<JadeAssetInfo> result = new ArrayList<>();

        // Points keep their matched order, while the a_object and b_object lists are each shuffled
        // and then joined left before right, so the shuffle decides which object is created at
        // each create_object index and therefore which point it is paired with in create.
        List<String> points = PatternMatcher.match(world.getAssetData().getAssetNames(), "point");
        List<String> leftObjects = PatternMatcher.match(world.getAssetData().getAssetNames(), "a_object");
        RandomUtil.shuffle(leftObjects);
        List<String> rightObjects = PatternMatcher.match(world.getAssetData().getAssetNames(), "b_object");
        RandomUtil.shuffle(rightObjects);
        List<String> objects = ListUtils.concat(new List[]{leftObjects, rightObjects});

        // Each point becomes a click entity whose asset and data are both the asset name; its
        // question voice key is gameArguments[0], an underscore, and the asset-data value stored
        // under the name with "point" replaced by "name" (for example "a_point_1" looks up
        // "a_name_1").
        for (int i = 0; i < points.size(); i++) {
            String name = NameBuilder.build("create_point", i);
            String asset = points.get(i);
            String data = points.get(i);
            String value = StringFormatter.format(
                "entity_creation:name=%s,class=click,placeholder=%s,asset_info=%s,data=%s,voice=[%s]",
                new String[]{name, "placeholder", asset, data, "voice_question:" + gameArguments[0] + "_" + world.getAssetData().getValue(data.replace("point", "name"))}
            );

            result.add(new JadeAssetInfo(name, "VALUE", value));
        }

        for (int i = 0; i < objects.size(); i++) {
            String name = NameBuilder.build("create_object", i);
            String asset = objects.get(i);
            // The object's data string set here is what ObjectGroup later reads for its prefix and
            // suffix, and its voice is copied onto the paired point in create.
            String data = objects.get(i);
            String value = StringFormatter.format(
                "entity_creation:name=%s,class=click,placeholder=%s,asset_info=%s,data=%s,voice=[%s]",
                new String[]{name, "placeholder", asset, data, "voice_question:" + gameArguments[0] + "_" + world.getAssetData().getValue(data.replace("object", "name"))}
            );

            result.add(new JadeAssetInfo(name, "VALUE", value));
        }

        // The generated descriptors are appended after the base pane's own extra assets.
        return ArrayUtils.concat(new JadeAssetInfo[][]{
            super.getExtraAssets(),
            result.toArray(new JadeAssetInfo[0])
        });
    }

    @Override
    public boolean checkAnswer() {
        // Integer division: with 6 groups exactly 3 links are required, and with 5 groups 2 links
        // already satisfy the count.
        if (linkGroups.size() != objectGroups.size() / 2) {
            return false;
        }

        // The count alone is not enough, because onTouchUp accepts links regardless of suffix;
        // each link must also pass isMatched.
        for (LinkGroup linkGroup : linkGroups) {
            if (!linkGroup.isMatched()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Besides returning the point entities, this disables every create_object entity as a side
     * effect.
     */
    public List<Entity> getPointEntities() {
        List<Entity> result = EntityUtil.filterEntitiesByName(getEntities(), "create_point");
        List<Entity> etc = EntityUtil.filterEntitiesByName(getEntities(), "create_object");

        for (Entity entity : etc) {
            entity.setEnabled(false);
        }

        return result;
    }

    /**
     * Only finished links are checked; the link being dragged is not in linkGroups until onTouchUp
     * adds it.
     */
    public boolean isLinked(ObjectGroup group) {
        for (LinkGroup linkGroup : linkGroups) {
            if (linkGroup.toGroup == group || linkGroup.fromGroup == group) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onTouchDown(BaseTouchEntity entity, float x, float y) {
        super.onTouchDown(entity, x, y);

        // 过滤出可能与本组产生连系的组，并删除与本对象相关连的那根线
        BaseClickableSpineEntity root = (BaseClickableSpineEntity) entity;
        ObjectGroup group = findObjectGroup(root);
        if (group == null) {
            return;
        }

        // The pressed group's point shows hot_effect as soon as the drag starts.
        group.secondEntity.setAttachment(
            "attachment",
            "attachment",
            getAsset("hot_effect", TextureRegion.class)
        );

        // Every group with a different prefix is a possible target and is enlarged by preview;
        // onTouchMove and onTouchUp later shrink these back.
        possiblePairedGroup = getPairableGroups(root);
        for (ObjectGroup objectGroup : possiblePairedGroup) {
            objectGroup.preview();
        }

        // Dragging again from a linked group discards its old link and line. The partner end is
        // restored to normal_effect, while the pressed end is skipped because it was just set hot
        // above.
        LinkGroup linkGroup = findLinkGroup(group);
        if (linkGroup != null) {
            removeEntity(linkGroup.line);

            if (linkGroup.fromGroup != group) {
                // 还原分组的连接状态
                linkGroup.fromGroup.secondEntity.setAttachment(
                    "attachment",
                    "attachment",
                    getAsset("normal_effect", TextureRegion.class)
                );
            }

            if (linkGroup.toGroup != group) {
                // 还原分组的连接状态
                linkGroup.toGroup.secondEntity.setAttachment(
                    "attachment",
                    "attachment",
                    getAsset("normal_effect", TextureRegion.class)
                );
            }

            linkGroups.remove(linkGroup);
        }

        // The new line takes the z-order of the line_placeholder entity and starts with zero
        // length, since both its source and its destination are at the pressed group's point.
        currentLinkGroup = new LinkGroup();
        currentLinkGroup.fromGroup = group;

        currentLinkGroup.line = new BaseLineEntity();
        currentLinkGroup.line.setCurveColor(Color.valueOf("6ca940"));
        currentLinkGroup.line.setZOrder(getEntityByName("line_placeholder").getZOrder());
        addEntity(currentLinkGroup.line);

        currentLinkGroup.line.setSource(group.secondEntity.getX(), group.secondEntity.getY());
        currentLinkGroup.line.setDestination(group.secondEntity.getX(), group.secondEntity.getY());
    }

    @Override
    public void onTouchMove(BaseTouchEntity entity, float x, float y) {
        super.onTouchMove(entity, x, y);
        // A move with no drag in progress, such as one that started outside any group, is ignored.
        if (currentLinkGroup == null) {
            return;
        }
        // The owner is the dragged group, and it is never selected as its own target.
        ObjectGroup owner = findObjectGroup((BaseClickableSpineEntity) entity);

        currentLinkGroup.line.setDestination(x, y);

        ObjectGroup found = findObjectGroupAt(x, y);
        findLinkGroup(found);

        // 当前连接的目标发生变化，修改状态
        if (currentDestObjectGroup != null && currentDestObjectGroup != found) {
            if (this.isLinked(currentDestObjectGroup)) {
                // 还原分组的连接状态
                currentDestObjectGroup.resetScale();

            } else {
                // 还原分组的状态
                currentDestObjectGroup.deselect();
            }
        }

        if (found != null && found != owner) {
            found.select();

            currentDestObjectGroup = found;
        }

        // Once there is a target, every other pairable group is shrunk back from its preview size
        // on each move, so only the target stays enlarged.
        if (currentDestObjectGroup != null) {
            for (ObjectGroup objectGroup : possiblePairedGroup) {
                if (objectGroup != currentDestObjectGroup) {
                    objectGroup.resetScale();
                }
            }

        }
    }

    @Override
    public void create() {
        super.create();

        // The placeholder filters require a stripped name of one lowercase letter, "_object_" or
        // "_point_", and one digit. For example "a_object_3" matches but "a_object_12" does not.
        List<Entity> points = EntityUtil.filterEntitiesByName(getEntities(), "create_point");
        List<Entity> objects = EntityUtil.filterEntitiesByName(getEntities(), "create_object");

        List<Entity> priObjects = EntityUtil.filterEntities(getEntities(), new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                return stripPanePrefix(entity.getName()).matches("[a-z]_object_[0-9]");
            }
        });

        List<Entity> priPoints = EntityUtil.filterEntities(getEntities(), new EntityFilter() {
            @Override
            public boolean accept(Entity entity) {
                return stripPanePrefix(entity.getName()).matches("[a-z]_point_[0-9]");
            }
        });

        // Generated entity i is placed on placeholder i, so there must be at least as many
        // matching placeholders as generated entities, or get throws IndexOutOfBoundsException.
        for (int i = 0; i < points.size(); i++) {
            BaseClickableSpineEntity point = (BaseClickableSpineEntity) points.get(i);
            Entity placeholder = (SpriteEntity) priPoints.get(i);

            EntityUtil.setEntityPosition(point, EntityUtil.getEntityPositionCopy(placeholder));
            point.setZOrder(placeholder.getZOrder());

            point.setRotation(0);
            point.removeLoopTouchEffects();

            // Only the points get the normal_effect attachment; it is the point that select,
            // deselect and linking later switch between normal_effect and hot_effect.
            point.setAttachment(
                "attachment",
                "attachment",
                getAsset("normal_effect", TextureRegion.class)
            );
        }

        for (int i = 0; i < objects.size(); i++) {
            BaseClickableSpineEntity object = (BaseClickableSpineEntity) objects.get(i);
            Entity placeholder = (SpriteEntity) priObjects.get(i);

            EntityUtil.setEntityPosition(object, EntityUtil.getEntityPositionCopy(placeholder));
            object.setZOrder(placeholder.getZOrder());

            object.setRotation(0);
            object.removeLoopTouchEffects();
        }

        // Object i becomes firstEntity and point i becomes secondEntity, so the prefix and suffix
        // come from the object's data. The loop is bounded by objects, so there must be at least
        // as many points as objects.
        for (int i = 0; i < objects.size(); i++) {
            BaseClickableSpineEntity object = (BaseClickableSpineEntity) objects.get(i);
            BaseClickableSpineEntity point = (BaseClickableSpineEntity) points.get(i);
            ObjectGroup objectGroup = new ObjectGroup(object, point);
            objectGroups.add(objectGroup);

            // 发音
            point.setVoiceName(object.getVoiceName());
        }
    }

    @Override
    public void onTouchUp(BaseTouchEntity entity, float x, float y) {
        super.onTouchUp(entity, x, y);

        if (currentLinkGroup == null) {
            return;
        }

        // The start group is deselected first, which sets normal_effect; a successful link
        // re-applies hot_effect below, so only the ends of finished links stay hot.
        currentLinkGroup.fromGroup.deselect();

        if (currentDestObjectGroup != null) {
            if (this.isLinked(currentDestObjectGroup)) {
                // 还原分组的连接状态
                currentDestObjectGroup.resetScale();

            } else {
                // 还原分组的状态
                currentDestObjectGroup.deselect();
            }
        }

        // This undoes the preview enlargement on every pairable group except the target.
        for (ObjectGroup objectGroup : possiblePairedGroup) {
            if (objectGroup != currentDestObjectGroup) {
                objectGroup.resetScale();
            }
        }

        // A link is kept only when the target exists, is not the start group, is not already
        // linked, and has a different first character. For example, an "a" group can join a "b"
        // group, but two "a" groups cannot be joined. Matching suffixes are not required here.
        if (currentDestObjectGroup != null
            && currentDestObjectGroup != currentLinkGroup.fromGroup
            && !isLinked(currentDestObjectGroup)
            && !currentDestObjectGroup.prefix.equals(currentLinkGroup.fromGroup.prefix)
        ) {
            currentLinkGroup.toGroup = currentDestObjectGroup;
            // The line end snaps from the release position to the target's point.
            currentLinkGroup.line.setDestination(
                currentDestObjectGroup.secondEntity.getX(),
                currentDestObjectGroup.secondEntity.getY()
            );

            linkGroups.add(currentLinkGroup);

            currentLinkGroup.fromGroup.secondEntity.setAttachment(
                "attachment",
                "attachment",
                getAsset("hot_effect", TextureRegion.class)
            );

            currentLinkGroup.toGroup.secondEntity.setAttachment(
                "attachment",
                "attachment",
                getAsset("hot_effect", TextureRegion.class)
            );

        } else {
            // 删除该连线
            removeEntity(currentLinkGroup.line);
        }

        // Clearing both fields makes later moves and releases without a new touch-down do nothing.
        currentLinkGroup = null;
        currentDestObjectGroup = null;

        // A full set of links, half the group count, triggers a UI refresh; when the game feature
        // flag is on, the UI refreshes after every release as well.
        if (linkGroups.size() == objectGroups.size() / 2) {
            // 满足可提交的条件
            refreshBackgroundUi();
        }

        if (((BasePaneGame) world.getGame()).isFeatureEnabled()) {
            refreshBackgroundUi();
        }
    }

    /**
     * Matches the entity by identity against either member of each group, so both the object and
     * the point map to the same group.
     */
    private ObjectGroup findObjectGroup(BaseClickableSpineEntity entity) {
        for (ObjectGroup objectGroup : objectGroups) {
            if (objectGroup.contains(entity)) {
                return objectGroup;
            }
        }

        return null;
    }

    /**
     * Returns the first finished link with the group at either end. Since every stored link has
     * both ends set, a null group finds nothing.
     */
    private LinkGroup findLinkGroup(ObjectGroup group) {
        for (LinkGroup linkGroup : linkGroups) {
            if (linkGroup.fromGroup == group || linkGroup.toGroup == group) {
                return linkGroup;
            }
        }

        return null;
    }

    /**
     * The root must belong to a group, which onTouchDown has already checked. The root's own group
     * is excluded because it shares its own prefix.
     */
    private List<ObjectGroup> getPairableGroups(BaseClickableSpineEntity root) {
        List<ObjectGroup> result = new ArrayList<>();

        ObjectGroup original = findObjectGroup(root);

        for (ObjectGroup objectGroup : objectGroups) {
            // 只保留前缀与当前分组不同的分组
            if (objectGroup.prefix.equals(original.prefix)) {
                continue;
            }

            result.add(objectGroup);
        }

        return result;
    }

    /**
     * fromGroup is where the drag started; toGroup is set only when onTouchUp accepts the link.
     * The line is the entity drawn for this link.
     */
    private class LinkGroup {
        private ObjectGroup fromGroup;
        private ObjectGroup toGroup;
        private BaseLineEntity line;

        /**
         * Compares the last characters of the two objects' data; for example "a_object_2" and
         * "b_object_2" both end in "2" and match.
         */
        private boolean isMatched() {
            return fromGroup.suffix.equals(toGroup.suffix);
        }
    }

    /**
     * Pairs an object (firstEntity) with its point (secondEntity); hits, selection and tweens
     * always act on both together.
     */
    private class ObjectGroup {
        private BaseClickableSpineEntity firstEntity;
        private BaseClickableSpineEntity secondEntity;

        private String prefix;
        private String suffix;

        public boolean hitTest(float x, float y) {
            return firstEntity.containsPoint(x, y) || secondEntity.containsPoint(x, y);
        }

        private ObjectGroup(BaseClickableSpineEntity firstEntity, BaseClickableSpineEntity secondEntity) {
            this.firstEntity = firstEntity;
            this.secondEntity = secondEntity;

            // A single character is taken from each end of the string, so data that is not a
            // String throws ClassCastException and empty data throws
            // StringIndexOutOfBoundsException.
            this.prefix = ((String) firstEntity.getData()).substring(0, 1);
            this.suffix = ((String) firstEntity.getData()).substring(((String) firstEntity.getData()).length() - 1);

            // Each entity gets one handler for itself and one targeting its partner, with factor
            // 1.1 for the object and 1.2 for the point, the same values the scale tweens use.
            firstEntity.addHandler(new RotateHandler(1.1f));
            firstEntity.addHandler(new RotateHandler(1.2f).setTarget(secondEntity));

            secondEntity.addHandler(new RotateHandler(1.2f));
            secondEntity.addHandler(new RotateHandler(1.1f).setTarget(firstEntity));
        }

        private boolean contains(BaseClickableSpineEntity entity) {
            return firstEntity == entity || secondEntity == entity;
        }

        /**
         * Enlarges the object to 1.1 and the point to 1.2 over 0.1, without touching the
         * attachment.
         */
        private void preview() {
            ActionSequence actionSequence = new ActionSequence();
            actionSequence.add(new ActionCallback() {
                @Override
                protected void createActions(ActionList actions) {
                    actions.add(new TweenAction(world.getGame(), aurelienribon.tweenengine.Tween.to(firstEntity, EntityAccessor.SCALE, 0.1f).target(1.1f)));
                    actions.add(new TweenAction(world.getGame(), aurelienribon.tweenengine.Tween.to(secondEntity, EntityAccessor.SCALE, 0.1f).target(1.2f)));
                }
            });
            actionSequence.start();
        }

        /**
         * Does the same as preview but also switches the point to hot_effect.
         */
        private void select() {
            secondEntity.setAttachment(
                "attachment",
                "attachment",
                getAsset("hot_effect", TextureRegion.class)
            );

            ActionSequence actionSequence = new ActionSequence();
            actionSequence.add(new ActionCallback() {
                @Override
                protected void createActions(ActionList actions) {
                    actions.add(new TweenAction(world.getGame(), aurelienribon.tweenengine.Tween.to(firstEntity, EntityAccessor.SCALE, 0.1f).target(1.1f)));
                    actions.add(new TweenAction(world.getGame(), aurelienribon.tweenengine.Tween.to(secondEntity, EntityAccessor.SCALE, 0.1f).target(1.2f)));
                }
            });
            actionSequence.start();
        }

        /**
         * Returns the point to normal_effect and both entities to scale 1.
         */
        private void deselect() {
            secondEntity.setAttachment(
                "attachment",
                "attachment",
                getAsset("normal_effect", TextureRegion.class)
            );

            ActionSequence actionSequence = new ActionSequence();
            actionSequence.add(new ActionCallback() {
                @Override
                protected void createActions(ActionList actions) {
                    actions.add(new TweenAction(world.getGame(), aurelienribon.tweenengine.Tween.to(firstEntity, EntityAccessor.SCALE, 0.1f).target(1.0f)));
                    actions.add(new TweenAction(world.getGame(), aurelienribon.tweenengine.Tween.to(secondEntity, EntityAccessor.SCALE, 0.1f).target(1.0f)));
                }
            });
            actionSequence.start();
        }

        /**
         * Scales both entities back to 1 but keeps the attachment, which is how linked groups stay
         * hot after a drag passes over them.
         */
        private void resetScale() {
            ActionSequence actionSequence = new ActionSequence();
            actionSequence.add(new ActionCallback() {
                @Override
                protected void createActions(ActionList actions) {
                    actions.add(new TweenAction(world.getGame(), aurelienribon.tweenengine.Tween.to(firstEntity, EntityAccessor.SCALE, 0.1f).target(1.0f)));
                    actions.add(new TweenAction(world.getGame(), aurelienribon.tweenengine.Tween.to(secondEntity, EntityAccessor.SCALE, 0.1f).target(1.0f)));
                }
            });
            actionSequence.start();
        }
    }
}
