// Stand-in for the meeting SDK's Q&A auto-reply screen (us.zoom.proguard.QaAutoReplyFragment), which no registry
// serves: opened in the Q&A host screen (its content, the auto-reply editor, is not in the project).
package us.zoom.proguard;

import androidx.fragment.app.Fragment;

import us.zoom.feature.qa.ZmQAActivity;
import us.zoom.uicommon.activity.ZMActivity;

public class QaAutoReplyFragment extends Fragment {
    public static void show(ZMActivity activity) {
        ZmQAActivity.show(activity, QaAutoReplyFragment.class.getName(), 2);
    }
}
