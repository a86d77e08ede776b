/*
 * Runs the GraveRobber plug-in end to end: each play call starts a new stub Server on
 * target/classes, types the given lines as Steve and returns what is printed. All play calls in
 * one test share one temporary plugins folder, so only settings saved to config.yml carry over
 * from one call to the next. Steve and his inventory start afresh on each call.
 */
package com.github.torritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GraveRobberTest {

    /**
     * The stub server puts each stack in the first empty slot: helmet 310 goes to armour 0, and
     * sword 276 to item slot 0, which is held because the held slot starts at 0. The 64 stone go
     * to item slot 1.
     */
    private static final String KIT = "wear 310\ngive 276\ngive 1 64\n";
    private static final String ALL_BACK = "Armour: {0=DIAMOND_HELMET x1} Items: {0=DIAMOND_SWORD x1, 1=STONE x64} Held: DIAMOND_SWORD x1";

    /**
     * Each test gets a new folder, so saved settings never reach another test.
     */
    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();

    // Starts the plug-in from its build output as the start does, types the lines as Steve and returns what is printed.
    private String play(String lines) throws Exception {
        // Output is captured for the run, and System.out is put back in the finally block even
        // when the run throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Server server = new Server();
            server.load(new File("target/classes"), plugins.getRoot());
            // The input ends after the last line, which also ends the run without a stop line.
            server.run(new BufferedReader(new StringReader(lines)));
        } finally {
            System.setOut(stdout);
        }
        return printed.toString();
    }

    private File configFile() {
        return new File(plugins.getRoot(), "GraveRobber/config.yml");
    }

    @Test
    public void enablingAnswersTheCommandsAndWritesTheConfig() throws Exception {
        assertEquals("[GR.SIGNPOST] Enabled: true\n[GR.PVP] Enabled: false\n[GR.I2K] Enabled: false\n",
                play("/gr.signpost status\n/gr.pvp status\n/gr.i2k status"));
        assertTrue(configFile().exists());
    }

    @Test
    public void signpostIsSwitchedAndSaved() throws Exception {
        play("/gr.signpost disable");
        assertFalse(YamlConfiguration.loadConfiguration(configFile()).getBoolean("signpost.enabled"));
        // This is a new server, so the false status must come back from config.yml.
        assertEquals("[GR.SIGNPOST] Enabled: false\n[GR.SIGNPOST] is now enabled\n",
                play("/gr.signpost status\n/gr.signpost enable"));
        assertEquals("[GR.SIGNPOST] Enabled: true\n"
                + "[GR.SIGNPOST] Too few arguments (0).\n[GR.SIGNPOST] Usage: /gr.signpost [enable|disable|status]\n"
                + "[GR.SIGNPOST] Too many arguments (2).\n[GR.SIGNPOST] Usage: /gr.signpost [enable|disable|status]\n",
                play("/gr.signpost status\n/gr.signpost\n/gr.signpost enable now"));
    }

    @Test
    public void pvpIsSwitched() throws Exception {
        assertEquals("[GR.PVP] is now enabled\n[GR.PVP] Enabled: true\n[GR.PVP] is now disabled\n[GR.PVP] Enabled: false\n",
                play("/gr.pvp enable\n/gr.pvp status\n/gr.pvp disable\n/gr.pvp status"));
    }

    @Test
    public void i2kKeepsItsListAndMode() throws Exception {
        // Expects add 99, an id missing from the stub Material table, to be refused as
        // unrecognised. Expects add x to fail, so the server prints the usage text.
        assertEquals("[GR.I2K] is now enabled\n[GR.I2K] Mode set to erase\n[GR.I2K] Item added.\n[GR.I2K] Item added.\n"
                + "[GR] Error, the item being added is not recognized.\n"
                + "/gr.i2k [enable|disable|status|erase|drop|list|purge] | ([add|remove] <itemid>)\n"
                + "[GR.I2K] Item removed.\n[GR.I2K] Item ID: 264 (DIAMOND)\n",
                play("/gr.i2k enable\n/gr.i2k erase\n/gr.i2k add 264\n/gr.i2k add 276\n/gr.i2k add 99\n/gr.i2k add x\n"
                        + "/gr.i2k remove 276\n/gr.i2k list"));
        assertEquals("[GR.I2K] Enabled: true\n[GR.I2K] Mode: erase\n[GR.I2K] Mode set to drop\n"
                + "[GR.I2K] All items purged.\n[GR.I2K] There are no items to list\n",
                play("/gr.i2k status\n/gr.i2k drop\n/gr.i2k purge\n/gr.i2k list"));
    }

    @Test
    public void deathKeepsTheInventoryByDefault() throws Exception {
        String out = play(KIT + "die\nrespawn\ninv");
        assertTrue(out.contains("On the ground: []\n"));
        assertTrue(out.contains(ALL_BACK));
        assertTrue(play(KIT + "die\nrejoin\nrespawn\ninv").contains(ALL_BACK));
    }

    @Test
    public void pvpKeepsTheInventoryOnlyAtAPlayersHand() throws Exception {
        String out = play("/gr.pvp enable\n" + KIT + "die\nrespawn\ninv");
        assertTrue(out.contains("On the ground: [DIAMOND_HELMET x1, DIAMOND_SWORD x1, STONE x64]\n"));
        assertTrue(out.contains("Armour: {} Items: {} Held: null"));
        // pvp stays enabled through config.yml, so a death by Alex keeps everything.
        out = play(KIT + "die Alex\nrespawn\ninv");
        assertTrue(out.contains("On the ground: []\n"));
        assertTrue(out.contains(ALL_BACK));
    }

    @Test
    public void i2kKeepsOnlyTheListedItems() throws Exception {
        String back = "Armour: {0=DIAMOND_HELMET x1} Items: {0=DIAMOND_SWORD x1} Held: DIAMOND_SWORD x1";
        String out = play("/gr.i2k enable\n/gr.i2k add 276\n/gr.i2k add 310\n" + KIT + "die\nrespawn\ninv");
        assertTrue(out.contains("On the ground: [STONE x64]\n"));
        assertTrue(out.contains(back));
        // In erase mode the unlisted stone is neither dropped nor given back.
        out = play("/gr.i2k erase\n" + KIT + "die\nrespawn\ninv");
        assertTrue(out.contains("On the ground: []\n"));
        assertTrue(out.contains(back));
        // Kept stacks go back to their own slots, the held one once.
        out = play("wear 311\nwear 310\ngive 1\ngive 264\ngive 276\nhold 2\n/gr.i2k add 264\ndie\nrespawn\ninv");
        // Chestplate 311 and helmet 310 fill armour slots 0 and 1, stone, diamond and sword fill
        // item slots 0 to 2, and hold 2 picks the sword. With 264 added to the saved 276 and 310
        // in erase mode, only the helmet, diamond and sword return.
        assertTrue(out.contains("Armour: {1=DIAMOND_HELMET x1} Items: {1=DIAMOND x1, 2=DIAMOND_SWORD x1} Held: DIAMOND_SWORD x1"));
    }

    @Test
    public void deathTakesAShareOfTheExperience() throws Exception {
        // From 1000 total exp, the expected line shows none dropped and 925 kept, so 75 is taken.
        assertTrue(play("xp 1000 30\ndie").contains("Dropped exp 0, new exp 925,"));
    }

    @Test
    public void graveSignStandsAboveTheDeathSpot() throws Exception {
        // Steve dies at 12, 64, -30, so the sign is expected one block higher, at y 65.
        assertTrue(play("die").contains("Sign at 12, 65, -30: Here Lies | Steve | RIP | \n"));
        assertFalse(play("/gr.signpost disable\ndie").contains("Sign at"));
    }
}
