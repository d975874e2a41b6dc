// Part of the API stand-in: tests. A tutor creates a test ("tests") and its questions
// ("testQuestions"); another user takes it, and the answers are kept as an attempt ("testAttempts")
// scored on submission: objective answers against the stored key, written answers left for the
// creator, who reviews the attempt and sets its score.
package com.selvitix.ltw.apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class TestRoutes {


    private TestRoutes() {
    }

    static JsonObject test(Store store, String testId) {
        JsonObject test = store.find("tests", "TestID", testId);
        if (test == null) {
            throw new ApiServer.Refused(404, "Test not found");
        }
        return test;
    }

    /** The test's questions in their order. */
    static List<JsonObject> questions(Store store, String testId) {
        List<JsonObject> rows = store.where("testQuestions", "TestID", testId);
        rows.sort(Comparator.comparingInt(q -> toInt(Store.text(q, "QueNum"))));
        return rows;
    }

    static JsonObject attempt(Store store, String testId, String userId) {
        for (JsonObject a : store.where("testAttempts", "TestID", testId)) {
            if (Store.text(a, "UserID").equalsIgnoreCase(userId)) {
                return a;
            }
        }
        return null;
    }

    static int toInt(String text) {
        try {
            return (int) Math.round(Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double toDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A whole number without ".0" (5 rather than 5.0), any other as it is. */
    static JsonPrimitive number(double value) {
        return value == Math.rint(value) ? new JsonPrimitive((long) value) : new JsonPrimitive(value);
    }

    static String now() {
        return GroupRoutes.now();
    }

    private static boolean isTrue(JsonObject row, String field) {
        String v = Store.text(row, field);
        return v.equalsIgnoreCase("true") || v.equals("1");
    }

    /** A name from a catalog table ("" when the table has no such row). */
    private static String name(Store store, String table, String idField, String id, String nameField) {
        return Store.text(store.find(table, idField, id), nameField);
    }

    private static String fullName(JsonObject user) {
        return (Store.text(user, "FirstName") + " " + Store.text(user, "LastName")).trim();
    }

    private static boolean expired(JsonObject test) {
        if (!isTrue(test, "IsExpiry") || Store.text(test, "ExpiryDate").isEmpty()) {
            return false;
        }
        try {
            return LocalDateTime.parse(Store.text(test, "ExpiryDate")).isBefore(LocalDateTime.now(ZoneOffset.UTC));
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    /** The creator sees every test of theirs; others see public tests and private ones they are invited to. */
    private static boolean visibleTo(Store store, JsonObject test, String userId) {
        if (Store.text(test, "UserID").equalsIgnoreCase(userId) || toInt(Store.text(test, "SharedType")) != 2) {
            return true;
        }
        String email = Store.text(store.find("users", "UserID", userId), "EmailID");
        for (String invited : Store.text(test, "EmailID").split("[,;\\s]+")) {
            if (!email.isEmpty() && invited.trim().equalsIgnoreCase(email)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(Store store, JsonObject test, String search) {
        if (search == null || search.trim().isEmpty()) {
            return true;
        }
        String s = search.trim().toLowerCase();
        return Store.text(test, "TestTitle").toLowerCase().contains(s)
                || subjectName(store, test).toLowerCase().contains(s)
                || subTopicName(store, test).toLowerCase().contains(s);
    }

    private static String subjectName(Store store, JsonObject test) {
        return name(store, "subjects", "SubjectID", Store.text(test, "SubjectID"), "SubjectName");
    }

    private static String subTopicName(Store store, JsonObject test) {
        return name(store, "subSubjects", "Sub_SubjectID", Store.text(test, "Sub_SubjectID"), "SubjectName");
    }

    /**
     * One page. index is the 1-based position of the first row: the screens send 1 first and then
     * their adapter's item count, which is the rows shown plus the footer row.
     */
    private static List<JsonObject> page(List<JsonObject> rows, int index, int count) {
        int from = Math.min(Math.max(0, index - 1), rows.size());
        return rows.subList(from, Math.min(rows.size(), from + Math.max(0, count)));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> tests) {
        tests.sort(Comparator.comparingInt((JsonObject t) -> toInt(Store.text(t, "TestID"))).reversed());
        return tests;
    }

    /** A test as the list screens read it (TestCreatedListModel.lsv_test and the profile lists' Lsv_test). */
    private static JsonObject listRow(Store store, JsonObject test, String viewerId) {
        String testId = Store.text(test, "TestID");
        JsonObject creator = store.find("users", "UserID", Store.text(test, "UserID"));
        JsonObject row = new JsonObject();
        row.addProperty("TestID", testId);
        row.addProperty("TestTitle", Store.text(test, "TestTitle"));
        row.addProperty("UserID", Store.text(test, "UserID"));
        row.addProperty("CreatedBy", fullName(creator));
        row.addProperty("ProfileUrl", Store.text(creator, "ProfileURL"));
        row.addProperty("PersonType", toInt(Store.text(creator, "PersonType")));
        row.addProperty("SubjectName", subjectName(store, test));
        row.addProperty("SubTopicName", subTopicName(store, test));
        row.addProperty("Grade", name(store, "grades", "GradeID", Store.text(test, "GradeID"), "Grades"));
        row.addProperty("Duration", Store.text(test, "Duration"));
        row.addProperty("StartDate", Store.text(test, "Startdate"));
        String expiry = isTrue(test, "IsExpiry") ? Store.text(test, "ExpiryDate") : "";
        row.addProperty("ExpiryDate", expiry.length() > 10 ? expiry.substring(0, 10) : expiry);
        row.addProperty("CreatedDate", Store.text(test, "CreatedDate"));
        row.addProperty("SharedType", toInt(Store.text(test, "SharedType")));
        row.addProperty("NoQuestions", questions(store, testId).size());
        row.addProperty("NoAttendees", store.where("testAttempts", "TestID", testId).size());
        row.addProperty("IsTaken", attempt(store, testId, viewerId) != null);
        row.addProperty("Rating", 0);
        return row;
    }

    private static JsonObject listBody(Store store, List<JsonObject> tests, String viewerId) {
        JsonArray rows = new JsonArray();
        for (JsonObject t : tests) {
            rows.add(listRow(store, t, viewerId));
        }
        return ClassRoutes.body("lsv_test", rows);
    }

    /** Tests that userId has taken, latest attempt first. */
    private static List<JsonObject> takenBy(Store store, String userId, String search) {
        List<JsonObject> attempts = store.where("testAttempts", "UserID", userId);
        Collections.reverse(attempts);
        List<JsonObject> tests = new ArrayList<>();
        for (JsonObject a : attempts) {
            JsonObject t = store.find("tests", "TestID", Store.text(a, "TestID"));
            if (t != null && matches(store, t, search)) {
                tests.add(t);
            }
        }
        return tests;
    }

    /** The option text an objective key ("A".."D") stands for; the key itself when it is not a letter of an option. */
    private static String keyText(JsonObject question) {
        String key = Store.text(question, "TutorAnswer").trim();
        JsonElement options = question.get("Que_Options");
        if (key.length() == 1 && options != null && options.isJsonArray()) {
            int i = Character.toUpperCase(key.charAt(0)) - 'A';
            if (i >= 0 && i < options.getAsJsonArray().size()) {
                return options.getAsJsonArray().get(i).getAsString();
            }
        }
        return key;
    }

    private static boolean isObjective(JsonObject question) {
        return toInt(Store.text(question, "QuestionType")) == 2;
    }

    private static String answerTo(JsonObject attempt, String questionId) {
        JsonElement answers = attempt.get("Answers");
        if (answers != null && answers.isJsonArray()) {
            for (JsonElement a : answers.getAsJsonArray()) {
                if (Store.text(a.getAsJsonObject(), "QuestionID").equalsIgnoreCase(questionId)) {
                    return Store.text(a.getAsJsonObject(), "StudentAnswer");
                }
            }
        }
        return "";
    }

    /** The marks of the objective questions answered with the stored key. */
    private static double objectiveScore(Store store, String testId, JsonObject attempt) {
        double score = 0;
        for (JsonObject q : questions(store, testId)) {
            String given = answerTo(attempt, Store.text(q, "QuestionID")).trim();
            if (isObjective(q) && !given.isEmpty() && (given.equalsIgnoreCase(keyText(q).trim())
                    || given.equalsIgnoreCase(Store.text(q, "TutorAnswer").trim()))) {
                score += toDouble(Store.text(q, "QuestionMarks"));
            }
        }
        return score;
    }

    private static double totalMarks(Store store, String testId) {
        double total = 0;
        for (JsonObject q : questions(store, testId)) {
            total += toDouble(Store.text(q, "QuestionMarks"));
        }
        return total;
    }

    /** A question as the question screens read it (AttendingTestClassModel / EditTestQstnModel). */
    private static JsonObject questionRow(JsonObject q, boolean withKey) {
        JsonObject row = new JsonObject();
        row.addProperty("QuestionID", Store.text(q, "QuestionID"));
        row.addProperty("QuesID", toInt(Store.text(q, "QuestionID")));
        row.addProperty("TestID", Store.text(q, "TestID"));
        row.addProperty("QueNum", toInt(Store.text(q, "QueNum")));
        row.addProperty("QuestionType", toInt(Store.text(q, "QuestionType")));
        row.addProperty("Question", Store.text(q, "Question"));
        JsonElement options = q.get("Que_Options");
        row.add("OptionList", options != null && options.isJsonArray() ? options.deepCopy() : new JsonArray());
        row.add("QuestionMarks", number(toDouble(Store.text(q, "QuestionMarks"))));
        row.addProperty("QuestionExpTime", Store.text(q, "QuestionExpiryTime"));
        row.addProperty("QuestionDate", Store.text(q, "QuestionDate"));
        if (withKey) {
            row.addProperty("TutorAnswer", Store.text(q, "TutorAnswer"));
            row.addProperty("Reason", Store.text(q, "Reason"));
        }
        return row;
    }

    private static JsonObject questionFrom(JsonObject in, String questionId, int queNum) {
        JsonObject q = new JsonObject();
        q.addProperty("QuestionID", questionId);
        q.addProperty("TestID", Store.text(in, "TestID"));
        q.addProperty("QueNum", queNum);
        q.addProperty("QuestionType", toInt(Store.text(in, "QuestionType")));
        q.addProperty("Question", Store.text(in, "Question"));
        JsonElement options = in.get("Que_Options");
        q.add("Que_Options", options != null && options.isJsonArray() ? options.deepCopy() : new JsonArray());
        q.addProperty("TutorAnswer", Store.text(in, "TutorAnswer"));
        q.addProperty("QuestionMarks", toDouble(Store.text(in, "QuestionMarks")));
        q.addProperty("Reason", Store.text(in, "Reason"));
        q.addProperty("QuestionExpiryTime", Store.text(in, "QuestionExpiryTime"));
        q.addProperty("QuestionDate", now());
        return q;
    }

    private static List<JsonObject> questionList(ApiServer.Req req) {
        List<JsonObject> list = new ArrayList<>();
        if (req.body != null && req.body.isJsonArray()) {
            for (JsonElement e : req.body.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        if (list.isEmpty()) {
            throw new ApiServer.Refused(400, "Please add at least one question");
        }
        return list;
    }

    /** The attempt's review (ReviewTestModel / MyPojo): questions with the key, the answer given and the score. */
    private static JsonObject review(Store store, String testId, String userId) {
        JsonObject test = test(store, testId);
        JsonObject attempt = attempt(store, testId, userId);
        if (attempt == null) {
            throw new ApiServer.Refused(404, "This test has not been taken yet");
        }
        JsonArray list = new JsonArray();
        for (JsonObject q : questions(store, testId)) {
            JsonObject row = new JsonObject();
            row.addProperty("QuestionID", Store.text(q, "QuestionID"));
            row.addProperty("QuestionTitle", Store.text(q, "Question"));
            row.add("QuestionMarks", number(toDouble(Store.text(q, "QuestionMarks"))));
            row.addProperty("TutorAnswer", isObjective(q) ? keyText(q) : Store.text(q, "TutorAnswer"));
            row.addProperty("AnswerReason", Store.text(q, "Reason"));
            row.addProperty("YourAnswer", answerTo(attempt, Store.text(q, "QuestionID")));
            list.add(row);
        }
        JsonObject info = new JsonObject();
        info.addProperty("TestID", testId);
        info.addProperty("TestTitle", Store.text(test, "TestTitle"));
        info.addProperty("TimeAllotted", Store.text(test, "Duration"));
        info.addProperty("TimeTaken", Store.text(attempt, "TimeTaken"));
        info.add("score", number(toDouble(Store.text(attempt, "Score"))));
        info.add("QuestionList", list);
        return ClassRoutes.body("TestInfo", info);
    }

    static void register(ApiServer s) {
        Store store = s.store;

        s.post("CreateTest", req -> {
            JsonObject in = req.json();
            AccountRoutes.user(store, Store.text(in, "UserID"));
            if (Store.text(in, "TestTitle").trim().isEmpty()) {
                throw new ApiServer.Refused(400, "Enter the title of the test");
            }
            JsonObject test = in.deepCopy();
            test.addProperty("CreatedDate", now());
            store.insert("tests", "TestID", test);
            JsonObject controls = new JsonObject();
            controls.addProperty("TestID", Store.text(test, "TestID"));
            JsonObject body = AccountRoutes.message("Test created");
            body.add("ControlsData", controls);
            return body;
        });

        s.get("TestInfo/{TestID}", req -> {
            JsonObject test = test(store, req.p("TestID"));
            JsonObject info = new JsonObject();
            info.addProperty("TestID", Store.text(test, "TestID"));
            info.addProperty("UserID", Store.text(test, "UserID"));
            info.addProperty("TestTitle", Store.text(test, "TestTitle"));
            info.addProperty("SubjectID", toInt(Store.text(test, "SubjectID")));
            info.addProperty("Sub_SubjectID", toInt(Store.text(test, "Sub_SubjectID")));
            info.addProperty("GradeID", toInt(Store.text(test, "GradeID")));
            info.addProperty("SharedType", toInt(Store.text(test, "SharedType")));
            info.addProperty("QuestionsCount", Store.text(test, "QuestionsCount"));
            info.addProperty("Duration", Store.text(test, "Duration"));
            info.addProperty("StartDate", Store.text(test, "Startdate"));
            info.addProperty("IsExpiry", isTrue(test, "IsExpiry"));
            info.addProperty("ExpiryDate", Store.text(test, "ExpiryDate"));
            info.addProperty("IsNotifyAns", isTrue(test, "IsNotifyAnswer"));
            info.addProperty("IsActive", String.valueOf(isTrue(test, "IsActive")));
            info.addProperty("UserEmailIds", Store.text(test, "EmailID"));
            return ClassRoutes.body("TestInfo", info);
        });

        s.post("EditTest/{TestID}", req -> {
            JsonObject test = test(store, req.p("TestID"));
            JsonObject in = req.json();
            if (!Store.text(in, "UserID").equalsIgnoreCase(Store.text(test, "UserID"))) {
                throw new ApiServer.Refused(403, "Only the creator can edit this test");
            }
            if (Store.text(in, "TestTitle").trim().isEmpty()) {
                throw new ApiServer.Refused(400, "Enter the title of the test");
            }
            for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                if (!e.getKey().equals("TestID") && !e.getKey().equals("UserID")) {
                    test.add(e.getKey(), e.getValue());
                }
            }
            return AccountRoutes.message("Test updated");
        });

        s.post("CreateTest_Questions", req -> {
            for (JsonObject in : questionList(req)) {
                String testId = Store.text(in, "TestID");
                test(store, testId);
                int queNum = questions(store, testId).size() + 1;
                store.table("testQuestions").add(questionFrom(in, store.newId(), queNum));
            }
            return AccountRoutes.message("Questions added");
        });

        // Replaces the questions of the test(s) named in the list; the n-th question keeps the
        // QuestionID the n-th stored one had.
        s.post("EditTestQuestions", req -> {
            List<JsonObject> list = questionList(req);
            Map<String, List<JsonObject>> old = new java.util.HashMap<>();
            for (JsonObject in : list) {
                String testId = Store.text(in, "TestID");
                test(store, testId);
                if (!old.containsKey(testId)) {
                    old.put(testId, questions(store, testId));
                    store.delete("testQuestions", "TestID", testId);
                }
            }
            Map<String, Integer> done = new java.util.HashMap<>();
            for (JsonObject in : list) {
                String testId = Store.text(in, "TestID");
                int n = done.getOrDefault(testId, 0);
                List<JsonObject> before = old.get(testId);
                String id = n < before.size() ? Store.text(before.get(n), "QuestionID") : store.newId();
                store.table("testQuestions").add(questionFrom(in, id, n + 1));
                done.put(testId, n + 1);
            }
            return AccountRoutes.message("Questions updated");
        });

        s.get("EditTestQuestionList/{TestID}", req -> {
            JsonObject test = test(store, req.p("TestID"));
            JsonArray list = new JsonArray();
            for (JsonObject q : questions(store, req.p("TestID"))) {
                list.add(questionRow(q, true));
            }
            JsonObject controls = new JsonObject();
            controls.add("lsv_testQuestion", list);
            controls.addProperty("TestTitle", Store.text(test, "TestTitle"));
            return AccountRoutes.success(controls);
        });

        s.get("DeleteTest/{TestID}/{UserID}", req -> {
            JsonObject test = test(store, req.p("TestID"));
            if (!Store.text(test, "UserID").equalsIgnoreCase(req.p("UserID"))) {
                throw new ApiServer.Refused(403, "Only the creator can delete this test");
            }
            store.delete("testQuestions", "TestID", req.p("TestID"));
            store.delete("testAttempts", "TestID", req.p("TestID"));
            store.delete("tests", "TestID", req.p("TestID"));
            return AccountRoutes.message("Test deleted successfully");
        });

        // TypeOfSearch 1: public tests; 2: private tests the user created or is invited to.
        s.get("SearchPublicORPrivateTest/{UserID}/{TypeOfSearch}/{index}/{count}", req -> {
            String userId = req.p("UserID");
            int type = toInt(req.p("TypeOfSearch"));
            List<JsonObject> tests = store.filter("tests", t -> (toInt(Store.text(t, "SharedType")) == 2) == (type == 2)
                    && visibleTo(store, t, userId) && matches(store, t, req.q("searchtext")));
            return listBody(store, page(newestFirst(tests), toInt(req.p("index")), toInt(req.p("count"))), userId);
        });

        s.get("MyTests/{UserID}/{index}/{count}", req -> {
            String userId = req.p("UserID");
            List<JsonObject> tests = store.filter("tests", t -> Store.text(t, "UserID").equalsIgnoreCase(userId)
                    && matches(store, t, req.q("searchtext")));
            return listBody(store, page(newestFirst(tests), toInt(req.p("index")), toInt(req.p("count"))), userId);
        });

        // Tests of others, open (active, not expired, with questions), visible to the user and not yet taken.
        s.get("TestAvailableForYou/{UserID}/{index}/{count}", req -> {
            String userId = req.p("UserID");
            List<JsonObject> tests = store.filter("tests", t -> !Store.text(t, "UserID").equalsIgnoreCase(userId)
                    && isTrue(t, "IsActive") && !expired(t) && !questions(store, Store.text(t, "TestID")).isEmpty()
                    && visibleTo(store, t, userId) && attempt(store, Store.text(t, "TestID"), userId) == null
                    && matches(store, t, req.q("searchtext")));
            return listBody(store, page(newestFirst(tests), toInt(req.p("index")), toInt(req.p("count"))), userId);
        });

        s.get("TestTakenByYou/{UserID}/{index}/{count}", req -> {
            String userId = req.p("UserID");
            return listBody(store, page(takenBy(store, userId, req.q("searchtext")), toInt(req.p("index")), toInt(req.p("count"))), userId);
        });

        // Profile lists: {UserID} is the viewer, {ProfileUserID} the profile shown.
        s.get("Profile/TutorTests/{UserID}/{ProfileUserID}", req -> {
            String viewer = req.p("UserID");
            String owner = req.p("ProfileUserID");
            List<JsonObject> tests = store.filter("tests", t -> Store.text(t, "UserID").equalsIgnoreCase(owner)
                    && visibleTo(store, t, viewer) && matches(store, t, req.q("searchtext")));
            return listBody(store, newestFirst(tests), viewer);
        });

        s.get("Profile/StudentTestTaken/{UserID}/{ProfileUserID}", req ->
                listBody(store, takenBy(store, req.p("ProfileUserID"), req.q("searchtext")), req.p("UserID")));

        s.get("TestDetailsInfo/{UserID}/{TestID}", req -> {
            JsonObject test = test(store, req.p("TestID"));
            JsonObject viewer = AccountRoutes.user(store, req.p("UserID"));
            JsonObject info = listRow(store, test, req.p("UserID"));
            info.addProperty("PersonType", Store.text(viewer, "PersonType"));
            ClassRoutes.tutorFields(store, info, Store.text(test, "UserID"));
            return ClassRoutes.body("TestInfo", info);
        });

        s.get("HasTakenTest/{TestID}/{UserID}", req -> {
            JsonObject controls = new JsonObject();
            controls.addProperty("IsTaken", attempt(store, req.p("TestID"), req.p("UserID")) != null);
            return AccountRoutes.success(controls);
        });

        // The paper for taking the test; the key and reasons go only to the creator.
        s.get("TestQuestionList/{TestID}/{UserID}", req -> {
            JsonObject test = test(store, req.p("TestID"));
            boolean creator = Store.text(test, "UserID").equalsIgnoreCase(req.p("UserID"));
            JsonArray list = new JsonArray();
            for (JsonObject q : questions(store, req.p("TestID"))) {
                list.add(questionRow(q, creator));
            }
            JsonObject controls = new JsonObject();
            controls.add("lsv_testQuestion", list);
            controls.addProperty("TestTitle", Store.text(test, "TestTitle"));
            controls.addProperty("Duration", Store.text(test, "Duration"));
            return AccountRoutes.success(controls);
        });

        s.post("AnswerTest", req -> {
            JsonObject in = req.json();
            String testId = Store.text(in, "TestID");
            String userId = Store.text(in, "UserID");
            JsonObject test = test(store, testId);
            JsonObject student = AccountRoutes.user(store, userId);
            if (attempt(store, testId, userId) != null) {
                throw new ApiServer.Refused(409, "You have already taken this test");
            }
            JsonArray answers = new JsonArray();
            JsonElement given = in.get("AnswerDTOs");
            if (given != null && given.isJsonArray()) {
                for (JsonElement e : given.getAsJsonArray()) {
                    JsonObject a = new JsonObject();
                    a.addProperty("QuestionID", Store.text(e.getAsJsonObject(), "QuestionID"));
                    a.addProperty("StudentAnswer", Store.text(e.getAsJsonObject(), "StudentAnswer"));
                    answers.add(a);
                }
            }
            JsonObject attempt = new JsonObject();
            attempt.addProperty("TestID", testId);
            attempt.addProperty("UserID", userId);
            attempt.addProperty("TimeTaken", Store.text(in, "TimeTaken"));
            attempt.addProperty("AnsweredDate", now());
            attempt.add("Answers", answers);
            double score = objectiveScore(store, testId, attempt);
            attempt.addProperty("Score", score);
            store.insert("testAttempts", "AttemptID", attempt);
            HomeRoutes.notify(store, Store.text(test, "UserID"), 2, QuestionRoutes.fullName(student) + " attended your test "
                    + Store.text(test, "TestTitle"), testId, student);
            return AccountRoutes.message("Test submitted successfully. Your score: " + number(score)
                    + " of " + number(totalMarks(store, testId)));
        });

        s.get("ReviewTest/{TestID}/{UserID}", req -> review(store, req.p("TestID"), req.p("UserID")));

        s.get("ReviewTestScore/{TestID}/{UserID}", req -> {
            String testId = req.p("TestID");
            JsonObject test = test(store, testId);
            JsonObject attempt = attempt(store, testId, req.p("UserID"));
            if (attempt == null) {
                throw new ApiServer.Refused(404, "This user has not taken the test");
            }
            if (req.q("score") == null || req.q("score").trim().isEmpty()) {
                throw new ApiServer.Refused(400, "Please enter score");
            }
            double score = toDouble(req.q("score"));
            if (score < 0 || score > totalMarks(store, testId)) {
                throw new ApiServer.Refused(400, "Score should not be greater than total marks");
            }
            attempt.addProperty("Score", score);
            attempt.addProperty("Reviewed", true);
            JsonObject tutor = QuestionRoutes.userOrEmpty(store, Store.text(test, "UserID"));
            HomeRoutes.notify(store, req.p("UserID"), 2, QuestionRoutes.fullName(tutor) + " reviewed your test "
                    + Store.text(test, "TestTitle"), testId, tutor);
            return AccountRoutes.message("Score updated successfully");
        });

        s.get("TestAttendees/{TestID}", req -> {
            test(store, req.p("TestID"));
            JsonArray list = new JsonArray();
            for (JsonObject a : store.where("testAttempts", "TestID", req.p("TestID"))) {
                JsonObject user = store.find("users", "UserID", Store.text(a, "UserID"));
                JsonObject row = new JsonObject();
                row.addProperty("UserID", Store.text(a, "UserID"));
                row.addProperty("Firstname", Store.text(user, "FirstName"));
                row.addProperty("LastName", Store.text(user, "LastName"));
                row.addProperty("ProfileURl", Store.text(user, "ProfileURL"));
                row.addProperty("Score", toDouble(Store.text(a, "Score")));
                list.add(row);
            }
            return ClassRoutes.body("attendeesList", list);
        });
    }
}
