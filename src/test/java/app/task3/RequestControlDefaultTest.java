/*
 * Verifies that the static RequestControl.submitDefault calls submitRequest on the given control
 * with the config, RequestType.DEFAULT and StoreKey.OPTIONAL, in that order.
 */
package app.task3;

import static org.junit.Assert.assertEquals;

import app.sampling.StoreKey;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RequestControlDefaultTest {
    @Test
    public void submitDefaultPinsTypeAndPolicy() {
        Object[][] call = new Object[1][];
        // A dynamic proxy records the arguments of submitRequest and returns null for every
        // method, so no real RequestControl is needed.
        RequestControl control = (RequestControl) Proxy.newProxyInstance(
                RequestControl.class.getClassLoader(), new Class<?>[] {RequestControl.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("submitRequest")) call[0] = args;
                    return null;
                });
        Map<String, Integer> config = Map.of("ae", 1);
        RequestControl.submitDefault(control, config);
        assertEquals(List.of(config, RequestType.DEFAULT, StoreKey.OPTIONAL), Arrays.asList(call[0]));
    }
}
