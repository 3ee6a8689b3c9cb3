package cpw.mods.fml.relauncher;

/** Stand-in for FML 1.7.10 (not Forge's code): which end of the game runs a piece of code. */
public enum Side {
    CLIENT, SERVER
}
