// Part of the API stand-in: accounts (sign-up as student, tutor or parent, sign-in, tokens,
// forgot and change password, profile data, version). Users live in the table "users".
package com.selvitix.ltw.apistub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

final class AccountRoutes {

    static final String VERSION = "1.0";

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

    /** The sign-in / sign-up answer: SharedPrefUserData with the user (less the password) and a fresh token. */
    private static JsonObject signedIn(Store store, JsonObject user) {
        String token = UUID.randomUUID().toString();
        store.table("tokens").add(tokenRow(token, Store.text(user, "UserID")));
        JsonObject details = user.deepCopy();
        details.remove("Password");
        details.addProperty("Token", token);
        JsonObject controls = new JsonObject();
        controls.add("lsv_userdetails", details);
        JsonObject body = message("Success");
        body.addProperty("token", token);
        body.add("ControlsData", controls);
        return body;
    }

    private static JsonObject tokenRow(String token, String userId) {
        JsonObject t = new JsonObject();
        t.addProperty("token", token);
        t.addProperty("UserID", userId);
        return t;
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
            JsonObject body = message("Success");
            body.add("ControlsData", controls);
            return body;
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
            user.addProperty("PersonType", Store.text(user, "PersonType").isEmpty() ? "2" : Store.text(user, "PersonType"));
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
            JsonObject controls = new JsonObject();
            controls.add("ProfileData", p);
            JsonObject tutor = store.find("tutors", "UserID", id);
            if (tutor != null) {
                controls.add("tutorInfo", tutor);
            }
            JsonObject body = message("Success");
            body.add("ControlsData", controls);
            return body;
        });

        s.get("Profile/GetVersion", req -> {
            JsonObject body = message("Success");
            body.addProperty("ControlsData", VERSION);
            return body;
        });
    }
}
