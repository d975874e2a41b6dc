/*
 * Describes a discussion to open in a group: the group id, a title, a description and the creator,
 * all Strings stored and returned unchanged.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class ChatDiscussModel {

    public String getGroupID() {
        return GroupID;
    }

    public void setGroupID(String groupID) {
        GroupID = groupID;
    }

    private String    GroupID;

    public String getDiscussionTitle() {
        return DiscussionTitle;
    }

    public void setDiscussionTitle(String discussionTitle) {
        DiscussionTitle = discussionTitle;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    /**
     * The three fields share one declaration, but each has its own accessor pair and stays null
     * until set.
     */
    private String  DiscussionTitle,
                    Description,
                    CreatedBy;



}
