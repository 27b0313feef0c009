// Stand-in test helper, not part of Bukkit: runs the stand-in console with the plugin under test,
// loaded from its target/classes as the server loads a jar, and checks what it printed.
package standin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

public final class Run {
    private Run() {
    }

    /** Starts a server in dir with this module's plugin, plays the console lines and stops it. */
    public static String run(File dir, String... lines) throws IOException {
        return Console.run(dir, Collections.singletonList(new File("target/classes")), lines);
    }

    /** Asserts that out holds these lines one after the other. */
    public static void assertPrints(String out, String... lines) {
        assertTrue(out.contains(String.join("\n", lines) + "\n"), () -> String.join("\n", lines) + "\n  not in:\n" + out);
    }

    /** How many lines of out are exactly line. */
    public static long count(String out, String line) {
        return Arrays.stream(out.split("\n")).filter(line::equals).count();
    }
}
