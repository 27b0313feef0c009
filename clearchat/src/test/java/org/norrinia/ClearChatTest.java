/*
 * Runs the ClearChatPlus plugin in scripted sessions and checks whose chat is cleared and what
 * each command replies. A clear shows as 201 empty lines: the recipient's bracketed name followed
 * by two spaces. Counting those lines therefore tells how many clears a player received.
 * Permissions are granted step by step with perm lines, and the console is used to reach the
 * replies meant for senders who are not players.
 */
package org.norrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static standin.Run.assertPrints;
import static standin.Run.count;
import static standin.Run.run;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClearChatTest {

    /**
     * Every reply from the plugin starts with this text, right after the recipient's bracketed
     * name.
     */
    private static final String PREFIX = "[ClearChatPlus] >> ";
    private static final String NO_PERMISSION = PREFIX + "You have no permission to do that";

    @TempDir
    File dir;

    @Test
    void enableAndDisableAreLogged() throws Exception {
        String out = run(dir);
        assertPrints(out, "[ClearChat] ClearChatPlus v1.0 has been enabled", "> stop", "[ClearChat] ClearChatPlus v1.0 has been disabled");
    }

    @Test
    void clearchatClearsTheSendersOwnChat() throws Exception {
        // Only Alice holds clearchat.command, so Bob is refused, and the console is told the
        // command without a name needs a player.
        String out = run(dir, "join Alice", "join Bob", "perm Alice clearchat.command", "chat Alice /clearchat", "chat Bob /clearchat",
            "console clearchat");
        // 201 blank lines means exactly one clear reached Alice.
        assertEquals(201, count(out, "[Alice]  "));
        // The blank lines come before the success message.
        assertPrints(out, "[Alice]  ", "[Alice] " + PREFIX + "Successfully cleared your own chat", "> chat Bob /clearchat", "[Bob] " + NO_PERMISSION);
        assertPrints(out, "> console clearchat", "[Console] " + PREFIX + "This command is for only players");
    }

    @Test
    void clearchatNameClearsAnotherPlayerUnlessProtected() throws Exception {
        String out = run(dir, "join Alice", "join Bob", "join Carol", "perm Alice clearchat.command", "perm Bob clearchat.clearchattoggle",
            "chat Alice /clearchat Zed", "chat Alice /clearchat Bob", "chat Bob /clearchattoggle", "chat Alice /clearchat Bob",
            "perm Alice clearchat.bypass", "chat Alice /clearchat Bob", "op Carol", "chat Carol /clearchat Alice", "console clearchat Bob",
            "console clearchat Zed");
        // Naming a player who is not online gives an error that repeats the name.
        assertPrints(out, "> chat Alice /clearchat Zed", "[Alice] " + PREFIX + "Player Zedis not online");
        // Clearing Bob tells him who did it. Afterwards Bob turns his protection on.
        assertPrints(out, "[Bob]  ", "[Bob] " + PREFIX + "Successfully cleared the chat by Alice", "> chat Bob /clearchattoggle");
        // Once Bob is protected, Alice is refused until she also gets clearchat.bypass.
        assertPrints(out, "> chat Alice /clearchat Bob", "[Alice] " + PREFIX + "You can't clear the chat of that person", "> perm Alice clearchat.bypass");
        // Carol is op and has no nodes, yet she can clear Alice.
        assertPrints(out, "[Alice]  ", "[Alice] " + PREFIX + "Successfully cleared the chat by Carol");
        // The console can clear a named player. An offline name from the console prints nothing
        // before stop.
        assertPrints(out, "[Bob]  ", "[Bob] " + PREFIX + "Successfully cleared the chat by Console", "> console clearchat Zed", "> stop");
        // Bob was cleared three times: by Alice before his protection, by Alice with bypass, and
        // by the console.
        assertEquals(3 * 201, count(out, "[Bob]  "));
    }

    @Test
    void clearchatGlobalClearsEveryone() throws Exception {
        // Alice and the console each clear everyone, the console with the short form g. Bob has
        // the command node but not clearchat.global.
        String out = run(dir, "join Alice", "join Bob", "perm Alice clearchat.command", "perm Alice clearchat.global", "perm Bob clearchat.command",
            "chat Alice /clearchat global", "console clearchat g", "chat Bob /clearchat g");
        // A global clear tells every player, and the console too, who ran it.
        assertPrints(out, "[Alice] " + PREFIX + "Successfully cleared the chat by Alice", "[Bob] " + PREFIX + "Successfully cleared the chat by Alice",
            "[Console] " + PREFIX + "Successfully cleared the chat by Alice", "> console clearchat g");
        assertPrints(out, "[Alice] " + PREFIX + "Successfully cleared the chat by Console", "[Bob] " + PREFIX + "Successfully cleared the chat by Console",
            "[Console] " + PREFIX + "Successfully cleared the chat by Console", "> chat Bob /clearchat g", "[Bob] " + NO_PERMISSION);
        // Two clears each, one per global run, and none from Bob's refused attempt.
        assertEquals(2 * 201, count(out, "[Alice]  "));
        assertEquals(2 * 201, count(out, "[Bob]  "));
    }

    @Test
    void clearchattoggleProtectsAndLifts() throws Exception {
        // Bob toggles twice. Then the console and Carol, who lacks the node, try the command.
        String out = run(dir, "join Bob", "join Carol", "perm Bob clearchat.clearchattoggle", "chat Bob /clearchattoggle", "chat Bob /clearchattoggle",
            "console clearchattoggle", "chat Carol /clearchattoggle");
        // The same command flips protection on each use and replies with the new state.
        assertPrints(out, "> chat Bob /clearchattoggle", "[Bob] " + PREFIX + "You are now safe from clearchat of other player",
            "> chat Bob /clearchattoggle", "[Bob] " + PREFIX + "You are not safe from clearchat of ther player", "> console clearchattoggle",
            "[Console] " + PREFIX + "This command is for only players", "> chat Carol /clearchattoggle", "[Carol] " + NO_PERMISSION);
    }
}
