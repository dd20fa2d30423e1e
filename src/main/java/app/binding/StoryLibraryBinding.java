/*
 * Wraps the inflated activity_story_library layout with typed references to its views. inflate
 * builds the view tree, bind looks up each child in a fixed order, and the private constructor
 * stores the references. A missing view ends in a NullPointerException naming its resource. The
 * bookLibrary field is the root view itself rather than a looked-up child, so it and rootView hold
 * the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.TextViewOutline;

/**
 * Instances exist only through bind; a missing child view produces an exception instead of an
 * instance.
 */
public final class StoryLibraryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ConstraintLayout bookLibrary;

  @NonNull
  public final RecyclerView bookrecycler;

  @NonNull
  public final ImageView lessDataImage;

  @NonNull
  public final ConstraintLayout lessDataLayout;

  @NonNull
  public final TextView lessDataText;

  @NonNull
  public final TextViewOutline screenname;

  @NonNull
  public final AutoCompleteTextView searchBar;

  @NonNull
  public final ImageView searchIcon;

  private StoryLibraryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull ConstraintLayout bookLibrary, @NonNull RecyclerView bookrecycler,
      @NonNull ImageView lessDataImage, @NonNull ConstraintLayout lessDataLayout,
      @NonNull TextView lessDataText, @NonNull TextViewOutline screenname,
      @NonNull AutoCompleteTextView searchBar, @NonNull ImageView searchIcon) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bookLibrary = bookLibrary;
    this.bookrecycler = bookrecycler;
    this.lessDataImage = lessDataImage;
    this.lessDataLayout = lessDataLayout;
    this.lessDataText = lessDataText;
    this.screenname = screenname;
    this.searchBar = searchBar;
    this.searchIcon = searchIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StoryLibraryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StoryLibraryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching while still using parent for layout params. The
    // optional attach happens next and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_story_library, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Updates id before each lookup, so the failure path below can name whichever view was missing
   * first.
   */
  @NonNull
  public static StoryLibraryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // bookLibrary is the root itself, taken by cast rather than looked up, so it never sets id
      // or breaks out of the block. The cast throws ClassCastException if the given view is not a
      // ConstraintLayout.
      ConstraintLayout bookLibrary = (ConstraintLayout) rootView;

      id = R.id.bookrecycler;
      RecyclerView bookrecycler = ViewBindings.findChildViewById(rootView, id);
      if (bookrecycler == null) {
        break missingId;
      }

      id = R.id.lessDataImage;
      ImageView lessDataImage = ViewBindings.findChildViewById(rootView, id);
      if (lessDataImage == null) {
        break missingId;
      }

      id = R.id.lessDataLayout;
      ConstraintLayout lessDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (lessDataLayout == null) {
        break missingId;
      }

      id = R.id.lessDataText;
      TextView lessDataText = ViewBindings.findChildViewById(rootView, id);
      if (lessDataText == null) {
        break missingId;
      }

      id = R.id.screenname;
      // The view with id screenname must be a TextViewOutline, or this assignment throws
      // ClassCastException.
      TextViewOutline screenname = ViewBindings.findChildViewById(rootView, id);
      if (screenname == null) {
        break missingId;
      }

      id = R.id.search_bar;
      AutoCompleteTextView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as bookLibrary, so getRoot() and the bookLibrary
      // field return the same ConstraintLayout.
      return new StoryLibraryBinding(bookLibrary, backButton, bookLibrary,
          bookrecycler, lessDataImage, lessDataLayout, lessDataText, screenname, searchBar,
          searchIcon);
    }
    // For example, if search_bar is the first missing view, id here is R.id.search_bar and the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
