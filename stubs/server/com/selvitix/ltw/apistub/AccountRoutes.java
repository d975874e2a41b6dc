// Part of the API stand-in: accounts (sign-up as student, tutor or parent, sign-in, tokens,
// forgot and change password, profile data, version). Users live in the table "users", tokens in
// "tokens" (each good for a day; a request bearing an expired one is refused with 401), the app
// versions released in "versions" (the last one is current).
package com.selvitix.ltw.apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AccountRoutes {

    static final String VERSION = "1.0";
    static final long TOKEN_LIFETIME_MILLIS = 24L * 60 * 60 * 1000;
    /** Routes open without a token: signing in or up, getting a new token, asking for a reset link. */
    private static final List<String> OPEN_ROUTES = Arrays.asList("Users/AddUser", "Users/UserSignin",
            "user/generateUserToken", "Users/ForgotPassword");

    private AccountRoutes() {
    }

    /** The user row with this id; refuses when there is none. */
    static JsonObject user(Store store, String userId) {
        JsonObject row = store.find("users", "UserID", userId);
        if (row == null) {
            throw new ApiServer.Refused(404, "User not found");
        }
        return row;
    }

    /** A body with just a message, as the app's giveErrorMessage reads it. */
    static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", text);
        o.addProperty("message", text);
        o.addProperty("error", false);
        return o;
    }

    /** A "Success" answer that carries controls as its ControlsData. */
    static JsonObject success(JsonObject controls) {
        JsonObject body = message("Success");
        body.add("ControlsData", controls);
        return body;
    }

    /** The sign-in / sign-up answer: SharedPrefUserData with the user (less the password) and a fresh token. */
    private static JsonObject signedIn(Store store, JsonObject user) {
        String token = UUID.randomUUID().toString();
        store.table("tokens").add(tokenRow(token, Store.text(user, "UserID")));
        JsonObject details = user.deepCopy();
        details.remove("Password");
        details.addProperty("Token", token);
        JsonObject controls = new JsonObject();
        controls.add("lsv_userdetails", details);
        controls.add("SubjectList", rows(store, "subjects"));
        controls.add("SubSubjectList", rows(store, "subSubjects"));
        controls.add("lsv_GradeList", rows(store, "grades"));
        JsonObject tutor = store.find("tutors", "UserID", Store.text(user, "UserID"));
        if (tutor != null) {
            controls.add("tutorInfo", tutor.deepCopy());
        }
        JsonObject body = message("Success");
        body.addProperty("token", token);
        body.add("ControlsData", controls);
        return body;
    }

    private static JsonArray rows(Store store, String table) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : store.table(table)) {
            rows.add(row.deepCopy());
        }
        return rows;
    }

    private static JsonObject tokenRow(String token, String userId) {
        JsonObject t = new JsonObject();
        t.addProperty("token", token);
        t.addProperty("UserID", userId);
        t.addProperty("Expires", System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
        return t;
    }

    /** Refuses a request to a closed route that bears a token of ours which has expired. */
    static void checkToken(Store store, ApiServer.Req req, String route) {
        if (OPEN_ROUTES.contains(route) || req.authorization == null) {
            return;
        }
        JsonObject t = store.find("tokens", "token", req.authorization.replaceFirst("^Bearer ", "").trim());
        if (t != null && t.get("Expires").getAsLong() < System.currentTimeMillis()) {
            throw new ApiServer.Refused(401, "The session has expired");
        }
    }

    static void register(ApiServer s) {
        Store store = s.store;

        s.post("Users/AddUser", req -> {
            JsonObject in = req.json();
            String email = Store.text(in, "EmailID");
            if (email.isEmpty() || Store.text(in, "Password").isEmpty()) {
                throw new ApiServer.Refused(400, "Email ID and password are required");
            }
            if (store.find("users", "EmailID", email) != null) {
                throw new ApiServer.Refused(409, "This email ID is already registered");
            }
            JsonObject user = in.deepCopy();
            if (!user.has("Grade")) {
                user.add("Grade", new JsonArray());
            }
            if (!user.has("ProfileURL")) {
                user.addProperty("ProfileURL", "");
            }
            store.insert("users", "UserID", user);
            user.addProperty("Points", Store.text(in, "Points").isEmpty() ? "0" : Store.text(in, "Points"));
            return signedIn(store, user);
        });

        s.post("Users/UserSignin", req -> {
            JsonObject in = req.json();
            JsonObject user = store.find("users", "EmailID", Store.text(in, "EmailID"));
            if (user == null || !Store.text(user, "Password").equals(Store.text(in, "Password"))) {
                throw new ApiServer.Refused(401, "Invalid email ID or password");
            }
            return signedIn(store, user);
        });

        s.get("user/generateUserToken", req -> {
            JsonObject user = store.find("users", "EmailID", req.q("userEmailId"));
            if (user == null) {
                throw new ApiServer.Refused(404, "User not found");
            }
            String token = UUID.randomUUID().toString();
            store.table("tokens").add(tokenRow(token, Store.text(user, "UserID")));
            JsonObject controls = new JsonObject();
            controls.addProperty("token", token);
            return success(controls);
        });

        s.get("Users/ForgotPassword", req -> {
            JsonObject user = store.find("users", "EmailID", req.q("emailid"));
            if (user == null) {
                throw new ApiServer.Refused(404, "This email ID is not registered");
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("EmailID", Store.text(user, "EmailID"));
            mail.addProperty("ResetKey", UUID.randomUUID().toString());
            store.table("passwordResets").add(mail);
            return message("A link to reset the password was sent to " + Store.text(user, "EmailID"));
        });

        s.post("Users/ChangePassword", req -> {
            JsonObject in = req.json();
            JsonObject user = store.find("users", "EmailID", Store.text(in, "emailID"));
            if (user == null) {
                throw new ApiServer.Refused(404, "User not found");
            }
            if (!Store.text(user, "Password").equals(Store.text(in, "CurrentPassword"))) {
                throw new ApiServer.Refused(400, "The current password is wrong");
            }
            user.addProperty("Password", Store.text(in, "NewPassword"));
            return message("Password changed successfully");
        });

        s.post("Users/AddTutorInfo", req -> {
            JsonObject in = req.json();
            JsonObject user = user(store, Store.text(in, "UserID"));
            JsonObject tutor = in.deepCopy();
            store.delete("tutors", "UserID", Store.text(in, "UserID"));
            store.insert("tutors", "TutorID", tutor);
            user.addProperty("PersonType", Store.text(user, "PersonType").isEmpty() ? "3" : Store.text(user, "PersonType"));
            JsonObject body = tutor.deepCopy();
            body.addProperty("Message", "Tutor details saved");
            return body;
        });

        s.post("Users/UpdateParentInfo/{UserID}", req -> {
            JsonObject user = user(store, req.p("UserID"));
            for (Map.Entry<String, JsonElement> e : req.json().entrySet()) {
                user.add(e.getKey(), e.getValue());
            }
            return message("Parent details saved");
        });

        // The profile form (EditProfileModel): each field sent replaces the stored one; the points stay the server's.
        s.post("Users/UpdateUser", req -> {
            JsonObject in = req.json();
            JsonObject user = user(store, Store.text(in, "UserID"));
            for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                if (!e.getKey().equals("UserID") && !e.getKey().equals("Points")) {
                    user.add(e.getKey(), e.getValue());
                }
            }
            user.addProperty("PersonType", Store.text(in, "PersonType"));
            return message("Profile updated successfully");
        });

        s.get("Users/ProfileData/{UserID}", req -> {
            JsonObject user = user(store, req.p("UserID"));
            String id = Store.text(user, "UserID");
            JsonObject p = new JsonObject();
            for (String f : new String[]{"UserID", "EmailID", "FirstName", "LastName", "PersonType", "Schools", "Education", "Country", "State"}) {
                p.addProperty(f, Store.text(user, f));
            }
            p.addProperty("ProfileUrl", Store.text(user, "ProfileURL"));
            p.addProperty("MyPoints", Store.text(user, "Points"));
            p.addProperty("QuestionAsked", String.valueOf(store.where("questions", "UserID", id).size()));
            p.addProperty("AnswerGiven", String.valueOf(store.where("answers", "UserID", id).size()));
            p.addProperty("ClassCreated", String.valueOf(store.where("classes", "UserID", id).size()));
            p.addProperty("ClassAttended", String.valueOf(store.where("classSubscriptions", "UserID", id).size()));
            p.addProperty("TestsCreated", String.valueOf(store.where("tests", "UserID", id).size()));
            p.addProperty("TestsAttended", String.valueOf(store.where("testAttempts", "UserID", id).size()));
            if (!Store.text(user, "PersonType").equals("1")) {
                // what a tutor may encash
                p.addProperty("TutoringPoints", Store.text(user, "Points"));
            }
            if (req.q("LoggedInUserID") != null) {
                p.addProperty("isFollowing", PeopleRoutes.follows(store, req.q("LoggedInUserID"), id));
            }
            JsonObject controls = new JsonObject();
            controls.add("ProfileData", p);
            JsonObject tutor = store.find("tutors", "UserID", id);
            if (tutor != null) {
                JsonObject info = tutor.deepCopy();
                List<JsonObject> ratings = store.where("tutorRatings", "TutorUserID", id);
                info.addProperty("Rating", ClassRoutes.rating(ratings));
                info.addProperty("ReviewCount", ratings.size());
                controls.add("tutorInfo", info);
            }
            return success(controls);
        });

        s.get("Profile/GetVersion", req -> {
            JsonObject body = message("Success");
            List<JsonObject> versions = store.table("versions");
            body.addProperty("ControlsData", versions.isEmpty() ? VERSION : Store.text(versions.get(versions.size() - 1), "Version"));
            return body;
        });
    }
}
