/*
 * Raw javax.inject Provider type, so get returns Object and callers cast.
 */
package app.di;

import javax.inject.Provider;

public interface InstanceProvider extends Provider {
}
