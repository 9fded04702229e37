/*
 * Holds a received WILL, WONT, DO or DONT for one option, and through apply calls the matching
 * handler callback.
 */
package net.calnovio;

import java.io.IOException;

public class OptionNegotiation extends OptionCommand {
    private int type;

    public OptionNegotiation(int i, int j, TelnetOption option) {
        super(i, option);
        // Only codes 251 to 254 are accepted (WILL, WONT, DO and DONT by commandName), so apply's
        // default branch is never reached by an object built here.
        switch (j) {
            case 251: // '\373'
            case 252: // '\374'
            case 253: // '\375'
            case 254: // '\376'
                type = j;
                break;

            default:
                throw new IllegalArgumentException("type " + TelnetCommand.commandName(j) + " not valid");
        }
    }

    @Override
    public void apply(TelnetOptionHandler handler) throws IOException {
        // The stored code picks the callback: 251 calls onWill, 252 onWont, 253 onDo and 254
        // onDont.
        switch (type) {
            case 251: // '\373'
                handler.onWill();
                break;

            case 252: // '\374'
                handler.onWont();
                break;

            case 253: // '\375'
                handler.onDo();
                break;

            case 254: // '\376'
                handler.onDont();
                break;

            default:
                throw new RuntimeException("bug: unknown type: " + type);
        }
    }

    @Override
    public String toString() {
        // For example, type 253 prints as "IAC DO " followed by the option's text.
        return new StringBuffer().append(TelnetCommand.commandName(255)).append(' ').append(TelnetCommand.commandName(type)).append(' ').append(option).toString();
    }
}
