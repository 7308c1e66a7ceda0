package app.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.model.SmsRecord;

/**
 * A bet message split into its segments, with the word lists loaded from the assets as the app
 * does at start (SyncTask type 9).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageParserTest {
    private Context context;

    @Before
    public void loadWordLists() {
        context = RuntimeEnvironment.getApplication();
        // The store is a singleton. Clearing it reloads the lists from the assets for each test.
        NameTypeStore.instance = null;
        NameTypeStore.loadTypeJson(context);
    }

    @Test
    public void splitsMessageIntoBets() {
        // Each station code starts a new segment.
        ArrayList<SmsRecord> segments = MessageParser.parseMessages("tp 12 34 bao 10n dt 56 78 dau 20n", context);

        assertEquals(2, segments.size());
        assertEquals("tp 12 34 bao 10n", segments.get(0).getString("valueGoc").trim());
        assertEquals("dt 56 78 dau 20n", segments.get(1).getString("valueGoc").trim());
        assertFalse(segments.get(0).getBoolean("isError"));
        assertFalse(segments.get(1).getBoolean("isError"));

        // a message counter between two numbers is dropped, the numbers stay apart
        segments = MessageParser.parseMessages("tp 12 t3 34 bao 10n", context);
        assertEquals("tp 12 34 bao 10n", segments.get(0).getString("valueGoc").trim());
    }

    @Test
    public void reportsMessageWithoutBetType() {
        // Numbers and a stake with no bet type make one segment with an error.
        ArrayList<SmsRecord> segments = MessageParser.parseMessages("tp 12 34 56 78 90 10n", context);

        assertEquals(1, segments.size());
        assertTrue(segments.get(0).getBoolean("isError"));
        // The user-facing text is checked exactly.
        assertEquals("Có lỗi khi xử lý dữ liệu. Vui lòng kiểm tra lại!", segments.get(0).getString("errorSms"));
    }
}
