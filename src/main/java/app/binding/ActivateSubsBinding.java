/*
 * Inflates the subscription-activation layout and holds its root ConstraintLayout plus six child
 * views in one object. Both inflate overloads inflate the layout without attaching it, add the
 * root to the parent only when asked, then hand it to bind. bind looks up each child by id in a
 * fixed order and builds the holder only when all six are found. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id. Callers then use the
 * public final fields and getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.TextViewOutline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivateSubsBinding implements ViewBinding {
   private final ConstraintLayout rootView;

   public final EditText codetext;

   public final ConstraintLayout constraintLayout6;

   public final ImageView cross;

   public final ImageView imageView8;

   public final TextViewOutline textView12;

   public final Button upgradebutton;

   /**
    * Private, so only bind creates an instance, and only after every view it receives has been
    * checked as non-null.
    */
   private ActivateSubsBinding(ConstraintLayout rootView, EditText codetext,
       ConstraintLayout constraintLayout6, ImageView cross,
       ImageView imageView8, TextViewOutline textView12,
       Button upgradebutton) {
      this.rootView = rootView;
      this.codetext = codetext;
      this.constraintLayout6 = constraintLayout6;
      this.cross = cross;
      this.imageView8 = imageView8;
      this.textView12 = textView12;
      this.upgradebutton = upgradebutton;
   }

   @Override
   public ConstraintLayout getRoot() {
      return rootView;
   }

   /**
    * Passes a null parent and false, so the root comes back detached and the parent is never
    * touched.
    */
   public static ActivateSubsBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ActivateSubsBinding inflate(LayoutInflater inflater,
       ViewGroup parent, boolean attachToParent) {
      // Inflating with attach set to false and then calling addView lets a non-null parent supply
      // the root's layout params while the attach step stays under this method's control.
      View root = inflater.inflate(R.layout.activity_activate_subs, parent, false);
      // A non-null parent is required here, because addView is called on it.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   /**
    * The root must be a ConstraintLayout, because the constructor call casts it to one.
    */
   public static ActivateSubsBinding bind(View rootView) {
      // Leaves the block at the first missing view so its id can be reported.
      int id;
      // id always holds the lookup just attempted. If cross is missing, the block exits with id
      // equal to R.id.cross, and the message names that id.
      missingId: {
        id = R.id.codetext;
        EditText codetext = ViewBindings.findChildViewById(rootView, id);
        if (codetext == null) {
          break missingId;
        }

        id = R.id.constraintLayout6;
        ConstraintLayout constraintLayout6 = ViewBindings.findChildViewById(rootView, id);
        if (constraintLayout6 == null) {
          break missingId;
        }

        id = R.id.cross;
        ImageView cross = ViewBindings.findChildViewById(rootView, id);
        if (cross == null) {
          break missingId;
        }

        id = R.id.imageView8;
        ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
        if (imageView8 == null) {
          break missingId;
        }

        id = R.id.textView12;
        TextViewOutline textView12 = ViewBindings.findChildViewById(rootView, id);
        if (textView12 == null) {
          break missingId;
        }

        id = R.id.upgradebutton;
        Button upgradebutton = ViewBindings.findChildViewById(rootView, id);
        if (upgradebutton == null) {
          break missingId;
        }

        return new ActivateSubsBinding((ConstraintLayout) rootView, codetext, constraintLayout6,
            cross, imageView8, textView12, upgradebutton);
      }
      // getResourceName turns the numeric id into its package:type/entry name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
