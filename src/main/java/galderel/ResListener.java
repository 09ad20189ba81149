package galderel;

import app.resource.ConfigSnapshot;

import app.system.DownloadConfig;

public interface ResListener  {
     /**
      * Receives a download outcome with its status flag, the requested config and the resulting
      * snapshot.
      */
     void onResult(boolean status, DownloadConfig config, ConfigSnapshot result) ;

     /** The request reached a stage (the hub's progress stages 1-16). */
     default void onStatusUpdate(int status) {
     }

     /** Overall progress of the request, 0 to 1. */
     default void onProgress(float progress) {
     }
}
