/*
 * Shows BLE scan results as rows with name, MAC and a status text, and reacts to taps on the
 * status view. A tap on a result whose scanned name ends in "_ble" clears the app-wide profile and
 * MAC, resets BLE and marks the row as connecting. It then connects through the shared client, and
 * the response stores the profile and MAC on success or shows a toast on failure before redrawing
 * and dismissing the loading indicator. Taps on any other result go to IScanBleCallback. The
 * status text is chosen from two position markers: one for a connection started here and one set
 * from outside through setBleLinkId.
 */
package com.gallazo.bbtzhuangyuanmao.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.MainApplication;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.ble.BleManager;
import com.gallazo.bbtzhuangyuanmao.ble.ClientManager;
import com.gallazo.bbtzhuangyuanmao.utils.ELog;
import com.gallazo.bbtzhuangyuanmao.utils.Utils;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanBleListAdapter extends RecyclerView.Adapter<ScanBleListAdapter.ListViewHolder> {
    List<SearchResult> arrayList = new ArrayList<SearchResult>();
    Context mContext;
    IScanBleCallback mCallback;
    View.OnClickListener adapterClickListener;

    /**
     * -1 marks no row. onBindViewHolder checks this marker before mBleLinkId, so when both equal a
     * position this one decides its text.
     */
    public int mLinkingId = -1;//正在链接中的位置

    boolean linkSuccess = false;//链接成功

    public int mBleLinkId = -1;//已链接的id

    boolean linkBleSuccess = false;//已链接成功

    /**
     * Marks the given row as already connected straight away and redraws so its status shows the
     * success text.
     */
    public void setBleLinkId(int id) {
        this.linkBleSuccess = true;
        this.mBleLinkId = id;
        notifyDataSetChanged();
    }


    public ScanBleListAdapter(Context context, IScanBleCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
        this.adapterClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position stored in the tag by onBindViewHolder. The cast unboxes the
                // Integer placed there.
                int position = (int) v.getTag();

                ELog.w("click  index =" + position);
                String mac = arrayList.get(position).getAddress();

                BluetoothDevice mDevice = BluetoothUtils.getRemoteDevice(mac);

                // The scan result's name is set for every listed row; the device's may not be.
                if (arrayList.get(position).getName().endsWith("_ble")) {
                    // Clears the previous device's profile and MAC before connecting, so a
                    // connection that fails leaves neither set.
                    MainApplication.getInstance().mProfile = null;
                    MainApplication.getInstance().mac = null;//重置mac地址

                    BleManager.reSetBle();

                    // The redraw makes this row show the linking text while the connection is
                    // pending.
                    mLinkingId = position;
                    linkSuccess = false;
                    notifyDataSetChanged();

                    BleConnectOptions options = new BleConnectOptions.Builder()
                            .setConnectRetry(3)   // 连接如果失败重试3次
                            .setConnectTimeout(20000)   // 连接超时20s
                            .setServiceDiscoverRetry(3)  // 发现服务如果失败重试3次
                            .setServiceDiscoverTimeout(10000)  // 发现服务超时10s
                            .build();
                    ClientManager.getClient()
                            .connect(mDevice.getAddress(), options, new BleConnectResponse() {
                                @Override
                                public void onResponse(int code, BleGattProfile profile) {
                                    ELog.d(String.format("==>>profile:\n%s", profile));
                                    // Only code 0 counts as success. Any other code clears
                                    // mLinkingId so the row goes back to the link text, unless
                                    // mBleLinkId also points at it.
                                    if (code == 0) {
                                        linkSuccess = true;
                                        MainApplication.getInstance().mProfile = profile;//BleGattProfile
                                        MainApplication.getInstance().mac = mDevice.getAddress();

                                    } else {
                                        mLinkingId = -1;
                                        Utils.showToast(MainApplication.getInstance(),
                                                MainApplication.getInstance().getString(R.string.str_ble_link_failed));
                                    }

                                    // Runs after both outcomes, so the row text and the loading
                                    // indicator are updated whether the connection succeeded or
                                    // not.
                                    notifyDataSetChanged();
                                    Utils.dismissBleLoading();
                                }
                            });
                } else {
                    // Results not named with "_ble" are not connected here. The caller receives
                    // the device and its row position instead.
                    mCallback.clickDevice(mDevice, position);
                }
            }
        };
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_ble_scan, parent, false);
        return new ListViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ListViewHolder holder, final int position) {
        SearchResult des = arrayList.get(position);

        holder.itemIitle.setText(des.getName());
        // The position is stored in the tag because one click listener is shared by all rows and
        // reads it back from there.
        holder.itemStatus.setTag(position);
        holder.itemStatus.setOnClickListener(adapterClickListener);
        holder.itemMac.setText(des.getAddress());

        // For example, with mLinkingId 2 and linkSuccess false, row 2 shows linking and turns to
        // success once the response sets linkSuccess. With mBleLinkId 0 and linkBleSuccess true,
        // row 0 shows success, and every other row shows the plain link text.
        if ( mLinkingId == position ) {
            if (linkSuccess) {
                holder.itemStatus.setText(R.string.str_ble_link_success);//已链接
            } else {
                holder.itemStatus.setText(R.string.str_ble_linking);//正在链接中
            }
        } else if( mBleLinkId == position) {
            if( linkBleSuccess ){
                holder.itemStatus.setText(R.string.str_ble_link_success);//已链接
            }else{
                holder.itemStatus.setText(R.string.str_ble_linking);//正在链接中
            }
        }
        else{
            holder.itemStatus.setText(R.string.str_ble_link);
        }
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Replaces the list reference without copying it. The position markers keep their numbers, so
     * after a swap they refer to whatever rows now sit at those indexes.
     */
    public void setArraylist(List<SearchResult> arraylist) {
        this.arrayList = arraylist;

        notifyDataSetChanged();
    }

    /**
     * Its three fields are filled by ScanBleListAdapter$ListViewHolder_ViewBinding when
     * ButterKnife.bind runs in the constructor.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_ble_scan_name)
        TextView itemIitle;

        @BindView(R.id.item_ble_scan_status)
        TextView itemStatus;

        @BindView(R.id.item_ble_scan_mac)
        TextView itemMac;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface IScanBleCallback {
        void clickDevice(BluetoothDevice device, int position);
    }

}
