/*
 * Turns clicks in two chest menus into ban actions. In a menu titled "Bangrund", the type of the
 * clicked item picks a reason string from config.yml. That reason, the target name from info.yml
 * and the clicker go to Main.time. In a menu titled "Banzeit", the item type picks a number, which
 * goes to Main.ban with the target and reason stored in info.yml. Both menus look up per-clicker
 * entries keyed by the clicker's name in the shared static configuration objects, and a redstone
 * block in either menu only closes it.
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

/**
 * All state lives in the static fields, so every registered instance shares the same loaded files.
 */
public class EasyBanInvListener implements Listener {

    /**
     * Both files are read once when the class loads. info.yml is read again on each click in
     * either menu and config.yml on each click in "Bangrund", so edits made while the server runs
     * are picked up.
     */
    static File infofile = new File("plugins/EasyBan", "info.yml");
    static FileConfiguration infocfg = YamlConfiguration.loadConfiguration(infofile);
    static File cfgfile = new File("plugins/EasyBan", "config.yml");
    static FileConfiguration config = YamlConfiguration.loadConfiguration(cfgfile);

    /**
     * Runs for every inventory click on the server; the title checks below make it do nothing
     * outside the two menus.
     */
    @EventHandler
    public static void onClick(InventoryClickEvent e) {
        Player baner = (Player) e.getWhoClicked();
        // Titles are compared ignoring case. The top inventory's raw slots run from zero to its
        // size minus one, so clicks in the player's own inventory are skipped. A click outside the
        // window has a negative raw slot and passes this check, which is why the null item test
        // follows.
        if (e.getInventory().getName().equalsIgnoreCase("Bangrund") && e.getRawSlot() < e.getInventory().getSize()) {
            try {
                // A failed load is only printed and the click still goes ahead with whatever the
                // object then holds.
                infocfg.load(infofile);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (InvalidConfigurationException e1) {
                e1.printStackTrace();
            }
            try {
                config.load(cfgfile);
            } catch (IOException | InvalidConfigurationException e2) {
                e2.printStackTrace();
            }
            // Null when the clicker has no entry; it is passed on unchanged.
            String toban = infocfg.getString(baner.getName() + ".toban");
            // Clicks outside the inventory have no item
            if (e.getCurrentItem() == null) {
                return;
            }
            // The item checks are separate ifs, but an item has a single type, so at most one
            // branch runs. Items of any other type leave the click uncancelled and the menu open.
            if (e.getCurrentItem().getType().equals(Material.BARRIER)) {
                String reason = config.getString("Config.Barriere");
                e.setCancelled(true);
                baner.closeInventory();
                Main.time(reason, toban, baner);
            }
            if (e.getCurrentItem().getType().equals(Material.FISHING_ROD)) {
                String reason = config.getString("Config.Angel");
                e.setCancelled(true);
                baner.closeInventory();
                Main.time(reason, toban, baner);
            }
            if (e.getCurrentItem().getType().equals(Material.NAME_TAG)) {
                String reason = config.getString("Config.NameTag");
                e.setCancelled(true);
                baner.closeInventory();
                Main.time(reason, toban, baner);
            }
            if (e.getCurrentItem().getType().equals(Material.ARROW)) {
                String reason = config.getString("Config.Pfeil");
                e.setCancelled(true);
                baner.closeInventory();
                Main.time(reason, toban, baner);
            }
            if (e.getCurrentItem().getType().equals(Material.REDSTONE)) {
                String reason = config.getString("Config.Redstone");
                e.setCancelled(true);
                baner.closeInventory();
                Main.time(reason, toban, baner);
            }
            if (e.getCurrentItem().getType().equals(Material.PAPER)) {
                String reason = config.getString("Config.Papier");
                e.setCancelled(true);
                baner.closeInventory();
                Main.time(reason, toban, baner);
            }
            // Cancels and closes without calling Main, so no reason is chosen.
            if (e.getCurrentItem().getType().equals(Material.REDSTONE_BLOCK)) {
                e.setCancelled(true);
                baner.closeInventory();
            }
        }
        // A separate if rather than an else, but the two titles differ, so at most one block runs
        // per click.
        if (e.getInventory().getName().equalsIgnoreCase("Banzeit") && e.getRawSlot() < e.getInventory().getSize()) {
            try {
                infocfg.load(infofile);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (InvalidConfigurationException e1) {
                e1.printStackTrace();
            }
            String toban = infocfg.getString(baner.getName() + ".toban");
            // Read from the "wegen" key, which this class reads but never writes.
            String reason = infocfg.getString(baner.getName() + ".wegen");
            // Clicks outside the inventory have no item
            if (e.getCurrentItem() == null) {
                return;
            }
            if (e.getCurrentItem().getType().equals(Material.BARRIER)) {
                // Passed to Main.ban as it is; this class gives the value no meaning.
                int time = -1;
                e.setCancelled(true);
                baner.closeInventory();
                Main.ban(reason, toban, baner, time);
            }
            if (e.getCurrentItem().getType().equals(Material.COAL)) {
                // 86400 is 24*60*60. The later values are 3, 7, 14, 21 and 30 times it, for
                // example 259200 = 3*86400.
                int time = 86400;
                e.setCancelled(true);
                baner.closeInventory();
                Main.ban(reason, toban, baner, time);
            }
            if (e.getCurrentItem().getType().equals(Material.IRON_INGOT)) {
                int time = 259200;
                e.setCancelled(true);
                baner.closeInventory();
                Main.ban(reason, toban, baner, time);
            }
            if (e.getCurrentItem().getType().equals(Material.GOLD_INGOT)) {
                int time = 604800;
                e.setCancelled(true);
                baner.closeInventory();
                Main.ban(reason, toban, baner, time);
            }
            if (e.getCurrentItem().getType().equals(Material.LAPIS_BLOCK)) {
                int time = 1209600;
                e.setCancelled(true);
                baner.closeInventory();
                Main.ban(reason, toban, baner, time);
            }
            if (e.getCurrentItem().getType().equals(Material.DIAMOND)) {
                int time = 1814400;
                e.setCancelled(true);
                baner.closeInventory();
                Main.ban(reason, toban, baner, time);
            }
            if (e.getCurrentItem().getType().equals(Material.EMERALD)) {
                int time = 2592000;
                e.setCancelled(true);
                baner.closeInventory();
                Main.ban(reason, toban, baner, time);
            }
            // Closes without banning, as in the "Bangrund" menu.
            if (e.getCurrentItem().getType().equals(Material.REDSTONE_BLOCK)) {
                e.setCancelled(true);
                baner.closeInventory();
            }
        }
    }
}
