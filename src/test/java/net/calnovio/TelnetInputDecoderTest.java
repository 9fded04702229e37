/*
 * Checks the telnet input decoder, which rewrites a byte range in place to its plain data, returns
 * the number of data bytes kept and appends each command it recognises to the list given at
 * construction. Each command's getCode is asserted to equal the count of data bytes decoded before
 * it, a count that carries over from one decode call to the next.
 */
package net.calnovio;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TelnetInputDecoderTest {

    /**
     * Telnet command bytes as unsigned values, passed through bytes() to become signed bytes.
     */
    private static final int IAC = 255, SE = 240, NOP = 241, SB = 250, WILL = 251, DO = 253;

    private final LinkedList<TelnetCommand> commands = new LinkedList<>();
    private final TelnetInputDecoder decoder = new TelnetInputDecoder(commands);

    /** The bytes of values, each taken as an unsigned byte. */
    static byte[] bytes(int... values) {
        // The cast keeps the low eight bits, so 255 becomes -1 and 240 becomes -16, which is how
        // such bytes show in a command's toString.
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++)
            data[i] = (byte) values[i];
        return data;
    }

    @Test
    public void decodeKeepsDataAndQueuesEachKindOfCommand() throws IOException {
        byte[] data = bytes('a', IAC, NOP, 'b', IAC, WILL, 1, IAC, IAC,
                IAC, SB, 31, 0, 80, IAC, IAC, IAC, SE, 'c');

        int count = decoder.decode(data, 0, data.length);

        // Kept are a, b, one IAC from IAC IAC, and c; the doubled IAC inside the SB also comes out
        // single, printed as -1.
        assertEquals(4, count);
        assertArrayEquals(bytes('a', 'b', IAC, 'c'), Arrays.copyOf(data, count));
        assertEquals(3, commands.size());
        assertEquals("IAC NOP", commands.get(0).toString());
        assertEquals(1, commands.get(0).getCode());
        OptionNegotiation will = (OptionNegotiation) commands.get(1);
        assertEquals(TelnetOption.ECHO, will.getOption());
        assertEquals("IAC WILL ECHO", will.toString());
        assertEquals(2, will.getCode());
        SubnegotiationCommand naws = (SubnegotiationCommand) commands.get(2);
        assertEquals(TelnetOption.NAWS, naws.getOption());
        assertEquals(3, naws.getCode());
        assertEquals("IAC SB NAWS 0 80 -1 IAC SE ", naws.toString());
    }

    @Test
    public void sequencesSplitAcrossCallsAreJoinedAndOffsetsRunOn() throws IOException {
        byte[] first = bytes('x', 'y', IAC);
        byte[] second = bytes(DO, 3, IAC, SB, 24);
        byte[] third = bytes(1, IAC, SE, 'z');

        assertEquals(2, decoder.decode(first, 0, first.length));
        // The IAC held back from the first call completes DO 3 here, and SB 24 stays open until
        // the third call's IAC SE.
        assertEquals(0, decoder.decode(second, 0, second.length));
        assertEquals(1, decoder.decode(third, 0, third.length));

        assertEquals('z', third[0]);
        assertEquals("IAC DO SUPPRESS_GO_AHEAD", commands.get(0).toString());
        assertEquals(2, commands.get(0).getCode());
        assertEquals(TelnetOption.TERMINAL_TYPE, ((OptionCommand) commands.get(1)).getOption());
        assertEquals(2, commands.get(1).getCode());
    }

    @Test
    public void decodeWrapsAroundTheEndOfARingBuffer() throws IOException {
        byte[] ring = bytes(NOP, 'b', 'z', IAC);

        // Offset 3 with length 3 reads ring[3], ring[0], ring[1], that is IAC, NOP, 'b'; the kept
        // 'b' is written back starting at the offset.
        assertEquals(1, decoder.decode(ring, 3, 3));

        assertEquals('b', ring[3]);
        assertEquals("IAC NOP", commands.getFirst().toString());
    }

    @Test
    public void unknownOptionsAreDroppedAndTheDataGoesOn() throws IOException {
        byte[] data = bytes(IAC, WILL, 200, 'x', IAC, SB, 200, 7, IAC, SE, 'y');

        assertEquals(2, decoder.decode(data, 0, data.length));

        assertArrayEquals(bytes('x', 'y'), Arrays.copyOf(data, 2));
        assertTrue(commands.isEmpty());
        try {
            TelnetOption.forCode(200);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test(expected = IOException.class)
    public void seOutsideASubnegotiationIsAProtocolViolation() throws IOException {
        byte[] data = bytes('a', IAC, SE);
        decoder.decode(data, 0, data.length);
    }
}
