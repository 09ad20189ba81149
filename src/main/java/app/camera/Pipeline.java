/*
 * Declares a pipeline contract: prepare, bind a listener to a target at an index, and dispatch to
 * a listener.
 */
package app.camera;

import app.binding.BindTarget;
import app.sampling.Listener;

public interface Pipeline {
    void prepare();

    void bind(int index, Listener listener, BindTarget target);

    void dispatch(Listener listener);
}
