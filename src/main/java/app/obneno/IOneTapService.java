package app.obneno;

import android.os.IInterface;

/** The vendor's one-tap service interface (IMTAOneTapInterface) as the app calls it. */
public interface IOneTapService extends IInterface {
}
