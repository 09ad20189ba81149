/*
 * Comparator over WeightedValue objects keyed on quality; any other type fails with
 * ClassCastException at the cast.
 */
package http;

import java.util.Comparator;

import util.Comparisons;

/**
 * Orders values by descending quality.
 */
public final class QualityComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        // The arguments are swapped, so higher quality sorts first: 0.9 comes before 0.5.
        return Comparisons.compare(((WeightedValue) obj2).quality, ((WeightedValue) obj).quality);
    }
}
