/*
 * Pulls the README's indented example out of the file and runs it snippet by snippet in JShell,
 * with the built classes on the class path. It then compares the printed output with the text
 * between backticks on the line after the block.
 */
package net.calnovio;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import jdk.jshell.JShell;
import jdk.jshell.Snippet;
import jdk.jshell.SnippetEvent;
import jdk.jshell.SourceCodeAnalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Runs the README's telnet example in JShell, as a reader pastes it, and checks what it prints. */
public class TelnetReadmeExampleTest {

    @Test
    public void readmeExamplePrintsWhatTheReadmeSays() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("README.md"));
        // If the README lacks this exact line, first is -1 and lines.get throws.
        int first = lines.indexOf("    import java.io.*; import java.util.*; import net.calnovio.*;");
        StringBuilder example = new StringBuilder();
        int end = first;
        // The block runs while lines keep the four-space indent; end stops at the first line
        // without it, and the expected text comes from the line after that.
        for (; lines.get(end).startsWith("    "); end++)
            example.append(lines.get(end).substring(4)).append('\n');
        String said = lines.get(end + 1);
        String expected = said.substring(said.indexOf('`') + 1, said.indexOf('`', said.indexOf('`') + 1));

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream systemOut = System.out;
        // The local engine runs snippets in this JVM, which is why replacing System.out captures
        // what they print.
        try (JShell shell = JShell.builder().executionEngine("local").build()) {
            shell.addToClasspath(Paths.get("target/classes").toAbsolutePath().toString());
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            String rest = example.toString();
            while (!rest.trim().isEmpty()) {
                // analyzeCompletion splits off the first complete snippet; every event must be
                // VALID with no exception, and the snippet's source serves as the failure message.
                SourceCodeAnalysis.CompletionInfo info = shell.sourceCodeAnalysis().analyzeCompletion(rest);
                for (SnippetEvent event : shell.eval(info.source())) {
                    assertNull(event.exception());
                    assertEquals(info.source(), Snippet.Status.VALID, event.status());
                }
                rest = info.remaining();
            }
        } finally {
            System.setOut(systemOut);
        }
        assertEquals(expected, printed.toString(StandardCharsets.UTF_8.name()).trim());
    }
}
