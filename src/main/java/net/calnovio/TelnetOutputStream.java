/*
 * OutputStream for Telnet: every data write goes through the encoder, which doubles IAC bytes and
 * rewrites line ends. The send methods put option negotiations and subnegotiations on the same
 * underlying stream. flush and close go straight to that stream.
 */
package net.calnovio;

import java.io.IOException;
import java.io.OutputStream;

public class TelnetOutputStream extends OutputStream {
    private OutputStream out;
    private byte singleByte[];
    private TelnetOutputEncoder encoder;

    public TelnetOutputStream(OutputStream out) {
        this.out = out;
        // One reused array lets write(int) go through the array path.
        singleByte = new byte[1];
        encoder = new TelnetOutputEncoder(out);
    }

    public void sendWill(TelnetOption option) throws IOException {
        encoder.sendNegotiation(251, option);
    }

    public void sendSubnegotiation(TelnetOption option, byte data[]) throws IOException {
        sendSubnegotiation(option, data, 0, data.length);
    }

    public void sendSubnegotiation(TelnetOption option, byte data[], int start, int length) throws IOException {
        // Data inside the subnegotiation has its IACs doubled by the encoder but gets no
        // line-ending changes.
        encoder.sendSubnegotiation(option, data, start, length);
    }

    public void sendWont(TelnetOption option) throws IOException {
        encoder.sendNegotiation(252, option);
    }

    public void sendDo(TelnetOption option) throws IOException {
        encoder.sendNegotiation(253, option);
    }

    @Override
    public void close() throws IOException {
        out.close();
    }

    public void sendDont(TelnetOption option) throws IOException {
        encoder.sendNegotiation(254, option);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void write(int i) throws IOException {
        // Only the low 8 bits of i are kept.
        singleByte[0] = (byte)i;
        write(singleByte, 0, 1);
    }

    @Override
    public void write(byte data[]) throws IOException {
        write(data, 0, data.length);
    }

    @Override
    public void write(byte data[], int start, int length) throws IOException {
        // encode writes straight to the underlying stream but does not flush it; call flush to
        // push the data out.
        encoder.encode(data, start, length);
    }
}
