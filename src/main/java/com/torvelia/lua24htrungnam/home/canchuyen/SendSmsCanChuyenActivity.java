/*
 * Lists the texts from the "data" extra, numbered from a per-recipient counter, and sends them on
 * request. The target comes from the extras: "phoneNumber" sends by SMS through SmsSender, while a
 * "contact" goes through TelegramSender when its nguon is org.telegram.messenger and through a
 * ChatAction session otherwise. Each record's status moves from 0 (listed) to 1 (in flight) to 2
 * (sent) or 3 (failed), and updateSendProgress recounts after each outcome. Successful sends
 * increment the recipient's counter and set RESULT_OK, which makes the detail screen reload.
 */
package com.torvelia.lua24htrungnam.home.canchuyen;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.lua24htrungnam.R;
import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import app.summary.CanChuyenSupport;
import app.summary.ChatMessageStore;
import app.summary.MenuHelper;
import app.summary.SmsSender;
import app.summary.TelegramSender;

import app.sms.adapter.ResendListAdapter;

import app.ui.ActionCallback;
import app.ui.StringCallback;

import app.action.ChatAction;
import app.model.SmsRecord;

import java.util.ArrayList;
import java.util.Calendar;

public class SendSmsCanChuyenActivity extends SwipeBackBaseActivity {
    RecyclerView recyclerView;
    View menuButton;
    ResendListAdapter adapter;
    ArrayList<SmsRecord> messages = new ArrayList<>();
    /**
     * Number of messages already counted for this recipient. It offsets the "Tin N" numbering so
     * that numbering continues across sessions.
     */
    int smsOffset = 0;
    /**
     * allText collects every numbered text, one per line, for the copy option.
     */
    String phoneNumber = "", allText = "";
    /**
     * Size of the batch that sendAll is working on. It stays at 1 until the first sendAll.
     */
    int totalCount = 1;
    SmsRecord contact;
    /**
     * Counts statuses across every item in the adapter, not just the current batch.
     */
    public void updateSendProgress(){
        int countError = 0, countSuccess = 0;
        for(int i = 0; i<adapter.getCount();i++){
            if(adapter.getItem(i).getInt("status") ==  2) {
                countSuccess++;
            }
            if(adapter.getItem(i).getInt("status")  ==  3){
                countError++;
            }
        }
        // Finished only when every item is either 2 or 3. Items still at 0 or 1 keep the progress
        // dialog open.
        if(countError + countSuccess == adapter.getCount()){

            if(countError !=0) showToast("Gửi lỗi "+countError+" tin nhắn cân chuyển!");
            else {
                showToast("Gửi tin nhắn cân chuyển thành công!");
                // The menu is hidden only when nothing failed; if any message failed, it stays
                // visible.
                menuButton.setVisibility(View.GONE);

            }
            hideProgress();
        }else {
            // Items outside this batch were sent before it, so they are left out of its count.
            showProgress("Đang gửi " + (countSuccess - (adapter.getCount() - totalCount)) + "/" + totalCount + " tin nhắn...");
        }
    }
    /**
     * Sends only the items that adapter.getUnsentItems returns. An empty batch shows a toast and
     * disables the menu instead.
     */
    public void sendAll(){
        ArrayList<SmsRecord> list = adapter.getUnsentItems();
        totalCount = list.size();
        if(totalCount == 0){
            showToast("Tất cả các tin đã được gửi thành công!");
            menuButton.setEnabled(false);
            return;
        }
        showProgress("Đang gửi " + 1 + "/" + totalCount + " tin nhắn...");
        if(contact !=null){
            // Telegram sends are asynchronous. Here each message is only marked 1, and
            // TdLibSendCallback later marks it 2 on the UI thread.
            if(contact.getString("nguon", "").equals("org.telegram.messenger")) {
                for (int i = 0; i < totalCount; i++) {
                    SmsRecord record = list.get(i);
                    String text = record.getString("value");
                    // Gửi tin nhắn đến chat
                    TelegramSender.sendMessage(SendSmsCanChuyenActivity.this, contact.getString("id"), text, new TdLibSendCallback(SendSmsCanChuyenActivity.this, record));
                    // Cập nhật trạng thái gửi sau khi gửi
                    record.putInt("status", 1);
                    adapter.updateItem(record);

                }
            }else {
                // The chat session is looked up by contact name, and each message is executed in
                // turn on this thread.
                String actionId = contact.getString("name");
                Log.d("ServiceNotification", "actionId: " + actionId);
                ChatAction action = ChatMessageStore.getSession(actionId);
                for (int i=0; i<totalCount;i++) {
                    SmsRecord record = list.get(i);
                    String text = record.getString("value");
                    record.putInt("status", 1);
                    adapter.updateItem(record);
                    // Any exception while executing or recording marks this message 3, and the
                    // loop moves on to the next one.
                    try {
                        action.execute(SendSmsCanChuyenActivity.this, text); // Gửi tin nhắn đến chat
                        Log.d("ServiceNotification", "ok");
                        // Cập nhật trạng thái gửi sau khi gửi
                        ChatMessageStore.createRecord(Calendar.getInstance().getTimeInMillis(), text, contact, 2, SendSmsCanChuyenActivity.this);
                        // The counter key must match the one onCreate reads for this kind of
                        // contact: the name here, the id for Telegram and the number for SMS.
                        CanChuyenSupport.incrementCanChuyenCount(this, actionId);
                        record.putInt("status", 2);
                        adapter.updateItem(record);
                        setResult(RESULT_OK);
                        updateSendProgress();
                    } catch (Exception e) {
                        Log.d("ServiceNotification", "Exception: " + e.getMessage());
                        e.printStackTrace();
                        record.putInt("status", 3);
                        adapter.updateItem(record);
                        updateSendProgress();
                    }
                }
            }
        }else {
            // Gửi tin nhắn
            for (int i = 0; i < totalCount; i++) {
                SmsRecord record = list.get(i);
                String text = record.getString("value");
                // The outcome arrives through the callback: onConfirm marks the message 2 and
                // increments the counter for the number, and onCancel marks it 3.
                SmsSender.sendSms(SendSmsCanChuyenActivity.this, phoneNumber, text, new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        // Gửi tin nhắn thành công hoặc thất bại thì cập nhật trạng thái
                        CanChuyenSupport.incrementCanChuyenCount(SendSmsCanChuyenActivity.this, phoneNumber);
                        record.putInt("status", 2);
                        adapter.updateItem(record);
                        setResult(RESULT_OK);
                        updateSendProgress();

                    }
                    @Override
                    public void onCancel() {
                        record.putInt("status", 3);
                        adapter.updateItem(record);
                        updateSendProgress();

                    }
                });
                // Cập nhật trạng thái gửi sau khi gửi
                record.putInt("status", 1);
                adapter.updateItem(record);
            }
        }
    }
    public void showCopyOrSendMenu(){
        // Only the COPPY and SEND_ALL keys do anything; any other key is ignored.
        MenuHelper.getInstance(this).showRecordKeysMenu(menuButton, MenuHelper.createCopyOptions(), new StringCallback() {
            @Override
            public void onStringReceived(String key) {
                switch (key){
                    case "COPPY" : {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Coppy sms", allText);
                        clipboard.setPrimaryClip(clip);
                        showToast("Đã coppy toàn bộ nội dung tin nhắn vào bộ nhớ tamj");
                        break;
                    }
                    case "SEND_ALL" : sendAll(); break;
                }
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_more);
        menuButton = findViewById(R.id.btnMenuRight);

        phoneNumber = getIntent().getStringExtra("phoneNumber");
        contact = getIntent().getParcelableExtra("contact");
        // SendClickListener puts exactly one of the two extras. If both were present, the contact
        // would override the subtitle and the counter.
        if(phoneNumber !=null ){
            setSubtitle("Gửi đến SĐT: "+phoneNumber);
            smsOffset = CanChuyenSupport.getCountCanChuyen(SendSmsCanChuyenActivity.this, phoneNumber);
        }
        if(contact !=null ){
            setSubtitle("Gửi đến: "+contact.getString("name"));
            smsOffset = CanChuyenSupport.getCountCanChuyen(SendSmsCanChuyenActivity.this, contact.getString("name"));
            // Telegram contacts keep their counter under the id, matching the key
            // TdLibSendCallback increments.
            if(contact.getString("nguon", "").equals("org.telegram.messenger")) smsOffset = CanChuyenSupport.getCountCanChuyen(SendSmsCanChuyenActivity.this, contact.getString("id"));
        }
        ArrayList<String> texts = getIntent().getStringArrayListExtra("data");
        for(int i = 0; i< texts.size(); i++){
            SmsRecord record = new SmsRecord();
            // Example: with smsOffset 4, the first text becomes "Tin 5: ..." and the second "Tin
            // 6: ...".
            record.putString("value", "Tin "+(smsOffset+i+1)+": "+texts.get(i));
            record.putInt("status", 0);
            // position keeps the item's index in the list.
            record.putInt("position", i);
            messages.add(record);
            allText +=record.getString("value")+"\n";
        }
        // The adapter gets the same list and offset, so status changes made through updateItem
        // show up in the rows.
        adapter = new ResendListAdapter(SendSmsCanChuyenActivity.this, messages, phoneNumber, contact, smsOffset);
        // khởi tạo recyle view
        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        setTitle("Gửi tin nhắn cân chuyển");
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCopyOrSendMenu();
            }
        });
    }
}
