/*
 * Checks that the NoFall plugin cancels fall damage only for players holding nofall.damage, and
 * only while its config flag is true. The first run writes the default config, and the test then
 * sets the flag false before a second run in the same folder.
 */
package org.norrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static standin.Run.assertPrints;
import static standin.Run.run;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NoFallTest {

        @TempDir
        File dir;

        @Test
        void onlyPlayersWithNofallDamageAreSparedWhileTheConfigSaysSo() throws Exception {
                String out = run(dir, "join Alice", "join Bob", "perm Alice nofall.damage", "act Alice fall", "act Bob fall");
                assertPrints(out, "[NoFall] NoFall v1.0 has been enabled");
                // A fall that passes costs 4 health, from 20.0 to 16.0.
                assertPrints(out, "* Alice fall: cancelled, health 20.0", "> act Bob fall", "* Bob fall: passed, health 16.0");
                assertPrints(out, "[NoFall] NoFall v1.0 has been disabled");
                File config = new File(dir, "plugins/NoFall/config.yml");
                assertEquals("NoFall: true\n", new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));

                // With the flag false, the permission no longer spares Alice.
                Files.write(config.toPath(), "NoFall: false\n".getBytes(StandardCharsets.UTF_8));
                assertPrints(run(dir, "join Alice", "perm Alice nofall.damage", "act Alice fall"), "* Alice fall: passed, health 16.0");
        }
}
