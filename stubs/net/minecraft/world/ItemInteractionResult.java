/* Stand-in for Minecraft 1.21.1's ItemInteractionResult (not the real class): only what the telririo mod and its example host call. */
package net.minecraft.world;

/** Outcome of using an item on a block; PASS_TO_DEFAULT_BLOCK_INTERACTION lets the empty-hand use run next. */
public enum ItemInteractionResult {
    SUCCESS, CONSUME, PASS_TO_DEFAULT_BLOCK_INTERACTION, SKIP_DEFAULT_BLOCK_INTERACTION, FAIL;

    /** SUCCESS on the client, CONSUME on the server. */
    public static ItemInteractionResult sidedSuccess(boolean clientSide) {
        return clientSide ? SUCCESS : CONSUME;
    }

    public boolean consumesAction() {
        return this == SUCCESS || this == CONSUME;
    }
}
