// Stand-in for the meeting SDK's messaging protobuf messages (com.belrozo.videobox.ptapp.ZMsgProtos), which no
// registry serves: plain messages with the getters and builders called (drafts: their fields, written out as bytes).
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;
import java.util.List;

public final class ZMsgProtos {
    private ZMsgProtos() {
    }

    public static final class ChatAppMessagePreviewField {
        private String fieldName = "";
        private String value = "";

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getFieldName() {
            return fieldName;
        }

        public String getValue() {
            return value;
        }

        public static final class Builder {
            private final ChatAppMessagePreviewField message = new ChatAppMessagePreviewField();

            /**
             * This setter and the other ChatAppMessagePreview setters store null as given, whereas
             * a protobuf builder's setter throws NullPointerException on null.
             */
            public Builder setFieldName(String fieldName) {
                message.fieldName = fieldName;
                return this;
            }

            public Builder setValue(String value) {
                message.value = value;
                return this;
            }

            /**
             * Every build() in this stub returns the builder's own instance, so setter calls made
             * after build() also change the built message; protobuf's build() gives an immutable
             * message.
             */
            public ChatAppMessagePreviewField build() {
                return message;
            }
        }
    }

    public static final class ChatAppMessagePreview {
        private String zoomappId = "";
        private String previewId = "";
        private String title = "";
        private String description = "";
        private String channelId = "";
        private final List<ChatAppMessagePreviewField> fields = new ArrayList<>();

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getZoomappId() {
            return zoomappId;
        }

        public String getPreviewId() {
            return previewId;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getChannelId() {
            return channelId;
        }

        /**
         * Callers get the live internal list and can change it, whereas a protobuf message's
         * repeated-field getter returns an unmodifiable list.
         */
        public List<ChatAppMessagePreviewField> getFieldsList() {
            return fields;
        }

        public static final class Builder {
            private final ChatAppMessagePreview message = new ChatAppMessagePreview();

            public Builder setZoomappId(String zoomappId) {
                message.zoomappId = zoomappId;
                return this;
            }

            public Builder setPreviewId(String previewId) {
                message.previewId = previewId;
                return this;
            }

            public Builder setTitle(String title) {
                message.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                message.description = description;
                return this;
            }

            public Builder setChannelId(String channelId) {
                message.channelId = channelId;
                return this;
            }

            public Builder addAllFields(Iterable<ChatAppMessagePreviewField> fields) {
                for (ChatAppMessagePreviewField field : fields) {
                    message.fields.add(field);
                }
                return this;
            }

            public ChatAppMessagePreview build() {
                return message;
            }
        }
    }

    /** A draft: the text kept for a chat or a thread in it, its last edit time, and its send time once scheduled. */
    public static final class DraftItemInfo {
        private String draftId = "";
        private String sessionId = "";
        private String threadId = "";
        private String draft = "";
        private long editTime;
        private long scheduleTime;

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder toBuilder() {
            return newBuilder().setDraftId(draftId).setSessionId(sessionId).setThreadId(threadId).setDraft(draft)
                    .setEditTime(editTime).setScheduleTime(scheduleTime);
        }

        public String getDraftId() {
            return draftId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getThreadId() {
            return threadId;
        }

        public String getDraft() {
            return draft;
        }

        public long getEditTime() {
            return editTime;
        }

        public long getScheduleTime() {
            return scheduleTime;
        }

        /**
         * DataOutputStream writes length-prefixed modified UTF-8 strings and 8-byte longs here,
         * not the protobuf wire format that the library's toByteArray writes; a string over 65535
         * encoded bytes throws, and that is rethrown as IllegalStateException.
         */
        public byte[] toByteArray() {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.io.DataOutputStream out = new java.io.DataOutputStream(bytes)) {
                out.writeUTF(draftId);
                out.writeUTF(sessionId);
                out.writeUTF(threadId);
                out.writeUTF(draft);
                out.writeLong(editTime);
                out.writeLong(scheduleTime);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return bytes.toByteArray();
        }

        public static final class Builder {
            private final DraftItemInfo message = new DraftItemInfo();

            public Builder setDraftId(String draftId) {
                message.draftId = java.util.Objects.requireNonNull(draftId);
                return this;
            }

            public Builder setSessionId(String sessionId) {
                message.sessionId = java.util.Objects.requireNonNull(sessionId);
                return this;
            }

            public Builder setThreadId(String threadId) {
                message.threadId = java.util.Objects.requireNonNull(threadId);
                return this;
            }

            public Builder setDraft(String draft) {
                message.draft = java.util.Objects.requireNonNull(draft);
                return this;
            }

            public Builder setEditTime(long editTime) {
                message.editTime = editTime;
                return this;
            }

            public Builder setScheduleTime(long scheduleTime) {
                message.scheduleTime = scheduleTime;
                return this;
            }

            public DraftItemInfo build() {
                return message;
            }
        }
    }
}
