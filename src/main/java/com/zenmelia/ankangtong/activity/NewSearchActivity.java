/*
 * Searches articles by text. Pressing the keyboard's search action sends the text through a
 * BaseAsyncTask, and onSuccess replaces the items behind the list, shows or hides the no-result
 * label and refreshes the adapter. Tapping a result opens FoundNewsActivity with that article's
 * tid, or NetNullActivity when getNetworkType returns 0. SearchAdapter puts each item's title into
 * a search_item row.
 */
package com.zenmelia.ankangtong.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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

import com.google.gson.reflect.TypeToken;
import com.zenmelia.ankangtong.R;
import com.zenmelia.ankangtong.bean.BaseModel;
import com.zenmelia.ankangtong.bean.FoundArticleItem;
import com.zenmelia.ankangtong.finals.InterfaceFinals;
import com.zenmelia.ankangtong.net.BaseAsyncTask;
import com.zenmelia.ankangtong.net.BaseInteractActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewSearchActivity extends BaseInteractActivity implements View.OnClickListener, TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

    private ImageView iv_left;
    private EditText search_news;
    private ListView listView;
    private TextView search_no_result;
    private ImageView delete_text;
    /**
     * The same list object is given to SearchAdapter, so onSuccess changes what is shown by
     * clearing and refilling it rather than replacing it.
     */
    private List<FoundArticleItem> items = new ArrayList<FoundArticleItem>();
    private SearchAdapter arrayAdapter;

    @Override
    protected void init() {
        iv_left = (ImageView) this.findViewById(R.id.iv_left);
        iv_left.setOnClickListener(this);
        delete_text = (ImageView) findViewById(R.id.delete_text);
        delete_text.setOnClickListener(this);
        search_news = (EditText) findViewById(R.id.search_news);
        search_news.setOnEditorActionListener(this);
        search_no_result = (TextView) findViewById(R.id.search_no_result);
        listView = (ListView) findViewById(R.id.search_result_list);
        arrayAdapter = new SearchAdapter(NewSearchActivity.this, R.layout.search_item, items);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.new_search;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.iv_left:
                // The keyboard is hidden while a view still has focus, before finish tears the
                // window down.
                hideKeyboard();
                finish();
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_right_out);
                break;
            case R.id.delete_text:
                search_news.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action starts a request, but true is returned for every action, so the
        // editor event is always consumed.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            if (TextUtils.isEmpty(v.getText())) {
                // An empty query shows the no-result label but leaves any earlier results in the
                // list.
                search_no_result.setVisibility(View.VISIBLE);
            } else {
                requestSearchList(v.getText().toString());
            }
        }
        return true;
    }

    /**
     * Sends the query text under the key "content"; the result comes back through onSuccess.
     */
    public void requestSearchList(String content) {
        Type t = new TypeToken<BaseModel<List<FoundArticleItem>>>() {
        }.getType();
        // FOUNT_SEARCH_LIST is the interface code that onSuccess switches on. t makes the task parse
        // the reply as a BaseModel wrapping a List<FoundArticleItem>.
        BaseAsyncTask<List<FoundArticleItem>> task = new BaseAsyncTask<List<FoundArticleItem>>(NewSearchActivity.this, t, InterfaceFinals.FOUNT_SEARCH_LIST, true);
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("content", content);
        task.execute(datas);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus returns null when no view has focus, so there would be no window token
        // to pass.
        if (imm != null && getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Replies with any code other than FOUNT_SEARCH_LIST are ignored.
        switch (res.getInfCode()) {
            case InterfaceFinals.FOUNT_SEARCH_LIST:
                // The unchecked cast depends on the type token t given in requestSearchList, which
                // makes the task parse the reply as a list of FoundArticleItem.
                List<FoundArticleItem> articleItems = (List<FoundArticleItem>) res.getObject();
                items.clear();
                items.addAll(articleItems);
                // An empty reply clears the old results as well as showing the label.
                if (items.isEmpty()) {
                    search_no_result.setVisibility(View.VISIBLE);
                } else {
                    search_no_result.setVisibility(View.GONE);
                }
                arrayAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getNetworkType() == 0) {
            startActivity(new Intent(NewSearchActivity.this, NetNullActivity.class));
        } else {
            Intent intent = new Intent(NewSearchActivity.this, FoundNewsActivity.class);
            // The article's tid is sent under the extra key ArticleId, which FoundNewsActivity
            // reads.
            intent.putExtra("ArticleId", arrayAdapter.getItem(position).getTid());
            startActivity(intent);
        }

    }

    /**
     * Builds each row by inflating the given layout into a new LinearLayout and setting the
     * search_tv text to the item's title.
     */
    class SearchAdapter extends ArrayAdapter<FoundArticleItem> {

        private int resource;

        public SearchAdapter(Context context, int resource, List<FoundArticleItem> objects) {
            super(context, resource, objects);
            this.resource = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FoundArticleItem item = getItem(position);
            String title = item.getTitle();

            LinearLayout newView;
            // A new row is built only when there is no recycled view; otherwise the recycled one
            // is reused and only its text is changed.
            if (convertView == null) {
                newView = new LinearLayout(getContext());
                String inflater = Context.LAYOUT_INFLATER_SERVICE;
                LayoutInflater li;
                li = (LayoutInflater) getContext().getSystemService(inflater);
                // With attachToRoot set to true, the inflated layout is added inside newView, so
                // newView itself is the row that is returned.
                li.inflate(resource, newView, true);
            } else {
                // The cast holds because every row this adapter returns is the LinearLayout built
                // above.
                newView = (LinearLayout) convertView;
            }
            TextView tv = (TextView) newView.findViewById(R.id.search_tv);
            tv.setText(title);

            return newView;
        }
    }
}
