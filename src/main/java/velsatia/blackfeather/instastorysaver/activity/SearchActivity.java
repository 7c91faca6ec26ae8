/*
 * Searches Instagram users as the text changes and on an explicit search, lists the FavoriteItem
 * results and opens a user's profile when one is chosen. The request URL comes from a JSON
 * template with the query filled in, and UserSearchCallback receives whether the loading dialog
 * was shown. Past explicit queries are kept newest first as a JSON array in the search_keywords
 * preference and shown as labels.
 */
package velsatia.blackfeather.instastorysaver.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.zj.lib.zoe.ZoeUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import velsatia.blackfeather.instastorysaver.R;
import velsatia.blackfeather.instastorysaver.activity.userInformation.UserInformationActivity;
import velsatia.blackfeather.instastorysaver.base.BaseActivity;
import velsatia.blackfeather.instastorysaver.bean.UserModel;
import velsatia.blackfeather.instastorysaver.util.AppConfig;
import velsatia.blackfeather.instastorysaver.util.EventLogger;

import unnamed.ApiFactory;
import unnamed.FavoriteItem;
import unnamed.FirstResumeEvent;
import unnamed.PrefsHelper;
import unnamed.UserListAdapter;

/**
 * Search Instagram users by name; past searches are kept as labels.
 */
public class SearchActivity extends BaseActivity {
    private static final int MAX_KEYWORDS = 10;

    EditText searchEdit;
    String searchText = "";
    boolean ignoreTextChange;
    /**
     * Searches the current text without the loading dialog and without saving a label; an empty
     * text does nothing.
     */
    final Runnable searchRunnable = () -> {
        if (searchText.length() > 0) {
            search(searchText, false);
        }
    };
    View defaultLayout;
    View resultList;
    View noResultView;
    /**
     * Final, so the list handed to the adapter is never replaced.
     */
    final List<FavoriteItem> searchResults = new ArrayList<>();
    UserListAdapter adapter;
    UserModel.UserBean currentUser;
    private LabelsView labelsView;
    /**
     * Recent explicit queries, newest first, at most MAX_KEYWORDS of them.
     */
    private final List<String> keywords = new ArrayList<>();
    /**
     * Limits FirstResumeEvent to the first resume of this screen instance.
     */
    private boolean eventSent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        String userJson = (String) PrefsHelper.get(this, "story_saver_config", "User_bean", "");
        currentUser = new Gson().fromJson(userJson, UserModel.UserBean.class);

        searchEdit = findViewById(R.id.search_edit);
        if (AppConfig.isSearchHint(this)) {
            searchEdit.setHint(R.string.search_user_hint);
        }
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        defaultLayout = findViewById(R.id.search_default_layout);
        noResultView = findViewById(R.id.search_no_result);

        RecyclerView recyclerView = findViewById(R.id.search_result_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new UserListAdapter(this, searchResults);
        adapter.setOnUserActionListener(new UserSelectListener(this));
        recyclerView.setAdapter(adapter);
        resultList = recyclerView;

        labelsView = findViewById(R.id.search_labels);
        labelsView.setOnLabelClickListener(new LabelClickListener(this));
        // If the saved text isn't a valid JSON array, the stack trace is printed and the labels
        // show whatever was read before the failure.
        try {
            JSONArray saved = new JSONArray((String) PrefsHelper.get(this, "story_saver_config", "search_keywords", "[]"));
            for (int i = 0; i < saved.length(); i++) {
                keywords.add(saved.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        labelsView.setLabels(keywords, new SearchLabelTextProvider(this));
    }

    /** Asks Instagram's user search; an explicit search (keyboard or label) shows the loading dialog and is kept as a label. */
    void search(String query, boolean showLoading) {
        EventLogger.logEvent(activity, "搜索用户数据", "请求开始");
        // Only an explicit search shows the dialog and is saved as a label; searches from typing
        // pass false.
        if (showLoading) {
            showBlockingDialog();
            saveKeyword(query);
        }
        // The default layout and the no-result view are both hidden before the request, whatever
        // its outcome.
        defaultLayout.setVisibility(View.GONE);
        noResultView.setVisibility(View.GONE);
        String url = "";
        try {
            // The template is the SearchUser value of the JSON object built from ZoeUtils.a's
            // result; any failure leaves it empty.
            url = new JSONObject(ZoeUtils.a(getAssets(), "Story")).optString("SearchUser", "");
        } catch (Exception ignored) {
        }
        // The query is URI-encoded into {query}, so "a b" goes in as "a%20b".
        url = url.replace("{query}", Uri.encode(query));
        ApiFactory.create(this).searchUsers(url).enqueue(new UserSearchCallback(this, showLoading));
    }

    private void saveKeyword(String keyword) {
        // Removing first keeps a single copy and moves a repeated query to the front; with ten
        // labels a new query makes eleven and index 10, the oldest, is dropped, while a repeated
        // one leaves the count at ten.
        keywords.remove(keyword);
        keywords.add(0, keyword);
        if (keywords.size() > MAX_KEYWORDS) {
            keywords.remove(MAX_KEYWORDS);
        }
        // Saved in the same JSON array form that initView reads back.
        PrefsHelper.put(this, "story_saver_config", "search_keywords", new JSONArray(keywords).toString());
        labelsView.setLabels(keywords, new SearchLabelTextProvider(this));
    }

    void hideLoading() {
        dismissBlockingDialog();
    }

    void showError(String message) {
        showToast(message);
    }

    void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    void openUser(FavoriteItem user) {
        Intent intent = new Intent(this, UserInformationActivity.class);
        intent.putExtra("data", user);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted once per instance; MainActivity closes its drawer on it.
        if (!eventSent) {
            eventSent = true;
            EventBus.getDefault().post(new FirstResumeEvent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // searchRunnable is taken off searchEdit's queue so a pending search can't run after the
        // screen is gone.
        searchEdit.removeCallbacks(searchRunnable);
    }
}
