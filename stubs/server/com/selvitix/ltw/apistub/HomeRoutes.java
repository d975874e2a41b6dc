// Part of the API stand-in: the home feed of questions (filtered by subject, topic and grade) and
// the notifications ("notifications"), which the other routes add with notify when something
// happens to a user: an answer to their question, a new follower, an invitation, a test of theirs
// taken or their test reviewed.
package com.selvitix.ltw.apistub;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class HomeRoutes {

    private HomeRoutes() {
    }

    /**
     * Adds a notification for a user, of the type NotificationAdapter opens by (1 group, 2 test,
     * 3 class, 4 question, 6 follower, 11 invitation), with the sender's picture.
     */
    static void notify(Store store, String toUserId, int type, String message, String uniqueId, JsonObject from) {
        JsonObject n = new JsonObject();
        n.addProperty("UserID", toUserId);
        n.addProperty("Type", type);
        n.addProperty("NotificationMessage", message);
        n.addProperty("UniqueID", uniqueId);
        n.addProperty("SentBy", Store.text(from, "UserID"));
        n.addProperty("ProfileURL", Store.text(from, "ProfileURL"));
        n.addProperty("SentDate", QuestionRoutes.now());
        n.addProperty("isRead", false);
        store.insert("notifications", "NotificationID", n);
        n.addProperty("NotificationID", QuestionRoutes.toInt(Store.text(n, "NotificationID")));
    }

    /** The comma-separated ids or names of a filter ("3, 7" or "1st,2nd"); none when absent. */
    static List<String> values(String text) {
        List<String> values = new ArrayList<>();
        if (text != null) {
            for (String v : text.split(",")) {
                if (!v.trim().isEmpty()) {
                    values.add(v.trim());
                }
            }
        }
        return values;
    }

    /**
     * Topics chosen narrow the feed to those topics, else subjects chosen to those subjects; grades
     * chosen keep the questions tagged with one of them and those tagged with none.
     */
    private static boolean matches(JsonObject q, List<String> subjects, List<String> topics, List<String> grades) {
        if (!topics.isEmpty() && !topics.contains(String.valueOf(QuestionRoutes.toInt(Store.text(q, "Sub_SubjectID"))))) {
            return false;
        }
        if (topics.isEmpty() && !subjects.isEmpty() && !subjects.contains(String.valueOf(QuestionRoutes.toInt(Store.text(q, "SubjectID"))))) {
            return false;
        }
        List<String> tags = values(Store.text(q, "Tags"));
        return grades.isEmpty() || tags.isEmpty() || !Collections.disjoint(tags, grades);
    }

    /** A question with its asker and its top answer, as HomeQuesAnswersData reads it. */
    private static JsonObject feedRow(Store store, JsonObject q) {
        String questionId = Store.text(q, "QuestionID");
        JsonObject asker = QuestionRoutes.userOrEmpty(store, Store.text(q, "UserID"));
        List<JsonObject> answers = QuestionRoutes.answersOf(store, questionId);
        JsonObject top = answers.isEmpty() ? new JsonObject() : answers.get(0);
        JsonObject row = new JsonObject();
        row.addProperty("QuestionID", questionId);
        row.addProperty("quserid", Store.text(q, "UserID"));
        row.addProperty("Questions", QuestionRoutes.html(q));
        row.addProperty("Question_html", QuestionRoutes.html(q));
        row.addProperty("SubjectName", Store.text(q, "SubjectName"));
        row.addProperty("Tags", Store.text(q, "Tags"));
        row.addProperty("CreateDate", Store.text(q, "CreateDate"));
        row.addProperty("AnswerPoints", QuestionRoutes.toInt(Store.text(q, "AnswerPoints")));
        row.addProperty("NoViews", String.valueOf(QuestionRoutes.toInt(Store.text(q, "NoViews"))));
        row.addProperty("UpVote", String.valueOf(QuestionRoutes.upVotes(store, "questionVotes", "QuestionID", questionId)));
        row.addProperty("CommentsCount", answers.size());
        row.addProperty("Answers", Store.text(top, "Answers"));
        row.addProperty("UrlPath", Store.text(top, "UrlPath"));
        row.addProperty("FirstName", Store.text(asker, "FirstName"));
        row.addProperty("LastName", Store.text(asker, "LastName"));
        row.addProperty("PersonType", Store.text(asker, "PersonType"));
        row.addProperty("Schools", Store.text(asker, "Schools"));
        row.addProperty("ProfileURL", Store.text(asker, "ProfileURL"));
        return row;
    }

    static void register(ApiServer s) {
        Store store = s.store;

        // Questions and answers of everyone, newest first, narrowed by the filter screen's choices.
        s.get("Users/FilterByCategory/{UserID}/{index}/{count}", req -> {
            List<String> subjects = values(req.q("SubjectID"));
            List<String> topics = values(req.q("SubSubjectID"));
            List<String> grades = values(req.q("Grade"));
            List<JsonObject> questions = QuestionRoutes.newestFirst(store.filter("questions", q -> matches(q, subjects, topics, grades)), "QuestionID");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : QuestionRoutes.page(questions, QuestionRoutes.toInt(req.p("index")), QuestionRoutes.toInt(req.p("count")))) {
                rows.add(feedRow(store, q));
            }
            return QuestionRoutes.body("lsv_Qanswers", rows);
        });

        s.get("users/Notification/{UserID}", req ->
                QuestionRoutes.body("NotificationList", QuestionRoutes.newestFirst(store.where("notifications", "UserID", req.p("UserID")), "NotificationID")));

        s.get("users/DeleteNotification/{UserID}", req -> {
            List<String> ids = Arrays.asList(req.q("ListOfIDs") == null ? new String[0] : req.q("ListOfIDs").split(","));
            if (!store.table("notifications").removeIf(n -> Store.text(n, "UserID").equals(req.p("UserID"))
                    && ids.contains(Store.text(n, "NotificationID")))) {
                throw new ApiServer.Refused(404, "Notification not found");
            }
            return AccountRoutes.message("Notification deleted successfully");
        });

        s.get("Profile/NotificationUpdate/{notificationid}", req -> {
            JsonObject n = store.find("notifications", "NotificationID", req.p("notificationid"));
            if (n == null) {
                throw new ApiServer.Refused(404, "Notification not found");
            }
            n.addProperty("isRead", true);
            return AccountRoutes.message("Success");
        });
    }
}
