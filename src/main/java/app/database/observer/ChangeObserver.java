/*
 * Forwards each content change notification to a listener, tagged with the type and name given at
 * construction.
 */
package app.database.observer;

import android.database.ContentObserver;

public class ChangeObserver extends ContentObserver {
    private static final String TAG = "VMS_IDLG_SDK_Observer";

    private ChangeListener listener;

    private int type;
    private String name;

    public ChangeObserver(ChangeListener listener, int type, String name) {
        // With a null handler, onChange runs on whichever thread delivers the notification, not
        // the main thread.
        super(null);
        this.listener = listener;

        this.type = type;
        this.name = name;
    }

    @Override
    public void onChange(boolean selfChange) {
        if(listener != null){
            listener.onChanged(type, name);
        }
    }
}
