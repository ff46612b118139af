/*
 * Base fragment that holds a selected date, initially today, with helpers for reaching the host
 * activity and application and for dimming or restoring buttons. refresh reapplies the current
 * date through setDate, so subclasses that override setDate can redraw.
 */
package com.norleria.myfertility;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.Calendar;

public class OBBaseFragment extends Fragment {
    Calendar selectedDate;

    public OBBaseFragment() {
        super();
        selectedDate = DateUtils.today();
    }

    public void refresh() {
        setDate(selectedDate);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void disable(View button) {
        // From Honeycomb on, a disabled button is drawn at quarter opacity; older versions make it
        // invisible while it keeps its space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            button.setAlpha(0.25f);
        } else {
            button.setVisibility(View.INVISIBLE);
        }
    }

    public void setDate(Calendar date) {
        selectedDate = date;
    }

    protected AppActivity getMainActivity() {
        return getActivity() instanceof AppActivity ? (AppActivity) getActivity() : null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void enable(View button) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            button.setAlpha(1.0f);
        } else {
            button.setVisibility(View.VISIBLE);
        }
    }

    protected OBApp getApp() {
        return (OBApp) getActivity().getApplication();
    }
}
