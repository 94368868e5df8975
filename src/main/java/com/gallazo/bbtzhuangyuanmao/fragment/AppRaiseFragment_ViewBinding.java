/*
 * Looks up the fragment's required text view, stores it in the fragment's text field and sends its
 * clicks to onViewClicked through a debouncing listener. The same view is kept in view2131297158
 * so unbind can later detach that listener and drop the references.
 */
package com.gallazo.bbtzhuangyuanmao.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallazo.bbtzhuangyuanmao.R;

public class AppRaiseFragment_ViewBinding implements Unbinder {
  private AppRaiseFragment target;

  private View view2131297158;

  @UiThread
  public AppRaiseFragment_ViewBinding(final AppRaiseFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.text, "field 'text' and method 'onViewClicked'");
    target.text = Utils.castView(view, R.id.text, "field 'text'", TextView.class);
    view2131297158 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppRaiseFragment target = this.target;
    // Clearing target first makes unbind one-shot: a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;

    view2131297158.setOnClickListener(null);
    view2131297158 = null;
  }
}
