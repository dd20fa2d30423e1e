/*
 * Turns join-request callbacks from DeepLinkV2ManagerUI into four shared flows: request, approve,
 * reject and cancel. init() turns on the deep link manager's notify handler, then builds one
 * listener and registers it; release() removes that same listener. Notify_JoinRequest routes a
 * complete GroupCallBackInfo by its type code. Update_JoinRequest builds a GroupCallBackInfo from
 * loose fields and routes only approvals and rejections. The timestamps of request events are
 * cached by message ID, so later updates carry the original request time.
 */
package com.belrozo.videobox.deeplink

import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI
import com.belrozo.videobox.ptapp.IMProtos
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.DeepLinkRequestJoiningRepository
import us.zoom.proguard.ZoomInstance

/**
 * Implementation of DeepLinkRequestJoiningRepository using ZoomMessenger.DeepLinkManager.
 */
class DeepLinkRequestJoiningRepositoryImpl(
    private val zoomInstance: ZoomInstance
) : DeepLinkRequestJoiningRepository {

    /**
     * Default MutableSharedFlow has no replay and no buffer. An event emitted while nothing
     * collects is dropped, and emit suspends until every current collector takes it.
     */
    private val mutableRequestFlow =
        MutableSharedFlow<IMProtos.GroupCallBackInfo>()
    private val mutableApproveFlow =
        MutableSharedFlow<IMProtos.GroupCallBackInfo>()
    private val mutableRejectFlow =
        MutableSharedFlow<IMProtos.GroupCallBackInfo>()
    private val mutableCancelFlow =
        MutableSharedFlow<IMProtos.GroupCallBackInfo>()

    override val requestFlow: Flow<IMProtos.GroupCallBackInfo> = mutableRequestFlow
    override val approveFlow: Flow<IMProtos.GroupCallBackInfo> = mutableApproveFlow
    override val rejectFlow: Flow<IMProtos.GroupCallBackInfo> = mutableRejectFlow
    override val cancelFlow: Flow<IMProtos.GroupCallBackInfo> = mutableCancelFlow

    /**
     * The reference is kept so release() can remove the exact instance that init() added.
     */
    private var joinRequestListener: DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener? = null
    // Cache original join request timestamps by message ID to preserve them in approval callbacks
    private val msgTimestamps = ConcurrentHashMap<String, Long>()
    // Coroutine scope for emitting Flow values
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * If the messenger or its deep link manager is null, setNotifyRequestHandler is skipped, but
     * the listener is still registered.
     */
    override fun init() {
        val messenger = zoomInstance.getZoomMessenger()
        val deepLinkManager = messenger?.deepLinkManager
        deepLinkManager?.setNotifyRequestHandler()

        joinRequestListener = object : DeepLinkV2ManagerUI.DeepLinkV2ManagerUIListener {
            override fun Notify_JoinRequest(groupCallBackInfo: IMProtos.GroupCallBackInfo?, type: Int) {
                if (groupCallBackInfo == null) {
                    return
                }

                when (type) {
                    // The request's tm is stored before emitting so that a later
                    // Update_JoinRequest for the same msgID can reuse it. A repeated msgID
                    // overwrites the earlier entry.
                    15 -> {
                        msgTimestamps[groupCallBackInfo.msgID] = groupCallBackInfo.tm
                        // Each emit runs in its own launched coroutine on Main, so the callback
                        // returns without waiting for collectors.
                        scope.launch {
                            mutableRequestFlow.emit(groupCallBackInfo)
                        }
                    }

                    16 -> {
                        scope.launch {
                            mutableApproveFlow.emit(groupCallBackInfo)
                        }
                    }

                    17 -> {
                        scope.launch {
                            mutableRejectFlow.emit(groupCallBackInfo)
                        }
                    }

                    18 -> {
                        scope.launch {
                            mutableCancelFlow.emit(groupCallBackInfo)
                        }
                    }

                    else -> {
                    }
                }
            }

            override fun Update_JoinRequest(
                emid: String?,
                groupId: String?,
                msgId: String?,
                tm: Long,
                tmServerSide: Long,
                isRead: Boolean,
                isUnread: Boolean,
                action: Int,
                actionFromJID: String?,
                actionFromDisplayName: String?,
                count: Int
            ) {
                // An update missing any of these four fields is dropped silently and emits
                // nothing.
                if (groupId == null) return
                if (msgId == null) return
                if (actionFromJID == null) return
                if (actionFromDisplayName == null) return

                // Prefer the cached join request timestamp, otherwise use the provided tm
                val originalTm = msgTimestamps[msgId] ?: tm

                // For example, a request with msgID "m1" and tm 1000 is cached. A later update for
                // "m1" with tm 2000 then builds an info with tm 1000. An uncached msgID keeps
                // 2000. prevMsgtime is always set to 0.
                val groupCallBackInfo = IMProtos.GroupCallBackInfo.newBuilder()
                    .setGroupID(groupId)
                    .setMsgID(msgId)
                    .setActionOwner(
                        IMProtos.BuddyUserInfo.newBuilder()
                            .setJid(actionFromJID)
                            .setDisplayName(actionFromDisplayName)
                            .build()
                    )
                    .setTm(originalTm)
                    .setTmServerside(tmServerSide)
                    .setPrevMsgtime(0L)
                    .build()

                // Only approve (16) and reject (17) are forwarded here. Cancel never comes from
                // updates, and any other action code is ignored.
                when (action) {
                    16 -> {
                        scope.launch {
                            mutableApproveFlow.emit(groupCallBackInfo)
                        }
                    }

                    17 -> {
                        scope.launch {
                            mutableRejectFlow.emit(groupCallBackInfo)
                        }
                    }

                    else -> {
                    }
                }
            }
        }
        joinRequestListener?.let {
            DeepLinkV2ManagerUI.getInstance().addListener(it)
        }
    }

    override fun release() {
        joinRequestListener?.let {
            DeepLinkV2ManagerUI.getInstance().removeListener(it)
        }
        // Clearing the reference makes a second release() call do nothing.
        joinRequestListener = null
    }
}
