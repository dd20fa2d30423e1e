/*
 * Inflates the card-flip layout and holds its root ConstraintLayout, a RecyclerView and an
 * outlined heading. inflate inflates the layout detached, adds it to the parent on request and
 * calls bind. bind finds both children by id or throws a NullPointerException naming the first id
 * that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.TextViewOutline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardFlipBinding implements ViewBinding {
   private final ConstraintLayout rootView;

   public final RecyclerView cardRv;

   public final TextViewOutline infoHeading;

   private CardFlipBinding(ConstraintLayout rootView, RecyclerView cardRv,
       TextViewOutline infoHeading) {
      this.rootView = rootView;
      this.cardRv = cardRv;
      this.infoHeading = infoHeading;
   }

   @Override
   public ConstraintLayout getRoot() {
      return rootView;
   }

   public static CardFlipBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static CardFlipBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
      // The parent, when given, only supplies layout params here. Attaching happens in the next
      // step.
      View root = inflater.inflate(R.layout.activity_card_flip, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   /**
    * The lookups run cardRv first, then info_heading, so when both views are missing only cardRv
    * is reported.
    */
   public static CardFlipBinding bind(View rootView) {
      // Leaves the block at the first missing view so its id can be reported.
      int id;
      missingId: {
        id = R.id.cardRv;
        RecyclerView cardRv = ViewBindings.findChildViewById(rootView, id);
        if (cardRv == null) {
          break missingId;
        }

        id = R.id.info_heading;
        TextViewOutline infoHeading = ViewBindings.findChildViewById(rootView, id);
        if (infoHeading == null) {
          break missingId;
        }

        // The cast requires the inflated root to be a ConstraintLayout.
        return new CardFlipBinding((ConstraintLayout) rootView, cardRv, infoHeading);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
