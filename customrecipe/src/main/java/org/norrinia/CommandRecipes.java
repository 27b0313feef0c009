/*
 * Lists recipe names for the recipes command, six per page, with the page chosen by the first
 * argument. Names are the top-level keys of the ConfigAccessor singleton's config, in the order
 * that key set yields them.
 */
package org.norrinia;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandRecipes implements CommandExecutor {

	/**
	 * Page size.
	 */
	private int recipesPerPage = 6;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,String[] args) {
		if (cmd.getName().equalsIgnoreCase("recipes")) {
			if(!Permitted("recipes.command", sender)){
				sender.sendMessage(prefix("Error") + "Not permitted to do that");
				return true;
			}
			ConfigAccessor ca = ConfigAccessor.getInstance();
			// getKeys(false) returns only top-level keys, one per recipe, not their Type or
			// Enabled children.
			Set<String> s = ca.getConfig().getKeys(false);
			ArrayList<String> recipeNameList = new ArrayList<String>(s);
			
			if(recipeNameList.isEmpty()){
				sender.sendMessage(prefix("Error") + "No recipes defined");
				return true;
			}
			// A missing or non-numeric argument keeps page 1. The value is then clamped to
			// 1..maxPage, so recipes 99 with 14 recipes shows page 3 and recipes 0 shows page 1.
			int page = 1;
			if (args.length > 0) {
				if (isInt(args[0])) {
					page = Integer.parseInt(args[0]);
				}
			}
			// Rounds up: 14 recipes give ceil(2.33) = 3 pages. The empty case has already
			// returned, so maxPage is at least 1.
			int maxPage = (int) Math.ceil(recipeNameList.size() / (double) recipesPerPage);
			if (page > maxPage) {
				page = maxPage;
			}
			if (page < 1) {
				page = 1;
			}
			
			int recipePage = (page - 1) * recipesPerPage;
			// For page 3 of 14 recipes, recipePage is 12 and the slice is subList(12, 12 + min(2,
			// 6)), which is indices 12 to 14, the last two names.
			List<String> recipeList = recipeNameList.subList(recipePage, recipePage + Math.min(recipeNameList.size() - recipePage, recipesPerPage));
			
			// With more than one page's worth of recipes, the footer also shows the page number;
			// otherwise the list prints without it.
			if (recipeNameList.size() > recipesPerPage) {

	             sender.sendMessage(colorize("&bCustomRecipe &6&l>&e&l> &8: &7Recipes"));
	             sender.sendMessage(colorize("&6&l=====&e&l===== &e&l=====&6&l====="));
	             
	              for(String recipelist : recipeList){
	            	  sender.sendMessage(colorize("&6&l>&e&l> &8: &7" + recipelist));
	              }
	              
	              sender.sendMessage(colorize("&6&l=====&e&l===== &e&l=====&6&l====="));
	              sender.sendMessage(colorize("&7Showing page &6" + page + " &7of &6" + maxPage));
	              return true;
	              
	        }
			
			sender.sendMessage(colorize("&bCustomRecipe &6&l>&e&l> &8: &7Recipes"));
	        sender.sendMessage(colorize("&6&l=====&e&l===== &e&l=====&6&l====="));
	        
	        for(String recipelist : recipeList){
          	  sender.sendMessage(colorize("&6&l>&e&l> &8: &7" + recipelist));
            }
            
            sender.sendMessage(colorize("&6&l=====&e&l===== &e&l=====&6&l====="));
	        return true;
		}
		return false;
	}
	private String prefix(String string) {
		if (string.equals("Success")){
			return ChatColor.translateAlternateColorCodes('&', "&8[&bCustomRecipe&8] &e>> &8: &7");
		}else if (string.equals("Error")){
			return ChatColor.translateAlternateColorCodes('&', "&8[&bCustomRecipe&8] &eError>> &8: &7");
		}
		return null;
	}
	private String colorize(String text){
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	private boolean Permitted(String node, CommandSender player){
    	if(!player.hasPermission(node)){
    		return false;
    	}
    	return true;
    }
    /**
     * Same int test as the create command uses: 3 and -1 pass, while 3a and 99999999999 fail.
     */
    private boolean isInt(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
