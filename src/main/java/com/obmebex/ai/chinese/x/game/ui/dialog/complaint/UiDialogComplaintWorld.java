/*
 * Runs the complaint dialog in app or tv mode, chosen by the game's first argument. init always
 * wires the confirm button. App mode also adds a phone number typed on a numeric input popup, a
 * free-text details field, a close button and a hidden error line. Confirm in app mode validates
 * both fields, then posts them with build info to the complaint endpoint under a progress dialog.
 * Tv confirm and close only call resetFlags on the game after 0.2 seconds. markStarted bounces the
 * frame set into place while dimming the background, and enables input when the bounce ends.
 */
package com.obmebex.ai.chinese.x.game.ui.dialog.complaint;

import aurelienribon.tweenengine.Tween;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.ai.chinese.x.game.ui.ime.number.UiImeNumberGame;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.util.StringUtils;
import com.obmebex.gdx.widget.TextFieldEntity;
import com.obmebex.lib.gdx.core.EnvironmentConfig;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

import app.animation.effect.BounceEffect;
import app.download2.DownloadListener;
import app.download2.GameContext;
import app.effect.motion.RotateHandler;
import app.tween.accessors.ProgressAccessor;
import touch.tap.TapHandler;

import java.util.HashMap;
import java.util.Map;

public class UiDialogComplaintWorld
        extends DialogWorld<UiDialogComplaintGame, UiDialogComplaintAsset> {
    /**
     * Target progress for the background fade tween in markStarted.
     */
    public static final float MAX_DIM = 0.8f;
    /**
     * Seconds used by both the bounce-in and the background dim.
     */
    public static final float DURATION_APPEAR = 0.75f;

    public static final String TAG = "UiDialogComplaintWorld";

    /**
     * Argument value that selects app mode; any other value, such as TV, gets only the confirm
     * button.
     */
    public static final String APP = "app";
    public static final String TV = "tv";

    /**
     * Frame plus every entity that must move with it during the bounce-in.
     */
    private EntitySet frameSet;
    private SpriteEntity confirmButton, spareSprite;
    private TextEntity phoneText;
    private TextEntity errorText;
    private TextFieldEntity detailsField;
    /**
     * First game argument; init and every confirm tap compare it with APP.
     */
    private String assetName;


    public UiDialogComplaintWorld(UiDialogComplaintAsset asset) {
        super(asset, DisplayConfig.designWidth, DisplayConfig.designHeight);
    }

    private void initCloseButton() {
        SpriteEntity closeButton = (SpriteEntity) getEntity("close");
        closeButton.addTouchHandler(new RotateHandler(0.8f, 0.2f));
        closeButton.addTouchHandler(new TapHandler<SpriteEntity>() {
            @Override
            public void onTap(SpriteEntity e) {
                playSound("click_1");
                // resetFlags runs 0.2 seconds after the tap, the same delay the confirm button
                // uses.
                runLater(() -> game.resetFlags(), 0.2f);
            }
        });
        frameSet.addEntity(closeButton);
    }

    private void initErrorText() {
        // Starts empty and hidden; sendComplaint sets the message and showErrorMessage reveals it.
        String message = "";
        errorText = new TextEntity(message, 36, Color.RED, asset.getFontDataForConfig(Fonts.chineseFont));
        // Placed at the error_message POSITION entry, which only the app layout defines; this
        // method also runs only in app mode.
        errorText.setPosition(getEntity("error_message").getPosition());
        errorText.setVisible(false);
        addEntity(errorText);
        frameSet.addEntity(errorText);
    }

    /**
     * 假输入 手机号
     */
    private void initInputFields() {
        Entity phonePlaceholder = (SpriteEntity) getEntity("txt_phonenumber");
        // The digits live in this builder, which the input listener captures. phoneText only
        // displays it and is refreshed on each change.
        StringBuilder phoneDigits = new StringBuilder();
        String phoneNumber = phoneDigits.toString();
        phoneText = new TextEntity(phoneNumber, 32, Color.WHITE, asset.getFontDataForConfig(Fonts.chineseFont));
        phoneText.setPadding(20);
        phoneText.setMaxWidth(350);
        phoneText.setX(phonePlaceholder.getX() + 250);
        phoneText.setCenterY(phonePlaceholder.getCenterY());
        addEntity(phoneText);

        UiImeNumberGame imeGame = UiImeNumberGame.getInstance();
        imeGame.setDismissListener(new UiImeNumberGame.NumberInputListener() {
            @Override
            public void onDigit(String digit) {
                // Caps input at 11 digits, the length isValidPhoneNumber requires, so a 12th digit
                // is dropped.
                if (phoneDigits.length() < 11) {
                    phoneDigits.append(digit);
                    String text = phoneDigits.toString();
                    phoneText.setText(text);
                }
            }

            @Override
            public void onDelete() {
                // Deleting from an empty number does nothing.
                if (phoneDigits.length() > 0) {
                    phoneDigits.deleteCharAt(phoneDigits.length() - 1);
                    String text = phoneDigits.toString();
                    phoneText.setText(text);
                }
            }

            @Override
            public void onConfirm() {
                imeGame.resetFlags();
            }
        });

        // The number pad is added as a popup once, during init, and show is called on it at each
        // tap of the phone placeholder.
        GameContext.game.addPopupGame(imeGame, (Runnable) null);

        phonePlaceholder.addTouchHandler(new TapHandler<SpriteEntity>() {
            @Override
            public void onTap(SpriteEntity e) {
                imeGame.show();
            }
        });

        Entity detailsPlaceholder = (SpriteEntity) getEntity("txt_details");
        detailsField = new TextFieldEntity("", 32, Color.BLACK, asset.getFontDataForConfig(Fonts.chineseFont)) {
            @Override
            public void setText(String text) {
                // Spaces are stripped from every text set into the field, so details typed as
                // spaces alone become empty and fail the empty check in sendComplaint.
                text = text.replace(" ", "");
                // An actual change to the text hides a visible error. The null check covers text
                // set before initErrorText runs, since init calls initInputFields first.
                if (errorText != null && errorText.isVisible() && !text.equals(getText())) {
                    errorText.setVisible(false);
                }
                super.setText(text);
            }
        };
        detailsField.setPadding(20);
        detailsField.setHeight(330f);
        detailsField.setMaxLines(10);
        detailsField.setMaxWidth(350);
        detailsField.setX(detailsPlaceholder.getX() + 250);
        detailsField.setCenterY(detailsPlaceholder.getCenterY());
        // The cursor is drawn from a 1x1 solid texture in the given color.
        detailsField.setCursor(new TextureRegion(asset.createSolidTexture(1, 1, Color.valueOf("7b7fcb"))));
        detailsField.setCursorPosition(0);
        addEntity(detailsField);
        // Added to frameSet so that both placeholders and both text entities bounce in with the
        // frame.
        frameSet.addEntities(phonePlaceholder, phoneText, detailsPlaceholder, detailsField);
    }

    private void sendComplaint() {
        // Both values are read when the delayed confirm action runs, 0.2 seconds after the tap.
        final String phoneNumber = phoneText.getText();
        final String details = detailsField.getText();
        Gdx.app.log(TAG, "send complaint");
        // Checks run in order, so an invalid phone number is reported before empty details, and
        // only one message shows at a time.
        if (!isValidPhoneNumber(phoneNumber)) {
            errorText.setText("请输入有效的手机号码");
            showErrorMessage();
            return;
        }
        if (StringUtils.isEmpty(details)) {
            errorText.setText("请简单描述您遇到的问题");
            showErrorMessage();
            return;
        }
        // Confirm stays disabled until the request ends; each callback re-enables it and dismisses
        // the progress dialog.
        confirmButton.disable();
        GameContext.contextPlugin.showProgressDialog("正在处理投诉信息");
        String apiUrl = EnvironmentConfig.biUrl + "/ding/v2.0/complaint/create";
        // app_id is filled from channelName, version from versionName, channel from buildName, and
        // platform from the running application type.
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", phoneNumber);
        params.put("app_id", DisplayConfig.channelName);
        params.put("version", DisplayConfig.versionName);
        params.put("channel", DisplayConfig.buildName);
        params.put("platform", String.valueOf(Gdx.app.getType()));
        params.put("details", details);

        GameContext.http.post(apiUrl, params, new DownloadListener.Callback() {
            @Override
            public void onFailure() {
                confirmButton.enable();
                GameContext.contextPlugin.dismissProgressDialog();
                GameContext.contextPlugin.showToast("网络不稳定，请检查网络后重试");
            }

            @Override
            public void onSuccess(DownloadListener.Result result) {
                confirmButton.enable();
                GameContext.contextPlugin.dismissProgressDialog();
                GameContext.contextPlugin.showToast("发送投诉信息成功");
                // Only success closes the dialog; after a failure it stays open with the entered
                // text so the user can send again.
                game.resetFlags();
            }
        });
    }

    private void showErrorMessage() {
        // The error text is repositioned on each show, from the same POSITION entry used when it
        // was created.
        errorText.setPosition(getEntity("error_message").getPosition());
        errorText.setVisible(true);
    }

    public static boolean isValidPhoneNumber(String number) {
        if (StringUtils.isEmpty(number)) {
            return false;
        }
        // String.matches must match the whole string: 11 digits starting with 1. Example:
        // 10000000000 passes, while 20000000000 and the ten-digit 1000000000 fail.
        return number.matches("[1]\\d{10}");
    }

    public void scheduleReset() {
        // Wires the confirm button in both modes. In app mode a tap sends the complaint; otherwise
        // it calls resetFlags. Each action runs after 0.2 seconds.
        confirmButton = ((SpriteEntity) getEntity("confirm"));
        confirmButton.addTouchHandler(new RotateHandler(0.8f, 0.2f));
        confirmButton.addTouchHandler(new TapHandler<SpriteEntity>() {
            @Override
            public void onTap(SpriteEntity e) {
                playSound("click_1");
                // assetName is set in init before this button is wired, so it is never read unset
                // here.
                if (assetName.equals(APP)) {
                    runLater(() -> sendComplaint(), 0.2f);
                } else {
                    runLater(() -> game.resetFlags(), 0.2f);
                }
            }
        }.setDelay(0.2f));
        frameSet.addEntity(confirmButton);
        addEntity(confirmButton);
    }


    @Override
    public void init() {
        super.init();
        // Must come before scheduleReset and the app-only setup, since each of them reads
        // assetName.
        assetName = game.getArguments()[0];
        // frameSet must exist before scheduleReset and the init helpers, because each one adds
        // entities to it.
        frameSet = new EntitySet(getEntity("frame"));
        scheduleReset();
        if (assetName.equals(APP)) {
            initInputFields();
            initCloseButton();
            initErrorText();
        }
    }

    @Override
    public void markStarted() {
        super.markStarted();
        setAlpha(0f);
        // The set bounces from its own x at y equal to minus its height back to its current
        // position, and input turns on only in the completion callback.
        new BounceEffect(frameSet).from(frameSet.getX(), -frameSet.getHeight()).to(frameSet.getX(), frameSet.getY())
                .time(DURATION_APPEAR).addCallback((i, baseTween) -> enableInput()).start();
        // dim the background overlay
        Tween.to(fade, ProgressAccessor.PROGRESS, DURATION_APPEAR).target(MAX_DIM).start(getTweenManager());
    }
}
