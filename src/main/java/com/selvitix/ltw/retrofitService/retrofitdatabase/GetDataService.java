/*
 * Declares, as one Retrofit service interface, the HTTP endpoints the app calls for questions and
 * answers, votes, follows, tests, classes and courses, discussion groups and chat, profiles,
 * notifications and payments. Retrofit builds the implementation at runtime from the annotations.
 * Each verb annotation gives a path, relative in all but two methods, which give full URLs. The
 * @Path, @Query, @Header and @Body parameters fill in the URL segments, query string, headers and
 * request body. Every method returns an unexecuted Call: a caller gets the service from a
 * configured Retrofit instance, invokes the method, then runs the Call. Several endpoints are
 * declared more than once, with different parameter sets or result types, and the declared Call
 * type decides how the same response is parsed.
 */
package com.selvitix.ltw.retrofitService.retrofitdatabase;

import com.google.gson.JsonObject;
import com.selvitix.ltw.learnteachworld.payments.ConvertPointsToCurrencyModel;
import com.selvitix.ltw.learnteachworld.payments.CustomerIdModel;
import com.selvitix.ltw.learnteachworld.payments.EncashAmountModel;
import com.selvitix.ltw.learnteachworld.payments.PaymentInfoToServer;
import com.selvitix.ltw.learnteachworld.payments.PaymentSuccessModel;
import com.selvitix.ltw.learnteachworld.payments.SavedCardsDetails;
import com.selvitix.ltw.retrofitService.modelClasses.AnswersModelList;
import com.selvitix.ltw.retrofitService.modelClasses.AskQuestionModel;
import com.selvitix.ltw.retrofitService.modelClasses.AskedQuestionsModel;
import com.selvitix.ltw.retrofitService.modelClasses.AttendingTestAnswersModel;
import com.selvitix.ltw.retrofitService.modelClasses.AttendingTestClassModel;
import com.selvitix.ltw.retrofitService.modelClasses.ChangePasswordModel;
import com.selvitix.ltw.retrofitService.modelClasses.ChatDiscussModel;
import com.selvitix.ltw.retrofitService.modelClasses.ChatListModel;
import com.selvitix.ltw.retrofitService.modelClasses.ClassCreatedModel;
import com.selvitix.ltw.retrofitService.modelClasses.ClassesAttendedForRateModel;
import com.selvitix.ltw.retrofitService.modelClasses.ClassesAttendedModel;
import com.selvitix.ltw.retrofitService.modelClasses.CourseFilterModel;
import com.selvitix.ltw.retrofitService.modelClasses.CreateGroupModel;
import com.selvitix.ltw.retrofitService.modelClasses.CreateGroupsResponseModel;
import com.selvitix.ltw.retrofitService.modelClasses.CreateTestIdModel;
import com.selvitix.ltw.retrofitService.modelClasses.CreateTestModel;
import com.selvitix.ltw.retrofitService.modelClasses.CreateTestQstnModel;
import com.selvitix.ltw.retrofitService.modelClasses.DiscussionListModel;
import com.selvitix.ltw.retrofitService.modelClasses.EditAndSaveTestModel;
import com.selvitix.ltw.retrofitService.modelClasses.EditGroupDetailsModel;
import com.selvitix.ltw.retrofitService.modelClasses.EditProfileModel;
import com.selvitix.ltw.retrofitService.modelClasses.EditTestModel;
import com.selvitix.ltw.retrofitService.modelClasses.EditTestQstnModel;
import com.selvitix.ltw.retrofitService.modelClasses.FollowCategoryModel;
import com.selvitix.ltw.retrofitService.modelClasses.FollowCategoryResponseModel;
import com.selvitix.ltw.retrofitService.modelClasses.FollowUsersModel;
import com.selvitix.ltw.retrofitService.modelClasses.FollowedQuestionModel;
import com.selvitix.ltw.retrofitService.modelClasses.GetClassTutorModel;
import com.selvitix.ltw.retrofitService.modelClasses.GradesCountModel;
import com.selvitix.ltw.retrofitService.modelClasses.GroupsListModel;
import com.selvitix.ltw.retrofitService.modelClasses.HomeModel.HomePojo;
import com.selvitix.ltw.retrofitService.modelClasses.LikeAndUnlikeModel;
import com.selvitix.ltw.retrofitService.modelClasses.LoginModel;
import com.selvitix.ltw.retrofitService.modelClasses.MyFollowModel;
import com.selvitix.ltw.retrofitService.modelClasses.MyFollowingUsersListModel;
import com.selvitix.ltw.retrofitService.modelClasses.MyModel;
import com.selvitix.ltw.retrofitService.modelClasses.MyPojo;
import com.selvitix.ltw.retrofitService.modelClasses.NotificationListModel;
import com.selvitix.ltw.retrofitService.modelClasses.ProfileDataModel;
import com.selvitix.ltw.retrofitService.modelClasses.QuestionAskedModel;
import com.selvitix.ltw.retrofitService.modelClasses.QuestionDetails;
import com.selvitix.ltw.retrofitService.modelClasses.QuestionYouCanAnswModel;
import com.selvitix.ltw.retrofitService.modelClasses.QuestionsAnsweredModel;
import com.selvitix.ltw.retrofitService.modelClasses.RateClassModel;
import com.selvitix.ltw.retrofitService.modelClasses.RateTutorModel;
import com.selvitix.ltw.retrofitService.modelClasses.RequestAclassModel;
import com.selvitix.ltw.retrofitService.modelClasses.RequestedClassModel;
import com.selvitix.ltw.retrofitService.modelClasses.ReviewTestModel;
import com.selvitix.ltw.retrofitService.modelClasses.SearchModelClass;
import com.selvitix.ltw.retrofitService.modelClasses.SendChatModel;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.modelClasses.SubscriberListsModel;
import com.selvitix.ltw.retrofitService.modelClasses.SyllabusModuleClass;
import com.selvitix.ltw.retrofitService.modelClasses.TestCreatedListModel;
import com.selvitix.ltw.retrofitService.modelClasses.TestsAttendedModel;
import com.selvitix.ltw.retrofitService.modelClasses.TutorSignUpModel;
import com.selvitix.ltw.retrofitService.modelClasses.TutorTestCreatedModel;
import com.selvitix.ltw.retrofitService.modelClasses.UpcomingClassModel;
import com.selvitix.ltw.retrofitService.modelClasses.UserInfoModel;
import com.selvitix.ltw.retrofitService.modelClasses.WriteAnswersModel;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GetDataService {

//   retrofit 2 for using API call
    //login API
    @POST("Users/UserSignin")
    Call<SharedPrefUserData> UserSignIn(@Header("Content-Type") String contentype, @Body LoginModel model);

    //Upvote API
    @GET("Users/QuestionUpVote/{QuestionID}/{UserID}")
    Call<ResponseBody> UpVote(@Header("Content-Type") String type, @Path("QuestionID") String qId, @Path("UserID") String userId);

    // DownVote API
    @GET("Users/QuestionDownVote/{QuestionID}/{UserID}")
    Call<ResponseBody> DownVote(@Header("Content-Type") String type, @Path("QuestionID") String qId, @Path("UserID") String userId);

    // Delete your answer by AnswerID, UserID
    @GET("Users/DeleteYourAnswers/{AnswerID}/{UserID}")
    Call<ResponseBody> getDeleteYourAnswers(@Header("Content-Type") String type, @Path("AnswerID") String aId, @Path("UserID") String userId);

    /**
     * Retrofit binds arguments by annotation, not by position or Java parameter name. The first
     * argument becomes the Points query value and the second is sent as the Content-Type request
     * header, the reverse of the header-first order most methods here use. For example,
     * ConvertPointsToCurrency("100", type) requests Payment/ConvertPointsToCurrency?Points=100. A
     * null first argument makes Retrofit leave the Points parameter out of the query string
     * entirely rather than send it empty.
     */
    @GET("Payment/ConvertPointsToCurrency")
    Call<ConvertPointsToCurrencyModel> ConvertPointsToCurrency(@Query("Points") String qId, @Header("Content-Type") String userId);

    /**
     * Votes on an answer rather than on a question. The answer ID fills the first path segment and
     * the user ID the second, so (type, "42", "7") requests Users/AnswerUpVote/42/7. The request
     * is a GET, so there is no body and all the data travels in the path. Retrofit URL-encodes
     * both values, so an ID containing "/" is sent as %2F rather than splitting the path. The raw
     * ResponseBody must be closed by the caller after reading.
     */
    @GET("Users/AnswerUpVote/{AnswerID}/{UserID}")
    Call<ResponseBody> doUpVoteInAnswers(@Header("Content-Type") String type,
                                                @Path("AnswerID") String aId,
                                                @Path("UserID") String userId);

    /**
     * Mirrors doUpVoteInAnswers with the same segment order, AnswerID then UserID. Both arguments
     * are plain strings, so swapping them puts the user ID in the answer segment, and nothing on
     * the client side catches the swap. A null for either ID makes Retrofit throw
     * IllegalArgumentException when the method is invoked, before any request is sent, because
     * path values cannot be null.
     */
    @GET("Users/AnswerDownVote/{AnswerID}/{UserID}")
    Call<ResponseBody> doDownVoteInAnswers(@Header("Content-Type") String type,
                                         @Path("AnswerID") String aId,
                                         @Path("UserID") String userId);

    /**
     * Reports an answer under Users/ReportOffensiveAnswer. The question-level ReportOffensive
     * below has the same two-segment shape but with a question ID first. Passing an answer ID to
     * the wrong one of the two therefore sends it in the other endpoint's first segment. No model
     * is parsed, so the caller judges the outcome from the HTTP status, for example through
     * Response.isSuccessful(), and closes the ResponseBody.
     */
    @GET("Users/ReportOffensiveAnswer/{AnswerID}/{UserID}")
    Call<ResponseBody> ReportOffensiveAnswer(@Header("Content-Type") String type,
                               @Path("AnswerID") String aId,
                               @Path("UserID") String userId);


    // Get the list of questions you can answer
    @GET("Users/YouCanAnswerQuestions/{UserID}/{index}/{count}")
    Call<AskedQuestionsModel> GetQuestionsYouCanAnswer(@Header("Content-Type") String q_id,
                                                @Path("UserID") String userId,
                                                @Path("index") int index,
                                                @Path("count") int count);

    //Report Offensive API
    @GET("Users/ReportOffensive/{QuestionID}/{UserID}")
    Call<ResponseBody> ReportOffensive(@Header("Content-Type") String type,
                                       @Path("QuestionID") String qId,
                                       @Path("UserID") String userId);

    // Follow question API
    @GET("Users/FollowQuestion/{UserID}/{QuestionID}")
    Call<ResponseBody> makeQuestionFollow(@Header("Content-Type") String type,
                                          @Path("UserID") String uId,
                                          @Path("QuestionID") String qId);

    // UnFollow question API
    @GET("Users/UnFollowQuestion/{UserID}/{QuestionID}")
    Call<ResponseBody> doUnFollowQuestions(@Header("Content-Type") String type,
                                           @Path("UserID") String uId,
                                           @Path("QuestionID") String qId);

    //deleteNotification API
    @GET("users/DeleteNotification/{UserID}")
    Call<ResponseBody> deleteNotifications(@Path("UserID") String id,
                                           @Query("ListOfIDs") int ids);

    //Question and Answers - Home screen api
    @GET("Users/FilterByCategory/{UserID}/{index}/{count}")
    Call<HomePojo> sendCategoryTypeAndIds(@Header("Content-Type") String type,
                                          @Path("UserID") String id,
                                          @Path("index") int index,
                                          @Path("count") int count,
                                          @Query("SubjectID") String subId,
                                          @Query("SubSubjectID") String subSubject,
                                          @Query("Grade") String grade
    );
    //Question and Answers - Home screen api filtered by grade only
    @GET("Users/FilterByCategory/{UserID}/{index}/{count}")
    Call<HomePojo> sendCategoryTypeAndIdsNull(@Header("Content-Type") String type,
                                          @Path("UserID") String id,
                                          @Path("index") int index,
                                          @Path("count") int count,
                                          @Query("Grade") String grade
    );

    //Question and Answer list API  api
    @GET("v1/LTWLanding/{UserID}/{index}/{count}")
    Call<HomePojo> GetQuestAnswersList(@Header("Content-Type") String type,
                                       @Path("UserID") String id,
                                       @Path("index") int index,
                                       @Path("count") int count);

//Asked Questions list Api
    @GET("Users/UserAskedQuestions")
    Call<AskedQuestionsModel> GetListOfAskQuestions(@Header("Content-Type") String type,
                                                @Query("UserID") String id);

    /**
     * Mixes parameter kinds: index and count are path segments, while the user ID goes in the
     * query string. For example, (type, 0, 10, "7") requests
     * Users/UserAskedQuestionsAndAnswers/0/10?UserID=7. The int values are written as decimal
     * text. A null user ID drops the UserID parameter instead of failing, whereas the path ints
     * can never be null. The reply is parsed as QuestionYouCanAnswModel, unlike
     * GetListOfAskQuestions above, which sends no paging values and parses AskedQuestionsModel.
     */
    @GET("Users/UserAskedQuestionsAndAnswers/{index}/{count}")
    Call<QuestionYouCanAnswModel> GetAskedQuestionsAndAnswer(@Header("Content-Type") String type,
                                                @Path("index") int index,
                                                 @Path("count") int count,
                                                @Query("UserID") String id);

//Get the details of a question
    @GET("QuestionAnswer/QuestionDetails/{QuestionID}")
    Call<QuestionDetails> GetDetailsOfQuestions(@Header("Content-Type") String type,
                                                      @Path("QuestionID") String qId);


    /**
     * Puts the search text into a path segment, where it is URL-encoded: a "/" inside it becomes
     * %2F instead of starting a new segment, and a space becomes %20. A null searchText throws
     * IllegalArgumentException at invocation, since path values cannot be null. This form sends no
     * index or count, unlike getAllTestWithSearchText just below. The TypeOfSearch int is written
     * as its decimal value.
     */
    @GET("SearchPublicORPrivateTest/{UserID}/{TypeOfSearch}/{searchtext}")
    Call<TestCreatedListModel> getAllSearchText(@Header("Content-Type") String type, @Path("UserID")String id, @Path("TypeOfSearch")int typeId, @Path("searchtext")String searchText);

    /**
     * Paged form of the same search. The index and count become path segments, and the search text
     * moves to the searchtext query parameter, where a null value is simply omitted. For example,
     * (type, "7", 1, 0, 20, "math") requests SearchPublicORPrivateTest/7/1/0/20?searchtext=math.
     * This method and getAllSearchText both parse TestCreatedListModel, the type also returned by
     * the public, private and all-test list methods below.
     */
    @GET("SearchPublicORPrivateTest/{UserID}/{TypeOfSearch}/{index}/{count}")
    Call<TestCreatedListModel> getAllTestWithSearchText(@Header("Content-Type") String type, @Path("UserID")String id,
                                                        @Path("TypeOfSearch")int typeId, @Path("index")int index,
                                                        @Path("count")int count, @Query("searchtext")String searchText);

//Question you answer fragment API call
    @GET("Users/YourAnsweredQuestions")
    Call<AskedQuestionsModel> GetAnswersProvided(@Header("Content-Type") String type,
                                                 @Query("UserID") String qId);

    //Followed Questions list in Home Screen API
    @GET("Users/UserFollowedQuestions")
    Call<FollowedQuestionModel> GetFollowedQusetionList(@Header("Content-Type") String type,
                                                        @Query("UserID") String qId);

    /**
     * Sends the e-mail address as the EmailID query parameter and parses the reply as
     * SharedPrefUserData, the same type that UserSignIn and userSignUp return. getSearched_EmailId
     * further down requests the deeper FetchEmailID/{UserID}/{searchType} path with a searchText
     * query and returns a JsonObject. The two methods therefore build different URLs despite the
     * shared first segment. A null email ID drops the query parameter, giving a bare FetchEmailID
     * request.
     */
    @GET("FetchEmailID")
    Call<SharedPrefUserData> GetEmailId(@Header("Content-Type") String type,
                                        @Query("EmailID") String emailId);

    /**
     * Takes only the Content-Type header and has no path or query values. getCountrySyllabus
     * further down requests the same user/fetchFilterdata path but declares SyllabusModuleClass as
     * its result. Retrofit picks the converter's target type from each method's declared Call
     * type, so the same response is read into CourseFilterModel here and into SyllabusModuleClass
     * there. Callers choose whichever method returns the model their code reads.
     */
    @GET("user/fetchFilterdata")
    Call<CourseFilterModel> GetFilterIds(@Header("Content-Type") String type);

    //notification list API
    @GET("users/Notification/{UserID}")
    Call<NotificationListModel> getNotificationList(@Header("Content-Type") String type, @Path("UserID") String id);

    //signup API
    @POST("Users/AddUser")
    Call<SharedPrefUserData> userSignUp(@Header("Content-Type") String type, @Body JsonObject user);

    //UpdateUser API
    @POST("Users/UpdateUser")
    Call<ResponseBody> userUpdateData(@Header("Content-Type") String type, @Body EditProfileModel model);

    // Application Version Number API
    @GET("Profile/GetVersion")
    Call<ResponseBody> getVersionNumber(@Header("Content-Type") String type);

    // Profile Data
    @GET("Users/ProfileData/{UserID}")
    Call<ProfileDataModel> getProfileData(@Header("Content-Type") String type,@Path("UserID") String userId);

    // User details
    @GET("Users/ProfileData/{UserID}")
    Call<UserInfoModel> getUserDetails(@Header("Content-Type") String type,
                                   @Path("UserID") String id,
                                   @Query("LoggedInUserID") String loggedInId);

    //ReviewTest API
    @GET("ReviewTest/{TestID}/{UserID}")
    Call<ReviewTestModel> getReviewTest(@Header("Content-Type") String type,
                                            @Path("TestID") String TestID,
                                            @Path("UserID") String UserID);
    /**
     * Sends the same ReviewTest/{TestID}/{UserID} request as getReviewTest just above, with
     * identical arguments, but the body is parsed into MyPojo instead of ReviewTestModel. The URL
     * plays no part in choosing the converter's target; only the declared Call type does. The
     * score is not part of this request: setReviewTestScore sends it separately as a Double query
     * value on the ReviewTestScore path.
     */
    @GET("ReviewTest/{TestID}/{UserID}")
    Call<MyPojo> getTestReviews(@Header("Content-Type") String type,
                                            @Path("TestID") String TestID,
                                            @Path("UserID") String UserID);

    // Forgot Password API
    @GET("Users/ForgotPassword")
    Call<ResponseBody> ForgotPassword(@Query("emailid") String emailId,
                                      @Header("Content-Type") String type);

    // Tutor Sign up API
    @POST("Users/AddTutorInfo")
    Call<TutorSignUpModel> TutorSignUp(@Header("Content-Type") String type,@Body TutorSignUpModel model);

    // update Tutor Sign up API
    @POST("Users/updateTutorInfo")
    Call<TutorSignUpModel> updateTutorInfo(@Header("Content-Type") String type,@Body TutorSignUpModel model);

    // Search and follow user API
    @GET("Users/searchAndFollowUser/{UserID}")
    Call<FollowUsersModel> SearchAndFollowUser(@Header("Content-Type") String contype,
                                            @Path("UserID") String userId,
                               @Query("SearchText") String SearchText);

    // List of users the user is following API
    @GET("Users/FollowingUserList/{UserID}")
    Call<MyFollowingUsersListModel> myFollowingUserLists(@Header("Content-Type") String contype,
                                               @Path("UserID") String userId);

    // Other people list of followers API
    @GET("Users/FollowUserList/{UserID}")
    Call<FollowUsersModel> followUserLists(@Header("Content-Type") String contype,
                                                         @Path("UserID") String userId);


    // FollowQuestionUser API
    @GET("Users/FollowUser/{UserID}/{FollowingUserID}/{FollowType}")
    Call<ResponseBody> followQstnUser(@Header("Content-Type") String contype,
                                              @Path("UserID") String userId,
                                              @Path("FollowingUserID") String followingUserId,
                                              @Path("FollowType") int followType);

    // UnFollow User API
    @GET("Users/UnFollowFollowingUser/{UserID}/{FollowingUserID}")
    Call<ResponseBody> unFollowMyFollowers(@Header("Content-Type") String contype,
                                   @Path("UserID") String userId,
                                   @Path("FollowingUserID") String followingUserId);


    // Follow Category API
    @POST("Users/AddToFollowCategory")
    Call<FollowCategoryResponseModel> FollowCategory(@Header("Content-Type") String contype, @Body FollowCategoryModel model);

    // UnFollow Category API
    @GET("Users/UnFollowCategory/{UserID}/{FollowID}")
    Call<ResponseBody> unFollowCategory(@Header("Content-Type") String contype,
                                        @Path("UserID") String userId,
                                        @Path("FollowID") String followId);

    // List of followed categories API
    @GET("Users/UserFollowCategory")
    Call<MyFollowModel> GetAllMyFollowers(@Header("Content-Type") String contype, @Query("UserID") String userId);

    // Score API
    @GET("ReviewTestScore/{TestID}/{UserID}")
    Call<ResponseBody> setReviewTestScore(@Header("Content-Type") String type,
                                          @Path("TestID") String TestID,
                                          @Path("UserID") String UserID,
                                          @Query("score") Double score);

    // Submit answers to the server API
    @POST("QuestionAnswer/AnswerForQuestion")
    Call<ResponseBody> submitAnswersServer(@Header("Content-Type") String type, @Body WriteAnswersModel model);

    // Edit your answer API
    @POST("QuestionAnswer/EditYourAnswer/{UserID}")
    Call<JsonObject> editAnswer(@Body JsonObject body, @Path("UserID") String userId);

    // From User to User Transaction Api
    @GET("users/Profile/TransferPoints/{FromUserID}/{ToUserEmailID}/{TransferPoints}")
    Call<ResponseBody> transferPoints(@Header("Content-Type") String type,
                                      @Path("FromUserID") String fromUserId,
                                      @Path("ToUserEmailID") String userEmailId,
                                      @Path("TransferPoints") int user_points
                                      );

    // CreateTest API
    @POST("CreateTest")
        Call<CreateTestIdModel> CreateTest(@Header("Content-Type") String type, @Body CreateTestModel model);

    // Create Questions API for the Test
    @POST("CreateTest_Questions")
        Call<ResponseBody> CreateQstnsForTest(@Header("Content-Type") String type, @Body ArrayList<CreateTestQstnModel> model);

    // All public Test list
    @GET("GetPublicTest/{UserID}/{index}/{count}")
    Call<TestCreatedListModel> getAllPublicTestList(@Header("Content-Type") String type, @Path("UserID")String id,
                                                    @Path("index")int index, @Path("count")int count);

    // All Private Test list
    @GET("GetPrivateTest/{UserID}/{index}/{count}")
    Call<TestCreatedListModel> getAllPrivateTestList(@Header("Content-Type")String type, @Path("UserID")String id,
                                                     @Path("index")int index, @Path("count")int count);

    // All Test Created List
    @GET("AllTestList/{UserID}/{index}/{count}")
    Call<TestCreatedListModel> getAllTestCreatedList(@Header("Content-Type") String type, @Path("UserID")String id,@Path("index")int index, @Path("count")int count);

    // Test Subscriber details
    @GET("TestAttendees/{TestID}")
    Call<MyModel> getTestAttendees (@Header("Content-Type")String type, @Path("TestID")String testID);

    //HasTakenTest API
    @GET("HasTakenTest/{TestID}/{UserID}")
    Call<JsonObject> isAttended (@Path("TestID")String testID, @Path("UserID")String user_id);

    //UserAnswerTestQuestion List API
    @POST("AnswerTest")
    Call<ResponseBody> sendAllAnswersList(@Header("Content-Type")String type, @Body AttendingTestAnswersModel model);

    //NoOfQuestionsList API
    @GET("TestQuestionList/{TestID}/{UserID}")
    Call<AttendingTestClassModel> getNoOfQuesList(@Header("Content-Type")String type,
                                           @Path("TestID")String test_id,
                                           @Path("UserID")String user_id);

    //Get all the Test Created by you API
    @GET("MyTests/{UserID}/{index}/{count}")
    Call<TestCreatedListModel> getMyTestCreatedByYou(@Header("Content-Type") String type,
                                                     @Path("UserID")String id,
                                                     @Path("index")int index,
                                                     @Path("count")int count,
                                                     @Query("searchtext")String search);

    //get Tests taken by you API
    @GET("TestTakenByYou/{UserID}/{index}/{count}")
    Call<TestCreatedListModel> getSubScribeByYou(@Header("Content-Type") String type,
                                                @Path("UserID")String id,
                                                @Path("index")int index,
                                                @Path("count")int count,
                                                @Query("searchtext")String search);

    //get Tests available for you API
    @GET("TestAvailableForYou/{UserID}/{index}/{count}")
    Call<TestCreatedListModel> getAvaliableForYou(@Header("Content-Type") String type,
                                                  @Path("UserID")String id,
                                                  @Path("index")int index,
                                                  @Path("count")int count,
                                                  @Query("searchtext")String search);

    //Edit a Test API
    @GET("TestInfo/{TestID}")
    Call<EditTestModel> getEditTestInfo(@Header("Content-Type") String type, @Path("TestID")String id);

    //Edit a Test Saved Test
    @POST("EditTest/{TestID}")
    Call<ResponseBody> EditAndSaveTest(@Header("Content-Type")String type, @Path("TestID")String id, @Body EditAndSaveTestModel model);

    //Edit Test Questions of a Test
    @GET("EditTestQuestionList/{TestID}")
    Call<EditTestQstnModel> getEditTestQstnInfo(@Header("Content-Type") String type, @Path("TestID")String id);

    // Edit Test Question save
    @POST("EditTestQuestions")
    Call<ResponseBody> EditTestQstns(@Header("Content-Type") String type, @Body ArrayList<CreateTestQstnModel> model);

    //deleteTest
    @GET("DeleteTest/{TestID}/{UserID}")
    Call<ResponseBody> deleteTest(@Header("Content-Type") String type,
                                  @Path("TestID")String id,
                                  @Path("UserID")String userId);


    // Delete questions asked or posted in Questions and Answers
    @GET("Users/DeleteUserAskedQuestion/{QuestionID}")
    Call<ResponseBody> DeleteQuestions(@Header("Content-Type")String type, @Path("QuestionID")String qId);

    // Edit questions asked or posted in Questions and Answers
    @POST("Users/EditUserAskedQuestion")
    Call<ResponseBody> editQuestionAsked(@Header("Content-Type")String type, @Body AskQuestionModel model);

    //ChangePassword API
    @POST("Users/ChangePassword")
    Call<ResponseBody> ChangePassword(@Header("Content-Type")String type, @Body ChangePasswordModel model);

    //AskQuestion API
    @POST("Users/AskQuestions")
    Call<ResponseBody> AskQuestion(@Header("Content-Type")String type, @Body AskQuestionModel model);

    //Tutor Class Creation API
    @GET("Profile/TutorClasses/{UserID}/{ProfileUserID}")
    Call<ClassCreatedModel> getClassList(@Path("UserID")String userProfileId,
                                         @Path("ProfileUserID")String otherUserId,
                                         @Query("searchtext")String search);

    //Tutor Test Creation API
    @GET("Profile/TutorTests/{UserID}/{ProfileUserID}")
    Call<TutorTestCreatedModel> getTestList(@Path("UserID")String userProfileId,
                                            @Path("ProfileUserID")String otherUserId,
                                            @Query("searchtext")String search);


    //Student Test Attended API
    @GET("Profile/StudentTestTaken/{UserID}/{ProfileUserID}")
    Call<TestsAttendedModel> getTestAttendedList(@Path("UserID")String userProfileId,
                                            @Path("ProfileUserID")String otherUserId,
                                                 @Query("searchtext")String search);

    //Student Classes Attended API
    @GET("Profile/studentClasses/{UserID}/{ProfileUserID}")
    Call<ClassesAttendedModel> getClassesAttendedList(@Path("UserID")String userProfileId,
                                                      @Path("ProfileUserID")String otherUserId,
                                                      @Query("searchtext")String search);

    //class Attended By user Profile
    @GET("class/ClassAttended/{UserID}")
    Call<ClassesAttendedForRateModel> ClassesAttendedList(@Header("Content-Type")String type, @Path("UserID")String id);
    // End Profile related APIs

    // Questions answered by the user in Questions and Answers
    @GET("Profile/UserAnsweredQuestions/{UserID}")
    Call<QuestionsAnsweredModel> getAnsweredList(@Path("UserID") String questAsked);

    // Questions asked by the user in Questions and Answers
    @GET("Profile/UserAskedQuestions/{UserID}")
    Call<QuestionAskedModel> getQuestionsAskedList(@Path("UserID") String answerByUser);

    //Get Forum Answers
    @GET("v1/SearchQuestion/{QuestionID}/{UserID}")
    Call<AnswersModelList> getAnswersList(@Header("Content-Type")String type,
                                          @Path("QuestionID")String questID,
                                          @Path("UserID")String userId);

    //Users who voted on a question
    @GET("getLikedUserList/{UserID}/{questionID}/{voteType}")
    Call<LikeAndUnlikeModel> getLikedUserList(@Header("Content-Type")String type,
                                              @Path("UserID")String userId,
                                              @Path("questionID")String questID,
                                              @Path("voteType")int voteType);

    // Rating and Review by others
    @GET("Profile/TutorReviewList/{UserID}/{index}/{count}")
    Call<JsonObject> getAllRatingsAndReviewsOfTutor(@Path("UserID")String userid,
                                                    @Path("index")int index,
                                                    @Path("count")int count);

    /**
     * Class counterpart of getAllRatingsAndReviewsOfTutor, with the same UserID/index/count path
     * shape under Profile/ClassReviewList. It takes no Content-Type header argument, and the
     * JsonObject result leaves the caller to pull the list and its fields out by name. For
     * example, ("7", 0, 10) requests Profile/ClassReviewList/7/0/10. The user ID is the only
     * argument that can be null, and a null throws at invocation because it is a path value.
     */
    @GET("Profile/ClassReviewList/{UserID}/{index}/{count}")
    Call<JsonObject> getAllRatingsAndReviewsOfClass(@Path("UserID")String userid,
                                                    @Path("index")int index,
                                                    @Path("count")int count);

    //Parent Sign Up API
    @POST("Users/UpdateParentInfo/{UserID}")
    Call<JsonObject> parentSignUp(@Header("Content-Type")String type, @Path("UserID")String userId,@Body JsonObject body);

    //UpcomingClassModel
    @POST("class/MyClassesFilter/{UserID}/{index}/{count}")
    Call<UpcomingClassModel> getMyClassesTutor(@Header("Content-Type")String type,
                                                  @Path("UserID")String userId,
                                                  @Path("index")int index,
                                                  @Path("count")int count,
                                               @Body JsonObject body,
                                               @Query("searchText")String search);

    //UpcomingClassModel
    @POST("class/AvailableClassesNew/{UserID}/{index}/{count}")
    Call<UpcomingClassModel> getAvailableClassesList(@Header("Content-Type")String type,
                                               @Path("UserID")String userId,
                                               @Path("index")int index,
                                               @Path("count")int count,
                                               @Query("searchText")String search,
                                                     @Body JsonObject body);

    //generate token
    @GET("user/generateUserToken")
    Call<JsonObject>  generate_token(@Header("Content-Type")String type, @Query("userEmailId")String userEmailId);

    // deleteClass
    @GET("class/DeleteClass/{UserID}/{ClassID}")
    Call<JsonObject> delete_class(@Header("Content-Type")String type, @Path("UserID")String userId, @Path("ClassID")int classId);

    // editClass
    @POST("class/EditClass/{ClassID}/{UserID}")
    Call<JsonObject> edit_class(@Header("Content-Type")String type,
                                @Path("ClassID")int classId,
                                @Path("UserID")String userId,
                                @Body JsonObject body);

    //My Subscribed Class API
    @GET("class/SubcribedClass/{UserID}")
    Call<JsonObject> getMySubscribedClassesList(@Header("Content-Type")String type,
                                                @Path("UserID")String userId,
                                           @Query("searchText")String search);

    //Class subscriber details API
    @GET("class/ClassSubsribersDetails/{UserID}/{ClassID}/{CourseID}")
    Call<SubscriberListsModel> getSubscriberDetails(@Header("Content-Type")String type,
                                                    @Path("UserID")String userId,
                                                    @Path("ClassID")int classId,
                                             @Path("CourseID")String course_id);

    //My Classes API
    @GET("class/MyClasses/{UserID}")
    Call<JsonObject> getMyClassesList(@Header("Content-Type")String type,
                                 @Path("UserID")String userId,
                                 @Query("searchText")String search);

    //My courses API
    @POST("class/MyCourses/{UserID}")
    Call<JsonObject> getMyCourses(@Header("Content-Type")String type,
                                      @Path("UserID")String userId,
                                      @Query("searchText")String search, @Body JsonObject body);

    //Subscribe course API
    @POST("class/SubscribedCourses/{UserID}")
    Call<JsonObject> getSubscribedCourses(@Header("Content-Type")String type,
                                      @Path("UserID")String userId,
                                      @Query("searchText")String search, @Body JsonObject body);

    //Course details API
    @GET("class/GetCourseInfoDetails/{UserID}/{CourseID}")
    Call<JsonObject> getCourseDetails(@Header("Content-Type")String type,
                                      @Path("UserID")String userId,
                                      @Path("CourseID")String courseId);

    @GET("class/enrollFullCourse/{UserID}/{CourseID}")
    Call<JsonObject> enrollCourse(@Header("Content-Type")String type,
                                      @Path("UserID")String userId,
                                      @Path("CourseID")String search);
    /**
     * Reverses enrollCourse with the same UserID-then-CourseID segment order under
     * class/unenrollCourses. As there, the course ID arrives through the parameter named search
     * and lands in the path, so a null for it throws before any request is built. The reply is
     * again an untyped JsonObject.
     */
    @GET("class/unenrollCourses/{UserID}/{CourseID}")
    Call<JsonObject> unEnrollCourse(@Header("Content-Type")String type,
                                  @Path("UserID")String userId,
                                  @Path("CourseID")String search);

    //online Classes API
    @POST("class/AvailableCourses/{UserID}")
        Call<JsonObject> getAvailableCourses(@Header("Content-Type")String type,
                                  @Path("UserID")String userId,
                                         @Body JsonObject body);

    //online Classes API
    @POST("class/AvailableCourses/{UserID}")
    Call<JsonObject> getAvailableCourses(@Header("Content-Type")String type,
                                  @Path("UserID")String userId,
                                  @Query("searchText")String search,
                                         @Body JsonObject body);

    //My Classes API
    @GET("class/MyClasses/{UserID}")
        Call<JsonObject> get_my_class_list(@Header("Content-Type")String type,
                                  @Path("UserID")String userId);

    //Tutor Subscribe ClassesAPI
    @GET("class/SubcribedClass/{UserID}")
        Call<JsonObject> get_subsribed_class_list(@Header("Content-Type")String type, @Path("UserID")String userId);

    //General Requested Class API
    @GET("class/RequestedClass/{UserID}")
    Call<RequestedClassModel> getRequestedClassList(@Header("Content-Type")String type, @Path("UserID")String userId,
                                                    @Query("SearchText")String search);

    //Tutor UnSubscribe Class API
    @GET("class/UnSubscribeForClass/{UserID}/{ClassID}")
    Call<JsonObject> unsubscribe_class(@Header("Content-Type")String type,
                                       @Path("UserID")String userId,
                                       @Path("ClassID")int classId,
                                       @Query("CourseID")String course_id);

    //Subscribe Class API
    @GET("class/SubscribeForClass/{UserID}/{ClassID}/{CourseID}")
    Call<JsonObject> subscribe_class(@Header("Content-Type")String type,
                                       @Path("UserID")String userId,
                                       @Path("ClassID")int classId,
                                     @Path("CourseID")String course_id);

    //Tutor Created Requested Class API
    @GET("class/RequestedClass/{UserID}")
    Call<RequestedClassModel> getRequestedClass(@Header("Content-Type")String type,@Path("UserID")String userId);

    //Tutor Decline Created Requested Class API
    @GET("class/DeclineRequestedClass/{RequestID}")
    Call<RequestedClassModel> declineRequestedClass(@Header("Content-Type")String type,@Path("RequestID")String reqId);

    //Tutor Create Class from the create requested from student
    @POST("class/CreateClass")
    Call<JsonObject> create_class(@Header("Content-Type")String type, @Body JsonObject body);

    //My Classes API
    @GET("class/GetClassInfoDetails/{UserID}/{ClassUniqueID}")
    Call<JsonObject> getClassDetails(@Header("Content-Type")String type,
                                 @Path("UserID")String userId,
                                     @Path("ClassUniqueID")String classUniId);

    //get tutor information when student join the class
    @GET("class/GetRequestClassInfo/{UniqueID}")
    Call<JsonObject> getClassInfo(@Header("Content-Type")String type, @Path("UniqueID")String classUniId);

    //get class information of student
     @GET("class/JoinClass/{UserID}/{classID}")
     Call<JsonObject> joinCall_student(@Header("Content-Type")String type, @Path("UserID")String userId, @Path("classID")String classID);

    //get class information of tutor
    @GET("class/StartClass/{UserID}/{classID}")
    Call<JsonObject> joinCall_tutor(@Header("Content-Type")String type, @Path("UserID")String userId, @Path("classID")String classID);

    //get Rate Tutor Information
    @GET("class/GetClassTutorInfoToRate/{ClassID}")
    Call<GetClassTutorModel> getClassAndTutorInfo(@Header("Content-Type")String type,
                                                  @Path("ClassID")int classID);

    //Student Rating Tutor API
    @POST("class/RateTutor")
    Call<RateTutorModel> RateTutor(@Body RateTutorModel model);

    //Student Rating class API
    @POST("class/RateClass")
    Call<RateClassModel> RateClass(@Body RateClassModel model);

    //get syllabus filter data API
    @GET("user/fetchFilterdata")
    Call<SyllabusModuleClass> getCountrySyllabus(@Header("Content-Type") String type);

    //get classes attended API
     @GET("class/ClassAttended/{UserID}")
     Call<JsonObject> getclassesAttendedList(@Header("Content-Type")String type,
                                       @Path("UserID")String userId,
                                       @Query("searchText")String search);

    //get classes attended API for user info
    @GET("class/ClassAttended/{UserID}")
    Call<ClassesAttendedForRateModel> getclassesAttendedListUserInfo(@Header("Content-Type")String type,
                                              @Path("UserID")String userId,
                                              @Query("searchText")String search);

    /**
     * Targets class/AvailableClasses, which differs from the AvailableClassesNew paths used by
     * both getAvailableClassesList overloads. One of those is a paged POST with a JSON body, and
     * the other a GET with searchText. This form sends only the user ID as a path segment, with no
     * search text, paging or body, and returns an untyped JsonObject.
     */
    @GET("class/AvailableClasses/{UserID}")
     Call<JsonObject> get_available_class_list(@Header("Content-Type")String type,
                                       @Path("UserID")String userId);

    //Available class details
    @GET("class/GetClassinfo/{UserID}/{ClassID}")
    Call<JsonObject> get_class_info(@Header("Content-Type")String type,
                                      @Path("UserID")String userId,@Path("ClassID")int classId);
        //Subtutor available class API
    @GET("class/TutorAvailableClass/{UserID}/{TutorUserID}")
    Call<JsonObject> getTutorAvailableClassesList(@Header("Content-Type")String type,
                                      @Path("UserID")String userId,@Path("TutorUserID")String tutorUserId);

    //Subtutor available class calendar
    @POST("class/CalendarSyncData/{UserID}")
        Call<JsonObject> getCalendarAvailableClass(@Header("Content-Type")String type,
                                                   @Path("UserID")String userId);

    //Online classes API
    @GET("user/AvailableClasses/{UserID}")
    Call<JsonObject> getOnlineClassesList(@Header("Content-Type")String type,
                                                  @Path("UserID")String userId);

    //Available class List API
    @GET("class/AvailableClassesNew/{UserID}")
    Call<JsonObject> getAvailableClassesList(@Header("Content-Type")String type,
                                              @Path("UserID")String userId,
                                              @Query("searchText")String search);

    //Expired class List API
    @GET("class/TutorExpiredClasses/{UserID}")
       Call<JsonObject> getExpiredClassesList(@Header("Content-Type")String type,
                                             @Path("UserID")String userId,
                                             @Query("searchText")String search);

    //get grade count API
    @GET("getGradesCount")
    Call<GradesCountModel> getGradeCount(@Header("Content-Type")String type);

    //get FetchEmail ID Search API
    @GET("FetchEmailID/{UserID}/{searchType}")
    Call<JsonObject> getSearched_EmailId(@Header("Content-Type")String type, @Path("UserID")String userId, @Path("searchType") int searchType, @Query("searchText") String searchText);

    //notification read update API
    @GET("Profile/NotificationUpdate/{notificationid}")
    Call<JsonObject> getIsRead(@Header("Content-Type")String type, @Path("notificationid")String userId);

    //get DiscussionGallery
    @GET("LoadDiscussionMedia/{DiscussionID}/{MediaType}")
    Call<JsonObject> getDiscussionGallery(@Path("DiscussionID")String groupId, @Path("MediaType")int mediaType);

     //Invite Friends API
    @POST("Profile/InvitingFriends")
    Call<JsonObject> inviteFriends(@Header("Content-Type")String type, @Body JsonObject body);

    //Search Teacher API
    @GET("Profile/SearchTeachers")
    Call<JsonObject> search_teacher(@Header("Content-Type")String type, @Query("board")String board, @Query("grade")String grade, @Query("subjects")String subjects);

    //Search Tutor API
    @GET("Profile/SearchTeachers")
    Call<JsonObject> searchTutor(@Header("Content-Type")String type, @Query("board")String board, @Query("grade")String grade, @Query("subjects")String subjects, @Query("name")String name);

    //request class API
    @POST("class/RequestClass")
    Call<JsonObject> request_class(@Header("Content-Type")String type, @Body JsonObject body);

    //request a class API
    @POST("class/requestClass/{UserID}")
    Call<ResponseBody> requestAClass(@Header("Content_Type")String type, @Path("UserID")String userId, @Body RequestAclassModel model);

    //exit_from_group API
    @GET("ExitPublicGroup/{DiscussionID}/{UserID}")
    Call<JsonObject> exitroup(@Header("Content-Type")String type, @Path("DiscussionID")String groupId,@Path("UserID")String userId);

    //join_to_group API
    @GET("PublicGroupJoin/{DiscussionID}/{UserID}")
    Call<JsonObject> joingroup(@Header("Content-Type")String type, @Path("DiscussionID")String groupId,@Path("UserID")String userId);

    /**
     * The full URL in the annotation replaces the Retrofit base URL, so this request goes to the
     * host named there rather than to the app's own server. The key travels in the Api-key header,
     * which the caller supplies on each call. The api-version, facet and $filter values are
     * URL-encoded and otherwise sent exactly as the caller builds them. A null for any of the
     * three query arguments drops that parameter from the URL. The caller reads the JsonObject
     * result by field name.
     */
    @GET("https://catalog-a.example/indexes/docs-index/docs")
    Call<JsonObject>  getStemSubNames(
            @Header("Content-Type") String content,
            @Header("Api-key") String key,
            @Query("api-version") String version,
            @Query("facet") String stemSubName,
            @Query("$filter") String id);

    //Search questions API
    @GET("https://catalog-b.example/indexes/docs-index/docs?api-version=2020-06-30")
    Call<SearchModelClass> searchQuestions(@Header("Content-Type") String content,
                                           @Header("Api-key") String key,
                                           @Query("search") String search);

    //Discussion chat list API
    @GET("LoadDiscussionMessage/{DiscussionID}/{index}/{count}")
    Call<JsonObject> get_discussion_chat_list(@Header("Content-Type")String type,
                                             @Path("DiscussionID")String discussionId,
                                             @Path("index")int index,
                                             @Path("count")int count);

    /**
     * Shares the DiscussionID-then-UserID segment order with getDetailsOfGroups just below, but
     * targets GroupInfoWithListOfUser and returns an untyped JsonObject. getDetailsOfGroups
     * instead requests GroupInfo and parses the reply into EditGroupDetailsModel. For example,
     * (type, "g5", "7") requests GroupInfoWithListOfUser/g5/7.
     */
    @GET("GroupInfoWithListOfUser/{DiscussionID}/{UserID}")
    Call<JsonObject> group_info(@Header("Content-Type")String type,
                                              @Path("DiscussionID")String groupId,
                                              @Path("UserID")String userId);

    //get editgroup Details API
    @GET("GroupInfo/{DiscussionID}/{UserID}")
    Call<EditGroupDetailsModel> getDetailsOfGroups(@Header("Content-Type")String type,
                                                   @Path("DiscussionID")String groupId,
                                                   @Path("UserID")String userId);

    //createDiscussion API
    @POST("CreateDiscussion")
    Call<ResponseBody> createChatDiscuss(@Header("Content-Type") String type,
                                         @Body ChatDiscussModel chatDiscussModel);

    //createGroup Discussion API
    @POST("CreateGroup")
    Call<CreateGroupsResponseModel> createGroupDiscussion(@Header("Content-Type") String type,
                                                          @Body CreateGroupModel createGroupModel);

    //editGroup API
    @POST("EditGroup/{DiscussionID}")
    Call<CreateGroupsResponseModel> editGroupDetails(@Header("Content-Type") String type,
                                                     @Path("DiscussionID") String discId,
                                                     @Body CreateGroupModel editGroupModel);

    //deleteGroup API
    @GET("deleteGroup/{DiscussionID}/{UserID}")
    Call<ResponseBody> deleteGroup(@Header("Content-Type") String type,
                                   @Path("DiscussionID") String discId,
                                   @Path("UserID") String userId);

    //get Details Of New Test API
    @GET("TestDetailsInfo/{UserID}/{TestID}")
    Call<JsonObject> getTestDetails(@Header("Content-Type") String type,
                                    @Path("UserID") String UserID,
                                    @Path("TestID") String TestID);


    //get All Groups API
    @GET("user/availableGroup/{UserID}/{index}/{count}")
    Call<GroupsListModel> getAvailableGroups(@Header("Content-Type") String type,
                                             @Path("UserID") String UserID,
                                             @Path("index") int index,
                                             @Path("count") int count);

    //get Groups List by shared type API
    @GET("GroupList/{UserID}/{SharedType}/{index}/{count}")
    Call<GroupsListModel> getGroupsList(@Header("Content-Type") String type,
                                        @Path("UserID") String UserID,
                                        @Path("SharedType") int sharedType,
                                        @Path("index") int index,
                                        @Path("count") int count);

    //get SubScribed Groups List API
    @GET("SubscribedGroup/{UserID}/{index}/{count}")
    Call<GroupsListModel> getsubscribedGroupList(@Header("Content-Type") String type,
                                                 @Path("UserID") String UserID,
                                                 @Path("index") int index,
                                                 @Path("count") int count,
                                                 @Query("searchText") String searchText);

    //get MyGroups List API
    @GET("myGroupsList/{UserID}/{index}/{count}")
    Call<GroupsListModel> getmyGroupsList(@Header("Content-Type") String type,
                                          @Path("UserID") String UserID,
                                          @Path("index") int index,
                                          @Path("count") int count,
                                          @Query("searchText") String searchText);

    //get Available Groups List API
    @GET("availableGroup/{UserID}/{index}/{count}")
    Call<GroupsListModel> getAvailableGroupList(@Header("Content-Type") String type,
                                                @Path("UserID") String UserID,
                                                @Path("index") int index,
                                                @Path("count") int count,
                                                @Query("searchText") String searchText);

    //All group API
    @GET("searchPublicGroup/{UserID}/{index}/{count}")
    Call<GroupsListModel> search_group(@Path("UserID") String UserID,
                                       @Path("index") int index,
                                       @Path("count") int count,
                                       @Query("searchText") String searchText);

    @GET("discussionList/{GroupID}")
    Call<DiscussionListModel> getAllListOfDiscussion(@Header("Content-Type") String type,
                                                     @Path("GroupID") String groupId);

    //deleteDiscussion API
    @GET("deleteGroupDiscussion/{GDiscussionID}/{UserID}")
    Call<JsonObject> deleteDiscussion(@Header("Content-Type") String type,
                                      @Path("GDiscussionID") String discussionId,
                                      @Path("UserID") String userId);

    /**
     * Takes three path strings in order: the discussion ID, then the UserID value, then the
     * RemoveUserID value. For example, (type, "g5", "7", "9") requests RemoveUserFromGroup/g5/7/9.
     * The two user IDs are both plain strings, so passing them in the wrong order swaps their
     * places in the URL, and nothing on the client side notices. A null for any of the three
     * throws at invocation.
     */
    @GET("RemoveUserFromGroup/{DiscussionID}/{UserID}/{RemoveUserID}")
    Call<JsonObject> remove_user(@Header("Content-Type") String type,
                                   @Path("DiscussionID") String discussionId,
                                   @Path("UserID") String userId,
                                   @Path("RemoveUserID") String removeUserId);


    @POST("SendMessageToDiscussion/{UserID}")
    Call<ResponseBody> sendChatMessage(@Header("Content-Type") String type,
                                       @Path("UserID") String discId,
                                       @Body SendChatModel sendChatModel);

    /**
     * Sends the same LoadDiscussionMessage/{DiscussionID}/{index}/{count} request as
     * get_discussion_chat_list above, but is typed as ChatListModel rather than JsonObject. For
     * example, (type, "d3", 0, 20) requests LoadDiscussionMessage/d3/0/20. Choosing between the
     * two methods changes only how the reply is parsed, not what is sent.
     */
    @GET("LoadDiscussionMessage/{DiscussionID}/{index}/{count}")
    Call<ChatListModel> getChatList(@Header("Content-Type") String type,
                                    @Path("DiscussionID") String discId,
                                    @Path("index") int index,
                                    @Path("count") int count);

    @GET("DeleteMessage/{UserId}/{MessageID}")
    Call<JsonObject> deleteChatMessage(@Header("Content-Type") String type,
                                       @Path("UserId") String userId,
                                       @Path("MessageID") String discId);

    // sending QBUserID and userID to the server for store QB ID in the server
    @GET("Users/RegisterQuickbloxIDAtSignupOrSignin/{UserID}/{QuickBloxUserID}")
    Call<ResponseBody> sendQbId(@Header("Content-Type") String type,
                                       @Path("UserID") String userId,
                                       @Path("QuickBloxUserID") int qbId);
    //accept payment by user API
    @POST("Payment/AcceptPayment")
    Call<CustomerIdModel> acceptPaymentByUser(@Header("Content_Type") String type, @Body PaymentInfoToServer requestBodyModel);

    //purchese points API (Web API)
    @POST("Profile/Purchasepoints")
    Call<ResponseBody> PurchasePoints(@Header("Content_Type") String type, @Body PaymentInfoToServer requestBodyModel);

    //saved cards of the user API
    @GET("Payment/GetUserCards/{userID}")
    Call<SavedCardsDetails> getUserCards(@Header("Content-Type") String type, @Path("userID") String userId);

    //encashPaymentToTutors API
    @POST("Payment/encashPaymentToTutors")
    Call<PaymentSuccessModel> EncashAmount(@Header("Content_Type") String type, @Body EncashAmountModel model);

}
