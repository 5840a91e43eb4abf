/*
 * Holds the last list of CD keys fetched from the payment server. refresh posts an empty request
 * and, on success, swaps in the whole list under this object's lock. A failure keeps the old list
 * and only forwards the error.
 */
package app.download2;

import com.google.gson.reflect.TypeToken;
import com.obmebex.ws.payment.data.v2_0.CdkeyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.callback2.Callback;
import app.lib.data.web.api.callback.ResponseCallback;

/** The CD keys of the signed-in account, as the payment server last listed them (/payment/cdkeys). */
public class CdkeyManager {

    private List<CdkeyInfo> cdkeys = new ArrayList<>();

    public synchronized List<CdkeyInfo> getCdkeys() {
        // Returns a copy, so callers cannot change the held list, and a later refresh does not
        // alter lists already handed out.
        return new ArrayList<>(cdkeys);
    }

    /** Lists the keys again; callback may be null. */
    public void refresh(final Callback callback) {
        WebApiProxy.post("/payment/cdkeys", new HashMap<String, String>(), new TypeToken<List<CdkeyInfo>>() {}.getType(),
                new ResponseCallback<List<CdkeyInfo>>() {
                    @Override
                    public void onSuccess(List<CdkeyInfo> list) {
                        synchronized (CdkeyManager.this) {
                            cdkeys = list;
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if (callback != null) {
                            callback.onFailure(error);
                        }
                    }
                });
    }
}
