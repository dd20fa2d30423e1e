/*
 * Shows the virtual background items in a recycler view and sends each click to the use case: the
 * add entry starts image picking, other entries are applied, and remove taps delete them. The view
 * is redrawn through refreshItems() after each use-case call that returns true, and for every
 * event the view model's flow emits while the view is resumed. Image picking first goes through a
 * permission step. Both the permission result and the picker result come back under
 * REQUEST_CODE_PICK_IMAGE, and the picked URIs reach addItems as strings. onCreate must set
 * viewModel before onViewCreated registers the collector and the click handlers.
 */
package us.zoom.feature.videoeffects.ui.virtualbackground

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.feature.videoeffects.ui.ZmAbsVideoEffectsFragment
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.PermissionUtils
import us.zoom.proguard.PhotoPickerHelper
import us.zoom.proguard.ToastUtil
import us.zoom.proguard.VirtualBackgroundItem
import us.zoom.videomeetings.R

/**
 * A fragment controls the display of background image settings.
 */
public class ZmVirtualBackgroundFragment : ZmAbsVideoEffectsFragment() {

    companion object {
        private const val TAG = "ZmVirtualBackgroundFragment"

        /**
         * The permission request and the picker launch share this code, so both result callbacks
         * can tell that the result belongs to the pick-image flow.
         */
        private const val REQUEST_CODE_PICK_IMAGE = 1000
    }

    /**
     * Set when the storage grant arrives while the fragment is not resumed. onResume reads it once
     * and clears it.
     */
    private var pendingPickImage: Boolean = false

    override fun getLogTag(): String = TAG

    /**
     * Assigned in onCreate. Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ZmVirtualBackgroundViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider scoped to this fragment hands back the same instance after a
        // configuration change. The container's factory supplies the use case and emitter it
        // needs.
        viewModel = ViewModelProvider(
            this,
            ZmVideoEffectsServiceImpl.get().videoEffectsDiContainer.virtualBackgroundViewModelFactory(),
        ).get(ZmVirtualBackgroundViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerEvents()

        // The adapter takes a use case straight from the container, while the click handlers below
        // use viewModel.vbUseCase.
        binding.recyclerView.adapter = VirtualBackgroundAdapter(
            ZmVideoEffectsServiceImpl.get().videoEffectsDiContainer.virtualBackgroundUseCase()
        ).apply {
            setListener(object : VirtualBackgroundAdapter.ItemListener {
                override fun onItemClick(item: VirtualBackgroundItem) {
                    if (item.isAddButton) {
                        onClickBtnAdd()
                    } else {
                        onClickVBItem(item)
                    }
                }

                override fun onRemoveClick(item: VirtualBackgroundItem) {
                    onClickRemoveItem(item)
                }
            })
        }
    }

    private fun registerEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below RESUMED and starts again on resume.
            // Launching from viewLifecycleOwner ties this to the view, so a recreated view
            // registers again.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.events.collect(RefreshCollector(this@ZmVirtualBackgroundFragment))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared only after the add flow runs again. That call may ask for permission
        // again, which leads back into onRequestPermissionsResult.
        if (pendingPickImage) {
            onClickBtnAdd()
            pendingPickImage = false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // On T and above, every result for this code either opens the picker or requests
        // READ_MEDIA_IMAGES again. It then returns, so the loop below is skipped.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && ZmOsUtils.isAtLeastT()) {
            if (PermissionUtils.hasStoragePermission(this)) {
                PhotoPickerHelper.openPicker(
                    this,
                    R.string.zm_select_a_image,
                    REQUEST_CODE_PICK_IMAGE,
                )
            } else {
                PermissionUtils.requestPermission(
                    this, android.Manifest.permission.READ_MEDIA_IMAGES
                )
            }
            return
        }

        // Older versions react only to WRITE_EXTERNAL_STORAGE entries. getOrNull counts a missing
        // grant entry as not granted, so that permission is requested again, unless it was denied
        // for good (no rationale to show), which would be denied again at once.
        for (i in permissions.indices) {
            if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE == permissions[i]) {
                if (grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED) {
                    if (shouldShowRequestPermissionRationale(permissions[i])) {
                        PermissionUtils.requestPermission(this, permissions[i])
                    }
                } else if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                    // When not resumed yet, delay the action until the next onResume().
                    if (isResumed) {
                        onClickBtnAdd()
                    } else {
                        pendingPickImage = true
                    }
                }
            }
        }
    }

    /**
     * Processing click events
     */
    private fun onClickBtnAdd() {
        ZMLog.d(TAG, "onClickBtnAdd() called")
        // The picker opens only when checkOrRequest returns true. Otherwise this method ends here,
        // and the flow continues later in onRequestPermissionsResult.
        if (PermissionUtils.checkOrRequest(this, REQUEST_CODE_PICK_IMAGE)) {
            try {
                PhotoPickerHelper.openPicker(
                    this,
                    R.string.zm_select_a_image,
                    REQUEST_CODE_PICK_IMAGE,
                )
            } catch (e: ActivityNotFoundException) {
                // ActivityNotFoundException has to be caught before the general Exception that
                // contains it. Both failures are only logged, and the user gets no message.
                ZMLog.e(TAG, e, "onClickAddBtn, choosePhoto failed, no system photo picker")
            } catch (e: Exception) {
                ZMLog.e(TAG, e, "onClickAddBtn, choosePhoto failed")
            }
        }
    }

    /**
     * Processing click events
     */
    private fun onClickVBItem(item: VirtualBackgroundItem) {
        ZMLog.d(TAG, "onClickVBItem() called, item=${item}")
        // Clicks are ignored while the use case reports that it is processing.
        if (viewModel.vbUseCase.isProcessing) {
            return
        }

        // Unavailable items are ignored. A toast appears only when the item is
        // avatar-incompatible, and context?.getString passes null when the fragment is detached.
        if (viewModel.vbUseCase.isUnavailable(item)) {
            if (item.isAvatarIncompatible) {
                ToastUtil.show(
                    context?.getString(R.string.zm_video_effects_toast_blur_unavailable_with_avatars_210764),
                    Toast.LENGTH_LONG,
                )
            }
            return
        }

        if (viewModel.vbUseCase.applyItem(item)) {
            refreshItems()
        }
    }

    private fun onClickRemoveItem(item: VirtualBackgroundItem) {
        ZMLog.d(TAG, "onClickRemoveItem() called, item=${item}")
        if (viewModel.vbUseCase.removeItem(item)) {
            refreshItems()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes, and cancelled picks, are logged and then dropped.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != Activity.RESULT_OK) {
            ZMLog.i(
                TAG,
                "onActivityResult, requestCode != REQUEST_CODE_CHOOSE_PICTURE || resultCode != Activity.RESULT_OK"
            )
            return
        }
        val uriList = mutableListOf<String>()

        // Try to restore the selected media uris from the clip data
        data?.clipData?.also { clipData ->
            // Is for the case when selecting multiple files
            for (i in 0 until clipData.itemCount) {
                clipData.getItemAt(i)?.uri?.toString()?.also { uriString ->
                    uriList.add(uriString)
                }
            }
        } ?: data?.also { selctedData ->
            // Is for the case when selecting one file
            selctedData.data?.toString()?.also { uriString ->
                uriList.add(uriString)
            }
        }

        // When nothing was collected, for example because data was null, addItems is not called.
        if (uriList.isNotEmpty()) {
            if (viewModel.vbUseCase.addItems(uriList)) {
                refreshItems()
            }
        }
    }

}
