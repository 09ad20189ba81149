// Stand-in for the GarlaRia remote-config SDK (the maker's, not served): the callback of a pull of
// several keys. The client answers with the items it pulled, split as the config server sent them:
// plain items, boosted items (which win over plain ones) and dashboard items; or with the reason
// it failed ("config result empty" when the server had none of the keys).
package garlaria.listener

import app.config.ConfigRequestTarget

interface RequestCallback {
    fun onFail(reason: String?)

    fun onSuccess(
        correctData: List<ConfigRequestTarget>,
        boostCorrectData: List<ConfigRequestTarget>,
        dashBoardData: List<ConfigRequestTarget>,
    )

    fun onSuccess(data: List<ConfigRequestTarget>?) {}
}
