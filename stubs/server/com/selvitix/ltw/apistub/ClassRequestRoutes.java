// Part of the API stand-in: asking for classes. A student asks a chosen tutor for a class
// ("classRequests"; the tutor sees it in the requested list until they decline it or create the class
// from it) or sends a general request ("generalClassRequests"). Also the teacher search.
package com.selvitix.ltw.apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class ClassRequestRoutes {

    /** The boards of the request screens (boards_array): board id n is entry n - 1. */
    static final String[] BOARDS = {"CBSE", "ICSE", "IGCSE", "IB", "Other", "US Common Core"};

    private ClassRequestRoutes() {
    }

    private static String entry(String[] names, int id) {
        return id >= 1 && id <= names.length ? names[id - 1] : "";
    }

    private static String personType(String type) {
        switch (type) {
            case "1":
                return "Student";
            case "2":
                return "Tutor";
            case "3":
                return "Parent";
            default:
                return type;
        }
    }

    private static JsonObject request(Store store, String id) {
        JsonObject r = store.find("classRequests", "RequestID", id);
        if (r == null) {
            throw new ApiServer.Refused(404, "Class request not found");
        }
        return r;
    }

    private static boolean flexible(JsonObject r) {
        return Store.text(r, "IsFlexibleDateTime").equals("true") || Store.text(r, "StartDate").isEmpty();
    }

    private static void dateOrNull(JsonObject into, String field, JsonObject r, String from) {
        if (flexible(r) || Store.text(r, from).isEmpty()) {
            into.add(field, JsonNull.INSTANCE);
        } else {
            into.addProperty(field, Store.text(r, from));
        }
    }

    /** A request as RequestedClassModel.RequestedClassList reads it. */
    private static JsonObject requestRow(Store store, JsonObject r) {
        JsonObject student = store.find("users", "UserID", Store.text(r, "StudentUserID"));
        JsonObject row = new JsonObject();
        row.addProperty("RequestID", Store.text(r, "RequestID"));
        row.addProperty("StudentUserID", Store.text(r, "StudentUserID"));
        row.addProperty("StudentName", GroupRoutes.fullName(student));
        row.addProperty("ProfileUrl", Store.text(student, "ProfileURL"));
        row.addProperty("School", Store.text(student, "Schools"));
        row.addProperty("State", Store.text(student, "State"));
        row.addProperty("Country", Store.text(student, "Country"));
        row.addProperty("PersonType", personType(Store.text(student, "PersonType")));
        row.addProperty("ClassTitle", Store.text(r, "ClassTitle"));
        row.addProperty("Description", Store.text(r, "Description"));
        row.addProperty("Grade", entry(ClassRoutes.GRADES, ClassRoutes.toInt(Store.text(r, "GradeID"))));
        row.addProperty("Board", entry(BOARDS, ClassRoutes.toInt(Store.text(r, "BoardID"))));
        row.addProperty("Subject", ClassRoutes.subjectName(store, Store.text(r, "SubjectID")));
        row.addProperty("SubTopic", ClassRoutes.toInt(Store.text(r, "Sub_SubjectID")) == 0 ? ""
                : ClassRoutes.subSubjectName(store, Store.text(r, "Sub_SubjectID")));
        dateOrNull(row, "StartDate", r, "StartDate");
        dateOrNull(row, "EndDate", r, "EndDate");
        row.addProperty("startTime", Store.text(r, "FromTimeDuration"));
        row.addProperty("endTime", Store.text(r, "ToTimeDuration"));
        row.addProperty("timezone", ClassRoutes.toInt(Store.text(r, "timezone")));
        row.addProperty("RequestedOn", Store.text(r, "RequestedOn"));
        return row;
    }

    /** The ids in a comma-separated list. */
    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /** True when no id is asked for, or the tutor's list has one of them. */
    private static boolean offers(JsonObject tutor, String field, String wanted) {
        if (wanted == null || ids(wanted).isEmpty()) {
            return true;
        }
        List<String> has = ids(Store.text(tutor, field));
        for (String id : ids(wanted)) {
            if (has.contains(id)) {
                return true;
            }
        }
        return false;
    }

    static void register(ApiServer s) {
        Store store = s.store;

        // A general request: subject, syllabus, days and times as the student typed them.
        s.post("class/requestClass/{UserID}", req -> {
            JsonObject user = AccountRoutes.user(store, req.p("UserID"));
            JsonObject in = req.json();
            if (Store.text(in, "Subject").trim().isEmpty()) {
                throw new ApiServer.Refused(400, "Please select the subject");
            }
            JsonObject r = in.deepCopy();
            r.addProperty("UserID", Store.text(user, "UserID"));
            r.addProperty("RequestedOn", GroupRoutes.now());
            store.insert("generalClassRequests", "RequestID", r);
            return AccountRoutes.message("We have received your request. We will get back to you shortly.");
        });

        // A request to one tutor.
        s.post("class/RequestClass", req -> {
            JsonObject in = req.json();
            JsonObject student = AccountRoutes.user(store, Store.text(in, "StudentUserID"));
            JsonObject tutor = AccountRoutes.user(store, Store.text(in, "TutorUserID"));
            if (Store.text(in, "ClassTitle").trim().isEmpty()) {
                throw new ApiServer.Refused(400, "Please enter the class title");
            }
            JsonObject r = in.deepCopy();
            boolean flexible = Store.text(in, "IsFlexibleDateTime").equals("true");
            String start = ClassRoutes.utc(Store.text(in, "StartDate"));
            String end = ClassRoutes.utc(Store.text(in, "EndDate"));
            if (!flexible && (start.isEmpty() || end.isEmpty())) {
                throw new ApiServer.Refused(400, "Please select the date and time of the class");
            }
            r.addProperty("StartDate", flexible ? "" : start);
            r.addProperty("EndDate", flexible ? "" : end);
            r.addProperty("ClassTitle", Store.text(in, "ClassTitle").trim());
            r.addProperty("Status", "Requested");
            r.addProperty("RequestedOn", GroupRoutes.now());
            store.insert("classRequests", "RequestID", r);
            // the tutor opens the request from this notification (type 8) to create the class
            HomeRoutes.notify(store, Store.text(tutor, "UserID"), 8, GroupRoutes.fullName(student) + " requested a class: "
                    + Store.text(r, "ClassTitle"), Store.text(r, "RequestID"), student);
            return AccountRoutes.message("Your request has been sent to the tutor");
        });

        // The request a tutor creates a class from (TutorCreateClass).
        s.get("class/GetRequestClassInfo/{UniqueID}", req -> {
            JsonObject r = request(store, req.p("UniqueID"));
            JsonObject info = new JsonObject();
            info.addProperty("RequestID", Store.text(r, "RequestID"));
            info.addProperty("StudentUserID", Store.text(r, "StudentUserID"));
            info.addProperty("ClassTitle", Store.text(r, "ClassTitle"));
            info.addProperty("Description", Store.text(r, "Description"));
            for (String f : new String[]{"SubjectID", "GradeID", "BoardID", "timezone"}) {
                info.addProperty(f, ClassRoutes.toInt(Store.text(r, f)));
            }
            int subTopic = ClassRoutes.toInt(Store.text(r, "Sub_SubjectID"));
            if (subTopic == 0) {
                info.add("Sub_SubjectID", JsonNull.INSTANCE);
            } else {
                info.addProperty("Sub_SubjectID", subTopic);
            }
            dateOrNull(info, "startdate", r, "StartDate");
            dateOrNull(info, "EndDate", r, "EndDate");
            info.addProperty("IsFlexibleDateTime", flexible(r));
            return ClassRoutes.body("lsv_reqclass", info);
        });

        s.get("class/RequestedClass/{UserID}", req -> {
            String tutorId = req.p("UserID");
            String search = req.q("SearchText") == null ? "" : req.q("SearchText").trim().toLowerCase();
            JsonArray rows = new JsonArray();
            List<JsonObject> requests = store.filter("classRequests", r -> Store.text(r, "TutorUserID").equalsIgnoreCase(tutorId)
                    && Store.text(r, "Status").equals("Requested"));
            for (int i = requests.size() - 1; i >= 0; i--) {
                JsonObject row = requestRow(store, requests.get(i));
                if (search.isEmpty() || (Store.text(row, "ClassTitle") + " " + Store.text(row, "Subject") + " "
                        + Store.text(row, "StudentName") + " " + Store.text(row, "Description")).toLowerCase().contains(search)) {
                    rows.add(row);
                }
            }
            return ClassRoutes.body("RequestedClassList", rows);
        });

        s.get("class/DeclineRequestedClass/{RequestID}", req -> {
            JsonObject r = request(store, req.p("RequestID"));
            if (!Store.text(r, "Status").equals("Requested")) {
                throw new ApiServer.Refused(400, "This request is no longer open");
            }
            r.addProperty("Status", "Declined");
            return AccountRoutes.message("The class request was declined");
        });

        // Tutors who teach the board, grade and subject asked for (ids as the request screens number them).
        s.get("Profile/SearchTeachers", req -> {
            String name = req.q("name") == null ? "" : req.q("name").trim().toLowerCase();
            JsonArray rows = new JsonArray();
            for (JsonObject tutor : store.table("tutors")) {
                JsonObject user = store.find("users", "UserID", Store.text(tutor, "UserID"));
                if (user == null || !offers(tutor, "BoardsCanTeach", req.q("board")) || !offers(tutor, "TutorCanTeach", req.q("grade"))
                        || !offers(tutor, "TutorSubjectTeach", req.q("subjects"))
                        || !GroupRoutes.fullName(user).toLowerCase().contains(name)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String f : new String[]{"UserID", "FirstName", "LastName", "EmailID"}) {
                    row.addProperty(f, Store.text(user, f));
                }
                row.addProperty("School", Store.text(user, "Schools"));
                row.addProperty("PersonType", ClassRoutes.toInt(Store.text(user, "PersonType")));
                row.addProperty("ProfileURL", Store.text(user, "ProfileURL"));
                List<JsonObject> ratings = store.where("tutorRatings", "TutorUserID", Store.text(user, "UserID"));
                if (ratings.isEmpty()) {
                    row.add("Rating", JsonNull.INSTANCE);
                } else {
                    row.addProperty("Rating", ClassRoutes.rating(ratings));
                }
                rows.add(row);
            }
            return ClassRoutes.body("lsv_teachers", rows);
        });
    }
}
