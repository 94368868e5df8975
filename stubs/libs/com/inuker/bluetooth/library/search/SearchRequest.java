/* Stand-in for the unserved BluetoothKit library (com.inuker.bluetooth.library): only the members this app calls. */
package com.inuker.bluetooth.library.search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An ordered list of search tasks, each a BLE or classic scan for a duration. */
public class SearchRequest {

    private final List<Task> tasks;

    private SearchRequest(List<Task> tasks) {
        this.tasks = Collections.unmodifiableList(new ArrayList<>(tasks));
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public static class Task {
        private final boolean bluetoothLe;
        private final int duration;

        Task(boolean bluetoothLe, int duration) {
            this.bluetoothLe = bluetoothLe;
            this.duration = duration;
        }

        public boolean isBluetoothLe() {
            return bluetoothLe;
        }

        public int getDuration() {
            return duration;
        }
    }

    public static class Builder {
        private final List<Task> tasks = new ArrayList<>();

        public Builder searchBluetoothLeDevice(int duration) {
            return searchBluetoothLeDevice(duration, 1);
        }

        public Builder searchBluetoothLeDevice(int duration, int times) {
            for (int i = 0; i < times; i++) {
                tasks.add(new Task(true, duration));
            }
            return this;
        }

        /**
         * In this stub, classic tasks only add their duration to the search and report no device,
         * whereas BluetoothKit runs a classic discovery and reports what it finds.
         */
        public Builder searchBluetoothClassicDevice(int duration, int times) {
            for (int i = 0; i < times; i++) {
                tasks.add(new Task(false, duration));
            }
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(tasks);
        }
    }
}
