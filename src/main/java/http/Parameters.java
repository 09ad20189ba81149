/*
 * Parameter collections share NamedValues access and a PARAMETERS companion constant.
 */
package http;

import values.NamedValues;

/**
 * Parameters list
 */
public interface Parameters extends NamedValues {
    ValuesCompanion COMPANION = ValuesCompanion.PARAMETERS;
}
