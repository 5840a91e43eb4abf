/*
 * Adds a login hand-off from the launching intent, used only by NAX and NAX2 builds. A login_data
 * extra is parsed; when it has a user id, purchases are restored, and on success the asset plugin
 * is retried through CallbackAggregator.any with MAX_RETRIES, which reloads the current game if
 * the asset count grew. Without such login data, an account that is already logged in has its
 * session refreshed. It also plays fade animations on finish and, below API 18, may place the
 * files directory on external storage.
 */
package com.obmebex.lib.gdx.android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.lib.gdx.core.login.data.LoginData;
import com.obmebex.lib.gdx.core.login.data.LoginDataParser;
import com.obmebex.lib.payment.AndroidResource;
import com.obmebex.lib.payment.PaymentManager.LoginListener;
import com.obmebex.lib.payment.model.PaymentResult;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;

import app.callback2.Callback;
import app.callback2.CallbackAggregator;
import app.callback2.RetryLoader;
import app.download2.PaymentRegistry;
import app.download2.AccountService;
import app.engine.core.platform.adapter.AssetAdapterBase;

import util.android.io.storage.StorageUtils;

import java.io.File;

public abstract class GdxAndroidActivity extends BaseGdxAndroidActivity {

    static final String TAG = "GdxAndroidActivity";
    static final int MAX_RETRIES = 3;

    /**
     * 重新加载资源包, 资源包个数增加时重新加载当前游戏
     */
    private void retryPaymentRestore() {
        // 当前资源包个数 (用来识别资源是否更新)
        final int assetCount = ((AssetAdapterBase) PaymentRegistry.androidPlugin).getAssets().length;

        // The count taken before the retry is compared in onSuccess, and only a larger count
        // reloads the game; e.g. 4 assets before and 5 after reloads, while 4 and 4 does nothing.
        // Failures are ignored.
        CallbackAggregator.any(new Callback() {
            // 资源包个数增加表示下载了新资源
            @Override
            public void onSuccess() {
                // 更新资源包后重新加载当前游戏
                int newAssetCount = ((AssetAdapterBase) PaymentRegistry.androidPlugin).getAssets().length;
                if (newAssetCount > assetCount) {
                    reloadCurrentGame();
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        }, MAX_RETRIES, new RetryLoader[]{PaymentRegistry.androidPlugin});
    }

    private void reloadCurrentGame() {
        // A reload needs a running GDX app and a current game; any error thrown by reload is
        // discarded.
        if (Gdx.app != null && GameLauncher.getInstance() != null && GameLauncher.getInstance().getCurrentGame() != null) {
            try {
                GameLauncher.getInstance().getCurrentGame().reload();
            } catch (Throwable throwable) {

            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after finish, so these fade animations replace the default closing
        // transition.
        overridePendingTransition(AndroidResource.anim.activity_fade_in, AndroidResource.anim.activity_fade_out);
    }

    @Override
    public File getFilesDir() {
        // Below API 18 only: a hidden directory named after the package on external storage is
        // used if it exists. It is also created when the internal files directory is empty and
        // external storage has more free space; e.g. an empty internal dir with 2 GB free outside
        // versus 500 MB inside creates and returns it. Every other case returns the normal
        // internal directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            File internalDir = super.getFilesDir();
            String path = internalDir.getAbsolutePath();
            File existingDir = new File(sdPath + "/." + getApplicationInfo().packageName);
            if (existingDir.isDirectory()) {
                return existingDir;
            }
            String[] internalFiles = internalDir.list();
            if ((internalFiles == null || internalFiles.length == 0)
                    && StorageUtils.getAvailableSize(sdPath) > StorageUtils.getAvailableSize(path)) {
                File file = existingDir;
                if (!file.exists()) {
                    file.mkdirs();
                }
                if (file.exists()) {
                    return file;
                }
            }
        }
        return super.getFilesDir();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This private handleIntent is separate from the base class's, which super.onCreate has
        // already run unless a storage permission request deferred it.
        if (DisplayConfig.buildName.equals("NAX") || DisplayConfig.buildName.equals("NAX2")) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (DisplayConfig.buildName.equals("NAX") || DisplayConfig.buildName.equals("NAX2")) {
            handleIntent(intent);
        }
    }

    private void handleIntent(Intent intent) {
        LoginData retrievedLoginData = null;
        if (intent.getExtras() != null) {
            String jsonStr = intent.getExtras().getString("login_data");
            if (jsonStr != null) {
                retrievedLoginData = LoginDataParser.parse(jsonStr);
            }
        }
        // Parsed login data without a user id falls through to the session refresh branch.
        if (retrievedLoginData != null && retrievedLoginData.getUserId() != null) {
            PaymentUserManager.getInstance().restorePurchase(retrievedLoginData.getUserId(),
                    retrievedLoginData.getToken(), "namibox", new LoginListener() {
                        @Override
                        public void onFailure(PaymentResult result) {
                            Toast.makeText(GdxAndroidActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(PaymentResult t) {
                            // On success the asset plugin is retried; on failure the result
                            // message is shown as a short toast.
                            retryPaymentRestore();
                        }

                    });
        } else if (PaymentRegistry.accountService.isLoggedIn()) {
            // 只有当前account已经登陆, 尝试刷新session
            PaymentRegistry.accountService.refreshSession(new AccountService.Callback() {

                // The outcome of the session refresh is not acted on, whether it succeeds or
                // fails.
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(Throwable e) {
                }
            });
        }
    }

}
