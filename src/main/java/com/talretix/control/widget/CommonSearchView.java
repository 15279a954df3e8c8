/*
 * Hosts two search fields, each with its own search button, and routes what the user enters to two
 * optional listeners. Typing, button clicks and the keyboard's search action all read the trimmed
 * text of one field. primaryFocus records which field that is, so getSearchText and later submits
 * use the same one. When an OnSearchSubmitListener is set, it takes every explicit submit, even an
 * empty one. Without it, submits fall back to OnSearchStateListener.onSearch, which never receives
 * an empty keyword. Text changes can also report onEmpty, and onSearch when live search is on.
 */
package com.talretix.control.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.demo.R;
import com.hjq.widget.layout.SimpleLayout;

/**
 * 搜索控件
 */
public class CommonSearchView extends SimpleLayout implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    private EditText searchInput;
    private EditText contentInput;
    private TextView searchButton, contentSearchButton;
    private Context context;
    private OnSearchSubmitListener submitListener;
    private OnSearchStateListener stateListener;
    /**
     * True means the first field is the current one. Button clicks, typing in a focused field and
     * setSearchText change it.
     */
    private boolean primaryFocus = true;
    /**
     * While this is false, typing can report onEmpty but never onSearch.
     */
    private boolean liveSearchEnabled = false;
    private boolean pendingSearch = false;

    public CommonSearchView(Context context) {
        super(context);
        init(context, null);
    }

    public CommonSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public CommonSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        // Inflating with attachToRoot set to true puts the layout's views under this view, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.fc_layout_common_search_group_double, this, true);

        searchInput = findViewById(R.id.et_search);
        contentInput = findViewById(R.id.et_search_content);
        searchButton = findViewById(R.id.tv_search);
        contentSearchButton = findViewById(R.id.tv_search_content);

        searchButton.setOnClickListener(this);
        contentSearchButton.setOnClickListener(this);

        // Both fields share one watcher and one action listener. The callbacks therefore work out
        // the source from focus or primaryFocus rather than from their arguments.
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(this);

        contentInput.addTextChangedListener(this);
        contentInput.setOnEditorActionListener(this);
    }

    /**
     * Empty or null keywords stop here, so onSearch never receives them.
     */
    private void notifySearch(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (stateListener != null) {
            stateListener.onSearch(keyword);
        }
    }

    public EditText getSearchInput() {
        return searchInput;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stays empty if neither field has focus, for example when text is set from code, and that
        // then reports onEmpty whatever the fields contain.
        String searchKeyword = "";
        // Focus decides which field changed. The Editable argument is not used.
        if (searchInput.hasFocus()) {
            primaryFocus = true;
            searchKeyword = searchInput.getText().toString().trim();
        } else if (contentInput.hasFocus()) {
            primaryFocus = false;
            searchKeyword = contentInput.getText().toString().trim();
        }
        if (TextUtils.isEmpty(searchKeyword) && stateListener != null) {
            stateListener.onEmpty();
        }
        if (!liveSearchEnabled) {
            return;
        }
        notifySearch(searchKeyword);
    }

    public EditText getContentInput() {
        return contentInput;
    }

    public String getSearchText() {
        // Returns the field that primaryFocus points to, which is not necessarily the one that has
        // focus now.
        if (primaryFocus) {
            return searchInput.getText().toString().trim();
        }
        return contentInput.getText().toString().trim();
    }

    public boolean isPrimaryFocus() {
        return primaryFocus;
    }

    /**
     * Each setText fires afterTextChanged, so this can report onEmpty once per field.
     */
    public void clearInputs() {
        searchInput.setText("");
        contentInput.setText("");
    }

    public void setHintText(String hint, boolean primary) {
        if (primary) {
            searchInput.setHint(hint);
        } else {
            contentInput.setHint(hint);
        }
    }

    public void setOnSubmitListener(OnSearchSubmitListener listener) {
        this.submitListener = listener;
    }

    public void setOnStateListener(OnSearchStateListener listener) {
        this.stateListener = listener;
    }

    public void setSearchText(String text, boolean primary) {
        // primaryFocus is set before setText, and afterTextChanged may change it again if a field
        // holds focus.
        this.primaryFocus = primary;
        if (primary) {
            searchInput.setText(text);
        } else {
            contentInput.setText(text);
        }
    }

    @Override
    public void onClick(View button) {
        if (button == searchButton) {
            primaryFocus = true;
            String searchKeyword = searchInput.getText().toString().trim();
            // A submit listener takes precedence and receives even an empty keyword. Only the
            // fallback filters out empty keywords.
            if (submitListener != null) {
                submitListener.onSubmit(searchKeyword);
            } else {
                notifySearch(searchKeyword);
            }
        } else if (button == contentSearchButton) {
            primaryFocus = false;
            String searchKeyword = contentInput.getText().toString().trim();
            if (submitListener != null) {
                submitListener.onSubmit(searchKeyword);
            } else {
                notifySearch(searchKeyword);
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int action, KeyEvent event) {
        // The query comes from primaryFocus, not from v. Returning true consumes only the search
        // action and leaves other actions to default handling.
        if (action == EditorInfo.IME_ACTION_SEARCH) {
            if (submitListener != null) {
                submitListener.onSubmit(getSearchText());
            } else {
                notifySearch(getSearchText());
            }
            return true;
        } else {
            return false;
        }
    }

    // Before the keyboard is shown or hidden, neither input keeps the focus.
    public void resetFocus() { searchInput.clearFocus(); contentInput.clearFocus(); }

    public interface OnSearchSubmitListener {
        void onSubmit(String query);
    }

    public interface OnSearchStateListener {
        void onSearch(String query);

        void onEmpty();
    }
}
