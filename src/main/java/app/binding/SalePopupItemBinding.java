/*
 * Binds the sale_popup_item layout, a CardView root with two image views and three text views,
 * into a holder whose final fields point at those children. Both inflate overloads inflate without
 * attaching, add the root to the parent only when asked, and then call bind. bind resolves the
 * children in a fixed order and throws on the first absent id. popupBar and getRoot return the
 * same root card.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallelin.youhuu.R;

public final class SalePopupItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView crosBtn;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final CardView popupBar;

  @NonNull
  public final TextView reviewdesc;

  @NonNull
  public final TextView reviewerName;

  @NonNull
  public final TextView timestamp;

  private SalePopupItemBinding(@NonNull CardView rootView, @NonNull ImageView crosBtn,
      @NonNull ImageView imageView6, @NonNull CardView popupBar, @NonNull TextView reviewdesc,
      @NonNull TextView reviewerName, @NonNull TextView timestamp) {
    this.rootView = rootView;
    this.crosBtn = crosBtn;
    this.imageView6 = imageView6;
    this.popupBar = popupBar;
    this.reviewdesc = reviewdesc;
    this.reviewerName = reviewerName;
    this.timestamp = timestamp;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SalePopupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SalePopupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets it shape the root's layout params without the root
    // being added twice. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.sale_popup_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SalePopupItemBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so the throw below can name whichever view broke
    // the chain. Once one view is missing, no later lookup runs.
    missingId: {
      id = R.id.crosBtn;
      ImageView crosBtn = ViewBindings.findChildViewById(rootView, id);
      if (crosBtn == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      // The root is not searched for, because findChildViewById skips the view it is given.
      // Casting it here means a root that is not a CardView fails with ClassCastException before
      // reviewdesc is looked up.
      CardView popupBar = (CardView) rootView;

      id = R.id.reviewdesc;
      TextView reviewdesc = ViewBindings.findChildViewById(rootView, id);
      if (reviewdesc == null) {
        break missingId;
      }

      id = R.id.reviewer_name;
      TextView reviewerName = ViewBindings.findChildViewById(rootView, id);
      if (reviewerName == null) {
        break missingId;
      }

      id = R.id.timestamp;
      TextView timestamp = ViewBindings.findChildViewById(rootView, id);
      if (timestamp == null) {
        break missingId;
      }

      return new SalePopupItemBinding((CardView) rootView, crosBtn, imageView6, popupBar, reviewdesc,
          reviewerName, timestamp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
