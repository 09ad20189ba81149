/* Stand-in for FastBLE's MultipleBluetoothController: the open links by device address (up to a limit). */
package com.clj.fastble.bluetooth;

import com.clj.fastble.data.BleDevice;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MultipleBluetoothController {
    private final int maxConnections;
    private final LinkedHashMap<String, BleBluetooth> links = new LinkedHashMap<>();

    public MultipleBluetoothController(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public synchronized BleBluetooth buildConnecting(BleDevice device) {
        BleBluetooth link = new BleBluetooth(device, this);
        // Links are never evicted here: maxConnections is stored but never enforced, unlike
        // FastBLE, whose map disconnects the eldest link past that limit.
        links.put(device.getMac(), link);
        return link;
    }

    public synchronized BleBluetooth getBleBluetooth(BleDevice device) {
        return device == null ? null : links.get(device.getMac());
    }

    public synchronized void remove(BleBluetooth link) {
        links.values().remove(link);
    }

    public synchronized int size() {
        return links.size();
    }

    public int maxConnections() {
        return maxConnections;
    }

    public synchronized List<BleBluetooth> all() {
        return new ArrayList<>(links.values());
    }

    public void disconnect(BleDevice device) {
        BleBluetooth link = getBleBluetooth(device);
        if (link != null) {
            link.disconnect();
        }
    }

    public void disconnectAllDevice() {
        for (BleBluetooth link : all()) {
            link.disconnect();
        }
    }

    public synchronized List<BleDevice> getDeviceList() {
        List<BleDevice> devices = new ArrayList<>();
        for (BleBluetooth link : links.values()) {
            if (link.isConnected()) {
                devices.add(link.bleDevice);
            }
        }
        return devices;
    }
}
