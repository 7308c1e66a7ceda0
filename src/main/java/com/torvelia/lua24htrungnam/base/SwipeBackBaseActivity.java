/*
 * Base activity that wraps each subclass layout in a swipe-to-go-back container and adds shared
 * helpers for progress dialogs, toasts, empty-state views, broadcasts and a date picker.
 * setContentView inflates the subclass layout, finds its toolbar and no-data view, adds it to the
 * swipe layout, then calls initSwipeBack. Two touch strips lock or unlock swiping and report the
 * change to swipeLockListener, and swipe progress fades a dark backdrop. onResume hands the
 * activity to MyApplication.requireLogin on every resume.
 */
package com.torvelia.lua24htrungnam.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.torvelia.lua24htrungnam.R;

import app.base.BaseActivity;

import app.summary.DateUtils;

import app.ui.DateStringListener;

import java.util.Calendar;

public class SwipeBackBaseActivity extends BaseActivity {

    public Toolbar toolbar;
    public View noDataView;
    public View overlayView;
    private SwipeBackLayout swipeLayout;

    /**
     * Optional callback for lock changes; each use null-checks it, so leaving it unset is allowed.
     */
    SwipeLockListener swipeLockListener;

    public interface SwipeLockListener {
        void onLockChanged(boolean isLock);
    }

    @Override
    public void hideProgress() {
        // Skips hiding once the activity is finishing, so no dialog work runs during teardown.
        if (isFinishing()) {
            return;
        }
        super.hideProgress();
    }


    @Override
    public void showToast(String message) {
        // A null message shows nothing; every other message uses the long toast duration.
        if (message != null)
            Toast.makeText(this, "" + message, Toast.LENGTH_LONG).show();
    }

    public void hideNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    public void hideOverlay() {
        if (overlayView == null) {
            return;
        }
        overlayView.setVisibility(View.GONE);
    }

    void initSwipeBack() {
        swipeLayout = (SwipeBackLayout) findViewById(R.id.swipe_layout);
        // Swiping starts disabled: the drag edge is set to the left, but pull-to-back stays off
        // until the enable strip is pressed.
        swipeLayout.setDragEdge(SwipeBackLayout.DragEdge.LEFT);
        swipeLayout.setEnablePullToBack(false);
        findViewById(R.id.touch_swipe_enable).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN changes state, and returning false leaves the touch unconsumed
                // so views underneath still receive the gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    swipeLayout.setLocked(true); //lock on current page
                    swipeLayout.setEnablePullToBack(true); // enable swip back
                    if (swipeLockListener != null) {
                        swipeLockListener.onLockChanged(true);
                    }
                }
                return false;
            }
        });

        findViewById(R.id.touch_swipe_disable).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Mirrors the enable strip: a press here unlocks the layout and turns pull-to-back
                // off again.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    swipeLayout.setLocked(false);
                    swipeLayout.setEnablePullToBack(false);
                    if (swipeLockListener != null) {
                        swipeLockListener.onLockChanged(false);
                    }
                }
                return false;
            }
        });
        // Translucent black backdrop that the swipe listener below fades as the page slides away.
        findViewById(R.id.swipe_bg).setBackgroundColor(Color.parseColor("#bb000000"));
        swipeLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public void onSwipe(float fractionAnchor, float fractionScreen) {
                // Alpha falls as the page moves, so a fractionScreen of 0.25 gives 0.75, and a
                // zero duration applies it at once. At zero or below, listeners hear that swiping
                // is unlocked, though the layout's own lock flag is not changed here.
                ViewCompat.animate(findViewById(R.id.swipe_bg)).alpha(1.0f - fractionScreen).setDuration(0).start();
                if (fractionScreen <= 0) {
                    if (swipeLockListener != null) {
                        swipeLockListener.onLockChanged(false);
                    }
                }
            }
        });
    }

    public void sendBroadcastAction(String action) {
        // Any failure while sending is swallowed, so callers get no signal that the broadcast did
        // not go out.
        try {
            sendBroadcast(new Intent(action));
        } catch (Exception e) {
        }
    }

    public void showDatePicker(final TextView target, final DateStringListener dateStringListener) {
        android.app.DatePickerDialog.OnDateSetListener listener = new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(android.widget.DatePicker datePicker, int year, int month, int day) {
                // Builds day-month-year text with two-digit day and month. Calendar months are
                // zero-based, so day 5 with month index 2 gives 05-03 followed by the year.
                StringBuilder sb = new StringBuilder();
                sb.append(DateUtils.padTwoDigits(day) + "-");
                sb.append(DateUtils.padTwoDigits((month + 1)) + "-");
                sb.append(year);
                String dateString = sb.toString();
                target.setText(dateString);
                if (dateStringListener != null) {
                    dateStringListener.onDateStringSelected(dateString);
                }
            }
        };

        Calendar cal = Calendar.getInstance();
        int y = cal.get(Calendar.YEAR);
        int m = cal.get(Calendar.MONTH);
        int d = cal.get(Calendar.DAY_OF_MONTH);
        // (m + 1) - 1 equals m, so the dialog opens on today. A Holo-themed dialog is built first
        // and replaced with the activity-themed one below API 26.
        android.app.DatePickerDialog picker = new android.app.DatePickerDialog(
                new ContextThemeWrapper(this, android.R.style.Theme_Holo_Light_Dialog), listener, y, (m + 1) - 1, d);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            picker = new android.app.DatePickerDialog(this, listener, y, (m + 1) - 1, d);
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Caps selection at the current moment, so future dates cannot be picked.
            picker.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        }
        picker.show();
    }


    public void showNoData() {
        if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void showProgress(String message) {
        if (isFinishing()) {
            return;
        }
        try {
            // Reuses the inherited progressDialog and creates it only on first use. Outside taps
            // never dismiss it here, and any exception from showing is ignored.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    public void showProgressCancelable(String message, boolean isCancelAble) {
        if (isFinishing()) {
            return;
        }
        try {
            // Both outside taps and the back key follow isCancelAble. showProgress never resets
            // setCancelable, so the back-key setting made here stays on the shared dialog.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(isCancelAble);
            progressDialog.setCancelable(isCancelAble);
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    public void dispatchOwner() {
        super.bindActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in setContentView closes this screen.
        if (id == android.R.id.home) {
            Log.e("onOptionsItemSelected", "call finish activity from home button");
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.requireLogin(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The swipe shell becomes the window content. The requested layout is inflated on its own
        // and appended to the swipe layout, so its toolbar and no-data view are looked up inside
        // it first.
        super.setContentView(R.layout.activity_swipe_back);
        swipeLayout = (SwipeBackLayout) findViewById(R.id.swipe_layout);
        LayoutInflater inflater = LayoutInflater.from(this);
        final View localContentView = inflater.inflate(layoutResID, null);
        toolbar = (Toolbar) localContentView.findViewById(R.id.toolbar);
        // noDataView stays null when the content has no viewNodata, which showNoData and
        // hideNoData both tolerate.
        noDataView = localContentView.findViewById(R.id.viewNodata);

        // Layouts without a toolbar get no action bar or up button from this method.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getIntent().getStringExtra("query");
        swipeLayout.addView(localContentView);
        initSwipeBack();
    }
}
