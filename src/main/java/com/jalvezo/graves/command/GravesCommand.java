/*
 * Registers the graves command tree with Brigadier and sends each subcommand to a handler that
 * reads or changes graves through the server's GraveManager. The tree is built once under the main
 * name, and the mod-id alias redirects into it. Help, list and teleport depend on one shared check
 * that combines the playerGraveTeleport setting with gamemaster permission. Rollback and restore
 * fetch a stored grave by index and spawn a fresh copy at the target player's current spot.
 */
package com.jalvezo.graves.command;

import com.jalvezo.graves.Constants;
import com.jalvezo.graves.config.Config;
import com.jalvezo.graves.grave.Grave;
import com.jalvezo.graves.grave.GraveManager;
import com.jalvezo.graves.text.Messages;
import com.jalvezo.graves.util.TimeUtils;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import static net.minecraft.commands.Commands.LEVEL_GAMEMASTERS;
import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.hasPermission;
import static net.minecraft.commands.Commands.literal;

public final class GravesCommand {

	private static final String NAME = "graves";
	private static final String ALIAS = Constants.MOD_ID;

	private GravesCommand() {
	}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		// The node returned here is what the alias redirects to, so the main tree must be
		// registered first.
		LiteralCommandNode<CommandSourceStack> node = dispatcher.register(build(NAME));
		// The alias forwards every subcommand to the main command tree.
		dispatcher.register(literal(ALIAS).redirect(node));
	}

	/**
	 * Only NAME is ever passed as label, so list links show the main name even when the alias was
	 * typed. Every branch that takes a player argument needs gamemaster permission. Index
	 * arguments below 0 are rejected at parse time. Rollback and restore use index 0 when none is
	 * given.
	 */
	private static LiteralArgumentBuilder<CommandSourceStack> build(String label) {
		return literal(label)
			.executes(ctx -> help(ctx, label))
			.then(literal("help")
				.executes(ctx -> help(ctx, label)))
			.then(literal("reload")
				.requires(hasPermission(LEVEL_GAMEMASTERS))
				.executes(GravesCommand::reload))
			.then(literal("list")
				.executes(ctx -> list(ctx, label, ctx.getSource().getPlayerOrException()))
				.then(argument("player", EntityArgument.player())
					.requires(hasPermission(LEVEL_GAMEMASTERS))
					.executes(ctx -> list(ctx, label, EntityArgument.getPlayer(ctx, "player")))))
			.then(literal("tp")
				.executes(GravesCommand::teleportLatest)
				.then(argument("index", IntegerArgumentType.integer(0))
					.executes(GravesCommand::teleportOwnIndex))
				.then(argument("player", EntityArgument.player())
					.requires(hasPermission(LEVEL_GAMEMASTERS))
					.then(argument("index", IntegerArgumentType.integer(0))
						.executes(GravesCommand::teleportOther))))
			.then(literal("rollback")
				.requires(hasPermission(LEVEL_GAMEMASTERS))
				.then(argument("player", EntityArgument.player())
					.executes(ctx -> rollback(ctx, 0))
					.then(argument("index", IntegerArgumentType.integer(0))
						.executes(ctx -> rollback(ctx, IntegerArgumentType.getInteger(ctx, "index"))))))
			.then(literal("restore")
				.requires(hasPermission(LEVEL_GAMEMASTERS))
				.then(argument("player", EntityArgument.player())
					.executes(ctx -> restore(ctx, 0))
					.then(argument("index", IntegerArgumentType.integer(0))
						.executes(ctx -> restore(ctx, IntegerArgumentType.getInteger(ctx, "index"))))));
	}

	/**
	 * Sends each help line as its own message and passes the teleport check to Messages.help.
	 */
	private static int help(CommandContext<CommandSourceStack> ctx, String label) {
		for (Component line : Messages.help(label, canTeleport(ctx.getSource()))) {
			ctx.getSource().sendSuccess(() -> line, false);
		}
		return 1;
	}

	/**
	 * Any source may teleport when playerGraveTeleport is true; otherwise only gamemaster-level
	 * sources pass.
	 */
	private static boolean canTeleport(CommandSourceStack source) {
		return Config.get().playerGraveTeleport || source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
	}

	/**
	 * Returns 1 even when the reload fails; String.valueOf turns a null exception message into the
	 * text "null".
	 */
	private static int reload(CommandContext<CommandSourceStack> ctx) {
		try {
			Config.load();
			ctx.getSource().sendSuccess(Messages::reloadOk, true);
		} catch (Exception e) {
			ctx.getSource().sendFailure(Messages.reloadFailed(String.valueOf(e.getMessage())));
		}
		return 1;
	}

	/**
	 * Prints graves in GraveManager's order, so the printed index is the index tp accepts for that
	 * owner. Returns the number of graves listed, or 1 when there are none.
	 */
	private static int list(CommandContext<CommandSourceStack> ctx, String label, ServerPlayer target) {
		CommandSourceStack source = ctx.getSource();
		List<Grave> graves = GraveManager.get(source.getServer()).getGraves(target.getUUID());
		if (graves.isEmpty()) {
			source.sendSuccess(Messages::listEmpty, false);
			return 1;
		}

		source.sendSuccess(() -> Messages.listHeader(target.getGameProfile().name()), false);
		int despawnSeconds = Config.get().despawnSeconds;
		// The console has no entity, so it is never self and always gets the player-name link
		// form.
		boolean self = source.getEntity() instanceof ServerPlayer p && p.getUUID().equals(target.getUUID());
		boolean warpLinks = canTeleport(source);

		for (int i = 0; i < graves.size(); i++) {
			Grave grave = graves.get(i);
			Vec3 pos = grave.position();
			String timeLeft;
			if (despawnSeconds < 0) {
				timeLeft = "no expiry";
			} else {
				// Multiplying by 1000L keeps the math in long. Example: despawnSeconds 600 and an
				// age of 120000 ms leave 600000 - 120000 = 480000 ms; overdue graves go negative
				// and are clamped to 0.
				long remaining = despawnSeconds * 1000L - (System.currentTimeMillis() - grave.spawnedAt());
				timeLeft = TimeUtils.formatDuration(Math.max(0L, remaining));
			}
			// No link when the source cannot teleport. Otherwise index 2 gives "/graves tp 2" for
			// your own list, or "/graves tp <name> 2" for another player's list.
			String command = !warpLinks ? null
				: self ? "/" + label + " tp " + i
				: "/" + label + " tp " + target.getGameProfile().name() + " " + i;
			// The int casts truncate toward zero, so x = -3.7 shows as -3, not -4.
			Component line = Messages.listEntry(i, dimensionName(grave.dimension()),
				(int) pos.x, (int) pos.y, (int) pos.z, timeLeft, command);
			source.sendSuccess(() -> line, false);
		}
		return graves.size();
	}

	private static int teleportLatest(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		if (!canTeleport(ctx.getSource())) {
			ctx.getSource().sendFailure(Messages.teleportDisabled());
			return 0;
		}
		ServerPlayer player = ctx.getSource().getPlayerOrException();
		List<Grave> graves = GraveManager.get(ctx.getSource().getServer()).getGraves(player.getUUID());
		if (graves.isEmpty()) {
			ctx.getSource().sendFailure(Messages.noGraves());
			return 0;
		}
		// Chooses the newest grave by spawnedAt, not by list position. orElseThrow cannot fire
		// because the empty case has already returned.
		teleportTo(player, graves.stream().max(Comparator.comparingLong(Grave::spawnedAt)).orElseThrow());
		return 1;
	}

	private static int teleportOwnIndex(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		if (!canTeleport(ctx.getSource())) {
			ctx.getSource().sendFailure(Messages.teleportDisabled());
			return 0;
		}
		ServerPlayer player = ctx.getSource().getPlayerOrException();
		return teleportIndexed(ctx, player, player, IntegerArgumentType.getInteger(ctx, "index"));
	}

	/**
	 * There is no canTeleport call here; this branch already requires gamemaster permission, which
	 * canTeleport would accept anyway.
	 */
	private static int teleportOther(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
		ServerPlayer requester = ctx.getSource().getPlayerOrException();
		ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
		return teleportIndexed(ctx, requester, target, IntegerArgumentType.getInteger(ctx, "index"));
	}

	private static int teleportIndexed(CommandContext<CommandSourceStack> ctx, ServerPlayer who, ServerPlayer owner, int index) {
		List<Grave> graves = GraveManager.get(ctx.getSource().getServer()).getGraves(owner.getUUID());
		// Example: with three graves (indexes 0 to 2), index 3 fails with the same message as
		// having no graves.
		if (index < 0 || index >= graves.size()) {
			ctx.getSource().sendFailure(Messages.noGraves());
			return 0;
		}
		teleportTo(who, graves.get(index));
		return 1;
	}

	/**
	 * If the grave's dimension is not loaded on the server, nothing happens and no message is
	 * sent. The empty flag set makes the coordinates absolute; the player lands 0.5 above the
	 * stored point, facing the grave's yaw with pitch 0.
	 */
	private static void teleportTo(ServerPlayer player, Grave grave) {
		ServerLevel level = player.level().getServer().getLevel(grave.dimension());
		if (level == null) {
			return;
		}
		Vec3 pos = grave.position();
		player.teleportTo(level, pos.x, pos.y + 0.5, pos.z, Set.of(), grave.yaw(), 0.0f, false);
	}

	/**
	 * Rebuilds the rollback entry as a new grave with a fresh id at the target's current
	 * dimension, position and yaw. Its spawnedAt is now, so the despawn countdown starts over.
	 */
	private static int rollback(CommandContext<CommandSourceStack> ctx, int index) throws CommandSyntaxException {
		CommandSourceStack source = ctx.getSource();
		ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
		GraveManager manager = GraveManager.get(source.getServer());

		Grave restored = manager.popRollback(target.getUUID(), index);
		if (restored == null) {
			source.sendFailure(Messages.rollbackNone());
			return 0;
		}

		Grave respawned = new Grave(
			UUID.randomUUID(),
			restored.owner(),
			restored.ownerName(),
			target.level().dimension(),
			target.position(),
			target.getYRot(),
			restored.remainingItems(),
			restored.experience(),
			System.currentTimeMillis()
		);
		manager.addGrave(respawned);
		source.sendSuccess(() -> Messages.rollbackRestored(target.getGameProfile().name()), true);
		return 1;
	}

	/**
	 * Same rebuild as rollback, but the entry comes from getBackup.
	 */
	private static int restore(CommandContext<CommandSourceStack> ctx, int index) throws CommandSyntaxException {
		CommandSourceStack source = ctx.getSource();
		ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
		GraveManager manager = GraveManager.get(source.getServer());

		Grave backup = manager.getBackup(target.getUUID(), index);
		if (backup == null) {
			source.sendFailure(Messages.restoreNone());
			return 0;
		}

		Grave respawned = new Grave(
			UUID.randomUUID(),
			backup.owner(),
			backup.ownerName(),
			target.level().dimension(),
			target.position(),
			target.getYRot(),
			backup.remainingItems(),
			backup.experience(),
			System.currentTimeMillis()
		);
		manager.addGrave(respawned);
		source.sendSuccess(() -> Messages.restoreRestored(target.getGameProfile().name()), true);
		return 1;
	}

	public static String dimensionName(ResourceKey<Level> dimension) {
		if (dimension.equals(Level.OVERWORLD)) {
			return "Overworld";
		}
		if (dimension.equals(Level.NETHER)) {
			return "The Nether";
		}
		if (dimension.equals(Level.END)) {
			return "The End";
		}
		// Dimensions other than the three vanilla ones show their full namespaced identifier.
		return dimension.identifier().toString();
	}
}
