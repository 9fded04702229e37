/*
 * Base for per-option negotiation handlers: it holds one option and an output stream, and offers
 * helpers that send WILL, WONT, DO or DONT for that option. Subclasses supply the on-callbacks.
 * setOutput must run before any send helper, because output stays null until then.
 */
package net.calnovio;

import java.io.IOException;

public abstract class AbstractOptionHandler implements TelnetOptionHandler {
    protected boolean negotiating;
    protected boolean enabled;
    protected TelnetOption option;
    protected TelnetOutputStream output;

    protected AbstractOptionHandler(TelnetOption option) {
        this.option = option;
    }

    @Override
    public void setOutput(TelnetOutputStream output) throws IOException {
        this.output = output;
    }

    @Override
    public void onSubnegotiation(byte data[], int start, int length) throws IOException {
        // A subnegotiable option that reaches this default means the subclass has no override, so
        // it fails with an unchecked exception; for a simple option the peer sent invalid data, so
        // an IOException is thrown instead.
        if (option.isSubnegotiable())
            throw new RuntimeException("User failed to implement subnegotiation  for option: " + option);
        throw new IOException("Received subnegotiation for simple option: " + option);
    }

    @Override
    public TelnetOption getOption() {
        return option;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    protected void sendWill() throws IOException {
        output.sendWill(option);
    }

    protected void sendWont() throws IOException {
        output.sendWont(option);
    }

    protected void sendDo() throws IOException {
        output.sendDo(option);
    }

    protected void sendDont() throws IOException {
        output.sendDont(option);
    }
}
