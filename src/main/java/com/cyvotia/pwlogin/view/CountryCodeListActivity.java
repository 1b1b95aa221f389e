/*
 * Lets the user pick a phone country code from a searchable list and returns it to the caller. The
 * list first shows the copy cached in shared preferences, then a fresh download replaces it, and
 * that download is cached again when it is non-empty. Typing in the search box filters by
 * area-code digits or by Chinese name. Tapping an entry finishes the screen with result code 1001
 * and the CountryCode in the extras.
 */
package com.cyvotia.pwlogin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.authncenter.common.api.AuthnCenterAPI;
import com.authncenter.common.bean.rsp.CountryCode;
import com.authncenter.common.bean.rsp.CountryCodeInfoRsp;
import com.authncenter.common.callback.RequestListener;
import com.authncenter.common.sp.SPUtils;
import com.authncenter.common.util.SpaceFilter;
import com.authncenter.common.util.ViewUtils;
import com.cyvotia.pwlogin.CountryCodeAdapter;
import com.cyvotia.pwlogin.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CountryCodeListActivity extends Activity {
    private ListView listView;

    private LinearLayout backLayout;

    private RelativeLayout noAccountLayout,accountListLayout;

    private EditText searchEditText;

    private CountryCodeAdapter adapter;

    /**
     * Latest downloaded list, ordered by the preferred area code; null until the download
     * succeeds, and search filters only against it, never against the cached copy.
     */
    private List<CountryCode> countryCodes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code_layout_pw);
         // Order matters: views must exist before the adapter is attached, and the adapter must
         // exist before the listeners and the cached data use it.
         initViews();
         initAdapter();
         bindListeners();
         loadCachedCountryCodes();
    }

    private void loadCachedCountryCodes() {
        // The cached list is shown at once so the screen has content while fetchCountryCodes runs;
        // with nothing cached yet the download alone fills it.
        CountryCodeInfoRsp countryCodeRsp = JSON.parseObject((String) SPUtils.get(this, "authncenter_country_code", ""), CountryCodeInfoRsp.class);
        if (countryCodeRsp != null) {
            adapter.setCountryCodes(countryCodeRsp.getPhoneAreaCodeDefinitions());
        }
        fetchCountryCodes();
    }


    private void fetchCountryCodes() {

        AuthnCenterAPI.Builder().getCountryCode(this, new RequestListener<CountryCodeInfoRsp>() {
            @Override
            public void success(CountryCodeInfoRsp rsp) {
                countryCodes = rsp.getPhoneAreaCodeDefinitions();
                // setListIndex orders the list by the preferred area code, the same ordering
                // BlockPuzzleDialog uses to pick its default entry.
                countryCodes = ViewUtils.setListIndex(rsp.getPreferredAreaCode(),countryCodes);
                // Only a non-empty response overwrites the cache; an empty download leaves the old
                // cached list in place and shows the empty layout.
                if (countryCodes.size() > 0){
                    //缓存国家区号
                    SPUtils.put(CountryCodeListActivity.this, "authncenter_country_code", JSON.toJSONString(rsp));
                    accountListLayout.setVisibility(View.VISIBLE);
                    noAccountLayout.setVisibility(View.GONE);
                    adapter.setCountryCodes(countryCodes);
                }else{
                    accountListLayout.setVisibility(View.GONE);
                    noAccountLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(String code, String msg) {
                // Any download error closes the screen without setting a result.
                finish();
            }
        });
    }

    private void bindListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });

        adapter.setItemListener(new CountryCodeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CountryCode countryCode) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("CountryCode", countryCode);
                intent.putExtras(bundle);
                // Callers recognise the pick by result code 1001 and read the Serializable stored
                // under the key CountryCode.
                setResult(1001,intent);
                finish();
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters just inserted. Typing refilters with the whole
                // current text, while any deletion (count 0) shows the full list again, even if
                // some text remains; before the download arrives the shown list stays.
                if(count > 0){
                    filterCountryCodes(s.toString());
                }
                if(count == 0 && countryCodes != null){
                    adapter.setCountryCodes(countryCodes);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initAdapter() {
        adapter = new CountryCodeAdapter();
        listView.setAdapter(adapter);
    }

    private void initViews() {
        listView = findViewById(R.id.listview);
        backLayout = findViewById(R.id.bind_back_layout);
        noAccountLayout = findViewById(R.id.account_no_layout);
        accountListLayout = findViewById(R.id.account_list_layout);
        searchEditText = findViewById(R.id.et_search);

        searchEditText.setFilters(new InputFilter[]{new SpaceFilter()});
    }


    //根据搜索词匹配区号(mode 0)或中文名称(mode 1)
    private List<CountryCode> searchCountryCodes(String str, List<CountryCode> list,int mode){
        // str is compiled as a case-insensitive regex, and find() accepts a match anywhere in the
        // field, so a search for 86 also keeps an area code such as 886.
        List<CountryCode> result = new ArrayList<>();
        Pattern pattern = Pattern.compile(str, Pattern.CASE_INSENSITIVE);
        for (CountryCode countryCode : list) {
            Matcher matcher = null;
            if(mode == 0){
                matcher = pattern.matcher(countryCode.getAreaCode());
            }
            if(mode == 1){
                matcher = pattern.matcher(countryCode.getDisplayMapping().getZh_CN());
            }
            if (matcher.find()) {
                result.add(countryCode);
            }
        }
        return result;
    }


    private void filterCountryCodes(String str) {
        if (countryCodes != null && countryCodes.size() > 0){
            // Only input made entirely of CJK ideographs (U+4E00 to U+9FA5) or entirely of digits
            // triggers filtering. Mixed text such as 中1, or letters, leaves the current list as it
            // is.
            Pattern chinesePattern = Pattern.compile("[\u4E00-\u9FA5]+");//正则表达式
            Pattern digitPattern = Pattern.compile("\\d+");//正则表达式
            Matcher chineseMatcher = chinesePattern.matcher(str);
            Matcher digitMatcher = digitPattern.matcher(str);
            if(chineseMatcher.matches()){
                 List<CountryCode> matchedCodes =   searchCountryCodes(str,countryCodes,1);
                 adapter.setCountryCodes(matchedCodes);
            }
            // Both checks use matches(), so the whole string must fit: 44 searches area codes,
            // while 英 searches Chinese names.
            if(digitMatcher.matches()){
                List<CountryCode> matchedCodes =   searchCountryCodes(str,countryCodes,0);
                adapter.setCountryCodes(matchedCodes);
            }

        }
    }
}
