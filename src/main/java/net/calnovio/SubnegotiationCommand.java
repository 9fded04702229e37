/*
 * Holds a received subnegotiation: its option and the bytes that came between IAC SB option and
 * IAC SE, with doubled IACs already collapsed by the decoder.
 */
package net.calnovio;

import java.io.IOException;

public class SubnegotiationCommand extends OptionCommand {
    private byte data[];

    public SubnegotiationCommand(int i, TelnetOption option, byte data[]) {
        super(i, option);
        this.data = data;
    }

    @Override
    public void apply(TelnetOptionHandler handler) throws IOException {
        // The whole array is passed, from index 0 to its length.
        handler.onSubnegotiation(data, 0, data.length);
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(TelnetCommand.commandName(255));
        buffer.append(' ');
        buffer.append(TelnetCommand.commandName(250));
        buffer.append(' ');
        buffer.append(option);
        // Bytes print as signed decimals, so a data byte 0xFF shows as -1; data {1, 2} gives "IAC
        // SB <option> 1 2 IAC SE " with a trailing space.
        for (int i = 0; i < data.length; i++) {
            buffer.append(' ');
            buffer.append(data[i]);
        }
        buffer.append(' ');
        buffer.append(TelnetCommand.commandName(255));
        buffer.append(' ');
        buffer.append(TelnetCommand.commandName(240));
        buffer.append(' ');
        return buffer.toString();
    }
}
