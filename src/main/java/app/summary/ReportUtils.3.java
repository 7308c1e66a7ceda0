package app.summary;

import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.db.DbSupport;
import app.model.SmsRecord;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Aggregates cached bet rows into per-number, per-station totals. The work happens in static
 * fields, so results from one call carry over into the next.
 */
public class ReportUtils {
    static JSONObject emptyJson = new JSONObject();

    private static String mode = "nhan_ve";
    private static JSONArray cachedArray = new JSONArray();
    private static double totalAmount;

    /**
     * These three maps act as a cache across calls and are never cleared here. A station id is
     * listed in allItems only once, and its result is fetched from DbSupport only once per run,
     * whatever date is passed later.
     */
    private static ArrayList<DataObject> allItems = new ArrayList<>();
    private static HashMap<String, Boolean> flags = new HashMap<>();
    private static HashMap<String, DataObject> stationResults = new HashMap<>();

    /**
     * Builds the kept-back totals per bet type and number from the cached rows,
     * and accumulates each user's balance into totalAmount.
     */
    private static JSONObject createDataAll(int region, String station, String date) {
        Log.d("createDataAll", "list: " + cachedArray);
        // The total is reset on every call, but the station caches above are not.
        totalAmount = 0.0;
        JSONObject userTotals = new JSONObject();
        JSONObject dataGiuLai = new JSONObject();
        for (int i = 0; i < cachedArray.length(); i++) {
            try {
                JSONObject item = cachedArray.getJSONObject(i);
                // A row with no uid falls under the empty-string key, so all such rows share one
                // entry in userTotals.
                String uid = item.optString("uid", "");
                DataObject user = DbSupport.getUserByUid(uid);
                // If the datas field is missing, getJSONObject throws. The catch at the bottom of
                // the loop then skips the rest of that row, and amounts already added from it stay
                // in place.
                JSONObject datas = item.getJSONObject("datas");
                if (!userTotals.has(uid)) {
                    userTotals.put(uid, new JSONObject());
                }
                JSONObject userTotal = userTotals.getJSONObject(uid);
                Iterator<String> betTypes = datas.keys();
                while (betTypes.hasNext()) {
                    String betType = betTypes.next();
                    if (!dataGiuLai.has(betType)) {
                        dataGiuLai.put(betType, new JSONObject());
                    }
                    // datas.keys() is the source of betType, so this check always finds the key
                    // already present.
                    if (!datas.has(betType)) {
                        datas.put(betType, new JSONObject());
                    }
                    JSONObject typeData = datas.getJSONObject(betType);
                    JSONObject keptType = dataGiuLai.getJSONObject(betType);
                    if (!typeData.has("nhan_ve")) {
                        typeData.put("nhan_ve", new JSONObject());
                    }
                    if (!typeData.has("chuyen_di")) {
                        typeData.put("chuyen_di", new JSONObject());
                    }
                    JSONObject received = typeData.getJSONObject("nhan_ve");
                    JSONObject sent = typeData.getJSONObject("chuyen_di");

                    // There are three modes. chuyen_di adds up only the sent side and then skips
                    // the rest. nhan_ve adds up only the received side. Any other mode adds up the
                    // received side and then subtracts the sent side.
                    if (mode.equals("chuyen_di")) {
                        // Only the sent data is added up in this mode
                        Iterator<String> sentStations = sent.keys();
                        while (sentStations.hasNext()) {
                            String stationKey = sentStations.next();
                            if (isInRegion(region, stationKey)) {
                                // A single-station bet type needs its key to match the filter
                                // exactly. For daxien and dathang the key is a comma-separated
                                // station list, so the filter only has to appear somewhere inside
                                // it.
                                if (!betType.equals("daxien") && !betType.equals("dathang")) {
                                    if (!station.equals(stationKey) && !station.equals("all")) {
                                        continue;
                                    }
                                    if (!stationResults.containsKey(stationKey)) {
                                        stationResults.put(stationKey, DbSupport.getResultByStation(date, stationKey));
                                    }
                                    if (!flags.containsKey(stationKey)) {
                                        DataObject entry = new DataObject();
                                        entry.put("id", stationKey);
                                        entry.put("name", stationKey + "-" + StationHelper.getStationName(stationKey, date));
                                        allItems.add(entry);
                                        flags.put(stationKey, Boolean.TRUE);
                                    }
                                } else {
                                    // This is a substring test, not a token test. A filter that is
                                    // a prefix of a longer id will match a key that contains only
                                    // that longer id.
                                    if (!stationKey.contains(station) && !station.equals("all")) {
                                        continue;
                                    }
                                    String[] parts = stationKey.split(",");
                                    for (int k = 0; k < parts.length; k++) {
                                        String part = parts[k].trim();
                                        if (!stationResults.containsKey(part)) {
                                            stationResults.put(part, DbSupport.getResultByStation(date, part));
                                        }
                                        if (!flags.containsKey(part)) {
                                            DataObject entry = new DataObject();
                                            entry.put("id", part);
                                            entry.put("name", part + "-" + StationHelper.getStationName(part, date));
                                            allItems.add(entry);
                                            flags.put(part, Boolean.TRUE);
                                        }
                                    }
                                }
                                JSONObject stationData = sent.getJSONObject(stationKey);
                                Iterator<String> numbers = stationData.keys();
                                while (numbers.hasNext()) {
                                    String number = numbers.next();
                                    if (!keptType.has(number)) {
                                        keptType.put(number, new JSONObject());
                                    }
                                    JSONObject keptNumber = keptType.getJSONObject(number);
                                    if (!keptNumber.has(stationKey)) {
                                        keptNumber.put(stationKey, new JSONObject());
                                    }
                                    JSONObject target = keptNumber.getJSONObject(stationKey);
                                    double money = stationData.optDouble(number, 0.0);
                                    // parts holds the comma-separated stations of the key. For
                                    // single-station types it usually has one element.
                                    String[] parts = stationKey.split(",");
                                    double betAmount;
                                    double commission;
                                    double prize;
                                    double points;
                                    String hitStations;
                                    double maxPoints;
                                    // A daxien bet spans every pair of the listed stations. The
                                    // bet is scaled by the number of pairs: 3 stations give 3
                                    // pairs, and 4 stations give 6. Other lengths keep the
                                    // unscaled bet, and a single station produces no pairs, so
                                    // that case has a zero prize.
                                    if (betType.equals("daxien")) {
                                        ArrayList<String> pairs = new ArrayList<>();
                                        double bet = computeBetAmount(region, betType, money);
                                        if (parts.length == 2) {
                                            pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                        }
                                        if (parts.length == 3) {
                                            pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                            pairs.add(parts[0].trim() + "-" + parts[2].trim());
                                            pairs.add(parts[1].trim() + "-" + parts[2].trim());
                                            bet *= 3.0;
                                        }
                                        if (parts.length == 4) {
                                            pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                            pairs.add(parts[0].trim() + "-" + parts[2].trim());
                                            pairs.add(parts[0].trim() + "-" + parts[3].trim());
                                            pairs.add(parts[1].trim() + "-" + parts[2].trim());
                                            pairs.add(parts[1].trim() + "-" + parts[3].trim());
                                            pairs.add(parts[2].trim() + "-" + parts[3].trim());
                                            bet *= 6.0;
                                        }
                                        betAmount = 0.0 + bet;
                                        // Only regions 0 and 1 have commission and prize formulas
                                        // for daxien. Any other region leaves both at zero.
                                        if (region == 1) {
                                            commission = 0.0 + commissionRegion1(money, bet, betType, user, parts.length);
                                        } else {
                                            commission = 0.0;
                                        }
                                        if (region == 0) {
                                            commission += commissionRegion0(money, bet, betType, user, parts.length);
                                        }
                                        hitStations = "#";
                                        prize = 0.0;
                                        points = 0.0;
                                        maxPoints = 0.0;
                                        for (int k = 0; k < pairs.size(); k++) {
                                            String first = pairs.get(k).split("-")[0].trim();
                                            String second = pairs.get(k).split("-")[1].trim();
                                            // A pair is counted when the filter names either of
                                            // its stations, or when the filter is "all".
                                            if (station.equals(first) || (station.equals(second) || station.equals("all"))) {
                                                // hitStations is passed into the check and replaced
                                                // by the value it returns. Each later pair therefore
                                                // sees the stations already recorded as hits.
                                                DataObject pairResult = XienChecker.checkPair(hitStations, first, second,
                                                        stationResults.get(first), stationResults.get(second), number, user);
                                                // The value is read as a long, so any fraction in
                                                // the stored points is dropped before prizes are
                                                // computed.
                                                double pairPoints = pairResult.getLong("diemThuong", 0L);
                                                hitStations = pairResult.optString("daiThuong", "");
                                                double pairPrize;
                                                if (region == 1) {
                                                    pairPrize = prizeRegion1(money, betType, user, pairPoints);
                                                } else {
                                                    pairPrize = 0.0;
                                                }
                                                if (region == 0) {
                                                    pairPrize = prizeRegion0(money, betType, user, pairPoints);
                                                }
                                                if (pairPoints > maxPoints) {
                                                    maxPoints = pairPoints;
                                                }
                                                prize += pairPrize;
                                                if (pairPrize > 0.0) {
                                                    // Points are weighted by the stake. For example, 2
                                                    // hits on a stake of 10 give 20 points, but only
                                                    // when the prize is positive.
                                                    points += pairPoints * money;
                                                }
                                            }
                                        }
                                    } else {
                                        double bet = computeBetAmount(region, betType, money);
                                        hitStations = "#";
                                        commission = 0.0;
                                        betAmount = 0.0;
                                        prize = 0.0;
                                        maxPoints = 0.0;
                                        points = 0.0;
                                        // A multi-station bet that is not daxien is priced per
                                        // station. Bet and commission are added once for each
                                        // station that passes the filter. For example, a key "a,b"
                                        // with filter "all" and a bet of 18 adds up to a betAmount
                                        // of 36.
                                        for (int k = 0; k < parts.length; k++) {
                                            String part = parts[k].trim();
                                            if (station.equals(part) || station.equals("all")) {
                                                double hits = countHits(betType, number, stationResults.get(part), region, user);
                                                double partPrize;
                                                // The region checks do not chain. Region 2 sets the
                                                // prize and falls through to the else only for other
                                                // regions, and regions 1 and 0 then overwrite it.
                                                // Each region value triggers exactly one formula;
                                                // anything else gives zero.
                                                if (region == 2) {
                                                    commission += commissionRegion2(money, bet, betType, user);
                                                    partPrize = prizeRegion2(money, betType, user, hits);
                                                } else {
                                                    partPrize = 0.0;
                                                }
                                                if (region == 1) {
                                                    commission += commissionRegion1(money, bet, betType, user, 1);
                                                    partPrize = prizeRegion1(money, betType, user, hits);
                                                }
                                                if (region == 0) {
                                                    commission += commissionRegion0(money, bet, betType, user, 1);
                                                    partPrize = prizeRegion0(money, betType, user, hits);
                                                }
                                                if (hits > 0.0) {
                                                    // hitStations is built as "#a#b#", with a leading
                                                    // and trailing separator around each station that
                                                    // hit.
                                                    hitStations = hitStations + part + "#";
                                                }
                                                if (hits > maxPoints) {
                                                    maxPoints = hits;
                                                }
                                                betAmount += bet;
                                                prize += partPrize;
                                                if (partPrize > 0.0) {
                                                    points += hits * money;
                                                }
                                            }
                                        }
                                    }
                                    // Commission is divided by 1000 unless the user counts in full
                                    // units. This keeps it in the same unit as the other totals.
                                    if (!isFullUnit(user)) {
                                        commission /= 1000.0;
                                    }
                                    target.put("tienDanh",
                                            target.optDouble("tienDanh", 0.0) + money);
                                    target.put("tienDanhChuaCK",
                                            target.optDouble("tienDanhChuaCK", 0.0) + betAmount);
                                    target.put("tienDanhCK",
                                            target.optDouble("tienDanhCK", 0.0) + commission);
                                    target.put("tienThuong",
                                            target.optDouble("tienThuong", 0.0) + prize);
                                    target.put("diemThuong",
                                            target.optDouble("diemThuong", 0.0) + points);
                                    // countThuong and daiThuong are overwritten, not accumulated.
                                    // When a row adds to an existing entry, these two fields keep
                                    // only the latest row's values.
                                    target.put("countThuong", maxPoints);
                                    target.put("daiThuong", hitStations);
                                    // The user totals feed the final balance. They always add,
                                    // including in the subtraction pass below.
                                    userTotal.put("tienDanhCK",
                                            userTotal.optDouble("tienDanhCK", 0.0) + commission);
                                    userTotal.put("tienThuong",
                                            userTotal.optDouble("tienThuong", 0.0) + prize);
                                }
                            } else {
                                Log.d("createDataAll", "Khong thuoc khu vuc: " + region);
                            }
                        }
                        continue;
                    }

                    // Received data is added up
                    Iterator<String> receivedStations = received.keys();
                    while (receivedStations.hasNext()) {
                        String stationKey = receivedStations.next();
                        // stationList is filled for multi-station keys but is not read later in
                        // this method.
                        ArrayList<DataObject> stationList = new ArrayList<>();
                        if (!isInRegion(region, stationKey)) {
                            Log.d("createDataAll", "Khong thuoc khu vuc: " + region);
                            continue;
                        }
                        if (!betType.equals("daxien") && !betType.equals("dathang")) {
                            if (!station.equals(stationKey) && !station.equals("all")) {
                                continue;
                            }
                            if (!stationResults.containsKey(stationKey)) {
                                stationResults.put(stationKey, DbSupport.getResultByStation(date, stationKey));
                            }
                            if (!flags.containsKey(stationKey)) {
                                DataObject entry = new DataObject();
                                entry.put("id", stationKey);
                                entry.put("name", stationKey + "-" + StationHelper.getStationName(stationKey, date));
                                allItems.add(entry);
                                flags.put(stationKey, Boolean.TRUE);
                            }
                        } else {
                            if (!stationKey.contains(station) && !station.equals("all")) {
                                continue;
                            }
                            String[] parts = stationKey.split(",");
                            for (int k = 0; k < parts.length; k++) {
                                String part = parts[k].trim();
                                if (!stationResults.containsKey(part)) {
                                    stationResults.put(part, DbSupport.getResultByStation(date, part));
                                }
                                stationList.add(stationResults.get(part));
                                if (!flags.containsKey(part)) {
                                    DataObject entry = new DataObject();
                                    entry.put("id", part);
                                    entry.put("name", part + "-" + StationHelper.getStationName(part, date));
                                    allItems.add(entry);
                                    flags.put(part, Boolean.TRUE);
                                }
                            }
                        }
                        Log.d("TinhThuongSupport", betType + "-> " + stationKey);
                        // Only keys that passed the region and station filters get here.
                        // Unfiltered numbers never create entries in dataGiuLai.
                        JSONObject stationData = received.getJSONObject(stationKey);
                        Iterator<String> numbers = stationData.keys();
                        while (numbers.hasNext()) {
                            String number = numbers.next();
                            if (!keptType.has(number)) {
                                keptType.put(number, new JSONObject());
                            }
                            JSONObject keptNumber = keptType.getJSONObject(number);
                            if (!keptNumber.has(stationKey)) {
                                keptNumber.put(stationKey, new JSONObject());
                            }
                            JSONObject target = keptNumber.getJSONObject(stationKey);
                            double money = stationData.optDouble(number, 0.0);
                            String[] parts = stationKey.split(",");
                            double betAmount;
                            double commission;
                            double prize;
                            double points;
                            String hitStations;
                            double maxPoints;
                            if (betType.equals("daxien")) {
                                ArrayList<String> pairs = new ArrayList<>();
                                double bet = computeBetAmount(region, betType, money);
                                if (parts.length == 2) {
                                    pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                }
                                if (parts.length == 3) {
                                    pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                    pairs.add(parts[0].trim() + "-" + parts[2].trim());
                                    pairs.add(parts[1].trim() + "-" + parts[2].trim());
                                    bet *= 3.0;
                                }
                                if (parts.length == 4) {
                                    pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                    pairs.add(parts[0].trim() + "-" + parts[2].trim());
                                    pairs.add(parts[0].trim() + "-" + parts[3].trim());
                                    pairs.add(parts[1].trim() + "-" + parts[2].trim());
                                    pairs.add(parts[1].trim() + "-" + parts[3].trim());
                                    pairs.add(parts[2].trim() + "-" + parts[3].trim());
                                    bet *= 6.0;
                                }
                                betAmount = 0.0 + bet;
                                if (region == 1) {
                                    commission = 0.0 + commissionRegion1(money, bet, betType, user, parts.length);
                                } else {
                                    commission = 0.0;
                                }
                                if (region == 0) {
                                    commission += commissionRegion0(money, bet, betType, user, parts.length);
                                }
                                hitStations = "#";
                                prize = 0.0;
                                points = 0.0;
                                maxPoints = 0.0;
                                for (int k = 0; k < pairs.size(); k++) {
                                    String first = pairs.get(k).split("-")[0].trim();
                                    String second = pairs.get(k).split("-")[1].trim();
                                    if (station.equals(first) || (station.equals(second) || station.equals("all"))) {
                                        DataObject pairResult = XienChecker.checkPair(hitStations, first, second,
                                                stationResults.get(first), stationResults.get(second), number, user);
                                        double pairPoints = pairResult.getLong("diemThuong", 0L);
                                        hitStations = pairResult.optString("daiThuong", "");
                                        double pairPrize;
                                        if (region == 1) {
                                            pairPrize = prizeRegion1(money, betType, user, pairPoints);
                                        } else {
                                            pairPrize = 0.0;
                                        }
                                        if (region == 0) {
                                            pairPrize = prizeRegion0(money, betType, user, pairPoints);
                                        }
                                        if (pairPoints > maxPoints) {
                                            maxPoints = pairPoints;
                                        }
                                        if (pairPrize > 0.0) {
                                            points += pairPoints * money;
                                        }
                                        prize += pairPrize;
                                    }
                                }
                            } else {
                                double bet = computeBetAmount(region, betType, money);
                                hitStations = "#";
                                commission = 0.0;
                                betAmount = 0.0;
                                prize = 0.0;
                                points = 0.0;
                                maxPoints = 0.0;
                                for (int k = 0; k < parts.length; k++) {
                                    String part = parts[k].trim();
                                    if (station.equals(part) || station.equals("all")) {
                                        double hits = countHits(betType, number, stationResults.get(part), region, user);
                                        double partPrize;
                                        if (region == 2) {
                                            commission += commissionRegion2(money, bet, betType, user);
                                            partPrize = prizeRegion2(money, betType, user, hits);
                                        } else {
                                            partPrize = 0.0;
                                        }
                                        if (region == 1) {
                                            commission += commissionRegion1(money, bet, betType, user, 1);
                                            partPrize = prizeRegion1(money, betType, user, hits);
                                        }
                                        if (region == 0) {
                                            commission += commissionRegion0(money, bet, betType, user, 1);
                                            partPrize = prizeRegion0(money, betType, user, hits);
                                        }
                                        if (hits > 0.0) {
                                            hitStations = hitStations + part + "#";
                                        }
                                        if (hits > maxPoints) {
                                            maxPoints = hits;
                                        }
                                        betAmount += bet;
                                        prize += partPrize;
                                        if (partPrize > 0.0) {
                                            points += hits * money;
                                        }
                                    }
                                }
                            }
                            if (!isFullUnit(user)) {
                                commission /= 1000.0;
                            }
                            target.put("tienDanh",
                                    target.optDouble("tienDanh", 0.0) + money);
                            target.put("tienDanhChuaCK",
                                    target.optDouble("tienDanhChuaCK", 0.0) + betAmount);
                            target.put("tienDanhCK",
                                    target.optDouble("tienDanhCK", 0.0) + commission);
                            target.put("tienThuong",
                                    target.optDouble("tienThuong", 0.0) + prize);
                            target.put("diemThuong",
                                    target.optDouble("diemThuong", 0.0) + points);
                            target.put("countThuong", maxPoints);
                            target.put("daiThuong", hitStations);
                            userTotal.put("tienDanhCK",
                                    userTotal.optDouble("tienDanhCK", 0.0) + commission);
                            userTotal.put("tienThuong",
                                    userTotal.optDouble("tienThuong", 0.0) + prize);
                        }
                    }

                    // In nhan_ve mode, sent data is ignored. The subtraction below runs only in
                    // the mixed mode.
                    if (mode.equals("nhan_ve")) {
                        continue;
                    }

                    // Sent data is taken back off the received totals
                    Iterator<String> sentStations = sent.keys();
                    while (sentStations.hasNext()) {
                        String stationKey = sentStations.next();
                        // Unlike the received pass, there is no station-filter check on the whole
                        // key here. The per-station check happens inside, on each part.
                        if (!isInRegion(region, stationKey)) {
                            Log.d("createDataAll", "Khong thuoc khu vuc: " + region);
                            continue;
                        }
                        JSONObject stationData = sent.getJSONObject(stationKey);
                        Iterator<String> numbers = stationData.keys();
                        while (numbers.hasNext()) {
                            String number = numbers.next();
                            try {
                                // This throws when the number or station key never appeared on the
                                // received side. The inner catch then skips that sent entry, so
                                // sent amounts are subtracted only from entries that already
                                // exist.
                                JSONObject target = keptType.getJSONObject(number).getJSONObject(stationKey);
                                double money = stationData.optDouble(number, 0.0);
                                String[] parts = stationKey.split(",");
                                double betAmount;
                                double commission;
                                double prize;
                                double points;
                                double maxPoints;
                                String hitStations;
                                if (betType.equals("daxien")) {
                                    double bet = computeBetAmount(region, betType, money);
                                    ArrayList<String> pairs = new ArrayList<>();
                                    if (parts.length == 2) {
                                        pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                    }
                                    if (parts.length == 3) {
                                        pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                        pairs.add(parts[0].trim() + "-" + parts[2].trim());
                                        pairs.add(parts[1].trim() + "-" + parts[2].trim());
                                        bet *= 3.0;
                                    }
                                    if (parts.length == 4) {
                                        pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                        pairs.add(parts[0].trim() + "-" + parts[2].trim());
                                        pairs.add(parts[0].trim() + "-" + parts[3].trim());
                                        pairs.add(parts[1].trim() + "-" + parts[2].trim());
                                        pairs.add(parts[1].trim() + "-" + parts[3].trim());
                                        pairs.add(parts[2].trim() + "-" + parts[3].trim());
                                        bet *= 6.0;
                                    }
                                    betAmount = 0.0 + bet;
                                    if (region == 1) {
                                        commission = 0.0 + commissionRegion1(money, bet, betType, user, parts.length);
                                    } else {
                                        commission = 0.0;
                                    }
                                    if (region == 0) {
                                        commission += commissionRegion0(money, bet, betType, user, parts.length);
                                    }
                                    hitStations = "#";
                                    prize = 0.0;
                                    points = 0.0;
                                    maxPoints = 0.0;
                                    for (int k = 0; k < pairs.size(); k++) {
                                        String first = pairs.get(k).split("-")[0].trim();
                                        String second = pairs.get(k).split("-")[1].trim();
                                        if (station.equals(first) || station.equals(second) || station.equals("all")) {
                                            DataObject pairResult = XienChecker.checkPair(hitStations, first, second,
                                                    stationResults.get(first), stationResults.get(second), number, user);
                                            double pairPoints = pairResult.getLong("diemThuong", 0L);
                                            hitStations = pairResult.optString("daiThuong", "");
                                            double pairPrize;
                                            if (region == 1) {
                                                pairPrize = prizeRegion1(money, betType, user, pairPoints);
                                            } else {
                                                pairPrize = 0.0;
                                            }
                                            if (region == 0) {
                                                pairPrize = prizeRegion0(money, betType, user, pairPoints);
                                            }
                                            if (pairPoints > maxPoints) {
                                                maxPoints = pairPoints;
                                            }
                                            prize += pairPrize;
                                            if (pairPrize > 0.0) {
                                                points += pairPoints * money;
                                            }
                                        }
                                    }
                                } else {
                                    double bet = computeBetAmount(region, betType, money);
                                    hitStations = "#";
                                    betAmount = 0.0;
                                    commission = 0.0;
                                    prize = 0.0;
                                    points = 0.0;
                                    maxPoints = 0.0;
                                    for (int k = 0; k < parts.length; k++) {
                                        String part = parts[k].trim();
                                        if (!station.equals(part) && !station.equals("all")) {
                                            continue;
                                        }
                                        // A station never loaded into stationResults is skipped,
                                        // not fetched. Its bet and commission are then not
                                        // subtracted.
                                        if (!stationResults.containsKey(part)) {
                                            continue;
                                        }
                                        double hits = countHits(betType, number, stationResults.get(part), region, user);
                                        double partPrize;
                                        if (region == 2) {
                                            commission += commissionRegion2(money, bet, betType, user);
                                            partPrize = prizeRegion2(money, betType, user, hits);
                                        } else {
                                            partPrize = 0.0;
                                        }
                                        if (region == 1) {
                                            commission += commissionRegion1(money, bet, betType, user, 1);
                                            partPrize = prizeRegion1(money, betType, user, hits);
                                        }
                                        if (region == 0) {
                                            commission += commissionRegion0(money, bet, betType, user, 1);
                                            partPrize = prizeRegion0(money, betType, user, hits);
                                        }
                                        if (hits > 0.0) {
                                            hitStations = hitStations + part + "#";
                                        }
                                        if (hits > maxPoints) {
                                            maxPoints = hits;
                                        }
                                        betAmount += bet;
                                        prize += partPrize;
                                        if (partPrize > 0.0) {
                                            points += hits * money;
                                        }
                                    }
                                }
                                if (!isFullUnit(user)) {
                                    commission /= 1000.0;
                                }
                                // The sent side is taken off the entry's own totals. For example,
                                // 100 received and 30 sent leave a tienDanh of 70.
                                target.put("tienDanh",
                                        target.optDouble("tienDanh", 0.0) - money);
                                target.put("tienDanhChuaCK",
                                        target.optDouble("tienDanhChuaCK", 0.0) - betAmount);
                                target.put("tienDanhCK",
                                        target.optDouble("tienDanhCK", 0.0) - commission);
                                target.put("tienThuong",
                                        target.optDouble("tienThuong", 0.0) - prize);
                                target.put("diemThuong",
                                        target.optDouble("diemThuong", 0.0) - points);
                                target.put("countThuong", maxPoints);
                                target.put("daiThuong", hitStations);
                                // Once nothing is left kept back on this entry, its commission is
                                // zeroed so that it does not go negative.
                                if (target.optDouble("tienDanh", 0.0) <= 0.0) {
                                    target.put("tienDanhCK", 0);
                                }
                                // The user's totals are added to, not reduced, even though the
                                // same amounts are subtracted from the entry above.
                                userTotal.put("tienDanhCK",
                                        userTotal.optDouble("tienDanhCK", 0.0) + commission);
                                userTotal.put("tienThuong",
                                        userTotal.optDouble("tienThuong", 0.0) + prize);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This turns each user's commission and prize into a balance and sums them into
        // totalAmount.
        try {
            Iterator<String> uids = userTotals.keys();
            while (uids.hasNext()) {
                String uid = uids.next();
                // If getUserByUid returns null, the first access to user throws. The inner catch
                // then breaks, so users after that one are not added.
                DataObject user = DbSupport.getUserByUid(uid);
                try {
                    double tienDanhCK = userTotals.getJSONObject(uid).optDouble("tienDanhCK", 0.0);
                    double tienThuong = userTotals.getJSONObject(uid).optDouble("tienThuong", 0.0);
                    // For typeSms 2 the balance is prize minus commission; the default of 1 flips
                    // the sign. For example, a commission of 500 and a prize of 200 give 300 under
                    // typeSms 1.
                    double balance = tienThuong - tienDanhCK;
                    int typeSms = user.getInt("typeSms", 1);
                    if (typeSms == 1) {
                        balance = tienDanhCK - tienThuong;
                    }
                    // getString is not null-guarded. A missing kieuHoi ends the loop through the
                    // catch below.
                    if (user.getString("kieuHoi").equals("HOI_LO")) {
                        double hoiPercent = getHoiPercent(user, region);
                        // The percentage is deducted only when the balance has the sign that
                        // favours this side for that typeSms. For example, with a balance of 300
                        // and 10%, the balance becomes 270.
                        if (balance > 0.0 && typeSms == 1 || balance < 0.0 && typeSms == 2) {
                            balance -= balance / 100.0 * hoiPercent;
                        }
                    }
                    totalAmount += balance;
                } catch (Exception e) {
                    // break stops the summing at the first failing user rather than skipping that
                    // user.
                    break;
                }
            }
        } catch (Exception e) {
            // the total keeps what was summed up to this point
        }
        Log.d("createDataAll", "dataGiuLai: " + dataGiuLai);
        Log.d("createDataAll", "dataTongTienUser: " + userTotals);
        return dataGiuLai;
    }
}
