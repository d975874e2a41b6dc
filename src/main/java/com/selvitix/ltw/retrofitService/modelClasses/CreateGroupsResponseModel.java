package com.selvitix.ltw.retrofitService.modelClasses;

/**
 * Reply of the CreateGroup and EditGroup calls. Only the server's message is read; the caller
 * shows it as a toast before returning to the group list.
 */
public class CreateGroupsResponseModel {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
