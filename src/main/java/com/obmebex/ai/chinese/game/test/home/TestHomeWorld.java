/*
 * Builds a scrolling grid on the test home screen with one cell per vocabulary book. Each cell
 * shows the book's name over a tappable circle. init runs the base setup first, then creates the
 * scroll view, which is placed relative to the "scene" entity and filled by buildBookLayout.
 * buildBookLayout takes its games from createGameList and its labels from VocabCache by the same
 * index, so the two lists must line up. A tap passes the book name as the argument and launches
 * the game.
 */
package com.obmebex.ai.chinese.game.test.home;

import com.badlogic.gdx.graphics.Color;
import com.obmebex.ai.chinese.game.test.ui.game.TestUiGameGame;
import com.obmebex.ai.chinese.gdx.context.base.BaseAsset;
import com.obmebex.ai.chinese.gdx.context.base.BaseWorld;
import com.obmebex.ai.chinese.manager.info.BookInfo;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.widget.FrameLayout;
import com.obmebex.gdx.widget.ScrollView;
import com.obmebex.gdx.widget.TableLayout;
import com.obmebex.gdx.widget.VerticalLayout;

import ext.kit.app.main.data.vocab.VocabCache;
import app.effect.motion.RotateHandler;
import touch.tap.TapHandler;

import java.util.ArrayList;
import java.util.List;

public class TestHomeWorld extends BaseWorld {

    private static final int CELLS_PER_ROW = 3;    // 每行项个数
    private static final int CELL_HEIGHT = 100;  //页面项高度
    private static final int ROW_GAP = 25;   // 项间距

    private ScrollView scrollView;  // 上下滑动组件

    public TestHomeWorld(BaseAsset data) {
        super(data);
    }

    private void setupScrollView() {
        scrollView = new ScrollView(this);
        scrollView.setWidth(getWidth());
        scrollView.setHeight(getHeight());

        // The scroll view is centered on the "scene" entity by moving its position back by half
        // its own size, so that entity must exist once super.init has run.
        scrollView.setPosition(getEntity("scene").getPosition().sub(scrollView.getWidth() / 2, scrollView.getHeight() / 2));
        scrollView.setGravity(17);
        scrollView.setPadding(100);

        addEntity(scrollView);
        scrollView.addChild(buildBookLayout());
    }


    private VerticalLayout buildBookLayout() {
        VerticalLayout layout = new VerticalLayout();
        layout.setWidth(scrollView.getWidth());
        layout.setHeight(scrollView.getHeight());
        registerEntity(layout);

        List<JadeGame> gameList = createGameList();
        // Games are grouped CELLS_PER_ROW at a time. For example, 7 books give rows of 3, 3 and 1,
        // and the inner break stops the last row at the list's end.
        for (int i = 0; i < gameList.size(); i += CELLS_PER_ROW) {
            List entities = new ArrayList<>();

            for (int j = 0; j < CELLS_PER_ROW; ++j) {
                if (i + j >= gameList.size()) {
                    break;
                }

                FrameLayout container = new FrameLayout();
                final JadeGame game = gameList.get(i + j);

                // Book info is read by the same index as the game list, which createGameList
                // builds from the same VocabCache book list.
                final BookInfo book = VocabCache.getBookInfo(i + j);

                // 文字
                final Entity text = new TextEntity(book.getBookName(), 50, Color.WHITE, asset.getFontDataForConfig(asset.getDefaultFontConfig()));
                text.setGravity(17);
                container.addChild(text);

                // 点击区域
                final Entity target = new SpriteEntity(asset.getTextureRegion("circle"));
                // The cell's index is stored on the touch target.
                target.setUserData(i + j);
                target.setGravity(17);
                container.addChild(target);
                // Two rotate handlers make a press animate both the circle and its label.
                target.addTouchListener(new RotateHandler(0.8f, 0.2f));
                target.addTouchListener(new RotateHandler(0.8f, 0.2f).setTarget(text));
                target.addTouchListener(new TapHandler() {
                    @Override
                    public void onTap(Entity entity) {
                        // Every cell holds the same TestUiGameGame instance, so the book name is
                        // set only at tap time, just before launch, so the last tapped book wins.
                        game.setArguments(new String[]{book.getBookName()});
                        GameLauncher.getInstance().startGame(game);
                    }
                });

                entities.add(container);
            }

            // The column count is the row's actual cell count, so a short last row is laid out
            // with fewer columns, each cell 80 wide and CELL_HEIGHT tall.
            Entity rowGroup = new TableLayout(entities, entities.size(), 80f, CELL_HEIGHT);
            rowGroup.setGravity(17);
            rowGroup.setMarginBottom(ROW_GAP);
            layout.addChild(rowGroup);
        }

        return layout;
    }

    /**
     * Returns one entry per book, each the same TestUiGameGame singleton; the list's length is
     * what sets the number of cells.
     */
    private List<JadeGame> createGameList() {
        BookInfo[] bookInfos = VocabCache.getAllBooks();
        List<JadeGame> gameList = new ArrayList<JadeGame>();
        for (int i = 0; i < bookInfos.length; ++i) {
            gameList.add(TestUiGameGame.getInstance());
        }
        return gameList;
    }


    @Override
    public void init() {
        super.init();
        // Must follow super.init, because setupScrollView looks up the "scene" entity and uses the
        // world's size.
        setupScrollView();
    }

    @Override
    protected void onInactive() {

    }


}
