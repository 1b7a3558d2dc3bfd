/*
 * Loads the BagInv plug-in from its compiled classes into a fresh stub server for each test and
 * compares the player's 36 slots, written as a text map, with the expected layout of separators
 * and markers. Console output and the Minecraft logger are captured so that drops, messages and
 * enable lines can be checked. tick(10) follows each action whose effect the plug-in only brings
 * about later.
 */
package me.RalnoRel.bagInv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BagInvTest {
    /** Rows of nine slots: | a separator, X a marker, b any other item, . empty. */
    static final String LAYOUT = "........." + "XXXXXX|.." + "XXXXXX|.." + "XXXXXX|..";
    static final String NONE = LAYOUT.replaceAll("[X|]", ".");
    static final PrintStream CONSOLE = System.out;
    static final Logger LOGGER = Logger.getLogger("Minecraft");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final List<String> log = new ArrayList<>();
    final Handler handler = new Handler() {
        public void publish(LogRecord record) {
            log.add(record.getMessage());
        }
        public void flush() {
        }
        public void close() {
        }
    };
    Server server;

    @Before
    public void start() throws Exception {
        // Set before load, so the drops and player messages that the stub prints land in out from
        // the start.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        LOGGER.addHandler(handler);
        server = new Server(folder.getRoot());
        // Needs a prior build: target/classes must already hold plugin.yml and the compiled
        // plug-in.
        server.load(new File("target/classes"));
    }

    @After
    public void end() {
        System.setOut(CONSOLE);
        LOGGER.removeHandler(handler);
    }

    String layout(String name) {
        StringBuilder layout = new StringBuilder();
        for (int slot = 0; slot < 36; slot++) {
            ItemStack item = server.getPlayer(name).getInventory().getItem(slot);
            // Any glass reads as a separator and any iron fence as a marker, even one the player
            // placed; the cursor is not part of the map.
            layout.append(item == null ? '.' : item.getType() == Material.GLASS ? '|' : item.getType() == Material.IRON_FENCE ? 'X' : 'b');
        }
        return layout.toString();
    }

    String printed() throws Exception {
        return out.toString("UTF-8");
    }

    /** Picks up what is in slot 0 and swaps it with what is in the bag slot, then waits for the check. */
    void putInto(String name, int slot) {
        server.click(name, 0);
        server.click(name, slot);
        server.getScheduler().tick(10);
    }

    @Test
    public void enableAndDisable() {
        server.stop();
        assertEquals("[BagInv v.1.0 Has Been Enabled!, Turns part of the inventory into columns that bags unlock., BagInv Has Been Disabled!]", log.toString());
    }

    @Test
    public void joinBuildsSeparatorsThenMarkersAndTurnsToggledPlayersBackOn() {
        server.join("Steve");
        // Separators are set at once on join, and the markers appear only after the ticks.
        assertEquals(LAYOUT.replace('X', '.'), layout("Steve"));
        server.getScheduler().tick(10);
        assertEquals(LAYOUT, layout("Steve"));
        // Toggling off and then joining again must bring the layout back.
        server.command("Steve", "bagtoggle");
        server.join("Steve");
        server.getScheduler().tick(10);
        assertEquals(LAYOUT, layout("Steve"));
    }

    @Test
    public void bypassJoinBuildsNoLayout() throws Exception {
        server.join("Admin", "baginv.bypass");
        server.getScheduler().tick(10);
        assertTrue(printed().contains("[Admin] \u00a76You have been auto Toggled\u00a7c Off"));
        assertEquals(NONE, layout("Admin"));
    }

    @Test
    public void bagGivesTheAmountOrOneAndNoneWithoutPermission() throws Exception {
        server.join("Steve", "baginv.spawn");
        server.command("Steve", "bag", "2");
        assertEquals("INK_SACK 2 \u00a76\u00a7lBag", server.getPlayer("Steve").getInventory().getItem(0).toString());
        assertTrue(printed().contains("[Steve] Greater than 1"));
        server.command("Steve", "bag", "abc");
        // abc is not a number but still gives one bag, which tops up slot 0's stack from 2 to 3.
        assertEquals(3, server.getPlayer("Steve").getInventory().getItem(0).getAmount());
        server.join("Alex");
        server.command("Alex", "bag", "3");
        assertNull(server.getPlayer("Alex").getInventory().getItem(0));
    }

    @Test
    public void bagtoggleTakesTheLayoutAwayAndBuildsItAgain() throws Exception {
        server.join("Steve");
        server.getScheduler().tick(10);
        server.command("Steve", "bagtoggle");
        assertEquals(NONE, layout("Steve"));
        assertTrue(printed().contains("You have Toggled\u00a7c Off "));
        // Items put in a separator slot (15) and a marker slot (18) while the layout is off must
        // be dropped, in slot order, when the layout comes back.
        server.getPlayer("Steve").getInventory().setItem(15, new ItemStack(Material.INK_SACK));
        server.getPlayer("Steve").getInventory().setItem(18, new ItemStack(Material.GLASS));
        server.command("Steve", "bagtoggle");
        server.getScheduler().tick(10);
        assertEquals(LAYOUT, layout("Steve"));
        assertTrue(printed().endsWith("[drop] INK_SACK 1" + System.lineSeparator() + "[drop] GLASS 1" + System.lineSeparator()));
        assertTrue(printed().contains("You have Toggled\u00a7c On "));
    }

    @Test
    public void clicksOnSeparatorsAndLockedColumnsAreCancelledButNotInBypass() {
        server.join("Steve");
        server.getScheduler().tick(10);
        server.click("Steve", 15);
        server.click("Steve", 28);
        // An uncancelled click with an empty cursor would lift the item and leave '.', so the
        // unchanged map shows that both clicks were cancelled.
        assertEquals(LAYOUT, layout("Steve"));
        for (int slot : new int[] {15, 28}) {
            // The same slot numbers in another inventory, such as a chest, must not be cancelled.
            InventoryClickEvent chest = new InventoryClickEvent(server.getPlayer("Steve"), new Inventory(), slot);
            server.getPluginManager().callEvent(chest);
            assertFalse(chest.isCancelled());
        }
        server.join("Admin", "baginv.bypass");
        server.give("Admin", Material.GLASS, null);
        server.click("Admin", 0);
        server.click("Admin", 15);
        assertEquals(Material.GLASS, server.getPlayer("Admin").getInventory().getItem(15).getType());
    }

    @Test
    public void bagSlotsUnlockForABagDeleteNamedItemsAndDropOthers() throws Exception {
        server.join("Steve", "baginv.spawn");
        server.getScheduler().tick(10);
        server.command("Steve", "bag");
        putInto("Steve", 34);
        // The bag in free slot 34 opens the first column, slots 9, 18 and 27, and shows there as
        // b.
        assertEquals("........." + ".XXXXX|.." + ".XXXXX|.." + ".XXXXX|b.", layout("Steve"));
        server.give("Steve", Material.GLASS, "Gem");
        putInto("Steve", 18);
        server.give("Steve", Material.INK_SACK, "Sword");
        // The ink sack named Sword takes the bag's place, so the column locks again: slot 34 ends
        // empty, the bag is left on the cursor, and the Gem glass in 18 is dropped.
        putInto("Steve", 34);
        assertEquals(LAYOUT, layout("Steve"));
        assertTrue(printed().contains("[drop] GLASS 1 Gem"));
        ItemStack lored = new ItemStack(Material.GLASS);
        ItemMeta meta = lored.getItemMeta();
        meta.setLore(Arrays.asList("Sharp"));
        lored.setItemMeta(meta);
        server.getPlayer("Steve").getInventory().addItem(lored);
        // The cursor still holds the bag, so the first click puts the bag in slot 0 and lifts the
        // lored glass; the second click lays the glass in slot 35, where it is dropped.
        putInto("Steve", 35);
        assertTrue(printed().contains("[drop] GLASS 1" + System.lineSeparator()));
        assertEquals("b" + LAYOUT.substring(1), layout("Steve"));
    }

    @Test
    public void deathDropsAllButTheLayoutAndRespawnBuildsItAgain() throws Exception {
        server.join("Steve", "baginv.spawn");
        server.join("Steve", "baginv.spawn");
        server.getScheduler().tick(10);
        server.command("Steve", "bag");
        server.die("Steve");
        // An exact match: the glass and iron fences must have been taken out of the drops, leaving
        // only the single bag that /bag gives with no amount.
        assertEquals("[drop] INK_SACK 1 \u00a76\u00a7lBag" + System.lineSeparator(), printed());
        server.respawn("Steve");
        server.getScheduler().tick(10);
        assertEquals(LAYOUT, layout("Steve"));
    }
}
