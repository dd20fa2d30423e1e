/*
 * Holds typed references to the views of the activity_user_subscription layout so callers can
 * reach them without repeated lookups. A caller gets an instance by inflating the layout through
 * either inflate method, or by passing an inflated root to bind. Both routes end in bind, which
 * finds each required child by id and hands them all to the private constructor. If any required
 * view is absent, bind throws instead of returning a partial binding, so each public field of a
 * returned instance is set. getRoot hands back the same ConstraintLayout that bind received.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallelin.youhuu.R;

public final class UserSubscriptionBinding implements ViewBinding {
  /**
   * The top-level view of the layout. It is private and exposed only through getRoot, which
   * satisfies the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Field names mirror the layout ids in camel case: app_lessDataImage becomes appLessDataImage
   * and lc_limit_overlay1 becomes lcLimitOverlay1. Renaming an id in the layout changes the
   * matching lookup in bind, so the field, the lookup and the constructor argument must change
   * together.
   */
  @NonNull
  public final ImageView appLessDataImage;

  @NonNull
  public final ConstraintLayout appLessDataLayout;

  @NonNull
  public final TextView appLessDataText;

  @NonNull
  public final TextView appSubsHeading;

  @NonNull
  public final CardView appSubscriptionBg;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView dangleScreen;

  @NonNull
  public final TextView heading;

  @NonNull
  public final TextView lcHeading;

  @NonNull
  public final ImageView lcLessDataImage;

  @NonNull
  public final ConstraintLayout lcLessDataLayout;

  @NonNull
  public final TextView lcLessDataText;

  /**
   * The lc-prefixed views come in four numbered rows (limit, limit overlay, sub and text, each
   * indexed 1 to 4). Each index is its own field rather than an array element, so code that walks
   * the rows has to pick fields by name.
   */
  @NonNull
  public final TextView lcLimit1;

  @NonNull
  public final TextView lcLimit2;

  @NonNull
  public final TextView lcLimit3;

  @NonNull
  public final TextView lcLimit4;

  @NonNull
  public final ImageView lcLimitOverlay1;

  @NonNull
  public final ImageView lcLimitOverlay2;

  @NonNull
  public final ImageView lcLimitOverlay3;

  @NonNull
  public final ImageView lcLimitOverlay4;

  @NonNull
  public final ImageView lcSub1;

  @NonNull
  public final ImageView lcSub2;

  @NonNull
  public final ImageView lcSub3;

  @NonNull
  public final ImageView lcSub4;

  @NonNull
  public final CardView lcSubscriptionBg;

  @NonNull
  public final TextView lcText1;

  @NonNull
  public final TextView lcText2;

  @NonNull
  public final TextView lcText3;

  @NonNull
  public final TextView lcText4;

  /**
   * The unprefixed limit, limitOverlay, sub and text fields repeat the same four-index pattern as
   * the lc ones.
   */
  @NonNull
  public final TextView limit1;

  @NonNull
  public final TextView limit2;

  @NonNull
  public final TextView limit3;

  @NonNull
  public final TextView limit4;

  @NonNull
  public final ImageView limitOverlay1;

  @NonNull
  public final ImageView limitOverlay2;

  @NonNull
  public final ImageView limitOverlay3;

  @NonNull
  public final ImageView limitOverlay4;

  @NonNull
  public final ImageView sub1;

  @NonNull
  public final ImageView sub2;

  @NonNull
  public final ImageView sub3;

  @NonNull
  public final ImageView sub4;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  /**
   * The today and update views are the last group looked up in bind.
   */
  @NonNull
  public final ImageView todayOfferBtn;

  @NonNull
  public final TextView todayText;

  @NonNull
  public final ImageView updateProfileBtn;

  @NonNull
  public final TextView updateText;

  private UserSubscriptionBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appLessDataImage,
      @NonNull ConstraintLayout appLessDataLayout, @NonNull TextView appLessDataText,
      @NonNull TextView appSubsHeading, @NonNull CardView appSubscriptionBg,
      @NonNull ImageView backButton, @NonNull ImageView dangleScreen, @NonNull TextView heading,
      @NonNull TextView lcHeading, @NonNull ImageView lcLessDataImage,
      @NonNull ConstraintLayout lcLessDataLayout, @NonNull TextView lcLessDataText,
      @NonNull TextView lcLimit1, @NonNull TextView lcLimit2, @NonNull TextView lcLimit3,
      @NonNull TextView lcLimit4, @NonNull ImageView lcLimitOverlay1,
      @NonNull ImageView lcLimitOverlay2, @NonNull ImageView lcLimitOverlay3,
      @NonNull ImageView lcLimitOverlay4, @NonNull ImageView lcSub1, @NonNull ImageView lcSub2,
      @NonNull ImageView lcSub3, @NonNull ImageView lcSub4, @NonNull CardView lcSubscriptionBg,
      @NonNull TextView lcText1, @NonNull TextView lcText2, @NonNull TextView lcText3,
      @NonNull TextView lcText4, @NonNull TextView limit1, @NonNull TextView limit2,
      @NonNull TextView limit3, @NonNull TextView limit4, @NonNull ImageView limitOverlay1,
      @NonNull ImageView limitOverlay2, @NonNull ImageView limitOverlay3,
      @NonNull ImageView limitOverlay4, @NonNull ImageView sub1, @NonNull ImageView sub2,
      @NonNull ImageView sub3, @NonNull ImageView sub4, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4,
      @NonNull ImageView todayOfferBtn, @NonNull TextView todayText,
      @NonNull ImageView updateProfileBtn, @NonNull TextView updateText) {
    // The constructor only stores references; no view is changed here, so creating the binding has
    // no visible effect on the screen.
    this.rootView = rootView;
    this.appLessDataImage = appLessDataImage;
    this.appLessDataLayout = appLessDataLayout;
    this.appLessDataText = appLessDataText;
    this.appSubsHeading = appSubsHeading;
    this.appSubscriptionBg = appSubscriptionBg;
    this.backButton = backButton;
    this.dangleScreen = dangleScreen;
    this.heading = heading;
    this.lcHeading = lcHeading;
    this.lcLessDataImage = lcLessDataImage;
    this.lcLessDataLayout = lcLessDataLayout;
    this.lcLessDataText = lcLessDataText;
    this.lcLimit1 = lcLimit1;
    this.lcLimit2 = lcLimit2;
    this.lcLimit3 = lcLimit3;
    this.lcLimit4 = lcLimit4;
    this.lcLimitOverlay1 = lcLimitOverlay1;
    this.lcLimitOverlay2 = lcLimitOverlay2;
    this.lcLimitOverlay3 = lcLimitOverlay3;
    this.lcLimitOverlay4 = lcLimitOverlay4;
    this.lcSub1 = lcSub1;
    this.lcSub2 = lcSub2;
    this.lcSub3 = lcSub3;
    this.lcSub4 = lcSub4;
    this.lcSubscriptionBg = lcSubscriptionBg;
    this.lcText1 = lcText1;
    this.lcText2 = lcText2;
    this.lcText3 = lcText3;
    this.lcText4 = lcText4;
    this.limit1 = limit1;
    this.limit2 = limit2;
    this.limit3 = limit3;
    this.limit4 = limit4;
    this.limitOverlay1 = limitOverlay1;
    this.limitOverlay2 = limitOverlay2;
    this.limitOverlay3 = limitOverlay3;
    this.limitOverlay4 = limitOverlay4;
    this.sub1 = sub1;
    this.sub2 = sub2;
    this.sub3 = sub3;
    this.sub4 = sub4;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.todayOfferBtn = todayOfferBtn;
    this.todayText = todayText;
    this.updateProfileBtn = updateProfileBtn;
    this.updateText = updateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The return type is narrowed from View to ConstraintLayout, so callers can use
    // layout-specific API on the root without a cast.
    return rootView;
  }

  @NonNull
  public static UserSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, so the root gets no layout params from a container. This
    // suits passing getRoot to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root itself rather than
    // parent; parent is still used to build the root's layout params. When attachToParent is true,
    // parent must be non-null, because addView is called on it below.
    View root = inflater.inflate(R.layout.activity_user_subscription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing view surfaces the same way on
    // both paths.
    return bind(root);
  }

  /**
   * Looks up each required child of rootView in a fixed order and stops at the first one that is
   * absent. On success, all found views go to the constructor. Otherwise control leaves the
   * labeled block, and the missing id is turned into its resource name for the exception. When
   * several views are missing, only the first one in this order is reported.
   */
  @NonNull
  public static UserSubscriptionBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported.
    int id;
    // The labeled block lets any failed lookup skip the return and reach the throw with a single
    // break; code after the block runs only on failure. Each id is assigned before its lookup, so
    // after a break it names the view that was null. For example, if only lc_sub3 is missing,
    // every earlier lookup succeeds and id equals R.id.lc_sub3.
    missingId: {
      id = R.id.app_lessDataImage;
      // findChildViewById searches the children of rootView and their subtrees, not rootView
      // itself. The result type comes from the variable, so a view of another class under this id
      // fails with ClassCastException instead of being reported as missing.
      ImageView appLessDataImage = ViewBindings.findChildViewById(rootView, id);
      if (appLessDataImage == null) {
        break missingId;
      }

      id = R.id.app_lessDataLayout;
      // Because each child's subtree is searched, views nested inside containers such as this one
      // are found too. The lookup order does not need to follow the nesting.
      ConstraintLayout appLessDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (appLessDataLayout == null) {
        break missingId;
      }

      id = R.id.app_lessDataText;
      TextView appLessDataText = ViewBindings.findChildViewById(rootView, id);
      if (appLessDataText == null) {
        break missingId;
      }

      id = R.id.app_subs_heading;
      TextView appSubsHeading = ViewBindings.findChildViewById(rootView, id);
      if (appSubsHeading == null) {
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

      id = R.id.lc_heading;
      TextView lcHeading = ViewBindings.findChildViewById(rootView, id);
      if (lcHeading == null) {
        break missingId;
      }

      id = R.id.lc_lessDataImage;
      ImageView lcLessDataImage = ViewBindings.findChildViewById(rootView, id);
      if (lcLessDataImage == null) {
        break missingId;
      }

      id = R.id.lc_lessDataLayout;
      ConstraintLayout lcLessDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (lcLessDataLayout == null) {
        break missingId;
      }

      id = R.id.lc_lessDataText;
      TextView lcLessDataText = ViewBindings.findChildViewById(rootView, id);
      if (lcLessDataText == null) {
        break missingId;
      }

      id = R.id.lc_limit1;
      TextView lcLimit1 = ViewBindings.findChildViewById(rootView, id);
      if (lcLimit1 == null) {
        break missingId;
      }

      id = R.id.lc_limit2;
      TextView lcLimit2 = ViewBindings.findChildViewById(rootView, id);
      if (lcLimit2 == null) {
        break missingId;
      }

      id = R.id.lc_limit3;
      TextView lcLimit3 = ViewBindings.findChildViewById(rootView, id);
      if (lcLimit3 == null) {
        break missingId;
      }

      id = R.id.lc_limit4;
      TextView lcLimit4 = ViewBindings.findChildViewById(rootView, id);
      if (lcLimit4 == null) {
        break missingId;
      }

      id = R.id.lc_limit_overlay1;
      ImageView lcLimitOverlay1 = ViewBindings.findChildViewById(rootView, id);
      if (lcLimitOverlay1 == null) {
        break missingId;
      }

      id = R.id.lc_limit_overlay2;
      ImageView lcLimitOverlay2 = ViewBindings.findChildViewById(rootView, id);
      if (lcLimitOverlay2 == null) {
        break missingId;
      }

      id = R.id.lc_limit_overlay3;
      ImageView lcLimitOverlay3 = ViewBindings.findChildViewById(rootView, id);
      if (lcLimitOverlay3 == null) {
        break missingId;
      }

      id = R.id.lc_limit_overlay4;
      ImageView lcLimitOverlay4 = ViewBindings.findChildViewById(rootView, id);
      if (lcLimitOverlay4 == null) {
        break missingId;
      }

      id = R.id.lc_sub1;
      ImageView lcSub1 = ViewBindings.findChildViewById(rootView, id);
      if (lcSub1 == null) {
        break missingId;
      }

      id = R.id.lc_sub2;
      ImageView lcSub2 = ViewBindings.findChildViewById(rootView, id);
      if (lcSub2 == null) {
        break missingId;
      }

      id = R.id.lc_sub3;
      ImageView lcSub3 = ViewBindings.findChildViewById(rootView, id);
      if (lcSub3 == null) {
        break missingId;
      }

      id = R.id.lc_sub4;
      ImageView lcSub4 = ViewBindings.findChildViewById(rootView, id);
      if (lcSub4 == null) {
        break missingId;
      }

      // The card is a required view like the rest; there is no optional lookup, so a layout
      // without it cannot be bound.
      id = R.id.lc_subscription_bg;
      CardView lcSubscriptionBg = ViewBindings.findChildViewById(rootView, id);
      if (lcSubscriptionBg == null) {
        break missingId;
      }

      id = R.id.lc_text1;
      TextView lcText1 = ViewBindings.findChildViewById(rootView, id);
      if (lcText1 == null) {
        break missingId;
      }

      id = R.id.lc_text2;
      TextView lcText2 = ViewBindings.findChildViewById(rootView, id);
      if (lcText2 == null) {
        break missingId;
      }

      id = R.id.lc_text3;
      TextView lcText3 = ViewBindings.findChildViewById(rootView, id);
      if (lcText3 == null) {
        break missingId;
      }

      id = R.id.lc_text4;
      TextView lcText4 = ViewBindings.findChildViewById(rootView, id);
      if (lcText4 == null) {
        break missingId;
      }

      // The unprefixed limit ids are checked only after all lc ids. Order matters only for which
      // id is named when more than one is absent.
      id = R.id.limit1;
      TextView limit1 = ViewBindings.findChildViewById(rootView, id);
      if (limit1 == null) {
        break missingId;
      }

      id = R.id.limit2;
      TextView limit2 = ViewBindings.findChildViewById(rootView, id);
      if (limit2 == null) {
        break missingId;
      }

      id = R.id.limit3;
      TextView limit3 = ViewBindings.findChildViewById(rootView, id);
      if (limit3 == null) {
        break missingId;
      }

      id = R.id.limit4;
      TextView limit4 = ViewBindings.findChildViewById(rootView, id);
      if (limit4 == null) {
        break missingId;
      }

      id = R.id.limit_overlay1;
      ImageView limitOverlay1 = ViewBindings.findChildViewById(rootView, id);
      if (limitOverlay1 == null) {
        break missingId;
      }

      id = R.id.limit_overlay2;
      ImageView limitOverlay2 = ViewBindings.findChildViewById(rootView, id);
      if (limitOverlay2 == null) {
        break missingId;
      }

      id = R.id.limit_overlay3;
      ImageView limitOverlay3 = ViewBindings.findChildViewById(rootView, id);
      if (limitOverlay3 == null) {
        break missingId;
      }

      id = R.id.limit_overlay4;
      ImageView limitOverlay4 = ViewBindings.findChildViewById(rootView, id);
      if (limitOverlay4 == null) {
        break missingId;
      }

      id = R.id.sub1;
      ImageView sub1 = ViewBindings.findChildViewById(rootView, id);
      if (sub1 == null) {
        break missingId;
      }

      id = R.id.sub2;
      ImageView sub2 = ViewBindings.findChildViewById(rootView, id);
      if (sub2 == null) {
        break missingId;
      }

      id = R.id.sub3;
      ImageView sub3 = ViewBindings.findChildViewById(rootView, id);
      if (sub3 == null) {
        break missingId;
      }

      id = R.id.sub4;
      ImageView sub4 = ViewBindings.findChildViewById(rootView, id);
      if (sub4 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.today_offer_btn;
      ImageView todayOfferBtn = ViewBindings.findChildViewById(rootView, id);
      if (todayOfferBtn == null) {
        break missingId;
      }

      id = R.id.today_text;
      TextView todayText = ViewBindings.findChildViewById(rootView, id);
      if (todayText == null) {
        break missingId;
      }

      id = R.id.update_profile_btn;
      ImageView updateProfileBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateProfileBtn == null) {
        break missingId;
      }

      id = R.id.update_text;
      TextView updateText = ViewBindings.findChildViewById(rootView, id);
      if (updateText == null) {
        break missingId;
      }

      // rootView is cast without a check, so a root that is not a ConstraintLayout raises
      // ClassCastException here, after all lookups have succeeded.
      return new UserSubscriptionBinding((ConstraintLayout) rootView, appLessDataImage,
          appLessDataLayout, appLessDataText, appSubsHeading, appSubscriptionBg, backButton,
          dangleScreen, heading, lcHeading, lcLessDataImage, lcLessDataLayout, lcLessDataText,
          lcLimit1, lcLimit2, lcLimit3, lcLimit4, lcLimitOverlay1, lcLimitOverlay2, lcLimitOverlay3,
          lcLimitOverlay4, lcSub1, lcSub2, lcSub3, lcSub4, lcSubscriptionBg, lcText1, lcText2,
          lcText3, lcText4, limit1, limit2, limit3, limit4, limitOverlay1, limitOverlay2,
          limitOverlay3, limitOverlay4, sub1, sub2, sub3, sub4, text1, text2, text3, text4,
          todayOfferBtn, todayText, updateProfileBtn, updateText);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    // If the id is not in rootView's resources, it throws Resources.NotFoundException instead.
    // This local may share the label's name because labels and variables live in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get no binding at all, never one with null fields; a layout variant that drops any
    // of these ids fails here on every bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
