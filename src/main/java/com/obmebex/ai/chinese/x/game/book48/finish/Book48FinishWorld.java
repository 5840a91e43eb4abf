/*
 * Runs a touch-steered snake mini-game in which the player guides a snake head to eat the bubble
 * carrying the target character, followed by a scored ending. onBeforeInit builds the head, the
 * body segments and one shared path list. markEntitiesReady then queues the stages from opening to
 * rank display, and each stage calls proceed when its tween or animation ends. While playing is
 * true, the head pushes its new point onto the front of the path each frame and drops the last
 * one, and the world's update copies every ninth path point into the matching segment. Bubbles
 * test their own hits against the head; a correct hit grows the tail, adds two points and respawns
 * the set.
 */
package com.obmebex.ai.chinese.x.game.book48.finish;

import aurelienribon.tweenengine.Timeline;

import app.download2.GameContext;
import app.action.Action;
import app.action.timed.RepeatAction;
import com.obmebex.gdx.util.ObjectList;
import app.effect.motion.BaseTouchHandler;
import app.tween.accessors.EntityAccessor;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.animation.LightSpineAnimation;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.spine.SpineAnimation;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class Book48FinishWorld extends BaseFinishWorld<Book48FinishGame, Book48FinishAsset> {

    /**
     * The head uses the literal 1000, which equals this value, and each body segment gets a
     * smaller z than the one before it.
     */
    private static final int DEPTH_HIGH = 1000;       //深度，前端展现的游戏实体深度值
    /**
     * Pixels the head moves on each update while playing, not scaled by delta, so speed follows
     * the frame rate; path points are one step apart, so a segment nine points back trails by 54
     * px.
     */
    private static final int SNAKE_STEP = 6;          //小蛇每帧移动的步长
    /**
     * Degrees per second, multiplied by delta; at delta 1/60 the head turns about 8.3 degrees per
     * frame.
     */
    private static final int TURN_SPEED = 500;        //转向角速度
    /**
     * With 1 row, the body list starts with firstBody as its only segment; growTail adds the rest.
     */
    private static final int BODY_ROWS = 1;           //小蛇的身体环数
    /**
     * Eight filler path points plus the segment's own point, so segment i reads path index
     * (i+1)*9.
     */
    private static final int SEGMENTS_PER_ROW = 9;    //每个环形的身体节数
    /**
     * One bubble carries the target character and the other three come from WORD_POOL.
     */
    private static final int BUBBLE_COUNT = 4;        //屏幕上泡泡数量

    //形状只读列表
    private static final String[] SHAPE_WORDS = {"circle", "square", "triangle"};
    //颜色只读列表
    private static final String[] COLOR_NAMES = {"blue", "green", "orange", "pink", "red", "yellow"};
    //呈现在泡泡上的汉字
    private static final String[] CHARACTERS = new String[]{"形", "活", "足", "生", "瓜", "哈"};
    //干扰字的备选池
    private static final String[] WORD_POOL = new String[]{"排", "队", "次", "美", "果", "章", "中", "巨", "芽", "重"};
    //泡泡颜色表
    private static final Map<String, Color> COLOR_MAP = new HashMap<>();

    static {
        // The keys match COLOR_NAMES exactly, so every color the picker yields has a tint for the
        // bubble's word slot and its flash timelines.
        COLOR_MAP.put("blue", Color.valueOf("006ac7"));
        COLOR_MAP.put("green", Color.valueOf("248a00"));
        COLOR_MAP.put("orange", Color.valueOf("ab4d00"));
        COLOR_MAP.put("pink", Color.valueOf("810094"));
        COLOR_MAP.put("red", Color.valueOf("a70000"));
        COLOR_MAP.put("yellow", Color.valueOf("c66500"));
    }

    private SnakeHead head;              //蛇头
    private EntityList<SnakeBody> bodies;//小蛇身体节
    private SnakeBody firstBody;         //第一节身体节
    private SpineAnimationEntity progressEntity;//进度条
    private EntityList<Bubble> bubbles;  //泡泡队列
    private EntityList<SpriteEntity> scoreEntities; //分数字符实体
    /**
     * Index 0 holds the newest head point; the length stays 1 + 9 × segment count, because the
     * head adds and removes one point per frame and growTail appends nine.
     */
    private LinkedList<SnakeData> snakePath; //蛇身行进路径
    private Rectangle worldBounds;   //墙壁的碰撞边界
    private CyclicList<String> shapePicker;   //泡泡形状拾取器
    private CyclicList<String> colorPicker;   //泡泡颜色拾取器
    private CyclicList<String> charPicker;    //泡泡汉字拾取器
    /**
     * Gates head movement, segment syncing and path updates; it is set true only when
     * ProgressAction starts and by the callback after a wrong hit.
     */
    private boolean playing;                  //游戏运行状态标记
    /**
     * Changed only by addPoints, in steps of 2 starting from 0.
     */
    private int score;                        //当前得分

    public Book48FinishWorld(Book48FinishAsset parentAsset) {
        super(parentAsset);
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // Must exist before the head and segments are built, because their data is appended to it
        // in order.
        snakePath = new LinkedList<>();

        //生成墙壁
        float width = Book48FinishWorld.this.getWidth();
        float height = Book48FinishWorld.this.getHeight();
        worldBounds = new Rectangle(0, 0, width, height);

        //初始化拾取器
        shapePicker = new CyclicList<>(Arrays.copyOf(SHAPE_WORDS, SHAPE_WORDS.length));
        colorPicker = new CyclicList<>(Arrays.copyOf(COLOR_NAMES, COLOR_NAMES.length));
        charPicker = new CyclicList<>(Arrays.copyOf(CHARACTERS, CHARACTERS.length));

        //初始化蛇头
        LightSpineAnimation headAnimation = asset.getSpine("snake_head");
        // Rotation 0 moves the head left, because movement subtracts the cos/sin vector; it starts
        // 100 px from the right edge at mid-height.
        Vector2 position = new Vector2(width - 100, height / 2);
        SnakeData snakeData = new SnakeData(position, 0);

        head = new SnakeHead(headAnimation, snakeData);  //依次传入动画和数据包
        head.setVisible(false);
        head.setZOrder(1000);//设置层级

        // The head's data becomes path index 0.
        snakePath.add(head.snakeData);   //将蛇头传递到列表中参与响应计算

        //初始化身体
        bodies = new EntityList<>();
        for (int row = 0; row < BODY_ROWS; row++) {
            for (int i = 0; i < SEGMENTS_PER_ROW; i++) {
                // Only the ninth step of each row creates a real segment; the first eight are
                // plain path points.
                if (i == SEGMENTS_PER_ROW - 1) {
                    // Places the segment 9 steps (54 px) to the right of the head, which is behind
                    // it given that rotation 0 travels left.
                    Vector2 pos = new Vector2(
                            head.getX() + MathUtils.cosDeg(0) * SNAKE_STEP * 9 * (row + 1),   //在初始位置放下
                            head.getY() + MathUtils.sinDeg(0) * SNAKE_STEP * 9 * (row + 1)
                    );

                    LightSpineAnimation animation = asset.getSpine("snake_body");
                    snakeData = new SnakeData(pos, 0);

                    SnakeBody body = new SnakeBody(animation, snakeData);
                    body.setZOrder(DEPTH_HIGH - row - 1);
                    // Alternates the born attachment between 1 and 2 by row.
                    body.setAttachment("snake_body", "snake_body_born" + (row % 2 + 1));
                    bodies.add(body);
                    //身体节的数据同时作为路径点
                    snakePath.add(body.snakeData);
                } else {
                    // Filler point i sits (1+i) steps to the right (6, 12, … 48 px), so the path
                    // starts as a straight line trailing the head.
                    Vector2 pos = new Vector2(
                            head.getX() + MathUtils.cosDeg(0) * SNAKE_STEP * (1 + i + row * 9),   //在初始位置放下
                            head.getY() + MathUtils.sinDeg(0) * SNAKE_STEP * (1 + i + row * 9)
                    );
                    snakePath.add(new SnakeData(pos, 0));  //身体节之间的路径点
                }
            }
        }

        // OpeningAction shows and slides in firstBody, and spawnBubbles puts the question texture
        // on it.
        firstBody = bodies.get(0);
        firstBody.setVisible(false);//先隐藏
        firstBody.findBone("bone22").setScale(0.8f);

        // Driven to completion in ProgressAction, which ends play.
        progressEntity = (SpineAnimationEntity) getEntity("progress");

        // Stays hidden until RankScoreAction.
        getEntity("rank").setVisible(false);

        //泡泡实体列表
        bubbles = new EntityList<>();

        // 成绩的三个字符
        scoreEntities = new EntityList<>();
        // Three digit sprites start at score_0 and sit at pos_1 to pos_3; addPoints fills them as
        // hundreds, tens and ones.
        for (int i = 0; i < 3; ++i) {
            TextureRegion region = asset.getTextureRegion("score_0");
            SpriteEntity s = new SpriteEntity(region);
            s.setPosition(getEntity("pos_" + (i + 1)).getPosition());
            addEntity(s);
            scoreEntities.add(s);
        }
        // The head stays disabled and still until ProgressAction starts play.
        head.setEnabled(false);
        playing = false;

    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void markStarted() {
        super.markStarted();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        addActions();
        playMusic("bgm");
    }

    private void addActions() {
        // The stages are given in play order, and each calls proceed when finished to hand over to
        // the next.
        addStages(new OpeningAction(),
                new CountdownAction(),
                new ProgressAction(),
                new FinishAction(),
                new CelebrateAction(),
                new RankScoreAction()
        );
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        // Segment i takes the position and rotation of path point (i+1)*9; since the path holds 1
        // + 9n points, the last segment reads the final point.
        if (playing && head != null) {
            //刷新所有小蛇节数据
            for (int i = 0; i < bodies.size(); ++i) {
                SnakeBody body = bodies.get(i);
                body.snakeData = new SnakeData(
                        snakePath.get((i + 1) * SEGMENTS_PER_ROW).position,
                        snakePath.get((i + 1) * SEGMENTS_PER_ROW).rotation
                );
            }
        }
    }

    //在蛇身末尾增加一节身体
    public void growTail() {
        // Extends the path from the current tail along +cos/+sin of the tail's rotation, the
        // opposite of the head's travel. getLast is read again on each pass, so the nine points
        // land 6 px apart; a tail at (500,300) with rotation 0 gives x = 506, 512, … 554.
        float _rotation = snakePath.getLast().rotation;
        for (int i = 0; i < SEGMENTS_PER_ROW; ++i) {
            float _x = snakePath.getLast().position.x + MathUtils.cosDeg(_rotation) * SNAKE_STEP;
            float _y = snakePath.getLast().position.y + MathUtils.sinDeg(_rotation) * SNAKE_STEP;
            if (i == SEGMENTS_PER_ROW - 1) {//在最后一节增加身体实体
                // The segment's own point carries rotation 0 while the filler points carry the
                // tail's rotation; once play runs, update replaces the segment's data from the
                // path.
                SnakeBody body = new SnakeBody(asset.getSpine("snake_body"), new SnakeData(new Vector2(_x, _y), 0));
                // The z value continues downward, so the second segment gets 998.
                body.setZOrder(DEPTH_HIGH - bodies.size() - 1);
                body.setAttachment("snake_body", "snake_body_born" + (bodies.size() % 2 + 1));
                bodies.add(body);
                snakePath.add(body.snakeData);
            } else {
                snakePath.add(new SnakeData(new Vector2(_x, _y), _rotation));
            }
        }
    }

    //初始化泡泡实体队列
    public void spawnBubbles() {
        // Removes the previous set from the world and the list first, including a bubble left
        // behind after a wrong hit.
        removeEntityList(bubbles);
        bubbles.clear();

        //生成正确字
        String goodChar = charPicker.next();
        //生成干扰字并与正确字一起打乱
        String[] badChars = ArrayUtils.shuffle(ArrayUtils.concat(new String[][]{ArrayUtils.sample(WORD_POOL, BUBBLE_COUNT - 1), {goodChar}}));
        //定义四个可能的象限
        Float[] positionXPool = {
                1 * (getWidth() - 200) / 4 + RandomUtil.random(-50f, 50f),
                2 * (getWidth() - 200) / 4 + RandomUtil.random(-50f, 50f),
                3 * (getWidth() - 200) / 4 + RandomUtil.random(-50f, 50f),
                4 * (getWidth() - 200) / 4 + RandomUtil.random(-50f, 50f)
        };

        // The candidates split width−200 and height−200 into quarters with jitter; at 1280×720, x
        // is near 270, 540, 810 or 1080 (±50) and y near 130, 260, 390 or 520 (±20).
        Float[] positionYPool = {
                1 * (getHeight() - 200) / 4 + RandomUtil.random(-20f, 20f),
                2 * (getHeight() - 200) / 4 + RandomUtil.random(-20f, 20f),
                3 * (getHeight() - 200) / 4 + RandomUtil.random(-20f, 20f),
                4 * (getHeight() - 200) / 4 + RandomUtil.random(-20f, 20f)
        };

        //初始化泡泡位置拾取器
        CyclicList<Float> xPicker = new CyclicList<>(positionXPool);
        CyclicList<Float> yPicker = new CyclicList<>(positionYPool);
        for (int i = 0; i < BUBBLE_COUNT; ++i) {
            // The shape and color pickers advance once per bubble. FLAG marks the bubble holding
            // goodChar, and VALUE keeps its character for the voice played on a correct hit.
            Bubble bubble = new Bubble(shapePicker.next(), colorPicker.next(), badChars[i]);
            bubble.putData(ViewState.VALUE, badChars[i]);
            bubble.putData(ViewState.FLAG, badChars[i].equals(goodChar));
            bubble.getTrackEntryByName("appear");

            //将位置设置移到泡泡类型定义之后
            bubbles.add(bubble);
            // Each bubble takes the next value from both position pickers, pairing one x candidate
            // with one y candidate.
            bubble.setPosition(xPicker.next(), yPicker.next());
        }

        //查询圆圈离蛇头的距离
        for (Bubble bubble : bubbles) {

            // A spot is accepted when it is at least 200 px from the head, x lies between 60 and
            // width−60, y lies between 160 and height−60, and no other bubble lies within 120 px.
            int attempt;
            float currentX = bubble.getX();
            float currentY = bubble.getY();
            // First pass: up to ten tries. Each failed check moves the bubble to a random point
            // 200 px from where it started (currentX, currentY), not from its last try.
            for (attempt = 0; attempt < 10; attempt++) {
                if (bubble.getPosition().dst(head.getPosition()) >= 200
                        && bubble.getX() <= getWidth() - 60 && bubble.getX() >= 60 && bubble.getY() <= getHeight() - 60
                        && bubble.getY() >= 160
                        && bubbles.find(other -> other != bubble && other.getPosition().dst(bubble.getPosition()) < 120) == null) {
                    break;
                }
                float angle = RandomUtil.random(0, 360);
                float x = currentX + MathUtils.cosDeg(angle) * 200;
                float y = currentY + MathUtils.sinDeg(angle) * 200;
                bubble.setPosition(x, y);
            }

            if (attempt == 10) {
                // Second pass: up to ten uniform random spots in 100..width−100 by 160..height−60,
                // checked with the same acceptance test.
                for (attempt = 0; attempt < 10; attempt++) {
                    if (bubble.getPosition().dst(head.getPosition()) >= 200
                            && bubble.getX() <= getWidth() - 60 && bubble.getX() >= 60 && bubble.getY() <= getHeight() - 60
                            && bubble.getY() >= 160
                            && bubbles.find(other -> other != bubble && other.getPosition().dst(bubble.getPosition()) < 120) == null) {
                        break;
                    }

                    bubble.setPosition(RandomUtil.random(100F, getWidth() - 100), RandomUtil.random(160F, getHeight() - 60));
                }
            }

            // When both passes run out, one more random spot in the same range is taken without a
            // check, so every bubble ends up placed.
            if (attempt == 10) {
                bubble.setPosition(RandomUtil.random(100F, getWidth() - 100), RandomUtil.random(160F, getHeight() - 60));
            }
        }
        // Each bubble plays the bubble sound and its appear animation through execute, with 0.1f
        // as the timing argument.
        bubbles.execute((entity) -> {
            playSound("bubble_8");
            entity.getSpineByName("appear");
        }, 0.1f);

        // The first segment shows the target character's word texture, which tells the player
        // which bubble to eat.
        firstBody.setAttachmentTexture("question", asset.getTextureRegion("word_" + goodChar), true);
    }

    //更新分数
    public void addPoints() {
        // Two points per correct bubble, split into hundreds, tens and ones; 36 gives 0, 3, 6, and
        // the three sprites cover 0 to 999.
        score += 2;
        int digit1 = score / 100;
        int digit2 = score % 100 / 10;
        int digit3 = score % 100 % 10;

        scoreEntities.get(0).setRegion(asset.getTextureRegion("score_" + digit1));
        scoreEntities.get(1).setRegion(asset.getTextureRegion("score_" + digit2));
        scoreEntities.get(2).setRegion(asset.getTextureRegion("score_" + digit3));
    }

    /**
     * Turns rotation toward a touch-set target, bounces off the walls, moves a fixed step and
     * feeds the shared path, all only while playing.
     */
    private class SnakeHead extends SpineAnimationEntity {
        /**
         * Uses the same 0–360 convention as rotation; the head travels opposite the angle's
         * cos/sin vector.
         */
        private float targetDirection;
        private SnakeData snakeData;

        @Override
        public void update(float delta) {
            super.update(delta);

            if (playing) {
                // contains(Circle) holds only if the whole 40 px circle is inside, so a bounce
                // fires as soon as the edge crosses a wall, and turning is skipped in that frame.
                if (!worldBounds.contains((Circle) getShape())) {

                    Book48FinishWorld.this.playSound("hit_2");
                    // Top or bottom wall: 360 − r flips the vertical part of travel, so 90 becomes
                    // 270.
                    if (getY() - ((Circle) getShape()).radius < 0
                            || getY() + ((Circle) getShape()).radius > Book48FinishWorld.this.getHeight()) {
                        snakeData.rotation = (360 - snakeData.rotation);
                        // The target follows the bounced heading, so the head keeps that heading
                        // instead of turning back toward the old target.
                        targetDirection = snakeData.rotation;
                    } else if (getX() - ((Circle) getShape()).radius < 0
                            || getX() + ((Circle) getShape()).radius > Book48FinishWorld.this.getWidth()) {
                        // Side wall: 540 − r, once normalized, flips the horizontal part, so 0
                        // (moving left) becomes 180 and 30 becomes 150.
                        snakeData.rotation = (360 - snakeData.rotation) + 180;
                        targetDirection = snakeData.rotation;
                    }
                } else if (Math.abs(Math.max(snakeData.rotation, targetDirection) - Math.min(snakeData.rotation, targetDirection)) <= 180) {
                    //常规情况-旋转角度差小于180
                    if (Math.abs(Math.max(snakeData.rotation, targetDirection) - Math.min(snakeData.rotation, targetDirection)) <= TURN_SPEED * delta) {
                        //旋转完成
                        snakeData.rotation = targetDirection;
                    } else {
                        // Here the gap is at most 180 degrees and larger than one step, so
                        // rotation moves straight toward the target.
                        if (snakeData.rotation > targetDirection) {
                            //逆时针旋转
                            snakeData.rotation = snakeData.rotation - TURN_SPEED * delta;
                        } else {
                            //顺时针旋转
                            snakeData.rotation = snakeData.rotation + TURN_SPEED * delta;
                        }
                    }
                } else {
                    //异常情况-旋转角度差大于180
                    if (snakeData.rotation < targetDirection) {
                        // The gap is over 180 degrees with rotation below the target, so turning
                        // downward through 0 is shorter; from 10 to 350 the remaining arc is 10 +
                        // 360 − 350 = 20.
                        if (snakeData.rotation + 360 - targetDirection <= TURN_SPEED * delta) {
                            //旋转完成
                            snakeData.rotation = targetDirection;
                        } else {
                            // Rotation can drop below 0, for example 1.7 − 8.3 = −6.6, which the
                            // normalization below maps to 353.4.
                            snakeData.rotation = snakeData.rotation - TURN_SPEED * delta;
                        }
                    } else {
                        // Mirror case: rotation is above the target, so the head turns upward
                        // through 360.
                        if (targetDirection + 360 - snakeData.rotation <= TURN_SPEED * delta) {
                            //旋转完成
                            snakeData.rotation = targetDirection;
                        } else {
                            // Rotation can pass 360 for this frame; the normalization below brings
                            // it back.
                            snakeData.rotation = snakeData.rotation + TURN_SPEED * delta;
                        }
                    }
                }

                //将角度规范到0~360
                snakeData.rotation = (snakeData.rotation + 360) % 360;
                //同步旋转角度
                setRotation(snakeData.rotation);
                //沿当前方向移动SNAKE_STEP个像素
                setPosition(
                        getX() - MathUtils.cosDeg(snakeData.rotation) * SNAKE_STEP,
                        getY() - MathUtils.sinDeg(snakeData.rotation) * SNAKE_STEP
                );


                // Adding one point at the front and dropping the last keeps the path length fixed
                // so segment indices stay valid; each index lies one 6 px step further back along
                // the trail.
                snakePath.addFirst(new SnakeData(getPosition(), getRotation()));
                snakePath.removeLast();
            }
        }

        //以点到蛇头顶点为基准计算角度
        private float computeTargetAngle(float x, float y) {
            // atan2 gives the angle from the head to the touch point; adding 540 and taking % 360
            // adds 180 and keeps the result in 0–360, because movement subtracts the vector. A
            // touch straight to the left gives atan2 = 180, so 0, and the head moves −6 px in x
            // toward it.
            return ((float) Math.toDegrees(Math.atan2((double) y - this.getY(), x - this.getX())) + 540) % 360;
        }

        /**
         * Adds itself to the world, and targetDirection starts equal to rotation so the head
         * doesn't turn before the first touch.
         */
        private SnakeHead(LightSpineAnimation animation, SnakeData snakeData) {
            super(animation);
            Book48FinishWorld.this.addEntity(this);
            this.snakeData = snakeData;
            this.targetDirection = snakeData.rotation;

            setPosition(snakeData.position);
            setRotation(snakeData.rotation);

            //墙壁边界
            setBounds(new Rectangle(0, 0, Book48FinishWorld.this.getWidth(), Book48FinishWorld.this.getHeight()));

            //碰撞边界
            Circle circle = new Circle(getX(), getY(), 40); //手动定一个半径为40
            // The same circle object is recentred on the head each time the shape is queried.
            setShapeSupplier(() -> {
                circle.setX(getX());
                circle.setY(getY());
                return circle;
            });

            //绑定触摸
            this.addTouchListener(new BaseTouchHandler<SpineAnimationEntity>() {
                @Override
                public void onDown(SpineAnimationEntity entity, float x, float y) {
                    // Down and drag both set a new target; release leaves the last target in
                    // place, so the head keeps turning toward it.
                    targetDirection = computeTargetAngle(x, y);
                }

                @Override
                public void onDrag(SpineAnimationEntity entity, float x, float y) {
                    targetDirection = computeTargetAngle(x, y);
                }

                @Override
                public void onUp(SpineAnimationEntity entity, float x, float y) {

                }
            });
        }
    }

    /**
     * Draws one segment at whatever snakeData the world's update last assigned, with no motion
     * logic of its own.
     */
    private class SnakeBody extends SpineAnimationEntity {
        private SnakeData snakeData;

        private SnakeBody(LightSpineAnimation animation, SnakeData snakeData) {
            super(animation);
            Book48FinishWorld.this.addEntity(this);
            this.snakeData = snakeData;
            setPosition(snakeData.position);
            setRotation(snakeData.rotation);
        }

        @Override
        public void update(float delta) {
            super.update(delta);

            if (playing) {
                //渲染小蛇对象
                setPosition(snakeData.position);
                setRotation(snakeData.rotation);
            }
        }

    }

    /**
     * One answer bubble: builds its art from shape and color, tints and flashes its word, supplies
     * a polygon hit shape and handles its own hit with the head.
     */
    class Bubble extends SpineAnimationEntity {
        private String color;
        private String word;
        /**
         * Latches on the first hit, so the outcome runs once while the bubble stays on screen for
         * its animation.
         */
        private boolean isCollided;
        private Polygon collisionBound;

        //shape:形状; color:颜色; word:字
        private Bubble(String shape, String color, String word) {
            super(new SpineAnimation(asset.getSpine("bubble_" + shape), true));
            Book48FinishWorld.this.addEntity(this);
            this.color = color;
            this.word = word;

            //选择气泡
            setAttachmentTexture("bubble", asset.getTextureRegion(shape + "_" + color), true);
            //文本绑定
            setAttachmentTexture("word", asset.getTextureRegion("word_" + word), true);

            // Tints the word with the bubble's color, looked up in COLOR_MAP.
            findSlot("word").getColor().set(COLOR_MAP.get(color));
            //选择错误气泡,使文本颜色闪烁
            com.esotericsoftware.spine.Animation.ColorTimeline wrongTimeline = getColorTimeline("wrong", "word");
            // Holds the word at full alpha until 2/30 s, then fades it to 0 by 4/30 s; the right
            // timeline below fades by 5/30 s instead, and both keep the bubble's tint.
            wrongTimeline.setFrame(0, 0, COLOR_MAP.get(color).r, COLOR_MAP.get(color).g, COLOR_MAP.get(color).b, 1);
            wrongTimeline.setFrame(1, 2.0f / 30, COLOR_MAP.get(color).r, COLOR_MAP.get(color).g, COLOR_MAP.get(color).b, 1);
            wrongTimeline.setFrame(2, 4.0f / 30, COLOR_MAP.get(color).r, COLOR_MAP.get(color).g, COLOR_MAP.get(color).b, 0);

            //选择正确气泡,使文本颜色闪烁
            com.esotericsoftware.spine.Animation.ColorTimeline rightTimeline = getColorTimeline("right", "word");
            rightTimeline.setFrame(0, 0, COLOR_MAP.get(color).r, COLOR_MAP.get(color).g, COLOR_MAP.get(color).b, 1);
            rightTimeline.setFrame(1, 2.0f / 30, COLOR_MAP.get(color).r, COLOR_MAP.get(color).g, COLOR_MAP.get(color).b, 1);
            rightTimeline.setFrame(2, 5.0f / 30, COLOR_MAP.get(color).r, COLOR_MAP.get(color).g, COLOR_MAP.get(color).b, 0);

            // Refreshes the skeleton's world transform before its bounding boxes are read.
            getSkeleton().updateWorldTransform();

            //初始化碰撞多边形
            com.esotericsoftware.spine.Slot slot = getSlot("bb");
            // Only the first bounding box serves as the hit shape, and slot bb supplies its
            // transform.
            com.esotericsoftware.spine.attachments.BoundingBoxAttachment attachment =
                    getSkeletonBounds().getBoundingBoxes().get(0);
            float[] vertices = new float[attachment.getVertices().length];
            collisionBound = new Polygon();
            // The vertex buffer and polygon are allocated once and refilled from the slot on every
            // query, so the shape follows the animated bone.
            setShapeSupplier(() -> {
                attachment.computeWorldVertices(slot, vertices);
                collisionBound.setVertices(vertices);
                return collisionBound;
            });
        }

        @Override
        public void update(float delta) {
            super.update(delta);
            if (!isCollided && collidesWith(head)) {
                isCollided = true;
                // Correct bubble: the tail and score update at once, while the respawn waits for
                // the right animation to finish.
                if ((Boolean) getAttribute(ViewState.FLAG)) {
                    //选择正确泡泡
                    Book48FinishWorld.this.playSound("star_10");
                    Book48FinishWorld.this.playVoice((String) getAttribute(ViewState.VALUE));
                    getSpineByName("right").onComplete(() -> {
                        spawnBubbles();
                    });
                    growTail();
                    addPoints();
                } else {
                    //选择错误的泡泡
                    Book48FinishWorld.this.playSound("wrong_answer");
                    Book48FinishWorld.this.playSound("hit_2");
                    // The wrong effect is a separate entity at the bubble's spot, removed when its
                    // own wrong animation completes.
                    SpineAnimationEntity entity = new SpineAnimationEntity(
                            asset.getSpine("wrong_" + this.color)
                    );
                    entity.setPosition(getX(), getY());

                    Book48FinishWorld.this.addEntity(entity);
                    entity.getSpineByName("wrong").onComplete(() -> {
                        Book48FinishWorld.this.removeEntity(entity);
                    });
                    // The bubble stays in the bubbles list until the next spawnBubbles clears it.
                    getSpineByName("wrong").onComplete(() -> {
                        Book48FinishWorld.this.removeEntity(this);
                    });

                    // Movement pauses for the head's wrong animation and then resumes only if the
                    // head is still enabled.
                    playing = false;
                    head.getSpineByName("wrong").onComplete(() -> {
                        playing = head.isEnabled();
                    });
                }
            }

        }
    }

    private class CountdownAction extends JadeStage {
        @Override
        public void enter() {
            // Puts the countdown above everything, then inside runLater plays the sound and
            // advances when its effect animation completes.
            SpineAnimationEntity countdownEntity = (SpineAnimationEntity) getEntity("countdown");
            countdownEntity.setZOrder(Integer.MAX_VALUE);
            runLater(() -> {
                playSound("countdown_1");
                countdownEntity.getSpineByName("effect").onComplete(() -> {
                    proceed();
                });
            });
        }
    }

    /**
     * Slides the head and first segment in from 200 px to the right over one second; they end
     * where onBeforeInit placed them, so the initial path points still line up.
     */
    private class OpeningAction extends JadeStage {

        @Override
        public void enter() {

            //播放配音
            playAll(new String[]{"v_opening", "v_1"});

            //设置蛇头可见
            head.setVisible(true);
            head.setCenterX(head.getCenterX() + 200);
            firstBody.setVisible(true);
            firstBody.setCenterX(firstBody.getCenterX() + 200);
            //沿x轴移入
            Tween.to(head, EntityAccessor.X_CENTER, 1.0f)
                    .target(head.getCenterX() - 200)
                    .ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                    .setCallback((tweenEvent, tweenSource) -> {
                        // Bubbles spawn only after the slide ends, so the distance-to-head check
                        // uses the head's final position.
                        spawnBubbles();
                        head.getSpineByName("eye").setRepeatLimit(1).setPeriod(2.0f);
                        proceed();
                    }).start(getTweenManager());
            Tween.to(firstBody, EntityAccessor.X_CENTER, 1.0f)
                    .target(firstBody.getCenterX() - 200)
                    .ease(aurelienribon.tweenengine.equations.Linear.INOUT)
                    .start(getTweenManager());

        }

    }

    /**
     * Starts play and tweens the progress bar to 1; on completion it cancels touch, stops repeat
     * actions, disables the head and freezes play before advancing.
     */
    private class ProgressAction extends JadeStage {
        @Override
        public void enter() {
            progressEntity.getTrackEntryByName("effect");
            progressEntity.playOnTrack(1, "idle").loop();
            progressEntity.tweenProgress(1, 60).setCallback((type, source) -> {
                //当完成进度条时
                progressEntity.stopSpine("idle");
                playSound("reach_progress");
                GameContext.inputController.cancelTouch();
                new ObjectList<>(findActions(RepeatAction.class)).each(Action::stop, getActionManager());

                head.setEnabled(false);
                playing = false;

                proceed();
            });
            // The head and play are switched on after the completion callback is registered, in
            // the same enter call that starts the bar.
            head.setEnabled(true);
            playing = true;
        }
    }

    private class FinishAction extends JadeStage {

        @Override
        public void enter() {
            // score stays 0 only when no correct bubble was eaten, which selects the fail voice.
            playVoice(score > 0 ? "v_finish" : "v_finish_fail").onComplete(() -> {
                proceed();
            });
        }
    }

    private class CelebrateAction extends JadeStage {
        @Override
        public void enter() {
            // A full-screen rectangle fades from alpha 0 to 0.6 over 0.75 s to dim the scene, and
            // both it and the ribbon are set to the top z.
            RectangleEntity rectangle = new RectangleEntity(0, 0, Book48FinishWorld.this.getWidth(),
                    Book48FinishWorld.this.getHeight());
            rectangle.setZOrder(Integer.MAX_VALUE);
            rectangle.setAlpha(0);

            addEntity(rectangle);
            SpineAnimationEntity spine = (SpineAnimationEntity) getEntity("ribbon");
            spine.setZOrder(Integer.MAX_VALUE);
            //通过渐黑屏幕展示
            Tween.to(rectangle, EntityAccessor.ALPHA, 0.75f).target(0.6f).start(getTweenManager());


            playSound("celebrate_1");
            spine.getSpineByName("effect").onComplete(() -> {
                proceed();
            });

        }
    }

    //显示评级和分数
    private class RankScoreAction extends JadeStage {
        @Override
        public void enter() {
            // Advancing depends only on the rank sound plus one second, not on the count-up below.
            SpineAnimationEntity rank = (SpineAnimationEntity) getEntity("rank");
            rank.setZOrder(Integer.MAX_VALUE);
            rank.setVisible(true);
            playSound("rank_1").onComplete(() -> {
                runDelayed(() -> proceed(), 1f);
            });

            // The count-up runs rankToScore steps, 1/30 s apart, and step i shows
            // score·(i+1)/rankScore with integer division, so the last step shows the exact score.
            // Score 20 gives rank_c and 70 steps over about 2.3 s: 0, 0, 0, 1, … 20.
            String rankName = rankForScore(score);
            int rankScore = rankToScore(rankName);
            for (int i = 0; i < rankScore; i++) {
                // k is a fresh local on each pass, so each delayed lambda shows its own value.
                int k = score * (i + 1) / rankScore;
                runDelayed(() -> {
                    // The four digit slots cover 0 to 9999.
                    rank.setAttachment("score_1000", "number_" + k / 1000 % 10);
                    rank.setAttachment("score_100", "number_" + k / 100 % 10);
                    rank.setAttachment("score_10", "number_" + k / 10 % 10);
                    rank.setAttachment("score_1", "number_" + k % 10);

                }, (i + 1) * 1.0f / 30);
            }

            rank.getTrackEntryByName("number_2");
            // Once the rank animation completes, the idle animation loops.
            rank.getSpineByName(rankName).onComplete(() -> rank.getSpineByName("idle").loop());
        }

        /**
         * Bands: 0–4 F, 5–10 E, 11–16 D, 17–22 C, 23–28 B, 29–35 A, and anything above 35 S; since
         * score moves in steps of 2, the reachable values in each band are even.
         */
        private String rankForScore(int score) {
            if (score >= 0 && score <= 4) {
                return "rank_f";
            } else if (score >= 5 && score <= 10) {
                return "rank_e";
            } else if (score >= 11 && score <= 16) {
                return "rank_d";
            } else if (score >= 17 && score <= 22) {
                return "rank_c";
            } else if (score >= 23 && score <= 28) {
                return "rank_b";
            } else if (score >= 29 && score <= 35) {
                return "rank_a";
            } else {
                return "rank_s";
            }
        }

        /**
         * Gives the number of count-up steps per rank, from 40 for rank_f (and any other name) up
         * to 100 for rank_s.
         */
        private int rankToScore(String rank) {
            switch (rank) {
                case "rank_a":
                    return 90;
                case "rank_b":
                    return 80;
                case "rank_c":
                    return 70;
                case "rank_d":
                    return 60;
                case "rank_e":
                    return 50;
                case "rank_s":
                    return 100;
                default:
                    return 40;
            }
        }
    }


    /**
     * One path entry: a position and a heading in degrees. The head mutates its own entry
     * directly, while segments get fresh entries from the world's update.
     */
    private static class SnakeData {
        private Vector2 position;
        private float rotation;

        public SnakeData(Vector2 position, float rotation) {
            this.position = position;
            this.rotation = rotation;
        }
    }


}
