/*
 * Binds the oto_list_item layout into one holder of final references: a CardView root holding a
 * checkbox, a ConstraintLayout, an image and three text views. Either inflate path builds the
 * views and hands the root to bind. bind looks up each child in field order and stops at the first
 * one that is absent. The root is exposed twice, through getRoot and as offerParent, so both refer
 * to the same CardView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallelin.youhuu.R;

public final class OtoListItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ConstraintLayout offerCard;

  @NonNull
  public final TextView offerDesc;

  @NonNull
  public final ImageView offerImage;

  @NonNull
  public final TextView offerName;

  @NonNull
  public final CardView offerParent;

  @NonNull
  public final TextView offerPricing;

  private OtoListItemBinding(@NonNull CardView rootView, @NonNull CheckBox checkBox,
      @NonNull ConstraintLayout offerCard, @NonNull TextView offerDesc,
      @NonNull ImageView offerImage, @NonNull TextView offerName, @NonNull CardView offerParent,
      @NonNull TextView offerPricing) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.offerCard = offerCard;
    this.offerDesc = offerDesc;
    this.offerImage = offerImage;
    this.offerName = offerName;
    this.offerParent = offerParent;
    this.offerPricing = offerPricing;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static OtoListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtoListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout params. The explicit addView below does the attaching,
    // so calling with attachToParent true and a null parent fails on that call.
    View root = inflater.inflate(com.rallelin.youhuu.R.layout.oto_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtoListItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id tried most recently, so after a break it names the view that was not
    // found. For example, if offer_desc and offer_name are both absent, the error names offer_desc
    // because it is checked first.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = com.rallelin.youhuu.R.id.offer_card;
      ConstraintLayout offerCard = ViewBindings.findChildViewById(rootView, id);
      if (offerCard == null) {
        break missingId;
      }

      id = com.rallelin.youhuu.R.id.offer_desc;
      TextView offerDesc = ViewBindings.findChildViewById(rootView, id);
      if (offerDesc == null) {
        break missingId;
      }

      id = com.rallelin.youhuu.R.id.offer_image;
      ImageView offerImage = ViewBindings.findChildViewById(rootView, id);
      if (offerImage == null) {
        break missingId;
      }

      id = com.rallelin.youhuu.R.id.offer_name;
      TextView offerName = ViewBindings.findChildViewById(rootView, id);
      if (offerName == null) {
        break missingId;
      }

      // offerParent is the root itself, taken by a cast rather than a search, since
      // findChildViewById looks only below the view it is given. A root that is not a CardView
      // throws ClassCastException here, after the first five lookups have succeeded.
      CardView offerParent = (CardView) rootView;

      id = com.rallelin.youhuu.R.id.offer_pricing;
      TextView offerPricing = ViewBindings.findChildViewById(rootView, id);
      if (offerPricing == null) {
        break missingId;
      }

      // The fields are final, so the holder stays tied to this one inflated tree. Binding a
      // different item view needs a new call to bind.
      return new OtoListItemBinding((CardView) rootView, checkBox, offerCard, offerDesc, offerImage,
          offerName, offerParent, offerPricing);
    }
    // Names the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
