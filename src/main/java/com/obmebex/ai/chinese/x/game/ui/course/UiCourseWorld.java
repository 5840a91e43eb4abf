/*
 * Builds the course map: a horizontally scrolling row of island animations with five book
 * animations anchored to bones on each, and an overlay strip with one tag per island. onBeforeInit
 * creates the purchase manager, buttons, islands, tags and scroll controllers in that order;
 * markEntitiesReady then jumps to the island holding the resume book. Each frame, update keeps
 * tags, buttons and island playback in step with the content scroll. Taps on an open book reach
 * enterLesson through BookTouchListener and the purchase manager, while taps on a locked book's
 * bubble start buying through loadProducts.
 */
package com.obmebex.ai.chinese.x.game.ui.course;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.Bone;
import com.obmebex.ai.chinese.game.ui.payment.bundle.UiPaymentBundleGame;
import com.obmebex.ai.chinese.game.ui.wordcard.UiWordcardGame;
import com.obmebex.ai.chinese.book.data.BookIndex;
import com.obmebex.ai.chinese.x.game.base.BaseWorld;
import com.obmebex.ai.chinese.x.game.ui.dialog.bookmode.UiDialogBookmodeGame;
import com.obmebex.ai.chinese.x.game.ui.mode.UiModeGame;
import com.obmebex.gdx.animation.AnimationFrame;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.config.AndroidConfig;
import com.obmebex.gdx.config.DebugConfig;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.config.GameStateConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityList;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.entity.ViewState;
import com.obmebex.gdx.entity.anchor.BoneAnchor;
import com.obmebex.gdx.entity.anchor.EntityAnchor;
import com.obmebex.gdx.event.object.DLCInstallEvent;
import com.obmebex.gdx.event.object.DeltaEvent;
import com.obmebex.gdx.game.listener.RemoveGameListener;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.tween.target.FloatObject;
import com.obmebex.gdx.util.ArrayUtils;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.core.ProductDialogStrings;
import com.obmebex.lib.gdx.core.purchase.PurchaseManager;
import com.obmebex.lib.gdx.core.purchase.PurchaseTask;
import com.obmebex.lib.gdx.core.ui.payment.promotion.UiPaymentPromotionGame;

import app.config.GameConfig;
import app.config2.BundleManager;
import app.launch.GameState;
import engine.foundation.core.event.dlc.DlcEventListener;
import app.effect.motion.RotateHandler;
import app.effect.motion.ScrollController;
import touch.InputDispatcher.TouchListenerBase;
import touch.tap.TapHandler;
import app.callback2.Callback;
import app.callback2.CallbackAggregator;
import app.callback2.RetryLoader;
import app.download2.GameContext;
import app.download2.PaymentRegistry;
import app.animation.ease.Easings;

/**
 * 课程首页世界
 */
public class UiCourseWorld extends BaseWorld<UiCourseGame, UiCourseAsset> {

    /**
     * Supplies the number used in each island's asset names through islandIds[index]; positions
     * and book numbers use the index itself.
     */
    static Integer[] islandIds = ArrayUtils.range(1, 12); // 岛1~岛12
    static Integer[] bookIds = ArrayUtils.range(1, 60); // 书1~书60

    /* 实体 */
    private EntityList<SpineAnimationEntity> islandEntities;
    /**
     * Filled only by setActiveIslands.
     */
    private EntityList<SpineAnimationEntity> activeIslands;
    /**
     * Books in creation order, so a book's position here equals its order number (island index × 5
     * + slot), which is how enterLesson indexes it.
     */
    private EntityList<SpineAnimationEntity> bookEntities;
    /**
     * One tag per island in island order; update, selectTag and focusTag convert a tag's index to
     * an island index and back.
     */
    private EntityList<SpriteEntity> tagEntities;

    /**
     * Tag of the focused island. It is set by selectTag, focusTag and, while the content scrolls,
     * by update, which also reads it to find the focused island.
     */
    private SpriteEntity selectedTag;
    private SpriteEntity tagBase;
    private SpriteEntity backButton;
    private SpriteEntity wordCardButton;
    private SpineAnimationEntity arrowAnimation;
    /**
     * World x at the centre of the view: content scroll offset plus half the view width.
     */
    private float scrollX;
    /**
     * contentMover scrolls the islands and tagMover the overlay; activeMover receives touches, is
     * chosen per gesture in setupScrolling, and update recomputes tags only while it is
     * contentMover.
     */
    private ScrollController contentMover, tagMover, activeMover;


    /**
     * Package-visible so BookTouchListener can install its PurchaseCallback on it; created in
     * fetchMarketData before any island.
     */
    PurchaseManager purchaseHelper;

    /**
     * islandWidth spaces the islands and sizes the content scroll. viewWidth, unlike
     * getViewWidth(), is the width of the window around an island's x inside which update treats
     * that island as focused, which leaves 1400 - 1000 = 400 of transition between windows.
     */
    private static float islandWidth = 1400;            // 岛的宽度
    private static float viewWidth = 1000;              // 可视宽度
    /**
     * Resting tag y is getViewHeight() - height + tagOffsetY and the lifted tag's y is
     * getViewHeight() - height + selectedTagLift; update blends between the two.
     */
    private static float tagOffsetY = 48f;              // 默认偏移
    private static float selectedTagLift = 10;          // 选中标签的额外抬高量
    private static int booksPerIsland = 5;              // 每个岛5本书
    private static int tagCount = 12;                   // 共12个tag

    /**
     * Z-orders rise from base to book, bubble and overlay: island slots before layer_bubble use
     * layerBase, books layerBook, lock bubbles layerBubble, and island slots from layer_bubble
     * onward layerOverlay.
     */
    private static int layerBase = 1;

    private static int layerBook = layerBase + 1;
    private static int layerBubble = layerBook + 1;
    private static int layerOverlay = layerBubble + 1;

    // DLC安装监听
    private DlcEventListener dlcListener;


    public UiCourseWorld(UiCourseAsset assets) {
        super(assets);
    }

    /**
     * Overlay back button. Its start position is stored so update can offset it by the tag scroll,
     * and a tap plays a sound and returns to the previous game.
     */
    protected void createBackButton() {
        backButton = new SpriteEntity(asset.getTextureRegion("back"));
        backButton.setPosition(50, 50);
        backButton.putState(ViewState.ORG_POSITION, backButton.getPosition().cpy());
        getOverlay().addChild(backButton);
        backButton.addTouchListener(new RotateHandler(0.8f));
        backButton.addTouchListener(new TapHandler<SpriteEntity>() {
            @Override
            public void onTap(SpriteEntity entity) {
                playSound("touch_down_16");

                GameContext.game.goBack();
            }
        });

    }

    /**
     * Builds the purchase manager with this screen's dialog, parental gate and free-product rules,
     * then registers a DLC listener that dispose removes.
     */
    private void fetchMarketData(){
        // The manager must exist before createIslands runs, because createIsland hands it to
        // each PurchaseTask and calls isPurchased through it.
        purchaseHelper = new PurchaseManager("aichinese") {

            @Override
            public void showPurchaseDialog(String bookId, String... bundleIds) {
                // The bundle payment dialog gets the book id and all candidate bundle ids before
                // the progress notice is shown.
                UiPaymentBundleGame instance = UiPaymentBundleGame.getInstance();
                instance.setProductId(bookId);
                instance.setProductIds(bundleIds);

                GameContext.contextPlugin.showProgressDialog(ProductDialogStrings.fetchingProductInfo);

                // When a bundle resolves, both the bundle dialog and the promotion game take it as
                // their argument; a null result skips the promotion game entirely.
                String bundleId = BundleManager.resolveBundleUrl(bookId, bundleIds);

                if (bundleId != null) {
                    instance.setArguments(bundleId);

                    JadeGame promotionGame = UiPaymentPromotionGame.getInstance();
                    promotionGame.setArguments(bundleId);

                    // With a bundle, the promotion game is prepared first and the bundle dialog is
                    // prepared from its callback, then started. The progress notice stays up until the inner
                    // callback hides it.
                    GameContext.game.prepareGame(promotionGame, () -> GameContext.game.prepareGame(instance, () -> {
                        GameContext.contextPlugin.dismissProgressDialog();
                        GameContext.game.startGame(instance);
                    }));
                } else {
                    GameContext.game.prepareGame(instance, () -> {
                        GameContext.contextPlugin.dismissProgressDialog();
                        GameContext.game.startGame(instance);
                    });
                }
            }

            @Override
            public void purchase(String bookId, String... bundleIds) {
                // Outside TV launches the dialog opens only after the parental control game
                // verifies; on TV it opens at once.
                Runnable callback = () -> showPurchaseDialog(bookId, bundleIds);

                if( GameSettings.launchType == LaunchType.TV){
                    callback.run();
                }else{
                    GameStateConfig.parentalControlGame.runVerified(callback);
                }
            }

            @Override
            public boolean isFreeProduct(String productId) {
                // Desktop builds treat every product as free, and so does a fullscreen build with
                // GameConfig.unlockAll. Otherwise the base rule applies.
                if( Gdx.app.getType() == Application.ApplicationType.Desktop)
                    return true;
                else if( DisplayConfig.fullScreen && GameConfig.unlockAll )
                    return true;

                return super.isFreeProduct(productId);
            }

            @Override
            public boolean isPurchased(String productId) {
                // Ownership is looked up for the bundle mapped to the book rather than the book
                // id, so books mapped to the same bundle share one purchase state.
                return super.isPurchased(BundleManager.getBundleForBook(productId));
            }
        };


        // DLC安装完成后恢复输入
        dlcListener = new DlcEventListener() {

            @Override
            public void onEvent(DLCInstallEvent event) {
                // Turns input back on after any DLC install event, since enterLesson and the word
                // card tap disable it.
                enableInput();
            }

            @Override
            public void onEvent(DeltaEvent deltaEvent) {

            }
        };

        GameContext.eventBus.register(dlcListener);
    }

    /**
     * Content scroll width is islandWidth per island, 1400 each; the overlay's is the tag_offset
     * entity's x, used as tag spacing, times tagCount.
     */
    private void setupScrolling(){
        // 页面滚动控制器: 整体显示
        getContent().setScrollWidth((int) islandWidth * islandIds.length);
        contentMover = new ScrollController(this, getContent());
        contentMover.setElastic(false);
        contentMover.setSnapDuration(0.5f);

        getOverlay().setScrollWidth((int)getEntity("tag_offset").getX() * tagCount);
        tagMover = new ScrollController(this, getOverlay());
        tagMover.setElastic(false);
        tagMover.setSnapDuration(0.5f);
        // Content scrolling is active until a gesture chooses otherwise.
        activeMover = contentMover;      // 页面滚动控制
        getContent().addTouchListener((e, action, x, y, dx, dy) -> {
            // On action code 1 the mover for the gesture is chosen: a y above tagBase's y picks
            // the tag strip, anything else the islands. Every event, this one included, then goes
            // to that mover, which is why tagBase must exist before this runs.
            if( action == 1 ){
                if( y > tagBase.getY())
                    activeMover = tagMover;
                else
                    activeMover = contentMover;

            }
            activeMover.onEvent(e, action, x, y, dx, dy);
        });
        // Touches at world level go to the same active mover's own touch listener, and none are
        // handled while activeMover is null.
        setTouchListener(new TouchListenerBase() {
            @Override
            public boolean handleTouch(float screenX, float screenY, int pointer) {
                if (activeMover != null)
                    return activeMover.getTouchListener().handleTouch(screenX, screenY, pointer);
                return false;
            }
        });

        // The resume-book arrow draws above every z-order and loops idle until markEntitiesReady
        // anchors it to a book.
        arrowAnimation = (SpineAnimationEntity)getEntity("arrow");
        arrowAnimation.setZOrder( Integer.MAX_VALUE );
        arrowAnimation.getSpineByName("idle").loop();
    }

    /**
     * Instant form of focusTag, used at start: it lifts the tag without animation, jumps both
     * scrolls, and updates island playback, with no voice and no reset of other tags. Re-selecting
     * the current tag does nothing.
     */
    private void selectTag(SpriteEntity tag){
        if( tag == selectedTag )
            return;

        selectedTag = tag;
        selectedTag.setY( getViewHeight() - selectedTag.getHeight() + selectedTagLift );

        // Tag strip target centres the tag in the view and is clamped to [0, overlay scroll width
        // - view width].
        float destX = selectedTag.getCenterX() - getViewWidth() / 2 ;
        if( destX < 0 )    // 最左端
            destX = 0;
        if( destX + getViewWidth() > getOverlay().getScrollWidth() )     // 最右端
            destX = getOverlay().getScrollWidth() - getViewWidth();
        tagMover.setOffsetX( destX );

        int selectedIndex = tagEntities.indexOf( selectedTag );
        float leftSpace = 100;
        // Content target is the island's left edge plus 100 minus getContentOffsetX(); e.g. index
        // 3 with zero content offset gives 1400 × 3 + 100 = 4300, then it is clamped the same way.
        float tagOffset = islandWidth*selectedIndex;
        destX = tagOffset + leftSpace - getContentOffsetX();
        if( destX < 0 )    // 最左端
            destX = 0;
        if( destX + getViewWidth() > getContent().getScrollWidth() )    // 最右端
            destX = getContent().getScrollWidth() - getViewWidth();
        contentMover.setOffsetX( destX );

        updateIslandStates( tagEntities.indexOf(selectedTag));
    }

    /**
     * Overlay word card button whose start position is stored for update. A tap disables input and
     * starts the word card game when its voice clip finishes; this handler never re-enables input.
     */
    private void createWordCardButton() {
        // 卡片
        wordCardButton = new SpriteEntity(asset.getTextureRegion("word_card"));
        wordCardButton.setXAligned( getViewWidth(), 5);
        wordCardButton.setOriginYAligned( 0,  48);
        wordCardButton.putState(ViewState.ORG_POSITION, wordCardButton.getPosition().cpy());
        getOverlay().addChild(wordCardButton);
        wordCardButton.addTouchListener(new RotateHandler(0.8f));
        wordCardButton.addTouchListener(new TapHandler<SpriteEntity>() {

            @Override
            public void onTap(SpriteEntity entity) {
                disableInput();
                playSound("touch_down_13");
                playVoice("v_word_card" )
                        .onComplete(()-> GameContext.game.startGame(UiWordcardGame.getInstance()) );
            }
        });
    }

    /**
     * 每一个岛屿与book关卡
     */
    private void createIslands() {
        islandEntities = new EntityList<>();
        bookEntities = new EntityList<>();
        // createIsland also adds each island's backdrop, foreground, books, labels and bubbles, so
        // all of those are added before any island.
        for( int i = 0; i < islandIds.length; i++) {
            SpineAnimationEntity island = createIsland( i );
            islandEntities.add(island);
        }
        // Islands are added last to first, so island 0 is added after all the others.
        for( int i = islandEntities.size() - 1; i >= 0; i--)
            addEntity(islandEntities.get(i));
    }

    private void createTags() {
        tagBase = new SpriteEntity( asset.getTextureRegion("tag_base") );
        tagBase.setY( getViewHeight() - tagBase.getHeight() );
        tagBase.setScaleX(2);
        getOverlay().addChild(tagBase);

        Vector2 offset = getEntity("tag_offset").getPosition();
        tagEntities = new EntityList<>();
        for(int i = 0; i < tagCount; ++i ){
            Entity tag = new SpriteEntity( asset.getTextureRegion("tag_" + (i + 1)) );
            tag.setCenterPosition(new Vector2(offset.x*i, getViewHeight() - tag.getHeight() + tagOffsetY));
            getOverlay().addChild(tag);
            tagEntities.add((SpriteEntity) tag);
            tag.setTouchEnabled(true);
            tag.addTouchListener( new TapHandler<SpriteEntity>(){
                @Override
                public void onTap(SpriteEntity entity) {
                    focusTag( entity );
                }
            });
        }
    }

    /**
     * 更新岛屿状态
     * @param state     岛屿编号(0 ~ 11)
     */
    private void updateIslandStates( int state ){
        // Playback stays on for the island at state and its neighbours: 0 and 1 at the first, 10
        // and 11 at the last, otherwise state - 1 to state + 1 (state 4 keeps 3, 4, 5). Every
        // other island is paused along with its books and their bubbles.
        EntityList<SpineAnimationEntity> toKeep = new EntityList<>();
        if( state == 0 ){
            toKeep.add( islandEntities.get(0) );
            toKeep.add( islandEntities.get( 1 ) );
        }else if( state == islandEntities.size() - 1 ){
            toKeep.add( islandEntities.get(10) );
            toKeep.add( islandEntities.get( 11 ) );
        }else{
            toKeep.add( islandEntities.get(state - 1) );
            toKeep.add( islandEntities.get(state) );
            toKeep.add( islandEntities.get(state + 1) );
        }
        islandEntities.exclude(toKeep).each( (entity)->{
            entity.disablePlayback();

            // On an island ASSOCIATE holds its book list; on a book it holds the bubble, set only
            // for locked books, hence the null check.
            EntityList<SpineAnimationEntity> books = (EntityList<SpineAnimationEntity>) entity.getViewState( ViewState.ASSOCIATE );
            books.each( (book) -> {
               book.disablePlayback();
               if( book.getViewState(ViewState.ASSOCIATE) != null ){
                   SpineAnimationEntity bell = (SpineAnimationEntity) book.getViewState( ViewState.ASSOCIATE );
                   bell.disablePlayback();
               }
            });
        } );
        toKeep.each( (entity) -> {
            entity.enablePlayback();

            EntityList<SpineAnimationEntity> books = (EntityList<SpineAnimationEntity>) entity.getViewState( ViewState.ASSOCIATE );
            books.each( (book) -> {
                book.enablePlayback();
                if( book.getViewState(ViewState.ASSOCIATE) != null ){
                    SpineAnimationEntity bell = (SpineAnimationEntity) book.getViewState( ViewState.ASSOCIATE );
                    bell.enablePlayback();
                }
            });
        });
    }

    /**
     * 创建一个大岛及其书籍
     * @param index     岛编号(从0开始)
     * @return          大岛动画
     */
    private SpineAnimationEntity createIsland(int index){
        // The index sets the centre at islandWidth/2 + islandWidth × index, e.g. index 2 → 700 +
        // 2800 = 3500.
        int i = islandIds[index];
        SpineAnimationEntity island = new SpineAnimationEntity(asset.getSpine("island_" + i));
        island.setCenterPosition(new Vector2(islandWidth/2 + islandWidth*index, getViewHeight() / 2));

        // The skeleton's slots are split at the layer_bubble slot: those before it go in the
        // layerBase frame, that slot and the rest in the layerOverlay frame above books and
        // bubbles.
        final int idBubble = island.findSlotIndex("layer_bubble");
        AnimationFrame[] frames = new AnimationFrame[2];
        frames[0] = new AnimationFrame(layerBase, 0, idBubble);
        frames[1] = new AnimationFrame(layerOverlay, idBubble, Integer.MAX_VALUE);
        island.setFrames( frames );
        island.syncAll();
        // 开始动画播放
        for( String name : island.getAnimationNames()){
            // Only animations whose names start with idle_ are looped here; updateIslandStates
            // later pauses or resumes the whole island.
            if( name.startsWith("idle_") ){
                island.getSpineByName( name ).loop();
            }
        }
        island.enablePlayback();

        // 大岛背景
        SpriteEntity background = new SpriteEntity( asset.getTextureRegion( "island_bg_" + i) );
        // Placed once; unlike the foreground it gets no per-frame updater.
        background.setPosition( islandWidth/2 + islandWidth*index, getViewHeight()/2 );
        addEntity(background);

        // 大岛前景
        SpriteEntity foreground = new SpriteEntity( asset.getTextureRegion( "island_fg_" + i) );
        foreground.setScale(0.9f);
        foreground.setCenter( new Vector2(island.getBone("pos_bg_move").getWorldX(), island.getBone("pos_bg_move").getWorldY()) );
        addEntity(foreground);
        // Each frame the foreground follows the island's pos_bg_move bone with a parallax shift.
        island.<SpineAnimationEntity>addUpdater((entity, deltaTime)-> {
            updateBgParallax(entity, foreground);
        });

        // 绑定book
        EntityList<SpineAnimationEntity> associateBooks = new EntityList<>();
        for(int j = 0; j < booksPerIsland; j++){
            // Books are numbered across islands: order = 5 × island index + slot, and id = order +
            // 1 for assets and the entity name. Example: island 2, slot 3 → order 13, book_14,
            // bone pos_4.
            int order = booksPerIsland * index + j;
            Bone bone = island.getBone("pos_" + (j + 1) );

            int id = order + 1;
            SpineAnimationEntity book = new SpineAnimationEntity( asset.getSpine( "book_" + id) );
            // Book and bubble attach to the same bone with the same 210 argument, so the bubble
            // sits over the book.
            book.replaceAttachment( new BoneAnchor( bone, 210) );
            book.setZOrder(layerBook);
            book.setName("book" + id);

            // 追加书籍id标识(文字描述)
            Entity bookIndex = new SpriteEntity(asset.getTextureRegion("book_id_" + id));
            // The id label tracks the bone's x and its rotation plus 90, one z-order above the
            // book.
            bookIndex.addAttachment(bone, (anchor, entity) -> {
                entity.setX(anchor.getWorldX());
                entity.setRotation(anchor.getWorldRotationX() + 90);
            });
            bookIndex.setZOrder( book.getZOrder() + 1 );
            addEntity(bookIndex);

            associateBooks.add(book);
            bookEntities.add(book);
            addEntity(book);
            book.getSpineByName("idle").loop();
            book.enablePlayback();

            // 购买处理
            PurchaseTask purchase = new PurchaseTask("aichinese", BookIndex.formatBookId(order), BookIndex.formatBookId(order), purchaseHelper) {
                @Override
                public void onInstalled(String bookId, String bundleId) {
                    enterLesson( order );
                }

                @Override
                public void onPurchaseRequired() {
                    playVoice("v_purchase");
                    loadProducts("aichinese");
                }
            };
            // 未解锁的关卡显示气泡
            if( !isAccessible(order) ){
                SpineAnimationEntity bubble  = new SpineAnimationEntity( asset.getSpine("bubble_" + (j + 1)) );
                bubble.replaceAttachment( new BoneAnchor( island.getBone("pos_" + (j + 1)), 210 ) );
                bubble.setZOrder( layerBubble );
                addEntity(bubble);
                bubble.getSpineByName("idle").loop();
                bubble.enablePlayback();

                // 气泡关联book
                bubble.addTouchListener(new TapHandler<SpineAnimationEntity>(){
                    @Override
                    public void onTap(SpineAnimationEntity bubble) {
                        playSound("touch_down_13");
                        // A purchased book that is still inaccessible, e.g. one whose previous
                        // book is not done, only plays the blocked voice; an unpurchased one goes
                        // to the purchase flow.
                        if( isPurchased(order))
                            playVoice("v_blocked");
                        else
                            purchase.onPurchaseRequired();

                        SpineAnimationEntity books = (SpineAnimationEntity)book.getViewState(ViewState.ASSOCIATE );
                        books.getSpineByName("shake");
                    }
                });

                // 如果已经购买/解锁，不显示锁住的样子
                if( isPurchased(order) )
                    bubble.getSlot("bubble_lock").setAttachment(null);

                // Stored so updateIslandStates pauses and resumes the bubble along with its book.
                book.putState(ViewState.ASSOCIATE, bubble );
            }else
                book.addTouchListener( new BookTouchListener( this, order, purchase) );
        }

        // Read by updateIslandStates and markEntitiesReady to go from an island to its books.
        island.putState(ViewState.ASSOCIATE, associateBooks );
        return island;
    }

    /**
     * 关卡是否已解锁(购买)
     */
    private boolean isPurchased(int bookIndex){
        // Checks the formatted book id, which purchaseHelper.isPurchased then maps to its bundle.
        String bookId = BookIndex.formatBookId( bookIndex );
        return purchaseHelper.isPurchased( bookId );
    }

    /**
     * 关卡是否可用(可访问)
     */
    private boolean isAccessible(int bookIndex){
        // Book 0 is always open. Any other book must be purchased and then either have its own
        // course data, or have a previous book whose state is quiz, finish, family or complete.
        // GameConfig.unlockAll is only consulted in that last check.
        boolean result = false;
        if( bookIndex == 0 )    // 第一关总是可以访问
            result = true;
        else if( isPurchased(bookIndex ) ){
            String bookId = BookIndex.formatBookId( bookIndex );
            String bookState = GameState.dataStore.getSceneId(bookId);
            if( bookState != null )
                result = true;
            else{
                // 前一本书已完成则可访问
                bookId = BookIndex.formatBookId( bookIndex - 1);
                bookState = GameState.dataStore.getStatus(bookId);
                if( bookState.equals("quiz") || bookState.equals("finish") || bookState.equals("family") || bookState.equals("complete")
                        || GameConfig.unlockAll )
                    result = true;
            }
        }
        return result;
    }

    /**
     * Opens an accessible book from its order number, called from PurchaseCallback and
     * PurchaseTask.onInstalled. Input stays disabled until a popup sends EVENT_DISMISS; the unit
     * and introduction branches do not re-enable it. The book's playback stops, and each launch
     * waits for the effect animation and then runLater.
     */
    void enterLesson(int bookIndex){
        disableInput();
        String bookId = BookIndex.formatBookId( bookIndex );
        playVoice( "v_" + bookId );
        SpineAnimationEntity book = bookEntities.get(bookIndex);
        book.disablePlayback();
        book.getSpineByName("effect").onComplete(()-> {
            // A book in init or review with no course data launches its course at "0", and book1
            // first runs the introduction, then page "0" on EVENT_FINISH. With course
            // data the bookmode dialog is shown, and any other state shows the mode game.
            if (GameState.dataStore.getStatus(bookId).equals("init") ||
                    GameState.dataStore.getStatus(bookId).equals("review")){
                // 判断是否有任何数据存储(本书无课程数据)
                if( GameState.dataStore.getSceneId(bookId) == null ){
                    if( bookId.equals("book1")){
                        // The introduction opens first, and its world's EVENT_FINISH message then
                        // opens unit 0.
                        runLater( () -> GameState.assets.openIntroduction(bookId, game -> game.getWorld().addMessageListener((tag, data) -> {
                            if( tag.equals("EVENT_FINISH") )
                                GameState.assets.openUnit(bookId, "0");
                        })) );
                    }else{
                        runLater( () ->{
                            GameState.assets.openUnit(bookId, "0");
                        } );
                    }
                }else{
                    // 播放dialog bookmode动画
                    JadeGame game = UiDialogBookmodeGame.getInstance();
                    game.setArguments(bookId);
                    runLater(() -> {
                        // On EVENT_DISMISS the map takes input again and the book resumes its idle
                        // loop; the mode popup below does the same.
                        GameContext.game.addPopupGame(game, () -> game.getWorld().addMessageListener((tag, data) -> {
                            if (tag.equals("EVENT_DISMISS")) {
                                enableInput();
                                book.getSpineByName("idle").loop();
                            }
                        }));
                    });
                }
            }else{
                JadeGame game = UiModeGame.getInstance();
                game.setArguments(BookIndex.formatBookId(bookIndex));
                runLater( ()-> {
                    GameContext.game.addPopupGame(game, () -> game.getWorld().addMessageListener((tag, data) -> {
                        if (tag.equals("EVENT_DISMISS")) {
                            enableInput();
                            book.getSpineByName("idle").loop();
                        }
                    }));
                });
            }
        });
    }

    @Override
    public void onBeforeInit () {
        super.onBeforeInit();
        // The purchase manager must be built first, the islands before the tags, and
        // setupScrolling last because it reads tagBase.
        fetchMarketData();
        createBackButton();
        createWordCardButton();
        createIslands();
        createTags();

        setupScrolling();
    }


    /**
     * Left empty, so this world adds no console overlay.
     */
    @Override
    protected void createConsoleOverlay() {

    }

    @Override
    public void dispose() {
        super.dispose();
        // The listener is unregistered only if fetchMarketData created it.
        DlcEventListener listener = dlcListener;
        if (listener != null) {
            GameContext.eventBus.unregister(listener);
        }
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void markEntitiesReady() {
        super.markEntitiesReady();
        // The resume book is looked up by entity name, which createIsland sets to "book" plus its
        // id; with no match the arrow keeps its place and no tag is selected.
        SpineAnimationEntity book = (SpineAnimationEntity) findEntityByName(GameState.dataStore.findResumeBook());
        if (book != null) {
            arrowAnimation.clearAttachments();
            arrowAnimation.replaceAttachment(new EntityAnchor(book, 210));
            // 找到包含当前书的岛屿
            SpineAnimationEntity island = islandEntities.find(entity -> ((EntityList) entity.getViewState(ViewState.ASSOCIATE)).contains(book));
            selectTag(tagEntities.get(islandEntities.indexOf(island)));
            scrollX = contentMover.getOffsetX() + getViewWidth() / 2;
        }
    }


    @Override
    public void resetAudio() {
        // Resetting audio here leaves the course map through goBack.
        GameContext.game.goBack();
    }

    @Override
    public void markStarted() {
        super.markStarted();
        enableInput();
        // A game that fails while the course map, a book's menu or its dialog starts it is removed and the screen on
        // top takes taps again; the home screen clears this listener.
        GameContext.game.setListener(new RemoveGameListener());
        playMusic("bgm");
    }

    private void loadProducts(String productId) {
        // The Android plugin is always a loader, and the scene adapter joins it when it reports
        // itself available.
        RetryLoader[] loaders = PaymentRegistry.sceneAdapter.isAvailable() ?
                new RetryLoader[] {PaymentRegistry.androidPlugin, PaymentRegistry.sceneAdapter} :
                new RetryLoader[] {PaymentRegistry.androidPlugin};

        // CallbackAggregator.any gets 5 off iOS and 1 on iOS. On success the purchase runs on the
        // render thread through postRunnable and offers every installed bundle; on failure a
        // network-error toast appears.
        CallbackAggregator.any( new Callback() {
            @Override
            public void onSuccess() {
                Gdx.app.postRunnable(() -> {
                    purchaseHelper.purchase( productId, BundleManager.getInstalledBundles() );
                });
            }

            @Override
            public void onFailure(Throwable throwable) {
                GameContext.contextPlugin.showToast("获取商品失败, 请检查网络连接");
            }
        }, Gdx.app.getType() != Application.ApplicationType.iOS ? 5 : 1, loaders );
    }

    /**
     * Rebuilds activeIslands from island indexes and loops idle_1 to idle_5 on each island whose
     * skeleton has them.
     */
    private void setActiveIslands(int... ids){
        activeIslands = new EntityList<>();
        for(int id : ids){
            SpineAnimationEntity island = islandEntities.get(id);
            for( int i = 1; i <= 5; i++ ){
                String name = "idle_" + i;
                if( island.hasAnimation(name) )
                    island.getSpineByName(name).loop();
            }
            activeIslands.add( island );
        }
    }

    /**
     * Animated tag selection: it plays the tag's voice, moves this tag to the lifted height and
     * the rest to resting height over 0.5 s, tweens the tag strip over 0.5 s and the content over
     * 1 s, and updates island playback at once.
     */
    private void focusTag(SpriteEntity tag){
        selectedTag = tag;
        playVoice("v_tag_" + (tagEntities.indexOf(selectedTag) + 1 ) );

        // 抬高当前tag, 其余tag复位
        selectedTag.moveToY( getViewHeight() - selectedTag.getHeight() + selectedTagLift, 0.5f );
        tagEntities.exclude(selectedTag).each((entity)->
                entity.moveToY( getViewHeight() - entity.getHeight() + tagOffsetY, 0.5f ));

        //  当前TAG选择, 背景滚动到当前岛
        float destX = selectedTag.getCenterX() - getViewWidth() / 2;
        if( destX < 0 )    // 最左端
            destX = 0;
        if( destX + getViewWidth() > getOverlay().getScrollWidth() )     // 最右端
            destX = getOverlay().getScrollWidth() - getViewWidth();
        new FloatObject(tagMover.getOffsetX()).setListener((value) -> tagMover.setOffsetX(value)).tweenTo(destX, 0.5f, this);

        int selectedIndex = tagEntities.indexOf( selectedTag );
        float leftSpace = 100;
        float tagOffset = islandWidth*selectedIndex;
        destX = tagOffset + leftSpace - getContentOffsetX();
        if( destX < 0 )    // 最左端
            destX = 0;
        if( destX + getViewWidth() > getContent().getScrollWidth() )    // 最右端
            destX = getContent().getScrollWidth() - getViewWidth();
        Tween tween = new FloatObject(contentMover.getOffsetX()).setListener(value -> contentMover.setOffsetX(value)).tweenTo(destX, 1f, UiCourseWorld.this);
        // Jumps longer than two islands (2800) and jumps to the first or last island ease with
        // QUAD_IN_OUT; shorter ones use SMOOTH.
        if( Math.abs(destX - contentMover.getOffsetX()) > 2*islandWidth || selectedIndex == 0 || selectedIndex == (islandEntities.size() - 1) )
            tween.ease( Easings.QUAD_IN_OUT );
        else
            tween.ease( Easings.SMOOTH );

        updateIslandStates( selectedIndex );
    }

    /**
     * tag滚动效果: 当前岛屿标签抬高, 其它两侧标签降低
     */
    @Override
    public synchronized void update(float delta) {
        // Buttons stay at their stored x plus the tag scroll offset. Only while content scrolling
        // is active does the rest derive the focused island, tag heights and tag strip position
        // from scrollX.
        super.update(delta);
        if( backButton != null )
            backButton.setX((((Vector2)backButton.getViewState(ViewState.ORG_POSITION)).x) + tagMover.getOffsetX() );
        if( wordCardButton != null )
            wordCardButton.setX((((Vector2)wordCardButton.getViewState(ViewState.ORG_POSITION)).x) + tagMover.getOffsetX() );

         if( activeMover == contentMover ){
            scrollX = contentMover.getOffsetX() + getViewWidth() / 2;
            // 岛屿状态更新
            islandEntities.visit((island, id) -> {
                SpriteEntity tag = tagEntities.get(id);
                float distanceMax = 0;
                if( scrollX >= (island.getX() - viewWidth/2) && scrollX <= (island.getX() + viewWidth/2)){
                    selectedTag = tag;     // 焦点设置
                }else if(scrollX > (island.getX() + viewWidth/2))
                    distanceMax = scrollX - (island.getX() + viewWidth/2);
                else
                    distanceMax = (island.getX() - viewWidth/2) - scrollX;

                if( distanceMax >= 0 ){
                    float normalPos = getViewHeight() - tag.getHeight() + tagOffsetY;
                    float h = selectedTagLift - tagOffsetY;
                    float cur = (1 - Math.min(distanceMax, islandWidth - viewWidth) / (islandWidth - viewWidth));
                    tag.setY( normalPos + h*cur );
                }else{
                    float normalPos = getViewHeight() - tag.getHeight() + selectedTagLift;
                    tag.setY( normalPos );
                }
            });


            // 标签正常滚动
            SpineAnimationEntity island = islandEntities.get(tagEntities.indexOf(selectedTag) );
            float tagDistanceMax = 0;
            if( scrollX >= (island.getX() - viewWidth/2) && scrollX <= (island.getX() + viewWidth/2)){
                tagDistanceMax = 0;
            }else if(scrollX > (island.getX() + viewWidth/2))
                tagDistanceMax = (island.getX() + viewWidth/2) - scrollX;
            else
                tagDistanceMax = (island.getX() - viewWidth/2) - scrollX;

            float destTagX = selectedTag.getCenterX() - getViewWidth() / 2 - getEntity("tag_offset").getX()*tagDistanceMax/(islandWidth - viewWidth);
            if( destTagX < 0 )    // 最左端
                destTagX = 0;
            if( destTagX + getViewWidth() > getOverlay().getScrollWidth() )     // 最右端
                destTagX = getOverlay().getScrollWidth() - getViewWidth();
            tagMover.setOffsetX( destTagX );

            // Island playback is recomputed on every frame of content scrolling.
            updateIslandStates( tagEntities.indexOf(selectedTag) );
        }
    }

    private void onIslandChanged(int islandId){

    }

    // 更新背景偏移效果
    private void updateBgParallax(SpineAnimationEntity island, SpriteEntity background){
        // The shift is a tenth of the island's distance from the camera, opposite in sign: an
        // island 1400 right of the camera puts the sprite 140 left of the pos_bg_move bone.
        float xOffset = -0.1f*(island.getX() - getWorldCamera().position.x);
        Vector2 pos = new Vector2(island.getBone("pos_bg_move").getWorldX(), island.getBone("pos_bg_move").getWorldY());
        background.setPosition( pos.x + xOffset, pos.y  );
    }
}
