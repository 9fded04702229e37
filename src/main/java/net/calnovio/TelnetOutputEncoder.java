/*
 * Writes Telnet bytes to an underlying stream. Negotiations and subnegotiations are framed with
 * IAC and flushed at once, while encode escapes ordinary data through a 512-byte staging buffer
 * and does not flush. lastByte persists across encode calls, so line-ending handling spans call
 * boundaries.
 */
package net.calnovio;

import java.io.IOException;
import java.io.OutputStream;

public class TelnetOutputEncoder {

    public TelnetOutputEncoder(OutputStream out) {
        buffer = new byte[512];
        this.out = out;
    }

    /**
     * Sends IAC, the verb and the option code; only 251 to 254 are accepted, and anything else
     * throws before any byte is written.
     */
    public void sendNegotiation(int i, TelnetOption option) throws IOException {
        switch (i) {
            case 251: // '\373'
            case 252: // '\374'
            case 253: // '\375'
            case 254: // '\376'
                out.write(255);
                out.write(i);
                out.write(option.getCode());
                out.flush();
                break;

            default:
                throw new IllegalArgumentException("type " + TelnetCommand.commandName(i) + " not valid");
        }
    }

    public void sendSubnegotiation(TelnetOption option, byte data[], int start, int length) throws IOException {
        out.write(255);
        out.write(250);
        out.write(option.getCode());
        // Data bytes equal to 255 are doubled so the peer does not read them as IAC; line endings
        // are left as they are.
        for (int index = start; index < start + length; index++) {
            if ((data[index] & 0xff) == 255)
                out.write(255);
            out.write(data[index]);
        }
        out.write(255);
        out.write(240);
        out.flush();
    }

    // Writes data, doubling IAC bytes, turning LF into CR LF and a lone CR into CR NUL
    public void encode(byte data[], int start, int length) throws IOException {
        int count = 0;
        for (int index = start; index < start + length; index++) {
            int value = data[index] & 0xff;
            // A CR's partner is settled when the next byte arrives: if that byte is not LF, a NUL
            // goes in first, so "a CR b" becomes "a CR NUL b". A CR that ends one call gets its
            // NUL on the next call.
            if (lastByte == 13) {
                if (value != 10) {
                    int pos = count++;
                    buffer[pos] = 0;
                }
            } else
            if (value == 10) {
                int pos = count++;
                buffer[pos] = 13;
            }
            if (value == 255) {
                int pos = count++;
                // -1 is the byte 255, which doubles the IAC.
                buffer[pos] = -1;
            }
            int pos = count++;
            buffer[pos] = (byte)value;
            lastByte = value;
            // One input byte adds at most three output bytes (NUL, then 255 twice), so flushing
            // once count passes 509 keeps count within 512.
            if (count > buffer.length - 3) {
                out.write(buffer, 0, count);
                count = 0;
            }
        }

        if (count > 0)
            out.write(buffer, 0, count);
    }

    private int lastByte;
    private byte buffer[];
    private OutputStream out;
}
