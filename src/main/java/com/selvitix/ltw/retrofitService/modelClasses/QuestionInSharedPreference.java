/*
 * Flat record that pairs a question's plain and HTML text with its subject and sub-subject,
 * holding each of those as both a name and an int id, plus two tag strings. Nothing in the class
 * keeps a name and its id in step, so callers must set both together.
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class QuestionInSharedPreference {

    private String Question_html;
    private String Questions;
    private String SubjectName;
    private String Sub_SubjectName;
    /**
     * Both ids are ints that read 0 until set, so 0 means either unset or a real id of 0.
     */
    private int Sub_SubjectID;
    private int SubjectID;
    private String Tags;
    private String SearchTags;

    public String getQuestion_html() {
        return Question_html;
    }

    public void setQuestion_html(String Question_html) {
        this.Question_html = Question_html;
    }

    public String getQuestions() {
        return Questions;
    }

    public void setQuestions(String Questions) {
        this.Questions = Questions;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String SubjectName) {
        this.SubjectName = SubjectName;
    }

    public String getSub_SubjectName() {
        return Sub_SubjectName;
    }

    public void setSub_SubjectName(String Sub_SubjectName) {
        this.Sub_SubjectName = Sub_SubjectName;
    }

    public int getSub_SubjectID() {
        return Sub_SubjectID;
    }

    public void setSub_SubjectID(int Sub_SubjectID) {
        this.Sub_SubjectID = Sub_SubjectID;
    }

    public int getSubjectID() {
        return SubjectID;
    }

    public void setSubjectID(int SubjectID) {
        this.SubjectID = SubjectID;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String Tags) {
        this.Tags = Tags;
    }

    public String getSearchTags() {
        return SearchTags;
    }

    public void setSearchTags(String SearchTags) {
        this.SearchTags = SearchTags;
    }
}
