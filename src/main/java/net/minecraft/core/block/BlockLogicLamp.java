/*
 * Lamp block logic that picks one of four lamp blocks from two flags: whether the lamp is inverted
 * and whether it is in its active variant. The world signal check (direct or neighbour) is
 * compared with isInverted XOR isActive, and the lamp is swapped to the matching block from
 * getBlockForSignal when the two disagree. The same swap runs when the lamp is placed, when a
 * neighbour changes, while a piston carries it and after the move, so the lamp always ends up
 * matching its signal. Block data holds the dye colour in its low four bits, and every swap keeps
 * that data.
 */
package net.minecraft.core.block;

import net.minecraft.core.block.entity.TileEntity;
import net.minecraft.core.block.entity.TileEntityActivator;
import net.minecraft.core.block.material.Materials;
import net.minecraft.core.block.motion.CarriedBlock;
import net.minecraft.core.block.piston.IMovingBlock;
import net.minecraft.core.block.piston.MovingLine;
import net.minecraft.core.entity.player.Player;
import net.minecraft.core.enums.EnumDropCause;
import net.minecraft.core.item.ItemStack;
import net.minecraft.core.util.helper.Direction;
import net.minecraft.core.util.helper.DyeColor;
import net.minecraft.core.util.helper.Side;
import net.minecraft.core.world.World;
import net.minecraft.core.world.pos.TilePosc;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BlockLogicLamp extends BlockLogic implements IPainted {
    /**
     * Fixed per block instance; a state change replaces the block type rather than writing to this
     * field.
     */
    public boolean isActive;
    public boolean isInverted;

    public BlockLogicLamp(Block<?> block, boolean isActive, boolean isInverted) {
        super(block, Materials.STONE);
        this.isActive = isActive;
        this.isInverted = isInverted;
    }

    @Override
    public void onPlacedByWorld(@NotNull World world, @NotNull TilePosc tilePos) {
        if (isInverted) {
            // On world placement the lamp is only switched towards idle, never towards active; an
            // inverted active lamp that has a signal becomes inverted idle.
            if (isActive && (world.hasDirectSignal(tilePos) || world.hasNeighborSignal(tilePos))) {
                world.setBlockTypeDataNotify(tilePos, Blocks.LAMP_INVERTED_IDLE, world.getBlockData(tilePos));
            }
            return;
        }
        if (isActive && !world.hasDirectSignal(tilePos) && !world.hasNeighborSignal(tilePos)) {
            world.setBlockTypeDataNotify(tilePos, Blocks.LAMP_IDLE, world.getBlockData(tilePos));
        }
    }

    @Override
    public void onPlacedOnSide(@NotNull World world, @NotNull TilePosc tilePos, @NotNull Side side, double xHit,
            double yHit) {
        // The client returns early so the state correction runs only on the server.
        if (world.isClientSide) {
            return;
        }
        boolean hasSignal = world.hasDirectSignal(tilePos) || world.hasNeighborSignal(tilePos);
        if (isInverted) {
            if (hasSignal && isActive) {
                world.setBlockTypeDataNotify(tilePos, Blocks.LAMP_INVERTED_IDLE, world.getBlockData(tilePos));
            } else if (!hasSignal && !isActive) {
                world.setBlockTypeDataNotify(tilePos, Blocks.LAMP_INVERTED_ACTIVE, world.getBlockData(tilePos));
            }
        } else if (hasSignal && !isActive) {
            world.setBlockTypeDataNotify(tilePos, Blocks.LAMP_ACTIVE, world.getBlockData(tilePos));
        } else if (!hasSignal && isActive) {
            world.setBlockTypeDataNotify(tilePos, Blocks.LAMP_IDLE, world.getBlockData(tilePos));
        }
    }

    @Override
    public void onNeighborChanged(@NotNull World world, @NotNull TilePosc tilePos, @NotNull Block<?> block) {
        boolean hasSignal = world.hasDirectSignal(tilePos) || world.hasNeighborSignal(tilePos);
        // Non-inverted lamps expect a signal when active; inverted ones expect one when idle. For
        // example, inverted and active gives true XOR true = false, so this lamp needs no change
        // when there is no signal.
        boolean isPowered = isInverted ^ isActive;
        if (hasSignal == isPowered) return; // we don't need to switch states
        world.setBlockTypeDataNotify(tilePos, getBlockForSignal(hasSignal), world.getBlockData(tilePos));
    }

    /**
     * Packs the signal into bit 0 and inversion into bit 1, so i is always 0 to 3 and each case
     * sets a block. Example: an inverted lamp with a signal gives i = 3, which is
     * LAMP_INVERTED_IDLE.
     */
    private @Nullable Block<BlockLogicLamp> getBlockForSignal(boolean hasSignal) {
        Block<BlockLogicLamp> newBlock;
        int i = 0;
        if (hasSignal) i |= 1;
        if (isInverted) i |= 2;
        switch (i) {
            case 0:
                newBlock = Blocks.LAMP_IDLE;
                break;
            case 1:
                newBlock = Blocks.LAMP_ACTIVE;
                break;
            case 2:
                newBlock = Blocks.LAMP_INVERTED_ACTIVE;
                break;
            case 3:
                newBlock = Blocks.LAMP_INVERTED_IDLE;
                break;
            default:
                newBlock = null;
        }
        return newBlock;
    }

    @Override
    public void onMoved(@NotNull World world, @NotNull TilePosc sourcePos, @NotNull TilePosc targetPos, @NotNull IMovingBlock block, int indexInLine, @NotNull MovingLine line) {
        // While moving, the signal comes from the moving line rather than the world, and the
        // carried block type is replaced in place.
        boolean hasSignal = line.hasNeighborSignal(indexInLine);
        Block<BlockLogicLamp> newBlock = getBlockForSignal(hasSignal);
        block.setBlockType(newBlock);
        // Neighbours are notified only when the chosen block differs in lit state from this one,
        // which avoids needless update chains.
        if (hasSignal != (isInverted ^ isActive)) {
            line.notifyBlocksOfNeighborChange(indexInLine, newBlock);
        }
    }

    @Override
    public void onMovingNeighborChanged(@NotNull World world, @NotNull TilePosc targetPos, @NotNull IMovingBlock block, int indexInLine, @NotNull MovingLine line, @NotNull Block<?> source) {
        boolean hasSignal = line.hasNeighborSignal(indexInLine);
        Block<BlockLogicLamp> newBlock = getBlockForSignal(hasSignal);
        block.setBlockType(newBlock);
        if (hasSignal != (isInverted ^ isActive)) {
            line.notifyBlocksOfNeighborChange(indexInLine, newBlock);
        }
    }

    @Override
    public void onMoveComplete(@NotNull World world, @NotNull TilePosc tilePos) {
        // After the move ends, the world signal at the final position is checked again, because
        // the line's view may differ from the settled world.
        boolean hasSignal = world.hasDirectSignal(tilePos) || world.hasNeighborSignal(tilePos);
        boolean isPowered = isInverted ^ isActive;
        if (hasSignal == isPowered) return; // we don't need to switch states
        world.setBlockTypeDataNotify(tilePos, getBlockForSignal(hasSignal), world.getBlockData(tilePos));
    }

    @Override
    public void onFlung(@NotNull World world, @NotNull TilePosc sourcePos, int data, @NotNull CarriedBlock block) {
        // A flung block is reset to its no-signal variant: LAMP_IDLE when not inverted,
        // LAMP_INVERTED_ACTIVE when inverted.
        block.blockId = getBlockForSignal(false).id();
    }

    @Override
    public boolean onInteracted(@NotNull World world, @NotNull TilePosc tilePos, @NotNull Player player, @Nullable Side side, double xHit, double yHit) {
        // Only an empty hand toggles the lamp; returning false lets a held item be used normally.
        if (player.getHeldItem() == null) {
            invertLamp(world, tilePos);
            return true;
        }
        return false;
    }

    @Override
    public void onActivatorInteracted(@NotNull World world, @NotNull TilePosc tilePos, @NotNull TileEntityActivator activator, @NotNull Direction direction) {
        invertLamp(world, tilePos);
    }

    /**
     * Flips inversion and the active flag together, so the lit state stays the same until the next
     * signal check. For example, an active non-inverted lamp becomes inverted idle. The signal is
     * not checked here.
     */
    public void invertLamp(@NotNull World world, @NotNull TilePosc tilePos) {
        if (isInverted) {
            if (isActive) {
                world.setBlockTypeDataNotify(tilePos, Blocks.LAMP_IDLE, world.getBlockData(tilePos));
            } else {
                world.setBlockTypeDataNotify(tilePos, Blocks.LAMP_ACTIVE, world.getBlockData(tilePos));
            }
        } else if (isActive) {
            world.setBlockTypeDataNotify(tilePos, Blocks.LAMP_INVERTED_IDLE, world.getBlockData(tilePos));
        } else {
            world.setBlockTypeDataNotify(tilePos, Blocks.LAMP_INVERTED_ACTIVE, world.getBlockData(tilePos));
        }
    }

    @Override
    public ItemStack[] getBreakResult(@NotNull World world, @NotNull EnumDropCause dropCause, int data, @Nullable TileEntity tileEntity) {
        // Always drops the plain idle lamp with the current data, so the colour is kept and the
        // inversion and active state are lost.
        return new ItemStack[]{new ItemStack(Blocks.LAMP_IDLE, 1, data)};
    }

    @Override
    public @NotNull DyeColor fromMetadata(int meta) {
        // Only the low four bits carry the colour.
        return DyeColor.colorFromBlockMeta(meta & 0xF);
    }

    @Override
    public int toMetadata(@NotNull DyeColor color) {
        return color.blockMeta;
    }

    @Override
    public int stripColorFromMetadata(int meta) {
        // The lamp stores nothing in its data except colour, so stripping the colour leaves 0.
        return 0;
    }

    @Override
    public void removeDye(@NotNull World world, @NotNull TilePosc tilePos) {
        world.setBlockDataNotify(tilePos, 0);
    }

    @Override
    protected boolean isSameBlockForMatcher(@NotNull Block<?> other) {
        // All four lamp variants count as the same block for matching.
        return other.getLogic() instanceof BlockLogicLamp;
    }

    @Override
    protected int getMatcherEquivalenceData(int data) {
        // Bit 0x10 marks the active variants, so an active lamp and an idle lamp of the same
        // colour still give different matcher data.
        return (isActive ? 0x10 : 0) | (data & 0xf);
    }
}
