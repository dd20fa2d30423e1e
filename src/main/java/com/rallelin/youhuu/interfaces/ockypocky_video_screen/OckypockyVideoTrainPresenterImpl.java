/*
 * Presenter that connects a video-list view to an interactor that fetches videos. callPresenter
 * shows progress and starts the fetch, passing this object in as the callback. Each callback
 * method then hides progress and forwards its result or message to the view. The view reference is
 * the shared state here, and onDestroy clears it.
 */
package com.rallelin.youhuu.interfaces.ockypocky_video_screen;

import com.rallelin.youhuu.presenter.OckyPokyVideoListPresenter;

import app.category.VideoPlaylist;

public class OckypockyVideoTrainPresenterImpl implements VideoTrainPresenter, VideoTrainInteractor.VideoTrainInteractorCallback {
    VideoTrainInteractor videoTrainPresenterIntractor;
    VideoTrainView viewInterface;

    public OckypockyVideoTrainPresenterImpl(VideoTrainView view) {
        viewInterface = view;
        // The interactor is fixed at construction, so every fetch from this presenter goes through
        // the same OckyPokyVideoListPresenter instance.
        videoTrainPresenterIntractor = new OckyPokyVideoListPresenter();
    }

    @Override
    public void callPresenter(String channelId, String playlistId, String genre, String filter, String watchStatus, int rowCount, int page) {
        if (viewInterface != null) {
            viewInterface.showProgress();
        }
        // Passing this as the callback routes the outcome back into the methods below. The fetch
        // starts even when the view is already null.
        videoTrainPresenterIntractor.fetchVideos(channelId, playlistId, genre, filter, watchStatus, rowCount, page, this);

    }

    @Override
    public void onDestroy() {
        viewInterface.hideProgress();
        // After the view is cleared, the null checks in every callback turn late results into
        // no-ops instead of calls on a destroyed view.
        viewInterface = null;
    }

    @Override
    public void showMessage(String message, boolean showFinish) {
        // Progress is hidden before the message is shown, so the spinner does not stay visible
        // under the error.
        if (viewInterface != null) {
            viewInterface.hideProgress();
            viewInterface.showMessage(message, showFinish);
        }
    }

    @Override
    public void showMessageWithRetry(String message, boolean showFinish) {
        if (viewInterface != null) {
            viewInterface.hideProgress();
            viewInterface.showMessageWithRetry(message, showFinish);
        }
    }

    @Override
    public void showMessageWithFinish(String message, boolean showFinish) {
        if (viewInterface != null) {
            viewInterface.hideProgress();
            viewInterface.showMessageWithFinish(message, showFinish);
        }
    }

    @Override
    public void showMessageWithOffline() {
        if (viewInterface != null) {
            viewInterface.hideProgress();
            viewInterface.showMessageWithOffline();
        }
    }

    @Override
    public void userInactiveOrDelete() {
        if (viewInterface != null) {
            viewInterface.hideProgress();
            viewInterface.userInactiveOrDelete();
        }
    }

    @Override
    public void publishData(VideoPlaylist data) {
        // This is the success path: the fetched playlist reaches the view through dataFromServer.
        if (viewInterface != null) {
            viewInterface.hideProgress();
            viewInterface.dataFromServer(data);
        }
    }
}
