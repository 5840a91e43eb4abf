/*
 * Builds the scrolling word-card screen, where each book gets a title block followed by its words
 * in rows of four. A word in an unlocked book shows as an egg until tapped, and afterwards as a
 * picture card that opens the word-click popup. Words in other books show a locked placeholder.
 * The egg each word got, and whether it has been opened, persist in revealedWords, and the scroll
 * position is saved in dispose and restored in init. Building the cards sets hasHint and locked,
 * which init reads afterwards to choose the spoken instruction.
 */
package com.obmebex.ai.chinese.game.ui.wordcard;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.game.ui.wordcardclick.UiWordcardclickGame;
import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.manager.info.BookInfo;
import com.obmebex.ai.chinese.manager.info.VocabularyInfo;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import app.config2.AppConfig;
import com.obmebex.gdx.config.DebugConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameListener;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.io.persistent.property.PersistentProperty;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.tv.manager.FocusTarget;
import com.obmebex.gdx.util.CyclicList;
import com.obmebex.gdx.util.RandomUtil;
import com.obmebex.gdx.widget.FrameLayout;
import com.obmebex.gdx.widget.HorizontalLayout;
import com.obmebex.gdx.widget.ScrollView;
import com.obmebex.gdx.widget.VerticalLayout;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.GameSettings;

import app.launch.GameState;
import shared.kit.app.core.data.book.BookList;
import app.vocab.cache.VocabularyCache;
import tv.selection.ScrollSelectManager;
import app.config2.BundleManager;
import app.action.timed.RepeatAction;
import app.tween.rotate.RotateTween;
import touch.tap.TapHandler;
import app.effect.motion.BaseTouchHandler;
import app.effect.motion.RotateHandler;
import app.effect.motion.RotationWobble;
import app.download2.PaymentRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class UiWordcardWorld extends BaseWorld<UiWordcardGame, UiWordcardAsset> {

    /**
     * Cards per row; populateBooks also uses it to centre the rows.
     */
    private static final int COLUMN_COUNT = 4;

    /**
     * Value stored in revealedWords once a word's egg has been opened.
     */
    private static final String STATE_GONE = "gone";
    private static final String SCROLL_Y_KEY = "persistent_wordcard_scroll_Y";

    private ScrollView scrollView;

    /**
     * Set when at least one unopened egg card is built; init reads it to pick the instruction
     * voice.
     */
    private boolean hasHint;
    /**
     * Set when at least one already-opened card is built.
     */
    private boolean locked;

    /**
     * Source of egg names "1" to "7" for words that have none stored yet.
     */
    private CyclicList<String> eggPicker = new CyclicList<>(new String[]{"1", "2", "3", "4", "5", "6", "7"});
    /**
     * Egg names whose opening plays the face sound instead of the no-face sound.
     */
    private List<String> faceWords = Arrays.asList(new String[]{"1", "3", "6"});

    // 存储揭示的单词信息
    private String eggKey = "persistent_word_egg";
    /**
     * Maps each word to its egg name, or to STATE_GONE once it is opened; it is saved after every
     * change, so a word keeps the same egg across visits.
     */
    private PersistentProperty<HashMap<String, String>> revealedWords = new PersistentProperty<>(eggKey, new HashMap<String, String>());

    // 滑动屏幕Y轴的位置信息
    private PersistentProperty<Float> scrollYStore = new PersistentProperty<>(SCROLL_Y_KEY, 0f);

    /**
     * Every card in build order; the TV selection manager moves focus across them.
     */
    private List<Entity> wordEntities = new ArrayList<>();
    /**
     * A card tap sets this to keep input disabled after the touch ends, until the popup's onFinish
     * re-enables it.
     */
    private boolean cardBusy = false;

    public UiWordcardWorld(UiWordcardAsset asset) {
        super(asset);
    }

    /**
     * Builds a full-screen ScrollView holding one VerticalLayout and fills it through
     * populateBooks, which also fills wordEntities and sets hasHint and locked.
     */
    private void fetchMarketData() {
        // 初始化 scrollView
        scrollView = new ScrollView(this);
        scrollView.setWidth(getWidth());
        scrollView.setHeight(getHeight());
        addEntity(scrollView);

        VerticalLayout layout = new VerticalLayout();
        layout.setWidth(getWidth());
        layout.setHeight(getHeight());
        layout.setScene(this);

        populateBooks(layout, 1);

        scrollView.addChild(layout);
    }

    /**
     * Placeholder for a word whose book isn't open: the frame with the shadow on top; the shadow
     * wobbles and plays the locked instruction when tapped.
     */
    private Entity createUnderDevelopmentEntity() {
        SpriteEntity frame = new SpriteEntity(asset.getImage("egg_frame"));
        SpriteEntity shadow = new SpriteEntity(asset.getImage("egg_shadow"));
        FrameLayout container = new FrameLayout();

        frame.setGravity(17);
        shadow.setGravity(17);

        container.addChild(frame);
        container.addChild(shadow);

        shadow.addTouchListener(new RotationWobble(15, 1));
        shadow.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                getVoicePlayer().play(asset.getAudio("aichinese/voice_zh/instruction/wordcard_locked.mp3"));
            }
        });

        return container;
    }

    /**
     * Puts back_button into the world and its overlay and wires it to play the click sound and go
     * back; TV launches hide it instead.
     */
    @Override
    protected void onInactive() {
        // 初始化按钮事件
        SpriteEntity backButton = (SpriteEntity) getEntity("back_button");
        addEntity(backButton);
        getOverlay().addChild(backButton);
        backButton.addTouchListener(new RotateHandler(0.8f));
        backButton.addTouchListener(new TapHandler() {

            @Override
            public void onTap(Entity spriteEntity) {
                playSound("touch_down_16");
                GameLauncher.getInstance().goBack();
            }
        });

        // TV 下隐藏按钮
        if (GameSettings.launchType == LaunchType.TV) {
            backButton.setVisible(false);
        }
    }

    @Override
    public void dispose() {
        super.dispose();

        // Saves the scroll position only if the view was built, so that init can restore it on the
        // next visit.
        if (scrollView != null) {
            scrollYStore.set(scrollView.getScrollY());
            scrollYStore.save();
        }
    }

    @Override
    public void init() {
        super.init();

        // The content must exist before the stored scroll offset is applied, and building the
        // cards is what sets hasHint and locked for the voice choice below.
        fetchMarketData();

        scrollView.setScrollY(scrollYStore.get());

        // 播放自动朗读音频
        if (hasHint) {
            getVoicePlayer().play(asset.getAudio("aichinese/voice_zh/instruction/wordcard_hint.mp3"));
        } else if (!locked) {
            getVoicePlayer().play(asset.getAudio("aichinese/voice_zh/instruction/wordcard_locked.mp3"));
        }

        // TV Mode Selection Manager
        if (GameSettings.launchType == LaunchType.TV) {
            // On TV, focus moves through wordEntities and starts on the first card.
            ScrollSelectManager selectManager = new ScrollSelectManager(this, scrollView, 1);
            selectManager.setEntities(wordEntities);
            selectManager.setFocused(wordEntities.get(0));
            selectManager.setTolerance(100);
            putComponent(FocusTarget.class, selectManager);
        }
    }

    private void populateBooks(VerticalLayout layout, int level) {
        Entity title = new SpriteEntity(asset.getImage("title"));
        title.setGravity(17);
        title.setMarginTop(20);
        layout.addChild(title);
        // Left margin that centres each row: (world width - 4 × the egg frame's width - 30) / 2.
        // For example, (1200 - 4 × 250 - 30) / 2 = 85.
        float paddingLeft = (getWidth() - asset.getImage("egg_frame").getRegionWidth() * COLUMN_COUNT - 30) / 2;

        BookInfo[] classes = BookList.getBooks();

        for (int i = 0; i < classes.length; i++) {

            BookInfo bookInfo = classes[i];
            TextureRegion region = null;

            // The first 30 book titles come from an atlas region named "title_day" plus the
            // one-based index, and later ones load a separate PNG. If that load throws, the book
            // is skipped, and none of its title or cards are added.
            if (i < 30) {
                region = asset.getAtlasImage("aichinese/image/ui/wordcard/static.txt", "title_day" + (i + 1));
            } else {
                try {
                    region = asset.loadImage("aichinese/image/ui/wordcard/title_day" + (i + 1) + ".png");
                } catch (Exception e) {
                    // 找不到，不显示
                    continue;
                }
            }

            Entity titleEntity = new SpriteEntity(region);
            titleEntity.setGravity(17);

            // 添加动画
            SpineAnimationEntity titleStar = new SpineAnimationEntity(asset.getSpine("title_star"));
            // The star animation is chosen by title length: a three-character title plays "len3",
            // looped.
            titleStar.playAnimation("len" + bookInfo.getBookTitle().length(), true);
            titleStar.setGravity(17);

            FrameLayout titleLayout = new FrameLayout();
            titleLayout.addChild(titleEntity);
            titleLayout.addChild(titleStar);
            titleLayout.setGravity(17);
            titleLayout.setMarginTop(50);
            titleLayout.setMarginBottom(20);
            layout.addChild(titleLayout);

            HorizontalLayout horizontalLayout = null;
            List<VocabularyInfo> words = VocabularyCache.getInstance().getByBookName(bookInfo.getBookName());
            for (int j = 0; j < words.size(); j++) {
                VocabularyInfo wordInfo = words.get(j);

                // A new row starts at every multiple of COLUMN_COUNT, including j = 0, so
                // horizontalLayout is set before its first use; ten words give rows of 4, 4 and 2.
                if (j % COLUMN_COUNT == 0) {
                    horizontalLayout = new HorizontalLayout();
                    horizontalLayout.setGravity(3);
                    horizontalLayout.setMarginLeft(paddingLeft);
                    horizontalLayout.setMarginBottom(10);
                    layout.addChild(horizontalLayout);
                }

                Entity entity = createWordEntity(bookInfo, wordInfo);
                entity.setMarginRight(10);
                horizontalLayout.addChild(entity);
                wordEntities.add(entity);
            }
        }
    }

    private Entity createWordEntity(BookInfo bookInfo, VocabularyInfo wordInfo) {
        // book1 opens when its stored status isn't "init", or in debug mode. Any other book also
        // needs its bundle bought through the purchase plugin, so an unbought book2 shows
        // placeholders even in debug mode.
        boolean isFreeVersion = (bookInfo.getBookName().equals("book1") ? !GameState.dataStore.getStatus(bookInfo.getBookName()).equals("init") || DebugConfig.debugMode : PaymentRegistry.purchasePlugin.isPurchased("aichinese", BundleManager.getBundleForBook(bookInfo.getBookName())) && (!GameState.dataStore.getStatus(bookInfo.getBookName()).equals("init") || DebugConfig.debugMode));
        if (isFreeVersion) {
            String word = wordInfo.getWord();
            String eggIndex = revealedWords.get().get(word);

            // 已经查看的蛋
            if (eggIndex != null && eggIndex.equals(STATE_GONE)) {
                locked = true;
                return createRevealedEntity(wordInfo);
            }

            // A word seen for the first time takes the next egg name and stores it at once.
            if (eggIndex == null) {
                eggIndex = String.valueOf(eggPicker.next());
                revealedWords.get().put(word, eggIndex);
                revealedWords.save(word);
            }

            hasHint = true;
            return createEggEntity(wordInfo, eggIndex);
        } else {
            return createUnderDevelopmentEntity();
        }
    }

    /**
     * Builds an egg card in which the frame carries the touch handlers and the egg spine sits on
     * top, idling in a loop and wobbling at random times.
     */
    private Entity createEggEntity(VocabularyInfo vocab, String eggName) {
        SpriteEntity frame = new SpriteEntity(asset.getImage("egg_frame"));
        SpineAnimationEntity eggAnimation = new SpineAnimationEntity(asset.getSpine("egg_" + eggName));
        FrameLayout container = new FrameLayout();

        frame.setGravity(17);
        eggAnimation.setGravity(17);

        container.addChild(frame);
        container.addChild(eggAnimation);

        // 开始播放随机特效
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                new RotateTween(10, 6, 0.5f, 1).start(eggAnimation, getTweenManager());
            }
        };

        // The wobble repeats with timings drawn from 1–5 s and 4–8 s; the handle is kept so that
        // the tap can cancel it.
        final RepeatAction repeat = scheduleRepeating(runnable, RandomUtil.random(1f, 5f), RandomUtil.random(4f, 8f));
        eggAnimation.playAnimation("idle", true);

        frame.addTouchListener(new RotateHandler(1.1f).setTarget(eggAnimation));

        frame.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                final String word = vocab.getWord();
                // Stops the idle wobble so it no longer fires on this card once it opens.
                repeat.cancel();
                new RotateTween(0, 10, 6, 0.5f, 1).start(eggAnimation, getTweenManager());

                TextureRegion region = asset.loadImage("aichinese/image/ui/wordcard/" + word + ".png");
                // Puts the word's picture into the spine's "att" attachment.
                eggAnimation.setAttachmentTexture("att", region, true);

                // The rest of the reveal waits for the spine's "effect" event, which speaks the
                // word, fades the frame, records the word as opened and switches the frame to
                // picture-card touch behaviour.
                eggAnimation.addEventCallback("effect", new Runnable() {
                    @Override
                    public void run() {
                        // 本篇音频
                        getVoicePlayer().play(asset.getAudio("aichinese/voice_zh/word/" + word + ".mp3"));

                        frame.fadeTo(0, 0.5f);

                        revealedWords.get().put(word, STATE_GONE);
                        revealedWords.save(word);

                        // 切换Tap事件
                        frame.clearTouchListeners();
                        frame.addTouchListener(new RotateHandler(0.8f, 0.2f).setTarget(eggAnimation));
                        frame.addTouchListener(new BaseTouchHandler<Entity>() {
                            @Override
                            public void onTouchDown(Entity spriteEntity, float x, float y) {
                                super.onTouchDown(spriteEntity, x, y);
                                // Input stays off from touch-down. It comes back 0.03 s after
                                // touch-up unless a tap has set cardBusy, in which case the
                                // popup's onFinish turns it back on.
                                disableInput();
                                cardBusy = false;
                            }

                            @Override
                            public void onTouchUp(Entity spriteEntity, float x, float y) {
                                super.onTouchUp(spriteEntity, x, y);
                                runDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!cardBusy) {
                                            enableInput();
                                        }
                                    }
                                }, 0.03f);
                            }
                        });

                        frame.addTouchListener(new TapHandler() {
                            @Override
                            public void onTap(Entity entity) {
                                cardBusy = true;

                                UiWordcardclickGame.getInstance().setArguments(new String[]{vocab.getWord()});
                                UiWordcardclickGame.getInstance().setListener(new GameListener() {
                                    @Override
                                    public void onFinish(JadeGame game, Object data) {
                                        enableInput();
                                    }
                                });
                                GameLauncher.getInstance().addPopupGame(UiWordcardclickGame.getInstance());
                            }
                        });

                        // Re-enables the frame, which the tap handler below turned off.
                        frame.setTouchable(true);
                    }
                });

                if (faceWords.contains(eggName)) {
                    playSound("aichinese/sound/wordcard_egg_face.mp3");
                } else {
                    playSound("aichinese/sound/wordcard_egg_noface.mp3");
                }

                // Blocks further taps on the egg until the effect event turns the frame back on.
                frame.setTouchable(false);
            }
        });

        return container;
    }

    /**
     * Builds an opened card from a hidden frame, the word frame and the word's picture on top;
     * tapping it opens the word-click popup.
     */
    private Entity createRevealedEntity(VocabularyInfo vocab) {
        Entity frame = new SpriteEntity(asset.getImage("egg_frame"));
        Entity cartoon = new SpriteEntity(asset.getImage("word_frame"));
        Entity background = new SpriteEntity(asset.loadImage("aichinese/image/ui/wordcard/" + vocab.getWord() + ".png"));
        FrameLayout container = new FrameLayout();

        frame.setGravity(17);
        cartoon.setGravity(17);
        background.setGravity(17);

        container.addChild(frame);
        container.addChild(cartoon);
        container.addChild(background);

        frame.setVisible(false);

        container.addTouchListener(new RotateHandler(0.8f, 0.2f));
        // Disables input on touch-down and restores it 0.03 s after touch-up if cardBusy is still
        // false at that point.
        container.addTouchListener(new BaseTouchHandler<Entity>() {
            @Override
            public void onTouchDown(Entity spriteEntity, float x, float y) {
                super.onTouchDown(spriteEntity, x, y);
                disableInput();
                cardBusy = false;
            }

            @Override
            public void onTouchUp(Entity spriteEntity, float x, float y) {
                super.onTouchUp(spriteEntity, x, y);
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!cardBusy) {
                            enableInput();
                        }
                    }
                }, 0.03f);
            }
        });

        container.addTouchListener(new TapHandler() {

            @Override
            public void onTap(Entity entity) {
                // Passes the word to the word-click popup; the popup's onFinish re-enables input.
                UiWordcardclickGame.getInstance().setArguments(new String[]{vocab.getWord()});
                UiWordcardclickGame.getInstance().setListener(new GameListener() {
                    @Override
                    public void onFinish(JadeGame game, Object data) {
                        enableInput();
                    }
                });
                GameLauncher.getInstance().addPopupGame(UiWordcardclickGame.getInstance());
            }
        });

        return container;
    }
}
