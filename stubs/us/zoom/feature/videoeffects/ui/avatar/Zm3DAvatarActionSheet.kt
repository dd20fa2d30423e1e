// Stand-in for the meeting SDK's avatar action sheet content (the Compose screen
// us.zoom.feature.videoeffects.ui.avatar.Zm3DAvatarActionSheet), which no registry serves: one row per action, named
// after its kind, running it on the sheet's avatar when tapped, and a Cancel row.
package us.zoom.feature.videoeffects.ui.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.videomeetings.R

@Composable
internal fun Zm3DAvatarActionSheet(state: Zm3DAvaterActionState) {
    Column(Modifier.fillMaxWidth().background(Color.White).padding(vertical = 8.dp)) {
        for (action in state.actions) {
            val label = when (action) {
                is AvatarAction.Select -> "Select"
                is AvatarAction.Customize -> "Customize"
                is AvatarAction.Delete -> "Delete"
            }
            ActionRow(label) { state.targetItem?.let(action.onClick) }
        }
        ActionRow(stringResource(R.string.zm_btn_cancel), state.onCancel)
    }
}

@Composable
private fun ActionRow(label: String, onClick: () -> Unit) {
    BasicText(
        label,
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 24.dp, vertical = 16.dp),
        TextStyle(color = Color(0xFF222230), fontSize = 18.sp),
    )
}
