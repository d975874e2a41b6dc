/*
 * Holds the reply as a data holder with getters and setters and no logic, nested as ChatListModel,
 * then ControlsData, then an array of lsv_messages. Both nested classes are inner, not static, so
 * an instance can only be made with an enclosing ChatListModel, as in outer.new lsv_messages().
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.util.ArrayList;

/**
 * Typed form of the LoadDiscussionMessage reply. ControlsData.lsv_messages holds one page of a
 * discussion's messages; each message carries the same keys that DiscussionChatAdapter reads from
 * the raw JSON (UserID, FullName, profileURL, messageText, messageDate, images, videos, docs and
 * MessageID).
 */
public class ChatListModel {

    /**
     * Null until set, so getControlsData().getLsv_messages() throws NullPointerException on a
     * reply that lacks it.
     */
    private ControlsData ControlsData;

    /**
     * The server's message text, kept beside ControlsData rather than inside it.
     */
    private String message;

    public ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ControlsData ControlsData) {
        this.ControlsData = ControlsData;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Holds only the message array, which is handed out and taken in by reference, so a caller
     * that changes its elements changes this object.
     */
    public class ControlsData {

        /**
         * Returned as stored; null until set.
         */
        private lsv_messages[] lsv_messages;

        public lsv_messages[] getLsv_messages() {
            return lsv_messages;
        }

        public void setLsv_messages(lsv_messages[] lsv_messages) {
            this.lsv_messages = lsv_messages;
        }
    }

    /**
     * One chat message. The three media lists hold full blob URLs and may be empty or null.
     */
    public class lsv_messages {

        /**
         * Every field is kept as text, messageDate included; it is never parsed here, so its
         * format is whatever the reply holds.
         */
        private String MessageID;

        private String UserID;

        private String FullName;

        private String profileURL;

        private String messageText;

        private String messageDate;

        /**
         * The media lists are handed out by reference, so adding to the list returned by getImages
         * changes the stored message.
         */
        private ArrayList<String> images;

        private ArrayList<String> videos;

        private ArrayList<String> docs;

        public String getMessageID() {
            return MessageID;
        }

        public void setMessageID(String MessageID) {
            this.MessageID = MessageID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getFullName() {
            return FullName;
        }

        public void setFullName(String FullName) {
            this.FullName = FullName;
        }

        public String getProfileURL() {
            return profileURL;
        }

        public void setProfileURL(String profileURL) {
            this.profileURL = profileURL;
        }

        public String getMessageText() {
            return messageText;
        }

        public void setMessageText(String messageText) {
            this.messageText = messageText;
        }

        public String getMessageDate() {
            return messageDate;
        }

        public void setMessageDate(String messageDate) {
            this.messageDate = messageDate;
        }

        public ArrayList<String> getImages() {
            return images;
        }

        public void setImages(ArrayList<String> images) {
            this.images = images;
        }

        public ArrayList<String> getVideos() {
            return videos;
        }

        public void setVideos(ArrayList<String> videos) {
            this.videos = videos;
        }

        public ArrayList<String> getDocs() {
            return docs;
        }

        public void setDocs(ArrayList<String> docs) {
            this.docs = docs;
        }
    }
}
