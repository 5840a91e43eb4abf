/*
 * Fragment base whose helpers forward message dialogs, toasts and progress dialogs to the hosting
 * activity. Each helper does nothing unless the fragment is attached to a live RmadActivity.
 */
package com.obmebex.lib.payment.fragment;

import androidx.fragment.app.Fragment;

import com.obmebex.babyutil.app.RmadActivity;

public class BasePaymentFragment extends Fragment {

    protected void showMessage(String msg) {
        if (isActivityAvailable() && getActivity() instanceof RmadActivity) {
            ((RmadActivity) getActivity()).showMessageDialog(msg);
        }
    }

    protected boolean isActivityAvailable() {
        // getActivity() returns null once the fragment is detached, so it is checked first.
        // isFinishing and isAdded then rule out a closing activity and a fragment that has been
        // removed from it.
        return getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    protected void showToast(String msg) {
        if (isActivityAvailable() && getActivity() instanceof RmadActivity) {
            ((RmadActivity) getActivity()).showToast(msg);
        }
    }

    protected void showProgress(String msg) {
        if (isActivityAvailable() && getActivity() instanceof RmadActivity) {
            ((RmadActivity) getActivity()).showProgressDialog(msg);
        }
    }

    protected void hideProgress() {
        if (isActivityAvailable() && getActivity() instanceof RmadActivity) {
            ((RmadActivity) getActivity()).dismissProgressDialog();
        }
    }
}
