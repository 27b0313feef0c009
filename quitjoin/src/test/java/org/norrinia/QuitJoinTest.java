/*
 * Drives the QuitJoin plugin through scripted console sessions, where each string is one console
 * line such as join, op, perm, chat, console or quit. Each test checks the printed transcript and
 * the config.yml the plugin leaves under the temporary folder. Every test starts from an empty
 * folder, so the plugin writes its defaults during the run, and saved() rereads the file once the
 * run has stopped. loadconfigTakesAHandEditIntoUse runs the server twice: once to create the file,
 * and once with a reader that rewrites the file at the moment the reload command is read.
 */
package org.norrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static standin.Run.assertPrints;
import static standin.Run.run;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

class QuitJoinTest {

    /**
     * Text a sender gets for any subcommand whose permission they lack. The console instead gets a
     * player-only refusal for the subcommands that need a player.
     */
    private static final String NO_PERMISSION = "You have no permission to do that";

    /**
     * JUnit injects a new empty directory for each test method, so a config written by one test
     * never reaches another.
     */
    @TempDir
    File dir;

    /**
     * Reads the file from disk rather than asking the plugin, so it shows only what the plugin
     * actually saved by the end of the run.
     */
    private FileConfiguration saved() {
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/QuitJoin/config.yml"));
    }

    @Test
    void joinquitShowsHelpOrUsageAndChecksEachPermission() throws Exception {
        // Alice is op and passes every check. Bob is not op: the bare command is refused to him at
        // first. After he is given joinquit.command, server and default are still refused, so each
        // of those subcommands checks more than joinquit.command.
        String out = run(dir, "join Alice", "op Alice", "join Bob", "chat Alice /joinquit", "chat Alice /joinquit join", "chat Alice /joinquit ownquit",
            "chat Alice /joinquit fish", "chat Alice /joinquit fish and chips", "chat Bob /joinquit", "perm Bob joinquit.command",
            "chat Bob /joinquit server", "chat Bob /joinquit server Here", "chat Bob /joinquit default join", "console joinquit default quit",
            "console joinquit ownjoin hi", "console joinquit ownquit hi");
        assertPrints(out, "> chat Alice /joinquit", "[Alice]  ========== || JoinQuit v1.0 || ==========", "[Alice]  ",
            "[Alice] /joinquit join <message> : Set the join message");
        assertPrints(out, "[Alice] /joinquit loadconfig : Reload your config file", "[Alice]  ", "[Alice]  ========== || by Sam Carter || ==========");
        // A subcommand given without its message prints only its usage line. An unknown word gets
        // "Unknown command" whether it comes alone or has more words after it.
        assertPrints(out, "> chat Alice /joinquit join", "[Alice] /joinquit join <message>", "> chat Alice /joinquit ownquit",
            "[Alice] /joinquit ownquit <message>", "> chat Alice /joinquit fish", "[Alice] Unknown command", "> chat Alice /joinquit fish and chips",
            "[Alice] Unknown command");
        assertPrints(out, "> chat Bob /joinquit", "[Bob] " + NO_PERMISSION, "> perm Bob joinquit.command", "* Bob has joinquit.command",
            "> chat Bob /joinquit server", "[Bob] " + NO_PERMISSION, "> chat Bob /joinquit server Here", "[Bob] " + NO_PERMISSION,
            "> chat Bob /joinquit default join", "[Bob] " + NO_PERMISSION, "> console joinquit default quit",
            "[Console] You must be a player to do that", "> console joinquit ownjoin hi", "[Console] You must be a player to do that",
            "> console joinquit ownquit hi", "[Console] You must be a player to do that");
    }

    @Test
    void theSettersStoreSaveAndEchoTheWords() throws Exception {
        // The arguments after the subcommand are stored as typed: the &a colour code and the
        // %player% and %server% placeholders are kept, not expanded.
        String out = run(dir, "join Alice", "op Alice", "chat Alice /joinquit join &aHi %player% at %server%", "chat Alice /joinquit quit Bye",
            "chat Alice /joinquit firstjoin First %player%", "chat Alice /joinquit server Norrinia");
        // Both the echo and the stored value end in a space after the last word, so "quit Bye"
        // saves and echoes "Bye ".
        assertPrints(out, "[Alice] New join message : Hi %player% at %server% ", "> chat Alice /joinquit quit Bye", "[Alice] New Quit message : Bye ",
            "> chat Alice /joinquit firstjoin First %player%", "[Alice] First join message : First %player% ",
            "> chat Alice /joinquit server Norrinia", "[Alice] Server Name : Norrinia ");
        // Each setter's value is checked under its own key: Join Message, Quit Message, First join
        // Message and Server Name.
        FileConfiguration saved = saved();
        assertEquals("&aHi %player% at %server% ", saved.getString("Join Message"));
        assertEquals("Bye ", saved.getString("Quit Message"));
        assertEquals("First %player% ", saved.getString("First join Message"));
        assertEquals("Norrinia ", saved.getString("Server Name"));
    }

    @Test
    void ownMessagesAreSetAndResetToDefault() throws Exception {
        // Trace: ownjoin and ownquit give Alice messages of her own, and default join drops the
        // join one again. Her own quit message still applies on the first quit and prints "bye
        // from Alice ", with %player% filled in. Her rejoin shows the server-wide "Alice joined
        // Norrinia". After default quit, the second quit falls back to "Alice left Norrinia".
        String out = run(dir, "join Alice", "op Alice", "chat Alice /joinquit ownjoin hello", "chat Alice /joinquit ownquit bye from %player%",
            "chat Alice /joinquit default join", "chat Alice /joinquit default fish", "quit Alice", "join Alice", "chat Alice /joinquit default quit",
            "quit Alice");
        assertPrints(out, "> chat Alice /joinquit ownjoin hello", "[Alice] Own join message : hello ", "> chat Alice /joinquit ownquit bye from %player%",
            "[Alice] Own quit message : bye from %player% ", "> chat Alice /joinquit default join",
            "[Alice] Your join message has been setted to default", "> chat Alice /joinquit default fish", "[Alice] Choose between join or quit only",
            "> quit Alice", "[Console] bye from Alice ", "> join Alice", "* Alice sees the title Welcome / Alice", "[Alice] Alice joined Norrinia");
        assertPrints(out, "[Alice] Your quit message has been setted to default", "> quit Alice", "[Console] Alice left Norrinia", "> stop");
        // With both own messages reset, no key made of her name plus join or quit is left in the
        // saved file.
        assertNull(saved().getString("Alicejoin"));
        assertNull(saved().getString("Alicequit"));
    }

    @Test
    void loadconfigTakesAHandEditIntoUse() throws Exception {
        // A run with no lines only starts and stops the server, which makes the plugin write its
        // default config so that there is a file to edit.
        standin.Run.run(dir);
        Path config = new File(dir, "plugins/QuitJoin/config.yml").toPath();
        // The edit swaps the quoted default server name '&6Norrinia' for Elsewhere. The edited
        // bytes are kept in memory and written only during the second run.
        byte[] edited = new String(Files.readAllBytes(config), StandardCharsets.UTF_8).replace("'&6Norrinia'", "Elsewhere")
            .getBytes(StandardCharsets.UTF_8);
        String lines = String.join("\n", "join Alice", "perm Alice joinquit.command", "perm Alice joinquit.loadconfig", "join Bob",
            "chat Alice /joinquit loadconfig", "join Carol");
        // Writes the edited file just before the loadconfig line is handed to the server. Bob's
        // join, read earlier, still sees the old name; only Carol's join, after the reload, can
        // show the new one.
        BufferedReader editingAtLoadconfig = new BufferedReader(new StringReader(lines)) {
            @Override
            public String readLine() throws IOException {
                String line = super.readLine();
                if ("chat Alice /joinquit loadconfig".equals(line)) {
                    Files.write(config, edited);
                }
                return line;
            }
        };
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Calls Console.run directly, with the compiled plugin classes in target/classes, so that
        // the rewriting reader can be passed in. The output is collected as UTF-8 text.
        Console.run(dir, Collections.singletonList(new File("target/classes")), editingAtLoadconfig, new PrintStream(bytes, true, "UTF-8"));
        String out = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        // Alice holds only the command and loadconfig permissions, not op, and that is enough for
        // the reload to succeed.
        assertPrints(out, "> join Bob", "[Alice] Welcome Bob to Norrinia");
        assertPrints(out, "> chat Alice /joinquit loadconfig", "[Alice] Successfully reloaded the config", "> join Carol",
            "[Alice] Welcome Carol to Elsewhere");
    }

    @Test
    void joinAndQuitBroadcastTheConfiguredMessagesAndShowTheTitle() throws Exception {
        // Order of events: the first joins of Alice and Bob, Bob's quit and rejoin, then Alice
        // sets an own join message, quits and rejoins.
        String out = run(dir, "join Alice", "op Alice", "join Bob", "quit Bob", "join Bob", "chat Alice /joinquit ownjoin back %player%", "quit Alice",
            "join Alice");
        // On a player's first join the console gets the first-join welcome, and the plain "joined
        // the game" line is still broadcast. Later joins use the configured "Bob joined Norrinia".
        assertPrints(out, "> join Alice", "[Console] Welcome Alice to Norrinia", "* Alice sees the title Welcome / Alice",
            "[Alice] Alice joined the game", "[Console] Alice joined the game");
        // Bob gets his own rejoin message after Alice. The server's online map keeps insertion
        // order, and a rejoining player is put back at its end before the join message is
        // broadcast.
        assertPrints(out, "> quit Bob", "[Alice] Bob left Norrinia", "[Console] Bob left Norrinia", "> join Bob", "* Bob sees the title Welcome / Bob",
            "[Alice] Bob joined Norrinia", "[Bob] Bob joined Norrinia", "[Console] Bob joined Norrinia",
            "> chat Alice /joinquit ownjoin back %player%");
        // Alice's own join message replaces the shared one for every recipient, with %player%
        // filled in. She is listed after Bob for the same ordering reason.
        assertPrints(out, "> join Alice", "* Alice sees the title Welcome / Alice", "[Bob] back Alice ", "[Alice] back Alice ", "[Console] back Alice ",
            "> stop");
    }
}
