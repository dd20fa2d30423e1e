// Stand-in for the meeting SDK's messaging protobuf messages (com.belrozo.videobox.ptapp.ZMsgProtos), which no
// registry serves: plain messages with the getters and builders called.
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

            public Builder setFieldName(String fieldName) {
                message.fieldName = fieldName;
                return this;
            }

            public Builder setValue(String value) {
                message.value = value;
                return this;
            }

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
}
