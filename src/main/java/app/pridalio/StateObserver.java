package app.pridalio;

import android.app.Application;

/**
 * Observer that is told of another observer's new state, attaches to the Application and reports
 * its own state.
 */
public interface StateObserver {
    public void onStateChanged(int value, StateObserver observer);

    public void attach(Application application);

    public String getName();

    public int getState();
}
