/*
 * Callbacks that one option's handler receives: the four negotiation verbs, subnegotiation data,
 * and the output it replies through.
 */
package net.calnovio;

import java.io.IOException;

public interface TelnetOptionHandler {
    void onWill() throws IOException;

    void setOutput(TelnetOutputStream output) throws IOException;

    void onSubnegotiation(byte data[], int start, int length) throws IOException;

    void onWont() throws IOException;

    void onDo() throws IOException;

    void onDont() throws IOException;

    TelnetOption getOption();

    boolean isEnabled();
}
