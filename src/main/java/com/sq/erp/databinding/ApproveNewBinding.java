/*
 * Typed holder for the views of the approve_new layout. The constructor receives each view already
 * looked up and keeps it in a final field. The static inflate and bind methods create an instance
 * from a new or an existing view tree through ViewDataBinding. Overloads without a component pass
 * DataBindingUtil's default component to the overloads that take one, so every path ends in
 * inflateInternal or bind with R.layout.approve_new.
 */
package com.sq.erp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sq.erp.R;

@SuppressWarnings("unchecked")
public abstract class ApproveNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RadioButton rbFinish;

  @NonNull
  public final RadioButton rbSend;

  @NonNull
  public final RadioButton rbWait;

  @NonNull
  public final RadioGroup rg;

  /**
   * Receives views that were already found in the inflated tree. The local field count goes to
   * ViewDataBinding, which sizes its tracking of observable fields from it.
   */
  protected ApproveNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout2, FrameLayout container, Guideline guideline,
      Guideline guideline2, ImageView ivBack, RadioButton rbFinish, RadioButton rbSend,
      RadioButton rbWait, RadioGroup rg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout2 = constraintLayout2;
    this.container = container;
    this.guideline = guideline;
    this.guideline2 = guideline2;
    this.ivBack = ivBack;
    this.rbFinish = rbFinish;
    this.rbSend = rbSend;
    this.rbWait = rbWait;
    this.rg = rg;
  }

  @NonNull
  public static ApproveNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true the inflated tree is added to root; with
    // false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ApproveNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ApproveNewBinding>inflateInternal(inflater, R.layout.approve_new, root, attachToRoot, component);
  }

  @NonNull
  public static ApproveNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ApproveNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated tree comes back detached and gets no layout parameters
    // from a parent.
    return ViewDataBinding.<ApproveNewBinding>inflateInternal(inflater, R.layout.approve_new, null, false, component);
  }

  public static ApproveNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ApproveNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an approve_new layout. ViewDataBinding.bind picks the binding
    // class for that layout id, and the cast assumes it matches.
    return (ApproveNewBinding)bind(component, view, R.layout.approve_new);
  }
}
