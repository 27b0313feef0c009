/*
 * Handles the customrecipe command for players by routing on the first argument to create, remove,
 * edit, view, enable, disable or help. With one argument it mostly replies with usage text. With
 * two, the second argument is a recipe name, checked against the top-level keys of the
 * ConfigAccessor singleton's config. Create, edit and view record that name for the player in the
 * plugin's currentFile, then open a GUI that the plugin builds. Enable and disable flip the
 * recipe's Enabled flag, save, and have the plugin reload its recipes, while remove clears the
 * whole section and saves.
 */
package org.norrinia;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandCr implements CommandExecutor {

	/**
	 * Static, so every CommandCr shares one plugin reference and each new construction replaces
	 * it. Help, the GUIs, currentFile and loadRecipes all go through it.
	 */
	private static CustomRecipe plugin;

	public CommandCr(CustomRecipe instance) {
		plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {

		// Console and command blocks are turned away before the cast below, so p is always a
		// Player from here on.
		if (!(sender instanceof Player)) {
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
					"&8[&bCustomRecipe&8] &eError >> &8: &7You must be a player to do that"));
			return true;
		}
		Player p = (Player) sender;

		// Only the customrecipe command is handled here; any other command name falls through to
		// return false.
		if (cmd.getName().equalsIgnoreCase("customrecipe")) {

			if (p.hasPermission("customrecipe.command")) {

				// A permitted player with no arguments gets the help hint. Without the permission,
				// an empty argument list passes both length checks and ends at the final else,
				// returning true.
				if (args.length == 0) {
					p.sendMessage(prefix("Error")
							+ "/customrecipe help or /cr help : for more info");
					return true;
				}

			} else {

				// Only warns; the sub-commands below still run
				p.sendMessage(ChatColor.translateAlternateColorCodes('&',
						"&8[&bCustomRecipe&8] &eError >> &8: &7Not permitted to do that"));

			}

			// Fetched once and shared by every branch below that reads or writes recipe sections.
			ConfigAccessor ca = ConfigAccessor.getInstance();

			// A lone sub-command word without a name only returns a usage line, except help, which
			// prints the full command list.
			if (args.length == 1) {

				if (args[0].equalsIgnoreCase("create")
						|| args[0].equalsIgnoreCase("new")) {

					if (p.hasPermission("customrecipe.command")) {

						if (args[0].matches("[0-9]+")) {

							p.sendMessage(prefix("Error") + "Invalid recipe name");
							return true;

						}

						p.sendMessage(prefix("Error")
								+ "/customrecipe or /cr (create or new <recipeName>)");
						return true;

					} else {

						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&8[&bCustomRecipe&8] &eError >> &8: &7Not permitted to do that"));
						return true;

					}

				} else if (args[0].equalsIgnoreCase("remove")
						|| args[0].equalsIgnoreCase("delete")) {

					if (p.hasPermission("customrecipe.command")) {

						p.sendMessage(prefix("Error")
								+ "/customrecipe or /cr (remove or delete <recipeName>)");
						return true;

					} else {

						p.sendMessage(prefix("Error")
								+ "Not permitted to do that");
						return true;

					}

				} else if (args[0].equalsIgnoreCase("enable")) {

					if (p.hasPermission("customrecipe.command")) {

						p.sendMessage(prefix("Error")
								+ "/customrecipe or /cr enable <recipeName>");
						return true;

					} else {

						p.sendMessage(prefix("Error") + "Not permitted to do that");
						return true;

					}

				} else if (args[0].equalsIgnoreCase("disable")) {

					if (p.hasPermission("customrecipe.command")) {

						p.sendMessage(prefix("Error")
								+ "/customrecipe or /cr disable <recipeName>");
						return true;

					} else {

						p.sendMessage(prefix("Error") + "Not permitted to do that");
						return true;

					}

				} else if (args[0].equalsIgnoreCase("view")) {

					if (p.hasPermission("customrecipe.command")) {

						p.sendMessage(prefix("Error") + "/customrecipe or /cr view <recipeName>");
						return true;

					} else {

						p.sendMessage(prefix("Error") + "Not permitted to do that");
						return true;

					}

				} else if (args[0].equalsIgnoreCase("edit")) {

					if (p.hasPermission("customrecipe.command")) {

						p.sendMessage(prefix("Error") + "/customrecipe or /cr edit <recipeName>");
						return true;

					} else {

						p.sendMessage(prefix("Error") + "Not permitted to do that");
						return true;

					}

				}else if (args[0].equalsIgnoreCase("help")) {

					if (p.hasPermission("customrecipe.help")) {

						// The version comes from the plugin's description, and each line uses the
						// label the player typed, so /cr help shows /cr create and so on.
						p.sendMessage(ChatColor.AQUA + "CustomRecipe version "
								+ ChatColor.GOLD
								+ plugin.getDescription().getVersion());
						p.sendMessage(ChatColor.GOLD + "/" + label
								+ " create <recipe>" + ChatColor.GRAY + " : Will create new recipe");
						p.sendMessage(ChatColor.GOLD + "/" + label
								+ " remove or delete <recipe>" + ChatColor.GRAY
								+ " : Will remove existed recipe");
						p.sendMessage(ChatColor.GOLD + "/" + label
								+ " edit <recipe>" + ChatColor.GRAY
								+ " : Edit existed recipe");
						p.sendMessage(ChatColor.GOLD + "/" + label
								+ " view <recipe>" + ChatColor.GRAY
								+ " View existed recipe");
						p.sendMessage(ChatColor.GOLD + "/" + label
								+ " disable <recipe>" + ChatColor.GRAY
								+ " : Will disable existed recipe");
						p.sendMessage(ChatColor.GOLD + "/" + label
								+ " enable <recipe>" + ChatColor.GRAY
								+ " : Will enable existed recipe");
						p.sendMessage(ChatColor.GOLD + "/recipes <page> "
								+ ChatColor.GRAY
								+ ": Will list you all available recipes");
						return true;

					} else {

						p.sendMessage(prefix("Error") + "Not permitted to do that");
						return true;

					}

				} else {

					p.sendMessage(prefix("Error")
							+ "/customrecipe or /cr help : for more info");
					return true;

				}

			} else if (args.length == 2) {

				if (args[0].equalsIgnoreCase("create")
						|| args[0].equalsIgnoreCase("new")) {

					// Creation needs customrecipe.create, unlike the per-recipe and wildcard nodes
					// the other two-argument sub-commands check.
					if (p.hasPermission("customrecipe.create")) {

						String name = args[1];

						// Names that parse as an int are refused: 12 and -3 are rejected, while
						// 12a is accepted.
						if (isInt(name)) {
							p.sendMessage(prefix("Error") + "Invalid recipe name");
							return true;
						}

						// contains checks the name as a path in the config, so an existing recipe
						// section with that name blocks creation.
						if (ca.getConfig().getKeys(false) != null) {

							if (ca.getConfig().contains(name)) {

								p.sendMessage(prefix("Error") + "That recipe is already existed");
								return true;

							}

						}

						// Open the recipe creation GUI

						plugin.currentFile.put(p, name);

						// The name is stored against the player before the shaped GUI opens; no
						// config entry is written in this branch.
						p.openInventory(plugin
								.createGUI(CustomRecipe.RecipeType.SHAPED));

						return true;
					}else{
						
						p.sendMessage(prefix("Error") + "Not permitted to do that");
						return true;
						
					}

				} else if (args[0].equalsIgnoreCase("remove")
						|| args[0].equalsIgnoreCase("delete")) {

					// Delete the recipe from the config

					String name = args[1];
					// The number check runs before the permission check, so a numeric name is
					// refused with Invalid recipe name even for a player without permission.
					if (isInt(name)) {

						p.sendMessage(prefix("Error") + "Invalid recipe name");
						return true;

					}

					// Passes when the player holds the remove and delete nodes for this name, or
					// both wildcard nodes.
					if ((p.hasPermission("customrecipe.remove." + args[1])
							&& p.hasPermission("customrecipe.delete." + args[1]))
							|| (p.hasPermission("customrecipe.remove.*")
							&& p.hasPermission("customrecipe.delete.*"))) {

						if (ca.getConfig().getKeys(false) != null) {

							if (!ca.getConfig().contains(name)) {

								p.sendMessage(prefix("Error") + "That recipe is not existed");
								return true;

							}

						}

						// The verb is built from the typed word, so remove foo reports
						// Successfully removed foo and delete foo reports Successfully deleted
						// foo. The message is sent before the section is cleared.
						p.sendMessage(prefix("Success") + "Successfully " + args[0] + "d " + name);

						// Setting the top-level path to null drops the whole recipe section,
						// including Type and Enabled, and saveConfig then persists the change.
						ca.getConfig().set(name, null);
						ca.saveConfig();

						return true;

					} else {

						p.sendMessage(prefix("Error") + "Not permitted to do that");
						return true;

					}

				} else if (args[0].equalsIgnoreCase("edit")) {

					// Open the recipe in the edit GUI
					String name = args[1];
					if(isInt(name)){
						p.sendMessage(prefix("Error") + "Invalid recipe name");
						return true;
					}
					// Either the recipe-specific edit node or the wildcard edit node will do.
					if (p.hasPermission("customrecipe.edit." + args[1]) || p.hasPermission("customrecipe.edit.*")) {

						if (ca.getConfig().getKeys(false) != null) {

							if (!ca.getConfig().contains(name)) {
								p.sendMessage(prefix("Error") + "That recipe is not existed");
								return true;
							}

						}

						// The name is recorded per player and read straight back from currentFile
						// as the recipe argument for the GUI.
						plugin.currentFile.put(p, name);

						// The stored Type picks the editor: Shaped, Shapeless or Furnace, matched
						// case-sensitively. Any other value, or none, opens nothing, and the command
						// still returns true.
						String type = ca.getConfig().getString(name + ".Type", "");
						if (type.equals("Shaped")) {

							p.openInventory(plugin.createGUI(
									CustomRecipe.RecipeType.EDIT_SHAPED, ca,
									plugin.currentFile.get(p)));

						} else if (type.equals("Shapeless")) {

							p.openInventory(plugin.createGUI(
									CustomRecipe.RecipeType.EDIT_SHAPELESS, ca,
									plugin.currentFile.get(p)));

						} else if (type.equals("Furnace")) {

							p.openInventory(plugin.createGUI(
									CustomRecipe.RecipeType.EDIT_FURNACE, ca,
									plugin.currentFile.get(p)));

						}

					} else {
						p.sendMessage(prefix("Error") + "Not permitted to do that");
						return true;
					}

					return true;

				} else if(args[0].equalsIgnoreCase("view")){
					
					String name = args[1];
					if(isInt(name)){
						p.sendMessage(prefix("Error") + "Invalid recipe name");
						return true;
					}
					// Same gate, existence check and Type dispatch as edit, but using the view
					// nodes and the VIEW_ GUI types.
					if (p.hasPermission("customrecipe.view." + args[1]) || p.hasPermission("customrecipe.view.*")) {

						if (ca.getConfig().getKeys(false) != null) {

							if (!ca.getConfig().contains(name)) {
								p.sendMessage(prefix("Error") + "That recipe is not existed");
								return true;
							}

						}

						plugin.currentFile.put(p, name);

						String type = ca.getConfig().getString(name + ".Type", "");
						if (type.equals("Shaped")) {

							p.openInventory(plugin.createGUI(
									CustomRecipe.RecipeType.VIEW_SHAPED, ca,
									plugin.currentFile.get(p)));

						} else if (type.equals("Shapeless")) {

							p.openInventory(plugin.createGUI(
									CustomRecipe.RecipeType.VIEW_SHAPELESS, ca,
									plugin.currentFile.get(p)));

						} else if (type.equals("Furnace")) {

							p.openInventory(plugin.createGUI(
									CustomRecipe.RecipeType.VIEW_FURNACE, ca,
									plugin.currentFile.get(p)));

						}

					} else {
						p.sendMessage(prefix("Error") + "Not permitted to do that");
						return true;
					}

					return true;
					
				} else if (args[0].equalsIgnoreCase("enable")) {

					// Enable the recipe
					String name = args[1];
					if(isInt(name)){
						p.sendMessage(prefix("Error") + "Invalid recipe name");
						return true;
					}
					if (p.hasPermission("customrecipe.enable." + args[1]) || p.hasPermission("customrecipe.enable.*")) {

						if (ca.getConfig().getKeys(false) != null) {

							if (!ca.getConfig().contains(name)) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										"&8[&bCustomRecipe&8] &eError >> &8: &7That recipe is not existed"));
								return true;
							}

						}

						// getBoolean yields false when Enabled is absent, so a recipe without the
						// key counts as disabled and can be enabled.
						if (ca.getConfig().getBoolean(name + ".Enabled")) {

							p.sendMessage(ChatColor.translateAlternateColorCodes('&',
									"&8[&bCustomRecipe&8] &eError >> &8: &7That recipe is already enabled"));

							return true;
						}

						// The flag is set and saved before loadRecipes, so the reload reads the
						// new value.
						ca.getConfig().set(name + ".Enabled", true);
						ca.saveConfig();

						plugin.loadRecipes(ca);

						p.sendMessage(ChatColor.translateAlternateColorCodes(
								'&', "&8[&bCustomRecipe&8] &e>> &8: &7Enabled the recipe"));

						return true;
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&8[&bCustomRecipe&8] &eError >> &8: &7Not permitted to do that"));
						return true;
					}

				} else if (args[0].equalsIgnoreCase("disable")) {

					// Disable the recipe

					String name = args[1];
					if(isInt(name)){
						p.sendMessage(prefix("Error") + "Invalid recipe name");
						return true;
					}
					if (p.hasPermission("customrecipe.disable." + args[1]) || p.hasPermission("customrecipe.disable.*")) {

						if (ca.getConfig().getKeys(false) != null) {

							if (!ca.getConfig().contains(name)) {
								p.sendMessage(ChatColor.translateAlternateColorCodes('&',
										"&8[&bCustomRecipe&8] &eError >> &8: &7That recipe is not existed"));
								return true;
							}

						}

						// Mirrors enable: an absent Enabled key counts as already disabled, so the
						// request is refused here.
						if (!ca.getConfig().getBoolean(name + ".Enabled")) {

							p.sendMessage(ChatColor.translateAlternateColorCodes(
									'&', "&8[&bCustomRecipe&8] &eError >> &8: &7That recipe is already disabled"));
									
							return true;
						}

						ca.getConfig().set(name + ".Enabled", false);
						ca.saveConfig();
						
						plugin.loadRecipes(ca);

						p.sendMessage(ChatColor.translateAlternateColorCodes(
								'&', "&8[&bCustomRecipe&8] &e>> &8: &7Disabled the recipe"));
						return true;
					} else {
						p.sendMessage(ChatColor.translateAlternateColorCodes('&',
								"&8[&bCustomRecipe&8] &eError >> &8: &7Not permitted to do that"));
						return true;
					}

				} else {

					p.sendMessage(prefix("Error")
							+ "/customrecipe or /cr help : for more info");
					return true;

				}

			} else {

				// More than two arguments, or an unpermitted call with none, ends silently with
				// true.
				return true;

			}

		}
		return false;
	}

	/**
	 * Maps the keys Error and Success to colored chat prefixes; any other key gives null, and only
	 * those two keys are passed in this class.
	 */
	private String prefix(String s) {
		if (s.equals("Error")) {
			return ChatColor.translateAlternateColorCodes('&',
					"&8[&bCustomRecipe&8] &eError >> &8: &7");
		} else if (s.equals("Success")) {
			return ChatColor.translateAlternateColorCodes('&',
					"&8[&bCustomRecipe&8] &e>> &8: &7");
		}
		return null;
	}

	/**
	 * True when the whole string parses as a Java int: 42 and -7 are true, while 4.2, abc and
	 * 2147483648 are false, the last because it overflows int.
	 */
	private boolean isInt(String name) {
		try {
			Integer.parseInt(name);
			return true;
		} catch (NumberFormatException ex) {
			return false;
		}
	}

}
