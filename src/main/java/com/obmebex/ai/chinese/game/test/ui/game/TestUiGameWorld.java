/*
 * Builds a test menu for one book that shows every game in it as a tappable icon and launches the
 * chosen one. init reads the book id from the game arguments, then createScrollView makes a
 * full-view scroll view whose content comes from createGameGrid, which lays out the games from
 * createBookGames three to a row. Each icon's tap handler starts its game directly and passes a
 * page number to content games. The review game instead opens through the asset loader and moves
 * on to the scene-finish screen when it reports EVENT_FINISH. onInactive adds a back button on the
 * overlay.
 */
package com.obmebex.ai.chinese.game.test.ui.game;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.ai.chinese.game.ai.chinese.content.AiChineseContentGame;
import com.obmebex.ai.chinese.game.ai.chinese.quiz.AiChineseQuizGame;
import com.obmebex.ai.chinese.game.family.base.FamilyGameBaseGame;
import com.obmebex.ai.chinese.game.ui.review.UiReviewGame;
import com.obmebex.ai.chinese.game.ui.scenefinish.UiScenefinishGame;
import com.obmebex.ai.chinese.gdx.context.base.BaseAsset;
import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.gdx.view.element.entity.EntityUtil;
import com.obmebex.ai.chinese.manager.info.BookInfo;
import com.obmebex.ai.chinese.book.data.BookContentType;
import com.obmebex.ai.chinese.x.game.base.finish.BaseFinishGame;
import com.obmebex.gdx.entity.ContainerEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameEventListener;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.widget.FrameLayout;
import com.obmebex.gdx.widget.ScrollView;
import com.obmebex.gdx.widget.TableLayout;
import com.obmebex.gdx.widget.VerticalLayout;

import app.launch.GameState;
import engine.kit.app.context.book.BookInfoManager;
import app.download2.GameContext;
import app.effect.motion.RotateHandler;
import touch.tap.TapHandler;

import java.util.ArrayList;
import java.util.List;

public class TestUiGameWorld extends BaseWorld {
    private static final int ITEMS_PER_ROW = 3;  // 每行显示的items数
    private static final int SCROLL_STEP = 100;
    private ScrollView scrollView;  // 滚动控件
    private static final int ROW_SPACING = 25;  // 行间距25

    /**
     * Set in init from the first game argument, and read by createBookGames and again at tap time
     * by the review and content launches.
     */
    private String bookId;  // 绘本ID

    public TestUiGameWorld(BaseAsset asset) {
        super(asset);
    }

    private void createScrollView() {
        scrollView = new ScrollView(this);
        scrollView.setLayoutWidth(getViewWidthPx());
        scrollView.setLayoutHeight(getViewHeightPx());
        // Subtracting half the size from the scene entity's center puts the scroll view's center
        // on it; a 1280x720 view around a center of (640,360) is placed at (0,0).
        scrollView.setPosition(getEntity("scene").getCenterPosition().sub(scrollView.getLayoutWidth() / 2f, scrollView.getLayoutHeight() / 2f));
        scrollView.setGravity(17);    // 居中方式

        scrollView.setScrollStep(SCROLL_STEP);
        addEntity(scrollView);

        VerticalLayout iconLayout = createGameGrid();
        scrollView.addChild(iconLayout);
    }

    private VerticalLayout createGameGrid() {
        VerticalLayout iconLayout = new VerticalLayout();
        iconLayout.setLayoutWidth(scrollView.getLayoutWidth());
        iconLayout.setLayoutHeight(scrollView.getLayoutHeight());
        registerEntity(iconLayout);
        List<JadeGame<?, ?>> allGamesInBook = createBookGames();
        int index = 0;
        // Steps through the list one row at a time; with 9 games, i takes 0, 3 and 6, giving three
        // rows.
        for (int i = 0; i < allGamesInBook.size(); i += ITEMS_PER_ROW) {
            List<Entity> rowEntities = new ArrayList<>();
            for (int j = 0; j < ITEMS_PER_ROW; j++) {
                index = i + j;
                // Guards the last row, which can be short: with 8 games the third row only gets
                // indexes 6 and 7.
                if (index < allGamesInBook.size()) {
                    ContainerEntity frameLayout = new FrameLayout();
                    JadeGame scene = allGamesInBook.get(index);

                    // The default label is one-based, so index 0 shows scene1; the checks below
                    // replace it for review, quiz, finish and family games.
                    String sceneName = "scene" + (index + 1);

                    // 游戏分类
                    if (scene instanceof UiReviewGame) {
                        sceneName = "review";
                    } else if (scene instanceof AiChineseQuizGame) {
                        sceneName = "quiz";
                    } else if (scene instanceof BaseFinishGame) {
                        sceneName = "finish";
                    } else if (scene instanceof FamilyGameBaseGame) {
                        sceneName = "family";
                    }

                    // 游戏名字
                    TextEntity nameEntity = new TextEntity(sceneName, 50, Color.WHITE, asset.getFontDataForConfig(asset.getDefaultFontConfig()));
                    nameEntity.setGravity(17);
                    frameLayout.addChild(nameEntity);

                    // 游戏图标
                    SpriteEntity circleEntity = new SpriteEntity(asset.getTextureRegion("circle"));
                    // The index is stored as the tag so the tap handler can read it back when
                    // building a page argument.
                    circleEntity.setTag(index);
                    circleEntity.setGravity(17);
                    frameLayout.addChild(circleEntity);

                    // 名字动画
                    circleEntity.addTouchListener(new RotateHandler(0.8f, 0.2f));
                    // A second handler aimed at the label applies the same press effect to the
                    // text when the circle is touched.
                    circleEntity.addTouchListener(new RotateHandler(0.8f, 0.2f).setTarget(nameEntity));

                    // 点击图标进入不同的游戏
                    circleEntity.addTouchListener(new TapHandler() {
                        @Override
                        public void onTap(Entity currentEntity) {
                            if (scene instanceof UiReviewGame) {
                                // 选择回顾关卡时
                                GameState.assets.openReview(bookId, loadedGame -> {
                                    // 状态为init时设置为review
                                    String currentGame = GameState.dataStore.getStatus(bookId);
                                    // Only the init status is replaced, so any other saved status
                                    // for this book is left alone.
                                    if (currentGame.equals("init")) {
                                        GameState.dataStore.saveStatus(bookId, "review");
                                    }
                                    // When the review world reports EVENT_FINISH, the scene-finish
                                    // game is started with the book id as its only argument.
                                    loadedGame.getWorld().addMessageListener((GameEventListener) (event, data) -> {
                                        if (event.equals("EVENT_FINISH")) {
                                            JadeGame scenefinishGame = UiScenefinishGame.getInstance();
                                            scenefinishGame.setArguments(new String[]{bookId});
                                            GameContext.game.startGame(scenefinishGame);
                                        }
                                    });
                                });
                            } else {
                                // 内容关卡传入页码
                                if (scene instanceof AiChineseContentGame) {
                                    // The tag holds the grid index set at creation, and one is
                                    // added before it is passed, so the first icon (tag 0) sends
                                    // page "1".
                                    int viewIndex = (int) currentEntity.getTag();
                                    // 页面直接+1
                                    scene.setArguments(new String[]{bookId, String.valueOf(viewIndex + 1)});
                                }
                                GameContext.game.startGame(scene);
                            }
                        }
                    });
                    rowEntities.add(frameLayout);
                }
            }

            // This row's own cell count is passed rather than ITEMS_PER_ROW, so a short last row
            // of 2 cells is built with 2.
            TableLayout rowLayout = new TableLayout(rowEntities, rowEntities.size(), 80, 100);
            rowLayout.setGravity(17);
            rowLayout.setMargins(ROW_SPACING);
            iconLayout.addChild(rowLayout);
        }
        return iconLayout;
    }

    private List<JadeGame<?, ?>> createBookGames() {
        // Null is returned when no book info exists for bookId, and no games are created.
        BookInfo bookInfo = BookInfoManager.instance.getBookInfo(bookId);
        if (bookInfo == null) {
            return null;
        }

        List<JadeGame<?, ?>> allGamesInBook = new ArrayList<>();
        // 主要内容
        for (int i = 0; i < bookInfo.getNumScenes(); i++) {
            allGamesInBook.add(GameState.dataStore.createPageGame(bookInfo.getBookName(), i));
        }
        // 回顾关
        allGamesInBook.add(GameState.dataStore.createGame(bookInfo.getBookName(), BookContentType.Review));
        // 过关
        allGamesInBook.add(GameState.dataStore.createGame(bookInfo.getBookName(), BookContentType.Quiz));
        allGamesInBook.add(GameState.dataStore.createGame(bookInfo.getBookName(), BookContentType.Finish));
        allGamesInBook.add(GameState.dataStore.createGame(bookInfo.getBookName(), BookContentType.Family));
        return allGamesInBook;
    }

    @Override
    protected void onInactive() {
        Entity backButton = new SpriteEntity(getAsset().getTextureRegion("back_button"));
        // The sprite takes its position and transform from the named placeholder entity in the
        // scene layout.
        EntityUtil.copyEntityTransform(backButton, (PlaceholderEntity) getEntity("back_button_back_button"));
        getOverlay().addChild(backButton);
        backButton.addTouchListener(new RotateHandler(0.8f));
        backButton.addTouchListener(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                GameLauncher.getInstance().goBack();
            }
        });
    }

    @Override
    public void init() {
        super.init();
        // bookId must be assigned before createScrollView, because the grid is built from
        // createBookGames, which looks the book up by this id.
        bookId = game.getArguments()[0];
        createScrollView();
    }
}
