/*
 * Exercises the RelationShip plugin through scripted console sessions: marriage requests, the
 * chest menus the plugin opens on a player's screen, what each click on their slots does, and the
 * per-player entries saved in plugins/RelationShip/config.yml. Most tests begin from one of two
 * fixed prefixes, two online ops or the same pair already married, which the local run helper
 * joins to the test's own lines. A click on a menu item is expected to be cancelled and to play a
 * sound, while its effect shows as chat lines, a new menu or a changed config. Saved state is read
 * back with saved() after the run, and one test runs twice on the same folder to see it reloaded.
 */
package org.norrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Run.assertPrints;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RelationShipTest {

    /**
     * Two online operators, so that no permission check gets in the way.
     */
    private static final String[] ALICE_AND_BOB = {"join Alice", "join Bob", "op Alice", "op Bob"};
    /**
     * Alice asks Bob, which opens the marry menu on Bob's screen. His click on slot 2, the Accept
     * compass, completes the marriage.
     */
    private static final String[] MARRIED = {"join Alice", "join Bob", "op Alice", "op Bob", "chat Alice /relationship marry Bob",
        "click Bob 2"};

    @TempDir
    File dir;

    /**
     * Puts the prefix first and the test's own lines after it in one array, because one call runs
     * the whole script from start to stop. Calls within one test share dir, and therefore the
     * saved config.
     */
    private String run(String[] before, String... lines) throws Exception {
        String[] all = new String[before.length + lines.length];
        System.arraycopy(before, 0, all, 0, before.length);
        System.arraycopy(lines, 0, all, before.length, lines.length);
        return standin.Run.run(dir, all);
    }

    private FileConfiguration saved() {
        // Same relative path under dir as the plugin's data file; it is read after the server has
        // stopped.
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/RelationShip/config.yml"));
    }

    @Test
    void enableRegistersTheGlowAndLogsBothWays() throws Exception {
        // With no lines the server only enables and disables the plugins, so the transcript holds
        // just the two log lines.
        String out = standin.Run.run(dir);
        assertPrints(out, "[RelationShip] Relationship v1.0 has been enabled");
        assertPrints(out, "[RelationShip] Relationship v1.0 has been disabled");
        // The enchantment registry is checked after the run: id 70 must be registered under the
        // name Glow.
        assertEquals("Glow", Enchantment.getById(70).getName());
    }

    @Test
    void theCommandShowsHelpUsageOrTheErrorMenu() throws Exception {
        // Alice is op. Carol joins without any permission, gets the error menu first, and is then
        // given relationship.command and tries again.
        String out = run(ALICE_AND_BOB, "chat Alice /relationship", "chat Alice /relationship foo", "chat Alice /relationship marry",
            "chat Alice /relationship inv", "console relationship", "join Carol", "chat Carol /relationship", "look Carol", "click Carol 11",
            "click Carol 40", "click Carol 39", "look Carol", "perm Carol relationship.command", "chat Carol /relationship");
        // The bare command lists four subcommands, each with its usage.
        assertPrints(out, "> chat Alice /relationship",
            "[Alice] [RelationShip] >> Use /relationship status || to check your status",
            "[Alice] [RelationShip] >> Use /relationship marry <player> || to marry someone",
            "[Alice] [RelationShip] >> Use /relationship request or req || to check someone's request to you",
            "[Alice] [RelationShip] >> Use /relationship inv or inventory <player> || to check partner's inventory");
        assertPrints(out, "[Alice] [RelationShip] >> There is no command called /relationship foo");
        // marry and inv without a name print the same usage line as in the help list.
        assertPrints(out, "> chat Alice /relationship marry", "[Alice] [RelationShip] >> Use /relationship marry <player> || to marry someone");
        assertPrints(out, "> chat Alice /relationship inv",
            "[Alice] [RelationShip] >> Use /relationship inv or inventory <player> || to check partner's inventory");
        // The console gets a player-only error instead of the help.
        assertPrints(out, "> console relationship", "[Console] [RelationShip] Error >> : You must be a player to do that");
        // Without the permission the plugin plays an anvil sound and opens a menu titled Error
        // instead of sending text. Its slot 40 holds Carol's own head, a skull item with data 3.
        assertPrints(out, "> chat Carol /relationship", "* Carol hears BLOCK_ANVIL_FALL", "> look Carol", "* Carol sees Error");
        assertPrints(out, "*   slot 40: SKULL_ITEM:3 x1 'Carol'");
        // In that menu, slots 11 and 40 only play the click sound and are cancelled. Slot 39 also
        // closes the menu with a NoPerm message, as the following look confirms.
        assertPrints(out, "> click Carol 11", "* Carol hears ENTITY_CHICKEN_EGG", "* Carol's click on slot 11 is cancelled",
            "> click Carol 40", "* Carol hears ENTITY_CHICKEN_EGG", "* Carol's click on slot 40 is cancelled",
            "> click Carol 39", "* Carol hears ENTITY_CHICKEN_EGG", "[Carol] [RelationShip] NoPerm >> : Successfully closed",
            "* Carol's click on slot 39 is cancelled", "> look Carol", "* Carol has no inventory open");
        // Once Carol has relationship.command, the same line gives her the help.
        assertPrints(out, "> chat Carol /relationship", "[Carol] [RelationShip] >> Use /relationship status || to check your status");
    }

    @Test
    void eachViewerGetsAStatusMenuOfTheirOwn() throws Exception {
        // Carol opens her own status menu between the marriage and Alice's look. Alice's menu
        // still shows herself at slot 0 and Bob at slot 7, so Carol's menu did not replace it. The
        // final state line shows Alice unchanged at the start position.
        String out = run(MARRIED, "join Carol", "op Carol", "chat Alice /relationship status", "chat Carol /relationship status", "look Alice");
        assertPrints(out, "> look Alice", "* Alice sees RelationShip", "*   slot 0: SKULL_ITEM:3 x1 'Alice'");
        assertPrints(out, "*   slot 7: SKULL_ITEM:3 x1 'Bob'", "*   slot 8: COOKIE x1 'Close'", "* Alice: SURVIVAL, health 20.0, at 0.0 64.0 0.0");
    }

    @Test
    void noClickTakesAMenuItemAndAnUnnamedItemOfOnesOwnIsLeftAlone() throws Exception {
        // Every click kind tried on named items of the status, error and request menus (shift,
        // right and number key) must be cancelled. After a hold STONE line, the click on slot 9 or
        // 54 is expected to take the STONE rather than be cancelled.
        String out = run(ALICE_AND_BOB, "join Carol", "chat Alice /relationship status", "click Alice 0 shift", "click Alice 5 right",
            "hold Alice STONE", "click Alice 9", "click Alice 4", "click Alice 0 key", "hold Alice STONE", "click Alice 9",
            "chat Carol /relationship", "click Carol 11 shift", "hold Carol STONE", "click Carol 54", "chat Alice /relationship req",
            "click Alice 8 right", "hold Alice STONE", "click Alice 9");
        assertPrints(out, "> click Alice 0 shift", "* Alice's click on slot 0 is cancelled", "> click Alice 5 right",
            "* Alice's click on slot 5 is cancelled", "> hold Alice STONE", "> click Alice 9", "* Alice takes STONE x1 from slot 9");
        assertPrints(out, "> click Alice 0 key", "* Alice's click on slot 0 is cancelled", "> hold Alice STONE", "> click Alice 9",
            "* Alice takes STONE x1 from slot 9");
        assertPrints(out, "> click Carol 11 shift", "* Carol's click on slot 11 is cancelled", "> hold Carol STONE", "> click Carol 54",
            "* Carol takes STONE x1 from slot 54");
        assertPrints(out, "> click Alice 8 right", "* Alice's click on slot 8 is cancelled", "> hold Alice STONE", "> click Alice 9",
            "* Alice takes STONE x1 from slot 9", "> stop");
    }

    @Test
    void marryStoresTheRequestAndOpensTheMenuOnTheTargetsScreen() throws Exception {
        // Cases in order: an offline name, her own name, a valid request, the same request again,
        // a second requester for Bob, and, after Bob accepts, requests involving the married pair.
        String out = run(ALICE_AND_BOB, "join Carol", "op Carol", "chat Alice /relationship marry Dave", "chat Alice /relationship marry Alice",
            "chat Alice /relationship marry Bob", "look Bob", "chat Alice /relationship marry Bob", "chat Carol /relationship marry Bob",
            "click Bob 2", "chat Carol /relationship marry Bob", "chat Alice /relationship marry Carol");
        // A name that is not online fails before the self check.
        assertPrints(out, "[Alice] [RelationShip] Error >> : Player is not online", "> chat Alice /relationship marry Alice",
            "[Alice] [RelationShip] Error >> : You can't marry yourself");
        // Slot 0 shows the head of the player who receives the request and slot 5 that of the
        // sender. Accept is at 2, Reject at 3, and filler panes are at 1 and 4.
        assertPrints(out, "[Alice] [RelationShip] >> : Successfully sent request to Bob", "* Bob hears BLOCK_NOTE_PLING", "> look Bob",
            "* Bob sees Marry", "*   slot 0: SKULL_ITEM:3 x1 'Bob'", "*   slot 1: STAINED_GLASS_PANE x1 'Nothing'",
            "*   slot 2: COMPASS x1 'Accept'", "*   slot 3: WATCH x1 'Reject'", "*   slot 4: STAINED_GLASS_PANE x1 'Nothing'",
            "*   slot 5: SKULL_ITEM:3 x1 'Alice'");
        // Only one pending request is allowed: Alice is told she already sent one, and Carol that
        // Bob already has one.
        assertPrints(out, "[Alice] [RelationShip] Error >> : You already send request", "> chat Carol /relationship marry Bob",
            "[Carol] [RelationShip] Error >> : That player has already request");
        // After the marriage, Carol is refused because Bob has a partner, and Alice because she
        // has one herself.
        assertPrints(out, "[Carol] [RelationShip] Error >> : That player has already partner", "> chat Alice /relationship marry Carol",
            "[Alice] [RelationShip] Error >> : You already have partner");
    }

    @Test
    void acceptMarriesBothWaysAndTheHeadsStayInTheMenu() throws Exception {
        // Carol is online only to receive the broadcast.
        String out = run(ALICE_AND_BOB, "join Carol", "chat Alice /relationship marry Bob", "click Bob 5", "click Bob 0", "click Bob 2");
        // Clicking either head in the marry menu only plays the sound and is cancelled, so the
        // request stays open for the Accept click.
        assertPrints(out, "> click Bob 5", "* Bob hears ENTITY_CHICKEN_EGG", "* Bob's click on slot 5 is cancelled",
            "> click Bob 0", "* Bob hears ENTITY_CHICKEN_EGG", "* Bob's click on slot 0 is cancelled");
        // Each partner is told the other's name. The acceptance is then broadcast to every online
        // player, Carol included.
        assertPrints(out, "[Alice] [RelationShip] >> : You are now married with Bob", "[Bob] [RelationShip] >> : You are now married with Alice",
            "[Alice] [RelationShip] >> : Bob accepted Alice's marriage request", "[Bob] [RelationShip] >> : Bob accepted Alice's marriage request",
            "[Carol] [RelationShip] >> : Bob accepted Alice's marriage request");
        FileConfiguration config = saved();
        // The marriage is written both ways under <name>.Married.who, and the receiver's pending
        // req entry is cleared.
        assertEquals("Bob", config.getString("Alice.Married.who"));
        assertEquals("Alice", config.getString("Bob.Married.who"));
        assertNull(config.getString("Bob.Married.req"));
    }

    @Test
    void rejectClearsTheRequestAndAnOfflineRequesterIsStillMarried() throws Exception {
        // Steps: Bob rejects; Alice asks again and goes offline; Bob accepts from the req
        // command's menu; Bob checks his status; Bob opens req twice more.
        String out = run(ALICE_AND_BOB, "chat Alice /relationship marry Bob", "click Bob 3", "chat Alice /relationship marry Bob", "quit Alice",
            "chat Bob /relationship req", "click Bob 2", "chat Bob /relationship status", "click Bob 2", "chat Bob /relationship req", "click Bob 2",
            "chat Bob /relationship req", "click Bob 3");
        // Reject informs both sides, since Alice is still online at this point.
        assertPrints(out, "> click Bob 3", "* Bob hears ENTITY_CHICKEN_EGG", "[Bob] [RelationShip] >> : You rejected Alice",
            "[Alice] [RelationShip] >> : You have been rejected by Bob");
        assertPrints(out, "[Alice] [RelationShip] >> : Successfully sent request to Bob");
        // Accepting while Alice is offline still marries the pair. Only Bob gets the messages, and
        // the config shows both sides married.
        assertPrints(out, "> click Bob 2", "* Bob hears ENTITY_CHICKEN_EGG", "[Bob] [RelationShip] >> : You are now married with Alice",
            "[Bob] [RelationShip] >> : Bob accepted Alice's marriage request");
        // Slot 2 of the status menu, the Partner item, names the partner.
        assertPrints(out, "[Bob] [RelationShip] Married >> : Married with Alice");
        assertEquals("Alice", saved().getString("Bob.Married.who"));
        assertEquals("Bob", saved().getString("Alice.Married.who"));
        // With the request used up, the req menu still opens with its sound, but Accept and Reject
        // are only cancelled and do nothing more.
        assertPrints(out, "> chat Bob /relationship req", "* Bob hears BLOCK_NOTE_PLING", "> click Bob 2", "* Bob hears ENTITY_CHICKEN_EGG",
            "* Bob's click on slot 2 is cancelled", "> chat Bob /relationship req", "* Bob hears BLOCK_NOTE_PLING", "> click Bob 3",
            "* Bob hears ENTITY_CHICKEN_EGG", "* Bob's click on slot 3 is cancelled", "> stop");
    }

    @Test
    void theStatusMenuShowsAndActsOnTheMarriage() throws Exception {
        // Bob is moved first, so the teleport shows as a changed position for Alice: x becomes 1.0
        // instead of 0.0.
        String out = run(MARRIED, "act Bob move", "chat Alice /relationship status", "look Alice", "click Alice 5", "look Alice", "click Alice 2",
            "chat Alice /relationship status", "click Alice 7", "chat Alice /relationship status", "click Alice 3", "look Alice",
            "chat Alice /relationship status", "click Alice 8", "chat Alice /relationship status", "click Alice 4", "look Alice", "quit Bob",
            "chat Alice /relationship status", "click Alice 3");
        // Layout for a married viewer: own head at 0, Partner at 2, Teleport at 3, Divorce at 4,
        // the sharing toggle at 5, the partner's head at 7 and Close at 8.
        assertPrints(out, "> look Alice", "* Alice sees RelationShip", "*   slot 0: SKULL_ITEM:3 x1 'Alice'",
            "*   slot 1: STAINED_GLASS_PANE x1 'Nothing'", "*   slot 2: LAVA_BUCKET x1 'Partner'", "*   slot 3: ENDER_PEARL x1 'Teleport'",
            "*   slot 4: CHEST x1 'Divorce'", "*   slot 5: BLAZE_ROD x1 'False'", "*   slot 6: STAINED_GLASS_PANE x1 'Nothing'",
            "*   slot 7: SKULL_ITEM:3 x1 'Bob'", "*   slot 8: COOKIE x1 'Close'");
        // Clicking slot 5 turns the False blaze rod into a True stick and saves share as true.
        assertPrints(out, "*   slot 5: STICK x1 'True'");
        assertTrue(saved().getBoolean("Alice.Married.share"));
        assertPrints(out, "[Alice] [RelationShip] Married >> : Married with Bob");
        // Clicking the partner's head shows a message in Bob's name.
        assertPrints(out, "[Alice] [RelationShip] Bob >> : Thanks for marrying me <3 I love you");
        // Teleport closes the menu and moves Alice to Bob's position.
        assertPrints(out, "[Alice] [RelationShip] >> : Successfully teleported to your partner", "* Alice's click on slot 3 is cancelled",
            "> look Alice", "* Alice has no inventory open", "* Alice: SURVIVAL, health 20.0, at 1.0 64.0 0.0");
        assertPrints(out, "[Alice] [RelationShip] >> : Closed successfully");
        // Divorce plays the click sound and a pling, then opens a second menu titled Divorce
        // rather than divorcing at once.
        assertPrints(out, "> click Alice 4", "* Alice hears ENTITY_CHICKEN_EGG", "* Alice hears BLOCK_NOTE_PLING",
            "* Alice's click on slot 4 is cancelled", "> look Alice", "* Alice sees Divorce");
        // After Bob quits, Teleport reports him offline.
        assertPrints(out, "[Alice] [RelationShip] >> : Your partner is offline");
    }

    @Test
    void aSinglePlayersStatusMenuHasNoPartner() throws Exception {
        String out = run(ALICE_AND_BOB, "chat Alice /relationship status", "look Alice", "click Alice 2", "chat Alice /relationship status",
            "click Alice 3", "chat Alice /relationship status", "click Alice 7");
        // A single player's slot 7 shows bedrock named Single instead of a head.
        assertPrints(out, "*   slot 7: BEDROCK x1 'Single'");
        // Partner and Teleport both require a marriage.
        assertPrints(out, "> click Alice 2", "* Alice hears ENTITY_CHICKEN_EGG", "[Alice] [RelationShip] Error >> : You must marry someone");
        assertPrints(out, "> click Alice 3", "* Alice hears ENTITY_CHICKEN_EGG", "[Alice] [RelationShip] Error >> : You must marry someone");
        // The Single block does nothing beyond the cancelled click.
        assertPrints(out, "> click Alice 7", "* Alice hears ENTITY_CHICKEN_EGG", "* Alice's click on slot 7 is cancelled");
    }

    @Test
    void theDivorceMenuRejectsClosesOrDivorces() throws Exception {
        // The divorce menu is opened three times from the status menu, to try slots 1, 8 and 0 in
        // turn.
        String out = run(MARRIED, "chat Alice /relationship status", "click Alice 4", "click Alice 1", "chat Alice /relationship status",
            "click Alice 4", "click Alice 8", "look Alice", "chat Alice /relationship status", "click Alice 4", "click Alice 0");
        // Slot 1 stops the divorce with a message.
        assertPrints(out, "[Alice] [RelationShip] >> : You stopped divorcement");
        // Slot 8 closes the menu without a message.
        assertPrints(out, "> click Alice 8", "* Alice hears ENTITY_CHICKEN_EGG", "* Alice's click on slot 8 is cancelled", "> look Alice",
            "* Alice has no inventory open");
        // Slot 0 divorces, removing the who entry of both partners.
        assertPrints(out, "[Alice] [RelationShip] >> : Divorced successfully");
        assertNull(saved().getString("Alice.Married.who"));
        assertNull(saved().getString("Bob.Married.who"));
    }

    @Test
    void inventoryOpensOnlyASharingPartnersInventory() throws Exception {
        // Bob holds a diamond. Alice then tries names that each fail one check before reaching
        // Bob, who shares only after clicking his toggle.
        String out = run(MARRIED, "join Carol", "op Carol", "hold Bob DIAMOND", "chat Alice /relationship inv Dave",
            "chat Alice /relationship inv Alice", "chat Alice /relationship inv Carol", "chat Carol /relationship inv Bob",
            "chat Alice /relationship inv Bob", "chat Bob /relationship status", "click Bob 5", "chat Alice /relationship inv Bob", "look Alice");
        // Errors in order: offline Dave, then her own name, then unmarried Carol.
        assertPrints(out, "[Alice] [RelationShip] Error >> : Player is not online");
        assertPrints(out, "[Alice] [RelationShip] Error >> : Please input your partner's name not yours");
        assertPrints(out, "[Alice] [RelationShip] Error >> : That player has no partner");
        // Carol asking about Bob, who is married to Alice, is refused with the combined message.
        assertPrints(out, "[Carol] [RelationShip] Error >> : That player is either married with someone or no partner");
        // Bob has not yet turned sharing on, so his own wife is refused too.
        assertPrints(out, "[Alice] [RelationShip] Error >> : That player isn't sharing his / her inventory");
        // Once Bob shares, Alice hears the sound and sees his inventory, with the diamond in slot
        // 0.
        assertPrints(out, "* Alice hears ENTITY_CHICKEN_EGG", "> look Alice", "* Alice sees Inventory", "*   slot 0: DIAMOND x1");
    }

    @Test
    void aMarriageSurvivesARestart() throws Exception {
        // The first run marries the pair and stops the server, leaving the marriage in the config.
        run(MARRIED);
        // The second run starts afresh on the same folder with only Alice online.
        String out = run(new String[] {"join Alice", "op Alice"}, "chat Alice /relationship status", "look Alice");
        // Bob's head at slot 7, rather than Single, shows that the marriage was loaded from the
        // saved config even though Bob is offline.
        assertPrints(out, "*   slot 7: SKULL_ITEM:3 x1 'Bob'");
        assertFalse(out.contains("'Single'"), out);
    }
}
