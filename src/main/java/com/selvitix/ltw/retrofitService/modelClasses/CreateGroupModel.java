/*
 * Holds the fields for creating a group as one flat object: three int codes (SharedType,
 * SubjectID, Sub_SubjectID) and seven strings, including title, description, topic URL, user ID,
 * email IDs, creation date and grades. It has no nesting and no checks. Each setter just stores
 * its argument, and toString prints every field for logging. EditGroupDetailsModel.GroupInfo
 * carries the same fields plus DiscussionID.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class CreateGroupModel {
    /**
     * The ints read 0 until set, so an unset subject or shared type cannot be told apart from an
     * explicit 0.
     */
    private int SharedType,SubjectID,Sub_SubjectID;
    /**
     * Emailids and Grades are single strings. Any list they hold is packed into one value by the
     * caller, and nothing here splits it.
     */
    private String Description,Title,TopicUrl,UserID,Emailids,CreatedDate,Grades;

    public int getSharedType() {
        return SharedType;
    }

    public void setSharedType(int sharedType) {
        SharedType = sharedType;
    }

    public int getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(int subjectID) {
        SubjectID = subjectID;
    }

    public int getSub_SubjectID() {
        return Sub_SubjectID;
    }

    public void setSub_SubjectID(int sub_SubjectID) {
        Sub_SubjectID = sub_SubjectID;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTopicUrl() {
        return TopicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        TopicUrl = topicUrl;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getEmailids() {
        return Emailids;
    }

    public void setEmailids(String emailids) {
        Emailids = emailids;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getGrades() {
        return Grades;
    }

    public void setGrades(String grades) {
        Grades = grades;
    }

    @Override
    public String toString() {
        // Strings are shown in single quotes, so an empty value prints as '' and null prints as
        // 'null' without quotes.
        return "CreateGroupModel{" +
                "SharedType=" + SharedType +
                ", SubjectID=" + SubjectID +
                ", Sub_SubjectID=" + Sub_SubjectID +
                ", Description='" + Description + '\'' +
                ", Title='" + Title + '\'' +
                ", TopicUrl='" + TopicUrl + '\'' +
                ", UserID='" + UserID + '\'' +
                ", Emailids='" + Emailids + '\'' +
                ", CreatedDate='" + CreatedDate + '\'' +
                ", Grades='" + Grades + '\'' +
                '}';
    }
}
