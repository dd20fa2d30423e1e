/*
 * Holds typed references to the views of the activity_wallet layout, including a button, a
 * BlurView, image views and text views. The inflate methods build the layout and pass its root to
 * bind. bind finds each required child by id in a fixed order, stops at the first missing one, and
 * calls the private constructor only when all are found. getRoot returns the ConstraintLayout root
 * that bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallelin.youhuu.R;

import eightbitlab.com.blurview.BlurView;

public final class WalletBinding implements ViewBinding {
  /**
   * Private, and reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addmoney;

  @NonNull
  public final CardView appSubscriptionBg;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final BlurView blurView;

  /**
   * constraintLayout7 and textView13 keep the layout ids as they stand; renaming either id in the
   * layout requires matching changes to the field, the lookup and the constructor call.
   */
  @NonNull
  public final ConstraintLayout constraintLayout7;

  @NonNull
  public final ImageView dangleScreen;

  @NonNull
  public final TextView heading;

  @NonNull
  public final TextView history;

  @NonNull
  public final ImageView historyimg;

  @NonNull
  public final ImageView offerIcon;

  @NonNull
  public final TextView offerText;

  @NonNull
  public final TextView termsText;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView walletbalance;

  /**
   * Parameter order matches the argument list in bind. Several parameters are TextViews, so
   * swapping two of them compiles but binds the wrong views.
   */
  private WalletBinding(@NonNull ConstraintLayout rootView, @NonNull Button addmoney,
      @NonNull CardView appSubscriptionBg, @NonNull ImageView backButton,
      @NonNull BlurView blurView, @NonNull ConstraintLayout constraintLayout7,
      @NonNull ImageView dangleScreen, @NonNull TextView heading, @NonNull TextView history,
      @NonNull ImageView historyimg, @NonNull ImageView offerIcon, @NonNull TextView offerText,
      @NonNull TextView termsText, @NonNull TextView textView13, @NonNull TextView walletbalance) {
    this.rootView = rootView;
    this.addmoney = addmoney;
    this.appSubscriptionBg = appSubscriptionBg;
    this.backButton = backButton;
    this.blurView = blurView;
    this.constraintLayout7 = constraintLayout7;
    this.dangleScreen = dangleScreen;
    this.heading = heading;
    this.history = history;
    this.historyimg = historyimg;
    this.offerIcon = offerIcon;
    this.offerText = offerText;
    this.termsText = termsText;
    this.textView13 = textView13;
    this.walletbalance = walletbalance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WalletBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root and parent only supplies
    // layout params. parent must be non-null when attachToParent is true, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with ClassCastException instead of the missing-view error when the root is not a
   * ConstraintLayout, or when a found view has an unexpected class, such as a TextView under the
   * blurView id.
   */
  @NonNull
  public static WalletBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // id is reassigned before each lookup, so a break leaves it holding the failing id. For
    // example, if only termsText is absent, the message names that id.
    missingId: {
      id = R.id.addmoney;
      Button addmoney = ViewBindings.findChildViewById(rootView, id);
      if (addmoney == null) {
        break missingId;
      }

      id = R.id.app_subscription_bg;
      CardView appSubscriptionBg = ViewBindings.findChildViewById(rootView, id);
      if (appSubscriptionBg == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.blurView;
      // The BlurView is found like any other view; no blur setup happens in the binding.
      BlurView blurView = ViewBindings.findChildViewById(rootView, id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.constraintLayout7;
      ConstraintLayout constraintLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout7 == null) {
        break missingId;
      }

      id = R.id.dangle_screen;
      ImageView dangleScreen = ViewBindings.findChildViewById(rootView, id);
      if (dangleScreen == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.history;
      TextView history = ViewBindings.findChildViewById(rootView, id);
      if (history == null) {
        break missingId;
      }

      id = R.id.historyimg;
      ImageView historyimg = ViewBindings.findChildViewById(rootView, id);
      if (historyimg == null) {
        break missingId;
      }

      id = R.id.offerIcon;
      ImageView offerIcon = ViewBindings.findChildViewById(rootView, id);
      if (offerIcon == null) {
        break missingId;
      }

      id = R.id.offer_text;
      TextView offerText = ViewBindings.findChildViewById(rootView, id);
      if (offerText == null) {
        break missingId;
      }

      id = R.id.termsText;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.walletbalance;
      TextView walletbalance = ViewBindings.findChildViewById(rootView, id);
      if (walletbalance == null) {
        break missingId;
      }

      return new WalletBinding((ConstraintLayout) rootView, addmoney, appSubscriptionBg, backButton,
          blurView, constraintLayout7, dangleScreen, heading, history, historyimg, offerIcon,
          offerText, termsText, textView13, walletbalance);
    }
    // getResourceName throws Resources.NotFoundException if the id is unknown to rootView's
    // resources, which replaces the intended message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
