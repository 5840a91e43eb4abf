/*
 * Posts plain-text messages to a Slack channel through the chat.postMessage Web API, using an
 * asynchronous OkHttp call. reportException builds a report from the device model, the current
 * game name when one exists and the formatted stack trace. It then sends that report to
 * DEBUG_CHANNEL through postSlackMessage. postSlackMessage does not block the caller and swallows
 * any Exception. Outcomes show only through Gdx.app.log, and only when the GameConfig Slack flags
 * are on.
 */
package com.obmebex.gdx.log;

import com.badlogic.gdx.Gdx;
import app.config.GameConfig;

import app.download2.GameContext;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SlackDispatcher {

    static final String TAG = "SlackDispatcher";

    public static final String SLACK_POST_URL = "https://slack.com/api/chat.postMessage";

    public static final String AS_USER = "app.reporter";

    public static final String API_TOKEN = "YOUR_SLACK_API_TOKEN";

    public static final String DEBUG_CHANNEL = "app-exception-debug";

    public static void reportException(Throwable throwable) {
        StringBuilder body = new StringBuilder();
        // GameContext.contextPlugin must be non-null. The game line is added only when a launcher and
        // a current game exist.
        body.append("Device:" + GameContext.contextPlugin.getDeviceModelName() + System.lineSeparator());
        if (GameContext.game != null && GameContext.game.getCurrentGame() != null) {
            body.append("Game:" + GameContext.game.getCurrentGame().getName() + System.lineSeparator());
        }
        body.append("Stack Trace:" + System.lineSeparator());
        body.append(ExceptionHandler.formatStackTrace(throwable));

        postSlackMessage(body.toString(), SlackDispatcher.DEBUG_CHANNEL);
    }

    public static void postSlackMessage(String body,String channel) {
        try {
            // A new client is built on every call, so no connection pool or settings are shared
            // between messages.
            OkHttpClient	okHttpClient = new OkHttpClient();
            FormBody.Builder formBuilder = new FormBody.Builder()
                    .add("token", API_TOKEN)
                    .add("channel", channel)
                    .add("text", body)
                    .add("as_user", AS_USER)
                    .add("pretty", "1");
            FormBody formBody = formBuilder.build();

            Request.Builder requestBuilder = new Request.Builder()
                    .url(SLACK_POST_URL)
                    .header("Content-Type","application/x-www-form-urlencoded")
                    .post(formBody);

            // enqueue returns at once, and the callbacks run later on an OkHttp thread rather than
            // the caller's thread.
            okHttpClient.newCall(requestBuilder.build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (GameConfig.slackErrorLogging) {
                                Gdx.app.log(TAG, "failed to dispatch slack message");
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (GameConfig.slackResultLogging) {
                                Gdx.app.log(TAG, "finished dispatching slack message");
                            }
                        }
                    });

        }catch(Exception e){
            // Exceptions thrown while building or enqueuing the request are swallowed, and they
            // are printed only when slackErrorLogging is on.
            if (GameConfig.slackErrorLogging) {
                e.printStackTrace();
            }
        }
    }
}
