/*
 * Conference fragment that hosts the cloud-document annotation view and keeps it in step with
 * meeting events. registerUIs subscribes observers that stop annotation when the active source
 * changes or the document UI is turned off, and pass document status updates on. Lifecycle methods
 * pair each other: real resume starts the document and enters fullscreen on tablets, real pause
 * and destroy leave fullscreen again, and destroyView stops annotation. The view field is set in
 * onViewCreated and checked for null wherever it is used.
 */
package com.belrozo.annotate;

import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.belrozo.annotate.newannoview.ZmNewAnnoCloudView;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmMainSceneUIInfo;
import com.belrozo.videobox.conference.viewmodel.model.scene.ZmSceneUIInfo;

import java.util.HashMap;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ActiveSourceInfo;
import us.zoom.proguard.BaseConfFragment;
import us.zoom.proguard.CloudDocumentHelper;
import us.zoom.proguard.ConfUIHelperRegistry;
import us.zoom.proguard.ConfUIUtils;
import us.zoom.proguard.FullscreenController;
import us.zoom.proguard.KeyboardUtils;
import us.zoom.proguard.SceneSwitcher;
import us.zoom.videomeetings.R;

public class ZmCloudDocumentFragment extends BaseConfFragment {
    private static final String TAG = "ZmCloudDocumentFragment";
    /**
     * Null until onViewCreated runs; the handlers that use it check it first.
     */
    private ZmNewAnnoCloudView view;

    /**
     * The keyboard is hidden only while the fragment is attached to an activity, and annotation is
     * stopped only once the view exists.
     */
    private void annoStopAndHideKeyboard() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            KeyboardUtils.hideKeyboard(activity);
        }
        if (this.view != null) {
            this.view.onAnnoStop();
        }
    }

    private void clearFullscreen() {
        FragmentActivity activity = getActivity();
        // Fullscreen handling applies only to tablets; on phones nothing changes.
        if (activity != null && AnnoUtil.isTablet(activity)) {
            // When the conference must stay fullscreen the window flag is left set, but the
            // FullscreenController is still told fullscreen is off.
            if (!ConfUIUtils.shouldKeepFullscreen(activity)) {
                Window window = activity.getWindow();
                if (window != null) {
                    // The mask is FLAG_FULLSCREEN and the flags have exactly that bit clear, so
                    // only the fullscreen flag is removed and the other window flags stay as they
                    // were.
                    window.setFlags(~WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            FullscreenController fullscreenHelper = (FullscreenController) ConfUIHelperRegistry.getInstance().getHelper(activity, FullscreenController.class.getName());
            if (fullscreenHelper != null) {
                fullscreenHelper.setFullscreen(false);
            }
        }
    }

    private void initConfUICmdLiveData() {
        // Maps each conference UI command to its observer so all three can be registered in one
        // call; each observer ignores a null value.
        HashMap observers = new HashMap();
        observers.put(ZmConfUICmdType.CLOUD_DOCUMENT_ON_ACTIVE_SOURCE_CHANGED, new Observer<ActiveSourceInfo>() {
            @Override
            public void onChanged(ActiveSourceInfo activeSourceInfo) {
                if (activeSourceInfo == null) {
                    return;
                }
                ZmCloudDocumentFragment.this.onActiveSourceChanged();
            }
        });
        observers.put(ZmConfUICmdType.DASHBOARD_UPDATE_DOC_STATUS, new Observer<Pair<String, Integer>>() {
            @Override
            public void onChanged(Pair<String, Integer> pair) {
                if (pair == null) {
                    return;
                }
                // The pair carries a string in first and an integer status in second, and both go
                // to the helper together with the current activity.
                CloudDocumentHelper.updateDocStatus(ZmCloudDocumentFragment.this.getActivity(), pair.first, pair.second);
            }
        });
        observers.put(ZmConfUICmdType.CLOUD_DOCUMENT_UI_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    return;
                }
                ZMLog.d(ZmCloudDocumentFragment.TAG, "onChanged: " + bool.booleanValue());
                // Only a false value acts: the document UI going away stops annotation and hides
                // the keyboard, and true is just logged.
                if (!bool.booleanValue()) {
                    ZmCloudDocumentFragment.this.annoStopAndHideKeyboard();
                }
            }
        });
        this.mBaseAddOrRemoveConfLiveDataImpl.addConfUICmdLiveData(getActivity(), ConfUIUtils.resolveOwner(this), observers);
    }

    public static ZmCloudDocumentFragment newInstance() {
        return new ZmCloudDocumentFragment();
    }

    /**
     * Before the view exists there is no annotation to stop, so the change is ignored rather than
     * passed on.
     */
    private void onActiveSourceChanged() {
        if (this.view == null) {
            return;
        }
        // Annotation is stopped before the helper handles the new source, so drawing never carries
        // over to a different source.
        annoStopAndHideKeyboard();
        ZMLog.d(TAG, "onActiveSourceChanged");
        CloudDocumentHelper.handleActiveSourceChanged();
    }

    private void setFullscreen() {
        FragmentActivity activity = getActivity();
        if (activity != null && AnnoUtil.isTablet(activity)) {
            Window window = activity.getWindow();
            if (window != null) {
                // Flags and mask are both FLAG_FULLSCREEN, so this sets only that bit; unlike
                // clearFullscreen, nothing is checked first.
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            FullscreenController fullscreenHelper = (FullscreenController) ConfUIHelperRegistry.getInstance().getHelper(activity, FullscreenController.class.getName());
            if (fullscreenHelper != null) {
                fullscreenHelper.setFullscreen(true);
            }
        }
    }

    @Override
    protected String getTAG() {
        return TAG;
    }

    @Override
    protected void initLiveData() {
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.zm_fragment_cloud_document_layout, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fullscreen is cleared again at destroy, so a tablet window is not left fullscreen when
        // the fragment goes away without a real pause.
        clearFullscreen();
    }

    @Override
    public void onDestroyView() {
        // Annotation is stopped before super tears down the view, while the view reference still
        // points to a live view.
        annoStopAndHideKeyboard();
        super.onDestroyView();
    }

    @Override
    protected void onRealPause() {
        super.onRealPause();
        // Pause and resume are paired: the helper is told about each, and fullscreen is left on
        // pause and entered again on resume.
        CloudDocumentHelper.onCloudDocumentPause();
        clearFullscreen();
    }

    @Override
    protected void onRealResume() {
        super.onRealResume();
        CloudDocumentHelper.onCloudDocumentResume();
        setFullscreen();
    }

    @Override
    public void onResume() {
        super.onResume();
        SceneSwitcher sceneSwitcher = (SceneSwitcher) ConfUIHelperRegistry.getInstance().getHelper(getActivity(), SceneSwitcher.class.getName());
        if (sceneSwitcher != null) {
            // Each resume asks the scene switcher, if one is registered, to switch to the scene
            // built from these fixed values.
            sceneSwitcher.switchScene(new ZmSceneUIInfo(2, new ZmMainSceneUIInfo(8, null)));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The cast assumes the layout's panelCloudDocumentView is a ZmNewAnnoCloudView; any other
        // type throws ClassCastException here.
        this.view = (ZmNewAnnoCloudView) view.findViewById(R.id.panelCloudDocumentView);
    }

    @Override
    protected void registerUIs() {
        // The live-data observers are registered here and not in initLiveData, which does nothing.
        initConfUICmdLiveData();
    }

    @Override
    protected void unRegisterUIs() {
    }
}
