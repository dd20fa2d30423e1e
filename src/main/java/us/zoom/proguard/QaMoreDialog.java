/*
 * Host-side Q&A settings panel that can be shown either as a dialog (onCreateDialog) or as a
 * fragment view (onCreateView), both built from the same layout. Both paths go through bindViews,
 * which wires the click handling and then fills every control from the default conference instance
 * via refreshState. Each click sends a conference command whose code depends on the current
 * setting. The checkbox or selector changes only once handleConfCmd reports success. While
 * resumed, a QaStatusListener registered for four UI command types refreshes the panel on certain
 * command-status changes and closes it when user events show the user can no longer manage Q&A.
 */
package us.zoom.proguard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfContext;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfInst;
import com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashSet;

import us.zoom.core.helper.ZMLog;
import us.zoom.feature.qa.ZmQAActivity;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

/**
 * Acts as the click listener for every tappable row. btnBack and txtAllowView are only looked up
 * when the view is built by onCreateView.
 */
public class QaMoreDialog extends ZMBaseFragment implements View.OnClickListener {
    private TextView txtAllowView;

    private ImageButton btnBack;

    /**
     * Command types the status listener is added for in onResume and removed for in onPause. The
     * static block fills this set once and all instances share it.
     */
    private static final HashSet<ZmConfUICmdType> UI_COMMAND_TYPES = new HashSet<>();

    static {
        UI_COMMAND_TYPES.add(ZmConfUICmdType.USER_EVENTS);
        UI_COMMAND_TYPES.add(ZmConfUICmdType.USER_STATUS_CHANGED);
        UI_COMMAND_TYPES.add(ZmConfUICmdType.USERS_STATUS_CHANGED);
        UI_COMMAND_TYPES.add(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED);
    }

    private TextView txtAllowSubmit;

    private TextView txtAutoReply;

    private CheckedTextView chkAllowSubmit;

    private CheckedTextView chkAllowAskQA;

    private CheckedTextView chkCanUpVote;

    private CheckedTextView chkCanComment;

    private TextView txtCanComment;

    private TextView txtCanUpVote;

    private View llAllQuestions;

    private View llAnswerQaOnly;

    private View divider;

    private View optionAllowSubmit;
    private View optionAutoReply;

    private View optionChkAllowAsk;
    private View optionChkCanComment;
    private View optionChkCanUpVote;

    private ImageView imgSelectedAllQuestions;

    private ImageView imgSelectedAnswerQaOnly;

    private TextView txtAllQuestions;

    private TextView txtAnswerQaOnly;

    /**
     * Created on the first resume and kept across pause and resume. Later resumes point it back at
     * this instance with setTarget instead of allocating a new listener.
     */
    private QaStatusListener statusListener;

    public QaMoreDialog() {
        // Cancelable, so back presses dismiss the dialog form; onCreateDialog also enables
        // dismissal on outside touches.
        setCancelable(true);
    }

    /**
     * Inflates the Q&A layout under the material dialog theme with no parent, as the dialog's
     * content. bindViews ends with refreshState, so the returned view already shows the current
     * settings.
     */
    private View createMoreView() {
        View view = View.inflate(
                new ContextThemeWrapper(getActivity(), R.style.ZMDialog_Material),
                R.layout.zm_dialog_qa_more, null);

        bindViews(view);
        return view;
    }

    /**
     * Despite the name, this only switches viewing of all questions on. It acts only when that
     * setting is currently off. The selector moves to the all-questions layout only if
     * handleConfCmd(142) returns true, so a rejected command leaves the display unchanged.
     */
    private void toggleAllQuestions() {
        IDefaultConfInst confInst = ConfInstHelper.getInstance().getDefaultConfInst();

        boolean isAllowAttendeeViewAllQuestion = confInst.isAllowAttendeeViewAllQuestion();
        if (!isAllowAttendeeViewAllQuestion && ConfInstHelper.getInstance().getConfInst().handleConfCmd(142)) {
            updatePermissions(true);
        }
    }

    /**
     * Shows or hides the ask-anonymously row. The null check lets refreshState call this before or
     * without bound views.
     */
    private void setAllowAskVisible(boolean isOn) {
        if (optionChkAllowAsk != null) {
            optionChkAllowAsk.setVisibility(isOn ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Mirror of toggleAllQuestions: it acts only while attendees can view all questions. It
     * switches the selector to the answered-only layout after handleConfCmd(143) succeeds.
     */
    private void onAnswerQaOnlyClicked() {
        IDefaultConfInst confInst = ConfInstHelper.getInstance().getDefaultConfInst();

        boolean isAllowAttendeeViewAllQuestion = confInst.isAllowAttendeeViewAllQuestion();
        if (isAllowAttendeeViewAllQuestion && ConfInstHelper.getInstance().getConfInst().handleConfCmd(143)) {
            updatePermissions(false);
        }
    }

    /**
     * Redraws the all-questions / answered-only selector. For isAll it also redraws the comment
     * and upvote rows. It returns without touching any view when there is no conference context.
     * Otherwise it assumes bindViews already set every view field, since none are null-checked
     * here. When the context says viewing is not changeable, both rows are disabled, their check
     * images are dimmed to 0.3 alpha, and their labels use the secondary text color.
     */
    private void updatePermissions(boolean isAll) {
        IDefaultConfInst confInst = ConfInstHelper.getInstance().getDefaultConfInst();
        IDefaultConfContext context = ConfInstHelper.getInstance().getDefaultConfContext();
        if (context == null) {
            return;
        }
        Resources res = getResources();
        if (context.isAllowAttendeeViewAllQuestionChangable()) {
            llAllQuestions.setEnabled(true);
            llAnswerQaOnly.setEnabled(true);
            imgSelectedAllQuestions.setAlpha(1.0f);
            imgSelectedAnswerQaOnly.setAlpha(1.0f);
            txtAllQuestions.setTextColor(res.getColor(R.color.zm_v2_txt_primary));
            txtAnswerQaOnly.setTextColor(res.getColor(R.color.zm_v2_txt_primary));
        } else {
            llAllQuestions.setEnabled(false);
            llAnswerQaOnly.setEnabled(false);
            imgSelectedAllQuestions.setAlpha(0.3f);
            imgSelectedAnswerQaOnly.setAlpha(0.3f);
            txtAllQuestions.setTextColor(res.getColor(R.color.zm_v2_txt_secondary));
            txtAnswerQaOnly.setTextColor(res.getColor(R.color.zm_v2_txt_secondary));
        }
        // The comment and upvote options only appear in all-questions mode. Their checked state is
        // reloaded from confInst only on this branch; in answered-only mode they are hidden with
        // GONE along with the divider.
        if (isAll) {
            imgSelectedAllQuestions.setVisibility(View.VISIBLE);
            imgSelectedAnswerQaOnly.setVisibility(View.INVISIBLE);
            divider.setVisibility(View.VISIBLE);
            optionChkCanComment.setVisibility(View.VISIBLE);
            optionChkCanUpVote.setVisibility(View.VISIBLE);
            chkCanUpVote.setChecked(confInst.isAllowAttendeeUpvoteQuestion());
            chkCanComment.setChecked(confInst.isAllowAttendeeAnswerQuestion());
            if (context.isAllowAttendeeUpvoteQuestionChangable()) {
                optionChkCanUpVote.setEnabled(true);
                chkCanUpVote.setEnabled(true);
                txtCanUpVote.setTextColor(res.getColor(R.color.zm_v2_txt_primary));
            } else {
                optionChkCanUpVote.setEnabled(false);
                chkCanUpVote.setEnabled(false);
                txtCanUpVote.setTextColor(res.getColor(R.color.zm_v2_txt_secondary));
            }

            if (context.isAllowAttendeeAnswerQuestionChangable()) {
                optionChkCanComment.setEnabled(true);
                chkCanComment.setEnabled(true);
                txtCanComment.setTextColor(res.getColor(R.color.zm_v2_txt_primary));
            } else {
                optionChkCanComment.setEnabled(false);
                chkCanComment.setEnabled(false);
                txtCanComment.setTextColor(res.getColor(R.color.zm_v2_txt_secondary));
            }
        } else {
            imgSelectedAllQuestions.setVisibility(View.INVISIBLE);
            imgSelectedAnswerQaOnly.setVisibility(View.VISIBLE);
            divider.setVisibility(View.GONE);
            optionChkCanComment.setVisibility(View.GONE);
            optionChkCanUpVote.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the auto-reply screen only when the host activity is a ZMActivity; otherwise the click
     * does nothing.
     */
    private void onAutoReplyClicked() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ZMActivity) {
            QaAutoReplyFragment.show((ZMActivity) activity);
        }
    }

    /**
     * Sends the command for the opposite of the current value: 139 when submission is on, 138 when
     * it is off. Only on success does the checkbox flip and the ask-anonymously row follow, so
     * that row stays visible only while submission is allowed.
     */
    private void toggleAllowSubmit() {
        IDefaultConfInst confInst = ConfInstHelper.getInstance().getDefaultConfInst();

        boolean isOn = confInst.isAllowAttendeeSubmitQuestion();
        if (ConfInstHelper.getInstance().getConfInst().handleConfCmd(isOn ? 139 : 138)) {
            chkAllowSubmit.setChecked(!isOn);
            setAllowAskVisible(!isOn);
        }
    }

    /**
     * Same pattern as toggleAllowSubmit, with 141 when anonymous asking is on and 140 when it is
     * off. The checkbox flips only when handleConfCmd returns true.
     */
    private void toggleAskAnonymously() {
        IDefaultConfInst confInst = ConfInstHelper.getInstance().getDefaultConfInst();

        boolean isOn = confInst.isAllowAskQuestionAnonymously();
        if (ConfInstHelper.getInstance().getConfInst().handleConfCmd(isOn ? 141 : 140)) {
            chkAllowAskQA.setChecked(!isOn);
        }
    }

    /**
     * Uses 147 when commenting is on and 146 when it is off; the checkbox changes only on success.
     */
    private void toggleCanComment() {
        IDefaultConfInst confInst = ConfInstHelper.getInstance().getDefaultConfInst();

        boolean isOn = confInst.isAllowAttendeeAnswerQuestion();
        if (ConfInstHelper.getInstance().getConfInst().handleConfCmd(isOn ? 147 : 146)) {
            chkCanComment.setChecked(!isOn);
        }
    }

    /**
     * Uses 145 when upvoting is on and 144 when it is off; the checkbox changes only on success.
     */
    private void toggleCanUpVote() {
        IDefaultConfInst confInst = ConfInstHelper.getInstance().getDefaultConfInst();

        boolean isOn = confInst.isAllowAttendeeUpvoteQuestion();
        if (ConfInstHelper.getInstance().getConfInst().handleConfCmd(isOn ? 145 : 144)) {
            chkCanUpVote.setChecked(!isOn);
        }
    }

    /**
     * Reached from the status listener on user actions 1, 50 and 51. It keeps the panel open while
     * this user can still manage Q&A and finishes the fragment otherwise.
     */
    private void onUserLeftOrEnded() {
        if (ConfStateHelper.canManageQA()) {
            return;
        }

        finishFragment(true);
    }

    /**
     * Rereads each setting from the default conference instance and pushes it to the controls. It
     * runs from bindViews, onResume, the status listener and refreshIfShowing, so it is called
     * repeatedly. The label and checkbox fields are null-checked here, but updatePermissions
     * dereferences its views directly.
     */
    private void refreshState() {
        if (txtAllowSubmit != null) {
            txtAllowSubmit.setText(R.string.zm_qa_msg_allow_submit_question_435687);
        }
        IDefaultConfInst confInst = ConfInstHelper.getInstance().getDefaultConfInst();

        boolean isAllowAttendeeSubmitQuestion = confInst.isAllowAttendeeSubmitQuestion();
        if (chkAllowSubmit != null) {
            chkAllowSubmit.setChecked(isAllowAttendeeSubmitQuestion);
        }
        setAllowAskVisible(isAllowAttendeeSubmitQuestion);
        if (chkAllowAskQA != null) {
            chkAllowAskQA.setChecked(confInst.isAllowAskQuestionAnonymously());
        }

        updatePermissions(confInst.isAllowAttendeeViewAllQuestion());

        refreshAutoReplyStatus();
    }

    /**
     * The auto-reply row is shown only when auto-reply is both supported and editable. Its on/off
     * label is updated only when a conference status exists; otherwise it keeps its previous text.
     */
    private void refreshAutoReplyStatus() {
        if (optionAutoReply == null || txtAutoReply == null) {
            return;
        }
        if (ConfStateHelper.isAutoReplySupported() && ConfStateHelper.canEditAutoReply()) {
            optionAutoReply.setVisibility(View.VISIBLE);
        } else {
            optionAutoReply.setVisibility(View.GONE);
            return;
        }

        IDefaultConfStatus confStatus = ConfInstHelper.getInstance().getDefaultConfStatus();
        if (confStatus != null) {
            if (confStatus.getSimuliveWebinarAutoReplyStatus().getEnable()) {
                txtAutoReply.setText(R.string.zm_switch_on_186458);
            } else {
                txtAutoReply.setText(R.string.zm_switch_off_186458);
            }
        }
    }

    /**
     * Looks up and wires every view used elsewhere. refreshState must stay last because
     * updatePermissions dereferences the fields assigned above.
     */
    private void bindViews(View view) {
        optionAllowSubmit = view.findViewById(R.id.optionAllowSubmitQA);
        txtAllowSubmit = view.findViewById(R.id.txtAllowSubmitQA);
        chkAllowSubmit = view.findViewById(R.id.chkAllowSubmitQA);
        optionAllowSubmit.setOnClickListener(this);

        optionChkAllowAsk = view.findViewById(R.id.optionChkAllowAskQA);
        optionChkCanComment = view.findViewById(R.id.optionChkCanComment);
        optionChkCanUpVote = view.findViewById(R.id.optionChkCanUpVote);
        optionChkAllowAsk.setOnClickListener(this);
        optionChkCanComment.setOnClickListener(this);
        optionChkCanUpVote.setOnClickListener(this);

        optionAutoReply = view.findViewById(R.id.optionAutoReply);
        optionAutoReply.setOnClickListener(this);
        txtAutoReply = view.findViewById(R.id.txtAutoReply);

        chkAllowAskQA = view.findViewById(R.id.chkAllowAskQA);
        chkCanUpVote = view.findViewById(R.id.chkCanUpVote);
        chkCanComment = view.findViewById(R.id.chkCanComment);

        txtCanComment = view.findViewById(R.id.txtCanComment);
        txtCanUpVote = view.findViewById(R.id.txtCanUpVote);

        llAllQuestions = view.findViewById(R.id.llAllQuestions);
        llAnswerQaOnly = view.findViewById(R.id.llAnswerQaOnly);

        imgSelectedAllQuestions = view.findViewById(R.id.imgSelectedAllQuestions);
        imgSelectedAnswerQaOnly = view.findViewById(R.id.imgSelectedAnswerQaOnly);

        txtAllQuestions = view.findViewById(R.id.txtAllQuestions);
        txtAnswerQaOnly = view.findViewById(R.id.txtAnswerQaOnly);

        divider = view.findViewById(R.id.viewDivider);

        llAllQuestions.setOnClickListener(this);
        llAnswerQaOnly.setOnClickListener(this);

        refreshState();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id and ignores any id not listed. The btnBack case can only occur in
        // the onCreateView form, the only path that registers that button.
        int id = v.getId();
        if (id == R.id.optionAllowSubmitQA) {
            toggleAllowSubmit();
        } else if (id == R.id.optionChkAllowAskQA) {
            toggleAskAnonymously();
        } else if (id == R.id.optionChkCanComment) {
            toggleCanComment();
        } else if (id == R.id.optionChkCanUpVote) {
            toggleCanUpVote();
        } else if (id == R.id.llAnswerQaOnly) {
            onAnswerQaOnlyClicked();
        } else if (id == R.id.llAllQuestions) {
            toggleAllQuestions();
        } else if (id == R.id.optionAutoReply) {
            onAutoReplyClicked();
        } else if (id == R.id.btnBack) {
            onBackClicked();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Dialog form: the generated settings view is the content, and Cancel has an empty
        // handler, so tapping it only dismisses the dialog.
        Dialog dialog = new ZmAlertDialog.Builder(getActivity())
                .setCancelable(true)
                .setTheme(R.style.ZMDialog_Material)
                .setView(createMoreView())
            .setNegativeButton(R.string.zm_btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragment form: the same layout is inflated into the container, with the back button
        // added on top of what bindViews wires.
        View view = inflater.inflate(R.layout.zm_dialog_qa_more, container, false);
        txtAllowView = view.findViewById(R.id.txtAllowView);
        btnBack = view.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        bindViews(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters with the same session type and command set used in onResume, so the panel
        // gets no updates while paused.
        QaStatusListener listener = this.statusListener;
        if (listener != null) {
            UICommandListenerHelper.removeListener(this, ZmUISessionType.Dialog, listener, UI_COMMAND_TYPES);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        QaStatusListener listener = this.statusListener;
        if (listener == null) {
            this.statusListener = new QaStatusListener(this);
        } else {
            listener.setTarget(this);
        }
        // Registers on every resume, then refreshes right away to pick up any changes made while
        // the panel was paused.
        UICommandListenerHelper.addListener(this, ZmUISessionType.Dialog, this.statusListener, UI_COMMAND_TYPES);
        refreshState();
    }

    /**
     * Does nothing for a null manager or when no fragment carries this class's name as its tag.
     */
    public static void dismissDialog(FragmentManager fragmentManager) {
        if (fragmentManager == null) {
            return;
        }

        QaMoreDialog dialog = (QaMoreDialog) fragmentManager
                .findFragmentByTag(QaMoreDialog.class.getName());
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static void show(ZMActivity activity) {
        // Opens the panel through ZmQAActivity, identified by this class's name, the same tag the
        // static lookups search for.
        ZmQAActivity.show(activity, QaMoreDialog.class.getName(), 2);
    }

    /**
     * Refreshes only an added instance in an active activity, so callers can invoke it whether or
     * not the panel is open.
     */
    public static void refreshIfShowing(ZMActivity activity) {
        if (activity == null || !activity.isActive()) {
            return;
        }

        QaMoreDialog dialog = (QaMoreDialog) activity.getSupportFragmentManager().findFragmentByTag(QaMoreDialog.class.getName());
        if (dialog != null && dialog.isAdded()) {
            dialog.refreshState();
        }
    }

    /**
     * Reaches the panel through mRef, inherited from BaseUICommandListener. Each handler returns
     * false when that reference or its target is missing.
     */
    private static class QaStatusListener extends BaseUICommandListener<QaMoreDialog> {

        public QaStatusListener(QaMoreDialog target) {
            super(target);
        }

        @Override
        public <T> boolean handleUICommand(ConfUICommand<T> uiCommand) {
            ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", uiCommand.toString());
            if (mRef == null) {
                return false;
            }

            QaMoreDialog fragment = mRef.get();
            if (fragment == null) {
                return false;
            }

            ZmConfUICmdType cmdType = uiCommand.getCmdInfo().getType();
            T data = uiCommand.getData();

            // Only a CONF_CMD_STATUS_CHANGED carrying a ConfCmdStatus whose command is 33, 34, 36,
            // 37 or 38 triggers a refresh and counts as handled. Every other command returns
            // false.
            if (cmdType == ZmConfUICmdType.CONF_CMD_STATUS_CHANGED) {
                if (data instanceof ConfCmdStatus) {
                    int type = ((ConfCmdStatus) data).getCmd();
                    if (type == 34
                            || type == 33
                            || type == 36
                            || type == 37
                            || type == 38) {
                        fragment.refreshState();
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public boolean onUserStatusChanged(int confCmdType, int userAction, long ldata, int type) {
            ZMLog.d(getClass().getName(), "onUserStatusChanged cmd=%d userId=%d userAction=%d",
                    userAction, ldata, type);
            boolean bHandled = false;
            // User actions 1, 50 and 51 fall into onUserLeftOrEnded and are reported as handled;
            // any other action returns false.
            switch (userAction) {
                case 1:
                case 50:
                case 51:
                    if (mRef == null) {
                        return false;
                    }

                    QaMoreDialog fragment = mRef.get();
                    if (fragment == null) {
                        return false;
                    }
                    fragment.onUserLeftOrEnded();
                    bHandled = true;
            }
            return bHandled;
        }
    }

    private void onBackClicked() {
        // Closes the fragment form when the back button is tapped.
        finishFragment(true);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
