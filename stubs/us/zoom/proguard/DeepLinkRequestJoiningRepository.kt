// Stand-in for the meeting SDK's deep link join request repository
// (us.zoom.proguard.DeepLinkRequestJoiningRepository), which no registry serves.
package us.zoom.proguard

import com.belrozo.videobox.ptapp.IMProtos
import kotlinx.coroutines.flow.Flow

interface DeepLinkRequestJoiningRepository {
    val requestFlow: Flow<IMProtos.GroupCallBackInfo>
    val approveFlow: Flow<IMProtos.GroupCallBackInfo>
    val rejectFlow: Flow<IMProtos.GroupCallBackInfo>
    val cancelFlow: Flow<IMProtos.GroupCallBackInfo>

    fun init()

    fun release()
}
