/*
 * Binds the activity_whack_game layout, whose root is a ConstraintLayout, into a holder with a
 * final reference to each of its 42 named child views. These range from moles, holes, guidelines
 * and result images to two popups with their buttons. inflate(inflater) forwards with no parent.
 * The three-argument form inflates without attaching and adds the root itself when asked, and both
 * end in bind. bind looks up the children one after another in field order and keeps the current
 * id, so the single throw at the end can name the first absent view. Unlike the two card bindings,
 * the root is not also exposed as a named field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallelin.youhuu.R;

public final class WhackGameBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot. bind checks it only through the final cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every field from here on is filled by a lookup in bind. Adding a view means adding a field, a
   * constructor parameter, an assignment and a lookup block, all in the same relative place.
   */
  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final TextView cardname;

  @NonNull
  public final TextView congratulationstext;

  @NonNull
  public final ImageView cross;

  /**
   * Guidelines are bound like ordinary views. A layout that drops one fails bind with that guide's
   * id in the message.
   */
  @NonNull
  public final Guideline fieldGuideMiddle;

  @NonNull
  public final Guideline fieldGuideRight;

  /**
   * gameField and the guidelines are each found from the root, not from each other, so nesting
   * them differently in the layout does not change what bind does.
   */
  @NonNull
  public final ConstraintLayout gameField;

  @NonNull
  public final Guideline guideB;

  @NonNull
  public final Guideline guideL;

  @NonNull
  public final Guideline guideR;

  @NonNull
  public final ImageView infoheading;

  /**
   * mole1 to mole5 are five separate fields rather than an array, so code that walks over them has
   * to name each one.
   */
  @NonNull
  public final ImageView mole1;

  @NonNull
  public final ImageView mole2;

  @NonNull
  public final ImageView mole3;

  @NonNull
  public final ImageView mole4;

  @NonNull
  public final ImageView mole5;

  @NonNull
  public final Button playbutton;

  @NonNull
  public final ConstraintLayout popupinfo;

  @NonNull
  public final ImageView startop;

  @NonNull
  public final TextView subcompletetext;

  @NonNull
  public final ImageView timeProgress;

  @NonNull
  public final TextView timeleft;

  @NonNull
  public final LinearLayout topThree;

  @NonNull
  public final ConstraintLayout toyRoomPopupinfo;

  @NonNull
  public final ImageView trBush1;

  @NonNull
  public final ImageView trBush2;

  @NonNull
  public final ImageView trInfoheading;

  /**
   * The tr_ views are bound to their own ids, separate from mole1 to mole5, infoheading and
   * playbutton. Both sets must be present in the same tree.
   */
  @NonNull
  public final ImageView trMole1;

  @NonNull
  public final ImageView trMole2;

  @NonNull
  public final ImageView trMole3;

  @NonNull
  public final Button trPlaybutton;

  /**
   * upperHole1 to upperHole5 are looked up in numeric order after the tr_ views. A missing
   * upper_hole1 is therefore reported before any win_res id.
   */
  @NonNull
  public final ImageView upperHole1;

  @NonNull
  public final ImageView upperHole2;

  @NonNull
  public final ImageView upperHole3;

  @NonNull
  public final ImageView upperHole4;

  @NonNull
  public final ImageView upperHole5;

  /**
   * The win_res views are the last lookups, so reaching the constructor means each of them was
   * found.
   */
  @NonNull
  public final ImageView winRes1;

  @NonNull
  public final ImageView winRes2;

  @NonNull
  public final ImageView winRes3;

  @NonNull
  public final ImageView winRes4;

  @NonNull
  public final ImageView winRes5;

  private WhackGameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cardImage,
      @NonNull ConstraintLayout cardLayout, @NonNull TextView cardname,
      @NonNull TextView congratulationstext, @NonNull ImageView cross,
      @NonNull Guideline fieldGuideMiddle, @NonNull Guideline fieldGuideRight,
      @NonNull ConstraintLayout gameField, @NonNull Guideline guideB, @NonNull Guideline guideL,
      @NonNull Guideline guideR, @NonNull ImageView infoheading, @NonNull ImageView mole1,
      @NonNull ImageView mole2, @NonNull ImageView mole3, @NonNull ImageView mole4,
      @NonNull ImageView mole5, @NonNull Button playbutton, @NonNull ConstraintLayout popupinfo,
      @NonNull ImageView startop, @NonNull TextView subcompletetext,
      @NonNull ImageView timeProgress, @NonNull TextView timeleft, @NonNull LinearLayout topThree,
      @NonNull ConstraintLayout toyRoomPopupinfo, @NonNull ImageView trBush1,
      @NonNull ImageView trBush2, @NonNull ImageView trInfoheading, @NonNull ImageView trMole1,
      @NonNull ImageView trMole2, @NonNull ImageView trMole3, @NonNull Button trPlaybutton,
      @NonNull ImageView upperHole1, @NonNull ImageView upperHole2, @NonNull ImageView upperHole3,
      @NonNull ImageView upperHole4, @NonNull ImageView upperHole5, @NonNull ImageView winRes1,
      @NonNull ImageView winRes2, @NonNull ImageView winRes3, @NonNull ImageView winRes4,
      @NonNull ImageView winRes5) {
    // Assignments follow the parameter order one for one. A parameter added without its assignment
    // here leaves that final field unassigned, and the class will not compile.
    this.rootView = rootView;
    this.cardImage = cardImage;
    this.cardLayout = cardLayout;
    this.cardname = cardname;
    this.congratulationstext = congratulationstext;
    this.cross = cross;
    this.fieldGuideMiddle = fieldGuideMiddle;
    this.fieldGuideRight = fieldGuideRight;
    this.gameField = gameField;
    this.guideB = guideB;
    this.guideL = guideL;
    this.guideR = guideR;
    this.infoheading = infoheading;
    this.mole1 = mole1;
    this.mole2 = mole2;
    this.mole3 = mole3;
    this.mole4 = mole4;
    this.mole5 = mole5;
    this.playbutton = playbutton;
    this.popupinfo = popupinfo;
    this.startop = startop;
    this.subcompletetext = subcompletetext;
    this.timeProgress = timeProgress;
    this.timeleft = timeleft;
    this.topThree = topThree;
    this.toyRoomPopupinfo = toyRoomPopupinfo;
    this.trBush1 = trBush1;
    this.trBush2 = trBush2;
    this.trInfoheading = trInfoheading;
    this.trMole1 = trMole1;
    this.trMole2 = trMole2;
    this.trMole3 = trMole3;
    this.trPlaybutton = trPlaybutton;
    this.upperHole1 = upperHole1;
    this.upperHole2 = upperHole2;
    this.upperHole3 = upperHole3;
    this.upperHole4 = upperHole4;
    this.upperHole5 = upperHole5;
    this.winRes1 = winRes1;
    this.winRes2 = winRes2;
    this.winRes3 = winRes3;
    this.winRes4 = winRes4;
    this.winRes5 = winRes5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WhackGameBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhackGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to inflate. When it is true, the root is added through
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_whack_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhackGameBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // Example: if card_image exists but cardLayout does not, id is left holding the cardLayout
      // id, and the exception message carries its resource name.
      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.cardLayout;
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.cardname;
      TextView cardname = ViewBindings.findChildViewById(rootView, id);
      if (cardname == null) {
        break missingId;
      }

      id = R.id.congratulationstext;
      TextView congratulationstext = ViewBindings.findChildViewById(rootView, id);
      if (congratulationstext == null) {
        break missingId;
      }

      id = R.id.cross;
      ImageView cross = ViewBindings.findChildViewById(rootView, id);
      if (cross == null) {
        break missingId;
      }

      id = R.id.field_guide_middle;
      // findChildViewById returns a generic type, so a view with this id that is not a Guideline
      // throws ClassCastException at this assignment instead of returning null.
      Guideline fieldGuideMiddle = ViewBindings.findChildViewById(rootView, id);
      if (fieldGuideMiddle == null) {
        break missingId;
      }

      id = R.id.field_guide_right;
      Guideline fieldGuideRight = ViewBindings.findChildViewById(rootView, id);
      if (fieldGuideRight == null) {
        break missingId;
      }

      id = R.id.game_field;
      ConstraintLayout gameField = ViewBindings.findChildViewById(rootView, id);
      if (gameField == null) {
        break missingId;
      }

      id = R.id.guideB;
      Guideline guideB = ViewBindings.findChildViewById(rootView, id);
      if (guideB == null) {
        break missingId;
      }

      id = R.id.guideL;
      Guideline guideL = ViewBindings.findChildViewById(rootView, id);
      if (guideL == null) {
        break missingId;
      }

      id = R.id.guideR;
      Guideline guideR = ViewBindings.findChildViewById(rootView, id);
      if (guideR == null) {
        break missingId;
      }

      id = R.id.infoheading;
      ImageView infoheading = ViewBindings.findChildViewById(rootView, id);
      if (infoheading == null) {
        break missingId;
      }

      id = R.id.mole1;
      ImageView mole1 = ViewBindings.findChildViewById(rootView, id);
      if (mole1 == null) {
        break missingId;
      }

      id = R.id.mole2;
      ImageView mole2 = ViewBindings.findChildViewById(rootView, id);
      if (mole2 == null) {
        break missingId;
      }

      id = R.id.mole3;
      ImageView mole3 = ViewBindings.findChildViewById(rootView, id);
      if (mole3 == null) {
        break missingId;
      }

      id = R.id.mole4;
      ImageView mole4 = ViewBindings.findChildViewById(rootView, id);
      if (mole4 == null) {
        break missingId;
      }

      id = R.id.mole5;
      ImageView mole5 = ViewBindings.findChildViewById(rootView, id);
      if (mole5 == null) {
        break missingId;
      }

      id = R.id.playbutton;
      // playbutton must be a Button or a subclass of it. A view of any other class under this id
      // fails the cast rather than the null check.
      Button playbutton = ViewBindings.findChildViewById(rootView, id);
      if (playbutton == null) {
        break missingId;
      }

      id = R.id.popupinfo;
      ConstraintLayout popupinfo = ViewBindings.findChildViewById(rootView, id);
      if (popupinfo == null) {
        break missingId;
      }

      id = R.id.startop;
      ImageView startop = ViewBindings.findChildViewById(rootView, id);
      if (startop == null) {
        break missingId;
      }

      id = R.id.subcompletetext;
      TextView subcompletetext = ViewBindings.findChildViewById(rootView, id);
      if (subcompletetext == null) {
        break missingId;
      }

      id = R.id.time_progress;
      ImageView timeProgress = ViewBindings.findChildViewById(rootView, id);
      if (timeProgress == null) {
        break missingId;
      }

      id = R.id.timeleft;
      TextView timeleft = ViewBindings.findChildViewById(rootView, id);
      if (timeleft == null) {
        break missingId;
      }

      id = R.id.top_three;
      // topThree is typed as a LinearLayout, so replacing it in the layout with a different
      // container type breaks bind with ClassCastException.
      LinearLayout topThree = ViewBindings.findChildViewById(rootView, id);
      if (topThree == null) {
        break missingId;
      }

      id = R.id.toy_room_popupinfo;
      // toyRoomPopupinfo and popupinfo use distinct ids, and both are required, so bind fails if
      // either popup is removed from the layout.
      ConstraintLayout toyRoomPopupinfo = ViewBindings.findChildViewById(rootView, id);
      if (toyRoomPopupinfo == null) {
        break missingId;
      }

      id = R.id.tr_bush1;
      ImageView trBush1 = ViewBindings.findChildViewById(rootView, id);
      if (trBush1 == null) {
        break missingId;
      }

      id = R.id.tr_bush2;
      ImageView trBush2 = ViewBindings.findChildViewById(rootView, id);
      if (trBush2 == null) {
        break missingId;
      }

      id = R.id.tr_infoheading;
      ImageView trInfoheading = ViewBindings.findChildViewById(rootView, id);
      if (trInfoheading == null) {
        break missingId;
      }

      id = R.id.tr_mole1;
      ImageView trMole1 = ViewBindings.findChildViewById(rootView, id);
      if (trMole1 == null) {
        break missingId;
      }

      id = R.id.tr_mole2;
      ImageView trMole2 = ViewBindings.findChildViewById(rootView, id);
      if (trMole2 == null) {
        break missingId;
      }

      id = R.id.tr_mole3;
      ImageView trMole3 = ViewBindings.findChildViewById(rootView, id);
      if (trMole3 == null) {
        break missingId;
      }

      id = R.id.tr_playbutton;
      // This is the second Button lookup, and like playbutton it must be present and of type
      // Button.
      Button trPlaybutton = ViewBindings.findChildViewById(rootView, id);
      if (trPlaybutton == null) {
        break missingId;
      }

      id = R.id.upper_hole1;
      ImageView upperHole1 = ViewBindings.findChildViewById(rootView, id);
      if (upperHole1 == null) {
        break missingId;
      }

      id = R.id.upper_hole2;
      ImageView upperHole2 = ViewBindings.findChildViewById(rootView, id);
      if (upperHole2 == null) {
        break missingId;
      }

      id = R.id.upper_hole3;
      ImageView upperHole3 = ViewBindings.findChildViewById(rootView, id);
      if (upperHole3 == null) {
        break missingId;
      }

      id = R.id.upper_hole4;
      ImageView upperHole4 = ViewBindings.findChildViewById(rootView, id);
      if (upperHole4 == null) {
        break missingId;
      }

      id = R.id.upper_hole5;
      ImageView upperHole5 = ViewBindings.findChildViewById(rootView, id);
      if (upperHole5 == null) {
        break missingId;
      }

      id = R.id.win_res1;
      ImageView winRes1 = ViewBindings.findChildViewById(rootView, id);
      if (winRes1 == null) {
        break missingId;
      }

      id = R.id.win_res2;
      ImageView winRes2 = ViewBindings.findChildViewById(rootView, id);
      if (winRes2 == null) {
        break missingId;
      }

      id = R.id.win_res3;
      ImageView winRes3 = ViewBindings.findChildViewById(rootView, id);
      if (winRes3 == null) {
        break missingId;
      }

      id = R.id.win_res4;
      ImageView winRes4 = ViewBindings.findChildViewById(rootView, id);
      if (winRes4 == null) {
        break missingId;
      }

      id = R.id.win_res5;
      ImageView winRes5 = ViewBindings.findChildViewById(rootView, id);
      if (winRes5 == null) {
        break missingId;
      }

      // This line is reached only when all 42 lookups returned non-null. The root cast still
      // throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new WhackGameBinding((ConstraintLayout) rootView, cardImage, cardLayout, cardname,
          congratulationstext, cross, fieldGuideMiddle, fieldGuideRight, gameField, guideB, guideL,
          guideR, infoheading, mole1, mole2, mole3, mole4, mole5, playbutton, popupinfo, startop,
          subcompletetext, timeProgress, timeleft, topThree, toyRoomPopupinfo, trBush1, trBush2,
          trInfoheading, trMole1, trMole2, trMole3, trPlaybutton, upperHole1, upperHole2,
          upperHole3, upperHole4, upperHole5, winRes1, winRes2, winRes3, winRes4, winRes5);
    }
    // getResourceName turns the stored int back into its package:type/entry form, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
