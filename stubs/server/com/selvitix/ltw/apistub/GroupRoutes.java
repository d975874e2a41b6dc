// Part of the API stand-in: groups, their discussions and the discussion chat. A group ("groups")
// has an owner (UserID), members (Members: user ids who joined, plus for a private group every user
// whose email is in Emailids), discussions ("groupDiscussions") and each discussion its messages
// ("discussionMessages").
package com.selvitix.ltw.apistub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class GroupRoutes {

    private static final DateTimeFormatter SERVER_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private GroupRoutes() {
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).withNano(0).format(SERVER_DATE);
    }

    /** A date the app sent, as yyyy-MM-dd'T'HH:mm:ss; the current time when it cannot be read. */
    static String date(String text) {
        String date = ClassRoutes.utc(text);
        return date.isEmpty() ? now() : date;
    }

    static String fullName(JsonObject user) {
        return (Store.text(user, "FirstName") + " " + Store.text(user, "LastName")).trim();
    }

    static int toInt(String text) {
        try {
            return (int) Math.round(Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One page of rows: index is the 1-based position of the first row, count the page size. */
    static <T> List<T> page(List<T> rows, int index, int count) {
        int from = Math.max(index, 1) - 1;
        if (from >= rows.size() || count <= 0) {
            return new ArrayList<>();
        }
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + count)));
    }

    /** Addresses in an invitee text, separated by ';' or ','. */
    static List<String> emails(String text) {
        List<String> list = new ArrayList<>();
        for (String e : text.split("[;,]")) {
            if (!e.trim().isEmpty()) {
                list.add(e.trim());
            }
        }
        return list;
    }

    private static JsonObject group(Store store, String id) {
        JsonObject group = store.find("groups", "DiscussionID", id);
        if (group == null) {
            throw new ApiServer.Refused(404, "Group not found");
        }
        return group;
    }

    private static JsonObject discussion(Store store, String id) {
        JsonObject discussion = store.find("groupDiscussions", "GDiscussionID", id);
        if (discussion == null) {
            throw new ApiServer.Refused(404, "Discussion not found");
        }
        return discussion;
    }

    private static boolean owns(JsonObject group, String userId) {
        return Store.text(group, "UserID").equalsIgnoreCase(userId);
    }

    /** The members' user ids, the owner not included. */
    private static Set<String> members(Store store, JsonObject group) {
        Set<String> ids = new LinkedHashSet<>();
        JsonElement joined = group.get("Members");
        if (joined != null && joined.isJsonArray()) {
            for (JsonElement e : joined.getAsJsonArray()) {
                ids.add(e.getAsString());
            }
        }
        if (toInt(Store.text(group, "SharedType")) == 2) {
            for (String email : emails(Store.text(group, "Emailids"))) {
                JsonObject user = store.find("users", "EmailID", email);
                if (user != null) {
                    ids.add(Store.text(user, "UserID"));
                }
            }
        }
        ids.remove(Store.text(group, "UserID"));
        return ids;
    }

    private static boolean isMember(Store store, JsonObject group, String userId) {
        for (String id : members(store, group)) {
            if (id.equalsIgnoreCase(userId)) {
                return true;
            }
        }
        return false;
    }

    /** Takes the user out of the group: from the joined list and, for a private group, from the invitees. */
    private static void leave(Store store, JsonObject group, String userId) {
        JsonArray kept = new JsonArray();
        JsonElement joined = group.get("Members");
        if (joined != null && joined.isJsonArray()) {
            for (JsonElement e : joined.getAsJsonArray()) {
                if (!e.getAsString().equalsIgnoreCase(userId)) {
                    kept.add(e.getAsString());
                }
            }
        }
        group.add("Members", kept);
        String email = Store.text(store.find("users", "UserID", userId), "EmailID");
        List<String> invited = new ArrayList<>();
        for (String e : emails(Store.text(group, "Emailids"))) {
            if (!e.equalsIgnoreCase(email)) {
                invited.add(e);
            }
        }
        group.addProperty("Emailids", String.join(";", invited));
    }

    private static List<JsonObject> messagesOfDiscussion(Store store, String discussionId) {
        return store.where("discussionMessages", "DiscussionID", discussionId);
    }

    private static int messagesOfGroup(Store store, String groupId) {
        int n = 0;
        for (JsonObject d : store.where("groupDiscussions", "GroupID", groupId)) {
            n += messagesOfDiscussion(store, Store.text(d, "GDiscussionID")).size();
        }
        return n;
    }

    /** A group as GroupsListModel.lsv_group reads it. */
    private static JsonObject groupRow(Store store, JsonObject group) {
        JsonObject row = new JsonObject();
        String id = Store.text(group, "DiscussionID");
        row.addProperty("DiscussionID", id);
        row.addProperty("Title", Store.text(group, "Title"));
        row.addProperty("Description", Store.text(group, "Description"));
        row.addProperty("TopicUrl", Store.text(group, "TopicUrl"));
        row.addProperty("UserID", Store.text(group, "UserID"));
        row.addProperty("CreatedBy", fullName(store.find("users", "UserID", Store.text(group, "UserID"))));
        row.addProperty("CreatedDate", Store.text(group, "CreatedDate"));
        row.addProperty("SharedType", toInt(Store.text(group, "SharedType")));
        row.addProperty("SubjectID", toInt(Store.text(group, "SubjectID")));
        row.addProperty("Sub_SubjectID", toInt(Store.text(group, "Sub_SubjectID")));
        row.addProperty("NoSubscribers", members(store, group).size());
        row.addProperty("ActiveCount", messagesOfGroup(store, id));
        return row;
    }

    /** GroupsListModel: one page of the groups, newest first. */
    private static JsonObject groupList(Store store, List<JsonObject> groups, int index, int count) {
        List<JsonObject> newest = new ArrayList<>(groups);
        newest.sort((a, b) -> Store.text(b, "CreatedDate").compareTo(Store.text(a, "CreatedDate")));
        JsonArray rows = new JsonArray();
        for (JsonObject g : page(newest, index, count)) {
            rows.add(groupRow(store, g));
        }
        return ClassRoutes.body("lsv_group", rows);
    }

    private static boolean titleMatches(JsonObject group, String search) {
        return search == null || search.trim().isEmpty()
                || Store.text(group, "Title").toLowerCase().contains(search.trim().toLowerCase())
                || Store.text(group, "Description").toLowerCase().contains(search.trim().toLowerCase());
    }

    /** Public groups the user neither owns nor has joined. */
    private static List<JsonObject> available(Store store, String userId, String search) {
        return store.filter("groups", g -> toInt(Store.text(g, "SharedType")) == 1 && !owns(g, userId)
                && !isMember(store, g, userId) && titleMatches(g, search));
    }

    /** The group's fields as EditGroupDetailsModel.GroupInfo (and the group-info screen) read them. */
    private static JsonObject groupInfo(JsonObject group) {
        JsonObject info = new JsonObject();
        for (String f : new String[]{"DiscussionID", "Title", "Description", "TopicUrl", "UserID", "CreatedDate", "Emailids", "Grades"}) {
            info.addProperty(f, Store.text(group, f));
        }
        for (String f : new String[]{"SharedType", "SubjectID", "Sub_SubjectID"}) {
            info.addProperty(f, toInt(Store.text(group, f)));
        }
        return info;
    }

    private static JsonObject member(JsonObject user) {
        JsonObject m = new JsonObject();
        m.addProperty("UserID", Store.text(user, "UserID"));
        m.addProperty("FirstName", Store.text(user, "FirstName"));
        m.addProperty("LastName", Store.text(user, "LastName"));
        m.addProperty("PersonType", toInt(Store.text(user, "PersonType")));
        m.addProperty("ProfileUrl", Store.text(user, "ProfileURL"));
        return m;
    }

    /** Copies the CreateGroupModel fields of the request into the group. */
    private static void fill(JsonObject group, JsonObject in) {
        for (String f : new String[]{"Title", "Description", "TopicUrl", "Grades"}) {
            group.addProperty(f, Store.text(in, f).trim());
        }
        for (String f : new String[]{"SharedType", "SubjectID", "Sub_SubjectID"}) {
            group.addProperty(f, toInt(Store.text(in, f)));
        }
        group.addProperty("Emailids", group.get("SharedType").getAsInt() == 2 ? String.join(";", emails(Store.text(in, "Emailids"))) : "");
    }

    private static void requireTitle(JsonObject in) {
        if (Store.text(in, "Title").trim().isEmpty()) {
            throw new ApiServer.Refused(400, "Please enter the group title");
        }
    }

    /** One chat message as ChatListModel.lsv_messages and DiscussionChatAdapter read it. */
    private static JsonObject messageRow(Store store, JsonObject message) {
        JsonObject user = store.find("users", "UserID", Store.text(message, "UserID"));
        JsonObject row = new JsonObject();
        row.addProperty("MessageID", Store.text(message, "MessageID"));
        row.addProperty("UserID", Store.text(message, "UserID"));
        row.addProperty("FullName", fullName(user));
        row.addProperty("profileURL", Store.text(user, "ProfileURL"));
        row.addProperty("messageText", Store.text(message, "messageText"));
        row.addProperty("messageDate", Store.text(message, "messageDate"));
        for (String f : new String[]{"images", "videos", "docs"}) {
            row.add(f, message.get(f).deepCopy());
        }
        return row;
    }

    private static JsonArray urls(JsonElement list) {
        JsonArray urls = new JsonArray();
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (!e.isJsonNull() && !e.getAsString().trim().isEmpty()) {
                    urls.add(e.getAsString().trim());
                }
            }
        }
        return urls;
    }

    static void register(ApiServer s) {
        Store store = s.store;

        s.post("CreateGroup", req -> {
            JsonObject in = req.json();
            AccountRoutes.user(store, Store.text(in, "UserID"));
            requireTitle(in);
            JsonObject group = new JsonObject();
            group.addProperty("UserID", Store.text(in, "UserID"));
            fill(group, in);
            group.addProperty("CreatedDate", date(Store.text(in, "CreatedDate")));
            group.add("Members", new JsonArray());
            store.insert("groups", "DiscussionID", group);
            return AccountRoutes.message("Group created successfully");
        });

        s.post("EditGroup/{DiscussionID}", req -> {
            JsonObject group = group(store, req.p("DiscussionID"));
            JsonObject in = req.json();
            if (!owns(group, Store.text(in, "UserID"))) {
                throw new ApiServer.Refused(403, "Only the creator of the group can edit it");
            }
            requireTitle(in);
            boolean wasPrivate = toInt(Store.text(group, "SharedType")) == 2;
            boolean toPrivate = toInt(Store.text(in, "SharedType")) == 2;
            if (!wasPrivate && toPrivate && !members(store, group).isEmpty()) {
                throw new ApiServer.Refused(400, "A group with subscribers cannot be made private");
            }
            if (wasPrivate && !toPrivate) {
                // the invitees stay members of the group once it is public
                JsonArray kept = new JsonArray();
                for (String id : members(store, group)) {
                    kept.add(id);
                }
                group.add("Members", kept);
            }
            fill(group, in);
            return AccountRoutes.message("Group updated successfully");
        });

        s.get("GroupInfo/{DiscussionID}/{UserID}", req -> {
            return ClassRoutes.body("groupInfo", groupInfo(group(store, req.p("DiscussionID"))));
        });

        s.get("GroupInfoWithListOfUser/{DiscussionID}/{UserID}", req -> {
            JsonObject group = group(store, req.p("DiscussionID"));
            JsonObject info = groupInfo(group);
            JsonArray users = new JsonArray();
            JsonObject owner = store.find("users", "UserID", Store.text(group, "UserID"));
            if (owner != null) {
                users.add(member(owner));
            }
            for (String id : members(store, group)) {
                JsonObject user = store.find("users", "UserID", id);
                if (user != null) {
                    users.add(member(user));
                }
            }
            info.add("UsersList", users);
            return ClassRoutes.body("groupInfo", info);
        });

        s.get("deleteGroup/{DiscussionID}/{UserID}", req -> {
            JsonObject group = group(store, req.p("DiscussionID"));
            if (!owns(group, req.p("UserID"))) {
                throw new ApiServer.Refused(403, "Only the creator of the group can delete it");
            }
            String id = Store.text(group, "DiscussionID");
            for (JsonObject d : store.where("groupDiscussions", "GroupID", id)) {
                store.delete("discussionMessages", "DiscussionID", Store.text(d, "GDiscussionID"));
            }
            store.delete("groupDiscussions", "GroupID", id);
            store.delete("groups", "DiscussionID", id);
            return AccountRoutes.message("Group deleted successfully");
        });

        s.get("GroupList/{UserID}/{SharedType}/{index}/{count}", req -> {
            String userId = req.p("UserID");
            int sharedType = toInt(req.p("SharedType"));
            return groupList(store, store.filter("groups", g -> toInt(Store.text(g, "SharedType")) == sharedType
                    && (owns(g, userId) || isMember(store, g, userId))), toInt(req.p("index")), toInt(req.p("count")));
        });

        s.get("myGroupsList/{UserID}/{index}/{count}", req -> {
            String userId = req.p("UserID");
            return groupList(store, store.filter("groups", g -> owns(g, userId) && titleMatches(g, req.q("searchText"))),
                    toInt(req.p("index")), toInt(req.p("count")));
        });

        s.get("SubscribedGroup/{UserID}/{index}/{count}", req -> {
            String userId = req.p("UserID");
            return groupList(store, store.filter("groups", g -> isMember(store, g, userId) && titleMatches(g, req.q("searchText"))),
                    toInt(req.p("index")), toInt(req.p("count")));
        });

        s.get("availableGroup/{UserID}/{index}/{count}", req ->
                groupList(store, available(store, req.p("UserID"), req.q("searchText")), toInt(req.p("index")), toInt(req.p("count"))));

        s.get("user/availableGroup/{UserID}/{index}/{count}", req ->
                groupList(store, available(store, req.p("UserID"), null), toInt(req.p("index")), toInt(req.p("count"))));

        s.get("searchPublicGroup/{UserID}/{index}/{count}", req ->
                groupList(store, available(store, req.p("UserID"), req.q("searchText")), toInt(req.p("index")), toInt(req.p("count"))));

        s.get("PublicGroupJoin/{DiscussionID}/{UserID}", req -> {
            JsonObject group = group(store, req.p("DiscussionID"));
            String userId = Store.text(AccountRoutes.user(store, req.p("UserID")), "UserID");
            if (owns(group, userId) || isMember(store, group, userId)) {
                throw new ApiServer.Refused(409, "You are already a member of this group");
            }
            if (toInt(Store.text(group, "SharedType")) != 1) {
                throw new ApiServer.Refused(403, "This group is private");
            }
            group.getAsJsonArray("Members").add(userId);
            return AccountRoutes.message("You have subscribed to " + Store.text(group, "Title"));
        });

        s.get("ExitPublicGroup/{DiscussionID}/{UserID}", req -> {
            JsonObject group = group(store, req.p("DiscussionID"));
            String userId = req.p("UserID");
            if (owns(group, userId)) {
                throw new ApiServer.Refused(400, "The creator of the group cannot leave it");
            }
            if (!isMember(store, group, userId)) {
                throw new ApiServer.Refused(404, "You are not a member of this group");
            }
            leave(store, group, userId);
            return AccountRoutes.message("You have unsubscribed from " + Store.text(group, "Title"));
        });

        s.get("RemoveUserFromGroup/{DiscussionID}/{UserID}/{RemoveUserID}", req -> {
            JsonObject group = group(store, req.p("DiscussionID"));
            if (!owns(group, req.p("UserID"))) {
                throw new ApiServer.Refused(403, "Only the creator of the group can remove members");
            }
            if (!isMember(store, group, req.p("RemoveUserID"))) {
                throw new ApiServer.Refused(404, "This user is not a member of the group");
            }
            leave(store, group, req.p("RemoveUserID"));
            return AccountRoutes.message("Member removed from the group");
        });

        s.get("FetchEmailID", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject user : store.table("users")) {
                String email = Store.text(user, "EmailID");
                if (!email.isEmpty() && !email.equalsIgnoreCase(req.q("EmailID"))) {
                    JsonObject e = new JsonObject();
                    e.addProperty("EmailID", email);
                    list.add(e);
                }
            }
            return ClassRoutes.body("lsv_emailid", list);
        });

        // The invitee search of the group form: the other users whose email contains the text
        // (the app sends searchType 0).
        s.get("FetchEmailID/{UserID}/{searchType}", req -> {
            String search = req.q("searchText") == null ? "" : req.q("searchText").trim().toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonObject user : store.table("users")) {
                String email = Store.text(user, "EmailID");
                if (!email.isEmpty() && !Store.text(user, "UserID").equalsIgnoreCase(req.p("UserID"))
                        && email.toLowerCase().contains(search)) {
                    JsonObject e = new JsonObject();
                    e.addProperty("EmailID", email);
                    list.add(e);
                }
            }
            return ClassRoutes.body("lsv_emailid", list);
        });

        s.post("CreateDiscussion", req -> {
            JsonObject in = req.json();
            JsonObject group = group(store, Store.text(in, "GroupID"));
            String userId = Store.text(in, "CreatedBy");
            if (!owns(group, userId) && !isMember(store, group, userId)) {
                throw new ApiServer.Refused(403, "Only members of the group can start a discussion");
            }
            if (Store.text(in, "DiscussionTitle").trim().isEmpty()) {
                throw new ApiServer.Refused(400, "Please enter the discussion title");
            }
            JsonObject d = new JsonObject();
            d.addProperty("GroupID", Store.text(group, "DiscussionID"));
            d.addProperty("DiscussionTitle", Store.text(in, "DiscussionTitle").trim());
            d.addProperty("Description", Store.text(in, "Description").trim());
            d.addProperty("CreatedBy", userId);
            d.addProperty("CreatedDate", now());
            store.insert("groupDiscussions", "GDiscussionID", d);
            return AccountRoutes.message("Discussion created successfully");
        });

        s.get("discussionList/{GroupID}", req -> {
            JsonObject group = group(store, req.p("GroupID"));
            JsonArray rows = new JsonArray();
            for (JsonObject d : store.where("groupDiscussions", "GroupID", Store.text(group, "DiscussionID"))) {
                JsonObject row = d.deepCopy();
                row.addProperty("ActiveCount", messagesOfDiscussion(store, Store.text(d, "GDiscussionID")).size());
                rows.add(row);
            }
            JsonObject controls = new JsonObject();
            controls.addProperty("GroupTitle", Store.text(group, "Title"));
            controls.add("lsv_discussion", rows);
            return AccountRoutes.success(controls);
        });

        s.get("deleteGroupDiscussion/{GDiscussionID}/{UserID}", req -> {
            JsonObject d = discussion(store, req.p("GDiscussionID"));
            JsonObject group = store.find("groups", "DiscussionID", Store.text(d, "GroupID"));
            if (!Store.text(d, "CreatedBy").equalsIgnoreCase(req.p("UserID")) && !owns(group, req.p("UserID"))) {
                throw new ApiServer.Refused(403, "Only the author of the discussion can delete it");
            }
            store.delete("discussionMessages", "DiscussionID", Store.text(d, "GDiscussionID"));
            store.delete("groupDiscussions", "GDiscussionID", Store.text(d, "GDiscussionID"));
            return AccountRoutes.message("Discussion deleted successfully");
        });

        s.post("SendMessageToDiscussion/{UserID}", req -> {
            JsonObject in = req.json();
            JsonObject user = AccountRoutes.user(store, req.p("UserID"));
            JsonObject d = discussion(store, Store.text(in, "DiscussionID"));
            JsonObject group = store.find("groups", "DiscussionID", Store.text(d, "GroupID"));
            String userId = Store.text(user, "UserID");
            if (group != null && !owns(group, userId) && !isMember(store, group, userId)) {
                throw new ApiServer.Refused(403, "Only members of the group can post here");
            }
            JsonObject m = new JsonObject();
            m.addProperty("DiscussionID", Store.text(d, "GDiscussionID"));
            m.addProperty("UserID", userId);
            m.addProperty("messageText", Store.text(in, "TextMessage"));
            m.addProperty("messageDate", now());
            m.add("images", urls(in.get("Images")));
            m.add("videos", urls(in.get("Videos")));
            m.add("docs", urls(in.get("Documents")));
            if (Store.text(m, "messageText").trim().isEmpty() && m.getAsJsonArray("images").size() == 0
                    && m.getAsJsonArray("videos").size() == 0 && m.getAsJsonArray("docs").size() == 0) {
                throw new ApiServer.Refused(400, "The message is empty");
            }
            store.insert("discussionMessages", "MessageID", m);
            // the sender's chat loads the previews as soon as this is answered
            Thumbnails.make(m.getAsJsonArray("images"));
            JsonObject body = AccountRoutes.message("Message sent");
            body.add("ControlsData", messageRow(store, m));
            return body;
        });

        s.get("LoadDiscussionMessage/{DiscussionID}/{index}/{count}", req -> {
            JsonObject d = discussion(store, req.p("DiscussionID"));
            // index 1 is the newest message: the page holds the latest "count" from there, oldest first.
            List<JsonObject> newestFirst = messagesOfDiscussion(store, Store.text(d, "GDiscussionID"));
            Collections.reverse(newestFirst);
            List<JsonObject> messages = page(newestFirst, toInt(req.p("index")), toInt(req.p("count")));
            Collections.reverse(messages);
            JsonArray rows = new JsonArray();
            for (JsonObject m : messages) {
                rows.add(messageRow(store, m));
            }
            return ClassRoutes.body("lsv_messages", rows);
        });

        s.get("DeleteMessage/{UserId}/{MessageID}", req -> {
            JsonObject m = store.find("discussionMessages", "MessageID", req.p("MessageID"));
            if (m == null) {
                throw new ApiServer.Refused(404, "Message not found");
            }
            if (!Store.text(m, "UserID").equalsIgnoreCase(req.p("UserId"))) {
                throw new ApiServer.Refused(403, "Only the sender can delete this message");
            }
            store.delete("discussionMessages", "MessageID", req.p("MessageID"));
            return AccountRoutes.message("Message deleted");
        });

        // MediaType 1 images, 2 videos, 3 documents: the URLs of every such file posted in the discussion, newest first.
        s.get("LoadDiscussionMedia/{DiscussionID}/{MediaType}", req -> {
            JsonObject d = discussion(store, req.p("DiscussionID"));
            int type = toInt(req.p("MediaType"));
            String field = type == 2 ? "videos" : type == 3 ? "docs" : "images";
            List<JsonObject> messages = messagesOfDiscussion(store, Store.text(d, "GDiscussionID"));
            JsonArray media = new JsonArray();
            for (int i = messages.size() - 1; i >= 0; i--) {
                media.addAll(messages.get(i).getAsJsonArray(field));
            }
            return ClassRoutes.body("lsv_media", media);
        });
    }
}
