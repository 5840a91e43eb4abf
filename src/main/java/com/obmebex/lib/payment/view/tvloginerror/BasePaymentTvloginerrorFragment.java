/*
 * Fragment for the login-error screen: onCreateView inflates the layout, picks a login-failure or
 * binding-failure title from the current user id, and adjusts the back button and detail text by
 * build name. The protected helpers forward message and progress dialogs to a hosting RmadActivity
 * after an isActivityAlive check.
 */
package com.obmebex.lib.payment.view.tvloginerror;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obmebex.babyutil.app.RmadActivity;
import com.obmebex.gdx.config.DisplayConfig;
import com.obmebex.lib.payment.R;
import com.obmebex.lib.payment.handler.user.PaymentUserManager;
import com.obmebex.lib.payment.qrcode.BackTouchListener;

public class BasePaymentTvloginerrorFragment extends Fragment
{
    private View rootView;

    protected void showMessage(String msg)
    {
        if (!isActivityAlive())
        {
            return;
        }
        if (getActivity() instanceof RmadActivity)
        {
            ((RmadActivity) getActivity()).showMessageDialog(msg);
        }
    }

    /**
     * True only when attached, hosted by an activity, and that activity is not finishing; the
     * dialog helpers return early otherwise.
     */
    protected boolean isActivityAlive()
    {
        return getActivity() != null && !getActivity().isFinishing() && isAdded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_payment_login_tv_error, container, false);
        TextView textTitle = rootView.findViewById(R.id.tvlogin_error_title);
        // A user id of exactly "restore" yields the login-failure title; any other id yields the
        // binding-failure title.
        if (PaymentUserManager.getInstance().getUserId().equals("restore"))
        {
            textTitle.setText("很抱歉，登录失败");
        }
        else
        {
            textTitle.setText("很抱歉，绑定失败");
        }
        ImageView imgBack = rootView.findViewById(R.id.tv_login_error_back);
        // Only these three build names get a visible back image with a touch handler; for other
        // builds the image keeps its layout visibility and has no listener.
        if(DisplayConfig.buildName.equals("BASP")||DisplayConfig.buildName.equals("TMSP")||DisplayConfig.buildName.equals("XISP")){
            imgBack.setVisibility(View.VISIBLE);
            imgBack.setOnTouchListener(new BackTouchListener(imgBack, new Runnable(){

                @Override
                public void run()
                {
                    // Null-checked because the touch can arrive after the fragment is detached.
                    if (getActivity() != null)
                    {
                        getActivity().onBackPressed();
                    }
                }
            }));
        }
        TextView errorDetail = rootView.findViewById(R.id.error_detail1);
        // Only the BASP build replaces the detail text with the device-limit message; others keep
        // the layout text.
        if(DisplayConfig.buildName.equals("BASP")){
            errorDetail.setText("您的账号绑定设备已达到3台的上限");
        }


        return rootView;
    }

    protected void showProgress(String msg)
    {
        if (!isActivityAlive())
        {
            return;
        }
        if (getActivity() instanceof RmadActivity)
        {
            ((RmadActivity) getActivity()).showProgressDialog(msg);
        }
    }

    protected void hideProgress()
    {
        if (!isActivityAlive())
        {
            return;
        }
        if (getActivity() instanceof RmadActivity)
        {
            ((RmadActivity) getActivity()).dismissProgressDialog();
        }
    }
}
