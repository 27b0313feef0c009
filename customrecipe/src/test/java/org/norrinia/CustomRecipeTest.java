/*
 * Tests the CustomRecipe plugin through sessions in which Alice joins as op before the given
 * commands, and by writing and reading recipes.yml directly. storeRecipes seeds the file before a
 * run so that enable loads it, and saved rereads the file after a run to see what the plugin
 * stored. The "recipes" command line prints each recipe the server holds. That shows what was
 * added at enable or right after a save. Menus are driven with look, click and put, covering the
 * Editor's save and type switch, the read-only Viewer, every /cr subcommand and its permission
 * nodes, and the paged /recipes list.
 */
package org.norrinia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.Run.assertPrints;

import java.io.File;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomRecipeTest
{
	/**
	 * The plugin sends "&8[&bCustomRecipe&8] &eError >> &8: &7" followed by the text, and with the
	 * color codes dropped it prints as this prefix.
	 */
	private static final String ERROR = "[Alice] [CustomRecipe] Error >> : ";

	@TempDir
	File dir;

	/**
	 * Puts "join Alice" and "op Alice" first, so every session starts with an operator. For three
	 * given lines the array holds five entries, with the given ones at indexes 2 to 4.
	 */
	private String run(String... lines) throws Exception
	{
		String[] all = new String[lines.length + 2];
		all[0] = "join Alice";
		all[1] = "op Alice";
		System.arraycopy(lines, 0, all, 2, lines.length);
		return standin.Run.run(dir, all);
	}

	/**
	 * The file the plugin reads from its data folder, so tests can seed or inspect it.
	 */
	private File file()
	{
		return new File(dir, "plugins/CustomRecipe/recipes.yml");
	}

	private FileConfiguration saved()
	{
		// Loads the file again on each call, so it shows what the last run wrote to disk. With no
		// file the result is empty.
		return YamlConfiguration.loadConfiguration(file());
	}

	/**
	 * A shaped pick, a shapeless stone, a furnace ingot, and a disabled shaped coal.
	 */
	private void storeRecipes() throws Exception
	{
		// Slots that are never set stay absent, and the recipes output shows them as "-".
		YamlConfiguration recipes = new YamlConfiguration();
		recipes.set("pick.Type", "Shaped");
		recipes.set("pick.Enabled", true);
		// Slot1, Slot2 and Slot5 are the top left, top middle and centre of the 3x3 grid, as the
		// expected shaped line in the enable test shows.
		recipes.set("pick.Slot1", new ItemStack(Material.DIAMOND));
		recipes.set("pick.Slot2", new ItemStack(Material.DIAMOND));
		recipes.set("pick.Slot5", new ItemStack(Material.STICK));
		recipes.set("pick.Product", new ItemStack(Material.DIAMOND_PICKAXE));
		recipes.set("stone.Type", "Shapeless");
		recipes.set("stone.Enabled", true);
		recipes.set("stone.Slot1", new ItemStack(Material.COBBLESTONE));
		// The product stack keeps its amount of 2.
		recipes.set("stone.Product", new ItemStack(Material.STONE, 2));
		recipes.set("ingot.Type", "Furnace");
		recipes.set("ingot.Enabled", true);
		// A furnace recipe uses Input in place of the nine slots.
		recipes.set("ingot.Input", new ItemStack(Material.IRON_ORE));
		recipes.set("ingot.Product", new ItemStack(Material.IRON_INGOT));
		recipes.set("coal.Type", "Shaped");
		// Stored disabled, so enable must leave it out.
		recipes.set("coal.Enabled", false);
		recipes.set("coal.Slot1", new ItemStack(Material.STICK));
		recipes.set("coal.Product", new ItemStack(Material.COAL));
		recipes.save(file());
	}

	@Test
	void enableAddsEveryEnabledRecipeFromTheFile() throws Exception
	{
		storeRecipes();
		String out = run("recipes");
		// Enable prints two console lines before the session's commands run.
		assertTrue(out.startsWith("[Console] [CustomRecipe] >> : Enabled successfully\n[Console] [CustomRecipes] >> : Loaded custom recipes\n"), out);
		// The three enabled recipes are listed in the order they were stored, and the disabled
		// coal is absent.
		assertPrints(out, "> recipes", "* recipe: shaped DIAMOND_PICKAXE x1 <- [ DIAMOND DIAMOND - ] [ - STICK - ] [ - - - ]",
			"* recipe: shapeless STONE x2 <- [COBBLESTONE]", "* recipe: furnace IRON_INGOT x1 <- IRON_ORE", "> stop");
		assertTrue(out.endsWith("[Console] [CustomRecipe] >> : Disabled successfully\n"), out);
	}

	@Test
	void theCommandGivesHelpUsageOrRefusal() throws Exception
	{
		// Alice, as op, tries each subcommand without a name, an unknown subcommand and the long
		// alias. Then the console and Bob, who has no nodes, try it.
		String out = run("chat Alice /cr", "chat Alice /cr help", "chat Alice /customrecipe create", "chat Alice /cr remove",
			"chat Alice /cr enable", "chat Alice /cr disable", "chat Alice /cr view", "chat Alice /cr edit", "chat Alice /cr foo",
			"console cr", "join Bob", "chat Bob /cr help", "chat Bob /cr view pick");
		// A bare command and an unknown subcommand both point to help.
		assertPrints(out, "> chat Alice /cr", ERROR + "/customrecipe help or /cr help : for more info");
		assertPrints(out, "> chat Alice /cr help", "[Alice] CustomRecipe version 1.0", "[Alice] /cr create <recipe> : Will create new recipe",
			"[Alice] /cr remove or delete <recipe> : Will remove existed recipe", "[Alice] /cr edit <recipe> : Edit existed recipe",
			"[Alice] /cr view <recipe> View existed recipe", "[Alice] /cr disable <recipe> : Will disable existed recipe",
			"[Alice] /cr enable <recipe> : Will enable existed recipe", "[Alice] /recipes <page> : Will list you all available recipes");
		assertPrints(out, ERROR + "/customrecipe or /cr (create or new <recipeName>)", "> chat Alice /cr remove",
			ERROR + "/customrecipe or /cr (remove or delete <recipeName>)", "> chat Alice /cr enable",
			ERROR + "/customrecipe or /cr enable <recipeName>", "> chat Alice /cr disable", ERROR + "/customrecipe or /cr disable <recipeName>",
			"> chat Alice /cr view", ERROR + "/customrecipe or /cr view <recipeName>", "> chat Alice /cr edit",
			ERROR + "/customrecipe or /cr edit <recipeName>", "> chat Alice /cr foo", ERROR + "/customrecipe or /cr help : for more info");
		assertPrints(out, "> console cr", "[Console] [CustomRecipe] Error >> : You must be a player to do that");
		// A refused Bob receives the refusal twice for each command.
		assertPrints(out, "> chat Bob /cr help", "[Bob] [CustomRecipe] Error >> : Not permitted to do that",
			"[Bob] [CustomRecipe] Error >> : Not permitted to do that", "> chat Bob /cr view pick",
			"[Bob] [CustomRecipe] Error >> : Not permitted to do that", "[Bob] [CustomRecipe] Error >> : Not permitted to do that");
	}

	@Test
	void createOpensTheEditorAndSaveStoresAndAddsTheRecipe() throws Exception
	{
		// The name 12 is rejected as a number. Then pick's editor gets sticks in slots 12 and 22
		// and a pickaxe product in 25 before save is clicked. The stick put on slot 0 should be
		// refused.
		String out = run("chat Alice /cr create 12", "chat Alice /cr create pick", "look Alice", "put Alice 0 STICK", "put Alice 12 STICK",
			"put Alice 22 STICK", "put Alice 25 DIAMOND_PICKAXE", "click Alice 43", "look Alice", "recipes", "chat Alice /cr create pick");
		assertPrints(out, "> chat Alice /cr create 12", ERROR + "Invalid recipe name");
		// The editor is filled with black glass, durability 15, which the click handler will not
		// let be taken or covered.
		assertPrints(out, "* Alice sees Editor", "*   slot 0: STAINED_GLASS_PANE:15 x1");
		// Slot 41 holds the type item, whose display name names the type, and slot 43 holds save.
		// Save takes the type from slot 41 by removing " Recipe".
		assertPrints(out, "*   slot 41: DIAMOND_PICKAXE x1 'Shaped Recipe'", "*   slot 42: STAINED_GLASS_PANE:15 x1", "*   slot 43: WOOL:13 x1 'save'");
		assertPrints(out, "> put Alice 0 STICK", "* Alice's click on slot 0 is cancelled", "> put Alice 12 STICK", "* Alice puts STICK x1 in slot 12");
		assertPrints(out, "> click Alice 43", "[Alice] [CustomRecipe] >> : Saved the recipe pick", "* Alice's click on slot 43 is cancelled",
			"> look Alice", "* Alice has no inventory open");
		// Slots 12 and 22 are the first and fifth ingredient slots, so they land top left and
		// centre. The recipe is added at once because save reloads the recipes.
		assertPrints(out, "> recipes", "* recipe: shaped DIAMOND_PICKAXE x1 <- [ STICK - - ] [ - STICK - ] [ - - - ]");
		// After the save the name exists in the file, so create refuses it.
		assertPrints(out, "> chat Alice /cr create pick", ERROR + "That recipe is already existed");
		FileConfiguration saved = saved();
		assertEquals("Shaped", saved.getString("pick.Type"));
		assertTrue(saved.getBoolean("pick.Enabled"));
		// The stick from slot 22 was stored under Slot5.
		assertEquals(Material.STICK, saved.getItemStack("pick.Slot5").getType());
		assertEquals(Material.DIAMOND_PICKAXE, saved.getItemStack("pick.Product").getType());
	}

	@Test
	void theTypeItemCyclesTheEditorsAndAFurnaceSavesItsInput() throws Exception
	{
		// From the shaped editor, the clicks on slot 41 go to shapeless, furnace, shaped,
		// shapeless and then furnace again. The first save, with only an input, is refused; the
		// second, with a product, is stored.
		String out = run("chat Alice /cr create ingot", "click Alice 41", "look Alice", "click Alice 41", "look Alice", "click Alice 41", "look Alice",
			"click Alice 41", "click Alice 41", "put Alice 22 IRON_ORE", "click Alice 43", "put Alice 25 IRON_INGOT", "click Alice 43", "recipes");
		assertPrints(out, "*   slot 41: WOOD_PICKAXE x1 'Shapeless Recipe'");
		assertPrints(out, "*   slot 41: FURNACE x1 'Furnace Recipe'");
		// Each switch cancels the click and opens a fresh Editor.
		assertPrints(out, "> click Alice 41", "* Alice's click on slot 41 is cancelled", "> look Alice", "* Alice sees Editor");
		assertPrints(out, "> click Alice 43", ERROR + "Put the product, and a furnace's input, in before saving");
		// The furnace recipe is listed right after the save, without a restart.
		assertPrints(out, "> recipes", "* recipe: furnace IRON_INGOT x1 <- IRON_ORE");
		assertEquals("Furnace", saved().getString("ingot.Type"));
		assertEquals(Material.IRON_ORE, saved().getItemStack("ingot.Input").getType());
	}

	@Test
	void aSaveWithNoProductStoresNothing() throws Exception
	{
		// Only an ingredient is placed, so save finds slot 25 empty and the editor stays open.
		String out = run("chat Alice /cr create pick", "put Alice 12 STICK", "click Alice 43", "look Alice");
		assertPrints(out, "> click Alice 43", ERROR + "Put the product, and a furnace's input, in before saving",
			"* Alice's click on slot 43 is cancelled", "> look Alice", "* Alice sees Editor");
		// Passes both with no file and with a file lacking pick, since a refused save must store
		// nothing.
		assertFalse(file().exists() && saved().contains("pick"));
	}

	@Test
	void viewShowsTheStoredItemsAndNothingLeavesIt() throws Exception
	{
		storeRecipes();
		// Alice views pick, tries to take an ingredient and the product, then views ingot and a
		// name that does not exist.
		String out = run("chat Alice /cr view pick", "look Alice", "click Alice 12", "click Alice 25", "chat Alice /cr view ingot", "look Alice",
			"chat Alice /cr view nope");
		assertPrints(out, "* Alice sees Viewer");
		// The viewer puts Slot1 and Slot2 in slots 12 and 13, Slot5 in 22 and the product in 25,
		// the same places the editor uses.
		assertPrints(out, "*   slot 12: DIAMOND x1", "*   slot 13: DIAMOND x1");
		assertPrints(out, "*   slot 22: STICK x1");
		assertPrints(out, "*   slot 25: DIAMOND_PICKAXE x1");
		assertPrints(out, "> click Alice 12", "* Alice's click on slot 12 is cancelled", "> click Alice 25", "* Alice's click on slot 25 is cancelled");
		// A furnace viewer shows the input in slot 22 and glass in 23 and 24 before the product.
		assertPrints(out, "*   slot 22: IRON_ORE x1", "*   slot 23: STAINED_GLASS_PANE:15 x1", "*   slot 24: STAINED_GLASS_PANE:15 x1",
			"*   slot 25: IRON_INGOT x1");
		assertPrints(out, "> chat Alice /cr view nope", ERROR + "That recipe is not existed");
	}

	@Test
	void editOpensTheStoredItemsAndASaveOverwritesKeepingTheFlag() throws Exception
	{
		storeRecipes();
		// Alice opens disabled coal, takes its stick out of slot 12, adds a diamond in 13 and a
		// product of two diamonds, then saves.
		String out = run("chat Alice /cr edit coal", "look Alice", "click Alice 12", "put Alice 13 DIAMOND", "put Alice 25 DIAMOND 2", "click Alice 43",
			"chat Alice /cr edit nope");
		assertPrints(out, "* Alice sees Editor");
		assertPrints(out, "*   slot 12: STICK x1");
		assertPrints(out, "*   slot 25: COAL x1");
		// Unlike the Viewer, the Editor lets an ingredient be taken out.
		assertPrints(out, "> click Alice 12", "* Alice takes STICK x1 from slot 12");
		assertPrints(out, "[Alice] [CustomRecipe] >> : Saved the recipe coal");
		assertPrints(out, "> chat Alice /cr edit nope", ERROR + "That recipe is not existed");
		FileConfiguration saved = saved();
		// Coal stays disabled because save reads the old Enabled value before clearing the recipe.
		assertFalse(saved.getBoolean("coal.Enabled"));
		// Save clears the whole recipe before writing, so the emptied Slot1 is gone instead of
		// left over from before.
		assertFalse(saved.contains("coal.Slot1"));
		// Slot 13 is the second ingredient slot, so it becomes Slot2.
		assertEquals(Material.DIAMOND, saved.getItemStack("coal.Slot2").getType());
		assertEquals(2, saved.getItemStack("coal.Product").getAmount());
	}

	@Test
	void enableAndDisableFlipTheFlagAndARestartAddsOnlyEnabledRecipes() throws Exception
	{
		storeRecipes();
		// Each flag is flipped once and then again to reach the already-set reply, and a missing
		// name is tried for both.
		String out = run("chat Alice /cr enable coal", "chat Alice /cr enable coal", "chat Alice /cr disable pick", "chat Alice /cr disable pick",
			"chat Alice /cr enable nope", "chat Alice /cr disable nope");
		assertPrints(out, "> chat Alice /cr enable coal", "[Alice] [CustomRecipe] >> : Enabled the recipe", "> chat Alice /cr enable coal",
			ERROR + "That recipe is already enabled", "> chat Alice /cr disable pick", "[Alice] [CustomRecipe] >> : Disabled the recipe",
			"> chat Alice /cr disable pick", ERROR + "That recipe is already disabled", "> chat Alice /cr enable nope",
			ERROR + "That recipe is not existed", "> chat Alice /cr disable nope", ERROR + "That recipe is not existed");
		// The flags are already in the file when the session ends.
		assertTrue(saved().getBoolean("coal.Enabled"));
		assertFalse(saved().getBoolean("pick.Enabled"));
		// A second run on the same folder loads the file again. Pick, now disabled, is left out,
		// and coal is added with its stick in the top left.
		String restart = run("recipes");
		assertPrints(restart, "> recipes", "* recipe: shapeless STONE x2 <- [COBBLESTONE]", "* recipe: furnace IRON_INGOT x1 <- IRON_ORE",
			"* recipe: shaped COAL x1 <- [ STICK - - ] [ - - - ] [ - - - ]", "> stop");
	}

	@Test
	void removeAndDeleteDropTheRecipeFromTheFile() throws Exception
	{
		storeRecipes();
		// remove and delete do the same thing but reply in their own words. Removing pick a second
		// time fails because it is gone.
		String out = run("chat Alice /cr remove pick", "chat Alice /cr delete stone", "chat Alice /cr remove pick");
		assertPrints(out, "> chat Alice /cr remove pick", "[Alice] [CustomRecipe] >> : Successfully removed pick", "> chat Alice /cr delete stone",
			"[Alice] [CustomRecipe] >> : Successfully deleted stone", "> chat Alice /cr remove pick", ERROR + "That recipe is not existed");
		assertFalse(saved().contains("pick"));
		assertFalse(saved().contains("stone"));
		assertTrue(saved().contains("ingot"));
	}

	@Test
	void theNodesOfOneRecipeAreEnoughWithoutTheWildcards() throws Exception
	{
		storeRecipes();
		// Bob holds the command node plus each action's node for pick only. Every action works on
		// pick, and viewing stone is refused.
		String out = run("join Bob", "perm Bob customrecipe.command", "perm Bob customrecipe.view.pick", "perm Bob customrecipe.edit.pick",
			"perm Bob customrecipe.disable.pick", "perm Bob customrecipe.enable.pick", "perm Bob customrecipe.remove.pick",
			"perm Bob customrecipe.delete.pick", "chat Bob /cr view pick", "look Bob", "chat Bob /cr edit pick", "look Bob", "chat Bob /cr disable pick",
			"chat Bob /cr enable pick", "chat Bob /cr remove pick", "chat Bob /cr view stone");
		assertPrints(out, "> look Bob", "* Bob sees Viewer");
		assertPrints(out, "> look Bob", "* Bob sees Editor");
		assertPrints(out, "> chat Bob /cr disable pick", "[Bob] [CustomRecipe] >> : Disabled the recipe", "> chat Bob /cr enable pick",
			"[Bob] [CustomRecipe] >> : Enabled the recipe", "> chat Bob /cr remove pick", "[Bob] [CustomRecipe] >> : Successfully removed pick",
			"> chat Bob /cr view stone", "[Bob] [CustomRecipe] Error >> : Not permitted to do that");
		assertFalse(saved().contains("pick"));
	}

	@Test
	void recipesListsSixNamesAPage() throws Exception
	{
		// With no file there are no recipes, and the list says so.
		String empty = run("chat Alice /recipes");
		assertPrints(empty, "> chat Alice /recipes", "[Alice] [CustomRecipe] Error>> : No recipes defined");
		YamlConfiguration recipes = new YamlConfiguration();
		// Seven names that carry only a flag; the list shows names without needing a Type or
		// items.
		for (int i = 1; i <= 7; i++)
		{
			recipes.set("r" + i + ".Enabled", false);
		}
		recipes.save(file());
		// Six names fit on a page, so seven names make two pages, with r7 alone on page 2.
		String out = run("chat Alice /recipes", "chat Alice /recipes 2", "chat Alice /recipes 9", "chat Alice /recipes 0", "chat Alice /recipes x",
			"console recipes 2");
		String first = String.join("\n", "[Alice] CustomRecipe >> : Recipes", "[Alice] ========== ==========", "[Alice] >> : r1", "[Alice] >> : r2",
			"[Alice] >> : r3", "[Alice] >> : r4", "[Alice] >> : r5", "[Alice] >> : r6", "[Alice] ========== ==========",
			"[Alice] Showing page 1 of 2");
		String last = String.join("\n", "[Alice] CustomRecipe >> : Recipes", "[Alice] ========== ==========", "[Alice] >> : r7",
			"[Alice] ========== ==========", "[Alice] Showing page 2 of 2");
		// Page 9 is past the end and shows the last page. Page 0 and a non-number show the first.
		// The console can list as well.
		assertPrints(out, "> chat Alice /recipes", first, "> chat Alice /recipes 2", last, "> chat Alice /recipes 9", last,
			"> chat Alice /recipes 0", first, "> chat Alice /recipes x", first, "> console recipes 2", last.replace("[Alice]", "[Console]"));
	}
}
