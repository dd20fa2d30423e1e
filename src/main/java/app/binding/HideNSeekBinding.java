/*
 * Holds typed references to the views of the activity_hide_n_seek layout, so callers reach them
 * without repeated id lookups. The inflate overloads build that layout, optionally add it to a
 * parent, and pass its top view to bind. bind looks up each child by id in a fixed order and fails
 * with the resource name of the first one not found. bind is the only caller of the private
 * constructor, so every field is non-null whenever an instance exists. Instances keep no other
 * state; they only store the views handed to them.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallelin.youhuu.R;

/**
 * Implements ViewBinding so that code written against that interface can get the layout's top view
 * through getRoot without knowing the concrete type.
 */
public final class HideNSeekBinding implements ViewBinding {

  /**
   * Kept private and exposed through getRoot; it refers to the same object as parentLayout,
   * because bind passes the one cast root view into both constructor slots.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guideline views are ConstraintLayout anchors that are not drawn; holding them lets code read
   * or move the positions that other views are constrained to at runtime.
   */
  @NonNull
  public final Guideline animGuideBush1V;

  @NonNull
  public final Guideline animGuideBush2H;

  @NonNull
  public final Guideline animGuideBush2V;

  @NonNull
  public final Guideline animGuideBush3H;

  @NonNull
  public final Guideline animGuideBush3V;

  @NonNull
  public final Guideline animGuideTop;

  @NonNull
  public final Guideline animGuideV1;

  @NonNull
  public final Guideline animGuideV2;

  @NonNull
  public final Guideline animGuideV3;

  @NonNull
  public final Guideline animGuideWellH;

  @NonNull
  public final Guideline b1GuideH;

  @NonNull
  public final Guideline b2GuideV;

  @NonNull
  public final ImageView bush1;

  @NonNull
  public final ImageView bush2;

  @NonNull
  public final Guideline bush2GuideV;

  @NonNull
  public final ImageView bush3;

  @NonNull
  public final ImageView cardImage;

  /**
   * A nested container found by id like any other child, not the root; views inside it are also
   * reachable through their own fields because the lookups search the whole tree below the root.
   */
  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final TextView cardname;

  @NonNull
  public final TextView congratulationstext;

  @NonNull
  public final ImageView cross;

  @NonNull
  public final ImageView infoheading;

  @NonNull
  public final ImageView marqueeCloud1;

  @NonNull
  public final ImageView marqueeCloud2;

  /**
   * Not a separate child: bind fills it by casting the root view, so it is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final Button playbutton;

  @NonNull
  public final ConstraintLayout popupinfo;

  @NonNull
  public final ImageView scenery;

  @NonNull
  public final ImageView startop;

  @NonNull
  public final TextView subcompletetext;

  @NonNull
  public final ImageView timeProgress;

  @NonNull
  public final TextView timeleft;

  @NonNull
  public final ConstraintLayout toyRoomPopupinfo;

  @NonNull
  public final ImageView trBush1;

  @NonNull
  public final ImageView trBush2;

  @NonNull
  public final ImageView trInfoheading;

  @NonNull
  public final Button trPlaybutton;

  @NonNull
  public final ImageView wellBottom;

  @NonNull
  public final Guideline wellGuideHb;

  @NonNull
  public final Guideline wellGuideHt;

  @NonNull
  public final Guideline wellGuideVl;

  @NonNull
  public final Guideline wellGuideVr;

  @NonNull
  public final ImageView wellUpper;

  private HideNSeekBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline animGuideBush1V,
      @NonNull Guideline animGuideBush2H, @NonNull Guideline animGuideBush2V,
      @NonNull Guideline animGuideBush3H, @NonNull Guideline animGuideBush3V,
      @NonNull Guideline animGuideTop, @NonNull Guideline animGuideV1,
      @NonNull Guideline animGuideV2, @NonNull Guideline animGuideV3,
      @NonNull Guideline animGuideWellH, @NonNull Guideline b1GuideH, @NonNull Guideline b2GuideV,
      @NonNull ImageView bush1, @NonNull ImageView bush2, @NonNull Guideline bush2GuideV,
      @NonNull ImageView bush3, @NonNull ImageView cardImage, @NonNull ConstraintLayout cardLayout,
      @NonNull TextView cardname, @NonNull TextView congratulationstext, @NonNull ImageView cross,
      @NonNull ImageView infoheading, @NonNull ImageView marqueeCloud1,
      @NonNull ImageView marqueeCloud2, @NonNull ConstraintLayout parentLayout,
      @NonNull Button playbutton, @NonNull ConstraintLayout popupinfo, @NonNull ImageView scenery,
      @NonNull ImageView startop, @NonNull TextView subcompletetext,
      @NonNull ImageView timeProgress, @NonNull TextView timeleft,
      @NonNull ConstraintLayout toyRoomPopupinfo, @NonNull ImageView trBush1,
      @NonNull ImageView trBush2, @NonNull ImageView trInfoheading, @NonNull Button trPlaybutton,
      @NonNull ImageView wellBottom, @NonNull Guideline wellGuideHb, @NonNull Guideline wellGuideHt,
      @NonNull Guideline wellGuideVl, @NonNull Guideline wellGuideVr,
      @NonNull ImageView wellUpper) {
    // Plain assignments only; construction does not touch, reattach or modify any view.
    this.rootView = rootView;
    this.animGuideBush1V = animGuideBush1V;
    this.animGuideBush2H = animGuideBush2H;
    this.animGuideBush2V = animGuideBush2V;
    this.animGuideBush3H = animGuideBush3H;
    this.animGuideBush3V = animGuideBush3V;
    this.animGuideTop = animGuideTop;
    this.animGuideV1 = animGuideV1;
    this.animGuideV2 = animGuideV2;
    this.animGuideV3 = animGuideV3;
    this.animGuideWellH = animGuideWellH;
    this.b1GuideH = b1GuideH;
    this.b2GuideV = b2GuideV;
    this.bush1 = bush1;
    this.bush2 = bush2;
    this.bush2GuideV = bush2GuideV;
    this.bush3 = bush3;
    this.cardImage = cardImage;
    this.cardLayout = cardLayout;
    this.cardname = cardname;
    this.congratulationstext = congratulationstext;
    this.cross = cross;
    this.infoheading = infoheading;
    this.marqueeCloud1 = marqueeCloud1;
    this.marqueeCloud2 = marqueeCloud2;
    this.parentLayout = parentLayout;
    this.playbutton = playbutton;
    this.popupinfo = popupinfo;
    this.scenery = scenery;
    this.startop = startop;
    this.subcompletetext = subcompletetext;
    this.timeProgress = timeProgress;
    this.timeleft = timeleft;
    this.toyRoomPopupinfo = toyRoomPopupinfo;
    this.trBush1 = trBush1;
    this.trBush2 = trBush2;
    this.trInfoheading = trInfoheading;
    this.trPlaybutton = trPlaybutton;
    this.wellBottom = wellBottom;
    this.wellGuideHb = wellGuideHb;
    this.wellGuideHt = wellGuideHt;
    this.wellGuideVl = wellGuideVl;
    this.wellGuideVr = wellGuideVr;
    this.wellUpper = wellUpper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns whatever view was given to bind; after inflate this is the layout's own top view,
    // never the parent it may have been added to.
    return rootView;
  }

  @NonNull
  public static HideNSeekBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned hierarchy is detached and its placement
    // is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HideNSeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because inflating with attach true returns the
    // parent rather than the layout's root. bind needs the layout's own root to cast to
    // ConstraintLayout and to search.
    View root = inflater.inflate(R.layout.activity_hide_n_seek, parent, false);
    // attachToParent true requires a non-null parent; with a null parent the addView call throws a
    // NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Whether attached or not, the binding is built from the same inflated root, so field
    // references are identical in both cases.
    return bind(root);
  }

  /**
   * Builds a binding over an already inflated view tree. rootView must be a ConstraintLayout,
   * since it is cast twice below, and every listed id must exist somewhere below it. On success it
   * returns a fully populated binding. If a lookup comes back null it throws instead of returning
   * a partial result.
   */
  @NonNull
  public static HideNSeekBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out with its id, which is reported below.
    int id;
    // The labelled block is the success path: it ends in a return, so the code after the block
    // runs only when some break has fired. When that happens, id still holds the value of the
    // lookup that failed.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. If both bush1 and cross were
      // absent, only bush1's id would reach the error message.
      id = R.id.anim_guide_bush1_v;
      // The found view is cast to the declared type at this assignment, so a view with the right
      // id but an unrelated class fails with a ClassCastException rather than as a missing view.
      Guideline animGuideBush1V = ViewBindings.findChildViewById(rootView, id);
      if (animGuideBush1V == null) {
        break missingId;
      }

      id = R.id.anim_guide_bush2_h;
      Guideline animGuideBush2H = ViewBindings.findChildViewById(rootView, id);
      if (animGuideBush2H == null) {
        break missingId;
      }

      id = R.id.anim_guide_bush2_v;
      Guideline animGuideBush2V = ViewBindings.findChildViewById(rootView, id);
      if (animGuideBush2V == null) {
        break missingId;
      }

      id = R.id.anim_guide_bush3_h;
      Guideline animGuideBush3H = ViewBindings.findChildViewById(rootView, id);
      if (animGuideBush3H == null) {
        break missingId;
      }

      id = R.id.anim_guide_bush3_v;
      Guideline animGuideBush3V = ViewBindings.findChildViewById(rootView, id);
      if (animGuideBush3V == null) {
        break missingId;
      }

      id = R.id.anim_guide_top;
      Guideline animGuideTop = ViewBindings.findChildViewById(rootView, id);
      if (animGuideTop == null) {
        break missingId;
      }

      id = R.id.anim_guide_v1;
      Guideline animGuideV1 = ViewBindings.findChildViewById(rootView, id);
      if (animGuideV1 == null) {
        break missingId;
      }

      id = R.id.anim_guide_v2;
      Guideline animGuideV2 = ViewBindings.findChildViewById(rootView, id);
      if (animGuideV2 == null) {
        break missingId;
      }

      id = R.id.anim_guide_v3;
      Guideline animGuideV3 = ViewBindings.findChildViewById(rootView, id);
      if (animGuideV3 == null) {
        break missingId;
      }

      id = R.id.anim_guide_well_h;
      Guideline animGuideWellH = ViewBindings.findChildViewById(rootView, id);
      if (animGuideWellH == null) {
        break missingId;
      }

      id = R.id.b1_guide_h;
      Guideline b1GuideH = ViewBindings.findChildViewById(rootView, id);
      if (b1GuideH == null) {
        break missingId;
      }

      id = R.id.b2_guide_v;
      Guideline b2GuideV = ViewBindings.findChildViewById(rootView, id);
      if (b2GuideV == null) {
        break missingId;
      }

      id = R.id.bush1;
      ImageView bush1 = ViewBindings.findChildViewById(rootView, id);
      if (bush1 == null) {
        break missingId;
      }

      id = R.id.bush2;
      ImageView bush2 = ViewBindings.findChildViewById(rootView, id);
      if (bush2 == null) {
        break missingId;
      }

      id = R.id.bush2_guide_v;
      Guideline bush2GuideV = ViewBindings.findChildViewById(rootView, id);
      if (bush2GuideV == null) {
        break missingId;
      }

      id = R.id.bush3;
      ImageView bush3 = ViewBindings.findChildViewById(rootView, id);
      if (bush3 == null) {
        break missingId;
      }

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

      id = R.id.infoheading;
      ImageView infoheading = ViewBindings.findChildViewById(rootView, id);
      if (infoheading == null) {
        break missingId;
      }

      id = R.id.marquee_cloud1;
      ImageView marqueeCloud1 = ViewBindings.findChildViewById(rootView, id);
      if (marqueeCloud1 == null) {
        break missingId;
      }

      id = R.id.marquee_cloud2;
      ImageView marqueeCloud2 = ViewBindings.findChildViewById(rootView, id);
      if (marqueeCloud2 == null) {
        break missingId;
      }

      // The root needs no lookup or null check; the cast throws ClassCastException if the layout's
      // top view is not a ConstraintLayout. That can only happen once all the earlier lookups have
      // succeeded.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      // Lookups resume after the root cast; the root itself is not a searchable child, so any
      // later id must belong to a descendant.
      id = R.id.playbutton;
      Button playbutton = ViewBindings.findChildViewById(rootView, id);
      if (playbutton == null) {
        break missingId;
      }

      id = R.id.popupinfo;
      ConstraintLayout popupinfo = ViewBindings.findChildViewById(rootView, id);
      if (popupinfo == null) {
        break missingId;
      }

      id = R.id.scenery;
      ImageView scenery = ViewBindings.findChildViewById(rootView, id);
      if (scenery == null) {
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

      // A second container that, like popupinfo and cardLayout, is resolved by id and may hold
      // some of the views looked up after it.
      id = R.id.toy_room_popupinfo;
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

      id = R.id.tr_playbutton;
      Button trPlaybutton = ViewBindings.findChildViewById(rootView, id);
      if (trPlaybutton == null) {
        break missingId;
      }

      id = R.id.well_bottom;
      ImageView wellBottom = ViewBindings.findChildViewById(rootView, id);
      if (wellBottom == null) {
        break missingId;
      }

      id = R.id.well_guide_hb;
      Guideline wellGuideHb = ViewBindings.findChildViewById(rootView, id);
      if (wellGuideHb == null) {
        break missingId;
      }

      id = R.id.well_guide_ht;
      Guideline wellGuideHt = ViewBindings.findChildViewById(rootView, id);
      if (wellGuideHt == null) {
        break missingId;
      }

      id = R.id.well_guide_vl;
      Guideline wellGuideVl = ViewBindings.findChildViewById(rootView, id);
      if (wellGuideVl == null) {
        break missingId;
      }

      id = R.id.well_guide_vr;
      Guideline wellGuideVr = ViewBindings.findChildViewById(rootView, id);
      if (wellGuideVr == null) {
        break missingId;
      }

      id = R.id.well_upper;
      ImageView wellUpper = ViewBindings.findChildViewById(rootView, id);
      if (wellUpper == null) {
        break missingId;
      }

      // Reached only when all lookups have succeeded. The same root is cast again for the private
      // rootView field, which is why rootView and parentLayout always refer to the same object.
      return new HideNSeekBinding((ConstraintLayout) rootView, animGuideBush1V, animGuideBush2H,
          animGuideBush2V, animGuideBush3H, animGuideBush3V, animGuideTop, animGuideV1,
          animGuideV2, animGuideV3, animGuideWellH, b1GuideH, b2GuideV, bush1, bush2, bush2GuideV,
          bush3, cardImage, cardLayout, cardname, congratulationstext, cross, infoheading,
          marqueeCloud1, marqueeCloud2, parentLayout, playbutton, popupinfo, scenery, startop,
          subcompletetext, timeProgress, timeleft, toyRoomPopupinfo, trBush1, trBush2, trInfoheading,
          trPlaybutton, wellBottom, wellGuideHb, wellGuideHt, wellGuideVl, wellGuideVr, wellUpper);
    }
    // Turns the numeric id left by the failed lookup into its resource name, in package:type/entry
    // form, for example ending in id/bush1. The ids come from R, so the name lookup resolves.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the missing view as a NullPointerException carrying the resource name. Callers
    // therefore get a failure at bind time rather than a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
