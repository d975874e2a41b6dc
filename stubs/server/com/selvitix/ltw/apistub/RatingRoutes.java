// Part of the API stand-in: ratings and reviews. A user enrolled in a class rates the class
// ("classRatings") and its tutor ("tutorRatings"); one rating each per user and class, a new one
// replacing the old. The tutor's review lists and the ratings shown on classes are computed from them.
package com.selvitix.ltw.apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class RatingRoutes {

    private RatingRoutes() {
    }

    /** The rating in the body, checked to be between 1 and 5. */
    private static double stars(JsonObject in) {
        double rating;
        try {
            rating = Double.parseDouble(Store.text(in, "Rating"));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        if (rating < 1 || rating > 5) {
            throw new ApiServer.Refused(400, "Please give a rating between 1 and 5 stars");
        }
        return rating;
    }

    /** The class being rated; only a user enrolled in it may rate it. */
    private static JsonObject ratedClass(Store store, JsonObject in) {
        JsonObject c = ClassRoutes.klass(store, Store.text(in, "class_id"));
        if (ClassRoutes.subscription(store, c, Store.text(in, "UserID")) == null) {
            throw new ApiServer.Refused(403, "Only students of this class can rate it");
        }
        return c;
    }

    /** Stores the rating, replacing the user's earlier one for the same class (and tutor). */
    private static JsonObject save(Store store, String table, JsonObject in, double rating, String tutorId) {
        String userId = Store.text(in, "UserID");
        String classId = Store.text(in, "class_id");
        store.table(table).removeIf(r -> Store.text(r, "UserID").equalsIgnoreCase(userId) && Store.text(r, "class_id").equals(classId));
        JsonObject r = new JsonObject();
        r.addProperty("UserID", userId);
        r.addProperty("class_id", ClassRoutes.toInt(classId));
        if (tutorId != null) {
            r.addProperty("TutorUserID", tutorId);
        }
        r.addProperty("Rating", rating);
        r.addProperty("Review", Store.text(in, "Review").trim());
        r.addProperty("RatedDate", GroupRoutes.now());
        store.insert(table, "RatingID", r);
        JsonObject body = r.deepCopy();
        body.remove("RatingID");
        body.addProperty("message", "Thank you for your rating");
        return body;
    }

    /** A review list for the tutor: newest first, one page of it. */
    private static JsonObject reviews(Store store, String tutorId, List<JsonObject> ratings, int index, int count) {
        JsonObject tutor = AccountRoutes.user(store, tutorId);
        List<JsonObject> newest = new ArrayList<>(ratings);
        newest.sort((a, b) -> Store.text(b, "RatedDate").compareTo(Store.text(a, "RatedDate")));
        JsonArray rows = new JsonArray();
        for (JsonObject r : GroupRoutes.page(newest, index, count)) {
            JsonObject rater = store.find("users", "UserID", Store.text(r, "UserID"));
            JsonObject c = store.find("classes", "Class_id", Store.text(r, "class_id"));
            JsonObject row = new JsonObject();
            row.addProperty("Name", GroupRoutes.fullName(rater));
            row.addProperty("ProfileUrl", Store.text(rater, "ProfileURL"));
            row.addProperty("ClassTitle", Store.text(c, "title"));
            row.addProperty("Grades", Store.text(c, "Grades"));
            row.addProperty("Subject", c == null ? "" : ClassRoutes.subjectName(store, Store.text(c, "SubjectID")));
            row.addProperty("Review", Store.text(r, "Review"));
            row.add("Rating", r.get("Rating"));
            rows.add(row);
        }
        JsonObject controls = new JsonObject();
        controls.addProperty("TutorName", GroupRoutes.fullName(tutor));
        controls.addProperty("TutorProfile", Store.text(tutor, "ProfileURL"));
        controls.addProperty("Rating", ClassRoutes.rating(ratings));
        controls.add("lsv_reviewlist", rows);
        return AccountRoutes.success(controls);
    }

    static void register(ApiServer s) {
        Store store = s.store;

        s.get("class/GetClassTutorInfoToRate/{ClassID}", req -> {
            JsonObject c = ClassRoutes.klass(store, req.p("ClassID"));
            JsonObject tutor = store.find("users", "UserID", Store.text(c, "UserID"));
            JsonObject info = new JsonObject();
            info.addProperty("ClassID", ClassRoutes.toInt(ClassRoutes.id(c)));
            info.addProperty("ClassTitle", Store.text(c, "title"));
            info.addProperty("ClassUserID", Store.text(c, "UserID"));
            info.addProperty("TutorName", GroupRoutes.fullName(tutor));
            info.addProperty("Profile", Store.text(tutor, "ProfileURL"));
            info.addProperty("Subject", ClassRoutes.subjectName(store, Store.text(c, "SubjectID")));
            info.addProperty("SubTopic", ClassRoutes.subSubjectName(store, Store.text(c, "Sub_SubjectID")));
            info.addProperty("Grades", Store.text(c, "Grades"));
            JsonArray list = new JsonArray();
            list.add(info);
            return ClassRoutes.body("lsv_classtutorinfo", list);
        });

        s.post("class/RateClass", req -> {
            JsonObject in = req.json();
            double rating = stars(in);
            ratedClass(store, in);
            return save(store, "classRatings", in, rating, null);
        });

        s.post("class/RateTutor", req -> {
            JsonObject in = req.json();
            double rating = stars(in);
            JsonObject c = ratedClass(store, in);
            if (!Store.text(c, "UserID").equalsIgnoreCase(Store.text(in, "TutorUserID"))) {
                throw new ApiServer.Refused(400, "This tutor did not teach the class");
            }
            return save(store, "tutorRatings", in, rating, Store.text(c, "UserID"));
        });

        s.get("Profile/ClassReviewList/{UserID}/{index}/{count}", req -> {
            String tutorId = req.p("UserID");
            List<JsonObject> ratings = store.filter("classRatings", r -> {
                JsonObject c = store.find("classes", "Class_id", Store.text(r, "class_id"));
                return c != null && ClassRoutes.owns(c, tutorId);
            });
            return reviews(store, tutorId, ratings, GroupRoutes.toInt(req.p("index")), GroupRoutes.toInt(req.p("count")));
        });

        s.get("Profile/TutorReviewList/{UserID}/{index}/{count}", req -> {
            String tutorId = req.p("UserID");
            return reviews(store, tutorId, store.where("tutorRatings", "TutorUserID", tutorId),
                    GroupRoutes.toInt(req.p("index")), GroupRoutes.toInt(req.p("count")));
        });
    }
}
