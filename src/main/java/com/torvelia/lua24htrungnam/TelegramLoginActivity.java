package com.torvelia.lua24htrungnam;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;

import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import app.summary.TelegramSender;

/**
 * Telegram login in TDLib's steps: the phone number, then the code Telegram sends to it. When
 * TDLib reports the account ready, the app keeps it as logged in and returns RESULT_OK.
 * TDLib answers on its own thread, so each answer is handled on the UI thread.
 */
public class TelegramLoginActivity extends SwipeBackBaseActivity {
    EditText phoneInput, codeInput;
    View sendPhoneButton, loginButton, codeLayout;

    /**
     * Marks the account as logged in for TelegramSender and tells the caller RESULT_OK.
     */
    public void finishLogin() {
        TelegramSender.setLoggedIn(this, true);
        showToast(getString(R.string.tele_thanh_cong));
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Runs the request and hands TDLib's answer to the step on the UI thread; an error is shown.
     */
    void send(TdApi.Function request, final Runnable onOk) {
        showProgress(getString(R.string.tele_dang_xu_ly));
        TelegramSender.getClient(this).send(request, new Client.ResultHandler() {
            @Override
            public void onResult(final TdApi.Object object) {
                // TDLib calls back on its own thread, and views may only be touched on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // Any answer other than an error counts as success.
                        if (object.getConstructor() == TdApi.Error.CONSTRUCTOR) {
                            showToast(((TdApi.Error) object).message);
                            return;
                        }
                        onOk.run();
                    }
                });
            }
        });
    }

    public void sendPhone() {
        String phone = phoneInput.getText().toString().trim();
        // An empty number never reaches TDLib.
        if (phone.isEmpty()) {
            showToast(getString(R.string.tele_nhap_sdt));
            return;
        }
        // Once TDLib accepts the number, the code field appears; Telegram sends the code to that
        // number.
        send(new TdApi.SetAuthenticationPhoneNumber(phone), new Runnable() {
            @Override
            public void run() {
                codeLayout.setVisibility(View.VISIBLE);
                codeInput.requestFocus();
            }
        });
    }

    public void checkCode() {
        String code = codeInput.getText().toString().trim();
        if (code.isEmpty()) {
            showToast(getString(R.string.tele_nhap_ma));
            return;
        }
        send(new TdApi.CheckAuthenticationCode(code), new Runnable() {
            @Override
            public void run() {
                // The account is kept as logged in as soon as the code is accepted.
                finishLogin();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telegram_login);
        setTitle(R.string.tele_title);
        phoneInput = findViewById(R.id.edtPhone);
        codeInput = findViewById(R.id.edtCode);
        sendPhoneButton = findViewById(R.id.btnSendPhone);
        loginButton = findViewById(R.id.btnLogin);
        codeLayout = findViewById(R.id.layoutCode);
        sendPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPhone();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCode();
            }
        });
        // A login left at the code step goes on from there; a finished one needs nothing more.
        TelegramSender.getClient(this).send(new TdApi.GetAuthorizationState(), new Client.ResultHandler() {
            @Override
            public void onResult(final TdApi.Object state) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any other state leaves the screen at the phone step.
                        if (state.getConstructor() == TdApi.AuthorizationStateReady.CONSTRUCTOR) {
                            finishLogin();
                        } else if (state.getConstructor() == TdApi.AuthorizationStateWaitCode.CONSTRUCTOR) {
                            codeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }
}
