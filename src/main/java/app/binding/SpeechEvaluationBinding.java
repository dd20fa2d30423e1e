/*
 * Wraps the inflated activity_speech_evaluation layout so callers reach its views through typed
 * fields instead of repeated id lookups. Control runs from either inflate overload into bind,
 * which looks up each required child under the root, and then into the private constructor that
 * stores the references. If any lookup fails, bind throws before an object is built, so a
 * constructed instance never holds a null view. The instance keeps no other state: every field is
 * final and is set once, in the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.rallelin.youhuu.R;
import com.rallelin.youhuu.util.TextViewOutline;

/**
 * Holds one final reference per looked-up view, plus the root. The constructor takes its arguments
 * by position and many share a type such as TextView, so a swapped argument in bind would still
 * compile but would bind the wrong view.
 */
public final class SpeechEvaluationBinding implements ViewBinding {
  /**
   * The layout root; unlike the public fields, it is reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView appSubscriptionBg;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ProgressBar confidenceProgress;

  @NonNull
  public final TextView confidenceText;

  @NonNull
  public final ImageView crossButton;

  @NonNull
  public final ImageView dangleScreen;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView filename;

  @NonNull
  public final ProgressBar fluencyProgress;

  @NonNull
  public final TextView fluencyText;

  @NonNull
  public final ProgressBar grammarProgress;

  @NonNull
  public final TextView grammarText;

  @NonNull
  public final TextView guidelineText;

  /**
   * ExoPlayer's PlayerView. This binding only stores the reference and does not attach a player to
   * it.
   */
  @NonNull
  public final PlayerView guidelineVideo;

  @NonNull
  public final TextView heading;

  @NonNull
  public final TextView historyText;

  @NonNull
  public final ImageView historyimg;

  @NonNull
  public final LinearLayout introScreen;

  /**
   * Only the RecyclerView reference is stored here; no adapter or layout manager is set by this
   * class.
   */
  @NonNull
  public final RecyclerView pastResultList;

  @NonNull
  public final ConstraintLayout processingLayout;

  @NonNull
  public final TextView processingText;

  @NonNull
  public final ConstraintLayout progressLayout;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final TextView remarkSummary;

  @NonNull
  public final TextView remarksDetailsText;

  /**
   * Typed as the app's TextViewOutline, so the view with id remarksText must be that class, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextViewOutline remarksText;

  @NonNull
  public final ImageView replayIcon;

  @NonNull
  public final ConstraintLayout resultLayout;

  @NonNull
  public final ImageView selectFile;

  @NonNull
  public final Button startButton;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final Button upload;

  @NonNull
  public final ConstraintLayout uploadLayout;

  @NonNull
  public final ProgressBar vocabProgress;

  @NonNull
  public final TextView vocabText;

  /**
   * Private so that instances come only from bind, which has already null-checked every argument.
   * Each parameter is stored unchanged in the field of the same name.
   */
  private SpeechEvaluationBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView appSubscriptionBg, @NonNull ImageView backButton,
      @NonNull ImageView bgImage, @NonNull ProgressBar confidenceProgress,
      @NonNull TextView confidenceText, @NonNull ImageView crossButton,
      @NonNull ImageView dangleScreen, @NonNull TextView dateText, @NonNull TextView filename,
      @NonNull ProgressBar fluencyProgress, @NonNull TextView fluencyText,
      @NonNull ProgressBar grammarProgress, @NonNull TextView grammarText,
      @NonNull TextView guidelineText, @NonNull PlayerView guidelineVideo, @NonNull TextView heading,
      @NonNull TextView historyText, @NonNull ImageView historyimg, @NonNull LinearLayout introScreen,
      @NonNull RecyclerView pastResultList, @NonNull ConstraintLayout processingLayout,
      @NonNull TextView processingText, @NonNull ConstraintLayout progressLayout,
      @NonNull Button registerButton, @NonNull TextView remarkSummary,
      @NonNull TextView remarksDetailsText, @NonNull TextViewOutline remarksText,
      @NonNull ImageView replayIcon, @NonNull ConstraintLayout resultLayout,
      @NonNull ImageView selectFile, @NonNull Button startButton, @NonNull TextView textView13,
      @NonNull TextView textView14, @NonNull Button upload, @NonNull ConstraintLayout uploadLayout,
      @NonNull ProgressBar vocabProgress, @NonNull TextView vocabText) {
    this.rootView = rootView;
    this.appSubscriptionBg = appSubscriptionBg;
    this.backButton = backButton;
    this.bgImage = bgImage;
    this.confidenceProgress = confidenceProgress;
    this.confidenceText = confidenceText;
    this.crossButton = crossButton;
    this.dangleScreen = dangleScreen;
    this.dateText = dateText;
    this.filename = filename;
    this.fluencyProgress = fluencyProgress;
    this.fluencyText = fluencyText;
    this.grammarProgress = grammarProgress;
    this.grammarText = grammarText;
    this.guidelineText = guidelineText;
    this.guidelineVideo = guidelineVideo;
    this.heading = heading;
    this.historyText = historyText;
    this.historyimg = historyimg;
    this.introScreen = introScreen;
    this.pastResultList = pastResultList;
    this.processingLayout = processingLayout;
    this.processingText = processingText;
    this.progressLayout = progressLayout;
    this.registerButton = registerButton;
    this.remarkSummary = remarkSummary;
    this.remarksDetailsText = remarksDetailsText;
    this.remarksText = remarksText;
    this.replayIcon = replayIcon;
    this.resultLayout = resultLayout;
    this.selectFile = selectFile;
    this.startButton = startButton;
    this.textView13 = textView13;
    this.textView14 = textView14;
    this.upload = upload;
    this.uploadLayout = uploadLayout;
    this.vocabProgress = vocabProgress;
    this.vocabText = vocabText;
  }

  /**
   * Satisfies ViewBinding by returning the same root object given to bind, typed as
   * ConstraintLayout rather than View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the returned root is attached nowhere and the caller must place
   * getRoot() itself.
   */
  @NonNull
  public static SpeechEvaluationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because with true the code calls
   * parent.addView directly.
   */
  @NonNull
  public static SpeechEvaluationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent without
    // attaching the view; attaching happens below only on request.
    View root = inflater.inflate(R.layout.activity_speech_evaluation, parent, false);
    // With true, the root is added using the layout params the inflater created from parent above.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a view is missing, the root may already have been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Can be called on any already-inflated view of this layout, not only from inflate. The lookups
   * run in a fixed order, and each one first stores its id in id so the failure path can report
   * it.
   */
  @NonNull
  public static SpeechEvaluationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves it holding that lookup's id. Example: if
      // app_subscription_bg and back_button are found but bgImage is not, the block exits at the
      // third check with id equal to R.id.bgImage.
      id = R.id.app_subscription_bg;
      // findChildViewById searches the root's children and returns null rather than throwing when
      // no view has the id, which is what each null check relies on.
      CardView appSubscriptionBg = ViewBindings.findChildViewById(rootView, id);
      if (appSubscriptionBg == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bgImage;
      ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
      if (bgImage == null) {
        break missingId;
      }

      id = R.id.confidenceProgress;
      ProgressBar confidenceProgress = ViewBindings.findChildViewById(rootView, id);
      if (confidenceProgress == null) {
        break missingId;
      }

      id = R.id.confidenceText;
      TextView confidenceText = ViewBindings.findChildViewById(rootView, id);
      if (confidenceText == null) {
        break missingId;
      }

      id = R.id.crossButton;
      ImageView crossButton = ViewBindings.findChildViewById(rootView, id);
      if (crossButton == null) {
        break missingId;
      }

      id = R.id.dangle_screen;
      ImageView dangleScreen = ViewBindings.findChildViewById(rootView, id);
      if (dangleScreen == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.filename;
      TextView filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.fluencyProgress;
      ProgressBar fluencyProgress = ViewBindings.findChildViewById(rootView, id);
      if (fluencyProgress == null) {
        break missingId;
      }

      id = R.id.fluencyText;
      TextView fluencyText = ViewBindings.findChildViewById(rootView, id);
      if (fluencyText == null) {
        break missingId;
      }

      id = R.id.grammarProgress;
      ProgressBar grammarProgress = ViewBindings.findChildViewById(rootView, id);
      if (grammarProgress == null) {
        break missingId;
      }

      id = R.id.grammarText;
      TextView grammarText = ViewBindings.findChildViewById(rootView, id);
      if (grammarText == null) {
        break missingId;
      }

      id = R.id.guidelineText;
      TextView guidelineText = ViewBindings.findChildViewById(rootView, id);
      if (guidelineText == null) {
        break missingId;
      }

      id = R.id.guidelineVideo;
      PlayerView guidelineVideo = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVideo == null) {
        break missingId;
      }

      id = R.id.heading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.historyText;
      TextView historyText = ViewBindings.findChildViewById(rootView, id);
      if (historyText == null) {
        break missingId;
      }

      id = R.id.historyimg;
      ImageView historyimg = ViewBindings.findChildViewById(rootView, id);
      if (historyimg == null) {
        break missingId;
      }

      id = R.id.introScreen;
      LinearLayout introScreen = ViewBindings.findChildViewById(rootView, id);
      if (introScreen == null) {
        break missingId;
      }

      id = R.id.pastResultList;
      RecyclerView pastResultList = ViewBindings.findChildViewById(rootView, id);
      if (pastResultList == null) {
        break missingId;
      }

      id = R.id.processingLayout;
      ConstraintLayout processingLayout = ViewBindings.findChildViewById(rootView, id);
      if (processingLayout == null) {
        break missingId;
      }

      id = R.id.processingText;
      TextView processingText = ViewBindings.findChildViewById(rootView, id);
      if (processingText == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      ConstraintLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.registerButton;
      Button registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.remarkSummary;
      TextView remarkSummary = ViewBindings.findChildViewById(rootView, id);
      if (remarkSummary == null) {
        break missingId;
      }

      id = R.id.remarksDetailsText;
      TextView remarksDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (remarksDetailsText == null) {
        break missingId;
      }

      id = R.id.remarksText;
      TextViewOutline remarksText = ViewBindings.findChildViewById(rootView, id);
      if (remarksText == null) {
        break missingId;
      }

      id = R.id.replayIcon;
      ImageView replayIcon = ViewBindings.findChildViewById(rootView, id);
      if (replayIcon == null) {
        break missingId;
      }

      id = R.id.resultLayout;
      ConstraintLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultLayout == null) {
        break missingId;
      }

      id = R.id.selectFile;
      ImageView selectFile = ViewBindings.findChildViewById(rootView, id);
      if (selectFile == null) {
        break missingId;
      }

      id = R.id.startButton;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView14;
      TextView textView14 = ViewBindings.findChildViewById(rootView, id);
      if (textView14 == null) {
        break missingId;
      }

      id = R.id.upload;
      Button upload = ViewBindings.findChildViewById(rootView, id);
      if (upload == null) {
        break missingId;
      }

      id = R.id.uploadLayout;
      ConstraintLayout uploadLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadLayout == null) {
        break missingId;
      }

      id = R.id.vocabProgress;
      ProgressBar vocabProgress = ViewBindings.findChildViewById(rootView, id);
      if (vocabProgress == null) {
        break missingId;
      }

      // Last lookup. A view added to this binding needs its own id assignment and null check
      // before the return below, or its absence would go unreported.
      id = R.id.vocabText;
      TextView vocabText = ViewBindings.findChildViewById(rootView, id);
      if (vocabText == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast of rootView throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      return new SpeechEvaluationBinding((ConstraintLayout) rootView, appSubscriptionBg,
          backButton, bgImage, confidenceProgress, confidenceText, crossButton, dangleScreen,
          dateText, filename, fluencyProgress, fluencyText, grammarProgress, grammarText,
          guidelineText, guidelineVideo, heading, historyText, historyimg, introScreen,
          pastResultList, processingLayout, processingText, progressLayout, registerButton,
          remarkSummary, remarksDetailsText, remarksText, replayIcon, resultLayout, selectFile,
          startButton, textView13, textView14, upload, uploadLayout, vocabProgress, vocabText);
    }
    // Reached only after a break. getResourceName turns the numeric id into its full resource
    // name, so the message names the view rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws NullPointerException instead of returning null, so every caller of bind or inflate
    // gets either a complete binding or an exception, never a partial one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
