/*
 * Routes clicks in two menus, told apart by title, into ban actions. In "Bangrund" the clicked
 * item type picks a fixed reason string passed to Main.time. In "Banzeit" it picks an int time
 * passed to Main.ban, together with the reason stored in info.yml. Both branches reload the shared
 * static infocfg from disk on each click and look up values keyed by the clicking player's name,
 * so "<name>.toban" (and, for the time menu, "<name>.wegen") must be in info.yml before those
 * clicks.
 */
package me.mivofen.easyban;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.Material;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class EasyBanInvListener implements Listener{
	/**
	 * Both fields are static and set once at class load; the path is relative to the server's
	 * working directory.
	 */
	static File infofile = new File("plugins/EasyBan","info.yml");
	static FileConfiguration infocfg = YamlConfiguration.loadConfiguration(infofile);
	
	@EventHandler
	public static void onClick(InventoryClickEvent e){
		// Runs for every inventory click on the server, before either title check.
		Player baner = (Player) e.getWhoClicked();
		// A raw slot below the top inventory's size means the click landed in the menu itself, not
		// in the player's own inventory shown beneath it.
		if(e.getInventory().getName().equalsIgnoreCase("Bangrund") && e.getRawSlot() < e.getInventory().getSize()){
			
			// Reloading picks up entries saved to info.yml after class load; load errors are only
			// printed, and the lookup below then reads whatever infocfg already holds.
			try {infocfg.load(infofile);} catch (FileNotFoundException e1) {e1.printStackTrace();} catch (IOException e1) {e1.printStackTrace();} catch (InvalidConfigurationException e1) {e1.printStackTrace();}
    	    // getString yields null when the key is absent, and that value is passed on unchanged.
    	    String toban = infocfg.getString(baner.getName()+".toban");
			
			if(e.getCurrentItem() == null){
				return;
			}
			if(e.getCurrentItem().getType().equals(Material.BARRIER)){
				String reason = "Hacking";
				e.setCancelled(true);
				baner.closeInventory();
				Main.time(reason, toban, baner);
				
			}
			if(e.getCurrentItem().getType().equals(Material.FISHING_ROD)){
				String reason = "Bugusing";
				e.setCancelled(true);
				baner.closeInventory();
				Main.time(reason, toban, baner);
			}
			if(e.getCurrentItem().getType().equals(Material.NAME_TAG)){
				String reason = "Beleidigung";
				e.setCancelled(true);
				baner.closeInventory();
				Main.time(reason, toban, baner);
			}
			if(e.getCurrentItem().getType().equals(Material.ARROW)){
				String reason = "Werbung";
				e.setCancelled(true);
				baner.closeInventory();
				Main.time(reason, toban, baner);
			}
			if(e.getCurrentItem().getType().equals(Material.REDSTONE)){
				String reason = "Fehlverhalten";
				e.setCancelled(true);
				baner.closeInventory();
				Main.time(reason, toban, baner);
			}
			if(e.getCurrentItem().getType().equals(Material.PAPER)){
				String reason = "Sonstiges";
				e.setCancelled(true);
				baner.closeInventory();
				Main.time(reason, toban, baner);
			}
			// The redstone block only closes the menu without calling Main; item types not checked
			// here leave the click uncancelled.
			if(e.getCurrentItem().getType().equals(Material.REDSTONE_BLOCK)){
				e.setCancelled(true);
				baner.closeInventory();
			}
		}
		if(e.getInventory().getName().equalsIgnoreCase("Banzeit") && e.getRawSlot() < e.getInventory().getSize()){
			try {
				infocfg.load(infofile);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (InvalidConfigurationException e1) {
				e1.printStackTrace();
			}
    	    String toban = infocfg.getString(baner.getName()+".toban");
    	    String reason = infocfg.getString(baner.getName()+".wegen");
			if(e.getCurrentItem() == null){
				return;
			}
			if(e.getCurrentItem().getType().equals(Material.BARRIER)){
				// The barrier sends -1, set apart from the positive values below, which are
				// multiples of 86400: 259200 = 3 × 86400, 604800 = 7 ×, 1209600 = 14 ×, 1814400 =
				// 21 ×, 2592000 = 30 ×.
				int time =-1;
				e.setCancelled(true);
				baner.closeInventory();
				Main.ban(reason,toban, baner,time);
			}
			if(e.getCurrentItem().getType().equals(Material.COAL)){
				int time = 86400;
				e.setCancelled(true);
				baner.closeInventory();
				Main.ban(reason,toban, baner, time);
			}
			if(e.getCurrentItem().getType().equals(Material.IRON_INGOT)){
				int time = 259200;
				e.setCancelled(true);
				baner.closeInventory();
				Main.ban(reason,toban,baner,time);
			}
			if(e.getCurrentItem().getType().equals(Material.GOLD_INGOT)){
				int time = 604800;
				e.setCancelled(true);
				baner.closeInventory();
				Main.ban(reason,toban,baner,time);
			}
			if(e.getCurrentItem().getType().equals(Material.LAPIS_BLOCK)){
				int time = 1209600;
				e.setCancelled(true);
				baner.closeInventory();
				Main.ban(reason,toban,baner,time);
			}
			if(e.getCurrentItem().getType().equals(Material.DIAMOND)){
				int time = 1814400;
				e.setCancelled(true);
				baner.closeInventory();
				Main.ban(reason,toban, baner,time);
			}
			if(e.getCurrentItem().getType().equals(Material.EMERALD)){
				int time = 2592000;
				e.setCancelled(true);
				baner.closeInventory();
				Main.ban(reason,toban,baner,time);
			}
			if(e.getCurrentItem().getType().equals(Material.REDSTONE_BLOCK)){
				e.setCancelled(true);
				baner.closeInventory();
			}
		}
	}
}
