package com.torvelia.lua24htrungnam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torvelia.lua24htrungnam.base.MyApplication;

import app.base.BaseActivity;
import app.summary.AppSettings;

/**
 * Login screen, opened by MyApplication.requireLogin while a login is due: the password typed must
 * be the login password set on the first-run screen, then the main screen opens.
 */
public class LoginActivity extends BaseActivity {
    EditText passwordInput;

    /**
     * Records a successful password entry: no login is due until the main screen is left again.
     */
    public static void saveLoginInfo(Context context) {
        MyApplication.setLoginShown(context, false);
    }

    public void login() {
        // The typed text is compared exactly, untrimmed, so a stray space makes the password
        // wrong.
        if (!passwordInput.getText().toString().equals(AppSettings.getPassCap1(this))) {
            showToast("Mật khẩu không đúng");
            return;
        }
        // The login is recorded before the main screen opens, so that screen does not find a login
        // still due.
        saveLoginInfo(this);
        startActivity(new Intent(this, MainActivity.class));
        // Closing here keeps Back on the main screen from returning to the password prompt.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        passwordInput = findViewById(R.id.edtPassword);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
    }
}
