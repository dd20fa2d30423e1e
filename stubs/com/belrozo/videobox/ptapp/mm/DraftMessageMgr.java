// Stand-in for the meeting SDK's draft manager (com.belrozo.videobox.ptapp.mm.DraftMessageMgr), which no registry
// serves: keeps the drafts in memory (a new one, or an edit of one with the same id), schedules them, and sends
// one to its chat.
package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.ZMsgProtos.DraftItemInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DraftMessageMgr {
    private final ZoomMessenger messenger;
    private final Map<String, DraftItemInfo> drafts = new LinkedHashMap<>();
    private String activeDraftId;

    DraftMessageMgr(ZoomMessenger messenger) {
        this.messenger = messenger;
    }

    public void saveDraft(DraftItemInfo draft) {
        drafts.put(draft.getDraftId(), draft);
    }

    public DraftItemInfo getDraft(String draftId) {
        return drafts.get(draftId);
    }

    public List<DraftItemInfo> getDrafts() {
        return new ArrayList<>(drafts.values());
    }

    public boolean deleteDraft(String draftId) {
        return drafts.remove(draftId) != null;
    }

    /** Sets the time the draft is sent at (0: not scheduled). */
    public boolean scheduleDraft(String draftId, long time) {
        DraftItemInfo draft = drafts.get(draftId);
        if (draft == null) {
            return false;
        }
        drafts.put(draftId, draft.toBuilder().setScheduleTime(time).build());
        return true;
    }

    /** The draft the chat input opens on. */
    public void setActiveDraft(String draftId) {
        activeDraftId = draftId;
    }

    public String getActiveDraft() {
        return activeDraftId;
    }

    /** Sends the draft's text to its chat, which then holds no draft; the message's id, or null offline or when
     *  the draft or its chat is gone. */
    public String sendDraft(String draftId) {
        DraftItemInfo draft = drafts.get(draftId);
        ZoomChatSession session = draft == null ? null : messenger.getSessionById(draft.getSessionId());
        if (session == null || !messenger.isConnectionGood()) {
            return null;
        }
        drafts.remove(draftId);
        return session.sendMessage(draft.getDraft(), draft.getThreadId());
    }
}
