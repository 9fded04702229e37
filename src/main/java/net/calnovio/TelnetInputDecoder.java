/*
 * Strips Telnet commands out of received bytes. Plain data is compacted in place toward the front
 * of the region, and each command is queued on the caller's list with the data position where it
 * occurred. A state machine carries over between calls, so an IAC sequence split across two reads
 * still decodes. The region may wrap past the end of the array, which is read as a ring buffer.
 * Callers take commands from the list they passed in and use decode's return value as the new data
 * length.
 */
package net.calnovio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public class TelnetInputDecoder {
    /**
     * Total data bytes returned by all earlier calls; added to count so that a command's position
     * counts from the start of the stream.
     */
    private int offset;
    /**
     * 1 plain data, 2 after IAC, 3 to 6 awaiting the option of WILL, WONT, DO or DONT, 7 awaiting
     * the SB option, 8 inside subnegotiation data, 9 after an IAC inside it.
     */
    private int state;
    private int subnegOption;
    private LinkedList<TelnetCommand> commands;
    private ByteArrayOutputStream subnegBuffer;

    public TelnetInputDecoder(LinkedList<TelnetCommand> commands) {
        this.commands = commands;
        state = 1;
    }

    // Removes commands from the data in place and queues them; returns the number of plain data bytes kept
    public int decode(byte data[], int start, int length) throws IOException {
        int count = 0;
        for (int index = 0; index < length; index++) {
            // Both index and count wrap modulo the array length; count never exceeds index, so a
            // kept byte never overwrites a byte not yet read.
            byte b = data[(index + start) % data.length];
            int value = b & 0xff;
            switch (state) {
                case 1: // '\001'
                    if (value != 255) {
                        int pos = count++;
                        data[(pos + start) % data.length] = b;
                        continue;
                    }
                    // The IAC itself is dropped; the next byte chooses the command.
                    state = 2;
                    break;

                case 2: // '\002'
                    switch (value) {
                        case 251: // '\373'
                            state = 3;
                            break;

                        case 252: // '\374'
                            state = 4;
                            break;

                        case 253: // '\375'
                            state = 5;
                            break;

                        case 254: // '\376'
                            state = 6;
                            break;

                        case 250: // '\372'
                            state = 7;
                            break;

                        case 240: // '\360'
                            throw new IOException("Protocol violation: SE outside of subnegotiation");
                        case 241: // '\361'
                        case 242: // '\362'
                        case 243: // '\363'
                        case 244: // '\364'
                        case 245: // '\365'
                        case 246: // '\366'
                        case 247: // '\367'
                        case 248: // '\370'
                        case 249: // '\371'
                            // A command carries offset + count, the number of data bytes before
                            // it; for example "ab IAC NOP" on a fresh decoder queues NOP at
                            // position 2.
                            commands.add(new SimpleCommand(offset + count, value));
                            state = 1;
                            break;

                        default:
                            // IAC IAC lands here and keeps one 255 as data; any other unlisted
                            // byte after IAC is likewise kept while the IAC is dropped.
                            int pos = count++;
                            data[(pos + start) % data.length] = b;
                            state = 1;
                            break;
                    }
                    break;

                case 3: // '\003'
                    try {
                        // If the option lookup or the constructor throws a RuntimeException, this
                        // negotiation is dropped and decoding goes on.
                        commands.add(new OptionNegotiation(offset + count, 251, TelnetOption.forCode(value)));
                    } catch (RuntimeException ignored) {
                    }
                    state = 1;
                    break;

                case 4: // '\004'
                    try {
                        commands.add(new OptionNegotiation(offset + count, 252, TelnetOption.forCode(value)));
                    } catch (RuntimeException ignored) {
                    }
                    state = 1;
                    break;

                case 5: // '\005'
                    try {
                        commands.add(new OptionNegotiation(offset + count, 253, TelnetOption.forCode(value)));
                    } catch (RuntimeException ignored) {
                    }
                    state = 1;
                    break;

                case 6: // '\006'
                    try {
                        commands.add(new OptionNegotiation(offset + count, 254, TelnetOption.forCode(value)));
                    } catch (RuntimeException ignored) {
                    }
                    state = 1;
                    break;

                case 7: // '\007'
                    subnegOption = value;
                    // A fresh buffer for each subnegotiation keeps bytes of earlier ones out.
                    subnegBuffer = new ByteArrayOutputStream();
                    state = 8;
                    break;

                case 8: // '\b'
                    if (value != 255) {
                        subnegBuffer.write(value);
                    } else {
                        // An IAC inside the data waits for the next byte to decide whether it ends
                        // the subnegotiation.
                        state = 9;
                    }
                    break;

                case 9: // '\t'
                    if (value != 240) {
                        // Any byte other than SE after IAC is stored and the IAC dropped, so IAC
                        // IAC stores a single 255.
                        subnegBuffer.write(value);
                        state = 8;
                        break;
                    }
                    byte subnegData[] = subnegBuffer.toByteArray();
                    try {
                        // Queued with the data position at its closing SE; a RuntimeException from
                        // the option lookup drops it, as with negotiations.
                        commands.add(new SubnegotiationCommand(offset + count, TelnetOption.forCode(subnegOption), subnegData));
                    } catch (RuntimeException ignored) {
                    }
                    state = 1;
                    break;
            }
        }

        // Bytes still inside an unfinished command stay in the state and are not counted; only
        // kept data advances offset.
        offset += count;
        return count;
    }
}
