/*
 * Lets the user find a service item by name within a list handed over by the caller, then return
 * the chosen item. The caller supplies the list as the "searchList" extra. Each text change
 * filters it live, case-insensitively, by substring through showPopup. The search button or the
 * keyboard search action runs requestSearchList, which matches case-sensitively in both
 * directions. The shared list field backs the adapter, so both paths clear and refill it before
 * notifying. Tapping a row sends that bean back with result code 1008 and closes the screen.
 */
package com.zenmelia.ankangtong.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenmelia.ankangtong.BaseActivity;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.MyError;
import com.zenmelia.ankangtong.bean.StartServerBean;
import com.zenmelia.ankangtong.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class StartNewSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
    private ImageView iv_left;
    private EditText search_news;
    private ImageView delete_text;
    private TextView search_no_result;
    /**
     * Full candidate list read from the "searchList" intent extra in init; every filter pass
     * iterates it, so the caller must supply it.
     */
    private ArrayList<StartServerBean> searchList;
    private ListView listView;
    /**
     * Backing list of arrayAdapter; filters mutate it in place and then call notifyDataSetChanged,
     * so the adapter must never be given a different list.
     */
    ArrayList<StartServerBean> list = new ArrayList<>();
    private SearchAdapter arrayAdapter;
    private String parentUnkey;
    TextView btn_search;


    @Override
    protected int getContentViewId() {
        return R.layout.new_search;
    }

    @Override
    protected void init() {

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        delete_text = (ImageView) findViewById(R.id.delete_text);
        delete_text.setOnClickListener(this);
        search_news = (EditText) findViewById(R.id.search_news);
        search_news.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The query is lowercased here so that showPopup only needs to lowercase item
                // names; for example, typing "Re" becomes "re" and matches "Repair".
                String txt = s.toString().toLowerCase();
                showPopup(txt);
            }
        });
        search_news.setOnEditorActionListener(this);
        btn_search = (TextView) findViewById(R.id.btn_search);
        btn_search.setOnClickListener(this);
        search_no_result = (TextView) findViewById(R.id.search_no_result);
        listView = (ListView) findViewById(R.id.search_result_list);
        arrayAdapter = new SearchAdapter(this, R.layout.search_item, list);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(this);

        searchList = (ArrayList<StartServerBean>) getIntent().getSerializableExtra("searchList");
        parentUnkey = getIntent().getStringExtra("parentUnkey");

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the keyboard search action triggers a search, yet true is returned for every
        // action, so the event is always consumed.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            if (TextUtils.isEmpty(v.getText())) {
                search_no_result.setVisibility(View.VISIBLE);
            } else {
                requestSearchList(v.getText().toString());
            }
        }
        return true;
    }


    /**
     * Matches when either string contains the other, case-sensitively; for example, content
     * "Repair work" matches an item named "Repair", and content "Rep" matches it too.
     */
    public void requestSearchList(String content) {
        list.clear();
        search_no_result.setVisibility(View.GONE);
        // Stays empty when nothing matched, which is what triggers the no-results toast below.
        String serviceId = "";
        for (StartServerBean serverBean : searchList) {
            if (serverBean.getName().contains(content) || content.contains(serverBean.getName())) {
                serviceId = serverBean.getId();
                list.add(serverBean);
            }
        }
        if (serviceId.equals("")) {
            ToastUtils.show("未查询到搜索结果");
        }
        arrayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_search:
                // The trim check rejects whitespace-only input, such as "   ", which isEmpty alone
                // would accept.
                if (TextUtils.isEmpty(search_news.getText())||search_news.getText().toString().trim().equals("")) {
                    ToastUtils.show("请输入要搜索的内容");
                } else {
                    requestSearchList(search_news.getText().toString());
                }
                break;
            case R.id.iv_left:
                hideKeyboard();
                finish();
                // The back arrow and a row tap finish with the same animation pair.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;
            case R.id.delete_text:
                search_news.setText("");
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the filtered list, which is the adapter's backing data, so the row and
        // the bean stay aligned.
        StartServerBean startServerBean = list.get(position);
        Intent mIntent = new Intent();
        mIntent.putExtra("ServerBean", startServerBean);
        // The caller checks for result code 1008 and reads the "ServerBean" extra.
        setResult(1008, mIntent);
        hideKeyboard();
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when no view holds focus; the window token is taken from it,
        // so the call is skipped then.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration runs only while the screen is resumed, so MyError toasts appear only while
        // it is visible.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(MyError resultFailed) {
        ToastUtils.show(resultFailed.getMessage());
    }


    /**
     * Called on every text change; empty input leaves the list cleared, so deleting all text
     * empties the results.
     */
    private void showPopup(String content) {
        list.clear();
        search_no_result.setVisibility(View.GONE);
        ArrayList<StartServerBean> list1 = new ArrayList<>();
        if (!content.equals("")) {
            for (StartServerBean startServerBean : searchList) {
                // Only item names are lowercased here, because content arrives already lowercased
                // from afterTextChanged.
                if (startServerBean.getName().toLowerCase().contains(content)) {
                    list1.add(startServerBean);
                }
            }
        }
        if (list1.size() > 0) {
            list.addAll(list1);
        }
        arrayAdapter.notifyDataSetChanged();
    }

    class SearchAdapter extends ArrayAdapter<StartServerBean> {
        private int resource;

        public SearchAdapter(Context context, int resource, List<StartServerBean> objects) {
            super(context, resource, objects);
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            StartServerBean item = getItem(position);
            String title = item.getName();
            LinearLayout newView;
            // A fresh row wraps the inflated layout in a new LinearLayout, which is why a recycled
            // convertView can safely be cast back to LinearLayout.
            if (convertView == null) {
                newView = new LinearLayout(getContext());
                String inflater = Context.LAYOUT_INFLATER_SERVICE;
                LayoutInflater li;
                li = (LayoutInflater) getContext().getSystemService(inflater);
                li.inflate(resource, newView, true);
            } else {
                newView = (LinearLayout) convertView;
            }
            TextView tv = (TextView) newView.findViewById(R.id.search_tv);
            tv.setText(title);
            return newView;
        }

    }

}
