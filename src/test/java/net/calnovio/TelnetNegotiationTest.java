/*
 * Checks the negotiation side of the telnet code: what TelnetOutputStream puts on the wire for
 * each send call and for plain data, how decoded option commands are applied to an option handler
 * that replies through the stream set as its output, and which commands are refused. Two small
 * handlers serve as fixtures: one answers every request, the other ignores them all.
 */
package net.calnovio;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedList;

import static net.calnovio.TelnetInputDecoderTest.bytes;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TelnetNegotiationTest {

    private static final int IAC = 255, SE = 240, SB = 250, WILL = 251, WONT = 252, DO = 253, DONT = 254;

    private final ByteArrayOutputStream wire = new ByteArrayOutputStream();
    private final TelnetOutputStream out = new TelnetOutputStream(wire);

    /** Agrees to echo when asked, refuses when the peer offers it. */
    private static class EchoHandler extends AbstractOptionHandler {
        EchoHandler() {
            super(TelnetOption.ECHO);
        }

        @Override
        public void onDo() throws IOException {
            enabled = true;
            sendWill();
        }

        @Override
        public void onDont() throws IOException {
            enabled = false;
            sendWont();
        }

        @Override
        public void onWill() throws IOException {
            sendDont();
        }

        @Override
        public void onWont() throws IOException {
            sendDo();
        }
    }

    /**
     * Accepts every negotiation silently and does not override subnegotiation handling, so a NAWS
     * subnegotiation falls to the base class, which throws the RuntimeException the test checks.
     */
    private static class NawsHandler extends AbstractOptionHandler {
        NawsHandler() {
            super(TelnetOption.NAWS);
        }

        @Override public void onDo() {}
        @Override public void onDont() {}
        @Override public void onWill() {}
        @Override public void onWont() {}
    }

    @Test
    public void outputStreamSendsNegotiationsSubnegotiationsAndEncodedData() throws IOException {
        out.sendWill(TelnetOption.SUPPRESS_GO_AHEAD);
        out.sendWont(TelnetOption.STATUS);
        out.sendDo(TelnetOption.TIMING_MARK);
        out.sendDont(TelnetOption.BINARY);
        out.sendSubnegotiation(TelnetOption.TERMINAL_TYPE, bytes(0, 'v', 't'));
        out.write('\n');
        out.write(bytes(IAC));
        out.flush();
        out.close();

        // Option codes as sent: SUPPRESS_GO_AHEAD 3, STATUS 5, TIMING_MARK 6, BINARY 0,
        // TERMINAL_TYPE 24; the lone newline goes out as CR LF and the data IAC as IAC IAC.
        assertArrayEquals(bytes(IAC, WILL, 3, IAC, WONT, 5, IAC, DO, 6, IAC, DONT, 0,
                IAC, SB, 24, 0, 'v', 't', IAC, SE, '\r', '\n', IAC, IAC), wire.toByteArray());
    }

    @Test
    public void decodedNegotiationsReachTheHandlerWhichAnswersThroughItsOutput() throws IOException {
        EchoHandler handler = new EchoHandler();
        handler.setOutput(out);
        byte[] received = bytes(IAC, DO, 1, IAC, WILL, 1, IAC, WONT, 1, IAC, DONT, 1);
        LinkedList<TelnetCommand> commands = new LinkedList<>();
        new TelnetInputDecoder(commands).decode(received, 0, received.length);

        ((OptionCommand) commands.get(0)).apply(handler);
        assertTrue(handler.isEnabled());
        // Then WILL draws DONT, WONT draws DO, and DONT disables the handler and draws WONT, which
        // is the order of replies asserted below.
        for (TelnetCommand command : commands.subList(1, 4))
            ((OptionCommand) command).apply(handler);

        assertFalse(handler.isEnabled());
        assertEquals(TelnetOption.ECHO, handler.getOption());
        assertArrayEquals(bytes(IAC, WILL, 1, IAC, DONT, 1, IAC, DO, 1, IAC, WONT, 1), wire.toByteArray());
    }

    @Test
    public void subnegotiationsNeedAHandlerThatTakesThem() throws IOException {
        SubnegotiationCommand forEcho = new SubnegotiationCommand(0, TelnetOption.ECHO, bytes(1));
        try {
            forEcho.apply(new EchoHandler());
            fail();
        } catch (IOException expected) {
            assertEquals("Received subnegotiation for simple option: ECHO", expected.getMessage());
        }
        try {
            new SubnegotiationCommand(0, TelnetOption.NAWS, bytes(0, 80, 0, 24)).apply(new NawsHandler());
            fail();
        } catch (RuntimeException expected) {
            // The message is matched character for character, its double space included.
            assertEquals("User failed to implement subnegotiation  for option: NAWS", expected.getMessage());
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void aNegotiationOfAnotherTypeIsRefused() {
        // SB is not a negotiation type, so the constructor throws.
        new OptionNegotiation(0, SB, TelnetOption.ECHO);
    }
}
