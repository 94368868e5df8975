/*
 * Shows an album name taken from the "trackListName" extra above a text box limited to 140
 * characters, with a counter. initData sets the name and attaches mTextWatcher. The watcher
 * updates the counter on each change. Once the text is longer than 140 characters, it deletes the
 * character just before the cursor and moves the cursor back one place.
 */
package com.gallazo.bbtzhuangyuanmao.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.widget.SimpleTitleBar;

public class EditEvaluationActivity extends BaseActivity {
    @BindView(R.id.edit_titleBar) SimpleTitleBar titleBar;
    @BindView(R.id.edit_album_name_tv) TextView editAlbumName;
    @BindView(R.id.edit_edit_text) EditText editEditText;
    @BindView(R.id.edit_number) TextView editNumber;
    @BindView(R.id.edit_check_box) CheckBox editCheckBox;
    @BindView(R.id.edit_rl) RelativeLayout editRl;

    /**
     * The watcher keeps the CharSequence passed to beforeTextChanged in temp and reads its length
     * in the later callbacks.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            editNumber.setText(temp.length() + "/140");
        }

        @Override
        public void afterTextChanged(Editable s) {
            editStart = editEditText.getSelectionStart();
            editEnd = editEditText.getSelectionEnd();
            // Example: typing a 141st character with the cursor at 141 deletes the range 140..141,
            // resets the text and puts the cursor at 140.
            if (temp.length() > 140) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart - 1;
                // Setting the text fires this watcher again, this time with 140 characters, so the
                // check removes nothing more.
                editEditText.setText(s);
                editEditText.setSelection(tempSelection);
            }
        }
    };

    @Override
    public int initContentView() {
        return R.layout.activity_edit_evaluation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields above to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    @Override
    public void initData() {
        titleBar.setOnItemClickListener(this);
        String trackListName = getIntent().getStringExtra("trackListName");
        editAlbumName.setText(trackListName);
        initEvent();
    }

    private void initEvent() {
        editEditText.addTextChangedListener(mTextWatcher);
    }

}
