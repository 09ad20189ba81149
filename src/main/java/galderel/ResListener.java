package galderel;

import app.resource.ConfigSnapshot;

import app.system.DownloadConfig;

public interface ResListener  {
     /**
      * Receives a download outcome with its status flag, the requested config and the resulting
      * snapshot.
      */
     void onResult(boolean status, DownloadConfig config, ConfigSnapshot result) ;
}
