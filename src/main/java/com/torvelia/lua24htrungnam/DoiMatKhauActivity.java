/*
 * Sets two passwords, a login password and a data-wipe password, and then opens MainActivity.
 * submitPasswords validates the four fields in a fixed order, stores both passwords through
 * AppSettings, clears the login flag, and finishes this screen. Back presses are ignored, so a
 * successful submit is the only way out. The two toggle buttons show or mask only the first field
 * of each pair, never the confirmation fields.
 */
package com.torvelia.lua24htrungnam;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.torvelia.lua24htrungnam.base.MyApplication;

import app.base.BaseActivity;

import app.summary.AppSettings;

public class DoiMatKhauActivity  extends BaseActivity {

    EditText passwordInput, confirmPasswordInput,wipePasswordInput, confirmWipePasswordInput;
    View submitButton;
    ImageView togglePasswordButton, togglePassword2Button;
    /**
     * Each flag records whether its field is currently shown in plain text, and each toggle flips
     * it.
     */
    boolean passwordVisible;
    boolean password2Visible;

    /**
     * The body is empty and super is not called, so the back button does nothing here.
     */
    @Override
    public void onBackPressed() {

    }

    public void submitPasswords(){
        // Both passwords and their confirmations are trimmed alike, so a trailing space typed in
        // both fields is no mismatch.
        String password = passwordInput.getText().toString().trim();
        // Both passwords and their confirmations are trimmed alike, so a trailing space typed in
        // both fields is no mismatch.
        String password2 = wipePasswordInput.getText().toString().trim();

        // Checks run in order: login password empty, login mismatch, wipe password empty, wipe
        // mismatch, then the two being equal. The first failure shows its toast and returns before
        // anything is saved.
        if (password.isEmpty()){
            showToast("Bạn cần phải nhập mật khẩu đăng nhập");
            return;
        }

        String rePassword = confirmPasswordInput.getText().toString().trim();
        if (!password.equals(rePassword)){
            showToast("Mật khẩu đăng nhập buộc phải giống nhau");
            return;
        }

        if (password2.isEmpty()){
            showToast("Bạn cần phải cài đặt mật khẩu xóa dữ liệu");
            return;
        }
        rePassword = confirmWipePasswordInput.getText().toString().trim();
        if (!password2.equals( rePassword)){
            showToast("Mật khẩu xóa dữ liệu buộc phải giống nhau");
            return;
        }

        // Compared after trimming, so "abc" and "abc " count as the same and are rejected. "abc"
        // typed for both pairs passes the first four checks and fails here.
        if (password.equals(password2)){
            showToast("Mật khẩu đăng nhập và mật khẩu xóa dữ liệu không được giống nhau");
            return;
        }

        // Both passwords are saved only after every check has passed.
        AppSettings.setPassCap1(password, this);
        AppSettings.setPassCap2(password2, this);
        showToast("Thiết lập mật khẩu thành công");
        // Clears the login-due flag before MainActivity starts, so it opens without asking for
        // the password just set.
        MyApplication.setLoginShown(this, false);

        startActivity(new Intent(DoiMatKhauActivity.this, MainActivity.class));
        // Finishing removes this screen, so back from MainActivity does not return to it.
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doipass);
        passwordInput = findViewById(R.id.edtPassword);
        confirmPasswordInput = findViewById(R.id.edtRePassword);
        wipePasswordInput = findViewById(R.id.edtPassword2);
        confirmWipePasswordInput = findViewById(R.id.edtRePassword2);
        submitButton = findViewById(R.id.btnDoiMatKhau);
        togglePasswordButton = findViewById(R.id.password_toggle);
        togglePassword2Button = findViewById(R.id.password_toggle2);

        togglePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    // Hiển thị mật khẩu
                    passwordInput.setTransformationMethod(null);
                    togglePasswordButton.setImageResource(R.drawable.ic_visible);
                } else {
                    // Ẩn mật khẩu
                    passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                    togglePasswordButton.setImageResource(R.drawable.ic_invisible);
                }
            }
        });


        togglePassword2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                password2Visible = !password2Visible;
                if (password2Visible) {
                    // Hiển thị mật khẩu
                    wipePasswordInput.setTransformationMethod(null);
                    togglePassword2Button.setImageResource(R.drawable.ic_visible);
                } else {
                    // Ẩn mật khẩu
                    wipePasswordInput.setTransformationMethod(new PasswordTransformationMethod());
                    togglePassword2Button.setImageResource(R.drawable.ic_invisible);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All validation and navigation happen in submitPasswords.
                submitPasswords();
            }
        });
    }
}
