// Stand-in for the host game: the game settings (only the options the project reads), and setting
// one from text by its field name.
package net.minecraft.client.option;

import java.util.Locale;
import java.util.function.Function;

import net.minecraft.client.render.font.Font;
import net.minecraft.client.render.font.FontRenderer.Alignment;
import net.minecraft.client.render.font.Fonts;

import org.jetbrains.annotations.NotNull;

public final class GameSettings {
    public static final Option<Boolean> BIOME_IN_OVERLAY = bool(true);
    public static final Option<Boolean> COORDS_IN_OVERLAY = bool(false);
    public static final Option<Boolean> DEVELOPER_MODE = bool(false);
    public static final Option<Boolean> DIRECTION_IN_OVERLAY = bool(true);
    public static final Option<Boolean> FPS_IN_OVERLAY = bool(true);
    public static final Option<Boolean> SEASON_IN_OVERLAY = bool(true);
    public static final Option<Boolean> SHOW_DEBUG_SCREEN = bool(false);
    public static final Option<Boolean> TIME_IN_OVERLAY = bool(true);
    public static final Option<Boolean> VERSION_IN_OVERLAY = bool(true);
    public static final Option<Boolean> VERTICAL_HOT_BAR = bool(false);
    public static final Option<Boolean> WEATHER_IN_OVERLAY = bool(true);
    /** 0, 1 or 2. */
    public static final Option<Integer> OVERLAY_MODE = new Option<>(0, s -> {
        int mode = Integer.parseInt(s);
        if (mode < 0 || mode > 2) throw new IllegalArgumentException();
        return mode;
    });
    /** default or unicode. */
    public static final Option<Font> FONT = new Option<>(Fonts.DEFAULT, s -> switch (s) {
        case "default" -> Fonts.DEFAULT;
        case "unicode" -> Fonts.UNICODE;
        default -> throw new IllegalArgumentException();
    });
    public static final Option<Alignment> HORIZONTAL_INFO_TEXT_ALIGNMENT = alignment();
    public static final Option<Alignment> VERTICAL_INFO_TEXT_ALIGNMENT = alignment();
    public static final Option<Alignment> HORIZONTAL_LOG_TEXT_ALIGNMENT = alignment();
    public static final Option<Alignment> VERTICAL_LOG_TEXT_ALIGNMENT = alignment();
    public static final ImmersiveModeOption IMMERSIVE_MODE = new ImmersiveModeOption();

    private GameSettings() {
    }

    private static Option<Boolean> bool(boolean value) {
        return new Option<>(value, s -> switch (s) {
            case "true", "on" -> true;
            case "false", "off" -> false;
            default -> throw new IllegalArgumentException();
        });
    }

    private static Option<Alignment> alignment() {
        return new Option<>(Alignment.LEFT, s -> switch (s) {
            case "left", "top" -> Alignment.LEFT;
            case "centered", "center" -> Alignment.CENTERED;
            case "right", "bottom" -> Alignment.RIGHT;
            default -> throw new IllegalArgumentException();
        });
    }

    /**
     * Sets the option named like a field of this class (any case) from text and returns the line
     * to show: "overlay_mode = 2", or what is wrong.
     */
    public static @NotNull String set(@NotNull String name, @NotNull String value) {
        Option<?> option;
        try {
            option = (Option<?>) GameSettings.class.getField(name.toUpperCase(Locale.ROOT)).get(null);
        } catch (ReflectiveOperationException | ClassCastException e) {
            return "unknown option: " + name;
        }
        String v = value.toLowerCase(Locale.ROOT);
        try {
            option.set(v);
        } catch (IllegalArgumentException e) {
            return "bad value for " + name.toLowerCase(Locale.ROOT) + ": " + value;
        }
        return name.toLowerCase(Locale.ROOT) + " = " + v;
    }

    public static class Option<T> {
        public T value;
        private final Function<String, T> parser;

        Option(T value, @NotNull Function<String, T> parser) {
            this.value = value;
            this.parser = parser;
        }

        void set(@NotNull String text) {
            this.value = this.parser.apply(text);
        }
    }

    /** What immersive mode hides: nothing, the overlays, or the whole HUD. */
    public enum ImmersiveMode {
        OFF, HIDE_OVERLAYS, HIDE_HUD
    }

    public static final class ImmersiveModeOption extends Option<ImmersiveMode> {
        ImmersiveModeOption() {
            super(ImmersiveMode.OFF, s -> ImmersiveMode.valueOf(s.toUpperCase(Locale.ROOT)));
        }

        public boolean drawHotbar() {
            return this.value != ImmersiveMode.HIDE_HUD;
        }

        public boolean drawOverlays() {
            return this.value == ImmersiveMode.OFF;
        }
    }
}
