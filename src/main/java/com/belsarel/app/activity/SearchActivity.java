/*
 * Runs the search screen: an input in the title bar, a pre-search panel of hot and history
 * keywords, a live keyword-suggestion list and a result list. resetViewVisibility shows one of the
 * three panels, chosen by input length and the isSearch flag. Every keyword source ends in
 * doSelectedKeyword, which records history and calls doSearch: typed text, the IME search key,
 * voice recognition, and a tapped hot, history or suggestion row. Server data arrives through
 * NetHelper callbacks that refill lists held in fields and then notify their adapters. A single
 * search result opens at once; tapping any result passes its H5 value and name to doViewWeb.
 */
package com.belsarel.app.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.base.BaseInfo;
import com.base.decoration.DividerItemDecoration;
import com.base.interfaces.OnRecyclerViewItemClickListener;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.base.utils.PermissionHelper;
import com.base.utils.ProgressHelper;
import com.base.utils.RecyclerViewHelper;
import com.base.utils.SizeUtils;
import com.base.utils.VibratorHelper;
import com.base.utils.net.NetRequestCallBack;
import com.base.utils.net.NetRequestFailCallBack;
import com.base.utils.net.NetRequestInfo;
import com.base.utils.net.NetResponseInfo;
import com.base.view.CleanEditText;
import com.belsarel.app.BaseActivity;
import com.belsarel.app.R;
import com.belsarel.app.adapter.SearchGridAdapter;
import com.belsarel.app.adapter.SearchListAdapter;
import com.belsarel.app.adapter.SearchListRecyclerAdapter;
import com.belsarel.app.model.SearchItem;
import com.belsarel.app.utils.NetHelper;
import com.belsarel.app.utils.VoiceRecognitionHelper;
import com.belsarel.app.utils.VoiceRecognitionJsonParser;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/**
 * 功能：搜索页面
 */

public class SearchActivity extends BaseActivity {

    // 以下变量用于标题动作区
    private TextView right_1;// 搜索按钮
    /**
     * Holds the keyword; every change to its text re-evaluates the search button and the visible
     * panel, and outside a search it requests suggestions.
     */
    private CleanEditText edt_input;// 输入关键词

    // 以下变量用于搜索前界面
    @BindView(R.id.sv_content)
    ScrollView sv_content;
    @BindView(R.id.layout_hot)
    View layout_hot;// 热门搜索布局
    @BindView(R.id.gv_hot)
    GridView gv_hot;// 热门搜索
    @BindView(R.id.layout_history)
    View layout_history;// 历史搜索布局
    @BindView(R.id.lv_history)
    ListView lv_history;// 历史搜索
    @BindView(R.id.layout_clear_history)
    View layout_clear_history;// 清除历史数据布局

    /**
     * Cap kept by addHistory: the newest keyword goes to index 0 and entries past the tenth are
     * cut from the end of the list.
     */
    private static final int MAX_NUM_HISTORY = 10;// 最大历史数据
    /**
     * Hot and history lists are filled by getForm and changed in place, each change followed by
     * notifyDataSetChanged on the matching adapter so the grid and list redraw.
     */
    private List<SearchItem> hotList;
    private SearchGridAdapter hotAdapter;
    private List<SearchItem> historyList;
    private SearchListAdapter historyAdapter;

    // 以下变量用于搜索中界面
    @BindView(R.id.rv_keyword_suggest)
    RecyclerView rv_keyword_suggest;// 关键词联想
    /**
     * Replaced on each suggestion response; row clicks index this list by adapter position, so it
     * must stay in step with what the adapter shows.
     */
    private List<SearchItem> keywordSuggestList;
    private SearchListRecyclerAdapter keywordSuggestAdapter;

    // 以下变量用于搜索后界面
    @BindView(R.id.rv_result)
    RecyclerView rv_result;// 搜索结果
    /**
     * Cleared and refilled by doSearch; whether it is empty decides if resetNullData shows the
     * empty-state feedback.
     */
    private List<SearchItem> resultList;
    private SearchListRecyclerAdapter resultAdapter;

    // 以下变量用于语音识别搜索
    @BindView(R.id.layout_voice_recognition)
    View layout_voice_recognition;// 语音识别布局

    // 其他控件
    private boolean isSearch;// 是否正在搜索
    /**
     * Empty-state icon, text and action, set once in initData and passed to showErrorFeedback when
     * a search returns nothing.
     */
    private int resNullData;// 无数据的图标
    private String tipsNullData;// 无数据的提示
    private String actionNullData;// 无数据的动作

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the content view must exist before ButterKnife binds the @BindView
        // fields, and initView must run before setListener because it assigns right_1 and
        // edt_input. initData comes last because its reset calls read those views.
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_search);
        super.setTitleText(null);
        super.setLeft1Visibility(true);
        super.setRight1Visibility(true);
        ButterKnife.bind(activity);
        initView();
        setListener();
        initData();
    }

    /*
     * 功能：初始化View
     */
    private void initView() {
        // The title bar's right action serves as the search button; resetSearchEnable keeps it
        // disabled while the input is empty.
        right_1 = getRight1();
        right_1.setText(R.string.search);
        // 搜索输入框
        View layout_search = View.inflate(activity, R.layout.layout_search, null);
        edt_input = layout_search.findViewById(R.id.edt_input);
        super.addTitleCustomActionView(layout_search, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Margins are set only after addTitleCustomActionView, because the cast needs the layout
        // params the title bar gave the view, and those params must support margins.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout_search.getLayoutParams();
        int marginHorizontal = SizeUtils.getAutoWidth(getResDimension(R.dimen.horizontal_space_small));
        // The vertical margin is the sum of two dimensions, the horizontal margin only one; both
        // go through SizeUtils.getAutoWidth.
        int marginVertical = SizeUtils.getAutoWidth(getResDimension(R.dimen.horizontal_space_small) + getResDimension(R.dimen.horizontal_space_smaller));
        layoutParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, marginVertical);
    }

    /*
     * 功能：设置监听器
     */
    private void setListener() {
        right_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearchClick();
            }
        });

        edt_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button and panel are reset first. Suggestions are requested only when
                // isSearch is false, so when doSelectedKeyword sets the chosen keyword (isSearch
                // true) no suggestion request is sent.
                resetSearchEnable();
                resetViewVisibility();
                if (!isSearch) {
                    getKeywordSuggest();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edt_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes every editor action, not only the search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearchClick();
                }
                return true;
            }
        });

        layout_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClearHistory();
            }
        });

        // One listener serves both the hot grid and the history list; it reads the row from the
        // clicked view's own adapter, so each view yields its own SearchItem.
        AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchItem searchItem = (SearchItem) parent.getAdapter().getItem(position);
                doSelectedKeyword(searchItem);
            }
        };
        gv_hot.setOnItemClickListener(onItemClickListener);
        lv_history.setOnItemClickListener(onItemClickListener);

        layout_voice_recognition.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press, not a click, starts voice input, with a vibration as feedback
                // before the permission request.
                VibratorHelper.getInstance().vibrate();
                onVoiceRecognitionClick(v);
                return true;
            }
        });
    }

    /*
     * 功能：初始化数据
     */
    private void initData() {
        resNullData = R.mipmap.icon_null_data_service;
        tipsNullData = getString(R.string.tips_service_list_null_data);
        actionNullData = getString(R.string.action_service_list_null_data);

        hotList = new ArrayList<>();
        hotAdapter = new SearchGridAdapter(activity, hotList);
        gv_hot.setAdapter(hotAdapter);

        historyList = new ArrayList<>();
        historyAdapter = new SearchListAdapter(activity, historyList);
        lv_history.setAdapter(historyAdapter);

        keywordSuggestList = new ArrayList<>();
        keywordSuggestAdapter = new SearchListRecyclerAdapter(activity, keywordSuggestList);
        rv_keyword_suggest.setAdapter(keywordSuggestAdapter);

        resultList = new ArrayList<>();
        resultAdapter = new SearchListRecyclerAdapter(activity, resultList);
        rv_result.setAdapter(resultAdapter);
        // Listeners read keywordSuggestList and resultList at click time, so the adapters and
        // lists must already exist.
        setAdapterListener();

        setRecyclerView(rv_keyword_suggest);
        setRecyclerView(rv_result);

        // At start the input is empty, so the button is disabled and the hot/history panel shows.
        // The hot and history sections stay hidden until getForm returns non-empty lists.
        resetSearchEnable();
        resetViewVisibility();

        resetHotVisibility();
        resetHistoryVisibility();

        // Category id 0 is sent as a string; the same id is reused if the user reloads after a
        // failure.
        getForm(String.valueOf(0));
    }

    /*
     * 功能：设置适配器监听器
     */
    private void setAdapterListener() {
        RecyclerViewHelper.getInstance().setItemClickListener(rv_keyword_suggest, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                // The adapter position indexes the field list directly, so list and adapter
                // contents must match.
                doSelectedKeyword(keywordSuggestList.get(holder.getAdapterPosition()));
            }
        });

        RecyclerViewHelper.getInstance().setItemClickListener(rv_result, new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                SearchItem searchItem = resultList.get(holder.getAdapterPosition());
                LogUtil.i("onItemClick：" + searchItem.getName());
                doSelectedResult(searchItem);
            }
        });
    }

    /*
     * 功能：设置RecyclerView
     */
    private void setRecyclerView(RecyclerView recyclerView) {
        // Both lists share this setup: a vertical linear layout, fixed size, and a divider in the
        // line color with edges included.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = DividerItemDecoration.getDefault();
        itemDecoration.setDivider(new ColorDrawable(getResColor(R.color.main_line)));
        itemDecoration.setDividerHeight(SizeUtils.getAutoHeight(getResDimension(R.dimen.line_width)));
        itemDecoration.setIncludeEdge(true);
        recyclerView.addItemDecoration(itemDecoration);
    }

    /*
     * 功能：点击语音识别
     */
    public void onVoiceRecognitionClick(View view) {
        // Recognition starts only after record-audio permission is granted; a denial does nothing.
        PermissionHelper.getInstance().requestRecordAudio(activity, new PermissionHelper.PermissionListener() {
            @Override
            public void onPermissionsGranted() {
                startVoiceRecognition();
            }

            @Override
            public void onPermissionsDenied() {
            }
        });
    }

    /*
     * 功能：开始语音识别
     */
    private void startVoiceRecognition() {
        // Clearing first means recognized text builds up from an empty input. Each partial result
        // is appended and the cursor moved after it, and each change fires the text watcher as
        // typing would.
        edt_input.setText(null);
        VoiceRecognitionHelper.getInstance().startListenerDialog(activity, new RecognizerDialogListener() {
            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                LogUtil.i("onResult：" + recognizerResult.getResultString() + " " + isLast);

                String text = VoiceRecognitionJsonParser.parseIatResult(recognizerResult.getResultString());
                edt_input.append(text);
                edt_input.setSelection(edt_input.length());
                // Only the last result triggers the search, so the whole phrase is searched once.
                if (isLast) {
                    doSearchClick();
                }

                LogUtil.i("onResult：" + text + " " + isLast);
                LogUtil.i("onResult：" + edt_input.getText() + " " + isLast);
            }

            @Override
            public void onError(SpeechError speechError) {
                // Errors are only logged; the input keeps any text received so far.
                LogUtil.i("onError：" + speechError.getErrorDescription());
            }
        });
    }

    /*
     * 功能：重置无数据
     */
    private void resetNullData() {
        // An empty or null result list shows the empty-state feedback; otherwise any shown
        // feedback is dismissed.
        if (BaseUtils.isEmptyList(resultList)) {
            showErrorFeedback(resNullData, tipsNullData, actionNullData);
        } else {
            dismissError();
        }
    }

    /*
     * 功能：重置搜索是否可用
     */
    private void resetSearchEnable() {
        right_1.setEnabled(edt_input.length() > 0);
    }

    /*
     * 功能：重置组件显示
     */
    private void resetViewVisibility() {
        // Empty input shows the hot/history scroll view; text while not searching shows
        // suggestions; text while searching shows results. For example, after picking keyword "x",
        // isSearch is true and length is 1, so only rv_result is visible. INVISIBLE keeps the
        // hidden panels in the layout.
        sv_content.setVisibility(edt_input.length() > 0 ? View.INVISIBLE : View.VISIBLE);
        rv_keyword_suggest.setVisibility(edt_input.length() > 0 && !isSearch ? View.VISIBLE : View.INVISIBLE);
        rv_result.setVisibility(edt_input.length() > 0 && isSearch ? View.VISIBLE : View.INVISIBLE);

        // Empty-state feedback belongs only to the result panel and is dismissed whenever another
        // panel shows.
        if (rv_result.getVisibility() == View.VISIBLE) {
            resetNullData();
        } else {
            dismissError();
        }
    }

    /*
     * 功能：重置热门组件显示
     */
    private void resetHotVisibility() {
        // GONE removes an empty section from the scroll view's layout entirely.
        layout_hot.setVisibility(BaseUtils.isEmptyList(hotList) ? View.GONE : View.VISIBLE);
    }

    /*
     * 功能：重置历史组件显示
     */
    private void resetHistoryVisibility() {
        layout_history.setVisibility(BaseUtils.isEmptyList(historyList) ? View.GONE : View.VISIBLE);
    }

    /*
     * 功能：点击搜索
     */
    private void doSearchClick() {
        // Typed text becomes a new SearchItem and follows the same path as a picked hot, history
        // or suggested keyword. Empty text searches nothing, as the disabled search button.
        if (edt_input.length() <= 0) {
            return;
        }
        doSelectedKeyword(new SearchItem(edt_input.getText().toString()));
    }

    /*
     * 功能：选中关键字
     */
    private void doSelectedKeyword(SearchItem searchItem) {
        LogUtil.i("doSelectedKeyword：" + searchItem.getName());
        // isSearch is raised before setText, so the text change shows the result panel and skips
        // suggestions. doSearch lowers it again, so later typing returns to the suggestion panel.
        isSearch = true;
        edt_input.setText(searchItem.getName());
        // Puts the cursor after the newly set keyword.
        edt_input.setSelection(edt_input.length());
        resetViewVisibility();
        addHistory(searchItem);
        doSearch();
    }

    /*
     * 功能：选中搜索结果
     */
    private void doSelectedResult(SearchItem searchItem) {
        LogUtil.i("doSelectedResult：" + searchItem.getName());
        doViewWeb(searchItem.getH5(), searchItem.getName());
    }

    /*
     * 功能：添加历史记录
     */
    private void addHistory(SearchItem searchItem) {
        LogUtil.i("addHistory：" + searchItem.getName());

        // indexOf relies on SearchItem equality. Index 0 means the item is already newest and
        // nothing moves. Otherwise (absent, -1, or further down) it is removed if present and
        // inserted at the front. Example: with 10 entries, a new keyword makes 11 and the last is
        // dropped; a keyword at index 4 moves to the front and the size stays 10.
        int indexOf = historyList.indexOf(searchItem);
        if (indexOf != 0) {
            historyList.remove(searchItem);
            historyList.add(0, searchItem);
            // 统一维护最大数量
            while (historyList.size() > MAX_NUM_HISTORY) {
                historyList.remove(historyList.size() - 1);
            }
            historyAdapter.notifyDataSetChanged();
        }
        // Visibility is refreshed even when nothing moved, so the section appears after the first
        // keyword is added.
        resetHistoryVisibility();
    }

    /*
     * 功能：获取数据
     */
    private void getForm(final String category_id) {
        // Each callback dismisses the progress dialog before doing anything else.
        ProgressHelper.getInstance().show(activity, false);
        NetHelper.getInstance().getSearchForm(category_id, new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);

                JSONObject dataObj = responseInfo.getDataObj();
                // 热门搜索
                List<SearchItem> hotListTemp = JSON.parseArray(dataObj.optString("hot"), SearchItem.class);
                if (!BaseUtils.isEmptyList(hotListTemp)) {
                    hotList.addAll(hotListTemp);
                    hotAdapter.notifyDataSetChanged();
                }
                // 历史搜索
                List<SearchItem> historyListTemp = JSON.parseArray(dataObj.optString("histories"), SearchItem.class);
                if (!BaseUtils.isEmptyList(historyListTemp)) {
                    historyList.addAll(historyListTemp);
                    historyAdapter.notifyDataSetChanged();
                }

                resetHotVisibility();
                resetHistoryVisibility();
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetError(activity, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                // Reload repeats the request with the same category id.
                DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        getForm(category_id);
                    }
                });
            }
        });
    }

    /*
     * 功能：清除历史数据
     */
    private void doClearHistory() {
        ProgressHelper.getInstance().show(activity, false);
        NetRequestCallBack callBack = new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                resetHistoryVisibility();
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetError(activity, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        doClearHistory();
                    }
                });
            }
        };
        // When not logged in no request is sent; onSuccess is called directly with nulls, which it
        // never reads, and clears the local list.
        if (BaseInfo.isLogin()) {
            NetHelper.getInstance().doClearSearchHistory(callBack);
        } else {
            callBack.onSuccess(null, null);
        }
    }

    /*
     * 功能：获取关键词联想
     */
    private void getKeywordSuggest() {
        // Sends the current input text on every text change outside a search; each response
        // replaces the list, so the last response to arrive wins.
        NetHelper.getInstance().getSearchKeywordSuggest(edt_input.getText().toString(), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                // Cleared before parsing so an empty response empties the suggestions; errors and
                // failures leave the previous suggestions in place.
                keywordSuggestList.clear();
                List<SearchItem> keywordSuggestListTemp = JSON.parseArray(responseInfo.getDataObj().optString("results"), SearchItem.class);
                if (!BaseUtils.isEmptyList(keywordSuggestListTemp)) {
                    keywordSuggestList.addAll(keywordSuggestListTemp);
                }
                keywordSuggestAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
            }
        });
    }

    /*
     * 功能：搜索
     */
    private void doSearch() {
        // The flag is lowered here, after doSelectedKeyword's reset calls, so the result panel
        // stays visible until the text changes again.
        isSearch = false;
        ProgressHelper.getInstance().show(activity, false);
        // The query is read from the input, which doSelectedKeyword has just set; a reload reads
        // the input again.
        NetHelper.getInstance().doSearchServiceAndStore(edt_input.getText().toString(), new NetRequestCallBack() {
            @Override
            public void onSuccess(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);

                resultList.clear();
                List<SearchItem> resultListTemp = JSON.parseArray(responseInfo.getDataObj().optString("categories"), SearchItem.class);
                if (!BaseUtils.isEmptyList(resultListTemp)) {
                    resultList.addAll(resultListTemp);
                }
                // Exactly one result is opened at once via doSelectedResult; the list is still
                // updated behind it.
                if (resultList.size() == 1) {
                    doSelectedResult(resultList.get(0));
                }
                resultAdapter.notifyDataSetChanged();
                // Zero results show the empty-state feedback.
                resetNullData();
            }

            @Override
            public void onError(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetError(activity, responseInfo);
            }

            @Override
            public void onFailure(NetRequestInfo requestInfo, NetResponseInfo responseInfo) {
                ProgressHelper.getInstance().dismiss(activity);
                DialogHelper.getInstance().showNetFailReload(activity, new NetRequestFailCallBack() {
                    @Override
                    public void onReload() {
                        doSearch();
                    }
                });
            }
        });
    }
}
