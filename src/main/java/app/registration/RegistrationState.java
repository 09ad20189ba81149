package app.registration;

/** Whether the registration a report describes had been completed. */
public final class RegistrationState {
    public volatile boolean registered;
}
