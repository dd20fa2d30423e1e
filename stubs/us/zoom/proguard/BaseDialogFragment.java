// Stand-in for the meeting SDK's dialog fragment base (us.zoom.proguard.BaseDialogFragment), which no registry
// serves: the base fragment's ways (a dialog when shown as one; the fragment managers it shows things in).
package us.zoom.proguard;

public class BaseDialogFragment extends ZMBaseFragment {
}
