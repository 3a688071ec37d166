/*
 * Shows the latest log messages in a fixed-size HUD box while developer mode is on, and fades each
 * one out a few seconds after it arrives. On the first render call, a callback is registered with
 * LogMessageReceiver. For each message, the callback cuts it to the box width, colours it by level
 * and appends it to a list capped at four entries. Each render then drops expired entries, copies
 * their text and opacity, and draws them through the private render helper, which renderPreview
 * also uses with fixed sample lines.
 */
package net.minecraft.client.gui.hud.component;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.console.LogMessage;
import net.minecraft.client.console.LogMessageReceiver;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.hud.HudIngame;
import net.minecraft.client.gui.hud.component.layout.Layout;
import net.minecraft.client.option.GameSettings;
import net.minecraft.client.render.font.FontRenderer;
import net.minecraft.client.render.renderer.BlendFactor;
import net.minecraft.client.render.renderer.GLRenderer;
import net.minecraft.client.render.renderer.State;
import net.minecraft.core.net.command.TextFormatting;

import org.jetbrains.annotations.NotNull;

public class HudComponentLog extends HudComponentMovable {
    private static final int HEIGHT_LINES = 4;
    private static final int LINE_HEIGHT = 10;
    private static final int PADDING = 2;
    private static final int WIDTH = 240;
    private static final long MESSAGE_LIFETIME = 5000L;
    private static final long MESSAGE_FADE_TIME = 100L;
    @NotNull
    private final Map<LogMessage.@NotNull Level, @NotNull TextFormatting> preludes = new HashMap<>();
    /**
     * Keeps the receiver callback from being registered again on every frame.
     */
    private boolean callbackAdded = false;
    @NotNull
    private final List<@NotNull LogEntry> logEntries = new ArrayList<>(HEIGHT_LINES);

    public HudComponentLog(@NotNull String key, @NotNull Layout layout) {
        // The box is 240 + 2*2 = 244 pixels wide and 4*10 + 2*2 = 44 pixels tall.
        super(key, WIDTH + PADDING * 2, HEIGHT_LINES * LINE_HEIGHT + PADDING * 2, layout);
        preludes.put(LogMessage.Level.ERROR, TextFormatting.RED);
        preludes.put(LogMessage.Level.WARN, TextFormatting.YELLOW);
        preludes.put(LogMessage.Level.INFO, TextFormatting.WHITE);
        preludes.put(LogMessage.Level.DEBUG, TextFormatting.LIGHT_BLUE);
        preludes.put(LogMessage.Level.TRACE, TextFormatting.GRAY);
    }

    @Override
    public boolean isEnabled() {
        return GameSettings.DEVELOPER_MODE.value;
    }

    @Override
    public boolean isVisible() {
        return GameSettings.DEVELOPER_MODE.value;
    }

    private void drawAlignedString(@NotNull FontRenderer fontRenderer, String text, int boxX, int boxY, int boxWidth, int argb) {
        int textWidth = fontRenderer.stringWidth(text);
        float xMult = GameSettings.HORIZONTAL_LOG_TEXT_ALIGNMENT.value.multiplier;
        // The multiplier places the line within the free space. For example, a 100-pixel line in a
        // 244-wide box leaves 244 - 4 - 100 = 140 pixels, so a multiplier of 0.5 draws it at boxX
        // + 2 + 70.
        int renderX = boxX + PADDING + (int) ((boxWidth - PADDING * 2 - textWidth) * xMult);
        fontRenderer.render(text, renderX, boxY).setShadow().setColor(argb).call();
    }

    @Override
    public void render(@NotNull HudIngame hud, int xSizeScreen, int ySizeScreen, float partialTick) {
        if (!callbackAdded) {
            LogMessageReceiver.addCallback(message -> {
                // Messages carrying the chat prefix are never added to this box.
                if (message.getMessage().startsWith("[CHAT] ")) return;
                @NotNull String ellipsis = "...";
                int ellipsisWidth = mc.font.stringWidth(ellipsis);
                @NotNull String line = message.getMessage().replace("\n", "");
                int acc = 0;
                int c;
                // Counts the characters that fit while still leaving room for the ellipsis. c
                // stops at the first character that would push past WIDTH, or at the line length
                // if every character fits.
                for (c = 0; c < line.length(); c++) {
                    int cWidth = mc.font.getFont().charWidth(line.charAt(c));
                    if (acc + cWidth + ellipsisWidth > WIDTH) {
                        break;
                    }
                    acc += cWidth;
                }
                if (c < line.length()) line = line.substring(0, c) + ellipsis;

                // Drops the oldest entry so the new one keeps the list at four.
                if (logEntries.size() == HEIGHT_LINES) logEntries.remove(0);
                // A message with no level gets no colour prefix and keeps the font's default
                // colour.
                if (message.getLevel() != null) {
                    logEntries.add(new LogEntry(preludes.get(message.getLevel()) + line));
                } else {
                    logEntries.add(new LogEntry(line));
                }
            });
            callbackAdded = true;
        }
        int x = getLayout().getComponentX(this, xSizeScreen);
        int y = getLayout().getComponentY(this, ySizeScreen);

        // Entries are appended in time order, so the oldest ones expire first. Removing index 0
        // and stepping i back re-checks the shifted list until a live entry is reached.
        for (int i = 0; i < logEntries.size(); i++) {
            if (logEntries.get(i).getOpacity() <= 0f) {
                logEntries.remove(0);
                i--;
            }
        }
        // Parallel arrays feed the shared helper, which serves both live entries and the preview's
        // fixed lines.
        @NotNull String[] messages = new String[logEntries.size()];
        float[] opacities = new float[logEntries.size()];
        for (int i = 0; i < logEntries.size(); i++) {
            messages[i] = logEntries.get(i).message;
            opacities[i] = logEntries.get(i).getOpacity();
        }

        render(mc.font, x, y, messages, opacities);
    }

    @Override
    public void renderPreview(@NotNull Gui gui, @NotNull Layout layout, int xSizeScreen, int ySizeScreen) {
        int x = layout.getComponentX(this, xSizeScreen);
        int y = layout.getComponentY(this, ySizeScreen);

        @NotNull String[] lines = {
                preludes.get(LogMessage.Level.DEBUG) + "This is a debug line!",
                preludes.get(LogMessage.Level.INFO) + "This is an info line!",
                preludes.get(LogMessage.Level.WARN) + "This is a warning line!",
                preludes.get(LogMessage.Level.ERROR) + "This is an error line!"
        };

        // The preview draws one sample line per level at full opacity.
        render(mc.font, x, y, lines, new float[]{1f, 1f, 1f, 1f});
    }

    private void render(@NotNull FontRenderer fontRenderer, int x, int y, @NotNull String[] lines, float @NotNull[] opacities) {
        // Blending must be on for the alpha byte in each colour to fade the text.
        GLRenderer.enableState(State.BLEND);
        GLRenderer.setBlendFunc(BlendFactor.SRC_ALPHA, BlendFactor.ONE_MINUS_SRC_ALPHA);
        float yMult = GameSettings.VERTICAL_LOG_TEXT_ALIGNMENT.value.multiplier;
        int totalHeight = lines.length * LINE_HEIGHT;
        // For example, two lines take 20 pixels. With the 44-pixel box, that leaves 44 - 4 - 20 =
        // 20 pixels, so a multiplier of 1 starts the text 22 pixels below y.
        int startY = y + PADDING + (int) ((getBaseYSize() - PADDING * 2 - totalHeight) * yMult);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            int currentY = startY + i * LINE_HEIGHT;
            // Puts the opacity in the alpha byte of a white colour. An opacity of 0.5 gives alpha
            // 127, which is 0x7FFFFFFF.
            int color = 0xFFFFFF + ((int) (opacities[i] * 255f) << 24);
            drawAlignedString(fontRenderer, line, x, currentY, getBaseXSize(), color);
        }
        GLRenderer.disableState(State.BLEND);
    }

    private static final class LogEntry {
        @NotNull
        public final String message;
        public final long addedTime;

        public LogEntry(@NotNull String message) {
            this.message = message;
            this.addedTime = System.currentTimeMillis();
        }

        /**
         * Opacity is 1 until 4900 ms after the entry was added, then falls linearly to 0 at 5000
         * ms; at 4950 ms it is 0.5. After 5000 ms it goes negative, which render treats as
         * expired.
         */
        public float getOpacity() {
            long currentTime = System.currentTimeMillis();
            long fadeoutStartTime = addedTime + MESSAGE_LIFETIME - MESSAGE_FADE_TIME;
            if (currentTime < fadeoutStartTime) return 1f;
            return 1f - (currentTime - fadeoutStartTime) / (float) MESSAGE_FADE_TIME;
        }
    }
}
