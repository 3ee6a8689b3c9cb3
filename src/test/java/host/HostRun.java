package host;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Assert;

/** The mod started by the example host, in a new run folder; what each line prints is kept. */
public class HostRun {

    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        // Set once for the JVM: output from every thread and every run goes to OUT.
        System.setOut(new PrintStream(OUT, true));
    }

    public final File runDir;
    public final ExampleHost host;

    public HostRun() throws Exception {
        // A new temporary folder each time, so no config carries over between tests.
        this(Files.createTempDirectory("eisentournament").toFile());
    }

    /** A start of the game over an existing run folder (its config included). */
    public HostRun(File runDir) throws Exception {
        this.runDir = runDir;
        this.host = new ExampleHost(runDir);
    }

    /** Carries out the lines and returns what they printed. */
    public String run(String... lines) throws Exception {
        // ByteArrayOutputStream's methods lock the stream itself, so this block excludes writes
        // from other threads.
        synchronized (OUT) {
            OUT.reset();
        }
        // Lines run in order; their output is returned together.
        for (String line : lines) {
            host.line(line);
        }
        synchronized (OUT) {
            return OUT.toString("UTF-8");
        }
    }

    /** Fails unless the output holds each of the parts. */
    public static void expect(String out, String... parts) {
        for (String part : parts) {
            Assert.assertTrue("expected <" + part + "> in:\n" + out, out.contains(part));
        }
    }

    /** The text between two markers, e.g. the first fighter of "Proxima luta: X vs Y". */
    public static String between(String out, String before, String after) {
        // Both markers must occur in out, after after before.
        int start = out.indexOf(before) + before.length();
        return out.substring(start, out.indexOf(after, start));
    }
}
