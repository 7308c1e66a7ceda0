/*
 * Runs the app's main screen: a four-page ViewPager driven by a bottom navigation bar, a side
 * drawer that opens other screens, and a date button. The chosen date lives in the static
 * selectedDate and is announced through the "reload_sms" and "update_date" broadcasts. Page
 * switches and most navigation items first call checkLicense, which reads the enable setting and
 * may show renewal, lock or registration dialogs. onCreate wires the views and starts SyncTask
 * jobs 8 and 9, and a type-8 result comes back through onResult, which decides whether to offer an
 * update. The Telegram drawer item's title follows TDLib's authorization state, refreshed at
 * startup, after TelegramLoginActivity returns and after logout.
 */
package com.torvelia.lua24htrungnam;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torvelia.lua24htrungnam.base.MyApplication;

import app.summary.AppSettings;
import app.summary.DateUtils;
import app.summary.ReceiverHelper;
import app.summary.SmsLoader;
import app.summary.TelegramSender;

import app.sync.SyncTask;
import app.sms.adapter.StatsPagerAdapter;

import app.api.ApiCallback;
import app.base.BaseActivity;
import app.model.SmsRecord;
import app.prefs.PrefStore;

import java.util.Calendar;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;

public class MainActivity extends BaseActivity {
    ViewPager viewPager;
    BottomNavigationView bottomNavigation;
    NavigationView navigationView;
    MenuItem selectedBottomItem;
    MenuItem selectedDrawerItem;
    DrawerLayout drawerLayout;
    TextView versionText;
    TextView dateButton;
    MenuItem telegramItem;
    /**
     * Static, so it is shared by every instance and readable from other classes. onCreate resets
     * it to today, and the date picker overwrites it as day-month-year joined by dashes.
     */
    public static String selectedDate = DateUtils.currentDateString();
    /**
     * Set on the first back press and cleared by a delayed task five seconds later; a second press
     * while it is true exits.
     */
    Boolean backPressedOnce = false;
    Toolbar toolbar;
    /**
     * Passed to startActivityForResult for TelegramLoginActivity so onActivityResult can recognise
     * that screen's return.
     */
    int telegramRequestCode = 1001;
    /**
     * Registered for "update_date" in onCreate and unregistered in onDestroy. The broadcast
     * carries no data; the receiver only copies the static selectedDate into the button, so
     * senders must update that field before broadcasting.
     */
    BroadcastReceiver dateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            dateButton.setText(selectedDate);
        }
    };
    /**
     * Holds AppUrl from the latest type-8 result. The download button reads the field when
     * clicked, not when the dialog is built, so it opens whatever URL was stored last.
     */
    String updateUrl = "";
    /**
     * Set by the drawer's check-update item. While true, the per-version and per-day prompt limits
     * are skipped and a "no update" result shows a toast. It is cleared only when a newer version
     * is found.
     */
    Boolean manualUpdateCheck = false;

    /**
     * Returns true only when the enable setting is 1. Even then it warns once fewer than 4 days
     * remain: with dayleft 2 the close button just dismisses, while with dayleft 0 it also
     * finishes the activity. Any other value builds a blocking dialog and returns false, so
     * callers skip the navigation.
     */
    public boolean checkLicense() {
        int enable = AppSettings.getEnableSetting(getAppContext());

        if (enable == 1) {
            int dayleft = AppSettings.getDaysUntilExpiry(this);
            if (dayleft < 4) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle("Gia hạn phần mềm")
                        .setMessage("Bạn còn " + dayleft + " ngày sử dụng. Liên hệ để gia hạn trực tiếp")
                        .setPositiveButton("Liên hệ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(MainActivity.this, DangKySuDungActivity.class));
                            }
                        })
                        .setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // dayleft is captured by the listener; only a value below 1 makes
                                // closing the warning end the activity.
                                if (dayleft < 1) {
                                    MainActivity.this.finish();
                                }
                            }
                        });

                // Show the dialog
                builder.create().show();
            }
            // Enable is 1, return true
            return true;
        } else {
            // Enable is not 1 (could be -1 or any other value)
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Bạn vui lòng liên hệ bộ phận chăm sóc khách hàng để được hỗ trợ ......");
            builder.setCancelable(false);
            builder.setTitle("Phần mềm đang tạm khóa");
            builder.setNegativeButton("Liên hệ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            // For every non-1 value the positive button closes the activity, and the dialog cannot
            // be cancelled with back.
            builder.setPositiveButton("Đóng", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    MainActivity.this.finish();
                }
            });

            // -1 and 0 both turn the negative button into a link to the registration screen; only
            // the title and message differ.
            if (enable == -1) {
                builder.setTitle("Phần mềm chưa đăng kí");
                builder.setMessage("Bạn vui lòng đăng kí để tiếp tục sử dụng sản phẩm");
                builder.setNegativeButton("Đăng ký", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        startActivity(new Intent(MainActivity.this, DangKySuDungActivity.class));
                    }
                });
            } else if (enable == 0) {
                builder.setTitle("Phần mềm hết hạn sử dụng");
                builder.setMessage("Bạn vui lòng gia hạn để tiếp tục sử dụng sản phẩm");
                builder.setNegativeButton("Liên hệ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        startActivity(new Intent(MainActivity.this, DangKySuDungActivity.class));
                    }
                });
                builder.setCancelable(false);
            }

            // The dialog is suppressed while MyApplication reports the login flag as shown, but
            // false is still returned, so the action stays blocked.
            if (!MyApplication.isLoginShown(this)) {
                builder.show();
            }
            return false;
        }
    }

    /**
     * Logged in per TelegramSender: confirms, then sends TDLib LogOut. Otherwise opens
     * TelegramLoginActivity, whose return triggers a title refresh in onActivityResult.
     */
    public void toggleTelegramLogin() {
        if (TelegramSender.isLoggedIn(this)) {


            AlertDialog.Builder builder = new AlertDialog.Builder(this);


            builder.setMessage(getString(R.string.sms)).setTitle(R.string.logout_tele)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The handler runs on TDLib's thread. It queries the state on the
                            // current client first, then clears the stored session and resets the
                            // client.
                            TelegramSender.getClient(MainActivity.this).send(new TdApi.LogOut(), new Client.ResultHandler() {
                                @Override
                                public void onResult(TdApi.Object object) {
                                    // Cập nhật trạng thái đăng nhập của Telegram
                                    updateTelegramMenuTitle();
                                    TelegramSender.clearSession(MainActivity.this);
                                    TelegramSender.resetClient(MainActivity.this);
                                }
                            });
                            // The title changes as soon as the user confirms, without waiting for
                            // LogOut to answer; the refresh inside the handler may set it again.
                            telegramItem.setTitle("Đăng nhập Telegram");
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();


        } else {
            startActivityForResult(new Intent(this, TelegramLoginActivity.class), telegramRequestCode);
        }
    }

    /**
     * month gets +1 here and -1 when passed to the dialog, so the dialog receives Calendar's
     * 0-based month and opens on today.
     */
    public void showDatePicker(final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is 0-based, hence +1. For example, dayOfMonth 15 and monthOfYear 10
                // give "15-11-" followed by the year.
                selectedDate = DateUtils.padTwoDigits(dayOfMonth) + "-" + DateUtils.padTwoDigits((monthOfYear + 1)) + "-" + year;
                textView.setText(selectedDate);
                // "reload_sms" goes out first, then "update_date", which reaches dateReceiver;
                // that receiver rewrites the same text this method just set.
                sendBroadcast(new Intent("reload_sms"));
                sendBroadcast(new Intent("update_date"));

            }
        };

        DatePickerDialog datePickerDialog;
        // The light themed context is used from Android O on. Below O the dialog is rebuilt with
        // the plain activity context and the first one is discarded.
        Context dialogContext = new ContextThemeWrapper(
                this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        datePickerDialog = new DatePickerDialog(dialogContext,
                dateSetListener, year, month - 1, day);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {
            datePickerDialog = new DatePickerDialog(this, dateSetListener, year, month - 1, day);
        }

        // Capping the picker at the current time stops future dates from being chosen.
        if (Build.VERSION.SDK_INT >= 11) {
            datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        }
        datePickerDialog.show();
    }

    /**
     * Animates to page 0; if the page changes, onPageSelected runs its license check and title
     * update.
     */
    public void selectFirstPage() {
        viewPager.setCurrentItem(0, true);
    }

    /**
     * Asks TDLib for the current authorization state, then stores the logged-in flag and sets the
     * drawer item title to match, on the UI thread since TDLib answers on its own. Any other state
     * leaves both unchanged.
     */
    void updateTelegramMenuTitle() {
        TelegramSender.getClient(this).send(new TdApi.GetAuthorizationState(), new Client.ResultHandler() {
            @Override
            public void onResult(TdApi.Object object) {
                Log.d("DevTag", "GetAuthorizationState: " + object);
                switch (object.getConstructor()) {
                    case TdApi.AuthorizationStateReady.CONSTRUCTOR: {
                        Log.d("DevTag", "Đã loginTete");
                        TelegramSender.setLoggedIn(MainActivity.this, true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.telegramItem.setTitle("Đăng xuất Telegram");
                            }
                        });
                        break;
                    }
                    // Logging out and waiting for a phone number both count as logged out.
                    case TdApi.AuthorizationStateLoggingOut.CONSTRUCTOR:
                    case TdApi.AuthorizationStateWaitPhoneNumber.CONSTRUCTOR:
                        Log.d("DevTag", "Cần phải login tele");
                        TelegramSender.setLoggedIn(MainActivity.this, false);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.this.telegramItem.setTitle("Đăng nhập Telegram");
                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Handles only type 8, the update-check job started in onCreate and from the drawer. Any
     * exception, including a failed cast to SmsRecord, is swallowed and no dialog appears.
     */
    @Override
    public void onResult(int type, Object result, String url) {
        super.onResult(type, result, url);
        if (type == 8) {
            try {
                SmsRecord record = (SmsRecord) result;
                boolean Required = record.getBoolean("Required", false);
                // The default of 156 equals currentVersion below, so a record without a version
                // never offers an update.
                int AppVersionNumber = record.getInt("AppVersionNumber", 156);
                // Automatic checks of optional updates are rate-limited. A per-version counter
                // starts at 1 and prompts stop once it exceeds 3, and a stored date allows at most
                // one prompt per day. Both counter and date are written before the version
                // comparison. Example: version 160, counter 1 and no prompt today, so the counter
                // becomes 2 and today is stored.
                if (!manualUpdateCheck) {
                    if (!Required) {
                        int current_show_dialog_update_count = PrefStore.getInt("current_show_dialog_update_count_" + AppVersionNumber, this, 1);

                        if (current_show_dialog_update_count > 3)
                            return;

                        String current_show_dialog_update = PrefStore.getString("current_show_dialog_update", this, "");
                        if (current_show_dialog_update.equals(DateUtils.currentDateString()))
                            return;
                        PrefStore.putInt("current_show_dialog_update_count_" + AppVersionNumber, current_show_dialog_update_count + 1, this);
                        PrefStore.putString("current_show_dialog_update", DateUtils.currentDateString(), this);
                    }


                }
                // The URL is stored even when the version check below returns without a dialog.
                updateUrl = record.getString("AppUrl", "");
                String Message = record.getString("Message", "");


                int currentVersion = 156;
                // The build's own version is hard-coded here; only a strictly larger
                // AppVersionNumber leads to the dialog.
                if (currentVersion >= AppVersionNumber) {
                    if (manualUpdateCheck) {
                        showToast("Không có bản cập nhật mới nào");
                    }
                    return;
                }

                manualUpdateCheck = false;

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(Message);
                builder.setTitle("Cập nhật ứng dụng");

                // For a required update, closing finishes the activity, and setCancelable(false)
                // below stops back from bypassing that.
                builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (Required) {
                            MainActivity.this.finish();
                        }
                    }
                });
                builder.setPositiveButton("Tải Xuống", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));

                    }
                });
                if (Required)
                {
                    builder.setCancelable(false);
                }
                builder.show();
            } catch (Exception e) {

            }
        }


    }

    /**
     * Only the Telegram login screen's return is handled, and resultCode is ignored: the title is
     * re-queried from TDLib in any case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == telegramRequestCode) {
            updateTelegramMenuTitle();
        }
    }

    /**
     * Back first closes an open drawer. Otherwise two presses within five seconds exit, setting
     * MyApplication's login flag before finishing, as the logout item does.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            if (!backPressedOnce) {
                backPressedOnce = true;
                Toast.makeText(this, "Bấm lại lần nữa để thoát", Toast.LENGTH_LONG).show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 5000);
            } else {
                MyApplication.setLoginShown(this, true);
                finish();
            }
        }
    }


    /**
     * Views must be looked up before the listeners and adapter that use them are attached;
     * requireLogin runs right after the layout is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApplication.requireLogin(this);
        toolbar = findViewById(R.id.toolbar);
        dateButton = findViewById(R.id.btnDate);
        bottomNavigation = findViewById(R.id.navViewBottom);
        drawerLayout = findViewById(R.id.drawerLayout);
        navigationView = findViewById(R.id.navViewBottomLeft);
        viewPager = findViewById(R.id.viewPager);
        versionText = findViewById(R.id.tvVerrsion);
        telegramItem = navigationView.getMenu().findItem(R.id.left_telegram);
        // The initial title comes from the stored flag. updateTelegramMenuTitle, called later in
        // this method, corrects it from TDLib's actual state.
        if (TelegramSender.isLoggedIn(this)) {
            telegramItem.setTitle("Đăng xuất Telegram");
        } else {
            telegramItem.setTitle("Đăng nhập Telegram");
        }
        // Menu items map to pages xuly 0, quanly 1, tonghop 2 and canchuyen 3, each behind
        // checkLicense. Returning false leaves the bar's own highlighting alone; onPageSelected
        // sets the checked item by position.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.bottom_quanly:
                        if (checkLicense()) {
                            viewPager.setCurrentItem(1, true);
                        }
                        return false;
                    case R.id.bottom_xuly:
                        if (checkLicense()) {
                            viewPager.setCurrentItem(0, true);
                        }
                        return false;
                    case R.id.bottom_tonghop:
                        if (checkLicense()) {
                            viewPager.setCurrentItem(2, true);
                        }
                        return false;
                    case R.id.bottom_canchuyen:
                        if (checkLicense()) {
                            viewPager.setCurrentItem(3, true);
                        }
                        break;
                    default:
                        break;

                }
                return false;
            }
        });

        // The debt, SMS-detail and results screens need checkLicense; the other items open
        // directly. After the switch, the checked marker moves to the tapped item, including for
        // dialogs and the Telegram toggle.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.left_congno:
                        if (checkLicense()) {
                            startActivity(new Intent(MainActivity.this, CongNoLoLaiActivity.class));
                        }
                        break;
                    case R.id.left_detail_sms:
                        if (checkLicense()) {
                            startActivity(new Intent(MainActivity.this, ChiTietTinNhanActivity.class));
                        }
                        break;
                    case R.id.left_ketqua:
                        if (checkLicense()) {
                            startActivity(new Intent(MainActivity.this, KetQuaXoSoActivity.class));
                        }
                        break;
                    case R.id.left_setting:
                        startActivity(new Intent(MainActivity.this, SettingActivity.class));
                        break;

                    case R.id.left_dangky:
                        startActivity(new Intent(MainActivity.this, DangKySuDungActivity.class));
                        break;

                    case R.id.left_chatbox:
                        startActivity(new Intent(MainActivity.this, ChatBoxActivity.class));
                        break;

                    case R.id.left_check_update:
                        // The flag must be set before the job starts so that onResult treats the
                        // answer as a manual check.
                        manualUpdateCheck = true;
                        new SyncTask(context, 8, getApplicationContext()).start();
                        break;
                    case R.id.left_logout:
                        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);

                        builder.setMessage(getString(R.string.sms)).setTitle(R.string.closeapp)
                                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        MyApplication.setLoginShown(MainActivity.this, true);
                                        finish(); // logout action here
                                    }
                                })
                                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                        drawerLayout.closeDrawer(Gravity.START);
                        break;
                    case R.id.left_telegram:
                        toggleTelegramLogin();
                        break;
                    case R.id.left_saoluu:
                        startActivity(new Intent(MainActivity.this, SaoLuuActivity.class));
                        break;
                    case R.id.left_danhba:
                        startActivity(new Intent(MainActivity.this, DanhSachKhachHangActivity.class));
                        break;
                    case R.id.left_kytu_thaythe:
                        startActivity(new Intent(MainActivity.this, KyTuThayTheActivity.class));
                        break;
                }

                // On the first selection no item is remembered yet, so the first menu item is
                // unchecked instead.
                if (selectedDrawerItem != null) {
                    selectedDrawerItem.setChecked(false);
                } else {
                    navigationView.getMenu().getItem(0).setChecked(false);
                }


                item.setChecked(true);
                selectedDrawerItem = item;
                drawerLayout.closeDrawer(Gravity.START);//Đóng Drawer
                return false;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            // Runs for both taps and swipes. checkLicense is called again here, so its dialogs can
            // appear on any page change.
            @Override
            public void onPageSelected(int position) {
                checkLicense();
                if (selectedBottomItem != null) {
                    selectedBottomItem.setChecked(false);
                } else {
                    bottomNavigation.getMenu().getItem(0).setChecked(false);
                }
                // The page position is used as an index into the bottom menu, so the menu must
                // list its items in page order and have at least four.
                bottomNavigation.getMenu().getItem(position).setChecked(true);
                selectedBottomItem = bottomNavigation.getMenu().getItem(position);

                switch (position) {
                    case 0:
                        setTitle("Xử lý tin nhắn");
                        break;
                    case 1:
                        setTitle("Quản lý tin nhắn");
                        break;
                    case 2:
                        setTitle("Tổng hợp số liệu");
                        // The summary page is told to refresh each time it becomes current.
                        sendBroadcast(new Intent("change_tonghop"));
                        break;
                    case 3:
                        setTitle("Cân chuyển");
                        showToast("Tính năng này đang trong quá trình hoàn thiện!");
                        break;
                }
            }
        });
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(dateButton);
            }
        });

        // A limit of 4 keeps up to four pages on each side alive, so the fragments are not torn
        // down while switching between pages.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new StatsPagerAdapter(getSupportFragmentManager()));
        // The toolbar must become the action bar before setTitle and the drawer toggle, so the
        // title and hamburger icon land on it.
        setSupportActionBar(toolbar);
        setTitle("Xử lý tin nhắn");
        androidx.appcompat.app.ActionBarDrawerToggle drawerToggle = new androidx.appcompat.app.ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        updateTelegramMenuTitle();
        versionText.setText("VERSION 1.5.6 [30102024]");
        // Each creation resets the shared date to today, replacing any earlier pick.
        selectedDate = DateUtils.currentDateString();
        dateButton.setText(selectedDate);
        checkLicense();
        // Registered only after dateButton is assigned and filled, since the receiver writes to
        // it.
        ReceiverHelper.registerReceiverSafely(this, dateReceiver, "update_date");
        // Job 8's answer is handled in onResult with manualUpdateCheck false, so the rate limits
        // apply; job 9's type is not handled in this class.
        new SyncTask(context, 8, getApplicationContext()).start();
        new SyncTask(context, 9, getApplicationContext()).start();
        FirebaseAnalytics.getInstance(this).logEvent("online", new Bundle());
        SmsLoader.submitTask(this, new ApiCallback(), "");




    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, so it does not outlive the activity.
        ReceiverHelper.unregisterReceiverSafely(this, dateReceiver);
    }

}
