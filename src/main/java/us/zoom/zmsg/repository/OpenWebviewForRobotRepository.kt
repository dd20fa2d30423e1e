/*
 * Forwards robot webview actions to the messenger and message-template services of one
 * ZoomInstance. sendCommand picks the route from the command type: 0 and 1 are shortcut commands,
 * 2 is an addon command and 3 is a button command. Each branch checks the payload's class and
 * returns silently if it does not match. Shortcut and button commands go to the message template,
 * while addon commands go to the chat session found by the command's session ID. Both services are
 * fetched lazily on first use, and any null along the way turns the call into a no-op.
 */
package us.zoom.zmsg.repository

import com.belrozo.videobox.ptapp.mm.ZoomChatSession
import com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import us.zoom.proguard.AddonCommand
import us.zoom.proguard.AddonCommandPayload
import us.zoom.proguard.ButtonCommand
import us.zoom.proguard.ButtonCommandPayload
import us.zoom.proguard.IRobotWebviewRepository
import us.zoom.proguard.RobotCommandBo
import us.zoom.proguard.RobotCommandPayload
import us.zoom.proguard.ShortcutCommand
import us.zoom.proguard.ShortcutCommandPayload
import us.zoom.proguard.ZoomInstance

class OpenWebviewForRobotRepository(
    private val inst: ZoomInstance,
): IRobotWebviewRepository {

    /**
     * Kotlin's lazy keeps the first result, including null, so a messenger missing at first use
     * stays missing for the life of this repository; the same holds for the template below.
     */
    private val messengerService = lazy { inst.getZoomMessenger() }
    private val templateService = lazy { inst.getZoomMessageTemplate() }

    // region RobottOpenWebView
    override fun getChatAppShortcutAction(robotJid: String, actionId: String, actionType: Int): String? {
        // Yields null either when no messenger is available or when the messenger itself returns
        // null.
        return getMessenger()?.getChatAppShrotcutAction(robotJid, actionId, actionType)
    }

    override fun sendCommand(bo: RobotCommandBo<out RobotCommandPayload>) {

        // Any type other than 0 to 3 matches no branch, so the command is ignored without an
        // error.
        when (bo.type()) {
            0, 1 -> {
                val shortcutInfoPayload = bo.payload()

                // The type check also smart-casts the payload, so command() is typed as a
                // ShortcutCommand.
                if (shortcutInfoPayload !is ShortcutCommandPayload) return

                sendShortcutCommand(shortcutInfoPayload.command())
            }

            2 -> {
                val addonPayload = bo.payload()

                if (addonPayload !is AddonCommandPayload) return

                sendAddonCommand(addonPayload.command())
            }

            3 -> {
                val buttonPayload = bo.payload()

                if (buttonPayload !is ButtonCommandPayload) return

                sendButtonCommand(buttonPayload.command())
            }

        }
    }

    override fun clearWebhookCallbackId() {
        // Does nothing when no template service is available.
        getTemplate()?.clearWebhookCallbackID()
    }

    private fun sendShortcutCommand(command: ShortcutCommand) {
        // The value is read from valueRef() at send time, so the template receives whatever the
        // reference holds at that moment.
        getTemplate()?.sendShortcutCommand(
            command.robotJid(),
            command.sessionId(),
            command.actionId(),
            command.threadId(),
            command.valueRef().get(),
            command.messageId(),
            command.label(),
            command.options(),
            command.extra(),
        )
    }

    private fun sendButtonCommand(command: ButtonCommand) {
        getTemplate()?.sendButtonCommand(
            command.robotJid(),
            command.sessionId(),
            command.messageId(),
            command.actionId(),
            command.value(),
            command.threadId(),
        )
    }


    private fun sendAddonCommand(command: AddonCommand) {
        val messenger = getMessenger()
        // An unknown session ID gives a null session, so the addon command is dropped silently.
        val session: ZoomChatSession? = messenger?.getSessionById(command.sessionId())
        session?.sendAddonCommand(command.commandName(), command.params())
    }

    // endregion

    // region service

    private fun getMessenger(): ZoomMessenger? {
        return messengerService.value
    }

    private fun getTemplate(): ZoomMessageTemplate? {
        return templateService.value
    }

    // endregion
}
