package app.summary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.DbSupport;
import app.model.SmsRecord;

/**
 * The hits of a bet against a day's stored results (ReportUtils.calculateWinnings, BonusCalculator):
 * đề, đầu, bao lô of 2, 3 and 4 digits, xỉu chủ, đá thẳng and đá xiên over two stations.
 */
@RunWith(RobolectricTestRunner.class)
public class BonusCalculatorTest {

    @Test
    public void hitsPerBetTypeAgainstStoredResults() {
        // Prize names and values are passed in pairs. An odd count overruns the array.
        save("MB", 2, "DB", "12345", "G11", "67845", "G71", "45", "G72", "12", "G61", "345", "G62", "901");
        save("TP", 0, "DB", "123456", "G81", "34", "G71", "734", "G11", "55512");
        save("LA", 0, "DB", "998877", "G81", "12", "G71", "456");
        SmsRecord mb = DbSupport.getLotteryResult("13-12-2025", "MB");
        SmsRecord contact = new SmsRecord();
        // The 2 is MB's region code, as saved. DB 12345 ends in 45.
        assertEquals(1, ReportUtils.calculateWinnings("duoi", "45", mb, 2, contact), 0);
        assertEquals(1, ReportUtils.calculateWinnings("dau", "45", mb, 2, contact), 0);
        assertEquals(0, ReportUtils.calculateWinnings("dau", "45", DbSupport.getLotteryResult("13-12-2025", "TP"), 0, contact), 0);
        // 45 closes four MB prizes: 12345, 67845, 45 and 345.
        assertEquals(4, ReportUtils.calculateWinnings("baolo", "45", mb, 2, contact), 0);
        // 345 closes DB 12345 and G61 345. 67845 ends in 845.
        assertEquals(2, ReportUtils.calculateWinnings("baolo3", "345", mb, 2, contact), 0);
        // Only G11 67845 ends in 7845.
        assertEquals(1, ReportUtils.calculateWinnings("baolo4", "7845", mb, 2, contact), 0);
        assertEquals(2, ReportUtils.calculateWinnings("xiuchu", "345", mb, 2, contact), 0);
        // Only the DB prize, 12345, counts for the tail form.
        assertEquals(1, ReportUtils.calculateWinnings("xiuchuduoi", "345", mb, 2, contact), 0);

        SmsRecord tp = DbSupport.getLotteryResult("13-12-2025", "TP");
        SmsRecord la = DbSupport.getLotteryResult("13-12-2025", "LA");
        // TP has 12 (55512) and 34 (G81, 734), so the pair hits once.
        assertEquals(1, ReportUtils.calculateWinnings("dathang", "12-34", tp, 0, contact), 0);
        assertEquals(0, ReportUtils.calculateWinnings("dathang", "12-99", tp, 0, contact), 0);
        // 34 is on TP and LA's DB 998877 ends in 77, so the pair hits across both stations.
        SmsRecord xien = BonusCalculator.buildXienResult("", "TP", "LA", tp, la, "34-77", contact);
        assertEquals(1, xien.getLong("diemThuong", 0));
        assertEquals("TP#LA#", xien.getString("daiThuong", ""));
        // LA has no prize ending in 99.
        assertEquals(0, BonusCalculator.buildXienResult("", "TP", "LA", tp, la, "34-99", contact).getLong("diemThuong", 0));
    }

    private static void save(String code, int type, String... prizes) {
        SmsRecord result = new SmsRecord();
        result.putString("key", code + "_13-12-2025");
        result.putString("date", "13-12-2025");
        result.putString("Code", code);
        result.putInt("type", type);
        result.putInt("Status", 1);
        for (int i = 0; i < prizes.length; i += 2) {
            result.putString(prizes[i], prizes[i + 1]);
        }
        DbSupport.saveLotteryResult(result);
    }
}
