/*
 * Drives the encrypted-data confirmation screens: the SyncAction set through setPageType decides
 * whether the visible list is built at once from data carried by that action or filled after an
 * asynchronous key-service or voicemail request. Requests go out through the request helpers with
 * a fresh request id, and the two inner listeners drop any callback whose id does not match the
 * one stored for that kind of request. Each response rebuilds the whole list and publishes it,
 * together with loading, busy, one-shot view-state and error LiveData that the screen observes.
 * The seqno taken from a page timestamp or a server result is reused by later review, revoke and
 * approve calls, so a page must be set or loaded before those calls. retryCount is shared by the
 * provision callback and handleErrorCode.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.app.Application
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.Toast

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.belrozo.videobox.ptapp.PTAppProtos
import com.belrozo.videobox.sip.server.IZmKbServiceSinkUI
import com.belrozo.videobox.sip.server.IZmKbVoicemailHandler
import com.belrozo.videobox.sip.server.KbVoicemailRequestHelper

import kotlin.Pair

import us.zoom.core.helper.ZMLog
import us.zoom.module.api.zmail.FirstStatus
import us.zoom.module.api.zmail.IZMailService
import us.zoom.proguard.BackupKeyReviewBean
import us.zoom.proguard.ConsumableEvent
import us.zoom.proguard.EncryptAccountDomainBean
import us.zoom.proguard.EncryptAccountStateBean
import us.zoom.proguard.EncryptDataConverter
import us.zoom.proguard.EncryptDeviceBean
import us.zoom.proguard.EncryptEmailBean
import us.zoom.proguard.EncryptExtensionBean
import us.zoom.proguard.EncryptHeaderFactory
import us.zoom.proguard.EncryptIdentityBean
import us.zoom.proguard.EncryptInfoItem
import us.zoom.proguard.EncryptLabelItem
import us.zoom.proguard.EncryptListItem
import us.zoom.proguard.EncryptLoadingItem
import us.zoom.proguard.EncryptNoticeItem
import us.zoom.proguard.EncryptPhoneNumberBean
import us.zoom.proguard.ToastUtil
import us.zoom.proguard.ZmKbRequestHelper
import us.zoom.proguard.ZmPhoneNumberFormatter
import us.zoom.proguard.ZmServiceProvider
import us.zoom.proguard.ZmTimeFormatUtil
import us.zoom.videomeetings.R

/**
 * Holds the page type, the sequence number and the last request id of each kind, and turns
 * key-service and voicemail results into list items and screen events.
 */
class PBXEncryptVoicemailConfirmViewModel(application: Application) : AndroidViewModel(application) {
    
    companion object {
        
        private const val TAG: String = "PBXEncryptVoicemailConfirmViewModel"
        
        /**
         * With 2, the first two counted failures only raise the retry count and the third takes
         * the give-up path.
         */
        private const val MAX_RETRY_COUNT: Int = 2
        
    }
    
    /**
     * Sequence value sent with reviewIdentityAndDevices, revokeDevices and approveFromBackupKey.
     * It is overwritten by page timestamps in updatePageType and by results in
     * onGetIdentityAndDevices and onGetDevicesToReviewForBackupKey.
     */
    private var seqno: Long = 0L
    
    /**
     * Only ever incremented in this class, so the limit counts every failure over the ViewModel's
     * lifetime and is shared between provisioning and handleErrorCode.
     */
    private var retryCount: Int = 0
    
    /**
     * Set only when buildFullList builds a non-loading list, so it stays null on every other page
     * type.
     */
    private var currentData: EncryptIdentityBean? = null
    
    /**
     * Each request id field holds the id of the latest request of its kind; a newer request
     * replaces it, so a reply to an older one no longer matches and is ignored.
     */
    private var provisionRequestId: String = ""
    
    private var identityRequestId: String = ""
    
    private var reviewRequestId: String = ""
    
    private var devicesToReviewRequestId: String = ""
    
    private var approveRequestId: String = ""
    
    private var canDecryptRequestId: String = ""
    
    private var revokeRequestId: String = ""
    
    /**
     * Replaced as a whole by each build method rather than edited in place; keepReviewHeader reads
     * the previous value back.
     */
    private val listItems: MutableLiveData<ArrayList<EncryptListItem>> = MutableLiveData<ArrayList<EncryptListItem>>()
    
    /**
     * True from the moment a fetch starts until its matching response; drives the loading row
     * alongside the EncryptLoadingItem.
     */
    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    
    /**
     * True while a user action (provision, review, revoke, approve) awaits its reply; each
     * matching callback clears it.
     */
    private val busyLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    
    /**
     * Wrapped in ConsumableEvent so a navigation or message state is acted on once, not again when
     * an observer re-subscribes.
     */
    private val viewStateLiveData: MutableLiveData<ConsumableEvent<EncryptDataState>> = MutableLiveData<ConsumableEvent<EncryptDataState>>()
    
    /**
     * First value is the title and second the prompt; only buildUnableInputKeyError posts here.
     */
    private val errorLiveData: MutableLiveData<ConsumableEvent<Pair<String, String>>> = MutableLiveData<ConsumableEvent<Pair<String, String>>>()
    
    /**
     * Starts false and is updated only by buildFullList, where it becomes true when any new device
     * or key entry exists.
     */
    private val hasDevicesLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    
    /**
     * Reset has no branch in updatePageType or updateListForPageType, so nothing is built until
     * setPageType supplies another type.
     */
    private var pageType: SyncAction = SyncAction.Reset
    
    /**
     * Created once per ViewModel so the same instance can be removed in onCleared.
     */
    private val serviceSinkListener: ServiceSinkListener = ServiceSinkListener()
    
    private val voicemailListener: VoicemailListener = VoicemailListener()
    
    /**
     * Handles key-service callbacks; each method first checks the request id against the field for
     * its request kind.
     */
    private final inner class ServiceSinkListener : IZmKbServiceSinkUI.SimpleKbServiceSinkUIListener() {
        
        // On success the page closes and the mail service and the global handler are told a first
        // device was added; on failure an error toast is shown and, once retries run out, the page
        // closes and the mail service gets a failed report.
        override fun onProvisionFirstDevice(requestId: String?, result: PTAppProtos.ZmProvisionFirstDeviceErrorOrResultProto) {
            // The mail service may not be registered, so every call on it is null-safe and is
            // simply skipped when absent.
            val mailService: IZMailService? = ZmServiceProvider.getInstance().getService(IZMailService::class.java)
            // Unlike the other callbacks, a foreign request id is not silently ignored: the mail
            // service still gets a false, UNKNOWN report before returning.
            if (requestId != provisionRequestId) {
                mailService?.onInitDeviceManagementFinished(false, FirstStatus.UNKNOWN)
                return
            }
            if (result.isResult) {
                ToastUtil.showToast(getAppContext().getResources().getString(R.string.zm_encrypt_data_toast_new_device_added_386885), Toast.LENGTH_LONG)
                viewStateLiveData.setValue(ConsumableEvent<EncryptDataState>(EncryptDataState.Cancelled))
                mailService?.onInitDeviceManagementFinished(true, FirstStatus.YES)
                ZMEncryptDataGlobalHandler.setNewDeviceAdded(true)
            } else {
                // The server message is shown as is; a failure without an error description shows
                // no toast but is still counted.
                if (result.hasErrorDesc()) {
                    val error: PTAppProtos.ZmKbErrorDescProto = result.errorDesc
                    ZMLog.e(TAG, "[OnProvisionFirstDevice] error, code: " + error.errorCode + ", msg: " + error.errorMsg)
                    ToastUtil.showToast(error.errorMsg, Toast.LENGTH_LONG)
                }
                // Example: retryCount 0 becomes 1, then 2; the third failure finds 2, which is not
                // below MAX_RETRY_COUNT, and closes the page. Below the limit the view state is
                // left as it is.
                if (retryCount < MAX_RETRY_COUNT) {
                    retryCount = retryCount + 1
                } else {
                    viewStateLiveData.setValue(ConsumableEvent<EncryptDataState>(EncryptDataState.Cancelled))
                    mailService?.onInitDeviceManagementFinished(false, FirstStatus.YES)
                }
            }
            // Reached on both success and failure, but not on a mismatched id, so busy ends only
            // for the request this page sent.
            busyLiveData.setValue(false)
        }
        
        // Fills the Update, TimedIdentity or Default list from the server identity and keeps its
        // seqno for the next review or revoke.
        override fun onGetIdentityAndDevices(requestId: String?, result: PTAppProtos.ZmIdentityAndDevicesErrorOrResultProto) {
            if (requestId != identityRequestId) {
                return
            }
            // Both checks are needed: isResult says the call succeeded and hasResult that the
            // payload is present before it is read.
            if (result.isResult && result.hasResult()) {
                updateListForPageType(EncryptDataConverter.toIdentityBean(result.result), false)
                seqno = result.result.seqno
            } else if (result.hasErrorDesc()) {
                ZMLog.e(TAG, "[OnGetIdentityAndDevices] error, code: " + result.errorDesc.errorCode + ", msg: " + result.errorDesc.errorMsg)
            }
            // Cleared on every matched response, including a failure with no error description,
            // which leaves the loading list from requestIdentityAndDevices in place.
            loadingLiveData.setValue(false)
        }
        
        // Only a non-result that carries an error description goes to handleErrorCode; every other
        // matched response takes the toast-and-finish branch.
        override fun onReviewIdentityAndDevices(requestId: String?, result: PTAppProtos.ZmReviewIdentityAndDevicesErrorOrResultProto) {
            if (requestId != reviewRequestId) {
                return
            }
            // Busy ends before either branch, so handleErrorCode may start new loading work
            // without busy still set.
            busyLiveData.setValue(false)
            if (!result.isResult && result.hasErrorDesc()) {
                val error: PTAppProtos.ZmKbErrorDescProto = result.errorDesc
                ZMLog.e(TAG, "[OnReviewIdentityAndDevices] error, code: " + error.errorCode + ", msg: " + error.errorMsg)
                handleErrorCode(error.errorCode)
            } else {
                var toast: String? = null
                // Update pages report approval; TimedIdentity, Default and Revoke report
                // revocation; any other page shows no toast but still runs the finish step.
                when (getPageType()) {
                    is SyncAction.Update -> {
                        toast =
                            getAppContext().getString(R.string.zm_encrypt_data_toast_new_device_approved_386885)
                    }
                    
                    is SyncAction.TimedIdentity, is SyncAction.Default, is SyncAction.Revoke -> {
                        toast =
                            getAppContext().getString(R.string.zm_encrypt_data_toast_new_device_revoked_386885)
                    }
                    
                    else -> {}
                }
                if (toast != null) {
                    ToastUtil.showToast(toast, Toast.LENGTH_LONG)
                }
                sendFinishEventAfterReview()
            }
        }
        
        // Backup-key flow: a result lists the devices to review (or posts the all-up-to-date
        // message when empty), while any failure either closes the page or posts the input-key
        // error.
        override fun onGetDevicesToReviewForBackupKey(requestId: String?, result: PTAppProtos.ZmDevicesToReviewForBackupKeyErrorOrResultProto) {
            if (requestId != devicesToReviewRequestId) {
                return
            }
            // seqno comes from this result, so a later approveFromBackupKey sends the server's
            // current value rather than the page timestamp.
            if (result.isResult && result.hasResult()) {
                val resultData: BackupKeyReviewBean = EncryptDataConverter.toBackupKeyReviewBean(result.result)
                seqno = resultData.seqno
                val deviceList: List<EncryptDeviceBean>? = resultData.devices
                // A null device list is treated as empty, which makes buildBackupKeyDeviceList
                // post the all-up-to-date message.
                buildBackupKeyDeviceList(deviceList ?: emptyList(), false)
            } else if (result.hasErrorDesc()) {
                ZMLog.e(TAG, "[OnGetDevicesToReviewForBackupKey] error, code: " + result.errorDesc.errorCode + ", msg: " + result.errorDesc.errorMsg)
                // 20002: the entered backup key is incorrect
                if (result.errorDesc.errorCode == 20002) {
                    ToastUtil.showToast(getAppContext().getString(R.string.zm_encrypt_data_toast_incorrect_key_386885), Toast.LENGTH_LONG)
                    viewStateLiveData.setValue(ConsumableEvent<EncryptDataState>(EncryptDataState.Cancelled))
                } else {
                    buildUnableInputKeyError()
                }
            } else {
                // A failure with no error description is shown the same way as an unknown error
                // code.
                buildUnableInputKeyError()
            }
            loadingLiveData.setValue(false)
        }
        
        // The outcome arrives as a boolean plus an optional error; false with a null error only
        // clears busy and leaves the page unchanged.
        override fun onApproveFromBackupKey(requestId: String?, result: Boolean, error: PTAppProtos.ZmKbErrorDescProto?) {
            if (requestId != approveRequestId) {
                return
            }
            busyLiveData.setValue(false)
            if (result) {
                viewStateLiveData.setValue(ConsumableEvent<EncryptDataState>(EncryptDataState.Cancelled))
            } else if (error != null) {
                ZMLog.e(TAG, "[OnApproveFromBackupKey] error, code: " + error.errorCode + ", msg: " + error.errorMsg)
                // Code 20003 gets the same all-up-to-date message that an empty review list
                // produces; every other code goes through handleErrorCode.
                if (error.errorCode == 20003) {
                    postAllUpToDate()
                } else {
                    handleErrorCode(error.errorCode)
                }
            }
        }
        
        // Reply to approveDevices; error handling and toasts mirror onReviewIdentityAndDevices,
        // but a success posts Cancelled for every page type before the finish event.
        override fun onRevokeDevice(requestId: String?, result: PTAppProtos.ZmKbErrorOrSuccessProto) {
            if (requestId != revokeRequestId) {
                return
            }
            busyLiveData.setValue(false)
            // As in the review callback, a failure without an error description is handled as a
            // success.
            if (!result.isResult && result.hasErrorDesc()) {
                val error: PTAppProtos.ZmKbErrorDescProto = result.errorDesc
                ZMLog.e(TAG, "[OnRevokeDevice] error, code: " + error.errorCode + ", msg: " + error.errorMsg)
                handleErrorCode(error.errorCode)
            } else {
                var toast: String? = null
                when (getPageType()) {
                    is SyncAction.Update -> {
                        toast =
                            getAppContext().getString(R.string.zm_encrypt_data_toast_new_device_approved_386885)
                    }
                    
                    is SyncAction.TimedIdentity, is SyncAction.Default, is SyncAction.Revoke -> {
                        toast =
                            getAppContext().getString(R.string.zm_encrypt_data_toast_new_device_revoked_386885)
                    }
                    
                    else -> {}
                }
                if (toast != null) {
                    ToastUtil.showToast(toast, Toast.LENGTH_LONG)
                }
                // For a Revoke page sendFinishEventAfterReview posts Cancelled again and then
                // sends the finish event chosen by fromType.
                viewStateLiveData.setValue(ConsumableEvent<EncryptDataState>(EncryptDataState.Cancelled))
                sendFinishEventAfterReview()
            }
        }
        
    }
    
    /**
     * Handles voicemail decrypt-access callbacks for the single voicemail identity sent by
     * requestCanDecrypt.
     */
    private final inner class VoicemailListener : IZmKbVoicemailHandler.SimpleKbVoicemailHandlerListener() {
        
        /**
         * Lists the devices that can decrypt the requested voicemail; an error closes the page.
         */
        override fun onCanDecrypt(requestId: String?, result: PTAppProtos.ZmKbCanDecryptResponseErrorOrResultProto) {
            if (requestId != canDecryptRequestId) {
                return
            }
            if (result.isResult && result.hasResult()) {
                val resultData: PTAppProtos.ZmKbCanDecryptResponseProto = result.result
                // The request carries exactly one identity, so any other count is logged and the
                // method returns with loading still true and the loading row still shown.
                if (resultData.resultsCount != 1) {
                    ZMLog.e(TAG, "[OnCanDecrypt] more than one result, the page just for single voicemail.")
                    return
                }
                // Proto entries are converted to EncryptDeviceBean so buildKeyList can share title
                // and subtitle logic with the other lists.
                val singleVoicemailList: ArrayList<EncryptDeviceBean> = ArrayList<EncryptDeviceBean>()
                for (device: PTAppProtos.ZmBasicUserDeviceInfoProto in resultData.getResults(0).devicesWithAccessList) {
                    singleVoicemailList.add(EncryptDataConverter.toDeviceBean(device))
                }
                buildKeyList(singleVoicemailList, false)
                loadingLiveData.setValue(false)
            } else {
                if (result.hasErrorDesc()) {
                    val error: PTAppProtos.ZmKbErrorDescProto = result.errorDesc
                    ZMLog.e(TAG, "[OnCanDecrypt] error, code: " + error.errorCode + ", msg: " + error.errorMsg)
                }
                // Loading is not cleared on this path; the Cancelled event closes the page
                // instead.
                viewStateLiveData.setValue(ConsumableEvent<EncryptDataState>(EncryptDataState.Cancelled))
            }
        }
        
    }
    /**
     * Listeners are registered for the whole ViewModel lifetime, so callbacks may arrive before
     * any request; the request-id checks filter them.
     */
    init {
        IZmKbServiceSinkUI.getInstance().addListener(serviceSinkListener)
        IZmKbVoicemailHandler.getInstance().addListener(voicemailListener)
    }
    
    /**
     * Undoes the init registration so the shared sink and handler stop calling this ViewModel
     * after it is cleared.
     */
    protected override fun onCleared() {
        IZmKbServiceSinkUI.getInstance().removeListener(serviceSinkListener)
        IZmKbVoicemailHandler.getInstance().removeListener(voicemailListener)
    }
    
    private fun getAppContext(): Application {
        return getApplication()
    }
    
    /**
     * Refetches the devices awaiting review for the backup key; handleErrorCode calls it on code
     * 1001 in the Backup page.
     */
    private fun requestDevicesToReview() {
        val currentType: SyncAction? = getPageType()
        // The negative type check with an early return smart-casts currentType to Backup, which is
        // what allows reading backupKey below.
        if (currentType !is SyncAction.Backup) {
            ZMLog.e(TAG, "[getDevicesToReviewForBackupKey] current page type is not PageType.Share.")
            return
        }
        // A headers-plus-loading list is posted before the request so the screen shows progress
        // immediately.
        loadingLiveData.setValue(true)
        buildBackupKeyDeviceList(emptyList(), true)
        devicesToReviewRequestId = ZmKbRequestHelper.newRequestId()
        ZmKbRequestHelper.getDevicesToReviewForBackupKey(devicesToReviewRequestId, currentType.backupKey)
    }
    
    /**
     * Posts a loading version of the list for the current page type, then asks for the full
     * identity and devices; onGetIdentityAndDevices fills it in.
     */
    private fun requestIdentityAndDevices() {
        loadingLiveData.setValue(true)
        // An empty bean is enough because every builder returns right after the loading row when
        // isLoading is true.
        updateListForPageType(EncryptDataConverter.createEmptyIdentityBean(), true)
        identityRequestId = ZmKbRequestHelper.newRequestId()
        ZmKbRequestHelper.getIdentityAndDevices(identityRequestId)
    }
    
    public fun getErrorLiveData(): LiveData<ConsumableEvent<Pair<String, String>>> {
        return errorLiveData
    }
    
    public fun getCurrentData(): EncryptIdentityBean? {
        return currentData
    }
    
    public fun getLoadingLiveData(): LiveData<Boolean> {
        return loadingLiveData
    }
    
    public fun getHasDevicesLiveData(): LiveData<Boolean> {
        return hasDevicesLiveData
    }
    
    public fun getListItemsLiveData(): LiveData<ArrayList<EncryptListItem>> {
        return listItems
    }
    
    public fun getViewStateLiveData(): LiveData<ConsumableEvent<EncryptDataState>> {
        return viewStateLiveData
    }
    
    public fun getPageType(): SyncAction {
        return pageType
    }
    
    public fun getBusyLiveData(): LiveData<Boolean> {
        return busyLiveData
    }
    
    public fun getSeqno(): Long {
        return seqno
    }
    
    /**
     * Busy stays true until onProvisionFirstDevice receives the reply with this id.
     */
    public fun provisionFirstDevice() {
        busyLiveData.setValue(true)
        provisionRequestId = ZmKbRequestHelper.newRequestId()
        ZmKbRequestHelper.provisionFirstDevice(provisionRequestId)
    }
    
    /**
     * The field must be stored before updatePageType because the builders and later callbacks read
     * it through getPageType.
     */
    public fun setPageType(pageType: SyncAction) {
        this.pageType = pageType
        updatePageType(pageType)
    }
    
    /**
     * Sends the review with the current seqno; deviceIds may be null, as buildNewDeviceList does
     * when no device is left, and the reply arrives in onReviewIdentityAndDevices.
     */
    public fun removeDevices(deviceIds: List<String>?, force: Boolean = false) {
        busyLiveData.setValue(true)
        reviewRequestId = ZmKbRequestHelper.newRequestId()
        ZmKbRequestHelper.reviewIdentityAndDevices(reviewRequestId, seqno, deviceIds, force)
    }
    
    /**
     * Sends revokeDevices with the approve flag and the current seqno; the reply arrives in
     * onRevokeDevice.
     */
    public fun approveDevices(deviceIds: List<String>?, approve: Boolean = false) {
        busyLiveData.setValue(true)
        revokeRequestId = ZmKbRequestHelper.newRequestId()
        ZmKbRequestHelper.revokeDevices(revokeRequestId, seqno, deviceIds, approve)
    }
    
    /**
     * Maps each page type to a build from data already in the SyncAction or to a server request.
     * TimedIdentity, Backup, non-REVOKE Update and Revoke also take seqno from the page timestamp.
     */
    private fun updatePageType(pageType: SyncAction) {
        when (pageType) {
            is SyncAction.Identity -> {
                requestCanDecrypt(pageType.identityBean)
            }
            
            is SyncAction.TimedIdentity -> {
                seqno = pageType.timestamp
                buildNewDeviceList(pageType.identityBean, false)
            }
            
            is SyncAction.Backup -> {
                seqno = pageType.timestamp
                buildBackupKeyDeviceList(pageType.deviceList, false)
            }
            
            is SyncAction.Update -> {
                // An Update opened from REVOKE fetches fresh data instead of using the bean
                // carried by the page.
                if (pageType.fromType == UpdateAlertFromType.REVOKE) {
                    requestIdentityAndDevices()
                } else {
                    seqno = pageType.timestamp
                    buildFullList(pageType.identityBean, false)
                }
            }
            
            is SyncAction.Default -> {
                requestIdentityAndDevices()
            }
            
            is SyncAction.Metadata -> {
                // Metadata and Device pages only display data and leave seqno untouched.
                buildAccountList(pageType.metadata)
            }
            
            is SyncAction.Device -> {
                buildKeyDetail(pageType.info)
            }
            
            is SyncAction.Revoke -> {
                // A Revoke page shows only the data-lost headers; its seqno is used when the user
                // confirms.
                seqno = pageType.timestamp
                buildEmptyList()
            }
            
            else -> {
                ZMLog.e(TAG, "[updatePageType] cannot handle this type.")
            }
        }
    }
    
    /**
     * Shows the voicemail-access headers with a loading row, then asks which devices can decrypt
     * this one identity.
     */
    private fun requestCanDecrypt(identityBean: String) {
        loadingLiveData.setValue(true)
        buildKeyList(emptyList(), true)
        canDecryptRequestId = KbVoicemailRequestHelper.newRequestId()
        KbVoicemailRequestHelper.canDecrypt(canDecryptRequestId, listOf(identityBean))
    }
    
    /**
     * Approves using the backup key held by the Backup page and the seqno from the page timestamp
     * or the last devices-to-review result.
     */
    public fun approveFromBackupKey() {
        val currentPageType: SyncAction? = getPageType()
        if (currentPageType !is SyncAction.Backup) {
            ZMLog.e(TAG, "[approveFromBackupKey] current page type is not PageType.Share.")
            return
        }
        busyLiveData.setValue(true)
        approveRequestId = ZmKbRequestHelper.newRequestId()
        ZmKbRequestHelper.approveFromBackupKey(approveRequestId, currentPageType.backupKey, seqno, null, false)
    }
    
    /**
     * Branches in order: code 1001 refreshes according to the page and shows the review toast,
     * code 1002 returns the screen to Idle, other codes show a retry toast while retries remain,
     * and once they run out a final toast plus the finish event.
     */
    private fun handleErrorCode(errorCode: Int) {
        var toast: Int? = null
        // Each 1001 branch sets the same toast; only the follow-up differs: close, refetch, or
        // raise the REVOKE alert.
        if (errorCode == 1001) {
            when (getPageType()) {
                is SyncAction.Revoke -> {
                    viewStateLiveData.setValue(ConsumableEvent<EncryptDataState>(EncryptDataState.Cancelled))
                    toast = R.string.zm_encrypt_data_toast_review_new_device_386885
                }
                
                is SyncAction.Backup -> {
                    requestDevicesToReview()
                    toast = R.string.zm_encrypt_data_toast_review_new_device_386885
                }
                
                is SyncAction.TimedIdentity -> {
                    viewStateLiveData.setValue(ConsumableEvent<EncryptDataState>(EncryptDataState.Alert(UpdateAlertFromType.REVOKE)))
                    toast = R.string.zm_encrypt_data_toast_review_new_device_386885
                }
                
                else -> {
                    requestIdentityAndDevices()
                    toast = R.string.zm_encrypt_data_toast_review_new_device_386885
                }
            }
            if (toast != null) {
                ToastUtil.showToast(toast, Toast.LENGTH_LONG)
            }
        } else if (errorCode == 1002) {
            // No toast and no retry counting for this code.
            viewStateLiveData.setValue(ConsumableEvent<EncryptDataState>(EncryptDataState.Idle))
        } else if (retryCount < MAX_RETRY_COUNT) {
            retryCount++
            when (getPageType()) {
                is SyncAction.Update, is SyncAction.Backup -> {
                    toast = R.string.zm_encrypt_data_toast_unable_approve_retry_386885
                }
                
                is SyncAction.TimedIdentity, is SyncAction.Default -> {
                    toast = R.string.zm_encrypt_data_toast_unable_remove_retry_386885
                }
                
                else -> {}
            }
            if (toast != null) {
                ToastUtil.showToast(toast, Toast.LENGTH_LONG)
            }
        } else {
            // Update and Backup pages get the unable-to-approve text, TimedIdentity and Default
            // the unable-to-remove text.
            when (getPageType()) {
                is SyncAction.Update, is SyncAction.Backup -> {
                    toast = R.string.zm_encrypt_data_toast_unable_approve_386885
                }
                
                is SyncAction.TimedIdentity, is SyncAction.Default -> {
                    toast = R.string.zm_encrypt_data_toast_unable_remove_386885
                }
                
                else -> {}
            }
            if (toast != null) {
                ToastUtil.showToast(toast, Toast.LENGTH_LONG)
            }
            sendFinishEventAfterReview()
        }
    }
    
    /**
     * Builds the backup-key review list: the headers always, then a loading row, or a singular or
     * plural label followed by one row per device with added and access times.
     */
    private fun buildBackupKeyDeviceList(devices: List<EncryptDeviceBean>, isLoading: Boolean) {
        val tmpList: ArrayList<EncryptListItem> = ArrayList<EncryptListItem>()
        tmpList.addAll(EncryptHeaderFactory.createBackupKeyHeaders(getAppContext()))
        // The loading version stops after the headers, so a later call with real data replaces the
        // whole list.
        if (isLoading) {
            tmpList.add(EncryptLoadingItem())
            listItems.setValue(tmpList)
            return
        }
        // Example: one device gives the singular device label, three give the plural label; none
        // posts the all-up-to-date message and leaves only the headers.
        if (devices.isNotEmpty()) {
            if (devices.size == 1) {
                tmpList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_device_386885)))
            } else {
                tmpList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_devices_386885)))
            }
            for (device: EncryptDeviceBean in devices) {
                // A nameVersion above 1 appends the version through the identity-with-version
                // string, e.g. version 2; versions 0 and 1 show the plain name.
                val name: String = if (device.nameVersion > 1) getAppContext().getString(R.string.zm_encrypt_data_identity_with_version_386885, device.name, device.nameVersion) else device.name
                var title: CharSequence = name
                // the device in use gets the highlighted "this device" title
                val currentDevice: EncryptDeviceBean? = ZMEncryptDataGlobalHandler.getCurrentDevice()
                if (device.deviceId == currentDevice?.deviceId) {
                    title = highlightThisDevice(name)
                }
                val subTitle: String = getAppContext().getString(R.string.zm_encrypt_data_added_time_subtitle_450267, formatTime(device.addedTime))
                val subTitleAnother: String = getAppContext().getString(R.string.zm_encrypt_data_access_time_subtitle_450267, formatTime(device.accessTime))
                tmpList.add(EncryptInfoItem(device.iconRes, title, subTitle, subTitleAnother))
            }
        } else {
            postAllUpToDate()
        }
        listItems.setValue(tmpList)
    }
    
    /**
     * Used for Revoke pages: the list holds only the data-lost headers, with no device rows.
     */
    private fun buildEmptyList() {
        val singleVoicemailList: ArrayList<EncryptListItem> = ArrayList<EncryptListItem>()
        singleVoicemailList.addAll(EncryptHeaderFactory.createDataLostHeaders(getAppContext()))
        listItems.setValue(singleVoicemailList)
    }
    
    /**
     * Sent as a view-state event rather than a list change, so the screen decides how to display
     * it.
     */
    private fun postAllUpToDate() {
        val title: String = getAppContext().getString(R.string.zm_encrypt_data_all_up_to_date_title_386885)
        val prompt: String = getAppContext().getString(R.string.zm_encrypt_data_all_up_to_date_prompt_386885)
        viewStateLiveData.setValue(ConsumableEvent<EncryptDataState>(EncryptDataState.Message2(title, prompt)))
    }
    
    /**
     * The error event leaves the page open, unlike error 20002, which closes it.
     */
    private fun buildUnableInputKeyError() {
        val title: String = getAppContext().getString(R.string.zm_encrypt_data_unable_input_key_386885)
        val prompt: String = getAppContext().getString(R.string.zm_encrypt_data_try_again_later_386885)
        errorLiveData.setValue(ConsumableEvent<Pair<String, String>>(Pair(title, prompt)))
    }
    
    /**
     * Revoke pages post Cancelled and send the finish event chosen by fromType (REVIEW or
     * ACTIVITY; any other fromType sends nothing); Default finishes the activity, Update and
     * TimedIdentity finish the review, and any other page is only logged.
     */
    private fun sendFinishEventAfterReview() {
        val currentType: SyncAction = pageType
        when (currentType) {
            is SyncAction.Revoke -> {
                viewStateLiveData.setValue(ConsumableEvent<EncryptDataState>(EncryptDataState.Cancelled))
                // Identity comparison is enough because the fromType values are compared against
                // the shared DataLostFromType instances.
                if (currentType.fromType === DataLostFromType.REVIEW) {
                    ZMEncryptDataGlobalHandler.sendFinishEvent(GlobalFinishEventType.FINISH_REVIEW)
                } else if (currentType.fromType === DataLostFromType.ACTIVITY) {
                    ZMEncryptDataGlobalHandler.sendFinishEvent(GlobalFinishEventType.FINISH_ACTIVITY)
                }
            }
            
            is SyncAction.Default -> {
                ZMEncryptDataGlobalHandler.sendFinishEvent(GlobalFinishEventType.FINISH_ACTIVITY)
            }
            
            is SyncAction.Update, is SyncAction.TimedIdentity -> {
                ZMEncryptDataGlobalHandler.sendFinishEvent(GlobalFinishEventType.FINISH_REVIEW)
            }
            
            else -> {
                ZMLog.e(TAG, "[sendFinishEventAfterReview] call in a unsupported page")
            }
        }
    }
    
    /**
     * Builds the Update list from entries marked new only: active devices split into key rows
     * (with added time) and device rows, inactive ones and removed emails go to history with their
     * removal time, and new emails go to the account section.
     */
    private fun buildFullList(identityBean: EncryptIdentityBean, isLoading: Boolean) {
        val tmpList: ArrayList<EncryptListItem> = ArrayList<EncryptListItem>()
        // The loading version keeps the current header via keepReviewHeader so the header does not
        // change while data loads.
        if (isLoading) {
            keepReviewHeader(tmpList)
            tmpList.add(EncryptLoadingItem())
            listItems.setValue(tmpList)
            return
        }
        // Stored before building, so getCurrentData returns this bean even when nothing new is
        // found.
        currentData = identityBean
        val newDeviceList: ArrayList<EncryptInfoItem> = ArrayList<EncryptInfoItem>()
        val keyItems: ArrayList<EncryptInfoItem> = ArrayList<EncryptInfoItem>()
        val accountList: ArrayList<EncryptInfoItem> = ArrayList<EncryptInfoItem>()
        val historySubTitleList: ArrayList<EncryptInfoItem> = ArrayList<EncryptInfoItem>()
        val typeList: ArrayList<EncryptListItem> = ArrayList<EncryptListItem>()
        // orEmpty turns a null device list into no iterations instead of a crash.
        for (device: EncryptDeviceBean in identityBean.devices.orEmpty()) {
            if (!device.isNew) {
                continue
            }
            // The continue after active entries keeps them out of history; only inactive new
            // devices reach the removed-time rows below.
            if (device.isActive) {
                // type 5 is a key rather than a device
                if (device.type == 5) {
                    val title: String = getAppContext().getString(R.string.zm_encrypt_data_key_item_title_386885, device.name)
                    val subTitle: String = getAppContext().getString(R.string.zm_encrypt_data_added_time_subtitle_450267, formatTime(device.addedTime))
                    keyItems.add(EncryptInfoItem(device.iconRes, title, subTitle, deviceId = device.deviceId))
                } else {
                    val title: String = if (device.nameVersion > 1) getAppContext().getString(R.string.zm_encrypt_data_identity_with_version_386885, device.name, device.nameVersion) else device.name
                    newDeviceList.add(EncryptInfoItem(device.iconRes, title, deviceId = device.deviceId))
                }
                continue
            }
            // Inactive entries keep the key or versioned-device title so history rows read the
            // same as active ones.
            val title: String = if (device.type == 5) {
                getAppContext().getString(R.string.zm_encrypt_data_key_item_title_386885, device.name)
            } else {
                if (device.nameVersion > 1) getAppContext().getString(R.string.zm_encrypt_data_identity_with_version_386885, device.name, device.nameVersion) else device.name
            }
            val subTitle: String = getAppContext().getString(R.string.zm_encrypt_data_removed_time_subtitle_386885, formatTime(device.removedTime))
            historySubTitleList.add(EncryptInfoItem(device.iconRes, title, subTitle, deviceId = device.deviceId))
        }
        // Only new emails are listed, with their added time; older emails on the identity are
        // skipped.
        val emails: List<EncryptEmailBean>? = identityBean.emails
        if (emails != null) {
            for (email in emails) {
                if (!email.isNew) {
                    continue
                }
                accountList.add(EncryptInfoItem(email.iconRes, email.email, getAppContext().getString(R.string.zm_encrypt_data_added_time_subtitle_450267, formatTime(email.addedTime))))
            }
        }
        val removedEmails: List<EncryptEmailBean>? = identityBean.removedEmails
        if (removedEmails != null) {
            for (email in removedEmails) {
                if (!email.isNew) {
                    continue
                }
                historySubTitleList.add(EncryptInfoItem(email.iconRes, email.email, getAppContext().getString(R.string.zm_encrypt_data_removed_time_subtitle_386885, formatTime(email.removedTime))))
            }
        }
        // A missing account state is treated as not new.
        val metadata: EncryptAccountStateBean? = identityBean.accountState
        val showNewAccount: Boolean = metadata != null && metadata.isNewAccount
        val showNewDevice: Boolean = newDeviceList.isNotEmpty()
        val showKey: Boolean = keyItems.isNotEmpty()
        val showAccount: Boolean = accountList.isNotEmpty()
        // showNew covers account changes (new account or new emails) and showNewDh device and key
        // changes; together they choose the header.
        val showNew: Boolean = showNewAccount || showAccount
        val showNewDh: Boolean = showNewDevice || showKey
        if (showNewAccount) {
            typeList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_new_account_450267)))
            typeList.add(EncryptInfoItem(R.drawable.zm_menu_icon_profile, getAppContext().getString(R.string.zm_encrypt_data_title_new_account_450267)))
        }
        if (showNewDevice) {
            if (newDeviceList.size == 1) {
                typeList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_device_386885)))
            } else {
                typeList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_devices_386885)))
            }
            typeList.addAll(newDeviceList)
        }
        if (showKey) {
            if (keyItems.size == 1) {
                typeList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_key_386885)))
            } else {
                typeList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_keys_386885)))
            }
            typeList.addAll(keyItems)
        }
        if (showAccount) {
            typeList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_account_386885)))
            typeList.addAll(accountList)
        }
        if (!historySubTitleList.isEmpty()) {
            typeList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_history_386885)))
            typeList.addAll(historySubTitleList)
        }
        // Example: one new device and one new key, no account change: showNew is false and
        // showNewDh true, so the devices-and-keys header is used, followed by the singular device
        // and key labels.
        if (showNew && showNewDh) {
            tmpList.addAll(EncryptHeaderFactory.createNewAccountAndDevicesHeaders(getAppContext()))
        } else if (showNew) {
            tmpList.addAll(EncryptHeaderFactory.createNewAccountHeaders(getAppContext()))
        } else if (showNewDh) {
            if (showNewDevice && showKey) {
                tmpList.addAll(EncryptHeaderFactory.createNewDevicesAndKeysHeaders(getAppContext()))
            } else if (showNewDevice) {
                tmpList.addAll(EncryptHeaderFactory.createNewDevicesHeaders(getAppContext()))
            } else {
                tmpList.addAll(EncryptHeaderFactory.createNewKeysHeaders(getAppContext()))
            }
        } else {
            keepReviewHeader(tmpList)
        }
        // The notice sits between the header and the sections in every list builder that shows it.
        if (!identityBean.notice.isNullOrEmpty()) {
            tmpList.add(EncryptNoticeItem(identityBean.notice))
        }
        tmpList.addAll(typeList)
        // Reflects only new devices and keys; new accounts or emails alone leave it false.
        hasDevicesLiveData.setValue(showNewDh)
        listItems.setValue(tmpList)
    }
    
    /**
     * Routes both loading and loaded builds for the three page types that fetch identity data; any
     * other type is logged and the list is left unchanged.
     */
    private fun updateListForPageType(identityBean: EncryptIdentityBean, isLoading: Boolean) {
        when (getPageType()) {
            is SyncAction.Update -> {
                buildFullList(identityBean, isLoading)
            }
            
            is SyncAction.TimedIdentity -> {
                buildNewDeviceList(identityBean, isLoading)
            }
            
            is SyncAction.Default -> {
                buildHistoryList(identityBean, isLoading)
            }
            
            else -> {
                ZMLog.e(TAG, "[updateList] something is wrong, this type($pageType) should not be update.")
            }
        }
    }
    
    /**
     * Builds the remove-devices list for TimedIdentity: active new entries go under new devices,
     * and the active current device, highlighted and listed first, plus other active entries under
     * other devices; inactive entries are left out.
     */
    private fun buildNewDeviceList(identityBean: EncryptIdentityBean, isLoading: Boolean) {
        val tmpList: ArrayList<EncryptListItem> = ArrayList<EncryptListItem>()
        val newDeviceList: ArrayList<EncryptInfoItem> = ArrayList<EncryptInfoItem>()
        val otherDeviceList: ArrayList<EncryptInfoItem> = ArrayList<EncryptInfoItem>()
        // The headers are added before the loading check so both versions start with the same
        // header.
        tmpList.addAll(EncryptHeaderFactory.createRemoveDevicesHeaders(getAppContext()))
        if (isLoading) {
            tmpList.add(EncryptLoadingItem())
            listItems.setValue(tmpList)
            return
        }
        if (!identityBean.notice.isNullOrEmpty()) {
            tmpList.add(EncryptNoticeItem(identityBean.notice))
        }
        // The current device comes from the identity bean here, not from the global handler used
        // by the backup-key list.
        val currentDevice: EncryptDeviceBean? = identityBean.currentDevice
        if (currentDevice != null && currentDevice.isActive) {
            val title: String = if (currentDevice.nameVersion > 1) getAppContext().getString(R.string.zm_encrypt_data_identity_with_version_386885, currentDevice.name, currentDevice.nameVersion) else currentDevice.name
            otherDeviceList.add(EncryptInfoItem(currentDevice.iconRes, highlightThisDevice(title), deviceId = currentDevice.deviceId))
        }
        // isChecked starts false so each row begins unselected.
        for (device: EncryptDeviceBean in identityBean.devices.orEmpty()) {
            if (device.isActive) {
                val title: String = if (device.type == 5) {
                    getAppContext().getString(R.string.zm_encrypt_data_key_item_title_386885, device.name)
                } else if (device.nameVersion > 1) {
                    getAppContext().getString(R.string.zm_encrypt_data_identity_with_version_386885, device.name, device.nameVersion)
                } else {
                    device.name
                }
                val item: EncryptInfoItem = EncryptInfoItem(device.iconRes, title, isChecked = false, deviceId = device.deviceId)
                if (device.isNew) {
                    newDeviceList.add(item)
                } else {
                    otherDeviceList.add(item)
                }
            }
        }
        // Set when either section has rows; with none, the method still publishes a list that
        // holds only the headers and notice.
        var isExist: Boolean = false
        if (newDeviceList.isNotEmpty()) {
            isExist = true
            if (newDeviceList.size == 1) {
                tmpList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_new_device_386885)))
            } else {
                tmpList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_new_devices_386885)))
            }
            tmpList.addAll(newDeviceList)
        }
        if (otherDeviceList.isNotEmpty()) {
            isExist = true
            if (otherDeviceList.size == 1) {
                tmpList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_other_device_386885)))
            } else {
                tmpList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_other_devices_386885)))
            }
            tmpList.addAll(otherDeviceList)
        }
        // With no active devices left, a review with null ids and force false is sent at once and
        // the REVOKE alert is raised.
        if (!isExist) {
            removeDevices(null, false)
            viewStateLiveData.setValue(ConsumableEvent<EncryptDataState>(EncryptDataState.Alert(UpdateAlertFromType.REVOKE)))
        }
        listItems.setValue(tmpList)
    }
    
    /**
     * Builds the Metadata page: headers, optional notice, and one account section of extensions,
     * phone numbers, emails and the account domain.
     */
    private fun buildAccountList(identityBean: EncryptIdentityBean) {
        val tmpList: ArrayList<EncryptListItem> = ArrayList<EncryptListItem>()
        tmpList.addAll(EncryptHeaderFactory.createAccountHeaders(getAppContext()))
        if (!identityBean.notice.isNullOrEmpty()) {
            tmpList.add(EncryptNoticeItem(identityBean.notice))
        }
        val hasExtensions: Boolean = !identityBean.extensions.isNullOrEmpty()
        val hasPhoneNumbers: Boolean = !identityBean.phoneNumbers.isNullOrEmpty()
        val hasEmails: Boolean = !identityBean.emails.isNullOrEmpty()
        val hasAccountDomain: Boolean = identityBean.accountDomain != null
        // The label is added when any source is present, even if every entry is later skipped by
        // the append methods for an empty value.
        if (hasExtensions || hasPhoneNumbers || hasEmails || hasAccountDomain) {
            tmpList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_account_386885)))
            appendExtensionItems(tmpList, identityBean.extensions, false)
            appendPhoneItems(tmpList, identityBean.phoneNumbers, false)
            appendEmailItems(tmpList, identityBean.emails, false)
            identityBean.accountDomain?.let { appendAccountItems(tmpList, listOf(it), false) }
        }
        listItems.setValue(tmpList)
    }
    
    /**
     * Builds the voicemail access list: headers, then a loading row, or one row per device with
     * added and access times and its device id.
     */
    private fun buildKeyList(singleVoicemailList: List<EncryptDeviceBean>, isLoading: Boolean) {
        val tmpList: ArrayList<EncryptListItem> = ArrayList<EncryptListItem>()
        tmpList.addAll(EncryptHeaderFactory.createVoicemailAccessHeaders(getAppContext()))
        if (isLoading) {
            tmpList.add(EncryptLoadingItem())
            listItems.setValue(tmpList)
            return
        }
        val keyItems: ArrayList<EncryptInfoItem> = ArrayList<EncryptInfoItem>()
        for (device: EncryptDeviceBean in singleVoicemailList) {
            val title: String = if (device.type == 5) {
                getAppContext().getString(R.string.zm_encrypt_data_key_item_title_386885, device.name)
            } else if (device.nameVersion > 1) {
                getAppContext().getString(R.string.zm_encrypt_data_identity_with_version_386885, device.name, device.nameVersion)
            } else {
                device.name
            }
            val subTitle: String = getAppContext().getString(R.string.zm_encrypt_data_added_time_subtitle_450267, formatTime(device.addedTime))
            val subTitleAnother: String = getAppContext().getString(R.string.zm_encrypt_data_access_time_subtitle_450267, formatTime(device.accessTime))
            val itemType: String = device.deviceId
            keyItems.add(EncryptInfoItem(device.iconRes, title, subTitle, subTitleAnother, deviceId = itemType))
        }
        // Example: one device gives the singular label and two the plural label.
        if (keyItems.isNotEmpty()) {
            if (keyItems.size == 1) {
                tmpList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_device_386885)))
            } else {
                tmpList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_devices_386885)))
            }
            tmpList.addAll(keyItems)
        } else {
            // An empty result leaves only the headers and sets the no-devices-with-access flag;
            // nothing here sets it back to false.
            KbVoicemailRequestHelper.setNoDevicesWithAccess(true)
        }
        listItems.setValue(tmpList)
    }
    
    /**
     * Appends one row per email with a non-empty address; showRemoved adds a fourth line with the
     * removal time, used for the history section.
     */
    private fun appendEmailItems(tmpList: MutableList<EncryptListItem>, emails: List<EncryptEmailBean>?, showRemoved: Boolean) {
        if (emails.isNullOrEmpty()) {
            return
        }
        val subTitle: String = getAppContext().getString(R.string.zm_encrypt_data_email_subtitle_386885)
        for (email in emails) {
            // Blank entries are skipped silently, so the row count can be lower than the list
            // size.
            if (email.email.isNotEmpty()) {
                if (showRemoved) {
                    tmpList.add(EncryptInfoItem(email.iconRes, email.email, subTitle, getAppContext().getString(R.string.zm_encrypt_data_removed_time_subtitle_386885, formatTime(email.removedTime))))
                } else {
                    tmpList.add(EncryptInfoItem(email.iconRes, email.email, subTitle))
                }
            }
        }
    }
    
    /**
     * Appends one row per non-empty phone number, formatted and wrapped in the direct-number
     * string, with the inbox subtitle.
     */
    private fun appendPhoneItems(tmpList: MutableList<EncryptListItem>, phoneNumbers: List<EncryptPhoneNumberBean>?, showRemoved: Boolean) {
        if (phoneNumbers.isNullOrEmpty()) {
            return
        }
        val subTitle: String = getAppContext().getString(R.string.zm_encrypt_data_inbox_subtitle_386885)
        for (entity in phoneNumbers) {
            if (entity.phoneNumber.isNotEmpty()) {
                // Formatting happens before the number is placed into the string resource, so the
                // row shows the formatted form.
                val title: String = getAppContext().getString(R.string.zm_encrypt_data_direct_number_386885, ZmPhoneNumberFormatter.formatNumber(entity.phoneNumber))
                if (showRemoved) {
                    tmpList.add(EncryptInfoItem(entity.iconRes, title, subTitle, getAppContext().getString(R.string.zm_encrypt_data_removed_time_subtitle_386885, formatTime(entity.removedTime))))
                } else {
                    tmpList.add(EncryptInfoItem(entity.iconRes, title, subTitle))
                }
            }
        }
    }
    
    /**
     * Builds the Default page: active current device and active devices with added and access
     * times, then active account entries, then a history of removed account entries and inactive
     * devices.
     */
    private fun buildHistoryList(identityBean: EncryptIdentityBean, isLoading: Boolean) {
        val tmpList: ArrayList<EncryptListItem> = ArrayList<EncryptListItem>()
        tmpList.addAll(EncryptHeaderFactory.createHistoryHeaders(getAppContext()))
        if (isLoading) {
            tmpList.add(EncryptLoadingItem())
            listItems.setValue(tmpList)
            return
        }
        if (!identityBean.notice.isNullOrEmpty()) {
            tmpList.add(EncryptNoticeItem(identityBean.notice))
        }
        // The current device is added first, so it heads the device section when active.
        val activeItems: ArrayList<EncryptInfoItem> = ArrayList<EncryptInfoItem>()
        val currentDevice: EncryptDeviceBean? = identityBean.currentDevice
        if (currentDevice != null && currentDevice.isActive) {
            val title: String = if (currentDevice.nameVersion > 1) getAppContext().getString(R.string.zm_encrypt_data_identity_with_version_386885, currentDevice.name, currentDevice.nameVersion) else currentDevice.name
            activeItems.add(EncryptInfoItem(currentDevice.iconRes, highlightThisDevice(title), getAppContext().getString(R.string.zm_encrypt_data_added_time_subtitle_450267, formatTime(currentDevice.addedTime)), getAppContext().getString(R.string.zm_encrypt_data_access_time_subtitle_450267, formatTime(currentDevice.accessTime)), false, currentDevice.deviceId))
        }
        // Inactive devices are skipped here and added to history in the later loop.
        for (device: EncryptDeviceBean in identityBean.devices.orEmpty()) {
            if (device.isActive) {
                val title: String = if (device.type == 5) {
                    getAppContext().getString(R.string.zm_encrypt_data_key_item_title_386885, device.name)
                } else if (device.nameVersion > 1) {
                    getAppContext().getString(R.string.zm_encrypt_data_identity_with_version_386885, device.name, device.nameVersion)
                } else {
                    device.name
                }
                activeItems.add(EncryptInfoItem(device.iconRes, title, getAppContext().getString(R.string.zm_encrypt_data_added_time_subtitle_450267, formatTime(device.addedTime)), getAppContext().getString(R.string.zm_encrypt_data_access_time_subtitle_450267, formatTime(device.accessTime)), false, device.deviceId))
            }
        }
        if (activeItems.isNotEmpty()) {
            if (activeItems.size == 1) {
                tmpList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_device_386885)))
            } else {
                tmpList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_devices_386885)))
            }
            tmpList.addAll(activeItems)
        }
        // Both sections are collected first so each label is added only when its section has rows.
        val activeSubItems: ArrayList<EncryptListItem> = ArrayList<EncryptListItem>()
        val revokedItems: ArrayList<EncryptListItem> = ArrayList<EncryptListItem>()
        appendExtensionItems(activeSubItems, identityBean.extensions, false)
        appendPhoneItems(activeSubItems, identityBean.phoneNumbers, false)
        appendEmailItems(activeSubItems, identityBean.emails, false)
        identityBean.accountDomain?.let { appendAccountItems(activeSubItems, listOf(it), false) }
        appendExtensionItems(revokedItems, identityBean.removedExtensions, true)
        appendPhoneItems(revokedItems, identityBean.removedPhoneNumbers, true)
        appendEmailItems(revokedItems, identityBean.removedEmails, true)
        appendAccountItems(revokedItems, identityBean.removedAccountDomains, true)
        // Removed devices come after removed account entries in history, each with its removal
        // time.
        for (device: EncryptDeviceBean in identityBean.devices.orEmpty()) {
            if (!device.isActive) {
                val title: String = if (device.type == 5) getAppContext().getString(R.string.zm_encrypt_data_key_item_title_386885, device.name) else { if (device.nameVersion > 1) getAppContext().getString(R.string.zm_encrypt_data_identity_with_version_386885, device.name, device.nameVersion) else device.name }
                revokedItems.add(EncryptInfoItem(device.iconRes, title, getAppContext().getString(R.string.zm_encrypt_data_removed_time_subtitle_386885, formatTime(device.removedTime)), deviceId = device.deviceId))
            }
        }
        if (activeSubItems.isNotEmpty()) {
            tmpList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_account_386885)))
            tmpList.addAll(activeSubItems)
        }
        if (revokedItems.isNotEmpty()) {
            tmpList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_history_386885)))
            tmpList.addAll(revokedItems)
        }
        listItems.setValue(tmpList)
    }
    
    /**
     * Wraps a device name in the this-device string and turns its one underlined part into text in
     * the action color.
     */
    private fun highlightThisDevice(contentText: String): CharSequence {
        val contentFontText: String = getAppContext().getString(R.string.zm_encrypt_data_this_device_450267, contentText)
        // The string resource is parsed as HTML, so underline markup in it becomes an
        // UnderlineSpan.
        val originString: Spanned = Html.fromHtml(contentFontText)
        val span: SpannableStringBuilder = SpannableStringBuilder(originString)
        // The builder is returned unchanged when the parsed text carries no spans.
        if (originString !is Spannable) {
            return span
        }
        // recolor the single underlined part instead of underlining it
        val spans: Array<UnderlineSpan> = originString.getSpans(0, originString.length, UnderlineSpan::class.java)
        // Zero or several underlined parts leave the text as parsed, underline included.
        if (spans.size != 1) {
            return span
        }
        val obj: UnderlineSpan = spans[0]
        val start: Int = originString.getSpanStart(obj)
        val end: Int = originString.getSpanEnd(obj)
        // Start and end come from originString, which has the same text as span, so the indices
        // apply to span unchanged.
        span.setSpan(ForegroundColorSpan(getAppContext().getResources().getColor(R.color.zm_v2_txt_action)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // SpannableStringBuilder carries the same span objects it was built from, so the
        // UnderlineSpan found on originString can be removed from span.
        span.removeSpan(obj)
        return span
    }
    
    /**
     * Appends one row per non-empty extension number, shown through the extension string with the
     * inbox subtitle; showRemoved adds the removal time.
     */
    private fun appendExtensionItems(tmpList: MutableList<EncryptListItem>, extensions: List<EncryptExtensionBean>?, showRemoved: Boolean) {
        if (extensions.isNullOrEmpty()) {
            return
        }
        val subTitle: String = getAppContext().getString(R.string.zm_encrypt_data_inbox_subtitle_386885)
        for (entity in extensions) {
            if (entity.extensionNumber.isNotEmpty()) {
                val title: String = getAppContext().getString(R.string.zm_encrypt_data_extension_386885, entity.extensionNumber)
                if (showRemoved) {
                    tmpList.add(EncryptInfoItem(entity.iconRes, title, subTitle, getAppContext().getString(R.string.zm_encrypt_data_removed_time_subtitle_386885, formatTime(entity.removedTime))))
                } else {
                    tmpList.add(EncryptInfoItem(entity.iconRes, title, subTitle))
                }
            }
        }
    }
    
    /**
     * Builds the Device page: the new-keys header, the key label and a single row titled with the
     * key string and the added time, whatever the device type.
     */
    private fun buildKeyDetail(singleVoicemailItem: EncryptDeviceBean) {
        val tmpList: ArrayList<EncryptListItem> = ArrayList<EncryptListItem>()
        tmpList.addAll(EncryptHeaderFactory.createNewKeysHeaders(getAppContext()))
        tmpList.add(EncryptLabelItem(getAppContext().getString(R.string.zm_encrypt_data_label_key_386885)))
        var title: String = getAppContext().getString(R.string.zm_encrypt_data_key_item_title_386885, singleVoicemailItem.name)
        val iconRes: Int = singleVoicemailItem.iconRes
        val subTitle: String = getAppContext().getString(R.string.zm_encrypt_data_added_time_subtitle_450267, formatTime(singleVoicemailItem.addedTime))
        tmpList.add(EncryptInfoItem(iconRes, title, subTitle))
        listItems.setValue(tmpList)
    }
    
    /**
     * Appends one row per non-empty account domain with the domain subtitle; showRemoved adds the
     * removal time.
     */
    private fun appendAccountItems(tmpList: MutableList<EncryptListItem>, accounts: List<EncryptAccountDomainBean>?, showRemoved: Boolean) {
        if (accounts.isNullOrEmpty()) {
            return
        }
        val subTitle: String = getAppContext().getString(R.string.zm_encrypt_data_account_domain_subtitle_386885)
        for (entity in accounts) {
            if (entity.domain.isNotEmpty()) {
                if (showRemoved) {
                    tmpList.add(EncryptInfoItem(entity.iconRes, entity.domain, subTitle, getAppContext().getString(R.string.zm_encrypt_data_removed_time_subtitle_386885, formatTime(entity.removedTime))))
                } else {
                    tmpList.add(EncryptInfoItem(entity.iconRes, entity.domain, subTitle))
                }
            }
        }
    }
    
    /**
     * Only Update pages get a header here; on other pages the loading list holds just the loading
     * row.
     */
    private fun keepReviewHeader(tmpList: MutableList<EncryptListItem>) {
        if (getPageType() !is SyncAction.Update) {
            return
        }
        val oldList: List<EncryptListItem>? = listItems.getValue()
        // Reuses the first two items of the current list as the header; with fewer than two (e.g.
        // no list posted yet) it falls back to the new-devices headers.
        if (oldList != null && oldList.size >= 2) {
            tmpList.add(oldList.get(0))
            tmpList.add(oldList.get(1))
        } else {
            tmpList.addAll(EncryptHeaderFactory.createNewDevicesHeaders(getAppContext()))
        }
    }
    
    /**
     * Treats time as seconds and converts it to milliseconds, e.g. 90 becomes 90000 before
     * formatting.
     */
    private fun formatTime(time: Long): String {
        return ZmTimeFormatUtil.formatStyleV4(getAppContext(), time * 1000)
    }
    
}
