/*
 * Drives the AntiBot plugin through scripted server sessions and checks the text each session
 * prints. Each test calls run with its own temporary folder and a list of command lines. The
 * returned text echoes each command after "> ", shows each message after the bracketed name of
 * whoever received it, and reports event results on lines starting with "* ". Tests check it with
 * assertPrints, which is given lines expected one after another, and with count. Together they
 * cover the enable messages, the gate that holds an unconfirmed player, the /confirm menu, and a
 * confirmation being forgotten on quit.
 */
package org.norrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Run.assertPrints;
import static standin.Run.count;
import static standin.Run.run;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AntiBotTest {

	/**
	 * Alice receives this line each time the gate stops one of her actions, so tests expect it
	 * just before a cancelled result or count how often it appears.
	 */
	private static final String PROMPT = "[Alice] [AntiBot] Use /confirm to confirm";

	/**
	 * JUnit gives each test a new empty folder, so no config or player state carries over between
	 * tests, while repeated run calls inside one test share it.
	 */
	@TempDir
	File dir;

	@Test
	void enableAndDisableShowTheConfigMessagesWithTheirPlaceholdersFilled() throws Exception {
		// With no commands the session only enables and stops, so its output opens with the enable
		// line and closes with the disable line, each with name and version filled in.
		String out = run(dir);
		assertTrue(out.startsWith("[Console] [AntiBot] AntiBot v1.0 has been enabled\n"), out);
		assertTrue(out.endsWith("[Console] [AntiBot] AntiBot v1.0 has been disabled\n"), out);

		File config = new File(dir, "plugins/AntiBot/config.yml");
		// The first run wrote config.yml into the plugin folder. Changing the message text there
		// and running again shows the enable message is read from that file, and the version is
		// still filled in.
		String edited = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8).replace("has been enabled", "is up");
		Files.write(config.toPath(), edited.getBytes(StandardCharsets.UTF_8));
		assertTrue(run(dir).startsWith("[Console] [AntiBot] AntiBot v1.0 is up\n"));
	}

	@Test
	void joinBlanksTheChatPromptsAndHealsAnUnconfirmedPlayer() throws Exception {
		// Alice confirms, falls, quits and rejoins. The fall after confirming costs 4 health, from
		// 20.0 to 16.0.
		String out = run(dir, "join Alice", "chat Alice /confirm", "click Alice 3", "act Alice fall", "quit Alice", "join Alice", "look Alice");
		assertPrints(out, "* Alice fall: passed, health 16.0");
		// Cuts the output at the second join, so the blank lines sent on the first join are left
		// out of the count.
		String rejoin = out.substring(out.lastIndexOf("> join Alice"));
		// An empty message shows as the name followed by two spaces, and one join sends 201 of
		// them.
		assertEquals(201, count(rejoin, "[Alice]  "));
		assertPrints(rejoin, "[Alice] [AntiBot] Confirm yourself using /confirm");
		// Her fall is undone on rejoin: health is back to 20.0, in SURVIVAL at 0.0 64.0 0.0.
		assertPrints(rejoin, "* Alice: SURVIVAL, health 20.0, at 0.0 64.0 0.0");
	}

	@Test
	void theGateCancelsEveryActionOfAnUnconfirmedPlayer() throws Exception {
		// Bob joins first so that any chat Alice sends would have someone to reach. Alice never
		// confirms, holds a bow, and tries each action in turn.
		String out = run(dir, "join Bob", "join Alice", "hold Alice BOW", "act Alice move", "chat Alice hello", "chat Alice /clearchat",
			"act Alice break", "act Alice place", "act Alice drop", "act Alice rightclick", "act Alice egg", "act Alice snowball",
			"act Alice pearl", "act Alice pickup", "act Alice leftclick", "hold Alice STICK", "act Alice rightclick");
		// The move event itself passes, yet she stays at 0.0 64.0 0.0. After confirming, the same
		// move ends at 1.0 64.0 0.0.
		assertPrints(out, "> act Alice move", PROMPT, "* Alice move: passed, at 0.0 64.0 0.0");
		// Plain chat and the /clearchat command both get only the prompt, and the next command
		// follows with nothing in between.
		assertPrints(out, "> chat Alice hello", PROMPT, "> chat Alice /clearchat", PROMPT, "> act Alice break");
		assertFalse(out.contains("<Alice> hello"), out);
		// Each of these six actions gets exactly one prompt and is then cancelled.
		for (String action : new String[] {"break", "place", "drop", "rightclick", "snowball", "pearl"}) {
			assertPrints(out, "> act Alice " + action, PROMPT, "* Alice " + action + ": cancelled");
		}
		// An egg throw gives two prompts, and the egg is also kept from hatching.
		assertPrints(out, "> act Alice egg", PROMPT, PROMPT, "* Alice egg: cancelled, the egg does not hatch");
		// Pickup is cancelled without any prompt.
		assertPrints(out, "> act Alice pickup", "* Alice pickup: cancelled");
		// A left click passes and sends no prompt.
		assertPrints(out, "> act Alice leftclick", "* Alice leftclick: passed");
		// The same right click that was cancelled with a bow passes with a stick, so the block
		// depends on the held item.
		assertPrints(out, "> hold Alice STICK", "> act Alice rightclick", "* Alice rightclick: passed");
	}

	@Test
	void confirmOpensTheMenuOnlyForAnUnconfirmedPlayer() throws Exception {
		// Alice opens the menu, looks at it, clicks Yes in slot 3 and runs /confirm again. Then
		// the console tries the command.
		String out = run(dir, "join Alice", "chat Alice /confirm", "look Alice", "click Alice 3", "chat Alice /confirm", "console confirm");
		// Opening plays a pling. The menu is one row of nine slots: cookies at both ends, Yes as a
		// stick in slot 3, No as a blaze rod in slot 5, and glass filler in the other slots.
		assertPrints(out, "> chat Alice /confirm", "* Alice hears BLOCK_NOTE_PLING", "> look Alice", "* Alice sees [AntiBot] Confirm",
			"*   slot 0: COOKIE x1 'AntiBot'", "*   slot 1: STAINED_GLASS_PANE x1 'Nothing'", "*   slot 2: STAINED_GLASS_PANE x1 'Nothing'",
			"*   slot 3: STICK x1 'Yes'", "*   slot 4: STAINED_GLASS_PANE x1 'Nothing'", "*   slot 5: BLAZE_ROD x1 'No'",
			"*   slot 6: STAINED_GLASS_PANE x1 'Nothing'", "*   slot 7: STAINED_GLASS_PANE x1 'Nothing'", "*   slot 8: COOKIE x1 'Close'");
		// Once she is confirmed, /confirm answers with a refusal instead of reopening the menu.
		assertPrints(out, "> chat Alice /confirm", "[Alice] [PassCode] You already confirmed");
		// The console is not a player, so the command refuses it.
		assertPrints(out, "> console confirm", "[Console] [PassCode] You must be a player to do that");
	}

	@Test
	void yesConfirmsAndLiftsTheGate() throws Exception {
		// Alice confirms through slot 3 and then repeats the actions that the gate test saw
		// cancelled. Bob is online to receive her chat.
		String out = run(dir, "join Bob", "join Alice", "chat Alice /confirm", "click Alice 3", "look Alice", "hold Alice BOW",
			"act Alice move", "chat Alice hello", "chat Alice /clearchat", "act Alice break", "act Alice rightclick", "act Alice egg",
			"act Alice pickup");
		// Clicking Yes sends the success message, cancels the click itself, and leaves her with no
		// inventory open.
		assertPrints(out, "[Alice] [AntiBot] Successfully logged in", "* Alice's click on slot 3 is cancelled", "> look Alice",
			"* Alice has no inventory open");
		// Unlike the gated move, this one changes her x coordinate to 1.0.
		assertPrints(out, "* Alice move: passed, at 1.0 64.0 0.0");
		// Her chat now reaches Bob.
		assertPrints(out, "> chat Alice hello", "[Bob] <Alice> hello");
		// With the gate lifted, /clearchat goes on to normal command handling, which reports it as
		// unknown.
		assertPrints(out, "> chat Alice /clearchat", "[Alice] Unknown command. Type \"/help\" for help.");
		assertPrints(out, "> act Alice break", "* Alice break: passed", "> act Alice rightclick", "* Alice rightclick: passed",
			"> act Alice egg", "* Alice egg: passed, the egg may hatch", "> act Alice pickup", "* Alice pickup: passed");
		// No prompt appears anywhere in this session, because /confirm and the Yes click are not
		// met with one.
		assertEquals(0, count(out, PROMPT));
	}

	@Test
	void theOtherMenuItemsLeaveThePlayerGated() throws Exception {
		// Alice tries the filler in slot 1, the cookie in slot 0, No in slot 5 and Close in slot
		// 8, running /confirm between clicks to reopen the menu.
		String out = run(dir, "join Alice", "chat Alice /confirm", "click Alice 1", "look Alice", "click Alice 0", "chat Alice /confirm",
			"click Alice 5", "chat Alice /confirm", "click Alice 8", "look Alice", "act Alice move");
		// A filler click plays the pling again and is cancelled, and the menu stays open.
		assertPrints(out, "> click Alice 1", "* Alice hears BLOCK_NOTE_PLING", "* Alice's click on slot 1 is cancelled", "> look Alice",
			"* Alice sees [AntiBot] Confirm");
		// The left cookie only prints a credit line, and its click is cancelled.
		assertPrints(out, "[Alice] [AntiBot] Created by ExampleDev", "* Alice's click on slot 0 is cancelled");
		// The No click is cancelled, and nothing is printed after it.
		assertPrints(out, "* Alice's click on slot 5 is cancelled", "> chat Alice /confirm");
		// Close sends a message and shuts the menu.
		assertPrints(out, "[Alice] [AntiBot] Successfully closed", "* Alice's click on slot 8 is cancelled", "> look Alice",
			"* Alice has no inventory open");
		// None of these clicks confirmed her, so the gate still holds her in place.
		assertPrints(out, "> act Alice move", PROMPT, "* Alice move: passed, at 0.0 64.0 0.0");
	}

	@Test
	void quitForgetsTheConfirmation() throws Exception {
		// Alice confirms, quits and rejoins, then tries to move and runs /confirm.
		String out = run(dir, "join Alice", "chat Alice /confirm", "click Alice 3", "quit Alice", "join Alice", "act Alice move",
			"chat Alice /confirm", "look Alice");
		assertPrints(out, "> act Alice move", PROMPT, "* Alice move: passed, at 0.0 64.0 0.0");
		// The menu opens again, where a confirmed player would get the refusal, so quitting
		// dropped her confirmation.
		assertPrints(out, "> look Alice", "* Alice sees [AntiBot] Confirm");
	}
}
