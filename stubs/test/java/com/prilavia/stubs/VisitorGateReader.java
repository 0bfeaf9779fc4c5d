package com.prilavia.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stands in for a visitor gate's NFC reader (a device) tapped by a phone that emulates the visitor
 * card (HostCardEmulatorService, built by Robolectric.buildService). It talks to the card service
 * the way Android's NFC stack does: it binds to it and sends each command APDU as a
 * MSG_COMMAND_APDU message, so the service's processCommandApdu runs; answers come back as
 * MSG_RESPONSE_APDU, also those the service sends later with sendResponseApdu (GET DATA, which waits
 * for the visitor-card server). A pass at the gate is SELECT of the service's AID, GET DATA (the
 * card's secret), a check of the secret with the visitor-card server (VisitorCardStandIn), then PUT
 * DATA with the gate's id, which the card reports to the server as the gate's use.
 * Runs inside the Robolectric test (main looper); the server check goes through StandInControl.
 */
public class VisitorGateReader {

    public static final String CITY_HALL_AID = "A00000009942";
    public static final String CENTAP_AID = "A00000009943";
    /** HostApduService.MSG_COMMAND_APDU / MSG_RESPONSE_APDU / KEY_DATA (hidden platform constants). */
    private static final int MSG_COMMAND_APDU = 0, MSG_RESPONSE_APDU = 1;
    private static final String KEY_DATA = "data";
    private static final long TIMEOUT_MS = 15_000;

    private final Messenger card;
    private final Deque<byte[]> answers = new ArrayDeque<>();
    /** The reader's end, remote to the card service as the NFC stack is (each message read as sent). */
    private final Messenger reader = new Messenger(new android.os.IMessenger.Stub() {
        @Override
        public void send(Message message) {
            if (message.what == MSG_RESPONSE_APDU) {
                answers.add(message.getData().getByteArray(KEY_DATA));
            }
        }
    });

    /** The reader in the field of this card service (bound as the NFC stack binds it). */
    public VisitorGateReader(HostApduService service) {
        card = new Messenger(service.onBind(new Intent(HostApduService.SERVICE_INTERFACE)));
    }

    /**
     * Sends one command APDU (hex) and waits for the card's answer (hex), running the main looper
     * while the card asks its server; null when the card does not answer in time.
     */
    public String transceive(String apduHex) throws InterruptedException {
        Message command = Message.obtain(null, MSG_COMMAND_APDU);
        Bundle data = new Bundle();
        data.putByteArray(KEY_DATA, hex(apduHex));
        command.setData(data);
        command.replyTo = reader;
        try {
            card.send(command);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        for (long end = System.currentTimeMillis() + TIMEOUT_MS; answers.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (answers.isEmpty()) {
                Thread.sleep(20);
            }
        }
        byte[] answer = answers.poll();
        return answer == null ? null : hex(answer);
    }

    /** SELECT of an AID (answers 9000 when the card has it). */
    public String select(String aid) throws InterruptedException {
        return transceive("00A40400" + String.format("%02X", aid.length() / 2) + aid + "00");
    }

    /** SELECT then GET DATA: the card's secret, or null when the card refuses to give it. */
    public String readSecret(String aid) throws InterruptedException {
        if (!"9000".equals(select(aid))) {
            return null;
        }
        String answer = transceive("00CA01000E");
        if (answer == null || !answer.endsWith("9000")) {
            return null;
        }
        return new String(hex(answer.substring(0, answer.length() - 4)), StandardCharsets.US_ASCII);
    }

    /**
     * A visitor taps the gate: reads the card's secret, opens when the visitor-card server knows it
     * as an active card, and then writes the gate's id to the card (PUT DATA). True when the gate
     * opened.
     */
    public boolean pass(String aid, String gateId) throws InterruptedException {
        String secret = readSecret(aid);
        String host = aid.equals(CITY_HALL_AID) ? VisitorCardStandIn.CITY_HALL : VisitorCardStandIn.CENTAP;
        if (secret == null || StandInControl.call(VisitorCardStandIn.class.getName(), "activeCardOf", host, secret) == null) {
            return false;
        }
        byte[] id = gateId.getBytes(StandardCharsets.US_ASCII);
        return "9000".equals(transceive("00DA0100" + String.format("%02X", id.length) + hex(id)));
    }

    /** The hex of the gate id as PUT DATA carries it after the header (Lc, then the id). */
    public static String putDataField(String gateId) {
        byte[] id = gateId.getBytes(StandardCharsets.US_ASCII);
        return String.format("%02X", id.length) + hex(id);
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
