package app.model.message;

import dg.c_2;

/**
 * Wraps a single Message under the "message" key. getMessage() returns null until setMessage is
 * called or the field is filled.
 */
public class MessageResponse {

    @c_2("message")
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * Message has no setters. Any field left unfilled keeps its Java default: msgId reads 0,
     * replyBack reads false and every String reads null.
     */
    public static class Message {

        @c_2("msg-type")
        private String msgType;

        @c_2("from")
        private String from;

        @c_2("to")
        private String to;

        @c_2("text")
        private String text;

        /**
         * amount and amount_rpay arrive as Strings, so callers must parse them before doing
         * arithmetic.
         */
        @c_2("amount")
        private String amount;

        @c_2("image")
        private String image;

        @c_2("datetime")
        private String datetime;

        @c_2("msg-id")
        private int msgId;

        @c_2("sender_name")
        private String senderName;

        @c_2("course_type")
        private String courseType;

        @c_2("amount_rpay")
        private String amountRPay;

        @c_2("reply-back")
        private boolean replyBack;



        public String getMsgType() {
            return msgType;
        }

        public String getFrom() {
            return from;
        }

        public String getTo() {
            return to;
        }

        public String getText() {
            return text;
        }

        public String getAmount() {
            return amount;
        }

        public String getImage() {
            return image;
        }

        public String getDatetime() {
            return datetime;
        }

        public int getMsgId() {
            return msgId;
        }

        public String getSenderName() {
            return senderName;
        }

        public String getCourseType() {
            return courseType;
        }

        public String getAmountRPay() {
            return amountRPay;
        }

        public boolean isReplyBack() {
            return replyBack;
        }
    }
}
