// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): the callbacks of a pull
// of one key (DataListener) and of a full refresh (ResultListener).
package garlaria.listener

import app.config.ConfigRequestTarget

interface DataListener {
    fun onData(data: ConfigRequestTarget)

    fun onFail(errorMsg: String?)
}

interface ResultListener {
    fun onSuccess(keys: List<String?>, remoteValues: List<ConfigRequestTarget?>, version: List<Long?>)

    fun onFail(errorMsg: String?)
}
