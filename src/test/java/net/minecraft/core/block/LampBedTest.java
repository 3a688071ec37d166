package net.minecraft.core.block;

import static org.junit.jupiter.api.Assertions.assertSame;

import net.minecraft.core.item.ItemStack;
import net.minecraft.core.util.helper.Side;
import org.junit.jupiter.api.Test;
import testutil.TestClient;

class LampBedTest {
	@Test
	void lampPlacedBesidePowerLightsAndGoesOutWithIt() {
		TestClient c = new TestClient();
		c.set(0, 63, 0, Blocks.STONE);
		c.set(1, 64, 0, Blocks.BLOCK_REDSTONE);
		c.hold(new ItemStack(Blocks.LAMP_IDLE));
		c.use(0, 63, 0, Side.TOP);
		assertSame(Blocks.LAMP_ACTIVE, c.at(0, 64, 0));
		c.set(1, 64, 0, Blocks.AIR);
		assertSame(Blocks.LAMP_IDLE, c.at(0, 64, 0));
	}
}
