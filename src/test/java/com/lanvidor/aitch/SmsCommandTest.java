package com.lanvidor.aitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Commands that reach the app by SMS, as Android delivers a received SMS. */
@RunWith(RobolectricTestRunner.class)
public class SmsCommandTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
    }

    /** What the phone network delivers: a GSM SMS-DELIVER PDU with a UCS-2 text. */
    static void receiveSms(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);            // no service centre address
        pdu.write(0x04);            // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x91);            // international number, in swapped semi-octets
        for (int i = 0; i < from.length(); i += 2) {
            int high = (i + 1 < from.length()) ? from.charAt(i + 1) - '0' : 0xF;
            pdu.write((high << 4) | (from.charAt(i) - '0'));
        }
        pdu.write(0x00);            // protocol identifier
        pdu.write(0x08);            // UCS-2
        pdu.write(new byte[] {0x62, 0x21, 0x61, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);

        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", new byte[][] {pdu.toByteArray()});
        MyApp.getInstance().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void schedulerStartAndStopCommandsRunTheScheduler() {
        receiveSms("447700900001", "SCHEDULER_START");
        assertTrue(Scheduler.isRunning());

        receiveSms("447700900001", "SCHEDULER_STOP");
        assertFalse(Scheduler.isRunning());
    }

    @Test
    public void identifyNumberCommandOpensIdentifyNumberWithItsCount() {
        receiveSms("447700900001", "IDENTIFY_NUMBER,3");

        Intent started = shadowOf(MyApp.getInstance()).getNextStartedActivity();
        assertEquals(ActivityIdentifyNumber.class.getName(), started.getComponent().getClassName());
        assertEquals(3, started.getIntExtra("autoCheckCount", 0));
        assertTrue(started.getBooleanExtra("update", false));
    }
}
