/*
 * Supplies default ViewModel creation extras and a default provider factory.
 */
package androidx.lifecycle;

import T0.b_2;

public interface i_2 {
   b_2 getDefaultViewModelCreationExtras();

   W_2 getDefaultViewModelProviderFactory();
}
