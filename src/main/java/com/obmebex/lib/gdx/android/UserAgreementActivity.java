/*
 * Gates app start on accepting the user agreement. onCreate reads a flag from private preferences.
 * If the flag is already set, it goes straight to the main activity. Otherwise it shows a
 * full-screen page with agree and disagree buttons and three document links. Agree stores the flag
 * and launches. Disagree is handled as Back. Each link opens a web page activity.
 */
package com.obmebex.lib.gdx.android;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import androidx.annotation.Nullable;

import com.obmebex.babyutil.app.RmadActivity;
import com.obmebex.babyutil.autoscale.AutoScaleFrameLayout;
import com.obmebex.lib.android.activity.WebViewActivity;

import app.download2.GameContext;

public class UserAgreementActivity extends RmadActivity {

    /**
     * Preference file and key for the accepted flag. This code only ever writes true to it, so
     * once accepted the page is skipped on later starts.
     */
    static String PREFS_NAME = "user.agreement.activity";
    static String KEY_SIGNED = "is.signed";

    /**
     * Pages opened by the three links, each paired with a title below.
     */
    static String TERMS_URL = "https://www.kidsapp.example/mobile-view/terms/app.html";
    static String PRIVACY_URL = "https://www.kidsapp.example/mobile-view/privacy/android.html";
    static String CHILD_PRIVACY_URL = "https://www.kidsapp.example/mobile-view/privacy/child.html";

    static String TERMS_TITLE = "用户协议";
    static String PRIVACY_TITLE = "隐私政策";
    static String CHILD_PRIVACY_TITLE = "儿童隐私政策";

    /**
     * Child bounds are given in a 1200 by 800 design space that the auto-scaling layout maps onto
     * the screen. For example, the agree button spans x 667 to 954 and y 623 to 714 in that space.
     */
    private void initViews() {
        hideSystemUi();
        setContentView(R.layout.activity_user_agreement);


        AutoScaleFrameLayout layout = findViewById(R.id.root);
        layout.setDesignSize(1200, 800);

        layout.setChildBounds(findViewById(R.id.frame), new Rect(260, 64, 1020, 750));
        layout.setChildBounds(findViewById(R.id.agree), new Rect(667, 623, 954, 714));
        layout.setChildBounds(findViewById(R.id.disagree), new Rect(327, 623, 614, 714));
        layout.setChildBounds(findViewById(R.id.privacy), new Rect(827, 463, 945, 485));
        layout.setChildBounds(findViewById(R.id.privacy_child), new Rect(316, 495, 482, 517));
        layout.setChildBounds(findViewById(R.id.term), new Rect(496, 495, 614, 517));

        // 扩大链接的点击区域
        final View privacyView = findViewById(R.id.privacy);
        // Posted, so the hit rect is read after the view has been laid out. The tap area then
        // grows by 40 above and below and by 60 on each side.
        privacyView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                privacyView.getHitRect(rect);
                rect.top -= 40;
                rect.left -= 60;
                rect.bottom += 40;
                rect.right += 60;
                privacyView.setTouchDelegate(new TouchDelegate(rect, privacyView));
            }
        });

        final  View privacyChildView = findViewById(R.id.privacy_child);
        // Same growth, except only 3 on the right, the side facing the term link, which starts 14
        // design units further right.
        privacyChildView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                privacyChildView.getHitRect(rect);
                rect.top -= 40;
                rect.left -= 60;
                rect.bottom += 40;
                rect.right += 3;
                privacyChildView.setTouchDelegate(new TouchDelegate(rect, privacyChildView));
            }
        });

        final  View termView = findViewById(R.id.term);
        // Only 3 on the left, the side facing the child privacy link.
        termView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                termView.getHitRect(rect);
                rect.top -= 40;
                rect.left -= 3;
                rect.bottom += 40;
                rect.right += 60;
                termView.setTouchDelegate(new TouchDelegate(rect, termView));
            }
        });


        final View agreeView = findViewById(R.id.agree);
        final View disagreeView =  findViewById(R.id.disagree);

        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply writes to disk in the background, but the in-memory preferences already
                // hold true.
                SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(KEY_SIGNED, true);
                editor.apply();
                launchMainActivity(true);
            }
        });

        // Shrinks the button to 90% while pressed and restores it on release. Returning false lets
        // the click listener still receive the touch.
        agreeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    agreeView.setScaleX(0.9f);
                    agreeView.setScaleY(0.9f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    agreeView.setScaleX(1f);
                    agreeView.setScaleY(1f);
                }
                return false;
            }
        });

        disagreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved, so the page appears again on the next start.
                onBackPressed();
            }
        });

        disagreeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    disagreeView.setScaleX(0.9f);
                    disagreeView.setScaleY(0.9f);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    disagreeView.setScaleX(1f);
                    disagreeView.setScaleY(1f);
                }
                return false;
            }
        });



        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(PRIVACY_TITLE, PRIVACY_URL);
            }
        });

        privacyChildView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(CHILD_PRIVACY_TITLE, CHILD_PRIVACY_URL);
            }
        });

        termView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWebPage(TERMS_TITLE, TERMS_URL);
            }
        });

    }

    private void hideSystemUi() {
        // Lays out edge to edge and hides the status and navigation bars. On versions after KitKat
        // the sticky immersive flag is added too.
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT> Build.VERSION_CODES.KITKAT){
            visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        boolean signed = prefs.getBoolean(KEY_SIGNED, false);

        if (signed) {
            launchMainActivity(false);
        } else {
            initViews();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus can come back with the bars showing, for example after the web page closes, so the
        // flags are set again.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    /**
     * Runs the application's launch only if it has not run yet. The main activity is started only
     * when GameContext.game is null or disposed, so a running game is not started a second time.
     * This activity then finishes in every case.
     */
    private void launchMainActivity(boolean animated) {
        GameApplication application = (GameApplication) getApplication();
        if (!application.isLaunched()) {
            application.launch(UserAgreementActivity.this);
        }
        if (GameContext.game == null || GameContext.game.isDisposed()) {
            Intent intent = new Intent(UserAgreementActivity.this, application.getActivityClass());
            if (animated) {
                startActivity(intent,
                        ActivityOptions.makeCustomAnimation(UserAgreementActivity.this, R.anim.activity_fade_in, R.anim.activity_fade_out).toBundle());
            } else {
                startActivity(intent);
            }
        }
        finish();
    }

    public void openWebPage(String title, String url) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
