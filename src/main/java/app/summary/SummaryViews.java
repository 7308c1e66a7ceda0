package app.summary;

import android.util.Log;
import app.db.DbSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.model.SmsRecord;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SummaryViews {
    static JSONObject emptyJson = new JSONObject();
    private static ArrayList<SmsRecord> allItems = new ArrayList<>();
    private static HashMap<String, Boolean> flags = new HashMap<>();

    private static HashMap<String, SmsRecord> accountCache = new HashMap<>();

    /**
     * Groups the records by user and sums the stake placed on every number,
     * keyed as type → "nhan_ve"/"chuyen_di" → region → number.
     *
     * @param listSms list of bet records to process
     * @param archive region code each region is checked against
     * @param areaKey region filter, or "all"
     * @return JSON array where each element is `{ uid, datas }`
     */
    public static JSONArray buildSummaryByUser(ArrayList<SmsRecord> listSms, int archive, String areaKey) {
        Log.d("createDataAll","listSms: "+listSms.size());
        HashMap<String, ArrayList<SmsRecord>> smsByUserId = new HashMap<>();

        for (int i = 0; i < listSms.size(); i++) {
            // Records without a uid are grouped together under the empty string.
            String uid = listSms.get(i).getString("uid", "");
            if (smsByUserId.containsKey(uid)) {
                smsByUserId.get(uid).add(listSms.get(i));
            } else {
                ArrayList<SmsRecord> smsGroup = new ArrayList<>();
                smsGroup.add(listSms.get(i));
                smsByUserId.put(uid, smsGroup);
            }
        }

        JSONArray listData = new JSONArray();
        // The order of users in the result follows HashMap iteration and is not stable.
        for (String uid : smsByUserId.keySet()) {
            JSONObject itemData = new JSONObject();
            ArrayList<SmsRecord> smsList = smsByUserId.get(uid);

            for (int j = 0; j < smsList.size(); j++) {
                try {
                    Log.d("createDataAll","item: "+smsList.get(j).describe());
                    // A record whose dataProcessed is not a valid JSON array is skipped as a
                    // whole. Any entries added before the failure stay in itemData.
                    JSONArray arr = new JSONArray(smsList.get(j).getString("dataProcessed", ""));
                    String recOrSend = "nhan_ve";
                    // Only type 2 counts as sent. A missing type defaults to 1, which is treated
                    // as received.
                    if (smsList.get(j).getInteger("type", 1) == 2) recOrSend = "chuyen_di";

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject objDat = arr.getJSONObject(i);
                        JSONArray soDanh = objDat.getJSONArray("soDanh");

                        String type = objDat.optString("type","");
                        double tien = objDat.optDouble("tien", 0);
                        if (type.equals("dathang") || type.equals("daxien")) {
                            String daik = objDat.optString("dai","");
                            Log.d("createDataAll","dai: " + daik);
                            // The region check uses the full dai string of a dathang or daxien
                            // entry. The filter then matches areaKey as a substring, so one area
                            // key can match a list of regions.
                            if (!matchesType(archive, daik)) { Log.d("createDataAll","Khong thuoc khu vuc: " + archive); continue; }
                            if (daik.contains(areaKey) || areaKey.equals("all")) {
                                if (!itemData.has(type)) itemData.put(type, new JSONObject());
                                JSONObject obData = itemData.getJSONObject(type);
                                if (!obData.has(recOrSend)) obData.put(recOrSend, new JSONObject());
                                if (!obData.getJSONObject(recOrSend).has(daik)) obData.getJSONObject(recOrSend).put(daik, new JSONObject());
                                JSONObject data = obData.getJSONObject(recOrSend).getJSONObject(daik);

                                for (int k = 0; k < soDanh.length(); k++) {
                                    String soDanhk = soDanh.getString(k);
                                    // Repeated numbers accumulate. The same number in two entries
                                    // for one region sums both stakes.
                                    data.put(soDanhk, data.optDouble(soDanhk,0) + tien);
                                }
                            }
                        } else {
                            String[] dai = objDat.optString("dai","").split(",");
                            for (int k = 0; k < dai.length; k++) {
                                String daik = dai[k].trim();
                                Log.d("createDataAll","dai: " + daik);
                                if (!matchesType(archive, daik)) { Log.d("createDataAll","Khong thuoc khu vuc: " + archive); continue; }
                                // Other types are split per region and need an exact match with
                                // areaKey, or "all".
                                if (areaKey.equals(daik) || areaKey.equals("all")) {
                                    if (!itemData.has(type)) itemData.put(type, new JSONObject());
                                    JSONObject obData = itemData.getJSONObject(type);
                                    if (!obData.has(recOrSend)) obData.put(recOrSend, new JSONObject());
                                    if (!obData.getJSONObject(recOrSend).has(daik)) obData.getJSONObject(recOrSend).put(daik, new JSONObject());
                                    JSONObject data = obData.getJSONObject(recOrSend).getJSONObject(daik);

                                    for (int k1 = 0; k1 < soDanh.length(); k1++) {
                                        String soDanhk = soDanh.getString(k1);
                                        data.put(soDanhk, data.optDouble(soDanhk,0) + tien);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.d("createDataAll","JSONException: "+e.getMessage());
                    e.printStackTrace();
                }
            }

            try {
                JSONObject object = new JSONObject();
                object.put("uid", uid);
                object.put("datas", itemData);
                listData.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("createDataAll","JSONException1: "+e.getMessage());
            }
        }
        Log.d("createDataAll","list: "+listData);
        return listData;
    }


    /** Sums each user's stakes and winnings per bet type, together with the net total to settle. */
    public static JSONObject buildTotals(ArrayList<SmsRecord> listSms, int archive, String areaKey, String is, int typeHoi) {
        JSONObject dataCate = new JSONObject();
        JSONObject dataTien = new JSONObject();
        HashMap<String, SmsRecord> dataCheck = new HashMap<>();

        for (int i = 0; i < listSms.size(); i++) {
            try {
                String uid = listSms.get(i).getString("uid", "");
                // The contact is looked up once per uid and reused for all of that user's
                // messages. The empty per-user objects are created alongside it.
                if (!dataCheck.containsKey(uid)) {
                    dataCheck.put(uid, DbSupport.getContactById(uid));
                    dataCate.put(uid, new JSONObject());
                    dataTien.put(uid, new JSONObject());
                }
                SmsRecord smsT = dataCheck.get(uid);
                JSONObject data = dataCate.getJSONObject(uid);
                JSONObject dataMon = dataTien.getJSONObject(uid);
                String dataPro = listSms.get(i).getString("dataProcessed", "");

                JSONArray arr = new JSONArray(dataPro);

                // Regions met in this message: first = 0, first1 = 1, first2 = 2
                boolean first = false;
                boolean first1 = false;
                boolean first2 = false;

                double tienThuong = 0;
                double tienDanhCK = 0;

                for (int j = 0; j < arr.length(); j++) {
                    JSONObject objDat = arr.getJSONObject(j);

                    JSONArray soDanh = objDat.getJSONArray("soDanh");
                    String type = objDat.optString("type", "");
                    String typeData = AppSettings.normalizeType(type);

                    // The type bucket is created before the region check, so an entry skipped at
                    // the next check still leaves an empty object under its type.
                    if (!data.has(typeData)) data.put(typeData, new JSONObject());
                    JSONObject ob = data.getJSONObject(typeData);

                    double tien = objDat.optDouble("tien", 0);
                    String daiM = objDat.optString("dai", "");
                    Log.d("createDataAll","dai: " + daiM);
                    // For daxien, the whole comma-joined region string is checked here. Other
                    // types are also checked per region inside the loop.
                    if (!matchesType(archive, daiM)) { Log.d("createDataAll","Khong thuoc khu vuc: " + archive); continue; }

                    String[] dai = daiM.split(",");
                    String dais = "#";
                    double tienDanhDai = 0;
                    double tienThuongDai = 0;
                    double diemThuongDai = 0;
                    double maxDiem = 0;
                    double tienDaChuaChietKhau = 0;

                    for (int k = 0; k < soDanh.length(); k++) {
                        String soDanhk = soDanh.getString(k);

                        if (type.equals("daxien")) {
                            ArrayList<String> arrCheck = new ArrayList<>();
                            double b = getTypeMoney(archive, type, tien);
                            // With one region, or more than four, no pairs are built. The unscaled
                            // stake is still counted in tienDaChuaChietKhau and tienDanhDai, but
                            // no winnings are looked up.
                            if (dai.length == 2) {
                                arrCheck.add(dai[0].trim() + "-" + dai[1].trim());
                            }
                            if (dai.length == 3) {
                                arrCheck.add(dai[0].trim() + "-" + dai[1].trim());
                                arrCheck.add(dai[0].trim() + "-" + dai[2].trim());
                                arrCheck.add(dai[1].trim() + "-" + dai[2].trim());
                                // Each region pair is charged separately, so three regions give
                                // three pairs and three times the stake. Four regions give six
                                // pairs and six times the stake.
                                b *= 3;
                            }
                            if (dai.length == 4) {
                                arrCheck.add(dai[0].trim() + "-" + dai[1].trim());
                                arrCheck.add(dai[0].trim() + "-" + dai[2].trim());
                                arrCheck.add(dai[0].trim() + "-" + dai[3].trim());
                                arrCheck.add(dai[1].trim() + "-" + dai[2].trim());
                                arrCheck.add(dai[1].trim() + "-" + dai[3].trim());
                                arrCheck.add(dai[2].trim() + "-" + dai[3].trim());
                                b *= 6;
                            }

                            tienDaChuaChietKhau += b;
                            if (archive == 1) {
                                // The daxien charge is computed from the already scaled stake b
                                // and the region count, not once per pair.
                                tienDanhDai += getTypeMoneyHitCentral(tien, b, type, smsT, dai.length);
                                first1 = true;
                            }
                            if (archive == 0) {
                                tienDanhDai += getTypeMoneyHitMN(tien, b, type, smsT, dai.length);
                                first = true;
                            }

                            for (int k1 = 0; k1 < arrCheck.size(); k1++) {
                                String dais1 = arrCheck.get(k1).split("-")[0].trim();
                                String dais2 = arrCheck.get(k1).split("-")[1].trim();

                                // accountCache is static and keyed by region alone, not by is. A
                                // result loaded once is reused for every later call in the
                                // process, even with a different is.
                                if (!accountCache.containsKey(dais1)) {
                                    accountCache.put(dais1, DbSupport.getLotteryResult(is, dais1));
                                }
                                if (!accountCache.containsKey(dais2)) {
                                    accountCache.put(dais2, DbSupport.getLotteryResult(is, dais2));
                                }

                                if (areaKey.equals(dais1) || areaKey.equals(dais2) || areaKey.equals("all")) {
                                    SmsRecord sms = BonusCalculator.buildXienResult(dais, dais1, dais2, accountCache.get(dais1), accountCache.get(dais2), soDanhk, smsT);
                                    // Points are read as a long and widened to double for the
                                    // payout calculations.
                                    double diem = sms.getLong("diemThuong", 0L);
                                    // dais is carried from one pair to the next and passed back
                                    // into buildXienResult, so results for later pairs can depend
                                    // on earlier ones within the same number.
                                    dais = sms.getString("daiThuong", "");

                                    double tienThuongK = 0;
                                    if (archive == 1) {
                                        tienThuongK = getTypeMoneyHitAnMT(tien, type, smsT, diem);
                                    }
                                    if (archive == 0) {
                                        tienThuongK = getTypeMoneyHitAnMN(tien, type, smsT, diem);
                                    }
                                    if (diem > maxDiem) {
                                        maxDiem = diem;
                                    }
                                    tienThuongDai += tienThuongK;
                                    if (tienThuongK > 0) {
                                        // diemThuongDai is weighted by the stake: 2 points at a
                                        // stake of 10 adds 20. It only grows when that entry
                                        // actually paid out.
                                        diemThuongDai += diem * tien;
                                    }
                                }
                            }

                        } else {
                            double b = getTypeMoney(archive, type, tien);
                            for (int k1 = 0; k1 < dai.length; k1++) {
                                String dais1 = dai[k1].trim();

                                if (!matchesType(archive, dais1)) { Log.d("createDataAll","Khong thuoc khu vuc: " + archive); continue; }
                                if (!areaKey.equals(dais1) && !areaKey.equals("all")) continue;

                                if (!accountCache.containsKey(dais1)) {
                                    accountCache.put(dais1, DbSupport.getLotteryResult(is, dais1));
                                }

                                // diem is the hit count for this number in this region's result. A
                                // value above 0 records the region in dais.
                                double diem = getTypeMoneyHitMoney(type, soDanhk, accountCache.get(dais1), archive, smsT);
                                double tienThuongK = 0;
                                if (archive == 2) {
                                    tienDanhDai += getTypeMoneyHitMT(tien, b, type, smsT);
                                    tienThuongK = getTypeMoneyHitAnMB(tien, type, smsT, diem);
                                    first2 = true;
                                }
                                if (archive == 1) {
                                    tienDanhDai += getTypeMoneyHitCentral(tien, b, type, smsT, 1);
                                    tienThuongK = getTypeMoneyHitAnMT(tien, type, smsT, diem);
                                    first1 = true;
                                }
                                if (archive == 0) {
                                    tienDanhDai += getTypeMoneyHitMN(tien, b, type, smsT, 1);
                                    tienThuongK = getTypeMoneyHitAnMN(tien, type, smsT, diem);
                                    first = true;
                                }

                                if (diem > 0) {
                                    dais = dais + dais1 + "#";
                                }

                                if (diem > maxDiem) {
                                    maxDiem = diem;
                                }

                                tienDaChuaChietKhau += b;
                                tienThuongDai += tienThuongK;

                                if (tienThuongK > 0) {
                                    diemThuongDai += diem * tien;
                                }
                            }

                        }
                    }

                    // For contacts whose isPercentType check fails, the charged amount is scaled
                    // down by 1000. tienDaChuaChietKhau is not scaled.
                    if (!isPercentType(smsT)) {
                        tienDanhDai /= 1000;
                    }

                    ob.put("tienDanhChuaCK", ob.optDouble("tienDanhChuaCK", 0) + tienDaChuaChietKhau);
                    ob.put("tienDanhCK", ob.optDouble("tienDanhCK", 0) + tienDanhDai);
                    ob.put("tienThuong", ob.optDouble("tienThuong", 0) + tienThuongDai);
                    ob.put("diemThuong", ob.optDouble("diemThuong", 0) + diemThuongDai);

                    dataMon.put("tienDanhChuaCK", dataMon.optDouble("tienDanhChuaCK", 0) + tienDaChuaChietKhau);
                    dataMon.put("tienDanhCK", dataMon.optDouble("tienDanhCK", 0) + tienDanhDai);
                    dataMon.put("tienThuong", dataMon.optDouble("tienThuong", 0) + tienThuongDai);
                    dataMon.put("diemThuong", dataMon.optDouble("diemThuong", 0) + diemThuongDai);

                    // These per-message sums feed only the net for this message. Per-type and
                    // per-user sums were already updated above.
                    tienDanhCK += tienDanhDai;
                    tienThuong += tienThuongDai;
                }

                double tienTong = 0;
                // Only typeHoi 1 or 2 gives a nonzero net, and the two values flip its sign. Any
                // other value adds 0 to tienTong.
                if (typeHoi == 2) {
                    tienTong = tienThuong - tienDanhCK;
                }
                if (typeHoi == 1) {
                    tienTong = tienDanhCK - tienThuong;
                }

                // The per-message commission applies only for HOI_TINNHAN contacts, and only when
                // the net is positive under typeHoi 1 or negative under typeHoi 2. Other nets are
                // added unchanged.
                if (smsT.getValue("kieuHoi").equals("HOI_TINNHAN")
                        && ((typeHoi == 1 && tienTong > 0) || (typeHoi == 2 && tienTong < 0))) {
                    double rate = getTnCommissionRate(smsT, 2);
                    double y = getTnCommissionRate(smsT, 1);
                    double x = getTnCommissionRate(smsT, 0);

                    // A single region takes its own rate; otherwise the highest of the three applies
                    if (!first2 || first1 || first) {
                        if (!first2 && first1 && !first) {
                            rate = y;
                        } else if (first2 || first1 || !first) {
                            if (y > rate) {
                                rate = y;
                            }
                            if (x > rate) {
                                rate = x;
                            }
                        } else {
                            rate = x;
                        }
                    }
                    // The commission is taken as a percentage of the net, so a net of 500 with
                    // rate 10 becomes 450. The sign is kept, so a negative net shrinks toward
                    // zero.
                    tienTong -= tienTong / 100 * rate;
                }

                dataMon.put("tienTong", dataMon.optDouble("tienTong", 0) + tienTong);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Iterator<String> keys = dataCate.keys();
        while (keys.hasNext()) {
            // uid is declared outside the try so it stays in scope for the catch block.
            String uid = "";
            try {
                uid = keys.next();
                SmsRecord smsT = dataCheck.get(uid);
                JSONObject dataTienT = dataTien.getJSONObject(uid);

                double t = dataTienT.optDouble("tienTong", 0);
                // HOI_LO contacts get their commission once, on the user's summed total after
                // every message has been added. HOI_TINNHAN contacts were already charged per
                // message above.
                if (smsT.getValue("kieuHoi").equals("HOI_LO")) {
                    if ((typeHoi == 1 && t > 0) || (typeHoi == 2 && t < 0)) {
                        double x = getCommissionRate(smsT, archive);
                        t -= (t / 100) * x;
                    }
                }

                dataTienT.put("tienTong", t);
                dataTienT.put("datas", dataCate.getJSONObject(uid));
                dataTienT.put("name", smsT.getString("name", ""));
                dataTienT.put("phoneNumber", smsT.getString("phoneNumber", ""));
            } catch (Exception e) {
                // users without a saved contact are left without totals
            }
        }

        Log.d("createDataAll1", "dataTien: " + dataTien);
        return dataTien;
    }
}
