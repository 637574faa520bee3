package app.database.observer;

/**
 * Told by ChangeObserver of each change, with the type and name the observer was made with.
 */
public interface ChangeListener {
    /**
     * Both arguments come from the observer, so one listener can tell several observers apart.
     */
    void onChanged(int type, String name);
}
