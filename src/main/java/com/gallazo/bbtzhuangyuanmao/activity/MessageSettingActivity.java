/*
 * Lets the user turn system, device and family messages on or off, storing each switch as a
 * boolean in shared preferences. initData registers this activity as the listener for all three
 * switches, then restores their stored states, with true as the default when nothing is stored.
 * onCheckedChanged writes each change back under the key for that switch's id.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.utils.SharedPrefsUtil;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;
import com.kyleduo.switchbutton.SwitchButton;

public class MessageSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.message_setting_titleBar)
    SimpleTitleBar titleBar;
    @BindView(R.id.message_setting_system_sb)
    SwitchButton system_sb;
    @BindView(R.id.message_setting_device_sb)
    SwitchButton device_sb;
    @BindView(R.id.message_setting_family_sb)
    SwitchButton family_sb;


    @Override
    public int initContentView() {
        return R.layout.activity_message_setting;
    }

    @Override
    public void initData() {
        setTranslucentStatus(R.id.message_setting_layout);

        titleBar.setOnItemClickListener(this);

        system_sb.setOnCheckedChangeListener(this);
        device_sb.setOnCheckedChangeListener(this);
        family_sb.setOnCheckedChangeListener(this);

        // The listener is already registered here, so any callback these calls trigger just writes
        // back the value that was read.
        system_sb.setChecked(SharedPrefsUtil.getValue(this, "switch_system", true));
        device_sb.setChecked(SharedPrefsUtil.getValue(this, "switch_device", true));
        // The key must stay exactly "swithc_family", matching the write in onCheckedChanged, or
        // the stored value would not be found.
        family_sb.setChecked(SharedPrefsUtil.getValue(this, "swithc_family", true));

    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ids other than the three switches match no case and store nothing.
        switch (buttonView.getId()) {

            case R.id.message_setting_device_sb:
                SharedPrefsUtil.putValue(this, "switch_device", isChecked);

                break;

            case R.id.message_setting_family_sb:
                SharedPrefsUtil.putValue(this, "swithc_family", isChecked);

                break;

            case R.id.message_setting_system_sb:
                SharedPrefsUtil.putValue(this, "switch_system", isChecked);

                break;
        }
    }
}
