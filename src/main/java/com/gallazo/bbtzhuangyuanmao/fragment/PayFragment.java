/*
 * Shows payment for a PackageBean in a bottom sheet that cannot be cancelled. The static show
 * method builds the fragment, the package travels as JSON in the arguments, and onCreate parses it
 * back. The pay button posts RxEvent 65799 carrying the package with argInt 1 and then removes the
 * fragment; the close button removes it without posting anything. TransStatusBottomSheetDialog
 * sizes the window to the screen height minus the status bar and stops the sheet from being hidden
 * or dragged.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.gallazo.bbtzhuangyuanmao.R;
import com.gallazo.bbtzhuangyuanmao.utils.UiTool;
import com.example.englishlearn.model.PackageBean;
import com.jianxi.me.utillibrary.rxbus.RxBus;
import com.jianxi.me.utillibrary.rxbus.RxEvent;

import io.vov.vitamio.utils.Log;

public class PayFragment extends BottomSheetDialogFragment {
    private Context context;
    CheckBox zhifb;
    PackageBean packageBean;

    /**
     * Empty constructor, which the system calls when it re-creates the fragment from its saved
     * arguments.
     */
    public PayFragment() {
    }

    public PayFragment(PackageBean packageBean) {
        // The package also goes into the arguments, so a sheet that the system re-creates (after a
        // rotation or a restored process) still pays for it.
        Bundle args = new Bundle();
        args.putString("packageBean", JSON.toJSONString(packageBean));
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parses the JSON back into a PackageBean, so the field is set before any view or click
        // uses it.
        packageBean = JSON.parseObject(getArguments().getString("packageBean"), PackageBean.class);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for onCreateDialog, which builds the dialog with it.
        this.context = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TransStatusBottomSheetDialog dialog = new TransStatusBottomSheetDialog(context);
        // The dialog and the fragment are both non-cancelable, so only the close and pay buttons
        // remove the sheet.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        setCancelable(false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflate = inflater.inflate(R.layout.frag_pay, container, false);
        initView(inflate);

        return inflate;
    }

    void initView(View inflate) {

        inflate.findViewById(R.id.close_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("ELOG", "点击了关闭按钮");
                // Removed through a fragment transaction, which also tears down the dialog this
                // fragment owns.
                FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                beginTransaction.remove(PayFragment.this);
                beginTransaction.commit();
            }
        });

        zhifb = inflate.findViewById(R.id.im_check_zhifb);
        zhifb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forcing checked on every click keeps this single option selected; a tap can
                // never clear it.
                zhifb.setChecked(true);
            }
        });
        inflate.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Another subscriber of event 65799 receives the package; argInt 1 travels with
                // it.
                RxEvent rxEvent = new RxEvent(65799, packageBean);
                rxEvent.argInt = 1;
                RxBus.getDefault().sendRxEvent(rxEvent);
                FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                beginTransaction.remove(PayFragment.this);
                beginTransaction.commit();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static void show(FragmentManager fragmentManager, PackageBean packageBean) {
        PayFragment mMDOrderEdit = new PayFragment(packageBean);
        // The class name is used as the fragment tag.
        mMDOrderEdit.show(fragmentManager, PayFragment.class.getName());
    }


    public static class TransStatusBottomSheetDialog extends BottomSheetDialog {

        /**
         * A hidden state is turned back to collapsed and a drag is turned into expanded, so the
         * sheet cannot be swiped away.
         */
        private void setBehaviorCallback() {
            // design_bottom_sheet is the container id that BottomSheetDialog uses for its sheet.
            final BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(getDelegate().findViewById(R.id.design_bottom_sheet));

            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {

                    if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
        }

        public TransStatusBottomSheetDialog(@NonNull Context context) {
            super(context);
        }

        public TransStatusBottomSheetDialog(@NonNull Context context, int theme) {
            super(context, theme);
        }

        protected TransStatusBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            Window win = getWindow();
            if (win == null) {
                return;
            }

            int statusBarHeight = UiTool.getStatusBarHeight(getOwnerActivity());
            int screenHeight = UiTool.getScreenHeight(getOwnerActivity());
            // For example, a 1920 px screen with a 72 px status bar gives 1848; a result of zero
            // or less falls back to MATCH_PARENT.
            int height = screenHeight - statusBarHeight;
            int layoutHeight = height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT;

            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);

            // Installed after the window size is set, in onCreate, where the sheet container can
            // already be found.
            setBehaviorCallback();
        }
    }
}
