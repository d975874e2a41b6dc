package com.selvitix.ltw.learnteachworld.HomeDashboard;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.selvitix.ltw.R;
import com.selvitix.ltw.generalClasses.ChangePassword;
import com.selvitix.ltw.learnteachworld.AccountActivity;
import com.selvitix.ltw.learnteachworld.InviteFriendsActivity;
import com.selvitix.ltw.learnteachworld.MyClass.MyClasses;
import com.selvitix.ltw.learnteachworld.MyContent.FollowCategoryActivity;
import com.selvitix.ltw.learnteachworld.MyContent.MyContentActivity;
import com.selvitix.ltw.learnteachworld.MyGroup.MyGroups;
import com.selvitix.ltw.learnteachworld.Notifications.NotificationListActivity;
import com.selvitix.ltw.learnteachworld.SideMenu.FollowQuestions;
import com.selvitix.ltw.learnteachworld.SideMenu.FollowUsers;
import com.selvitix.ltw.learnteachworld.SideMenu.HowDowsItworks;
import com.selvitix.ltw.learnteachworld.SideMenu.MyFollowers;
import com.selvitix.ltw.learnteachworld.SideMenu.SearchUser;
import com.selvitix.ltw.learnteachworld.SideMenu.Terms;
import com.selvitix.ltw.learnteachworld.StemFilterActivity;
import com.selvitix.ltw.learnteachworld.adapter.ExpandablListAdapter;
import com.selvitix.ltw.learnteachworld.mytest.MyTest;
import com.selvitix.ltw.retrofitService.modelClasses.ExpandedMenuModel;
import com.selvitix.ltw.retrofitService.modelClasses.SharedPrefUserData;
import com.selvitix.ltw.retrofitService.retrofitClient.RetrofitClientInstance;
import com.selvitix.ltw.retrofitService.retrofitdatabase.GetDataService;
import com.selvitix.ltw.learnteachworld.MyClass.MyClasses.ViewPagerAdapter;
import com.selvitix.ltw.utility.MyUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen after sign-in (started by LoginActivity, FollowCategories, FreeOnlineClassesActivity
 * and, with CLEAR_TOP, by ReviewAnswers; the "ProfileUserId" and "from" extras ReviewAnswers adds
 * are not needed here, the home feed reloads itself). Two pager tabs hold the home feed
 * (NotificationsFragment) and the calendar (CalendarFragment); the pager adapter sets the visible
 * hint both fragments use to load only when shown. The app bar opens the side menu, the
 * notification list and the user search.
 *
 * The side menu is an ExpandableListView with a header view. The header shows the stored user and
 * the shortcuts to the user's own screens; the groups follow the icon order of
 * ExpandablListAdapter: 0 Follow (Follow Users, My Followers, Follow Categories, Follow Questions),
 * 1 Feedback, 2 Rate and Review, 3 How does it work, 4 Change Password, 5 Logout, 6 Terms.
 *
 * On start the server's app version is fetched; when it is newer than the installed one the user
 * is offered the store page.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * A dotted version such as "2.1" or "2.1.0"; a lone number in the reply could be an id or a
     * flag, so it is not taken for a version.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile("\\d+(\\.\\d+)+");

    DrawerLayout drawerLayout;
    ExpandableListView menuListView;
    ImageView menuImg, notificationImg, searchImg;
    ViewPager viewPager;
    TabLayout tabLayout;

    ImageView profileImg;
    TextView userNameTxv, userEmailTxv;

    List<ExpandedMenuModel> listDataHeader = new ArrayList<>();
    HashMap<ExpandedMenuModel, List<ExpandedMenuModel>> listDataChild = new HashMap<>();
    SharedPrefUserData userData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_home);
        init();
        checkVersion();
    }

    private void init() {
        drawerLayout = findViewById(R.id.drawer_layout_dashboard);
        menuListView = findViewById(R.id.expandable_menu_dashboard);
        menuImg = findViewById(R.id.menu_dashboard);
        notificationImg = findViewById(R.id.notification_dashboard);
        searchImg = findViewById(R.id.search_dashboard);
        viewPager = findViewById(R.id.viewpager_dashboard);
        tabLayout = findViewById(R.id.tabs_dashboard);

        menuImg.setOnClickListener(this);
        notificationImg.setOnClickListener(this);
        searchImg.setOnClickListener(this);

        // The adapter must be set before setupWithViewPager so the tabs take its titles.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new NotificationsFragment(), "HOME");
        adapter.addFragment(new CalendarFragment(), "CALENDAR");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        userData = MyUtility.gimmeUserDataFromSharedPref(this);
        setupMenuHeader();
        setupMenu();
    }

    /**
     * The header sits above the groups of the expandable list, so it scrolls with them.
     */
    private void setupMenuHeader() {
        View header = LayoutInflater.from(this).inflate(R.layout.dashboard_drawer_header, menuListView, false);
        profileImg = header.findViewById(R.id.header_profile_image);
        userNameTxv = header.findViewById(R.id.header_user_name);
        userEmailTxv = header.findViewById(R.id.header_user_email);

        int[] rowIds = {R.id.header_profile_layout, R.id.menu_my_account, R.id.menu_my_content,
                R.id.menu_my_classes, R.id.menu_my_tests, R.id.menu_my_groups, R.id.menu_notifications,
                R.id.menu_search_users, R.id.menu_invite_friends, R.id.menu_filter};
        for (int id : rowIds) {
            header.findViewById(id).setOnClickListener(this);
        }
        menuListView.addHeaderView(header);
        showUser();
    }

    /**
     * Name, email and photo come from the stored user, which AccountActivity and EditProfile keep
     * up to date, so the header is refreshed on every resume.
     */
    private void showUser() {
        userData = MyUtility.gimmeUserDataFromSharedPref(this);
        if (userData == null || userData.getControlsData() == null
                || userData.getControlsData().getLsv_userdetails() == null) {
            return;
        }
        SharedPrefUserData.UserData user = userData.getControlsData().getLsv_userdetails();
        String firstName = user.getFirstName() == null ? "" : user.getFirstName();
        String lastName = user.getLastName() == null ? "" : user.getLastName();
        userNameTxv.setText((firstName + " " + lastName).trim());
        userEmailTxv.setText(user.getEmailID() == null ? "" : user.getEmailID());
        if (user.getProfileURL() != null && !user.getProfileURL().isEmpty()) {
            Glide.with(this).load(user.getProfileURL()).placeholder(R.drawable.profileavatar)
                    .error(R.drawable.profileavatar).into(profileImg);
        } else {
            profileImg.setImageResource(R.drawable.profileavatar);
        }
    }

    private ExpandedMenuModel menuItem(String name) {
        ExpandedMenuModel item = new ExpandedMenuModel();
        item.menuName = name;
        return item;
    }

    /**
     * Group and child order must match the icon positions in ExpandablListAdapter.
     */
    private void setupMenu() {
        ExpandedMenuModel follow = menuItem("Follow");
        listDataHeader.add(follow);
        listDataHeader.add(menuItem("Feedback"));
        listDataHeader.add(menuItem("Rate and Review"));
        listDataHeader.add(menuItem("How does it work"));
        listDataHeader.add(menuItem("Change Password"));
        listDataHeader.add(menuItem("Logout"));
        listDataHeader.add(menuItem("Terms and Conditions"));

        List<ExpandedMenuModel> followChildren = new ArrayList<>();
        followChildren.add(menuItem("Follow Users"));
        followChildren.add(menuItem("My Followers"));
        followChildren.add(menuItem("Follow Categories"));
        followChildren.add(menuItem("Follow Questions"));
        listDataChild.put(follow, followChildren);

        menuListView.setAdapter(new ExpandablListAdapter(this, listDataHeader, listDataChild));

        menuListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Follow only expands; the other groups open their screen.
                if (groupPosition == 0) {
                    return false;
                }
                onMenuGroupClick(groupPosition);
                return true;
            }
        });

        menuListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                closeDrawer();
                switch (childPosition) {
                    case 0:
                        startActivity(new Intent(DashboardActivity.this, FollowUsers.class));
                        break;
                    case 1:
                        startActivity(new Intent(DashboardActivity.this, MyFollowers.class));
                        break;
                    case 2:
                        startActivity(new Intent(DashboardActivity.this, FollowCategoryActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(DashboardActivity.this, FollowQuestions.class));
                        break;
                }
                return true;
            }
        });
    }

    private void onMenuGroupClick(int groupPosition) {
        closeDrawer();
        switch (groupPosition) {
            case 1:
                sendFeedback();
                break;
            case 2:
                openStorePage();
                break;
            case 3:
                startActivity(new Intent(this, HowDowsItworks.class));
                break;
            case 4:
                startActivity(new Intent(this, ChangePassword.class));
                break;
            case 5:
                confirmLogout();
                break;
            case 6:
                // Terms shows the student terms for user type 1 and the tutor terms otherwise.
                Intent terms = new Intent(this, Terms.class);
                terms.putExtra("userType", personType());
                startActivity(terms);
                break;
        }
    }

    private int personType() {
        try {
            return Integer.parseInt(userData.getControlsData().getLsv_userdetails().getPersonType());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_dashboard:
                drawerLayout.openDrawer(Gravity.START);
                return;
            case R.id.notification_dashboard:
                startActivity(new Intent(this, NotificationListActivity.class));
                return;
            case R.id.search_dashboard:
                startActivity(new Intent(this, SearchUser.class));
                return;
        }

        // The rest are rows of the menu header.
        closeDrawer();
        switch (v.getId()) {
            case R.id.header_profile_layout:
            case R.id.menu_my_account:
                startActivity(new Intent(this, AccountActivity.class));
                break;
            case R.id.menu_my_content:
                startActivity(new Intent(this, MyContentActivity.class).putExtra("fragmentToLoad", 0));
                break;
            case R.id.menu_my_classes:
                Intent classes = new Intent(this, MyClasses.class);
                classes.putExtra("title", "");
                classes.putExtra("frgToLoad", 0);
                startActivity(classes);
                break;
            case R.id.menu_my_tests:
                startActivity(new Intent(this, MyTest.class));
                break;
            case R.id.menu_my_groups:
                startActivity(new Intent(this, MyGroups.class).putExtra("frgToLoad", 0));
                break;
            case R.id.menu_notifications:
                startActivity(new Intent(this, NotificationListActivity.class));
                break;
            case R.id.menu_search_users:
                startActivity(new Intent(this, SearchUser.class));
                break;
            case R.id.menu_invite_friends:
                // With no inviteType the invite screen sends a plain invitation to the app.
                startActivity(new Intent(this, InviteFriendsActivity.class));
                break;
            case R.id.menu_filter:
                // The home feed reads the filter back on resume.
                startActivity(new Intent(this, StemFilterActivity.class));
                break;
        }
    }

    private void closeDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    private void sendFeedback() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Feedback");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyUtility.gimmeToastMessage(this, "No email app found");
        }
    }

    /**
     * The store app answers the market link; without it the web page of the listing is opened.
     */
    private void openStorePage() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            } catch (ActivityNotFoundException ex) {
                MyUtility.gimmeToastMessage(this, "No app found to open the store");
            }
        }
    }

    private void confirmLogout() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // logoutUser clears the stored user and opens the login screen as a new
                        // task.
                        MyUtility.logoutUser(DashboardActivity.this);
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }

    /**
     * Asks the server for the current app version. The first dotted version found in the reply
     * (for example "2.1.0" inside a JSON message) is compared with the installed versionName;
     * failures are silent, since the check only offers an update.
     */
    private void checkVersion() {
        if (!MyUtility.isNetworkAvailable(this)) {
            return;
        }
        GetDataService service = RetrofitClientInstance.getRetrofitInstance().create(GetDataService.class);
        service.getVersionNumber("application/json").enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                if (response.body() == null) {
                    return;
                }
                try {
                    String serverVersion = findVersion(response.body().string());
                    String installed = installedVersion();
                    if (serverVersion != null && !installed.isEmpty() && compareVersions(serverVersion, installed) > 0
                            && !isFinishing()) {
                        showUpdateDialog(serverVersion);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private String installedVersion() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    static String findVersion(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = VERSION_PATTERN.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }

    /**
     * Compares the numbers of two versions part by part, so "1.10" is newer than "1.9" and "1.0"
     * equals "1". Anything that is not a digit separates parts.
     */
    static int compareVersions(String first, String second) {
        String[] partsA = first.replaceAll("^\\D+", "").split("\\D+");
        String[] partsB = second.replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            long x = i < partsA.length ? parseLong(partsA[i]) : 0;
            long y = i < partsB.length ? parseLong(partsB[i]) : 0;
            if (x != y) {
                return x > y ? 1 : -1;
            }
        }
        return 0;
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void showUpdateDialog(String serverVersion) {
        new AlertDialog.Builder(this)
                .setTitle("Update available")
                .setMessage("Version " + serverVersion + " is available. Do you want to update now?")
                .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openStorePage();
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showUser();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }
}
