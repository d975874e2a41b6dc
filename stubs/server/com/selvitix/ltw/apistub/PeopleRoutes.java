// Part of the API stand-in: people. Users follow each other ("userFollows": UserID follows
// FollowingUserID), look each other up by name or email, invite friends by email ("invitations"),
// transfer points to another user ("pointTransfers"), see a user's questions and answers, and
// tutors update their tutor profile ("tutors", one row per tutor, demo videos included).
package com.selvitix.ltw.apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class PeopleRoutes {

    private static final List<String> KEPT_TUTOR_FIELDS = Arrays.asList("TutorID", "UserID", "Rating", "ReviewCount");

    private PeopleRoutes() {
    }

    /** Whether follower follows followed. */
    static boolean follows(Store store, String follower, String followed) {
        return !store.filter("userFollows", f -> Store.text(f, "UserID").equals(follower)
                && Store.text(f, "FollowingUserID").equals(followed)).isEmpty();
    }

    /** A user as FollowUsersModel.UserFollow and MyFollowingUsersListModel.UserFollow read it. */
    private static JsonObject person(Store store, JsonObject user, String viewerId) {
        JsonObject row = new JsonObject();
        row.addProperty("UserID", Store.text(user, "UserID"));
        row.addProperty("FirstName", Store.text(user, "FirstName"));
        row.addProperty("LastName", Store.text(user, "LastName"));
        row.addProperty("EmailID", Store.text(user, "EmailID"));
        row.addProperty("PersonType", Store.text(user, "PersonType"));
        row.addProperty("Schools", Store.text(user, "Schools"));
        row.addProperty("ProfileUrl", Store.text(user, "ProfileURL"));
        row.addProperty("MyPoints", Store.text(user, "Points"));
        row.addProperty("isFollowing", follows(store, viewerId, Store.text(user, "UserID")));
        return row;
    }

    private static List<JsonObject> people(Store store, List<JsonObject> follows, String userField, String viewerId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : follows) {
            JsonObject user = store.find("users", "UserID", Store.text(f, userField));
            if (user != null) {
                rows.add(person(store, user, viewerId));
            }
        }
        return rows;
    }

    /** Other users whose name or email holds the text (everyone else when it is empty). */
    private static List<JsonObject> othersMatching(Store store, String userId, String text) {
        String t = text == null ? "" : text.trim().toLowerCase();
        return store.filter("users", u -> !Store.text(u, "UserID").equals(userId)
                && (QuestionRoutes.fullName(u).toLowerCase().contains(t) || Store.text(u, "EmailID").toLowerCase().contains(t)));
    }

    private static int points(JsonObject user) {
        return QuestionRoutes.toInt(Store.text(user, "Points"));
    }

    static void register(ApiServer s) {
        Store store = s.store;

        // The users this user follows.
        s.get("Users/FollowUserList/{UserID}", req -> {
            String userId = req.p("UserID");
            return QuestionRoutes.body("userFollow", people(store, store.where("userFollows", "UserID", userId), "FollowingUserID", userId));
        });

        // The users who follow this user, each with whether this user follows them back.
        s.get("Users/FollowingUserList/{UserID}", req -> {
            String userId = req.p("UserID");
            return QuestionRoutes.body("userFollow", people(store, store.where("userFollows", "FollowingUserID", userId), "UserID", userId));
        });

        // Removes a follower of this user from the followers list.
        s.get("Users/UnFollowFollowingUser/{UserID}/{FollowingUserID}", req -> {
            String userId = req.p("UserID");
            String follower = req.p("FollowingUserID");
            if (!store.table("userFollows").removeIf(f -> Store.text(f, "UserID").equals(follower)
                    && Store.text(f, "FollowingUserID").equals(userId))) {
                throw new ApiServer.Refused(404, "This user does not follow you");
            }
            return AccountRoutes.message("Unfollowed successfully");
        });

        s.get("Users/searchAndFollowUser/{UserID}", req -> {
            String userId = req.p("UserID");
            List<JsonObject> rows = new ArrayList<>();
            othersMatching(store, userId, req.q("SearchText")).forEach(u -> rows.add(person(store, u, userId)));
            return QuestionRoutes.body("userFollow", rows);
        });

        // FollowType 1 follows the user, 0 stops following.
        s.get("Users/FollowUser/{UserID}/{FollowingUserID}/{FollowType}", req -> {
            JsonObject user = AccountRoutes.user(store, req.p("UserID"));
            JsonObject other = AccountRoutes.user(store, req.p("FollowingUserID"));
            String userId = Store.text(user, "UserID");
            String otherId = Store.text(other, "UserID");
            if (QuestionRoutes.toInt(req.p("FollowType")) == 0) {
                if (!store.table("userFollows").removeIf(f -> Store.text(f, "UserID").equals(userId)
                        && Store.text(f, "FollowingUserID").equals(otherId))) {
                    throw new ApiServer.Refused(404, "You are not following this user");
                }
                return AccountRoutes.message("Unfollowed successfully");
            }
            if (userId.equals(otherId)) {
                throw new ApiServer.Refused(400, "You can't follow yourself");
            }
            if (follows(store, userId, otherId)) {
                throw new ApiServer.Refused(409, "You are already following this user");
            }
            JsonObject f = new JsonObject();
            f.addProperty("UserID", userId);
            f.addProperty("FollowingUserID", otherId);
            f.addProperty("CreatedDate", QuestionRoutes.now());
            store.table("userFollows").add(f);
            HomeRoutes.notify(store, otherId, 6, QuestionRoutes.fullName(user) + " started following you", userId, user);
            return AccountRoutes.message("Followed successfully");
        });

        s.get("FetchEmailID/{UserID}/{searchType}", req -> {
            JsonArray emails = new JsonArray();
            for (JsonObject u : othersMatching(store, req.p("UserID"), req.q("searchText"))) {
                JsonObject e = new JsonObject();
                e.addProperty("EmailID", Store.text(u, "EmailID"));
                emails.add(e);
            }
            return ClassRoutes.body("lsv_emailid", emails);
        });

        // Keeps one invitation per address; a registered invitee also gets an invitation notification.
        s.post("Profile/InvitingFriends", req -> {
            JsonObject in = req.json();
            JsonObject user = AccountRoutes.user(store, Store.text(in, "UserID"));
            int inviteType = QuestionRoutes.toInt(Store.text(in, "InviteType"));
            String[] kinds = {"", "group", "test", "class", "question", "course"};
            String kind = inviteType > 0 && inviteType < kinds.length ? kinds[inviteType] : "";
            int sent = 0;
            for (String email : Store.text(in, "separatedEmailIDs").split(";")) {
                if (email.trim().isEmpty()) {
                    continue;
                }
                JsonObject invite = new JsonObject();
                invite.addProperty("UserID", Store.text(user, "UserID"));
                invite.addProperty("EmailID", email.trim());
                invite.addProperty("InviteType", inviteType);
                invite.addProperty("UniqueID", Store.text(in, "UniqueID"));
                invite.addProperty("SentDate", QuestionRoutes.now());
                store.insert("invitations", "InvitationID", invite);
                JsonObject invitee = store.find("users", "EmailID", email.trim());
                if (invitee != null && !kind.isEmpty()) {
                    HomeRoutes.notify(store, Store.text(invitee, "UserID"), 11,
                            QuestionRoutes.fullName(user) + " invited you for a " + kind, Store.text(in, "UniqueID"), user);
                }
                sent++;
            }
            if (sent == 0) {
                throw new ApiServer.Refused(400, "Please Enter emailIds to invite friends");
            }
            return AccountRoutes.message("Invitation sent to " + sent + (sent == 1 ? " friend" : " friends"));
        });

        // The screen shows the body as it is, so the answer is plain text.
        s.get("users/Profile/TransferPoints/{FromUserID}/{ToUserEmailID}/{TransferPoints}", req -> {
            JsonObject from = AccountRoutes.user(store, req.p("FromUserID"));
            JsonObject to = store.find("users", "EmailID", req.p("ToUserEmailID").trim());
            int amount = QuestionRoutes.toInt(req.p("TransferPoints"));
            if (amount <= 0) {
                throw new ApiServer.Refused(400, "Enter a valid number of LTWPoints");
            }
            if (to == null) {
                throw new ApiServer.Refused(404, "No user is registered with this email ID");
            }
            if (to == from) {
                throw new ApiServer.Refused(400, "You can't transfer LTWPoints to yourself");
            }
            if (amount > points(from)) {
                throw new ApiServer.Refused(400, "You don't have enough LTWPoints");
            }
            from.addProperty("Points", String.valueOf(points(from) - amount));
            to.addProperty("Points", String.valueOf(points(to) + amount));
            JsonObject t = new JsonObject();
            t.addProperty("FromUserID", Store.text(from, "UserID"));
            t.addProperty("ToUserID", Store.text(to, "UserID"));
            t.addProperty("Points", amount);
            t.addProperty("TransferDate", QuestionRoutes.now());
            store.insert("pointTransfers", "TransferID", t);
            return amount + " LTWPoints transferred to " + Store.text(to, "EmailID");
        });

        // Replaces the tutor's details and demo videos with those sent; the id, rating and review count stay the server's.
        s.post("Users/updateTutorInfo", req -> {
            JsonObject in = req.json();
            JsonObject user = AccountRoutes.user(store, Store.text(in, "UserID"));
            JsonObject tutor = store.find("tutors", "UserID", Store.text(user, "UserID"));
            if (tutor == null) {
                throw new ApiServer.Refused(404, "Please register as a tutor first");
            }
            for (Map.Entry<String, JsonElement> e : in.entrySet()) {
                if (!KEPT_TUTOR_FIELDS.contains(e.getKey())) {
                    tutor.add(e.getKey(), e.getValue());
                }
            }
            JsonObject body = tutor.deepCopy();
            body.addProperty("Message", "Tutor details updated");
            return body;
        });

        s.get("Profile/UserAnsweredQuestions/{UserID}", req ->
                QuestionRoutes.body("AskedQuestionList", QuestionRoutes.answerRows(store, req.p("UserID"))));

        s.get("Profile/UserAskedQuestions/{UserID}", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : QuestionRoutes.newestFirst(store.where("questions", "UserID", req.p("UserID")), "QuestionID")) {
                rows.add(QuestionRoutes.listRow(store, q, null));
            }
            return QuestionRoutes.body("AskedQuestionList", rows);
        });
    }
}
