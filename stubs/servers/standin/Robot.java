/*
 * Stand-in for the programmable Bluetooth robot (device program 3). It has two radios, as the
 * hardware does: a speaker (classic Bluetooth, A2DP) at F4:4E:FD:<tail> named <name>, and a BLE
 * side at CB:4E:FD:<tail> named <name>_ble, both found by a search through the BluetoothKit
 * stand-in. The BLE side takes the app's text commands ("M…" plus a newline) on the …8877…
 * characteristic and answers on …8888… in frames: two sync bytes, the length, the text, a newline.
 * pairSpeaker() makes the phone's system Bluetooth (Robolectric's adapter) know the speaker as
 * paired and connected, as after pairing it in the phone's settings.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.SimulatedPeripheral;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class Robot {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("00008877-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("00008888-0000-1000-8000-00805f9b34fb");

    /** Colour stations along the line-patrol map, in the order the line passes them. */
    static final int[] PATROL_MAP = {3, 1, 4, 2, 6};

    public final String speakerAddress;
    public final String bleAddress;
    /** Every command the app wrote, as text without the newline, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private final SimulatedPeripheral speaker;
    private final SimulatedPeripheral ble;
    private SimulatedPeripheral.Link link;
    private BluetoothA2dp a2dp;

    public String mode = "";
    public double calibration = 1.0;
    public boolean lineSensorCalibrated;
    public int light;
    public int face;
    /** Speeds last set per motor (0 = both, 1 = left, 2 = right). */
    public final int[] motors = new int[3];
    /** Index into PATROL_MAP of the station under the robot; -1 before the first one. */
    public int station = -1;

    public Robot(String name, String tail) {
        this.speakerAddress = "F4:4E:FD:" + tail;
        this.bleAddress = "CB:4E:FD:" + tail;
        speaker = side(name, speakerAddress, new BleGattProfile(new ArrayList<BleGattService>()));
        ble = side(name + "_ble", bleAddress, new BleGattProfile(Arrays.asList(new BleGattService(SERVICE,
                Arrays.asList(new BleGattCharacter(WRITE), new BleGattCharacter(NOTIFY))))));
    }

    /** Switches the robot on near the phone: searches find both sides from now on. */
    public Robot powerOn() {
        BluetoothClient.addSimulatedPeripheral(speaker);
        BluetoothClient.addSimulatedPeripheral(ble);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter.getRemoteDevice(speakerAddress)).setName(speaker.getName());
        shadowOf(adapter.getRemoteDevice(bleAddress)).setName(ble.getName());
        return this;
    }

    /** Switches the robot off: its links drop; a connected speaker's link loss is broadcast as Android does. */
    public void powerOff() {
        BluetoothClient.removeSimulatedPeripheral(speaker);
        BluetoothClient.removeSimulatedPeripheral(ble);
        if (a2dp != null) {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(speakerAddress);
            shadowOf(device).setConnected(false);
            shadowOf(a2dp).removeDevice(device);
            a2dp = null;
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
    }

    /** The speaker as the phone's Bluetooth knows it once paired: bonded, connected, on A2DP. */
    public Robot pairSpeaker() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(speakerAddress);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setConnected(true);
        shadowOf(adapter).setBondedDevices(new HashSet<>(Collections.singletonList(device)));
        a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
        shadowOf(a2dp).addDevice(device, BluetoothProfile.STATE_CONNECTED);
        shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
        return this;
    }

    /** The commands received since the last call. */
    public List<String> take() {
        synchronized (received) {
            List<String> out = new ArrayList<>(received);
            received.clear();
            return out;
        }
    }

    /** Something the robot senses by itself (a touch, an IR code), sent as a notification. */
    public void report(String text) {
        if (link != null) {
            link.notify(SERVICE, NOTIFY, frame(text.getBytes(StandardCharsets.UTF_8)));
        }
    }

    private void onCommand(String command) {
        received.add(command);
        String[] args = command.trim().split(" +");
        switch (args[0]) {
            case "M228":
                mode = args.length > 1 ? args[1] : "";
                break;
            case "M200":
                int motor = Integer.parseInt(args[1]);
                int speed = args.length > 2 ? Integer.parseInt(args[2]) : 0;
                motors[motor] = speed;
                if (motor == 0) {
                    motors[1] = speed;
                    motors[2] = speed;
                }
                break;
            case "M209":
                calibration = Double.parseDouble(args[1]);
                break;
            case "M210":
                report("DC:" + String.format(Locale.US, "%.2f", calibration));
                break;
            case "M220":
                face = Integer.parseInt(args[1]);
                break;
            case "M221":
                light = Integer.parseInt(args[1]);
                break;
            case "M226":
                // Driving forward along the line brings the next station under the sensor.
                if (motors[1] > 0 && motors[2] > 0 && station < PATROL_MAP.length - 1) {
                    station++;
                }
                report("CL:" + (station < 0 ? 0 : PATROL_MAP[station]));
                break;
            case "M231":
                lineSensorCalibrated = true;
                break;
            default:
                break;
        }
    }

    private static byte[] frame(byte[] text) {
        byte[] out = new byte[text.length + 4];
        out[0] = (byte) 0xA5;
        out[1] = (byte) 0x5A;
        out[2] = (byte) text.length;
        System.arraycopy(text, 0, out, 3, text.length);
        out[out.length - 1] = '\n';
        return out;
    }

    private SimulatedPeripheral side(final String sideName, final String address, final BleGattProfile profile) {
        return new SimulatedPeripheral() {
            @Override
            public String getName() {
                return sideName;
            }

            @Override
            public String getAddress() {
                return address;
            }

            @Override
            public BleGattProfile getProfile() {
                return profile;
            }

            @Override
            public void onWrite(UUID service, UUID character, byte[] value, Link link) {
                Robot.this.link = link;
                String text = new String(value, StandardCharsets.US_ASCII);
                for (String line : text.split("\n")) {
                    if (!line.trim().isEmpty()) {
                        onCommand(line);
                    }
                }
            }
        };
    }
}
