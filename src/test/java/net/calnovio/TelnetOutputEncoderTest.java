/*
 * Checks the telnet output encoder, which writes data to its stream with each IAC doubled, a lone
 * LF sent as CR LF and a CR not followed by LF sent as CR NUL, and which also frames negotiations
 * and subnegotiations. A CR that ends one encode call is settled by the first byte of the next
 * call.
 */
package net.calnovio;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;

import static net.calnovio.TelnetInputDecoderTest.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class TelnetOutputEncoderTest {

    private static final int IAC = 255, SE = 240, SB = 250, WONT = 252, NUL = 0, CR = 13, LF = 10;

    private final ByteArrayOutputStream wire = new ByteArrayOutputStream();
    private final TelnetOutputEncoder encoder = new TelnetOutputEncoder(wire);

    private void encode(int... values) throws IOException {
        byte[] data = bytes(values);
        encoder.encode(data, 0, data.length);
    }

    @Test
    public void encodeDoublesIacAndSendsLineEndsAsTheProtocolSays() throws IOException {
        byte[] data = bytes('-', 'a', LF, 'b', CR, 'c', CR, LF, IAC, '-');
        // Offset 1 with length 8 leaves out the two dashes.
        encoder.encode(data, 1, 8);

        assertArrayEquals(bytes('a', CR, LF, 'b', CR, NUL, 'c', CR, LF, IAC, IAC), wire.toByteArray());
    }

    @Test
    public void iacAfterCrIsStillDoubled() throws IOException {
        encode(CR, IAC, 'x');

        assertArrayEquals(bytes(CR, NUL, IAC, IAC, 'x'), wire.toByteArray());
    }

    @Test
    public void crAtTheEndOfOneCallMeetsTheNextCall() throws IOException {
        // This CR waits for the next call, whose LF makes it CR LF; the CR ending that call then
        // meets 'b' and becomes CR NUL.
        encode('a', CR);
        encode(LF, CR);
        encode('b');

        assertArrayEquals(bytes('a', CR, LF, CR, NUL, 'b'), wire.toByteArray());
    }

    @Test
    public void runsLongerThanTheBufferAreWrittenWhole() throws IOException {
        byte[] data = new byte[700];
        Arrays.fill(data, (byte) IAC);
        Arrays.fill(data, 0, 509, (byte) 'a');
        data[509] = CR;

        encoder.encode(data, 0, data.length);

        byte[] sent = wire.toByteArray();
        // 509 letters, CR NUL because the CR is followed by IAC, and 190 doubled IACs: 890 bytes.
        assertEquals(509 + 2 + 2 * 190, sent.length);
        LinkedList<TelnetCommand> commands = new LinkedList<>();
        int count = new TelnetInputDecoder(commands).decode(sent, 0, sent.length);
        // Decoding gives 701: the letters, CR, NUL and the 190 IACs made single again.
        assertEquals(701, count);
    }

    @Test
    public void sendNegotiationWritesIacTypeAndOption() throws IOException {
        encoder.sendNegotiation(WONT, TelnetOption.BINARY);

        assertArrayEquals(bytes(IAC, WONT, 0), wire.toByteArray());
        try {
            encoder.sendNegotiation(SB, TelnetOption.BINARY);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("type SB not valid", expected.getMessage());
        }
        // The refused call wrote nothing.
        assertEquals(3, wire.size());
    }

    @Test
    public void sendSubnegotiationDoublesIacAndDecodesBackToItsData() throws IOException {
        byte[] data = bytes(9, 0, IAC, SE, 24, 9);

        // Offset 1 with length 4 sends 0, IAC, SE, 24 with the IAC doubled; decoded back, the data
        // shows as signed bytes, 255 as -1 and 240 as -16.
        encoder.sendSubnegotiation(TelnetOption.NAWS, data, 1, 4);

        byte[] sent = wire.toByteArray();
        assertArrayEquals(bytes(IAC, SB, 31, 0, IAC, IAC, SE, 24, IAC, SE), sent);
        LinkedList<TelnetCommand> commands = new LinkedList<>();
        assertEquals(0, new TelnetInputDecoder(commands).decode(sent, 0, sent.length));
        assertEquals("IAC SB NAWS 0 -1 -16 24 IAC SE ", commands.getFirst().toString());
    }
}
