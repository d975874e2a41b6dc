// Part of the API stand-in: live classes and courses. A tutor creates a class ("classes", UserID is
// the tutor); each class belongs to a course (CourseID; a class created on its own gets a course of
// its own). Other users see the classes they may join, subscribe to them ("classSubscriptions",
// paying the class's points), enroll in whole courses ("courseEnrollments") and join a started class
// ("classJoins"). Times are kept in UTC as yyyy-MM-dd'T'HH:mm:ss.
package com.selvitix.ltw.apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

final class ClassRoutes {

    /** The app's subjects_array: subject id n is entry n - 1. */
    static final String[] SUBJECTS = {"Science", "Technology", "English", "Maths"};
    /** The app's grades_array: grade id n is entry n - 1. */
    static final String[] GRADES = {"1st", "2nd", "3rd", "4th", "5th", "6th", "7th", "8th", "9th", "10th", "11th", "12th", "UnderGraduates", "Graduates"};

    static final String NO_POINTS_CLASS = "No enough points to subscribe for class, Buy points";
    static final String NO_POINTS_COURSE = "No enough points to subscribe for course, Buy points";

    private ClassRoutes() {
    }

    // ---- values ----

    static int toInt(String text) {
        return GroupRoutes.toInt(text);
    }

    static LocalDateTime time(String text) {
        try {
            return LocalDateTime.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static LocalDateTime nowUtc() {
        return LocalDateTime.now(ZoneOffset.UTC);
    }

    /** A date-time the app sent, as yyyy-MM-dd'T'HH:mm:ss; "" when it cannot be read. */
    static String utc(String text) {
        String t = text == null ? "" : text.trim().replace(' ', 'T');
        if (t.endsWith("Z")) {
            t = t.substring(0, t.length() - 1);
        }
        int dot = t.indexOf('.');
        if (dot > 0) {
            t = t.substring(0, dot);
        }
        try {
            return LocalDateTime.parse(t).withNano(0).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        } catch (DateTimeParseException e) {
            return "";
        }
    }

    static String name(Store store, String table, String idField, String id, String nameField) {
        return Store.text(store.find(table, idField, id), nameField);
    }

    static String subjectName(Store store, String id) {
        String name = name(store, "subjects", "SubjectID", id, "SubjectName");
        int n = toInt(id);
        return !name.isEmpty() ? name : n >= 1 && n <= SUBJECTS.length ? SUBJECTS[n - 1] : "Subject " + id;
    }

    static String subSubjectName(Store store, String id) {
        String name = name(store, "subSubjects", "Sub_SubjectID", id, "SubjectName");
        return !name.isEmpty() ? name : toInt(id) == 0 ? "General" : "Topic " + id;
    }

    /** Grade names for a comma-separated list of grade ids or names. */
    static String gradeNames(Store store, String list) {
        List<String> names = new ArrayList<>();
        for (String g : list.split(",")) {
            String id = g.trim();
            if (id.isEmpty()) {
                continue;
            }
            String name = name(store, "grades", "GradeID", id, "Grades");
            int n = id.matches("\\d+") ? Integer.parseInt(id) : 0;
            names.add(!name.isEmpty() ? name : n >= 1 && n <= GRADES.length ? GRADES[n - 1] : id);
        }
        return String.join(",", names);
    }

    static String subjectNames(Store store, String list) {
        List<String> names = new ArrayList<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                names.add(id.trim().matches("\\d+") ? subjectName(store, id.trim()) : id.trim());
            }
        }
        return String.join(",", names);
    }

    /** The boards (syllabus) the tutor teaches, by name; "" when none were given. */
    static String syllabus(Store store, String tutorId) {
        List<String> names = new ArrayList<>();
        for (String id : Store.text(store.find("tutors", "UserID", tutorId), "BoardsCanTeach").split(",")) {
            String name = name(store, "syllabus", "SyllabusID", id.trim(), "SyllabusName");
            int n = toInt(id);
            if (!name.isEmpty() || (n >= 1 && n <= ClassRequestRoutes.BOARDS.length)) {
                names.add(!name.isEmpty() ? name : ClassRequestRoutes.BOARDS[n - 1]);
            }
        }
        return String.join(",", names);
    }

    static String currency(JsonObject user) {
        return Store.text(user, "Country").toLowerCase().contains("india") ? "INR" : "USD";
    }

    static int points(JsonObject user) {
        return toInt(Store.text(user, "Points"));
    }

    static void addPoints(JsonObject user, int points) {
        if (user != null) {
            user.addProperty("Points", String.valueOf(points(user) + points));
        }
    }

    /** A "Success" answer whose ControlsData holds value under controlsField. */
    static JsonObject body(String controlsField, JsonElement value) {
        JsonObject controls = new JsonObject();
        controls.add(controlsField, value);
        return AccountRoutes.success(controls);
    }

    // ---- classes ----

    static JsonObject klass(Store store, String id) {
        JsonObject c = store.find("classes", "Class_id", id);
        if (c == null) {
            c = store.find("classes", "classUniqueID", id);
        }
        if (c == null) {
            throw new ApiServer.Refused(404, "Class not found");
        }
        return c;
    }

    static String id(JsonObject c) {
        return Store.text(c, "Class_id");
    }

    static boolean owns(JsonObject c, String userId) {
        return Store.text(c, "UserID").equalsIgnoreCase(userId);
    }

    static boolean ended(JsonObject c) {
        LocalDateTime end = time(Store.text(c, "UTC_ClassEndtime"));
        return end != null && end.isBefore(nowUtc());
    }

    static boolean started(JsonObject c) {
        LocalDateTime start = time(Store.text(c, "UTC_ClassStartDatetime"));
        return start != null && !start.isAfter(nowUtc());
    }

    /** The owner sees every class of theirs; others see public classes and private ones they are invited to. */
    static boolean visible(Store store, JsonObject c, String userId) {
        if (owns(c, userId) || toInt(Store.text(c, "SharedType")) != 2) {
            return true;
        }
        String email = Store.text(store.find("users", "UserID", userId), "EmailID");
        for (String invited : GroupRoutes.emails(Store.text(c, "EmailIDs"))) {
            if (!email.isEmpty() && invited.equalsIgnoreCase(email)) {
                return true;
            }
        }
        return false;
    }

    static List<JsonObject> subscriptions(Store store, JsonObject c) {
        return store.where("classSubscriptions", "Class_id", id(c));
    }

    static JsonObject subscription(Store store, JsonObject c, String userId) {
        for (JsonObject sub : subscriptions(store, c)) {
            if (Store.text(sub, "UserID").equalsIgnoreCase(userId)) {
                return sub;
            }
        }
        return null;
    }

    static boolean full(Store store, JsonObject c) {
        int max = toInt(Store.text(c, "MaxAttendees"));
        return max > 0 && subscriptions(store, c).size() >= max;
    }

    static boolean joined(Store store, JsonObject c, String userId) {
        return !store.filter("classJoins", j -> Store.text(j, "Class_id").equals(id(c))
                && Store.text(j, "UserID").equalsIgnoreCase(userId)).isEmpty();
    }

    static boolean delivered(Store store, JsonObject c) {
        return Store.text(c, "Delivered").equals("true");
    }

    static double rating(List<JsonObject> ratings) {
        double sum = 0;
        for (JsonObject r : ratings) {
            sum += Double.parseDouble(Store.text(r, "Rating").isEmpty() ? "0" : Store.text(r, "Rating"));
        }
        return ratings.isEmpty() ? 0 : Math.round(sum / ratings.size() * 10) / 10.0;
    }

    static List<JsonObject> classRatings(Store store, JsonObject c) {
        return store.where("classRatings", "class_id", id(c));
    }

    static String subjectTitle(Store store, JsonObject c) {
        return subjectName(store, Store.text(c, "SubjectID")) + "," + subSubjectName(store, Store.text(c, "Sub_SubjectID"));
    }

    static List<JsonObject> byStart(List<JsonObject> classes) {
        classes.sort(Comparator.comparing((JsonObject c) -> Store.text(c, "UTC_ClassStartDatetime")));
        return classes;
    }

    /**
     * A class as the list screens read it: UpcomingClassModel.ClassList, ClassCreatedModel.ClassList,
     * ClassesAttendedModel.ClassList, ClassesAttendedForRateModel.lsv_classattended and the raw ClassList rows.
     */
    static JsonObject classRow(Store store, JsonObject c, String viewerId) {
        JsonObject tutor = store.find("users", "UserID", Store.text(c, "UserID"));
        List<JsonObject> ratings = classRatings(store, c);
        boolean subscribed = subscription(store, c, viewerId) != null;
        JsonObject row = new JsonObject();
        row.addProperty("Class_id", toInt(id(c)));
        row.addProperty("CourseID", Store.text(c, "CourseID"));
        row.addProperty("classUniqueID", Store.text(c, "classUniqueID"));
        row.addProperty("title", Store.text(c, "title"));
        row.addProperty("classtitle", Store.text(c, "title"));
        row.addProperty("UserID", Store.text(c, "UserID"));
        row.addProperty("userid", Store.text(c, "UserID"));
        row.addProperty("fullname", GroupRoutes.fullName(tutor));
        row.addProperty("profileURL", Store.text(tutor, "ProfileURL"));
        row.addProperty("SubjectID", toInt(Store.text(c, "SubjectID")));
        row.addProperty("Sub_SubjectID", toInt(Store.text(c, "Sub_SubjectID")));
        row.addProperty("SubjectTitle", subjectTitle(store, c));
        row.addProperty("Grades", Store.text(c, "Grades"));
        row.addProperty("timezone", toInt(Store.text(c, "timezone")));
        row.addProperty("date", Store.text(c, "date"));
        row.addProperty("start_time", Store.text(c, "start_time"));
        row.addProperty("end_time", Store.text(c, "end_time"));
        row.addProperty("UTC_ClassStartDatetime", Store.text(c, "UTC_ClassStartDatetime"));
        row.addProperty("UTC_ClassEndDatetime", Store.text(c, "UTC_ClassEndtime"));
        row.addProperty("UTC_ClassDatetime", Store.text(c, "UTC_ClassStartDatetime"));
        row.addProperty("UTC_ClassEndtime", Store.text(c, "UTC_ClassEndtime"));
        row.addProperty("Pay_points", toInt(Store.text(c, "Pay_points")));
        row.addProperty("CurrencySymbol", currency(tutor));
        row.addProperty("num_Subscribed", subscriptions(store, c).size());
        row.addProperty("isClassFull", full(store, c));
        row.addProperty("isSubcribed", subscribed);
        row.addProperty("IsUserSubscribed", subscribed);
        row.addProperty("IsClassDelivered", delivered(store, c));
        row.addProperty("SharedType", toInt(Store.text(c, "SharedType")));
        row.addProperty("UserEmailIds", Store.text(c, "EmailIDs"));
        row.addProperty("hostURL", Store.text(c, "hostURL"));
        row.addProperty("Rating", rating(ratings));
        row.addProperty("ReviewCount", ratings.size());
        row.addProperty("wordMatchCount", 0);
        row.addProperty("classType", 1);
        return row;
    }

    /** The same row for the models that hold Rating as an int (ClassCreatedModel, ClassesAttendedModel). */
    static JsonObject classRowWholeRating(Store store, JsonObject c, String viewerId) {
        JsonObject row = classRow(store, c, viewerId);
        row.addProperty("Rating", (int) Math.round(row.get("Rating").getAsDouble()));
        return row;
    }

    static JsonArray classRows(Store store, List<JsonObject> classes, String viewerId) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : classes) {
            rows.add(classRow(store, c, viewerId));
        }
        return rows;
    }

    /** A class inside a course (the classesList / classlist / classList entries). */
    static JsonObject courseClass(Store store, JsonObject c, String viewerId) {
        JsonObject tutor = store.find("users", "UserID", Store.text(c, "UserID"));
        JsonObject row = new JsonObject();
        row.addProperty("classid", toInt(id(c)));
        row.addProperty("CourseID", Store.text(c, "CourseID"));
        row.addProperty("classUniqueID", Store.text(c, "classUniqueID"));
        row.addProperty("classtitle", Store.text(c, "title"));
        row.addProperty("UTC_ClassDatetime", Store.text(c, "UTC_ClassStartDatetime"));
        row.addProperty("UTC_ClassEndtime", Store.text(c, "UTC_ClassEndtime"));
        row.addProperty("zoomlink", Store.text(c, "hostURL"));
        row.addProperty("Points", toInt(Store.text(c, "Pay_points")));
        row.addProperty("CurrencySymbol", currency(tutor));
        row.addProperty("Subject", subjectName(store, Store.text(c, "SubjectID")));
        row.addProperty("Grades", Store.text(c, "Grades"));
        row.addProperty("numberOfSubscribers", subscriptions(store, c).size());
        row.addProperty("IsUserSubscribed", subscription(store, c, viewerId) != null);
        row.addProperty("IsClassDelivered", delivered(store, c));
        return row;
    }

    /** The tutor's profile fields that the detail screens show. */
    static void tutorFields(Store store, JsonObject into, String tutorId) {
        JsonObject user = store.find("users", "UserID", tutorId);
        JsonObject tutor = store.find("tutors", "UserID", tutorId);
        into.addProperty("TutorName", GroupRoutes.fullName(user));
        into.addProperty("TutorProfilePic", Store.text(user, "ProfileURL"));
        into.addProperty("TutorEducation", Store.text(user, "Education"));
        String years = Store.text(tutor, "WorkExperience");
        into.addProperty("TutorExperience", !years.isEmpty() && !years.matches("0(\\.0*)?") ? years + " years" : Store.text(user, "WorkExperience"));
        into.addProperty("TutorSpecialization", subjectNames(store, Store.text(tutor, "TutorSubjectTeach")));
        into.addProperty("TutorTeachingGrades", gradeNames(store, Store.text(tutor, "TutorCanTeach")));
    }

    // ---- courses ----

    static List<JsonObject> classesOfCourse(Store store, String courseId) {
        return byStart(store.where("classes", "CourseID", courseId));
    }

    static boolean enrolled(Store store, String courseId, String userId) {
        if (!store.filter("courseEnrollments", e -> Store.text(e, "CourseID").equalsIgnoreCase(courseId)
                && Store.text(e, "UserID").equalsIgnoreCase(userId)).isEmpty()) {
            return true;
        }
        for (JsonObject c : classesOfCourse(store, courseId)) {
            if (subscription(store, c, userId) != null) {
                return true;
            }
        }
        return false;
    }

    /** A course as the course lists read it; null when the viewer may see none of its classes. */
    static JsonObject course(Store store, String courseId, String viewerId) {
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject c : classesOfCourse(store, courseId)) {
            if (visible(store, c, viewerId)) {
                classes.add(c);
            }
        }
        if (classes.isEmpty()) {
            return null;
        }
        JsonObject first = classes.get(0);
        JsonObject tutor = store.find("users", "UserID", Store.text(first, "UserID"));
        int points = 0;
        List<JsonObject> ratings = new ArrayList<>();
        JsonArray list = new JsonArray();
        for (JsonObject c : classes) {
            points += toInt(Store.text(c, "Pay_points"));
            ratings.addAll(classRatings(store, c));
            list.add(courseClass(store, c, viewerId));
        }
        String end = "";
        for (JsonObject c : classes) {
            if (Store.text(c, "UTC_ClassEndtime").compareTo(end) > 0) {
                end = Store.text(c, "UTC_ClassEndtime");
            }
        }
        JsonObject course = new JsonObject();
        course.addProperty("CourseID", courseId);
        course.addProperty("CourseTitle", Store.text(first, "CourseTitle").isEmpty() ? Store.text(first, "title") : Store.text(first, "CourseTitle"));
        course.addProperty("TutorID", Store.text(first, "UserID"));
        course.addProperty("TutorName", GroupRoutes.fullName(tutor));
        course.addProperty("Profile", Store.text(tutor, "ProfileURL"));
        course.addProperty("Syllabus", syllabus(store, Store.text(first, "UserID")));
        course.addProperty("Subject", subjectName(store, Store.text(first, "SubjectID")));
        course.addProperty("Grades", Store.text(first, "Grades"));
        course.addProperty("Rating", rating(ratings));
        course.addProperty("Points", points);
        // in hundredths of the currency, at the class rows' rate: 100 points are 1 USD or 70 INR
        course.addProperty("Amount", points * (currency(tutor).equals("INR") ? 70 : 1));
        course.addProperty("CurrencySymbol", currency(tutor));
        course.addProperty("SharedType", toInt(Store.text(first, "SharedType")));
        course.addProperty("NumberofClasses", classes.size());
        course.addProperty("StartDate", Store.text(first, "UTC_ClassStartDatetime"));
        course.addProperty("EndDate", end);
        course.addProperty("IsUserSubscribed", enrolled(store, courseId, viewerId));
        course.add("classesList", list);
        return course;
    }

    static JsonArray courses(Store store, List<JsonObject> classes, String viewerId, String search) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject c : byStart(classes)) {
            ids.add(Store.text(c, "CourseID"));
        }
        JsonArray rows = new JsonArray();
        for (String courseId : ids) {
            JsonObject course = course(store, courseId, viewerId);
            if (course != null && courseMatches(course, search)) {
                rows.add(course);
            }
        }
        return rows;
    }

    private static boolean courseMatches(JsonObject course, String search) {
        if (search == null || search.trim().isEmpty()) {
            return true;
        }
        String s = search.trim().toLowerCase();
        for (String f : new String[]{"CourseTitle", "Subject", "TutorName", "Grades"}) {
            if (course.get(f).getAsString().toLowerCase().contains(s)) {
                return true;
            }
        }
        for (int i = 0; i < course.getAsJsonArray("classesList").size(); i++) {
            if (course.getAsJsonArray("classesList").get(i).getAsJsonObject().get("classtitle").getAsString().toLowerCase().contains(s)) {
                return true;
            }
        }
        return false;
    }

    // ---- filters ----

    /**
     * The list filters the screens send: fromDate/toDate (the UTC moment of the picked day's local
     * midnight, or the day itself as dd-MMM-yyyy; the to-day counts whole), SubjectID (0 for any) and
     * Grades (comma-separated; a class matches when it shares one, empty for any).
     */
    static Predicate<JsonObject> filter(JsonObject in) {
        LocalDateTime from = moment(Store.text(in, "fromDate"));
        LocalDateTime to = moment(Store.text(in, "toDate"));
        int subject = toInt(Store.text(in, "SubjectID"));
        List<String> grades = HomeRoutes.values(Store.text(in, "Grades"));
        return c -> {
            LocalDateTime start = time(Store.text(c, "UTC_ClassStartDatetime"));
            if (start != null && from != null && start.isBefore(from)) {
                return false;
            }
            if (start != null && to != null && !start.isBefore(to.plusDays(1))) {
                return false;
            }
            if (!grades.isEmpty() && Collections.disjoint(grades, HomeRoutes.values(Store.text(c, "Grades")))) {
                return false;
            }
            return subject == 0 || subject == toInt(Store.text(c, "SubjectID"));
        };
    }

    private static LocalDateTime moment(String text) {
        String utc = utc(text);
        if (!utc.isEmpty()) {
            return time(utc);
        }
        try {
            return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)).atStartOfDay();
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    static boolean matches(Store store, JsonObject c, String search) {
        if (search == null || search.trim().isEmpty()) {
            return true;
        }
        String s = search.trim().toLowerCase();
        return Store.text(c, "title").toLowerCase().contains(s) || subjectTitle(store, c).toLowerCase().contains(s)
                || Store.text(c, "Grades").toLowerCase().contains(s);
    }

    /** Upcoming classes that the viewer may join: not their own, visible to them, not over. */
    static List<JsonObject> joinable(Store store, String viewerId) {
        return byStart(store.filter("classes", c -> !owns(c, viewerId) && visible(store, c, viewerId) && !ended(c)));
    }

    static List<JsonObject> subscribedClasses(Store store, String userId) {
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject sub : store.where("classSubscriptions", "UserID", userId)) {
            JsonObject c = store.find("classes", "Class_id", Store.text(sub, "Class_id"));
            if (c != null) {
                classes.add(c);
            }
        }
        return byStart(classes);
    }

    /** Classes the user subscribed to that have begun, or that they joined. */
    static List<JsonObject> attended(Store store, String userId) {
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject c : subscribedClasses(store, userId)) {
            if (started(c) || joined(store, c, userId)) {
                classes.add(c);
            }
        }
        return classes;
    }

    static JsonArray attendedRows(Store store, List<JsonObject> classes, String userId, boolean wholeRating) {
        JsonArray rows = new JsonArray();
        for (JsonObject c : classes) {
            JsonObject row = wholeRating ? classRowWholeRating(store, c, userId) : classRow(store, c, userId);
            row.addProperty("IsClassDelivered", joined(store, c, userId));
            rows.add(row);
        }
        return rows;
    }

    // ---- subscribing ----

    /** Subscribes the user to the class, paying its points; returns the message the app reads. */
    static String subscribe(Store store, JsonObject c, JsonObject user) {
        String userId = Store.text(user, "UserID");
        if (owns(c, userId)) {
            throw new ApiServer.Refused(400, "You cannot enroll in your own class");
        }
        if (!visible(store, c, userId)) {
            throw new ApiServer.Refused(403, "This class is private");
        }
        if (ended(c)) {
            throw new ApiServer.Refused(400, "This class is over");
        }
        if (subscription(store, c, userId) != null) {
            throw new ApiServer.Refused(409, "You have already enrolled for this class");
        }
        if (full(store, c)) {
            throw new ApiServer.Refused(400, "Class is full");
        }
        int price = toInt(Store.text(c, "Pay_points"));
        if (price > points(user)) {
            return NO_POINTS_CLASS;
        }
        pay(store, c, user, price);
        return "success";
    }

    private static void pay(Store store, JsonObject c, JsonObject user, int price) {
        addPoints(user, -price);
        addPoints(store.find("users", "UserID", Store.text(c, "UserID")), price);
        JsonObject sub = new JsonObject();
        sub.addProperty("UserID", Store.text(user, "UserID"));
        sub.addProperty("Class_id", id(c));
        sub.addProperty("CourseID", Store.text(c, "CourseID"));
        sub.addProperty("Points", price);
        sub.addProperty("SubscribedDate", GroupRoutes.now());
        store.insert("classSubscriptions", "SubscriptionID", sub);
    }

    /** Takes the user off the class and gives the points back. */
    static void unsubscribe(Store store, JsonObject c, String userId) {
        JsonObject sub = subscription(store, c, userId);
        if (sub == null) {
            return;
        }
        int paid = toInt(Store.text(sub, "Points"));
        addPoints(store.find("users", "UserID", userId), paid);
        addPoints(store.find("users", "UserID", Store.text(c, "UserID")), -paid);
        store.delete("classSubscriptions", "SubscriptionID", Store.text(sub, "SubscriptionID"));
    }

    // ---- creating ----

    /** Copies the create/edit body into the class, checking what the app cannot leave out. */
    private static void fill(JsonObject c, JsonObject in) {
        String title = Store.text(in, "title").trim();
        String start = utc(Store.text(in, "UTC_ClassStartDatetime"));
        String end = utc(Store.text(in, "UTC_ClassEndtime"));
        if (title.isEmpty()) {
            throw new ApiServer.Refused(400, "Please enter the class title");
        }
        if (start.isEmpty() || end.isEmpty()) {
            throw new ApiServer.Refused(400, "Please select the date and time of the class");
        }
        if (!time(end).isAfter(time(start))) {
            throw new ApiServer.Refused(400, "The end time must be after the start time");
        }
        c.addProperty("title", title);
        c.addProperty("UTC_ClassStartDatetime", start);
        c.addProperty("UTC_ClassEndtime", end);
        String date = utc(Store.text(in, "date"));
        c.addProperty("date", date.isEmpty() ? start : date);
        c.addProperty("start_time", Store.text(in, "start_time"));
        c.addProperty("end_time", Store.text(in, "end_time"));
        c.addProperty("timezone", toInt(Store.text(in, "timezone")));
        c.addProperty("isrecord", toInt(Store.text(in, "isrecord")));
        c.addProperty("MaxAttendees", toInt(Store.text(in, "num_Subscribed")));
        c.addProperty("Pay_points", Math.max(0, toInt(Store.text(in, "Pay_points"))));
        c.addProperty("SubjectID", toInt(Store.text(in, "SubjectID")));
        c.addProperty("Sub_SubjectID", toInt(Store.text(in, "Sub_SubjectID")));
        c.addProperty("Grades", Store.text(in, "Grades"));
        c.addProperty("SharedType", toInt(Store.text(in, "SharedType")) == 2 ? 2 : 1);
        c.addProperty("EmailIDs", c.get("SharedType").getAsInt() == 2 ? String.join(";", GroupRoutes.emails(Store.text(in, "EmailIDs"))) : "");
    }

    static void register(ApiServer s) {
        Store store = s.store;

        s.post("class/CreateClass", req -> {
            JsonObject in = req.json();
            JsonObject tutor = AccountRoutes.user(store, Store.text(in, "userid"));
            JsonObject c = new JsonObject();
            c.addProperty("UserID", Store.text(tutor, "UserID"));
            fill(c, in);
            c.addProperty("CourseID", Store.text(in, "CourseID"));
            c.addProperty("CreatedDate", GroupRoutes.now());
            store.insert("classes", "Class_id", c);
            if (Store.text(c, "CourseID").isEmpty()) {
                c.addProperty("CourseID", "C" + id(c));
            }
            c.addProperty("classUniqueID", "LTWC" + id(c));
            c.addProperty("hostURL", "https://meet.example/ltw/" + Store.text(c, "classUniqueID"));
            JsonObject request = store.find("classRequests", "RequestID", Store.text(in, "RequestID"));
            if (request != null) {
                request.addProperty("Status", "Created");
                c.addProperty("RequestID", Store.text(request, "RequestID"));
                // the student finds the class among the upcoming ones from this notification (type 9)
                HomeRoutes.notify(store, Store.text(request, "StudentUserID"), 9, GroupRoutes.fullName(tutor)
                        + " created the class you requested: " + Store.text(c, "title"), Store.text(c, "classUniqueID"), tutor);
            }
            JsonObject body = AccountRoutes.message("Class created successfully");
            JsonObject controls = new JsonObject();
            controls.addProperty("Class_id", toInt(id(c)));
            controls.addProperty("classUniqueID", Store.text(c, "classUniqueID"));
            body.add("ControlsData", controls);
            return body;
        });

        s.post("class/EditClass/{ClassID}/{UserID}", req -> {
            JsonObject c = klass(store, req.p("ClassID"));
            if (!owns(c, req.p("UserID"))) {
                throw new ApiServer.Refused(403, "Only the tutor of the class can edit it");
            }
            fill(c, req.json());
            return AccountRoutes.message("Class updated successfully");
        });

        s.get("class/GetClassinfo/{UserID}/{ClassID}", req -> {
            JsonObject c = klass(store, req.p("ClassID"));
            JsonObject info = new JsonObject();
            info.addProperty("Class_id", toInt(id(c)));
            for (String f : new String[]{"title", "date", "Grades", "start_time", "end_time", "CourseID", "classUniqueID"}) {
                info.addProperty(f, Store.text(c, f));
            }
            for (String f : new String[]{"Pay_points", "SharedType", "SubjectID", "Sub_SubjectID", "timezone", "isrecord"}) {
                info.addProperty(f, toInt(Store.text(c, f)));
            }
            info.addProperty("UTC_ClassDatetime", Store.text(c, "UTC_ClassStartDatetime"));
            info.addProperty("UTC_ClassEndtime", Store.text(c, "UTC_ClassEndtime"));
            info.addProperty("num_Subscribed", toInt(Store.text(c, "MaxAttendees")));
            info.addProperty("NoOfSubscribers", subscriptions(store, c).size());
            info.addProperty("UserEmailIds", Store.text(c, "EmailIDs"));
            return body("ClassInfo", info);
        });

        s.get("class/DeleteClass/{UserID}/{ClassID}", req -> {
            JsonObject c = klass(store, req.p("ClassID"));
            if (!owns(c, req.p("UserID"))) {
                throw new ApiServer.Refused(403, "Only the tutor of the class can delete it");
            }
            for (JsonObject sub : subscriptions(store, c)) {
                unsubscribe(store, c, Store.text(sub, "UserID"));
            }
            store.delete("classJoins", "Class_id", id(c));
            store.delete("classes", "Class_id", id(c));
            return AccountRoutes.message("Class deleted successfully");
        });

        // The tutor's own classes (the MY CLASSES tab), filtered and paged.
        s.post("class/MyClassesFilter/{UserID}/{index}/{count}", req -> {
            String userId = req.p("UserID");
            Predicate<JsonObject> filter = filter(req.json());
            List<JsonObject> classes = byStart(store.filter("classes", c -> owns(c, userId) && filter.test(c)
                    && matches(store, c, req.q("searchText"))));
            return body("ClassList", classRows(store, GroupRoutes.page(classes, toInt(req.p("index")), toInt(req.p("count"))), userId));
        });

        s.get("class/MyClasses/{UserID}", req -> {
            String userId = req.p("UserID");
            return body("ClassList", classRows(store, byStart(store.filter("classes", c -> owns(c, userId)
                    && matches(store, c, req.q("searchText")))), userId));
        });

        s.get("class/SubcribedClass/{UserID}", req -> {
            String userId = req.p("UserID");
            List<JsonObject> classes = new ArrayList<>();
            for (JsonObject c : subscribedClasses(store, userId)) {
                if (matches(store, c, req.q("searchText"))) {
                    classes.add(c);
                }
            }
            return body("ClassList", classRows(store, classes, userId));
        });

        // Upcoming classes the user has not enrolled in yet.
        s.post("class/AvailableClassesNew/{UserID}/{index}/{count}", req -> {
            String userId = req.p("UserID");
            Predicate<JsonObject> filter = filter(req.json());
            List<JsonObject> classes = new ArrayList<>();
            for (JsonObject c : joinable(store, userId)) {
                if (subscription(store, c, userId) == null && filter.test(c) && matches(store, c, req.q("searchText"))) {
                    classes.add(c);
                }
            }
            return body("ClassList", classRows(store, GroupRoutes.page(classes, toInt(req.p("index")), toInt(req.p("count"))), userId));
        });

        s.get("class/AvailableClassesNew/{UserID}", req -> {
            String userId = req.p("UserID");
            List<JsonObject> classes = new ArrayList<>();
            for (JsonObject c : joinable(store, userId)) {
                if (subscription(store, c, userId) == null && matches(store, c, req.q("searchText"))) {
                    classes.add(c);
                }
            }
            return body("ClassList", classRows(store, classes, userId));
        });

        // Free upcoming classes offered after sign-up, with the user's enrollment.
        s.get("user/AvailableClasses/{UserID}", req -> {
            String userId = req.p("UserID");
            List<JsonObject> classes = new ArrayList<>();
            for (JsonObject c : joinable(store, userId)) {
                if (toInt(Store.text(c, "Pay_points")) == 0) {
                    classes.add(c);
                }
            }
            return body("ClassList", classRows(store, classes, userId));
        });

        // Upcoming classes for the calendar, each with the user's enrollment.
        s.post("class/CalendarSyncData/{UserID}", req -> {
            String userId = req.p("UserID");
            JsonArray rows = new JsonArray();
            for (JsonObject c : joinable(store, userId)) {
                rows.add(courseClass(store, c, userId));
            }
            return body("classList", rows);
        });

        s.get("Profile/TutorClasses/{UserID}/{ProfileUserID}", req -> {
            String viewer = req.p("UserID");
            JsonArray rows = new JsonArray();
            for (JsonObject c : byStart(store.filter("classes", c -> owns(c, req.p("ProfileUserID")) && visible(store, c, viewer)
                    && matches(store, c, req.q("searchtext"))))) {
                rows.add(classRowWholeRating(store, c, viewer));
            }
            return body("ClassList", rows);
        });

        s.get("class/ClassAttended/{UserID}", req -> {
            String userId = req.p("UserID");
            List<JsonObject> classes = new ArrayList<>();
            for (JsonObject c : attended(store, userId)) {
                if (matches(store, c, req.q("searchText"))) {
                    classes.add(c);
                }
            }
            return body("lsv_classattended", attendedRows(store, classes, userId, false));
        });

        s.get("Profile/studentClasses/{UserID}/{ProfileUserID}", req -> {
            String student = req.p("ProfileUserID");
            List<JsonObject> classes = new ArrayList<>();
            for (JsonObject c : attended(store, student)) {
                if (matches(store, c, req.q("searchtext"))) {
                    classes.add(c);
                }
            }
            JsonArray rows = attendedRows(store, classes, student, true);
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).getAsJsonObject().addProperty("isSubcribed", subscription(store, classes.get(i), req.p("UserID")) != null);
            }
            return body("ClassList", rows);
        });

        s.get("class/SubscribeForClass/{UserID}/{ClassID}/{CourseID}", req -> {
            JsonObject c = klass(store, req.p("ClassID"));
            return AccountRoutes.message(subscribe(store, c, AccountRoutes.user(store, req.p("UserID"))));
        });

        s.get("class/UnSubscribeForClass/{UserID}/{ClassID}", req -> {
            JsonObject c = klass(store, req.p("ClassID"));
            String userId = req.p("UserID");
            if (subscription(store, c, userId) == null) {
                throw new ApiServer.Refused(404, "You have not enrolled for this class");
            }
            unsubscribe(store, c, userId);
            if (!enrolledInAnyClass(store, Store.text(c, "CourseID"), userId)) {
                store.table("courseEnrollments").removeIf(e -> Store.text(e, "CourseID").equalsIgnoreCase(Store.text(c, "CourseID"))
                        && Store.text(e, "UserID").equalsIgnoreCase(userId));
            }
            return AccountRoutes.message("You have unenrolled from " + Store.text(c, "title"));
        });

        s.post("class/MyCourses/{UserID}", req -> {
            String userId = req.p("UserID");
            Predicate<JsonObject> filter = filter(req.json());
            return body("ClassList", courses(store, store.filter("classes", c -> owns(c, userId) && filter.test(c)), userId, req.q("searchText")));
        });

        s.post("class/AvailableCourses/{UserID}", req -> {
            String userId = req.p("UserID");
            Predicate<JsonObject> filter = filter(req.json());
            List<JsonObject> classes = new ArrayList<>();
            for (JsonObject c : joinable(store, userId)) {
                if (filter.test(c) && !enrolled(store, Store.text(c, "CourseID"), userId)) {
                    classes.add(c);
                }
            }
            return body("CourseList", courses(store, classes, userId, req.q("searchText")));
        });

        s.post("class/SubscribedCourses/{UserID}", req -> {
            String userId = req.p("UserID");
            Predicate<JsonObject> filter = filter(req.json());
            return body("CourseList", courses(store, store.filter("classes", c -> filter.test(c)
                    && enrolled(store, Store.text(c, "CourseID"), userId)), userId, req.q("searchText")));
        });

        s.get("class/GetCourseInfoDetails/{UserID}/{CourseID}", req -> {
            String userId = req.p("UserID");
            JsonObject course = course(store, req.p("CourseID"), userId);
            if (course == null) {
                throw new ApiServer.Refused(404, "Course not found");
            }
            JsonObject info = course.deepCopy();
            int points = course.get("Points").getAsInt();
            double price = course.get("Amount").getAsInt() / 100.0;
            info.addProperty("Amount", points == 0 ? "FREE" : String.format(Locale.ENGLISH, "%.2f", price));
            info.addProperty("Points", String.valueOf(points));
            tutorFields(store, info, course.get("TutorID").getAsString());
            info.add("classlist", info.remove("classesList"));
            return body("CourseInfo", info);
        });

        s.get("class/enrollFullCourse/{UserID}/{CourseID}", req -> {
            JsonObject user = AccountRoutes.user(store, req.p("UserID"));
            String userId = Store.text(user, "UserID");
            String courseId = req.p("CourseID");
            List<JsonObject> open = new ArrayList<>();
            int price = 0;
            for (JsonObject c : classesOfCourse(store, courseId)) {
                if (owns(c, userId)) {
                    throw new ApiServer.Refused(400, "You cannot enroll in your own course");
                }
                if (visible(store, c, userId) && !ended(c) && subscription(store, c, userId) == null && !full(store, c)) {
                    open.add(c);
                    price += toInt(Store.text(c, "Pay_points"));
                }
            }
            if (open.isEmpty()) {
                throw new ApiServer.Refused(400, enrolled(store, courseId, userId)
                        ? "You have already enrolled for this course" : "This course has no classes open for enrollment");
            }
            if (price > points(user)) {
                return AccountRoutes.message(NO_POINTS_COURSE);
            }
            for (JsonObject c : open) {
                pay(store, c, user, toInt(Store.text(c, "Pay_points")));
            }
            if (store.filter("courseEnrollments", e -> Store.text(e, "CourseID").equalsIgnoreCase(courseId)
                    && Store.text(e, "UserID").equalsIgnoreCase(userId)).isEmpty()) {
                JsonObject e = new JsonObject();
                e.addProperty("UserID", userId);
                e.addProperty("CourseID", courseId);
                e.addProperty("EnrolledDate", GroupRoutes.now());
                store.insert("courseEnrollments", "EnrollmentID", e);
            }
            return AccountRoutes.message("success");
        });

        s.get("class/unenrollCourses/{UserID}/{CourseID}", req -> {
            String userId = req.p("UserID");
            String courseId = req.p("CourseID");
            if (!enrolled(store, courseId, userId)) {
                throw new ApiServer.Refused(404, "You have not enrolled for this course");
            }
            for (JsonObject c : classesOfCourse(store, courseId)) {
                unsubscribe(store, c, userId);
            }
            store.table("courseEnrollments").removeIf(e -> Store.text(e, "CourseID").equalsIgnoreCase(courseId)
                    && Store.text(e, "UserID").equalsIgnoreCase(userId));
            return AccountRoutes.message("You have unenrolled from the course");
        });

        s.get("class/GetClassInfoDetails/{UserID}/{ClassUniqueID}", req -> {
            JsonObject c = klass(store, req.p("ClassUniqueID"));
            JsonObject viewer = AccountRoutes.user(store, req.p("UserID"));
            JsonObject row = classRow(store, c, req.p("UserID"));
            JsonObject info = new JsonObject();
            info.addProperty("class_id", toInt(id(c)));
            info.addProperty("CourseID", Store.text(c, "CourseID"));
            info.addProperty("ClassUniqueID", Store.text(c, "classUniqueID"));
            info.addProperty("title", Store.text(c, "title"));
            JsonObject course = course(store, Store.text(c, "CourseID"), req.p("UserID"));
            info.addProperty("Course_title", course == null ? Store.text(c, "title") : course.get("CourseTitle").getAsString());
            tutorFields(store, info, Store.text(c, "UserID"));
            info.addProperty("Syllabus", syllabus(store, Store.text(c, "UserID")));
            info.addProperty("Subject", row.get("SubjectTitle").getAsString().replace(",", " / "));
            info.addProperty("Grades", Store.text(c, "Grades"));
            info.addProperty("UTC_ClassDatetime", Store.text(c, "UTC_ClassStartDatetime"));
            info.addProperty("UTC_ClassEndtime", Store.text(c, "UTC_ClassEndtime"));
            info.add("Rating", row.get("Rating"));
            info.add("SharedType", row.get("SharedType"));
            info.addProperty("num_Attendess", String.valueOf(row.get("num_Subscribed").getAsInt()));
            info.add("Pay_points", row.get("Pay_points"));
            info.add("CurrencySymbol", row.get("CurrencySymbol"));
            info.addProperty("PersonType", toInt(Store.text(viewer, "PersonType")));
            info.add("IsUserSubscribed", row.get("IsUserSubscribed"));
            info.add("IsClassDelivered", row.get("IsClassDelivered"));
            info.add("hostURL", row.get("hostURL"));
            return body("ClassInfo", info);
        });

        // Starting (the tutor) or joining (an enrolled user) a class.
        s.get("class/StartClass/{UserID}/{classID}", req -> {
            JsonObject c = klass(store, req.p("classID"));
            String userId = req.p("UserID");
            if (owns(c, userId)) {
                c.addProperty("Delivered", "true");
            } else if (subscription(store, c, userId) != null) {
                if (!joined(store, c, userId)) {
                    JsonObject j = new JsonObject();
                    j.addProperty("UserID", userId);
                    j.addProperty("Class_id", id(c));
                    j.addProperty("JoinedDate", GroupRoutes.now());
                    store.insert("classJoins", "JoinID", j);
                }
            } else {
                throw new ApiServer.Refused(403, "You have not enrolled for this class");
            }
            JsonObject controls = new JsonObject();
            controls.addProperty("hostURL", Store.text(c, "hostURL"));
            JsonObject body = AccountRoutes.message("success");
            body.add("ControlsData", controls);
            return body;
        });

        s.get("class/ClassSubsribersDetails/{UserID}/{ClassID}/{CourseID}", req -> {
            JsonObject c = klass(store, req.p("ClassID"));
            JsonArray rows = new JsonArray();
            for (JsonObject sub : subscriptions(store, c)) {
                JsonObject user = store.find("users", "UserID", Store.text(sub, "UserID"));
                if (user == null) {
                    continue;
                }
                JsonObject row = new JsonObject();
                for (String f : new String[]{"UserID", "EmailID", "FirstName", "LastName", "PersonType", "Schools"}) {
                    row.addProperty(f, Store.text(user, f));
                }
                row.addProperty("ProfileUrl", Store.text(user, "ProfileURL"));
                row.addProperty("MyPoints", Store.text(user, "Points"));
                row.addProperty("isFollowing", PeopleRoutes.follows(store, req.p("UserID"), Store.text(user, "UserID")));
                rows.add(row);
            }
            return body("subscribersList", rows);
        });
    }

    private static boolean enrolledInAnyClass(Store store, String courseId, String userId) {
        for (JsonObject c : classesOfCourse(store, courseId)) {
            if (subscription(store, c, userId) != null) {
                return true;
            }
        }
        return false;
    }
}
