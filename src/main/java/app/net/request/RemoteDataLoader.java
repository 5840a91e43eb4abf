/*
 * Fetches a URL through GameContext.http and turns the outcome into a single callback call:
 * onSuccess with the body text, or onError with a Throwable. A transport failure, a result that is
 * not successful, and a body containing "<Error>" all become errors, each with its own message. A
 * null callback is allowed, and the outcome is then dropped.
 */
package app.net.request;

import app.download2.DownloadListener;
import app.download2.GameContext;

/**
 * 网络数据加载
 * example:数据接口调用;
 * 1.请求数据:先利用ResponseCallback回调接口进行数据请求,然后根据回调接口的onSuccess()方法获得数据
 * 2.数据获取失败时,在回调接口的onError()中获取异常,进行处理
 */
public class RemoteDataLoader {

    public void fetch(String url, ResponseCallback callback) {
        GameContext.http.get(url, new DownloadListener.Callback() {
            @Override
            public void onFailure() {
                // 取消，连接或超时而不能执行请求
                if (callback != null) {
                    // This branch is reached when the transport fails, before any result exists.
                    callback.onError(new Throwable("request could not be executed due to cancellation, a connectivity problem or timeout"));
                }
            }

            @Override
            public void onSuccess(DownloadListener.Result d) {
                if (d.isSuccess()) {
                    final String content = d.getBody();
                    // This is a plain substring check, so a successful result whose body contains
                    // the marker anywhere is still reported as an error.
                    if (content.contains("<Error>")) {
                        if (callback != null) {
                            callback.onError(new Throwable("get error in data"));
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(content);
                        }
                    }
                } else {
                    if (callback != null) {
                        // The result arrived but reported failure, so the body is never read.
                        callback.onError(new Throwable("the request wasn't successfully received, understood, and accepted"));
                    }

                }
            }
        });
    }


    public interface ResponseCallback {
        void onSuccess(String data);

        void onError(Throwable error);
    }
}
