/*
 * Predicate that reports through accept whether a given Candidate passes.
 */
package com.obdarel.sdk.pri_mini;

public interface ItemFilter {
    boolean accept(Candidate candidate);
}
