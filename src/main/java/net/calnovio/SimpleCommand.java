/*
 * Holds a received one-byte Telnet function, such as NOP or AYT, that takes no option.
 */
package net.calnovio;

public class SimpleCommand extends TelnetCommand {
    private int code;

    public SimpleCommand(int i, int j) {
        super(i);
        // Accepts 241 to 249 (NOP through GA); SE, SB and the negotiation codes are rejected with
        // IllegalArgumentException.
        switch (j) {
            case 241: // '\361'
            case 242: // '\362'
            case 243: // '\363'
            case 244: // '\364'
            case 245: // '\365'
            case 246: // '\366'
            case 247: // '\367'
            case 248: // '\370'
            case 249: // '\371'
                code = j;
                break;

            default:
                throw new IllegalArgumentException("Invalid function: " + TelnetCommand.commandName(j));
        }
    }

    @Override
    public String toString() {
        // Code 246, for example, prints as "IAC AYT".
        return new StringBuffer().append(TelnetCommand.commandName(255)).append(' ').append(TelnetCommand.commandName(code)).toString();
    }
}
