/*
 * Passes its int value straight to the BaseViewSpec constructor.
 */
package http;

import spec.BaseViewSpec;

public final class ViewSpec extends BaseViewSpec {
    public ViewSpec(int value) {
        super(value);
    }
}
