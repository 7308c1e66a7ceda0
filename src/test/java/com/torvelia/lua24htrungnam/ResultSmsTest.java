package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Telephony;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * J6: an incoming SMS with the north's results from 8110 reaches SmsReceiver, which parses it and
 * tells the results screen to reload; an SMS from another sender is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultSmsTest {

    @Test
    public void resultFrom8110ReloadsTheResults() {
        Application app = RuntimeEnvironment.getApplication();
        String result = "XSMB DB:12345 1:67890 2:11111-22222 3:33333-44444";
        // A sender other than 8110 is ignored, so no reload is broadcast.
        app.sendBroadcast(received("0912345678", result));
        AppFlow.idle();
        assertEquals(0, reloads(app));
        app.sendBroadcast(received("8110", result));
        AppFlow.idle();
        assertEquals(1, reloads(app));
    }

    /**
     * Counts every reload_xsmb broadcast the app has sent since the test began.
     */
    private static long reloads(Application app) {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "reload_xsmb".equals(i.getAction())).count();
    }

    /** SMS_RECEIVED with one SMS-DELIVER PDU (UCS-2 text) from the given number. */
    private static Intent received(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // The service centre address is left out, so its length octet is zero.
        pdu.write(0);
        // First octet: message type SMS-DELIVER with the more-messages-to-send bit set, which in
        // this octet means no more follow.
        pdu.write(4);
        // The sender length counts digits, not octets, so "8110" gives 4.
        pdu.write(from.length());
        pdu.write(0x81);
        // Digits go in swapped pairs, padded with F when odd: "8110" becomes 0x18 0x01.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        // Protocol id 0, then data coding 8, which marks the text as UCS-2.
        pdu.write(0);
        pdu.write(8);
        // Seven-octet service centre timestamp.
        pdu.writeBytes(new byte[] {0x52, 0x21, 0x21, 0x01, 0x00, 0x00, 0x00});
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 this length counts octets: the 49-character result gives 98, which fits one
        // PDU.
        pdu.write(body.length);
        pdu.writeBytes(body);
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
        intent.putExtra("format", "3gpp");
        return intent;
    }
}
