/*
 * Gives every Context receiver the same data store object. It is built on the first getValue call
 * from the application context, the migrations from produceMigrations, a StoreFileProvider and the
 * given scope, then kept in a volatile field guarded by double-checked locking.
 */
package app.datastore

import android.content.Context
import app.media.ObjectWrapper
import E.I_2
import G0.D_2
import G0.H_2
import Jb.z_2
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A lazy property delegate that creates the preferences data store only once,
 * using the application context of the context receiver.
 */
class DataStoreDelegate(
    private val produceMigrations: (Context) -> List<Any?>,
    private val scope: z_2
) : ReadOnlyProperty<Context, ObjectWrapper> {

    /**
     * Volatile lets the unlocked read in getValue see a store published by another thread.
     */
    @Volatile
    private var store: ObjectWrapper? = null

    private val lock = Any()

    override fun getValue(
        thisRef: Context,
        property: KProperty<*>
    ): ObjectWrapper {
        val stat = store
        return if (stat != null) {
            stat
        } else {
            synchronized(lock) {
                // Rechecked under the lock because another thread may have built the store while
                // this one waited.
                if (store == null) {
                    val applicationContext = thisRef.applicationContext
                    val migrations = produceMigrations(applicationContext)
                    val storage = H_2(B8.h_2(StoreFileProvider(applicationContext), 9))
                    val dataStore = D_2(
                        storage,
                        E3.b_2.A(I_2(migrations, null, 2)),
                        S3.h_2(4),
                        scope
                    )
                    store = ObjectWrapper(ObjectWrapper(dataStore, 13), 13)
                }
                store!!
            }
        }
    }
}
