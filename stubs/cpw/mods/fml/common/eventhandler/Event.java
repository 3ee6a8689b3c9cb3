package cpw.mods.fml.common.eventhandler;

/** Stand-in for Forge/FML 1.7.10 (not Forge's code): an event posted on a bus. */
public class Event {

    private boolean canceled;

    public boolean isCancelable() {
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new IllegalArgumentException("Attempted to cancel an event that cannot be canceled");
        }
        canceled = cancel;
    }
}
