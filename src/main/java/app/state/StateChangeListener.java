/*
 * Callback that receives an int state together with an observer object.
 */
package app.state;

import app.pridalio.StateObserver;

public interface StateChangeListener {
   void onChange(int state, StateObserver observer);
}
