/*
 * Base for decoded Telnet commands. Each command keeps one int, which the decoder fills with the
 * number of plain data bytes seen before the command. A static helper gives Telnet command bytes
 * their names for toString and error text.
 */
package net.calnovio;

/**
 * Contains a Telnet command that was received, be it a simple command, an option negotiation,
 * or a subnegotiation.
 */
public abstract class TelnetCommand {
    /**
     * Set by TelnetInputDecoder to the command's position in the decoded data stream, not to the
     * command byte.
     */
    private int code;

    protected TelnetCommand(int i) {
        code = i;
    }

    /**
     * Maps bytes 240 to 255 to their Telnet names, SE through IAC; any other value prints as its
     * decimal, so 17 gives "17". Each command class uses this for its toString, and the
     * constructors use it in their exception messages.
     */
    public static String commandName(int i) {
        String s;
        switch (i) {
            case 240: // '\360'
                s = "SE";
                break;

            case 241: // '\361'
                s = "NOP";
                break;

            case 242: // '\362'
                s = "DM";
                break;

            case 243: // '\363'
                s = "BRK";
                break;

            case 244: // '\364'
                s = "IP";
                break;

            case 245: // '\365'
                s = "AO";
                break;

            case 246: // '\366'
                s = "AYT";
                break;

            case 247: // '\367'
                s = "EC";
                break;

            case 248: // '\370'
                s = "EL";
                break;

            case 249: // '\371'
                s = "GA";
                break;

            case 250: // '\372'
                s = "SB";
                break;

            case 251: // '\373'
                s = "WILL";
                break;

            case 252: // '\374'
                s = "WONT";
                break;

            case 253: // '\375'
                s = "DO";
                break;

            case 254: // '\376'
                s = "DONT";
                break;

            case 255: // '\377'
                s = "IAC";
                break;

            default:
                s = String.valueOf(i);
                break;
        }
        return s;
    }

    public int getCode() {
        return code;
    }
}
