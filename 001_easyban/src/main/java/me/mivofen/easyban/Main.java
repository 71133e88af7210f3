/*
 * Runs a ban system for a Bukkit server that keeps its records in two YAML files under
 * plugins/EasyBan. bans.yml holds, for each banned name, the reason, the banner, a banned flag and
 * a release time. info.yml holds the choices a banner makes between menus, keyed by the banner's
 * name. /ban opens a reason menu and stores the target. time() stores the chosen reason and opens
 * a duration menu, and ban() writes the record, kicks the target and tells staff. onJoin rechecks
 * each joining player against bans.yml, while /unban and /showban clear or read the flag; all of
 * these share the two static configurations.
 */
package me.mivofen.easyban;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener{
	public Inventory banreason=null;
	public Inventory bantime=null;
	public int time=0;
	public void onEnable() {
		loadConfig();
		// Two listeners are registered: an EasyBanInvListener instance and this plugin itself,
		// whose onJoin turns banned players away.
		Bukkit.getPluginManager().registerEvents(new EasyBanInvListener(), this);
		Bukkit.getPluginManager().registerEvents(this,this);
		System.out.println("EasyBan aktiviert!");
	}
	public void onDisable() {
		System.out.println("EasyBan deaktiviert!");
	}
	/**
	 * Both paths are relative to the server's working directory and are read once when the class
	 * loads, before onEnable runs; loadConfiguration gives an empty configuration for an absent
	 * file, so a fresh install starts with no bans.
	 */
	static File file = new File("plugins/EasyBan","bans.yml");
	static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	static File infofile = new File("plugins/EasyBan","info.yml");
	static FileConfiguration infocfg = YamlConfiguration.loadConfiguration(infofile);
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only players can run /ban, /unban and /showban; any other sender is told so.
		if(!(sender instanceof Player)) {
			sender.sendMessage("§cDieser Befehl ist nur für Spieler!");
			return true;
		}
		Player p = (Player) sender;
		if(cmd.getName().equalsIgnoreCase("ban")) {
			if(p.hasPermission("EasyBan.ban")) {
				// Any argument count other than one only prints the usage line.
				if(args.length==1) {
					Player toban = Bukkit.getPlayer(args[0]);
					// This compares object references; Bukkit.getPlayer returns null for a player
					// who is not online, so an offline name passes this test and is reported as
					// not online just below.
					if(p != toban) {
					if(toban != null) {
						// A target holding EasyBan.ignore is refused before any menu is built or
						// anything is saved.
						if(toban.hasPermission("EasyBan.ignore") == false) {
							// The title Bangrund and the slot positions are fixed: reasons sit in
							// slots 0 to 5, cancel sits in slot 8, and slots 6 and 7 stay empty,
							// so anything reacting to clicks must use the same layout.
							Inventory banreason = Bukkit.createInventory(null, 9, "Bangrund");
							ItemStack is1 = new ItemStack(Material.BARRIER);
							ItemMeta meta1 = is1.getItemMeta();
							meta1.setDisplayName("§cHacking");
							is1.setItemMeta(meta1);
							banreason.setItem(0, is1);
							ItemStack is2 = new ItemStack(Material.FISHING_ROD);
                            ItemMeta meta2 = is2.getItemMeta();
                            meta2.setDisplayName("§cBugusing");
                            is2.setItemMeta(meta2);
                            banreason.setItem(1, is2);
                            ItemStack is3 = new ItemStack(Material.NAME_TAG);
                            ItemMeta meta3 = is3.getItemMeta();
                            meta3.setDisplayName("§cBeleidigung");
                            is3.setItemMeta(meta3);
                            banreason.setItem(2, is3);
                            ItemStack is6 = new ItemStack(Material.ARROW);
                            ItemMeta meta6 = is6.getItemMeta();
                            meta6.setDisplayName("§cWerbung");
                            is6.setItemMeta(meta6);
                            banreason.setItem(3, is6);
                            ItemStack is7 = new ItemStack(Material.REDSTONE);
                            ItemMeta meta7 = is7.getItemMeta();
                            meta7.setDisplayName("§cFehlverhalten");
                            is7.setItemMeta(meta7);
                            banreason.setItem(4, is7);
                            ItemStack is4 = new ItemStack(Material.PAPER);
                            ItemMeta meta4 = is4.getItemMeta();
                            meta4.setDisplayName("§cSonstiges");
                            is4.setItemMeta(meta4);
                            banreason.setItem(5, is4);
                            ItemStack is5 = new ItemStack(Material.REDSTONE_BLOCK);
                            ItemMeta meta5 = is5.getItemMeta();
                            meta5.setDisplayName("§aAbbrechen");
                            is5.setItemMeta(meta5);
                            banreason.setItem(8, is5);
                            // The target is saved under the banner's own name before the menu
                            // opens, so a later step can look up whom this banner is banning; a
                            // second /ban by the same player overwrites the entry.
                            infocfg.set(p.getName()+".toban", toban.getName());
                            try {
								infocfg.save(infofile);
							} catch (IOException e) {
								e.printStackTrace();
							}
                            p.openInventory(banreason);
						}else {
							p.sendMessage("§cDu kannst diesen Spieler nicht bannen!");
						}
					}else {
						p.sendMessage("§cDieser Spieler ist nicht online!");
					}
					}else{
						p.sendMessage("§cDu kannst dich nicht selbst bannen!");
					}
				}else{
					p.sendMessage("§6Nutze /ban <name>");
				}
			}else {
				p.sendMessage("§cDafür hast du keine Permissions!");
			}
		}
		if(cmd.getName().equalsIgnoreCase("unban")) {
			if(p.hasPermission("EasyBan.unban")) {
				if(args.length==1) {
					String banned = args[0];
					// The self-check compares names exactly, so it is case-sensitive.
					if(!p.getName().equals(banned)) {
					try {
						// The file is reloaded from disk so that bans written or edited since
						// startup are seen; a load failure only prints a trace and leaves the
						// previous contents in place.
						cfg.load(file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InvalidConfigurationException e) {
						e.printStackTrace();
					}
					// getBoolean yields false for a name with no record, so unknown names are
					// reported as not banned.
					boolean isbanned = cfg.getBoolean(banned+".banned");
					if(isbanned) {
						// Only the flag is cleared; reason, banner and release stay in the file
						// until the next ban for that name overwrites them.
						cfg.set(banned+".banned", false);
						try {
							cfg.save(file);
						} catch (IOException e) {
							e.printStackTrace();
						}
						p.sendMessage("§b"+banned+" §awurde von dir entbannt");
					}else{
						p.sendMessage("§cDieser Spieler ist nicht gebannt!");
					}
				}else {
					p.sendMessage("§cDu kannst dich nicht selbst entbannen!");
				}
			}else {
				p.sendMessage("§6Nutze /unban <Spieler>");
			}
		}else {
			p.sendMessage("§cDafür hast du keine Permissions!");
		}
	    }
		if(cmd.getName().equalsIgnoreCase("showban")) {
			// Viewing ban details needs the same EasyBan.ban permission as banning.
			if(p.hasPermission("EasyBan.ban")) {
				if(args.length==1) {
					String infoabout = args[0];
					if(!p.getName().equals(infoabout)) {
					try {
						cfg.load(file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (InvalidConfigurationException e) {
						e.printStackTrace();
					}
					boolean isbanned = cfg.getBoolean(infoabout+".banned");
					if(isbanned) {
						// These are the reason and banner names that ban() stored for this player.
						String banby = cfg.getString(infoabout+".von");
						String why = cfg.getString(infoabout+".wegen");
						p.sendMessage("§c----------------------------------------");
						p.sendMessage("§aBan-Info für "+infoabout);
						p.sendMessage("§c------------------------------");
						p.sendMessage("§bGebannt: Ja");
						p.sendMessage("§bGebannt wegen: "+why);
						p.sendMessage("§bGebannt von: "+banby);
						p.sendMessage("§c----------------------------------------");
					}else{
						p.sendMessage("§cDieser Spieler ist nicht gebannt!");
					}
				}else {
					p.sendMessage("§cDu kannst nicht deine eigenen Informationen ansehen!");
				}
			}else {
				p.sendMessage("§6Nutze /showban <Spieler>");
			}
		}else {
			p.sendMessage("§cDafür hast du keine Permissions!");
		}
	    }
	return true;
	}
	public void loadConfig() {
		// This copies defaults from the bundled config.yml into the plugin configuration and
		// writes it out; that file is separate from bans.yml and info.yml.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	/**
	 * A target who went offline since /ban is not kicked; the ban still stands at the next join.
	 */
	public static void ban(String reason, String toban, Player baner, int time) {
		// time is a duration in seconds, or -1 for a permanent ban.
		String banername = baner.getName();
		Player ptoban = Bukkit.getPlayer(toban);
		cfg.set(toban+".wegen", reason);
		cfg.set(toban+".von", banername);
		cfg.set(toban+".banned", true);
		// release is stored as a unix timestamp in seconds, -1 means permanent
		if(time != -1) {
			// For example, a time of 259200 (three days) with a clock of 1000 seconds gives a
			// release of 260200; the sum is narrowed to int before it is stored.
			int newtime = (int) (time+(System.currentTimeMillis()/1000));
		    cfg.set(toban+".release", newtime);
		}else {
			cfg.set(toban+".release", time);
		}
		try {
			cfg.save(file);
		}catch(Exception e) {
			
		}
		// A permanent ban kicks, announces and returns before any unit is worked out.
		if(time == -1) {
			 if(ptoban != null) ptoban.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+banername+"\n§cWegen: §b"+reason+"\n§cDauer: §bPermanent");
			 // Only online players holding EasyBan.ban receive the staff notice.
			 for(Player team : Bukkit.getOnlinePlayers()) {
				 if(team.hasPermission("EasyBan.ban")) {
					 team.sendMessage("§b"+banername+" §chat §b"+toban+" §cwegen §b"+reason+" §cgebannt. Dauer: §bPermanent");
				 }
			 }
			 return;
		}
		// This branch has no return, but none of the later tests can hold for a time under 60, so
		// nothing else runs.
		if(time < 60) {
			int bannedtime = time;
			String unit = "Sekunde(n)";
			if(ptoban != null) ptoban.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+banername+"\n§cWegen: §b"+reason+"\n§cDauer: §b"+bannedtime+" "+unit);
			 for(Player team : Bukkit.getOnlinePlayers()) {
				 if(team.hasPermission("EasyBan.ban")) {
					 team.sendMessage("§b"+banername+" §chat §b"+toban+" §cwegen §b"+reason+" §cgebannt. Dauer: §b"+bannedtime+" "+unit);
				 }
			 }
		}
		// Days are tested before hours and minutes because those smaller thresholds also hold for
		// any longer time, and each branch returns after it kicks. For example, 259200 shows as
		// 259200/86400 = 3 Tag(e), and 5400 skips this branch and shows as 1 Stunde(n) because the
		// division rounds down.
		if(time >= 86400) {
			int bannedtime = time/60/60/24;
			String unit = "Tag(e)";
			if(ptoban != null) ptoban.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+banername+"\n§cWegen: §b"+reason+"\n§cDauer: §b"+bannedtime+" "+unit);
			 for(Player team : Bukkit.getOnlinePlayers()) {
				 if(team.hasPermission("EasyBan.ban")) {
					 team.sendMessage("§b"+banername+" §chat §b"+toban+" §cwegen §b"+reason+" §cgebannt. Dauer: §b"+bannedtime+" "+unit);
				 }
			 }
			 return;
		}
		if(time >=3600) {
			int bannedtime = time/60/60;
			String unit = "Stunde(n)";
			if(ptoban != null) ptoban.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+banername+"\n§cWegen: §b"+reason+"\n§cDauer: §b"+bannedtime+" "+unit);
			 for(Player team : Bukkit.getOnlinePlayers()) {
				 if(team.hasPermission("EasyBan.ban")) {
					 team.sendMessage("§b"+banername+" §chat §b"+toban+" §cwegen §b"+reason+" §cgebannt. Dauer: §b"+bannedtime+" "+unit);
				 }
			 }
			 return;
		}
		if(time >=60) {
			int bannedtime = time/60;
			String unit = "Minute(n)";
			if(ptoban != null) ptoban.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+banername+"\n§cWegen: §b"+reason+"\n§cDauer: §b"+bannedtime+" "+unit);
			 for(Player team : Bukkit.getOnlinePlayers()) {
				 if(team.hasPermission("EasyBan.ban")) {
					 team.sendMessage("§b"+banername+" §chat §b"+toban+" §cwegen §b"+reason+" §cgebannt. Dauer: §b"+bannedtime+" "+unit);
				 }
			 }
			 return;
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player join = e.getPlayer();
		try {
			// bans.yml is reloaded on every join so that bans and unbans saved since the last read
			// take effect.
			cfg.load(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (InvalidConfigurationException e1) {
			e1.printStackTrace();
		}
		boolean isBanned = cfg.getBoolean(join.getName()+".banned");
		if(isBanned) {
			// A release of -1 marks a permanent ban; any other value is a time in seconds since
			// the epoch.
			int checktime = cfg.getInt(join.getName()+".release");
			if(checktime != -1) {
				if(System.currentTimeMillis()/1000 < checktime) {
					// For example, a release of 260200 and a clock of 250000 leave 10200 seconds,
					// shown as 10200/3600 = 2 Stunde(n), because the remaining time is rounded
					// down to whole units.
					int newchecktime = (int) (checktime-(System.currentTimeMillis()/1000));
					// There is no return here, but a value under 60 fails every later test.
					if(newchecktime < 60) {
						int time = newchecktime;
						String unit = "Sekunde(n)";
						join.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+cfg.getString(join.getName()+".von")+"\n§cWegen: §b"+cfg.getString(join.getName()+".wegen")+"\n§cVerbleibend: §b"+time+" "+unit);
					}
					if(newchecktime >= 86400) {
						int time = newchecktime/60/60/24;
						String unit = "Tag(e)";
						join.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+cfg.getString(join.getName()+".von")+"\n§cWegen: §b"+cfg.getString(join.getName()+".wegen")+"\n§cVerbleibend: §b"+time+" "+unit);
						return;
					}
					if(newchecktime >= 3600) {
						int time = newchecktime/60/60;
						String unit = "Stunde(n)";
						join.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+cfg.getString(join.getName()+".von")+"\n§cWegen: §b"+cfg.getString(join.getName()+".wegen")+"\n§cVerbleibend: §b"+time+" "+unit);
						return;
					}
					if(newchecktime >= 60) {
						int time = newchecktime/60;
						String unit = "Minute(n)";
						join.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+cfg.getString(join.getName()+".von")+"\n§cWegen: §b"+cfg.getString(join.getName()+".wegen")+"\n§cVerbleibend: §b"+time+" "+unit);
					}
				}else {
					// Once the clock reaches the release time, the ban has run out: the flag is
					// cleared and saved during this join, and the player is let in without a kick.
					cfg.set(join.getName()+".banned", false);
					try {
						cfg.save(file);
					}catch(Exception e3) {
						
					}
				}
			}else {
				// A permanent ban is never lifted here; only /unban clears its flag.
				join.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+cfg.getString(join.getName()+".von")+"\n§cWegen: §b"+cfg.getString(join.getName()+".wegen")+"\n§cVerbleibend: §bPermanent");
			}
		}
	}
	/**
	 * Saves the chosen reason under the banner's name in info.yml, beside the target that /ban
	 * stored, then opens a nine-slot duration menu titled Banzeit.
	 */
	public static void time(String reason, String toban, Player baner) {
		infocfg.set(baner.getName()+".wegen", reason);
		try {
			infocfg.save(infofile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Inventory bantime = Bukkit.createInventory(null, 9, "Banzeit");
		// Slots 0, 1 and 8 are always filled, slots 2 to 6 each appear only with their own
		// permission, and slot 7 is never used, so a banner lacking a permission sees an empty
		// slot in its place.
		if(baner.hasPermission("EasyBan.ban.perm")) {
		ItemStack is1 = new ItemStack(Material.BARRIER);
		ItemMeta meta1 = is1.getItemMeta();
		meta1.setDisplayName("§cPermanent");
		is1.setItemMeta(meta1);
		bantime.setItem(6, is1);
		}
		ItemStack is2 = new ItemStack(Material.COAL);
		ItemMeta meta2 = is2.getItemMeta();
		meta2.setDisplayName("§c1 Tag");
		is2.setItemMeta(meta2);
		bantime.setItem(0, is2);
		ItemStack is3 = new ItemStack(Material.IRON_INGOT);
		ItemMeta meta3 = is3.getItemMeta();
		meta3.setDisplayName("§c3 Tage");
		is3.setItemMeta(meta3);
		bantime.setItem(1, is3);
		if(baner.hasPermission("EasyBan.ban.7")) {
		ItemStack is4 = new ItemStack(Material.GOLD_INGOT);
		ItemMeta meta4 = is4.getItemMeta();
		meta4.setDisplayName("§c7 Tage");
		is4.setItemMeta(meta4);
		bantime.setItem(2, is4);
		}
		if(baner.hasPermission("EasyBan.ban.14")) {
		ItemStack is5 = new ItemStack(Material.LAPIS_BLOCK);
		ItemMeta meta5 = is5.getItemMeta();
		meta5.setDisplayName("§c14 Tage");
		is5.setItemMeta(meta5);
		bantime.setItem(3, is5);
		}
		if(baner.hasPermission("EasyBan.ban.21")) {
		ItemStack is6 = new ItemStack(Material.DIAMOND);
		ItemMeta meta6 = is6.getItemMeta();
		meta6.setDisplayName("§c21 Tage");
		is6.setItemMeta(meta6);
		bantime.setItem(4, is6);
		}
		if(baner.hasPermission("EasyBan.ban.30")) {
		ItemStack is7 = new ItemStack(Material.EMERALD);
		ItemMeta meta7 = is7.getItemMeta();
		meta7.setDisplayName("§c30 Tage");
		is7.setItemMeta(meta7);
		bantime.setItem(5, is7);
		}
		ItemStack is8 = new ItemStack(Material.REDSTONE_BLOCK);
		ItemMeta meta8 = is8.getItemMeta();
		meta8.setDisplayName("§aAbbrechen");
		is8.setItemMeta(meta8);
		bantime.setItem(8, is8);
		baner.openInventory(bantime);
	}
}
