/*
 * Polls a bound identifier service on a background thread until it reports support, then reads its
 * VAID and OAID and passes them to an OaidCallback. Polling uses the service captured at
 * construction, but the reads go through the provider's connector, so a disconnect in between
 * gives empty strings. Failed or null reads become empty strings.
 */
package com.tencent.qimei.oaid2;

import com.tencent.qimei.provider.OaidCallback;

import java.util.concurrent.TimeUnit;

public class OaidFetchTask implements Runnable {

  public OaidInterface service;

  public OaidProvider listener;

  public OaidFetchTask(OaidInterface service, OaidProvider listener) {
    this.service = service;
    this.listener = listener;
  }

  @Override
  public void run() {
    // A null service ends the task without any callback.
    if (service != null) {
      boolean isSupport = false;
      int count = 0;
      try {
        // poll the service, at most 30 times
        do {
          // The unit is milliseconds, so 30 tries wait about 300 ms in all. An interrupt ends
          // the polling early.
          TimeUnit.MILLISECONDS.sleep(10L);
          isSupport = service.isSupported();
        } while (!isSupport && ++count < 30);
      } catch (Exception ignore) {
      }

      // If support never turns true, no callback is sent. The listener must be an MsaIdProvider or
      // the cast throws.
      if (isSupport && listener != null) {
        MsaIdProvider provider = (MsaIdProvider) listener;
        OaidCallback callback = provider.callback;
        if (callback != null) {
          // Sampled once for the callback, then re-checked before each read, so the flag passed on
          // may differ from the one gating a read.
          boolean available = provider.isAvailable();
          String oaid = "";
          String vaid;
          if (provider.isAvailable()) {
            OaidConnector idConnector = provider.connector;
            try {
              OaidInterface service = idConnector.service;
              if (service != null) {
                vaid = service.getVaid();
              } else {
                vaid = "";
              }
            } catch (Exception e) {
              vaid = "";
            }
            if (vaid == null) {
              vaid = "";
            }
          } else {
            vaid = "";
          }
          if (provider.isAvailable()) {
            OaidConnector idConnector = provider.connector;
            String result;
            try {
              OaidInterface service = idConnector.service;
              if (service != null) {
                result = service.getOaid();
              } else {
                result = "";
              }
            } catch (Exception e) {
              e.printStackTrace();
              result = "";
            }
            if (result != null) {
              oaid = result;
            }
          }
          // Example: supported and available but getOaid throws gives (true, vaid, "", false).
          callback.callbackOaid(available, vaid, oaid, false);
        }
      }
    }
  }
}
