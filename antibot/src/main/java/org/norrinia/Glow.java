/*
 * An enchantment whose only effect is the glint it gives the menu items it is added to. It has no
 * level, target or conflicts of its own. registerGlow adds it to the server's enchantments, which
 * take new ones only while Enchantment's acceptingNew flag is set, so that flag is set first. AntiBot
 * and RelationShip each carry this class and register the same id; the second registration is
 * refused as already set, and that refusal is ignored, so both plugins still enable.
 */
package org.norrinia;

import java.lang.reflect.Field;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.enchantments.EnchantmentTarget;
import org.bukkit.inventory.ItemStack;

public class Glow extends Enchantment {

	public Glow(int id) {
		super(id);
	}

	public void registerGlow() {
		try {
			Field acceptingNew = Enchantment.class.getDeclaredField("acceptingNew");
			acceptingNew.setAccessible(true);
			acceptingNew.set(null, true);
			Enchantment.registerEnchantment(this);
		} catch (IllegalArgumentException e) {
			// already registered, by this plugin's last start or by the other plugin
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getName() {
		return "Glow";
	}

	@Override
	public int getMaxLevel() {
		return 1;
	}

	@Override
	public int getStartLevel() {
		return 1;
	}

	@Override
	public EnchantmentTarget getItemTarget() {
		return null;
	}

	@Override
	public boolean isTreasure() {
		return false;
	}

	@Override
	public boolean isCursed() {
		return false;
	}

	@Override
	public boolean conflictsWith(Enchantment other) {
		return false;
	}

	@Override
	public boolean canEnchantItem(ItemStack item) {
		return false;
	}
}
