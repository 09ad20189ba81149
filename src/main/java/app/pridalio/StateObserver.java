package app.pridalio;

import android.app.Application;

/**
 * Observer that is attached with an int and another observer, and set up with the Application.
 */
public interface StateObserver {
    public void attach(int value, StateObserver observer);

    public void init(Application application);

    public String getName();

    public int getSortOrder();
}
