package com.ralvazo.makandeal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** NtpClient asks an NTP server for the time; here a responder on 127.0.0.1 runs an hour ahead. */
@RunWith(RobolectricTestRunner.class)
public class NtpClientTest {
    /**
     * One hour is far outside the 2 s tolerance, so a client that returned the local clock could
     * not pass.
     */
    private static final long AHEAD = 3600000L;

    // an NTP timestamp (seconds since 1900, binary fraction) of the given Unix time in ms
    private static void putTimestamp(ByteBuffer packet, int offset, long millis) {
        // 2208988800 is the number of seconds from 1900 to 1970. The int cast keeps the low 32
        // bits, which is the field's unsigned width.
        packet.putInt(offset, (int) (millis / 1000 + 2208988800L));
        // The fraction counts units of 1/2^32 s. For example, 500 ms gives 500 * 2^32 / 1000 =
        // 0x80000000, half a second.
        packet.putInt(offset + 4, (int) ((millis % 1000) * 0x100000000L / 1000));
    }

    @Test
    public void correctedTimeIsTheServersAndNoReplyFails() throws Exception {
        try (DatagramSocket server = new DatagramSocket(123, InetAddress.getByName("127.0.0.1"))) {
            Thread responder = new Thread(() -> {
                try {
                    // 48 bytes is an NTP packet without extension fields.
                    byte[] buffer = new byte[48];
                    DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                    server.receive(request);
                    long now = System.currentTimeMillis() + AHEAD;
                    ByteBuffer packet = ByteBuffer.wrap(buffer);
                    packet.putLong(24, packet.getLong(40)); // originate: the client's transmit time
                    buffer[0] = 0x1C; // version 3, mode 4 (server)
                    // Equal receive and transmit times make the server's processing time zero.
                    putTimestamp(packet, 32, now);
                    putTimestamp(packet, 40, now);
                    server.send(new DatagramPacket(buffer, buffer.length, request.getSocketAddress()));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            responder.start();
            NtpClient client = new NtpClient();
            assertTrue(client.requestTime("127.0.0.1", 5000));
            responder.join();
            long expected = System.currentTimeMillis() + AHEAD;
            // The 2000 ms tolerance covers the round trip and the test's own run time.
            assertEquals(expected, client.getCorrectedTime(), 2000);

            // no reply this time: the request fails and the corrected time stays
            long corrected = client.getCorrectedTime();
            // The responder has already exited, so only the 300 ms timeout ends this request.
            assertFalse(client.requestTime("127.0.0.1", 300));
            assertEquals(corrected, client.getCorrectedTime());
        }
    }
}
