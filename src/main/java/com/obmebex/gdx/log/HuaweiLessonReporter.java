/*
 * Sends a course and lesson progress record as an HTTP form post to the path under
 * EnvironmentConfig.biUrl. It sends only for a logged-in user whose first account has the account
 * type the code checks for. All numbers are turned into strings and the channel field is
 * DisplayConfig.buildName. The response is closed on success, and a failure is dropped without a
 * retry.
 */
package com.obmebex.gdx.log;

import com.obmebex.lib.gdx.core.EnvironmentConfig;
import com.obmebex.gdx.config.DisplayConfig;

import app.download2.DownloadListener;
import app.download2.GameContext;
import app.download2.PaymentRegistry;

import java.util.HashMap;
import java.util.Map;

public class HuaweiLessonReporter {
    public void reportLessonProgress(final String courseId, final int coursePercent,
                                     final String lessonId, final int lessonPercent,
                                     final int duration, final long timeStart) {
        // The chained calls assume a non-null session and first account once isLoggedIn returns
        // true. When the check fails, nothing is sent.
        if (PaymentRegistry.accountService.isLoggedIn() &&
                PaymentRegistry.accountService.getSession().getFirstAccount().getAccountType().equals("huawei")) {
            final Map<String, String> params = new HashMap<String, String>();
            params.put("user_id", String.valueOf(PaymentRegistry.accountService.getUserId()));
            params.put("account_id", PaymentRegistry.accountService.getSession().getFirstAccount().getAccountId());
            params.put("account_type", PaymentRegistry.accountService.getSession().getFirstAccount().getAccountType());
            params.put("channel", DisplayConfig.buildName);
            params.put("course_id", courseId);
            params.put("course_percent", String.valueOf(coursePercent));
            params.put("lesson_id", lessonId);
            params.put("lesson_percent", String.valueOf(lessonPercent));
            params.put("duration", String.valueOf(duration));
            params.put("time_start", String.valueOf(timeStart));
            GameContext.http.post(EnvironmentConfig.biUrl + "/huawei/v1.0/education/lesson/sync",
                    params, new DownloadListener.Callback() {
                @Override
                public void onSuccess(DownloadListener.Result result) {
                    // The result is closed as soon as it arrives because its content is not read.
                    // A null result is skipped.
                    if (result != null) {
                        result.close();
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        }
    }
}
