/*
 * Wraps one chat message that Gson reads from a JSON object whose message key holds the fields of
 * the nested Message. The outer class can be read and set, but Message has only getters, so its
 * values come from deserialization. Neither class uses @Expose, so a Gson instance built to
 * require that annotation would leave every field at its default.
 */
package app.model.message;

import com.google.gson.annotations.SerializedName;

public class MessageResponse {

    @SerializedName("message")
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public static class Message {

        @SerializedName("msg-type")
        private String msgType;

        @SerializedName("from")
        private String from;

        @SerializedName("to")
        private String to;

        @SerializedName("text")
        private String text;

        @SerializedName("amount")
        private String amount;

        @SerializedName("image")
        private String image;

        @SerializedName("datetime")
        private String datetime;

        /**
         * Primitive, so a missing or null msg-id reads as 0.
         */
        @SerializedName("msg-id")
        private int msgId;

        @SerializedName("sender_name")
        private String senderName;

        @SerializedName("course_type")
        private String courseType;

        @SerializedName("amount_rpay")
        private String amountRPay;

        /**
         * Stays false when reply-back is absent or null.
         */
        @SerializedName("reply-back")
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
