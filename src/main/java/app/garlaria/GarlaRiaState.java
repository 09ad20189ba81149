/*
 * Static volatile fields hold a ready flag, an item list and a version starting at 1.
 */
package app.garlaria;

import java.util.ArrayList;

public final class GarlaRiaState {
    public static final GarlaRiaState INSTANCE = new GarlaRiaState();

    public static volatile boolean ready;
    public static volatile ArrayList items = new ArrayList();
    public static volatile int version = 1;
}
