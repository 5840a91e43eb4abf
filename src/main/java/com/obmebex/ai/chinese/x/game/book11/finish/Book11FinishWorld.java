/*
 * Runs the closing colour-matching game of book 11. Stages run in order: opening, the matching
 * rounds, a finish voice and a celebration. `onBeforeInit` prepares the scene, buckets, brush and
 * animal list. Each round, `startRound` reads an asset-defined route for the current animal,
 * places the animal at its first point and colour hints on the middle points. The bucket tap
 * handlers then read and advance `matchedCount`, `animalIndex` and `remainingAnimals`.
 * `buildLinkGraph` and `findPath` model route points as a directed graph of `PathNode` ids and
 * search it depth-first for the route with the fewest nodes.
 */
package com.obmebex.ai.chinese.x.game.book11.finish;

import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Slot;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishWorld;
import com.obmebex.gdx.action.audio.Audio;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeStage;
import com.obmebex.gdx.shape.RectangleEntity;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;

import app.action.group.SequenceBuilder;
import app.animation.ease.Easings;
import app.tween.accessors.EntityAccessor;

import aurelienribon.tweenengine.Tween;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class Book11FinishWorld extends BaseFinishWorld<Book11FinishGame, Book11FinishAsset> {
    // ------------------------- 1. 常量 / 常量配置 ------------------------- //

    private static final int MAX_HINT_COUNT = 10;

    /**
     * 行走速度
     */
    private static final float PIXELS_PER_SECOND = 500;

    /**
     * 颜料桶实体中颜色名的键
     */
    private static final String BUCKET_COLOR_KEY = "view_state_key_bucket_color";

    /**
     * 提示实体中匹配字的键
     */
    private static final String ENTITY_WORD_KEY = "view_state_key_entity_word";

    /**
     * 提示实体中着色 Spine 的键
     */
    private static final String ENTITY_CANVAS_KEY = "view_state_key_entity_canvas";

    /**
     * 起始索引
     */
    private static final int START_INDEX = 0;

    /**
     * 小动物所在图层
     */
    private static final int ACTOR_LAYER = 2;

    /**
     * 笔刷所在图层
     */
    private static final int BRUSH_LAYER = 5;

    // ------------------------- 5. 常量 / Entity / 动物  ------------------------- //

    static final String[] ANIMAL_NAMES = {
            "yangyang", "bird", "fish", "cow", "dog"
    };

    /**
     * Order matters: a colour's position here selects its hex code in `COLOR_HEX_CODES`, so the
     * two arrays must stay aligned.
     */
    static final String[] COLOR_NAMES = new String[]{
            "blue", "red", "white", "black"
    };

    /**
     * Maps each colour name to the voice played after the brush picks that colour.
     */
    static final Map<String, String> COLOR_NAME_MAP = new HashMap<>();

    static {
        COLOR_NAME_MAP.put("blue", "蓝色");
        COLOR_NAME_MAP.put("red", "红色");
        COLOR_NAME_MAP.put("white", "白色");
        COLOR_NAME_MAP.put("black", "黑色");
    }

    /**
     * Hex code per colour at the same index as `COLOR_NAMES`; "red" at index 1 gives "d51c00".
     */
    static final String[] COLOR_HEX_CODES = new String[]{
            "008aff", "d51c00", "ffffff", "000000"
    };

    // ------------------------- 6. 变量 / 数值 ------------------------- //

    /**
     * 当前动物索引
     */
    int animalIndex;

    /**
     * 正确配对的个数
     */
    int matchedCount;

    /**
     * 剩余待配对的动物
     */
    List<String> remainingAnimals;

    /**
     * 当前回合的小动物
     */
    SpineAnimationEntity actorEntity;

    // ------------------------- 9. 变量 / Entity ------------------------- //

    SpineAnimationEntity sceneEntity;

    /**
     * Hidden until the opening stage drops it beside the first bucket; tap handlers then move it
     * between buckets and hints.
     */
    SpineAnimationEntity brushEntity;

    /**
     * One bucket per colour, added in `COLOR_NAMES` order; index 0 is the blue bucket, which the
     * opening uses for timing and brush placement.
     */
    private EntityList<SpineAnimationEntity> bucketEntities = new EntityList<>();

    // ------------------------- 10. 变量 / Entity / 动物  ------------------------- //

    List<SpriteEntity> hintEntities = new ArrayList<>();

    /**
     * Graph nodes keyed by id: scene link numbers as they are, animals as their `ANIMAL_NAMES`
     * index plus 101.
     */
    private HashMap<Integer, PathNode> linkNodes = new HashMap<>();

    // ------------------------- 11. 变量 / 列表 ------------------------- //

    private CyclicList<String> colorPicker;

    /**
     * Hint slots painted this round, collected so the final fade can clear them all at once.
     */
    List<Slot> colorCanvases = new ArrayList<>();

    /**
     * World positions of the round's route points in route order, from the animal's start to the
     * last point.
     */
    List<Vector2> pathPoints = new ArrayList<>();

    public Book11FinishWorld(Book11FinishAsset asset) {
        super(asset);
    }

    /**
     * Reads every asset named "link_<number>" and builds a node whose one-way edges go to the
     * comma-separated targets in its Path field.
     */
    private void buildLinkGraph() {
        for (JadeAssetInfo assetInfo : asset.getAssetInfos()) {
            if (assetInfo.Name.matches("link_[0-9]+")) {
                int id = Integer.parseInt(assetInfo.Name.replace("link_", ""));

                // 该顶点已处理
                if (linkNodes.containsKey(id)) {
                    // A link id met again keeps its first set of edges.
                    continue;
                }

                PathNode current = new PathNode(id);

                // 目标节点 动物标号 +100 和布景标号做区分
                for (String target : assetInfo.Path.split(",")) {
                    // Targets that are neither one digit nor an animal name keep id 0.
                    int targetId = 0;

                    // Only a single-character digit matches here, so a target such as "12" falls
                    // through to the animal-name check.
                    if (target.matches("\\d")) {
                        targetId = Integer.parseInt(target);
                    } else if (Arrays.asList(ANIMAL_NAMES).contains(target)) {
                        // Offsets animal targets past the scene ids, e.g. "cow" (index 3) becomes
                        // 104.
                        targetId = Arrays.asList(ANIMAL_NAMES).indexOf(target) + 100 + 1;
                    }

                    PathNode next;

                    if (linkNodes.containsKey(targetId)) {
                        next = linkNodes.get(targetId);
                    } else {
                        next = new PathNode(targetId);
                    }

                    // 单向添加连接边
                    if (!current.neighbors.contains(next)) {
                        // The contains check relies on `PathNode.equals` comparing ids, so a
                        // repeated target adds no second edge.
                        current.neighbors.add(next);
                    }
                }
            }
        }
    }

    /**
     * `matchedCount` must start at 0 because the tap handler uses it as the index of the next hint
     * to paint.
     */
    final void startRound() {
        matchedCount = 0;
        hintEntities.clear();
        pathPoints.clear();
        colorCanvases.clear();

        SequenceBuilder sequence = new SequenceBuilder();

        sequence.addNow(() -> {
            disableInput();
        });

        // The first animal gets "v_1"; later ones get "v_next_" plus their index, e.g. index 3
        // plays "v_next_3".
        sequence.add(Audio.voice(animalIndex == 0 ? "v_1" : "v_next_" + animalIndex));
        sequence.addNow(() -> {
            runLater(() -> playSound("star_3"), 1.0f);
        });

        // Picks one of the animal's route variants, keyed like "cow_" plus the number from
        // `RandomUtil.randomInt(1, 5, true)`. The value holds scene road ids. For "3,5,7,9", the
        // animal starts at 3, hints go on 5 and 7, and 9 gets the star.
        String[] linkIds = asset.getValue(ANIMAL_NAMES[animalIndex] + "_" + RandomUtil.randomInt(1, 5, true)).split(",");

        for (int i = 0; i < linkIds.length; i++) {
            int linkId = Integer.parseInt(linkIds[i]);
            String attachmentPath = "att_road_" + linkId;
            // Each id names a scene slot "att_road_<id>"; its bone's world position becomes the
            // route point.
            Slot skeleton = sceneEntity.getSlot(attachmentPath);
            Vector2 position = new Vector2(skeleton.getBone().getWorldX(), skeleton.getBone().getWorldY());
            pathPoints.add(position);

            // 小动物
            if (i == START_INDEX) {
                actorEntity = new SpineAnimationEntity(asset.getSpine("actor_" + ANIMAL_NAMES[animalIndex]));
                actorEntity.setPosition(position);
                actorEntity.setZOrder(ACTOR_LAYER);
                actorEntity.setScale(0.8f);
                addEntity(actorEntity);

                sequence.add(Audio.sound("come_up_27"));
                sequence.add(actorEntity.getSpineByName("actor_in"));
            } else if (i < linkIds.length - 1) {
                // Colours come from the cyclic picker, so hints in a round repeat only after all
                // four colours were used.
                String color = colorPicker.next();
                SpriteEntity hintEntity = new SpriteEntity(asset.getTextureRegion("hint_" + color));
                hintEntity.setCenter(position);
                addEntity(hintEntity);
                hintEntity.setScale(0);
                hintEntity.putData(ENTITY_WORD_KEY, color);
                // The hint keeps its target colour and its scene slot, which the tap handler reads
                // to judge and paint.
                hintEntity.putData(ENTITY_CANVAS_KEY, skeleton);
                hintEntities.add(hintEntity);

                sequence.add(Tween.to(hintEntity, EntityAccessor.SCALE, 0.25f)
                        .target(1.0f)
                        .ease(Easings.createBezierEase(0, 0.88f, 0.54f, 1.33f)));
            } else {
                sequence.append(() -> {
                    playSound("star_4");
                    sceneEntity.getSpineByName(ANIMAL_NAMES[animalIndex] + "_star");
                });
            }
        }

        // Input stays off while the intro voice, entrance and hint pop-ins play, and turns on only
        // after the sequence ends.
        sequence.append(() -> enableInput());
        sequence.start(getActionManager());
    }

    private void addStartSteps() {
        // Stages run in this order; each advances with `nextStage`, and the matching stage ends
        // only when `FinishWorldTask` runs after the last animal.
        addStages(new OpeningStep(), new ShowWordsStep(), new FinishVoiceStep(), new CelebrateStep());
    }

    // ------------------------- 17. 生命周期回调 ------------------------- //

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();

        // The camera zoom and the background scale share 1.2 so the enlarged view is still covered
        // by the background.
        getWorldCamera().zoom = 1.2f;

        Entity sceneBg = getEntity("scene_bg");
        sceneBg.setScale(1.2f);

        buildLinkGraph();

        String[] colors = new String[COLOR_NAMES.length];
        // The colour names are copied so the random cycle gets its own array instead of the shared
        // static one.
        System.arraycopy(COLOR_NAMES, 0, colors, 0, COLOR_NAMES.length);
        colorPicker = RandomUtil.randomCycle(colors);

        sceneEntity = (SpineAnimationEntity) getEntity("scene");

        for (int i = 0; i < ANIMAL_NAMES.length; i++) {
            // Each animal has its own scene track, numbered index plus 1, which the opening reuses
            // to play its entrance and idle loop.
            sceneEntity.setAnimation(i + 1, ANIMAL_NAMES[i] + "_in");
        }

        brushEntity = ((SpineAnimationEntity) getEntity("brush"));
        brushEntity.setVisible(false);
        brushEntity.setZOrder(BRUSH_LAYER);

        for (String color : COLOR_NAMES) {
            SpineAnimationEntity bucket = (SpineAnimationEntity) getEntity("bucket_" + color);
            bucket.setVisible(false);
            bucket.putData(BUCKET_COLOR_KEY, color);
            bucketEntities.add(bucket);

            // Buckets start hidden and are tagged with their colour under `BUCKET_COLOR_KEY`; the
            // tap handler reads that tag back.
            bucket.addTouchListener(new BucketTouchListener(this, bucket, color));
        }

        // 随机 2 条待配对动物
        remainingAnimals = new ArrayList<>();
        remainingAnimals.add(ANIMAL_NAMES[START_INDEX]);
        // The list holds the first animal plus two others sampled without it, e.g. [yangyang,
        // fish, dog], so three rounds are played.
        remainingAnimals.addAll(Arrays.asList(ArrayUtils.sampleExcluding(ANIMAL_NAMES, 2, new String[]{ANIMAL_NAMES[START_INDEX]})));
        // Removing the first entry leaves only later rounds in the list and sets `animalIndex` to
        // 0 for the first round.
        animalIndex = Arrays.asList(ANIMAL_NAMES).indexOf(remainingAnimals.remove(START_INDEX));
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void markStarted() {
        // Stages are queued only after the world is marked started, so the opening runs once play
        // begins.
        super.markStarted();

        addStartSteps();
        playMusic("bgm_33");
    }

    // ------------------------- 19. 核心算法 ------------------------- //

    /**
     * 根据起始和结束节点在内部的构造好的图中进行路径搜索
     *
     * @param startNode 起始节点
     * @param endNode   结束节点
     * @return 起始节点和结束节点之间的最短路径
     */
    private List<PathNode> findPath(PathNode startNode, PathNode endNode) {
        // Rejects null or equal end points; otherwise returns the node list from start to end
        // inclusive, or an empty list if the end is unreachable.
        if (startNode == null || endNode == null) {
            throw new IllegalArgumentException("The input arguments cannot be null");
        }

        if (startNode.equals(endNode)) {
            throw new IllegalArgumentException("The input nodes cannot be equal");
        }

        List<PathNode> shortestPath = new ArrayList<>();
        Stack<PathNode> path = new Stack<>();
        path.add(startNode);

        searchPaths(path, startNode, endNode, shortestPath);
        return shortestPath;
    }

    /**
     * Exhaustive depth-first search: `visited` is the current path as a stack, and each branch is
     * pushed before recursion and popped after. A complete path replaces the best one only when it
     * is strictly shorter, so among equal lengths the first found is kept.
     */
    private void searchPaths(Stack<PathNode> visited, PathNode current, PathNode endNode, List<PathNode> shortestPath) {
        if (current.equals(endNode)) {
            if (shortestPath.isEmpty()) {
                shortestPath.addAll(visited);
            } else {
                if (visited.size() < shortestPath.size()) {
                    shortestPath.clear();
                    shortestPath.addAll(visited);
                }
            }

            return;
        }

        for (PathNode neighbor : current.neighbors) {
            // Skipping nodes already on the current path prevents cycles, so each branch is a
            // simple path.
            if (visited.contains(neighbor)) {
                continue;
            }

            visited.push(neighbor);
            searchPaths(visited, neighbor, endNode, shortestPath);
            visited.pop();
        }
    }

    // ------------------------- 21. 内联类 ------------------------- //

    private static class PathNode implements Comparable<PathNode> {

        /**
         * Outgoing edges only; the graph is directed.
         */
        private List<PathNode> neighbors = new ArrayList<>();

        private int id;

        @Override
        public int compareTo(PathNode o) {
            // Orders nodes by id through subtraction.
            return this.id - o.id;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            PathNode that = (PathNode) obj;
            // Identity is the id alone, so two separately built nodes with the same id are equal
            // and hash alike.
            return this.id == that.id;
        }

        @Override
        public int hashCode() {
            return id;
        }

        @Override
        public String toString() {
            return "Node{" +
                    "id=" + id +
                    '}';
        }

        private PathNode(int id) {
            this.id = id;
        }

        private PathNode() {
        }
    }

    // ------------------------- 22. 封装类 ------------------------- //

    /**
     * 播放开场白，动物入场，颜料桶和笔刷出现
     */
    class OpeningStep extends JadeStage {

        private OpeningStep() {
        }

        @Override
        public void enter() {
            disableInput();

            SequenceBuilder sequence = new SequenceBuilder();
            sequence.add(Audio.voice("v_opening"));
            sequence.add(Audio.sound("transition_in"));

            int i = 0;

            // Each animal's entrance is appended behind its own random delay from
            // `RandomUtil.randomFloat(0.5f)`, on that animal's scene track.
            for (; i < ANIMAL_NAMES.length; i++) {
                SequenceBuilder delay = new SequenceBuilder();
                delay.append(RandomUtil.randomFloat(0.5f));
                sequence.append(delay.add(sceneEntity.playSpine(i + 1, ANIMAL_NAMES[i] + "_in")));
            }

            // A fixed wait before the idle loops begin, so they do not cut into the entrance
            // animations.
            sequence.append(1.7666666666666666666666666666667f);
            sequence.addNow(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < ANIMAL_NAMES.length; i++) {
                        sceneEntity.playSpine(i + 1, ANIMAL_NAMES[i] + "_idle").loop();
                    }
                }
            });

            sequence.append(new Runnable() {
                @Override
                public void run() {
                    // Buckets appear one after another with a random gap, each with a sound and
                    // its "bucket_in" animation.
                    bucketEntities.execute(bucket -> {
                        playSound("come_up_10");

                        bucket.setVisible(true);
                        bucket.getSpineByName("bucket_in");
                    }, RandomUtil.randomFloat(0.25f));
                }
            });
            // Waits for the first bucket's entrance length plus 0.25 s before the brush drops in.
            sequence.append(bucketEntities.get(0).findAnimation("bucket_in").getDuration() + 0.25f);

            sequence.append(() -> {
                playSound("fall_to_1");
                Entity entity = bucketEntities.get(0);
                // The brush is placed at the first bucket plus the position of the
                // "brush_bucket_offset" entity, used as an offset.
                brushEntity.setPosition(entity.getPosition().cpy().add(getEntity("brush_bucket_offset").getPosition()));
                brushEntity.setVisible(true);

                brushEntity.getSpineByName("brush_in");
            });
            sequence.append(brushEntity.findAnimation("brush_in").getDuration());

            // Input is re-enabled and the stage advances only after this `WorldCondition`
            // completes.
            sequence.append(new WorldCondition(this));
            sequence.append(new Runnable() {
                @Override
                public void run() {
                    enableInput();
                    nextStage();
                }
            });
            sequence.start(getActionManager());
        }

        /**
         * True while the stage has not finished, by negating `isFinished`.
         */
        public boolean isNotDone() {
            return !isFinished();
        }
    }

    /**
     * 开始配对回合
     */
    private class ShowWordsStep extends JadeStage {

        @Override
        public void enter() {
            // Only the first round starts here; later rounds are started by `RestartRoundTask`.
            startRound();
        }
    }

    /**
     * 播放结束语音
     */
    private class FinishVoiceStep extends JadeStage {

        @Override
        public void enter() {
            playVoice("v_finish").onComplete(() -> { // 语音播放完毕触发该事件
                nextStage(); // 进入下一个阶段
            });
        }
    }

    /**
     * 礼花+音效
     */
    private class CelebrateStep extends JadeStage {

        @Override
        public void enter() {
            // 全屏遮罩
            final RectangleEntity shade = new RectangleEntity(0, 0, getViewWidthPx(), getViewHeightPx());
            // The maximum z-order keeps the shade above every other entity.
            shade.setZOrder(Integer.MAX_VALUE);
            // Scaled by 1.2 to match the camera zoom, so the view-sized rectangle still covers the
            // whole screen.
            shade.setScale(1.2f);
            shade.setAlpha(0); // 初始完全透明
            addEntity(shade);

            SpineAnimationEntity ribbon = (SpineAnimationEntity) getEntity("ribbon");
            ribbon.setZOrder(Integer.MAX_VALUE);

            Tween.to(shade, EntityAccessor.ALPHA, 0.75f)
                    .target(0.6f) // 透明度变化到 0.6
                    .start(getTweenManager());

            // 播放庆祝音效
            playSound("celebrate_4");
            // Moving to the next stage waits for the ribbon's "effect" animation to finish, not
            // for the shade tween.
            ribbon.getSpineByName("effect").onComplete(() -> nextStage());
        }
    }
}
