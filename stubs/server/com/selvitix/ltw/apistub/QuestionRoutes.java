// Part of the API stand-in: questions and answers. Users ask questions ("questions"), answer them
// ("answers"), up-vote both ("questionVotes", "answerVotes"), report them ("questionReports",
// "answerReports") and follow questions ("questionFollows") and categories ("categoryFollows").
// The subjects, sub-subjects, grades, countries and syllabi are reference data seeded at start, in
// the shapes the app reads (CategoryList, SubCategoryList, lsv_GradeList, CountryIds, SyllabusIds).
package com.selvitix.ltw.apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class QuestionRoutes {

    /** The points a question shows for answering it. */
    private static final int ANSWER_POINTS = 10;

    private QuestionRoutes() {
    }

    static String now() {
        return GroupRoutes.now();
    }

    static int toInt(String text) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The user row, or an empty row when the user is gone (lists still show what they wrote). */
    static JsonObject userOrEmpty(Store store, String userId) {
        JsonObject user = store.find("users", "UserID", userId);
        return user == null ? new JsonObject() : user;
    }

    static String fullName(JsonObject user) {
        return (Store.text(user, "FirstName") + " " + Store.text(user, "LastName")).trim();
    }

    static JsonObject question(Store store, String questionId) {
        JsonObject q = store.find("questions", "QuestionID", questionId);
        if (q == null) {
            throw new ApiServer.Refused(404, "This question is no longer available");
        }
        return q;
    }

    private static JsonObject answer(Store store, String answerId) {
        JsonObject a = store.find("answers", "AnswerID", answerId);
        if (a == null) {
            throw new ApiServer.Refused(404, "This answer is no longer available");
        }
        return a;
    }

    /** The question as the screens show it: its HTML when it has one, else its text. */
    static String html(JsonObject q) {
        return Store.text(q, "Question_html").isEmpty() ? Store.text(q, "Questions") : Store.text(q, "Question_html");
    }

    static int upVotes(Store store, String table, String idField, String id) {
        return store.filter(table, v -> Store.text(v, idField).equals(id)).size();
    }

    private static boolean has(Store store, String table, String idField, String id, String userId) {
        return !store.filter(table, r -> Store.text(r, idField).equals(id) && Store.text(r, "UserID").equals(userId)).isEmpty();
    }

    private static JsonObject pair(String idField, String id, String userId) {
        JsonObject row = new JsonObject();
        row.addProperty(idField, id);
        row.addProperty("UserID", userId);
        row.addProperty("CreatedDate", now());
        return row;
    }

    /** The answers to a question, most up-voted first, older first among equals. */
    static List<JsonObject> answersOf(Store store, String questionId) {
        List<JsonObject> answers = store.where("answers", "QuestionID", questionId);
        answers.sort(Comparator.comparingInt((JsonObject a) -> -upVotes(store, "answerVotes", "AnswerID", Store.text(a, "AnswerID")))
                .thenComparingInt(a -> toInt(Store.text(a, "AnswerID"))));
        return answers;
    }

    /** Newest first: ids are handed out in order, so the larger id is the later row. */
    static List<JsonObject> newestFirst(List<JsonObject> rows, String idField) {
        rows.sort(Comparator.comparingInt((JsonObject r) -> toInt(Store.text(r, idField))).reversed());
        return rows;
    }

    /**
     * One page. index is the 1-based position of the first row: the screens send 0 or 1 first and
     * then their adapter's item count, which is the rows shown plus the footer row.
     */
    static List<JsonObject> page(List<JsonObject> rows, int index, int count) {
        int from = Math.min(Math.max(0, index - 1), rows.size());
        return rows.subList(from, Math.min(rows.size(), from + Math.max(0, count)));
    }

    static JsonObject body(String listName, List<JsonObject> rows) {
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        return ClassRoutes.body(listName, list);
    }

    /**
     * A question with its asker and, for answer rows, the answer: the entry of AskedQuestionsModel,
     * QuestionYouCanAnswModel, QuestionsAnsweredModel and QuestionAskedModel.
     */
    static JsonObject listRow(Store store, JsonObject q, JsonObject answer) {
        String questionId = Store.text(q, "QuestionID");
        JsonObject asker = userOrEmpty(store, Store.text(q, "UserID"));
        JsonObject row = new JsonObject();
        row.addProperty("UserID", Store.text(q, "UserID"));
        row.addProperty("quserid", Store.text(q, "UserID"));
        row.addProperty("FullName", fullName(asker));
        row.addProperty("ProfileURL", Store.text(asker, "ProfileURL"));
        row.addProperty("School", Store.text(asker, "Schools"));
        row.addProperty("PersonType", toInt(Store.text(asker, "PersonType")));
        row.addProperty("SubjectID", toInt(Store.text(q, "SubjectID")));
        row.addProperty("Grade", Store.text(q, "Tags"));
        row.addProperty("QuestionID", questionId);
        row.addProperty("Questions", html(q));
        row.addProperty("Question_html", html(q));
        row.addProperty("AskedOn", answer == null ? Store.text(q, "CreateDate") : Store.text(answer, "AnswerDate"));
        row.addProperty("Answers", answer == null ? "" : Store.text(answer, "Answers"));
        row.addProperty("AnswerID", answer == null ? "" : Store.text(answer, "AnswerID"));
        row.addProperty("AnswerPoints", Store.text(q, "AnswerPoints"));
        row.addProperty("UpVote", upVotes(store, "questionVotes", "QuestionID", questionId));
        row.addProperty("NoViews", toInt(Store.text(q, "NoViews")));
        row.addProperty("CommentsCount", store.where("answers", "QuestionID", questionId).size());
        row.addProperty("isQuestion", answer == null);
        return row;
    }

    private static List<JsonObject> listRows(Store store, List<JsonObject> questions) {
        List<JsonObject> rows = new ArrayList<>();
        questions.forEach(q -> rows.add(listRow(store, q, null)));
        return rows;
    }

    /** Rows of a user's answers, newest first, each with its question. */
    static List<JsonObject> answerRows(Store store, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject a : newestFirst(store.where("answers", "UserID", userId), "AnswerID")) {
            JsonObject q = store.find("questions", "QuestionID", Store.text(a, "QuestionID"));
            if (q != null) {
                rows.add(listRow(store, q, a));
            }
        }
        return rows;
    }

    /** The plain words of a question, for searching. */
    private static String words(JsonObject q) {
        String text = Store.text(q, "Questions").isEmpty() ? html(q) : Store.text(q, "Questions");
        return text.replaceAll("<[^>]*>", " ").toLowerCase();
    }

    private static String subjectName(Store store, String subjectId) {
        return Store.text(store.find("subjects", "SubjectID", subjectId), "SubjectName");
    }

    private static String subSubjectName(Store store, String subSubjectId) {
        return Store.text(store.find("subSubjects", "Sub_SubjectID", subSubjectId), "SubjectName");
    }

    /** Copies the asked question's fields (AskQuestionModel) into the stored row. */
    private static void fill(Store store, JsonObject q, JsonObject in) {
        String subjectId = String.valueOf(toInt(Store.text(in, "SubjectID")));
        String subSubjectId = String.valueOf(toInt(Store.text(in, "Sub_SubjectID")));
        q.addProperty("Questions", Store.text(in, "Questions").trim());
        q.addProperty("Question_html", Store.text(in, "Question_html"));
        q.addProperty("SubjectID", toInt(subjectId));
        q.addProperty("Sub_SubjectID", toInt(subSubjectId));
        q.addProperty("SubjectName", subjectName(store, subjectId).isEmpty() ? Store.text(in, "SubjectName") : subjectName(store, subjectId));
        q.addProperty("Sub_SubjectName", subSubjectName(store, subSubjectId).isEmpty() ? Store.text(in, "Sub_SubjectName") : subSubjectName(store, subSubjectId));
        q.addProperty("Tags", Store.text(in, "Tags"));
        q.addProperty("SearchTags", Store.text(in, "SearchTags"));
    }

    private static void checkAsked(JsonObject in) {
        if (Store.text(in, "Questions").trim().isEmpty()) {
            throw new ApiServer.Refused(400, "Enter Question");
        }
        if (toInt(Store.text(in, "SubjectID")) == 0) {
            throw new ApiServer.Refused(400, "Select Category");
        }
    }

    private static JsonObject row(Object... fieldsAndValues) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            Object v = fieldsAndValues[i + 1];
            if (v instanceof Integer) {
                row.addProperty((String) fieldsAndValues[i], (Integer) v);
            } else {
                row.addProperty((String) fieldsAndValues[i], (String) v);
            }
        }
        return row;
    }

    /** Subjects 1 to 4 as the filter screens number them, their topics, the 14 grade labels, countries and boards. */
    private static void seed(Store store) {
        String[] subjects = {"Science", "Technology", "English", "Math"};
        String[][] topics = {{"Physics", "Chemistry", "Biology"}, {"Computer Science", "Electronics"},
                {"Grammar", "Literature"}, {"Algebra", "Geometry", "Calculus"}};
        int topicId = 1;
        for (int s = 0; s < subjects.length; s++) {
            store.table("subjects").add(row("SubjectID", s + 1, "SubjectName", subjects[s]));
            for (String topic : topics[s]) {
                store.table("subSubjects").add(row("Sub_SubjectID", topicId++, "SubjectName", topic, "SubjectID", s + 1));
            }
        }
        String[] grades = {"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "UnderGraduates", "Graduates"};
        for (int g = 0; g < grades.length; g++) {
            store.table("grades").add(row("GradeID", g + 1, "Grades", grades[g]));
        }
        store.table("countries").add(row("CountryID", "1", "Country1", "India", "Currency", "INR"));
        store.table("countries").add(row("CountryID", "2", "Country1", "United States", "Currency", "USD"));
        String[] boards = {"CBSE", "ICSE", "IGCSE", "IB", "Other", "US Common Core"};
        for (int b = 0; b < boards.length; b++) {
            store.table("syllabus").add(row("SyllabusID", b + 1, "SyllabusName", boards[b], "CountryID", b < 5 ? 1 : 2));
        }
    }

    private static List<String> list(JsonObject in, String field) {
        List<String> values = new ArrayList<>();
        JsonElement e = in.get(field);
        if (e != null && e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                if (!v.isJsonNull() && !v.getAsString().trim().isEmpty()) {
                    values.add(v.getAsString().trim());
                }
            }
        }
        return values;
    }

    /** A followed category as MyFollowModel.FollowedList reads it. */
    private static JsonObject followedRow(Store store, JsonObject f) {
        JsonObject topic = store.find("subSubjects", "Sub_SubjectID", Store.text(f, "Sub_SubjectID"));
        JsonObject grade = store.find("grades", "GradeID", Store.text(f, "GradeID"));
        String subjectId = Store.text(topic, "SubjectID");
        JsonObject row = new JsonObject();
        row.addProperty("FollowID", Store.text(f, "FollowID"));
        row.addProperty("SubjectID", toInt(subjectId));
        row.addProperty("SubjectName", subjectName(store, subjectId));
        row.addProperty("SubSubjectID", toInt(Store.text(f, "Sub_SubjectID")));
        row.addProperty("SubSubjectName", Store.text(topic, "SubjectName"));
        row.addProperty("GradeId", toInt(Store.text(f, "GradeID")));
        row.addProperty("GradeName", Store.text(grade, "Grades"));
        return row;
    }

    /** Removes a question with everything hanging on it. */
    private static void deleteQuestion(Store store, String questionId) {
        for (JsonObject a : store.where("answers", "QuestionID", questionId)) {
            deleteAnswer(store, Store.text(a, "AnswerID"));
        }
        store.delete("questionVotes", "QuestionID", questionId);
        store.delete("questionReports", "QuestionID", questionId);
        store.delete("questionFollows", "QuestionID", questionId);
        store.delete("questions", "QuestionID", questionId);
    }

    private static void deleteAnswer(Store store, String answerId) {
        store.delete("answerVotes", "AnswerID", answerId);
        store.delete("answerReports", "AnswerID", answerId);
        store.delete("answers", "AnswerID", answerId);
    }

    /**
     * Records one mark (a vote or a report) of a user on someone else's question or answer; one on
     * one's own, or a second one, is refused.
     */
    private static JsonObject markOnce(Store store, String table, String idField, JsonObject target, String userIdParam,
                                       String ownRefusal, String repeatRefusal, String done) {
        String userId = Store.text(AccountRoutes.user(store, userIdParam), "UserID");
        if (userId.equals(Store.text(target, "UserID"))) {
            throw new ApiServer.Refused(400, ownRefusal);
        }
        if (has(store, table, idField, Store.text(target, idField), userId)) {
            throw new ApiServer.Refused(409, repeatRefusal);
        }
        store.table(table).add(pair(idField, Store.text(target, idField), userId));
        return AccountRoutes.message(done);
    }

    static void register(ApiServer s) {
        Store store = s.store;
        seed(store);

        s.post("Users/AskQuestions", req -> {
            JsonObject in = req.json();
            AccountRoutes.user(store, Store.text(in, "UserID"));
            checkAsked(in);
            JsonObject q = new JsonObject();
            q.addProperty("UserID", Store.text(in, "UserID"));
            fill(store, q, in);
            q.addProperty("CreateDate", now());
            q.addProperty("NoViews", 0);
            q.addProperty("AnswerPoints", ANSWER_POINTS);
            store.insert("questions", "QuestionID", q);
            return AccountRoutes.message("Your question has been posted");
        });

        s.post("Users/EditUserAskedQuestion", req -> {
            JsonObject in = req.json();
            JsonObject q = question(store, Store.text(in, "QuestionID").isEmpty() ? Store.text(in, "QuestionId") : Store.text(in, "QuestionID"));
            if (!Store.text(in, "UserID").isEmpty() && !Store.text(in, "UserID").equals(Store.text(q, "UserID"))) {
                throw new ApiServer.Refused(403, "You can edit only your own questions");
            }
            checkAsked(in);
            fill(store, q, in);
            return AccountRoutes.message("Your question has been updated");
        });

        s.get("Users/DeleteUserAskedQuestion/{QuestionID}", req -> {
            deleteQuestion(store, Store.text(question(store, req.p("QuestionID")), "QuestionID"));
            return AccountRoutes.message("Question deleted successfully");
        });

        s.get("QuestionAnswer/QuestionDetails/{QuestionID}", req -> {
            JsonObject q = question(store, req.p("QuestionID"));
            JsonArray answers = new JsonArray();
            answersOf(store, Store.text(q, "QuestionID")).forEach(a -> answers.add(Store.text(a, "Answers")));
            JsonObject d = new JsonObject();
            d.addProperty("QuestionID", Store.text(q, "QuestionID"));
            d.addProperty("SubjectID", toInt(Store.text(q, "SubjectID")));
            d.addProperty("Sub_SubjectID", toInt(Store.text(q, "Sub_SubjectID")));
            d.addProperty("Questions", html(q));
            d.addProperty("CreateDate", Store.text(q, "CreateDate"));
            d.addProperty("Tags", Store.text(q, "Tags"));
            d.addProperty("SearchTags", Store.text(q, "SearchTags"));
            d.addProperty("NoViews", toInt(Store.text(q, "NoViews")));
            d.addProperty("UpVote", upVotes(store, "questionVotes", "QuestionID", Store.text(q, "QuestionID")));
            d.add("TopicAnswers", answers);
            return ClassRoutes.body("lsv_questiondetails", d);
        });

        // The question with its answers (AnswersModelList); opening someone else's question counts a view.
        s.get("v1/SearchQuestion/{QuestionID}/{UserID}", req -> {
            JsonObject q = question(store, req.p("QuestionID"));
            String questionId = Store.text(q, "QuestionID");
            String viewer = req.p("UserID");
            if (!viewer.equals(Store.text(q, "UserID"))) {
                q.addProperty("NoViews", toInt(Store.text(q, "NoViews")) + 1);
            }
            JsonObject asker = userOrEmpty(store, Store.text(q, "UserID"));
            JsonObject que = new JsonObject();
            que.addProperty("QuestionID", questionId);
            que.addProperty("UserID", Store.text(q, "UserID"));
            que.addProperty("Question", html(q));
            que.addProperty("Question_html", html(q));
            que.addProperty("AnswerPoints", Store.text(q, "AnswerPoints"));
            que.addProperty("FirstName", Store.text(asker, "FirstName"));
            que.addProperty("LastName", Store.text(asker, "LastName"));
            que.addProperty("ProfileUrl", Store.text(asker, "ProfileURL"));
            que.addProperty("PersonType", toInt(Store.text(asker, "PersonType")));
            que.addProperty("School", Store.text(asker, "Schools"));
            que.addProperty("isFollow", has(store, "questionFollows", "QuestionID", questionId, viewer));
            JsonArray answers = new JsonArray();
            for (JsonObject a : answersOf(store, questionId)) {
                JsonObject author = userOrEmpty(store, Store.text(a, "UserID"));
                JsonObject row = new JsonObject();
                row.addProperty("AnswerID", Store.text(a, "AnswerID"));
                row.addProperty("QuestionID", questionId);
                row.addProperty("Questions", html(q));
                row.addProperty("QuestionCreateDate", Store.text(q, "CreateDate"));
                row.addProperty("SubjectID", toInt(Store.text(q, "SubjectID")));
                row.addProperty("QUserID", Store.text(q, "UserID"));
                row.addProperty("AUserID", Store.text(a, "UserID"));
                row.addProperty("FirstName", Store.text(author, "FirstName"));
                row.addProperty("LastName", Store.text(author, "LastName"));
                row.addProperty("ProfileURL", Store.text(author, "ProfileURL"));
                row.addProperty("PersonType", toInt(Store.text(author, "PersonType")));
                row.addProperty("School", Store.text(author, "Schools"));
                row.addProperty("Answers", Store.text(a, "Answers"));
                row.addProperty("AnswerDate", Store.text(a, "AnswerDate"));
                row.addProperty("UrlPath", Store.text(a, "UrlPath"));
                row.addProperty("UpVote", String.valueOf(upVotes(store, "answerVotes", "AnswerID", Store.text(a, "AnswerID"))));
                answers.add(row);
            }
            JsonObject controls = new JsonObject();
            controls.add("lsv_Que", que);
            controls.add("lsv_Qanswers", answers);
            controls.addProperty("Answer_Count", answers.size());
            return AccountRoutes.success(controls);
        });

        s.get("Users/FollowQuestion/{UserID}/{QuestionID}", req -> {
            String userId = Store.text(AccountRoutes.user(store, req.p("UserID")), "UserID");
            JsonObject q = question(store, req.p("QuestionID"));
            if (userId.equals(Store.text(q, "UserID"))) {
                throw new ApiServer.Refused(400, "You can't follow your own question");
            }
            if (has(store, "questionFollows", "QuestionID", Store.text(q, "QuestionID"), userId)) {
                throw new ApiServer.Refused(409, "You already follow this question");
            }
            store.table("questionFollows").add(pair("QuestionID", Store.text(q, "QuestionID"), userId));
            return AccountRoutes.message("You are following this question");
        });

        s.get("Users/UnFollowQuestion/{UserID}/{QuestionID}", req -> {
            String userId = req.p("UserID");
            String questionId = req.p("QuestionID");
            if (!store.table("questionFollows").removeIf(f -> Store.text(f, "QuestionID").equals(questionId) && Store.text(f, "UserID").equals(userId))) {
                throw new ApiServer.Refused(404, "You are not following this question");
            }
            return AccountRoutes.message("You have unfollowed this question");
        });

        s.get("Users/UserFollowedQuestions", req -> {
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> follows = store.where("questionFollows", "UserID", req.q("UserID"));
            Collections.reverse(follows);
            for (JsonObject f : follows) {
                JsonObject q = store.find("questions", "QuestionID", Store.text(f, "QuestionID"));
                if (q != null) {
                    JsonObject row = new JsonObject();
                    row.addProperty("QuestionID", Store.text(q, "QuestionID"));
                    row.addProperty("Questions", html(q));
                    row.addProperty("Question_html", html(q));
                    row.addProperty("CreatedDate", Store.text(q, "CreateDate"));
                    rows.add(row);
                }
            }
            return body("QueListFollowing", rows);
        });

        s.get("Users/QuestionUpVote/{QuestionID}/{UserID}", req -> markOnce(store, "questionVotes", "QuestionID", question(store, req.p("QuestionID")), req.p("UserID"),
                "You can't upvote your own question", "You have already upvoted this question", "Upvoted successfully"));

        s.get("Users/AnswerUpVote/{AnswerID}/{UserID}", req -> markOnce(store, "answerVotes", "AnswerID", answer(store, req.p("AnswerID")), req.p("UserID"),
                "You can't upvote for your answer", "You have already upvoted this answer", "Upvoted successfully"));

        s.get("Users/ReportOffensive/{QuestionID}/{UserID}", req -> markOnce(store, "questionReports", "QuestionID", question(store, req.p("QuestionID")), req.p("UserID"),
                "You can't report your own question", "You have already reported this question", "The question has been reported as offensive"));

        s.get("Users/ReportOffensiveAnswer/{AnswerID}/{UserID}", req -> markOnce(store, "answerReports", "AnswerID", answer(store, req.p("AnswerID")), req.p("UserID"),
                "You can't report your own answer", "You have already reported this answer", "The answer has been reported as offensive"));

        // The users who up-voted (voteType 1) the question, each with whether the caller follows them.
        s.get("getLikedUserList/{UserID}/{questionID}/{voteType}", req -> {
            String viewer = req.p("UserID");
            List<JsonObject> rows = new ArrayList<>();
            if (toInt(req.p("voteType")) == 1) {
                for (JsonObject v : store.where("questionVotes", "QuestionID", req.p("questionID"))) {
                    JsonObject user = store.find("users", "UserID", Store.text(v, "UserID"));
                    if (user != null) {
                        JsonObject row = new JsonObject();
                        row.addProperty("UserID", Store.text(user, "UserID"));
                        row.addProperty("FirstName", Store.text(user, "FirstName"));
                        row.addProperty("LastName", Store.text(user, "LastName"));
                        row.addProperty("ProfileUrl", Store.text(user, "ProfileURL"));
                        row.addProperty("MyPoints", Store.text(user, "Points"));
                        row.addProperty("isFollowing", PeopleRoutes.follows(store, viewer, Store.text(user, "UserID")));
                        rows.add(row);
                    }
                }
            }
            return body("usersList", rows);
        });

        s.post("QuestionAnswer/AnswerForQuestion", req -> {
            JsonObject in = req.json();
            JsonObject author = AccountRoutes.user(store, Store.text(in, "UserId"));
            JsonObject q = question(store, Store.text(in, "QuestionID"));
            if (Store.text(in, "Answers").trim().isEmpty()) {
                throw new ApiServer.Refused(400, "Please write your answer");
            }
            JsonObject a = new JsonObject();
            a.addProperty("QuestionID", Store.text(q, "QuestionID"));
            a.addProperty("UserID", Store.text(author, "UserID"));
            a.addProperty("Answers", Store.text(in, "Answers"));
            a.addProperty("UrlPath", Store.text(in, "UrlPath"));
            a.addProperty("IsVideo", Store.text(in, "IsVideo").equals("true"));
            a.addProperty("AnswerDate", now());
            store.insert("answers", "AnswerID", a);
            if (!Store.text(author, "UserID").equals(Store.text(q, "UserID"))) {
                HomeRoutes.notify(store, Store.text(q, "UserID"), 4, fullName(author) + " answered your question",
                        Store.text(q, "QuestionID"), author);
            }
            return AccountRoutes.message("Your answer has been submitted");
        });

        s.post("QuestionAnswer/EditYourAnswer/{UserID}", req -> {
            JsonObject in = req.json();
            JsonObject a = answer(store, Store.text(in, "AnswerId"));
            if (!req.p("UserID").equals(Store.text(a, "UserID"))) {
                throw new ApiServer.Refused(403, "You can edit only your own answers");
            }
            if (Store.text(in, "Answers").trim().isEmpty()) {
                throw new ApiServer.Refused(400, "Please write your answer");
            }
            a.addProperty("Answers", Store.text(in, "Answers"));
            return AccountRoutes.message("Answer Submitted Successfully");
        });

        s.get("Users/DeleteYourAnswers/{AnswerID}/{UserID}", req -> {
            JsonObject a = answer(store, req.p("AnswerID"));
            if (!req.p("UserID").equals(Store.text(a, "UserID"))) {
                throw new ApiServer.Refused(403, "You can delete only your own answers");
            }
            deleteAnswer(store, Store.text(a, "AnswerID"));
            return AccountRoutes.message("Answer deleted successfully");
        });

        // The search index of both absolute search URLs: questions holding any word of the search text
        // (the screens send each word as a prefix, "word*").
        s.get("indexes/docs-index/docs", req -> {
            String[] terms = (req.q("search") == null ? "" : req.q("search")).replace("*", "").toLowerCase().trim().split("\\s+");
            JsonArray value = new JsonArray();
            for (JsonObject q : newestFirst(new ArrayList<>(store.table("questions")), "QuestionID")) {
                String text = words(q);
                if (Arrays.stream(terms).anyMatch(t -> !t.isEmpty() && text.contains(t))) {
                    JsonObject v = new JsonObject();
                    v.addProperty("QuestionId", Store.text(q, "QuestionID"));
                    v.addProperty("Questions", html(q));
                    v.addProperty("Question_html", html(q));
                    v.addProperty("SubjectID", Store.text(q, "SubjectID"));
                    v.addProperty("SubjectName", Store.text(q, "SubjectName"));
                    v.addProperty("Sub_SubjectID", Store.text(q, "Sub_SubjectID"));
                    v.addProperty("Sub_SubjectName", Store.text(q, "Sub_SubjectName"));
                    value.add(v);
                }
            }
            JsonObject body = new JsonObject();
            body.add("value", value);
            return body;
        });

        s.get("Users/UserAskedQuestions", req ->
                body("AskedQuestionList", listRows(store, newestFirst(store.where("questions", "UserID", req.q("UserID")), "QuestionID"))));

        // The user's questions and answers together, newest first.
        s.get("Users/UserAskedQuestionsAndAnswers/{index}/{count}", req -> {
            String userId = req.q("UserID");
            List<JsonObject> rows = listRows(store, store.where("questions", "UserID", userId));
            rows.addAll(answerRows(store, userId));
            rows.sort(Comparator.comparingInt((JsonObject r) -> toInt(Store.text(r, r.get("isQuestion").getAsBoolean() ? "QuestionID" : "AnswerID"))).reversed());
            return body("QorAList", page(rows, toInt(req.p("index")), toInt(req.p("count"))));
        });

        s.get("Users/YourAnsweredQuestions", req -> body("AskedQuestionList", answerRows(store, req.q("UserID"))));

        // Others' questions that the user has not answered yet, newest first.
        s.get("Users/YouCanAnswerQuestions/{UserID}/{index}/{count}", req -> {
            String userId = req.p("UserID");
            List<JsonObject> questions = newestFirst(store.filter("questions", q -> !Store.text(q, "UserID").equals(userId)
                    && store.filter("answers", a -> Store.text(a, "QuestionID").equals(Store.text(q, "QuestionID"))
                    && Store.text(a, "UserID").equals(userId)).isEmpty()), "QuestionID");
            return body("AskedQuestionList", listRows(store, page(questions, toInt(req.p("index")), toInt(req.p("count")))));
        });

        // One follow per chosen topic and grade; the user's grades become the chosen grades.
        s.post("Users/AddToFollowCategory", req -> {
            JsonObject in = req.json();
            JsonObject user = AccountRoutes.user(store, Store.text(in, "UserID"));
            String userId = Store.text(user, "UserID");
            List<String> topics = list(in, "Sub_SubjectID");
            List<String> gradeIds = list(in, "GradeID");
            List<String> topicKeys = topics.isEmpty() ? Arrays.asList("") : topics;
            List<String> gradeKeys = gradeIds.isEmpty() ? Arrays.asList("") : gradeIds;
            List<JsonObject> added = new ArrayList<>();
            for (String topic : topicKeys) {
                for (String gradeId : gradeKeys) {
                    if (topic.isEmpty() && gradeId.isEmpty()) {
                        continue;
                    }
                    List<JsonObject> same = store.filter("categoryFollows", f -> Store.text(f, "UserID").equals(userId)
                            && Store.text(f, "Sub_SubjectID").equals(topic) && Store.text(f, "GradeID").equals(gradeId));
                    if (same.isEmpty()) {
                        JsonObject f = new JsonObject();
                        f.addProperty("UserID", userId);
                        f.addProperty("Sub_SubjectID", topic);
                        f.addProperty("GradeID", gradeId);
                        same.add(store.insert("categoryFollows", "FollowID", f));
                    }
                    added.addAll(same);
                }
            }
            if (!gradeIds.isEmpty()) {
                JsonArray names = new JsonArray();
                gradeIds.forEach(g -> names.add(Store.text(store.find("grades", "GradeID", g), "Grades")));
                user.add("Grade", names);
            }
            JsonObject body = body("AddedCategory", added);
            body.addProperty("message", "Categories followed successfully");
            body.addProperty("Message", "Categories followed successfully");
            return body;
        });

        s.get("Users/UnFollowCategory/{UserID}/{FollowID}", req -> {
            String userId = req.p("UserID");
            String followId = req.p("FollowID");
            if (!store.table("categoryFollows").removeIf(f -> Store.text(f, "FollowID").equals(followId) && Store.text(f, "UserID").equals(userId))) {
                throw new ApiServer.Refused(404, "You are not following this category");
            }
            return AccountRoutes.message("Category unfollowed successfully");
        });

        s.get("Users/UserFollowCategory", req -> {
            List<JsonObject> rows = new ArrayList<>();
            store.where("categoryFollows", "UserID", req.q("UserID")).forEach(f -> rows.add(followedRow(store, f)));
            return body("FollowedList", rows);
        });

        // Countries, boards and the subjects of each board (CourseFilterModel / SyllabusModuleClass).
        s.get("user/fetchFilterdata", req -> {
            JsonArray countries = new JsonArray();
            store.table("countries").forEach(countries::add);
            JsonArray syllabus = new JsonArray();
            JsonArray subjects = new JsonArray();
            for (JsonObject b : store.table("syllabus")) {
                syllabus.add(b);
                for (JsonObject sub : store.table("subjects")) {
                    JsonObject row = sub.deepCopy();
                    row.add("SyllabusID", b.get("SyllabusID"));
                    subjects.add(row);
                }
            }
            JsonObject controls = new JsonObject();
            controls.add("countries", countries);
            controls.add("syllabus", syllabus);
            controls.add("subject", subjects);
            return AccountRoutes.success(controls);
        });
    }
}
