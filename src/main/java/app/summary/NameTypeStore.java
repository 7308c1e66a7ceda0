/*
 * Turns the replacement table into phrase lookups and scans tokenized messages for the phrases it
 * knows. loadTypeJson fills that table from five asset files with type codes 0 to 4. getInstance
 * reads each type back, while the static instance is null, into maps from lowercase phrase to key.
 * The scanners take SmsRecord tokens, skip those flagged isBoQua, join the rest with single spaces
 * into growing phrases and look them up, returning index spans, keys or text. Most kieu and bo
 * scans begin after the end of the last span from getDaiIndexes, so that span list is computed
 * first.
 */
package app.summary;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;

import app.central.CentralRegionEight;
import app.central.CentralRegionEleven;
import app.central.CentralRegionFour;
import app.central.CentralRegionFourteen;
import app.central.CentralRegionFive;
import app.central.CentralRegionNine;
import app.central.CentralRegionOne;
import app.central.CentralRegionSeven;
import app.central.CentralRegionSix;
import app.central.CentralRegionTen;
import app.central.CentralRegionThirteen;
import app.central.CentralRegionThree;
import app.central.CentralRegionTwelve;
import app.central.CentralRegionTwo;
import app.south.DaiWordFiveA;
import app.south.DaiWordFiveB;
import app.south.DaiWordFiveC;
import app.south.DaiWordFourA;
import app.south.DaiWordFourB;
import app.south.DaiWordFourC;
import app.south.DaiWordOneA;
import app.south.DaiWordOneB;
import app.south.DaiWordOneC;
import app.south.DaiWordSevenB;
import app.south.DaiWordSevenC;
import app.south.DaiWordSixA;
import app.south.DaiWordSixB;
import app.south.DaiWordSixC;
import app.south.DaiWordThreeA;
import app.south.DaiWordThreeB;
import app.south.DaiWordThreeC;
import app.south.DaiWordTwoA;
import app.south.DaiWordTwoB;
import app.south.DaiWordTwoC;
import app.south.SouthRegionTwentyOne;
import app.db.DbSupport;
import app.json.JsonListParser;
import app.model.NorthernRegion;
import app.model.SmsRecord;

/**
 * An object made with new starts with empty maps; only the one filled in getInstance holds
 * phrases, which is why the helpers below call getInstance() instead of using this.
 */
public class NameTypeStore {
    /**
     * Shared cache: getInstance fills it only while it is null, so setting it back to null makes
     * the next call reload all five types from the database.
     */
    public static NameTypeStore instance;

    /**
     * This method loads five asset files into the replacement table. Each file writes its own type
     * value, 0 to 4 in file order, and all of them use groupType 3. Each file has its own try
     * block, so one bad or missing file does not stop the others. Rows are saved with no prior
     * clearing here, so running this twice saves every row again.
     */
    public static void loadTypeJson(Context context){
        try {
            final JSONArray array = new JSONArray( AppSettings.readAssetFile(context, "kieudanh.json") );
            final int size = array.length();
            for (int i = 0; i < size; i++){
                // value holds a comma-separated list of phrases that all share this entry's key
                // and name. For "ab, cd,,ef" the split gives "ab", " cd", "" and "ef"; the empty
                // piece is dropped and three rows are saved with values "ab", "cd" and "ef".
                final String value = array.getJSONObject(i).optString("value", "");
                final String[] values = value.split(",");
                // A missing name or key becomes an empty string rather than an error, so the row
                // is still saved.
                final String name = array.getJSONObject(i).optString("name", "");
                final String key = array.getJSONObject(i).optString("key", "");
                for (int j = 0; j < values.length; j++){
                    if (!values[j].isEmpty()){
                        SmsRecord replacement = new SmsRecord();
                        replacement.putString("key", key);
                        // Lowercasing here matches getInstance and the scanners, which lowercase
                        // both the stored value and each message token before comparing.
                        replacement.putString("value", values[j].trim().toLowerCase());
                        replacement.putString("name", name);
                        replacement.putInt("type", 0);
                        replacement.putInt("groupType", 3);
                        DbSupport.saveReplacement(replacement);
                    }
                }
            }
        }
        catch (Exception e) {
            // A failure part-way through a file keeps the rows already saved from it; the
            // remaining entries of that file are not attempted.
            Log.d("updateKiTuThayThe", "Exception: " + e.getMessage());
        }

        try {
            // Type 1 rows become daiMap entries in getInstance, each stored under three spellings.
            final JSONArray array = new JSONArray( AppSettings.readAssetFile(context, "tendai.json") );
            final int size = array.length();
            for (int i = 0; i < size; i++){
                final String value = array.getJSONObject(i).optString("value", "");
                final String[] values = value.split(",");
                final String name = array.getJSONObject(i).optString("name", "");
                final String key = array.getJSONObject(i).optString("key", "");
                for (int j = 0; j < values.length; j++){
                    if (!values[j].isEmpty()){
                        SmsRecord replacement = new SmsRecord();
                        replacement.putString("key", key);
                        replacement.putString("value", values[j].trim().toLowerCase());
                        replacement.putString("name", name);
                        replacement.putInt("type", 1);
                        replacement.putInt("groupType", 3);
                        DbSupport.saveReplacement(replacement);
                    }
                }
            }
        }
        catch (Exception e) {
            Log.d("updateKiTuThayThe", "Exception: " + e.getMessage());
        }

        try {
            // Type 2 rows feed kieuTienMap, which isKieuTien and getKieuTien read.
            final JSONArray array = new JSONArray( AppSettings.readAssetFile(context, "kieutien.json") );
            final int size = array.length();
            for (int i = 0; i < size; i++){
                final String value = array.getJSONObject(i).optString("value", "");
                final String[] values = value.split(",");
                final String name = array.getJSONObject(i).optString("name", "");
                final String key = array.getJSONObject(i).optString("key", "");
                for (int j = 0; j < values.length; j++){
                    if (!values[j].isEmpty()){
                        SmsRecord replacement = new SmsRecord();
                        replacement.putString("key", key);
                        replacement.putString("value", values[j].trim().toLowerCase());
                        replacement.putString("name", name);
                        replacement.putInt("type", 2);
                        replacement.putInt("groupType", 3);
                        DbSupport.saveReplacement(replacement);
                    }
                }
            }
        }
        catch (Exception e) {
            Log.d("updateKiTuThayThe", "Exception: " + e.getMessage());
        }

        try {
            // Type 3 rows feed boSoMap, which getBoSoWords, getBoSoWordsFromPos and
            // getBoSoIndexesExcluding match against.
            final JSONArray array = new JSONArray( AppSettings.readAssetFile(context, "boso.json") );
            final int size = array.length();
            for (int i = 0; i < size; i++){
                final String value = array.getJSONObject(i).optString("value", "");
                final String[] values = value.split(",");
                final String name = array.getJSONObject(i).optString("name", "");
                final String key = array.getJSONObject(i).optString("key", "");
                for (int j = 0; j < values.length; j++){
                    if (!values[j].isEmpty()){
                        SmsRecord replacement = new SmsRecord();
                        replacement.putString("key", key);
                        replacement.putString("value", values[j].trim().toLowerCase());
                        replacement.putString("name", name);
                        replacement.putInt("type", 3);
                        replacement.putInt("groupType", 3);
                        DbSupport.saveReplacement(replacement);
                    }
                }
            }
        }
        catch (Exception e) {
            Log.d("updateKiTuThayThe", "Exception: " + e.getMessage());
        }

        try {
            // Type 4 rows are split in getInstance: rows whose key is "boso" go to boMap, all
            // others go to boSoTypeMap.
            final JSONArray array = new JSONArray( AppSettings.readAssetFile(context, "bosodong.json") );
            final int size = array.length();
            for (int i = 0; i < size; i++){
                final String value = array.getJSONObject(i).optString("value", "");
                final String[] values = value.split(",");
                final String name = array.getJSONObject(i).optString("name", "");
                final String key = array.getJSONObject(i).optString("key", "");
                for (int j = 0; j < values.length; j++){
                    if (!values[j].isEmpty()){
                        SmsRecord replacement = new SmsRecord();
                        replacement.putString("key", key);
                        replacement.putString("value", values[j].trim().toLowerCase());
                        replacement.putString("name", name);
                        replacement.putInt("type", 4);
                        replacement.putInt("groupType", 3);
                        DbSupport.saveReplacement(replacement);
                    }
                }
            }
        }
        catch (Exception e) {
            Log.d("updateKiTuThayThe", "Exception: " + e.getMessage());
        }

        // Logged after all five blocks whatever happened in them, so it does not mean every file
        // loaded.
        Log.d("updateKiTuThayThe", "OK");
    }

    /**
     * Reports whether a kieu phrase follows the last dai span of the message. The JSON array is
     * parsed into tokens and dai spans are found; the kieu search then starts one token after the
     * end of the last span. Any exception, including a parse failure, yields false.
     */
    public boolean hasKieuIndex(final JSONArray array, Context context){
        boolean result = false;
        try {
            final ArrayList<SmsRecord> arrays = JsonListParser.parse( array );
            // Both scans run on the shared instance, so they see its maps even when this object
            // was created some other way.
            final int[][] indexsDai = NameTypeStore.getInstance().getDaiIndexes(arrays, context);
            final int[] indexsKieu = NameTypeStore.getInstance().getKieuIndexRange(arrays, indexsDai, context);

            Log.d("getStartEndIndexKieu", "indexsKieu[0]: " + indexsKieu[0]);
            Log.d("getStartEndIndexKieu", "indexsKieu[1]: " + indexsKieu[1]);
            // getKieuIndexRange leaves both indexes at -1 when no phrase matched, so a
            // non-negative end means at least one match.
            if ( indexsKieu[1] >= 0 ){
                result = true;
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Same check as hasKieuIndex but with no dai spans, so the kieu search covers the whole token
     * list from index 0.
     */
    public boolean hasKieuIndexEmpty(final JSONArray array, Context context){
        boolean result = false;
        try {
            final ArrayList<SmsRecord> arrays = JsonListParser.parse( array );
            // Reading the last span of an empty array throws inside getKieuIndexRange's own try,
            // which leaves its start at -1.
            final int[][] indexs = new int[0][0];
            final int[] indexsKieu = NameTypeStore.getInstance().getKieuIndexRange(arrays, indexs, context);

            Log.d("getStartEndIndexKieu", "indexsKieu[0]: " + indexsKieu[0]);
            Log.d("getStartEndIndexKieu", "indexsKieu[1]: " + indexsKieu[1]);
            if ( indexsKieu[1] >= 0 ){
                result = true;
            }

        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The maps are built on the first call, and again after the substitution screens change the
     * table, from the categories (type 0 to 4) read here. Nothing here guards the lazy init against
     * concurrent first calls.
     */
    public static NameTypeStore getInstance(){
        if ( instance == null ){
            instance = new NameTypeStore();
            // The five reads map one to one onto the type codes written by loadTypeJson.
            instance.kieuEntries = DbSupport.getReplacementsByType(0);
            instance.daiEntries = DbSupport.getReplacementsByType(1);
            instance.kieuTienEntries = DbSupport.getReplacementsByType(2);
            instance.boSoEntries = DbSupport.getReplacementsByType(3);
            instance.boSoTypeEntries = DbSupport.getReplacementsByType(4);

            // Later rows with the same lowercase value overwrite earlier ones, so only the last
            // key read for a phrase survives.
            for (int i = 0; i < instance.kieuEntries.size(); i++){
                SmsRecord entity = instance.kieuEntries.get(i);
                instance.kieuMap.put( entity.getString("value", "").toLowerCase(), entity.getString("key", "") );
            }
            // Each dai value is also registered with a "dai " and a "dai" prefix, all pointing at
            // the same key. A value "xy" is found as "xy", "dai xy" and "daixy", so a message may
            // write the prefix as a separate token or joined on.
            for (int i = 0; i < instance.daiEntries.size(); i++){
                SmsRecord entity = instance.daiEntries.get(i);
                instance.daiMap.put( entity.getString("value", "").toLowerCase(), entity.getString("key", "") );
                instance.daiMap.put( "dai " + entity.getString("value", "").toLowerCase(), entity.getString("key", "") );
                instance.daiMap.put( "dai" + entity.getString("value", "").toLowerCase(), entity.getString("key", "") );
            }
            for (int i = 0; i < instance.kieuTienEntries.size(); i++){
                SmsRecord entity = instance.kieuTienEntries.get(i);
                instance.kieuTienMap.put( entity.getString("value", "").toLowerCase(), entity.getString("key", "") );
            }
            for (int i = 0; i < instance.boSoEntries.size(); i++){
                SmsRecord entity = instance.boSoEntries.get(i);
                instance.boSoMap.put( entity.getString("value", "").toLowerCase(), entity.getString("key", "") );
            }
            // Entries keyed "boso" go only to boMap, which getBoRange reads. Every other type 4
            // entry goes to boSoTypeMap, which the bo so dong and bo so index scans read.
            for (int i = 0; i < instance.boSoTypeEntries.size(); i++){
                SmsRecord entity = instance.boSoTypeEntries.get(i);
                String key = entity.getString("key", "");
                String value = entity.getString("value", "");
                if (key.equals("boso")){
                    instance.boMap.put( value.toLowerCase(), key );
                } else {
                    instance.boSoTypeMap.put( value.toLowerCase(), key );
                }
            }
        }
        return instance;
    }

    /**
     * Raw rows per type, used only while getInstance builds the maps from them; no other method
     * here reads these lists.
     */
    private ArrayList<SmsRecord> kieuEntries = new ArrayList<>();
    private ArrayList<SmsRecord> daiEntries = new ArrayList<>();
    private ArrayList<SmsRecord> kieuTienEntries = new ArrayList<>();
    private ArrayList<SmsRecord> boSoEntries = new ArrayList<>();
    private ArrayList<SmsRecord> boSoTypeEntries = new ArrayList<>();

    /**
     * Each map goes from a lowercase phrase to the entry's key. Phrase lookups use containsKey;
     * getTypeCode uses containsValue to ask which group a key belongs to.
     */
    private HashMap<String, String> daiMap = new HashMap<>();
    private HashMap<String, String> kieuTienMap = new HashMap<>();
    private HashMap<String, String> kieuMap = new HashMap<>();
    private HashMap<String, String> boMap = new HashMap<>();
    private HashMap<String, String> boSoMap = new HashMap<>();
    private HashMap<String, String> boSoTypeMap = new HashMap<>();

    /**
     * This method searches map values, not keys, in the order kieu, dai, kieu tien, bo so, bo so
     * type, and returns the first group that holds nameType. An unknown name also returns 0, so it
     * cannot be told apart from a kieu.
     */
    public int getTypeCode(String nameType){
        // containsValue walks every entry of a map, so each call takes time in proportion to the
        // size of the table.
        if ( kieuMap.containsValue(nameType)){
            return 0;
        }
        if ( daiMap.containsValue(nameType)){
            return 1;
        }
        if ( kieuTienMap.containsValue(nameType)){
            return 2;
        }
        if ( boSoMap.containsValue(nameType) ){
            return 3;
        }
        if ( boSoTypeMap.containsValue(nameType) ){
            return 4;
        }
        return 0;
    }

    /**
     * Counts kieu spans after the last given span and returns true only when there are at least
     * two. For each start token i the phrase grows one token at a time. A hit is taken only if i
     * is not before the end of the previously accepted span and the hit ends after it. A longer
     * hit from the same i replaces the shorter one.
     */
    public boolean hasMultipleKieu(ArrayList<SmsRecord> messages, int[][] indexs){
        boolean result = false;
        int start = -1;
        int end = -1;
        try {
            // With an empty indexs array, indexs.length - 1 is -1, so the read throws and is
            // swallowed; end stays -1 and the scan begins at token 0.
            end =  indexs[ indexs.length -1 ][1] ;
        }
        catch (Exception e){

        }
        String maps = "";
        for (int i = end + 1; i < messages.size(); i++){
            if ( messages.get(i).getBoolean("isBoQua", false)){
                continue;
            }
            String item = "";
            int x = -1;
            int y = -1;

            // Skipped tokens add nothing to the phrase but keep their position, so a span's
            // indexes can enclose skipped tokens.
            for (int j = i; j < messages.size(); j++){
                if ( messages.get(j).getBoolean("isBoQua", false)){
                    continue;
                }
                String value = messages.get(j).getString("value", "").toLowerCase();
                if (!item.isEmpty()){
                    item += " ";
                }
                item += value;

                Log.d("checkNhieuKieuDanh", "item: " + item);
                if ( !kieuMap.containsKey(item)){
                    continue;
                }
                // Trace with tokens "ab", "cd", where "ab" and "ab cd" are both keys. At i=0, j=0
                // is taken (x=0, start=y=0). At j=1 this line resets start to 0, the checks pass
                // and the span grows to 0..1. At i=1, "cd", if a key, fails j <= start because
                // start is 1, so no overlapping span is added.
                if ( i == x &&  j > y){
                    start = i;
                }
                if ( i < start){
                    continue;
                }
                if ( j <= start){
                    continue;
                }
                Log.d("checkNhieuKieuDanh", "itemok: " + item);
                Log.d("checkNhieuKieuDanh", i + ":" + j);
                x = i;
                start = j;
                y = start;

            }
            // x stays -1 when this i produced no accepted hit, so nothing is recorded for it.
            if ( x > -1 ){

                String values = "";
                values += x + " " + y;
                if ( !maps.isEmpty()){
                    maps += "#";
                }
                maps += values;
            }
        }
        if ( maps.isEmpty()){
            return result;
        }
        Log.d("checkNhieuKieuDanh", "maps: " + maps);
        // Spans are collected as "x y" pieces joined by '#' and parsed back into pairs; only their
        // count decides the result.
        String[] datas = maps.split("#");
        int[][] indexs2 = new int[datas.length][2];
        Log.d("checkNhieuKieuDanh", "datas: " + datas.length);

        for (int i = 0; i < datas.length; i++){
            String[] chars = datas[i].split(" ");
            Log.d("checkNhieuKieuDanh", "data: " + datas[i]);
            Log.d("checkNhieuKieuDanh", "chars0: " + chars[0]);
            Log.d("checkNhieuKieuDanh", "chars1: " + chars[1]);
            indexs2[i][0] = Integer.valueOf(chars[0].trim());
            indexs2[i][1] = Integer.valueOf(chars[1].trim());
        }
        Log.d("checkNhieuKieuDanh", "indexs: " + indexs2.length);

        if ( indexs2.length > 1 ){
            result = true;

        }

        return result;
    }

    /**
     * Exact lookup: the caller must pass the phrase already lowercased and spaced as it is stored.
     */
    public boolean isKieuTien(String value){
        return kieuTienMap.containsKey(value);
    }

    /**
     * Returns null when value is not a kieu tien phrase; call isKieuTien first where null cannot
     * be handled.
     */
    public String getKieuTien(String value){
        return kieuTienMap.get(value);
    }

    /**
     * Builds "dai-bo-so" strings for each bo so type phrase found after exceptEnd and before
     * min(end, size). dai is the nearest token at or before the phrase start that
     * MessageParser.isNumeric accepts. bo is the key of the last joined run that is a boSoTypeMap
     * key. so is the first accepted numeric token at or after the phrase. start then moves to that
     * number.
     */
    public JSONArray getBoSoDongs(ArrayList<SmsRecord> messages, int end, int exceptSt, int exceptEnd){
        JSONArray array = new JSONArray();

        // An end larger than the list is clamped to its size; a smaller end is kept, so tokens
        // from end onward are never scanned.
        int max = end;
        if (messages.size() < end){
            max = messages.size();
        }
        int start = -1;
        // exceptSt acts as a hard stop: once i reaches it the outer loop ends. -1 disables the
        // stop.
        for (int i = 0; i < max && (i < exceptSt || exceptSt == -1); i++){
            // Tokens up to and including exceptEnd are skipped; exceptEnd -1 skips nothing.
            if (i <= exceptEnd || messages.get(i).getBoolean("isBoQua", false)){
                continue;
            }
            String item = "";
            String dai = "";
            String bo = "";
            String so = "";

            for (int j = i; j < max && (j < exceptSt || exceptSt == -1); j++){
                if ( messages.get(j).getBoolean("isBoQua", false)){
                    continue;
                }
                String value = messages.get(j).getString("value", "").toLowerCase();
                if (!item.isEmpty()){
                    item += " ";
                }
                item += value;
                // Once a number is found, start moves to an index at or after j. Later hits from
                // the same i, or from any i up to that number, are then ignored.
                if ( boSoTypeMap.containsKey(item) && i > start){
                    // This backward walk is not limited by exceptEnd, so dai can come from a token
                    // before the scanned range; when none is found dai stays empty.
                    for (int d = i; d >= 0; d--){
                        if ( messages.get(d).getBoolean("isBoQua", false)){
                            continue;
                        }
                        String value_d = messages.get(d).getString("value", "").toLowerCase();
                        if ( MessageParser.isNumeric(value_d) ){
                            dai = value_d;
                            break;
                        }
                    }
                    String check = "";
                    // The forward walk joins tokens with no spaces, so "x" then "y" is checked as
                    // "x" and then "xy". bo is updated on every key hit before the number and
                    // keeps the last one. The walk is bounded by max but not by exceptSt.
                    for (int k = j; k < max; k++){
                        if ( messages.get(k).getBoolean("isBoQua", false)){
                            continue;
                        }
                        String value_k = messages.get(k).getString("value", "").toLowerCase();
                        value_k = value_k.trim();
                        check += value_k;
                        Log.d("getIndexBoSoDong", "value: " + value_k);
                        Log.d("getIndexBoSoDong", "check: " + check);
                        if ( boSoTypeMap.containsKey(check) ){
                            bo = boSoTypeMap.get(check);
                        }
                        Log.d("getIndexBoSoDong", "bo: " + bo);
                        if ( MessageParser.isNumeric(value_k) ){
                            so = value_k;
                            start = k;
                            break;
                        }
                    }

                }
            }

            // Only bo decides whether anything is written, so an entry can have an empty dai or
            // so; with both empty and key K the string is "-K-".
            if ( !bo.isEmpty() ){
                array.put( dai + "-" + bo + "-" + so );
            }

        }

        Log.d("getIndexBoSoDong", "boSoDong: " + array);
        return array;
    }

    /**
     * Same dai-bo-so extraction as getBoSoDongs but with no exceptSt stop. It returns an empty
     * array when exceptEnd is -1, so it only looks after a known position.
     */
    public JSONArray getBoSoDongsPrefix(ArrayList<SmsRecord> messages, int end, int exceptEnd){
        JSONArray array = new JSONArray();
        int start = -1;
        if ( exceptEnd == -1 ){
            return array;
        }
        int max = end;
        if (messages.size() < end){
            max = messages.size();
        }
        for (int i = 0; i < max; i++){
            if (i <= exceptEnd || messages.get(i).getBoolean("isBoQua", false)){
                continue;
            }
            String item = "";
            String dai = "";
            String bo = "";
            String so = "";

            for (int j = i; j < max; j++){
                if (j <= exceptEnd || messages.get(j).getBoolean("isBoQua", false)){
                    continue;
                }
                String value = messages.get(j).getString("value", "").toLowerCase();
                if (!item.isEmpty()){
                    item += " ";
                }
                item += value;
                if ( boSoTypeMap.containsKey(item) && i > start){
                    for (int d = i; d >= 0; d--){
                        if ( messages.get(d).getBoolean("isBoQua", false)){
                            continue;
                        }
                        String value_d = messages.get(d).getString("value", "").toLowerCase();
                        if ( MessageParser.isNumeric(value_d) ){
                            dai = value_d;
                            break;
                        }
                    }
                    String check = "";
                    for (int k = j; k < max; k++){
                        if ( messages.get(k).getBoolean("isBoQua", false)){
                            continue;
                        }
                        String value_k = messages.get(k).getString("value", "").toLowerCase();
                        value_k = value_k.trim();
                        check += value_k;
                        Log.d("getIndexBoSoDong", "value: " + value_k);
                        Log.d("getIndexBoSoDong", "check: " + check);
                        if ( boSoTypeMap.containsKey(check) ){
                            bo = boSoTypeMap.get(check);
                        }
                        Log.d("getIndexBoSoDong", "bo: " + bo);
                        if ( MessageParser.isNumeric(value_k) ){
                            so = value_k;
                            start = k;
                            break;
                        }
                    }

                }
            }

            if ( !bo.isEmpty() ){
                array.put( dai + "-" + bo + "-" + so );
            }

        }

        Log.d("getIndexBoSoDong", "boSoDong: " + array);
        return array;
    }

    /**
     * True when index lies strictly inside some pair; endpoints do not count. With the pair {2,
     * 5}, indexes 3 and 4 give true while 2 and 5 give false, so the boundary tokens of a span
     * stay scannable.
     */
    private boolean isInRange(int[][] indexs, int index){
        for (int i = 0; i < indexs.length; i++){
            if ( index <= indexs[i][0] ){
                continue;
            }
            if ( index >= indexs[i][1] ){
                continue;
            }
            return true;
        }
        return false;
    }
    /**
     * Finds bo so spans while skipping tokens strictly inside the given spans. Two kinds of hit
     * are accepted: a boSoMap phrase, or one of the words tong, hieu, hang or vi followed directly
     * by a token MessageParser.isNumeric accepts. Once a span is recorded, start sits at its end,
     * so later starts must lie after it.
     */
    public int[][] getBoSoIndexesExcluding(ArrayList<SmsRecord> messages, int[][] indexs ){
        String maps = "";
        int start = -1;
        for (int i = 0; i < messages.size(); i++){

            if ( isInRange(indexs, i ) ){
                continue;
            }
            if ( messages.get(i).getBoolean("isBoQua", false)){
                continue;
            }
            String item = "";
            int x = -1;
            int y = -1;
            for (int j = i; j < messages.size(); j++){
                if ( isInRange(indexs, j ) ){
                    continue;
                }
                if ( messages.get(j).getBoolean("isBoQua", false)){
                    continue;
                }
                String value = messages.get(j).getString("value", "").toLowerCase();
                // The space is added before the special-word test, which is why that test trims
                // item; at that point item does not yet hold the current value.
                if (!item.isEmpty()){
                    item += " ";
                }
                Log.d("getStartEndIndexBoso", "item: " + item);

                // Kiem tra tong hieu
                if ( (item.trim().equals("tong") || item.trim().equals("hieu") ||  item.trim().equals("hang") ||  item.trim().equals("vi")) && MessageParser.isNumeric(value) ){
                    // Trace with tokens "tong", "7". At j=0 item is empty, so the test fails and
                    // item becomes "tong". At j=1 item is "tong ", and if "7" passes isNumeric the
                    // span 0..1 is recorded and the inner loop stops.
                    if ( i > start){
                        x = i;
                        y = j;
                        start = j;
                        break;
                    }
                }

                item += value;

                if ( !boSoMap.containsKey(item)){
                    continue;
                }

                // After the first boSoMap hit start equals j, which is not below i, so a longer
                // phrase from the same i is not taken: the shortest hit wins.
                if ( i > start){
                    Log.d("getStartEndIndexBoso", "item: " + item);
                    Log.d("getStartEndIndexBoso", i + ":" + j);
                    x = i;
                    start = j;
                    y = start;

                }

            }
            if ( x > -1 ){

                String values = "";

                values += x + " " + y;
                if ( !maps.isEmpty()){
                    maps += "#";
                }
                maps += values;
            }
        }
        // No spans gives a 0-by-0 array rather than null, so callers can test its length.
        if ( maps.isEmpty()){
            return new int[0][0];
        }

        Log.d("getStartEndIndexBoso", "maps: " + maps);
        String[] datas = maps.split("#");
        int[][] indexs2 = new int[datas.length][2];
        Log.d("getStartEndIndexBoso", "datas: " + datas.length);
        for (int i = 0; i < datas.length; i++){
            String[] chars = datas[i].split(" ");
            Log.d("getStartEndIndexBoso", "data: " + datas[i]);
            Log.d("getStartEndIndexBoso", "chars0: " + chars[0]);
            Log.d("getStartEndIndexBoso", "chars1: " + chars[1]);
            indexs2[i][0] = Integer.valueOf(chars[0].trim());
            indexs2[i][1] = Integer.valueOf(chars[1].trim());
        }
        Log.d("getStartEndIndexBoso", "indexs: " + indexs2.length);

        return indexs2;
    }
    /**
     * Locates bo so type phrases after exceptEnd and widens each span to the nearest numeric words
     * around it. x is the closest index at or before i where MessageParser.isNumericWord holds,
     * and y is the first such index at or after j. start moves to y, so the next phrase must start
     * beyond it.
     */
    public int[][] getBoSoIndexesAll(ArrayList<SmsRecord> messages, int exceptEnd ){
        String maps = "";
        int start = -1;

        for (int i = 0; i < messages.size(); i++){
            // exceptEnd -1 means no leading tokens are excluded.
            if (i <= exceptEnd && exceptEnd != -1){
                continue;
            }
            if ( messages.get(i).getBoolean("isBoQua", false)){
                continue;
            }
            String item = "";
            int x = -1;
            int y = -1;
            for (int j = i; j < messages.size(); j++){
                if (j <= exceptEnd && exceptEnd != -1){
                    continue;
                }

                if ( messages.get(j).getBoolean("isBoQua", false)){
                    continue;
                }
                String value = messages.get(j).getString("value", "").toLowerCase();
                if (!item.isEmpty()){
                    item += " ";
                }
                item += value;

                if ( !boSoTypeMap.containsKey(item)){
                    continue;
                }

                if ( i > start){
                    // These walks ignore isBoQua and exceptEnd, so a span can start at a skipped
                    // token or before exceptEnd.
                    for (int kt = i; kt >= 0; kt--){
                        if ( MessageParser.isNumericWord( messages.get(kt).getString("value", "").toLowerCase() ) ){
                            x = kt;
                            break;
                        }
                    }
                    // If no numeric word follows, y stays -1 and is recorded as is, giving a pair
                    // like {x, -1}, and start is unchanged.
                    for (int kt = j; kt < messages.size(); kt++){
                        if ( MessageParser.isNumericWord( messages.get(kt).getString("value", "").toLowerCase() ) ){
                            y = kt;
                            start = y;
                            break;
                        }
                    }
                    Log.d("getIndexBoSoDong", "item: " + item);
                    Log.d("getIndexBoSoDong", x + ":" + y);

                }
            }
            // Without a numeric word before the phrase x stays -1 and nothing is recorded, even if
            // y and start were set.
            if ( x > -1 ){

                String values = "";

                values += x + " " + y;
                if ( !maps.isEmpty()){
                    maps += "#";
                }
                maps += values;
            }
        }
        if ( maps.isEmpty()){
            return new int[0][0];
        }

        Log.d("getIndexBoSoDong", "maps: " + maps);
        String[] datas = maps.split("#");
        int[][] indexs = new int[datas.length][2];
        Log.d("getIndexBoSoDong", "datas: " + datas.length);
        for (int i = 0; i < datas.length; i++){
            String[] chars = datas[i].split(" ");
            Log.d("getIndexBoSoDong", "data: " + datas[i]);
            Log.d("getIndexBoSoDong", "chars0: " + chars[0]);
            Log.d("getIndexBoSoDong", "chars1: " + chars[1]);
            indexs[i][0] = Integer.valueOf(chars[0].trim());
            indexs[i][1] = Integer.valueOf(chars[1].trim());
        }
        Log.d("getIndexBoSoDong", "indexs: " + indexs.length);

        return indexs;
    }
    /**
     * Collects the bo so words after exceptEnd and before end. A boSoMap phrase gives its mapped
     * key. tong, hieu, hang or vi followed by a numeric token gives the trimmed word joined to the
     * number, so "tong", "7" gives "tong7". end -1 removes the upper bound and exceptEnd -1 the
     * lower one. As in getBoSoIndexesExcluding, the first hit from a given i wins.
     */
    public JSONArray getBoSoWords(ArrayList<SmsRecord> messages, int end, int exceptEnd){
        JSONArray array = new JSONArray();
        int start = -1;
        for (int i = 0; i < messages.size(); i++){

            if (i >= end && end != -1){
                continue;
            }
            if (i <= exceptEnd || messages.get(i).getBoolean("isBoQua", false)){
                continue;
            }
            String item = "";
            String words = "";
            for (int j = i; j < messages.size(); j++){
                // The inner loop runs on to the end of the list but skips every index from end
                // onward.
                if (j >= end && end != -1){
                    continue;
                }
                if ( messages.get(j).getBoolean("isBoQua", false)){
                    continue;
                }
                if (!item.isEmpty()){
                    item += " ";
                }
                String value = messages.get(j).getString("value", "").toLowerCase();
                Log.d("getStartEndIndexBoso", "item: " + item);

                // Kiem tra tong hieu
                if ( (item.trim().equals("tong") || item.trim().equals("hieu") ||  item.trim().equals("hang") ||  item.trim().equals("vi")) && MessageParser.isNumeric(value) ){
                    if ( i > start){
                        words = item.trim() + value;
                        start = j;
                        break;
                    }
                }

                item += value;

                if ( !boSoMap.containsKey(item)){
                    continue;
                }

                if ( i > start){
                    words = boSoMap.get(item);
                    Log.d("getStartEndIndexBoso", "item: " + item);
                    Log.d("getStartEndIndexBoso", i + ":" + j);
                    start = j;

                }

            }

            // At most one word is added per start token, in start order.
            if ( !words.isEmpty() ){
                array.put( words );
            }

        }

        return array;
    }
    /**
     * Same word collection with no upper bound; returns an empty array when exceptEnd is -1.
     */
    public JSONArray getBoSoWordsFromPos(ArrayList<SmsRecord> messages, int exceptEnd){
        JSONArray array = new JSONArray();
        int start = -1;

        if ( exceptEnd == -1 ){
            return array;
        }

        for (int i = 0; i < messages.size(); i++){

            if (i <= exceptEnd || messages.get(i).getBoolean("isBoQua", false)){
                continue;
            }
            String item = "";
            String words = "";
            for (int j = i; j < messages.size(); j++){
                if (j <= exceptEnd || messages.get(j).getBoolean("isBoQua", false)){
                    continue;
                }
                if (!item.isEmpty()){
                    item += " ";
                }
                String value = messages.get(j).getString("value", "").toLowerCase();
                Log.d("getStartEndIndexBoso", "item: " + item);

                // Kiem tra tong hieu
                if ( (item.trim().equals("tong") || item.trim().equals("hieu") ||  item.trim().equals("hang") ||  item.trim().equals("vi")) && MessageParser.isNumeric(value) ){
                    if ( i > start){
                        words = item.trim() + value;
                        start = j;
                        break;
                    }
                }

                item += value;

                if ( !boSoMap.containsKey(item)){
                    continue;
                }

                if ( i > start){
                    words = boSoMap.get(item);
                    Log.d("getStartEndIndexBoso", "item: " + item);
                    Log.d("getStartEndIndexBoso", i + ":" + j);
                    start = j;

                }

            }

            if ( !words.isEmpty() ){
                array.put( words );
            }

        }

        return array;
    }

    /**
     * Same span search as getBoSoIndexesAll with an extra upper bound: starts and phrase tokens at
     * or after end are skipped unless end is -1. The walks to the numbers still cover the whole
     * list, so y can lie beyond end.
     */
    public int[][] getBoSoIndexes(ArrayList<SmsRecord> messages, int end, int exceptEnd ){
        String maps = "";
        int start = -1;
        for (int i = 0; i < messages.size(); i++){
            if (i >= end && end != -1){
                continue;
            }
            if (i <= exceptEnd || messages.get(i).getBoolean("isBoQua", false)){
                continue;
            }
            String item = "";
            int x = -1;
            int y = -1;
            for (int j = i; j < messages.size(); j++){
                if (j >= end && end != -1){
                    continue;
                }
                if ( messages.get(j).getBoolean("isBoQua", false)){
                    continue;
                }
                String value = messages.get(j).getString("value", "").toLowerCase();
                if (!item.isEmpty()){
                    item += " ";
                }
                item += value;

                if ( !boSoTypeMap.containsKey(item)){
                    continue;
                }

                if ( i > start){
                    for (int kt = i; kt >= 0; kt--){
                        if ( MessageParser.isNumericWord( messages.get(kt).getString("value", "").toLowerCase() ) ){
                            x = kt;
                            break;
                        }
                    }
                    for (int kt = j; kt < messages.size(); kt++){
                        if ( MessageParser.isNumericWord( messages.get(kt).getString("value", "").toLowerCase() ) ){
                            y = kt;
                            start = y;
                            break;
                        }
                    }
                    Log.d("getIndexBoSoDong", "item: " + item);
                    Log.d("getIndexBoSoDong", x + ":" + y);

                }
            }
            if ( x > -1 ){

                String values = "";

                values += x + " " + y;
                if ( !maps.isEmpty()){
                    maps += "#";
                }
                maps += values;
            }
        }
        if ( maps.isEmpty()){
            return new int[0][0];
        }

        Log.d("getIndexBoSoDong", "maps: " + maps);
        String[] datas = maps.split("#");
        int[][] indexs = new int[datas.length][2];
        Log.d("getIndexBoSoDong", "datas: " + datas.length);
        for (int i = 0; i < datas.length; i++){
            String[] chars = datas[i].split(" ");
            Log.d("getIndexBoSoDong", "data: " + datas[i]);
            Log.d("getIndexBoSoDong", "chars0: " + chars[0]);
            Log.d("getIndexBoSoDong", "chars1: " + chars[1]);
            indexs[i][0] = Integer.valueOf(chars[0].trim());
            indexs[i][1] = Integer.valueOf(chars[1].trim());
        }
        Log.d("getIndexBoSoDong", "indexs: " + indexs.length);

        return indexs;
    }

    /**
     * Finds the longest boMap phrase, by character count, starting after the end of the last given
     * span. The strict comparison means ties keep the earlier match; when nothing matches both
     * indexes stay -1. Earlier hits do not limit where a start may be, so overlapping candidates
     * compete only on length.
     */
    public int[] getBoRange(ArrayList<SmsRecord> messages, int[][] indexs){
        int end = -1;
        try {
            // An empty span array throws here and the exception is swallowed, so the search starts
            // at token 0.
            end =  indexs[ indexs.length -1 ][1] ;
        }
        catch (Exception e){

        }
        Log.d("getStartEndIndexBor", " start:" + end);
        int[] indexRange = new int[]{-1, -1};
        String valueMax = "";
        // Unlike the other scans, a start token flagged isBoQua is not skipped here; its phrase
        // then begins at the next token that is not skipped.
        for (int i = end + 1; i < messages.size(); i++){
            String item = "";

            for (int j = i; j < messages.size(); j++){
                if ( messages.get(j).getBoolean("isBoQua", false)){
                    continue;
                }
                String value = messages.get(j).getString("value", "").toLowerCase();
                if (!item.isEmpty()){
                    item += " ";
                }
                item += value;

                if ( !boMap.containsKey(item)){
                    continue;
                }

                if ( item.length() > valueMax.length() ){
                    Log.d("getStartEndIndexBor", i + ":" + j);
                    Log.d("getStartEndIndexBor", "item: " + item);
                    indexRange[0] = i;
                    indexRange[1] = j;
                    valueMax = item;
                }

            }
        }
        Log.d("getStartEndIndexBor", "Chốt: " + indexRange[0] + ":" + indexRange[1]);

        return indexRange;
    }

    /**
     * Finds dai spans across the whole token list with the same acceptance rule as
     * hasMultipleKieu: spans do not overlap, and each is extended to its longest phrase from the
     * same start. With the dau duoi setting on, the phrase "dc" is never accepted as a dai.
     * getKieuIndexRange and getKieu apply the opposite rule, so "dc" counts on at most one side.
     */
    public int[][] getDaiIndexes(ArrayList<SmsRecord> messages, Context context){
        String maps = "";
        int start = -1;
        boolean isDcDauDuoi = AppSettings.isDcDauDuoi(context);
        for (int i = 0; i < messages.size(); i++){

            if ( messages.get(i).getBoolean("isBoQua", false)){
                continue;
            }
            String item = "";
            int x = -1;
            int y = -1;

            for (int j = i; j < messages.size(); j++){
                if ( messages.get(j).getBoolean("isBoQua", false)){
                    continue;
                }
                String value = messages.get(j).getString("value", "").toLowerCase();
                if (!item.isEmpty()){
                    item += " ";
                }
                item += value;

                Log.d("getStartEndIndexDais", "item: " + item);
                if ( !daiMap.containsKey(item)){
                    continue;
                }
                if ( isDcDauDuoi && item.equals("dc")){
                    continue;
                }
                if ( i == x &&  j > y){
                    start = i;
                }
                if ( i < start){
                    continue;
                }
                if ( j <= start){
                    continue;
                }
                Log.d("getStartEndIndexDais", "itemok: " + item);
                Log.d("getStartEndIndexDais", i + ":" + j);
                x = i;
                start = j;
                y = start;

            }
            if ( x > -1 ){

                String values = "";
                values += x + " " + y;
                if ( !maps.isEmpty()){
                    maps += "#";
                }
                maps += values;
            }
        }
        // The kieu and bo searches in this class read the last pair of this result as the point to
        // start after; an empty result sends them back to index 0.
        if ( maps.isEmpty() ){
            return new int[0][0];
        }

        Log.d("getStartEndIndexDais", "maps: " + maps);
        // Example: maps "0 1#3 3" becomes {{0, 1}, {3, 3}}, in the order the start tokens were
        // scanned.
        String[] datas = maps.split("#");
        int[][] indexsDais = new int[datas.length][2];
        Log.d("getStartEndIndexDais", "datas: " + datas.length);
        for (int i = 0; i < datas.length; i++){
            String[] chars = datas[i].split(" ");
            Log.d("getStartEndIndexDais", "data: " + datas[i]);
            Log.d("getStartEndIndexDais", "chars0: " + chars[0]);
            Log.d("getStartEndIndexDais", "chars1: " + chars[1]);
            indexsDais[i][0] = Integer.valueOf(chars[0].trim());
            indexsDais[i][1] = Integer.valueOf(chars[1].trim());
        }
        Log.d("getStartEndIndexDais", "indexs: " + indexsDais.length);

        return indexsDais;
    }
    /**
     * Returns {start, end} of the longest kieu phrase after the last given span, comparing phrase
     * length in characters. Ties keep the earlier phrase, and no match leaves {-1, -1}. If "ab"
     * and "ab cd" are both keys, "ab cd" (5 characters) replaces "ab" (2).
     */
    public int[] getKieuIndexRange(ArrayList<SmsRecord> messages, int[][] indexs, Context context){
        boolean isDcDauDuoi = AppSettings.isDcDauDuoi(context);
        int end = -1;
        try {
            end =  indexs[ indexs.length -1 ][1] ;
        }
        catch (Exception e){

        }
        Log.d("getStartEndIndexKieu", " start:" + end);
        int[] indexRange = new int[]{-1, -1};
        String valueMax = "";
        // Every start index is tried, even one inside an earlier hit, because only length decides.
        for (int i = end + 1; i < messages.size(); i++){
            String item = "";

            for (int j = i; j < messages.size(); j++){
                if ( messages.get(j).getBoolean("isBoQua", false)){
                    continue;
                }
                String value = messages.get(j).getString("value", "").toLowerCase();
                if (!item.isEmpty()){
                    item += " ";
                }
                item += value;

                if ( !kieuMap.containsKey(item)){
                    continue;
                }

                // "dc" counts as a kieu only when the setting is on
                if ( !isDcDauDuoi && item.equals("dc")){
                    continue;
                }

                if ( item.length() > valueMax.length() ){
                    Log.d("getStartEndIndexKieu", i + ":" + j);
                    Log.d("getStartEndIndexKieu", "item: " + item);
                    indexRange[0] = i;
                    indexRange[1] = j;
                    valueMax = item;
                }

            }
        }
        return indexRange;
    }

    /**
     * Returns the key of the longest kieu phrase after the last dai span, with two settings able
     * to turn it into "duoi". Returns an empty string when no phrase matches.
     */
    public String getKieu(ArrayList<SmsRecord> messages, int[][] indexsDais, Context context){
        boolean isDcDauDuoi = AppSettings.isDcDauDuoi(context);

        int start = -1;
        try {
            start =  indexsDais[ indexsDais.length -1 ][1] ;
        }
        catch (Exception e){

        }
        String result = "";
        String valueMax = "";
        // As in getKieuIndexRange, the start token itself is not checked for isBoQua; only the
        // tokens joined into the phrase are.
        for (int i = start + 1; i < messages.size(); i++){
            String item = "";

            for (int j = i; j < messages.size(); j++){
                if ( messages.get(j).getBoolean("isBoQua", false)){
                    continue;
                }
                String value = messages.get(j).getString("value", "").toLowerCase();
                if (!item.isEmpty()){
                    item += " ";
                }
                item += value;

                if ( !kieuMap.containsKey(item)){
                    continue;
                }
                if ( !isDcDauDuoi && item.equals("dc")){
                    continue;
                }

                // Trace for the phrase "c": result is first set to "duoi". If isCDuoi is on, the
                // condition below fails and "duoi" stays; otherwise the mapped key of "c" is used.
                // For "b" with isBDuoi on, kieu itself becomes "duoi" before the same assignment.
                if ( item.length() > valueMax.length() ){
                    String kieu = kieuMap.get(item);
                    boolean isB = item.trim().equals("b");
                    result = "duoi";
                    if ( isB && AppSettings.isBDuoi(context) ){
                        kieu = "duoi";
                    }

                    if ( !item.trim().equals("c") || !AppSettings.isCDuoi(context) ){
                        result = kieu;
                    }
                    Log.d("getKieu", "item: " + item);
                    Log.d("getKieu", "kieu: " + result);

                    valueMax = item;
                }

            }
        }

        return result;
    }

    /**
     * Builds a comma-separated text of the dai named in the message, with one entry per accepted
     * span, using the same span rule as getDaiIndexes. For some phrases the weekday of milTime
     * replaces the mapped key. Group keys are expanded into several names through the format
     * helpers or RegionSchedule.
     */
    public String getDaiText(ArrayList<SmsRecord> messages, long milTime, boolean useFixedSchedule, Context context){

        Log.d("getDais", "isNew: " + useFixedSchedule);
        // dayOfWeek is computed once from milTime and reused by every override check below.
        int dayOfWeek = DateUtils.dayOfWeekFromMillis(milTime);
        boolean isDcDauDuoi = AppSettings.isDcDauDuoi(context);

        String maps = "";
        int start = -1;
        for (int i = 0; i < messages.size(); i++){
            // Any exception inside a step ends the whole scan through the break below, so the text
            // built up to that point is returned.
            try {
                if ( messages.get(i).getBoolean("isBoQua", false)){
                    continue;
                }
                String item = "";
                String dai = "";
                int x = -1;
                int y = -1;

                for (int j = i; j < messages.size(); j++){
                    if ( messages.get(j).getBoolean("isBoQua", false)){
                        continue;
                    }
                    String value = messages.get(j).getString("value", "").toLowerCase();
                    if (!item.isEmpty()){
                        item += " ";
                    }
                    item += value;

                    if ( !daiMap.containsKey(item)){
                        continue;
                    }
                    if ( isDcDauDuoi && item.equals("dc")){
                        continue;
                    }
                    // As in getDaiIndexes, a longer phrase from the same start replaces dai, so
                    // the last accepted key for this i is the one appended.
                    if ( i == x &&  j > y){
                        start = i;
                    }
                    if ( i < start){
                        continue;
                    }
                    if ( j <= start){
                        continue;
                    }

                    {
                        dai = daiMap.get(item);
                    }

                    // These overrides apply only to the exact phrases "bt", "bd" and "qn" on the
                    // listed dayOfWeek values; prefixed forms such as "dai bt" keep their mapped
                    // key.
                    if ( item.equals("bt") && dayOfWeek == 3 ){
                        dai = new DaiWordThreeA().getText();
                    }
                    if ( item.equals("bt") && dayOfWeek == 5 ){
                        dai = new DaiWordFiveC().getText();
                    }
                    if ( item.equals("bd") && dayOfWeek == 6 ){
                        dai = new DaiWordSixB().getText();
                    }

                    if ( item.equals("bd") && dayOfWeek == 5 ){
                        dai = new CentralRegionEight().getText();
                    }

                    if ( item.equals("qn") && dayOfWeek == 3 ){
                        dai = new CentralRegionFive().getText();
                    }
                    if ( item.equals("qn") && dayOfWeek == 7 ){
                        dai = new CentralRegionThirteen().getText();
                    }

                    Log.d("getDais", item + ": " + dai);
                    x = i;
                    start = j;
                    y = start;

                }

                // The hour and minute are read but never used.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(milTime);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // Nothing is appended when no phrase was accepted for this start token.
                if ( !dai.isEmpty() ){
                    if ( !maps.isEmpty() ){
                        maps += ", ";
                    }
                    // The northern code is written unchanged, giving the same text as the final
                    // else branch would.
                    boolean isNorthernRegion = dai.equals(new NorthernRegion().getCode());

                    if (isNorthernRegion ) {
                        maps += new NorthernRegion().getCode();
                    } else if ( dai.equals("haidai") ){
                        // useFixedSchedule picks a fixed weekday table from the format* helpers.
                        // Otherwise RegionSchedule decides, and it may also depend on context.
                        if (useFixedSchedule){
                            maps += formatHaiDai( milTime );
                        } else {
                            maps += RegionSchedule.getDaiChinhAndFirstDaiPhu(milTime, context);
                        }
                    } else if ( dai.equals("badai") ){
                        if ( useFixedSchedule ) {
                            maps += formatBaDai(milTime);
                        } else {
                            maps += RegionSchedule.getDaiPhuPairForDay(milTime, context);
                        }
                    }
                    else if ( dai.equals("bondai") ){
                        if ( useFixedSchedule ){
                            maps += formatBonDai(milTime);
                        } else {
                            maps += RegionSchedule.getDaiPhuTripleForDay(milTime, context);
                        }
                    }
                    else if ( dai.equals("daichinh") ){
                        // daichinh and daiphu always go through RegionSchedule, whatever
                        // useFixedSchedule says.
                        maps += RegionSchedule.getDaiChinhForDay(milTime, context);
                    }
                    else if ( dai.equals("daiphu") ){
                        maps += RegionSchedule.getFirstDaiPhuForDay(milTime, context);
                    }
                    else if ( dai.equals("haidaimn") ){
                        // The mn and mt forms always use the fixed weekday tables, regardless of
                        // useFixedSchedule.
                        maps += formatHaiDai(milTime);
                    }
                    else if ( dai.equals("badaimn") ){
                        maps += formatBaDai(milTime);
                    }
                    else if ( dai.equals("bondaimn") ){
                        maps += formatBonDai(milTime);
                    }
                    else if ( dai.equals("haidaimt") ){
                        maps += formatHaiDaiMt(milTime);
                    }
                    else if ( dai.equals("badaimt") ){
                        maps += formatBaDaiMt(milTime);
                    }
                    else {
                        maps += dai;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        Log.d("getDais", "maps: " + maps);
        return maps;
    }
    /**
     * Returns two names joined by ", " for the weekday of milTime, taken from the DaiWord classes.
     * "DAI_SAI" is returned only if the day value matches none of the seven Calendar constants;
     * getDaiText appends the result directly, so that marker can appear in its output.
     */
    public static String formatHaiDai(long milTime){
        switch ( DateUtils.dayOfWeekFromMillis(milTime) ){
            case Calendar.SUNDAY: {
                return new DaiWordOneA().text + ", " + new DaiWordOneB().text;
            }
            case Calendar.MONDAY: {
                return new DaiWordTwoA().text + ", " + new DaiWordTwoB().text;
            }
            case Calendar.TUESDAY: {
                return new DaiWordThreeA().text + ", " + new DaiWordThreeB().text;
            }
            case Calendar.WEDNESDAY: {
                return new DaiWordFourA().text + ", " + new DaiWordFourB().text;
            }
            case Calendar.THURSDAY: {
                return new DaiWordFiveA().text + ", " + new DaiWordFiveB().text;
            }
            case Calendar.FRIDAY: {
                return new DaiWordSixA().text + ", " + new DaiWordSixB().text;
            }
            case Calendar.SATURDAY: {
                return new DaiWordTwoA().text + ", " + new DaiWordSevenB().text;
            }
        }
        return "DAI_SAI";
    }
    /**
     * Same shape and fallback as formatHaiDai, but built from the CentralRegion classes.
     */
    public static String formatHaiDaiMt(long milTime){
        switch ( DateUtils.dayOfWeekFromMillis(milTime) ){
            case Calendar.SUNDAY: {
                return new CentralRegionOne().text + ", " + new CentralRegionTwo().text;
            }
            case Calendar.MONDAY: {
                return new CentralRegionSix().text + ", " + new CentralRegionThree().text;
            }
            case Calendar.TUESDAY: {
                return new CentralRegionFour().text + ", " + new CentralRegionFive().text;
            }
            case Calendar.WEDNESDAY: {
                return new CentralRegionSeven().text + ", " + new CentralRegionTwo().text;
            }
            case Calendar.THURSDAY: {
                return new CentralRegionEight().text + ", " + new CentralRegionNine().text;
            }
            case Calendar.FRIDAY: {
                return new CentralRegionEleven().text + ", " + new CentralRegionTwelve().text;
            }
            case Calendar.SATURDAY: {
                return new CentralRegionSeven().text + ", " + new CentralRegionThirteen().text;
            }
        }
        return "DAI_SAI";
    }
    /**
     * Three names per weekday; on every day the first two equal formatHaiDai's pair, so the
     * three-name list extends the two-name one.
     */
    public static String formatBaDai(long milTime){
        switch ( DateUtils.dayOfWeekFromMillis(milTime) ){
            case Calendar.SUNDAY: {
                return new DaiWordOneA().text + ", " + new DaiWordOneB().text + ", " +  new DaiWordOneC().text;
            }
            case Calendar.MONDAY: {
                return new DaiWordTwoA().text + ", " + new DaiWordTwoB().text + ", " +  new DaiWordTwoC().text;
            }
            case Calendar.TUESDAY: {
                return new DaiWordThreeA().text + ", " + new DaiWordThreeB().text + ", " +  new DaiWordThreeC().text;
            }
            case Calendar.WEDNESDAY: {
                return new DaiWordFourA().text + ", " + new DaiWordFourB().text + ", " +  new DaiWordFourC().text;
            }
            case Calendar.THURSDAY: {
                return new DaiWordFiveA().text + ", " + new DaiWordFiveB().text+ ", " +  new DaiWordFiveC().text;
            }
            case Calendar.FRIDAY: {
                return new DaiWordSixA().text + ", " + new DaiWordSixB().text+ ", " +  new DaiWordSixC().text;
            }
            case Calendar.SATURDAY: {
                return new DaiWordTwoA().text + ", " + new DaiWordSevenB().text+ ", " +  new DaiWordSevenC().text;
            }
        }
        return "DAI_SAI";
    }
    /**
     * Only Sunday, Thursday and Saturday have a three-name list; the other four days break out of
     * the switch and return "DAI_SAI".
     */
    public static String formatBaDaiMt(long milTime){
        switch ( DateUtils.dayOfWeekFromMillis(milTime) ){
            case Calendar.SUNDAY: {
                // Each three-name list here begins with the same two names formatHaiDaiMt gives
                // for that day.
                return new CentralRegionOne().text + ", " + new CentralRegionTwo().text + ", " +  new CentralRegionThree().text;
            }
            case Calendar.MONDAY: {
                break;
            }
            case Calendar.TUESDAY: {
                break;
            }
            case Calendar.WEDNESDAY: {
                break;
            }
            case Calendar.THURSDAY: {
                return new CentralRegionEight().text + ", " + new CentralRegionNine().text + ", " +  new CentralRegionTen().text;
            }
            case Calendar.FRIDAY: {
                break;
            }
            case Calendar.SATURDAY: {
                return new CentralRegionSeven().text + ", " + new CentralRegionThirteen().text + ", " +  new CentralRegionFourteen().text;
            }
        }
        return "DAI_SAI";
    }
    /**
     * Only Saturday has a list: formatBaDai's Saturday names plus SouthRegionTwentyOne. Every
     * other day returns "DAI_SAI".
     */
    public static String formatBonDai(long milTime){
        switch ( DateUtils.dayOfWeekFromMillis(milTime) ){
            case Calendar.SATURDAY: {
                return new DaiWordTwoA().text + ", " + new DaiWordSevenB().text + ", " +  new DaiWordSevenC().text+ ", " +  new SouthRegionTwentyOne().text;
            }
        }
        return "DAI_SAI";
    }

}
