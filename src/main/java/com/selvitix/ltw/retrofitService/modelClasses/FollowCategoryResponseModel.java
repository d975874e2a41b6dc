/*
 * Models a reply with a message, an error string and a ControlsData holding an array of
 * AddedCategory entries. Each entry pairs a follow ID with a user, a sub-subject and a grade, and
 * is reached through getControlsData().getAddedCategory()[i].
 */
package com.selvitix.ltw.retrofitService.modelClasses;

public class FollowCategoryResponseModel {

    private ControlsData ControlsData;

    private String message;

    private String error;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ControlsData getControlsData() {
        return ControlsData;
    }

    public void setControlsData(ControlsData ControlsData) {
        this.ControlsData = ControlsData;
    }

    /**
     * ControlsData and AddedCategory have no access modifier, so only code in this package can
     * name them, even though getControlsData is public.
     */
    class ControlsData{

        private AddedCategory[] AddedCategory;

        public AddedCategory[] getAddedCategory() {
            return AddedCategory;
        }

        public void setAddedCategory(AddedCategory[] AddedCategory) {
            this.AddedCategory = AddedCategory;
        }
    }
    class AddedCategory {

        private String FollowID;

        private String UserID;

        /**
         * Sub_SubjectID and GradeID are single strings here, while FollowCategoryModel carries
         * them as an Integer list and a String list, so matching the two needs a conversion.
         */
        private String Sub_SubjectID;

        private String GradeID;

        public String getFollowID() {
            return FollowID;
        }

        public void setFollowID(String FollowID) {
            this.FollowID = FollowID;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getSub_SubjectID() {
            return Sub_SubjectID;
        }

        public void setSub_SubjectID(String Sub_SubjectID) {
            this.Sub_SubjectID = Sub_SubjectID;
        }

        public String getGradeID() {
            return GradeID;
        }

        public void setGradeID(String GradeID) {
            this.GradeID = GradeID;
        }
    }

}
