/*
 * Base for received commands tied to one Telnet option; apply hands the command to that option's
 * handler.
 */
package net.calnovio;

import java.io.IOException;

public abstract class OptionCommand extends TelnetCommand {
    protected TelnetOption option;

    public OptionCommand(int i, TelnetOption option) {
        super(i);
        this.option = option;
    }

    public abstract void apply(TelnetOptionHandler handler) throws IOException;

    public TelnetOption getOption() {
        return option;
    }
}
