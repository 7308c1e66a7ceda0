/*
 * Turns each contact's daily report JSON into SMS-sized text messages about stake, prizes and
 * debt, and stores a signed result per region as revenue. refreshAll calls refreshMessages for
 * yesterday and then today. refreshMessages reads every contact, builds its report with
 * ReportUtils.buildSummary and reads its debt record. It then picks one of two message builders by
 * the contact's kieuBaoCongNo setting, saves the resulting JSON array into the debt record and
 * calls updateRevenue. Both builders walk the MN, MT and MB regions and their nhan_ve and
 * chuyen_di groups, packing text into a block until AppSettings.isOverSmsLimit says the next piece
 * would overflow. A region or group missing from the report is skipped by its own empty catch, so
 * the later sections still run.
 */
package app.summary;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.db.DbSupport;
import app.model.SmsRecord;

/**
 * Holds only static methods and keeps no fields, so each builder starts from fresh local blocks
 * and flags on every call.
 */
public class CongNoSupport {
    /**
     * Lists every row of each section on its own line, in the fixed order MN, MT, MB, with nhan_ve
     * before chuyen_di inside each region. It then appends one tail message with today's amount,
     * the old debt and their total. today is the day's own amount and congno the balance carried
     * in. report must map each region code to an object holding the two groups, each keyed by the
     * row key so. The result is empty, with no tail, when no section has any row.
     */
    public static JSONArray buildMessagesWithOldDebt(
            double today, double congno, JSONObject report, String date, SmsRecord user, Context context) {

        // Both names fall back to an empty string when the contact lacks them, so the headers then
        // print with blank names instead of failing.
        String nguoiGui = user.getString("banGoi", "");
        String nguoiNhan = user.getString("goiBan", "");
        JSONArray messages = new JSONArray();
        // One running block is shared by every region; it is emptied once a section has put it
        String block = "";
        // Makes the "Ngay <date>" prefix appear once, on the first section that has entries,
        // whichever region that is.
        int hasHeader = 0;

        try {
            // Throws JSONException when MN or its nhan_ve group is absent; the catch then skips
            // the whole section.
            JSONObject nhanVeMN = report.getJSONObject("MN").getJSONObject("nhan_ve");
            // Rows print in the order this list gives.
            ArrayList<String> keysMN = ReportUtils.orderedKeys(nhanVeMN);
            // A header is written only when the group has rows. As the first section, this one
            // always takes the date prefix, giving "Ngay <date>\n- Dai MN <nguoiNhan> nhan cua
            // <nguoiGui>".
            if (keysMN.size() > 0) {
                block = "\n- Dai MN " + nguoiNhan + " nhan cua " + nguoiGui;
                block = "Ngay " + date + block;
                hasHeader = 1;
            }
            for (String so : keysMN) {
                JSONObject row = nhanVeMN.getJSONObject(so);
                // Money amounts pass through MoneyUtil.roundSafe before printing, while diemThuong
                // is printed as read. Any missing field reads as 0.
                double danhCK = MoneyUtil.roundSafe(row.optDouble("tienDanhCK", 0));
                double danhChuaCK = MoneyUtil.roundSafe(row.optDouble("tienDanhChuaCK", 0));
                double thuong = row.optDouble("diemThuong", 0);
                double tienThuong = MoneyUtil.roundSafe(row.optDouble("tienThuong", 0));

                // Each row becomes "\n<label>: <tienDanhChuaCK> = <tienDanhCK>n", where the label
                // comes from AppSettings.getSmsLabel for this row key and contact.
                String line = "\n" + AppSettings.getSmsLabel(so, user) + ": " + MoneyFormatter.formatMoneyWithSuffix(danhChuaCK, "") + " = " + MoneyFormatter.formatMoneyWithSuffix(danhCK, "n");
                // The prize part is added only for a positive tienThuong, so a row with no win, or
                // with a zero or negative amount, shows the stake alone.
                if (tienThuong > 0) {
                    line += ", Trung " + MoneyFormatter.formatMoneyWithSuffix(thuong, "") + " = " + MoneyFormatter.formatMoneyWithSuffix(tienThuong, "n");
                }

                // The test checks the block with the new line already joined on. When that would
                // pass the limit, the finished block becomes its own message and the line opens
                // the next one, so a row is never split across two messages. The section header
                // stays only in the first of them.
                if (AppSettings.isOverSmsLimit(context, block + line, user)) {
                    messages.put(block);
                    block = "";
                }
                block += line;
            }
            // Sends what is left of this section as its own message, so the next section starts a
            // fresh one.
            if (!block.isEmpty()) messages.put(block);
            // Reset so that the next section's header and its final isEmpty check start from
            // nothing.
            block = "";
        } catch (Exception e) {
        }

        try {
            // Same row layout as nhan_ve, with the header verb "chuyen cho" in place of "nhan
            // cua".
            JSONObject chuyenMN = report.getJSONObject("MN").getJSONObject("chuyen_di");
            ArrayList<String> keysMN = ReportUtils.orderedKeys(chuyenMN);
            if (keysMN.size() > 0) {
                block = "\n- Dai MN " + nguoiNhan + " chuyen cho " + nguoiGui;
                // Here and in each later section, the date prefix is added only when no earlier
                // section had rows. For example, with both MN groups empty and MT nhan_ve holding
                // rows, the prefix lands on the MT header.
                if (hasHeader == 0) {
                    block = "Ngay " + date + block;
                    hasHeader = 1;
                }
            }
            for (String so : keysMN) {
                JSONObject row = chuyenMN.getJSONObject(so);
                double danhCK = MoneyUtil.roundSafe(row.optDouble("tienDanhCK", 0));
                double danhChuaCK = MoneyUtil.roundSafe(row.optDouble("tienDanhChuaCK", 0));
                double thuong = row.optDouble("diemThuong", 0);
                double tienThuong = MoneyUtil.roundSafe(row.optDouble("tienThuong", 0));

                String line = "\n" + AppSettings.getSmsLabel(so, user) + ": " + MoneyFormatter.formatMoneyWithSuffix(danhChuaCK, "") + " = " + MoneyFormatter.formatMoneyWithSuffix(danhCK, "n");
                if (tienThuong > 0) {
                    line += ", Trung " + MoneyFormatter.formatMoneyWithSuffix(thuong, "") + " = " + MoneyFormatter.formatMoneyWithSuffix(tienThuong, "n");
                }

                if (AppSettings.isOverSmsLimit(context, block + line, user)) {
                    messages.put(block);
                    block = "";
                }
                block += line;
            }
            if (!block.isEmpty()) messages.put(block);
            block = "";
        } catch (Exception e) {
        }

        try {
            JSONObject nhanVeMT = report.getJSONObject("MT").getJSONObject("nhan_ve");
            ArrayList<String> keysMT = ReportUtils.orderedKeys(nhanVeMT);
            if (keysMT.size() > 0) {
                block = "\n- Dai MT " + nguoiNhan + " nhan cua " + nguoiGui;
                if (hasHeader == 0) {
                    block = "Ngay " + date + block;
                    hasHeader = 1;
                }
            }
            for (String so : keysMT) {
                JSONObject row = nhanVeMT.getJSONObject(so);
                // The same two fields as in the MN sections under other local names: thutheoBoi is
                // tienDanhCK and thutheoGiac is tienDanhChuaCK, so the printed layout is
                // identical.
                double thutheoBoi = MoneyUtil.roundSafe(row.optDouble("tienDanhCK", 0));
                double thutheoGiac = MoneyUtil.roundSafe(row.optDouble("tienDanhChuaCK", 0));
                double diemThuong = row.optDouble("diemThuong", 0);
                double tienThuong = MoneyUtil.roundSafe(row.optDouble("tienThuong", 0));

                String line = "\n" + AppSettings.getSmsLabel(so, user) + ": " + MoneyFormatter.formatMoneyWithSuffix(thutheoGiac, "") + " = " + MoneyFormatter.formatMoneyWithSuffix(thutheoBoi, "n");
                if (tienThuong > 0) {
                    line += ", Trung " + MoneyFormatter.formatMoneyWithSuffix(diemThuong, "") + " = " + MoneyFormatter.formatMoneyWithSuffix(tienThuong, "n");
                }

                // Same split rule as above: a row that does not fit moves whole into a new
                // message.
                if (AppSettings.isOverSmsLimit(context, block + line, user)) {
                    messages.put(block);
                    block = "";
                }
                block += line;
            }
            if (!block.isEmpty()) messages.put(block);
            block = "";
        } catch (Exception e) {
        }

        try {
            JSONObject chuyenMT = report.getJSONObject("MT").getJSONObject("chuyen_di");
            ArrayList<String> keysMT = ReportUtils.orderedKeys(chuyenMT);
            if (keysMT.size() > 0) {
                block = "\n- Dai MT " + nguoiNhan + " chuyen cho " + nguoiGui;
                if (hasHeader == 0) {
                    block = "Ngay " + date + block;
                    hasHeader = 1;
                }
            }
            for (String so : keysMT) {
                JSONObject row = chuyenMT.getJSONObject(so);
                double thutheoBoi = MoneyUtil.roundSafe(row.optDouble("tienDanhCK", 0));
                double thutheoGiac = MoneyUtil.roundSafe(row.optDouble("tienDanhChuaCK", 0));
                double diemThuong = row.optDouble("diemThuong", 0);
                double tienThuong = MoneyUtil.roundSafe(row.optDouble("tienThuong", 0));

                String line = "\n" + AppSettings.getSmsLabel(so, user) + ": " + MoneyFormatter.formatMoneyWithSuffix(thutheoGiac, "") + " = " + MoneyFormatter.formatMoneyWithSuffix(thutheoBoi, "n");
                if (tienThuong > 0) {
                    line += ", Trung " + MoneyFormatter.formatMoneyWithSuffix(diemThuong, "") + " = " + MoneyFormatter.formatMoneyWithSuffix(tienThuong, "n");
                }

                if (AppSettings.isOverSmsLimit(context, block + line, user)) {
                    messages.put(block);
                    block = "";
                }
                block += line;
            }
            if (!block.isEmpty()) messages.put(block);
            block = "";
        } catch (Exception e) {
        }

        try {
            // Follows the same pattern as the MN and MT sections; only the region code in the
            // header changes.
            JSONObject nhanVeMB = report.getJSONObject("MB").getJSONObject("nhan_ve");
            ArrayList<String> keysMB = ReportUtils.orderedKeys(nhanVeMB);
            if (keysMB.size() > 0) {
                block = "\n- Dai MB " + nguoiNhan + " nhan cua " + nguoiGui;
                if (hasHeader == 0) {
                    block = "Ngay " + date + block;
                    hasHeader = 1;
                }
            }
            for (String so : keysMB) {
                JSONObject row = nhanVeMB.getJSONObject(so);
                double thutheoBoi = MoneyUtil.roundSafe(row.optDouble("tienDanhCK", 0));
                double thutheoGiac = MoneyUtil.roundSafe(row.optDouble("tienDanhChuaCK", 0));
                double diemThuong = row.optDouble("diemThuong", 0);
                double tienThuong = MoneyUtil.roundSafe(row.optDouble("tienThuong", 0));

                String line = "\n" + AppSettings.getSmsLabel(so, user) + ": " + MoneyFormatter.formatMoneyWithSuffix(thutheoGiac, "") + " = " + MoneyFormatter.formatMoneyWithSuffix(thutheoBoi, "n");
                if (tienThuong > 0) {
                    line += ", Trung " + MoneyFormatter.formatMoneyWithSuffix(diemThuong, "") + " = " + MoneyFormatter.formatMoneyWithSuffix(tienThuong, "n");
                }

                if (AppSettings.isOverSmsLimit(context, block + line, user)) {
                    messages.put(block);
                    block = "";
                }
                block += line;
            }
            if (!block.isEmpty()) messages.put(block);
            block = "";
        } catch (Exception e) {
        }

        try {
            JSONObject chuyenMB = report.getJSONObject("MB").getJSONObject("chuyen_di");
            ArrayList<String> keysMB = ReportUtils.orderedKeys(chuyenMB);
            if (keysMB.size() > 0) {
                block = "\n- Dai MB " + nguoiNhan + " chuyen cho " + nguoiGui;
                // As the last section it sets no flag after adding the prefix, since nothing
                // afterward reads it.
                if (hasHeader == 0) {
                    block = "Ngay " + date + block;
                }
            }
            for (String so : keysMB) {
                JSONObject row = chuyenMB.getJSONObject(so);
                double thutheoBoi = MoneyUtil.roundSafe(row.optDouble("tienDanhCK", 0));
                double thutheoGiac = MoneyUtil.roundSafe(row.optDouble("tienDanhChuaCK", 0));
                double diemThuong = row.optDouble("diemThuong", 0);
                double tienThuong = MoneyUtil.roundSafe(row.optDouble("tienThuong", 0));

                String line = "\n" + AppSettings.getSmsLabel(so, user) + ": " + MoneyFormatter.formatMoneyWithSuffix(thutheoGiac, "") + " = " + MoneyFormatter.formatMoneyWithSuffix(thutheoBoi, "n");
                if (tienThuong > 0) {
                    line += ", Trung " + MoneyFormatter.formatMoneyWithSuffix(diemThuong, "") + " = " + MoneyFormatter.formatMoneyWithSuffix(tienThuong, "n");
                }

                if (AppSettings.isOverSmsLimit(context, block + line, user)) {
                    messages.put(block);
                    block = "";
                }
                block += line;
            }
            // No reset follows, because no section comes after this one.
            if (!block.isEmpty()) messages.put(block);
        } catch (Exception e) {
        }

        // Without any section text the contact gets no messages at all, not even the tail.
        if (messages.length() == 0) return messages;

        // For today of zero or more, the tail reads "(duong)" with the rounded amount. A negative
        // today is replaced just below by "(am)" and the absolute value; for example, -1500 is
        // printed with "(am)" and 1500.
        String tail = "\nHom nay " + nguoiGui + " (duong) " + MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(today), "n");
        if (today < 0) {
            tail = "\nHom nay " + nguoiGui + " (am) " + MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.absRounded(today), "n");
        }
        // The old debt line is always shown, even when congno is 0, and congno is passed to the
        // formatter unrounded.
        tail += "\nNo cu: " + MoneyFormatter.formatMoneyWithSuffix(congno, "n");
        // With old debt, the total line shows today+(congno) = rounded sum. For example, today 200
        // and congno -50 hand the formatter 200, -50 and 150. With no old debt, the line repeats
        // the rounded today.
        if (congno != 0) {
            tail += "\nTong: " + MoneyFormatter.formatMoneyWithSuffix(today, "") + "+(" + MoneyFormatter.formatMoneyWithSuffix(congno, "n") + ") = " + MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(today + congno), "n");
        } else {
            tail += "\nTong: " + MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(today), "n");
        }
        // The tail always goes out as a separate last message and is not checked against the SMS
        // limit.
        messages.put(tail);
        return messages;
    }

    /**
     * Prints one summary per region instead of one line per row. Each section's rows are added up
     * and shown as two pairs: stake (tienDanhChuaCK = tienDanhCK) and prize (diemThuong =
     * tienThuong). All nhan_ve regions share one run of messages, flushed before the chuyen_di
     * regions start their own, so the two groups never share a message. The tail follows last.
     * Returns an empty array when neither group has rows.
     */
    public static JSONArray buildMessages(double today, double congno, JSONObject report, String date, SmsRecord user, Context context) {
        JSONArray messages = new JSONArray();
        String nguoiGui = user.getString("banGoi", "");
        String nguoiNhan = user.getString("goiBan", "");
        // The two headers differ only in the verb; each is placed after "Ngay <date>" on the
        // first region of its group that has entries.
        String headerNhan = "\n" + nguoiNhan + " nhan cua " + nguoiGui;
        String headerChuyen = "\n" + nguoiNhan + " chuyen cho " + nguoiGui;
        // Collects the nhan_ve parts of all three regions. It is not flushed per region, so
        // several regions can share one message while they fit.
        String blockNhan = "";
        int hasHeaderNhan = 0;

        try {
            JSONObject nhanVeMN = report.getJSONObject("MN").getJSONObject("nhan_ve");
            ArrayList<String> keysMN = ReportUtils.orderedKeys(nhanVeMN);
            if (keysMN.size() > 0) {
                // The first region with rows opens with the date, headerNhan and then its own "-
                // Dai MN" label.
                String part = "Ngay " + date + headerNhan;
                part += "\n- Dai MN";
                hasHeaderNhan = 1;
                // Totals start at zero for each region and add raw values; unlike the per-row
                // builder, roundSafe is not applied. For example, rows with tienDanhCK 100.4 and
                // 50.3 total 150.7.
                double tongDanhDayCK = 0;
                double tongDanhDayChuaCK = 0;
                double tongThuong = 0;
                double tongDiemThuong = 0;

                for (String so : keysMN) {
                    JSONObject row = nhanVeMN.getJSONObject(so);
                    double thutheoBoi = row.optDouble("tienDanhCK", 0);
                    double thutheoGiac = row.optDouble("tienDanhChuaCK", 0);
                    double tienThuong = row.optDouble("tienThuong", 0);
                    double diemThuong = row.optDouble("diemThuong", 0);

                    tongDanhDayCK += thutheoBoi;
                    tongDanhDayChuaCK += thutheoGiac;
                    tongThuong += tienThuong;
                    tongDiemThuong += diemThuong;
                }

                // When the region's prizes are below its stake and the contact's kieuHoi is
                // HOI_LO, getCommissionRate is called with the region index: 0 for MN, 1 for MT and 2 for
                // MB. The same index is used for the chuyen_di group. The check runs before the
                // text is built and does not change the printed totals.
                if (tongThuong - tongDanhDayCK < 0) {
                    if (user.getString("kieuHoi").equals("HOI_LO")) {
                        ReportUtils.getCommissionRate(user, 0);
                    }
                }

                // Builds "- Dai MN: \nTien xac <sum chuaCK> = <sum CK>n\nTrung <sum diem>n = <sum
                // thuong>n". The Trung line is printed even when the prize totals are zero.
                part += ": ";
                part += "\nTien xac ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDanhDayChuaCK, "");
                part += " = ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDanhDayCK, "n");
                part += "\nTrung ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDiemThuong, "n");
                part += " = ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongThuong, "n");
                // A region part is never split. If adding it would pass the limit, the block so
                // far goes out as one message and the part starts the next.
                if (AppSettings.isOverSmsLimit(context, blockNhan + part, user)) {
                    messages.put(blockNhan);
                    blockNhan = "";
                }
                blockNhan += part;
            }
        } catch (Exception e) {
        }

        try {
            JSONObject nhanVeMT = report.getJSONObject("MT").getJSONObject("nhan_ve");
            ArrayList<String> keysMT = ReportUtils.orderedKeys(nhanVeMT);
            if (keysMT.size() > 0) {
                // MT opens with just its region label, unless MN had no nhan_ve rows; in that case
                // MT carries the date and headerNhan instead.
                String part = "\n- Dai MT";
                if (hasHeaderNhan == 0) {
                    part = "Ngay " + date + headerNhan;
                    part += "\n- Dai MT";
                    hasHeaderNhan = 1;
                }
                double tongDanhDayCK = 0;
                double tongDanhDayChuaCK = 0;
                double tongThuong = 0;
                double tongDiemThuong = 0;

                for (String so : keysMT) {
                    JSONObject row = nhanVeMT.getJSONObject(so);
                    double thutheoBoi = row.optDouble("tienDanhCK", 0);
                    double thutheoGiac = row.optDouble("tienDanhChuaCK", 0);
                    double tienThuong = row.optDouble("tienThuong", 0);
                    double diemThuong = row.optDouble("diemThuong", 0);

                    tongDanhDayCK += thutheoBoi;
                    tongDanhDayChuaCK += thutheoGiac;
                    tongThuong += tienThuong;
                    tongDiemThuong += diemThuong;
                }
                if (tongThuong - tongDanhDayCK < 0) {
                    if (user.getString("kieuHoi").equals("HOI_LO")) {
                        ReportUtils.getCommissionRate(user, 1);
                    }
                }

                part += ": ";
                part += "\nTien xac ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDanhDayChuaCK, "");
                part += " = ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDanhDayCK, "n");
                part += "\nTrung ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDiemThuong, "n");
                part += " = ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongThuong, "n");
                if (AppSettings.isOverSmsLimit(context, blockNhan + part, user)) {
                    messages.put(blockNhan);
                    blockNhan = "";
                }
                blockNhan += part;
            }
        } catch (Exception e) {
        }

        try {
            JSONObject nhanVeMB = report.getJSONObject("MB").getJSONObject("nhan_ve");
            ArrayList<String> keysMB = ReportUtils.orderedKeys(nhanVeMB);
            if (keysMB.size() > 0) {
                // Same rule for MB. As the last nhan_ve region, it leaves the flag unchanged.
                String part = "\n- Dai MB";
                if (hasHeaderNhan == 0) {
                    part = "Ngay " + date + headerNhan;
                    part += "\n- Dai MB";
                }
                double tongDanhDayCK = 0;
                double tongDanhDayChuaCK = 0;
                double tongThuong = 0;
                double tongDiemThuong = 0;

                for (String so : keysMB) {
                    JSONObject row = nhanVeMB.getJSONObject(so);
                    double thutheoBoi = row.optDouble("tienDanhCK", 0);
                    double thutheoGiac = row.optDouble("tienDanhChuaCK", 0);
                    double tienThuong = row.optDouble("tienThuong", 0);
                    double diemThuong = row.optDouble("diemThuong", 0);

                    tongDanhDayCK += thutheoBoi;
                    tongDanhDayChuaCK += thutheoGiac;
                    tongThuong += tienThuong;
                    tongDiemThuong += diemThuong;
                }
                if (tongThuong - tongDanhDayCK < 0) {
                    if (user.getString("kieuHoi").equals("HOI_LO")) {
                        ReportUtils.getCommissionRate(user, 2);
                    }
                }

                part += ": ";
                part += "\nTien xac ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDanhDayChuaCK, "");
                part += " = ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDanhDayCK, "n");
                part += "\nTrung ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDiemThuong, "n");
                part += " = ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongThuong, "n");

                if (AppSettings.isOverSmsLimit(context, blockNhan + part, user)) {
                    messages.put(blockNhan);
                    blockNhan = "";
                }
                blockNhan += part;
            }
        } catch (Exception e) {
        }

        // Flushes the nhan_ve group here. The chuyen_di group below then starts a new message and
        // builds from its own empty block.
        if (!blockNhan.isEmpty()) {
            messages.put(blockNhan);
        }


        // A separate block and flag let the chuyen_di group print its own "Ngay <date>" header
        // even when nhan_ve already printed one.
        String blockChuyen = "";
        int hasHeaderChuyen = 0;

        try {
            JSONObject chuyenMN = report.getJSONObject("MN").getJSONObject("chuyen_di");
            ArrayList<String> keysMN = ReportUtils.orderedKeys(chuyenMN);
            if (keysMN.size() > 0) {
                // The first chuyen_di region with rows is always MN when MN has any; it uses
                // headerChuyen in place of headerNhan.
                String part = "Ngay " + date + headerChuyen;
                part += "\n- Dai MN";
                hasHeaderChuyen = 1;
                double tongDanhDayCK = 0;
                double tongDanhDayChuaCK = 0;
                double tongThuong = 0;
                double tongDiemThuong = 0;

                for (String so : keysMN) {
                    JSONObject row = chuyenMN.getJSONObject(so);
                    double thutheoBoi = row.optDouble("tienDanhCK", 0);
                    double thutheoGiac = row.optDouble("tienDanhChuaCK", 0);
                    double tienThuong = row.optDouble("tienThuong", 0);
                    double diemThuong = row.optDouble("diemThuong", 0);

                    tongDanhDayCK += thutheoBoi;
                    tongDanhDayChuaCK += thutheoGiac;
                    tongThuong += tienThuong;
                    tongDiemThuong += diemThuong;
                }
                // Same loss-and-HOI_LO check as the nhan_ve group, with the same region index.
                if (tongThuong - tongDanhDayCK < 0) {
                    if (user.getString("kieuHoi").equals("HOI_LO")) {
                        ReportUtils.getCommissionRate(user, 0);
                    }
                }

                part += ": ";
                part += "\nTien xac ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDanhDayChuaCK, "");
                part += " = ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDanhDayCK, "n");
                part += "\nTrung ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDiemThuong, "n");
                part += " = ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongThuong, "n");
                if (AppSettings.isOverSmsLimit(context, blockChuyen + part, user)) {
                    messages.put(blockChuyen);
                    blockChuyen = "";
                }
                blockChuyen += part;
            }
        } catch (Exception e) {
        }

        try {
            JSONObject chuyenMT = report.getJSONObject("MT").getJSONObject("chuyen_di");
            ArrayList<String> keysMT = ReportUtils.orderedKeys(chuyenMT);
            if (keysMT.size() > 0) {
                // The date and headerChuyen go here only when MN had no chuyen_di rows.
                String part = "\n- Dai MT";
                if (hasHeaderChuyen == 0) {
                    part = "Ngay " + date + headerChuyen;
                    part += "\n- Dai MT";
                    hasHeaderChuyen = 1;
                }
                double tongDanhDayCK = 0;
                double tongDanhDayChuaCK = 0;
                double tongThuong = 0;
                double tongDiemThuong = 0;

                for (String so : keysMT) {
                    JSONObject row = chuyenMT.getJSONObject(so);
                    double thutheoBoi = row.optDouble("tienDanhCK", 0);
                    double thutheoGiac = row.optDouble("tienDanhChuaCK", 0);
                    double tienThuong = row.optDouble("tienThuong", 0);
                    double diemThuong = row.optDouble("diemThuong", 0);

                    tongDanhDayCK += thutheoBoi;
                    tongDanhDayChuaCK += thutheoGiac;
                    tongThuong += tienThuong;
                    tongDiemThuong += diemThuong;
                }
                if (tongThuong - tongDanhDayCK < 0) {
                    if (user.getString("kieuHoi").equals("HOI_LO")) {
                        ReportUtils.getCommissionRate(user, 1);
                    }
                }

                part += ": ";
                part += "\nTien xac ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDanhDayChuaCK, "");
                part += " = ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDanhDayCK, "n");
                part += "\nTrung ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDiemThuong, "n");
                part += " = ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongThuong, "n");
                if (AppSettings.isOverSmsLimit(context, blockChuyen + part, user)) {
                    messages.put(blockChuyen);
                    blockChuyen = "";
                }
                blockChuyen += part;
            }
        } catch (Exception e) {
        }

        try {
            JSONObject chuyenMB = report.getJSONObject("MB").getJSONObject("chuyen_di");
            ArrayList<String> keysMB = ReportUtils.orderedKeys(chuyenMB);
            if (keysMB.size() > 0) {
                // As the last section, MB adds the date header only if neither MN nor MT had
                // chuyen_di rows.
                String part = "\n- Dai MB";
                if (hasHeaderChuyen == 0) {
                    part = "Ngay " + date + headerChuyen;
                    part += "\n- Dai MB";
                }
                double tongDanhDayCK = 0;
                double tongDanhDayChuaCK = 0;
                double tongThuong = 0;
                double tongDiemThuong = 0;

                for (String so : keysMB) {
                    JSONObject row = chuyenMB.getJSONObject(so);
                    double thutheoBoi = row.optDouble("tienDanhCK", 0);
                    double thutheoGiac = row.optDouble("tienDanhChuaCK", 0);
                    double tienThuong = row.optDouble("tienThuong", 0);
                    double diemThuong = row.optDouble("diemThuong", 0);

                    tongDanhDayCK += thutheoBoi;
                    tongDanhDayChuaCK += thutheoGiac;
                    tongThuong += tienThuong;
                    tongDiemThuong += diemThuong;
                }

                if (tongThuong - tongDanhDayCK < 0) {
                    if (user.getString("kieuHoi").equals("HOI_LO")) {
                        ReportUtils.getCommissionRate(user, 2);
                    }
                }

                part += ": ";
                part += "\nTien xac ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDanhDayChuaCK, "");
                part += " = ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDanhDayCK, "n");
                part += "\nTrung ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongDiemThuong, "n");
                part += " = ";
                part += MoneyFormatter.formatMoneyWithSuffix(tongThuong, "n");
                if (AppSettings.isOverSmsLimit(context, blockChuyen + part, user)) {
                    messages.put(blockChuyen);
                    blockChuyen = "";
                }
                blockChuyen += part;
            }
        } catch (Exception e) {
        }

        // Sends whatever chuyen_di text is left as the final section message.
        if (!blockChuyen.isEmpty()) {
            messages.put(blockChuyen);
        }

        // With no rows in either group, no tail is produced and the array stays empty.
        if (messages.length() == 0) return messages;

        // A strictly positive today gets " +" before it. Otherwise only a space precedes the
        // rounded value, which is passed on with its own sign.
        String tail = "\nHom nay " + nguoiGui + ":" + (today > 0 ? " +" : " ") + MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(today), "n");
        tail += "\nNo cu: " + MoneyFormatter.formatMoneyWithSuffix(congno, "n");
        // The total is today + congno, printed as an explicit sign and the absolute rounded
        // amount. Any sum not above zero, zero included, takes " -". For example, today 100 and
        // congno -250 give -150, printed as " -" and 150.
        if (congno != 0) {
            tail += "\nTong " + nguoiGui + ": " + MoneyFormatter.formatMoneyWithSuffix(today, "") + "+(" + MoneyFormatter.formatMoneyWithSuffix(congno, "n") + ") = " + (today + congno > 0 ? " +" : " -") + MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.absRounded(today + congno), "n");
        } else {
            // With no old debt, the total repeats today under the same sign rule.
            tail += "\nTong  " + nguoiGui + ": " + (today > 0 ? " +" : " -") + MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.absRounded(today), "n");
        }
        messages.put(tail);
        return messages;
    }

    /**
     * Rebuilds and saves the debt summary messages and the per-region revenue of every contact for
     * one date. Each contact is handled on its own, so the database reads and writes happen once
     * per contact.
     */
    public static void refreshMessages(String date, Context context) {
        // Works through every stored contact. Each one's report is built, turned into messages and
        // saved before the next contact is handled.
        ArrayList<SmsRecord> users = DbSupport.getAllContacts();
        for (int i = 0; i < users.size(); i++) {
            SmsRecord u = users.get(i);
            JSONObject report = ReportUtils.buildSummary(date, u, context);

            // The debt record is looked up by the contact's id and the date. Its amounts default
            // to 0 when absent.
            SmsRecord debt = DbSupport.getDebtRecord(u.getString("id", ""), date);
            double congno = debt.getDouble("nocu", 0L);
            double chiTong = debt.getDouble("chi", 0L);
            double thuTong = debt.getDouble("thu", 0L);
            double duongHomNay = debt.getDouble("phatsinh", 0L);

            // The balance passed to the builders as congno is old debt plus thu minus chi. For
            // example, nocu 100, thu 30 and chi 50 give 80, while phatsinh is passed as today.
            double congTong = congno + thuTong - chiTong;

            // buildMessages always runs. Its result is replaced only when kieuBaoCongNo equals
            // CONGNO_TRONGNGAY_NOCU; any other value, or a missing one that defaults to
            // CONGNO_DONGIAN, keeps the summary form.
            JSONArray messages = CongNoSupport.buildMessages(duongHomNay, congTong, report, date, u, context);
            if(u.getString("kieuBaoCongNo","CONGNO_DONGIAN").equals("CONGNO_TRONGNGAY_NOCU")){
                messages = CongNoSupport.buildMessagesWithOldDebt(duongHomNay, congTong, report, date, u, context);
            }
            Log.d("CongNoSupport", "messages: " + messages);
            // The messages are stored as the array's JSON text under "message", on the same debt
            // record that supplied the amounts, and then saved.
            debt.putString("message", messages.toString());
            DbSupport.saveDebt(debt);

            // Revenue is computed from the same report and the same phatsinh amount used for the
            // messages.
            updateRevenue(duongHomNay, report, date, u, context);
        }
    }

    /**
     * Computes one signed result per region and writes it, together with total, into the contact's
     * revenue record for the date. Each nhan_ve row adds tienThuong minus tienDanhCK, and each
     * chuyen_di row adds tienDanhCK minus tienThuong. Both values are rounded per row before
     * subtracting, and a missing region or group adds nothing.
     */
    public static void updateRevenue(double total, JSONObject report, String date, SmsRecord user, Context context) {
        double mn = 0;
        try {
            JSONObject nhanVe = report.getJSONObject("MN").getJSONObject("nhan_ve");
            ArrayList<String> keys = ReportUtils.orderedKeys(nhanVe);
            for (int j = 0; j < keys.size(); j++) {
                JSONObject row = nhanVe.getJSONObject(keys.get(j));
                double danhCK = MoneyUtil.roundSafe(row.optDouble("tienDanhCK", 0));
                double tienThuong = MoneyUtil.roundSafe(row.optDouble("tienThuong", 0));
                // For example, a nhan_ve row with stake 100 and prize 30 adds -70.
                double dtDai = tienThuong - danhCK;
                mn += dtDai;
            }
        } catch (Exception e) {
        }

        try {
            JSONObject chuyen = report.getJSONObject("MN").getJSONObject("chuyen_di");
            ArrayList<String> keys = ReportUtils.orderedKeys(chuyen);
            for (int j = 0; j < keys.size(); j++) {
                JSONObject row = chuyen.getJSONObject(keys.get(j));
                double danhCK = MoneyUtil.roundSafe(row.optDouble("tienDanhCK", 0));
                double tienThuong = MoneyUtil.roundSafe(row.optDouble("tienThuong", 0));
                // The sign is reversed from nhan_ve. A row with stake 50 and prize 0 adds 50, so
                // together with the -70 example above, mn ends at -20.
                double dtDai = danhCK - tienThuong;
                mn += dtDai;
            }
        } catch (Exception e) {
        }

        // MT and MB below repeat the MN pattern, each with its own sum starting at zero.
        double mt = 0;
        try {
            JSONObject nhanVe = report.getJSONObject("MT").getJSONObject("nhan_ve");
            ArrayList<String> keys = ReportUtils.orderedKeys(nhanVe);
            for (int j = 0; j < keys.size(); j++) {
                JSONObject row = nhanVe.getJSONObject(keys.get(j));
                double danhCK = MoneyUtil.roundSafe(row.optDouble("tienDanhCK", 0));
                double tienThuong = MoneyUtil.roundSafe(row.optDouble("tienThuong", 0));
                double dtDai = tienThuong - danhCK;
                mt += dtDai;
            }
        } catch (Exception e) {
        }

        try {
            JSONObject chuyen = report.getJSONObject("MT").getJSONObject("chuyen_di");
            ArrayList<String> keys = ReportUtils.orderedKeys(chuyen);
            for (int j = 0; j < keys.size(); j++) {
                JSONObject row = chuyen.getJSONObject(keys.get(j));
                double danhCK = MoneyUtil.roundSafe(row.optDouble("tienDanhCK", 0));
                double tienThuong = MoneyUtil.roundSafe(row.optDouble("tienThuong", 0));
                double dtDai = danhCK - tienThuong;
                mt += dtDai;
            }
        } catch (Exception e) {
        }

        double mb = 0;
        try {
            JSONObject nhanVe = report.getJSONObject("MB").getJSONObject("nhan_ve");
            ArrayList<String> keys = ReportUtils.orderedKeys(nhanVe);
            for (int j = 0; j < keys.size(); j++) {
                JSONObject row = nhanVe.getJSONObject(keys.get(j));
                double danhCK = MoneyUtil.roundSafe(row.optDouble("tienDanhCK", 0));
                double tienThuong = MoneyUtil.roundSafe(row.optDouble("tienThuong", 0));
                double dtDai = tienThuong - danhCK;
                mb += dtDai;
            }
        } catch (Exception e) {
        }

        try {
            JSONObject chuyen = report.getJSONObject("MB").getJSONObject("chuyen_di");
            ArrayList<String> keys = ReportUtils.orderedKeys(chuyen);
            for (int j = 0; j < keys.size(); j++) {
                JSONObject row = chuyen.getJSONObject(keys.get(j));
                double danhCK = MoneyUtil.roundSafe(row.optDouble("tienDanhCK", 0));
                double tienThuong = MoneyUtil.roundSafe(row.optDouble("tienThuong", 0));
                double dtDai = danhCK - tienThuong;
                mb += dtDai;
            }
        } catch (Exception e) {
        }


        // Loads the revenue record for this contact and date, overwrites mb, mt, mn and tienTong,
        // and saves it. tienTong takes the total argument, not the sum of the three regions.
        SmsRecord revenue = DbSupport.getRevenueByDate(user.getString("id", ""), date);
        revenue.putDouble("mb", mb);
        revenue.putDouble("mt", mt);
        revenue.putDouble("mn", mn);
        revenue.putDouble("tienTong", total);
        DbSupport.saveRevenue(revenue);
    }

    /**
     * Refreshes both days in turn, yesterday before today.
     */
    public static void refreshAll(Context context) {
        // Each call reloads every contact and rebuilds its report for that date, so all the work
        // runs once per day and contact.
        refreshMessages(CongNoDays.getYesterday(), context);
        refreshMessages(CongNoDays.getToday(), context);
    }
}
