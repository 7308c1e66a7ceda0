/*
 * Static helpers here build SQL text and run it through PendingQueue to read and write the
 * Contact, Message, ChatBox, VangLai, CongNo, DOANHTHU, KetQuaXoSo, KyTuThayThe and TUDONG_XULY
 * tables, handing rows back as SmsRecord objects. Text values placed inside quotes mostly pass
 * through escapeSql, which doubles single quotes; numbers and some settings values are
 * concatenated directly. Single-row lookups differ in what they return on a miss: some give null,
 * others a new empty or prefilled SmsRecord, so callers must know which rule applies. Incoming
 * messages go through saveSms or saveSmsNew, which insert the row, stamp the contact's updated
 * time and broadcast "reload_sms". saveSms may also queue the message in TUDONG_XULY and start
 * ServiceXuLySms, and markSmsHandled later writes the message back and removes that queue row.
 * resetDefaultSettings initialises PendingQueue and ChatStore and adds the extra Contact columns.
 */
package app.db;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torvelia.lua24htrungnam.MainActivity;
import com.torvelia.lua24htrungnam.work.ServiceXuLySms;

import app.api.ApiCallback;
import app.model.NorthernRegion;
import app.model.Region;
import app.store.ChatStore;
import app.store.PendingQueue;
import app.model.SmsRecord;
import app.summary.AppSettings;
import app.summary.ChatMessageStore;
import app.summary.DateUtils;
import app.summary.MessageParser;
import app.summary.NameTypeStore;
import app.net.NetworkUtil;
import app.summary.RegionSchedule;
import app.summary.SmsCache;
import app.summary.SmsLoader;
import app.summary.SmsSender;
import app.ui.ActionCallback;
import app.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

public class DbSupport {

    // Lấy danh sách liên hệ không phải loại typeSms == 1
    public static ArrayList<SmsRecord> getContactsNotTypeOne() {
        // SQL treats NULL != '1' as unknown, so contacts whose typeSms is NULL are left out along
        // with those whose value is '1'.
        String query = "select * from Contact  WHERE typeSms != '1'";
        return PendingQueue.query(query);
    }
    /**
     * The caller's record is changed: the keys checked, show and stt are removed from it before it
     * is written back to Message with id as the key. A successful write also deletes the
     * TUDONG_XULY row with the same id, which is the row markAutoProcessed inserts. The method
     * returns false when the update reports failure or throws.
     */
    public static boolean markSmsHandled(SmsRecord sms) {
        sms.remove("checked");
        sms.remove("show");
        sms.remove("stt");
        // Starting at false means an exception thrown by update leaves the result false, so the
        // TUDONG_XULY row is not deleted.
        Boolean result = false;
        try {
            result = PendingQueue.update(sms, "Message", "id");
            Log.e("DbSupport", "update: " + result);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DbSupport", "update: " + e.getMessage());
        }
        // The pending row is removed only after the message write succeeds, so a failed write
        // leaves the TUDONG_XULY entry in place.
        if (result) {
            PendingQueue.delete("TUDONG_XULY", "id", sms.getString("id", ""));
        }
        return result;
    }

    //lay object contact
    public static SmsRecord getContactById(String uid) {
        // A miss returns a new empty SmsRecord rather than null, so callers see a missing contact
        // as a record with no fields.
        String query = "select * from Contact WHERE id = '" + escapeSql(uid) + "'";
        Log.d("DbSupport", "getContact: " + query);
        ArrayList<SmsRecord> contacts = PendingQueue.query(query);
        if (contacts.size() == 0) {
            return new SmsRecord();
        } else {
            return contacts.get(0);
        }
    }

    //lay contact theo phoneNumber trong jsonArray
    public static SmsRecord findContactByPhone(String phoneNumber) {
        // Inputs shorter than 7 characters return null without a query. The LIKE on the normalised
        // number only narrows the candidates. containsPhone then requires the original phoneNumber
        // to equal one entry of the contact's JSON phone array exactly. For example, "0912345678"
        // can match through LIKE a contact stored as ["0912345678","0987654321"] and is then
        // confirmed by exact comparison.
        if (phoneNumber.length() < 7) return null;
        String query = "select * from Contact WHERE phoneNumber LIKE '%" + escapeSql(SmsLoader.normalizePhone(phoneNumber)) + "%'";
        ArrayList<SmsRecord> contacts = PendingQueue.query(query);
        if (contacts == null && contacts.size() == 0) return null;
        // The first contact whose JSON list holds the exact number wins, and null is returned when
        // none does.
        for (int i = 0; i < contacts.size(); i++) {
            SmsRecord contactNew = contacts.get(i);
            if (containsPhone(contactNew, phoneNumber)) return contactNew;
        }
        return null;
    }

    //lay contact zalo- sms theo name
    public static SmsRecord findContactByNameSource(String name, String source) {
        // Stored contact names carry a source-specific prefix from ChatMessageStore.getAppDisplayName, so
        // the lookup must add that prefix to the bare name.
        ArrayList<SmsRecord> contacts = PendingQueue.query("select *  from Contact WHERE name = '" + escapeSql(ChatMessageStore.getAppDisplayName(source, "-") + name) + "' AND nguon = '" + escapeSql(source) + "'");
        // Only the first matching row is returned, and null when none matches, unlike
        // getContactById, which returns an empty record.
        if (contacts.size() > 0) {
            return contacts.get(0);
        }
        return null;
    }

    //lay contact theo id teleg
    public static SmsRecord findContactTeleChat(long uid) {
        // The id is a long, so it is concatenated without escaping. The nguon filter means a
        // contact with the same id from another source is not returned.
        String query = "select *  from Contact WHERE id = '" + uid + "' AND nguon = 'org.telegram.messenger'";
        Log.d("DbSupport", "getContactChatboxTele: " + query);
        ArrayList<SmsRecord> contacts = PendingQueue.query(query);
        if (contacts.size() > 0) {
            return contacts.get(0);
        }
        return null;
    }

    //lay contact
    public static SmsRecord getCurrentContact(Context context) {
        // The id comes from AppSettings.getUidDuyetTin and goes into the query unescaped. The
        // result is null when no contact has that id.
        String query = "select * from Contact WHERE id = '" + AppSettings.getUidDuyetTin(context) + "'";
        Log.d("DbSupport", "getContact: " + query);
        ArrayList<SmsRecord> contacts = PendingQueue.query(query);
        if (contacts.size() == 0) {
            return null;
        } else {
            return contacts.get(0);
        }
    }

    // Lấy danh sách liên hệ không phải loại typeSms == 2
    public static ArrayList<SmsRecord> getContactsNotTypeTwo() {
        // This mirrors getContactsNotTypeOne: contacts whose typeSms is NULL are excluded as well
        // as those whose value is '2'.
        String query = "select * from Contact  WHERE typeSms != '2'";
        return PendingQueue.query(query);
    }

    //lay doanh thu tong hop
    public static SmsRecord getRevenueSummary(String uid, long startTime, long endTime) {
        // An aggregate with no GROUP BY yields one row in SQL even when no DOANHTHU row falls in
        // the range, with NULL sums in that case. Both bounds are inclusive, and the ORDER BY has
        // no effect on the single summed row.
        String query = "select SUM (mb) as mb, SUM(mn) as mn, SUM(mt) as mt from DOANHTHU WHERE time >= " + startTime + " AND time <= " + endTime + " AND uid ='" + escapeSql(uid) + "' ORDER BY time DESC";
        Log.e("DbSupport", "querry: " + query);
        ArrayList<SmsRecord> revenues = PendingQueue.query(query);
        if (revenues.size() == 0) {
            return new SmsRecord();
        } else {
            return revenues.get(0);
        }
    }

    //lay doanh thu theo uid, ngay
    public static SmsRecord getRevenueByDate(String uid, String date) {
        // When no stored row exists, the method returns an unsaved record prefilled for that day.
        // Its id is the uid followed by the date text, so uid "7" and date text "d" give id "7d".
        // That matches the id saveRevenue uses to choose between update and insert.
        String query = "select * from DOANHTHU WHERE uid ='" + escapeSql(uid) + "' AND date ='" + escapeSql(date) + "'";
        Log.e("DbSupport", "querry: " + query);
        ArrayList<SmsRecord> revenues = PendingQueue.query(query);
        if (revenues.size() > 0) {
            return revenues.get(0);
        } else {
            SmsRecord revenue = new SmsRecord();
            revenue.putString("date", date);
            revenue.putString("uid", uid);
            revenue.putString("id", uid + date);
            // The time field is taken from the date text through DateUtils.toMillis, so range
            // queries on time, such as getRevenueList, can find the row once it is saved.
            revenue.putLong("time", DateUtils.toMillis(date));
            return revenue;
        }
    }

    // Tìm ký tự thay thế theo giá trị
    public static SmsRecord findReplacementByValue(String value) {
        // The lookup matches either the raw value or its MessageParser.toSearchKey form, so both
        // spellings find the same replacement.
        String query = "select * from KyTuThayThe WHERE value = '" + escapeSql(value) + "' OR value = '" + escapeSql(MessageParser.toSearchKey(value)) + "'";
        ArrayList<SmsRecord> kytuthaythes = PendingQueue.query(query);
        // Only the first matching replacement is returned, and null when neither spelling is
        // stored.
        if (kytuthaythes.size() == 0) {
            return null;
        } else {
            return kytuthaythes.get(0);
        }
    }

    //lay ket qua xo so
    public static SmsRecord getLotteryResult(String date, String regionCode) {
        // The key is the region code, an underscore and the date, so code "AB" gives "AB_"
        // followed by the date text. A miss returns an empty record, whose Status reads as 0 in
        // buildLotteryUpdateMessage.
        String query = "select * from KetQuaXoSo WHERE key = '" + escapeSql(regionCode + "_" + date) + "'";
        Log.d("DbSupport", "query: " + query);
        ArrayList<SmsRecord> results = PendingQueue.query(query);
        if (results == null || results.size() <= 0) {
            return new SmsRecord();
        }
        return results.get(0);
    }

    /**
     * Lấy kết quả xổ số cho một khu vực cụ thể
     */
    public static SmsRecord getLotteryResultForRegion(String date, String regionCode, Context context) {
        // Without a network connection, the requested date is replaced by
        // DateUtils.getDefaultDate(), so the returned row may belong to a different day than the
        // one asked for.
        if (!NetworkUtil.isConnected(context)) {
            date = DateUtils.getDefaultDate();
        }
        String query = "select * from KetQuaXoSo WHERE key = '" + escapeSql(regionCode + "_" + date) + "'";
        Log.d("DbSupport", "query: " + query);
        ArrayList<SmsRecord> results = PendingQueue.query(query);
        if (results == null || results.size() <= 0) {
            return new SmsRecord();
        }
        return results.get(0);

    }

    //lay ky tu thay the theo nhom
    public static ArrayList<SmsRecord> getReplacementsByGroup(int currentGroup) {
        // The group number is compared as quoted text against groupType.
        String query = "select * from KyTuThayThe WHERE groupType = '" + currentGroup + "'";
        Log.e("DbSupport", "querry: " + query);
        return PendingQueue.query(query);
    }

    //lay cong no gan nhat
    public static SmsRecord getLatestDebt(String uid, String date) {
        // getDebtsByDate includes the given day (time <=) and sorts newest first, so element 0 is
        // the latest CongNo row on or before that date. An empty record is returned when there is
        // none.
        ArrayList<SmsRecord> countConLais = getDebtsByDate(uid, date);
        if (countConLais.size() != 0) {
            return countConLais.get(0);
        }
        return new SmsRecord();
    }

    //lay object vang lai chua them theo name, phone
    public static SmsRecord getUnaddedWalkIn(String name, String phoneNumber, String date) {
        // The query uses ORDER BY time DESC limit 1, so it returns the latest unadded entry for
        // this name and phone on the date.
        ArrayList<SmsRecord> walkIns = PendingQueue.query("select * from VangLai WHERE added = 'false' AND name = '" + escapeSql(name) + "' AND phoneNumber = '" + escapeSql(phoneNumber)
                + "' AND date = ? ORDER BY time DESC limit 1", new String[] { date });
        // The date is passed as a bound argument while name and phone are escaped into the text.
        // The result is null when no unadded row exists for the pair.
        if (walkIns.size() > 0) {
            return walkIns.get(0);
        }
        return null;
    }

    //load data chatbox
    public static ArrayList<SmsRecord> getChatBoxGroups(Context context) {
        ArrayList<SmsRecord> groups = new ArrayList<>();
        // GROUP BY name,type collapses each conversation to one row. In SQLite the other columns
        // of that row come from an arbitrary member of the group, and the groups are then ordered
        // newest first by that row's time.
        ArrayList<SmsRecord> tblChatboxs = PendingQueue.query("select * from ChatBox WHERE added = 'false' GROUP BY name,type ORDER BY time DESC");
        // Rows are copied into a new list, so callers get a list separate from the one the query
        // returned.
        for (int i = 0; i < tblChatboxs.size(); i++) {
            groups.add(tblChatboxs.get(i));
        }
        return groups;
    }

    //lay noi dung data chatbox
    public static ArrayList<SmsRecord> getChatBoxHistory(String name, String type) {
        // Unlike getChatBoxGroups, there is no added filter here, so the whole thread for the name
        // and type pair comes back, oldest first.
        return PendingQueue.query("select * from ChatBox" +
                " WHERE name = '" + escapeSql(name) + "' AND type = '" + escapeSql(type) + "'" + " ORDER BY time ASC");
    }

    // Lấy tất cả ký tự thay thế theo loại nhóm
    public static ArrayList<SmsRecord> getReplacementsByType(int payoutType) {
        // The payout type is compared as quoted text against the type column.
        String query = "select * from KyTuThayThe" +
                " WHERE type = '" + payoutType + "'";
        return PendingQueue.query(query);
    }

    public static ArrayList<SmsRecord> getUnprocessedMessages(Context context) {
        // The review type read from settings both filters the Message rows and decides which
        // contact ids are eligible.
        int currentType = AppSettings.getTypeDuyetTin(context);

        // Lấy nhóm ID một cách an toàn, đề phòng trường hợp danh sách liên hệ rỗng
        String allGroupIds = joinContactIdsNotType2();

        // Review type 2 uses the ids of contacts whose typeSms is not 1. Any other type uses the
        // ids of contacts whose typeSms is not 2. With contacts of typeSms 1, 2 and 3, type 2
        // keeps the last two and type 1 keeps the first and last.
        String groupIds = (currentType == 2) ? joinContactIds() : allGroupIds;
        // An empty id list returns an empty result instead of running a query with an empty IN
        // list.
        if (groupIds.isEmpty()) return new ArrayList<>();

        // Any row with a non-NULL daPhucHoi is excluded, and isTinTrong NULL counts the same as
        // 'false'. The date comes from MainActivity.selectedDate, whereas the processed and
        // tin-trong lists use DateUtils.today(). Rows are ordered by time ascending.
        String query = "select * from Message"
                + " WHERE daPhucHoi IS NULL"
                + " AND type = '" + currentType + "'"
                + " AND uid IN (" + groupIds + ")"
                + " AND date = '" + MainActivity.selectedDate + "'"
                + " AND enable = 'true'"
                + " AND processed = 'false'"
                + " AND (isTinTrong = 'false' OR isTinTrong IS NULL)"
                + " ORDER BY time ASC";
        Log.e("DbSupport", "querry: " + query);
        return PendingQueue.query(query);
    }

    //lay tin nhan da xu ly
    public static ArrayList<SmsRecord> getProcessedMessages(Context context) {
        // The id list is chosen with the same rule as in getUnprocessedMessages, written as an
        // override of the default.
        int currentType = AppSettings.getTypeDuyetTin(context);
        String groupIds = joinContactIdsNotType2();
        if (currentType == 2) groupIds = joinContactIds();
        if (groupIds.isEmpty()) return new ArrayList<>();
        // The day is always DateUtils.today(), so this list ignores the date selected in
        // MainActivity.
        String query = "select * from Message" +
                " WHERE type = '" + currentType + "'"
                + " AND uid IN (" + groupIds + ")" + " AND date = '" + DateUtils.today() + "'" +
                " AND enable = 'true'" +
                " AND processed = 'true'";
        Log.e("DbSupport", "querry: " + query);
        return PendingQueue.query(query);
    }

    //lay tin nhan tin trong
    public static ArrayList<SmsRecord> getTinTrongMessages(Context context) {
        // The contact selection is the same as in getProcessedMessages. Only the isTinTrong filter
        // differs, and processed is not checked.
        int currentType = AppSettings.getTypeDuyetTin(context);
        String groupIds = joinContactIdsNotType2();
        if (currentType == 2) groupIds = joinContactIds();
        if (groupIds.isEmpty()) return new ArrayList<>();
        String query = "select * from Message" +
                " WHERE type = '" + currentType + "'"
                + " AND uid IN (" + groupIds + ")" + " AND date = '" + DateUtils.today() + "'" +
                " AND enable = 'true'" +
                " AND isTinTrong = 'true'";
        Log.e("DbSupport", "querry: " + query);
        return PendingQueue.query(query);
    }

    //lay tin dauvao hom nay
    public static ArrayList<SmsRecord> getTodayType2Messages() {
        // Only type 2 messages from today are returned, limited to contacts whose typeSms is not
        // 1. The id list is used without an empty check.
        String query = "select * from Message" +
                " WHERE type = '2'" +
                " AND date = '" + DateUtils.today() + "'" +
                " AND enable = 'true'"
                + " AND uid IN (" + joinContactIds() + ")";

        Log.e("DbSupport", "querry: " + query);
        return PendingQueue.query(query);
    }

    // Tạo chuỗi ID liên hệ (typeSms khác 1) để dùng trong câu lệnh SQL kiểu "IN"
    public static String joinContactIds() {
        // Ids are joined without quotes, separated by ", ", so ids 3, 8 and 15 give "3, 8, 15". No
        // contacts give an empty string, which the Message queries above check for before use.
        ArrayList<SmsRecord> contacts = getContactsNotTypeOne();
        String result = "";
        for (int i = 0; i < contacts.size(); i++) {
            String id = contacts.get(i).getString("id");
            result += (i == 0) ? "" : ", ";
            result += id;
        }
        return result;
    }

    // Tạo chuỗi ID liên hệ (typeSms khác 2) để dùng trong câu lệnh SQL kiểu "IN"
    public static String joinContactIdsNotType2() {
        // The join works the same way but takes its ids from contacts whose typeSms is not 2.
        ArrayList<SmsRecord> contacts = getContactsNotTypeTwo();
        String result = "";
        for (int i = 0; i < contacts.size(); i++) {
            String id = contacts.get(i).getString("id");
            result += (i == 0) ? "" : ", ";
            result += id;
        }
        return result;
    }

    //lay danh sach vang lai da sap xep theo tg
    public static ArrayList<SmsRecord> getSortedWalkIns(String date) {
        // Each distinct name and phone pair costs one extra query in getUnaddedWalkIn to fetch its
        // latest unadded row. The resulting list is then sorted newest first.
        ArrayList<SmsRecord> walkIns = PendingQueue.query("select DISTINCT name, phoneNumber from VangLai WHERE added = 'false' AND date = '" + escapeSql(date) + "'");
        ArrayList<SmsRecord> lists = new ArrayList<>();
        for (int i = 0; i < walkIns.size(); i++) {
            SmsRecord objectWalkIn = getUnaddedWalkIn(walkIns.get(i).getString("name", ""), walkIns.get(i).getString("phoneNumber", ""), date);
            if (objectWalkIn != null) {
                lists.add(objectWalkIn);
            }
        }
        Collections.sort(lists, new Comparator<SmsRecord>() {
            @Override
            public int compare(SmsRecord o1, SmsRecord o2) {
                // A missing time reads as 0 and sorts last. With times 500 and 900, the compare
                // returns 1 for (500, 900), so the 900 row comes first.
                long time1 = o1.getLong("time", 0);
                long time2 = o2.getLong("time", 0);
                if (time1 > time2) return -1;
                if (time1 < time2) return 1;
                return 0;
            }
        });
        return lists;
    }

    //lay danh sach vang lai theo name, phone
    public static ArrayList<SmsRecord> getWalkIns(String name, String phoneNumber, String date) {
        // All unadded rows for the pair on that date are returned, oldest first, rather than only
        // the latest one that getUnaddedWalkIn picks.
        return PendingQueue.query("select * from VangLai WHERE added = 'false' AND name = '" + escapeSql(name) + "' AND date = '" + escapeSql(date) + "' AND phoneNumber = '" + escapeSql(phoneNumber) + "' ORDER BY time ASC");
    }

    //them ky tu thay the
    public static void saveReplacement(SmsRecord object) {
        // Any exception from the insert is swallowed, so the caller gets no signal that the save
        // failed.
        try {
            ArrayList<SmsRecord> objects = new ArrayList<>();
            objects.add(object);
            PendingQueue.insert(objects, "KyTuThayThe");
        } catch (Exception e) {
        }

    }

    //lay cong no hien tai
    public static double getDebtCarry(String uid, String date) {
        // The comparison is strict (time <), so this carry comes only from rows before the date
        // itself. saveDebt relies on this so that a day's own row is not used as its own carry,
        // while getDebtsByDate uses <= and includes it.
        ArrayList<SmsRecord> remains = PendingQueue.query("select * from CongNo WHERE time <'" + DateUtils.toMillis(date) + "' AND uid ='" + escapeSql(uid) + "' ORDER BY time DESC");
        if (remains.size() > 0) {
            // The conlai of the newest earlier row is returned, or 0 when the contact has no
            // earlier CongNo row.
            return remains.get(0).getDouble("conlai", 0);
        }
        return 0;
    }

    //luu mo c danh ddau tu dong xu ly
    public static void markAutoProcessed(SmsRecord sms, Context context) {
        // The queued record holds only id and uid. After the insert, ServiceXuLySms is started,
        // and markSmsHandled deletes this row by the same id once the message is written back.
        SmsRecord objectMoCTuDong = new SmsRecord();
        objectMoCTuDong.putString("id", sms.getString("id", ""));
        objectMoCTuDong.putString("uid", sms.getString("uid", ""));
        ArrayList<SmsRecord> objects = new ArrayList<>();
        objects.add(objectMoCTuDong);
        Log.d("ServiceXuLySms", "save: " + PendingQueue.insert(objects, "TUDONG_XULY"));
        ServiceXuLySms.start(context);
    }

    //tra tin cho khach hang
    public static String buildReceivedText(Context context, SmsRecord objectContact) {
        String uid = objectContact.getString("id", "");
        // The count is incremented before it is read, so the reply shows the value after this
        // increment.
        SmsLoader.incrementCount(uid, context);
        return "Da Nhan " + SmsLoader.getStoredCount(uid, context) + " tin";
    }

    //thong bao cac dai dang cap nhat ket qua
    public static String buildLotteryUpdateMessage(int payoutType, String date) {
        // The date text is split on "-" and its three parts are passed in order to
        // DateUtils.dayOfWeek. Text with fewer than two dashes throws
        // ArrayIndexOutOfBoundsException.
        String[] arrayDate = date.split("-");
        int thu = DateUtils.dayOfWeek(arrayDate[0], arrayDate[1], arrayDate[2]);
        ArrayList<Region> regions = new ArrayList<>();
        // Payout type 2 lists only the northern region, 1 the central regions for that weekday and
        // 0 the southern ones. Type 4 lists all three. Types 1 and 0 replace the list, and any
        // other value leaves it empty, so "" is returned.
        if (payoutType == 2) {
            NorthernRegion region = new NorthernRegion();
            regions.add(region);
        }
        if (payoutType == 1) regions = RegionSchedule.getCentralRegions(thu);
        if (payoutType == 0) regions = RegionSchedule.getSouthRegions(thu);
        if (payoutType == 4) {
            regions.add(new NorthernRegion());
            regions.addAll(RegionSchedule.getCentralRegions(thu));
            regions.addAll(RegionSchedule.getSouthRegions(thu));
        }
        String nameDais = "";
        for (int i = 0; i < regions.size(); i++) {
            String region = regions.get(i).getCode();
            SmsRecord objectKQXS = DbSupport.getLotteryResult(date, region);
            // A region counts as still updating when its stored Status is 0 or no row exists,
            // since an empty record reads Status as 0. With regions named A and B both missing,
            // the text is "Đài A, B đang cập nhật dữ liệu!".
            if (objectKQXS.getInt("Status", 0) == 0) {
                if (!nameDais.isEmpty()) nameDais += ", ";
                nameDais += regions.get(i).getName();
            }
        }
        String content = "";
        if (!nameDais.isEmpty()) {
            content = "Đài " + nameDais + " đang cập nhật dữ liệu!";
        }
        return content;
    }

    //lay object tin nhan
    public static SmsRecord getSmsById(String idSms) {
        // A miss returns an empty SmsRecord rather than null.
        String query = "select * from Message WHERE id = '" + escapeSql(idSms) + "'";
        Log.d("DbSupport", "getSms: " + query);
        ArrayList<SmsRecord> messages = PendingQueue.query(query);
        if (messages.size() == 0) {
            return new SmsRecord();
        } else {
            return messages.get(0);
        }
    }

    //kiem tra so dien thoai da ton tai trong he thong chua
    public static boolean hasContactWithPhone(Context context, String phoneNumber) {
        // The LIKE pattern uses AppSettings.normalizePhone, while findContactByPhone uses
        // SmsLoader.normalizePhone. A row only counts when containsPhone finds the exact input
        // among the contact's JSON phone list.
        String query = "select * from Contact" +
                " WHERE phoneNumber LIKE '%" + escapeSql(AppSettings.normalizePhone(phoneNumber)) + "%'";
        ArrayList<SmsRecord> contacts = PendingQueue.query(query);
        if (contacts == null || contacts.size() == 0) return false;
        for (int i = 0; i < contacts.size(); i++) {
            SmsRecord contact = contacts.get(i);
            if (containsPhone(contact, phoneNumber)) {
                return true;
            }
        }
        return false;
    }

    // Truy vấn tin nhắn theo ngày, uid, typeMess
    public static ArrayList<SmsRecord> getSmsByIdDate(String uid, boolean isProcessed, int activeLogin, String date) {
        // The boolean is concatenated as the text 'true' or 'false', the same form the other
        // processed filters compare against.
        String query = "";
        // activeLogin 3 (both types) means no type filter, as in getMessagesByUidTypeDate. Any other value is used as the type.
        if (activeLogin == 3)
            query = "select * from Message WHERE uid = '" + escapeSql(uid) + "' AND date = '" + escapeSql(date)
                    + "' AND enable = 'true' AND processed = '" + isProcessed + "'";
        else
            query = "select * from Message WHERE uid = '" + escapeSql(uid) + "' AND type = '" + activeLogin + "' AND date = '" + escapeSql(date)
                    + "' AND enable = 'true' AND processed = '" + isProcessed + "'";
        Log.e("DbSupport", "getSmsByIdDate: " + query);
        return PendingQueue.query(query);
    }

    //kiem tra số điện thoại có tồn tại trong jsonarray của contact không
    public static boolean containsPhone(SmsRecord contact, String targetPhone) {
        // The phoneNumber field must hold JSON array text. A plain number or empty text fails to
        // parse, the exception is printed and false is returned. Equality is exact, so "+84912"
        // does not match a stored "0912".
        if (contact == null) return false;
        String phoneList = contact.getString("phoneNumber", "");
        try {
            JSONArray jsonArray = new JSONArray(phoneList);
            for (int i = 0; i < jsonArray.length(); i++) {
                String phone = jsonArray.getString(i);
                if (targetPhone.equals(phone)) {
                    return true; // tìm thấy số
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    //lay ds contact co tin nhan
    public static ArrayList<SmsRecord> getContactsFromMessages(String date) {
        // Type 3 returns all enabled messages of the date whatever their type. Their uids become a
        // quoted, de-duplicated IN list, so uids 5, 5 and 9 give "'5', '9'". The quotes keep the
        // contains check exact, because "'5'" is not a substring of "'15'".
        ArrayList<SmsRecord> messages = getMessagesByTypeDate(3, date);
        String within = "";
        for (int i = 0; i < messages.size(); i++) {
            String uId = messages.get(i).getString("uid", "");
            // An id already in the list, quoted, is skipped.
            if (!within.contains("'" + escapeSql(uId) + "'")) {
                if (!within.isEmpty()) {
                    within += ", ";
                }
                within += "'" + escapeSql(uId) + "'";
            }
        }
        // Contacts come back ordered by updated, the field saveSms and saveSmsNew stamp with the
        // current time, so the most recently messaged contact comes first.
        String query = "select * from Contact WHERE id IN (" + within + ") ORDER BY updated DESC";
        Log.d("DbSupport", "querry: " + query);

        ArrayList<SmsRecord> contacts = PendingQueue.query(query);
        Log.d("DbSupport", "size: " + contacts.size());
        return contacts;
    }

    //xoa tat ca cache chat box
    public static void clearChatCache(Context context) {
        // Every cached chat entry in ChatStore is removed.
        ChatStore.clear();
    }

    //khoi tao database
    public static final void resetDefaultSettings(Context context) {
        // The database is opened under the name "lua24hBaMien" with DbTables names, columns and
        // keys, and ChatStore is initialised. The Contact columns are added only after that, so
        // the table already exists when addColumn runs.
        PendingQueue.init(DbTables.TABLE_NAMES, DbTables.TABLE_COLUMNS, context, "lua24hBaMien", DbTables.TABLE_KEYS);
        ChatStore.init(context);
        PendingQueue.addColumn("Contact", "baoLo3DDanhMB");
        PendingQueue.addColumn("Contact", "baoLo3DDanhPhanTramMB");
        PendingQueue.addColumn("Contact", "baoLo3DAnMB");
        PendingQueue.addColumn("Contact", "phanTramHoiMN");
        PendingQueue.addColumn("Contact", "phanTramHoiMB");
        PendingQueue.addColumn("Contact", "phanTramHoiMT");
        PendingQueue.addColumn("Contact", "kieuTrungDaThangMB");
        PendingQueue.addColumn("Contact", "phanTramHoiMBTN");
        PendingQueue.addColumn("Contact", "phanTramHoiMTTN");
        PendingQueue.addColumn("Contact", "phanTramHoiMNTN");
    }

    public static void removeChatCache(String uid) {
        // Only the ChatStore entry for this uid is removed, and database rows are untouched.
        ChatStore.remove(uid);
    }

    //kiem tra tin ton tai
    public static Boolean smsExists(Context context, String idSms) {
        // Existence is tested by id alone, and all matching rows are fetched only to count them.
        String querry = "select * from Message WHERE id = '" + escapeSql(idSms) + "'";
        ArrayList<SmsRecord> messages = PendingQueue.query(querry);
        if (messages.size() > 0) return true;
        return false;
    }

    //xoa chat box theo name, type
    public static void deleteChatBox(String name, String type) {
        // The delete statement goes through query, the same call used for reads. All rows of the
        // name and type thread are removed.
        String query = "delete  from ChatBox WHERE name = '" + escapeSql(name) + "' AND type = '" + escapeSql(type) + "'";
        PendingQueue.query(query);
    }

    //kiểm tra tồn tại chatbox
    public static Boolean chatBoxExists(String id) {
        // Existence is tested by ChatBox id, and saveChatBox uses this check to skip inserts.
        String querry = "select * from ChatBox WHERE id = '" + escapeSql(id) + "'";
        ArrayList<SmsRecord> chatBoxes = PendingQueue.query(querry);
        if (chatBoxes.size() > 0) return true;
        return false;
    }

    //xoa tat ca tin nhan va contact
    public static void deleteContactById(String uid) {
        // Messages are deleted before the contact. Any exception is swallowed, and an exception in
        // the message delete also skips the contact delete.
        try {
            deleteMessagesByUid(uid);
            PendingQueue.delete("Contact", "id", uid);
        } catch (Exception e) {
        }
    }

    //kiem tra ton tai du lieu
    public static boolean recordExists(String table, String column, String value) {
        // A null result from findBy counts as not found.
        ArrayList<SmsRecord> records = PendingQueue.findBy(table, column, value);
        if (records != null && records.size() > 0) return true;
        return false;
    }

    //xoa ky tu thay the theo value
    public static void deleteReplacement(String value) {
        // The KyTuThayThe rows are deleted by value, then the static NameTypeStore.instance is
        // cleared.
        Log.d("DbSupport", "delete: " + PendingQueue.delete("KyTuThayThe", "value", value));
        NameTypeStore.instance = null;
    }

    //kiem tra tin nhan va tang noi dung trung nhau
    public static Boolean isDuplicateMessage(SmsRecord sms, Context context) {
        // With the setting off, nothing counts as a duplicate. Otherwise the "(tin quá giờ)"
        // marker is removed and the text trimmed, and a match is any message with the same uid,
        // today's date and that exact value. So "abc (tin quá giờ)" is checked as "abc".
        if (AppSettings.isEnableTrungTin(context) == false) {
            return false;
        } else {
            String content = sms.getString("value", "").replace("(tin quá giờ)", "").trim();
            String queryDuplicate = "select * from Message WHERE uid = '" + escapeSql(sms.getString("uid", "")) + "' AND date = '" + DateUtils.today() + "' AND value = '" + escapeSql(content) + "'";
            ArrayList<SmsRecord> duplicates = PendingQueue.query(queryDuplicate);
            if (duplicates.size() > 0) return true;
        }
        return false;
    }

    //xoa tat ca tin nhan
    public static void deleteMessagesByUid(String uid) {
        Log.d("DbSupport", "delete: " + PendingQueue.delete("Message", "uid", uid));
    }

    //co tu dong xu ly
    public static Boolean isAutoProcess(SmsRecord contact, Context context) {
        // A missing phantich reads as PHANTICH_KHONG_TUDONG, so only an explicitly different value
        // turns auto-processing on.
        if (contact.getString("phantich", "PHANTICH_KHONG_TUDONG").equals("PHANTICH_KHONG_TUDONG")) {
            return false;
        } else {
            return true;
        }
    }

    //xoa vang lai
    public static void deleteWalkIn(String name, String phoneNumber) {
        // Every row of the pair is deleted, whatever its date or added flag.
        String querry = "delete  from VangLai WHERE name = '" + escapeSql(name) + "' AND phoneNumber = '" + escapeSql(phoneNumber) + "'";
        PendingQueue.query(querry);
    }

    //khoi tao cong no
    public static void saveDebts(Context context, ArrayList<SmsRecord> listContacts) {
        try {
            // The whole list is inserted in one call. Exceptions are printed and otherwise
            // ignored.
            PendingQueue.insert(listContacts, "CongNo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //danh dau vang lai da duoc them
    public static void markWalkInAdded(String name, String phoneNumber) {
        // The added flag is set on the pair's rows for every date, not just one day.
        String query = "UPDATE VangLai SET added = 'true' WHERE name = '" + escapeSql(name) + "' AND phoneNumber = '" + escapeSql(phoneNumber) + "'";
        PendingQueue.query(query);
    }

    //khôi phục tin nhắn theo tên khách
    public static void restoreContacts(ArrayList<SmsRecord> dataContacts, Context context) {
        // All contacts are inserted first. Then for each one a "phuchoi_sms" broadcast carries its
        // name and loadAllSms runs for its id. A single submitTask with an empty string follows
        // the loop.
        PendingQueue.insert(dataContacts, "Contact");
        for (int i = 0; i < dataContacts.size(); i++) {
            SmsRecord objectContact = dataContacts.get(i);
            Intent intentPhucHoi = new Intent("phuchoi_sms");
            intentPhucHoi.putExtra("name", objectContact.getString("name"));
            context.sendBroadcast(intentPhucHoi);
            SmsLoader.loadAllSms(context, objectContact.getString("id"));
        }
        SmsLoader.submitTask(context, new ApiCallback(), "");
    }

    //lay cong no gan nhat
    public static ArrayList<SmsRecord> getDebtsByDate(String uid, String date) {
        // This includes the given date (time <=) and sorts newest first, so getLatestDebt takes
        // element 0 as the latest entry.
        String query = "select * from CongNo WHERE time <='" + DateUtils.toMillis(date) + "' AND uid ='" + escapeSql(uid) + "' ORDER BY time DESC";
        Log.e("DbSupport", "querry: " + query);
        return PendingQueue.query(query);
    }

    //xóa dữ liệu
    public static void clearAllTables(Context context) {
        for (int i = 0; i < DbTables.TABLE_NAMES.length; i++) {
            String tblName = DbTables.TABLE_NAMES[i];
            // Every table listed in DbTables except KyTuThayThe is cleared, so the replacement
            // characters survive a data wipe.
            if (!tblName.equals("KyTuThayThe")) {
                PendingQueue.clearTable(tblName);
            }
        }
    }

    //lay danh sach doanh thu
    public static ArrayList<SmsRecord> getRevenueList(String uid, long startTime, long endTime) {
        // The inclusive time range matches getRevenueSummary, but the individual rows are
        // returned, newest first.
        String querry = "select * from DOANHTHU WHERE time >= " + startTime + " AND time <= " + endTime + " AND uid ='" + escapeSql(uid) + "' ORDER BY time DESC";
        Log.e("DbSupport", "querry: " + querry);
        return PendingQueue.query(querry);
    }

    //xóa dấu nháy cho value trước khi lưu vào db
    public static String stripQuotes(String text) {
        // Both quote kinds become spaces and the ends are trimmed. The text 'ab"c' becomes " ab c
        // " and then "ab c".
        text = text.replaceAll("'", " ");
        text = text.replaceAll("\"", " ");
        return text.trim();
    }

    //lay cac group key nhom cua ky tu thay the
    public static ArrayList<SmsRecord> getReplacementGroups() {
        // GROUP BY key returns one row per key, so each replacement group appears once.
        return PendingQueue.query("select * from KyTuThayThe GROUP BY key");
    }

    public static void removeChatCacheEntry(String key, String name) {
        // The name is stored under the key through ChatStore.putCache, and nothing is removed.
        ChatStore.putCache(key, name);
    }

    //lay tin nhắn da xu ly theo ngay, uid, type
    public static ArrayList<SmsRecord> getProcessedMessagesByDate(String date, String uid, int type) {
        // Type 3 applies no type filter and an empty uid applies no uid filter, so (date, "", 3)
        // returns every processed enabled message of that date.
        String querry = "select * from Message WHERE date = '" + escapeSql(date) + "' AND enable = 'true' AND processed = 'true'";
        if (type != 3) querry += " AND type = '" + type + "'";
        if (uid.isEmpty() == false) querry += " AND uid = '" + escapeSql(uid) + "'";
        Log.e("DbSupport", "querry: " + querry);
        return PendingQueue.query(querry);
    }

    //lưu chatbox
    public static void saveChatBox(SmsRecord chatBox) {
        // A ChatBox row is inserted only when its id is new, and an existing row is left
        // unchanged.
        if (chatBoxExists(chatBox.getString("id", ""))) {
            Log.d("DbSupport", "saveChatBox: Đã tồn tại" + chatBox.toJson());
        } else {
            ArrayList<SmsRecord> objects = new ArrayList<>();
            objects.add(chatBox);
            Log.d("DbSupport", "save: " + chatBox.toJson());
            Boolean result = PendingQueue.insert(objects, "ChatBox");
            Log.d("DbSupport", "save: " + result);
        }
    }

    //lay noi dung tin nhan theo type, dateTime
    public static ArrayList<SmsRecord> getMessagesByTypeDate(int activeLogin, String date) {
        String query = "";
        // Type 3 returns enabled messages of every type on the date, and getContactsFromMessages
        // relies on this.
        if (activeLogin == 3)
            query = "select * from Message WHERE date = '" + escapeSql(date) + "' AND enable = 'true'";
        else
            query = "select * from Message WHERE type = '" + activeLogin + "' AND date = '" + escapeSql(date) + "' AND enable = 'true'";
        Log.e("DbSupport", "querry: " + query);
        return PendingQueue.query(query);
    }

    //luu contact
    public static void saveContact(Context context, SmsRecord contact) {
        // The insert is followed by loadAllSms for the contact's id. An exception from either step
        // is swallowed.
        try {
            ArrayList<SmsRecord> objects = new ArrayList<>();
            objects.add(contact);
            Log.d("DbSupport", "save: " + contact.toJson());
            Boolean result = PendingQueue.insert(objects, "Contact");
            SmsLoader.loadAllSms(context, contact.getString("id", ""));
            Log.d("DbSupport", "save: " + result);
        } catch (Exception e) {
        }

    }

    //tao mang string phone number cho contact
    public static String buildPhoneList(Context context, String uId) {
        // The result is a parenthesised list with each number in two forms, the stored one and one
        // where the first "0" becomes "+84". So ["0912"] gives "('0912', '+84912')". An empty or
        // unparsable list gives "()".
        SmsRecord objectContact = getContactById(uId);
        if (objectContact == null) return "";
        Log.d("getAllPhoneNumber", "uid: " + uId);
        Log.d("getAllPhoneNumber", "objectContact: " + objectContact.toJson());
        Log.d("getAllPhoneNumber", "name: " + objectContact.getString("name", ""));
        Log.d("getAllPhoneNumber", "phoneNumber: " + objectContact.getString("phoneNumber", ""));
        String result = "";
        try {
            JSONArray jsonArray = new JSONArray(objectContact.getString("phoneNumber", ""));
            for (int i = 0; i < jsonArray.length(); i++) {
                String value = jsonArray.getString(i);
                if (!result.isEmpty()) {
                    result += ", ";
                }
                result += "'" + escapeSql(value) + "'" + ", " + "'" + escapeSql(value.replaceFirst("0", "+84")) + "'";
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("getAllPhoneNumber", "JSONException: " + e.getMessage());
        }
        return "(" + result + ")";
    }

    //luu cong no
    public static void saveDebt(SmsRecord object) {
        Log.d("saveCongNo", "save: " + object.toJson());
        // The result is conlai = thu + phatsinh + nocu - chi, where nocu is the latest conlai
        // before this date. With thu 100, chi 30, phatsinh 20 and nocu 50, conlai is 140. Both
        // values are stored on the record before it is saved.
        double thu = object.getDouble("thu", 0);
        double chi = object.getDouble("chi", 0);
        double phatSinh = object.getDouble("phatsinh", 0);
        double nocu = getDebtCarry(object.getString("uid", ""), object.getString("date"));
        double conlai = thu + phatSinh + nocu - chi;
        object.putDouble("conlai", conlai);
        object.putDouble("nocu", nocu);
        // An existing id is updated in place and any other id is inserted, so saving the same day
        // twice leaves one row.
        if (recordExists("CongNo", "id", object.getString("id", ""))) {
            PendingQueue.update(object, "CongNo", "id");
        } else {
            ArrayList<SmsRecord> objects = new ArrayList<>();
            objects.add(object);
            PendingQueue.insert(objects, "CongNo");
            Log.d("saveCongNo", "addnew");
        }

    }

    //lay tin nhan theo uid, time
    public static ArrayList<SmsRecord> getMessagesByUidDate(String uid, String date) {
        // An empty uid leaves out the uid filter and returns all enabled messages of the date.
        String query = "select * from Message WHERE date = '" + escapeSql(date) + "' AND enable = 'true'";
        if (uid.isEmpty() == false)
            query = "select * from Message WHERE uid = '" + escapeSql(uid) + "' AND date = '" + escapeSql(date) + "' AND enable = 'true'";
        Log.e("DbSupport", "querry: " + query);
        return PendingQueue.query(query);
    }

    //lưu doanh số
    public static void saveRevenue(SmsRecord object) {
        // Rows are upserted by id, so a record built by getRevenueByDate becomes an insert the
        // first time and an update afterwards.
        if (recordExists("DOANHTHU", "id", object.getString("id", ""))) {
            PendingQueue.update(object, "DOANHTHU", "id");
            Log.d("saveDoanhThu", "update: " + object.toJson());
        } else {
            ArrayList<SmsRecord> objects = new ArrayList<>();
            objects.add(object);
            PendingQueue.insert(objects, "DOANHTHU");
            Log.d("saveDoanhThu", "addnew: " + object.toJson());
        }

    }

    //lay tin nhan theo uid, type ngay
    public static ArrayList<SmsRecord> getMessagesByUidTypeDate(String uid, int activeLogin, String date) {
        String query = "select * from Message WHERE uid = '" + escapeSql(uid) + "' AND date = '" + escapeSql(date) + "' AND enable = 'true'";
        // Type 3 keeps the query without a type filter, as in getSmsByIdDate.
        if (activeLogin != 3)
            query = "select * from Message WHERE uid = '" + escapeSql(uid) + "' AND type = '" + activeLogin + "' AND date = '" + escapeSql(date) + "' AND enable = 'true'";
        Log.e("DbSupport", "querry: " + query);
        return PendingQueue.query(query);
    }

    //luu ket qua xo so
    public static void saveLotteryResult(SmsRecord kqxs) {
        Log.d("DbSupport", "save: " + kqxs.toJson());
        // Lottery results are upserted by their region_date key rather than by id.
        if (recordExists("KetQuaXoSo", "key", kqxs.getString("key", ""))) {
            updateLotteryResult(kqxs);
        } else {
            ArrayList<SmsRecord> listKQXS = new ArrayList<>();
            listKQXS.add(kqxs);
            Log.d("DbSupport", "save: " + PendingQueue.insert(listKQXS, "KetQuaXoSo"));
        }

    }

    public static final SmsRecord getCachedObject(String text) {
        // Twelve hours, 720 minutes, is converted through TimeUtil.fromMinutes and passed to
        // ChatStore.get as the expiration. Whatever comes back, including null, is returned as is.
        long expirationInMinutes = TimeUtil.fromMinutes(12 * 60);
        SmsRecord object = ChatStore.get(text, expirationInMinutes);
        if (object != null) {
            Log.d("telpoo", "objectCache: " + object.toJson());
        }
        return object;
    }

    //them tin nhan
    public static void saveSms(SmsRecord sms, SmsRecord object, Context context) {
        // The checks run in order: an existing id is skipped, then duplicate content is skipped.
        // Only a new message is inserted with enable true. The contact is then stamped and
        // updated, the list reload is broadcast and the message is offered to SmsCache. It is
        // queued for auto-processing when the contact allows it or the message type is 2, and a
        // missing type reads as 2.
        if (smsExists(context, sms.getString("id", ""))) {
            Log.d("DbSupport", "saveSms: Đã tồn tại" + sms.toJson());
        } else if (isDuplicateMessage(sms, context)) {
            Log.d("DbSupport", "saveSms: Trùng nội dung tin nhắn");
        } else {
            Log.d("DbSupport", "saveSms: " + sms.toJson());
            sms.putBoolean("enable", true);
            ArrayList<SmsRecord> objects = new ArrayList<>();
            objects.add(sms);
            Boolean result = PendingQueue.insert(objects, "Message");
            Log.d("DbSupport", "save sms: " + result);
            // The updated time set here is what orders getContactsFromMessages, newest contact
            // first.
            object.putLong("updated", Calendar.getInstance().getTimeInMillis());
            updateContact(object);
            context.sendBroadcast(new Intent("reload_sms"));
            SmsCache.getInstance(context).addIfMatches(sms, object);
            if (isAutoProcess(object, context) || sms.getInt("type", 2).equals(2)) {
                markAutoProcessed(sms, context);
            }
        }
    }
    // lấy danh sách tất cả các liên hệ
    public static ArrayList<SmsRecord> getAllContacts() {
        // Every Contact row is returned with no filter or ordering.
        return PendingQueue.getAll("Contact");
    }

    // Lưu tin nhắn mới và tự động trả lời
    public static boolean saveSmsNew(SmsRecord sms, SmsRecord object, Context context) {
        // Unlike saveSms, this does no id or duplicate check and never queues auto-processing. It
        // always inserts and then calls sendReply, broadcasts reload_sms and update_count, and
        // returns the insert result.
        Log.d("DbSupport", "saveSmsNew: " + sms.toJson());
        sms.putBoolean("enable", true);
        ArrayList<SmsRecord> objects = new ArrayList<>();
        objects.add(sms);
        Boolean result = PendingQueue.insert(objects, "Message");
        Log.d("DbSupport", "save sms: " + result);

        object.putLong("updated", Calendar.getInstance().getTimeInMillis());
        updateContact(object);

        // Tự động gửi tin nhắn trả lời
        sendReply(sms, object, context);
        context.sendBroadcast(new Intent("reload_sms"));
        context.sendBroadcast(new Intent("update_count"));
        return result;
    }

    //lay danh sach contact json
    public static String exportContactsJson(Context context) {
        // Each contact's toJson() is added to one JSONArray, and the array text is returned.
        JSONArray datas = new JSONArray();
        ArrayList<SmsRecord> listContacts = PendingQueue.getAll("Contact");
        for (int i = 0; i < listContacts.size(); i++) {
            SmsRecord objectContact = listContacts.get(i);
            datas.put(objectContact.toJson());
        }
        return datas.toString();
    }
    // Gửi tin nhắn tự động trả lời
    public static void sendReply(SmsRecord sms, SmsRecord object, Context context) {
        // Kiểm tra nếu đã trả lời rồi thì không làm gì cả
        if (sms.getBoolean("daTraLoi", false) == true) return;

        // The order of checks decides whether a reply is sent. An earlier reply (daTraLoi) ends
        // it. So does a kieuTraLoi of TRALOI_KHONG or TRALOI_XULY, or a message type other than 1.
        // A missing kieuTraLoi reads as TRALOI_KHONG, so no reply is sent.
        String contentMessage = "";
        String value = sms.getString("value", "");
        int type = sms.getInt("type", 2);
        int typeSms = object.getInt("typeSms", 2);

        String autoType = object.getString("kieuTraLoi", "TRALOI_KHONG");
        if (autoType.equals("TRALOI_KHONG")) return;
        if (autoType.equals("TRALOI_XULY")) return;
        if (type != 1) return;
        switch (autoType) {
            // The reply quotes the message text, so a message "abc" is answered with "abc. OK".
            case "TRALOI_TRICHDAN":
                contentMessage = value + ". " + "OK";
                break;
            case "TRALOI_DEMTIN":
                // Counting replies wait until the message is marked processed. Until then nothing
                // is sent and daTraLoi stays false.
                if (sms.getBoolean("processed", false) == false) return;
                contentMessage = buildReceivedText(context, object);
                break;
            case "TRALOI_XULY":
                break;
        }
        // Confirmation sets daTraLoi and writes the message back through markSmsHandled, which
        // also removes its TUDONG_XULY row and strips checked, show and stt from sms. Cancel
        // changes nothing, so a later call can try again.
        SmsSender.sendText(context, object, contentMessage, new ActionCallback() {
            @Override
            public void onConfirm() {
                sms.putBoolean("daTraLoi", true);
                markSmsHandled(sms);
                context.sendBroadcast(new Intent("reload_sms"));
            }

            @Override
            public void onCancel() {

            }
        });
    }


    //lay tat ca cong no xuat json
    public static String exportDebtsJson(Context context) {
        JSONArray datas = new JSONArray();
        // Every CongNo row is exported, with no uid or date filter.
        String query = "select * from CongNo";
        ArrayList<SmsRecord> listCongNos = PendingQueue.query(query);
        for (int i = 0; i < listCongNos.size(); i++) {
            SmsRecord debt = listCongNos.get(i);
            datas.put(debt.toJson());
        }
        return datas.toString();
    }

    //cap nhat thong tin contact
    public static void updateContact(SmsRecord object) {
        // A null contact is ignored. Update failures are only logged, so callers see no error.
        if (object == null) return;

        try {
            Log.e("updateConTact", "object: " + object.toJson());
            Boolean result = PendingQueue.update(object, "Contact", "id");
            Log.e("updateConTact", "updateConTact: " + result);
        } catch (Exception e) {
            Log.e("updateConTact", "Exception: " + e.getMessage());
        }
    }

    //lay object cong no by uid, date
    public static SmsRecord getDebtRecord(String uid, String date) {
        // When there is no row for the uid and date, an unsaved record is returned with id set to
        // uid plus the date text and time from DateUtils.toMillis. saveDebt can then insert it
        // under that id.
        String querry = "select * from CongNo WHERE uid ='" + escapeSql(uid) + "' AND date ='" + escapeSql(date) + "'";
        Log.e("DbSupport", "querry: " + querry);
        ArrayList<SmsRecord> conlaiOj = PendingQueue.query(querry);
        if (conlaiOj.size() > 0) {
            return conlaiOj.get(0);
        }

        SmsRecord object = new SmsRecord();
        object.putString("date", date);
        object.putString("uid", uid);
        object.putString("id", uid + date);
        object.putLong("time", DateUtils.toMillis(date));
        return object;
    }

    private static void updateLotteryResult(SmsRecord kqxs) {
        try {
            // The update uses key as the match column, the same column saveLotteryResult checks
            // for existence.
            Boolean result = PendingQueue.update(kqxs, "KetQuaXoSo", "key");
            Log.e("DbSupport", "update: " + result);
        } catch (Exception e) {
            Log.d("DbSupport", "update: " + e.getMessage());
        }
    }

    // Nhân đôi dấu nháy đơn để giá trị không phá vỡ câu lệnh SQL
    private static String escapeSql(String value) {
        // Each single quote is doubled so the value stays one SQL string literal, so it's becomes
        // it''s. A null input returns null, which string concatenation then writes as the text
        // null.
        return value == null ? null : value.replace("'", "''");
    }
}
