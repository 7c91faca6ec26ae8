/*
 * Base for the app's fragments: onCreate applies the saved language and records the screen name,
 * onCreateView inflates getLayoutId and stores the host as a BaseActivity, and onActivityCreated
 * then runs initView before initData. onStart logs the screen under getScreenName.
 */
package velsatia.blackfeather.instastorysaver.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import velsatia.blackfeather.instastorysaver.util.EventLogger;
import velsatia.blackfeather.instastorysaver.util.LanguageHelper;
import velsatia.blackfeather.instastorysaver.util.ToastUtil;

import unnamed.AdConfig;
import unnamed.PrefsHelper;

public abstract class BaseFragment extends Fragment {
    public BaseActivity activity;

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView();

    protected abstract String getScreenName();

    /**
     * Relies on getView(), which is null before onCreateView returns or after the view is
     * destroyed, so call it only from initView onward.
     */
    protected final View findView(int id) {
        return getView().findViewById(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int languageIndex = (int) PrefsHelper.get(getContext(), "story_saver_config", "language_index", -1);
        LanguageHelper.applyLanguage(getContext(), languageIndex);
        try {
            AdConfig.getInstance().fragmentName = getScreenName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Errors as well as exceptions from logging are printed and ignored.
            EventLogger.logScreen(getActivity(), getScreenName());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public void showToast(String text) {
        // Skips the toast when the fragment is detached or its activity is closing.
        if (getActivity() == null || getActivity().isFinishing())
            return;
        ToastUtil.showToast(getActivity(), text);
    }
}
