/*
 * Moves TV-remote focus among world entities, choosing the next target either by free-form
 * geometry or by walking a boolean layout grid. Candidates come from an explicit list when one is
 * set, otherwise from a tag query on the world; apart from the default entity, results are checked
 * with isSelectable. Once setLayout or layoutGrid has built the grid, directional and cyclic moves
 * walk grid cells; while it is null, directional moves rank entities on the pressed side by
 * weightedDistance and cyclic moves follow cycleMode over the list. Key callbacks are forwarded to
 * an optional KeyListener and consumed, and synthetic presses go to GameContext.game with an
 * optional delayed release through world.scheduleAction.
 */
package com.obmebex.gdx.tv.manager;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.comparator.PositionComparator;
import com.obmebex.gdx.jade.JadeWorld;
import com.obmebex.gdx.tv.TVKeys;

import app.download2.GameContext;
import engine.framework.core.function.Predicate;
import com.obmebex.gdx.util.MathUtil;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * TV 输入管理器
 * <ul>
 * <strong>lifecycle:</strong>
 * <li>{@link #start()}开始处理输入
 * <li>{@link #dispose()}销毁
 * </ul>
 * <ul>
 * <strong>states:</strong>
 * <li>{@link #isEnabled()}启用或禁用输入
 * <li>{@link #isPaused()}暂停或恢复输入
 * <li>{@link #isStarted()}是否开始处理输入
 * <li>{@link #isBlocked()}是否阻用输入
 * <li>{@link #isDisposed()}是否销毁
 * </ul>
 */
public abstract class BaseTVIM implements FocusTarget {

    /** 内缩距离 - 左 */
    public static final float INSET_LEFT = 10;

    /** 内缩距离 - 上 */
    public static final float INSET_TOP = 50;

    /** 内缩距离 - 下 */
    public static final float INSET_BOTTOM = 10;

    /** 内缩距离 - 右 */
    public static final float INSET_RIGHT = 10;

    /** 默认向上检测比例 - 50% */
    public static final float DEFAULT_UP_RATIO = 0.5f;

    /** 默认向下检测比例 - 50% */
    public static final float DEFAULT_DOWN_RATIO = 0.5f;

    /**
     * Starting value of both horizontalWeight and verticalWeight, the factor weightedDistance
     * applies to its sine term.
     */
    public static final float DEFAULT_WEIGHT = 1.25f;

    /**
     * Largest absolute MathUtil.project value, of the offset from current to candidate against the
     * direction angle, that isInDirection still accepts.
     */
    public static final float ALIGN_TOLERANCE = 77.5f;

    /** 是否开始处理输入 */
    private boolean started;

    /** 是否暂停受理 */
    private boolean paused;

    /** 是否废弃 */
    private boolean disposed;

    /**
     * Stored by setFocusListener and handed out by getFocusListener; may be null.
     */
    protected FocusListener focusListener;

    /**
     * Receives key down, up and repeat callbacks when non-null; the manager still consumes the key
     * when it is null.
     */
    protected KeyListener keyListener;

    private boolean blocked;

    /** 支持绕回 */
    private boolean wrapAround;

    /** 聚焦范围 */
    private Rectangle bounds;

    /** 默认聚焦的实体对象 */
    protected Entity defaultEntity;

    /** 聚焦矩阵行数 */
    private int rowCount;

    /** 聚焦矩阵列数 */
    private int columnCount;

    /** 是否启用 */
    private boolean enabled = true;

    /**
     * The four direction ratios default to 0.5, the same value as DEFAULT_UP_RATIO and
     * DEFAULT_DOWN_RATIO, and are read through the overridden getters.
     */
    private float upRatio = 0.5f;

    private float downRatio = 0.5f;

    private float leftRatio = 0.5f;

    private float rightRatio = 0.5f;

    /** 水平方向默认权值，用于对水平和垂直方向实体赋不同权值 */
    private float horizontalWeight = DEFAULT_WEIGHT;

    /** 竖直方向默认权值，用于对水平和垂直方向实体赋不同权值 */
    private float verticalWeight = DEFAULT_WEIGHT;

    /**
     * Source of tag queries, view size, scheduling and the enabled flag; getInitialEntity,
     * findNext and findNextInDirection return null while it is null or disabled.
     */
    protected JadeWorld world;

    /** TV 输入实体列表 */
    private EntityList<Entity> entities = new EntityList<>();

    /** 聚焦矩阵 */
    private Entity[][] grid;

    /** 循环模式 */
    private CycleMode cycleMode = CycleMode.Next;

    /**
     * Package-private, so only subclasses in this package can call it; the grid stays null until
     * setLayout or layoutGrid runs.
     */
    BaseTVIM(JadeWorld world) {
        this.world = world;
    }

    private EntityList<Entity> getNavigableEntities() {
        return collectEntities(false);
    }

    /**
     * Scans the grid row by row and returns the first cell holding cursor by identity as {row,
     * column}, or {-1, -1} when absent; the grid must already be built. Example: in a 2x3 grid
     * with cursor at grid[1][0], the row 0 pass finds nothing and the result is {1, 0}.
     */
    private int[] findIndex(Entity cursor) {
        int row = -1;
        int column = -1;
        for (int r = 0; r < grid.length; r++) {
            for (int c = 0; c < grid[r].length; c++) {
                if (grid[r][c] == cursor) {
                    row = r;
                    column = c;
                    // This break only leaves the column loop; the row check below ends the outer
                    // loop.
                    break;
                }
            }
            if (row != -1) {
                break;
            }
        }
        return new int[] {
                row, column
        };
    }

    /**
     * @return 获得可聚焦实体
     */
    public EntityList<Entity> getCandidates() {
        // Returns the explicit list itself, not a copy, whenever setEntities or addEntities left
        // it non-empty; the world query is used only while that list is empty.
        if (entities != null && entities.size() > 0) {
            return entities;
        }
        // 获得 tags 大于0，并且没有 tv_ui_entity 标签的实体
        return world.findEntities(new Predicate<Entity>() {
            @Override
            public boolean test(Entity t) {
                return t.getTags().size() > 0 && !t.hasTag("tv_ui_entity");
            }
        });
    }

    public CycleMode getCycleMode() {
        return cycleMode;
    }

    /**
     * An explicit default wins; otherwise the entity world.findEntity returns for the
     * tv_default_entity tag, or null. The result is not checked with isSelectable here.
     */
    protected Entity getDefaultEntity() {
        if (defaultEntity != null) {
            return defaultEntity;
        } else {
            Entity result = world.findEntity(new Predicate<Entity>() {
                @Override
                public boolean test(Entity t) {
                    return t.hasTag("tv_default_entity");
                }
            });
            if (result != null) {
                return result;
            } else {
                return null;
            }
        }
    }

    /**
     * @return 是否阻用
     */
    @Override
    public boolean isBlocked() {
        return blocked;
    }

    public Rectangle getBounds() {
        return bounds;
    }

    @Override
    public KeyListener getKeyListener() {
        return keyListener;
    }

    public float getHorizontalWeight() {
        return horizontalWeight;
    }

    public float getVerticalWeight() {
        return verticalWeight;
    }

    /**
     * collectEntities(true) appends these to the candidates, which only the free-form directional
     * move asks for.
     */
    public EntityList<Entity> getUiEntities() {
        return world.findEntities(new Predicate<Entity>() {
            @Override
            public boolean test(Entity t) {
                return t.hasTag("tv_ui_entity");
            }
        });
    }

    @Override
    public float getDownRatio() {
        return downRatio;
    }

    @Override
    public float getLeftRatio() {
        return leftRatio;
    }

    /**
     * Clears started and sets disposed; start resets both, so a disposed manager can be started
     * again.
     */
    @Override
    public void dispose() {
        this.started = false;
        this.disposed = true;
    }

    public void setWeight(float weight) {
        this.setWeights(weight, weight);
    }

    public void setWeights(float horizontalWeight, float verticalWeight) {
        this.horizontalWeight = horizontalWeight;
        this.verticalWeight = verticalWeight;
    }

    /**
     * 设置是否支持绕回（首尾相接）。<br>
     * 和 {@link #disableWrap()} {@link #enableWrap()} 搭配使用
     */
    public void setWrapAround(boolean wrapAround) {
        this.wrapAround = wrapAround;
    }

    /**
     * Tests the entity's center point only, so an entity partly outside bounds still counts while
     * its center is inside; a null bounds accepts everything.
     */
    public boolean isInBounds(Entity entity) {
        return bounds == null || bounds.contains(entity.getCenterPosition());
    }

    public void setLeftRatio(float leftRatio) {
        this.leftRatio = leftRatio;
    }

    public void setRightRatio(float rightRatio) {
        this.rightRatio = rightRatio;
    }

    @Override
    public FocusListener getFocusListener() {
        return focusListener;
    }

    /**
     * Overridable hook used by NavigableFilter for non-UI candidates; defaults to isSelectable.
     */
    public boolean isNavigable(Entity entity) {
        return isSelectable(entity);
    }

    /**
     * 默认创建规则矩阵，用于上下左右查找
     *
     * @param columns 布局列数，根据实体数计算行数
     */
    public void layoutGrid(int columns) {
        int amount = getCandidates().size();
        // Rows are candidates / columns rounded up. Example: 7 candidates and 3 columns give
        // ceil(7/3) = 3 rows. With no candidates rows is 0 and setLayout cannot read layout[0], so
        // at least one candidate is needed.
        int rows = (int) Math.ceil((float) amount / columns);
        boolean[][] rules = new boolean[rows][columns];
        for (int r = 0; r < rows; r++) {
            if (r < rows - 1) {
                for (int c = 0; c < columns; c++) {
                    rules[r][c] = true;
                }
            } else {
                // The last row gets only the remainder, here 7 - 3 * 2 = 1 true cell, so the
                // true-cell count equals the candidate count.
                for (int c = 0; c < amount - columns * (rows - 1); c++) {
                    rules[r][c] = true;
                }
            }
        }
        // setLayout then assigns candidates to these true cells in row-major order.
        setLayout(rules);
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    /**
     * 禁用
     *
     * @see #enable()
     */
    public void disable() {
        this.enabled = false;
    }

    /**
     * 终止阻用 AKA 停止阻用。
     *
     * @see #block()
     */
    public void unblock() {
        setBlocked(false);
    }

    @Override
    public float getUpRatio() {
        return upRatio;
    }

    public void disableWrap() {
        setWrapAround(false);
    }

    @Override
    public float getRightRatio() {
        return rightRatio;
    }

    @Override
    public void pause() {
        this.paused = true;
    }

    @Override
    public Entity getInitialEntity() {
        // Returns the default entity when one exists, without an isSelectable check; otherwise the
        // navigable candidate that PositionComparator ranks first against the view center.
        if (world == null || !world.isEnabled()) {
            return null;
        }

        Entity nextEntity = getDefaultEntity();
        if (nextEntity != null) {
            return nextEntity;
        } else {
            EntityList<Entity> c = collectEntities(false);
            c.sortWith(new PositionComparator(
                    new Vector2(world.getViewWidthPx() / 2.0f, world.getViewHeightPx() / 2.0f),
                    17));
            return c.first();
        }

    }

    @Override
    public boolean isWrapAround() {
        return wrapAround;
    }

    @Override
    public void resume() {
        this.paused = false;
    }

    /**
     * 开启
     *
     * @see #disable()
     */
    public void enable() {
        this.enabled = true;
    }

    /**
     * 开始阻用
     *
     * @see #unblock()
     */
    public void block() {
        setBlocked(true);
    }

    /**
     * 启用绕回（首尾相接）。<br>
     * 和 {@link #setWrapAround(boolean)} {@link #disableWrap()} 搭配使用
     */
    public void enableWrap() {
        this.setWrapAround(true);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    private Entity findRight(int row, int column) {
        for (int c = column + 1; c < columnCount; c++) {
            if (hasEntityAt(row, c)) {
                return grid[row][c];
            }
        }
        return null;
    }

    private Entity findUp(int row, int column) {
        for (int r = row - 1; r >= 0; r--) {
            if (hasEntityAt(r, column)) {
                return grid[r][column];
            }
        }
        return null;
    }

    public void setUpRatio(float upRatio) {
        this.upRatio = upRatio;
    }

    public void setDownRatio(float downRatio) {
        this.downRatio = downRatio;
    }

    /**
     * Also clears paused and disposed, so start works as a restart after pause or dispose.
     */
    @Override
    public void start() {
        this.started = true;
        this.paused = false;
        this.disposed = false;
    }

    /**
     * Overridable hook used by UiEntityFilter for tv_ui_entity entities; defaults to isSelectable.
     */
    public boolean isReachable(Entity entity) {
        return isSelectable(entity);
    }

    /**
     * Filters candidates through isNavigable and, when ui is true, appends the tv_ui_entity
     * entities that pass isReachable after the regular ones.
     */
    private EntityList<Entity> collectEntities(boolean ui) {
        EntityList<Entity> candidates = getCandidates().filter(new NavigableFilter(this));
        if (ui) {
            candidates.addAll(getUiEntities().filter(new UiEntityFilter(this)));
        }
        return candidates;
    }

    /**
     * Prefers the exact column, then one column left, then one right, and finally the first
     * selectable cell scanning from column 0. Example: with selectable cells only at columns 0 and
     * 4, column 3 yields column 4 through the right check, while column 2 misses all three checks
     * and yields column 0 from the scan.
     */
    private Entity findNearestInRow(int row, int column) {
        if (hasEntityAt(row, column)) {
            return grid[row][column];
        }

        // left
        if (column - 1 >= 0 && hasEntityAt(row, column - 1)) {
            return grid[row][column - 1];
        }

        // right
        if (column + 1 < columnCount && hasEntityAt(row, column + 1)) {
            return grid[row][column + 1];
        }

        // none
        for (int c = 0; c < columnCount; c++) {
            if (hasEntityAt(row, c)) {
                return grid[row][c];
            }
        }
        return null;
    }

    /**
     * @param bounds 设置可视区，不在可视区内的实体不聚焦
     */
    public void setBounds(Rectangle bounds) {
        this.bounds = bounds;
    }

    /**
     * 设置参与聚焦的实体列表
     */
    public void setEntities(Entity... entities) {
        // Replaces the explicit list; passing no entities empties it, which makes getCandidates
        // fall back to the world tag query.
        this.entities.clear();
        this.entities.addAll(Arrays.asList(entities));
    }

    /**
     * 设置阻用
     */
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * @param direction 方向
     * @return keyCode
     */
    public int toKeyCode(int direction) {
        return TVKeys.toKeyCode(direction);
    }

    private Entity findDown(int row, int column) {
        for (int r = row + 1; r < rowCount; r++) {
            if (hasEntityAt(r, column)) {
                return grid[r][column];
            }
        }
        return null;
    }

    private Entity findLeft(int row, int column) {
        for (int c = column - 1; c >= 0; c--) {
            if (hasEntityAt(row, c)) {
                return grid[row][c];
            }
        }
        return null;
    }

    /**
     * 增加可聚焦实体
     */
    public void addEntities(Entity... entities) {
        // Appends to the explicit list; once that list is non-empty, the world tag query is no
        // longer used.
        this.entities.addAll(Arrays.asList(entities));
    }

    /**
     * 设置参与聚焦的实体列表
     *
     * @param entities 参与聚焦的实体列表
     */
    public void setEntities(List<? extends Entity> entities) {
        this.entities.clear();
        this.entities.addAll(entities);
    }

    /**
     * 判断是否可以选择
     *
     * @param entity 实体
     * @return 是否可选
     */
    public boolean isSelectable(Entity entity) {
        // Null-safe; a disabled entity still qualifies when GameContext.game reports it active.
        return entity != null
                && entity.isVisible() && entity.isFocusable()
                && isInBounds(entity)
                && ((entity.isEnabled()) || GameContext.game.isEntityActive(entity));
    }

    public void addEntities(List<? extends Entity> entities) {
        this.entities.addAll(entities);
    }

    /**
     * 实时发送回车键
     */
    public void pressEnterNow() {
        pressEnterAfter(0f);
    }

    /**
     * 根据布局生成矩阵，用于上下左右查找
     *
     * @param layout 可聚焦实体和空实体布局
     */
    public void setLayout(boolean[]... layout) {
        // The column count is taken from layout[0]; every row must have at least that many
        // entries, and any extra entries are ignored.
        this.rowCount = layout.length;
        this.columnCount = layout[0].length;

        // A fresh grid replaces the old one, so cells from a previous layout never carry over.
        this.grid = new Entity[rowCount][columnCount];

        // Candidates are read once; changing the entity list later does not rebuild the grid.
        List<Entity> entities = this.getCandidates();

        int index = 0;
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < columnCount; c++) {
                if (layout[r][c]) {
                    grid[r][c] = entities.get(index);
                    // The index stops advancing at the last candidate, so surplus true cells
                    // repeat it. Example: candidates A and B with three true cells give A, B, B.
                    index = index + 1 < entities.size() ? index + 1 : index;
                }
            }
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public Entity findNext(Entity current) {
        // Cyclic move: a null current yields the start entity, CycleMode.None leaves next equal to
        // current, and a built grid takes precedence over the list order of Next or Closest.
        if (world == null || !world.isEnabled()) {
            return null;
        }
        if (current == null) {
            return this.getInitialEntity();
        }

        Entity next = current;

        if (cycleMode != CycleMode.None) {
            if (grid == null) {
                next = this.findNextEntity(current);
            } else {
                next = this.findNextInGrid(current);
            }
        }

        // This final check means a None move returns current only while it is still selectable,
        // and any unselectable pick becomes null.
        if (isSelectable(next)) {
            return next;
        }
        return null;
    }

    /**
     * 实时发送按键（Enter/Shift/数字键等）
     *
     * @param key 键盘按键
     */
    public void pressKeyNow(int key) {
        // Unlike dispatchKeyNow, this sends ENTER through toKeyCode as well, releasing it at once.
        pressKey(key, 0f);
    }

    public Entity findNextInGrid(Entity current) {
        int[] index = findIndex(current);
        // When current is not in the grid the walk starts at (0, 0), as findNextEntity does.
        int row = Math.max(index[0], 0);
        int column = index[1];
        // Advances one cell per step in row-major order and returns the first selectable cell; the
        // number of steps is capped at the candidate count minus one.
        for (int i = 0; i < getCandidates().size() - 1; i++) {
            column++;
            // Example: in a 2x3 grid, a step from (0, 2) moves to (1, 0), and a step from (1, 2)
            // wraps to (0, 0).
            if (column >= columnCount) {
                row++;
                if (row >= rowCount) {
                    row = 0;
                    column = 0;
                } else {
                    column = 0;
                }
            }
            if (hasEntityAt(row, column)) {
                return grid[row][column];
            }
        }

        return null;
    }

    /**
     * Forwards to the key listener if there is one and always reports the key as handled;
     * onKeyDown and onKeyUp follow the same rule.
     */
    @Override
    public boolean onKeyRepeat(int theKeycode) {
        if (this.keyListener != null) {
            this.keyListener.onKeyRepeat(theKeycode);
        }
        return true;
    }

    /**
     * @param defaultEntity 设置默认起始焦点的实体
     */
    public void setDefaultEntity(Entity defaultEntity) {
        this.defaultEntity = defaultEntity;
    }

    /**
     * Callers must pass indexes inside the grid; a cell counts only when it is filled and
     * selectable at call time.
     */
    private boolean hasEntityAt(int row, int column) {
        return grid[row][column] != null
                && isSelectable(grid[row][column]);
    }

    public float toDirectionAngle(int direction) {
        return TVKeys.toDirectionAngle(direction);
    }

    /**
     * 实时发送按键（Enter/Shift/数字键等）
     *
     * @param keyCode 键盘按键
     */
    public void dispatchKeyNow(int keyCode) {
        dispatchKey(keyCode, 0f);
    }

    /**
     * 设置聚焦循环方式
     */
    public void setCycleMode(CycleMode cycleMode) {
        this.cycleMode = cycleMode;
    }

    /**
     * Looks first along the same column or row, then falls back to the nearest filled cell in the
     * next one or two rows or columns on that side. Any direction other than UP, DOWN or LEFT is
     * handled as right. Example: moving down from (0, 1) with nothing below in column 1 searches
     * row 1 with findNearestInRow, then row 2.
     */
    public Entity findNeighbor(Entity current, int direction) {
        int[] index = findIndex(current);
        int row = index[0];
        int column = index[1];
        // An entity outside the grid has no neighbour in it (up and left already gave null).
        if (row == -1) {
            return null;
        }

        Entity result = null;
        if (direction == TVKeys.UP) {
            // up: search upwards in the same column
            result = findUp(row, column);

            // find row up, nearest column
            if (result == null && row - 1 >= 0) {
                result = findNearestInRow(row - 1, column);
            }

            // find row up by 2, nearest column
            if (result == null && row - 2 >= 0) {
                result = findNearestInRow(row - 2, column);
            }
        } else if (direction == TVKeys.DOWN) {
            // down: search downwards in the same column
            result = findDown(row, column);

            // find row down, nearest column
            if (result == null && row + 1 < rowCount) {
                result = findNearestInRow(row + 1, column);
            }

            // find row down by 2, nearest column
            if (result == null && row + 2 < rowCount) {
                result = findNearestInRow(row + 2, column);
            }
        } else if (direction == TVKeys.LEFT) {
            // left: search leftwards in the same row
            result = findLeft(row, column);

            // find column less, nearest row
            if (result == null && column - 1 >= 0) {
                result = findNearestInColumn(row, column - 1);
            }

            // find column less by 2, nearest row
            if (result == null && column - 2 >= 0) {
                result = findNearestInColumn(row, column - 2);
            }
        } else {
            // right: search rightwards in the same row
            result = findRight(row, column);

            // find column + 1, nearest row
            if (result == null && column + 1 < columnCount) {
                result = findNearestInColumn(row, column + 1);
            }

            // find column + 2, nearest row
            if (result == null && column + 2 < columnCount) {
                result = findNearestInColumn(row, column + 2);
            }
        }
        return result;
    }

    public Entity findNextEntity(Entity currentEntity) {
        // In Next mode the walk starts at the entry after current, wraps with modulo and checks
        // size - 1 entries. Example: 4 candidates with current at index 2 test indexes 3, 0 and 1.
        // A current that is absent from the list gives indexOf -1, so the walk starts at index 0.
        if (cycleMode == CycleMode.Next) {
            // next
            List<Entity> candidates = getCandidates();
            int currentIndex = candidates.indexOf(currentEntity);
            for (int i = 0; i < candidates.size() - 1; i++) {
                int index = (currentIndex + 1 + i) % candidates.size();
                if (isSelectable(candidates.get(index))) {
                    return candidates.get(index);
                }
            }
        } else if (cycleMode == CycleMode.Closest) {
            // closest
            EntityList<Entity> candidates = collectEntities(false).exclude(currentEntity);
            Vector2 center = currentEntity.getCenterPosition();
            return candidates.sortWith(new Comparator<Entity>() {
                @Override
                public int compare(Entity e1, Entity e2) {
                    // The float difference is cast to int, so distances less than one unit apart
                    // compare as equal.
                    return (int) (e1.getCenterPosition().dst(center) - e2.getCenterPosition().dst(center));
                }
            }).first();
        }

        // Reached by Next when no other entry is selectable, and by CycleMode.None.
        return null;
    }

    /**
     * Same search as findNearestInRow, run down a column: the exact row, then the row above, then
     * the row below, then the first selectable cell from row 0.
     */
    private Entity findNearestInColumn(int row, int column) {
        if (hasEntityAt(row, column)) {
            return grid[row][column];
        }

        // up
        if (row - 1 >= 0 && hasEntityAt(row - 1, column)) {
            return grid[row - 1][column];
        }

        // down
        if (row + 1 < rowCount && hasEntityAt(row + 1, column)) {
            return grid[row + 1][column];
        }

        // none
        for (int r = 0; r < rowCount; r++) {
            if (hasEntityAt(r, column)) {
                return grid[r][column];
            }
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int theKeyCode) {
        if (this.keyListener != null) {
            this.keyListener.onKeyDown(theKeyCode);
        }
        return true;
    }

    @Override
    public Entity findNextInDirection(Entity currentEntity, int direction) {
        // Directional move: without a grid, candidates on the pressed side, UI entities included,
        // are ranked by weightedDistance from current's center and the lowest score wins; with a
        // grid, findNeighbor decides and its pick must still be selectable.
        if (world == null || !world.isEnabled()) {
            return null;
        }
        if (currentEntity == null) {
            return this.getInitialEntity();
        }

        // default
        if (grid == null) {
            // DirectionFilter drops current itself and any entity outside the pressed side or the
            // alignment tolerance.
            EntityList<Entity> candidates = collectEntities(true).filter(new DirectionFilter(this, currentEntity, direction));

            final Vector2 center = currentEntity.getCenterPosition();
            candidates.sortWith(new Comparator<Entity>() {
                @Override
                public int compare(Entity e1, Entity e2) {
                    // The int cast applies here too, so scores less than one unit apart tie.
                    return (int) (weightedDistance(e1.getCenterPosition(), center, direction)
                            - weightedDistance(e2.getCenterPosition(), center, direction));
                }
            });

            return candidates.first();
        }

        // grid layout
        Entity next = this.findNeighbor(currentEntity, direction);
        if (isSelectable(next)) {
            return next;
        }

        return null;
    }

    /**
     * Swaps the argument order for isInDirection, which takes the candidate first.
     */
    public boolean isInDirectionOf(Entity current, int direction, Entity candidate) {
        return this.isInDirection(candidate, current, direction);
    }

    @Override
    public boolean onKeyUp(int theKeyCode) {
        if (this.keyListener != null) {
            this.keyListener.onKeyUp(theKeyCode);
        }
        return true;
    }

    public void setFocusListener(FocusListener theFocusListener) {
        this.focusListener = theFocusListener;
    }

    public void setKeyListener(KeyListener theKeyListener) {
        this.keyListener = theKeyListener;
    }

    /**
     * The candidate must lie strictly on the pressed side, by x for LEFT and RIGHT and by y for UP
     * and DOWN, and the absolute MathUtil.project value of its offset must be at most
     * ALIGN_TOLERANCE; other direction codes are rejected. The side test runs before sub, which in
     * libGDX changes candidatePos in place.
     */
    protected boolean isInDirection(Entity candidate, Entity current, int direction) {
        Vector2 currentPos = current.getCenterPosition();
        Vector2 candidatePos = candidate.getCenterPosition();
        float radian = toDirectionAngle(direction);
        switch (direction) {
            case TVKeys.LEFT: // left
                return currentPos.x > candidatePos.x
                        && Math.abs(MathUtil.project(candidatePos.sub(currentPos), radian)) <= ALIGN_TOLERANCE;
            case TVKeys.RIGHT: // right
                return currentPos.x < candidatePos.x
                        && Math.abs(MathUtil.project(candidatePos.sub(currentPos), radian)) <= ALIGN_TOLERANCE;
            case TVKeys.UP: // up
                return currentPos.y > candidatePos.y
                        && Math.abs(MathUtil.project(candidatePos.sub(currentPos), radian)) <= ALIGN_TOLERANCE;
            case TVKeys.DOWN: // down
                return currentPos.y < candidatePos.y
                        && Math.abs(MathUtil.project(candidatePos.sub(currentPos), radian)) <= ALIGN_TOLERANCE;
            default:
                return false;
        }
    }

    /**
     * Score is len * cosine(p) + w * len * sine(p), where len is the offset length and p is the
     * absolute MathUtil.project value; w is verticalWeight for UP and DOWN and horizontalWeight
     * for the rest. sub changes candidatePos in place.
     */
    protected float weightedDistance(Vector2 candidatePos, Vector2 currentPos, int direction) {
        Vector2 distanceVector = candidatePos.sub(currentPos);
        float radian = toDirectionAngle(direction);
        float projDistance = Math.abs(MathUtil.project(distanceVector, radian));
        float orthDistance = distanceVector.len();
        // 上下方向 (103/104) 使用竖直权值
        float w = (direction == TVKeys.UP || direction == TVKeys.DOWN) ? verticalWeight : horizontalWeight;
        return orthDistance * MathUtil.cosine(projDistance) + w * orthDistance * MathUtil.sine(projDistance);
    }

    /**
     * 发送回车或者按键（Enter/Shift等）
     *
     * @param theNext 当前/将要键盘按键
     */
    public void dispatchKey(int theNext, float theDuration) {
        // 100 表示回车
        if (theNext == TVKeys.ENTER) {
            // ENTER skips toKeyCode and is sent as libGDX Input.Keys.ENTER; other keys are
            // converted in pressKey.
            pressEnterAfter(theDuration);
        } else {
            pressKey(theNext, theDuration);
        }
    }

    /**
     * Sends ENTER down right away; a positive duration delays the matching up event through
     * world.scheduleAction, while zero or a negative duration releases it immediately.
     */
    public void pressEnterAfter(float duration) {
        // 66: 回车键码
        GameContext.game.notifyInputDown(Input.Keys.ENTER);
        if (duration > 0) {
            world.scheduleAction(() -> {
                GameContext.game.notifyInputUp(Input.Keys.ENTER);
            }, duration);
        } else {
            GameContext.game.notifyInputUp(Input.Keys.ENTER);
        }
    }

    /**
     * Default FocusTarget answers: Enter and Back are consumed, and the manager is not modal, can
     * lose focus and is not virtual.
     */
    @Override
    public boolean onEnterKey() {
        return true;
    }

    @Override
    public boolean isModal() {
        return false;
    }

    @Override
    public boolean canLoseFocus() {
        return true;
    }

    @Override
    public boolean isVirtual() {
        return false;
    }

    @Override
    public boolean onBackKey() {
        return true;
    }

    /**
     * Converts the id through toKeyCode once, so the delayed release sends the same code as the
     * press.
     */
    public void pressKey(int theKey, float theDuration) {
        int keyCode = toKeyCode(theKey);
        GameContext.game.notifyInputDown(keyCode);
        if (theDuration > 0) {
            world.scheduleAction(() -> {
                GameContext.game.notifyInputUp(keyCode);
            }, theDuration);
        } else {
            GameContext.game.notifyInputUp(keyCode);
        }
    }

    /**
     * None keeps the current entity, Next follows candidate list order and Closest picks the
     * nearest center; once a grid exists, every mode but None uses the grid walk.
     */
    public static enum CycleMode {
        None,
        Next,
        Closest;
    }

    /** Keeps the candidates the manager can navigate to. */
    static final class NavigableFilter implements Predicate<Entity> {
        private final BaseTVIM manager;

        NavigableFilter(BaseTVIM manager) {
            this.manager = manager;
        }

        @Override
        public boolean test(Entity entity) {
            return manager.isNavigable(entity);
        }
    }

    /** Keeps the UI entities (tv_ui_entity) the manager can reach. */
    static final class UiEntityFilter implements Predicate<Entity> {
        private final BaseTVIM manager;

        UiEntityFilter(BaseTVIM manager) {
            this.manager = manager;
        }

        @Override
        public boolean test(Entity entity) {
            return manager.isReachable(entity);
        }
    }

    /** Keeps the entities other than the current one that lie on the pressed side of it. */
    static final class DirectionFilter implements Predicate<Entity> {
        private final BaseTVIM manager;
        private final Entity current;
        private final int direction;

        DirectionFilter(BaseTVIM manager, Entity current, int direction) {
            this.manager = manager;
            this.current = current;
            this.direction = direction;
        }

        @Override
        public boolean test(Entity entity) {
            return entity != current && manager.isInDirectionOf(current, direction, entity);
        }
    }
}
