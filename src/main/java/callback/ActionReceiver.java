package callback;

/** The real privacy API call that a protection wrapper makes when the rule allows it. */
public interface ActionReceiver {
    Object call() throws Throwable;
}
