/*
 * Runs the game search screen: an edit box over one container that holds one of three fragments at
 * a time. The home page is shown first. Each non-empty edit shows SearchListFragment1 and queries
 * names as the user types. The search icon, the keyboard search action or a tapped history keyword
 * shows SearchListFragment2 with a full search. The list fragments are created on first use and
 * kept, and switchNewPage hides whichever page currentFragment records before showing the next.
 */
package com.pelvitec.sy.plugin.search;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvitec.sy.R;
import com.pelvitec.sy.plugin.base.JYBaseActivity;
import com.pelvitec.sy.utils.ToastUtil;

public class SearchActivity extends JYBaseActivity {
    private EditText searchEt;
    private SearchHomeFragment searchHomeFragment;
    private SearchListFragment1 searchListFragment1;
    private SearchListFragment2 searchListFragment2;
    /**
     * The page now visible in the container; null only until the home page is first shown.
     */
    private Fragment currentFragment = null;
    /**
     * Lets the anonymous listeners below reach the activity, where a bare this would mean the
     * listener itself.
     */
    private Activity activity =this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_game_search);
        initView();
    }

    public void initView() {
        searchEt = findViewById(R.id.et_search_game);
        findViewById(R.id.iv_search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_search_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = searchEt.getText().toString();
                // An empty box gives a toast instead of a search; whitespace-only text is not
                // empty and is searched.
                if(TextUtils.isEmpty(key)){
                    ToastUtil.makeText(activity,"请输入想要找的内容");
                }else {
                    showSearchListFragment2(key);
                }
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true even when the text is empty, so the action is consumed with no
                // toast, unlike the search icon. A key searches on its press, not again on its
                // release.
                if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH)
                        && event != null) {//仅在带按键事件时响应回车/搜索
                    String key = searchEt.getText().toString();
                    if(!TextUtils.isEmpty(key) && event.getAction() == KeyEvent.ACTION_DOWN){
                        showSearchListFragment2(key);
                    }
                    return true;
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every edit, so each keystroke starts a new suggestion query;
                // emptying the box starts none and leaves the current page as it is.
                if(s==null){return;}
                String key = s.toString();
                if (!TextUtils.isEmpty(key)) {
                    showSearchListFragment1(key);
                }
            }
        });

        // History keywords tapped on the home page run a full search; the state code is not read
        // here.
        searchHomeFragment = new SearchHomeFragment(activity,new SearchCallBack() {
            @Override
            public void callBack(int state,String value) {
                showSearchListFragment2(value);
            }
        });
        // With currentFragment still null, this first switch adds the home page and hides nothing.
        switchNewPage(searchHomeFragment);
    }

    /**
     * Called on each non-empty edit; the same fragment is reused and only its query changes.
     */
    public void showSearchListFragment1(String key) {
        if (searchListFragment1 == null) {
            searchListFragment1 = new SearchListFragment1(activity,new SearchCallBack() {
                @Override
                public void callBack(int state,String value) {

                }
            });
        }
        switchNewPage(searchListFragment1);
        searchListFragment1.searchGameList(key);
    }

    public void showSearchListFragment2(String key) {
        if (searchListFragment2 == null) {
            searchListFragment2 = new SearchListFragment2(activity);
        }
        switchNewPage(searchListFragment2);
        // initPage runs on every search, before the new query, including when this page is already
        // visible.
        searchListFragment2.initPage();
        searchListFragment2.searchGameList(key);
    }

    private void switchNewPage(Fragment fragment) {
        // Switching to the page already shown is a no-op, so repeated searches on one page do not
        // stack transactions.
        if (fragment == currentFragment) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // A page added before was only hidden, so it is shown again with its state; a new one is
        // added into the container.
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.jy_search_group, fragment);
        }
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
        }
        fragmentTransaction.commit();
        // Recorded at once, although commit only schedules the transaction to run later.
        currentFragment = fragment;
    }

    public static void toGameSearchActivity(Context context){
        Intent intent = new Intent(context, SearchActivity.class);
        // If a SearchActivity is already in the task, the activities above it are closed rather
        // than a second search screen being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
