package com.torvelia.lua24htrungnam;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import app.summary.AppSettings;

/**
 * Settings sub-screen that changes the login password and the data-wipe password. The current
 * login password is asked first; the new ones follow the rules of the first-run screen.
 */
public class CaiDatBaoMatActivity extends SwipeBackBaseActivity {
    EditText currentPasswordInput, passwordInput, confirmPasswordInput, wipePasswordInput, confirmWipePasswordInput;
    View saveButton;

    public void savePasswords() {
        // The current password is compared exactly, without trimming.
        if (!currentPasswordInput.getText().toString().equals(AppSettings.getPassCap1(this))) {
            showToast(getString(R.string.baomat_sai_mat_khau));
            return;
        }
        // The new passwords are trimmed, but their confirmations are not. A typed "abc " trims to
        // "abc" and no longer matches its confirmation "abc ".
        String password = passwordInput.getText().toString().trim();
        String password2 = wipePasswordInput.getText().toString().trim();
        if (password.isEmpty()) {
            showToast(getString(R.string.baomat_nhap_mat_khau));
            return;
        }
        if (!password.equals(confirmPasswordInput.getText().toString())) {
            showToast(getString(R.string.baomat_mat_khau_khac));
            return;
        }
        if (password2.isEmpty()) {
            showToast(getString(R.string.baomat_nhap_mat_khau_xoa));
            return;
        }
        if (!password2.equals(confirmWipePasswordInput.getText().toString())) {
            showToast(getString(R.string.baomat_mat_khau_xoa_khac));
            return;
        }
        // The login and wipe passwords must differ.
        if (password.equals(password2)) {
            showToast(getString(R.string.baomat_trung_nhau));
            return;
        }
        // Both passwords are saved together, and only after every check has passed.
        AppSettings.setPassCap1(password, this);
        AppSettings.setPassCap2(password2, this);
        showToast(getString(R.string.baomat_thanh_cong));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caidat_baomat);
        setTitle(R.string.baomat_title);
        currentPasswordInput = findViewById(R.id.edtPasswordCu);
        passwordInput = findViewById(R.id.edtPassword);
        confirmPasswordInput = findViewById(R.id.edtRePassword);
        wipePasswordInput = findViewById(R.id.edtPassword2);
        confirmWipePasswordInput = findViewById(R.id.edtRePassword2);
        saveButton = findViewById(R.id.btnSave);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePasswords();
            }
        });
    }
}
