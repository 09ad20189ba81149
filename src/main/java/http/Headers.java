/*
 * Header collections share NamedValues access and a HEADERS companion constant.
 */
package http;

import values.NamedValues;

/**
 * HTTP Headers list
 */
public interface Headers extends NamedValues {
    ValuesCompanion COMPANION = ValuesCompanion.HEADERS;
}
