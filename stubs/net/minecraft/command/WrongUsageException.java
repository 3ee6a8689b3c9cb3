package net.minecraft.command;

/** Stand-in for Minecraft 1.7.10 (not the game): the host answers it with "Usage: " + message. */
public class WrongUsageException extends RuntimeException {

    /**
     * The arguments are dropped here.
     */
    public WrongUsageException(String message, Object... args) {
        super(message);
    }
}
