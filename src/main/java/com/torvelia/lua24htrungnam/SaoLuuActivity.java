/*
 * Provides a screen for backing up, restoring and deleting stored data. The backup and restore
 * buttons each ask for confirmation, then start a SyncTask with action 5 or 6 and show a progress
 * dialog. The task reports back through onSuccess or onError, which hide that progress and show a
 * message. Deleting takes two steps: a confirmation, then a password dialog whose checkboxes
 * choose which tables to clear.
 */
package com.torvelia.lua24htrungnam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.db.DbSupport;
import app.log.ActivityLogHelper;
import app.store.PendingQueue;
import app.summary.AppSettings;
import app.summary.SmsPermissionHelper;
import app.summary.ReceiverHelper;
import app.sync.SyncTask;
import app.ui.DialogCallback;
import app.ui.DialogUtils;

import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

public class SaoLuuActivity extends SwipeBackBaseActivity {
	/**
	 * Bound in onCreate; all later click handling hangs off these three views.
	 */
	View btnSaoLuu, btnPhucHoi, btnXoa;

	public void showConfirmDialog() {
		View content = LayoutInflater.from(this).inflate(R.layout.dialog_login, null, false);
		final EditText edtPassword = content.findViewById(R.id.edtPassword);
		final CheckBox cbSms = content.findViewById(R.id.cbSms);
		final CheckBox cbKhachHang = content.findViewById(R.id.cbKhachHang);
		final CheckBox cbCongNo = content.findViewById(R.id.cbCongNo);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Xác nhận mật khẩu");
		builder.setView(content);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// A wrong password returns here, so nothing is logged, cleared or broadcast.
				if (!edtPassword.getText().toString().equals(AppSettings.getPassCap2(SaoLuuActivity.this))) {
					showToast("Mật khẩu không đúng");
					return;
				}
				ActivityLogHelper.logAction(SaoLuuActivity.this, edtPassword);
				LoginActivity.saveLoginInfo(SaoLuuActivity.this);
				// Each checkbox clears its table on its own. With none checked, no table is
				// cleared, but the chat cache is still cleared, the reload broadcasts still go out
				// and the success toast still shows.
				if (cbSms.isChecked()) {
					PendingQueue.clearTable("Message");
				}
				if (cbKhachHang.isChecked()) {
					PendingQueue.clearTable("Contact");
				}
				if (cbCongNo.isChecked()) {
					PendingQueue.clearTable("CongNo");
				}
				DbSupport.clearChatCache(SaoLuuActivity.this);
				// These broadcasts carry no extras, so any screen listening for these actions
				// reloads from the now-cleared store.
				sendBroadcast(new Intent("reload_cong_no"));
				sendBroadcast(new Intent("reload_khach_hang"));
				sendBroadcast(new Intent("reload_sms"));
				showToast("Xóa dữ liệu thành công!");
			}
		});
		builder.show();
	}

	@Override
	public void onError(int actionID, String msg) {
		super.onError(actionID, msg);
		hideProgress();
		// Progress is hidden for every failing action ID, but the error text is shown only for
		// backup (5) and restore (6).
		if (actionID == 5 || actionID == 6) {
			showToast(msg);
		}
	}

	@Override
	public void onSuccess(int actionID, Object data, String msg) {
		super.onSuccess(actionID, data, msg);
		// 5: backup finished, 6: restore finished
		if (actionID == 5) {
			hideProgress();
			showToast("Sao lưu dữ liệu thành công!");
		}
		// For restore the toast appears before the progress dialog closes; for backup the order is
		// reversed.
		if (actionID == 6) {
			showToast("Phục hồi dữ liệu thành công!");
			hideProgress();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saoluu);
		setTitle("Sao lưu và phục hồi dữ liệu");

		btnPhucHoi = findViewById(R.id.btnPhucHoi);
		btnSaoLuu = findViewById(R.id.btnSaoLuu);
		btnXoa = findViewById(R.id.btnXoa);

		btnPhucHoi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// prepare runs on every click before the readiness check. If the helper is not
				// ready, the click stops here and no dialog appears.
				SmsPermissionHelper.prepare(SaoLuuActivity.this);
				if (!SmsPermissionHelper.isReady()) {
					return;
				}
				DialogUtils.showTwoButtonDialog(SaoLuuActivity.this, "Phục hồi", "Hủy", "Phục hồi số liệu", getString(R.string.app_name)
								+ " sẽ phục hồi Danh sách khách hàng và Công nợ của bạn từ File sao lưu. Việc này sẽ dẩn đến Danh sách khách hàng và công nợ của bạn bị thay thế bởi File đã sao lưu trước đấy. Hãy cân nhắc trước khi thực hiện",
						new DialogCallback() {
							@Override
							public void onPositive() {
							}
							@Override
							public void onNegative() {
								// This activity is passed as the callback, so the task's result
								// comes back through onSuccess or onError with action 6, and those
								// hide the progress dialog shown on the next line.
								new SyncTask(context, 6, SaoLuuActivity.this).execute();
								showProgress(SaoLuuActivity.this, "Đang thực hiện phục hồi dữ liệu...");
							}
						});
			}
		});

		btnSaoLuu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.showTwoButtonDialog(SaoLuuActivity.this, "Sao lưu", "Hủy", "Sao lưu số liệu", getString(R.string.app_name)
								+ " sẽ sao lưu Danh sách khách hàng và Công nợ của bạn. File sao lưu này sẽ thay thế File sao lưu trước đấy. Hãy cân nhắc trước khi thực hiện",
						new DialogCallback() {
							@Override
							public void onPositive() {
							}
							@Override
							public void onNegative() {
								// Same flow as restore but with action 5. Only this callback
								// starts the task; onPositive does nothing.
								new SyncTask(context, 5, SaoLuuActivity.this).execute();
								showProgress(SaoLuuActivity.this, "Đang thực hiện sao lưu dữ liệu...");
							}
						});
			}
		});

		btnXoa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtils.showTwoButtonDialog(SaoLuuActivity.this, "Xóa", "Hủy", "Xóa tất cả dữ liệu", "Bạn có chắc là muốn xóa tất cả dữ liệu bao gồm Tin nhắn và công nợ của tất cả khách hàng???",
						new DialogCallback() {
							@Override
							public void onPositive() {
							}
							@Override
							public void onNegative() {
								// Deletion needs a second, password-checked dialog; this first
								// dialog only opens it.
								showConfirmDialog();
							}
						});
			}
		});
		// Listens for the "phuchoi_sms" action and shows a progress dialog for the named entry. A
		// missing "name" extra is concatenated as "null". Nothing here hides this dialog except a
		// later onSuccess or onError.
		ReceiverHelper.registerReceiverSafely(this, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				showProgress(SaoLuuActivity.this, "Đang thực hiện cập nhật tin nhắn cho " + intent.getStringExtra("name") + ". Quá trình này có thể mất vài phút. Bạn vui lòng đợi tiến trình xử lý hoàn tất!");
			}
		}, "phuchoi_sms");
	}
}
