/*
 * Copies the store's buffer text and version while holding the store lock, then encodes the bytes
 * outside the lock. The encoded bytes and that version go to writeToFile, and any exception is
 * reported under code "504".
 */
package com.tencent.beacon.base.store;

import com.tencent.beacon.core.report.ListenerRunnable;

class PropertiesFlushTask implements Runnable {

    final PropertiesStore store;

    public PropertiesFlushTask(PropertiesStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        try {
            byte[] content = null;
            long setVersion = 0L;

            synchronized (PropertiesStore.getLock(this.store)) {
                if(PropertiesStore.getBuffer(this.store) == null){
                    return;
                }
                content = PropertiesStore.getBuffer(this.store).toString()
                        .getBytes("ISO8859-1");


                // Read under the same lock as the buffer, so the version matches the written
                // bytes.
                setVersion = PropertiesStore.getVersion(this.store).get();
            }

            content = PropertiesStore.encode(content);

            // A null result from encode ends the flush without writing.
            if(content == null){
                return;
            }

            PropertiesStore.writeToFile(this.store,content, setVersion);

        } catch (Exception e) {
            ListenerRunnable.getInstance().reportError("504", "[properties] write to file error!", e);
        }
    }
}
