/*
 * Asks an NTP server over UDP for the time and works out a corrected wall-clock time from the
 * server's timestamps. requestTime sends a 48-byte client packet carrying the local time and
 * receives the reply into the same buffer. It then reads the originate, receive and transmit
 * timestamps and applies the NTP offset formula. Results are kept in fields, so getCorrectedTime
 * returns 0 until a call succeeds. A failed call leaves earlier results unchanged.
 */
package com.ralvazo.makandeal.util;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NtpClient {

    private long correctedTime;
    private long syncElapsed;
    private long roundTripDelay;


    private long readNtpInt(byte[] buffer, int offset) {
        int b0, b1, b2, b3;
        // Java bytes are signed. Each step below rebuilds the unsigned value: byte -112 (0x90)
        // becomes 128 + 16 = 144.
        b0 = buffer[offset];
        b1 = buffer[offset + 1];
        b2 = buffer[offset + 2];
        b3 = buffer[offset + 3];

        if ((b0 & 128) == 128) {
            b0 = 128 + (b0 & 127);
        }
        if ((b1 & 128) == 128) {
            b1 = 128 + (b1 & 127);
        }
        if ((b2 & 128) == 128) {
            b2 = 128 + (b2 & 127);
        }
        if ((b3 & 128) == 128) {
            b3 = 128 + (b3 & 127);
        }
        // Bytes are joined big-endian in a long, so values of 2^31 and above stay positive.
        return ((long) b0 << 24) + ((long) b1 << 16) + ((long) b2 << 8) + ((long) b3);
    }

    private void writeNtpTimestamp(byte[] buffer, int offset, long now) {
        long seconds = now / 1000;
        long milliseconds = now - seconds * 1000;
        // Seconds from 1900, the NTP epoch, to 1970, the Unix epoch.
        long NTP_TIME_OFFSET = 2208988800L;
        seconds += NTP_TIME_OFFSET;
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds >> 0);

        // Milliseconds are scaled to a 32-bit binary fraction: 500 ms gives 2^31, which is written
        // as bytes 80 00 00.
        long fraction = milliseconds * 0x100000000L / 1000;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);

        // Bits 25-32 of "fraction" are random; their contents are unspecified
        // but should not repeat from one message to the next.
        buffer[offset++] = (byte) (Math.random() * 255.0);
    }

    private long readNtpTimestamp(byte[] buffer, int offset) {
        long seconds = readNtpInt(buffer, offset);
        long fraction = readNtpInt(buffer, offset + 4);
        long NTP_TIME_OFFSET = 2208988800L;
        // Inverse of writeNtpTimestamp. A fraction of 2^31 gives 500 ms, and sub-millisecond parts
        // are truncated.
        return ((seconds - NTP_TIME_OFFSET) * 1000) + ((fraction * 1000) / 0x100000000L);
    }

    public long getCorrectedTime() {
        return correctedTime;
    }

    public boolean requestTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[48];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, 123);
            // 0x1B sets leap indicator 0, version 3 and mode 3 (client).
            buffer[0] = 0x1B;
            long requestTime = System.currentTimeMillis();
            long requestTicks = SystemClock.elapsedRealtime();
            // The transmit field at offset 40 carries the local send time. The server echoes it
            // back as the originate timestamp at offset 24.
            writeNtpTimestamp(buffer, 40, requestTime);
            socket.send(request);

            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // The receive time comes from monotonic ticks, so a wall-clock change during the wait
            // does not skew it.
            long responseTime = requestTime + (responseTicks - requestTicks);

            long originateTime = readNtpTimestamp(buffer, 24);
            long receiveTime = readNtpTimestamp(buffer, 32);
            long transmitTime = readNtpTimestamp(buffer, 40);
            // The server's processing time is removed from the elapsed ticks.
            long roundTripTime = responseTicks - requestTicks - (transmitTime - receiveTime);
            // Example: originate 1000, receive 1600, transmit 1610 and response 1020 give ((600) +
            // (590)) / 2 = 595. The corrected time is then 1020 + 595 = 1615.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            correctedTime = responseTime + clockOffset;
            syncElapsed = responseTicks;
            roundTripDelay = roundTripTime;
            return true;

        } catch (Exception ex) {
            // A timeout from setSoTimeout, an unknown host or any other exception gives false.
            return false;

        } finally {
            if (socket != null) socket.close();
        }
    }
}
