package app.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.model.SmsRecord;

/**
 * Reading a bet message into the bets stored as a message's dataProcessed.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsProcessorTest {

    @Test
    public void readsBetsAndFlagsErrors() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the kept instance makes loadTypeJson read the types again rather than reuse one
        // from an earlier test.
        NameTypeStore.instance = null;
        NameTypeStore.loadTypeJson(context);

        // Two bets in one message come back as two parts, in the order they are written.
        ArrayList<SmsRecord> parts = SmsProcessor.processSmsData("tp 12 34 bao 10n dt 56 dau 20n",
                DateUtils.toMillis("13-12-2025"), true, context);
        assertEquals(2, parts.size());
        JSONObject bao = new JSONArray(parts.get(0).getString("ketQua")).getJSONObject(0);
        assertEquals("baolo", bao.getString("type"));
        assertEquals("TP", bao.getString("dai"));
        assertEquals("[\"12\",\"34\"]", bao.getJSONArray("soDanh").toString());
        assertEquals(10, bao.getDouble("tien"), 0);
        JSONObject dau = new JSONArray(parts.get(1).getString("ketQua")).getJSONObject(0);
        assertEquals("dau", dau.getString("type"));
        assertEquals("DT", dau.getString("dai"));

        // A three-digit number with dau gives one part flagged as an error, with its error text
        // filled in.
        SmsRecord wrong = SmsProcessor.processSmsData("tp 123 dau 10n", DateUtils.toMillis("13-12-2025"), true, context).get(0);
        assertTrue(wrong.getBoolean("isError"));
        assertFalse(wrong.getString("errorSms").isEmpty());
    }

    @Test
    public void grossStakeCountsEachStationAndEachPairOfStations() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NameTypeStore.instance = null;
        NameTypeStore.loadTypeJson(context);

        ArrayList<SmsRecord> parts = SmsProcessor.processSmsData("tp la 12 34 bao 10n tp la bp 12 34 dx 10n",
                DateUtils.toMillis("13-12-2025"), true, context);
        JSONObject bao = new JSONArray(parts.get(0).getString("ketQua")).getJSONObject(0);
        // two numbers on two southern stations, 18 times the stake each
        assertEquals(2, bao.getInt("cap"));
        // 2 numbers x 2 stations x 18 x 10n = 720.
        assertEquals(720, bao.getDouble("diem"), 0);
        JSONObject xien = new JSONArray(parts.get(1).getString("ketQua")).getJSONObject(0);
        // one pair of numbers on the three pairs of stations, 72 times the stake each
        assertEquals(1, xien.getInt("cap"));
        // 3 station pairs x 1 number pair x 72 x 10n = 2160.
        assertEquals(2160, xien.getDouble("diem"), 0);
    }
}
