/*
 * Builds a list of text lines (version, frame rate, coordinates, facing, time and day, season,
 * weather, biome) and draws them inside a 175 by 150 movable box. In play, each group is gated by
 * its own setting and, outside creative mode, by carrying the matching tool: a compass for
 * position and facing, a clock for time, and a calendar for season, weather and biome. The preview
 * instead always lists every line with fixed sample values and fades the disabled ones. Both paths
 * pass the list to drawLines, which places the block vertically and calls drawAlignedString for
 * each line's horizontal placement.
 */
package net.minecraft.client.gui.hud.component;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.hud.HudIngame;
import net.minecraft.client.gui.hud.component.layout.Layout;
import net.minecraft.client.option.GameSettings;
import net.minecraft.core.Global;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.item.Items;
import net.minecraft.core.lang.I18n;
import net.minecraft.core.net.command.TextFormatting;
import net.minecraft.core.player.gamemode.Gamemodes;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.Utils;
import net.minecraft.core.world.biome.Biomes;
import net.minecraft.core.world.pos.TilePos;
import net.minecraft.core.world.season.Season;
import net.minecraft.core.world.season.Seasons;
import net.minecraft.core.world.weather.Weather;
import net.minecraft.core.world.weather.Weathers;

import org.jetbrains.annotations.NotNull;

public class HudComponentInfoOverlay extends HudComponentMovable {

    /**
     * Text paired with its ARGB colour. Lines are collected first so that drawLines knows the
     * total height before placing any of them.
     */
    private record RenderLine(String text,int color){}

    public HudComponentInfoOverlay(String key, Layout layout) {
        super(key,175,150,layout);
    }

    @Override
    public boolean isVisible() {
        // Hidden while the debug screen is open, as well as when immersive mode hides overlays.
        return GameSettings.IMMERSIVE_MODE.drawOverlays() && !GameSettings.SHOW_DEBUG_SCREEN.value;
    }

    /**
     * Places text within the box width minus 2 pixels of padding on each side: renderX = boxX + 2
     * + (boxWidth - 4 - textWidth) * multiplier. With width 175, text width 51 and multiplier 0.5,
     * the slack is 120 and the text starts at boxX + 62. A multiplier of 0 puts the text at the
     * left padding, and 1 puts it flush against the right padding. Text wider than the box gives
     * negative slack and starts left of the padding.
     */
    private void drawAlignedString(String text, int boxX, int boxY, int boxWidth, int argb) {
        int textWidth = mc.font.stringWidth(text);

        float xMult = GameSettings.HORIZONTAL_INFO_TEXT_ALIGNMENT.value.multiplier;

        int padding = 2;
        int renderX = boxX + padding + (int)((boxWidth - padding * 2 - textWidth) * xMult);


        mc.font.render(text, renderX, boxY).setShadow().setColor(argb).call();
    }

    /**
     * Keeps the RGB bits and replaces the alpha with 0x55 for disabled lines, so 0xFFFF8080
     * becomes 0x55FF8080; enabled lines keep their colour unchanged.
     */
    private int getPreviewColor(int baseColor, boolean isEnabled) {
        if (isEnabled) {
            return baseColor;
        }

        return (baseColor & 0x00FFFFFF) | 0x55000000;
    }


    @Override
    public void render(HudIngame hud, int xSizeScreen, int ySizeScreen, float partialTick) {
        final int x = this.getLayout().getComponentX(this,xSizeScreen);
        final int y = this.getLayout().getComponentY(this,ySizeScreen);
        boolean clock = false;
        boolean compass = false;
        boolean rotaryCalendar = false;

        // Creative mode unlocks all three groups without scanning the inventory.
        if(mc.thePlayer.getGamemode() == Gamemodes.CREATIVE) {
            clock = true;
            compass = true;
            rotaryCalendar = true;
        }else {
            // Checks every slot up to getContainerSize. One matching stack anywhere is enough, and
            // duplicates change nothing.
            for (int slot = 0; slot < mc.thePlayer.inventory.getContainerSize(); ++slot) {
                ItemStack item = mc.thePlayer.inventory.getItem(slot);
                if (item != null) {
                    if (item.itemID == Items.TOOL_CLOCK.id) {
                        clock = true;
                    }

                    if (item.itemID == Items.TOOL_COMPASS.id) {
                        compass = true;
                    }

                    if (item.itemID == Items.TOOL_CALENDAR.id) {
                        rotaryCalendar = true;
                    }
                }
            }
        }

        List<RenderLine> lines = new ArrayList<>();

        if (GameSettings.VERSION_IN_OVERLAY.value) {

            // In mode 2 the version line is tinted; every other mode uses opaque white.
            int color = GameSettings.OVERLAY_MODE.value==2 ? 0xFFFFFF60 : 0xFFFFFFFF;
            lines.add(new RenderLine("Better than Adventure! " + TextFormatting.WHITE + Global.VERSION, color));
        }

        if (GameSettings.FPS_IN_OVERLAY.value) {
            lines.add(new RenderLine(mc.lingDebugFPS, 0xFFFFFFFF));
        }

        if(compass) {
            if(GameSettings.COORDS_IN_OVERLAY.value) {
                // OVERLAY_MODE 0 puts all three axes on one line, 1 splits them over three white
                // lines, and 2 uses three tinted lines. Any other value adds no coordinate line.
                // Each value goes through Utils.floor10 before it is printed.
                if(GameSettings.OVERLAY_MODE.value==0) {
                    lines.add(new RenderLine("x: " + Utils.floor10(mc.thePlayer.x) + " y: " + Utils.floor10(mc.thePlayer.y) + " z: " + Utils.floor10(mc.thePlayer.z), 0xFFFFFFFF));
                }

                if(GameSettings.OVERLAY_MODE.value==1) {
                    lines.add(new RenderLine("x: " + Utils.floor10(mc.thePlayer.x), 0xFFFFFFFF));
                    lines.add(new RenderLine("y: " + Utils.floor10(mc.thePlayer.y), 0xFFFFFFFF));
                    lines.add(new RenderLine("z: " + Utils.floor10(mc.thePlayer.z), 0xFFFFFFFF));
                }

                if(GameSettings.OVERLAY_MODE.value==2) {
                    lines.add(new RenderLine("x: " + Utils.floor10(mc.thePlayer.x), 0xFFFF8080));
                    lines.add(new RenderLine("y: " + Utils.floor10(mc.thePlayer.y), 0xFF80FF80));
                    lines.add(new RenderLine("z: " + Utils.floor10(mc.thePlayer.z), 0xFF8080FF));
                }
            }

            if (GameSettings.DIRECTION_IN_OVERLAY.value) {
                lines.add(new RenderLine(I18n.getInstance().translateKey(HudIngame.getFacingDirection(mc.thePlayer).translationKey), 0xFFFFFFFF));
            }
        }

        if (clock && GameSettings.TIME_IN_OVERLAY.value) {
            int color = GameSettings.OVERLAY_MODE.value==2 ? 0xFFFFFF80 : 0xFFFFFFFF;

            if(GameSettings.OVERLAY_MODE.value==0) {
                // The day number is the world time divided by 24000 with integer division, so a
                // world time of 50000 shows day 2.
                lines.add(new RenderLine(String.format("%s %s %d", HudIngame.getTimeString(mc), I18n.getInstance().translateKey("unit.day"), mc.currentWorld.getWorldTime() / 24000L), color));
            }

            // Any positive mode splits time and day onto two lines; a negative mode adds no time
            // line.
            if(GameSettings.OVERLAY_MODE.value> 0) {
                lines.add(new RenderLine(HudIngame.getTimeString(mc), color));
                lines.add(new RenderLine(String.format("%s %d", I18n.getInstance().translateKey("unit.day"), mc.currentWorld.getWorldTime() / 24000L), color));
            }
        }

        if(rotaryCalendar) {
            if (GameSettings.SEASON_IN_OVERLAY.value) {
                Season season = mc.currentWorld.getSeasonManager().getCurrentSeason();
                // A null season adds no line.
                if (season != null) {
                    lines.add(new RenderLine(season.getTranslatedName(), GameSettings.OVERLAY_MODE.value==2 ? 0xFF80FFFF : 0xFFFFFFFF));
                }
            }

            if (GameSettings.WEATHER_IN_OVERLAY.value) {
                Weather weather = mc.currentWorld.getCurrentWeather();
                // Weather is listed only when it is non-null and differs from the world type's
                // default weather, so the default adds nothing.
                if (weather != null && weather != mc.currentWorld.getWorldType().getDefaultWeather()) {
                    lines.add(new RenderLine(I18n.getInstance().translateKey(weather.getNameLanguageKey()), GameSettings.OVERLAY_MODE.value==2 ? 0xFFFF80FF : 0xFFFFFFFF));
                }
            }

            if (GameSettings.BIOME_IN_OVERLAY.value) {
                // The biome is looked up at the block position built from the player and is always
                // shown in white, whatever the mode.
                String key = mc.currentWorld.getBlockBiome(new TilePos(mc.thePlayer)).translationKey;
                lines.add(new RenderLine(I18n.getInstance().translateKey(key),0xFFFFFFFF));
            }
        }

        this.drawLines(lines,x,y);

    }

    /**
     * Lists every line regardless of its setting, using fixed sample values and fading disabled
     * lines through getPreviewColor. Line counts still follow OVERLAY_MODE, so the preview takes
     * the same height that play would with every group shown.
     */
    @Override
    public void renderPreview(Gui gui, Layout layout, int xSizeScreen, int ySizeScreen) {
        final int x = layout.getComponentX(this,xSizeScreen);
        final int y = layout.getComponentY(this,ySizeScreen);

        List<RenderLine> lines = new ArrayList<>();

        int versionBaseColor = GameSettings.OVERLAY_MODE.value==2 ? 0xFFFFFF60 : 0xFFFFFFFF;
        boolean versionEnabled = GameSettings.VERSION_IN_OVERLAY.value;
        // Without the white formatting code, the version number keeps the faded line colour
        // instead of switching to full white.
        String versionText = "Better than Adventure! " + (versionEnabled ? TextFormatting.WHITE : "") + Global.VERSION;


        lines.add(new RenderLine(versionText, getPreviewColor(versionBaseColor, versionEnabled)));


        boolean fpsEnabled = GameSettings.FPS_IN_OVERLAY.value;
        lines.add(new RenderLine("127 fps", getPreviewColor(0xFFFFFFFF, fpsEnabled)));


        double px = 372.853d;
        double py = 64.355d;
        double pz = 38472.333d;
        boolean coordsEnabled = GameSettings.COORDS_IN_OVERLAY.value;

        // Uses the same mode split as render; a mode outside 0 to 2 shows no coordinate line here
        // either.
        if (GameSettings.OVERLAY_MODE.value == 0) {
            lines.add(new RenderLine("x: " + Utils.floor10(px) + " y: " + Utils.floor10(py) + " z: " + Utils.floor10(pz), getPreviewColor(0xFFFFFFFF, coordsEnabled)));
        } else if (GameSettings.OVERLAY_MODE.value == 1) {
            lines.add(new RenderLine("x: " + Utils.floor10(px), getPreviewColor(0xFFFFFFFF, coordsEnabled)));
            lines.add(new RenderLine("y: " + Utils.floor10(py), getPreviewColor(0xFFFFFFFF, coordsEnabled)));
            lines.add(new RenderLine("z: " + Utils.floor10(pz), getPreviewColor(0xFFFFFFFF, coordsEnabled)));
        } else if (GameSettings.OVERLAY_MODE.value == 2) {
            lines.add(new RenderLine("x: " + Utils.floor10(px), getPreviewColor(0xFFFF8080, coordsEnabled)));
            lines.add(new RenderLine("y: " + Utils.floor10(py), getPreviewColor(0xFF80FF80, coordsEnabled)));
            lines.add(new RenderLine("z: " + Utils.floor10(pz), getPreviewColor(0xFF8080FF, coordsEnabled)));
        }


        boolean dirEnabled = GameSettings.DIRECTION_IN_OVERLAY.value;
        lines.add(new RenderLine(I18n.getInstance().translateKey(Direction.NORTH.translationKey), getPreviewColor(0xFFFFFFFF, dirEnabled)));


        int clockColor = GameSettings.OVERLAY_MODE.value==2 ? 0xFFFFFF80 : 0xFFFFFFFF;
        boolean timeEnabled = GameSettings.TIME_IN_OVERLAY.value;

        // As in render, mode 0 joins time and day on one line and any positive mode splits them; a
        // negative mode shows no time line.
        if (GameSettings.OVERLAY_MODE.value == 0) {
            String timeStr = "8:32";
            int dayCount = 500;
            lines.add(new RenderLine(String.format("%s %s %d", timeStr, I18n.getInstance().translateKey("unit.day"), dayCount), getPreviewColor(clockColor, timeEnabled)));
        } else if (GameSettings.OVERLAY_MODE.value > 0) {
            lines.add(new RenderLine("8:32", getPreviewColor(clockColor, timeEnabled)));
            lines.add(new RenderLine(String.format("%s %d", I18n.getInstance().translateKey("unit.day"), 500), getPreviewColor(clockColor, timeEnabled)));
        }


        Season season = Seasons.OVERWORLD_SUMMER;
        boolean seasonEnabled = GameSettings.SEASON_IN_OVERLAY.value;
        lines.add(new RenderLine(season.getTranslatedName(), getPreviewColor(GameSettings.OVERLAY_MODE.value==2 ? 0xFF80FFFF : 0xFFFFFFFF, seasonEnabled)));


        Weather weather = Weathers.OVERWORLD_FOG;
        boolean weatherEnabled = GameSettings.WEATHER_IN_OVERLAY.value;
        lines.add(new RenderLine(I18n.getInstance().translateKey(weather.getNameLanguageKey()), getPreviewColor(GameSettings.OVERLAY_MODE.value==2 ? 0xFFFF80FF : 0xFFFFFFFF, weatherEnabled)));


        String biomeKey = Biomes.OVERWORLD_GRASSLANDS.translationKey;
        boolean biomeEnabled = GameSettings.BIOME_IN_OVERLAY.value;
        lines.add(new RenderLine(I18n.getInstance().translateKey(biomeKey), getPreviewColor(0xFFFFFFFF, biomeEnabled)));



        this.drawLines(lines, x, y);
    }

    /**
     * Lines are 10 pixels apart, and the block is placed in the base height minus 2 pixels of
     * padding on each side. With a base height of 150 and n lines, startY = y + 2 + (146 - 10n) *
     * multiplier. For mode 1's 11 preview lines with multiplier 1, the slack is 36 and the lines
     * run from y + 38 to y + 138. An empty list draws nothing; more than 14 lines gives negative
     * slack and starts above the padding.
     */
    private void drawLines(@NotNull List<RenderLine> lines, int x, int y) {
        if (lines.isEmpty()) return;

        int lineHeight = 10;
        int totalHeight = lines.size() * lineHeight;
        float yMult = GameSettings.VERTICAL_INFO_TEXT_ALIGNMENT.value.multiplier;

        int padding = 2;
        int startY = y + padding + (int)((this.getBaseYSize() - padding * 2 - totalHeight) * yMult);

        for (int i = 0; i < lines.size(); i++) {
            RenderLine line = lines.get(i);
            int currentY = startY + i * lineHeight;

            // The width also comes from getBaseXSize, so both horizontal and vertical placement
            // use the base box size rather than the displayed size.
            this.drawAlignedString(line.text, x, currentY, this.getBaseXSize(), line.color);
        }
    }
}
