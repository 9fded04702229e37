/*
 * IOException that carries the TelnetCommand judged malformed; its toString shows only that
 * command's text.
 */
package net.calnovio;

import java.io.IOException;

public class MalformedCommandException extends IOException {
    private TelnetCommand command;

    public MalformedCommandException(TelnetCommand command) {
        this.command = command;
    }

    public TelnetCommand getCommand() {
        return command;
    }

    @Override
    public String toString() {
        return command.toString();
    }
}
