// Stand-in for the host game: something a player carries in both hands.
package net.minecraft.core.world;

import net.minecraft.core.entity.player.Player;
import net.minecraft.core.util.helper.Side;

public interface ICarriable {
	boolean tryPlace(World world, Player player, int x, int y, int z, Side side, double xHit, double yHit);
}
