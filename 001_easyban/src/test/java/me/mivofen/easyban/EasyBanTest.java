/*
 * Exercises the ban plug-in end to end. Each test reloads the plug-in into a ConsoleServer, joins
 * players with chosen permissions, types commands and clicks raw menu slots, then checks kick
 * messages, chat lines, the open menu and bans.yml. A ban takes three steps: /ban opens the
 * Bangrund menu, a reason click opens the Banzeit menu, and a duration click bans. Slot 8 cancels
 * either menu. Bans are seeded by writing bans.yml directly, and a few tests call the plug-in's
 * static methods without going through a command or the server.
 */
package me.mivofen.easyban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import org.bukkit.ConsoleServer;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Drives the plug-in through the stand-in server as the server joins it. The plug-in keeps its YAML
 * in static fields, so each test has its own player names.
 */
public class EasyBanTest {
	/**
	 * The plug-in's data folder, relative to the working directory; config.yml, bans.yml and
	 * info.yml are looked for here.
	 */
	private static final File FOLDER = new File("plugins", "EasyBan");
	/**
	 * Ban records keyed by player name, each with banned, wegen, von and release. Tests read them
	 * back with YamlConfiguration and seed them through writeBan.
	 */
	private static final File BANS = new File(FOLDER, "bans.yml");
	/**
	 * JUnit 4 makes a new instance for each test, so each test gets its own console. Bukkit's
	 * player map is static, though, and only load empties it.
	 */
	private final ConsoleServer server = new ConsoleServer();

	@BeforeClass
	public static void forgetEarlierRuns() {
		// Runs once before all tests, so records from an earlier run can't keep a name banned; a
		// missing file then reads as empty.
		BANS.delete();
		new File(FOLDER, "info.yml").delete();
	}

	@Before
	public void load() throws Exception {
		// Every load clears the joined players and replaces the PluginManager, which drops the
		// listeners of the previous plug-in instance; onEnable has to register them again.
		server.load(new File("classes"));
	}

	@Test
	public void startWritesConfigAndRegistersTheMenuListener() throws Exception {
		File config = new File(FOLDER, "config.yml");
		// The @Before load has already run, so deleting the file and loading once more checks that
		// onEnable itself writes config.yml.
		config.delete();
		server.load(new File("classes"));
		assertTrue(config.exists());
		Player admin = server.join("StartAdmin", "EasyBan.ban");
		server.join("StartTarget");
		server.command("StartAdmin", "ban", "StartTarget");
		assertEquals("§cHacking", admin.getOpenInventory().getItem(0).getItemMeta().getDisplayName());
		// Clicks reach the plug-in only through the PluginManager this second load created, so
		// reaching Banzeit shows that onEnable registered the menu listener.
		server.click("StartAdmin", 0);
		assertEquals("Banzeit", admin.getOpenInventory().getName());
	}

	@Test
	public void banKicksStoresAndTellsTheTeam() {
		Player admin = server.join("BanAdmin", "EasyBan.ban");
		Player team = server.join("BanTeam", "EasyBan.ban");
		Player target = server.join("BanTarget");
		server.command("BanAdmin", "ban", "BanTarget");
		// The first click picks the reason in slot 0 (Hacking). The second picks duration slot 0,
		// which the kick message shows as 1 Tag(e).
		server.click("BanAdmin", 0);
		server.click("BanAdmin", 0);
		assertFalse(target.isOnline());
		assertEquals("§4Du wurdest gebannt!\n§cVon: §bBanAdmin\n§cWegen: §bHacking\n§cDauer: §b1 Tag(e)", target.getKickMessage());
		YamlConfiguration bans = YamlConfiguration.loadConfiguration(BANS);
		assertTrue(bans.getBoolean("BanTarget.banned"));
		assertEquals("Hacking", bans.getString("BanTarget.wegen"));
		assertEquals("BanAdmin", bans.getString("BanTarget.von"));
		// Release is in epoch seconds: now plus 86400 for one day, with 5 seconds of slack for the
		// time between the ban and this read.
		assertEquals(System.currentTimeMillis() / 1000 + 86400, bans.getInt("BanTarget.release"), 5);
		// BanTeam holds EasyBan.ban, so it gets the announcement as its latest message.
		assertEquals("§bBanAdmin §chat §bBanTarget §cwegen §bHacking §cgebannt. Dauer: §b1 Tag(e)", last(team));
		assertNull(admin.getOpenInventory());
	}

	@Test
	public void joinKicksBannedPlayersUntilTheBanRunsOut() throws IOException {
		int now = (int) (System.currentTimeMillis() / 1000);
		// 2 * 86400 + 100 = 172900 seconds left shows as 2 Tag(e); the extra 100 seconds do not
		// make a third day.
		writeBan("JoinDays", now + 2 * 86400 + 100);
		// A release of -1 is shown as Permanent and never runs out.
		writeBan("JoinPermanent", -1);
		// Ten seconds past: the join goes through and the stored banned flag is set back to false.
		writeBan("JoinOver", now - 10);
		assertTrue(server.join("JoinDays").getKickMessage().endsWith("§cWegen: §bWerbung\n§cVerbleibend: §b2 Tag(e)"));
		assertTrue(server.join("JoinPermanent").getKickMessage().endsWith("§cVerbleibend: §bPermanent"));
		assertTrue(server.join("JoinOver").isOnline());
		assertFalse(YamlConfiguration.loadConfiguration(BANS).getBoolean("JoinOver.banned"));
	}

	@Test
	public void unbanClearsTheFlag() throws IOException {
		writeBan("UnbanTarget", -1);
		Player admin = server.join("UnbanAdmin", "EasyBan.unban");
		server.command("UnbanAdmin", "unban", "UnbanTarget");
		assertEquals("§bUnbanTarget §awurde von dir entbannt", last(admin));
		assertFalse(YamlConfiguration.loadConfiguration(BANS).getBoolean("UnbanTarget.banned"));
	}

	@Test
	public void showbanShowsReasonAndBanner() throws IOException {
		writeBan("ShowTarget", -1);
		Player admin = server.join("ShowAdmin", "EasyBan.ban");
		server.command("ShowAdmin", "showban", "ShowTarget");
		assertTrue(admin.getMessages().contains("§bGebannt wegen: Werbung"));
		assertTrue(admin.getMessages().contains("§bGebannt von: Admin"));
	}

	@Test
	public void banRefusals() {
		// RefuseNobody has no permissions at all.
		Player nobody = server.join("RefuseNobody");
		Player admin = server.join("RefuseAdmin", "EasyBan.ban");
		server.join("RefuseIgnored", "EasyBan.ignore");
		// The refusals are tried in this order: permission, argument count, self, online, ignore.
		// Each one sends one message and opens no menu.
		server.command("RefuseNobody", "ban", "RefuseAdmin");
		assertEquals("§cDafür hast du keine Permissions!", last(nobody));
		// Two arguments give the usage text even though both names are valid players.
		server.command("RefuseAdmin", "ban", "RefuseAdmin", "RefuseIgnored");
		assertEquals("§6Nutze /ban <name>", last(admin));
		// The name in lower case still counts as the admin, so the self check ignores case.
		server.command("RefuseAdmin", "ban", "refuseadmin");
		assertEquals("§cDu kannst dich nicht selbst bannen!", last(admin));
		// RefuseOffline never joined, so Bukkit.getPlayer returns null for it.
		server.command("RefuseAdmin", "ban", "RefuseOffline");
		assertEquals("§cDieser Spieler ist nicht online!", last(admin));
		// EasyBan.ignore on the target blocks the ban even for a permitted admin.
		server.command("RefuseAdmin", "ban", "RefuseIgnored");
		assertEquals("§cDu kannst diesen Spieler nicht bannen!", last(admin));
		assertNull(admin.getOpenInventory());
	}

	@Test
	public void durationSlotsFollowPermissions() {
		Player few = server.join("SlotsFew", "EasyBan.ban");
		Player all = server.join("SlotsAll", "EasyBan.ban", "EasyBan.ban.7", "EasyBan.ban.14", "EasyBan.ban.21", "EasyBan.ban.30", "EasyBan.ban.perm");
		Player target = server.join("SlotsTarget");
		for (Player admin : new Player[] { few, all }) {
			// Both admins open menus on the same target before either bans, so the target is still
			// online for the second /ban.
			server.command(admin.getName(), "ban", "SlotsTarget");
			server.click(admin.getName(), 0);
		}
		// Slots 0, 1 and 8 need only EasyBan.ban. Slots 2 to 6 appear only with the extra
		// permissions, and slot 7 stays empty.
		assertEquals("COAL IRON_INGOT - - - - - - REDSTONE_BLOCK", slots(few.getOpenInventory()));
		assertEquals("COAL IRON_INGOT GOLD_INGOT LAPIS_BLOCK DIAMOND EMERALD BARRIER - REDSTONE_BLOCK", slots(all.getOpenInventory()));
		// Slot 5 (EMERALD) bans for 30 days.
		server.click("SlotsAll", 5);
		assertTrue(target.getKickMessage().endsWith("§cDauer: §b30 Tag(e)"));
	}

	@Test
	public void abbrechenClosesEitherMenuAndBansNoOne() {
		Player admin = server.join("CancelAdmin", "EasyBan.ban");
		Player target = server.join("CancelTarget");
		server.command("CancelAdmin", "ban", "CancelTarget");
		// Slot 8 cancels in the reason menu here and in the duration menu below.
		server.click("CancelAdmin", 8);
		assertNull(admin.getOpenInventory());
		server.command("CancelAdmin", "ban", "CancelTarget");
		server.click("CancelAdmin", 0);
		server.click("CancelAdmin", 8);
		assertNull(admin.getOpenInventory());
		assertTrue(target.isOnline());
		// The target never got a record, so getBoolean reads the missing key as false.
		assertFalse(YamlConfiguration.loadConfiguration(BANS).getBoolean("CancelTarget.banned"));
	}

	@Test
	public void clicksOffTheMenuDoNothing() {
		Player admin = server.join("OwnAdmin", "EasyBan.ban", "EasyBan.ban.perm");
		Player target = server.join("OwnTarget");
		// PAPER lands in own slot 0 and BARRIER in own slot 1, so the later clicks hit real items
		// rather than empty slots.
		server.give("OwnAdmin", Material.PAPER);
		server.give("OwnAdmin", Material.BARRIER);
		server.command("OwnAdmin", "ban", "OwnTarget");
		// A click outside the window (raw slot -999, no item) is handed straight to the listener's
		// static handler, not through the PluginManager.
		EasyBanInvListener.onClick(new InventoryClickEvent(admin, admin.getOpenInventory(), -999, null));
		// Raw slot 9 is past the menu's slots when the menu has nine, so this is the admin's own
		// PAPER; the menu stays Bangrund.
		server.click("OwnAdmin", 9);
		assertEquals("Bangrund", admin.getOpenInventory().getName());
		server.click("OwnAdmin", 0);
		EasyBanInvListener.onClick(new InventoryClickEvent(admin, admin.getOpenInventory(), -999, null));
		// In the nine-slot duration menu, raw slot 10 is own slot 1, the BARRIER. That is the same
		// type the permanent slot shows, yet nothing is banned.
		server.click("OwnAdmin", 10);
		assertEquals("Banzeit", admin.getOpenInventory().getName());
		assertTrue(target.isOnline());
	}

	@Test
	public void banShowsTheLargestWholeUnit() {
		// UnitAdmin holds no permissions, because Main.ban is called directly, past the command's
		// checks.
		Player admin = server.join("UnitAdmin");
		int[] seconds = { 30, 150, 7200, 90000 };
		// Only the largest whole unit is shown: 150 s is 2 minutes with 30 s dropped, and 90000 s
		// is 1 day with 3600 s dropped.
		String[] shown = { "30 Sekunde(n)", "2 Minute(n)", "2 Stunde(n)", "1 Tag(e)" };
		for (int i = 0; i < seconds.length; i++) {
			Player target = server.join("UnitTarget" + i);
			Main.ban("Sonstiges", target.getName(), admin, seconds[i]);
			assertTrue(target.getKickMessage().endsWith("§cDauer: §b" + shown[i]));
		}
	}

	@Test
	public void unbanAndShowbanRefusals() {
		Player nobody = server.join("OtherNobody");
		Player admin = server.join("OtherAdmin", "EasyBan.ban", "EasyBan.unban");
		for (String command : new String[] { "unban", "showban" }) {
			// OtherNotBanned never joined and has no record; the permission refusal comes before
			// any lookup.
			server.command("OtherNobody", command, "OtherNotBanned");
			assertEquals("§cDafür hast du keine Permissions!", last(nobody));
			server.command("OtherAdmin", command);
			assertEquals("§6Nutze /" + command + " <Spieler>", last(admin));
			server.command("OtherAdmin", command, "OtherNotBanned");
			assertEquals("§cDieser Spieler ist nicht gebannt!", last(admin));
		}
		// OtherAdmin is not banned yet gets the self message, so the self check runs before the
		// banned check.
		server.command("OtherAdmin", "unban", "OtherAdmin");
		assertEquals("§cDu kannst dich nicht selbst entbannen!", last(admin));
		server.command("OtherAdmin", "showban", "OtherAdmin");
		assertEquals("§cDu kannst nicht deine eigenen Informationen ansehen!", last(admin));
		// The console sender is not a Player. There is no assertion, so this fails only if the
		// command throws.
		server.command("console", "showban", "OtherNotBanned");
	}

	/**
	 * Loads bans.yml (empty if missing), adds one record with reason Werbung and banner Admin, and
	 * saves it. Release is in epoch seconds, or -1 for permanent.
	 */
	private static void writeBan(String name, int release) throws IOException {
		YamlConfiguration bans = YamlConfiguration.loadConfiguration(BANS);
		bans.set(name + ".wegen", "Werbung");
		bans.set(name + ".von", "Admin");
		bans.set(name + ".banned", true);
		bans.set(name + ".release", release);
		bans.save(BANS);
	}

	/**
	 * The player's most recent message.
	 */
	private static String last(Player player) {
		return player.getMessages().get(player.getMessages().size() - 1);
	}

	/**
	 * Each menu slot's material name, or - where empty, joined by spaces, e.g. "COAL IRON_INGOT -
	 * - - - - - REDSTONE_BLOCK".
	 */
	private static String slots(Inventory menu) {
		StringBuilder slots = new StringBuilder();
		for (int slot = 0; slot < menu.getSize(); slot++) {
			slots.append(menu.getItem(slot) == null ? "-" : menu.getItem(slot).getType()).append(' ');
		}
		return slots.toString().trim();
	}
}
