/*
 * Renders the in-game HUD of a TestClient at 427x240 and checks the draw calls it prints. It
 * covers the hotbar in its plain, vertical, animated and locked forms, the info overlay's lines
 * with their tool gating, modes, colours and alignment, the developer log box, and the component
 * previews. GameSettings options are static, so reset runs before the client is built and after
 * every test, putting them back to one known state. Expected strings are draw records such as
 * "text X Y COLOR TEXT" or "icon NAME X Y W H", matched whole, by prefix or by substring.
 */
package net.minecraft.client.gui.hud.component;

import static net.minecraft.client.gui.hud.component.ComponentAnchor.BOTTOM_RIGHT;
import static net.minecraft.client.gui.hud.component.ComponentAnchor.CENTER;
import static net.minecraft.client.gui.hud.component.ComponentAnchor.TOP_LEFT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.console.LogMessage;
import net.minecraft.client.console.LogMessage.Level;
import net.minecraft.client.console.LogMessageReceiver;
import net.minecraft.client.gui.hud.HudIngame;
import net.minecraft.client.gui.hud.component.layout.AnchorLayout;
import net.minecraft.client.option.GameSettings;
import net.minecraft.client.render.font.FontRenderer.Alignment;
import net.minecraft.core.Version;
import net.minecraft.core.block.Blocks;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.item.Items;
import net.minecraft.core.player.gamemode.Gamemodes;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.world.weather.Weathers;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import testutil.TestClient;

class HudComponentsTest {
	private TestClient c;
	private HudIngame hud;

	/**
	 * Resetting first means the HUD is built with the default options even if an earlier test left
	 * them changed.
	 */
	@BeforeEach
	void setUp() {
		reset();
		c = new TestClient();
		hud = c.mc.hudIngame;
	}

	@AfterEach
	void reset() {
		for (GameSettings.Option<Boolean> o : List.of(GameSettings.COORDS_IN_OVERLAY, GameSettings.DEVELOPER_MODE,
				GameSettings.SHOW_DEBUG_SCREEN, GameSettings.VERTICAL_HOT_BAR)) o.value = false;
		for (GameSettings.Option<Boolean> o : List.of(GameSettings.VERSION_IN_OVERLAY, GameSettings.FPS_IN_OVERLAY,
				GameSettings.DIRECTION_IN_OVERLAY, GameSettings.TIME_IN_OVERLAY, GameSettings.SEASON_IN_OVERLAY,
				GameSettings.WEATHER_IN_OVERLAY, GameSettings.BIOME_IN_OVERLAY)) o.value = true;
		GameSettings.OVERLAY_MODE.value = 0;
		GameSettings.HORIZONTAL_INFO_TEXT_ALIGNMENT.value = Alignment.LEFT;
		GameSettings.VERTICAL_INFO_TEXT_ALIGNMENT.value = Alignment.LEFT;
	}

	private String hud(float partialTick) {
		// Draws one frame at 427x240 with the given partial tick and returns the text that
		// rendering printed.
		return TestClient.out(() -> hud.render(427, 240, partialTick));
	}

	private static List<String> lines(String out, String prefix) {
		// Keeps the printed lines starting with prefix, in order; a prefix that includes an x
		// coordinate picks out one column of text.
		return Arrays.stream(out.split("\n")).filter(l -> l.startsWith(prefix)).toList();
	}

	/** The overlay's lines after the version line, as "Y COLOR TEXT". */
	private List<String> overlay() {
		// The overlay prints at x 2, so the prefix picks out its lines. skip(1) drops the first
		// one, which is the version line only while VERSION_IN_OVERLAY is on, and substring(7)
		// strips the "text 2 " prefix.
		return lines(hud(0f), "text 2 ").stream().skip(1).map(l -> l.substring(7)).toList();
	}

	/**
	 * Sends a message of the given level straight to LogMessageReceiver; one log test passes a
	 * null level.
	 */
	private static void log(Level level, String text) {
		LogMessageReceiver.receive(new LogMessage(level, text));
	}

	@Test
	void hotbarDrawsBarSelectionAndCurrentRow() {
		// Selected slot 4 holds five lamps, drawn with a count. Slot 13 lies past the nine slots
		// of the shown row, so stone must not be drawn.
		c.player.inventory.currentItem = 4;
		c.player.inventory.setItem(4, new ItemStack(Blocks.LAMP_IDLE, 5));
		c.player.inventory.setItem(13, new ItemStack(Blocks.STONE));
		String out = hud(0f);
		// Bottom centre of 427x240: x = 213 - (93 + 2) = 118, y = 240 - 22.
		assertTrue(out.startsWith("icon gui/hud/hotbar 123 218 182 22\nicon gui/hud/hotbar_selector3 118 218 6 22\n"
				+ "icon gui/hud/hotbar_selection 202 217 24 24\nitem tile.lamp_idle 206 221\ncount 5 206 221\n"), out);
		assertFalse(out.contains("tile.stone"));
	}

	@Test
	void hotbarSwapsSizesAndShiftsAnchorsAlongItsLength() {
		// Horizontally the bar shows as 187x22 with x anchors 5, 95 and 187, so a top-left layout
		// places it at x -5, shifted left by its top-left anchor.
		HudComponentHotbar bar = hud.components.hotbar;
		assertEquals(List.of(187, 22, 187, 22, 5, 95, 187, 0, 11, 22), measure(bar));
		assertEquals(-5, new AnchorLayout(TOP_LEFT, TOP_LEFT).getComponentX(bar, 427));
		// Vertical mode swaps width with height and the x anchors with the y anchors, while the
		// base size stays 187x22.
		GameSettings.VERTICAL_HOT_BAR.value = true;
		assertEquals(List.of(22, 187, 22, 187, 0, 11, 22, 5, 95, 187), measure(bar));
		assertEquals(List.of(187, 22), List.of(bar.getBaseXSize(), bar.getBaseYSize()));
		assertEquals(List.of(202, 53), List.of(bar.getLayout().getComponentX(bar, 427), bar.getLayout().getComponentY(bar, 240)));
	}

	/**
	 * Ten values: displayed width and height, true width and height, then the displayed x anchor
	 * and y anchor at top-left, centre and bottom-right.
	 */
	private static List<Integer> measure(HudComponentMovable m) {
		return List.of(m.getDisplayedXSize(), m.getDisplayedYSize(), m.getTrueXSize(), m.getTrueYSize(),
				m.getDisplayedAnchorX(TOP_LEFT), m.getDisplayedAnchorX(CENTER), m.getDisplayedAnchorX(BOTTOM_RIGHT),
				m.getDisplayedAnchorY(TOP_LEFT), m.getDisplayedAnchorY(CENTER), m.getDisplayedAnchorY(BOTTOM_RIGHT));
	}

	@Test
	void verticalHotbarRotatesAnimatesRowSwapsAndLocksWhileCarrying() {
		// Lamp in slot 0 and stone in slot 10, the second place of the next row of nine; while row
		// 0 shows, only the lamp is drawn.
		GameSettings.VERTICAL_HOT_BAR.value = true;
		c.player.inventory.setItem(0, new ItemStack(Blocks.LAMP_IDLE));
		c.player.inventory.setItem(10, new ItemStack(Blocks.STONE));
		assertTrue(hud(0f).startsWith("icon gui/hud/hotbar 224 58 182 22\nicon gui/hud/hotbar_selector3 224 53 6 22\n"
				+ "icon gui/hud/hotbar_selection 225 57 24 24\nitem tile.lamp_idle 205 61\nscissor off\n"));

		// Swap to the next row: offset 22 * 2.5 / 3 = 18, the old row slides out, the new one in.
		c.player.inventory.setHotbarOffset(9);
		c.mc.hotbarSwapAnimationProgress = 3f;
		String out = hud(0.5f);
		assertTrue(out.contains("hotbar_selector0"));
		// The scissor clips item drawing to the bar's 16x176 strip while both rows slide, and the
		// stone sits 20 px below the lamp as the second place in its row.
		assertTrue(out.contains("scissor 205 61 16 176\nitem tile.lamp_idle 201 61\nitem tile.stone 223 81\n"), out);
		// Three ticks finish the swap: the stone is drawn unshifted at x 205 and the scissor is
		// switched off.
		for (int i = 0; i < 3; i++) c.mc.tick();
		assertTrue(hud(0f).contains("hotbar_selection 225 57 24 24\nitem tile.stone 205 81\nscissor off\n"));

		// And back: the row left is drawn one bar after, both offset by -18.
		c.player.inventory.setHotbarOffset(0);
		c.mc.hotbarSwapAnimationProgress = -3f;
		assertTrue(hud(0.5f).contains("item tile.stone 209 81\nitem tile.lamp_idle 187 61\n"));

		// Holding any object, here a use handler that returns false, replaces the selection frame
		// with its locked form.
		c.player.setHeldObject((world, player, x, y, z, side, xHit, yHit) -> false);
		assertTrue(hud(0f).contains("icon gui/hud/hotbar_selection_locked 225 57 24 24\n"));
	}

	@Test
	void overlayShowsVersionFpsCoordinatesFacingTimeSeasonWeatherBiome() {
		// Creative shows every enabled line without needing the tools the next test gates on.
		c.player.setGamemode(Gamemodes.CREATIVE);
		GameSettings.COORDS_IN_OVERLAY.value = true;
		c.player.facing = Direction.EAST;
		// Tick 50000 is expected to read "8:00 Day 2", against "6:00 Day 0" at the starting time
		// the other tests use.
		c.world.setWorldTime(50000L);
		c.world.currentWeather = Weathers.OVERWORLD_RAIN;
		String out = hud(0f);
		assertTrue(lines(out, "text 2 2 ffffffff ").get(0).endsWith(" " + Version.VERSION));
		// Overlay lines step 10 px down from y 12, below the version at y 2.
		assertEquals(List.of("12 ffffffff 60 fps", "22 ffffffff x: 0.5 y: 64.0 z: 0.5", "32 ffffffff East",
				"42 ffffffff 8:00 Day 2", "52 ffffffff Spring", "62 ffffffff Rain", "72 ffffffff Grasslands"), overlay());
	}

	@Test
	void overlayGatesLinesByToolsAnywhereInTheInventoryOutsideCreative() {
		// In survival with no tools, only the fps line shows, even though coordinates are enabled.
		GameSettings.COORDS_IN_OVERLAY.value = true;
		assertEquals(List.of("12 ffffffff 60 fps"), overlay());
		// Slot 30 is not the held slot, so a tool counts from anywhere in the inventory. Each
		// later setItem replaces it, so only one tool is present at a time; the compass adds
		// coordinates and facing.
		c.player.inventory.setItem(30, new ItemStack(Items.TOOL_COMPASS));
		assertEquals(List.of("12 ffffffff 60 fps", "22 ffffffff x: 0.5 y: 64.0 z: 0.5", "32 ffffffff North"), overlay());
		c.player.inventory.setItem(30, new ItemStack(Items.TOOL_CLOCK));
		// The clock adds only the time line.
		assertEquals(List.of("12 ffffffff 60 fps", "22 ffffffff 6:00 Day 0"), overlay());
		// Clear weather is the world type's default, so it adds no line.
		c.player.inventory.setItem(30, new ItemStack(Items.TOOL_CALENDAR));
		assertEquals(List.of("12 ffffffff 60 fps", "22 ffffffff Spring", "32 ffffffff Grasslands"), overlay());
	}

	@Test
	void overlayModesSplitAndColourCoordinatesAndTime() {
		c.player.setGamemode(Gamemodes.CREATIVE);
		GameSettings.COORDS_IN_OVERLAY.value = true;
		for (GameSettings.Option<Boolean> o : List.of(GameSettings.FPS_IN_OVERLAY, GameSettings.DIRECTION_IN_OVERLAY,
				GameSettings.SEASON_IN_OVERLAY, GameSettings.BIOME_IN_OVERLAY)) o.value = false;
		// Mode 1 puts x, y and z on their own lines and splits the time from the day.
		GameSettings.OVERLAY_MODE.value = 1;
		assertEquals(List.of("12 ffffffff x: 0.5", "22 ffffffff y: 64.0", "32 ffffffff z: 0.5", "42 ffffffff 6:00",
				"52 ffffffff Day 0"), overlay());
		// Mode 2 keeps that split but gives each coordinate line and both time lines their own
		// colour values, and the version line a different colour from the default.
		GameSettings.OVERLAY_MODE.value = 2;
		assertEquals(List.of("12 ffff8080 x: 0.5", "22 ff80ff80 y: 64.0", "32 ff8080ff z: 0.5", "42 ffffff80 6:00",
				"52 ffffff80 Day 0"), overlay());
		assertTrue(hud(0f).contains("text 2 2 ffffff60 "));
	}

	@Test
	void overlayAlignsByItsSettingsAndHidesWithTheDebugScreen() {
		// With the version off, the fps line is the first overlay line, which is why it can be
		// matched alone.
		GameSettings.VERSION_IN_OVERLAY.value = false;
		GameSettings.HORIZONTAL_INFO_TEXT_ALIGNMENT.value = Alignment.CENTERED;
		GameSettings.VERTICAL_INFO_TEXT_ALIGNMENT.value = Alignment.CENTERED;
		// "60 fps" is 34 wide: x = 2 + (171 - 34) / 2, y = 2 + (146 - 10) / 2.
		assertTrue(hud(0f).contains("text 70 70 ffffffff 60 fps\n"));
		// Right alignment: x = 2 + 171 - 34 = 139 and y = 2 + 146 - 10 = 138, using the same area
		// and text size as the centred case.
		GameSettings.HORIZONTAL_INFO_TEXT_ALIGNMENT.value = Alignment.RIGHT;
		GameSettings.VERTICAL_INFO_TEXT_ALIGNMENT.value = Alignment.RIGHT;
		assertTrue(hud(0f).contains("text 139 138 ffffffff 60 fps\n"));
		// With the debug screen on, the overlay draws nothing, so no fps text is printed at all.
		GameSettings.SHOW_DEBUG_SCREEN.value = true;
		assertFalse(hud(0f).contains("fps"));
	}

	@Test
	void logShowsLatestMessagesInLevelColoursInDeveloperModeOnly() {
		GameSettings.DEVELOPER_MODE.value = true;
		hud(0f);
		log(Level.INFO, "first");
		log(Level.WARN, "second");
		// A message starting with "[CHAT]" is kept out of the log box.
		log(Level.INFO, "[CHAT] hidden");
		String out = hud(0f);
		// The log box is at the top right: x = 427 - 244 + 2.
		assertTrue(out.matches("(?s).*text 185 \\d+ ffffffff first\ntext 185 \\d+ ffffff55 second\n"), out);
		assertFalse(out.contains("hidden"));
		// Turning developer mode off hides the whole log box.
		GameSettings.DEVELOPER_MODE.value = false;
		assertFalse(hud(0f).contains("second"));
	}

	@Test
	void logCutsWithEllipsisPastTheWidthAndKeepsTheLastFour() {
		GameSettings.DEVELOPER_MODE.value = true;
		hud(0f);
		// Five messages go in and only the last four are drawn, so "gone" never shows.
		log(Level.INFO, "gone");
		// 37 glyphs of 6 px plus the reserved "..." make exactly 240; one more is cut.
		log(Level.ERROR, "a".repeat(37));
		log(Level.DEBUG, "b".repeat(38));
		// The newline in the TRACE text is dropped, giving "cd", and a null level draws in
		// ffffffff, the same as INFO.
		log(Level.TRACE, "c\nd");
		log(null, "plain");
		// Rows step 10 px down from y 2, and the 38 b's keep 37 glyphs plus the ellipsis.
		assertEquals(List.of("text 185 2 ffff5555 " + "a".repeat(37), "text 185 12 ff5555ff " + "b".repeat(37) + "...",
				"text 185 22 ff555555 cd", "text 185 32 ffffffff plain"), lines(hud(0f), "text 185 "));
	}

	@Test
	void previewsDrawEachComponentsSampleContent() {
		GameSettings.DEVELOPER_MODE.value = true;
		// With fps off, and coordinates off from reset, both lines still appear in the preview
		// with the faded colour 55ffffff.
		GameSettings.FPS_IN_OVERLAY.value = false;
		String out = TestClient.out(() -> hud.renderPreviews(hud, 427, 240));
		assertTrue(out.contains("item tile.stone 126 221\n") && out.contains("item tile.slab_stone_polished 286 221\n"));
		// Disabled lines stay in the preview, faded.
		assertTrue(out.contains("text 2 12 55ffffff 127 fps\ntext 2 22 55ffffff x: 372.8 y: 64.3 z: 38472.3\n"
				+ "text 2 32 ffffffff North\ntext 2 42 ffffffff 8:32 Day 500\ntext 2 52 ffffffff Summer\n"
				+ "text 2 62 ffffffff Fog\ntext 2 72 ffffffff Grasslands\n"), out);
		assertTrue(out.endsWith("text 185 2 ff5555ff This is a debug line!\ntext 185 12 ffffffff This is an info line!\n"
				+ "text 185 22 ffffff55 This is a warning line!\ntext 185 32 ffff5555 This is an error line!\n"), out);
	}
}
