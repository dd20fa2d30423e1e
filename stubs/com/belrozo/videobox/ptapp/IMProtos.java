// Stand-in for the meeting SDK's chat protobuf messages (com.belrozo.videobox.ptapp.IMProtos), which no registry
// serves: plain messages with the getters called.
package com.belrozo.videobox.ptapp;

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
}
