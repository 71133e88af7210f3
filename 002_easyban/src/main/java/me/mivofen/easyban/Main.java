/*
 * Runs a ban system for a Bukkit server: commands, a join check and a static ban routine share two
 * YAML files under plugins/EasyBan. The file bans.yml holds, per player name, the keys banned,
 * wegen (reason), von (who banned) and release, while info.yml keeps per-banner scratch data
 * between inventory menu steps. The /ban command stores the target in info.yml and opens a reason
 * menu, time() stores the chosen reason and opens a duration menu, and ban() writes the record,
 * kicks the target and notifies staff. On each join, the record is reloaded and checked against
 * the release time.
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

public class Main extends JavaPlugin implements Listener {

	public Inventory banreason = null;
	public Inventory bantime = null;
	
	public int time = 0;
	
	
	@Override
	public void onEnable(){
		
		loadConfig();
		
		// The inventory listener is registered before this class, which is itself registered so
		// that its onJoin handler receives join events.
		Bukkit.getPluginManager().registerEvents(new EasyBanInvListener(), this);
		Bukkit.getPluginManager().registerEvents(this, this);
		
		System.out.println("EasyBan aktiviert!");
	}
	@Override
	public void onDisable(){
		System.out.println("EasyBan deaktiviert!");
	}
	
	/**
	 * Both files are loaded once, when the class is initialised, and the static configs are shared
	 * by the command handlers, ban(), time() and onJoin.
	 */
	static File file = new File("plugins/EasyBan", "bans.yml");
	static FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
	static File infofile = new File("plugins/EasyBan", "info.yml");
	static FileConfiguration infocfg = YamlConfiguration.loadConfiguration(infofile);
	
	/**
	 * Only players may use these commands, because each one reports back through Player methods.
	 * It always returns true, so Bukkit never prints the plugin.yml usage text, and the
	 * hand-written "Nutze ..." messages take its place.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)){
			sender.sendMessage("§cDieser Befehl ist nur für Spieler!");
			return true;
		}
		Player p = (Player) sender;
				
		if(cmd.getName().equalsIgnoreCase("ban")){
			if(p.hasPermission("EasyBan.ban")){
				if(args.length == 1){
					final Player toban = Bukkit.getPlayer(args[0]);
					// This is a reference comparison, which works because Bukkit returns the same
					// Player object for an online player. It is checked before the null check, so
					// naming an offline player gives the "not online" message.
					if(p != toban){
						if(toban != null){
							// Players holding EasyBan.ignore cannot be targeted at all, even by
							// staff with the ban permission.
							if(toban.hasPermission("EasyBan.ignore")==false){
								// The nine-slot reason menu uses slots 0 to 5 for reasons whose
								// labels come from config.yml, and slot 8 for cancel. Slots 6 and
								// 7 stay empty.
								Inventory banreason = Bukkit.createInventory(null, 9, "Bangrund");
								String barriere = getConfig().getString("Config.Barriere");
								String angel = getConfig().getString("Config.Angel");
								String nametag = getConfig().getString("Config.NameTag");
								String pfeil = getConfig().getString("Config.Pfeil");
								String redstone = getConfig().getString("Config.Redstone");
								String papier = getConfig().getString("Config.Papier");
								
								
								ItemStack is1 = new ItemStack(Material.BARRIER);
								ItemMeta meta1 = is1.getItemMeta();
								meta1.setDisplayName("§c"+barriere);
								is1.setItemMeta(meta1);
								banreason.setItem(0, is1);
								ItemStack is2 = new ItemStack(Material.FISHING_ROD);
								ItemMeta meta2 = is2.getItemMeta();
								meta2.setDisplayName("§c"+angel);
								is2.setItemMeta(meta2);
								banreason.setItem(1, is2);
								ItemStack is3 = new ItemStack(Material.NAME_TAG);
								ItemMeta meta3 = is3.getItemMeta();
								meta3.setDisplayName("§c"+nametag);
								is3.setItemMeta(meta3);
								banreason.setItem(2, is3);
								
								ItemStack is6 = new ItemStack(Material.ARROW);
								ItemMeta meta6 = is6.getItemMeta();
								meta6.setDisplayName("§c"+pfeil);
								is6.setItemMeta(meta6);
								banreason.setItem(3, is6);
								ItemStack is7 = new ItemStack(Material.REDSTONE);
								ItemMeta meta7 = is7.getItemMeta();
								meta7.setDisplayName("§c"+redstone);
								is7.setItemMeta(meta7);
								banreason.setItem(4, is7);
								ItemStack is4 = new ItemStack(Material.PAPER);
								ItemMeta meta4 = is4.getItemMeta();
								meta4.setDisplayName("§c"+papier);
								is4.setItemMeta(meta4);
								banreason.setItem(5, is4);
								
								ItemStack is5 = new ItemStack(Material.REDSTONE_BLOCK);
								ItemMeta meta5 = is5.getItemMeta();
								meta5.setDisplayName("§aAbbrechen");
								is5.setItemMeta(meta5);
								banreason.setItem(8, is5);
								
								// Remember whom this player is about to ban
								infocfg.set(p.getName()+".toban", toban.getName());
								try {
									// The file is saved before the menu opens, so the target name
									// is on disk when the menu click is handled.
									infocfg.save(infofile);
								} catch (IOException e) {
									e.printStackTrace();
								}
								
									p.openInventory(banreason);
								
							}else{
								p.sendMessage("§cDu kannst diesen Spieler nicht bannen!");
							}
						}else{
							p.sendMessage("§cDieser Spieler ist nicht online!");
						}
					}else{
						p.sendMessage("§cDu kannst dich nicht selbst bannen!");
					}
				}else{
					p.sendMessage("§6Nutze /ban <name>");
				}
			}else{
				p.sendMessage("§cDafür hast du keine Permissions!");
			}
		}
		if(cmd.getName().equalsIgnoreCase("unban")){
			if(p.hasPermission("EasyBan.unban")){
				if(args.length ==1){
					final String banned =args[0];
					// Only the exact spelling of the sender's own name is rejected, because equals
					// is case-sensitive.
					if(!p.getName().equals(banned)){
				
					try {
						// The file is reloaded from disk first, so writes made by ban() or onJoin
						// since the last load are seen. If the load fails, the stack trace is
						// printed and the in-memory state is used.
						cfg.load(file);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					} catch (InvalidConfigurationException e1) {
						e1.printStackTrace();
					}
					
				// A name with no record reads as false, so unknown players get the "not banned"
				// reply.
				boolean isbanned = cfg.getBoolean(banned+".banned");
				
					
					if(isbanned == true){
						// Only the flag is cleared. The reason, banner and release keys stay in
						// the file.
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
				}else{
					p.sendMessage("§cDu kannst dich nicht selbst entbannen!");
					}
				}else{
					p.sendMessage("§6Nutze /unban <Spieler>");
				}
			}else{
				p.sendMessage("§cDafür hast du keine Permissions!");
			}
		}
		if(cmd.getName().equalsIgnoreCase("showban")){
			// The info command uses the same EasyBan.ban permission as banning, not a separate
			// one.
			if(p.hasPermission("EasyBan.ban")){
				if(args.length ==1){
					final String infoabout =args[0];
					if(!p.getName().equals(infoabout)){
				
					try {
						cfg.load(file);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					} catch (InvalidConfigurationException e1) {
						e1.printStackTrace();
					}
					
					boolean isbanned = cfg.getBoolean(infoabout+".banned");
					
					if(isbanned == true){	
					
						String banby = cfg.getString(infoabout+".von");
						String why = cfg.getString(infoabout+".wegen");
						
						p.sendMessage("§c----------------------------------------");
						p.sendMessage("§aBan-Info für " + infoabout);
						p.sendMessage("§c------------------------------");
						p.sendMessage("§bGebannt: Ja");
						p.sendMessage("§bGebannt wegen: " + why);
						p.sendMessage("§bGebannt von: " + banby);
						p.sendMessage("§c----------------------------------------");
					}else{
						p.sendMessage("§cDieser Spieler ist nicht gebannt!");
					}
				}else{
					p.sendMessage("§cDu kannst nicht deine eigenen Informationen ansehen!");
					}
				}else{
					p.sendMessage("§6Nutze /showban <Spieler>");
				}
			}else{
				p.sendMessage("§cDafür hast du keine Permissions!");
			}
		}
		return true;
	}
	
	
	/**
	 * Copies any defaults missing from the data-folder config.yml, such as the Config.* menu
	 * labels, from the jar's bundled config.yml and writes them to disk.
	 */
	public void loadConfig(){
        getConfig().options().copyDefaults(true);
	    saveConfig();
	}
	
	
	// time is in seconds; -1 means permanent
	public static void ban(String reason,String toban, Player baner, int time){
		
		
		String banername = baner.getName();
		Player ptoban = Bukkit.getPlayer(toban);
		
			
		cfg.set(toban+".wegen", reason);
		cfg.set(toban+".von", banername);
				
		cfg.set(toban+".banned", true);
			
		// The release time is stored as an absolute Unix second, so onJoin can compare it with the
		// clock. For example, time 259200 (3 days) with now N gives release N+259200. The value -1
		// is stored unchanged as the marker for a permanent ban.
		if(time != -1){
			int newtime = (int) (time+(System.currentTimeMillis()/1000));
			cfg.set(toban+".release", newtime);
		}else{
			cfg.set(toban+".release", time);
		}
			
		
			
		try {
			// The record is written before the kick, so it is saved even when the target is
			// offline and ptoban is null.
			cfg.save(file);
		} catch (Exception e) {
		}
		
						if(time == -1){
							if(ptoban != null) ptoban.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+banername+ "\n§cWegen: §b"+reason+"\n§cDauer: §bPermanent");
							for(Player team : Bukkit.getOnlinePlayers()){
								if(team.hasPermission("EasyBan.ban")){
									team.sendMessage("§b"+banername+ " §chat §b"+ toban+ " §cwegen §b"+reason+ " §cgebannt. Dauer: §bPermanent");
								}
							}
						}else{
	
							// This branch does not return, but every later branch needs time of at
							// least 60, so nothing else runs for values 0 to 59.
							if(time < 60){
								int bannedtime = time;
								String unit = "Sekunde(n)";
								if(ptoban != null) ptoban.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+banername+ "\n§cWegen: §b"+reason+"\n§cDauer: §b"+bannedtime+" "+unit);
									
								for(Player team : Bukkit.getOnlinePlayers()){
									if(team.hasPermission("EasyBan.ban")){
										team.sendMessage("§b"+banername+ " §chat §b"+ toban+ " §cwegen §b"+reason+ " §cgebannt. Dauer: §b"+bannedtime+" "+unit);
									}
								}
							}

							// Units are tested from largest to smallest, each returning after it
							// runs, so the largest unit that fits is used. Integer division drops
							// the remainder: 90000 seconds gives "1 Tag(e)", and 7200 skips this
							// branch and shows "2 Stunde(n)".
							if(time>=24*60*60){
								int bannedtime = time/60/60/24;
								String unit = "Tag(e)";
								if(ptoban != null) ptoban.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+banername+ "\n§cWegen: §b"+reason+"\n§cDauer: §b"+bannedtime+" "+unit);
									
								for(Player team : Bukkit.getOnlinePlayers()){
									if(team.hasPermission("EasyBan.ban")){
										team.sendMessage("§b"+banername+ " §chat §b"+ toban+ " §cwegen §b"+reason+ " §cgebannt. Dauer: §b"+bannedtime+" "+unit);
									}
								}
								return;
							}
						// 1Stunde
							if(time >= 60*60){
								int bannedtime = time/60/60;
								String unit = "Stunde(n)";
								if(ptoban != null) ptoban.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+banername+ "\n§cWegen: §b"+reason+"\n§cDauer: §b"+bannedtime+" "+unit);
									
								for(Player team : Bukkit.getOnlinePlayers()){
									if(team.hasPermission("EasyBan.ban")){
										team.sendMessage("§b"+banername+ " §chat §b"+ toban+ " §cwegen §b"+reason+ " §cgebannt. Dauer: §b"+bannedtime+" "+unit);
									}
								}
								return;
							}
						// 1Minute
							if(time >= 60){
								int bannedtime = time/60;
								String unit = "Minute(n)";
								if(ptoban != null) ptoban.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+banername+ "\n§cWegen: §b"+reason+"\n§cDauer: §b"+bannedtime+" "+unit);
									
								for(Player team : Bukkit.getOnlinePlayers()){
									if(team.hasPermission("EasyBan.ban")){
										team.sendMessage("§b"+banername+ " §chat §b"+ toban+ " §cwegen §b"+reason+ " §cgebannt. Dauer: §b"+bannedtime+" "+unit);
									}
								}
							}
		}
	}
	
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		Player join = e.getPlayer();
		
		try {
			// The file is reloaded on every join, so a ban written after the last load is
			// enforced.
			cfg.load(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (InvalidConfigurationException e1) {
			e1.printStackTrace();
		}
		
		
		boolean isBanned = cfg.getBoolean(join.getName() + ".banned");
		if(isBanned == true){
			
		// A missing release key reads as 0, which is already in the past, so such a record is
		// treated as expired and cleared below.
		int checktime = cfg.getInt(join.getName() + ".release");
		if(checktime!=-1){
			
		if(System.currentTimeMillis()/1000 < checktime){
			

			// This is the remaining ban time in seconds. For example, release N+5400 checked at N
			// gives 5400, which the hour branch shows as "1 Stunde(n)". The same unit cascade as
			// in ban() is used, so 0 to 59 seconds is shown only by the first branch.
			int newchecktime = (int) (checktime-(System.currentTimeMillis()/1000));
			
						
			if(newchecktime <60){
				int time = newchecktime;
				String unit = "Sekunde(n)";
				join.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+cfg.getString(join.getName()+".von")+ "\n§cWegen: §b"+cfg.getString(join.getName()+".wegen")+"\n§cVerbleibend: §b"+time+" "+unit);
			}

			if(newchecktime >=24*60*60){
				int time = newchecktime/60/60/24;
				String unit = "Tag(e)";
				join.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+cfg.getString(join.getName()+".von")+ "\n§cWegen: §b"+cfg.getString(join.getName()+".wegen")+"\n§cVerbleibend: §b"+time+" "+unit);
				return;
			}
		// 1Stunde
			if(newchecktime >= 60*60){
				int time = newchecktime/60/60;
				String unit = "Stunde(n)";
				join.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+cfg.getString(join.getName()+".von")+ "\n§cWegen: §b"+cfg.getString(join.getName()+".wegen")+"\n§cVerbleibend: §b"+time+" "+unit);
				return;
			}
		// 1Minute
			if(newchecktime >= 60){
				int time = newchecktime/60;
				String unit = "Minute(n)";
				join.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+cfg.getString(join.getName()+".von")+ "\n§cWegen: §b"+cfg.getString(join.getName()+".wegen")+"\n§cVerbleibend: §b"+time+" "+unit);
			}
	}else{
				// Ban has expired
				cfg.set(join.getName()+".banned", false);
				try {
					cfg.save(file);
				} catch (Exception e1) {
				}
			}
		}else{
			// This branch is reached only for release -1, so the kick message shows the ban as
			// permanent.
			join.kickPlayer("§4Du wurdest gebannt!\n§cVon: §b"+cfg.getString(join.getName()+".von")+ "\n§cWegen: §b"+cfg.getString(join.getName()+".wegen")+"\n§cVerbleibend: §bPermanent");
		}
	}
	}
	
	/**
	 * Saves the chosen reason under the banner's name in info.yml, next to the toban entry written
	 * by /ban, then opens the duration menu for the banner.
	 */
	public static void time(String reason, String toban, Player baner){
		infocfg.set(baner.getName()+".wegen", reason);
		try {
			infocfg.save(infofile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Inventory bantime = Bukkit.createInventory(null, 9, "Banzeit");
		
		// Each longer duration appears only if the banner holds its matching permission node.
		// Slots 0 and 1 (1 and 3 days) and slot 8 (cancel) are always shown, slot 7 is never
		// filled, and a missing permission leaves its slot empty rather than shifting later items.
		if(baner.hasPermission("EasyBan.ban.perm")){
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
		
		if(baner.hasPermission("EasyBan.ban.7")){
			ItemStack is4 = new ItemStack(Material.GOLD_INGOT);
			ItemMeta meta4 = is4.getItemMeta();
			meta4.setDisplayName("§c7 Tage");
			is4.setItemMeta(meta4);
			bantime.setItem(2, is4);
		}
		
		if(baner.hasPermission("EasyBan.ban.14")){
			ItemStack is5 = new ItemStack(Material.LAPIS_BLOCK);
			ItemMeta meta5 = is5.getItemMeta();
			meta5.setDisplayName("§c14 Tage");
			is5.setItemMeta(meta5);
			bantime.setItem(3, is5);
		}
		
		if(baner.hasPermission("EasyBan.ban.21")){
			ItemStack is6 = new ItemStack(Material.DIAMOND);
			ItemMeta meta6 = is6.getItemMeta();
			meta6.setDisplayName("§c21 Tage");
			is6.setItemMeta(meta6);
			bantime.setItem(4, is6);
		}
		
		if(baner.hasPermission("EasyBan.ban.30")){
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
		
		// The title "Banzeit" is set when the inventory is created, and it distinguishes this menu
		// from the "Bangrund" reason menu.
		baner.openInventory(bantime);
		
	
	}
}
