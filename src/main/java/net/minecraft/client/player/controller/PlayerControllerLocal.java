package net.minecraft.client.player.controller;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;

/**
 * The controller of a client playing its own world: every action is applied directly, so the
 * packet hooks of PlayerController stay empty.
 */
public class PlayerControllerLocal extends PlayerController {
	public PlayerControllerLocal(@NotNull Minecraft minecraft) {
		super(minecraft);
	}
}
