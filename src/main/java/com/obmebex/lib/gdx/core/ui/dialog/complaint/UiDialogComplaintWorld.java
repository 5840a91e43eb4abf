/*
 * Builds a complaint dialog whose contents depend on the first game argument. In "app" mode it
 * lays out a phone-number field, a details field, an error line, an intro image and a close
 * button; in any other mode it shows only the confirm button, which then just goes back. init must
 * run before markStarted, because init creates the entitySet that markStarted animates, and every
 * added piece joins that set so they slide in together. In app mode, tapping confirm validates
 * both fields and shows an inline error on the first failure; otherwise it posts the form over
 * HTTP, with the button disabled until a reply arrives.
 */
package com.obmebex.lib.gdx.core.ui.dialog.complaint;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntitySet;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.util.StringUtils;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.gdx.widget.TextFieldEntity;
import com.obmebex.lib.gdx.core.EnvironmentConfig;
import com.obmebex.lib.gdx.core.Fonts;
import com.obmebex.ai.chinese.x.game.ui.dialog.complaint.UiDialogComplaintGame;
import com.obmebex.lib.gdx.core.dialog.DialogAsset;
import com.obmebex.lib.gdx.core.dialog.DialogWorld;

import app.shared.core.animation.tween.EffectListener;
import app.animation.effect.BounceEffect;
import app.download2.DownloadListener;
import app.download2.GameContext;
import app.effect.motion.RotateHandler;
import app.tween.accessors.ProgressAccessor;
import touch.tap.TapHandler;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

import java.util.HashMap;
import java.util.Map;

public class UiDialogComplaintWorld extends DialogWorld {

    public static final float DURATION_APPEAR = 0.75F;
    public static final float MAX_DIM = 0.8f;

    public static final String TAG = "UiDialogComplaintWorld";
    public static final String TV = "tv";
    public static final String APP = "app";

    /**
     * A single red text line reused for every validation error. It is created only in app mode and
     * after the fields, so the fields' setText overrides check it for null.
     */
    private TextEntity errorMessage;
    private UiDialogComplaintGame game;
    /**
     * Built in init around the "frame" entity; every piece added later joins it so BounceEffect
     * moves them as one.
     */
    private EntitySet entitySet;
    private SpriteEntity introSprite;
    private TextFieldEntity phoneField;
    private TextFieldEntity detailsField;
    private ButtonEntity confirmButton;
    /**
     * The first game argument, compared against APP; any other value gives the confirm-only
     * layout.
     */
    private String mode;

    public UiDialogComplaintWorld(DialogAsset asset) {
        super(asset, DisplayConfig.designWidth, DisplayConfig.designHeight);
        // The cast requires the DialogWorld's game to be a UiDialogComplaintGame; any other type
        // throws ClassCastException here.
        this.game = (UiDialogComplaintGame) super.game;
    }

    /**
     * 添加关闭按钮
     */
    private void addCloseButton() {
        // Takes the existing "close" entity, so it is only joined to entitySet and not added again
        // with addEntity.
        Entity closeButton = (SpriteEntity) getEntity("close");
        closeButton.addTouchHandler(new RotateHandler(0.8f, 0.2f));

        closeButton.addTouchHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                // Going back is deferred by 0.1 s through scheduleAction instead of running inside
                // the touch callback.
                scheduleAction(() -> {
                    GameLauncher.getInstance().goBack();
                }, 0.1f);
            }
        });

        entitySet.addEntity(closeButton);
    }

    private void addErrorMessage() {
        // Starts empty and hidden; submitComplaint sets its text before showErrorMessage makes it
        // visible.
        errorMessage = new TextEntity("", 36, Color.RED,
                asset.getFont(Fonts.chineseFont));

        errorMessage.setPosition(getEntity("error_message").getPosition());
        errorMessage.setVisible(false);

        addEntity(errorMessage);
        entitySet.addEntity(errorMessage);
    }

    private void addIntroduction() {
        introSprite = new SpriteEntity(asset.getTextureRegion("txt_introduction"));
        // Centered horizontally, 130 units below the phone field, so addComplaintFields must run
        // first or phoneField is still null.
        introSprite.setPosition(getViewWidth()/2, phoneField.getY() - 130);

        addEntity(introSprite);
        entitySet.addEntity(introSprite);
    }

    /**
     * 添加客服联系面板的手机号/问题描述输入框
     */
    private void addComplaintFields() {
        // 手机号Label
        Entity phoneLabel = new SpriteEntity(asset.getTextureRegion("txt_phonenumber"));

        phoneLabel.setX(getEntity("label_phone_number_id").getX());
        phoneLabel.setY(getEntity("label_phone_number_id").getY());

        addEntity(phoneLabel);

        // 手机号输入框
        phoneField = new TextFieldEntity("", 32, Color.BLACK,
                asset.getFont(Fonts.defaultFont)) {
            @Override
            public void setText(String text) {
                // Cuts over-long input to the maximum: with the maximum of 11, a 12-digit paste
                // keeps its first 11 digits. A maximum of 3 or less leaves the text uncut here.
                if (this.getMaxLength() > 0 && text.length() > this.getMaxLength()) {
                    if (this.getMaxLength() > 3) {
                        text = text.substring(0, this.getMaxLength());
                    }
                }

                // Hides a shown error only when the text actually changes, so setting the same
                // value again keeps the error visible.
                if (errorMessage != null && errorMessage.isVisible() && !text.equals(getText())) {
                    errorMessage.setVisible(false);
                }

                super.setText(text);
            }
        };

        phoneField.getTextDrawable().setColor(Color.BLACK);
        phoneField.setFontSize(20);
        // Eleven digits is exactly the length isValidPhoneNumber accepts.
        phoneField.setMaxLength(11);
        phoneField.setWidth(350);
        phoneField.setX(getEntity("field_phone_number_id").getX());
        phoneField.setY(getEntity("field_phone_number_id").getY());
        phoneField.setInputType(2);

        addEntity(phoneField);

        // 问题描述Label
        Entity detailsLabel = new SpriteEntity(asset.getTextureRegion("txt_details"));

        detailsLabel.setX(getEntity("label_details").getX());
        detailsLabel.setY(getEntity("label_details").getY());

        addEntity(detailsLabel);

        // 问题描述输入框
        detailsField = new TextFieldEntity("", 32, Color.BLACK, asset.getFont(Fonts.chineseFont)) {
            @Override
            public void setText(String text) {
                // Removes every space, so a description made only of spaces becomes empty and
                // fails the isEmpty check in submitComplaint.
                String filtered_text = text.replace(" ", "");

                if (errorMessage != null && errorMessage.isVisible() && !filtered_text.equals(getText())) {
                    errorMessage.setVisible(false);
                }

                super.setText(filtered_text);
            }
        };

        // 点击问题描述Label时聚焦手机号输入框
        detailsLabel.addTouchHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                phoneField.focus();
            }
        });

        detailsField.getTextDrawable().setColor(Color.BLACK);
        detailsField.setFontSize(20);
        detailsField.setHeight(330);
        detailsField.setMaxLength(10);
        detailsField.setWidth(350);

        detailsField.setX(getEntity("field_details").getX());
        detailsField.setY(getEntity("field_details").getY());
        detailsField.setInputType(0);

        addEntity(detailsField);

        // Labels and fields join entitySet so they move with the frame during the entrance bounce.
        entitySet.addEntities(phoneLabel, phoneField, detailsLabel, detailsField);
    }

    private void submitComplaint() {
        String phoneNumber = phoneField.getText();
        String details = detailsField.getText();

        // 手机号和问题描述都符合要求才允许提交
        Gdx.app.log(TAG, "send complaint");

        // The phone is checked before the details, so only the first failing check's message is
        // shown.
        if (!isValidPhoneNumber(phoneNumber)) {
            errorMessage.setText("请输入有效的手机号码");
            showErrorMessage();
            return;
        }

        if (StringUtils.isEmpty(details)) {
            errorMessage.setText("请简单描述您遇到的问题");
            showErrorMessage();

            return;
        }

        // The button stays disabled until one of the HTTP callbacks re-enables it, which blocks
        // repeated posts while a request is pending.
        confirmButton.disable();
        GameContext.contextPlugin.showProgressDialog("正在处理投诉信息");

        String url = EnvironmentConfig.biUrl + "/ding/v2.0/complaint/create";

        // app_id carries DisplayConfig.channelName and channel carries DisplayConfig.buildName;
        // platform is the name of the libGDX application type.
        Map<String, String> formData = new HashMap<String, String>();
        formData.put("phone_number", phoneNumber);
        formData.put("app_id", DisplayConfig.channelName);
        formData.put("version", DisplayConfig.versionName);
        formData.put("channel", DisplayConfig.buildName);
        formData.put("platform", String.valueOf(Gdx.app.getType()));
        formData.put("details", details);

        // Both callbacks re-enable the button and dismiss the progress dialog; only the success
        // path calls game.resetFlags.
        GameContext.http.post(url, formData, new DownloadListener.Callback() {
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

                // 发送成功后重置所有flag
                game.resetFlags();
            }
        });
    }

    private void showErrorMessage() {
        // The position is re-read from the "error_message" entity each time before the error is
        // shown.
        errorMessage.setPosition(getEntity("error_message").getPosition());
        errorMessage.setVisible(true);
    }

    /**
     * Returns false for null or empty input; otherwise the whole string must be a 1 followed by
     * exactly ten digits. For example, "12345678901" passes, while "1234567890" (ten digits) and
     * "22345678901" fail.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (StringUtils.isEmpty(phoneNumber))
            return false;

        // 支持所有号段，只要是1后面加10位数字都ok
        String regex = "[1]\\d{10}";

        return phoneNumber.matches(regex);
    }

    /**
     * Creates the confirm button from the confirm and confirm_hot regions. After the handler's own
     * 0.2 s delay, a tap schedules a submit in app mode, or a go-back otherwise, 0.1 s later.
     */
    public void scheduleReset() {
        confirmButton = new ButtonEntity(asset.getTextureRegion("confirm"), asset.getTextureRegion("confirm_hot"));
        confirmButton.setPressEffect(0.8f, 0.2f);
        confirmButton.setPosition(getEntity("pos_confirm").getPosition());

        confirmButton.addTouchHandler(new TapHandler() {
            @Override
            public void onTap(Entity entity) {
                playSound("click_1");

                // mode is already set when a tap arrives, because init assigns it before calling
                // this method.
                if (mode.equals(APP)) {
                    scheduleAction(() -> {
                        submitComplaint();
                    }, 0.1f);
                } else {
                    scheduleAction(() -> {
                        GameContext.game.goBack();
                    }, 0.1f);
                }
            }
        }.setDelay(0.2f));

        entitySet.addEntity(confirmButton);
        addEntity(confirmButton);
    }

    @Override
    public void init() {
        super.init();

        // 初始化complaint的 game arguments
        mode = game.getArguments()[0];
        // entitySet must exist before scheduleReset and the add methods run, since each of them
        // adds to it.
        entitySet = new EntitySet(getEntity("frame"));

        scheduleReset();

        // 只有app的时候才需要
        if (mode.equals(APP)) {
            // Order matters: addIntroduction positions itself against phoneField, and
            // addErrorMessage comes after the fields, whose setText overrides tolerate a null
            // errorMessage until then.
            addComplaintFields();
            addCloseButton();
            addErrorMessage();
            addIntroduction();
        }
    }

    /**
     * 开始时调用
     */
    @Override
    public void markStarted() {
        super.markStarted();

        // 初始透明，为了实现淡入效果
        setAlpha(0);

        // 运动和淡入效果
        new BounceEffect(entitySet)
                .setStart(entitySet.getX(), -entitySet.getHeight())
                .setTarget(entitySet.getX(), entitySet.getY())
                .setDuration(UiDialogComplaintWorld.DURATION_APPEAR)
                .setListener(new EffectListener() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // The listener recenters the camera when the bounce effect reports its
                        // event.
                        centerCamera();
                    }
                }).start();

        // Tweens fade's progress to 0.8, the same value as MAX_DIM, over DURATION_APPEAR, so the
        // dimming and the bounce take the same 0.75 s.
        Tween.to(fade, ProgressAccessor.PROGRESS, DURATION_APPEAR)
                .target(0.8f)
                .start(getTweenManager());
    }
}
