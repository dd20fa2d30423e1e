// Stand-in for the meeting SDK's chat protobuf messages (com.belrozo.videobox.ptapp.IMProtos), which no registry
// serves: plain messages with the getters and builders called (string setters refuse null, as protobuf's do).
package com.belrozo.videobox.ptapp;

import java.util.Objects;

/**
 * Plain Java classes model chat messages: FileEventInfoRsp is fixed by its constructor, while
 * BuddyUserInfo and GroupCallBackInfo are filled through builders whose build returns the
 * builder's own object. A setter called after build therefore still changes that message, unlike
 * protobuf, whose built messages are immutable. An unset action owner also reads as null here,
 * where protobuf returns the default instance.
 */
public final class IMProtos {
    private IMProtos() {
    }

    /** A third-party file storage event: action 0 rename, 1 delete, 3 add, 7 edit, 15 move; node 1 file, 2 folder. */
    public static final class FileEventInfoRsp {
        private final String sessionId;
        private final int action;
        private final int nodetype;
        private final String fileId;
        private final String name;
        private final String parentId;
        private final String originalParentId;

        public FileEventInfoRsp(String sessionId, int action, int nodetype, String fileId, String name,
                                String parentId, String originalParentId) {
            this.sessionId = sessionId;
            this.action = action;
            this.nodetype = nodetype;
            this.fileId = fileId;
            this.name = name;
            this.parentId = parentId;
            this.originalParentId = originalParentId;
        }

        public String getSessionId() {
            return sessionId;
        }

        public int getAction() {
            return action;
        }

        public int getNodetype() {
            return nodetype;
        }

        public String getFileId() {
            return fileId;
        }

        public String getName() {
            return name;
        }

        public String getParentId() {
            return parentId;
        }

        public String getOriginalParentId() {
            return originalParentId;
        }
    }

    public static final class BuddyUserInfo {
        private String jid = "";
        private String displayName = "";

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getJid() {
            return jid;
        }

        public String getDisplayName() {
            return displayName;
        }

        public static final class Builder {
            private final BuddyUserInfo message = new BuddyUserInfo();

            public Builder setJid(String jid) {
                message.jid = Objects.requireNonNull(jid);
                return this;
            }

            public Builder setDisplayName(String displayName) {
                message.displayName = Objects.requireNonNull(displayName);
                return this;
            }

            public BuddyUserInfo build() {
                return message;
            }
        }
    }

    public static final class GroupCallBackInfo {
        private String groupID = "";
        private String msgID = "";
        private BuddyUserInfo actionOwner;
        private long tm;
        private long tmServerside;
        private long prevMsgtime;

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getGroupID() {
            return groupID;
        }

        public String getMsgID() {
            return msgID;
        }

        public BuddyUserInfo getActionOwner() {
            return actionOwner;
        }

        public long getTm() {
            return tm;
        }

        public long getTmServerside() {
            return tmServerside;
        }

        public static final class Builder {
            private final GroupCallBackInfo message = new GroupCallBackInfo();

            public Builder setGroupID(String groupID) {
                message.groupID = Objects.requireNonNull(groupID);
                return this;
            }

            public Builder setMsgID(String msgID) {
                message.msgID = Objects.requireNonNull(msgID);
                return this;
            }

            public Builder setActionOwner(BuddyUserInfo actionOwner) {
                message.actionOwner = Objects.requireNonNull(actionOwner);
                return this;
            }

            public Builder setTm(long tm) {
                message.tm = tm;
                return this;
            }

            public Builder setTmServerside(long tmServerside) {
                message.tmServerside = tmServerside;
                return this;
            }

            public Builder setPrevMsgtime(long prevMsgtime) {
                message.prevMsgtime = prevMsgtime;
                return this;
            }

            public GroupCallBackInfo build() {
                return message;
            }
        }
    }
}
