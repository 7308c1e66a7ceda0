/*
 * Base fragment over CoreFragment that adds shared UI helpers: four date-picker dialogs, a toast,
 * an action broadcast and a delayed hide of hideableView. Each date picker opens on today,
 * disables days after the current moment, writes the chosen day-month-year text into the given
 * TextView, then notifies its listener. The pickers differ only in the lower bound and in what the
 * listener gets: the text, millis parsed from it, or end-of-day millis. Both onResult and
 * onRequestFailed call hideViewWithDelay after the base handling, so the view is hidden about a
 * second after a request ends either way.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import app.summary.DateUtils;
import core.CoreFragment;

import java.util.Calendar;

public class BaseFragment extends CoreFragment {
    protected View anchorView;

    /**
     * The view hidden one second after each request result or failure; nothing here assigns it,
     * and while it is null hideViewWithDelay does nothing.
     */
    protected View hideableView;

    @Override
    public void startPostponedEnterTransition() {
        // Only pass on while the host activity is still running
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.startPostponedEnterTransition();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("fragment", "onStart");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Posts to the view's own message queue, so the hide runs on the UI thread after 1000 ms; the
     * runnable reads hideableView again when it runs, so it acts on whatever the field holds then.
     */
    public void hideViewWithDelay() {
        if (hideableView == null) {
            return;
        }
        hideableView.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideableView.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Sends an Intent that carries only the action string, with no extras or target. Any
     * exception, including the NullPointerException when the fragment has no activity, is
     * swallowed, so the caller gets no sign of failure.
     */
    public void sendBroadcastAction(String action) {
        try {
            getActivity().sendBroadcast(new Intent(action));
        } catch (Exception ignore) {
        }
    }

    /**
     * Opens a picker limited to days from minimumDate (epoch millis) up to now. Returns without
     * showing anything when the fragment has no activity.
     */
    public void showDatePicker(final TextView dateView, long minimumDate, final DateStringListener dateListener) {
        if (getActivity() == null) {
            return;
        }

        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYearDueDate, int dayOfMonth) {

                // DatePicker months are 0-based, hence the +1: March arrives as 2 and is written
                // as month 3, with day, month and year joined by hyphens.
                String dateString = DateUtils.padTwoDigits(dayOfMonth) + "-" + DateUtils.padTwoDigits(monthOfYearDueDate + 1) + "-" + year;

                dateView.setText(dateString);

                if (dateListener != null) {
                    dateListener.onDateStringSelected(dateString);
                }
            }
        };

        DatePickerDialog pickerDialog;

        Calendar mcurrentDate = Calendar.getInstance();
        int mYearDueDate = mcurrentDate.get(Calendar.YEAR);
        // Adding 1 here and subtracting it in the constructor call cancel out, so the dialog gets
        // Calendar's own 0-based month: January is 0, becomes 1, then 0 again.
        int mMonthDueDate = mcurrentDate.get(Calendar.MONTH) + 1;
        int mDayDueDate = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        // On API 26 and later the activity is wrapped in the Holo light dialog theme; older
        // versions use the activity's own theme.
        if (Build.VERSION.SDK_INT >= 26) {
            pickerDialog = new DatePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog),
                    onDateSetListener,
                    mYearDueDate,
                    mMonthDueDate - 1,
                    mDayDueDate);
        } else {
            pickerDialog = new DatePickerDialog(getActivity(),
                    onDateSetListener,
                    mYearDueDate,
                    mMonthDueDate - 1,
                    mDayDueDate);
        }

        // getDatePicker and setMinDate/setMaxDate need API 11; the maximum is the current moment,
        // so later days are disabled.
        if (Build.VERSION.SDK_INT >= 11) {
            pickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
            pickerDialog.getDatePicker().setMinDate(minimumDate);
        }
        pickerDialog.show();
    }

    /**
     * Same dialog as showDatePicker without a lower bound; the listener gets millis instead of the
     * text.
     */
    public void showDatePickerWithMillis(final TextView dateView, final DateListener dateListener) {
        if (getActivity() == null) {
            return;
        }

        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYearDueDate, int dayOfMonth) {

                String dateString = DateUtils.padTwoDigits(dayOfMonth) + "-" + DateUtils.padTwoDigits(monthOfYearDueDate + 1) + "-" + year;

                dateView.setText(dateString);

                if (dateListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    calendar.set(Calendar.MONTH, monthOfYearDueDate);
                    calendar.clear(Calendar.HOUR);
                    calendar.clear(Calendar.MINUTE);
                    calendar.clear(Calendar.MILLISECOND);
                    calendar.set(Calendar.HOUR, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.MILLISECOND, 0);

                    // The value passed on is DateUtils.cutoffStartMillis applied to dateString, so
                    // it depends only on that text and that helper.
                    dateListener.onDateSelected(DateUtils.cutoffStartMillis(dateString));
                }
            }
        };

        DatePickerDialog pickerDialog;

        Calendar mcurrentDate = Calendar.getInstance();
        int mYearDueDate = mcurrentDate.get(Calendar.YEAR);
        int mMonthDueDate = mcurrentDate.get(Calendar.MONTH) + 1;
        int mDayDueDate = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        if (Build.VERSION.SDK_INT >= 26) {
            pickerDialog = new DatePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog),
                    onDateSetListener,
                    mYearDueDate,
                    mMonthDueDate - 1,
                    mDayDueDate);
        } else {
            pickerDialog = new DatePickerDialog(getActivity(),
                    onDateSetListener,
                    mYearDueDate,
                    mMonthDueDate - 1,
                    mDayDueDate);
        }

        // Only the upper bound of now is set, so any earlier day can be chosen.
        if (Build.VERSION.SDK_INT >= 11) {
            pickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        }
        pickerDialog.show();
    }

    public void showEndDatePicker(final TextView dateView, final EndDateListener dateListener) {
        if (getActivity() == null) {
            return;
        }

        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYearDueDate, int dayOfMonth) {

                String dateString = DateUtils.padTwoDigits(dayOfMonth) + "-" + DateUtils.padTwoDigits(monthOfYearDueDate + 1) + "-" + year;

                dateView.setText(dateString);

                if (dateListener != null) {
                    // Starts from the current instant in the default time zone, then replaces
                    // year, day and month, so only the time fields still need overwriting.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    calendar.set(Calendar.MONTH, monthOfYearDueDate);
                    // Pushing the time to 23:59:59.999 makes the end bound cover the whole
                    // selected day.
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    calendar.set(Calendar.MILLISECOND, 999);

                    // On a day without a daylight-saving shift this is that day's midnight plus
                    // 86,399,999 ms (23 h, 59 min, 59 s, 999 ms).
                    dateListener.onEndDateSelected(calendar.getTimeInMillis());
                }
            }
        };

        DatePickerDialog pickerDialog;

        Calendar mcurrentDate = Calendar.getInstance();
        int mYearDueDate = mcurrentDate.get(Calendar.YEAR);
        int mMonthDueDate = mcurrentDate.get(Calendar.MONTH) + 1;
        int mDayDueDate = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        if (Build.VERSION.SDK_INT >= 26) {
            pickerDialog = new DatePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog),
                    onDateSetListener,
                    mYearDueDate,
                    mMonthDueDate - 1,
                    mDayDueDate);
        } else {
            pickerDialog = new DatePickerDialog(getActivity(),
                    onDateSetListener,
                    mYearDueDate,
                    mMonthDueDate - 1,
                    mDayDueDate);
        }

        if (Build.VERSION.SDK_INT >= 11) {
            pickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        }
        pickerDialog.show();
    }

    /**
     * Like showDatePicker but with no minimum date; only days after today are blocked.
     */
    public void showStringDatePicker(final TextView dateView, final DateStringListener dateListener) {
        if (getActivity() == null) {
            return;
        }

        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYearDueDate, int dayOfMonth) {

                String dateString = DateUtils.padTwoDigits(dayOfMonth) + "-" + DateUtils.padTwoDigits(monthOfYearDueDate + 1) + "-" + year;

                dateView.setText(dateString);

                if (dateListener != null) {
                    dateListener.onDateStringSelected(dateString);
                }
            }
        };

        DatePickerDialog pickerDialog;

        Calendar mcurrentDate = Calendar.getInstance();
        int mYearDueDate = mcurrentDate.get(Calendar.YEAR);
        int mMonthDueDate = mcurrentDate.get(Calendar.MONTH) + 1;
        int mDayDueDate = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        if (Build.VERSION.SDK_INT >= 26) {
            pickerDialog = new DatePickerDialog(new ContextThemeWrapper(getActivity(), android.R.style.Theme_Holo_Light_Dialog),
                    onDateSetListener,
                    mYearDueDate,
                    mMonthDueDate - 1,
                    mDayDueDate);
        } else {
            pickerDialog = new DatePickerDialog(getActivity(),
                    onDateSetListener,
                    mYearDueDate,
                    mMonthDueDate - 1,
                    mDayDueDate);

        }

        if (Build.VERSION.SDK_INT >= 11) {
            pickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        }
        pickerDialog.show();
    }

    /**
     * Shows nothing when message is null or the fragment is detached; otherwise shows a long toast
     * on the activity.
     */
    public void showToast(String message) {
        if (message != null && getActivity() != null) {
            Toast.makeText(getActivity(), "" + message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs the base handling first, then schedules the delayed hide; onResult does the same for
     * success.
     */
    @Override
    public void onRequestFailed(int failureCode, String failureMessage) {
        super.onRequestFailed(failureCode, failureMessage);
        hideViewWithDelay();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Logs the concrete subclass name under the tag fragment before the base onCreate runs.
        Log.d("fragment", "" + this.getClass().getSimpleName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResult(int id, Object data, String result) {
        super.onResult(id, data, result);
        hideViewWithDelay();
    }
}
