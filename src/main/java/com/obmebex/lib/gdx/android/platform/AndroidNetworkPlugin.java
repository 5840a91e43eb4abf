/*
 * Reports network state for the download layer through NetworkUtil and tells the user when the
 * device is offline. On speaker launches the notice is a toast sent through the shared context
 * plugin. Otherwise a non-cancelable dialog is posted to the UI thread, and its OK button clears
 * the registered purchase plugin and opens Wi-Fi settings. isBusy combines connection and activity
 * state with the launch type.
 */
package com.obmebex.lib.gdx.android.platform;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.GdxAndroidApplication;
import com.obmebex.lib.gdx.core.GameSettings;
import com.obmebex.lib.gdx.core.LaunchType;
import com.obmebex.lib.gdx.android.LocalizedMessages;

import app.download2.PaymentRegistry;
import app.download2.DownloadConnection;
import app.download2.GameContext;
import app.download2.PurchasePlugin;

import lib.core.NetworkUtil;

public class AndroidNetworkPlugin implements DownloadConnection {
    public static final String TAG = "AndroidNetworkPlugin";

    @Override
    public boolean isActive() {
        return NetworkUtil.isActive();
    }

    @Override
    public void showOfflineNotice() {
        // Speaker launches get only the toast and return before any dialog is built.
        if (GameSettings.launchType == LaunchType.Speaker) {
            GameContext.contextPlugin.showToast(LocalizedMessages.getInstance().getMessage(LocalizedMessages.NO_NETWORK));
            return;
        }

        ((GdxAndroidApplication) Gdx.app).getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(((GdxAndroidApplication) Gdx.app).getActivity());
                builder.setTitle(LocalizedMessages.getInstance().getMessage(LocalizedMessages.NO_NETWORK))
                        .setMessage(LocalizedMessages.getInstance().getMessage(LocalizedMessages.NETWORK_SETTINGS_PROMPT)).setCancelable(false)
                        .setPositiveButton(LocalizedMessages.getInstance().getMessage(LocalizedMessages.DIALOG_OK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The registered purchase plugin, if there is one, is cleared
                                // before the settings screen opens.
                                PurchasePlugin boundsProvider = PaymentRegistry.purchasePlugin;
                                if (boundsProvider != null) {
                                    boundsProvider.clear();
                                }
                                // The Wi-Fi settings intent is started in a new task from the
                                // current activity, and only while a libGDX application exists.
                                if (Gdx.app != null) {
                                    Intent dialogIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ((GdxAndroidApplication) Gdx.app).getActivity().startActivity(dialogIntent);
                                }
                            }
                        })
                        .setNegativeButton(LocalizedMessages.getInstance().getMessage(LocalizedMessages.DIALOG_CANCEL), new DialogInterface.OnClickListener() {
                            // Cancel runs nothing beyond the dialog closing itself.
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    @Override
    public void connect(String url, String app, ConnectionCallback connectionCallback) {
    }

    @Override
    public boolean isBusy() {
        if (isConnected()) {
            // True only when connected, not on a TV launch and not active; a TV launch that is
            // connected but inactive gives false, and not being connected always gives false.
            return GameSettings.launchType != LaunchType.TV && !isActive();
        }
        return false;
    }

    @Override
    public boolean isConnected() {
        return NetworkUtil.isConnected();
    }
}
