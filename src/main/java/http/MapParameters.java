/*
 * Parameters whose values come from the map handed to NamedValuesMap; toString prints "Parameters
 * " followed by its entries.
 */
package http;

import java.util.Map;

import values.NamedValuesMap;

/**
 * Parameters backed by a map.
 */
public final class MapParameters extends NamedValuesMap implements Parameters {

    public final String toString() {
        return "Parameters " + entries();
    }

    public MapParameters(Map map) {
        super(map);
    }
}
