/*
 * Carries one outgoing chat message: its text, the discussion id it belongs to, and three separate
 * lists of strings for images, videos and documents. Each setter keeps the list it is given rather
 * than a copy, so later changes by the caller show through the getters.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

import java.util.ArrayList;

public class SendChatModel {

    private String TextMessage;

    private String DiscussionID;

    /**
     * Each attachment list is null until set, so a null list and an empty list are distinct states
     * that readers have to handle separately.
     */
    private ArrayList<String> Images;

    private ArrayList<String> Videos;

    private ArrayList<String> Documents;

    public String getTextMessage ()
    {
        return TextMessage;
    }

    public void setTextMessage (String TextMessage)
    {
        this.TextMessage = TextMessage;
    }

    public String getDiscussionID ()
    {
        return DiscussionID;
    }

    public void setDiscussionID (String DiscussionID)
    {
        this.DiscussionID = DiscussionID;
    }

    public ArrayList<String> getImages() {
        return Images;
    }

    public void setImages(ArrayList<String> images) {
        Images = images;
    }

    public ArrayList<String> getVideos() {
        return Videos;
    }

    public void setVideos(ArrayList<String> videos) {
        Videos = videos;
    }

    public ArrayList<String> getDocuments() {
        return Documents;
    }

    public void setDocuments(ArrayList<String> documents) {
        Documents = documents;
    }

}
