/*
 * Binds the activity_float_editor layout to typed fields. inflate builds the view tree without
 * attaching it and hands it to bind, which finds the EditText, FrameLayout and TextView by ID and
 * wraps them together with the LinearLayout root. A caller may either inflate fresh or bind a root
 * it already has; in both cases all three child views must exist or binding throws with the
 * missing ID named.
 */
package com.landalia.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landalia.sdk.ResourceIds;

public final class ActivityFloatEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final FrameLayout flFaces;

  @NonNull
  public final TextView tvSubmit;

  private ActivityFloatEditorBinding(@NonNull LinearLayout rootView, @NonNull EditText etContent,
      @NonNull FrameLayout flFaces, @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.flFaces = flFaces;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFloatEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFloatEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false here so the root gets parent's layout params but is added to parent only below,
    // when attachToParent asks for it.
    View root = inflater.inflate(ResourceIds.layout.activity_float_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFloatEditorBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup break out while id still holds the ID that was not
    // found.
    missingId: {
      id = ResourceIds.id.et_content;
      EditText etContent = rootView.findViewById(id);
      if (etContent == null) {
        break missingId;
      }

      id = ResourceIds.id.fl_faces;
      FrameLayout flFaces = rootView.findViewById(id);
      if (flFaces == null) {
        break missingId;
      }

      id = ResourceIds.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a root of any other view type fails with
      // ClassCastException.
      return new ActivityFloatEditorBinding((LinearLayout) rootView, etContent, flFaces, tvSubmit);
    }
    // Reached only through a break; turns the missing ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
