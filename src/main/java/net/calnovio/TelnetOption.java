package net.calnovio;

/**
 * A telnet option, by its code from the telnet RFCs; the subnegotiable ones carry data between
 * IAC SB and IAC SE.
 */
public enum TelnetOption {
    BINARY(0, false),
    ECHO(1, false),
    SUPPRESS_GO_AHEAD(3, false),
    STATUS(5, true),
    TIMING_MARK(6, false),
    TERMINAL_TYPE(24, true),
    NAWS(31, true);

    private final int code;
    private final boolean subnegotiable;

    TelnetOption(int code, boolean subnegotiable) {
        this.code = code;
        this.subnegotiable = subnegotiable;
    }

    // Throws IllegalArgumentException for a code this library doesn't know
    public static TelnetOption forCode(int code) {
        // Codes are unique, so the first match is the only one. Scanning seven values needs no
        // lookup map.
        for (TelnetOption option : values()) {
            if (option.code == code)
                return option;
        }
        // Unlisted codes, such as 2 or 4, end here rather than answering null.
        throw new IllegalArgumentException("Unknown telnet option: " + code);
    }

    public int getCode() {
        return code;
    }

    public boolean isSubnegotiable() {
        return subnegotiable;
    }
}
